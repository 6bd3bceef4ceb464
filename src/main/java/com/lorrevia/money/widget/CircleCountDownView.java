/*
 * Custom view that paints a grey ring, a green arc and the progress number, all computed in onDraw
 * from the current size and progress. setProgress stores the value and invalidates the view, and
 * that call is the only way the drawing changes.
 */
package com.lorrevia.money.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws its progress, 0 to 100, as an arc over a grey ring, with the value in the middle.
 */
public class CircleCountDownView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Not clamped: values above 100 sweep past a full turn, and negative values sweep backwards.
     */
    private int progress;

    public CircleCountDownView(Context context) {
        this(context, null);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.rgb(39, 174, 96));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the shorter side, measured from the top-left corner; a 200x300 view gives size 200,
        // stroke 20 and an oval from 20 to 180.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawOval(oval, ringPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives
        // 360*25/100 = 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
        textPaint.setTextSize(size / 4);
        // The baseline is moved down by a third of the text size so the digits sit near the centre
        // of the ring.
        canvas.drawText(String.valueOf(progress), size / 2, size / 2 + textPaint.getTextSize() / 3, textPaint);
    }
}
