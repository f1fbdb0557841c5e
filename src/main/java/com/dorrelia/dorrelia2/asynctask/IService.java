package com.dorrelia.dorrelia2.asynctask;

import android.content.Context;

import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

/**
 * Every endpoint except CheckAppVersionUrl is built on BaseUrl, so changing BaseUrl moves them all
 * together.
 */
public class IService {
    public static final String BaseUrl = "https://app.camvendor.example";

    public static final String CloudSettingsUrl_DorreLia2 = BaseUrl + "/cam2/getCloudSettings";
    public static final String CloudSettingsUrl_DorreLia3 = BaseUrl + "/cam3/getCloudSettings";
    public static final String CloudSettingsUrl_DorreLiaSplit = BaseUrl + "/camsplit/getCloudSettings";

    public static final String FeedbackUrl_DorreLia2 = BaseUrl + "/cam2/feedback";

    /**
     * This is on a separate host and does not follow BaseUrl.
     */
    public static final String CheckAppVersionUrl = "https://cdn.camvendor.example/android/app_version.json";
    public static final String CheckFirmwareVersionUrl_All= BaseUrl + "/cam2/firmwareVersionV3";

    public static final String AppStartPageAd = BaseUrl+"/cam2/getLastestSplashs";

    /**
     * The debug-profile key whose value stands in for BaseUrl.
     */
    public static final String BaseUrlKey = "VendorAppUrl";

    /**
     * The callers always pass isTest false; no test server is known, so every getter builds on
     * BaseUrl.
     */
    public IService(boolean isTest) {
    }

    public String getFeedbackList() {
        return profileUrl(GlobalApp.getInstance(), BaseUrlKey, BaseUrl + "/cam2/getFeedbackList");
    }

    public String getFeedbackDetail() {
        return profileUrl(GlobalApp.getInstance(), BaseUrlKey, BaseUrl + "/cam2/getFeedbackDetail");
    }

    public String getFeedbackReplay() {
        return profileUrl(GlobalApp.getInstance(), BaseUrlKey, BaseUrl + "/cam2/feedbackReplay");
    }

    public String getFeedbackUrlV2() {
        return profileUrl(GlobalApp.getInstance(), BaseUrlKey, BaseUrl + "/cam2/feedbackV2");
    }

    public String getGetFirmwareVersionUrl() {
        return profileUrl(GlobalApp.getInstance(), BaseUrlKey, BaseUrl + "/cam2/firmwareVersion");
    }

    /**
     * url with its scheme and host replaced by the debug profile's value for key (for example
     * "https://127.0.0.20"), when the profile sets one; otherwise url as given.
     */
    public static String profileUrl(Context context, String key, String url) {
        String host = GetDataUtils.getProfileString(context, key);
        if (StringUtils.isNull(host)) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return host + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
