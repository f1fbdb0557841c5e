package com.dorrelia.dorrelia2.CustomView.modesetting;

import android.content.Context;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp;

/**
 * Video mode of the Scope Cam Lite cameras: one item, the video resolution (the menu Id of 2002,
 * e.g. "1080P30"). A tap on it reports MODE_VIDEO_SIZE (5).
 */
public class SCLVideoHolder extends BaseHolder {

    public SCLVideoHolder(Context context, OnChildClickListener onChildClickListener) {
        super(context, onChildClickListener);
    }

    @Override
    protected void initItems() {
        addItem(MODE_VIDEO_SIZE, R.string.setting_vdo_size);
    }

    @Override
    protected void refresh() {
        setItemText(0, CommandsHelp.getOptionMenuItemByCMD(context, 2002));
    }
}
