/*
 * Final step of creating a wallet: the user retypes the password chosen on the previous screen,
 * and on a match a new wallet is built, saved and selected. After that its mnemonic is read back
 * and the backup screen opens. processData must run first, because it loads the name, password and
 * shield flag from the intent extras that both entry points read. The create button
 * (onViewClicked) and the header right button (onRightButtonClick) run the same save-then-backup
 * sequence. The create button is enabled only while the retype field holds non-blank text.
 */
package com.velrarex.wallet.business.create.creatwallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arasthel.asyncjob.AsyncJob;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.shieldwallet.ShieldBlcokManager;
import com.velrarex.wallet.business.tabmy.walletmanage.BackWalletMnemonicActivity;
import com.velrarex.wallet.customview.ErrorEdiTextLayout;
import com.velrarex.wallet.utils.ToastUtil;
import com.velrarex.wallet.utils.UIUtils;
import com.velrarex.wallet.utils.UserIconRandom;

import java.io.IOException;

import org.velrarex.net.CipherException;
import org.velrarex.net.SpAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.DuplicateNameException;
import org.velrarex.walletserver.InvalidNameException;
import org.velrarex.walletserver.InvalidPasswordException;
import org.velrarex.walletserver.ShieldWallet;
import org.velrarex.walletserver.Wallet;

