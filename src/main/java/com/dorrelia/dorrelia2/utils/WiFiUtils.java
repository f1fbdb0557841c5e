/*
 * Identifies a camera's Wi-Fi access point and reports the phone's Wi-Fi state. Identification
 * combines a fixed list of lower-case BSSID prefixes with fragments looked for in the upper-cased
 * SSID; isDorreLiaWifi(Context) reads the live connection from WifiManager and passes it to
 * isDorreliaWifi. saveIp and isEarly share SharedPreferences entries keyed by the current BSSID
 * from getMacAddress, so an IP saved on one access point is read back only while that same access
 * point is connected.
 */
package com.dorrelia.dorrelia2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;

import java.util.Locale;

/**
 * Decides from BSSID prefixes and SSID names whether the current Wi-Fi network belongs to a DorreLia
 * camera.
 */
public class WiFiUtils {
    // 判断bssid是否属于runcam设备
    public static boolean isDorreLiaBssid(String bssid) {
        // Matching is case-sensitive on lower-case text, and a null bssid throws. Prefixes appear
        // both zero-padded and unpadded, as with "4c:09:d4" and "4c:9:d4", so a match does not
        // depend on padding. The same list is repeated in isDorreliaWifi and isAppointDorreliaWifi and
        // must be kept in step.
        return bssid.startsWith("4c:09:d4")
                || bssid.startsWith("4c:9:d4")
                || bssid.startsWith("a8:d3:f7")
                || bssid.startsWith("d4:63:fe")
                || bssid.startsWith("84:9c:a6")
                || bssid.startsWith("5c:dc:96")
                || bssid.startsWith("3c:33:00")
                || bssid.startsWith("00:e0:4c")
                || bssid.startsWith("0:e0:4c")
                || bssid.startsWith("44:33:4c")
                || bssid.startsWith("e0:b9:4d")
                || bssid.startsWith("28:f3:66")
                || bssid.startsWith("5c:ff:ff")
                || bssid.startsWith("e4:3e:d7")
                || bssid.startsWith("3c:33:0")
                || bssid.startsWith("0:c:43")
                || bssid.startsWith("00:c:43")
                || bssid.startsWith("20:f4:1b")
                || bssid.startsWith("8:ea:40")
                || bssid.startsWith("08:ea:40")
                || bssid.startsWith("ec:3d:fd")
                || bssid.startsWith("0:b:6a")
                || bssid.startsWith("48:8d:36")
                || bssid.startsWith("14:6b:9c")
                || bssid.startsWith("10:a4:be");
    }

