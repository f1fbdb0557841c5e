/*
 * Holds the camera connection settings as shared static values: a base HTTP address, a stream URL
 * and groups of integer command and status codes, plus getAddress, which rewrites a URL to point
 * at a host set in the debug profile. Only getAddress has behavior. It leaves the constants
 * unchanged, so any URL built from them reaches the profile host only if the caller passes it
 * through getAddress.
 */
package com.dorrelia.dorrelia2.ScopeCamLite;

import android.content.Context;

import com.dorrelia.dorrelia2.utils.GetDataUtils;

public class WiFiConfig {

    /**
     * A final String set from a literal is a compile-time constant, so Java copies its value into
     * each class that uses it at compile time; after changing it, recompile those classes too.
     */
    public static final String DeciceIP = "http://192.168.1.254";
    /**
     * Also a compile-time constant, built by joining DeciceIP and "/", so it always equals
     * DeciceIP with one trailing slash and goes stale in the same way if callers are not
     * recompiled.
     */
    public static final String BASEPATH = DeciceIP+"/";

    /**
     * Not final, so any code may reassign this shared value at runtime, and later readers see the
     * new URL.
     */
    public static String movie_url = "rtsp://192.168.1.254/xxx.mov";

    /**
     * The command codes below are grouped by their leading digit; each constant is a plain int
     * with no link to the others, so nothing stops two names from sharing a value.
     */
    public static final int WIFIAPP_CMD_RECORD = 2001; //开始拍摄
    public static final int WIFIAPP_CMD_MODECHANGE = 3001; //模式切换命令 1影音 2回放 3拍照
    public static final int WIFIAPP_CMD_QUERY = 3002;
    public static final int WIFIAPP_CMD_SET_SSID = 3003;
    public static final int WIFIAPP_CMD_SET_PASSPHRASE = 3004;
    public static final int WIFIAPP_CMD_SET_DATE = 3005;
    public static final int WIFIAPP_CMD_SET_TIME = 3006;
    public static final int WIFIAPP_CMD_POWEROFF = 3007;
    public static final int WIFIAPP_CMD_LANGUAGE = 3008;
    public static final int WIFIAPP_CMD_TVFORMAT = 3009;
    public static final int WIFIAPP_CMD_FORMAT = 3010;
    public static final int WIFIAPP_CMD_SYSRESET = 3011;
    public static final int WIFIAPP_CMD_VERSION = 3012;
    public static final int WIFIAPP_CMD_FWUPDATE = 3013;
    public static final int WIFIAPP_CMD_QUERY_CUR_STATUS = 3014;
    public static final int WIFIAPP_CMD_FILELIST = 3015;
    public static final int WIFIAPP_CMD_HEARTBEAT = 3016;
    public static final int WIFIAPP_CMD_DISK_FREE_SPACE = 3017;
    public static final int WIFIAPP_CMD_RECONNECT_WIFI = 3018;
    public static final int WIFIAPP_CMD_GET_BATTERY = 3019;
    public static final int WIFIAPP_CMD_NOTIFY_STATUS = 3020;
    public static final int WIFIAPP_CMD_SAVE_MENUINFO = 3021;
    public static final int WIFIAPP_CMD_GET_HW_CAP = 3022;
    public static final int WIFIAPP_CMD_REMOVE_USER = 3023;
    public static final int WIFIAPP_CMD_GET_CARD_STATUS = 3024;
    public static final int WIFIAPP_CMD_GET_DOWNLOAD_URL = 3025;
    public static final int WIFIAPP_CMD_GET_UPDATEFW_PATH = 3026;
    public static final int WIFIAPP_CMD_UPLOAD_FILE = 3027;
    public static final int WIFIAPP_CMD_SET_PIP_STYLE = 3028;
    public static final int WIFIAPP_CMD_GET_SSID_PASSPHRASE = 3029;
    public static final int WIFIAPP_CMD_QUERY_MOVIE_SIZE = 3030;
    public static final int WIFIAPP_CMD_QUERY_MENUITEM = 3031;
    public static final int WIFIAPP_CMD_SEND_SSID_PASSPHRASE = 3032;
    public static final int WIFIAPP_CMD_SET_WIFI_CONNECT_MODE = 3033;
    public static final int WIFIAPP_CMD_GET_REC_STATE = 3034;
    public static final int WIFIAPP_CM_OPEN_SESSION = 3035;
    public static final int WIFIAPP_CMD_OPEN_SESSION = 3036;
    public static final int WIFIAPP_CMD_GET_REC_DURATION = 3037;
    public static final int WIFIAPP_CMD_TVOUT = 3039;
    /**
     * Listed with the 30xx codes but uses an 80xx value, so a search by number range will not find
     * it here.
     */
    public static final int WIFIAPP_CMD_SYNC_TIME = 8017;

