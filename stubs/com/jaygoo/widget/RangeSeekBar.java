// Stand-in for jaygoo RangeSeekBar (v2 API; the library is not served on Maven Central): a plain bar
// over [min, max] with a left and a right thumb, the left never past the right. Dragging the nearer
// thumb reports to the OnRangeChangedListener; setValue reports the new values as not from the user.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minProgress = 0;
    private float maxProgress = 100;
    private float leftValue = 0;
    private float rightValue = 100;
    private boolean trackingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(float min, float max) {
        minProgress = min;
        // A max below min is raised to min here, giving an empty range, whereas jaygoo's setRange
        // throws IllegalArgumentException when max is not greater than min.
        maxProgress = Math.max(min, max);
        setValue(leftValue, rightValue);
    }

    public void setValue(float left, float right) {
        setValues(left, right, false);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    private void setValues(float left, float right, boolean fromUser) {
        rightValue = Math.max(minProgress, Math.min(maxProgress, right));
        leftValue = Math.max(minProgress, Math.min(rightValue, left));
        postInvalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, fromUser);
        }
    }

    private float thumbX(float value) {
        float left = getPaddingLeft() + getHeight() / 2f, right = getWidth() - getPaddingRight() - getHeight() / 2f;
        return left + (maxProgress > minProgress ? (value - minProgress) / (maxProgress - minProgress) : 0) * (right - left);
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
        float left = thumbX(minProgress), right = thumbX(maxProgress);
        float value = minProgress + (right > left ? (event.getX() - left) / (right - left) : 0) * (maxProgress - minProgress);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                trackingLeft = Math.abs(event.getX() - thumbX(leftValue)) <= Math.abs(event.getX() - thumbX(rightValue));
                if (listener != null) {
                    listener.onStartTrackingTouch(this, trackingLeft);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (trackingLeft) {
                    setValues(Math.min(value, rightValue), rightValue, true);
                } else {
                    setValues(leftValue, Math.max(value, leftValue), true);
                }
                if (event.getAction() != MotionEvent.ACTION_MOVE && listener != null) {
                    listener.onStopTrackingTouch(this, trackingLeft);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = (getHeight() - getPaddingTop() - getPaddingBottom()) / 4f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float xl = thumbX(leftValue), xr = thumbX(rightValue);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbX(minProgress), y, thumbX(maxProgress), y, paint);
        paint.setColor(isEnabled() ? Color.rgb(255, 140, 0) : Color.GRAY);
        canvas.drawLine(xl, y, xr, y, paint);
        canvas.drawCircle(xl, y, radius, paint);
        paint.setColor(isEnabled() ? Color.rgb(30, 136, 229) : Color.GRAY);
        canvas.drawCircle(xr, y, radius, paint);
    }
}
