/*
 * Turns the base value seek bar into an integer scale. initValues fills the labels "1" to "10"
 * with the start point on the first one. setProgress and getCurrentProgress convert between step
 * and index by MIN, and both base callbacks go to this class's own listener.
 */
package com.dorrelia.dorrelia2.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Seek bar of the image parameters (saturation, contrast, brightness, sharpness): whole steps from
 * 1 to 10, filled from 1. The listener gets the step as text ("5").
 */
public class AllSeekBar extends StartPointSeekBar {
    private static final int MIN = 1;
    private static final int MAX = 10;
    private OnAllSeekBarChangeListener onAllSeekBarChangeListener;

    public AllSeekBar(Context context) {
        super(context);
    }

    public AllSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the base constructor, before this class's instance fields are set, so it uses only
     * the static constants.
     */
    @Override
    protected void initValues() {
        values = new String[MAX - MIN + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(MIN + i);
        }
        startIndex = 0;
    }

    /**
     * setProgress(5) picks index 4. setProgressIndex clamps out-of-range steps, so 0 shows "1" and
     * 12 shows "10". No report is sent.
     */
    public void setProgress(int progress) {
        setProgressIndex(progress - MIN);
    }

    public int getCurrentProgress() {
        return getProgressIndex() + MIN;
    }

    /**
     * This is an overload of the base setter, not an override. Because onValueChange and
     * onStopTracking are overridden, a listener set through the base method is never called.
     */
    public void setOnSeekBarChangeListener(OnAllSeekBarChangeListener onAllSeekBarChangeListener) {
        this.onAllSeekBarChangeListener = onAllSeekBarChangeListener;
    }

    @Override
    protected void onValueChange(String value) {
        if (onAllSeekBarChangeListener != null) {
            onAllSeekBarChangeListener.onOnSeekBarValueChange(this, value);
        }
    }

    @Override
    protected void onStopTracking(String value) {
        if (onAllSeekBarChangeListener != null) {
            onAllSeekBarChangeListener.onSeekBarStopTrackingTouch(this, value);
        }
    }

    public interface OnAllSeekBarChangeListener {
        void onOnSeekBarValueChange(AllSeekBar seekBar, String value);

        void onSeekBarStopTrackingTouch(AllSeekBar seekBar, String value);
    }
}