public class CreateWalletThreeActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

  @BindView(R.id.backview)
  RelativeLayout backview;
  @BindView(R.id.ll_common_left)
  LinearLayout llCommonLeft;
  @BindView(R.id.bottom_line)
  View bottomLine;
  @BindView(R.id.v_round_one)
  View vRoundOne;
  @BindView(R.id.tv_v)
  TextView tvV;
  @BindView(R.id.v_round_two)
  View vRoundTwo;
  @BindView(R.id.et_password)
  EditText etPassword;
  @BindView(R.id.eet_name)
  ErrorEdiTextLayout eetName;
  @BindView(R.id.creat)
  Button creat;
  @BindView(R.id.statusbar)
  LinearLayout statusbar;
  @BindView(R.id.root)
  LinearLayout root;
  @BindView(R.id.iv_common_left)
  ImageView ivCommonLeft;
  @BindView(R.id.tv_common_title)
  TextView tvCommonTitle;
  @BindView(R.id.root_header_bar)
  RelativeLayout rootHeaderBar;


  /**
   * name and password arrive unchanged from the previous screen's intent, and confirmPassword
   * holds the trimmed retyped text. mnemonic is written in the worker block and read later in the
   * UI block.
   */
  private String name;
  private String password;
  private String confirmPassword;
  private String mnemonic;
  /**
   * Stays false unless the intent extra equals exactly 1.
   */
  private boolean isShieldWallet = false;

  @Override
  protected void setLayout() {
    setView(R.layout.ac_create_wallet_three, 1);
    setHeaderBar(getResources().getString(R.string.creat_wallet));
    setCommonTitle2(getString(R.string.step_3));
  }

  @Override
  protected void processData() {
    Intent intent = getIntent();
    name = intent.getStringExtra("name");
    password = intent.getStringExtra("password");
    // A missing extra defaults to 0, which gives false, so a plain wallet is created.
    isShieldWallet = intent.getIntExtra("wallet_shield_type", 0) == 1;
    etPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Each edit clears any shown mismatch error and enables the button only for non-blank text;
      // for example, "   " trims to empty and disables it.
      @Override
      public void afterTextChanged(Editable s) {
        eetName.hideError();
        if (!TextUtils.isEmpty(s.toString().trim())) {
          creat.setEnabled(true);
        } else {
          creat.setEnabled(false);
        }
      }
    });
  }


  /**
   * Returns true only if every step from construction through selection completes. Any exception
   * is printed and turned into false, so callers see only success or failure, never the cause.
   */
  private boolean saveWallet(String name, String password, boolean isShieldWallet) {
    try {
      Wallet wallet;
      // A shielded wallet is also flagged by address for a block-number update, and the update
      // itself is handed to runOnThreeThread instead of running inline.
      if (isShieldWallet) {
        wallet = new ShieldWallet(true);
        wallet.setShieldedWallet(true);
        ShieldBlcokManager.setIsNeedUpdateBlockNumber(wallet.getAddress(), true);
        final Wallet shieldWallet = wallet;
        runOnThreeThread(() -> {
          ShieldBlcokManager.updateUserCreateBlockNumber(shieldWallet, true);
        });
      } else {
        wallet = new Wallet(true);
      }
      wallet.setWalletName(name);
      wallet.setCreateType(0);
      wallet.setCreateTime(System.currentTimeMillis());
      // Each new wallet gets a random icon.
      wallet.setIconRes(UserIconRandom.THIS.random());
      WalletUtils.saveWallet(wallet, password);
      // The wallet is selected by name in the slot matching its type, so creating a shielded
      // wallet leaves the plain selection untouched.
      if (isShieldWallet) {
        WalletUtils.setSelectedShieldWallet(name);
      } else {
        WalletUtils.setSelectedWallet(name);
      }
      // In cold mode the same name is also recorded as the selected cold wallet.
      if (SpAPI.THIS.isCold()) {
        SpAPI.THIS.setColdWalletSelected(name);
      }
      return true;
    } catch (InvalidPasswordException e) {
      e.printStackTrace();
    } catch (InvalidNameException e) {
      e.printStackTrace();
    } catch (DuplicateNameException e) {
      e.printStackTrace();
    } catch (CipherException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * One handler serves the three views bound with listeners, dispatching on the clicked view's id.
   */
  @OnClick({R.id.ll_common_left, R.id.creat, R.id.root})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_common_left:
        finish();
        break;
      case R.id.creat:
        // Only the retyped text is trimmed; the stored password is compared as received, with an
        // exact, case-sensitive equals.
        confirmPassword = etPassword.getText().toString().trim();
        if (!confirmPassword.equals(password)) {
          eetName.showError();
          eetName.setTextError(getString(R.string.no_same));
          return;
        }
        // The loading dialog stays up until one of the UI-thread blocks below dismisses it.
        showLoading(getString(R.string.creating));
        // A failed save shows an error and stays here; only a saved wallet goes on to the backup.
        runOnThreeThread(() -> {
          if (!saveWallet(name, password, isShieldWallet)) {
            runOnUIThread(() -> {
              dismissLoading();
              toast(getString(R.string.creat_failed));
            });
            return;
          }
          try {
            // The mnemonic is fetched by the same name and password that were just used to save.
            mnemonic = WalletUtils.mnemonic(name, password);
          } catch (CipherException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
            dismissLoading();
          }
          runOnUIThread(() -> {
            dismissLoading();

            // The backup screen receives the name, password, mnemonic and shield flag, so it needs
            // no lookup of its own.
            Intent intent = new Intent(this, BackWalletMnemonicActivity.class);
            intent.putExtra("type", "copy");
            intent.putExtra("from", "type_create");
            intent.putExtra("wallet_data", name);
            intent.putExtra("wallet_password", password);
            intent.putExtra("wallet_extra", mnemonic);
            intent.putExtra("wallet_shield_type", isShieldWallet ? 1 : 0);
            go(intent);

            Bundle bundle = new Bundle();
            bundle.putString("event", "Create Wallet");
            // This analytics event is logged only on this path, not from the header button.
            mFirebaseAnalytics.logEvent("Add_Walelt", bundle);
            // Finishing this screen means going back from the backup screen does not return to the
            // retype step.
            finish();
          });
        });
        break;
      case R.id.root:
        // Tapping the background only hides the soft keyboard.
        UIUtils.hideSoftKeyBoard(this);
        break;
    }
  }

  /**
   * Same flow as the create button, with two differences: a mismatch shows a toast with a
   * different message instead of the inline error, and the work runs through AsyncJob with no
   * analytics event.
   */
  @Override
  protected void onRightButtonClick() {
    super.onRightButtonClick();
    confirmPassword = etPassword.getText().toString().trim();
    if (!confirmPassword.equals(password)) {
      ToastUtil.getInstance().showToast(AppContextUtil.getContext(), getString(R.string.password4));
      return;
    }
    showLoading(getString(R.string.creating));
    AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
      @Override
      public void doOnBackground() {
        // As in the click handler, a failed save shows an error and stays here.
        if (!saveWallet(name, password, isShieldWallet)) {
          AsyncJob.doOnMainThread(() -> {
            dismissLoading();
            toast(getString(R.string.creat_failed));
          });
          return;
        }
        try {
          // If this throws, mnemonic keeps whatever it held before, and the backup screen below
          // still opens.
          mnemonic = WalletUtils.mnemonic(name, password);
        } catch (CipherException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
          dismissLoading();
        }
        AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
          @Override
          public void doInUIThread() {

            dismissLoading();

            Intent intent = new Intent(CreateWalletThreeActivity.this,
                BackWalletMnemonicActivity.class);
            intent.putExtra("type", "copy");
            intent.putExtra("from", "type_create");
            intent.putExtra("wallet_data", name);
            intent.putExtra("wallet_password", password);
            intent.putExtra("wallet_extra", mnemonic);
            intent.putExtra("wallet_shield_type", isShieldWallet ? 1 : 0);
            go(intent);
            finish();
          }
        });
      }
    });

  }


}
