/*
 * Connects each annotated view field of the search screen to its view by id, and clears them again
 * on unbind so the activity no longer holds its views.
 */
package com.velrarex.wallet.business.tabassets.addassets.searchresult;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class AddAssetsSearchResultActivity2_ViewBinding<T extends AddAssetsSearchResultActivity2> implements Unbinder {
  protected T target;

  @UiThread
  public AddAssetsSearchResultActivity2_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of another type. The
    // message names the field, so a layout change fails here and not later as a null field.
    target.mSearchResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_assets_result, "field 'mSearchResultRecyclerView'", RecyclerView.class);
    target.mTopTokensRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_top_tokens, "field 'mTopTokensRecyclerView'", RecyclerView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEt'", EditText.class);
    target.mNoResultLayout = Utils.findRequiredViewAsType(source, R.id.ll_noresult, "field 'mNoResultLayout'", LinearLayout.class);
    target.mTopResultLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_result, "field 'mTopResultLayout'", LinearLayout.class);
    target.mHotToeknLayout = Utils.findRequiredViewAsType(source, R.id.ll_hot_toekn, "field 'mHotToeknLayout'", LinearLayout.class);
    target.mSearchShadowView = Utils.findRequiredViewAsType(source, R.id.ll_search_shadow, "field 'mSearchShadowView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchResultRecyclerView = null;
    target.mTopTokensRecyclerView = null;
    target.mSearchEt = null;
    target.mNoResultLayout = null;
    target.mTopResultLayout = null;
    target.mHotToeknLayout = null;
    target.mSearchShadowView = null;

    // Clearing the reference also lets the activity be collected even if this binding object is
    // still held.
    this.target = null;
  }
}
