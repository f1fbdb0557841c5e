package com.dorrelia.dorrelia2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Video view for playback of a camera file (pause, position, duration).
 */
public class PlaybackIjkVideoView extends IjkVideoView {

    public PlaybackIjkVideoView(Context context) {
        super(context);
    }

    public PlaybackIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaybackIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
