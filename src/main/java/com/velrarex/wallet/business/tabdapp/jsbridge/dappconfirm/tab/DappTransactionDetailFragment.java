/*
 * Fills the detail tab in two steps. processData writes the sender, the target and the amount from
 * the param at once. Then ensureAccount's callback delivers the owner's account and resources,
 * which showResources saves on the device and prints. Both steps run only when baseParam is a
 * DappDetailParam, and that check is what lets param() cast without testing again.
 */
package com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.DappDetailParam;
import com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.content.BaseDappConfirmFragment;
import com.velrarex.wallet.utils.BandwidthUtils;

import java.math.BigDecimal;

import org.velrarex.api.GrpcAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.protos.Protocol;

/**
 * The detail tab of the DApp confirm sheet: who sends, to whom or which contract, how much; then,
 * once the owner's account is read, the balance, bandwidth and energy it has left.
 */
public class DappTransactionDetailFragment extends BaseDappConfirmFragment<EmptyPresenter, EmptyModel> {

    @BindView(R.id.tv_detail_from)
    TextView tvFrom;
    @BindView(R.id.tv_detail_to)
    TextView tvTo;
    @BindView(R.id.tv_detail_amount)
    TextView tvAmount;
    @BindView(R.id.tv_detail_resource)
    TextView tvResource;

    public static DappTransactionDetailFragment getInstance(DappDetailParam param) {
        DappTransactionDetailFragment fragment = new DappTransactionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_param", param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fg_dapp_transaction_detail;
    }

    @Override
    protected void processData() {
        super.processData();
        if (!(baseParam instanceof DappDetailParam)) {
            return;
        }
        DappDetailParam param = (DappDetailParam) baseParam;
        tvFrom.setText(getString(R.string.dapp_detail_from, param.getOwnerAddress()));
        tvTo.setText(getString(R.string.dapp_detail_to, param.getContractAddress()));
        // An empty or null amount leaves the amount line untouched.
        if (!TextUtils.isEmpty(param.getAmount())) {
            tvAmount.setText(getString(R.string.dapp_detail_amount, param.getAmount()));
        }
        // The callback ignores its success flag and transaction, because showResources filters out
        // missing data itself.
        ensureAccount((success, transaction, data) -> showResources(data.first, data.second));
    }

    private void showResources(Protocol.Account account, GrpcAPI.AccountResourceMessage res) {
        // The callback may arrive after the fragment is detached, when getString would throw, so
        // it stops in that case too.
        if (account == null || res == null || !isAdded()) {
            return;
        }
        // kept on the device as the last known state of the owner's account
        WalletUtils.saveAccount(mContext, account);
        BandwidthUtils.saveAccountRes(mContext, param().getOwnerAddress(), res);
        // Remaining bandwidth adds the free limit left to the net limit left. For example, free
        // 5000 with 1200 used and net 300 with 100 used gives 3800 + 200 = 4000.
        long bandwidth = res.getFreeNetLimit() - res.getFreeNetUsed() + res.getNetLimit() - res.getNetUsed();
        // The balance is an integer in millionths, shown with six decimals and trailing zeros cut.
        // toPlainString prints 100000000 as 100 rather than 1E+2, and 12345000 reads 12.345.
        tvResource.setText(getString(R.string.dapp_detail_resource,
                BigDecimal.valueOf(account.getBalance(), 6).stripTrailingZeros().toPlainString(),
                bandwidth, res.getEnergyLimit() - res.getEnergyUsed()));
    }

    private DappDetailParam param() {
        return (DappDetailParam) baseParam;
    }
}
