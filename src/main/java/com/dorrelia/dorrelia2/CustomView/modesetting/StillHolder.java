/*
 * The base constructor runs initItems and then refresh, which passes the stored self-timer
 * position through updateIcon to the single item.
 */
package com.dorrelia.dorrelia2.CustomView.modesetting;

import android.content.Context;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;

/**
 * Still mode: item 0 is the self-timer, its value the position in the capture delay list
 * (CameraSetttings.MODE_DELAY_TIME).
 */
public class StillHolder extends BaseHolder {

    public StillHolder(Context context, OnChildClickListener onChildClickListener) {
        super(context, onChildClickListener);
    }

    @Override
    protected void initItems() {
        // This MODE_DELAY_TIME is the type reported on a tap, not the stored position that refresh
        // reads from CameraSetttings.
        addItem(MODE_DELAY_TIME, R.string.setting_daojishi);
    }

    @Override
    protected void refresh() {
        updateIcon(0, CameraSetttings.MODE_DELAY_TIME);
    }

    @Override
    public void updateIcon(int index, int value) {
        // A position beyond the delay list, or a null list, gives "", so only the caption shows.
        setItemText(index, entry(UIDisplayResource.getinstance().getDelayTimeUIString(), value));
    }
}
