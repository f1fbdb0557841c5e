/*
 * Builds the lists of setting labels and the current setting values that the settings screens show
 * for a connected camera. It asks CameraProperties for each value and maps each numeric answer to
 * a label through SDKReflectToUI. initUIDisplayResource first sets up the mapping singletons, then
 * runs a strict chain of fetches, and the caller's listener fires only at the end. Label arrays
 * live on the instance returned by getinstance, while current values go into the static
 * CameraParameterConfig returned by getParameter. Many reads choose between an int property and a
 * parsed string property through isNewRCGetType.
 */
package com.dorrelia.dorrelia2.controller;

import com.lannotix.sbcapp.SdkApi.CameraFixedInfo;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.lannotix.wificam.customer.type.ICatchMode;
import com.dorrelia.dorrelia2.Data.AppReflectToUI;
import com.dorrelia.dorrelia2.Data.BaseResource;
import com.dorrelia.dorrelia2.Data.SDKReflectToUI;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.Data.UIReflectToApp;
import com.dorrelia.dorrelia2.Data.UIReflectToSDK;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared through getinstance, though the public constructor can also make separate objects. Every
 * object field stays null until initUIDisplayResource has run. Methods that call cameraProperty or
 * sdkReflectToUI without a null check therefore need that call to have happened first; only
 * getRemainImageNum, getRecordingRemainTime, getSlowMotion and getUpside guard against it.
 */
public class UIDisplayResource {
    private SDKReflectToUI sdkReflectToUI;
    private CameraProperties cameraProperty;
    private CameraFixedInfo cameraFixedInfo;
    private BaseResource baseResource;
    /**
     * Static, so every UIDisplayResource object and every caller of getParameter see the same
     * config. initBaseValueData and isSDCardExist's caller write into it from camera callbacks.
     * Each call to initUIDisplayResource replaces it with a fresh object.
     */
    private static CameraParameterConfig mCameraParameterConfig;

    /**
     * Created lazily by getinstance on its first call and never reset afterwards in this class.
     */
    private static UIDisplayResource uiDisplayResource = null;

    /**
     * Creates the instance only when none exists yet. Every later call returns that same object,
     * so label arrays stored by one caller's initUIDisplayResource are visible to all others.
     */
    public static UIDisplayResource getinstance(){
        if(uiDisplayResource==null){
            uiDisplayResource = new UIDisplayResource();
        }
        return uiDisplayResource;
    }

    /**
     * Creates a config only if none exists yet. initUIDisplayResource always assigns a new one, so
     * a reference fetched here before initialisation keeps pointing at an object that the later
     * fetch chain no longer updates. Callers should fetch it again after the chain has finished.
     */
    public static CameraParameterConfig getParameter() {
        if (mCameraParameterConfig == null) {
            mCameraParameterConfig = new CameraParameterConfig();
        }
        return mCameraParameterConfig;
    }

    /**
     * Each label array below is null until its init method stores one. The array is left as it was
     * when the camera reports the function as missing, or when a supported-values answer is null
     * in the methods that check for null. Getters hand out the array itself.
     */
    private String[] burstNumArray;
    private String[] delayTimeArray;
    private String[] frequencyArray;
    private String[] whitebalanceArray;
    private String[] timeLapseDuration;

    public UIDisplayResource() {
    }