    // 判段是否runcam的wifi网络
    public static boolean isDorreliaWifi(String bssid, String ssid) {
        // Both values must be present or the result is false. Either check is enough: a listed
        // BSSID prefix, or a known fragment anywhere in the SSID. WifiInfo.getSSID usually wraps
        // the name in double quotes, which contains() is not affected by, and upper-casing with
        // Locale.US makes matching independent of case and device language.
        boolean bool = false;
        if (bssid != null && ssid != null) {
            String mssid = ssid.toUpperCase(Locale.US);
            if (bssid.startsWith("4c:09:d4")
                    || bssid.startsWith("4c:9:d4")
                    || bssid.startsWith("a8:d3:f7")
                    || bssid.startsWith("d4:63:fe")
                    || bssid.startsWith("84:9c:a6")
                    || bssid.startsWith("5c:dc:96")
                    || bssid.startsWith("3c:33:00")
                    || bssid.startsWith("00:e0:4c")
                    || bssid.startsWith("0:e0:4c")
                    || bssid.startsWith("44:33:4c")
                    || bssid.startsWith("e0:b9:4d")
                    || bssid.startsWith("28:f3:66")
                    || bssid.startsWith("5c:ff:ff")
                    || bssid.startsWith("e4:3e:d7")
                    || bssid.startsWith("3c:33:0")
                    || bssid.startsWith("0:c:43")
                    || bssid.startsWith("00:c:43")
                    || bssid.startsWith("20:f4:1b")
                    || bssid.startsWith("8:ea:40")
                    || bssid.startsWith("08:ea:40")
                    || bssid.startsWith("ec:3d:fd")
                    || bssid.startsWith("0:b:6a")
                    || bssid.startsWith("48:8d:36")
                    || bssid.startsWith("14:6b:9c")
                    || bssid.startsWith("10:a4:be")
                    || mssid.contains("DORRELIA")
                    || mssid.contains("RCSPLIT")
                    || mssid.contains("RCSC")
                    || mssid.contains("RC3S")
                    || mssid.contains("RCSCLITE")
                    || mssid.contains("RC2-4K")
                    || mssid.contains("HELMETCAM")) {
                bool = true;
            }
        }
        return bool;
    }
    // 判断是不是指定机型的wifi网络
    public static boolean isAppointDorreliaWifi(String bssid, String ssid,String DorreliaMode) {
        boolean bool = false;
        if (bssid != null && ssid != null) {
            // Converts a model name into the fragment that appears in its SSID. Names not listed
            // are searched as given, and a null DorreliaMode throws here.
            if(DorreliaMode.equals("RC2AS")){
                DorreliaMode = "DORRELIA2";
            }
            if(DorreliaMode.equals("RCSCOPECAM")){
                DorreliaMode = "RCSC";
            }
            if(DorreliaMode.equals("DORRELIA3S")){
                DorreliaMode = "RC3S";
            }
            if(DorreliaMode.equals("SPLIT2S")){
                DorreliaMode = "RCSPLIT";
            }
            if(DorreliaMode.equals("RUNCAMSCL")){
                DorreliaMode = "RCSCLITE";
            }
            if(DorreliaMode.equals("DORRELIA4K")){
                DorreliaMode = "RC2-4K";
            }
            if(DorreliaMode.equals("HCAM4K")){
                DorreliaMode = "HELMETCAM_4K";
            }
            // A search for "RCSC" rejects SSIDs containing "RCSCLITE", because the shorter text is
            // part of the longer: mode "RCSCOPECAM" with SSID "rcsclite_01" fails both routes and
            // returns false. The exclusion list checks "HELMETCAM_4K", so an SSID with plain
            // "HELMETCAM" can still pass by BSSID. The mapped name is not upper-cased, so a
            // lower-case mode never matches the SSID.
            String mssid = ssid.toUpperCase(Locale.US);
            // ssid包含指定机型，或ssid不含任何已知机型名但bssid属于runcam
            if((mssid.contains(DorreliaMode)
                    && !(DorreliaMode.equals("RCSC") && mssid.contains("RCSCLITE"))) ||
                    (!mssid.contains("DORRELIA")
                    && !mssid.contains("RCSPLIT")
                    && !mssid.contains("RCSC")
                    && !mssid.contains("RC3S")
                    && !mssid.contains("RCSCLITE")
                    && !mssid.contains("RC2-4K")
                    && !mssid.contains("HELMETCAM_4K")
                    && (bssid.startsWith("4c:09:d4")
                    || bssid.startsWith("4c:9:d4")
                    || bssid.startsWith("a8:d3:f7")
                    || bssid.startsWith("d4:63:fe")
                    || bssid.startsWith("84:9c:a6")
                    || bssid.startsWith("5c:dc:96")
                    || bssid.startsWith("3c:33:00")
                    || bssid.startsWith("00:e0:4c")
                    || bssid.startsWith("0:e0:4c")
                    || bssid.startsWith("44:33:4c")
                    || bssid.startsWith("e0:b9:4d")
                    || bssid.startsWith("28:f3:66")
                    || bssid.startsWith("5c:ff:ff")
                    || bssid.startsWith("e4:3e:d7")
                    || bssid.startsWith("3c:33:0")
                    || bssid.startsWith("0:c:43")
                    || bssid.startsWith("00:c:43")
                    || bssid.startsWith("20:f4:1b")
                    || bssid.startsWith("8:ea:40")
                    || bssid.startsWith("08:ea:40")
                    || bssid.startsWith("ec:3d:fd")
                    || bssid.startsWith("0:b:6a")
                    || bssid.startsWith("48:8d:36")
                    || bssid.startsWith("14:6b:9c")
                    || bssid.startsWith("10:a4:be")))) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * True only when Wi-Fi is on, the connection matches a DorreLia network and an IP address is
     * assigned. An IP of 0 means none has been assigned yet.
     */
    public static boolean isDorreLiaWifi(Context context){
        boolean connected = false;
        // "wifi" is the value of Context.WIFI_SERVICE. A missing manager or Wi-Fi switched off
        // gives false without reading the connection.
        WifiManager wifiManager = (WifiManager) context
                .getSystemService("wifi");
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            // 判断wifi是否开启
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String bssid = wifiInfo.getBSSID();
                String ssid = wifiInfo.getSSID();
                int ipAddress = wifiInfo.getIpAddress();
                boolean bool = isDorreliaWifi(bssid, ssid);
                if (ipAddress != 0 && bool) {
                    connected = true;
                }
            }

        }
        return connected;
    }

