package com.velrarex.wallet.business.tabassets.confirm.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.utils.RxBus;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.confirm.fg.ConfirmFreezeFragment;
import com.velrarex.wallet.business.tabassets.confirm.fg.ConfirmWithDrawBalanceFragment;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.BaseParam;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.FreezeUnFreezeParam;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.WithDrawBlacneParam;

import org.velrarex.common.utils.TransactionUtils;
import org.velrarex.net.WalletUtils;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

/**
 * Host of a confirm flow, started with a BaseParam. Step 1 is the confirm fragment of the param's
 * kind (a reward withdrawal, a freeze), which reads the owner's resources loaded here first. Its
 * Confirm moves on with JumpkTo: step 3 when the selected wallet holds the owner permission, step 2
 * otherwise; both ask the wallet's password, sign with its key and broadcast to the node, which
 * decides whether the signature is enough. A broadcast that lands posts "BroadcastSuccess"
 * ("WITHDRAW_TYPE" for a reward withdrawal) and closes the screen.
 */
public class ConfirmTransactionNewActivity extends BaseActivity<ConfirmTransactionPresenter, ConfirmTransactionModel>
        implements ConfirmTransactionContract.View {

    private static final String KEY_PARAM = "key_param";

    @BindView(R.id.fl_confirm)
    FrameLayout flConfirm;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.et_password)
    EditText etPassword;

    private BaseParam param;
    private Protocol.Transaction transaction;

    public static void start(Context context, BaseParam param) {
        Intent intent = new Intent(context, ConfirmTransactionNewActivity.class);
        intent.putExtra(KEY_PARAM, param);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setView(R.layout.ac_confirm_transaction, 0);
    }

    @Override
    protected void processData() {
        param = getIntent().getParcelableExtra(KEY_PARAM);
        // Stays empty when the transaction cannot be read; step 1 then shows at once, without
        // loaded resources.
        String owner = "";
        try {
            // Only the first serialized transaction is signed; an empty list throws here and is
            // handled like unreadable bytes.
            transaction = Protocol.Transaction.parseFrom(param.getTransactionBean().getBytes().get(0));
            owner = TransactionUtils.getOwner(transaction);
        } catch (Exception e) {
            // the confirm fragment reports an unreadable transaction itself
            transaction = null;
        }
        if (owner.isEmpty()) {
            showConfirmStep();
        } else {
            // The presenter calls showConfirmStep back once the resources are read or the read
            // fails.
            mPresenter.loadAccountRes(owner);
        }
    }

    @Override
    public void showConfirmStep() {
        Fragment fragment;
        if (param instanceof FreezeUnFreezeParam) {
            ConfirmFreezeFragment freezeFragment = new ConfirmFreezeFragment();
            freezeFragment.setParam((FreezeUnFreezeParam) param);
            fragment = freezeFragment;
        } else if (param instanceof WithDrawBlacneParam) {
            ConfirmWithDrawBalanceFragment withDrawFragment = new ConfirmWithDrawBalanceFragment();
            withDrawFragment.setParam((WithDrawBlacneParam) param);
            fragment = withDrawFragment;
        } else {
            // A param kind with no confirm fragment closes the screen.
            finish();
            return;
        }
        // This runs from a network callback that can come after the activity's state is saved; a
        // plain commit would throw then.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_confirm, fragment)
                .commitAllowingStateLoss();
    }

    /** Moves to a step after the confirm page: 2 or 3, the password, signing and broadcast. */
    public void JumpkTo(int step) {
        // Without a parsed transaction there is nothing to sign, so the password form does not
        // open.
        if (transaction == null) {
            return;
        }
        // The password form takes the confirm fragment's place.
        flConfirm.setVisibility(View.GONE);
        llPassword.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.bt_send)
    public void onSendClick() {
        // With no selected wallet a null name goes on to the model; its error comes back through
        // onBroadcastFailed.
        Wallet wallet = WalletUtils.getSelectedPublicWallet();
        mPresenter.signAndBroadcast(transaction, wallet == null ? null : wallet.getWalletName(),
                StringTronUtil.getText(etPassword));
    }

    @Override
    public void onBroadcastSuccess(Protocol.Transaction transaction) {
        // Only the first contract's type names the event.
        Protocol.Transaction.Contract.ContractType type = transaction.getRawData().getContract(0).getType();
        // Listeners tell a reward withdrawal by "WITHDRAW_TYPE"; every other type posts its enum
        // name.
        RxBus.getInstance().post("BroadcastSuccess",
                type == Protocol.Transaction.Contract.ContractType.WithdrawBalanceContract ? "WITHDRAW_TYPE" : type.name());
        toast(getString(R.string.send_success));
        finish();
    }

    @Override
    public void onBroadcastFailed(String message) {
        // The screen stays open, so the password can be entered again.
        toast(message);
    }
}
