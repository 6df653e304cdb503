/*
 * Wires CreateWalletOneActivity's annotated fields to views found under a source view and routes
 * clicks on the create button, the header's left area and the root layout to onViewClicked. The
 * constructor must run before the activity touches those fields; unbind reverses it once, clearing
 * the fields and detaching the three listeners.
 */
package com.velrarex.wallet.business.create.creatwallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.ErrorEdiTextLayout;

public class CreateWalletOneActivity_ViewBinding implements Unbinder {
    private CreateWalletOneActivity target;

    private View creatView;
    private View llCommonLeftView;
    private View rootView;

    public CreateWalletOneActivity_ViewBinding(CreateWalletOneActivity target) {
        // The one-argument form searches from the window's decor view, so every id must exist
        // somewhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public CreateWalletOneActivity_ViewBinding(final CreateWalletOneActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: the quoted description names the field in the error raised when
        // the id is missing or has the wrong type.
        target.errorName = Utils.findRequiredViewAsType(source, R.id.error_name2, "field 'errorName'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.creat, "field 'creat' and method 'onViewClicked'");
        target.creat = Utils.castView(view, R.id.creat, "field 'creat'", Button.class);
        // The view is kept so unbind can remove its listener; llCommonLeftView and rootView are
        // kept for the same reason.
        creatView = view;
        // Clicks pass through a debouncing listener, which drops rapid repeats, and reach
        // onViewClicked with the tapped view so the switch there can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.statusbar = Utils.findRequiredViewAsType(source, R.id.statusbar, "field 'statusbar'", LinearLayout.class);
        target.ivCommonLeft = Utils.findRequiredViewAsType(source, R.id.iv_common_left, "field 'ivCommonLeft'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_common_left, "field 'llCommonLeft' and method 'onViewClicked'");
        target.llCommonLeft = Utils.castView(view, R.id.ll_common_left, "field 'llCommonLeft'", LinearLayout.class);
        llCommonLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvCommonTitle'", TextView.class);
        // bottomLine is declared as a plain View, so no cast is needed.
        target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
        target.backview = Utils.findRequiredViewAsType(source, R.id.backview, "field 'backview'", RelativeLayout.class);
        target.rootHeaderBar = Utils.findRequiredViewAsType(source, R.id.root_header_bar, "field 'rootHeaderBar'", RelativeLayout.class);
        target.eetName = Utils.findRequiredViewAsType(source, R.id.eet_name, "field 'eetName'", ErrorEdiTextLayout.class);
        view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
        target.root = Utils.castView(view, R.id.root, "field 'root'", LinearLayout.class);
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CreateWalletOneActivity target = this.target;
        // target is cleared on the first call, so a second unbind fails here instead of touching
        // released views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.errorName = null;
        target.etName = null;
        target.creat = null;
        target.statusbar = null;
        target.ivCommonLeft = null;
        target.llCommonLeft = null;
        target.tvCommonTitle = null;
        target.bottomLine = null;
        target.backview = null;
        target.rootHeaderBar = null;
        target.eetName = null;
        target.root = null;

        // Listeners are removed through the kept references, because the activity's own fields
        // have already been set to null above.
        creatView.setOnClickListener(null);
        creatView = null;
        llCommonLeftView.setOnClickListener(null);
        llCommonLeftView = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
