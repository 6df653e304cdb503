/*
 * Finishes every import path by naming the wallet, setting its password and saving it. Checks on
 * press run in a fixed order, and only the first failure is shown. Saving happens off the UI
 * thread through ImportWalletModel, choosing the mnemonic path or the private-key path from
 * IMPORT_TYPE. On success the wallet is selected and the main screen replaces the whole task; on
 * failure the user stays here with a toast.
 */
package com.velrarex.wallet.business.importwallet;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.maintab.MainTabActivity;
import com.velrarex.wallet.utils.UIUtils;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;
import org.velrarex.walletserver.WalletPath;

/**
 * Last step of import: names the wallet and sets its password, then saves it, selects it and
 * opens the main screen. The caller's extras say what it is rebuilt from; a mnemonic without
 * IMPORT_MNEMONIC_PATH uses m/44'/195'/0'/0/0.
 */
public class ImportWalletThreeActivity extends BaseActivity<EmptyPresenter, ImportWalletModel> {
  /** What the wallet is rebuilt from: one of the TYPE_ values, which are its create types. */
  public static final String IMPORT_TYPE = "import_type";
  /** The mnemonic words, or the private key in hex for a key or keystore. */
  public static final String IMPORT_CONTENT = "import_content";
  public static final String IMPORT_MNEMONIC_PATH = "IMPORT_MNEMONIC_PATH";
  /**
   * These values are also the wallet's create type: saveWalletWithMnemonic records 1, and key and
   * keystore imports hand 2 or 3 to saveWallet unchanged.
   */
  public static final int TYPE_MNEMONIC = 1;
  public static final int TYPE_PRIVATE_KEY = 2;
  public static final int TYPE_KEYSTORE = 3;

  @BindView(R.id.et_name)
  EditText etName;
  @BindView(R.id.et_password)
  EditText etPassword;
  @BindView(R.id.et_confirm_password)
  EditText etConfirmPassword;
  @BindView(R.id.tv_error)
  TextView tvError;

  @Override
  protected void setLayout() {
    setView(R.layout.ac_import_wallet_three, 1);
    setHeaderBar(getString(R.string.import_wallet));
  }

  @Override
  protected void processData() {
  }

  @Override
  protected void onLeftButtonClick() {
    super.onLeftButtonClick();
    finish();
  }

  @OnClick(R.id.bt_import)
  public void onViewClicked(View view) {
    UIUtils.hideSoftKeyBoard(this);
    String name = StringTronUtil.getText(etName);
    String password = StringTronUtil.getText(etPassword);
    // The name checks come before the password checks, so a user with both wrong sees the name
    // error first.
    if (!StringTronUtil.validataLegalString2(name)) {
      showError(R.string.name_error);
    } else if (WalletUtils.existWallet(name)) {
      showError(R.string.name_exists);
    } else if (!StringTronUtil.isOkPasswordTwo(password)) {
      showError(R.string.password_error);
    } else if (!password.equals(StringTronUtil.getText(etConfirmPassword))) {
      showError(R.string.confirm_password_error);
    } else {
      tvError.setVisibility(View.GONE);
      save(name, password);
    }
  }

  private void save(String name, String password) {
    Intent intent = getIntent();
    // A missing IMPORT_TYPE counts as a mnemonic import, so the content is then read as words.
    int type = intent.getIntExtra(IMPORT_TYPE, TYPE_MNEMONIC);
    String content = intent.getStringExtra(IMPORT_CONTENT);
    WalletPath path = (WalletPath) intent.getSerializableExtra(IMPORT_MNEMONIC_PATH);
    showLoading(null);
    runOnThreeThread(() -> {
      // Key and keystore imports share the second branch because both arrive as a hex private key;
      // isShield false means a plain Wallet is built.
      Wallet wallet = type == TYPE_MNEMONIC
          ? mModel.saveWalletWithMnemonic(name, password, content,
              path != null ? path : new WalletPath(0, 0, 0))
          : mModel.saveWallet(false, name, password, content, type);
      runOnUIThread(() -> {
        dismissLoading();
        // Null means WalletUtils.saveWallet threw a name, password or cipher exception, which the
        // model printed.
        if (wallet == null) {
          toast(getString(R.string.import_failed));
          return;
        }
        // The wallet is selected by name before the main screen opens; the name is known to be
        // free, since existWallet was checked.
        WalletUtils.setSelectedWallet(name);
        toast(getString(R.string.import_success));
        Intent main = new Intent(this, MainTabActivity.class);
        // NEW_TASK with CLEAR_TASK removes every screen of the import flow from the back stack, so
        // back from the main screen does not come here.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        go(main);
        finish();
      });
    });
  }

  private void showError(int resId) {
    tvError.setText(resId);
    tvError.setVisibility(View.VISIBLE);
  }
}
