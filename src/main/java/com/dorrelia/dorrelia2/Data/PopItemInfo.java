/*
 * Describes one picker popup as a title, its option strings, the chosen index and a type constant.
 * getSelectPosition maps a stored option string back to its index for building such an item.
 */
package com.dorrelia.dorrelia2.Data;

import com.dorrelia.dorrelia2.pickerview.LogUtils;

public class PopItemInfo {

    public static final int TYPE_WHITE_BALANCE = 0x01;
    public static final int TYPE_VIDEO_SIZE = 0x02;
    public static final int TYPE_IMAGE_SIZE = 0x03;

    /**
     * 延时拍摄
     */
    public static final int TYPE_DELAY_TIME = 0x04;

    /**
     * 慢动作
     */
    public static final int TYPE_SLOW_MOTION = 0x05;
    public static final int TYPE_BURST_NUM = 0x06;

    /**
     * 间隔拍摄
     */
    public static final int TYPE_INTERVAL = 0x07;
    public static final int TYPE_TIME_LAPSE_DURATION = 0x08;

    public String title;
    public String[] pickerInfos;
    public int select;

    public int type;

    public int flag;


    public PopItemInfo(String title, String[] pickerInfos, int select, int type) {
        this.title = title;
        this.select = select;
        // flag starts as a copy of the initial select index, since both come from the same
        // argument.
        this.flag = select;
        this.type = type;
        this.pickerInfos = pickerInfos;
    }


    /**
     * Matches case-insensitively and returns 0 when select is null, data is null or nothing
     * matches, so an unknown value falls back to the first option; e.g. "720P" against
     * {"1080p","720p"} gives 1.
     */
    public static int getSelectPosition(String select, String[] data) {
        if (select == null)
            return 0;
        int pos = 0;
        if (data != null) {
            for (String info : data) {
                LogUtils.debug("info=" + info);
                if (select.equalsIgnoreCase(info)) {
                    return pos;
                }
                pos++;
            }
        }
        return 0;
    }
}
