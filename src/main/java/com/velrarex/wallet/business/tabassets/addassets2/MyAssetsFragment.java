/*
 * Shows the followed assets of the selected wallet in a single list. processData gives an adapter
 * the tokens list, then asks the backend once for the assets of the selected address. A response
 * replaces the list's contents and refreshes the adapter, while a failure shows the error page.
 * The request's subscription is kept in rxManager until onDestroy clears it.
 */
package com.velrarex.wallet.business.tabassets.addassets2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.asset.AssetsHomeData;
import com.velrarex.wallet.bean.token.TokenBean;

import java.util.ArrayList;
import java.util.List;

import org.velrarex.net.WalletUtils;

/**
 * The "All my assets" tab: every asset of the wallet with its balance, as the backend lists them.
 */
public class MyAssetsFragment extends BaseFragment<EmptyPresenter, EmptyModel> {
    @BindView(R.id.rc_list)
    RecyclerView mRecyclerView;

    private final RxManager rxManager = new RxManager();
    /**
     * The list handed to the adapter; each response refills it in place rather than assigning a
     * new list to the field.
     */
    private final List<TokenBean> tokens = new ArrayList<>();

    public static MyAssetsFragment newInstance() {
        return new MyAssetsFragment();
    }

    @Override
    protected int setLayout() {
        setType(2);
        return R.layout.item_rc;
    }

    @Override
    protected void processData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getIContext()));
        AssetsListAdapter adapter = new AssetsListAdapter(tokens, null);
        mRecyclerView.setAdapter(adapter);
        String address = WalletUtils.getSelectedWallet().getAddress();
        // The request body is built from the address of the wallet selected at the time
        // processData runs.
        rxManager.add(new AddAssetsModel().getFollowAssets(AddAssetsModel.addressBody(address))
                .subscribe(new ISubscriber<>(new ICallback<AssetsHomeData>() {
                    @Override
                    public void onResponse(String method, AssetsHomeData result) {
                        dismissLoadingPage();
                        // Clearing before adding means a repeated response replaces the shown
                        // assets instead of appending to them.
                        tokens.clear();
                        tokens.addAll(result.getToken());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String method, String error) {
                        // The loading page is only dismissed on success; on failure the error page
                        // is shown instead.
                        showErrorPage();
                    }
                }, "getFollowAssets")));
    }

    @Override
    public void onDestroy() {
        // Clears what processData registered with rxManager before the superclass's own teardown
        // runs.
        rxManager.clear();
        super.onDestroy();
    }
}
