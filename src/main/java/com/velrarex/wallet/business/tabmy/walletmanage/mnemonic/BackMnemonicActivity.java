/*
 * Hosts the recovery-phrase backup screen. It reads the wallet name, password, type, origin,
 * shield type and any phrase already in hand from the launching intent, and places one
 * BackMnemonicFragment in the content frame. A "copy" type also opens a screenshot warning dialog.
 * An RxManager event named WRITE_MNEMOIC_BACK puts that fragment back into the frame and sets
 * backupRec and the fragment's isback flag, which changes how the back handlers end the screen.
 * Both back paths share one rule: with an empty back stack the screen closes, and a "type_create"
 * origin first restarts MainTabActivity as a new task.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.mnemonic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.velrarex.logger.log.annotation.SecretArgs;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.maintab.MainTabActivity;
import com.velrarex.wallet.customview.dialog.NoScreenshotsDialog;

@SecretArgs
public class BackMnemonicActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

  public RxManager mRxManager;
  @BindView(R.id.content)
  FrameLayout content;
  private String walletName;
  private String password;
  private String type;
  private String from;
  private BackMnemonicFragment backMnemonicFragment;
  private FragmentManager mFragmentManager;
  private NoScreenshotsDialog noScreenshotsDialog;
  private int walletType;
  private String mnemonic;
  public boolean backupRec = false;

  @Override
  protected void setLayout() {
    setView(R.layout.ac_backmnemonic1, 0);
  }

  @Override
  protected void processData() {
    // FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is set before
    // the fragment is added so the phrase never shows without it.
    getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    mRxManager = new RxManager();
    walletName = getIntent().getStringExtra("wallet_data");
    password = getIntent().getStringExtra("wallet_password");
    type = getIntent().getStringExtra("type");
    from = getIntent().getStringExtra("from");
    // Defaults to 0 when missing; only the value 1 later adds shield_is_trc20 to the main-tab
    // intent.
    walletType = getIntent().getIntExtra("wallet_shield_type", 0);
    mnemonic = getIntent().getStringExtra("wallet_extra");

    mFragmentManager = getSupportFragmentManager();
    // The fragment gets the same values as arguments and reads the phrase itself only when
    // mnemonic is empty.
    backMnemonicFragment = BackMnemonicFragment
        .getInstance(walletName, password, type, from, mnemonic, walletType);

    mFragmentManager.beginTransaction()
        .add(R.id.content, backMnemonicFragment, "backMnemonicFragment").commit();
    // The isEmpty check guards against a null type before equals.
    if (!TextUtils.isEmpty(type) && type.equals("copy")) {
      showDialog();
    }
    // Must follow the assignments above, because the handler uses mFragmentManager and
    // backMnemonicFragment.
    initRx();
  }

  private void initRx() {
    // replace clears the content frame, including any write step added over it, and shows the
    // backup fragment again; backupRec then makes back close the activity instead of popping a
    // step.
    mRxManager.on("WRITE_MNEMOIC_BACK", data -> {
      mFragmentManager.beginTransaction()
          .replace(R.id.content, backMnemonicFragment, "backMnemonicFragment").commit();
      backupRec = true;
      backMnemonicFragment.setIsback(true);
    });
  }

  @Override
  public void onLeftButtonClick() {
    super.onLeftButtonClick();
    // An empty back stack means only the backup fragment is showing. Example: from "type_create"
    // with shield type 1 opens MainTabActivity with shield_is_trc20 true and then finishes.
    if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
      if (!TextUtils.isEmpty(from) && from.equals("type_create")) {
        Intent intent = new Intent(mContext, MainTabActivity.class);
        if (getIntent() != null) {
          Intent t_intent = getIntent();
          if (t_intent.hasExtra("wallet_shield_type") &&
              t_intent.getIntExtra("wallet_shield_type", 0) == 1) {
            intent.putExtra("shield_is_trc20", true);
          }
        }
        // NEW_TASK with CLEAR_TASK removes the activities already in the task, so MainTabActivity
        // becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        go(intent);
      }
      finish();
    } else {
      // Otherwise a write step is on top, and popping it returns to the phrase grid.
      getSupportFragmentManager().popBackStack();
    }
  }

  public void showDialog() {
    noScreenshotsDialog = new NoScreenshotsDialog(BackMnemonicActivity.this, 0);
    noScreenshotsDialog.setCanceledOnTouchOutside(true);
    noScreenshotsDialog.show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null-checked because the manager is assigned only in processData.
    if (mRxManager != null) {
      mRxManager.clear();
    }
  }

  @Override
  public void onBackPressed() {
    // Same routing as onLeftButtonClick, except that super.onBackPressed closes the activity.
    if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
      if (!TextUtils.isEmpty(from) && from.equals("type_create")) {
        Intent intent = new Intent(mContext, MainTabActivity.class);
        if (getIntent() != null) {
          Intent t_intent = getIntent();
          if (t_intent.hasExtra("wallet_shield_type") &&
              t_intent.getIntExtra("wallet_shield_type", 0) == 1) {
            intent.putExtra("shield_is_trc20", true);
          }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        go(intent);
      }
      super.onBackPressed();
    } else {
      // Once WRITE_MNEMOIC_BACK has fired, back closes the whole screen instead of popping one
      // step; the fragment's save button sets this flag back to false.
      if (backupRec) {
        finish();
      } else {
        super.onBackPressed();
      }

    }
  }

  @Override
  protected boolean keepSecureFlag() {
    return true;
  }
}
