/*
 * Holds an array of value labels and an index into it. initValues, called from every constructor,
 * picks the labels and the start index, and subclasses override it to change the scale. Touch,
 * setProgress, lower and higher all change the index through setProgressIndex, which clamps it and
 * redraws. Only touch and stepping report to the listener, through the overridable onValueChange
 * and onStopTracking; setProgress moves the thumb silently.
 */
package com.dorrelia.dorrelia2.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorrelia.dorrelia2.common.FunctionalManager;

import java.util.Locale;

/**
 * Seek bar over a fixed list of values whose bar is filled from a start point (0.0 for the
 * exposure) to the thumb. The exposure values run from -2.0 to 2.0: in steps of 0.1 on cameras
 * with NEWEXPOSURE, else in 13 steps of about a third. The listener gets the value as text
 * ("-0.3", "0.0", "1.7") while the thumb moves and when it is let go; lower() and higher() move
 * one step and report both.
 */
public class StartPointSeekBar extends View {
    private static final String[] THIRD_STEPS = {"-2.0", "-1.7", "-1.3", "-1.0", "-0.7", "-0.3", "0.0",
            "0.3", "0.7", "1.0", "1.3", "1.7", "2.0"};
    protected String[] values;
    /**
     * The index the orange fill starts from, set by initValues. It is also where the thumb first
     * sits.
     */
    protected int startIndex;
    private int progress;
    private OnSeekBarChangeListener onSeekBarChangeListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;

    public StartPointSeekBar(Context context) {
        super(context);
        init();
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StartPointSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        initValues();
        // Must follow initValues, because that call is what sets startIndex.
        progress = startIndex;
    }

    /**
     * Fills values and the index of the start point.
     */
    protected void initValues() {
        // With NEWEXPOSURE, index i gives (i - 20) / 10, so 0 is "-2.0", 20 is "0.0" and 40 is
        // "2.0". Locale.US keeps a dot as the separator, so the labels parse back with
        // Float.parseFloat.
        if (FunctionalManager.getCameraFeatureByKey("NEWEXPOSURE")) {
            values = new String[41];
            for (int i = 0; i < values.length; i++) {
                values[i] = String.format(Locale.US, "%.1f", (i - 20) / 10f);
            }
        } else {
            values = THIRD_STEPS;
        }
        // 41 / 2 is 20 and 13 / 2 is 6; each is the "0.0" label.
        startIndex = values.length / 2;
    }

    protected static String[] thirdSteps() {
        return THIRD_STEPS;
    }

    /**
     * Puts the thumb on the value nearest to value, without reporting it.
     */
    public void setProgress(float value) {
        // With the thirds list, 0.9 lands on "1.0" at index 9. Every label must parse as a float.
        int nearest = startIndex;
        for (int i = 0; i < values.length; i++) {
            if (Math.abs(Float.parseFloat(values[i]) - value) < Math.abs(Float.parseFloat(values[nearest]) - value)) {
                nearest = i;
            }
        }
        setProgressIndex(nearest);
    }

    protected void setProgressIndex(int index) {
        // The index is clamped, so any int is accepted.
        progress = Math.max(0, Math.min(values.length - 1, index));
        invalidate();
    }

    protected int getProgressIndex() {
        return progress;
    }

    public String getValue() {
        return values[progress];
    }

    public void lower() {
        step(-1);
    }

    public void higher() {
        step(1);
    }

    private void step(int step) {
        int index = progress + step;
        // At either end the step is ignored and nothing is reported.
        if (index < 0 || index >= values.length) {
            return;
        }
        setProgressIndex(index);
        onValueChange(values[progress]);
        onStopTracking(values[progress]);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    protected void onValueChange(String value) {
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onOnSeekBarValueChange(this, value);
        }
    }

    protected void onStopTracking(String value) {
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onSeekBarStopTrackingTouch(this, value);
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + 16 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 16 * density;
    }

    private float positionOf(int index) {
        // With 13 values, index 6 sits at the midpoint and each step is a twelfth of the track.
        return trackLeft() + (trackRight() - trackLeft()) * index / (values.length - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float ratio = (event.getX() - trackLeft()) / (trackRight() - trackLeft());
                // A touch a quarter of the way along a 13-value track gives round(3.0) = 3, which
                // is "-1.0". Touches past either end clamp to the first or last value.
                int index = Math.round(ratio * (values.length - 1));
                index = Math.max(0, Math.min(values.length - 1, index));
                // Moves that stay within the same step report nothing.
                if (index != progress) {
                    setProgressIndex(index);
                    onValueChange(values[progress]);
                }
                // Returning true keeps this view receiving the rest of the gesture.
                return true;
            case MotionEvent.ACTION_UP:
                // Reported on release even when the value did not change.
                onStopTracking(values[progress]);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // 56 dp plus padding, reduced to fit when the parent gives a smaller limit.
        int height = resolveSize((int) (56 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() * 0.65f;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4 * density);
        paint.setColor(0xFF888888);
        canvas.drawLine(trackLeft(), centerY, trackRight(), centerY, paint);
        paint.setColor(0xFFFF6A00);
        // The line is drawn from the start point to the thumb in either order, so values below the
        // start fill leftward.
        canvas.drawLine(positionOf(startIndex), centerY, positionOf(progress), centerY, paint);
        canvas.drawCircle(positionOf(startIndex), centerY, 3 * density, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(positionOf(progress), centerY, 10 * density, paint);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(values[progress], positionOf(progress), centerY - 16 * density, paint);
    }

    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(StartPointSeekBar seekBar, String value);

        void onSeekBarStopTrackingTouch(StartPointSeekBar seekBar, String value);
    }
}
