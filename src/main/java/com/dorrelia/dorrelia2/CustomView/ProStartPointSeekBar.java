/*
 * Fixes the exposure scale to the thirds list whatever NEWEXPOSURE says, and routes the base
 * callbacks to its own listener type.
 */
package com.dorrelia.dorrelia2.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The exposure seek bar of the HTTP and socket cameras: always the 13 steps from -2.0 to 2.0.
 */
public class ProStartPointSeekBar extends StartPointSeekBar {
    private OnSeekBarChangeListener onSeekBarChangeListener;

    public ProStartPointSeekBar(Context context) {
        super(context);
    }

    public ProStartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProStartPointSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the base constructor. 13 values give startIndex 6, which is "0.0", so the fill
     * grows from the middle.
     */
    @Override
    protected void initValues() {
        values = thirdSteps();
        startIndex = values.length / 2;
    }

    /**
     * Overloads the base setter. With both callbacks overridden, only a listener set here is
     * called.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * Called with the new value after each change while dragging, and after lower() or higher().
     */
    @Override
    protected void onValueChange(String value) {
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onOnSeekBarValueChange(this, value);
        }
    }

    @Override
    protected void onStopTracking(String value) {
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onSeekBarStopTrackingTouch(this, value);
        }
    }

    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(ProStartPointSeekBar seekBar, String value);

        void onSeekBarStopTrackingTouch(ProStartPointSeekBar seekBar, String value);
    }
}
