/*
 * Reads device, app-package and locale facts from the Android framework and turns them into short
 * strings for display or for sending to a server. Every method is a stateless static call. The
 * PackageManager lookups catch failures, print the stack trace and fall back to an empty string or
 * zero instead of throwing. The two locale methods fold the TW, HK and MO Chinese regions into one
 * shared code and mainland China into another. The class also builds a date-plus-random-digits
 * file name and checks the SIM card's country.
 */
package com.dorrelia.dorrelia2.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 描    述：获取系统数据工具类
 */
public class SysDataUtils {

    //获取手机系统版本
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    //获取APP versionName
    public static String getAppVersion(Context context) {
        // Starts empty so that a failed lookup returns "" instead of null.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            // TextUtils.isEmpty treats null and "" alike, so a package without a versionName
            // yields "".
            if (TextUtils.isEmpty(version)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    //获取APP versionName
    public static String getAppVersion2(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            if (TextUtils.isEmpty(version)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Prefixes the name, so "1.2.3" becomes "Ver.1.2.3". An empty name returns "" early, but
        // after an exception version is still "" and the result is just "Ver.".
        return "Ver." + version;
    }

    //获取APP versionName versionCode
    public static String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        String version = "";
        String version1 = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
            version1 = packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Combines name and code, so versionName "1.4.0" with versionCode 14 gives "1.4.0 (14)".
        // If the package is not found, both parts stay empty and the result is " ()".
        return version + " (" + version1 + ")";
    }

    //获取APP versionCode
    public static int getVersionCode(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        // Stays 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //获取去掉"."的APP versionName加上versionCode
    public static String getAppNameCodeVersion(Context context) {
        String appName = "";
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            appName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dots are stripped only when the name passes StringUtils.isNotNull.
        if (StringUtils.isNotNull(appName))
            appName = appName.replace(".", "");

        // Appends the code to the dot-free name, so "1.2.3" with code 45 gives "12345". If the
        // lookup throws, the result is "" + 0, which is "0".
        appName += versionCode;
        return appName;
    }

    //getPhoneModel
    //获取手机型号：
    public static String getModel() {
        return Build.MODEL;
    }

    //获取手机系统语言
    public static String getCountryLanguageCode(Context mContext) {
        Locale locale2 = mContext.getResources().getConfiguration().locale;
        String language2 = locale2.getLanguage();
        String country2 = locale2.getCountry();
        // Forms "language-country" from the configuration locale, for example zh and TW give
        // "zh-TW". A locale without a country gives a trailing dash, such as "en-".
        String supportLanguagesServer = language2 + "-" + country2;
        // The TW, HK and MO Chinese regions all map to "zh-Hant" and "zh-CN" maps to "zh-Hans".
        // Any other pair, such as "en-US", is returned unchanged.
        if ("zh-TW".equals(supportLanguagesServer) || "zh-HK".equals(supportLanguagesServer) ||
                "zh-MO".equals(supportLanguagesServer)) {
            supportLanguagesServer = "zh-Hant";
        }
        if ("zh-CN".equals(supportLanguagesServer)) {
            supportLanguagesServer = "zh-Hans";
        }
        return supportLanguagesServer;
    }

    //获取手机系统语言code
    public static String getCountryCode(Context mContext) {
        Locale locale2 = mContext.getResources().getConfiguration().locale;
        String code = "";
        String language2 = locale2.getLanguage();
        String country2 = locale2.getCountry();
        String supportLanguagesServer = language2 + "-" + country2;
        // Uses the same region grouping as getCountryCode's sibling above but returns short codes,
        // "cht" or "chs". Otherwise it returns the bare country, such as "US", or "" when the
        // locale has none.
        if ("zh-TW".equals(supportLanguagesServer) || "zh-HK".equals(supportLanguagesServer) ||
                "zh-MO".equals(supportLanguagesServer)) {
            code = "cht";
        } else {
            if ("zh-CN".equals(supportLanguagesServer)) {
                code = "chs";
            } else {
                code = country2;
            }
        }
        return code;
    }

    //生成当前日期加5位随机数字的文件名
    public static String getRandomFileName() {
        String str = "";
        SimpleDateFormat simpleDateFormat;

        // Uses the device default locale and time zone, giving an eight-digit year, month and day.
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        str = simpleDateFormat.format(date);

        Random random = new Random();
        // nextDouble is in [0, 1). Multiplied by 90000 and truncated it gives 0..89999, and adding
        // 10000 gives 10000..99999, so the suffix always has five digits and the name has thirteen
        // characters.
        int rannum = (int) (random.nextDouble() * (99999 - 10000 + 1)) + 10000;// 获取5位随机数
        return str + rannum;
    }

    public static boolean isCN(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country ISO can be empty when no SIM is present. That case, and null, fall
        // through to false.
        String countryIso = tm.getSimCountryIso();
        if (!TextUtils.isEmpty(countryIso)
                && countryIso.toUpperCase(Locale.US).contains("CN")) {
            return true;
        }
        return false;
    }
}
