/*
 * Gathers app-wide constants: a size limit and two paths, handler message ids, the numeric AMBA_*
 * command ids, BSSID prefixes and key names for stored connection details. Almost every field is
 * static final; FilesPath and rtspPath are plain statics and can be reassigned at runtime.
 */
package com.dorrelia.dorrelia2.common;

public class Constans {	
	public static final int OnlineVideoDownloadMaxSize = 400;
	public static String FilesPath = "/tmp/SD0/DCIM";
	public static String rtspPath = "rtsp://192.168.42.1";

	/**
	 * These two ids lie well outside the range of the AMBA ids below, so the two sets never share
	 * a value.
	 */
	public static final int CONNECT_SUCCESS_MSGID = 10000;
	public static final int CONNECT_FAILE_MSGID = 10001;
  /**
   * The AMBA ids group by high byte: 0x01xx session and viewfinder, 0x02xx recording, 0x03xx
   * photo, 0x04xx media, 0x05xx files, 0x06xx Wi-Fi, 0x07xx session query; single-byte ids cover
   * settings, device, power, battery, zoom and bitrate requests.
   */
  public static final int AMBA_START_SESSION_MSGID = 0x0101;
  public static final int AMBA_STOP_SESSION_MSGID = 0x0102;
  public static final int AMBA_GET_SETTING_MSGID = 0x0001;
  public static final int AMBA_SET_SETTING_MSGID = 0x0002;
  public static final int AMBA_GET_ALL_CURRENT_SETTINGS_MSGID = 0x0003;
  public static final int AMBA_FORMAT_MSGID = 0x0004;
  public static final int AMBA_GET_SPACE_MSGID = 0x0005;
  public static final int AMBA_GET_NUMB_FILES_MSGID = 0x0006;
  /**
   * 0x602 equals 0x0602, which places it with the other Wi-Fi ids.
   */
  public static final int AMBA_SET_WIFI_SETTING_MSGID = 0x602;
  public static final int AMBA_BURNIN_FW_MSGID	=				0x0008;
  public static final int AMBA_TAKE_PHOTO_MSGID = 0x0301;
  public static final int AMBA_RESTARTVF_MSGID = 0x0103;
  public static final int AMBA_STOP_VF_MSGID = 0x0104;
  public static final int AMBA_FORCE_SPLIT_MSGID = 0x0204;
  public static final int AMBA_CONTINUE_CAPTURE_STOP_MSGID = 0x0302;
  public static final int AMBA_RECORD_START_MSGID	= 0x0201;
  public static final int AMBA_RECORD_STOP_MSGID	=	0x0202;
  public static final int AMBA_GET_RECORD_TIME_MSGID	=	0x0203;
  public static final int AMBA_GET_MEDIOINFO_MSGID = 0x0402;
  public static final int AMBA_GET_THUMB_MSGID	=		0x0401;
  /**
   * 7, 9 and 11 are written in decimal but equal 0x07, 0x09 and 0x0B, so they fill the gaps in the
   * single-byte range.
   */
  public static final int AMBA_NOTIFICATION_MSGID = 7;
  public static final int AMBA_GET_DEVICEINFO_MSGID = 11;
  public static final int AMBA_POWER_MANAGE_MSGID = 0x0C;
  public static final int AMBA_GET_BATTERY_LEVEL_MSGID = 0x0D;
  public static final int AMBA_ZOOM_MSGID = 0x0E;
  public static final int AMBA_ZOOM_INFO_MSGID = 0x0F;
  public static final int AMBA_CHANGE_BITRATE_MSGID = 0x10;
  public static final int AMBA_GET_SINGLE_SETTING_OPTIONS_MSGID = 9;
  public static final int AMBA_DEL_FILE_MSGID = 0x0501;
  public static final int AMBA_LS_MSGID = 0x0502;
  public static final int AMBA_CD_MSGID = 0x0503;
  public static final int AMBA_PWD_MSGID = 0x0504;
  public static final int AMBA_GET_FILE_MSGID = 0x0505;
  public static final int AMBA_PUT_FILE_MSGID = 0x0506;
  public static final int AMBA_CANCEL_FILE_XFER_MSGID = 0x0507;
  public static final int AMBA_MKDIR_MSGID =		0x0509;
  public static final int AMBA_QUERY_SESSION	=		0x0701;
  public static final int AMBA_WIFI_RESTART_MSGID = 0x0601;
  public static final int AMBA_GET_WIFI_SETTING_MSGID = 0x0603;
  public static final int AMBA_WIFI_STOP_MSGID = 0x0604;
  public static final int AMBA_WIFI_START_MSGID = 0x0605;
  public static final int AMBA_GET_WIFI_STATUS_MSGID = 0x0606;
  public static final int AMBA_SET_CLNT_INFO_MSGID = 0x0105;
  public static final int AMBA_SET_PASSWD_MSGID = 0x0107;
  /**
   * Prefixes are lowercase and several come in pairs with and without a leading zero in one octet,
   * such as 4c:09:d4 and 4c:9:d4, so a prefix test still matches a BSSID string that drops leading
   * zeros.
   */
  public final static String DORRELIA_2_BSSID_HEAD1 = "4c:09:d4";
  public final static String DORRELIA_2_BSSID_HEAD2 = "4c:9:d4";
  public final static String DORRELIA_2_BSSID_HEAD3 = "a8:d3:f7";
  public final static String DORRELIA_2_BSSID_HEAD4 = "d4:63:fe";
  public final static String DORRELIA_2_BSSID_HEAD5 = "84:9c:a6";
  public final static String DORRELIA_2_BSSID_HEAD6 = "5c:dc:96";
  public final static String DORRELIA_2_BSSID_HEAD7 = "3c:33:00";
  public final static String DORRELIA_2_BSSID_HEAD8 = "00:e0:4c";
  public final static String DORRELIA_2_BSSID_HEAD9 = "0:e0:4c";
  public final static String DORRELIA_2_BSSID_HEAD10 = "44:33:4c";
  public final static String DORRELIA_2_BSSID_HEAD11 = "e0:b9:4d";
  public final static String DORRELIA_2_BSSID_HEAD12 = "28:f3:66";
  public final static String DORRELIA_2_BSSID_HEAD13 = "5c:ff:ff";
  public final static String DORRELIA_2_BSSID_HEAD14 = "e4:3e:d7";
  /**
   * 3c:33:0 is itself a prefix of 3c:33:00 above, so any address starting with 3c:33:00 also
   * starts with this one.
   */
  public final static String DORRELIA_2_BSSID_HEAD15 = "3c:33:0";
  public final static String DORRELIA_2_BSSID_HEAD16 = "0:c:43";
  public final static String DORRELIA_2_BSSID_HEAD17 = "00:c:43";
  public final static String DORRELIA_2_BSSID_HEAD18 = "20:f4:1b";
  public final static String DORRELIA_2_BSSID_HEAD19 = "8:ea:40";
  public final static String DORRELIA_2_BSSID_HEAD20 = "08:ea:40";
  public final static String DORRELIA_2_BSSID_HEAD21 = "ec:3d:fd";
  public final static String DORRELIA_2_BSSID_HEAD22 = "0:b:6a";
  public final static String DORRELIA_2_BSSID_HEAD23 = "48:8d:36";
  public final static String DORRELIA_2_BSSID_HEAD24 = "14:6b:9c";
  public final static String DORRELIA_2_BSSID_HEAD25 = "10:a4:be";
  /**
   * Each key string equals its constant's name; together they name the last connected BSSID,
   * firmware version and connect time.
   */
  public static final String DorreLiaLastBSSID = "DorreLiaLastBSSID";
  public static final String DorreLiaLastFirmwareVersion = "DorreLiaLastFirmwareVersion";
  public static final String DorreLiaLastConnectTime = "DorreLiaLastConnectTime";

}
