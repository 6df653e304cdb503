/*
 * Hosts the wallet manager screen and leaves its data to WalletManagerPresenter. processData calls
 * addSome and then getData. The presenter answers through the view methods: updateWallet for the
 * wallet on top of the stack, updataAssets for the total, updateWaitSignCount for the badge and
 * showList for the layout. Search results return through onActivityResult, which passes them on to
 * the presenter. Each backup row goes through askPassword, which checks the attempt limit, builds
 * the target screen's intent from the password on a background thread and opens it on the UI
 * thread.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.manager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.AccountBlanceOutput;
import com.velrarex.wallet.business.tabmy.walletmanage.BackKeystoreActivity;
import com.velrarex.wallet.business.tabmy.walletmanage.BackPrivateKeyActivity;
import com.velrarex.wallet.business.tabmy.walletmanage.mnemonic.BackMnemonicActivity;
import com.velrarex.wallet.business.tabmy.walletmanage.search.SearchWalletActivity;
import com.velrarex.wallet.customview.BadgeButton;
import com.velrarex.wallet.customview.cardstackview.CardStackView;
import com.velrarex.wallet.customview.dialog.Common2Dialog;
import com.velrarex.wallet.utils.PasswordInputUtils;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;
import org.web3j.utils.Numeric;

/**
 * Manage wallets: the wallets as a stack of cards (or an open list); tap a card to select its
 * wallet, copy its address, hide the balances, see how many multi-sign transactions wait for the
 * current card's wallet, search wallets, and back up the current card's wallet (mnemonic, private
 * key, keystore) after its password.
 */
