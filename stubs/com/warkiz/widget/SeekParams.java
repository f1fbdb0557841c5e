// Stand-in for IndicatorSeekBar's SeekParams (the library is not served on Maven Central): the
// progress handed to OnSeekChangeListener.onSeeking.
package com.warkiz.widget;

public class SeekParams {
    public int progress;
    public float progressFloat;
}
