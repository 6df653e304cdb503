/*
 * Shows a dialog built from the dialog_loading layout, with a message line that is hidden when the
 * message is null or empty.
 */
package com.velrarex.tron_base.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrarex.tron_base.R;

/** A modal spinner with a message. */
public class LoadingDialog extends Dialog {
    private final TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        // Back presses and outside taps cannot cancel it, so only a dismiss call closes it.
        setCancelable(false);
        tvMessage = findViewById(R.id.tv_loading_msg);
    }

    public void show(String message) {
        tvMessage.setText(message);
        // GONE also removes the line's space, so an empty message leaves only the spinner.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        show();
    }
}
