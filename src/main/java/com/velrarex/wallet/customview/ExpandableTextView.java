package com.velrarex.wallet.customview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view; its ExpandableClickSpan makes a part of a text clickable without restyling it. */
public class ExpandableTextView extends AppCompatTextView {

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs the listener on a click; the colours and weight stay those of the other spans. */
    public static class ExpandableClickSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public ExpandableClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // The listener must not be null. Clicks only arrive when the text view has a movement
            // method such as LinkMovementMethod.
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super.updateDrawState is not called, so the link colour is never applied. Only the
            // underline is turned off.
            ds.setUnderlineText(false);
        }
    }
}
