/*
 * An ImageSpan whose reported width includes the left and right margins, and whose drawing centres
 * the image on the text line. The centring ignores the vertical alignment passed to the
 * constructor.
 */
package com.velrarex.wallet.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image in a text, centred on the text line, with space on its left and right. */
public class CenterSpaceImageSpan extends ImageSpan {
    private final int marginLeft;
    private final int marginRight;

    public CenterSpaceImageSpan(Context context, int drawableRes, int verticalAlignment, int marginLeft,
                                int marginRight) {
        super(context, drawableRes, verticalAlignment);
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return marginLeft + super.getSize(paint, text, start, end, fm) + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // (ascent + descent) / 2 is the text's middle relative to the baseline y, since ascent is
        // negative; subtracting half the drawable's bottom bound puts the image's middle there.
        // For example, ascent -40, descent 10 and bottom 30 give y - 15 - 15 = y - 30.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x + marginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
