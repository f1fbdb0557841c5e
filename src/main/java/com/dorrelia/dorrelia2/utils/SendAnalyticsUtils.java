/*
 * Maps app state codes and zero-based option positions to fixed Chinese text labels. Each getter
 * is a separate switch with no shared state. The position getters return an empty string for any
 * position they do not list, while getCurMode falls back to the same label as video preview.
 */
package com.dorrelia.dorrelia2.utils;

public class SendAnalyticsUtils {

    /**
     * State codes accepted by getCurMode. They are not consecutive, so any other int, such as 2,
     * gets the default label.
     */
    public static final int APP_STATE_STILL_PREVIEW = 1;
    public static final int APP_STATE_VIDEO_PREVIEW = 3;
    public static final int APP_STATE_TIMELAPSE_PREVIEW_VIDEO = 7;
    public static final int APP_STATE_TIMELAPSE_PREVIEW_STILL = 8;
    public static final int APP_STATE_BURST_PREVIEW = 9;

    public static String getCurMode(int state) {
        // The default is the same label as APP_STATE_VIDEO_PREVIEW, so unknown states report as
        // that mode.
        String mode = "录像模式";
        switch (state) {
            case APP_STATE_STILL_PREVIEW:
                mode = "拍照模式";
                break;
            case APP_STATE_VIDEO_PREVIEW:
                mode = "录像模式";
                break;
            case APP_STATE_TIMELAPSE_PREVIEW_VIDEO:
                mode = "延时录像模式";
                break;
            case APP_STATE_TIMELAPSE_PREVIEW_STILL:
                mode = "延时拍照模式";
                break;
            case APP_STATE_BURST_PREVIEW:
                mode = "连拍模式";
                break;
        }
        return mode;
    }

    /**
     * Positions 0 to 4 each return a label; -1 or 5 return an empty string.
     */
    public static String getWhiteBalanceOption(int position) {
        switch (position) {
            case 0:
                return "自动";
            case 1:
                return "阳光";
            case 2:
                return "多云";
            case 3:
                return "荧光灯";
            case 4:
                return "钨丝灯";
        }
        return "";
    }

    public static String getMeteringOption(int position) {
        switch (position) {
            case 0:
                return "平均测光";
            case 1:
                return "中央权重测光";
            case 2:
                return "点测光";
        }
        return "";
    }

    public static String getFOVVideoOption(int position) {
        switch (position) {
            case 0:
                return "宽";
            case 1:
                return "中";
            case 2:
                return "窄";
        }
        return "";
    }

    /**
     * Position 0 returns the same off label that getWiFiAutoClose and getReversalOption use for
     * their position 0.
     */
    public static String getDelaytTimeOption(int position) {
        switch (position) {
            case 0:
                return "关";
            case 1:
                return "2秒";
            case 2:
                return "10秒";
        }
        return "";
    }

    /**
     * Seven positions, 0 to 6, each return a duration label; any other position gives an empty
     * string.
     */
    public static String getDelayDurationOption(int position) {
        switch (position) {
            case 0:
                return "无限制";
            case 1:
                return "5分钟";
            case 2:
                return "10分钟";
            case 3:
                return "15分钟";
            case 4:
                return "20分钟";
            case 5:
                return "30分钟";
            case 6:
                return "60分钟";
        }
        return "";
    }

    public static String getDelayIntervalOption(int position) {
        switch (position) {
            case 0:
                return "3秒";
            case 1:
                return "5秒";
            case 2:
                return "10秒";
            case 3:
                return "30秒";
            case 4:
                return "60秒";
        }
        return "";
    }

    public static String getWiFiAutoClose(int position) {
        switch (position) {
            case 0:
                return "关";
            case 1:
                return "1分钟";
            case 2:
                return "3分钟";
            case 3:
                return "5分钟";
        }
        return "";
    }

    /**
     * Only positions 0 to 2 are listed; 3 or higher returns an empty string.
     */
    public static String getBurstOption(int position) {
        switch (position) {
            case 0:
                return "3连拍";
            case 1:
                return "5连拍";
            case 2:
                return "10连拍";
        }
        return "";
    }

    /**
     * Three positions: 0 and 1 are off and on, and position 2 adds an automatic label.
     */
    public static String getReversalOption(int position) {
        switch (position) {
            case 0:
                return "关";
            case 1:
                return "开";
            case 2:
                return "自动";
        }
        return "";
    }
}
