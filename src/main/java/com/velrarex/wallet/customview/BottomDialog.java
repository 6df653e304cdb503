/*
 * DialogFragment that shows a full-width, bottom-anchored dialog whose layout and optional window
 * background come from its arguments. onCreateDialog sets the layout, positions the window, binds
 * ButterKnife views on this fragment and then calls the bindData hook; onDestroy releases that
 * binding. Without arguments or a positive layout id it falls back to the default DialogFragment
 * dialog.
 */
package com.velrarex.wallet.customview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BottomDialog extends DialogFragment {

    public static final String KEY_LAYOUT_RESOURCE = "key_layout_resource";
    public static final String KEY_WINDOW_BACKGROUND = "key_window_background";

    private Unbinder binder;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent layout id falls through to
            // the default dialog below.
            int layoutResId = bundle.getInt(KEY_LAYOUT_RESOURCE);
            if (layoutResId > 0) {
                Dialog dialog = new Dialog(getContext());
                dialog.setContentView(layoutResId);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);

                View decorView = window.getDecorView();
                // Binding runs after setContentView, so the layout's views exist when ButterKnife
                // looks them up.
                binder = ButterKnife.bind(this, decorView.getRootView());
                decorView.setPadding(0, 0, 0, 0);

                int resId = bundle.getInt(KEY_WINDOW_BACKGROUND);
                if (resId > 0) {
                    window.setBackgroundDrawableResource(resId);
                }

                bindData(bundle);

                return dialog;
            }
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.unbind();
        }
    }

    /**
     * Subclasses override this to fill bound views; it runs after binding and background setup,
     * before the dialog is returned.
     */
    protected void bindData(Bundle bundle) {

    }

}
