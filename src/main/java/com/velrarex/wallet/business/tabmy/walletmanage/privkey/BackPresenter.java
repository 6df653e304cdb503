/*
 * Holds the presenter logic for the shielded-key backup screen. It copies bundle data into
 * ShieldPKModel, writes the eight model strings into the activity's BackupItemView rows, toggles
 * the extra-keys section, copies a chosen key and marks which row was copied. It reaches its view
 * and model by casting the inherited mView and mModel, so it only works when paired with
 * BackShieldPrivKeyActivity and ShieldPKModel.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.privkey;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.customview.BackupItemView;
import com.velrarex.wallet.customview.qr.CodeUtils;
import com.velrarex.wallet.utils.UIUtils;

public class BackPresenter extends EmptyPresenter {

  public static final String flagSk = "secret-extended-key-\n";
  public static final String flagPub = "addr=";
  public static final String divider = " #\n";

  public void prepareData(Bundle data) {
    ((ShieldPKModel) mModel).prepareData(data);
  }

  /**
   * Reads the model fields directly, so prepareData must run first; until then every row is given
   * null.
   */
  public void showKeys() {
    BackShieldPrivKeyActivity mView = (BackShieldPrivKeyActivity) this.mView;
    ShieldPKModel mModel = (ShieldPKModel) this.mModel;
    mView.itemSk.updateContentText(mModel.sk);
    mView.itemAsk.updateContentText(mModel.ask);
    mView.itemNsk.updateContentText(mModel.nsk);
    mView.itemAk.updateContentText(mModel.ak);
    mView.itemNk.updateContentText(mModel.nk);
    mView.itemIvk.updateContentText(mModel.ivk);
    mView.itemOvk.updateContentText(mModel.ovk);
    mView.itemAddress.updateContentText(mModel.addr);
  }

  /**
   * With needShow true, otherKeys is shown and the view-more text is hidden; false does the
   * reverse, which is how the activity starts.
   */
  public void updateVisibility(boolean needShow) {
    ((BackShieldPrivKeyActivity) mView).tvMore.setVisibility(needShow ? View.GONE : View.VISIBLE);
    ((BackShieldPrivKeyActivity) mView).otherKeys.setVisibility(needShow ? View.VISIBLE : View.GONE);
  }

  public void backupKey(String shieldSk) {
    UIUtils.copy(shieldSk, true);
  }

  public void onBackupFinish() {
    new RxManager().post("BACKUP", "111");
    ((BackShieldPrivKeyActivity) mView).finish();
  }

  // Marks only the item whose id matches as copied, searching nested groups too
  public void updateCopyViews(ViewGroup group, int copiedId) {
    // Every BackupItemView in the tree is updated, so the row copied earlier has its tip switched
    // off when a different row is copied.
    for (int i = 0; i < group.getChildCount(); i++) {
      View v = group.getChildAt(i);
      // Items are tested before groups, so the children of a matching item are never searched.
      if (v instanceof BackupItemView) {
        ((BackupItemView) v).updateTips(copiedId == v.getId());
      } else if (v instanceof ViewGroup) {
        updateCopyViews(((ViewGroup) v), copiedId);
      }
    }
  }

  public Bitmap createQrBitmap(Context context, String showQrStr) {
    // The size passed to the QR encoder comes from converting 190 through UIUtils.dip2px.
    return CodeUtils.createQRCode(showQrStr, UIUtils.dip2px(190.0F));
  }

  /**
   * Plain substring test, so the flag's trailing newline must be present for a match.
   */
  public static boolean isShieldSk(String skKey) {
    return skKey.contains(flagSk);
  }
}
