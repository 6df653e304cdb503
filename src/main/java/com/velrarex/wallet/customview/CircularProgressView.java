/*
 * Draws a grey full-ring track and, over it, a round-capped arc of progress times 360 degrees,
 * coloured by a sweep gradient of the set colours; both setters redraw at once.
 */
package com.velrarex.wallet.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top with the progress (0..1), in a gradient of colours. */
public class CircularProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {Color.BLUE, Color.BLUE};
    private float progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 10dp converted to pixels, for example 30px at density 3.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFE5E7EB);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressColors(int[] argbColors) {
        colors = argbColors;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = progressPaint.getStrokeWidth() / 2;
        // Insetting the oval by half the stroke keeps the thick ring inside the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The shader is rebuilt on each draw so that size and colour changes take effect;
        // SweepGradient needs at least two colours.
        progressPaint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, colors, null));
        canvas.save();
        // Rotating by -90 moves the arc's start from 3 o'clock to 12 o'clock, and the gradient
        // turns with it.
        canvas.rotate(-90, getWidth() / 2f, getHeight() / 2f);
        // Progress above 1 draws a full circle; for example, 0.25 gives a 90-degree arc ending at
        // 3 o'clock.
        canvas.drawArc(oval, 0, 360 * Math.min(progress, 1f), false, progressPaint);
        canvas.restore();
    }
}
