package com.velrarex.wallet.business.tabdapp;

import android.app.Activity;

import com.velrarex.wallet.business.tabassets.web.CommonWebActivity;

/**
 * Opens a DApp from a list: with the selected wallet (through SelectedAccountActivity), or, for an
 * anonymous DApp, with no wallet at all.
 */
public class DappUtils {
  private Activity activity;

  public DappUtils(Activity activity) {
    this.activity = activity;
  }

  /** id and classifyId name the DApp on the backend; opening it needs neither. */
  public void checkAccount(String name, String homeUrl, String imageUrl, int id, int classifyId, boolean isAnonymous) {
    if (isAnonymous) {
      // An anonymous DApp opens with no wallet name, as a DApp, with isLoadZTronJs true.
      CommonWebActivity.start(activity, homeUrl, name, false, imageUrl, null, -2, true, null, true);
    } else {
      SelectedAccountActivity.start(activity, homeUrl, name, imageUrl);
    }
  }

  /**
   * Releases the activity. checkAccount must not be called after this.
   */
  public void destory() {
    activity = null;
  }
}
