/*
 * Draws a circular progress indicator: a grey full ring, then an orange arc over it whose sweep is
 * progress as a share of mMax. The setters store values and request a redraw, and onDraw sizes
 * everything from the smaller side of the view.
 */
package com.dorrelia.dorrelia2.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to max (100).
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mCricleColor = Color.parseColor("#DDDDDD");
    private int mCricleProgressColor = Color.parseColor("#FF6A00");
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..mMax, so 150 becomes 100 and -5 becomes 0. postInvalidate lets this be
        // called off the UI thread.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public void setCricleProgressColor(int color) {
        mCricleProgressColor = color;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // On a 120 by 120 view the stroke is 10 and the oval runs from 5 to 115. The oval is inset
        // by half a stroke so the ring is not clipped at the edges.
        float stroke = Math.max(2f, size / 12f);
        mPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        mPaint.setColor(mCricleColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(mCricleProgressColor);
        // Starting at -90 degrees puts zero at the top; progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
