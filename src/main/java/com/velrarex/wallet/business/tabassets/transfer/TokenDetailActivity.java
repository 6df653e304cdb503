/*
 * Shows one token's transfers for the selected wallet in a RecyclerView driven by TRXAdapter.
 * processData reads the TokenBean and price from the intent, builds the adapter with a mode string
 * derived from the token type, and asks the presenter for transfers keyed by the token. The
 * presenter answers through showTransfers or showTransfersFailed, and both forward to the adapter.
 */
package com.velrarex.wallet.business.tabassets.transfer;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.wallet.R;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.wallet.adapter.token.TRXAdapter;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.TransactionHistoryBean;

import java.util.List;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

/**
 * A token's detail (extras "TRC", the token, and "PriceUsdOrCny"): its balance and value, then the
 * selected wallet's transfers of it under all, received and sent (TRXAdapter).
 */
public class TokenDetailActivity extends BaseActivity<TokenDetailPresenter, TokenDetailModel>
        implements TokenDetailContract.View {

    @BindView(R.id.rv_token_detail)
    RecyclerView rvTokenDetail;

    private TRXAdapter adapter;
    private String isTrx;

    public static void start(Context context, TokenBean token) {
        start(context, token, 0);
    }

    /**
     * The two-argument start passes 0 as the price, which is also the fallback when the extra is
     * read back.
     */
    public static void start(Context context, TokenBean token, double price) {
        Intent intent = new Intent(context, TokenDetailActivity.class);
        intent.putExtra("TRC", token);
        intent.putExtra("PriceUsdOrCny", price);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setView(R.layout.ac_token_detail, 1);
    }

    @Override
    protected void processData() {
        TokenBean token = getIntent().getParcelableExtra("TRC");
        setHeaderBar(token.type == 0 ? "TRX" : token.shortName);
        // Type 0 maps to M_TRX, type 1 to M_TRC10, and any other type to M_TRC20. The same string
        // is handed to the adapter again on every update.
        isTrx = token.type == 0 ? "M_TRX" : token.type == 1 ? "M_TRC10" : "M_TRC20";
        adapter = new TRXAdapter(this, isTrx, token, getIntent().getDoubleExtra("PriceUsdOrCny", 0), false);
        rvTokenDetail.setLayoutManager(new LinearLayoutManager(this));
        rvTokenDetail.setAdapter(adapter);
        Wallet wallet = WalletUtils.getSelectedWallet();
        // Backend query key: "_" for TRX, the id for a type 1 token, and the contract address
        // otherwise. A type 1 token with id X queries by "X".
        String key = token.type == 0 ? "_" : token.type == 1 ? token.id : token.contractAddress;
        // With no selected wallet, the request still goes out, using an empty address.
        mPresenter.getTransfers(wallet == null ? "" : wallet.getAddress(), key);
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    @Override
    public void showTransfers(int type, List<TransactionHistoryBean> list, int total) {
        // Each response fills only its own slot and passes null for the others, each with the same
        // total. A type 1 answer passes (null, total, list, total, null, total, null, 0).
        adapter.notifyData(type == 0 ? list : null, total, type == 1 ? list : null, total,
                type == 2 ? list : null, total, null, 0, isTrx);
    }

    @Override
    public void showTransfersFailed() {
        adapter.onFail();
    }

    @Override
    protected void onDestroy() {
        // adapter is null if the activity is destroyed before processData has created it.
        if (adapter != null) {
            adapter.onDestroy();
        }
        super.onDestroy();
    }
}