    /**
     * Order is fixed. First the helper singletons are set up synchronously, then seven
     * asynchronous steps run one after another, each started from the previous step's callback. If
     * any step never calls back, the rest of the chain and the caller's listener never run.
     */
    public void initUIDisplayResource(final CameraProperties.RequestListener mRequestListener) {
        // A fresh config each time, so values from an earlier connection do not linger. Any
        // reference obtained from getParameter before this line becomes stale.
        mCameraParameterConfig = new CameraParameterConfig();
        sdkReflectToUI = SDKReflectToUI.getInstance();
        baseResource = BaseResource.getInstance();
        cameraProperty = CameraProperties.getInstance();
        cameraFixedInfo = CameraFixedInfo.getInstance();
        // These mapping tables must be ready before the first camera callback, because every list
        // step below turns camera codes into labels through sdkReflectToUI.getReflectUIInfo.
        baseResource.initBaseResource();
        sdkReflectToUI.initSDKReflectToUI();
        // The SDK reflector is created explicitly before its instance is fetched and initialised
        // on the next line. The two app reflectors are initialised through their getInstance calls
        // directly.
        UIReflectToSDK.createUIReflectToSDK();
        UIReflectToSDK.getInstance().initUIReflectToSDK();
        UIReflectToApp.getInstance().initUIReflectToApp();
        AppReflectToUI.getInstance().initAppReflectToUI();
        // Nesting the steps in callbacks serialises them: burst count, then capture delay, then
        // light frequency, then white balance, then time-lapse interval, then time-lapse duration,
        // then current values. Each init method here calls its listener with true whether or not
        // the camera supports the function, so an unsupported feature does not stop the chain.
        initBurstNumUIString(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                initDelayTimeUIString(new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        initEleFreUIString(new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object data) {
                                initWhiteBalanceUIString(new CameraProperties.RequestListener() {
                                    @Override
                                    public void onRequestFinish(Object data) {
                                        // The time-lapse interval helper is created and
                                        // initialised here, after white balance has finished. The
                                        // duration step only starts once the helper's own callback
                                        // fires.
                                        TimeLapseInterval.createTimeLapseInterval();
                                        TimeLapseInterval.getInstance().initTimeLapseInterval(new CameraProperties.RequestListener() {

                                            @Override
                                            public void onRequestFinish(Object data) {
                                                initTimeLapseDuration(new CameraProperties.RequestListener() {
                                                    @Override
                                                    public void onRequestFinish(Object data) {
                                                        // The last step. It issues the many current-value
                                                        // reads and calls back only from the SD card answer,
                                                        // which ends the whole chain.
                                                        initBaseValueData(new CameraProperties.RequestListener() {
                                                            @Override
                                                            public void onRequestFinish(Object data) {
                                                                // The caller always receives true here, even when
                                                                // several functions were missing. A null listener is
                                                                // allowed and simply skips the notification.
                                                                if (mRequestListener != null)
                                                                    mRequestListener.onRequestFinish(true);
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Fills timeLapseDuration in three stages. It checks the time-lapse mode, fetches the camera's
     * supported duration codes, and maps each code to a label while dropping unknown ones. When
     * the mode is unsupported, the array keeps its previous value and the listener fires at once
     * with true.
     */
    public void initTimeLapseDuration(final CameraProperties.RequestListener mRequestListener) {
        //判断该模式是否支持
        cameraProperty.cameraModeSupport(ICatchMode.ICH_MODE_TIMELAPSE, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                // The answer is unboxed straight to boolean, so cameraModeSupport must deliver a
                // Boolean here.
                if ((boolean) data) {
                    cameraProperty.getSupportedTimeLapseDurations(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {
                            // A null answer from the camera counts as an empty list, so the
                            // chain still goes on.
                            List<Integer> mSupportedList = data == null ? new ArrayList<Integer>() : (List<Integer>) data;
                            int size = mSupportedList.size();
                            List<String> d_list = new ArrayList<String>();
                            for (int i = 0; i < size; i++) {
                                // Each code is looked up in the TIME_LAPSE_DURATION table. Codes
                                // whose label is the literal "Undefined" are skipped, so the array
                                // can be shorter than the camera's list. For example, four codes
                                // with one unknown yield three labels.
                                String delay_value = sdkReflectToUI.getReflectUIInfo(SDKReflectToUI.TIME_LAPSE_DURATION, mSupportedList.get(i).intValue()).uiStringInSetting;
                                if (!delay_value.equals("Undefined")) {
                                    d_list.add(delay_value);
                                }
                            }
                            // With an empty filtered list, the array has length zero and the loop
                            // below never runs, so d_list.size()-1 is never used as an index.
                            timeLapseDuration = new String[d_list.size()];
                            for (int i = 0; i < d_list.size(); i++) {
                                // Only DORRELIA6 keeps the camera's order. Other products rotate the
                                // list right by one: the last entry moves to the front and the
                                // rest shift back. Example: [a, b, c] becomes [c, a, b].
                                if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")){
                                    timeLapseDuration[i] = d_list.get(i);
                                }else {
                                    if(i == 0){
                                        timeLapseDuration[i] = d_list.get(d_list.size()-1);
                                    }else {
                                        timeLapseDuration[i] = d_list.get(i-1);
                                    }
                                }
                            }
                            // Called once per request, after timeLapseDuration holds the new
                            // array, so the next step in the chain can read it.
                            mRequestListener.onRequestFinish(true);
                        }
                    });
                } else {
                    mRequestListener.onRequestFinish(true);
                }
            }
        });

    }

    /**
     * Null until initTimeLapseDuration has stored an array. It stays unchanged when the camera
     * lacks time-lapse mode.
     */
    public String[] getTimeLapseDuration() {
        return timeLapseDuration;
    }

    /**
     * Delegates to BaseResource. Returns null until initUIDisplayResource has set baseResource,
     * and the same holds for getUpside below.
     */
    public String[] getSlowMotion() {
        if (baseResource != null) {
            return baseResource.getSlowMotionUIString();
        }
        return null;
    }
    public String[] getUpside() {
        if (baseResource != null) {
            return baseResource.getUpsideUIString();
        }
        return null;
    }

    /**
     * Same pattern as the other list builders. It asks hasFuction with code 20485 and, if the
     * answer is true, fetches the supported white-balance codes. Each code is mapped through the
     * WHITE_BALANCE table, and labels equal to "Undefined" are dropped.
     */
    public void initWhiteBalanceUIString(final CameraProperties.RequestListener mRequestListener) {
        cameraProperty.hasFuction(20485, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object hasWhiteBalance) {
                if ((boolean) hasWhiteBalance) {
                    cameraProperty.getSupportedWhiteBalances(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {
                            // A null list leaves whitebalanceArray as it was, which is null on
                            // first use. The listener below still fires, so the chain continues.
                            if (data != null) {
                                List<Integer> list = (List<Integer>) data;
                                int size = list.size();
                                List<String> d_list = new ArrayList<String>();

                                for (int i = 0; i < size; i++) {
                                    String uiString = sdkReflectToUI.getReflectUIInfo(SDKReflectToUI.WHITE_BALANCE, list.get(i).intValue()).uiStringInSetting;
                                    if (!uiString.equals("Undefined")) {
                                        d_list.add(uiString);
                                    }
                                }
                                // Copied into an array sized to the filtered count, so its length
                                // equals the number of known labels. For example, three codes with
                                // one unknown give length two.
                                whitebalanceArray = new String[d_list.size()];
                                for (int i = 0; i < d_list.size(); i++) {
                                    whitebalanceArray[i] = d_list.get(i);
                                }
                            }
                            mRequestListener.onRequestFinish(true);
                        }
                    });
                } else {
                    mRequestListener.onRequestFinish(true);
                }
            }
        });
    }

    public String[] getWhiteBalanceUIString() {
        return whitebalanceArray;
    }

    /**
     * Builds frequencyArray the same way. It checks code 54790 with hasFuction, then fetches
     * supported light frequencies and maps them through the LIGHT_FREQUENCY table, skipping
     * "Undefined" labels. Both branches call the listener with true, so the chain goes on to white
     * balance.
     */
    public void initEleFreUIString(final CameraProperties.RequestListener mRequestListener) {
        cameraProperty.hasFuction(54790, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object hasEleFre) {
                if ((boolean) hasEleFre) {
                    cameraProperty.getSupportedLightFrequencys(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {
                            if (data != null) {
                                List<Integer> list = (List<Integer>) data;
                                int size = list.size();
                                List<String> d_list = new ArrayList<String>();

                                for (int i = 0; i < size; i++) {
                                    String uiString = sdkReflectToUI.getReflectUIInfo(SDKReflectToUI.LIGHT_FREQUENCY, list.get(i).intValue()).uiStringInSetting;
                                    if (!uiString.equals("Undefined")) {
                                        d_list.add(uiString);
                                    }
                                }
                                frequencyArray = new String[d_list.size()];
                                for (int i = 0; i < d_list.size(); i++) {

                                    frequencyArray[i] = d_list.get(i);
                                }
                            }
                            mRequestListener.onRequestFinish(true);
                        }
                    });
                } else {
                    mRequestListener.onRequestFinish(true);
                }
            }
        });
    }

    public String[] getEleFreValueUIString() {
        return frequencyArray;
    }

    /**
     * Builds burstNumArray from the camera's supported burst counts when hasFuction reports code
     * 20504. Each code is mapped through the BURST_NUMBER table, and only labels other than
     * "Undefined" are kept, in the camera's order.
     */
    public void initBurstNumUIString(final CameraProperties.RequestListener mRequestListener) {
        cameraProperty.hasFuction(20504, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object hasBurstNum) {
                if ((boolean) hasBurstNum == true) {
                    // The answer is cast straight to List<Integer>, so the camera callback is
                    // expected to deliver a list here.
                    cameraProperty.getsupportedBurstNums(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {

                            List<Integer> list = (List<Integer>) data;
                            int size = list.size();
                            List<String> d_list = new ArrayList<String>();
                            for (int i = 0; i < size; i++) {
                                String uiString = sdkReflectToUI.getReflectUIInfo(SDKReflectToUI.BURST_NUMBER, list.get(i).intValue()).uiStringInSetting;
                                if (!uiString.equals("Undefined")) {
                                    d_list.add(uiString);
                                }
                            }
                            burstNumArray = new String[d_list.size()];
                            for (int i = 0; i < d_list.size(); i++) {
                                burstNumArray[i] = d_list.get(i);

                            }
                            // Fired after burstNumArray has been replaced, which starts the
                            // capture-delay step in the chain.
                            mRequestListener.onRequestFinish(true);
                        }
                    });
                } else {
                    mRequestListener.onRequestFinish(true);
                }


            }
        });


    }

    public String[] getBurstNumUIString() {
        return burstNumArray;
    }

    /**
     * Builds delayTimeArray from supported capture delays when hasFuction reports code 20498. A
     * null list leaves the array unchanged, and the listener is called in every branch.
     */
    public void initDelayTimeUIString(final CameraProperties.RequestListener mRequestListener) {
        cameraProperty.hasFuction(20498, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object hasDelayTime) {
                if ((boolean) hasDelayTime) {
                    cameraProperty.getSupportedCaptureDelays(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {
                            if (data != null) {
                                List<Integer> list = (List<Integer>) data;
                                int size = list.size();
                                // This first pass stores every mapped label, unknown ones
                                // included. The assignment on the filtered pass below replaces it
                                // before the listener fires.
                                delayTimeArray = new String[size];
                                for (int i = 0; i < size; i++) {
                                    delayTimeArray[i] = sdkReflectToUI.getReflectUIInfo(SDKReflectToUI.CAPTURE_DELAY, list.get(i).intValue()).uiStringInSetting;
                                }


                                List<String> d_list = new ArrayList<String>();
                                for (int i = 0; i < size; i++) {
                                    String uiString = sdkReflectToUI.getReflectUIInfo(SDKReflectToUI.CAPTURE_DELAY, list.get(i).intValue()).uiStringInSetting;
                                    if (!uiString.equals("Undefined")) {
                                        d_list.add(uiString);
                                    }
                                }
                                // Only this filtered array is what getDelayTimeUIString returns
                                // after the callback. Its length counts the codes whose label is
                                // not "Undefined".
                                delayTimeArray = new String[d_list.size()];
                                for (int i = 0; i < d_list.size(); i++) {
                                    delayTimeArray[i] = d_list.get(i);

                                }
                            }
                            mRequestListener.onRequestFinish(true);
                        }
                    });
                } else {
                    mRequestListener.onRequestFinish(true);
                }
            }
        });
    }

