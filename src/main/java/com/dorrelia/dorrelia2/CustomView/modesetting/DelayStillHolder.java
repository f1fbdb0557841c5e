/*
 * The base constructor runs initItems and then refresh, so the stored interval and duration
 * positions reach the two items through updateIcon.
 */
package com.dorrelia.dorrelia2.CustomView.modesetting;

import android.content.Context;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;

/**
 * Time-lapse still mode: item 0 is the interval (position in the still interval list), item 1 the
 * duration (position in the duration list).
 */
public class DelayStillHolder extends BaseHolder {

    public DelayStillHolder(Context context, OnChildClickListener onChildClickListener) {
        super(context, onChildClickListener);
    }

    @Override
    protected void initItems() {
        addItem(MODE_DELAY_INTERVAL, R.string.interval);
        addItem(MODE_DELAY_DURATION, R.string.capture_duration);
    }

    @Override
    protected void refresh() {
        // Indexes 0 and 1 follow the order in which initItems added the items.
        updateIcon(0, CameraSetttings.MODE_DELAY_STILL_INTERVAL);
        updateIcon(1, CameraSetttings.MODE_DELAY_STILL_DURATION);
    }

    @Override
    public void updateIcon(int index, int value) {
        if (index == 0) {
            // With still set, intervalLabel shifts the position by 1 or 2. For example, value 0
            // shows values[2] when values[1] contains "1 ".
            setItemText(index, intervalLabel(value, true));
        } else {
            // Any index other than 0 is treated as the duration. A position outside the list shows
            // only the caption, because entry returns "".
            setItemText(index, entry(UIDisplayResource.getinstance().getTimeLapseDuration(), value));
        }
    }
}