    /**
     * This block mixes 40xx, 50xx, 10xx and 20xx codes, so the leading digit does not tell which
     * block a constant is in.
     */
    public static final int WIFIAPP_CMD_THUMB = 4001;
    public static final int WIFIAPP_CMD_SCREEN = 4002;
    public static final int WIFIAPP_CMD_DELETE_ONE = 4003;
    public static final int WIFIAPP_CMD_DELETE_ALL = 4004;
    public static final int WIFIAPP_CMD_MOVIE_FILE_INFO = 4005;
    public static final int WIFIAPP_CMD_UPLOAD = 5001;
    public static final int WIFIAPP_CMD_CAPTURE = 1001;
    public static final int WIFIAPP_CMD_CAPTURESIZE = 1002;
    public static final int WIFIAPP_CMD_FREE_PIC_NUM = 1003;
    public static final int WIFIAPP_CMD_RECORD_STATUS = 1004;
    public static final int WIFIAPP_CMD_MOVIE_REC_SIZE = 2002;
    public static final int WIFIAPP_CMD_CYCLIC_REC = 2003;
    public static final int WIFIAPP_CMD_MOVIE_HDR = 2004;
    public static final int WIFIAPP_CMD_MOVIE_EV = 2005;
    public static final int WIFIAPP_CMD_MOTION_DET = 2006;
    public static final int WIFIAPP_CMD_MOVIE_AUDIO = 2007;
    public static final int WIFIAPP_CMD_DATEIMPRINT = 2008;
    public static final int WIFIAPP_CMD_MAX_RECORD_TIME = 2009;
    public static final int WIFIAPP_CMD_MOVIE_GSENSOR_SENS = 2011;
    public static final int WIFIAPP_CMD_SET_AUTO_RECORDING = 2012;
    public static final int WIFIAPP_CMD_MOVIE_REC_BITRATE = 2013;
    public static final int WIFIAPP_CMD_MOVIE_LIVEVIEW_BITRATE = 2014;
    public static final int WIFIAPP_CMD_MOVIE_LIVEVIEW_START = 2015;
    public static final int WIFIAPP_CMD_MOVIE_RECORDING_TIME = 2016;
    public static final int WIFIAPP_CMD_MOVIE_REC_TRIGGER_RAWENC = 2017;
    public static final int WIFIAPP_CMD_MOVIE_GET_RAWENC_JPG = 2018;
    public static final int WIFIAPP_CMD_SET_RES = 2019;
    public static final int WIFIAPP_CMD_CONTRAST = 2020;
    /**
     * Has the same value as WIFIAPP_CMD_CONTRAST, so a received 2020 matches both names, and the
     * two can't be separate case labels in one switch.
     */
    public static final int WIFIAPP_CMD_SET_SATURATION = 2020;
    public static final int WIFIAPP_CMD_SET_SPOTMETER = 2021;
    public static final int WIFIAPP_CMD_IMAGE_FLIP = 2023;
    public static final int WIFIAPP_CMD_VIDEO_QUALITY = 2024;
    public static final int WIFIAPP_CMD_MOVIE_LENSOPT = 2025;

