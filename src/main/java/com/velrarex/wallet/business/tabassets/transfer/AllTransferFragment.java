/*
 * Shows a token's transaction history as a vertical RecyclerView list, hiding the placeholder view
 * once rows exist and showing the no-data page for an empty list. A parent passes rows through
 * setList; a call made before the views are bound is saved and replayed from processData. The
 * adapter is built from the first non-empty list and refreshed after that, and tapping a row opens
 * TransactionDetailActivity unless the transaction is marked unconfirmed. The reload button posts
 * a TOKEN_DETAIL event through RxManager, and onDestroy clears that manager.
 */
package com.velrarex.wallet.business.tabassets.transfer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.token.TrcAdapter;
import com.velrarex.wallet.adapter.token.TrxTransferAdapter;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.TransactionHistoryBean;

import java.util.List;

import org.velrarex.net.SpAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

public class AllTransferFragment extends BaseFragment<EmptyPresenter, EmptyModel> {
    List<TransactionHistoryBean> mLits;
    private TrxTransferAdapter transferAdapter;
    @BindView(R.id.rc_list)
    RecyclerView rcList;

    @BindView(R.id.rc_holder_list)
    View mHolderView;

    /**
     * Static, so every instance shares these two values, and each newInstance call overwrites
     * them.
     */
    private static Wallet selectedWallet;
    private static long shieldFee;
    private int index;

    private RxManager rxManager;
    /** A list that came before the views were bound, set once they are. */
    private Runnable pendingList;

    public static AllTransferFragment newInstance() {
        AllTransferFragment fragment = new AllTransferFragment();
        selectedWallet = WalletUtils.getSelectedWallet();
        shieldFee = SpAPI.THIS.getShieldFee();
        return fragment;
    }

    @Override
    protected void processData() {
        // The loading page is dismissed first; a saved setList call then runs against the bound
        // views, and the field is cleared so that call is not replayed again.
        dismissLoadingPage();
        if (pendingList != null) {
            pendingList.run();
            pendingList = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected int setLayout() {
        setType(2);
        return R.layout.item_rc;
    }

    /**
     * Before the views are bound the call is kept for processData. An empty or null list shows the
     * no-data page and returns early, leaving mLits, index and the adapter as they were.
     */
    public void setList(final List<TransactionHistoryBean> lits, int symbol, String address, final TokenBean tokenBean, int index) {
        if (rcList == null) {
            // Each early call overwrites this field, so only the latest one is replayed; the
            // lambda captures all five arguments.
            pendingList = () -> setList(lits, symbol, address, tokenBean, index);
            return;
        }
        if (lits == null || lits.size() == 0) {
            showNoDatasPage();
            return;
        }
        this.mLits = lits;
        this.index = index;
        // The adapter is built once, from the first non-empty list; later lists reach it through
        // notifyData with their own symbol, address and index.
        if (transferAdapter == null) {
            transferAdapter = new TrxTransferAdapter(lits, symbol, address, mContext, index);
            // The views are bound here (see above), so the adapter is attached as it is made.
            if (rcList != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rcList.setLayoutManager(linearLayoutManager);
                rcList.setAdapter(transferAdapter);
            }
        } else {
            transferAdapter.notifyData(lits, symbol, address, index);
        }
        // The views are bound here, as for rcList above.
        mHolderView.setVisibility(View.GONE);
        // The listener is replaced on every call, so a tap reads from this call's lits and passes
        // on this call's tokenBean.
        transferAdapter.setmItemClickListener(new TrcAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TransactionHistoryBean transactionHistoryBean = lits.get(position);
                // A confirmed value of -1 shows the transaction_confirm toast and opens no detail
                // page.
                if (transactionHistoryBean.getConfirmed() == -1) {
                    Toast(R.string.transaction_confirm);
                    return;
                }
                // The amount is passed on exactly as the tapped row's tv_count shows it.
                TextView mTvCount = view.findViewById(R.id.tv_count);
                TransactionDetailActivity.start(mContext, transactionHistoryBean, tokenBean, mTvCount.getText().toString());
            }
        });

    }

    @Override
    protected void onReLoadButtonClick() {
        super.onReLoadButtonClick();
        // Each reload click makes a new manager, and onDestroy clears only the one this field
        // holds.
        rxManager = new RxManager();
        rxManager.post("TOKEN_DETAIL", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rxManager != null) {
            rxManager.clear();
        }
    }

    public void setBottom(boolean isBottom) {
        // Until the first non-empty list arrives there is no adapter, and the flag is dropped.
        if (transferAdapter != null) {
            transferAdapter.setBottom(isBottom);
        }
    }
}
