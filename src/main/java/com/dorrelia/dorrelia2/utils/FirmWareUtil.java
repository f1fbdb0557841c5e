/*
 * Reads the connected camera's firmware version string and turns version strings into integers
 * that can be compared. isNewFirmwareVersion combines geVersionCodeInt (the dotted number before
 * the first underscore) with getVersionTimeCode (the part before "Ver.", passed through TimeUtils)
 * to decide whether an offered version beats the current one. getVersionFirstNameEquelsSpace also
 * stores the camera's reported version in the shared static currentcameraFWVersion as a side
 * effect.
 */
package com.dorrelia.dorrelia2.utils;

import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.wificam.customer.ICatchWificamInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirmWareUtil {
    public static String currentcameraFWVersion;
    static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    public static boolean getVersionFirstNameEquelsSpace(){
        boolean result = false;
        try {
            if (MyCamera.getInstance().getSDKsession() != null) {
                ICatchWificamInfo info = MyCamera.getInstance().getSDKsession().getSDKSession().getInfoClient();
                if (info != null) {
                    currentcameraFWVersion = info.getCameraFWVersion();
                    if (currentcameraFWVersion == null){
                        return false;
                    }
                    // True only when a session and info client exist and the reported version
                    // begins with a space; any exception along the session chain is printed and
                    // false is returned.
                    result = currentcameraFWVersion.startsWith(" ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    //截取比较用的int版本号
    public static int geVersionCodeInt(String version){
        int versionCodeInt = 0;
        if (StringUtils.isNotNull(version) && version.startsWith("V")) {
            // For "V2.1.1_190426Ver.123456" the part before "_" is "V2.1.1", which becomes "2.1.1"
            // and then "211", so the result is 211; input not starting with "V", or a non-numeric
            // remainder, yields 0.
            String versionStr = version.split("_")[0].replace("Ver.", "").replace("V","").replace(".","");
            if (StringUtils.isNumber(versionStr)) {
                versionCodeInt = Integer.parseInt(versionStr);
            }
        }
        return versionCodeInt;
    }

    //截取显示用的versioncode
    //例如：V2.1.1_190426Ver.123456 截取为123456
    public static String geVersionCodeStr(String version){
        String versionCode = "";
        if (StringUtils.isNotNull(version) && version.contains("Ver.")) {
            int endIndex = version.length();
            // The +4 skips the four characters of "Ver.", so everything after the first "Ver." is
            // returned.
            int startIndex = version.indexOf("Ver.")+4;
            versionCode = version.substring(startIndex,endIndex);
        }
        return versionCode;
    }

    //截取日期版本号
    public static int getVersionTimeCode(String ver){
        int intVersionCode = 0;
        if (StringUtils.isNotNull(ver) && ver.contains("Ver.")) {
            int index = ver.indexOf("Ver.");
            // Everything up to "Ver." is passed on for date
            // extraction.
            String version = ver.substring(0,index);
            // For "V2.1.1_190426Ver.123456" the prefix "V2.1.1_190426" is handed over and the
            // returned code is parsed as an int; input without "Ver." yields 0.
            String versionCode = TimeUtils.getVersionCode(version);
            intVersionCode = Integer.parseInt(versionCode);
        }
        return intVersionCode;
    }

    public static boolean isNewFirmwareVersion(String modeType, String currentVersion, String newVersion) {
        boolean result = false;
        //当前版本
        int push_currentVersionCode = FirmWareUtil.geVersionCodeInt(currentVersion);
        int push_currentVersionTimeCode = FirmWareUtil.getVersionTimeCode(currentVersion);
        //新固件版本
        int push_newVersionCode = FirmWareUtil.geVersionCodeInt(newVersion);
        int push_newVersionTimeCode = FirmWareUtil.getVersionTimeCode(newVersion);
        // For these two models, codes below 100 are scaled by ten so a shorter version lines up
        // with a three-digit one: "V2.1" gives 21, which becomes 210, so "V2.1.1" at 211 counts as
        // newer. modeType must not be null.
        if (modeType.equals("RCSPLIT") || modeType.equals("SPLIT2S")) {
            //SPLIT将100的占位数乘以10进行比较
            if (push_currentVersionCode < 100) {
                push_currentVersionCode = push_currentVersionCode * 10;
            }
            if (push_newVersionCode < 100) {
                push_newVersionCode = push_newVersionCode * 10;
            }
        }
        // The higher version code wins; only equal codes fall back to the date code, and a tie on
        // both returns false.
        if (push_newVersionCode > push_currentVersionCode) {
            result = true;
        } else if (push_newVersionCode == push_currentVersionCode) {
            if (push_newVersionTimeCode > push_currentVersionTimeCode) {
                result = true;
            }
        }
        return result;
    }
}
