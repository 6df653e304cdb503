/*
 * Shows a wallet's keystore for backup after loading the wallet in the background with the name
 * and password from the intent. The loaded text feeds the QR action, and the wallet object
 * supplies the keystore to copy and the name that backup marks before it posts a BACKUP event and
 * closes. Each time processData runs it also shows a screenshot notice and logs an analytics
 * event.
 */
package com.velrarex.wallet.business.tabmy.walletmanage;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arasthel.asyncjob.AsyncJob;
import com.velrarex.logger.log.annotation.SecretArgs;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.dialog.CommonNoticeDialog;
import com.velrarex.wallet.customview.dialog.MnemonicQRDialog;
import com.velrarex.wallet.customview.dialog.NoScreenshotsDialog;
import com.velrarex.wallet.utils.AnalyticsHelper;
import com.velrarex.wallet.utils.UIUtils;

import org.velrarex.net.SpAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

@SecretArgs
public class BackKeystoreActivity extends BaseActivity<EmptyPresenter, EmptyModel> {


  @BindView(R.id.ll_copy)
  View llCopy;

  @BindView(R.id.iv_copy)
  ImageView ivCopy;

  @BindView(R.id.copy)
  TextView copy;

  @BindView(R.id.backup)
  Button backup;

  @BindView(R.id.ll_qrcode)
  View llQrCode;

  @BindView(R.id.tv_keystore)
  TextView tvKeystore;
  /**
   * Set on the background thread once loading succeeds. The backup and copy handlers read it
   * directly, so they rely on loading having finished.
   */
  private Wallet wallet;
  /**
   * Becomes true after the first confirmed copy; later taps on the copy row then return at once.
   */
  private boolean hasCopy;
  private CommonNoticeDialog dialog;
  private RxManager rxManager;

  @Override
  protected void setLayout() {
    setView(R.layout.ac_backkeystore, 3);
    setHeaderBar(getString(R.string.back_keystore));
  }

  @Override
  protected void processData() {
    showLoadingPage();
    final String name = this.getIntent().getStringExtra("wallet_data");
    final String passwd = this.getIntent().getStringExtra("wallet_password");
    AsyncJob.doInBackground(()->{
      try {
        // Any exception while opening the wallet is reported as a password error, and the screen
        // closes.
        this.wallet = WalletUtils.getWallet(name, passwd);
        AsyncJob.doOnMainThread(()->{
          tvKeystore.setText(wallet.getKeyStore());
          dismissLoadingPage();
        });
      } catch (Exception e ) {
        dismissLoadingDialog();
        ToastError(R.string.error_password);
        finish();
        e.printStackTrace();
      }
    });
    // Runs right after the job is scheduled, so the notice and the event do not wait for the
    // keystore.
    showNoScreenShot();
    AnalyticsHelper.logEvent("showKstore");
  }

  private void showNoScreenShot() {
    new NoScreenshotsDialog(this, 1).show();
  }


  @Override
  protected void onLeftButtonClick() {
    super.onLeftButtonClick();
    finish();
  }

  @OnClick({R.id.backup, R.id.ll_copy, R.id.ll_qrcode})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.backup:
        SpAPI.THIS.setBackUp(wallet.getWalletName(), true);
        // Kept in a field so onDestroy can clear it after the event is posted.
        rxManager = new RxManager();
        rxManager.post("BACKUP", "111");
        finish();
        break;
      case R.id.ll_copy:
        if(hasCopy) return;
        showDialog();
        break;
      case R.id.ll_qrcode:
        showQrCode();
        break;
    }
  }

  /**
   * The keystore is copied only after the user confirms the risk warning. Cancelling just
   * dismisses the dialog and leaves the copy row active.
   */
  private void showDialog() {
    dialog = new CommonNoticeDialog(mContext)
        .setTitle(R.string.risk_warning)
        .setContent(R.string.risk_warning_keystore)
        .setBtListener(R.string.copy_continue, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            UIUtils.copy(wallet.getKeyStore(), true);
            copy.setText(R.string.already_copy);
            hasCopy = true;
            dialog.dismiss();
          }
        })
        .setCancleBt(R.string.copy_no, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
    dialog.show();
  }

  private void showQrCode() {
    // Reads from the text view, so before loading finishes the text is empty and no QR code
    // appears. A null bitmap is skipped as well. The code is drawn at 110 dp square, converted to
    // pixels.
    String keystore = tvKeystore.getText().toString();
    if(!TextUtils.isEmpty(keystore)) {
      Bitmap bitmap=WalletUtils.strToQR(keystore,UIUtils.dip2px(110),UIUtils.dip2px(110),null);
      if(bitmap != null) {
        MnemonicQRDialog dialog = new MnemonicQRDialog(this, bitmap).setCanceledOnTouchOutside(true);
        dialog.setTitle(R.string.keystore_qrcode);
        dialog.show();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Backup is the only place the RxManager is created, so it is null unless that button was
    // tapped.
    if(rxManager != null) {
      rxManager.clear();
    }
  }
}
