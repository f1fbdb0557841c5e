package com.dorrelia.dorrelia2.asynctask;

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
}
