package com.dorrelia.dorrelia2.IPCamViewer;

import android.util.Log;

import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionItem;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ParameterEntity;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * URLs of the Scope Cam SE's CGI, http://&lt;ip&gt;/cgi-bin/Config.cgi, and the blocking request that
 * sends them. The camera answers in plain text:
 * <ul>
 * <li>action=get: "0\nOK\n" followed by one "&lt;property&gt;=&lt;value&gt;" line per property (a
 * property ending in ".*" stands for every property under it);</li>
 * <li>action=state (card and recorder state): the "&lt;property&gt;=&lt;value&gt;" lines first, then
 * "0\nOK";</li>
 * <li>action=set / del: "0\nOK\n", or an error code and its text (718 card error, 708 USB
 * connected, 709 card full, ...);</li>
 * <li>action=value: the bare value;</li>
 * <li>action=dir: the XML file list read by Data.FileBrowser.</li>
 * </ul>
 * Set values are URL-encoded here, except the time of commandSetSyncTimeUrl, which the caller
 * hands over already encoded.
 */
public class CameraCommand {

    private static final String TAG = "CameraCommand";

    /**
     * The camera's address on its own Wi-Fi; the debug profile's "ScseCameraHost" replaces it
     * when set.
     */
    private static final String CAMERA_IP = "192.168.1.1";

    private static final String CGI_PATH = "/cgi-bin/Config.cgi";

    private static final int TIMEOUT = 5000;

    public static String getCameraIp() {
        String host = GetDataUtils.getProfileString(GlobalApp.getInstance(), "ScseCameraHost");
        return host.isEmpty() ? CAMERA_IP : host;
    }

