package com.lannotix.sbcapp.Listener;

/**
 * Told the presentation time, in seconds, of each playback frame that is drawn.
 */
public interface VideoFramePtsChangedListener {
    void onFramePtsChanged(double pts);
}
