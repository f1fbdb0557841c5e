package com.dorrelia.dorrelia2.CustomView.modesetting;

import android.content.Context;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;

/**
 * Burst mode: item 0 is the burst count. Its value is the position in the burst list without its
 * first entry, as the burst picker counts (CameraSetttings.BURST_NUMBERS).
 */
public class BurstHolder extends BaseHolder {

    public BurstHolder(Context context, OnChildClickListener onChildClickListener) {
        super(context, onChildClickListener);
    }

    @Override
    protected void initItems() {
        addItem(MODE_BURST, R.string.burst_number);
    }

    @Override
    protected void refresh() {
        updateIcon(0, CameraSetttings.BURST_NUMBERS);
    }

    @Override
    public void updateIcon(int index, int value) {
        setItemText(index, entry(UIDisplayResource.getinstance().getBurstNumUIString(), value + 1));
    }
}
