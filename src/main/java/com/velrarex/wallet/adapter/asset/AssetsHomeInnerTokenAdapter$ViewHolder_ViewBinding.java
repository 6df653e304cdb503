/*
 * Connects AssetsHomeInnerTokenAdapter.ViewHolder to its item layout. The constructor finds each
 * required view by id in the inflated row and stores it in the matching holder field. unbind()
 * sets every such field back to null. The holder is kept in target between the two calls, so
 * unbind() can run only once per binding.
 */
package com.velrarex.wallet.adapter.asset;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrarex.wallet.R;

public class AssetsHomeInnerTokenAdapter$ViewHolder_ViewBinding<T extends AssetsHomeInnerTokenAdapter.ViewHolder>
        implements Unbinder {
    /**
     * Holder whose fields are filled. It is non-null from construction until unbind(), and null
     * afterwards marks the binding as cleared.
     */
    protected T target;

    /**
     * Each lookup uses ButterKnife's required variant. A row layout that lacks one of these ids,
     * or holds a view of another class, fails here with an exception whose message names the field
     * from the description string.
     */
    @UiThread
    public AssetsHomeInnerTokenAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", SimpleDraweeView.class);
        target.assetsName = Utils.findRequiredViewAsType(source, R.id.assets_name, "field 'assetsName'", TextView.class);
        target.assetsSubName = Utils.findRequiredViewAsType(source, R.id.assets_sub_name, "field 'assetsSubName'", TextView.class);
        target.assetsCount = Utils.findRequiredViewAsType(source, R.id.assets_count, "field 'assetsCount'", TextView.class);
        target.assetsPrice = Utils.findRequiredViewAsType(source, R.id.assets_price, "field 'assetsPrice'", TextView.class);
        // renzhengView, rootView, innerLayout and howGetLayout are declared as plain View, so
        // their lookups skip the type cast.
        target.renzhengView = Utils.findRequiredView(source, R.id.iv_renzheng, "field 'renzhengView'");
        target.llIeo = Utils.findRequiredViewAsType(source, R.id.ll_ieo, "field 'llIeo'", LinearLayout.class);
        target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
        target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll2'", LinearLayout.class);
        target.tvH = Utils.findRequiredViewAsType(source, R.id.tv_h, "field 'tvH'", TextView.class);
        target.tvM = Utils.findRequiredViewAsType(source, R.id.tv_m, "field 'tvM'", TextView.class);
        target.tvS = Utils.findRequiredViewAsType(source, R.id.tv_s, "field 'tvS'", TextView.class);
        target.tvJkq = Utils.findRequiredViewAsType(source, R.id.tv_jkq, "field 'tvJkq'", TextView.class);
        target.tvUsdtEarning = Utils.findRequiredViewAsType(source, R.id.tv_usdt_earning, "field 'tvUsdtEarning'", TextView.class);
        target.llYearstodayEarning = Utils.findRequiredViewAsType(source, R.id.ll_yearstoday_earning, "field 'llYearstodayEarning'", LinearLayout.class);
        target.rootView = Utils.findRequiredView(source, R.id.rl_main, "field 'rootView'");
        target.innerLayout = Utils.findRequiredView(source, R.id.rl_inner, "field 'innerLayout'");
        target.howGetLayout = Utils.findRequiredView(source, R.id.ll_how_get, "field 'howGetLayout'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivLogo = null;
        target.assetsName = null;
        target.assetsSubName = null;
        target.assetsCount = null;
        target.assetsPrice = null;
        target.renzhengView = null;
        target.llIeo = null;
        target.ll1 = null;
        target.ll2 = null;
        target.tvH = null;
        target.tvM = null;
        target.tvS = null;
        target.tvJkq = null;
        target.tvUsdtEarning = null;
        target.llYearstodayEarning = null;
        target.rootView = null;
        target.innerLayout = null;
        target.howGetLayout = null;

        // Dropping the holder reference last is what makes the check above reject later calls.
        this.target = null;
    }
}
