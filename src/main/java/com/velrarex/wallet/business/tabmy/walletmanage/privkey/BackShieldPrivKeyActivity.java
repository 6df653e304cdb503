/*
 * Displays a wallet's shielded key set for backup and lets the user copy any key or show it as a
 * QR code. Data flows from the launching intent's extras through BackPresenter.prepareData into
 * ShieldPKModel, then back out to the bound rows through showKeys. Copying goes through a
 * risk-warning dialog, and only on confirm does the presenter copy the text and mark the copied
 * row, using the id saved when the row's copy action fired. The done button posts a backup event
 * and closes the screen.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.privkey;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.BackupItemView;
import com.velrarex.wallet.customview.dialog.CommonNoticeDialog;
import com.velrarex.wallet.customview.dialog.MnemonicQRDialog;

public class BackShieldPrivKeyActivity extends
    BaseActivity<BackPresenter, ShieldPKModel> implements BackupItemView.IOnClickListener {

  @BindView(R.id.ll_common_left)
  ViewGroup commonLeft;
  @BindView(R.id.back_sk)
  BackupItemView itemSk;
  @BindView(R.id.back_ask)
  BackupItemView itemAsk;
  @BindView(R.id.back_nsk)
  BackupItemView itemNsk;
  @BindView(R.id.back_ak)
  BackupItemView itemAk;
  @BindView(R.id.back_nk)
  BackupItemView itemNk;
  @BindView(R.id.back_ovk)
  BackupItemView itemOvk;
  @BindView(R.id.back_ivk)
  BackupItemView itemIvk;
  @BindView(R.id.back_addr)
  BackupItemView itemAddress;
  @BindView(R.id.btn_done)
  Button btnDone;
  @BindView(R.id.tv_view_more)
  TextView tvMore;
  @BindView(R.id.ll_other_keys)
  LinearLayout otherKeys;
  @BindView(R.id.main_content)
  LinearLayout mainContent;

  /**
   * Id of the row whose copy was last requested; it is read when the warning dialog is confirmed,
   * not when it opens.
   */
  private int mCurrentId;
  /**
   * Kept as a field so the dialog's own button lambdas can dismiss it.
   */
  private CommonNoticeDialog dialog;

  @Override
  public void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);
    // Starts with the extra keys collapsed and the view-more text visible.
    mPresenter.updateVisibility(false);
  }

  @OnClick({R.id.ll_common_left, R.id.btn_done, R.id.tv_view_more})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_common_left:
        finish();
        break;
      case R.id.btn_done:
        mPresenter.onBackupFinish();
        break;
      case R.id.tv_view_more:
        mPresenter.updateVisibility(true);
        break;
      default:
        break;
    }
  }

  @Override
  protected void setLayout() {
    setView(R.layout.activity_back_shield_priv_key, 1);
    setHeaderBar(getString(R.string.back_privatekey));
  }

  @Override
  protected void processData() {
    // The model must be filled before showKeys reads it.
    mPresenter.prepareData(getIntent().getExtras());
    mPresenter.showKeys();
    setClickEvents();
  }

  private void setClickEvents() {
    itemSk.setIOnClickListener(this);
    itemAk.setIOnClickListener(this);
    itemNk.setIOnClickListener(this);
    itemAsk.setIOnClickListener(this);
    itemNsk.setIOnClickListener(this);
    itemIvk.setIOnClickListener(this);
    itemOvk.setIOnClickListener(this);
    // All eight rows report QR and copy taps back to this activity.
    itemAddress.setIOnClickListener(this);
  }

  @Override
  public void onClickQrCode(int viewId, String content) {
    Bitmap bitmap = mPresenter.createQrBitmap(this, content);
    // When no QR bitmap could be made, no dialog is shown.
    if (bitmap == null) {
      return;
    }
    showQrCodeDialog(bitmap);
  }

  private void showQrCodeDialog(Bitmap bitmap) {
    MnemonicQRDialog mnemonicQRDialog = new MnemonicQRDialog(this, bitmap);
    mnemonicQRDialog.setTitle(R.string.qr_code);
    mnemonicQRDialog.setCanceledOnTouchOutside(true);
    mnemonicQRDialog.show();
  }

  @Override
  public void onClickCopy(int viewId, String content) {
    mCurrentId = viewId;
    showCopyWarningDialog(content);
  }

  private void showCopyWarningDialog(String showKey) {
    dialog = new CommonNoticeDialog(mContext)
        .setTitle(R.string.risk_warning)
        .setContent(R.string.warning_back_privatekey)
        .setBtListener(R.string.copy_continue,
            v -> {
              // Runs only on confirm; cancelling copies nothing and leaves the copy markers
              // unchanged.
              mPresenter.backupKey(showKey);
              mPresenter.updateCopyViews(mainContent, mCurrentId);
              dialog.dismiss();
            })
        .setCancleBt(R.string.copy_no,
            v -> dialog.dismiss());
    dialog.show();
  }
}
