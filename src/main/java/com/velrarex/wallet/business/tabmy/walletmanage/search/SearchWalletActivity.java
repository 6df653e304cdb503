/*
 * Lets the user type a keyword, see matching wallets, and either pick one or copy its address.
 * Each text change is sent to the presenter's search, and results come back through
 * onSearchComplete, which shows either the result list or the no-result view. Clearing the text
 * hides both. Picking a wallet makes it the selected wallet, posts a tab reset event and finishes
 * with the wallet name as the result. The four view fields are assigned by the companion binding
 * class.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.SearchWalletAdapter;
import com.velrarex.wallet.bean.SearchWalletBean;
import com.velrarex.wallet.business.tabassets.vote.util.BaseTextWatcher;
import com.velrarex.wallet.customview.NoNetView;
import com.velrarex.wallet.customview.WrapContentLinearLayoutManager;
import com.velrarex.wallet.utils.UIUtils;

import java.util.List;

import org.velrarex.net.WalletUtils;

public class SearchWalletActivity extends BaseActivity<SearchWalletPresenter, EmptyModel> implements SearchWalletController.View {
    /**
     * Public request code for callers that start this screen expecting a result back.
     */
    public final static int REQ_CODE = 10011;

    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @BindView(R.id.no_result_view)
    NoNetView noResultView;
    @BindView(R.id.et_search)
    EditText etSearch;

    private SearchWalletAdapter searchAdapter;

    @Override
    protected void setLayout() {
        setView(R.layout.activity_search_wallet, 1);
        getHeaderHolder().tvCommonTitle.setText(R.string.search_wallet_title);
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    @Override
    protected void processData() {
        rvSearchResult.setLayoutManager(new WrapContentLinearLayoutManager(getIContext()));
        searchAdapter = new SearchWalletAdapter();
        rvSearchResult.setAdapter(searchAdapter);
        // Gives every result row, the first one included, a 20dp top gap and no other margins,
        // because the offset never checks the row's position.
        rvSearchResult.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(0, UIUtils.dip2px(20), 0, 0);
            }
        });
        // The position indexes the adapter's data list. Any exception, such as a failed cast or a
        // stale position, is only printed, so a bad click does nothing.
        searchAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            try {
                SearchWalletBean bean = (SearchWalletBean) adapter.getData().get(position);
                // The selected wallet is stored and the reset event posted before the result is
                // sent, because sendActivityResult finishes the activity. The event is skipped
                // when the presenter or its RxManager is null.
                if (view.getId() == R.id.root) {
                    WalletUtils.setSelectedWallet(bean.getName());
                    if (mPresenter != null && mPresenter.mRxManager != null)
                        mPresenter.mRxManager.post("RESET_TAB", "");
                    sendActivityResult(bean.getAddress(), bean.getName());
                } else if (view.getId() == R.id.iv_copy_address) {
                    UIUtils.copy(bean.getAddress());
                    toast(getString(R.string.already_copy));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The keyboard action is Done; no search is tied to it, since searching already happens on
        // every text change.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etSearch.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The input is trimmed first, so whitespace-only text counts as empty. For
                // example, "  " hides the clear button and both result views and sends no search,
                // while " ab " sends search("ab").
                String input = s.toString().trim();
                if (TextUtils.isEmpty(input)) {
                    ivClear.setVisibility(View.GONE);
                    onClearSearchInput();
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    if (mPresenter != null)
                        mPresenter.search(input);
                }
            }
        });
        // Setting empty text fires afterTextChanged, which takes the empty-input path and hides
        // the results.
        ivClear.setOnClickListener(v -> etSearch.setText(""));
    }

    /**
     * The result intent carries the wallet name under the key "wallet_data" with RESULT_OK.
     */
    private void sendActivityResult(String address, String walletName) {
        Intent intent = new Intent();
        intent.putExtra("wallet_data", walletName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClearSearchInput() {
        // Both views are hidden so an empty query shows neither old results nor the no-result
        // message.
        noResultView.setVisibility(View.GONE);
        rvSearchResult.setVisibility(View.GONE);
    }

    @Override
    public void onSearchComplete(List<SearchWalletBean> wallets) {
        // An empty list leaves the adapter's previous data in place, hidden behind the no-result
        // view.
        if (wallets.isEmpty()) {
            noResultView.setVisibility(View.VISIBLE);
            rvSearchResult.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            rvSearchResult.setVisibility(View.VISIBLE);
            searchAdapter.updateData(wallets);
        }
    }
}
