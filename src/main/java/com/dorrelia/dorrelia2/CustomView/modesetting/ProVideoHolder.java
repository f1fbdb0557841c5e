package com.dorrelia.dorrelia2.CustomView.modesetting;

import android.content.Context;

import com.dorrelia.dorrelia2.Activity.MainPro;
import com.dorrelia.dorrelia2.R;

/**
 * Video mode of the DORRELIA4: one item, the camera's video_resolution (e.g. "1080P 60FPS"). A
 * tap on it reports MODE_VIDEO_SIZE (5), for which MainPro asks the camera for the options.
 */
public class ProVideoHolder extends BaseHolder {

    public ProVideoHolder(Context context, OnChildClickListener onChildClickListener) {
        super(context, onChildClickListener);
    }

    @Override
    protected void initItems() {
        addItem(MODE_VIDEO_SIZE, R.string.setting_vdo_size);
    }

    @Override
    protected void refresh() {
        setItemText(0, MainPro.mAllCameraParameterMap.get("video_resolution"));
    }
}
