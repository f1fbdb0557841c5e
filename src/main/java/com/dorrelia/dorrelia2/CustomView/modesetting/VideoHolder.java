package com.dorrelia.dorrelia2.CustomView.modesetting;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;

/**
 * Video mode: item 0 is the video size ("1920x1080 60"), item 1 the slow-motion switch (the
 * animated image R.id.mode_setting_motion, 0 off, 1 on), then the crosshair on cameras with a
 * sight, and the picture move (EPT) on cameras with EPT once correction mode is turned on.
 * updateIcon(index, null) reads the size, crosshair and picture move again.
 */
public class VideoHolder extends BaseHolder {

    public VideoHolder(Context context, OnChildClickListener onChildClickListener) {
        super(context, onChildClickListener);
    }

    @Override
    protected void initItems() {
        addItem(MODE_VIDEO_SIZE, R.string.video_size_title);
        ImageView motion = new ImageView(context);
        motion.setId(R.id.mode_setting_motion);
        addChild(motion, MODE_MOTION, "");
        int slowMotion = context.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("slow_motion_select", 0);
        updateIcon(1, slowMotion);
        addItem(MODE_SIGHTTYPE, R.string.mode_setting_sight);
        addItem(MODE_EPT, R.string.mode_setting_ept);
    }

    @Override
    protected void refresh() {
        setItemText(0, UIDisplayResource.getParameter().getCURRENTVIDEOSIZE());
        getItem(2).setVisibility(FunctionalManager.getCameraFeatureByKey("SIGHTSWITCH") ? View.VISIBLE : View.GONE);
        int sightType = UIDisplayResource.getParameter().getSIGHTTYPE();
        setItemText(2, context.getString(UIDisplayResource.getParameter().getSIGHTSWITCH() == 0 ? R.string.reversal_off
                : sightType == 1 ? R.string.brightnessRed : sightType == 2 ? R.string.brightnessGreen : R.string.brightnessWhite));
        boolean correctionMode = context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("CorrectionMode", false);
        getItem(3).setVisibility(FunctionalManager.getCameraFeatureByKey("EPT") && correctionMode ? View.VISIBLE : View.GONE);
        setItemText(3, context.getString(UIDisplayResource.getParameter().getEPTSWITCH() == 1 ? R.string.reversal_on : R.string.reversal_off));
    }

    @Override
    public void updateIcon(int index, int value) {
        if (index == 1) {
            ImageView motion = (ImageView) getItem(1);
            motion.setImageResource(value == 0 ? R.drawable.motion_animate_off : R.drawable.motion_animate_on);
            ((AnimationDrawable) motion.getDrawable()).start();
        } else {
            super.updateIcon(index, value);
        }
    }
}
