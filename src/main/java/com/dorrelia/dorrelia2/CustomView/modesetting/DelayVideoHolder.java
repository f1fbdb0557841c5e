package com.dorrelia.dorrelia2.CustomView.modesetting;

import android.content.Context;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;

/**
 * Time-lapse video mode: item 0 is the interval (position in the video interval list), item 1 the
 * duration (position in the duration list), item 2 the video size ("1920x1080 60").
 */
public class DelayVideoHolder extends BaseHolder {

    public DelayVideoHolder(Context context, OnChildClickListener onChildClickListener) {
        super(context, onChildClickListener);
    }

    @Override
    protected void initItems() {
        addItem(MODE_DELAY_INTERVAL, R.string.interval);
        addItem(MODE_DELAY_DURATION, R.string.capture_duration);
        addItem(MODE_VIDEO_SIZE, R.string.video_size_title);
    }

    @Override
    protected void refresh() {
        updateIcon(0, CameraSetttings.MODE_DELAY_VIDEO_INTERVAL);
        updateIcon(1, CameraSetttings.MODE_DELAY_VIDEO_DURATION);
        setItemText(2, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
    }

    @Override
    public void updateIcon(int index, int value) {
        if (index == 0) {
            setItemText(index, intervalLabel(value, false));
        } else if (index == 1) {
            setItemText(index, entry(UIDisplayResource.getinstance().getTimeLapseDuration(), value));
        }
    }
}