    // runcampro判断连接wifi的ssid
    public static boolean isDorreliaWifiBySSID(String ssid){
        boolean bool = false;
        if(ssid == null){
            return bool;
        }
        // Only the SSID is checked. Unlike isDorreliaWifi, "HELMETCAM" is not in the list, so an
        // SSID containing only that fragment gives false here.
        String ucSsid = ssid.toUpperCase(Locale.US);
        if(ucSsid.contains("DORRELIA")  || ucSsid.contains("RCSPLIT") || ucSsid.contains("RCSC")
                || ucSsid.contains("RCSCLITE") || ucSsid.contains("RC3S")|| ucSsid.contains("RC2-4K")){
            bool = true;
        }
        return bool;
    }

    //是否联网
    public static boolean isConnectWifi(Context context)
    {
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports only whether the Wi-Fi network type is connected; being online through mobile
        // data alone still gives false.
        NetworkInfo info = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(info.isConnected()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Returns the BSSID of the connected access point, not the phone's own MAC. It gives "" when
     * there is no manager or connection info, while getBSSID itself can return null when not
     * connected, so callers test for both.
     */
    private static String getMacAddress(){
        String bssid = "";
        WifiManager wifiManager =(WifiManager) GlobalApp.getInstance().getApplicationContext().getSystemService("wifi");
        if (wifiManager != null)
        {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if ( wifiInfo != null)
            {
                bssid = wifiInfo.getBSSID();
            }
        }

        return bssid;
    }

    /**
     * The IP is stored under the current BSSID in "CommonConfig", so each access point keeps its
     * own last IP, and the BSSID itself as wifi_config/DorreLiaLastBSSID, the camera connected
     * last. Nothing is saved without a BSSID.
     */
    public static void saveIp(String nowIp){
        String mac = getMacAddress();
        if(mac != null && !mac.equals("")){
            SharedPreferencesUtils.saveDataBySharedPreferences(GlobalApp.getInstance().getApplicationContext(),"CommonConfig",mac,nowIp);
            SharedPreferencesUtils.saveDataBySharedPreferences(GlobalApp.getInstance().getApplicationContext(),"wifi_config","DorreLiaLastBSSID",mac);
        }
    }

    public static String isEarly(){
        // Returns the IP that saveIp last stored for the current access point, or "" when there is
        // no BSSID; the BSSID is written to the log at error level on each call.
        String mac = getMacAddress();

        LogUtil.e("WifiUtil isEarly","---------"+mac);
        if(mac == null || mac.equals("")){
            return "";
        }
        return SharedPreferencesUtils.getStringDataBySharedPreferences(GlobalApp.getInstance().getApplicationContext(),"CommonConfig",mac);

    }

    public static boolean isWifiConnected(Context context) {
        // Two sources are tried in order: the ConnectivityManager state is used when it reports
        // connected; otherwise Wi-Fi being on with an assigned IP also counts, so a link that has
        // an address but is not marked connected still returns true.
        NetworkInfo networkInfo = getWifiNetworkInfo();
        boolean connect = networkInfo != null ? networkInfo.isConnected():false;
        if(connect){
            return connect;
        }

        WifiManager wifiManager = (WifiManager) context
                .getSystemService("wifi");
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Missing connection info is treated like an unassigned address of 0.
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        return wifiManager.isWifiEnabled() && ipAddress != 0;
    }

    public static NetworkInfo getWifiNetworkInfo(){
        // Uses the application context from GlobalApp, so it needs no argument.
        ConnectivityManager connectivityManager = (ConnectivityManager)GlobalApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo;
    }
}
