/*
 * A drawable that paints a white rounded rectangle using the paint's shadow layer, shrunk inside
 * its bounds so the blur has room; setShadowDrawable installs it as a view's background.
 */
package com.velrarex.wallet.customview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A rounded white card with a coloured shadow around it, as a view's background.
 */
public class ShadowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;

    private ShadowDrawable(int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.shapeRadius = shapeRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
    }

    /** Sets the view's background; the view is drawn in software so the shadow shows. */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        // On older Android versions, paint shadow layers on shapes are drawn only in software
        // rendering.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    @Override
    public void draw(Canvas canvas) {
        RectF card = new RectF(getBounds());
        // Insets the card by half the shadow radius on each side, then shifts it back by half the
        // offset. For example, bounds of 100x60, radius 8 and offset (0, 4) give a card from (4,
        // 2) to (96, 54).
        card.inset(shadowRadius / 2f, shadowRadius / 2f);
        card.offset(-offsetX / 2f, -offsetY / 2f);
        canvas.drawRoundRect(card, shapeRadius, shapeRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners and the shadow leave pixels partly covered.
        return PixelFormat.TRANSLUCENT;
    }
}
