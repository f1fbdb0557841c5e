// Stand-in for warkiz IndicatorSeekBar (the library is not served on Maven Central): a plain seek bar
// between min and max whose progress is rounded to the decimal scale. Dragging moves the thumb and
// reports to the OnSeekChangeListener; so does setProgress when it changes the value.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Only a grey track, its filled part and a round thumb are drawn in this stub, with no indicator
 * bubble, tick marks or text. The library, by contrast, can show an indicator with the current
 * progress above the thumb.
 */
public class IndicatorSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0;
    private float max = 100;
    private float progress = 0;
    private int decimalScale = 1;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    /**
     * The attribute set is passed only to View, so the library's own XML attributes, such as
     * isb_min, isb_max and isb_progress, are ignored here. The library reads them when inflated
     * from layout.
     */
    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(float max) {
        this.max = max;
        moveTo(progress);
    }

    public void setMin(float min) {
        this.min = min;
        moveTo(progress);
    }

    public void setProgress(float progress) {
        moveTo(progress);
    }

    public void setDecimalScale(int scale) {
        decimalScale = scale;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public float getProgressFloat() {
        return BigDecimal.valueOf(progress).setScale(decimalScale, RoundingMode.HALF_UP).floatValue();
    }

    private void moveTo(float value) {
        float clamped = Math.max(min, Math.min(max, value));
        boolean changed = clamped != progress;
        progress = clamped;
        postInvalidate();
        if (changed && listener != null) {
            SeekParams params = new SeekParams();
            params.progressFloat = getProgressFloat();
            params.progress = Math.round(progress);
            listener.onSeeking(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float left = getPaddingLeft() + getHeight() / 2f, right = getWidth() - getPaddingRight() - getHeight() / 2f;
        float fraction = right > left ? (event.getX() - left) / (right - left) : 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                moveTo(min + fraction * (max - min));
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(min + fraction * (max - min));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(min + fraction * (max - min));
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = (getHeight() - getPaddingTop() - getPaddingBottom()) / 4f;
        float left = getPaddingLeft() + getHeight() / 2f, right = getWidth() - getPaddingRight() - getHeight() / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = left + (max > min ? (progress - min) / (max - min) : 0) * (right - left);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(isEnabled() ? Color.rgb(255, 140, 0) : Color.GRAY);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, radius, paint);
    }
}