    /**
     * Sends the request and returns the reply text, or null when the camera cannot be reached or
     * does not answer 200. Runs on the caller's thread.
     */
    public static String sendRequest(URL url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "sendRequest " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static URL buildUrl(String query) {
        try {
            return new URL("http://" + getCameraIp() + CGI_PATH + "?" + query);
        } catch (MalformedURLException e) {
            Log.e(TAG, "bad url: " + e);
            return null;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static URL get(String property) {
        return buildUrl("action=get&property=" + property);
    }

    private static URL state(String property) {
        return buildUrl("action=state&property=" + property);
    }

    private static URL set(String property, String value) {
        return buildUrl("action=set&property=" + property + "&value=" + encode(value));
    }

    // ---- recorder and card ----

    /**
     * Starts recording when idle and stops it when recording.
     */
    public static URL commandCameraRecordUrl() {
        return set("Video", "record");
    }

    /**
     * The bare recorder state: "OFF" when idle, "ON" while recording.
     */
    public static URL commandCameraStautsUrl() {
        return buildUrl("action=value&property=Camera.Record.Status");
    }

    public static URL commandGetRecState() {
        return state("Camera.Record.RecState");
    }

    public static URL commandGetRecDuration() {
        return state("Camera.Record.Duration");
    }

    /**
     * "Camera.Menu.CardInfo.*=NONE" without a card, else RemainLifeTime, LifeTimeTotal and
     * RemainRecTime (seconds).
     */
    public static URL commandGetSdcardUrl() {
        return state("Camera.Menu.CardInfo.*");
    }

    /**
     * The battery level 0..4, 5 and above while charging. The value passed is not part of the
     * query.
     */
    public static URL commandGetBatteryUrl(String value) {
        return get("Camera.Battery.Level");
    }

    public static URL commandSetResetSdcardUrl() {
        return set("SD0", "format");
    }

    public static URL commandDeleteVideoUrl(String path) {
        return buildUrl("action=del&property=" + encode(path));
    }

    // ---- menu values, version, Wi-Fi, stream ----

    public static URL commandGetAllMenuValueUrl() {
        return get("Camera.Menu.*");
    }

    public static URL commandGetCameraVersionUrl() {
        return get("Camera.Menu.FWversion");
    }

    public static URL commandGetCameraWifi() {
        return get("Net.WIFI_AP.*");
    }

    public static URL commandSetWifiSsidUrl(String ssid) {
        return set("Net.WIFI_AP.SSID", ssid);
    }

    public static URL commandSetWifiPwdUrl(String password) {
        return set("Net.WIFI_AP.CryptoKey", password);
    }

    /**
     * The number of the RTSP stream the camera serves, read by GetRTPS_AV1.
     */
    public static URL commandQueryAV1Url() {
        return get("Camera.Preview.RTSP.av");
    }

    /**
     * The lens fitted; "NOSET" until one has been chosen.
     */
    public static URL commandReqLensOptUrl() {
        return get("Camera.Menu.LensOpt");
    }

    public static URL commandSetLensOpt(String lens) {
        return set("Camera.Menu.LensOpt", lens);
    }

    public static URL commandSetResetUrl() {
        return set("Camera.Menu.FactoryReset", "ON");
    }

    /**
     * time is "YYYY$MM$DD$hh$mm$ss$" with every "$" already written as "%24".
     */
    public static URL commandSetSyncTimeUrl(String time) {
        return buildUrl("action=set&property=TimeSettings&value=" + time);
    }

    // ---- zoom, crosshair, picture position ----

    /**
     * level is "1x" to "4x".
     */
    public static URL commandSetZoom(String level) {
        return set("Camera.Preview.Zoom", level);
    }

    public static URL commandGetCenterPoint() {
        return get("Camera.Preview.CenterPoint");
    }

    public static URL commandSetCenterPoint(String point) {
        return set("Camera.Preview.CenterPoint", point);
    }

    public static URL commandSetEptzUp() {
        return set("Camera.Preview.EPTZ", "UP");
    }

    public static URL commandSetEptzDown() {
        return set("Camera.Preview.EPTZ", "DOWN");
    }

    public static URL commandSetEptzLeft() {
        return set("Camera.Preview.EPTZ", "LEFT");
    }

    public static URL commandSetEptzRight() {
        return set("Camera.Preview.EPTZ", "RIGHT");
    }

    public static URL commandSetEptzStop() {
        return set("Camera.Preview.EPTZ", "STOP");
    }

    /**
     * Crosshair shown or not: "ON" / "OFF".
     */
    public static URL commandGetCursor() {
        return get("Camera.Menu.Cursor");
    }

    public static URL commandSetCursor(String onOff) {
        return set("Camera.Menu.Cursor", onOff);
    }

    public static URL commandGetCursorColor() {
        return get("Camera.Menu.CursorColor");
    }

    public static URL commandSetCursorC0lor(String color) {
        return set("Camera.Menu.CursorColor", color);
    }

    // ---- picture settings (values are the ids of the menu items in cammenu.xml) ----

    public static URL commandSetWhiteBalanceUrl(String value) {
        return set("Camera.Menu.AWB", value);
    }

    public static URL commandSetSharpnessUrl(String value) {
        return set("Camera.Menu.Sharpness", value);
    }

    public static URL commandSetContrastUrl(String value) {
        return set("Camera.Menu.Contrast", value);
    }

    public static URL commandSetISOUrl(String value) {
        return set("Camera.Menu.ISO", value);
    }

    public static URL commandSetSaturationUrl(String value) {
        return set("Camera.Menu.Saturation", value);
    }

    public static URL commandSetBrightnessUrl(String value) {
        return set("Camera.Menu.Brightness", value);
    }

    public static URL commandSetShutterUrl(String value) {
        return set("Camera.Menu.Shutter", value);
    }

    public static URL commandSetMeteringModeUrl(String value) {
        return set("Camera.Menu.MeteringMode", value);
    }

    public static URL commandSetImageFlipUrl(String value) {
        return set("Camera.Menu.Flip", value);
    }

    public static URL commandSetmovieresolutionUrl(String value) {
        return set("Camera.Menu.VideoRes", value);
    }

    /**
     * position is the place of the value in the EV menu; null when the menu has no such item.
     */
    public static URL commandSetEVUrl(int position, ParameterEntity evMenu) {
        if (evMenu == null || position < 0 || position >= evMenu.getMenuList().size()) {
            return null;
        }
        List<OptionItem> items = evMenu.getMenuList();
        return set("Camera.Menu.EV", items.get(position).getId());
    }

    // ---- camera settings ----

    public static URL commandSetPowerUrl(String value) {
        return set("Camera.Menu.AutoPowerOff", value);
    }

    /**
     * The loop-recording length.
     */
    public static URL commandSetAutoRecordUrl(String value) {
        return set("Camera.Menu.LoopingVideo", value);
    }

    public static URL commandSetFlickUrl(String value) {
        return set("Camera.Menu.Flicker", value);
    }

    public static URL commandSetDateImprint(String value) {
        return set("Camera.Menu.datelogoStamp", value);
    }

    /**
     * Recording starts on power-up: "ON" / "OFF".
     */
    public static URL commandSetAutoRecord(String value) {
        return set("Camera.Menu.AutoRec", value);
    }

    public static URL commandSetFlashBack(String value) {
        return set("Camera.Menu.FlashBack", value);
    }

    public static URL commandSetLowBatRemind(String value) {
        return set("Camera.Menu.LowBatRemind", value);
    }

    public static URL commandSetVideoAudio(String value) {
        return set("Camera.Menu.RecVolume", value);
    }
}