    /**
     * Not all numbers in this run are used, and the names are not in value order:
     * WIFIAPP_CMD_SET_CENTER_POINT takes 3101 and is listed below 3108.
     */
    public static final int WIFIAPP_CMD_ZOOM = 3100;
    public static final int WIFIAPP_CMD_EPTZ_UP = 3102;
    public static final int WIFIAPP_CMD_EPTZ_DOWN = 3103;
    public static final int WIFIAPP_CMD_EPTZ_LEFT = 3104;
    public static final int WIFIAPP_CMD_EPTZ_RIGHT = 3105;
    public static final int WIFIAPP_CMD_EPTZ_STOP = 3106;
    public static final int WIFIAPP_CMD_CURSOR = 3107;
    public static final int WIFIAPP_CMD_GET_CENTER_POINT = 3108;
    public static final int WIFIAPP_CMD_SET_CENTER_POINT = 3101;
    public static final int WIFIAPP_CMD_DEL_OTHER_VIDEO = 3109;
    public static final int WIFIAPP_CMD_GET_RAT_TAIL_PRE_RECORDED = 3110;
    public static final int WIFIAPP_CMD_GET_LOWBAT_REMIND = 3111;
    public static final int WIFIAPP_CMD_GET_TIMESTAMP = 3112;
    public static final int WIFIAPP_CMD_CURSOR_COLOR = 3113;
    public static final int WIFIAPP_CMD_GET_CURSOR_COLOR = 3114;
    public static final int WIFIAPP_CMD_GET_CURSOR = 3117;

    /**
     * WIFIAPP_CMD_GET_MENU_VALUE below has a five-digit value, unlike the four-digit codes around
     * it.
     */
    public static final int WIFIAPP_CMD_GET_MENU_LIST = 8015;
    public static final int WIFIAPP_CMD_GET_MENU_VALUE = 80080;

    public static final int WIFIAPP_CMD_BRIGHTNESS = 8016;
    public static final int WIFIAPP_CMD_SATURATURATION = 8010;
    public static final int WIFIAPP_CMD_SHARPNESS = 8005;
    public static final int WIFIAPP_CMD_SHUTTER = 8006;
    public static final int WIFIAPP_CMD_ISO = 8007;
    public static final int WIFIAPP_CMD_TOUCH_TONE = 8009;
    public static final int WIFIAPP_CMD_WHITE_BALANCE = 8008;
    public static final int WIFIAPP_CMD_RAT_TAIL_PRE_RECORDED = 8014;
    public static final int WIFIAPP_CMD_POWER_FREQUENCY = 8012;
    public static final int WIFIAPP_CMD_FRONT_LIGHT = 8013;
    public static final int WIFIAPP_CMD_FAIL = 8018;
    public static final int WIFIAPP_CMD_LOWBAT_REMIND = 8019;
    public static final int WIFIAPP_CMD_METERING_MODE = 8004;

    /**
     * Battery states are numbered 0 to 5 in the order listed, so a check for a single value must
     * compare with the exact constant.
     */
    public static final int BATTERY_FULL = 0;
    public static final int BATTERY_MED  = 1;
    public static final int BATTERY_LOW  = 2;
    public static final int BATTERY_EMPTY= 3;
    public static final int BATTERY_EXHAUSTED=4;
    public static final int BATTERY_CHARGE=5;

    /**
     * Card states take the values 0 to 2.
     */
    public static final int CARD_REMOVED=0;
    public static final int CARD_INSERTED=1;
    public static final int CARD_LOCKED=2;

    /**
     * These match the 1 and 2 noted for the mode-change command above, with no constant here for
     * its value 3.
     */
    public static final int MOVIE_MODE=1;
    public static final int PLAYBACK_MODE=2;

    /**
     * Puts the camera's host into an address that names 192.168.1.254: the debug profile's
     * "ScopeCamLiteHost" (host or host:port) when set, else the address stays as given.
     */
    public static String getAddress(Context context, String address) {
        // The empty-string check below expects a non-null result from this lookup.
        String host = GetDataUtils.getProfileString(context, "ScopeCamLiteHost");
        return host.isEmpty() ? address : address.replace("192.168.1.254", host);
    }

}
