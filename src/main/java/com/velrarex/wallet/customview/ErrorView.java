package com.velrarex.wallet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.velrarex.wallet.R;

/** A one-line notice (an error, or a warning by its level) shown above a screen's content. */
public class ErrorView extends AppCompatTextView {

    public enum Level {
        WARNING
    }

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The error colour is set only here, so it is the starting colour.
        setTextColor(ContextCompat.getColor(context, R.color.text_error));
    }

    /** Shows the text, or hides the view when show is false. */
    public void setText(String text, boolean show) {
        setText(text);
        setVisibility(show ? VISIBLE : GONE);
    }

    public void updateWarning(Level level) {
        // Only WARNING changes the colour, and nothing sets it back, so a reused view keeps the
        // warning colour.
        if (level == Level.WARNING) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.text_warning));
        }
    }
}
