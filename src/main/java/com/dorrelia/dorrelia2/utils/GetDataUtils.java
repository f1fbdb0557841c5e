/*
 * Static helpers for an Android camera companion app. They cover locale and screen queries, a
 * background reachability ping, a bitrate label table, debug-profile lookups, and several groups
 * that keep their state as strings in SharedPreferences. Connection history is one JSON array
 * string: the save and set methods rebuild it, and getConnectRecordsArray reads it back sorted.
 * Favourites are two '#'-delimited strings kept side by side. Splash ads flow from
 * cacheAdResources (download zips, record their info) to getAAdObject (pick the next valid ad) to
 * getAAdFilePath (extract it and locate the image), while clearAdResources prunes the cache.
 * Per-camera offline settings are saved as JSON objects and read back into the caller's map, with
 * defaults when data is missing.
 */
package com.dorrelia.dorrelia2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dorrelia.dorrelia2.Data.ParameterType;
import com.dorrelia.dorrelia2.adapter.ConnectRecordBin;
import com.dorrelia.dorrelia2.asynctask.AdResDownLoadTask;
import com.dorrelia.dorrelia2.common.CameraSetttings;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataUtils {
    /**
     * Name, without ".zip", of the ad archive whose download last reported progress. The progress
     * callback sets it, any finishing download resets it to null, and deleteLoadingAdCache reads
     * it. With several downloads running it holds whichever reported last, and the end of one
     * download clears it even while another is still going.
     */
    static String currentMediaFileCRC32;

    /**
     * Returns only the language part of the current configuration locale, such as "en" or "zh",
     * without the country.
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Builds "<short standard-time name> <zone ID>" for the default zone. Passing false asks for
     * the name without daylight saving, so a result like "PST America/Los_Angeles" keeps the
     * standard name in summer too.
     */
    public static String getTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getDisplayName(false, TimeZone.SHORT) + " " + timeZone.getID();
    }

    /**
     * The context must be an Activity, because it is cast to reach its WindowManager; an
     * application context throws ClassCastException here. The width comes from the default
     * display's metrics, in pixels.
     */
    public static int getSwidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Same Activity requirement and metrics path as getSwidth, returning the pixel height instead.
     */
    public static int getSheight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Unlike getSwidth, this reaches the WindowManager through getSystemService, so any Context
     * works; the width is read from the default display directly.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Height counterpart of getScreenWidth, with the same any-Context lookup.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Reports reachability asynchronously: a new thread runs the system ping binary once and hands
     * the result to the listener. The caller returns at once and must not expect the answer on its
     * own thread.
     */
    public static void pingIpAddress(final OnHasActiveInternetConnectionListening mListening) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                boolean isReachable = false;
                try {
                    // -c 1 sends a single echo request and -w 100 sets ping's overall deadline in
                    // seconds, so waitFor can block this worker for that long when no reply comes.
                    // An exit code of 0 means a reply arrived.
                    Process exec = runtime.exec("/system/bin/ping -c 1 -w 100 www.apple.com");
                    isReachable = exec.waitFor() == 0;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Runs on the worker thread; a listener that updates views has to post the work
                // back to the UI thread itself.
                mListening.HasActiveInternetConnectionListening(isReachable);
            }
        }).start();


    }

    /**
     * 获取圆角位图的方法
     *
     * @param bitmap 需要转化成圆角的位图
     * @return 处理后的圆角位图
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // Draws a white rounded rectangle with 10 px corner radius on a transparent ARGB_8888
        // canvas the size of the input. It then paints the bitmap with SRC_IN, so source pixels
        // survive only where that rectangle is opaque, which clips the corners. Any Exception
        // thrown while creating or drawing returns the original bitmap unchanged instead of a
        // copy.
        try {

            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final int color = Color.WHITE;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
                    .getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight()));
            final float roundPx = 10;
            paint.setStrokeWidth(5);
            paint.setAntiAlias(true);
            // Clearing to fully transparent matters because SRC_IN keeps the source only over
            // opaque destination pixels; the corners outside the rounded rect therefore stay
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // The transfer mode is set only after the mask has been drawn, so the mask itself is
            // painted normally and only the bitmap draw below uses the mask's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        } catch (Exception e) {
            return bitmap;
        }

    }

    /**
     * Maps the configuration locale to a small code: English 1, Chinese 2 or 3, French 4, German
     * 5, anything else 1. The tests use endsWith on the language and country strings.
     */
    public static int getLanguageCode(Context context) {
        // 获取语言 country
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();

        if (language.endsWith("en")) {
            return 1;
        } else if (language.endsWith("zh")) {
            // Chinese splits by country: "TW" or "HK" gives 3, while "CN", an empty country or any
            // other country gives 2.
            if (country.endsWith("CN")) {
                return 2;
            } else if (country.endsWith("TW") || country.endsWith("HK")) {
                return 3;
            } else {
                return 2;
            }
        } else if (language.endsWith("fr")) {
            return 4;
        } else if (language.endsWith("de")) {
            return 5;
        }
        return 1;
    }

    /**
     * 将相机码率mbps转换成字符串以便于UI处理
     *
     * @param format
     * @param resolution
     * @param fps
     * @return
     */
    public static String getMbps(String format, String resolution, String fps) {
        // Returns "" when the resolution, fps or format has no table entry, so callers should
        // treat an empty string as "no label". Resolution and fps are compared as exact strings,
        // and format must be "0x00", "0x01" or "0x02". Labels ending in "*" keep the asterisk as
        // part of the returned text.
        String mbps = "";
        switch (resolution) {
            case "3840x2160":
            case "2704x1524":
                // This branch reads the global product type string in SettingConfigUtils, so the
                // same arguments give different labels depending on which product type was set
                // before the call.
                if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")) {
                    switch (format) {
                        case "0x00":
                            mbps = "45Mbps";
                            break;
                        case "0x01":
                            mbps = "32Mbps";
                            break;
                        case "0x02":
                            mbps = "30Mbps";
                            break;
                    }
                } else {
                    switch (format) {
                        case "0x00":
                            mbps = "60Mbps";
                            break;
                        case "0x01":
                            mbps = "50Mbps";
                            break;
                        case "0x02":
                            mbps = "40Mbps*";
                            break;
                    }
                }
                break;
            // 2560x1440 has entries only at 60 fps; any other rate leaves the result empty.
            case "2560x1440":
                if (fps.equals("60")) {
                    switch (format) {
                        case "0x00":
                            mbps = "45Mbps";
                            break;
                        case "0x01":
                            mbps = "30Mbps";
                            break;
                        case "0x02":
                            mbps = "22Mbps*";
                            break;
                    }
                }
                break;
            // 1920x1080 has the most branches. Trace for format "0x01" at "60" fps: the first
            // product type gives "28Mbps", the two types named below give "30Mbps", and any other
            // type gives "17Mbps". At "120" fps every type except the first gets the higher row,
            // e.g. "50Mbps", while the first type gets "".
            case "1920x1080":
                if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")) {
                    if (fps.equals("60") || fps.equals("50")) {
                        switch (format) {
                            case "0x00":
                                mbps = "32Mbps";
                                break;
                            case "0x01":
                                mbps = "28Mbps";
                                break;
                            case "0x02":
                                mbps = "24Mbps";
                                break;
                        }
                    } else if (fps.equals("30") || fps.equals("25")) {
                        switch (format) {
                            case "0x00":
                                mbps = "28Mbps";
                                break;
                            case "0x01":
                                mbps = "26Mbps";
                                break;
                            case "0x02":
                                mbps = "20Mbps";
                                break;
                        }
                    }
                } else {
                    if (fps.equals("120")) {
                        switch (format) {
                            case "0x00":
                                mbps = "60Mbps";
                                break;
                            case "0x01":
                                mbps = "50Mbps";
                                break;
                            case "0x02":
                                mbps = "40Mbps*";
                                break;
                        }
                    } else if ((SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")
                            || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")) && fps.equals("60")) {
                        switch (format) {
                            case "0x00":
                                mbps = "45Mbps";
                                break;
                            case "0x01":
                                mbps = "30Mbps";
                                break;
                            case "0x02":
                                mbps = "22Mbps*";
                                break;
                        }
                    } else if (fps.equals("60") || fps.equals("50")) {
                        switch (format) {
                            case "0x00":
                                mbps = "30Mbps";
                                break;
                            case "0x01":
                                mbps = "17Mbps";
                                break;
                            case "0x02":
                                mbps = "12Mbps*";
                                break;
                        }
                    } else if (fps.equals("30") || fps.equals("25") || fps.equals("24")) {
                        switch (format) {
                            case "0x00":
                                mbps = "20Mbps";
                                break;
                            case "0x01":
                                mbps = "12Mbps";
                                break;
                            case "0x02":
                                mbps = "8Mbps*";
                                break;
                        }
                    }
                }
                break;
            case "1920x1440":
                if (fps.equals("30")) {
                    switch (format) {
                        case "0x00":
                            mbps = "30Mbps";
                            break;
                        case "0x01":
                            mbps = "19Mbps";
                            break;
                        case "0x02":
                            mbps = "16Mbps*";
                            break;
                    }
                }
                break;
            // 120 fps and the slower rates are tested by two separate ifs; no fps string matches
            // both, so the second never overwrites the first.
            case "1280x720":
                if (fps.equals("120")) {
                    switch (format) {
                        case "0x00":
                            mbps = "20Mbps";
                            break;
                        case "0x01":
                            mbps = "20Mbps";
                            break;
                        case "0x02":
                            mbps = "17Mbps";
                            break;
                    }
                }
                if (fps.equals("60")
                        || fps.equals("50")
                        || fps.equals("30")
                        || fps.equals("25")
                        || fps.equals("24")) {
                    switch (format) {
                        case "0x00":
                            mbps = "20Mbps";
                            break;
                        case "0x01":
                            mbps = "11Mbps";
                            break;
                        case "0x02":
                            mbps = "7.5Mbps*";
                            break;
                    }
                }
                break;
            // 640x480 has a single 240 fps row, where all three formats share one value.
            case "640x480":
                if (fps.equals("240")) {
                    switch (format) {
                        case "0x00":
                            mbps = "20Mbps";
                            break;
                        case "0x01":
                            mbps = "20Mbps";
                            break;
                        case "0x02":
                            mbps = "20Mbps";
                            break;
                    }
                }
                break;
        }

        return mbps;
    }

    /**
     * 读取调试配置文件中的布尔值
     *
     * @param key
     * @return
     */
    public static boolean checkIsExist(Context context, String key) {
        // Returns true only when four conditions hold: debug code is switched on in the "config"
        // preferences, DebugProfile.txt exists in the app's external Documents folder, the file
        // parses as a JSON object, and that object holds key with a boolean value. A null context,
        // a missing file or bad JSON all give false.
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The preference acts as the master switch; while it is false the file is never opened,
        // even if it exists.
        boolean isOpenDebugCode = preferences.getBoolean("isOpenDebugCode", false);
        if (isOpenDebugCode) {
            File startFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "DebugProfile.txt");
            if (startFile.exists()) {
                String ConfigDesc = readSDFile(startFile);
                if (StringUtils.isNotNull(ConfigDesc)) {
                    try {
                        JSONObject jsonObject = new JSONObject(ConfigDesc);
                        // The key test is a substring search of the raw text, so a key that
                        // appears only inside another name or value also passes it. getBoolean
                        // then throws JSONException, which is caught and falls through to false.
                        // org.json's getBoolean also accepts the strings "true" and "false".
                        if (ConfigDesc.contains(key)) {
                            return jsonObject.getBoolean(key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    /**
     * 获取配置文件中内容
     *
     * @param context
     * @param key
     * @return
     */
    public static String getProfileString(Context context, String key) {
        // Same gating and file as checkIsExist, but returns the value as text; every failure path
        // gives "" rather than null. getString converts non-string values, so a stored number 5
        // comes back as "5".
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean isOpenDebugCode = preferences.getBoolean("isOpenDebugCode", false);
        if (isOpenDebugCode) {
            File startFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "DebugProfile.txt");
            if (startFile.exists()) {
                String ConfigDesc = readSDFile(startFile);
                if (StringUtils.isNotNull(ConfigDesc)) {
                    try {
                        JSONObject jsonObject = new JSONObject(ConfigDesc);
                        // Like checkIsExist, this is a substring check on the whole text. A match
                        // without a real key makes getString throw, and the caught exception leads
                        // to "".
                        if (ConfigDesc.contains(key)) {
                            return jsonObject.getString(key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Reads one byte at a time and turns each byte value 0–255 straight into a char, with no
     * charset decoding; readFile below decodes UTF-8 instead. A missing file gives "", and a read
     * error returns the text read up to that point.
     */
    public static String readSDFile(File file) {
        StringBuffer sb = new StringBuffer();
        try {
            FileInputStream fis = new FileInputStream(file);
            int c;
            while ((c = fis.read()) != -1) {
                sb.append((char) c);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Decodes the file as UTF-8 into a buffer sized by available(), reading until it is full or
     * the stream ends. Returns "" on any failure.
     */
    public static String readFile(File file) {
        FileInputStream inputStream = null;
        InputStreamReader reader = null;
        try {
            inputStream = new FileInputStream(file);
            reader = new InputStreamReader(inputStream, "UTF-8");
            // For a FileInputStream, available() reports the bytes left in the file. UTF-8 never
            // produces more chars than bytes (a four-byte character yields two chars), so a char
            // buffer with one slot per byte cannot be overrun.
            int length = inputStream.available();
            char[] buffer = new char[length];
            int total = 0;
            int n;
            // A single read may return fewer chars than asked for, so the loop keeps filling from
            // total onward. It stops when the buffer is full or the reader reports end of stream;
            // an empty file gives length 0, the loop never runs, and the result is "".
            while (total < length && (n = reader.read(buffer, total, length - total)) != -1) {
                total += n;
            }
            reader.close();
            inputStream.close();
            // Only the filled part becomes the string. Six bytes holding two three-byte characters
            // decode to 2 chars, so the 4 unused slots are not included.
            return new String(buffer, 0, total);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Lower-cases the text, removes every "0x" and parses the rest as decimal, not hex: "0x02"
     * becomes "02", which gives 2 when StringUtils.isNumber accepts it, while "0x1A" becomes "1a",
     * which gives 0 if isNumber rejects it. Null gives 0.
     */
    public static int parseToInt(String str) {
        if (str == null) {
            return 0;
        } else {
            str = str.toLowerCase(Locale.US).replace("0x", "");
            return StringUtils.isNumber(str) ? Integer.parseInt(str, 10) : 0;
        }
    }

    /**
     * 存储最新连接记录
     *
     * @param preferences
     * @param productType
     * @param SSID
     * @param FWVersion
     */
    public static void saveConnectRecordsArray(SharedPreferences preferences, String productType, String SSID, String FWVersion, String lastConnectTime) {
        // History is one JSON array string under "ConnectRecordsArray", and a record is identified
        // by SSID plus ProductType. A matching record is refreshed in place; otherwise a new one
        // is appended.
        String ConnectRecordsArray = preferences.getString("ConnectRecordsArray", "");
        if (StringUtils.isNotNull(ConnectRecordsArray)) {
            // If the stored string does not parse, the outer catch skips everything below, so
            // nothing is saved on this call.
            try {
                JSONArray jsonArray = new JSONArray(ConnectRecordsArray);
                // The first pass only detects a match. The second pass rebuilds the array so the
                // matching record keeps its position instead of moving to the end, and every
                // matching record is replaced, so duplicates are all refreshed.
                boolean isExistSSID = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String ssid = jsonObject.getString("SSID");
                    String pty = jsonObject.getString("ProductType");
                    if (ssid.equals(SSID) && pty.equals(productType)) {
                        isExistSSID = true;
                        break;
                    }
                }
                if (isExistSSID) {
                    JSONArray newSortJsonArray = new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String ssid = jsonObject.getString("SSID");
                        String pty = jsonObject.getString("ProductType");
                        if (ssid.equals(SSID) && pty.equals(productType)) {
                            JSONObject newJsonObject = new JSONObject();
                            newJsonObject.put("ProductType", productType);
                            newJsonObject.put("SSID", SSID);
                            // BSSID is written as "" on every save here. The BSSID-keyed setters
                            // below therefore find these records only when they are given "" as
                            // the BSSID, and then every record of that product type matches.
                            newJsonObject.put("BSSID", "");
                            newJsonObject.put("FWVersion", FWVersion);
                            newJsonObject.put("LastConnectTime", lastConnectTime);

                            // Presence is tested by substring on the serialized record, and the
                            // old value is then copied, so upgrade flags and the version list
                            // survive a new connection. If the name appears but the value has
                            // another type, getBoolean throws and the whole save is abandoned.
                            if (jsonObject.toString().contains("IsNeedUpgradeHint")) {
                                newJsonObject.put("IsNeedUpgradeHint", jsonObject.getBoolean("IsNeedUpgradeHint"));
                            } else {
                                newJsonObject.put("IsNeedUpgradeHint", false);
                            }
                            if (jsonObject.toString().contains("UpgradedVersions")) {
                                newJsonObject.put("UpgradedVersions", jsonObject.getString("UpgradedVersions"));
                            } else {
                                newJsonObject.put("UpgradedVersions", "");
                            }
                            if (jsonObject.toString().contains("IsClickViewUpdates")) {
                                newJsonObject.put("IsClickViewUpdates", jsonObject.getBoolean("IsClickViewUpdates"));
                            } else {
                                newJsonObject.put("IsClickViewUpdates", false);
                            }
                            // The replacement lands at the same index the old record had;
                            // non-matching records are carried over as the same objects.
                            newSortJsonArray.put(newJsonObject);
                        } else {
                            newSortJsonArray.put(jsonObject);
                        }
                    }
                    // commit writes synchronously; its success result is not checked.
                    preferences.edit().putString("ConnectRecordsArray", newSortJsonArray.toString()).commit();
                } else {
                    // No match: a new record with cleared flags and an empty version list is
                    // appended at the end. Stored order is insertion order, and
                    // getConnectRecordsArray sorts by LastConnectTime when reading.
                    try {
                        JSONObject newJsonObject = new JSONObject();
                        newJsonObject.put("ProductType", productType);
                        newJsonObject.put("SSID", SSID);
                        newJsonObject.put("BSSID", "");
                        newJsonObject.put("FWVersion", FWVersion);
                        newJsonObject.put("LastConnectTime", lastConnectTime);
                        newJsonObject.put("IsNeedUpgradeHint", false);
                        newJsonObject.put("IsClickViewUpdates", false);
                        newJsonObject.put("UpgradedVersions", "");
                        jsonArray.put(newJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The inner catch is separate from the outer one, so the array is written even
                    // if building the new record failed partway.
                    preferences.edit().putString("ConnectRecordsArray", jsonArray.toString()).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Nothing stored yet, or an empty value: start a new array holding just this record.
            JSONArray jsonArray = new JSONArray();
            try {
                JSONObject newJsonObject = new JSONObject();
                newJsonObject.put("ProductType", productType);
                newJsonObject.put("SSID", SSID);
                newJsonObject.put("BSSID", "");
                newJsonObject.put("FWVersion", FWVersion);
                newJsonObject.put("LastConnectTime", lastConnectTime);
                newJsonObject.put("IsNeedUpgradeHint", false);
                newJsonObject.put("IsClickViewUpdates", false);
                newJsonObject.put("UpgradedVersions", "");
                jsonArray.put(newJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            preferences.edit().putString("ConnectRecordsArray", jsonArray.toString()).commit();
        }
    }

    /**
     * 更新连接记录中的固件升级提示状态
     *
     * @param preferences
     * @param productType
     * @param BSSID
     * @param IsNeedUpgradeHint
     */
    public static void setIsNeedUpgradeHint(SharedPreferences preferences, String productType, String BSSID, boolean IsNeedUpgradeHint, String newfwVersion) {
        // Updates the upgrade hint on records whose BSSID and ProductType equal the arguments. If
        // none match, or the stored text is missing or does not parse, nothing is written.
        String ConnectRecordsArray = preferences.getString("ConnectRecordsArray", "");
        if (StringUtils.isNotNull(ConnectRecordsArray)) {
            try {
                JSONArray jsonArray = new JSONArray(ConnectRecordsArray);
                boolean isExistSSID = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws when a record lacks BSSID or ProductType, and that aborts
                    // the update for the whole array, not just for this record.
                    String bssid = jsonObject.getString("BSSID");
                    String pty = jsonObject.getString("ProductType");
                    if (bssid.equals(BSSID) && pty.equals(productType)) {
                        isExistSSID = true;
                        break;
                    }
                }
                if (isExistSSID) {
                    JSONArray newSortJsonArray = new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String bssid = jsonObject.getString("BSSID");
                        String pty = jsonObject.getString("ProductType");
                        if (bssid.equals(BSSID) && pty.equals(productType)) {
                            JSONObject newJsonObject = new JSONObject();
                            // Identity fields and the last connection time are copied unchanged;
                            // only the hint, the version list and the view flag change.
                            newJsonObject.put("ProductType", jsonObject.getString("ProductType"));
                            newJsonObject.put("SSID", jsonObject.getString("SSID"));
                            newJsonObject.put("BSSID", jsonObject.getString("BSSID"));
                            newJsonObject.put("FWVersion", jsonObject.getString("FWVersion"));
                            newJsonObject.put("LastConnectTime", jsonObject.getString("LastConnectTime"));
                            newJsonObject.put("IsNeedUpgradeHint", IsNeedUpgradeHint);
                            // newfwVersion is appended to the comma-separated list unless the list
                            // already contains it as a substring. Example: "1.0" plus "1.1" gives
                            // "1.0,1.1"; adding "1.0" again leaves the list as is, and so does
                            // adding "1", because it is a substring of "1.0". A null or empty
                            // newfwVersion keeps the list unchanged.
                            if (jsonObject.toString().contains("UpgradedVersions")) {
                                if (StringUtils.isNotNull(newfwVersion)) {
                                    if (!jsonObject.getString("UpgradedVersions").contains(newfwVersion)) {
                                        newJsonObject.put("UpgradedVersions", jsonObject.getString("UpgradedVersions") + "," + newfwVersion);
                                    } else {
                                        newJsonObject.put("UpgradedVersions", jsonObject.getString("UpgradedVersions"));
                                    }
                                } else {
                                    newJsonObject.put("UpgradedVersions", jsonObject.getString("UpgradedVersions"));
                                }
                            } else {
                                // With no list in the record yet, the new version alone starts the
                                // list, with no leading comma.
                                newJsonObject.put("UpgradedVersions", newfwVersion);
                            }
                            // Raising the hint resets IsClickViewUpdates to false, so the new
                            // update counts as not yet viewed. Clearing the hint keeps the
                            // previous flag.
                            if (IsNeedUpgradeHint) {
                                newJsonObject.put("IsClickViewUpdates", false);
                            } else {

                                //无需提示升级时，保留原有的查看更新状态
                                if (jsonObject.toString().contains("IsClickViewUpdates")) {
                                    newJsonObject.put("IsClickViewUpdates", jsonObject.getBoolean("IsClickViewUpdates"));
                                } else {
                                    newJsonObject.put("IsClickViewUpdates", false);
                                }
                            }
                            newSortJsonArray.put(newJsonObject);
                        } else {
                            newSortJsonArray.put(jsonObject);
                        }
                    }
                    // Written only when a match was found; otherwise the stored string is left
                    // untouched.
                    preferences.edit().putString("ConnectRecordsArray", newSortJsonArray.toString()).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置连接记录中是否已查看更新内容
     *
     * @param preferences
     * @param productType
     * @param BSSID
     * @param IsClickViewUpdates
     */
    public static void setIsClickViewUpdates(SharedPreferences preferences, String productType, String BSSID, boolean IsClickViewUpdates) {
        // Sets IsClickViewUpdates on records matched by BSSID and ProductType and copies
        // everything else. Unlike the upgrade setter, every other field is read with getString or
        // getBoolean, so a matched record lacking IsNeedUpgradeHint or UpgradedVersions throws,
        // and then nothing is written.
        String ConnectRecordsArray = preferences.getString("ConnectRecordsArray", "");
        if (StringUtils.isNotNull(ConnectRecordsArray)) {
            try {
                JSONArray jsonArray = new JSONArray(ConnectRecordsArray);
                boolean isExistSSID = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String bssid = jsonObject.getString("BSSID");
                    String pty = jsonObject.getString("ProductType");
                    if (bssid.equals(BSSID) && pty.equals(productType)) {
                        isExistSSID = true;
                        break;
                    }
                }
                if (isExistSSID) {
                    JSONArray newSortJsonArray = new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String bssid = jsonObject.getString("BSSID");
                        String pty = jsonObject.getString("ProductType");
                        if (bssid.equals(BSSID) && pty.equals(productType)) {
                            JSONObject newJsonObject = new JSONObject();
                            newJsonObject.put("ProductType", jsonObject.getString("ProductType"));
                            newJsonObject.put("SSID", jsonObject.getString("SSID"));
                            newJsonObject.put("BSSID", jsonObject.getString("BSSID"));
                            newJsonObject.put("FWVersion", jsonObject.getString("FWVersion"));
                            newJsonObject.put("LastConnectTime", jsonObject.getString("LastConnectTime"));
                            // These two reads are not guarded by a presence check, so they depend
                            // on the record having passed through saveConnectRecordsArray or
                            // setIsNeedUpgradeHint first.
                            newJsonObject.put("IsNeedUpgradeHint", jsonObject.getBoolean("IsNeedUpgradeHint"));
                            newJsonObject.put("UpgradedVersions", jsonObject.getString("UpgradedVersions"));
                            newJsonObject.put("IsClickViewUpdates", IsClickViewUpdates);

                            newSortJsonArray.put(newJsonObject);
                        } else {
                            newSortJsonArray.put(jsonObject);
                        }
                    }
                    preferences.edit().putString("ConnectRecordsArray", newSortJsonArray.toString()).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取连接历史
     *
     * @param preferences
     * @return
     */
    public static List<ConnectRecordBin> getConnectRecordsArray(SharedPreferences preferences) {
        // Returns null when nothing is stored and an empty list for an empty array. If parsing
        // fails partway, the records read so far are returned and the sort is skipped.
        List<ConnectRecordBin> list = null;
        String ConnectRecordsArray = preferences.getString("ConnectRecordsArray", "");
        if (StringUtils.isNotNull(ConnectRecordsArray)) {
            list = new ArrayList<ConnectRecordBin>();
            try {
                JSONArray jsonArray = new JSONArray(ConnectRecordsArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ConnectRecordBin connectRecordBin = new ConnectRecordBin();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String productType = jsonObject.getString("ProductType");
                    String SSID = jsonObject.getString("SSID");
                    String BSSID = jsonObject.getString("BSSID");
                    String FWVersion = jsonObject.getString("FWVersion");
                    String LastConnectTime = jsonObject.getString("LastConnectTime");
                    // Optional fields default to false and "" when their names are absent from the
                    // record text, so records written without them still load.
                    boolean IsNeedUpgradeHint = false;
                    if (jsonObject.toString().contains("IsNeedUpgradeHint")) {
                        IsNeedUpgradeHint = jsonObject.getBoolean("IsNeedUpgradeHint");
                    }
                    boolean IsClickViewUpdates = false;
                    if (jsonObject.toString().contains("IsClickViewUpdates")) {
                        IsClickViewUpdates = jsonObject.getBoolean("IsClickViewUpdates");
                    }
                    String UpgradedVersions = "";
                    if (jsonObject.toString().contains("UpgradedVersions")) {
                        UpgradedVersions = jsonObject.getString("UpgradedVersions");
                    }

                    connectRecordBin.setBSSID(BSSID);
                    connectRecordBin.setFWVersion(FWVersion);
                    connectRecordBin.setLastConnectTime(LastConnectTime);
                    connectRecordBin.setProductType(productType);
                    connectRecordBin.setSSID(SSID);
                    connectRecordBin.setNeedUpgradeHint(IsNeedUpgradeHint);
                    connectRecordBin.setUpgradedVersions(UpgradedVersions);
                    connectRecordBin.setClickViewUpdates(IsClickViewUpdates);

                    list.add(connectRecordBin);
                }
                // Sorts newest first by comparing LastConnectTime as plain strings. This follows
                // time order only if the stored format sorts that way; for example, "9" ranks
                // above "10".
                Collections.sort(list, new Comparator<ConnectRecordBin>() {
                    @Override
                    public int compare(ConnectRecordBin o1, ConnectRecordBin o2) {
                        return o2.getLastConnectTime().compareTo(o1.getLastConnectTime());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 判断是否存在需要提示升级的固件
     *
     * @param preferences
     * @return
     */
    public static boolean isHintUpdateFirmwareVersion(SharedPreferences preferences) {
        // Stops at the first record whose IsNeedUpgradeHint is true. Missing flags count as false,
        // and bad stored JSON gives false.
        String ConnectRecordsArray = preferences.getString("ConnectRecordsArray", "");
        if (StringUtils.isNotNull(ConnectRecordsArray)) {
            try {
                JSONArray jsonArray = new JSONArray(ConnectRecordsArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    boolean IsNeedUpgradeHint = false;
                    if (jsonObject.toString().contains("IsNeedUpgradeHint")) {
                        IsNeedUpgradeHint = jsonObject.getBoolean("IsNeedUpgradeHint");
                    }
                    if (IsNeedUpgradeHint) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 获取升级固件数量
     *
     * @param preferences
     * @return
     */
    public static int getIsHintUpdateFirmwareVersionNum(SharedPreferences preferences) {
        // Counts records with the hint raised. A parse or type error stops the count and returns
        // what was counted so far; an empty store gives 0.
        String ConnectRecordsArray = preferences.getString("ConnectRecordsArray", "");
        int total = 0;
        if (StringUtils.isNotNull(ConnectRecordsArray)) {
            try {
                JSONArray jsonArray = new JSONArray(ConnectRecordsArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    boolean IsNeedUpgradeHint = false;
                    if (jsonObject.toString().contains("IsNeedUpgradeHint")) {
                        IsNeedUpgradeHint = jsonObject.getBoolean("IsNeedUpgradeHint");
                    }
                    if (IsNeedUpgradeHint) {
                        total = total + 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return total;
    }

    /**
     * 在SD卡中存在广告缓存文件的话 返回true
     *
     * @param fileName 压缩文件名not in CRC32
     * @return
     */
    public static boolean existTheAdCache(Context mContext, String fileName) {
        // Looks for the file directly under the app's external Pictures folder. Any exception,
        // such as a null external folder, is reported as "no cache" rather than thrown.
        boolean isExistTheCacheFile = false;
        try {
            String sdCardDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File saveFile = new File(sdCardDir, fileName);
            if (!saveFile.exists()) {
                isExistTheCacheFile = false;
            } else {
                isExistTheCacheFile = true;
            }
        } catch (Exception e) {
            isExistTheCacheFile = false;
            Log.e("TestFile", "Error on writeFilToSD.");
        }
        return isExistTheCacheFile;
    }

    /**
     * @param fileName 压缩文件名 not in CRC32
     */
    public static void deleteTheAdCache(Context mContext, String fileName) {
        // Removes only the named file. The extracted folder of the same ad stays until
        // clearAdResources or getAAdFilePath deletes it.
        File zipFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        if (zipFile.exists()) zipFile.delete();
    }

    /**
     * 删除广告解压文件
     *
     * @param splashesInfosMax 全部广告数组
     */
    public static void clearAdResources(Context mContext, JSONArray splashesInfosMax) {
        // Keeps a cache entry when its name, after removing ".zip" or ".ZIP", equals some ad's
        // mediaFileCRC32. If "abc" is listed, both the archive "abc.zip" and its extracted folder
        // "abc" survive, while "xyz.zip" is deleted. A null array does nothing, and an empty array
        // wipes the folder.
        if (splashesInfosMax == null) return;
        File imageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!imageDir.exists()) {
            return;
        }
        int splashesInfosMaxLength = splashesInfosMax.length();
        if (splashesInfosMaxLength <= 0) {
            //直接全部删除掉
            deleteAllFiles(imageDir);
            return;
        }
        String[] subFileNames = imageDir.list();
        if (subFileNames.length <= 0) return;
        for (String subFileName : subFileNames) {
            boolean isRemain = false;
            for (int i = 0; i < splashesInfosMaxLength; i++) {
                try {
                    // The CRC32 is read again from the JSON for every file. An entry lacking it is
                    // skipped with a printed stack trace and protects no file.
                    String mediaFileCRC32 = splashesInfosMax.getJSONObject(i).getString("mediaFileCRC32");
                    String fileN = subFileName;
                    // replace removes ".zip" anywhere in the name, not only at the end.
                    fileN = fileN.replace(".zip", "");
                    fileN = fileN.replace(".ZIP", "");
                    if (fileN.equals(mediaFileCRC32)) {
                        isRemain = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only entries matched by no ad are removed, whether they are files or whole folders.
            if (!isRemain) {
                //删除文件或文件夹
                File removeFile = new File(imageDir, subFileName);
                deleteAllFiles(removeFile);
            }
        }
    }

    //删除所有文件或者文件夹
    public static void deleteAllFiles(File root) {
        // Deletes depth-first: children go before their directory, because File.delete fails on a
        // non-empty directory. A path that is neither a file nor a directory, such as one that
        // does not exist, is left alone. System.gc after each removal only requests a collection.
        if (root.isFile()) {
            root.delete();
            System.gc();
        } else if (root.isDirectory()) {
            File files[] = root.listFiles();
            if (files == null || files.length == 0) {
                root.delete();
                System.gc();
            } else {
                for (File f : files)
                    deleteAllFiles(f);
                root.delete();
                System.gc();
            }
        }
    }

    /**
     * Appends the ad info to the "SplashesInfosArray" list, starting from "[]" when the key is
     * absent. There is no duplicate check, so repeated calls for the same ad add it again. A
     * stored value that does not parse makes the call do nothing.
     */
    public static void saveSplashesInfoObject(SharedPreferences preferences, JSONObject splashInfo) {
        String SplashesInfosArray = preferences.getString("SplashesInfosArray", "[]");
        try {
            JSONArray jsonArray = new JSONArray(SplashesInfosArray);
            jsonArray.put(splashInfo);
            preferences.edit().putString("SplashesInfosArray", jsonArray.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载并缓存广告资源
     *
     * @param splashesInfosMax 全部广告数组
     */
    public static void cacheAdResources(final Context mContext, final SharedPreferences preferences, JSONArray splashesInfosMax) {
        // Does nothing when there is nothing to fetch or external storage is not mounted. For each
        // ad, an existing "<crc32>.zip" in the Pictures cache is recorded at once; otherwise a
        // download task starts, and the ad is recorded only when the task reports success. A JSON
        // error in one entry skips that entry and the loop continues.
        if (splashesInfosMax == null || splashesInfosMax.length() == 0) return;
        String sdState = Environment.getExternalStorageState(); // 判断sd卡是否存在
        if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        for (int i = 0; i < splashesInfosMax.length(); i++) {
            try {
                final JSONObject splashesInfoObject = splashesInfosMax.getJSONObject(i);
                // id, mediaFileCRC32 and mediaDownLoadURL are all required; the CRC32 also serves
                // as the archive's file name and as its folder name after extraction.
                final int splashImgId = splashesInfoObject.getInt("id");
                final String mediaFileCRC32 = splashesInfoObject.getString("mediaFileCRC32");
                String mediaDownLoadURL = splashesInfoObject.getString("mediaDownLoadURL");

                GlobalApp.sendAnalytics("广告下载", "广告ID", splashImgId + "");

                if (existTheAdCache(mContext, mediaFileCRC32 + ".zip")) {
                    GlobalApp.sendAnalytics("广告下载", "是否已下载广告", splashImgId + "已缓存");
                    //缓存已存在，将缓存信息对象放入缓存
                    saveSplashesInfoObject(preferences, splashesInfoObject);
                    Log.i("devlog", "已经存在" + mediaFileCRC32 + ".zip压缩文件");
                } else {
                    //开启AsyncTask执行下载
                    AdResDownLoadTask adResDownLoadTask = new AdResDownLoadTask(mContext);

                    // The start time is captured per ad so the finish callback can report elapsed
                    // seconds. Integer division truncates, so 2,900 ms is reported as 2s.
                    final long beginLoadTimme = System.currentTimeMillis();
                    adResDownLoadTask.addDownloadListener(new AdResDownLoadTask.OnDownloadListener() {
                        @Override
                        public void downloadProgress(int progress) {
                            // Remembers which archive is in progress so deleteLoadingAdCache can
                            // remove a partial file if loading is abandoned.
                            currentMediaFileCRC32 = mediaFileCRC32;
                            Log.i("devlog", mediaFileCRC32 + ".zip的下载结果:%" + progress);
                        }

                        @Override
                        public void downloadFinsh(boolean isFinsh) {
                            Log.i("devlog", mediaFileCRC32 + ".zip的下载结果:" + isFinsh);
                            // Cleared on both success and failure, before the result is handled.
                            currentMediaFileCRC32 = null;//下载结束清空当前的加载项目
                            if (isFinsh) {
                                long endLoadTimme = System.currentTimeMillis();
                                GlobalApp.sendAnalytics("广告下载", "是否已下载广告", splashImgId + "已下载");
                                GlobalApp.sendAnalytics("广告下载", "下载耗时", splashImgId + "下载耗时" + (endLoadTimme - beginLoadTimme) / 1000 + "s");

                                // Only a completed download is added to the ad list that
                                // getAAdObject chooses from.
                                saveSplashesInfoObject(preferences, splashesInfoObject);
                            } else {
                                //下载失败，删除文件
                                deleteTheAdCache(mContext, mediaFileCRC32 + ".zip");
                            }
                        }
                    });

                    // setBeginLoad is called before execute; the three execute arguments are the
                    // archive name, the URL and the ad ID as text, in that order.
                    adResDownLoadTask.setBeginLoad();
                    adResDownLoadTask.execute(mediaFileCRC32, mediaDownLoadURL, splashImgId + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除正在加载的广告项目缓存
     */
    public static void deleteLoadingAdCache(Context mContext) {
        // Deletes only the zip named by the static field; it neither clears the field nor stops
        // the running task.
        if (currentMediaFileCRC32 != null) {
            deleteTheAdCache(mContext, currentMediaFileCRC32 + ".zip");
            Log.i("devlog", "删除还未下载完的广告缓存:" + currentMediaFileCRC32 + ".zip");
        }
    }

    /**
     * 从广告缓存中按展示顺序获得一项展示，没有展示顺序时随机获得
     *
     * @return
     */
    public static JSONObject getAAdObject(final Context mContext) {
        // Reads the ad list from the "config" preferences, so it finds only ads that
        // cacheAdResources recorded through that same store.
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        String ads = preferences.getString("SplashesInfosArray", "");
        if (StringUtils.isNotNull(ads)) {
            try {
                JSONArray adsArray = new JSONArray(ads);
                if (adsArray.length() <= 0) return null;
                // The display order comes from the first entry alone, as a comma-separated list of
                // ad IDs; displayOrder in other entries is ignored. A first entry without it
                // throws, and the method returns null.
                String displayOrder = adsArray.getJSONObject(0).getString("displayOrder");
                //显示在屏幕上的广告图的最终数组
                JSONArray finAdsArray = new JSONArray();
                List<String> idSerial = new ArrayList<>();
                String stringDisPlayOrder = "";//有效广告ID序列
                //获取当前时间秒数
                final long currentTimeSeconds = TimeUtils.getTimeLong() / 1000;
                //进行展示位置的序列化处理
                //1.确保展示的广告在缓存中存在
                //2.防止有一些广告由于时间的过期需要排除 操作displayOrder
                for (int i = 0; i < adsArray.length(); i++) {
                    JSONObject adObj = adsArray.getJSONObject(i);
                    boolean isInRangeTime = false;
                    String iAddId = adObj.getString("id");
                    String mediaFileCRC32 = adObj.getString("mediaFileCRC32");
                    //获取开始展示时间点
                    String startDateString = adObj.getString("startDate");
                    String endDateString = adObj.getString("endDate");
                    long startDate = 0;
                    long endDate = 0;
                    // An empty or missing date text leaves that bound at 0.
                    if (StringUtils.isNotNull(startDateString)) {
                        startDate = Long.parseLong(startDateString);
                    }
                    if (StringUtils.isNotNull(endDateString)) {
                        endDate = Long.parseLong(endDateString);
                    }
                    //如果没有设置起始时间默认一直显示
                    if (startDate == 0 || endDate == 0) {
                        isInRangeTime = true;
                    } else {
                        if (currentTimeSeconds >= startDate && currentTimeSeconds <= endDate) {
                            isInRangeTime = true;
                        }
                    }
                    //在缓存中存在,并且时间段位合适 符合有效广告 记录
                    if (new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), mediaFileCRC32 + ".zip").exists()
                            && isInRangeTime) {
                        idSerial.add(iAddId);
                        finAdsArray.put(adObj);
                    }
                }

                // Rebuilds the order list with only the eligible IDs, in display order. Example:
                // order "3,5,7" with ads 3 and 7 eligible gives "3,7". IDs repeated in the order
                // stay repeated, and an empty order string splits into one empty element that
                // matches nothing.
                String[] orderArray = displayOrder.split(",");
                for (int i = 0; i < orderArray.length; i++) {
                    String orderId = orderArray[i];
                    for (String id : idSerial) {
                        if (orderId.equals(id)) {
                            stringDisPlayOrder += orderId + ",";
                            break;
                        }
                    }
                }

                // Drops the trailing comma added by the loop.
                if (!stringDisPlayOrder.equals("")) {
                    stringDisPlayOrder = stringDisPlayOrder.substring(0, stringDisPlayOrder.length() - 1);
                }

                // Nothing eligible: return null without changing the rotation state.
                if (finAdsArray.length() <= 0) return null;

                String showIndexAdId = "";//即将展示的广告ID
                // No eligible ID appears in the order, so one eligible ad is picked uniformly at
                // random, and the rotation state is not touched.
                if (!StringUtils.isNotNull(stringDisPlayOrder)) {
                    int selectItemIndex = new Random().nextInt(finAdsArray.length());
                    //在原缓存中寻找出来 返回该广告
                    JSONObject jsonObject = finAdsArray.getJSONObject(selectItemIndex);
                    return jsonObject;
                }
                //转换成数组 以便于顺位显示
                String[] orderAry = stringDisPlayOrder.split(",");
                // Rotation: find the ID shown last time and take the one after it. With order
                // "3,7": last 3 shows 7; last 7, being final, wraps to 3; a last ID that is no
                // longer eligible, or -1 for "never shown", also starts at 3.
                int lastTimeSerialNumber = preferences.getInt("LastTimeSerialNumber", -1);
                int index = 0;
                if (lastTimeSerialNumber != -1) {
                    for (int i = 0; i < orderAry.length; i++) {
                        String serial = orderAry[i];
                        // The stored int is compared as its decimal text, so an order entry like "
                        // 7" with a space never matches it.
                        if (serial.equals(lastTimeSerialNumber + "")) {
                            //找到上次展示的定位
                            if (i != orderAry.length - 1) {
                                index = i + 1;
                                break;
                            } else {
                                break;
                            }
                        }
                    }

                }
                showIndexAdId = orderAry[index];
                JSONObject find = null;
                for (int i = 0; i < finAdsArray.length(); i++) {
                    JSONObject jsonObject = finAdsArray.getJSONObject(i);
                    // The chosen ID is matched against the eligible ads' numeric ids, and the
                    // first equal one wins; getInt also accepts an id stored as numeric text.
                    int adId = jsonObject.getInt("id");
                    //找到当前时间点应该展示的 广告ID
                    if (adId == Integer.parseInt(showIndexAdId)) {
                        //记录当前展示的时间点ID
                        find = jsonObject;
                        break;
                    }
                }


                // Saved before returning, so the next call continues the rotation from this ad.
                preferences.edit().putInt("LastTimeSerialNumber", Integer.parseInt(showIndexAdId)).commit();
                //返回与记录的广告ID对应的广告
                if (find != null) {
                    return find;
                }
                // Reached only when no eligible ad has the chosen ID; it falls back to the ad at
                // the same index, or to the first one.
                return index < finAdsArray.length() ? finAdsArray.getJSONObject(index) : finAdsArray.getJSONObject(0);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * 解压缩操作
     *
     * @param fileName 压缩文件名 not in CRC32
     */
    public static String getAAdFilePath(Context mContext, String fileName) {
        // Every call re-extracts: the old folder "<fileName>" is deleted, then "<fileName>.zip" is
        // unzipped into it. Returns the path of the archive's first entry inside that folder, or
        // ".../splash" when the archive has no entries. Returns null for an empty name, a missing
        // zip or an I/O error; on an I/O error the zip is deleted, so it counts as uncached
        // afterwards.
        if (StringUtils.isNotNull(fileName)) {
            String path = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            //先删除已解压的旧文件夹
            File imgsDir = new File(path, fileName);
            // Clearing first means files left from an earlier extraction cannot mix with the new
            // ones.
            if (imgsDir.exists()) {
                deleteAllFiles(imgsDir);//文件夹(不管里面有没有东西)都要删除
            }
            File zipFile = new File(path, fileName + ".zip");
            if (zipFile.exists()) {
                try {
                    ZipUtils.upZipFile(zipFile, path + "/" + fileName);
                    //获取压缩包第一项
                    ZipFile zf = new ZipFile(zipFile);
                    Enumeration<? extends ZipEntry> e = zf.entries();
                    ZipEntry ze = null;
                    if (e.hasMoreElements()) {
                        ze = e.nextElement();
                    }
                    zf.close();
                    String firstName = "splash";
                    if (ze != null) {
                        firstName = ze.getName();
                    }
                    // The returned path assumes ZipUtils.upZipFile places entries under their own
                    // names inside the target folder.
                    return path + "/" + fileName + "/" + firstName;
                } catch (IOException e) {
                    //删除zip文件
                    deleteTheAdCache(mContext, fileName + ".zip");
                    e.printStackTrace();
                    Log.i("devlog", e.toString());
                }
            }
        }
        return null;
    }

    /**
     * 重置相机页面的配置
     */
    public static void resetSetting() {
        // Sets the static camera-page values back to their unset markers: -1 for the counters and
        // durations, and "" or null for the video size fields.
        CameraSetttings.BURST_NUMBERS = -1;
        CameraSetttings.MODE_DELAY_VIDEO_INTERVAL = -1;
        CameraSetttings.MODE_DELAY_VIDEO_DURATION = -1;
        CameraSetttings.MODE_DELAY_STILL_INTERVAL = -1;
        CameraSetttings.MODE_DELAY_STILL_DURATION = -1;
        CameraSetttings.MODE_DELAY_TIME = -1;

        CameraSetttings.MODE_VIDEO_SIZE = "";
        CameraSetttings.MODE_VIDEO_VALUE = null;
        CameraSetttings.MODE_VIDEO_SIZE_SPLIT = null;
        CameraSetttings.MODE_VIDEO_SIZE_PROVINCES = null;
    }

    /**
     * 将相机全部参数重置为默认值
     *
     * @param mContext
     */
    public static void resetCamera(Context mContext) {
        // Clears the static page values first, then stores default selection indices in "config",
        // and finally raises the "sync" flag in a second commit, so "sync" is written only after
        // the indices are saved.
        resetSetting();
        //将相机当前界面参数值恢复默认

        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        preferences.edit()
                .putInt("burst_select", 1)
                .putInt("video_interval_select", 1)
                .putInt("still_interval_select", 1)
                .putInt("video_duration_select", 0)
                .putInt("still_duration_select", 0)
                .putInt("delay_select", 0)
                .putInt("slow_motion_select", 0)
                .putInt("video_size_select", 1).commit();

        preferences.edit().putBoolean("sync", true).commit();

    }

    /**
     * 在收藏列表中是否存在该文件
     *
     * @param preferences
     * @param fileHandle
     * @param offLineUrl
     * @return
     */
    public static boolean isLiked(SharedPreferences preferences, String fileHandle, String offLineUrl) {
        // Both stores are concatenations of '#'-wrapped values, e.g. "#a##b#". The handle and the
        // URL are searched separately, so true means each is present somewhere, not that they were
        // saved together. The preference key holding the URLs is "AllLikedDate".
        String allFileHandles = preferences.getString("AllLikedFileHandle", "");
        String allOffLineURLs = preferences.getString("AllLikedDate", "");
        if (allFileHandles.contains("#" + fileHandle + "#") && allOffLineURLs.contains("#" + offLineUrl + "#")) {
            return true;
        }
        return false;
    }

    /**
     * 保存收藏参数
     *
     * @param preferences
     * @param fileHandle  #fileHandle#
     * @param offLineUrl  #offLineUrl#
     */
    public static void saveLikesData(SharedPreferences preferences, String fileHandle, String offLineUrl) {
        // Appends without checking, so saving the same pair twice stores it twice. The two values
        // go out in two separate commits.
        String allFileHandles = preferences.getString("AllLikedFileHandle", "");
        allFileHandles += "#" + fileHandle + "#";
        preferences.edit().putString("AllLikedFileHandle", allFileHandles).commit();

        String allOffLineURLs = preferences.getString("AllLikedDate", "");
        allOffLineURLs += "#" + offLineUrl + "#";
        preferences.edit().putString("AllLikedDate", allOffLineURLs).commit();
    }

    /**
     * 删除收藏参数
     *
     * @param preferences
     * @param fileHandle  #fileHandle#
     * @param offLineUrl  #offLineUrl#
     */
    public static void deleteLikesData(SharedPreferences preferences, String fileHandle, String offLineUrl) {
        String allFileHandles = preferences.getString("AllLikedFileHandle", "");
        // replace removes every occurrence, so a single delete undoes any number of duplicate
        // saves.
        allFileHandles = allFileHandles.replace("#" + fileHandle + "#", "");
        preferences.edit().putString("AllLikedFileHandle", allFileHandles).commit();

        String allOffLineURLs = preferences.getString("AllLikedDate", "");
        allOffLineURLs = allOffLineURLs.replace("#" + offLineUrl + "#", "");
        preferences.edit().putString("AllLikedDate", allOffLineURLs).commit();
    }

    /**
     * 离线模式缓存 DorreLia5
     *
     * @param mContext
     * @param valueMap
     */
    public static void saveOfflineDataForDorreLia5(Context mContext, Map<String, String> valueMap) {
        // Copies each map entry into a JSON object and stores it under this camera's own
        // preference key, replacing the previous snapshot. An entry that put rejects is skipped on
        // its own.
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        JSONObject jsobj = new JSONObject();
        Set<Map.Entry<String, String>> entrys = valueMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            try {
                jsobj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        preferences.edit().putString("OfflineDataSettingsRunCam5", jsobj.toString()).commit();
    }

    /**
     * Clears and refills the caller's map, then returns that same map. Required keys are read with
     * getString, so if the stored object lacks any of them, the catch branch writes the full
     * default set over whatever was already copied. CameraTime is always the current time from
     * TimeUtils, never a stored value.
     */
    public static Map<String, String> getOfflineDataForDorreLia5(Context mContext, Map<String, String> valueMap) {
        valueMap.clear();
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        String offlineSettiings = preferences.getString("OfflineDataSettingsRunCam5", "");
        //防止 数值对的缺失造成异常
        if (StringUtils.isNotNull(offlineSettiings)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(offlineSettiings);
                valueMap.put("GreenMode", jsonObject.getString("GreenMode"));
                valueMap.put("VideoQuality", jsonObject.getString("VideoQuality"));
                valueMap.put("LoopRecordingInterval", jsonObject.getString("LoopRecordingInterval"));
                valueMap.put("AutoRecording", jsonObject.getString("AutoRecording"));
                valueMap.put("DateStamp", jsonObject.getString("DateStamp"));
                valueMap.put("LogoStamp", jsonObject.getString("LogoStamp"));
                valueMap.put("ImageFlip", jsonObject.getString("ImageFlip"));
                valueMap.put("Saturation", jsonObject.getString("Saturation"));
                valueMap.put("Exposure", jsonObject.getString("Exposure"));
                valueMap.put("Contrast", jsonObject.getString("Contrast"));
                valueMap.put("Sharpness", jsonObject.getString("Sharpness"));
                valueMap.put("MeteringMode", jsonObject.getString("MeteringMode"));
                valueMap.put("WhiteBalance", jsonObject.getString("WhiteBalance"));
                valueMap.put("LowLightImageEnhancement", jsonObject.getString("LowLightImageEnhancement"));
                valueMap.put("DistortionCorrection", jsonObject.getString("DistortionCorrection"));
                valueMap.put("PowerSavingMode", jsonObject.getString("PowerSavingMode"));
                valueMap.put("PowerSupplyFreqency", jsonObject.getString("PowerSupplyFreqency"));
                // An optional key, found by substring in the serialized object; it defaults to "1"
                // when absent.
                if (jsonObject.toString().contains("VolumeLevel")) {
                    valueMap.put("VolumeLevel", jsonObject.getString("VolumeLevel"));
                } else {
                    valueMap.put("VolumeLevel", "1");
                }
                valueMap.put("CameraTime", TimeUtils.getNowTimeMode());

            } catch (JSONException e) {

                // Same defaults as the no-data branch below, so a broken snapshot and no snapshot
                // give identical maps.
                valueMap.put("GreenMode", "1080p@60fps(XV)");
                valueMap.put("VideoQuality", "1");
                valueMap.put("LoopRecordingInterval", "0");
                valueMap.put("AutoRecording", "0");
                valueMap.put("DateStamp", "0");
                valueMap.put("LogoStamp", "0");
                valueMap.put("ImageFlip", "0");
                valueMap.put("Saturation", "2");
                valueMap.put("Exposure", "7");
                valueMap.put("Contrast", "2");
                valueMap.put("Sharpness", "2");
                valueMap.put("MeteringMode", "2");
                valueMap.put("WhiteBalance", "1");
                valueMap.put("LowLightImageEnhancement", "1");
                valueMap.put("DistortionCorrection", "0");
                valueMap.put("PowerSavingMode", "3");
                valueMap.put("PowerSupplyFreqency", "1");
                valueMap.put("VolumeLevel", "1");
                valueMap.put("CameraTime", TimeUtils.getNowTimeMode());
            }
        } else {
            valueMap.put("GreenMode", "1080p@60fps(XV)");
            valueMap.put("VideoQuality", "1");
            valueMap.put("LoopRecordingInterval", "0");
            valueMap.put("AutoRecording", "0");
            valueMap.put("DateStamp", "0");
            valueMap.put("LogoStamp", "0");
            valueMap.put("ImageFlip", "0");
            valueMap.put("Saturation", "2");
            valueMap.put("Exposure", "7");
            valueMap.put("Contrast", "2");
            valueMap.put("Sharpness", "2");
            valueMap.put("MeteringMode", "2");
            valueMap.put("WhiteBalance", "1");
            valueMap.put("LowLightImageEnhancement", "1");
            valueMap.put("DistortionCorrection", "0");
            valueMap.put("PowerSavingMode", "3");
            valueMap.put("PowerSupplyFreqency", "1");
            valueMap.put("VolumeLevel", "1");
            valueMap.put("CameraTime", TimeUtils.getNowTimeMode());

        }


        return valueMap;
    }

    /**
     * 离线模式缓存 RCDual
     *
     * @param mContext
     * @param valueMap
     */
    public static void saveOfflineDataForRCDual(Context mContext, Map<String, String> valueMap) {
        // Stored under the key that the getter just below reads, even though the two method names
        // differ.
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        JSONObject jsobj = new JSONObject();
        Set<Map.Entry<String, String>> entrys = valueMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            try {
                jsobj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        preferences.edit().putString("OfflineSettingsDorreLiaDual", jsobj.toString()).commit();
    }

    /**
     * Same pattern as the other offline getters: clear the map, copy the required keys, fill the
     * optional ones, or fall back to defaults if any required key is missing. VolumeLevel is
     * required here, while VideoISO and VideoEXPT are optional and default to "0".
     */
    public static Map<String, String> getOfflineDataForDorreLiaDual(Context mContext, Map<String, String> valueMap) {
        valueMap.clear();
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        String offlineSettiings = preferences.getString("OfflineSettingsDorreLiaDual", "");
        //防止 数值对的缺失造成异常
        if (StringUtils.isNotNull(offlineSettiings)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(offlineSettiings);
                valueMap.put("Resolution", jsonObject.getString("Resolution"));
                valueMap.put("VideoQuality", jsonObject.getString("VideoQuality"));
                valueMap.put("LoopRecordingInterval", jsonObject.getString("LoopRecordingInterval"));
                valueMap.put("AutoRecording", jsonObject.getString("AutoRecording"));
                valueMap.put("DateStamp", jsonObject.getString("DateStamp"));
                valueMap.put("LogoStamp", jsonObject.getString("LogoStamp"));
                valueMap.put("ImageFlip", jsonObject.getString("ImageFlip"));
                valueMap.put("Saturation", jsonObject.getString("Saturation"));
                valueMap.put("Exposure", jsonObject.getString("Exposure"));
                valueMap.put("Contrast", jsonObject.getString("Contrast"));
                valueMap.put("Sharpness", jsonObject.getString("Sharpness"));
                valueMap.put("MeteringMode", jsonObject.getString("MeteringMode"));
                valueMap.put("WhiteBalance", jsonObject.getString("WhiteBalance"));
                valueMap.put("LowLightImageEnhancement", jsonObject.getString("LowLightImageEnhancement"));
                valueMap.put("DistortionCorrection", jsonObject.getString("DistortionCorrection"));
                valueMap.put("PowerSavingMode", jsonObject.getString("PowerSavingMode"));
                valueMap.put("PowerSupplyFreqency", jsonObject.getString("PowerSupplyFreqency"));
                valueMap.put("VolumeLevel", jsonObject.getString("VolumeLevel"));
                // The substring test also matches the name inside another key or value, in which
                // case the stored value is still read with getString.
                if (jsonObject.toString().contains("VideoISO")) {
                    valueMap.put("VideoISO", jsonObject.getString("VideoISO"));
                } else {
                    valueMap.put("VideoISO", "0");
                }
                if (jsonObject.toString().contains("VideoEXPT")) {
                    valueMap.put("VideoEXPT", jsonObject.getString("VideoEXPT"));
                } else {
                    valueMap.put("VideoEXPT", "0");
                }
                valueMap.put("CameraTime", TimeUtils.getNowTimeMode());

            } catch (JSONException e) {

                // This camera's defaults differ from the previous getter's; "Resolution" takes the
                // place of "GreenMode".
                valueMap.put("Resolution", "1");
                valueMap.put("VideoQuality", "0");
                valueMap.put("LoopRecordingInterval", "0");
                valueMap.put("AutoRecording", "1");
                valueMap.put("DateStamp", "0");
                valueMap.put("LogoStamp", "0");
                valueMap.put("ImageFlip", "0");
                valueMap.put("Saturation", "1");
                valueMap.put("Exposure", "6");
                valueMap.put("Contrast", "1");
                valueMap.put("Sharpness", "1");
                valueMap.put("MeteringMode", "1");
                valueMap.put("WhiteBalance", "0");
                valueMap.put("LowLightImageEnhancement", "1");
                valueMap.put("DistortionCorrection", "0");
                valueMap.put("PowerSavingMode", "0");
                valueMap.put("PowerSupplyFreqency", "1");
                valueMap.put("VolumeLevel", "1");
                valueMap.put("VideoISO", "0");
                valueMap.put("VideoEXPT", "0");
                valueMap.put("CameraTime", TimeUtils.getNowTimeMode());
            }
        } else {

            valueMap.put("Resolution", "1");
            valueMap.put("VideoQuality", "0");
            valueMap.put("LoopRecordingInterval", "0");
            valueMap.put("AutoRecording", "1");
            valueMap.put("DateStamp", "0");
            valueMap.put("LogoStamp", "0");
            valueMap.put("ImageFlip", "0");
            valueMap.put("Saturation", "1");
            valueMap.put("Exposure", "6");
            valueMap.put("Contrast", "1");
            valueMap.put("Sharpness", "1");
            valueMap.put("MeteringMode", "1");
            valueMap.put("WhiteBalance", "0");
            valueMap.put("LowLightImageEnhancement", "1");
            valueMap.put("DistortionCorrection", "0");
            valueMap.put("PowerSavingMode", "0");
            valueMap.put("PowerSupplyFreqency", "1");
            valueMap.put("VolumeLevel", "1");
            valueMap.put("VideoISO", "0");
            valueMap.put("VideoEXPT", "0");
            valueMap.put("CameraTime", TimeUtils.getNowTimeMode());

        }


        return valueMap;
    }

    /**
     * 离线模式缓存 DorreLia5 Plus
     *
     * @param mContext
     * @param valueMap
     */
    public static void saveOfflineDataForDorreLia5Plus(Context mContext, Map<String, String> valueMap) {
        // Same snapshot store as the other offline savers, under its own key.
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        JSONObject jsobj = new JSONObject();
        Set<Map.Entry<String, String>> entrys = valueMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            try {
                jsobj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        preferences.edit().putString("OfflineDataSettingsRunCam5Plus", jsobj.toString()).commit();
    }

    /**
     * Required keys here include Resolution, VideoISO, VideoEXPT, UserColor and DigitalIs; only
     * UsbMulti is optional, defaulting to "0".
     */
    public static Map<String, String> getOfflineDataForDorreLia5Plus(Context mContext, Map<String, String> valueMap) {
        valueMap.clear();
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        String offlineSettiings = preferences.getString("OfflineDataSettingsRunCam5Plus", "");
        //防止 数值对的缺失造成异常
        if (StringUtils.isNotNull(offlineSettiings)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(offlineSettiings);

                valueMap.put("VideoQuality", jsonObject.getString("VideoQuality"));
                valueMap.put("LoopRecordingInterval", jsonObject.getString("LoopRecordingInterval"));
                valueMap.put("Resolution", jsonObject.getString("Resolution"));
                valueMap.put("VideoISO", jsonObject.getString("VideoISO"));
                valueMap.put("VideoEXPT", jsonObject.getString("VideoEXPT"));
                valueMap.put("AutoRecording", jsonObject.getString("AutoRecording"));
                valueMap.put("DistortionCorrection", jsonObject.getString("DistortionCorrection"));
                valueMap.put("DateStamp", jsonObject.getString("DateStamp"));
                valueMap.put("LogoStamp", jsonObject.getString("LogoStamp"));
                valueMap.put("ImageFlip", jsonObject.getString("ImageFlip"));
                valueMap.put("Saturation", jsonObject.getString("Saturation"));
                valueMap.put("Exposure", jsonObject.getString("Exposure"));
                valueMap.put("Contrast", jsonObject.getString("Contrast"));
                valueMap.put("Sharpness", jsonObject.getString("Sharpness"));
                valueMap.put("MeteringMode", jsonObject.getString("MeteringMode"));
                valueMap.put("WhiteBalance", jsonObject.getString("WhiteBalance"));
                valueMap.put("LowLightImageEnhancement", jsonObject.getString("LowLightImageEnhancement"));
                valueMap.put("PowerSavingMode", jsonObject.getString("PowerSavingMode"));
                valueMap.put("PowerSupplyFreqency", jsonObject.getString("PowerSupplyFreqency"));
                valueMap.put("VolumeLevel", jsonObject.getString("VolumeLevel"));
                valueMap.put("UserColor", jsonObject.getString("UserColor"));
                valueMap.put("DigitalIs", jsonObject.getString("DigitalIs"));
                if (jsonObject.toString().contains("UsbMulti")) {
                    valueMap.put("UsbMulti", jsonObject.getString("UsbMulti"));
                } else {
                    valueMap.put("UsbMulti", "0");
                }
                valueMap.put("CameraTime", TimeUtils.getNowTimeMode());

            } catch (JSONException e) {
                valueMap.put("VideoQuality", "0");
                valueMap.put("LoopRecordingInterval", "0");
                valueMap.put("Resolution", "5");
                valueMap.put("VideoISO", "0");
                valueMap.put("VideoEXPT", "0");
                valueMap.put("AutoRecording", "0");
                valueMap.put("DateStamp", "0");
                valueMap.put("LogoStamp", "0");
                valueMap.put("ImageFlip", "0");
                valueMap.put("Saturation", "1");
                valueMap.put("Exposure", "6");
                valueMap.put("Contrast", "1");
                valueMap.put("Sharpness", "1");
                valueMap.put("MeteringMode", "1");
                valueMap.put("WhiteBalance", "0");
                valueMap.put("LowLightImageEnhancement", "1");
                valueMap.put("DistortionCorrection", "0");
                valueMap.put("PowerSavingMode", "0");
                valueMap.put("PowerSupplyFreqency", "1");
                valueMap.put("VolumeLevel", "1");
                valueMap.put("UserColor", "0");
                valueMap.put("DigitalIs", "0");
                valueMap.put("UsbMulti", "0");
                valueMap.put("CameraTime", TimeUtils.getNowTimeMode());
            }
        } else {
            valueMap.put("VideoQuality", "0");
            valueMap.put("LoopRecordingInterval", "0");
            valueMap.put("Resolution", "5");
            valueMap.put("VideoISO", "0");
            valueMap.put("VideoEXPT", "0");
            valueMap.put("AutoRecording", "0");
            valueMap.put("DateStamp", "0");
            valueMap.put("LogoStamp", "0");
            valueMap.put("ImageFlip", "0");
            valueMap.put("Saturation", "1");
            valueMap.put("Exposure", "6");
            valueMap.put("Contrast", "1");
            valueMap.put("Sharpness", "1");
            valueMap.put("MeteringMode", "1");
            valueMap.put("WhiteBalance", "0");
            valueMap.put("LowLightImageEnhancement", "1");
            valueMap.put("DistortionCorrection", "0");
            valueMap.put("PowerSavingMode", "0");
            valueMap.put("PowerSupplyFreqency", "1");
            valueMap.put("VolumeLevel", "1");
            valueMap.put("UserColor", "0");
            valueMap.put("DigitalIs", "0");
            valueMap.put("UsbMulti", "0");
            valueMap.put("CameraTime", TimeUtils.getNowTimeMode());
        }


        return valueMap;
    }

    /**
     * 离线模式 iFlightCamera
     *
     * @param mContext
     * @param valueMap
     */
    public static void saveOfflineDataForiFlightCamera(Context mContext, Map<String, String> valueMap) {
        // Same snapshot store as the other offline savers, under its own key.
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        JSONObject jsobj = new JSONObject();
        Set<Map.Entry<String, String>> entrys = valueMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            try {
                jsobj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        preferences.edit().putString("OfflineDataSettingsiFlightCamera", jsobj.toString()).commit();
    }

    /**
     * Several values are fixed rather than read: LogoStamp "0", LowLightImageEnhancement "1",
     * UserColor "0" and UsbMulti "0" are put even when stored data exists. PowerOnAutomatically
     * and WDR are optional and default to "1".
     */
    public static Map<String, String> getOfflineDataForiFlightCamera(Context mContext, Map<String, String> valueMap) {
        valueMap.clear();
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        String offlineSettiings = preferences.getString("OfflineDataSettingsiFlightCamera", "");
        //防止 数值对的缺失造成异常
        if (StringUtils.isNotNull(offlineSettiings)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(offlineSettiings);

                valueMap.put("VideoQuality", jsonObject.getString("VideoQuality"));
                valueMap.put("LoopRecordingInterval", jsonObject.getString("LoopRecordingInterval"));
                valueMap.put("Resolution", jsonObject.getString("Resolution"));
                valueMap.put("VideoISO", jsonObject.getString("VideoISO"));
                valueMap.put("VideoEXPT", jsonObject.getString("VideoEXPT"));
                valueMap.put("AutoRecording", jsonObject.getString("AutoRecording"));
                valueMap.put("DistortionCorrection", jsonObject.getString("DistortionCorrection"));
                valueMap.put("DateStamp", jsonObject.getString("DateStamp"));
                valueMap.put("LogoStamp", "0");
                valueMap.put("ImageFlip", jsonObject.getString("ImageFlip"));
                valueMap.put("Saturation", jsonObject.getString("Saturation"));
                valueMap.put("Exposure", jsonObject.getString("Exposure"));
                valueMap.put("Contrast", jsonObject.getString("Contrast"));
                valueMap.put("Sharpness", jsonObject.getString("Sharpness"));
                valueMap.put("MeteringMode", jsonObject.getString("MeteringMode"));
                valueMap.put("WhiteBalance", jsonObject.getString("WhiteBalance"));
                valueMap.put("LowLightImageEnhancement", "1");
                valueMap.put("PowerSavingMode", jsonObject.getString("PowerSavingMode"));
                valueMap.put("PowerSupplyFreqency", jsonObject.getString("PowerSupplyFreqency"));
                valueMap.put("VolumeLevel", jsonObject.getString("VolumeLevel"));
                valueMap.put("UserColor", "0");
                valueMap.put("DigitalIs", jsonObject.getString("DigitalIs"));
                valueMap.put("UsbMulti", "0");
                valueMap.put("CameraTime", TimeUtils.getNowTimeMode());

                // Including the quotes means only a quoted token matches, so the name inside a
                // longer key such as "XWDR" does not count; a string value equal to the name still
                // would.
                if (jsonObject.toString().contains("\"PowerOnAutomatically\"")) {
                    valueMap.put("PowerOnAutomatically", jsonObject.getString("PowerOnAutomatically"));
                } else {
                    valueMap.put("PowerOnAutomatically", "1");
                }
                if (jsonObject.toString().contains("\"WDR\"")) {
                    valueMap.put("WDR", jsonObject.getString("WDR"));
                } else {
                    valueMap.put("WDR", "1");
                }

            } catch (JSONException e) {
                // The defaults include the two optional keys, so the map has the same key set
                // whichever branch runs.
                valueMap.put("VideoQuality", "0");
                valueMap.put("LoopRecordingInterval", "0");
                valueMap.put("Resolution", "5");
                valueMap.put("VideoISO", "0");
                valueMap.put("VideoEXPT", "0");
                valueMap.put("AutoRecording", "0");
                valueMap.put("DateStamp", "0");
                valueMap.put("LogoStamp", "0");
                valueMap.put("ImageFlip", "0");
                valueMap.put("Saturation", "1");
                valueMap.put("Exposure", "6");
                valueMap.put("Contrast", "1");
                valueMap.put("Sharpness", "1");
                valueMap.put("MeteringMode", "1");
                valueMap.put("WhiteBalance", "0");
                valueMap.put("LowLightImageEnhancement", "1");
                valueMap.put("DistortionCorrection", "0");
                valueMap.put("PowerSavingMode", "0");
                valueMap.put("PowerSupplyFreqency", "1");
                valueMap.put("VolumeLevel", "1");
                valueMap.put("UserColor", "0");
                valueMap.put("DigitalIs", "0");
                valueMap.put("UsbMulti", "0");
                valueMap.put("CameraTime", TimeUtils.getNowTimeMode());
                valueMap.put("PowerOnAutomatically", "1");
                valueMap.put("WDR", "1");
            }
        } else {
            valueMap.put("VideoQuality", "0");
            valueMap.put("LoopRecordingInterval", "0");
            valueMap.put("Resolution", "5");
            valueMap.put("VideoISO", "0");
            valueMap.put("VideoEXPT", "0");
            valueMap.put("AutoRecording", "0");
            valueMap.put("DateStamp", "0");
            valueMap.put("LogoStamp", "0");
            valueMap.put("ImageFlip", "0");
            valueMap.put("Saturation", "1");
            valueMap.put("Exposure", "6");
            valueMap.put("Contrast", "1");
            valueMap.put("Sharpness", "1");
            valueMap.put("MeteringMode", "1");
            valueMap.put("WhiteBalance", "0");
            valueMap.put("LowLightImageEnhancement", "1");
            valueMap.put("DistortionCorrection", "0");
            valueMap.put("PowerSavingMode", "0");
            valueMap.put("PowerSupplyFreqency", "1");
            valueMap.put("VolumeLevel", "1");
            valueMap.put("UserColor", "0");
            valueMap.put("DigitalIs", "0");
            valueMap.put("UsbMulti", "0");
            valueMap.put("CameraTime", TimeUtils.getNowTimeMode());
            valueMap.put("PowerOnAutomatically", "1");
            valueMap.put("WDR", "1");
        }


        return valueMap;
    }

    /**
     * 离线模式缓存 RCSplitHD
     *
     * @param mContext
     * @param valueMap
     */
    public static void saveOfflineDataForRCSplitHDCamera(Context mContext, Map<String, String> valueMap) {
        // Same snapshot store as the other offline savers, under its own key.
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        JSONObject jsobj = new JSONObject();
        Set<Map.Entry<String, String>> entrys = valueMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            try {
                jsobj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        preferences.edit().putString("OfflineDataSettingsRCSplitHDCamera", jsobj.toString()).commit();
    }

    /**
     * Here DistortionCorrection, LogoStamp, LowLightImageEnhancement, PowerSavingMode, UserColor,
     * DigitalIs and UsbMulti are fixed values. PowerOnAutomatically, WDR, OSD and FPVBrightness
     * are required, so a snapshot without them falls back to the full default set.
     */
    public static Map<String, String> getOfflineDataForRCSplitHDCamera(Context mContext, Map<String, String> valueMap) {
        valueMap.clear();
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        String offlineSettiings = preferences.getString("OfflineDataSettingsRCSplitHDCamera", "");
        //防止 数值对的缺失造成异常
        if (StringUtils.isNotNull(offlineSettiings)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(offlineSettiings);

                valueMap.put("VideoQuality", jsonObject.getString("VideoQuality"));
                valueMap.put("LoopRecordingInterval", jsonObject.getString("LoopRecordingInterval"));
                valueMap.put("Resolution", jsonObject.getString("Resolution"));
                valueMap.put("VideoISO", jsonObject.getString("VideoISO"));
                valueMap.put("VideoEXPT", jsonObject.getString("VideoEXPT"));
                valueMap.put("AutoRecording", jsonObject.getString("AutoRecording"));
                valueMap.put("DistortionCorrection", "0");
                valueMap.put("DateStamp", jsonObject.getString("DateStamp"));
                valueMap.put("LogoStamp", "0");
                valueMap.put("ImageFlip", jsonObject.getString("ImageFlip"));
                valueMap.put("Saturation", jsonObject.getString("Saturation"));
                valueMap.put("Exposure", jsonObject.getString("Exposure"));
                valueMap.put("Contrast", jsonObject.getString("Contrast"));
                valueMap.put("Sharpness", jsonObject.getString("Sharpness"));
                valueMap.put("MeteringMode", jsonObject.getString("MeteringMode"));
                valueMap.put("WhiteBalance", jsonObject.getString("WhiteBalance"));
                valueMap.put("LowLightImageEnhancement", "1");
                valueMap.put("PowerSavingMode", "0");
                valueMap.put("PowerSupplyFreqency", jsonObject.getString("PowerSupplyFreqency"));
                valueMap.put("VolumeLevel", jsonObject.getString("VolumeLevel"));
                valueMap.put("UserColor", "0");
                valueMap.put("DigitalIs", "0");
                valueMap.put("UsbMulti", "0");
                valueMap.put("CameraTime", TimeUtils.getNowTimeMode());

                valueMap.put("PowerOnAutomatically", jsonObject.getString("PowerOnAutomatically"));
                valueMap.put("WDR", jsonObject.getString("WDR"));

                valueMap.put("OSD", jsonObject.getString("OSD"));
                valueMap.put("FPVBrightness", jsonObject.getString("FPVBrightness"));

            } catch (JSONException e) {
                // The defaults here set Resolution to "0" and add OSD and FPVBrightness on top of
                // the shared keys.
                valueMap.put("VideoQuality", "0");
                valueMap.put("LoopRecordingInterval", "0");
                valueMap.put("Resolution", "0");
                valueMap.put("VideoISO", "0");
                valueMap.put("VideoEXPT", "0");
                valueMap.put("AutoRecording", "0");
                valueMap.put("DateStamp", "0");
                valueMap.put("LogoStamp", "0");
                valueMap.put("ImageFlip", "0");
                valueMap.put("Saturation", "1");
                valueMap.put("Exposure", "6");
                valueMap.put("Contrast", "1");
                valueMap.put("Sharpness", "1");
                valueMap.put("MeteringMode", "1");
                valueMap.put("WhiteBalance", "0");
                valueMap.put("LowLightImageEnhancement", "1");
                valueMap.put("DistortionCorrection", "0");
                valueMap.put("PowerSavingMode", "0");
                valueMap.put("PowerSupplyFreqency", "1");
                valueMap.put("VolumeLevel", "1");
                valueMap.put("UserColor", "0");
                valueMap.put("DigitalIs", "0");
                valueMap.put("UsbMulti", "0");
                valueMap.put("CameraTime", TimeUtils.getNowTimeMode());
                valueMap.put("PowerOnAutomatically", "1");
                valueMap.put("WDR", "1");
                valueMap.put("OSD", "1");
                valueMap.put("FPVBrightness", "0");
            }
        } else {
            valueMap.put("VideoQuality", "0");
            valueMap.put("LoopRecordingInterval", "0");
            valueMap.put("Resolution", "0");
            valueMap.put("VideoISO", "0");
            valueMap.put("VideoEXPT", "0");
            valueMap.put("AutoRecording", "0");
            valueMap.put("DateStamp", "0");
            valueMap.put("LogoStamp", "0");
            valueMap.put("ImageFlip", "0");
            valueMap.put("Saturation", "1");
            valueMap.put("Exposure", "6");
            valueMap.put("Contrast", "1");
            valueMap.put("Sharpness", "1");
            valueMap.put("MeteringMode", "1");
            valueMap.put("WhiteBalance", "0");
            valueMap.put("LowLightImageEnhancement", "1");
            valueMap.put("DistortionCorrection", "0");
            valueMap.put("PowerSavingMode", "0");
            valueMap.put("PowerSupplyFreqency", "1");
            valueMap.put("VolumeLevel", "1");
            valueMap.put("UserColor", "0");
            valueMap.put("DigitalIs", "0");
            valueMap.put("UsbMulti", "0");
            valueMap.put("CameraTime", TimeUtils.getNowTimeMode());
            valueMap.put("PowerOnAutomatically", "1");
            valueMap.put("WDR", "1");
            valueMap.put("OSD", "1");
            valueMap.put("FPVBrightness", "0");
        }
        return valueMap;
    }

    /**
     * 离线模式缓存 RC THUMB PRO
     *
     * @param mContext
     * @param valueMap
     */
    public static void saveOfflineDataForDorreLiaThumbPro(Context mContext, Map<String, String> valueMap) {
        // Same snapshot store as the other offline savers, under its own key.
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        JSONObject jsobj = new JSONObject();
        Set<Map.Entry<String, String>> entrys = valueMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            try {
                jsobj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        preferences.edit().putString("OfflineDataSettingsDorreLiaThumbPro", jsobj.toString()).commit();
    }

    /**
     * RotationScreen takes the place of ImageFlip in this set. UsbMulti is the only optional key,
     * and the defaults set Resolution to "4".
     */
    public static Map<String, String> getOfflineDataForDorreLiaThumbPro(Context mContext, Map<String, String> valueMap) {
        valueMap.clear();
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        String offlineSettiings = preferences.getString("OfflineDataSettingsDorreLiaThumbPro", "");
        //防止 数值对的缺失造成异常
        if (StringUtils.isNotNull(offlineSettiings)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(offlineSettiings);

                valueMap.put("VideoQuality", jsonObject.getString("VideoQuality"));
                valueMap.put("LoopRecordingInterval", jsonObject.getString("LoopRecordingInterval"));
                valueMap.put("Resolution", jsonObject.getString("Resolution"));
                valueMap.put("VideoISO", jsonObject.getString("VideoISO"));
                valueMap.put("VideoEXPT", jsonObject.getString("VideoEXPT"));
                valueMap.put("AutoRecording", jsonObject.getString("AutoRecording"));
                valueMap.put("DistortionCorrection", jsonObject.getString("DistortionCorrection"));
                valueMap.put("DateStamp", jsonObject.getString("DateStamp"));
                valueMap.put("LogoStamp", jsonObject.getString("LogoStamp"));
                valueMap.put("RotationScreen", jsonObject.getString("RotationScreen"));
                valueMap.put("Saturation", jsonObject.getString("Saturation"));
                valueMap.put("Exposure", jsonObject.getString("Exposure"));
                valueMap.put("Contrast", jsonObject.getString("Contrast"));
                valueMap.put("Sharpness", jsonObject.getString("Sharpness"));
                valueMap.put("MeteringMode", jsonObject.getString("MeteringMode"));
                valueMap.put("WhiteBalance", jsonObject.getString("WhiteBalance"));
                valueMap.put("LowLightImageEnhancement", jsonObject.getString("LowLightImageEnhancement"));
                valueMap.put("PowerSavingMode", jsonObject.getString("PowerSavingMode"));
                valueMap.put("PowerSupplyFreqency", jsonObject.getString("PowerSupplyFreqency"));
                valueMap.put("VolumeLevel", jsonObject.getString("VolumeLevel"));
                valueMap.put("UserColor", jsonObject.getString("UserColor"));
                valueMap.put("DigitalIs", jsonObject.getString("DigitalIs"));
                if (jsonObject.toString().contains("UsbMulti")) {
                    valueMap.put("UsbMulti", jsonObject.getString("UsbMulti"));
                } else {
                    valueMap.put("UsbMulti", "0");
                }
                valueMap.put("CameraTime", TimeUtils.getNowTimeMode());

            } catch (JSONException e) {
                valueMap.put("VideoQuality", "0");
                valueMap.put("LoopRecordingInterval", "0");
                valueMap.put("Resolution", "4");
                valueMap.put("VideoISO", "0");
                valueMap.put("VideoEXPT", "0");
                valueMap.put("AutoRecording", "0");
                valueMap.put("DateStamp", "0");
                valueMap.put("LogoStamp", "0");
                valueMap.put("RotationScreen", "0");
                valueMap.put("Saturation", "1");
                valueMap.put("Exposure", "6");
                valueMap.put("Contrast", "1");
                valueMap.put("Sharpness", "1");
                valueMap.put("MeteringMode", "1");
                valueMap.put("WhiteBalance", "0");
                valueMap.put("LowLightImageEnhancement", "1");
                valueMap.put("DistortionCorrection", "0");
                valueMap.put("PowerSavingMode", "0");
                valueMap.put("PowerSupplyFreqency", "1");
                valueMap.put("VolumeLevel", "1");
                valueMap.put("UserColor", "0");
                valueMap.put("DigitalIs", "0");
                valueMap.put("UsbMulti", "0");
                valueMap.put("CameraTime", TimeUtils.getNowTimeMode());
            }
        } else {
            valueMap.put("VideoQuality", "0");
            valueMap.put("LoopRecordingInterval", "0");
            valueMap.put("Resolution", "4");
            valueMap.put("VideoISO", "0");
            valueMap.put("VideoEXPT", "0");
            valueMap.put("AutoRecording", "0");
            valueMap.put("DateStamp", "0");
            valueMap.put("LogoStamp", "0");
            valueMap.put("RotationScreen", "0");
            valueMap.put("Saturation", "1");
            valueMap.put("Exposure", "6");
            valueMap.put("Contrast", "1");
            valueMap.put("Sharpness", "1");
            valueMap.put("MeteringMode", "1");
            valueMap.put("WhiteBalance", "0");
            valueMap.put("LowLightImageEnhancement", "1");
            valueMap.put("DistortionCorrection", "0");
            valueMap.put("PowerSavingMode", "0");
            valueMap.put("PowerSupplyFreqency", "1");
            valueMap.put("VolumeLevel", "1");
            valueMap.put("UserColor", "0");
            valueMap.put("DigitalIs", "0");
            valueMap.put("UsbMulti", "0");
            valueMap.put("CameraTime", TimeUtils.getNowTimeMode());
        }


        return valueMap;
    }

    /**
     * 离线模型 RCThumb2
     *
     * @param mContext
     * @param valueMap
     */
    public static void saveOfflineDataForRCThumb2(Context mContext, Map<String, String> valueMap) {
        // Same snapshot store as the other offline savers, under its own key.
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        JSONObject jsobj = new JSONObject();
        Set<Map.Entry<String, String>> entrys = valueMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            try {
                jsobj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        preferences.edit().putString("OfflineDataSettingsRCThumb2", jsobj.toString()).commit();
    }

    /**
     * Keys come from ParameterType constants instead of literals. ISO and SHUTTER are copied only
     * when found, and after a successful read no default is put for them, so they may be missing
     * from the map. This getter sets no CameraTime entry.
     */
    public static Map<String, String> getOfflineDataForRCThumb2(Context mContext, Map<String, String> valueMap) {
        valueMap.clear();
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        String offlineSettiings = preferences.getString("OfflineDataSettingsRCThumb2", "");
        //防止 数值对的缺失造成异常
        if (StringUtils.isNotNull(offlineSettiings)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(offlineSettiings);

                valueMap.put(ParameterType.SATURATION, jsonObject.getString(ParameterType.SATURATION));
                valueMap.put(ParameterType.CONTRAST, jsonObject.getString(ParameterType.CONTRAST));
                valueMap.put(ParameterType.WHITE_BALANCE, jsonObject.getString(ParameterType.WHITE_BALANCE));
                valueMap.put(ParameterType.EXPOSURE, jsonObject.getString(ParameterType.EXPOSURE));
                valueMap.put(ParameterType.SHARPNESS, jsonObject.getString(ParameterType.SHARPNESS));
                valueMap.put(ParameterType.METERING_MODE, jsonObject.getString(ParameterType.METERING_MODE));
                valueMap.put(ParameterType.DISTORTION_CORRECTION, jsonObject.getString(ParameterType.DISTORTION_CORRECTION));
                valueMap.put(ParameterType.IMAGE_STABILIZATION, jsonObject.getString(ParameterType.IMAGE_STABILIZATION));
                valueMap.put(ParameterType.POWER_FREQUENCY, jsonObject.getString(ParameterType.POWER_FREQUENCY));
                valueMap.put(ParameterType.CVBS_STANDARD, jsonObject.getString(ParameterType.CVBS_STANDARD));
                valueMap.put(ParameterType.WDR, jsonObject.getString(ParameterType.WDR));
                valueMap.put(ParameterType.VOLUME, jsonObject.getString(ParameterType.VOLUME));
                valueMap.put(ParameterType.WATERMARK, jsonObject.getString(ParameterType.WATERMARK));
                valueMap.put(ParameterType.LOOP_RECORDING_TIME, jsonObject.getString(ParameterType.LOOP_RECORDING_TIME));
                valueMap.put(ParameterType.POWER_ON_AUTO_START, jsonObject.getString(ParameterType.POWER_ON_AUTO_START));
                valueMap.put(ParameterType.VIDEO_MODE, jsonObject.getString(ParameterType.VIDEO_MODE));
                valueMap.put(ParameterType.AUTO_RECORDING_ON_STARTUP, jsonObject.getString(ParameterType.AUTO_RECORDING_ON_STARTUP));
                valueMap.put(ParameterType.IMAGE_FLIP, jsonObject.getString(ParameterType.IMAGE_FLIP));
                valueMap.put(ParameterType.VIDEO_QUALITY, jsonObject.getString(ParameterType.VIDEO_QUALITY));
                valueMap.put(ParameterType.RESOLUTION, jsonObject.getString(ParameterType.RESOLUTION));
                // Presence is tested by substring on the serialized object, so a shorter constant
                // that appears inside another key also passes, and getString then reads or throws.
                if (jsonObject.toString().contains(ParameterType.ISO)) {
                    valueMap.put(ParameterType.ISO, jsonObject.getString(ParameterType.ISO));
                }
                if (jsonObject.toString().contains(ParameterType.SHUTTER)) {
                    valueMap.put(ParameterType.SHUTTER, jsonObject.getString(ParameterType.SHUTTER));
                }
            } catch (JSONException e) {

                // Any missing required key lands here; unlike the success path, ISO and SHUTTER
                // are always given "0".
                valueMap.put(ParameterType.SATURATION, "3");
                valueMap.put(ParameterType.CONTRAST, "3");
                valueMap.put(ParameterType.WHITE_BALANCE, "0");
                valueMap.put(ParameterType.EXPOSURE, "6");
                valueMap.put(ParameterType.SHARPNESS, "1");
                valueMap.put(ParameterType.METERING_MODE, "1");
                valueMap.put(ParameterType.DISTORTION_CORRECTION, "0");
                valueMap.put(ParameterType.IMAGE_STABILIZATION, "3");
                valueMap.put(ParameterType.POWER_FREQUENCY, "1");
                valueMap.put(ParameterType.CVBS_STANDARD, "0");
                valueMap.put(ParameterType.WDR, "0");
                valueMap.put(ParameterType.VOLUME, "1");
                valueMap.put(ParameterType.WATERMARK, "0");
                valueMap.put(ParameterType.LOOP_RECORDING_TIME, "1");
                valueMap.put(ParameterType.POWER_ON_AUTO_START, "1");
                valueMap.put(ParameterType.VIDEO_MODE, "0");
                valueMap.put(ParameterType.AUTO_RECORDING_ON_STARTUP, "0");
                valueMap.put(ParameterType.IMAGE_FLIP, "0");
                valueMap.put(ParameterType.VIDEO_QUALITY, "1");
                valueMap.put(ParameterType.RESOLUTION, "0");
                valueMap.put(ParameterType.ISO, "0");
                valueMap.put(ParameterType.SHUTTER, "0");

            }
        } else {
            valueMap.put(ParameterType.SATURATION, "3");
            valueMap.put(ParameterType.CONTRAST, "3");
            valueMap.put(ParameterType.WHITE_BALANCE, "0");
            valueMap.put(ParameterType.EXPOSURE, "6");
            valueMap.put(ParameterType.SHARPNESS, "1");
            valueMap.put(ParameterType.METERING_MODE, "1");
            valueMap.put(ParameterType.DISTORTION_CORRECTION, "0");
            valueMap.put(ParameterType.IMAGE_STABILIZATION, "3");
            valueMap.put(ParameterType.POWER_FREQUENCY, "1");
            valueMap.put(ParameterType.CVBS_STANDARD, "0");
            valueMap.put(ParameterType.WDR, "0");
            valueMap.put(ParameterType.VOLUME, "1");
            valueMap.put(ParameterType.WATERMARK, "0");
            valueMap.put(ParameterType.LOOP_RECORDING_TIME, "1");
            valueMap.put(ParameterType.POWER_ON_AUTO_START, "1");
            valueMap.put(ParameterType.VIDEO_MODE, "0");
            valueMap.put(ParameterType.AUTO_RECORDING_ON_STARTUP, "0");
            valueMap.put(ParameterType.IMAGE_FLIP, "0");
            valueMap.put(ParameterType.VIDEO_QUALITY, "1");
            valueMap.put(ParameterType.RESOLUTION, "0");
            valueMap.put(ParameterType.ISO, "0");
            valueMap.put(ParameterType.SHUTTER, "0");

        }


        return valueMap;
    }

    /**
     * 获取联网情况的回调接口
     */
    public interface OnHasActiveInternetConnectionListening {
        /**
         * Called once per pingIpAddress call, from its worker thread, with true when the single
         * ping got a reply.
         */
        void HasActiveInternetConnectionListening(boolean hasNet);
    }
}
