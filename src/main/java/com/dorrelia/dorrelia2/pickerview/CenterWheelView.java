package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;

import java.util.List;

/**
 * The frame-rate wheel of the video size pickers. It knows the resolution its rates belong to, so
 * that with a slow card the rates that card can't record (1920x1080 at 60FPS, 1280x720 at
 * 120FPS) are drawn grey.
 */
public class CenterWheelView extends LeftWheelView {
    private String province = "";

    public CenterWheelView(Context context, boolean isSlowSdCard) {
        super(context, isSlowSdCard);
    }

    public void setItems(List<String> list, int index, String province) {
        this.province = province == null ? "" : province;
        setItems(list, index);
    }

    @Override
    protected boolean isDisabledItem(String text) {
        return isSlowSdCard && ((province.equals("1920x1080") && text.equals("60FPS"))
                || (province.equals("1280x720") && text.equals("120FPS")));
    }
}
