/*
 * Shows a DApp transaction for confirmation and, on confirm, signs and broadcasts it. processData
 * reads the two parcelled params, links the approve-tips checkbox to the confirm button and puts
 * DappConfirmContentFragment into the sheet. The public setButtonStatus, getConfirmBtn,
 * showApproveTips and cancle let other code drive the confirm button, the tips and closing.
 * onConfirmClick parses the first transaction bytes of the detail param and passes them to
 * ConfirmTransactionModel with the selected wallet's name and the typed password. Every signing or
 * broadcast error is folded into a failed GrpcAPI.Return, so one callback reports both outcomes.
 */
package com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.content;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.IObserver;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.tabassets.confirm.core.ConfirmTransactionModel;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.DappDetailParam;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.DappMetadataParam;

import org.velrarex.api.GrpcAPI;
import org.velrarex.common.utils.TransactionUtils;
import org.velrarex.net.CipherException;
import org.velrarex.net.WalletUtils;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

/**
 * Host of the DApp confirm sheet (DappConfirmContentFragment). Confirm signs the transaction with
 * the selected wallet, opened with the password typed here, broadcasts it and returns RESULT_OK
 * with its id under "txid"; cancle() returns RESULT_CANCELED and broadcasts nothing. An approval
 * keeps the button off until the user has read the approve tips and ticked them.
 */
public class DappConfirmNewActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    /**
     * Intent extra keys shared by start and processData; both places must use the same keys.
     */
    private static final String KEY_DETAIL = "key_param_detail";
    private static final String KEY_META = "key_param_meta";

    @BindView(R.id.ll_approve_tips)
    LinearLayout llApproveTips;
    @BindView(R.id.tv_approve_tips)
    TextView tvApproveTips;
    @BindView(R.id.cb_approve_tips)
    CheckBox cbApproveTips;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_confirm)
    DappConfirmButton btConfirm;

    /**
     * Kept from the intent because onConfirmClick reads the transaction bytes from it; it is null
     * if the intent lacks the extra.
     */
    private DappDetailParam detailParam;

    /**
     * Both params travel as intent extras and are read back in processData under the same keys.
     */
    public static void start(Context context, DappDetailParam detailParam, DappMetadataParam metadataParam) {
        Intent intent = new Intent(context, DappConfirmNewActivity.class);
        intent.putExtra(KEY_DETAIL, detailParam);
        intent.putExtra(KEY_META, metadataParam);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setView(R.layout.ac_dapp_confirm, 0);
    }

    @Override
    protected void processData() {
        detailParam = getIntent().getParcelableExtra(KEY_DETAIL);
        // Ticking the tips enables confirm and unticking disables it.
        cbApproveTips.setOnCheckedChangeListener((button, checked) -> setButtonStatus(checked));
        // commitAllowingStateLoss lets the fragment go in even after the activity's state is
        // saved, at the cost of that transaction not being kept.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_dapp_confirm, DappConfirmContentFragment.getInstance(detailParam,
                        getIntent().getParcelableExtra(KEY_META)))
                .commitAllowingStateLoss();
    }

    public void setButtonStatus(boolean enabled) {
        btConfirm.setEnabled(enabled);
    }

    public DappConfirmButton getConfirmBtn() {
        return btConfirm;
    }

    /** Says who may spend the token: a known project, an unknown contract, or a plain account. */
    public void showApproveTips(TokenBean tokenBean, boolean isContract, boolean isKnownProject) {
        // A missing token bean falls back to a generic token word, so the tips still read as a
        // sentence.
        String token = tokenBean == null ? getString(R.string.dapp_approve_tips_token) : tokenBean.getShortName();
        // The plain-account case wins: isKnownProject only matters when isContract is true. For
        // example, isContract true with isKnownProject false picks the unknown-contract risk text.
        int tips = !isContract ? R.string.dapp_approve_risk_account
                : isKnownProject ? R.string.dapp_approve_risk_project : R.string.dapp_approve_risk_unknown;
        tvApproveTips.setText(getString(tips, token));
        // Resets the tick each time tips are shown. If the box was ticked, the checkbox listener
        // then turns confirm off, so the user must tick again after new tips.
        cbApproveTips.setChecked(false);
        llApproveTips.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Public, so code outside the screen can close it the same way the cancel button does, with
     * nothing sent.
     */
    public void cancle() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.bt_cancel)
    public void onCancelClick() {
        cancle();
    }

    @OnClick(R.id.bt_confirm)
    public void onConfirmClick() {
        Protocol.Transaction transaction;
        try {
            // Only the first entry of the transaction bean's byte list is signed. Any failure
            // here, including an empty list or a null param, stops before the loading spinner
            // appears.
            transaction = Protocol.Transaction.parseFrom(detailParam.getTransactionBean().getBytes().get(0));
        } catch (Exception e) {
            toast(getString(R.string.parsererror));
            return;
        }
        // With no selected wallet, a null name is passed to signAndBroadcast.
        Wallet wallet = WalletUtils.getSelectedPublicWallet();
        showLoading("");
        // onErrorReturn turns a stream error into a Return with result false. A CipherException
        // becomes the password error text, and any other error becomes its message, with a null
        // message shown as the text null.
        new ConfirmTransactionModel().signAndBroadcast(transaction, wallet == null ? null : wallet.getWalletName(),
                        StringTronUtil.getText(etPassword))
                .onErrorReturn(e -> GrpcAPI.Return.newBuilder().setResult(false)
                        .setMessage(ByteString.copyFromUtf8(e instanceof CipherException
                                ? getString(R.string.error_password) : String.valueOf(e.getMessage()))).build())
                .subscribe(new IObserver<>(new ICallback<GrpcAPI.Return>() {
                    @Override
                    public void onResponse(String tag, GrpcAPI.Return result) {
                        dismissLoading();
                        // A false result, whether from the network or folded in by onErrorReturn,
                        // keeps the screen open so the user can retry, for example with another
                        // password.
                        if (!result.getResult()) {
                            toast(result.getMessage().toStringUtf8());
                            return;
                        }
                        toast(getString(R.string.send_success));
                        // The txid is computed from the transaction as parsed before signing, and
                        // it is set as the result before finish so the caller receives it.
                        setResult(RESULT_OK, new Intent().putExtra("txid", TransactionUtils.getTransactionHash(transaction)));
                        finish();
                    }

                    @Override
                    public void onFailure(String tag, String msg) {
                        dismissLoading();
                        toast(msg);
                    }
                }, "signAndBroadcast"));
    }
}
