/*
 * Shows a private key passed in the intent so the user can back it up, with screen capture blocked
 * by FLAG_SECURE. The key and wallet name are read once in processData and kept in fields that the
 * copy, QR and backup actions reuse. Backup marks the wallet as backed up by name, posts a BACKUP
 * event and closes. Copying goes through a risk-warning dialog.
 */
package com.velrarex.wallet.business.tabmy.walletmanage;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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

@SecretArgs
public class BackPrivateKeyActivity extends BaseActivity<EmptyPresenter, EmptyModel> {


  @BindView(R.id.ll_copy)
  View llCopy;


  @BindView(R.id.copy)
  TextView copy;

  @BindView(R.id.backup)
  Button backup;


  @BindView(R.id.ll_qrcode)
  View llQrCode;

  @BindView(R.id.tv_privatekey)
  TextView tvPrivatekey;
  private boolean hasCopy;
  private CommonNoticeDialog dialog;
  private RxManager rxManager;
  private String walletName;
  private String privateKey;

  @Override
  protected void setLayout() {
    setView(R.layout.ac_privatekey, 1);
    setHeaderBar(getString(R.string.back_privatekey));
  }

  @Override
  protected void processData() {
    // 禁止截屏
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE);
    // wallet_data carries the wallet name used by backup, and wallet_extra carries the key. If
    // wallet_extra is missing, the key is null, the text stays empty and the QR action does
    // nothing.
    walletName = this.getIntent().getStringExtra("wallet_data");
    privateKey = this.getIntent().getStringExtra("wallet_extra");
    tvPrivatekey.setText(privateKey);
    // Reset on every processData, so a new run starts with copying allowed again.
    hasCopy = false;
    new NoScreenshotsDialog(this, 2).show();
    AnalyticsHelper.logEvent("showPkey");
  }

  @Override
  protected boolean keepSecureFlag() {
    return true;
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
        // Stores the backed-up flag before the BACKUP event is posted and the screen closes.
        SpAPI.THIS.setBackUp(walletName, true);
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
   * Builds the QR code from the stored field, not the text view. An empty or null key, or a null
   * bitmap, shows nothing.
   */
  private void showQrCode() {
    if(!TextUtils.isEmpty(privateKey)) {
      Bitmap bitmap=WalletUtils.strToQR(privateKey,UIUtils.dip2px(110),UIUtils.dip2px(110),null);
      if(bitmap != null) {
        MnemonicQRDialog dialog = new MnemonicQRDialog(this, bitmap ).setCanceledOnTouchOutside(true);
        dialog.setTitle(R.string.qr_code_privkey);
        dialog.show();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null unless backup was tapped, since that is the only place it is created.
    if(rxManager != null) {
      rxManager.clear();
    }
  }

  /**
   * The key goes to the clipboard only after the warning is confirmed, and then hasCopy blocks
   * further dialogs. Cancelling leaves hasCopy false, so the copy row can be tapped again.
   */
  private void showDialog() {
    dialog = new CommonNoticeDialog(mContext)
        .setTitle(R.string.risk_warning)
        .setContent(R.string.warning_back_privatekey)
        .setBtListener(R.string.copy_continue, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            UIUtils.copy(privateKey, true);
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
}
