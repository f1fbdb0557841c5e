/*
 * Fetches start-screen ad entries from the server on a new thread, keeps the ones usable now, and
 * hands them to GetDataUtils to prune and cache local ad files. It posts a source of 1 and the
 * language code, then filters splashesInfo by type, download URL and date window. After that it
 * resets the stored "SplashesInfosArray" before clearing and caching resources. No listener
 * exists; success and each failure kind are reported only through GlobalApp analytics events.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.HttpJSONPoster;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppStartAd {
    Context mContext;

    public GetAppStartAd(Context mContext) {
        this.mContext = mContext;
    }

    public void requestHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonDorreLia = new JSONObject();
                final String languageCode = StringUtils.getLanguageCode();
                try {
                    jsonDorreLia.put("source", 1);
                    jsonDorreLia.put("lang", languageCode);
                    // Like the other requests, the ad endpoint goes through profileUrl, so a debug
                    // profile can change its host.
                    String requestUrl = IService.profileUrl(mContext, IService.BaseUrlKey, IService.AppStartPageAd);
                    String jsonString = HttpJSONPoster.postJsonToServer(requestUrl, jsonDorreLia.toString(), "buffer");
                    Log.i("dev",""+jsonString);
                    JSONObject json = new JSONObject(jsonString);
                    int errCode = json.getInt("errcode");
                    if (errCode == 0) {
                        long timeStamp = TimeUtils.getTimeLong() / 1000;//数据为秒，因此转换
                        JSONArray jsonSplashesInfo = json.getJSONArray("splashesInfo");
                        JSONArray jsonAvailableSplashesInfo = new JSONArray();
                        // Any entry missing id, type, mediaDownLoadURL, startDate or endDate
                        // throws JSONException and aborts the whole pass, so nothing is reset,
                        // cleared or cached.
                        for (int i = 0; i < jsonSplashesInfo.length(); i++) {
                            JSONObject jsonObject = jsonSplashesInfo.getJSONObject(i);
                            int id = jsonObject.getInt("id");
                            String type = jsonObject.getString("type");
                            String mediaDownLoadURL = jsonObject.getString("mediaDownLoadURL");
                            String startTime = jsonObject.getString("startDate");
                            String endTime = jsonObject.getString("endDate");
                            long startDate = 0;
                            long endDate = 0;
                            if (StringUtils.isNotNull(startTime)) {
                                // A non-numeric date throws NumberFormatException, a subclass of
                                // IllegalArgumentException, which is reported as failure type
                                // "0X0002".
                                startDate = Long.parseLong(startTime);
                            }
                            if (StringUtils.isNotNull(endTime)) {
                                endDate = Long.parseLong(endTime);
                            }
                            // A blank or zero start or end date means there is no window, so the
                            // entry is kept whenever it is type "1" with a download URL. Otherwise
                            // the current time in seconds must lie between the two dates
                            // inclusive: now 1000 with start 900 and end 1100 keeps it, while end
                            // 950 drops it.
                            if (startDate == 0 || endDate == 0) {
                                if (StringUtils.isNotNull(mediaDownLoadURL) && type.equals("1")) {
                                    jsonAvailableSplashesInfo.put(jsonObject);
                                    GlobalApp.sendAnalytics("广告拉取","广告ID",""+id);
                                    GlobalApp.sendAnalytics("广告拉取","广告语言",languageCode);
                                    GlobalApp.sendAnalytics("广告拉取","是否拉取成功","是");
                                }
                            } else if (timeStamp >= startDate && timeStamp <= endDate) {
                                if (StringUtils.isNotNull(mediaDownLoadURL) && type.equals("1")) {
                                    jsonAvailableSplashesInfo.put(jsonObject);
                                    GlobalApp.sendAnalytics("广告拉取","广告ID",""+id);
                                    GlobalApp.sendAnalytics("广告拉取","广告语言",languageCode);
                                    GlobalApp.sendAnalytics("广告拉取","是否拉取成功","是");
                                }
                            }
                        }
                        // Preferences come from the activity GlobalApp reports as current rather
                        // than from mContext; if that call returns no activity, the access throws
                        // and is reported as failure type "0X0003".
                        Activity currentApp = GlobalApp.getInstance().getCurrentApp();
                        SharedPreferences sharedPreferences = currentApp.getSharedPreferences("config",
                                Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString("SplashesInfosArray", "[]").commit();//更降之前存在sp的旧数据抹掉
                        GetDataUtils.clearAdResources(mContext, jsonAvailableSplashesInfo);//清除本地多余的广告资源文件
                        GetDataUtils.cacheAdResources(mContext, sharedPreferences, jsonAvailableSplashesInfo);//缓存广告文件
                    }else {
                        // A non-zero errcode is sent as the failure type itself, so server codes
                        // and the three local codes share one analytics field.
                        GlobalApp.sendAnalytics("广告拉取", "拉取失败类型", ""+errCode);
                    }
                } catch (JSONException e) {
                    GlobalApp.sendAnalytics("广告拉取", "拉取失败类型", "0X0001");
                } catch (IllegalArgumentException e) {
                    GlobalApp.sendAnalytics("广告拉取", "拉取失败类型", "0X0002");
                } catch (Exception e) {
                    GlobalApp.sendAnalytics("广告拉取", "拉取失败类型", "0X0003");
                }
            }
        }).start();
    }
}
