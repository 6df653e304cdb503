/*
 * A vertical layout that adds a hidden 12sp error line after its inflated children; setTextError
 * sets that line's text, and showError and hideError toggle it.
 */
package com.velrarex.wallet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarex.wallet.R;

/** Wraps an input field (its child in the layout) and shows an error line under it. */
public class ErrorEdiTextLayout extends LinearLayout {
    private TextView tvError;

    public ErrorEdiTextLayout(Context context) {
        this(context, null);
    }

    public ErrorEdiTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        // The error view is added in onFinishInflate, after the XML children, so it sits below the
        // field; tvError stays null until then, so the three methods must not be called before
        // inflation finishes.
        super.onFinishInflate();
        tvError = new TextView(getContext());
        tvError.setId(R.id.eet_error);
        tvError.setTextColor(getResources().getColor(R.color.text_error));
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvError.setVisibility(View.GONE);
        addView(tvError);
    }

    public void showError() {
        tvError.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        tvError.setVisibility(View.GONE);
    }

    public void setTextError(String text) {
        tvError.setText(text);
    }
}
