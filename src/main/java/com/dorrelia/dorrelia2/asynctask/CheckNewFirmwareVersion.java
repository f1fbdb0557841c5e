/*
 * Asks a server on a background thread whether newer firmware exists for one product, and reports
 * the outcome through a single listener. requestHttp posts the app's version code and a numeric
 * language code. It picks the product's section from the reply, reads that section's appinfo entry
 * into a FirmwareVersionBean, and compares the server's version code and time with the values
 * given to the constructor. Every path, including parse and network failures, ends in the finally
 * block that calls the listener with one of the three response codes, so the listener is called on
 * the worker thread and must be registered before the request finishes.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.FirmwareVersionBean;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.FirmWareUtil;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.HttpJSONPoster;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNewFirmwareVersion {
    /**
     * Result codes passed to the listener: 0 when the server offers a newer build, 1 when it does
     * not or the product has no entry, and 2 on a server error or any exception.
     */
    public static final int resposneNotNeedUpdate = 1;
    public static final int resposneSuccess = 0;
    public static final int resposneFaild = 2;
    Context mContext;
    /**
     * Only one listener is held; registering again replaces it, and when none is set the result is
     * dropped.
     */
    private OnCheckAppVersionListener oncheckAppVersinoListener = null;
    /**
     * The installed firmware's time and code, compared against the server's values; for the two
     * split product types the code may be scaled by ten inside requestHttp.
     */
    int currentVersionTime;
    int currentVersionCode;
    boolean isRetry;
    String productType;

    public interface OnCheckAppVersionListener {
        void OnCheckAppVersionFinished(int resCode, FirmwareVersionBean bean);
    }

    public CheckNewFirmwareVersion(Context mContext, int currentVersionTime, int currentVersionCode, boolean isRetry, String productType) {
        this.mContext = mContext;
        this.currentVersionTime = currentVersionTime;
        this.currentVersionCode = currentVersionCode;
        this.isRetry = isRetry;
        this.productType = productType;
    }

    public void requestHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as resposneSuccess, but each branch below overwrites it, so the value
                // reaching the listener always comes from the path actually taken.
                int resposneCode = 0;
                // Created up front so the error paths can fill errcode and errmsg on the same
                // object the listener receives.
                FirmwareVersionBean firmwareVersionBean = new FirmwareVersionBean();
                try {
                    JSONObject jsonDorreLia = new JSONObject();
                    jsonDorreLia.put("currentVersion", getVersionCode(mContext));
                    jsonDorreLia.put("lang", getLanguageCode(mContext));
                    // The firmware endpoint goes through IService.profileUrl, so a debug profile
                    // value can redirect it to another host while keeping the path.
                    String requestUrl = IService.profileUrl(mContext, IService.BaseUrlKey, IService.CheckFirmwareVersionUrl_All);
                    updateCheckRecode("requestUrl:" + requestUrl);
                    String jsonString = HttpJSONPoster.postJsonToServer(requestUrl, jsonDorreLia.toString(), "buffer");
                    // A reply that is not a JSON object throws JSONException here, which ends in
                    // errcode 100011.
                    JSONObject json = new JSONObject(jsonString);
                    int errCode = json.getInt("errcode");
                    if (errCode == 0) {
                        // Maps productType to the key of that product's section in the reply; an
                        // unrecognised type leaves project empty, which is reported as no update
                        // rather than a failure.
                        String project = "";
                        if (productType.equals("DORRELIA2")) {
                            project = "dorrelia2";
                        } else if (productType.equals("DORRELIA3")) {
                            project = "dorrelia3";
                        } else if (productType.equals("RCSPLIT")) {
                            project = "runcamsplit";
                        } else if (productType.equals("SPLIT2S")) {
                            project = "runcamsplit2s";
                        } else if (productType.equals("RC2AS")) {
                            project = "dorrelia2as";
                        } else if (productType.equals("RCSCOPECAM")) {
                            project = "runcamscopecam";
                        }else if (productType.equals("DORRELIA3S")) {
                            project = "dorrelia3s";
                        } else if (productType.equals("DORRELIA4K")) {
                            project = "dorrelia4k";
                        } else if (productType.equals("RCSC4K")) {
                            project = "runcamscopecam4k";
                        }
                        // Presence is tested by searching the serialized reply for the quoted key,
                        // so getJSONObject is reached only when that name appears.
                        if (!project.isEmpty() && json.toString().contains("\"" + project + "\"")) {
                            JSONObject jsonProject = json.getJSONObject(project);
                            // appinfo must exist and be non-empty per StringUtils.isNotNull;
                            // otherwise the product is treated as having nothing to offer.
                            if (jsonProject.toString().contains("\"appinfo\"") && StringUtils.isNotNull(jsonProject.getString("appinfo"))) {
                                JSONObject jsonAppinfo = jsonProject.getJSONObject("appinfo");

                                // Defaults kept when a field is absent; versionName has a fixed
                                // fallback string so the version parsers below always receive
                                // text.
                                String versionName = "Sep 20 2016 Ver.2.2";
                                int forceupdate = 0;
                                long filesize = 0;
                                String url = "";
                                String remarks = "";
                                long created_at = 0;
                                String version_crc32 = "";
                                if (jsonAppinfo.toString().contains("\"versionName\"")) {
                                    versionName = jsonAppinfo.getString("versionName");
                                }
                                // forceupdate and filesize are read only when their string form is
                                // non-empty, so a blank value leaves 0 instead of making getInt or
                                // getLong throw.
                                if (jsonAppinfo.toString().contains("\"forceupdate\"") && StringUtils.isNotNull(jsonAppinfo.getString("forceupdate"))) {
                                    forceupdate = jsonAppinfo.getInt("forceupdate");
                                }
                                if (jsonAppinfo.toString().contains("\"filesize\"") && StringUtils.isNotNull(jsonAppinfo.getString("filesize"))) {
                                    filesize = jsonAppinfo.getLong("filesize");
                                }
                                if (jsonAppinfo.toString().contains("\"url\"")) {
                                    url = jsonAppinfo.getString("url");
                                }
                                if (jsonAppinfo.toString().contains("\"version_crc32\"")) {
                                    version_crc32 = jsonAppinfo.getString("version_crc32");
                                    Log.i("DEVGOGOGO","version_crc32:"+version_crc32);
                                }
                                if (jsonAppinfo.toString().contains("\"remarks\"")) {
                                    remarks = jsonAppinfo.getString("remarks");
                                }
                                if (jsonAppinfo.toString().contains("\"created_at\"")) {
                                    created_at = jsonAppinfo.getLong("created_at");
                                }
                                // Both the numeric version code and the time code are derived from
                                // the same versionName string by FirmWareUtil.
                                int serverVersionCode = FirmWareUtil.geVersionCodeInt(versionName);
                                int serverTtime = FirmWareUtil.getVersionTimeCode(versionName);

                                // For the two split product types, codes below 100 are scaled by
                                // ten so a two-digit code compares with three-digit ones; for
                                // example, server 23 becomes 230 and beats an installed 225, while
                                // an unscaled 23 would lose.
                                if(productType.equals("RCSPLIT") || productType.equals("SPLIT2S")){
                                    if(serverVersionCode < 100){
                                        serverVersionCode = serverVersionCode*10;
                                    }
                                    if(currentVersionCode < 100){
                                        currentVersionCode = currentVersionCode*10;
                                    }
                                }

                                // Code first, then time as a tie-break. Server 230 against
                                // installed 225 gives resposneSuccess, and equal codes of 230 with
                                // server time 20 against installed time 10 also give success.
                                // Equal code and equal time give resposneNotNeedUpdate.
                                if (serverVersionCode > currentVersionCode || (serverVersionCode == currentVersionCode && serverTtime > currentVersionTime)) {
                                    resposneCode = resposneSuccess;
                                } else {
                                    resposneCode = resposneNotNeedUpdate;
                                }
                                // The bean is filled whether or not an update is needed, so the
                                // listener sees the server's details whenever appinfo was present;
                                // its version field holds the time code, not the version code.
                                firmwareVersionBean.setCreated_at(created_at);
                                firmwareVersionBean.setFilesize(filesize);
                                firmwareVersionBean.setForceupdate(forceupdate);
                                firmwareVersionBean.setRemarks(remarks);
                                firmwareVersionBean.setUrl(url);
                                firmwareVersionBean.setVersion(serverTtime);
                                firmwareVersionBean.setVersionName(versionName);
                                firmwareVersionBean.setVersion_crc32(version_crc32);
                            } else {
                                resposneCode = resposneNotNeedUpdate;
                            }
                        } else {
                            resposneCode = resposneNotNeedUpdate;
                        }
                    } else {
                        // A non-zero server errcode is copied into the bean with errmsg; a missing
                        // errmsg throws and lands in the JSONException branch instead.
                        firmwareVersionBean.setErrcode(errCode);
                        String errMsg = json.getString("errmsg");
                        firmwareVersionBean.setErrmsg(errMsg);
                        resposneCode = resposneFaild;
                    }
                } catch (JSONException e) {
                    firmwareVersionBean.setErrcode(100011);
                    firmwareVersionBean.setErrmsg(e.getMessage());
                    resposneCode = resposneFaild;
                } catch (IllegalArgumentException e) {
                    firmwareVersionBean.setErrcode(100010);
                    // Here errmsg is the localized timeout hint from resources rather than the
                    // exception text. The failure, together with the locale, time zone and current
                    // time, is sent to analytics and to the activity's log.
                    firmwareVersionBean.setErrmsg(mContext.getString(R.string.request_timeout_hint_content));
                    resposneCode = resposneFaild;
                    String url = "https://app.camvendor.example";
                    if (isRetry) {
                        GlobalApp.sendAnalytics("接口访问失败", "接口地址", url);
                        updateCheckRecode("Check for updates:Interface to access failure--" + url);
                    } else {
                        GlobalApp.sendAnalytics("接口访问失败", "接口地址", url);
                        updateCheckRecode("Check for updates:Interface to access failure--" + url);
                    }
                    String error = e.getMessage();
                    GlobalApp.sendAnalytics("接口访问失败", "错误码", error);
                    updateCheckRecode("Check for updates:Interface to access failure--ERROR CODE" + error);
                    String message = "语言:" + GetDataUtils.getLanguage(mContext) + "时区:" + GetDataUtils.getTimeZone() + "时间:" + TimeUtils.getTime();
                    GlobalApp.sendAnalytics("接口访问失败", "语言+时区+时间", message);
                    updateCheckRecode("Check for updates:Interface to access failure--Language + time:" + message);
                } catch (Exception e) {
                    firmwareVersionBean.setErrcode(100012);
                    firmwareVersionBean.setErrmsg(e.getMessage());
                    resposneCode = resposneFaild;
                } finally {
                    if (oncheckAppVersinoListener != null) {
                        oncheckAppVersinoListener.OnCheckAppVersionFinished(resposneCode, firmwareVersionBean);
                    }
                }
            }
        }).start();
    }

    /**
     * Replaces any previous listener; the worker reads this field only when it finishes.
     */
    public void addOnCheckAppVersionListener(OnCheckAppVersionListener listener) {
        this.oncheckAppVersinoListener = listener;
    }

    /**
     * Forwards log text only when the context is an AppStartToMainActivity; for any other context
     * the message is discarded.
     */
    public void updateCheckRecode(String message) {
        if (mContext instanceof AppStartToMainActivity) {
            ((AppStartToMainActivity) mContext).updateWifiRecode(message);
        }
    }

    /**
     * Returns the app's own versionCode from PackageManager, or 0 when its package cannot be
     * found.
     */
    private int getVersionCode(Context ctx) {
        int versionCode = 0;
        PackageManager pm = ctx.getPackageManager();
        try {
            versionCode = pm.getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Maps the device locale to the server's numeric language code. English gives 1; Chinese gives
     * 3 for TW or HK and 2 for CN or any other region. French gives 4, German gives 5, and any
     * other language falls back to 1.
     */
    private int getLanguageCode(Context ctx) {
        String language = ctx.getResources().getConfiguration().locale.getLanguage();
        String Country = ctx.getResources().getConfiguration().locale.getCountry();
        if (language.endsWith("en")) {
            return 1;
        } else if (language.endsWith("zh")) {
            if (Country.endsWith("CN")) {
                return 2;
            } else if (Country.endsWith("TW") || Country.endsWith("HK")) {
                return 3;
            } else {
                return 2;
            }
        } else if (language.endsWith("fr")) {
            return 4;
        } else if (language.endsWith("de")) {
            return 5;
        } else {
            return 1;
        }
    }
}
