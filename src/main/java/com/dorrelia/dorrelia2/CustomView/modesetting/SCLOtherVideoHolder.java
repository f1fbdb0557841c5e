package com.dorrelia.dorrelia2.CustomView.modesetting;

import android.content.Context;
import android.view.View;

import com.dorrelia.dorrelia2.IPCamViewer.MenuUtil;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;

/**
 * Video mode of the Scope Cam SE: item 0 is the video resolution (the camera's VideoRes value,
 * reported as MODE_VIDEO_SIZE), item 1 the crosshair (MODE_SIGHTTYPE), shown in the row only
 * with showSight; the screens also reach the crosshair through their own button.
 */
public class SCLOtherVideoHolder extends BaseHolder {

    public SCLOtherVideoHolder(Context context, OnChildClickListener onChildClickListener, boolean showSight) {
        super(context, onChildClickListener);
        getItem(1).setVisibility(showSight ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initItems() {
        addItem(MODE_VIDEO_SIZE, R.string.setting_vdo_size);
        addItem(MODE_SIGHTTYPE, R.string.mode_setting_sight);
    }

    @Override
    protected void refresh() {
        Object resolution = MenuUtil.getMenuValues().get(2019);
        setItemText(0, resolution == null ? "" : resolution.toString());
        // the crosshair picker keeps 0 off, 1 red, 2 green
        int sight = SharedPreferencesUtils.getIntDataBySharedPreferences(context, "DorreLiaProConfig", "signSwitch", 0);
        setItemText(1, context.getString(sight == 1 ? R.string.brightnessRed : sight == 2 ? R.string.brightnessGreen
                : R.string.reversal_off));
    }
}
