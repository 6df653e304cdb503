/*
 * Connects an UnAddedHolder to the views of its inflated row: the constructor finds seven views by
 * id in source and assigns them to the holder's fields, and unbind sets them back to null. There
 * is no count view, so the row layout needs no assets_count id; any id it does need that is
 * missing makes Utils.findRequiredViewAsType throw while the holder is constructed.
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

public class AddAssetAdapter2$UnAddedHolder_ViewBinding<T extends AddAssetAdapter2.UnAddedHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AddAssetAdapter2$UnAddedHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.logoIv = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'logoIv'", SimpleDraweeView.class);
        target.assetsNameTv = Utils.findRequiredViewAsType(source, R.id.assets_name, "field 'assetsNameTv'", TextView.class);
        target.assetsSubNameTv = Utils.findRequiredViewAsType(source, R.id.assets_subname, "field 'assetsSubNameTv'", TextView.class);
        target.assetIdTv = Utils.findRequiredViewAsType(source, R.id.assets_id, "field 'assetIdTv'", TextView.class);
        target.switchIv = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'switchIv'", ImageView.class);
        target.mainView = Utils.findRequiredView(source, R.id.rl_main, "field 'mainView'");
        target.innerLayout = Utils.findRequiredView(source, R.id.rl_inner, "field 'innerLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind: target is nulled at the end, so a repeat call throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.logoIv = null;
        target.assetsNameTv = null;
        target.assetsSubNameTv = null;
        target.assetIdTv = null;
        target.switchIv = null;
        target.mainView = null;
        target.innerLayout = null;

        this.target = null;
    }
}
