/*
 * Wraps a plain Dialog built from the dialog_common_notice layout with its title bar removed.
 * Chained setters take string resource ids for the title, the text and both buttons, and show and
 * dismiss forward to the Dialog. Neither button closes the dialog by itself, so each listener
 * decides whether to call dismiss.
 */
package com.velrarex.wallet.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velrarex.wallet.R;

/**
 * A notice with a title, a text, a confirm and a cancel button. It holds its Dialog rather than
 * extending it, because its setters return the notice for chaining.
 */
public class CommonNoticeDialog {
    private final Dialog dialog;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvOk;
    private final TextView tvCancel;

    public CommonNoticeDialog(Context context) {
        dialog = new Dialog(context);
        // Has to precede setContentView, or requesting the window feature fails.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common_notice);
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvContent = dialog.findViewById(R.id.tv_content);
        tvOk = dialog.findViewById(R.id.tv_ok);
        tvCancel = dialog.findViewById(R.id.tv_cancel);
    }

    public CommonNoticeDialog setTitle(int resId) {
        tvTitle.setText(resId);
        return this;
    }

    public CommonNoticeDialog setContent(int resId) {
        tvContent.setText(resId);
        return this;
    }

    /**
     * Labels the confirm button from a resource id; the listener replaces any earlier one.
     */
    public CommonNoticeDialog setBtListener(int resId, View.OnClickListener listener) {
        tvOk.setText(resId);
        tvOk.setOnClickListener(listener);
        return this;
    }

    /**
     * Same for the cancel button; without a listener a tap on it does nothing.
     */
    public CommonNoticeDialog setCancleBt(int resId, View.OnClickListener listener) {
        tvCancel.setText(resId);
        tvCancel.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Closes the wrapped Dialog; callers hold only this notice object, so this is their way to
     * close it.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