    public String[] getDelayTimeUIString() {
        return delayTimeArray;
    }

    /**
     * Passes the UIInfo for the camera's current white-balance code to the listener. When the
     * camera answers null, or the listener is null, nothing is delivered and the listener is not
     * called at all.
     */
    public void getCurrentWhiteBalance(CameraProperties.RequestListener mRequestListener) {
        cameraProperty.getCurrentWhiteBalance(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                if (data != null) {
                    int mode = (int) data;
                    UIInfo whiteBalanceInfo = sdkReflectToUI.getReflectUIInfo(SDKReflectToUI.WHITE_BALANCE, mode);
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFinish(whiteBalanceInfo);
                    }
                }
            }
        });
    }

    /**
     * Looks up the current burst code in the BURST_NUMBER table and passes the resulting UIInfo
     * on. The answer is unboxed to int directly, and the listener must be non-null.
     */
    public void getCurrentBurstNum(final CameraProperties.RequestListener mRequestListener) {
        cameraProperty.getCurrentBurstNum(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                int mode = (int) data;
                UIInfo currentBurstNumInfo = sdkReflectToUI.getReflectUIInfo(SDKReflectToUI.BURST_NUMBER, mode);
                mRequestListener.onRequestFinish(currentBurstNumInfo);
            }
        });

    }

    /**
     * Returns the remaining picture count as text. Before initUIDisplayResource has set
     * cameraProperty, it falls back to the initial 0, so the result is "0".
     */
    public String getRemainImageNum() {
        Integer remain = 0;
        if (cameraProperty != null) {
            remain = cameraProperty.getRemainImageNum();
        }
        // The check runs on the concatenated text, not on the Integer itself. When it fails, the
        // literal "0" is returned.
        if (StringUtils.isNotNull(remain + "")) {
            return remain.toString();
        }
        return "0";
    }

    /**
     * Returns the remaining recording time as "HH:MM:SS". Before initialisation it formats 0,
     * giving "00:00:00". A camera answer of 5400 seconds yields "01:30:00".
     */
    public String getRecordingRemainTime() {
        int videoRecordingRmainTime = 0;
        if (cameraProperty != null) {
            videoRecordingRmainTime = cameraProperty.getRecordingRemainTime();
        }
        if (StringUtils.isNotNull(videoRecordingRmainTime + "")) {
            return secondsToHours(videoRecordingRmainTime);
        }
        return secondsToHours(0);
    }
    /**
     * Long version of secondsToHours. For example, 3725 gives h=1, d=2 and s=5, which is
     * "01:02:05".
     */
    public static String secondsToHours2(long s) { //传入的时间单位为秒
        long h = 0;
        long d = 0;
        String sh = "";
        String sm = "";
        String ss = "";
        h = s / 3600; //得到小时
        d = s % 3600 / 60; //得到分钟
        // The parameter s is overwritten only after h and d have been computed from the full
        // value. Moving this line up would make both of them zero.
        s = s % 60; //得到秒
        sh = h < 10 ? "0" + h : h + ""; //不足2位补0
        sm = d < 10 ? "0" + d : d + "";
        ss = s < 10 ? "0" + s : s + "";
        String h_m_s = sh + ":" + sm + ":" + ss;
        return h_m_s;
    }
    /**
     * Splits seconds into hours, minutes and seconds using integer division and remainders. For
     * example, 86399 gives 23, 59 and 59, which is "23:59:59". Hours are not wrapped at 24.
     */
    public static String secondsToHours(int s) { //传入的时间单位为秒
        Integer h = 0;
        Integer d = 0;
        Integer sec = 0;
        String sh = "";
        String sm = "";
        String ss = "";
        h = s / 3600; //得到小时
        d = s % 3600 / 60; //得到分钟
        sec = s % 60; //得到秒
        // Padding adds a single zero only below 10, so hours of 100 or more print all their
        // digits. For example, 360000 seconds gives "100:00:00".
        sh = h < 10 ? "0" + h.toString() : h.toString(); //不足2位补0
        sm = d < 10 ? "0" + d.toString() : d.toString();
        ss = sec < 10 ? "0" + sec.toString() : sec.toString();
        String h_m_s = sh + ":" + sm + ":" + ss;
        return h_m_s;
    }

    /**
     * True only when the configured product type matches one of the six listed names, ignoring
     * case. Callers use it to read settings as int properties with getCurrentPropertyValue instead
     * of parsing string properties.
     */
    public static boolean isNewRCGetType() {
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCPEQ")
                || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS")
                || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")
                || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCSE")
                || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Issues one read per current setting and stores each answer in mCameraParameterConfig. Most
     * reads are gated by FunctionalManager feature keys, and a few by the camera's hasFuction. The
     * reads are not chained. Completion is signalled from the SD card answer alone, so other
     * answers may still be arriving when the caller's listener fires, unless CameraProperties
     * answers requests in order.
     */
    public void initBaseValueData(final CameraProperties.RequestListener mRequestListener) {
        // Code 54789 gates the video-size list. The null check before unboxing means a missing
        // answer just skips the list.
        cameraProperty.hasFuction(54789, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                if (data != null && (boolean) data) {
                    cameraProperty.getSupportedVideoSizes(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {
                            if (data != null) {
                                List videoSize = (List) data;
                                mCameraParameterConfig.setSUPPORTEDVIDEOSIZES(videoSize);
                            }
                        }
                    });
                }
            }
        });
        // Battery level is read for every product. The text form of the answer must pass
        // StringUtils.isNumber before it is cast to int, and the int reads below repeat this
        // guard.
        cameraProperty.getBatteryElectric(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                if (StringUtils.isNumber(data + "")) {
                    int battery_level = (int) data;
                    mCameraParameterConfig.setBATTERTVALUE(battery_level);
                }
            }
        });
        //fov
        boolean isFovExists = FunctionalManager.getCameraFeatureByKey("FOV");
        // FOV is read only as a string property, whatever isNewRCGetType says.
        // GetDataUtils.parseToInt turns the text into the stored int.
        if (isFovExists) {
            cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.FOV_VIDEO, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (data != null) {
                        String fov = data + "";
                        mCameraParameterConfig.setFOVVALUE(GetDataUtils.parseToInt(fov));
                    }
                }
            });
        }

        //exposure
        boolean isExposureExists = FunctionalManager.getCameraFeatureByKey("EXPOSURE");
        if (isExposureExists) {
            // New product types deliver this setting as a number and are cast after the isNumber
            // check. Other types deliver text, which is parsed by GetDataUtils.parseToInt in the
            // else branch. Metering, saturation, contrast, brightness, sharpness, ISO, shutter,
            // sleep time, loop time, auto record, WDR, EIS and bit stream follow the same split.
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getExposure(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int mode = (int) data;
                            mCameraParameterConfig.setEXPOSUREVALUE(mode);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getExposure(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String ele = data + "";
                            // The parsed int is stored even if parseToInt could not read the text;
                            // what it returns in that case is up to GetDataUtils.
                            int ele_ = GetDataUtils.parseToInt(ele);
                            mCameraParameterConfig.setEXPOSUREVALUE(ele_);
                        }
                    }
                });
            }
        }
        //metering
        boolean isMeteringExists = FunctionalManager.getCameraFeatureByKey("METERING");
        if (isMeteringExists) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getMetering(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int mode = (int) data;
                            mCameraParameterConfig.setMETERINGVALUE(mode);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getMetering(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String metering = data + "";
                            int metering_ = GetDataUtils.parseToInt(metering);
                            mCameraParameterConfig.setMETERINGVALUE(metering_);
                        }
                    }
                });
            }

        }
        //reversal
        boolean isReversalExists = FunctionalManager.getCameraFeatureByKey("GRAVITYSENSOR");
        // The reversal value depends on the gravity sensor. With the feature present, the sensor
        // text is stored first, and then reversal is either forced or read from the camera.
        if (isReversalExists) {
            cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getGravitySensor(), new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (data != null) {
                        String gravitySensor = data + "";
                        mCameraParameterConfig.setGRAVITYSENSOR(GetDataUtils.parseToInt(gravitySensor));
                        // When the sensor text is exactly "0x01", reversal is set to 2 with no
                        // further request. Any other text leads to a reversal read, chosen by
                        // isNewRCGetType.
                        if (gravitySensor != null && gravitySensor.equals("0x01")) {
                            mCameraParameterConfig.setREVERSALVALUE(2);
                        } else {
                            if (isNewRCGetType()) {
                                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getReversal(), new CameraProperties.RequestListener() {
                                    @Override
                                    public void onRequestFinish(Object mode) {
                                        if (StringUtils.isNumber(mode + "")) {
                                            int mode_ = (int) mode;
                                            mCameraParameterConfig.setREVERSALVALUE(mode_);
                                        }
                                    }
                                });
                            } else {
                                cameraProperty.getCurrentUpsideDown(new CameraProperties.RequestListener() {
                                    @Override
                                    public void onRequestFinish(Object data) {
                                        if (StringUtils.isNumber(data + "")) {
                                            int currentMode = (int) data;
                                            mCameraParameterConfig.setREVERSALVALUE(currentMode);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } else {
            // Without the gravity-sensor feature, reversal is still read, as an int property for
            // new types or through getCurrentUpsideDown for the others.
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getReversal(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int mode = (int) data;
                            mCameraParameterConfig.setREVERSALVALUE(mode);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentUpsideDown(new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int currentMode = (int) data;
                            mCameraParameterConfig.setREVERSALVALUE(currentMode);
                        }
                    }
                });
            }
        }

        // Saturation is requested here and again under the same key further down. Both callbacks
        // write SATURATIONVALUE, so the stored value is whichever answer arrives last.
        boolean hasSaturation = FunctionalManager.getCameraFeatureByKey("SATURATION");
        if (hasSaturation) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getSaturation(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int mode = (int) data;
                            mCameraParameterConfig.setSATURATIONVALUE(mode);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getSaturation(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String saturation = data + "";
                            int saturation_ = GetDataUtils.parseToInt(saturation);
                            mCameraParameterConfig.setSATURATIONVALUE(saturation_);
                        }
                    }
                });
            }
        }

        boolean contrast_flag = FunctionalManager.getCameraFeatureByKey("CONTRAST");
        if (contrast_flag) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getContrast(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int mode = (int) data;
                            mCameraParameterConfig.setCONTRASTVALUE(mode);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getContrast(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String contrast = data + "";
                            int contrast_ = GetDataUtils.parseToInt(contrast);
                            mCameraParameterConfig.setCONTRASTVALUE(contrast_);
                        }
                    }
                });
            }
        }
        boolean brightness_flag = FunctionalManager.getCameraFeatureByKey("BRIGHTNESS");
        if (brightness_flag) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getBrightness(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int brightness_ = (int) data;
                            mCameraParameterConfig.setBRIGHTNESS(brightness_);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getBrightness(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String brightness = data + "";
                            int brightness_ = GetDataUtils.parseToInt(brightness);
                            mCameraParameterConfig.setBRIGHTNESS(brightness_);
                        }
                    }
                });
            }
        }

        boolean sharpness_flag = FunctionalManager.getCameraFeatureByKey("SHARPNESS");
        if (sharpness_flag) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getSharpness(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int sharpness_ = (int) data;
                            mCameraParameterConfig.setSHARPNESS(sharpness_);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getSharpness(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String sharpness = data + "";
                            int sharpness_ = GetDataUtils.parseToInt(sharpness);
                            mCameraParameterConfig.setSHARPNESS(sharpness_);
                        }
                    }
                });
            }
        }
        // Second read of the saturation key. It uses the same branch rules as the first, and its
        // answer can overwrite the first one's.
        boolean saturation_flag = FunctionalManager.getCameraFeatureByKey("SATURATION");
        if (saturation_flag) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getSaturation(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int saturation_ = (int) data;
                            mCameraParameterConfig.setSATURATIONVALUE(saturation_);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getSaturation(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String saturation = data + "";
                            int saturation_ = GetDataUtils.parseToInt(saturation);
                            mCameraParameterConfig.setSATURATIONVALUE(saturation_);
                        }
                    }
                });
            }
        }
        // ISO for video and for photo are separate keys and separate fields, each read with the
        // product-type split.
        boolean iso_video_flag = FunctionalManager.getCameraFeatureByKey("ISO_VIDEO");
        if (iso_video_flag) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getISOVideo(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int iso_video_ = (int) data;
                            mCameraParameterConfig.setISO_VIDEO(iso_video_);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getISOVideo(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String iso = data + "";
                            int iso_video_ = GetDataUtils.parseToInt(iso);
                            mCameraParameterConfig.setISO_VIDEO(iso_video_);
                        }
                    }
                });
            }
        }
        boolean iso_photo_flag = FunctionalManager.getCameraFeatureByKey("ISO_PHOTO");
        if (iso_photo_flag) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getISOPhoto(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int iso_photo_ = (int) data;
                            mCameraParameterConfig.setISO_PHOTO(iso_photo_);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getISOPhoto(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String iso_photo = data + "";
                            int iso_photo_ = GetDataUtils.parseToInt(iso_photo);
                            mCameraParameterConfig.setISO_PHOTO(iso_photo_);
                        }
                    }
                });
            }
        }
        boolean shuttervideo_flag = FunctionalManager.getCameraFeatureByKey("SHUTTER_VIDEO");
        if (shuttervideo_flag) {


            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getShutterVideo(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int shutter_video_ = (int) data;
                            mCameraParameterConfig.setSHUTTER_VIDEO(shutter_video_);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getShutterVideo(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String shutter_video = data + "";
                            int shutter_video_ = GetDataUtils.parseToInt(shutter_video);
                            mCameraParameterConfig.setSHUTTER_VIDEO(shutter_video_);
                        }
                    }
                });
            }

        }
        boolean shutterphoto_flag = FunctionalManager.getCameraFeatureByKey("SHUTTER_PHOTO");
        if (shutterphoto_flag) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getShutterPhoto(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int shutter_photo_ = (int) data;
                            mCameraParameterConfig.setSHUTTER_PHOTO(shutter_photo_);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getShutterPhoto(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String shutter_photo = data + "";
                            int shutter_photo_ = GetDataUtils.parseToInt(shutter_photo);
                            mCameraParameterConfig.setSHUTTER_PHOTO(shutter_photo_);
                        }
                    }
                });
            }

        }
        // Sight switch, sight type, EPT, low-battery tips and time stamp are always read as int
        // properties, whatever isNewRCGetType returns.
        boolean sight_switch_flag = FunctionalManager.getCameraFeatureByKey("SIGHTSWITCH");
        if (sight_switch_flag) {
            cameraProperty.getCurrentPropertyValue(SettingConfigUtils.PIMA_DPC_CUSTOME_SIGHTSWITCH, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (StringUtils.isNumber(data + "")) {
                        int sight_switch_ = (int) data;
                        mCameraParameterConfig.setSIGHTSWITCH(sight_switch_);
                    }
                }
            });
        }
        boolean sight_type_flag = FunctionalManager.getCameraFeatureByKey("SIGHTTYPE");
        if (sight_type_flag) {
            cameraProperty.getCurrentPropertyValue(SettingConfigUtils.PIMA_DPC_CUSTOME_SIGHTTYPE, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (StringUtils.isNumber(data + "")) {
                        int sight_type_ = (int) data;
                        mCameraParameterConfig.setSIGHTTYPE(sight_type_);
                    }
                }
            });
        }
        boolean ept_switch_flag = FunctionalManager.getCameraFeatureByKey("EPT");
        if (ept_switch_flag) {
            cameraProperty.getCurrentPropertyValue(SettingConfigUtils.PIMA_DPC_CUSTOME_EPT_SWITCH, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (StringUtils.isNumber(data + "")) {
                        int ept_switch_ = (int) data;
                        mCameraParameterConfig.setEPTSWITCH(ept_switch_);
                    }
                }
            });
        }
        boolean lowbatttips_flag = FunctionalManager.getCameraFeatureByKey("LOWBATTTIPS");
        if (lowbatttips_flag) {
            cameraProperty.getCurrentPropertyValue(SettingConfigUtils.PIMA_DPC_CUSTOME_LOWBATTTIPS, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (StringUtils.isNumber(data + "")) {
                        int lowbatttips_ = (int) data;
                        mCameraParameterConfig.setLOWBATTTIPS(lowbatttips_);
                    }
                }
            });
        }
        boolean timestamp_flag = FunctionalManager.getCameraFeatureByKey("TIMESTAMP");
        if (timestamp_flag) {
            cameraProperty.getCurrentPropertyValue(SettingConfigUtils.PIMA_DPC_CUSTOME_STAMP, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (StringUtils.isNumber(data + "")) {
                        int timestamp_ = (int) data;
                        mCameraParameterConfig.setTIMESTAMP(timestamp_);
                    }
                }
            });
        }
        // Wi-Fi name and password are requested for every product and stored as the answers' text
        // form. A null answer leaves the stored value unchanged.
        cameraProperty.getCameraSsid(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                if (data != null) {
                    String ssid = data + "";
                    mCameraParameterConfig.setWIFINAME(ssid);
                }
            }
        });
        cameraProperty.getCameraPassword(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                if (data != null) {
                    String pwd = data + "";
                    mCameraParameterConfig.setWIFIPASSWORD(pwd);
                }
            }
        });
        // Read synchronously from CameraFixedInfo, so the firmware version is in the config before
        // any of the asynchronous answers above arrive.
        String version = cameraFixedInfo.getCameraVersion();
        mCameraParameterConfig.setFWVERSION(version);
        boolean bitStreamExists = FunctionalManager.getCameraFeatureByKey("BITSTREAM");
        if (bitStreamExists) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getBitStream(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int bitStream = (int) data;
                            mCameraParameterConfig.setBITSTREAMVALUE(bitStream);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getBitStream(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String bit = data + "";
                            int bit_ = GetDataUtils.parseToInt(bit);
                            mCameraParameterConfig.setBITSTREAMVALUE(bit_);
                        }
                    }
                });
            }
        }
        //current VideoSize
        cameraProperty.getCurrentVideoSize(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                // The current video size is kept as text. The supported sizes from the earlier
                // gated read are kept as a list.
                if (data != null) {
                    String videosize = data + "";
                    mCameraParameterConfig.setCURRENTVIDEOSIZE(videosize);
                }
            }
        });
        boolean videovoice_flag = FunctionalManager.getCameraFeatureByKey("VIDEOVOICES");
        if (videovoice_flag) {
            // For new product types the voice setting is usually an int. The two types handled in
            // the inner branch get it as text, which is mapped explicitly.
            if (isNewRCGetType()) {
                //DORRELIA6 和 HCAM4K 以字符串形式返回录音设置
                if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")){
                    // DORRELIA6 and HCAM4K are new-type products, but this one setting comes back as
                    // a string and not as an int.
                    cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getVideoVoices(), new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {
                            if (data != null) {
                                String voice = data + "";
                                int voice_ = 0;
                                // Only the four exact strings "0x00" to "0x03" map to 0 to 3. Any
                                // other text keeps the initial 0, so the stored value is always
                                // within 0 to 3 on this branch.
                                if(voice.equals("0x00")){
                                    voice_ = 0;
                                }else if(voice.equals("0x01")){
                                    voice_ = 1;
                                }else if(voice.equals("0x02")){
                                    voice_ = 2;
                                }else if(voice.equals("0x03")){
                                    voice_ = 3;
                                }
                                mCameraParameterConfig.setVIDEOVOICE(voice_);
                            }
                        }
                    });
                }else {
                    cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getVideoVoices(), new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {
                            if (StringUtils.isNumber(data + "")) {
                                int videovoice = (int) data;
                                mCameraParameterConfig.setVIDEOVOICE(videovoice);
                            }
                        }
                    });
                }


            } else {
                // Older product types parse the voice text with GetDataUtils, with no fixed list
                // of accepted strings.
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getVideoVoices(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String voice = data + "";
                            int voice_ = GetDataUtils.parseToInt(voice);
                            mCameraParameterConfig.setVIDEOVOICE(voice_);
                        }
                    }
                });
            }

        }
        // TV mode, full screen and screen ratio are stored as raw text, and any interpretation of
        // the text is left to the readers of the config.
        boolean tvMode_flag = FunctionalManager.getCameraFeatureByKey("TVMODE");
        if (tvMode_flag) {
            cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.AV_MODE, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (data != null) {
                        String tvMode = data + "";
                        mCameraParameterConfig.setTVMODE(tvMode);
                    }
                }
            });
        }

        boolean fullscreen_flag = FunctionalManager.getCameraFeatureByKey("FULLSCREEN");
        if (fullscreen_flag) {
            cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.FULL_SCREEN, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (data != null) {
                        String fullscreen = data + "";
                        mCameraParameterConfig.setFULLSCREEN(fullscreen);
                    }
                }
            });
        }

        boolean screenratio_flag = FunctionalManager.getCameraFeatureByKey("SCREENRATIO");
        if (screenratio_flag) {
            // This property is addressed by the literal code 55343 rather than a
            // SettingConfigUtils constant. The answer is stored as text.
            cameraProperty.getCurrentStringPropertyValue(55343, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (data != null) {
                        String screenratio = data + "";
                        mCameraParameterConfig.setSCREENRATIO(screenratio);
                    }
                }
            });
        }
        // Sleep time follows the int-or-parsed-string split of isNewRCGetType.
        boolean sleeptime_flag = FunctionalManager.getCameraFeatureByKey("SLEEPTIME");
        if (sleeptime_flag) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getSleepTime(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int sleeptime_ = (int) data;
                            mCameraParameterConfig.setSLEEPTIME(sleeptime_);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getSleepTime(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String sleeptime = data + "";
                            int sleeptime_ = GetDataUtils.parseToInt(sleeptime);
                            mCameraParameterConfig.setSLEEPTIME(sleeptime_);
                        }
                    }
                });
            }

        }
        boolean touch_tone_flag = FunctionalManager.getCameraFeatureByKey("TOUCHTONE");
        if (touch_tone_flag) {
            cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getTouchTone(), new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (data != null) {
                        String touch_tone = data + "";
                        mCameraParameterConfig.setTOUCHTONE(touch_tone);
                    }
                }
            });
        }

        // Rat-tail prerecording, LDC and power-failure protection are read only as int properties,
        // for every product type.
        boolean rattailPrerecorded_flag = FunctionalManager.getCameraFeatureByKey("RATTAILPRERECORDED");
        if (rattailPrerecorded_flag) {
            cameraProperty.getCurrentPropertyValue(SettingConfigUtils.RAT_TAIL_PRERECORDED, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (StringUtils.isNumber(data + "")) {
                        int rattailPrerecorded = (int) data;
                        mCameraParameterConfig.setRATTAILPRERECORDED(rattailPrerecorded);
                    }
                }
            });
        }
        boolean ldc_flag = FunctionalManager.getCameraFeatureByKey("LDC");
        if (ldc_flag) {
            cameraProperty.getCurrentPropertyValue(SettingConfigUtils.PIMA_LDC, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (StringUtils.isNumber(data + "")) {
                        int ldc = (int) data;
                        mCameraParameterConfig.setLDC(ldc);
                    }
                }
            });
        }
        boolean power_failure_protection_flag = FunctionalManager.getCameraFeatureByKey("POWER_FAILURE_PROTECTION");
        if (power_failure_protection_flag) {
            cameraProperty.getCurrentPropertyValue(SettingConfigUtils.PIMA_POWER_FAILURE_PROTECTION, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (StringUtils.isNumber(data + "")) {
                        int power_failure_protection = (int) data;
                        mCameraParameterConfig.setPOWERFAILUREPROTECTION(power_failure_protection);
                    }
                }
            });
        }

        // Loop-record time and auto record follow the int-or-parsed-string split, and both store
        // ints.
        boolean looprecordtime_flag = FunctionalManager.getCameraFeatureByKey("LOOPRECORDTIME");
        if (looprecordtime_flag) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getLoopRecordTime(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int looprecordtime = (int) data;
                            mCameraParameterConfig.setLOOPRECORDTIME(looprecordtime);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getLoopRecordTime(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String looprecordtime = data + "";
                            int looprecordtime_ = GetDataUtils.parseToInt(looprecordtime);
                            mCameraParameterConfig.setLOOPRECORDTIME(looprecordtime_);
                        }
                    }
                });
            }

        }

        boolean autorecord_flag = FunctionalManager.getCameraFeatureByKey("AUTORECORD");
        if (autorecord_flag) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getAutoRecord(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int autofreback = (int) data;
                            mCameraParameterConfig.setAUTORECORD(autofreback);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getAutoRecord(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String autofreback = data + "";
                            int autofreback_ = GetDataUtils.parseToInt(autofreback);
                            mCameraParameterConfig.setAUTORECORD(autofreback_);
                        }
                    }
                });
            }

        }

        // USB mode, Wi-Fi auto-close time and the stabiliser setting are stored as the raw text
        // the camera returns.
        boolean usbmulti_flag = FunctionalManager.getCameraFeatureByKey("USBMULTI");
        if (usbmulti_flag) {
            cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getUsbMulti(), new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (data != null) {
                        String usbmulti = data + "";
                        mCameraParameterConfig.setUSBMULTI(usbmulti);
                    }
                }
            });
        }

        boolean wifiautoclosetime_flag = FunctionalManager.getCameraFeatureByKey("WIFIAUTOCLOSETIME");
        if (wifiautoclosetime_flag) {
            cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.WIFI_AUTO_CLOSE_TIME, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (data != null) {
                        String wifiautoclosetime = data + "";
                        mCameraParameterConfig.setWIFIAUTOCLOSETIME(wifiautoclosetime);
                    }
                }
            });
        }
        // The feature key "DIGITAL" gates the IMAGESTALIAZER read. The flag name and the key
        // differ, so renaming one will not find the other.
        boolean stabilizer_flag = FunctionalManager.getCameraFeatureByKey("DIGITAL");
        if (stabilizer_flag) {
            cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.IMAGESTALIAZER, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (data != null) {
                        String stabilizer = data + "";
                        mCameraParameterConfig.setIMAGESTALIAZER(stabilizer);
                    }
                }
            });
        }
        boolean WDR_flag = FunctionalManager.getCameraFeatureByKey("WDR");
        if (WDR_flag) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getWideDynamic(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int wdr = (int) data;
                            mCameraParameterConfig.setWIDEDYNAMIC(wdr);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getWideDynamic(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String wdr = data + "";
                            int wdr_ = GetDataUtils.parseToInt(wdr);
                            mCameraParameterConfig.setWIDEDYNAMIC(wdr_);
                        }
                    }
                });
            }

        }

        // These reads are gated by the camera's hasFuction answer instead of the FunctionalManager
        // feature table. The answer is unboxed to boolean with no null check.
        cameraProperty.hasFuction(SettingConfigUtils.TV_OUT_ICON, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object hasNum) {
                if ((boolean) hasNum) {
                    cameraProperty.getCurrentPropertyValue(SettingConfigUtils.TV_OUT_ICON, new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {
                            if (StringUtils.isNumber(data + "")) {
                                int tvout_icon_ = (int) data;
                                mCameraParameterConfig.setTVOUTICON(tvout_icon_);
                            }
                        }
                    });
                }
            }
        });
        cameraProperty.hasFuction(SettingConfigUtils.AOTO_OPEN_WIFI, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object hasNum) {
                if ((boolean) hasNum) {
                    cameraProperty.getCurrentPropertyValue(SettingConfigUtils.AOTO_OPEN_WIFI, new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {
                            if (StringUtils.isNumber(data + "")) {
                                int autoopenwifi_ = (int) data;
                                mCameraParameterConfig.setAOTOOPENWIFI(autoopenwifi_);
                            }
                        }
                    });
                }

            }
        });
        // Real-time audio is stored as text, and it can also set the video voice value.
        cameraProperty.hasFuction(SettingConfigUtils.REAL_TIME_AUDIO, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object hasNum) {
                if ((boolean) hasNum) {
                    cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.REAL_TIME_AUDIO, new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {
                            if (data != null) {
                                String real_audio_ = data + "";
                                mCameraParameterConfig.setREALTIMEAUDIO(real_audio_);
                                // When real-time audio is exactly "0x01", VIDEOVOICE is set to 1.
                                // This may overwrite the value from the VIDEOVOICES read above,
                                // depending on which callback runs last.
                                if(real_audio_ != null && real_audio_.equals("0x01")){
                                    mCameraParameterConfig.setVIDEOVOICE(1);
                                }
                            }
                        }
                    });
                }

            }
        });
        cameraProperty.hasFuction(SettingConfigUtils.AUTO_BOOT, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object hasNum) {
                if ((boolean) hasNum) {
                    cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.AUTO_BOOT, new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {
                            if (data != null) {
                                String autoboot_ = data + "";
                                mCameraParameterConfig.setAUTOBOOT(autoboot_);
                            }
                        }
                    });
                }

            }
        });
        // This read and the AUTO_BOOT read above both write setAUTOBOOT, so when the camera
        // supports both, the later answer is the one kept.
        cameraProperty.hasFuction(SettingConfigUtils.AUTO_BOOT_RC6, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object hasNum) {
                if ((boolean) hasNum) {
                    cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.AUTO_BOOT_RC6, new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object data) {
                            if (data != null) {
                                String autoshutdown_ = data + "";
                                mCameraParameterConfig.setAUTOBOOT(autoshutdown_);
                            }
                        }
                    });
                }

            }
        });
        boolean videoLight_flag = FunctionalManager.getCameraFeatureByKey("VIDEOLIGHT");
        if (videoLight_flag) {
            cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getVideoLight(), new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if (data != null) {
                        String videlight = data + "";
                        mCameraParameterConfig.setVIDEOLIGHT(videlight);
                    }
                }
            });
        }
        // EIS is read with the same int-or-parsed-string split as the other numeric settings.
        boolean eis_flag = FunctionalManager.getCameraFeatureByKey("EIS");
        if (eis_flag) {
            if (isNewRCGetType()) {
                cameraProperty.getCurrentPropertyValue(SettingConfigUtils.getEIS(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (StringUtils.isNumber(data + "")) {
                            int eis = (int) data;
                            mCameraParameterConfig.setEIS(eis);
                        }
                    }
                });
            } else {
                cameraProperty.getCurrentStringPropertyValue(SettingConfigUtils.getEIS(), new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        if (data != null) {
                            String eis = data + "";
                            int eis_ = GetDataUtils.parseToInt(eis);
                            mCameraParameterConfig.setEIS(eis_);
                        }
                    }
                });
            }

        }

        // This is the only callback in this method that reaches the caller's listener, which is
        // what lets initUIDisplayResource finish its chain.
        isSDCardExist(cameraProperty, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                // A null answer leaves both the config status and the global SD card state
                // untouched. The listener below still fires, so the chain is not blocked.
                if (data != null) {
                    mCameraParameterConfig.setSDCARDSTATUS((Boolean) data);
                    GlobalApp.getInstance().setSdcardState((Boolean) data);
                }
                // The caller gets true here regardless of whether a card was found. The card state
                // itself is read from the config or from GlobalApp.
                if (mRequestListener != null) {
                    mRequestListener.onRequestFinish(true);
                }
            }
        });

    }

    /**
     * 判断SD卡是否存在  读取到的属性值 大于等于 10 则认为SD卡存在
     */
    public static void isSDCardExist(CameraProperties cameraProperties, final CameraProperties.RequestListener mRequestListener) {
        // Without a CameraProperties instance, false is delivered at once on the calling thread,
        // and no camera request is made.
        if(cameraProperties ==null){
            mRequestListener.onRequestFinish(false);
        }else {
            // The property to read depends on the product type. New types read an int total, while
            // the others read a string that holds a value after a slash.
            if (UIDisplayResource.isNewRCGetType()) {
                cameraProperties.getCurrentPropertyValue(SettingConfigUtils.MICRO_SDCARD_GET_TOTAL_V2, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        boolean flag = false;
                        // The int answer is unboxed directly, so this branch expects an Integer.
                        // For example, 9 gives false and 10 gives true.
                        if ((int) data >= 10) {
                            flag = true;
                        }
                        mRequestListener.onRequestFinish(flag);
                    }
                });
            } else {
                cameraProperties.getCurrentStringPropertyValue(SettingConfigUtils.MICRO_SDCARD_V1, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        boolean flag = false;
                        // The string form of the answer is parsed in the lines below. A null
                        // answer becomes the text "null" and ends with value 0 and false.
                        String str = data + "";
                        int value = 0;
                        // Only the part after the first slash counts. For example, "3/25" gives 25
                        // and true, "3/8" gives 8 and false, and text without a slash or with a
                        // non-numeric second part leaves value 0 and false.
                        if (StringUtils.isNotNull(str) && str.contains("/")) {
                            String[] strs = str.split("/");
                            if (strs != null && strs.length >= 2) {
                                if (StringUtils.isNumber(strs[1])) {
                                    value = Integer.parseInt(strs[1]);
                                }
                            }
                        }
                        // The same threshold of 10 as the int branch, so both product families
                        // decide card presence alike.
                        if (value >= 10) {
                            flag = true;
                        }
                        mRequestListener.onRequestFinish(flag);
                    }
                });
            }
        }

    }
}
