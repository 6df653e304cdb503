/*
 * Shows the backup prompt for a wallet's recovery phrase and routes the user onward according to
 * the "from" extra read in processData. The backup button goes to BackMnemonicActivity in one of
 * two ways. For "type_receivables" or "type_main", the user first enters a password in a dialog,
 * the phrase is decrypted off the main thread, and it is then forwarded. For every other origin,
 * the extras this activity received are passed through unchanged. Skip, back and the header's left
 * button share the routing: "type_create" returns to a freshly cleared MainTabActivity task, and
 * every path finishes this screen.
 */
package com.velrarex.wallet.business.tabmy.walletmanage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.arasthel.asyncjob.AsyncJob;
import com.velrarex.logger.log.annotation.SecretArgs;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.maintab.MainTabActivity;
import com.velrarex.wallet.business.tabassets.receive.ReceiveActivity;
import com.velrarex.wallet.business.tabmy.walletmanage.mnemonic.BackMnemonicActivity;
import com.velrarex.wallet.customview.dialog.Common2Dialog;
import com.velrarex.wallet.interfaces.OnIClickListener;
import com.velrarex.wallet.utils.PasswordInputUtils;

import org.velrarex.net.WalletUtils;

/**
 * Primary Mnemonic Tip
 */

@SecretArgs
public class BackWalletMnemonicActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
  @BindView(R.id.backup)
  Button backup;
  /**
   * Event bus used to post "SEELATER" when the user skips from the receivables flow; cleared in
   * onDestroy.
   */
  public RxManager mRxManager;
  private String from;
  private String walletName;
  /**
   * Filled from the password dialog and read later by the background decrypt, so it only holds a
   * value on the dialog path of the backup button.
   */
  private String password;
  private int addWalletType;
  /**
   * Kept so onDestroy can dismiss a dialog that is still open when the activity goes away.
   */
  private Common2Dialog common2Dialog;

  @Override
  protected void setLayout() {
    setView(R.layout.ac_waller_backmnemonic, 1);
    setHeaderBarAndRightTv(getResources().getString(R.string.back_mnemonic),
        getResources().getString(R.string.skip));
  }

  @Override
  protected void processData() {
    // FLAG_SECURE keeps the window out of screenshots and screen recordings while a recovery
    // phrase may be shown.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    mRxManager = new RxManager();
    // "from" drives every branch below: create, walletmanage, receivables or main; a missing extra
    // leaves it null, and null is treated like an unmatched value.
    from = getIntent().getStringExtra("from");
    addWalletType = getIntent().getIntExtra("wallet_shield_type", 0);
    walletName = getIntent().getStringExtra("wallet_data");
    // Coming from wallet management hides the skip text; any other origin, including none, shows
    // it.
    if (!TextUtils.isEmpty(from) && from.equals("type_walletmanage")) {
      setRightTextShow(false);
    } else {
      setRightTextShow(true);
    }
  }

  @Override
  protected void onLeftButtonClick() {
    super.onLeftButtonClick();
    if (!TextUtils.isEmpty(from) && from.equals("type_create")) {
      Intent intent = new Intent(mContext, MainTabActivity.class);
      // NEW_TASK with CLEAR_TASK drops the whole back stack, so a user who just created a wallet
      // lands on a fresh main screen instead of returning into the creation flow.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      go(intent);
    }
    finish();
  }

  @Override
  protected void onRightTextClick() {
    super.onRightTextClick();
    // Skip routing: create returns to the main tab, receivables posts "SEELATER" so a listener
    // elsewhere can react, and main opens ReceiveActivity; for any other origin the screen just
    // closes.
    if (!TextUtils.isEmpty(from) && from.equals("type_create")) {
      Intent intent = new Intent(mContext, MainTabActivity.class);
      if (getIntent() != null) {
        Intent currentIntent = getIntent();
        // The TRC20 hint is passed only when the extra is present and equal to 1; a missing extra
        // or any other value adds nothing.
        if (currentIntent.hasExtra("wallet_shield_type") && currentIntent.getIntExtra(
            "wallet_shield_type", 0) == 1) {
          intent.putExtra("shield_is_trc20", true);
        }
      }
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      go(intent);
    } else if (!TextUtils.isEmpty(from) && from.equals("type_receivables")) {
      mRxManager.post("SEELATER", "111");
    } else if (!TextUtils.isEmpty(from) && from.equals("type_main")) {
      go(ReceiveActivity.class);
    }
    finish();
  }

  @OnClick({R.id.backup})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.backup:
        // Only these two origins arrive without a decrypted phrase, so they must ask for the
        // password and decrypt before moving on.
        if (!TextUtils.isEmpty(from) && (from.equals("type_receivables") || from.equals(
            "type_main"))) {
          showDialog(() -> {
            AsyncJob.doInBackground(() -> {
              try {
                // Runs on an AsyncJob background thread; a wrong password or unreadable wallet
                // throws here and drops into the catch, which records a failed attempt instead of
                // a successful one.
                String mnemonic = WalletUtils.mnemonic(walletName, password);
                PasswordInputUtils.updateSuccessPwd(mContext, walletName, 4);
                // Starting the next activity must happen on the main thread, so the result is
                // handed back through doOnMainThread.
                AsyncJob.doOnMainThread(() -> {
                  dismissLoadingDialog();
                  Intent intent = new Intent(mContext, BackMnemonicActivity.class);
                  intent.putExtra("wallet_data", getIntent().getStringExtra("wallet_data"));
                  intent.putExtra("wallet_password", password);
                  intent.putExtra("type", getIntent().getStringExtra("type"));
                  intent.putExtra("from", from);
                  intent.putExtra("wallet_extra", mnemonic);
                  startActivity(intent);
                  finish();
                });
              } catch (Exception e) {
                dismissLoadingDialog();
                PasswordInputUtils.updatePwdInput(mContext, walletName, 4);
                e.printStackTrace();
              }
            });
          });
        } else {
          // Other origins already carry the password and phrase in their own extras, which are
          // copied across without decrypting again.
          Intent intent = new Intent(mContext, BackMnemonicActivity.class);
          intent.putExtra("wallet_shield_type", addWalletType);
          intent.putExtra("wallet_data", getIntent().getStringExtra("wallet_data"));
          intent.putExtra("wallet_password", getIntent().getStringExtra("wallet_password"));
          intent.putExtra("type", getIntent().getStringExtra("type"));
          intent.putExtra("from", from);
          intent.putExtra("wallet_extra", getIntent().getStringExtra("wallet_extra"));
          startActivity(intent);
          finish();
        }
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // After a fresh wallet creation, back goes to a cleared main task (with the TRC20 hint when
    // wallet_shield_type is 1) before the default back handling closes this screen.
    if (!TextUtils.isEmpty(from) && from.equals("type_create")) {
      Intent intent = new Intent(mContext, MainTabActivity.class);
      if (getIntent() != null) {
        Intent currentIntent = getIntent();
        if (currentIntent.hasExtra("wallet_shield_type") && currentIntent.getIntExtra(
            "wallet_shield_type", 0) == 1) {
          intent.putExtra("shield_is_trc20", true);
        }
      }
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      go(intent);
    }
    super.onBackPressed();
  }

  /**
   * Runs iClickListener only when the entered password is non-empty and PasswordInputUtils still
   * allows an attempt for this wallet. An empty entry closes the dialog with an error toast, and a
   * blocked attempt clears the field and shows the input-error toast. In every case the dialog is
   * dismissed after the OK press.
   */
  public void showDialog(OnIClickListener iClickListener) {
    common2Dialog = new Common2Dialog(mContext).setTitle(mContext.getString(R.string.et_password)).
        setBtListener(mContext.getString(R.string.ok2), view -> {
          // Stored in the field rather than passed along, because the background decrypt in
          // onViewClicked reads it from there.
          password = common2Dialog.getEditextText();
          if (TextUtils.isEmpty(password)) {
            common2Dialog.dismiss();
            ToastError(R.string.isnull);
            return;
          }
          boolean canInput = PasswordInputUtils.canPwdInput(mContext, walletName, 4);
          if (canInput) {
            iClickListener.onClick();
            common2Dialog.dismiss();
          } else {
            common2Dialog.clearEditText();
            try {
              toast(mContext.getString(R.string.password_input_error));
            } catch (Exception e) {
              e.printStackTrace();
            }
            common2Dialog.dismiss();
          }
        });
    common2Dialog.addEditext();
    common2Dialog.show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissing here keeps an open dialog from outliving its window.
    if (common2Dialog != null) {
      common2Dialog.dismiss();
    }
    if (mRxManager != null) {
      mRxManager.clear();
    }
  }

  @Override
  protected boolean keepSecureFlag() {
    return true;
  }
}