public class WalletManageActivity extends BaseActivity<WalletManagerPresenter, WalletManagerModel>
        implements WalletManagerContract.View {
    /**
     * Key under which PasswordInputUtils counts password attempts for this screen, per wallet
     * name. All three backups share it, so a wrong try on one counts for the others.
     */
    private static final int PWD_TYPE = 4;

    @BindView(R.id.cardview)
    CardStackView mCardStackView;
    @BindView(R.id.rc_content)
    RecyclerView rcContent;
    @BindView(R.id.manageropen)
    View manageropen;
    @BindView(R.id.iv_open)
    View ivOpen;
    @BindView(R.id.indicator)
    RecyclerView indicator;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_common_title_manager)
    TextView tvCommonTitle;
    @BindView(R.id.tv_chainname)
    TextView tvChainname;
    @BindView(R.id.tv_total_assets_usd)
    TextView tvTotalAssetsUsd;
    @BindView(R.id.tv_total_assets_blance)
    TextView tvTotalAssetsBlance;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R.id.ll_notwatch_0)
    View llNotwatch0;
    @BindView(R.id.ll_notwatch_1)
    View llNotwatch1;
    @BindView(R.id.ll_notwatch_2)
    View llNotwatch2;
    @BindView(R.id.ll_notwatch_3)
    View llNotwatch3;
    @BindView(R.id.deal_sign_count)
    BadgeButton dealSignCount;
    @BindView(R.id.rl_privatekey2)
    RelativeLayout rlPrivatekey2;
    @BindView(R.id.rl_keystore2)
    RelativeLayout rlKeystore2;
    @BindView(R.id.rl_keystore3)
    RelativeLayout rlKeystore3;
    @BindView(R.id.delete2)
    RelativeLayout delete2;
    @BindView(R.id.delete_top)
    RelativeLayout deleteTop;
    @BindView(R.id.ll_only)
    LinearLayout llOnly;
    @BindView(R.id.ll_only2)
    LinearLayout llOnly2;
    @BindView(R.id.ll_only4)
    LinearLayout llOnly4;
    @BindView(R.id.rl_mnemonic)
    RelativeLayout rlMnemonic;
    @BindView(R.id.rl_privatekey)
    RelativeLayout rlPrivatekey;
    @BindView(R.id.rl_keystore)
    RelativeLayout rlKeystore;
    @BindView(R.id.delete)
    RelativeLayout delete;
    @BindView(R.id.content_sign)
    LinearLayout contentSign;
    @BindView(R.id.iv_create)
    ImageView ivCreate;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.rl_sign_manager)
    RelativeLayout rlSignManager;
    @BindView(R.id.rl_sign_wait)
    RelativeLayout rlSignWait;
    @BindView(R.id.rl_approve)
    RelativeLayout rlApprove;
    @BindView(R.id.rl_approve2)
    RelativeLayout rlApprove2;
    @BindView(R.id.iv_search_wallet)
    ImageView ivSearch;

    /**
     * The dialog of the latest askPassword call; its button listener reads the password through
     * this field.
     */
    private Common2Dialog common2Dialog;

    @Override
    protected void setLayout() {
        setView(R.layout.ac_wallet_manage, 0);
    }

    @Override
    protected void processData() {
        tvCommonTitle.setText(R.string.wallet_manage);
        mPresenter.addSome();
        mPresenter.getData();
    }

    @OnClick({R.id.manageropen, R.id.iv_search_wallet, R.id.ll_common_left2})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.manageropen) {
            // Toggles based on what is visible now: an open list closes to the stack, and the
            // stack opens to the list.
            showList(rcContent.getVisibility() != View.VISIBLE);
        } else if (id == R.id.iv_search_wallet) {
            // Opened for a result; what it returns reaches the presenter through onActivityResult.
            startActivityForResult(new Intent(this, SearchWalletActivity.class), SearchWalletActivity.REQ_CODE);
        } else if (id == R.id.ll_common_left2) {
            finish();
        }
    }

    /** The backup rows act on the current card's wallet; a tap on any other of these rows does nothing. */
    @OnClick({R.id.rl_mnemonic, R.id.rl_privatekey, R.id.rl_privatekey2, R.id.rl_keystore, R.id.rl_keystore2,
            R.id.rl_keystore3, R.id.delete, R.id.delete2, R.id.delete3, R.id.delete_top, R.id.rl_approve,
            R.id.rl_approve2, R.id.rl_approve3, R.id.dapp_authorized, R.id.dapp_authorized2})
    public void onClick(View view) {
        // Resolved once per tap, before the password is asked. The lambdas below keep this wallet
        // even if the top card changes meanwhile.
        Wallet wallet = mPresenter.cardCurrentWallet();
        if (wallet == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.rl_mnemonic) {
            askPassword(wallet.getWalletName(), password -> {
                Intent intent = new Intent(this, BackMnemonicActivity.class);
                intent.putExtra("wallet_data", wallet.getWalletName());
                intent.putExtra("wallet_password", password);
                intent.putExtra("from", "type_walletmanage");
                // The mnemonic is read here, off the main thread. If this throws, askPassword
                // counts a failed attempt and no screen opens.
                intent.putExtra("wallet_extra", WalletUtils.mnemonic(wallet.getWalletName(), password));
                return intent;
            });
        } else if (id == R.id.rl_privatekey || id == R.id.rl_privatekey2) {
            // The private key goes in the extra as hex with no 0x prefix. Any exception from
            // getWallet or getPrivateKey, including one from a null wallet, lands in askPassword's
            // catch.
            askPassword(wallet.getWalletName(), password -> new Intent(this, BackPrivateKeyActivity.class)
                    .putExtra("wallet_data", wallet.getWalletName())
                    .putExtra("wallet_extra", Numeric.toHexStringNoPrefix(
                            WalletUtils.getWallet(wallet.getWalletName(), password).getPrivateKey())));
        } else if (id == R.id.rl_keystore || id == R.id.rl_keystore2 || id == R.id.rl_keystore3) {
            askPassword(wallet.getWalletName(), password -> {
                // The result is dropped. If the call throws, the keystore screen never opens and
                // the attempt counts as failed.
                WalletUtils.getWallet(wallet.getWalletName(), password);
                return new Intent(this, BackKeystoreActivity.class).putExtra("wallet_data", wallet.getWalletName())
                        .putExtra("wallet_password", password);
            });
        }
    }

    private interface Opening {
        /**
         * Declared to throw any exception, so every failure while building the intent reaches
         * askPassword's catch as one failed attempt.
         */
        Intent open(String password) throws Exception;
    }

    /**
     * Asks the wallet's password (the attempts limited as on the other backup screens), then opens
     * the screen built from it off the main thread; a wrong password counts as a failed attempt.
     */
    private void askPassword(String walletName, Opening opening) {
        common2Dialog = new Common2Dialog(mContext).setTitle(getString(R.string.et_password))
                .setBtListener(getString(R.string.ok2), v -> {
                    String password = common2Dialog.getEditextText();
                    // An empty password closes the dialog with an error and is not counted as an
                    // attempt.
                    if (TextUtils.isEmpty(password)) {
                        common2Dialog.dismiss();
                        ToastError(R.string.isnull);
                        return;
                    }
                    // Once the limit is reached, the dialog stays open with its text cleared, and
                    // this try is not counted either.
                    if (!PasswordInputUtils.canPwdInput(mContext, walletName, PWD_TYPE)) {
                        common2Dialog.clearEditText();
                        toast(getString(R.string.password_input_error));
                        return;
                    }
                    // From here the try is counted: the dialog closes and the spinner shows while
                    // the intent is built off the main thread.
                    common2Dialog.dismiss();
                    showLoading(null);
                    runOnThreeThread(() -> {
                        try {
                            Intent intent = opening.open(password);
                            // A success is recorded only once the intent is built, so a failure
                            // while building is never counted as a success.
                            PasswordInputUtils.updateSuccessPwd(mContext, walletName, PWD_TYPE);
                            // Views and activities must be touched on the UI thread, so the
                            // spinner and the navigation return there.
                            runOnUIThread(() -> {
                                dismissLoading();
                                startActivity(intent);
                            });
                        } catch (Exception e) {
                            // Any exception counts as a wrong password, whatever its cause, and
                            // shows the password error.
                            PasswordInputUtils.updatePwdInput(mContext, walletName, PWD_TYPE);
                            runOnUIThread(() -> {
                                dismissLoading();
                                ToastError(R.string.error_password);
                            });
                        }
                    });
                });
        common2Dialog.addEditext();
        common2Dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, search included, is forwarded to the presenter after super has handled it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateWaitSignCount(int count) {
        dealSignCount.setBadgeCount(count);
    }

    @Override
    public void updateWallet(Wallet wallet, AccountBlanceOutput.DataBean.BalanceListBean balanceBean) {
        tvName.setText(wallet.getWalletName());
        // Only llNotwatch0 follows the watch-only flag here; the other notwatch groups keep their
        // layout state.
        int keys = wallet.isWatchOnly() ? View.GONE : View.VISIBLE;
        llNotwatch0.setVisibility(keys);
        // The mnemonic row shows only when WalletUtils.hasMnemonic is true, so the mnemonic branch
        // of onClick is reachable only for those wallets.
        rlMnemonic.setVisibility(WalletUtils.hasMnemonic(wallet.getWalletName()) ? View.VISIBLE : View.GONE);
        // The pending multi-sign count follows the wallet on top of the stack.
        mPresenter.refreshNotNetSign(wallet.getAddress());
    }

    @Override
    public void showList(boolean open) {
        // Shows either the open list or the card stack with its indicator, never both, and
        // ivOpen's selected state mirrors which one is up.
        rcContent.setVisibility(open ? View.VISIBLE : View.GONE);
        mCardStackView.setVisibility(open ? View.GONE : View.VISIBLE);
        indicator.setVisibility(open ? View.GONE : View.VISIBLE);
        ivOpen.setSelected(open);
    }

    @Override
    public void updataAssets(double totalTRX, boolean isHidden) {
        // When balances are hidden, the placeholder string replaces the TRX total.
        tvTotalAssetsBlance.setText(isHidden ? getString(R.string.asset_hidden_string)
                : StringTronUtil.formatNumber3Truncate(totalTRX) + " TRX");
    }

    @Override
    public CardStackView getRcListRetract() {
        // These getters give the presenter the card stack, the open list and the indicator.
        return mCardStackView;
    }

    @Override
    public RecyclerView getRcListOpen() {
        return rcContent;
    }

    @Override
    public RecyclerView getIndicator() {
        return indicator;
    }

    @Override
    public void updateLoadState(boolean success) {
        // The cards show the load state (their LoadingView); the header keeps the last total.
    }

    @Override
    public boolean isShieldManage() {
        // No caller opens the manager for shielded wallets.
        return false;
    }
}
