/*
 * Builds a title-less dialog from the dialog_common2 layout and keeps its title, input and button
 * views, which the chained setters fill in before the dialog is shown. The input only becomes
 * visible through addEditext; getEditextText reads it and clearEditText empties it.
 */
package com.velrarex.wallet.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.velrarex.wallet.R;

/** A dialog with a title, an optional password field and one button. */
public class Common2Dialog extends Dialog {
    private final TextView tvTitle;
    private final EditText etInput;
    private final TextView tvOk;

    public Common2Dialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common2);
        tvTitle = findViewById(R.id.tv_title);
        etInput = findViewById(R.id.et_input);
        tvOk = findViewById(R.id.tv_ok);
    }

    public Common2Dialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public Common2Dialog setBtListener(String text, View.OnClickListener listener) {
        tvOk.setText(text);
        // Replaces any earlier listener; a click does not dismiss the dialog unless the listener
        // does so.
        tvOk.setOnClickListener(listener);
        return this;
    }

    /** Shows the password field. */
    public void addEditext() {
        etInput.setVisibility(View.VISIBLE);
    }

    public String getEditextText() {
        return etInput.getText().toString();
    }

    public void clearEditText() {
        etInput.setText("");
    }
}
