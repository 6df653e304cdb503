/*
 * Binds the eight view fields of AddAssetsTokenAdapter.ViewHolder to views looked up by id in one
 * item layout. The constructor fills the fields, and unbind clears them again, so the two are
 * meant to be called once each, in that order.
 */
package com.velrarex.wallet.adapter.asset;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrarex.wallet.R;

public class AddAssetsTokenAdapter$ViewHolder_ViewBinding<T extends AddAssetsTokenAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AddAssetsTokenAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if an id is missing from the layout or the
        // view has another type, so the layout and the field types must agree.
        target.logoIv = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'logoIv'", SimpleDraweeView.class);
        target.assetsNameTv = Utils.findRequiredViewAsType(source, R.id.assets_name, "field 'assetsNameTv'", TextView.class);
        target.assetsSubNameTv = Utils.findRequiredViewAsType(source, R.id.assets_subname, "field 'assetsSubNameTv'", TextView.class);
        target.assetsCountTv = Utils.findRequiredViewAsType(source, R.id.assets_count, "field 'assetsCountTv'", TextView.class);
        target.assetIdTv = Utils.findRequiredViewAsType(source, R.id.assets_id, "field 'assetIdTv'", TextView.class);
        target.switchIv = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'switchIv'", ImageView.class);
        target.mainView = Utils.findRequiredView(source, R.id.rl_main, "field 'mainView'");
        target.innerLayout = Utils.findRequiredView(source, R.id.rl_inner, "field 'innerLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the holder's references to the item views.
        target.logoIv = null;
        target.assetsNameTv = null;
        target.assetsSubNameTv = null;
        target.assetsCountTv = null;
        target.assetIdTv = null;
        target.switchIv = null;
        target.mainView = null;
        target.innerLayout = null;

        this.target = null;
    }
}
