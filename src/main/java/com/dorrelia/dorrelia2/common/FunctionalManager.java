/*
 * Keeps one shared table of on/off camera feature flags, keyed by fixed upper-case strings, and
 * fills it from a product name, a firmware version and a time code. initFunction stores the
 * upper-cased name and a three-digit version on a lazily created single instance. It then resets
 * every flag to false through clearCameraFeatures and switches on the name to turn on that
 * product's set, some of it gated by version. The map is static, so getCameraFeatureByKey reads it
 * without an instance and sees whatever the last initFunction call wrote. hasOnlineUpgradeFirmware
 * stands apart and reads only its own arguments.
 */
package com.dorrelia.dorrelia2.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FunctionalManager {
    /**
     * Both default to 0 until initFunction runs, and only initFunction writes them.
     * currentFirmwareVersion holds the scaled three-digit value, and VersionTimeCode holds the
     * time code unchanged.
     */
    private int currentFirmwareVersion, VersionTimeCode;
    /**
     * Starts empty, so getProductName returns "" before the first initFunction call. After that it
     * holds the name upper-cased with Locale.US, so the result does not depend on the device's
     * default locale.
     */
    private String productName = "";
    /**
     * Created on the first getinstance call and reused after that. The per-instance fields live
     * here, but the feature map does not.
     */
    private static FunctionalManager mFunctionalManager = null;

    /**
     * Each name is wrapped in '|' at both ends, including the first and last. A name searched as
     * "|DORRELIA3|" therefore matches only the whole entry and not the longer "|DORRELIA3S|". Entries
     * use the same upper-case spelling as the constants below.
     */
    public static final String ALLRUNCAMPRODUCTS = "|DORRELIA2|DORRELIA3|RCSPLIT|RC2AS|RCSCOPECAM|DORRELIA3S|DORRELIA4|SPLIT2S|DORRELIA5|RUNCAMDUAL|DORRELIA5OR|RUNCAMSCL|DORRELIA4K|RCSC4K|RCSC2|SC024K|IFLIGHTCAMERA|RCSCPEQ|RCSPLITHD|RCTHUMBPRO|SCPLUS|DORRELIA6|HCAM4K|RCTHUMB2|";

    /**
     * Has no case in the switch and is absent from ALLRUNCAMPRODUCTS, so passing it to
     * initFunction gives the default feature set.
     */
    public static final String HELMET = "HELMET";

    /**
     * These values are the case labels that initFunction switches on. They must stay upper-case,
     * because the name is upper-cased before matching and a mixed-case label could never be
     * reached.
     */
    public static final String DORRELIA2 = "DORRELIA2";
    public static final String DORRELIA3 = "DORRELIA3";
    public static final String DORRELIA3S = "DORRELIA3S";
    /**
     * The value differs from the constant's name, so a caller must pass "RCSCOPECAM", in any
     * letter case, to select this product's branch.
     */
    public static final String RCSCOPE = "RCSCOPECAM";
    public static final String RCSPLIT = "RCSPLIT";
    /**
     * Has no case of its own, so initFunction gives it the default set.
     */
    public static final String IFLIGHTCAMERA = "IFLIGHTCAMERA";
    public static final String RC2AS = "RC2AS";
    public static final String RUNCAMSCL = "RUNCAMSCL";
    public static final String DORRELIA4K = "DORRELIA4K";
    public static final String DORRELIA5OR = "DORRELIA5OR";
    public static final String RCSC4K = "RCSC4K";
    /**
     * Has its own case in the switch but is not listed in ALLRUNCAMPRODUCTS, so a search of that
     * string for "|SCSE|" finds nothing.
     */
    public static final String SCSE = "SCSE";
    public static final String RCSC2 = "RCSC2";
    /**
     * Listed in ALLRUNCAMPRODUCTS but has no case, so, like RCTHUMBPRO and RCTHUMB2, it gets the
     * default set.
     */
    public static final String RCSCPEQ = "RCSCPEQ";
    public static final String RCSPLITHD = "RCSPLITHD";
    public static final String RCTHUMBPRO = "RCTHUMBPRO";
    public static final String SPLIT2S = "SPLIT2S";
    public static final String SCPLUS = "SCPLUS";
    public static final String HCAM4K = "HCAM4K";
    public static final String RCTHUMB2 = "RCTHUMB2";

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     * Callers usually reach initFunction and getProductName through it.
     */
    public static FunctionalManager getinstance() {
        if (mFunctionalManager == null) {
            mFunctionalManager = new FunctionalManager();
        }
        return mFunctionalManager;
    }

    /**
     * Static and public, so every instance and any outside code share and may write the same map.
     * Keys are plain case-sensitive strings: a misspelled key is not rejected and simply reads as
     * false through getCameraFeatureByKey. Before the first clearCameraFeatures or initFunction
     * call the map is empty.
     */
    public static Map<String, Boolean> cameraFeatures = new HashMap<>();

    /**
     * This constant and the next two have no case in the switch, so they get the default set.
     * DORRELIA6 below does have one.
     */
    public static final String DORRELIA4 = "DORRELIA4";
    public static final String DORRELIA5 = "DORRELIA5";
    public static final String RUNCAMDUAL = "RUNCAMDUAL";
    public static final String DORRELIA6 = "DORRELIA6";

    public static final String SC024K = "SC024K";

    /**
     * Reads no stored state, so it works without a prior initFunction call. The name check uses
     * case-sensitive equals, unlike initFunction, so "dorrelia2" always returns true. Example:
     * ("DORRELIA2", 22, 20170216) gives 22 < 21 false and 20170216 <= 21 false, so the result is
     * true. ("DORRELIA2", 30, 5) has 5 <= 21, so it returns false.
     */
    public static boolean hasOnlineUpgradeFirmware(String productName, int firmwareVersion, int timeCode) {
        // The | binds tighter than &&, so this reads as DORRELIA2 && (firmwareVersion < 21 |
        // timeCode <= 21), and both sides of | are always evaluated. Only DORRELIA2 can return
        // false. Every other name returns true whatever the version or time code. The version here
        // is the raw value passed in, not the three-digit form that initFunction stores. A null
        // productName throws NullPointerException.
        if (productName.equals(DORRELIA2) && firmwareVersion < 21 | timeCode <= 21){
            return false;
        }

        return true;
    }

    /**
     * Returns false both when the key is absent and when it maps to null, so a caller cannot tell
     * a missing key from one switched off. The key is looked up twice, and nothing between the two
     * lookups writes the map on this thread.
     */
    public static boolean getCameraFeatureByKey(String key) {
        if (cameraFeatures.get(key) != null) {
            return cameraFeatures.get(key).booleanValue();
        }
        return false;
    }

    /**
     * Empties the map and then puts every known key back as false. After it runs, each known key
     * is present and off, so a product that does not set a key reads false and a flag from the
     * previous product cannot linger. A new feature key should be added here as well, so that
     * iterating the map shows it for every product.
     */
    public void clearCameraFeatures() {
        cameraFeatures.clear();

        cameraFeatures.put("EXPOSURE", false);
        cameraFeatures.put("NEWEXPOSURE", false);
        cameraFeatures.put("FOV", false);
        cameraFeatures.put("METERING", false);
        cameraFeatures.put("GRAVITYSENSOR", false);
        cameraFeatures.put("BITSTREAM", false);
        cameraFeatures.put("SHUTDOWN", false);
        cameraFeatures.put("SHUTDOWNV2",false);
        cameraFeatures.put("RESET",false);
        cameraFeatures.put("SLEEPTIME", false);
        cameraFeatures.put("TOUCHTONE", false);
        cameraFeatures.put("LOOPRECORDTIME",false);
        cameraFeatures.put("AUTORECORD",false);
        cameraFeatures.put("USBMULTI",false);
        cameraFeatures.put("WIFIAUTOCLOSETIME",false);
        cameraFeatures.put("DIGITAL",false);
        cameraFeatures.put("FULLSCREEN",false);
        cameraFeatures.put("VIDEOVOICES",false);
        cameraFeatures.put("TVMODE",false);
        cameraFeatures.put("WDR",false);
        cameraFeatures.put("CLOSEWIFI",false);
        cameraFeatures.put("REALTIMEAUDIO", false);
        cameraFeatures.put("AUTOBOOT", false);
        cameraFeatures.put("SATURATION", false);
        cameraFeatures.put("CONTRAST", false);
        cameraFeatures.put("BRIGHTNESS", false);
        cameraFeatures.put("SHARPNESS", false);
        cameraFeatures.put("SCREENRATIO", false);
        cameraFeatures.put("ISO_VIDEO", false);
        cameraFeatures.put("ISO_PHOTO", false);
        cameraFeatures.put("SHUTTER_VIDEO", false);
        cameraFeatures.put("SHUTTER_PHOTO", false);
        cameraFeatures.put("VIDEOLIGHT", false);
        cameraFeatures.put("EIS", false);
        cameraFeatures.put("REVERSALSC4K", false);
        cameraFeatures.put("RATTAILPRERECORDED", false);
        cameraFeatures.put("TIMESTAMP", false);
        cameraFeatures.put("LOWBATTTIPS", false);
        cameraFeatures.put("OPTICALZOOM", false);
        cameraFeatures.put("SIGHTSWITCH", false);
        cameraFeatures.put("SIGHTTYPE", false);
        cameraFeatures.put("CROSSHAIR_MOVE", false);
        cameraFeatures.put("EPT", false);
        cameraFeatures.put("POWER_FAILURE_PROTECTION", false);
        cameraFeatures.put("ZOOMCONTROL", false);
        cameraFeatures.put("LDC", false);

    }

    /**
     * Returns the name stored by the last initFunction call on this instance, already upper-cased,
     * or "" if initFunction has not run.
     */
    public String getProductName(){
        return productName;
    }

    /**
     * Works in a fixed order: normalize and store the name, scale the version, reset every flag,
     * then turn on the chosen product's flags. A null productName throws NullPointerException at
     * toUpperCase, before any field or the map changes. Because the map is static, a call on any
     * instance replaces the features every reader sees. Letter case of the input does not matter,
     * so "split2s" selects the SPLIT2S branch.
     */
    public void initFunction(String productName, int firmwareVersion, int timeCode) {
        this.productName = productName.toUpperCase(Locale.US);

        // Two-digit versions are scaled to the three-digit scheme
        if (firmwareVersion < 100) {
            // For example, 22 becomes 220 and 9 becomes 90, while 217 stays 217. All version
            // thresholds in the switch are in this three-digit form. So RCSCOPE's 110 is reached
            // by a raw 11, and DORRELIA3S's 120 by a raw 12.
            currentFirmwareVersion = firmwareVersion * 10;
        } else
            currentFirmwareVersion = firmwareVersion;

        // Kept as given. Only the DORRELIA2 branch below compares it, as a plain integer.
        VersionTimeCode = timeCode;

        // The reset must run before the switch. Most cases only turn keys on, so skipping it would
        // leave the previous product's flags set alongside the new ones.
        clearCameraFeatures();

        // Any name without its own case falls to default. That includes an empty string and names
        // that have constants or appear in ALLRUNCAMPRODUCTS, such as DORRELIA4, DORRELIA5,
        // RUNCAMDUAL, RCSC2, RUNCAMSCL, DORRELIA5OR and RCSPLITHD. Adding a case changes that
        // product's feature set away from the default one.
        switch (this.productName){
            // This is the only branch that reads the time code and the only one that turns on
            // DIGITAL. NEWEXPOSURE needs both conditions. A raw 22 becomes 220, and with 20170216
            // it turns on. A raw 21 becomes 210 and stays off whatever the time code.
            case DORRELIA2:
                if ((currentFirmwareVersion >= 220) && (VersionTimeCode >= 20170216))
                    cameraFeatures.put("NEWEXPOSURE", true);
                cameraFeatures.put("DIGITAL", true);
                cameraFeatures.put("EXPOSURE", true);

                cameraFeatures.put("FOV", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("GRAVITYSENSOR", true);
                cameraFeatures.put("BITSTREAM", true);
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("SLEEPTIME", true);
                cameraFeatures.put("TOUCHTONE", true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("AUTORECORD",true);
                cameraFeatures.put("USBMULTI",true);
                cameraFeatures.put("WIFIAUTOCLOSETIME",true);
                cameraFeatures.put("FULLSCREEN",true);
                cameraFeatures.put("VIDEOVOICES",true);
                cameraFeatures.put("TVMODE",true);
                break;
            // Below version 110 this gives exactly the same flags as RC2AS. From 110 it adds the
            // four image controls, so a version from 100 to 109, or a raw 10, still lacks them.
            case RCSCOPE:
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("NEWEXPOSURE", true);
                cameraFeatures.put("FOV", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("GRAVITYSENSOR", true);
                cameraFeatures.put("BITSTREAM", true);
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("SLEEPTIME", true);
                cameraFeatures.put("TOUCHTONE", true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("AUTORECORD",true);
                cameraFeatures.put("USBMULTI",true);
                cameraFeatures.put("WIFIAUTOCLOSETIME",true);
                cameraFeatures.put("FULLSCREEN",true);
                cameraFeatures.put("VIDEOVOICES",true);
                cameraFeatures.put("TVMODE",true);
                if (currentFirmwareVersion >= 110){
                    cameraFeatures.put("SATURATION", true);
                    cameraFeatures.put("CONTRAST", true);
                    cameraFeatures.put("BRIGHTNESS", true);
                    cameraFeatures.put("SHARPNESS", true);
                }
                break;
            // Compared with RC2AS, this adds WDR and CLOSEWIFI and leaves FULLSCREEN off. No flag
            // here depends on the version.
            case DORRELIA3:
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("NEWEXPOSURE", true);
                cameraFeatures.put("FOV", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("GRAVITYSENSOR", true);
                cameraFeatures.put("BITSTREAM", true);
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("SLEEPTIME", true);
                cameraFeatures.put("TOUCHTONE", true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("AUTORECORD",true);
                cameraFeatures.put("USBMULTI",true);
                cameraFeatures.put("WIFIAUTOCLOSETIME",true);
                cameraFeatures.put("VIDEOVOICES",true);
                cameraFeatures.put("TVMODE",true);
                cameraFeatures.put("WDR",true);
                cameraFeatures.put("CLOSEWIFI",true);
                break;

            // The three explicit false puts below match what clearCameraFeatures already set, so
            // they change nothing in the map. Switching any of those features on means changing
            // its value to true here.
            case DORRELIA6:
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("SLEEPTIME", true);

                cameraFeatures.put("SATURATION", true);
                cameraFeatures.put("CONTRAST", true);
                cameraFeatures.put("BRIGHTNESS", true);
                cameraFeatures.put("SHUTTER_VIDEO", true);
                cameraFeatures.put("SHUTTER_PHOTO", true);
                cameraFeatures.put("ISO_VIDEO", true);
                cameraFeatures.put("ISO_PHOTO", true);
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("FOV", true);
                cameraFeatures.put("SHARPNESS", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("GRAVITYSENSOR", true);
                cameraFeatures.put("VIDEOLIGHT", true);
                cameraFeatures.put("RATTAILPRERECORDED", true);
                cameraFeatures.put("LOWBATTTIPS",true);
                cameraFeatures.put("OPTICALZOOM",true);
                cameraFeatures.put("SIGHTSWITCH",false);
                cameraFeatures.put("SIGHTTYPE",false);
                cameraFeatures.put("EPT",false);
                cameraFeatures.put("VIDEOVOICES",true);
                cameraFeatures.put("TOUCHTONE", true);
                cameraFeatures.put("AUTORECORD",true);
                cameraFeatures.put("TVMODE",true);
                cameraFeatures.put("TIMESTAMP",true);
                cameraFeatures.put("EIS",true);
                cameraFeatures.put("AUTOBOOT", true);
                break;

            // Unlike DORRELIA3, this leaves GRAVITYSENSOR and USBMULTI off. SATURATION and
            // CONTRAST are on at any version, while the next two wait for the version gate.
            case DORRELIA3S:
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("NEWEXPOSURE", true);
                cameraFeatures.put("FOV", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("BITSTREAM", true);
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("SLEEPTIME", true);
                cameraFeatures.put("TOUCHTONE", true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("AUTORECORD",true);
                cameraFeatures.put("WIFIAUTOCLOSETIME",true);
                cameraFeatures.put("VIDEOVOICES",true);
                cameraFeatures.put("TVMODE",true);
                cameraFeatures.put("WDR",true);
                cameraFeatures.put("CLOSEWIFI",true);
                cameraFeatures.put("SATURATION", true);
                cameraFeatures.put("CONTRAST", true);
                // A raw 12 becomes 120 and passes. A raw 119 stays 119 and fails, as does a raw
                // 100.
                if(currentFirmwareVersion >= 120) {
                    cameraFeatures.put("BRIGHTNESS", true);
                    cameraFeatures.put("SHARPNESS", true);
                }
                break;
            // No version checks apply, so any firmware of this product gets the same set.
            case DORRELIA4K:
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("ISO_VIDEO", true);
                cameraFeatures.put("ISO_PHOTO", true);
                cameraFeatures.put("SHUTTER_VIDEO", true);
                cameraFeatures.put("SHUTTER_PHOTO", true);
                cameraFeatures.put("FOV", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("BITSTREAM",true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("SLEEPTIME", true);
                cameraFeatures.put("TOUCHTONE", true);
                cameraFeatures.put("USBMULTI",true);
                cameraFeatures.put("VIDEOVOICES",true);
                cameraFeatures.put("AUTORECORD",true);
                cameraFeatures.put("TVMODE",true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                cameraFeatures.put("SATURATION", true);
                cameraFeatures.put("CONTRAST", true);
                cameraFeatures.put("SHARPNESS", true);
                break;
            // Beyond DORRELIA3's set without GRAVITYSENSOR, this adds REALTIMEAUDIO and AUTOBOOT,
            // then sorts the firmware into three bands with the two checks below.
            case RCSPLIT:
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("NEWEXPOSURE", true);
                cameraFeatures.put("FOV", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("BITSTREAM", true);
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("SLEEPTIME", true);
                cameraFeatures.put("TOUCHTONE", true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("AUTORECORD",true);
                cameraFeatures.put("USBMULTI",true);
                cameraFeatures.put("WIFIAUTOCLOSETIME",true);
                cameraFeatures.put("VIDEOVOICES",true);
                cameraFeatures.put("TVMODE",true);
                cameraFeatures.put("WDR",true);
                cameraFeatures.put("CLOSEWIFI",true);
                cameraFeatures.put("REALTIMEAUDIO", true);
                cameraFeatures.put("AUTOBOOT", true);
                // Scaled two-digit versions can never equal 217: a raw 21 becomes 210, below both
                // gates, and a raw 22 becomes 220, above both. Only a three-digit 217 lands in the
                // middle band, where SATURATION and CONTRAST are on but FULLSCREEN replaces
                // SCREENRATIO.
                if ( currentFirmwareVersion >= 217){
                    cameraFeatures.put("SATURATION", true);
                    cameraFeatures.put("CONTRAST", true);
                }
                if (currentFirmwareVersion >= 218) {
                    cameraFeatures.put("SCREENRATIO", true);
                    cameraFeatures.put("BRIGHTNESS", true);
                    cameraFeatures.put("SHARPNESS", true);
                }else{
                    cameraFeatures.put("FULLSCREEN", true);
                }
                break;
            // Uses the same flags and the same version bands as RCSPLIT, except that REALTIMEAUDIO
            // stays off.
            case SPLIT2S:
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("NEWEXPOSURE", true);
                cameraFeatures.put("FOV", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("BITSTREAM", true);
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("SLEEPTIME", true);
                cameraFeatures.put("TOUCHTONE", true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("AUTORECORD",true);
                cameraFeatures.put("USBMULTI",true);
                cameraFeatures.put("WIFIAUTOCLOSETIME",true);
                cameraFeatures.put("VIDEOVOICES",true);
                cameraFeatures.put("TVMODE",true);
                cameraFeatures.put("WDR",true);
                cameraFeatures.put("CLOSEWIFI",true);
                cameraFeatures.put("AUTOBOOT", true);
                if ( currentFirmwareVersion >= 217){
                    cameraFeatures.put("SATURATION", true);
                    cameraFeatures.put("CONTRAST", true);
                }
                if (currentFirmwareVersion >= 218) {
                    cameraFeatures.put("SCREENRATIO", true);
                    cameraFeatures.put("BRIGHTNESS", true);
                    cameraFeatures.put("SHARPNESS", true);
                }else{
                    cameraFeatures.put("FULLSCREEN", true);
                }
                break;
            // NEWEXPOSURE, FOV and BITSTREAM are not set here, so they stay false, unlike
            // DORRELIA4K.
            case RCSC4K:
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("ISO_VIDEO", true);
                cameraFeatures.put("ISO_PHOTO", true);
                cameraFeatures.put("SHUTTER_VIDEO", true);
                cameraFeatures.put("SHUTTER_PHOTO", true);

                cameraFeatures.put("METERING", true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("SLEEPTIME", true);
                cameraFeatures.put("TOUCHTONE", true);
                cameraFeatures.put("USBMULTI",true);
                cameraFeatures.put("VIDEOVOICES",true);
                cameraFeatures.put("AUTORECORD",true);
                cameraFeatures.put("TVMODE",true);
                cameraFeatures.put("RESET", true);
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                // VIDEOLIGHT and GRAVITYSENSOR are on here but not for DORRELIA4K, which otherwise
                // differs only by the three flags noted above.
                cameraFeatures.put("VIDEOLIGHT",true);
                cameraFeatures.put("SATURATION", true);
                cameraFeatures.put("CONTRAST", true);
                cameraFeatures.put("SHARPNESS", true);
                cameraFeatures.put("GRAVITYSENSOR",true);
                break;
            // Matches DORRELIA2 except that NEWEXPOSURE is on without any version or time-code
            // condition and DIGITAL stays off.
            case RC2AS:
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("NEWEXPOSURE", true);
                cameraFeatures.put("FOV", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("GRAVITYSENSOR", true);
                cameraFeatures.put("BITSTREAM", true);
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("SLEEPTIME", true);
                cameraFeatures.put("TOUCHTONE", true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("AUTORECORD",true);
                cameraFeatures.put("USBMULTI",true);
                cameraFeatures.put("WIFIAUTOCLOSETIME",true);
                cameraFeatures.put("FULLSCREEN",true);
                cameraFeatures.put("VIDEOVOICES",true);
                cameraFeatures.put("TVMODE",true);
                break;
            // Shares its first block with DORRELIA6. It turns on SIGHTSWITCH, SIGHTTYPE, EPT and
            // ZOOMCONTROL, which that branch leaves off. It leaves off VIDEOVOICES, TOUCHTONE,
            // AUTORECORD, TVMODE, TIMESTAMP, EIS and AUTOBOOT, which that branch turns on.
            case SCPLUS:
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("SLEEPTIME", true);

                cameraFeatures.put("SATURATION", true);
                cameraFeatures.put("CONTRAST", true);
                cameraFeatures.put("BRIGHTNESS", true);
                cameraFeatures.put("SHUTTER_VIDEO", true);
                cameraFeatures.put("SHUTTER_PHOTO", true);
                cameraFeatures.put("ISO_VIDEO", true);
                cameraFeatures.put("ISO_PHOTO", true);
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("FOV", true);
                cameraFeatures.put("SHARPNESS", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("GRAVITYSENSOR", true);
                cameraFeatures.put("VIDEOLIGHT", true);
                cameraFeatures.put("RATTAILPRERECORDED", true);
                cameraFeatures.put("LOWBATTTIPS",true);
                cameraFeatures.put("OPTICALZOOM",true);
                cameraFeatures.put("SIGHTSWITCH",true);
                cameraFeatures.put("SIGHTTYPE",true);
                cameraFeatures.put("EPT",true);
                cameraFeatures.put("ZOOMCONTROL",true);
                break;
            // Like SCPLUS but without OPTICALZOOM, EPT and ZOOMCONTROL, and with CROSSHAIR_MOVE
            // added.
            case SCSE:
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("SLEEPTIME", true);

                cameraFeatures.put("SATURATION", true);
                cameraFeatures.put("CONTRAST", true);
                cameraFeatures.put("BRIGHTNESS", true);
                cameraFeatures.put("SHUTTER_VIDEO", true);
                cameraFeatures.put("SHUTTER_PHOTO", true);
                cameraFeatures.put("ISO_VIDEO", true);
                cameraFeatures.put("ISO_PHOTO", true);
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("FOV", true);
                cameraFeatures.put("SHARPNESS", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("GRAVITYSENSOR", true);
                cameraFeatures.put("RATTAILPRERECORDED", true);
                cameraFeatures.put("VIDEOLIGHT", true);
                cameraFeatures.put("LOWBATTTIPS",true);
                cameraFeatures.put("SIGHTSWITCH",true);
                cameraFeatures.put("SIGHTTYPE",true);
                cameraFeatures.put("CROSSHAIR_MOVE", true);
                break;
            // Equals the SCSE set with SHUTDOWNV2 left off and ZOOMCONTROL turned on.
            case SC024K:
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("SLEEPTIME", true);

                cameraFeatures.put("SATURATION", true);
                cameraFeatures.put("CONTRAST", true);
                cameraFeatures.put("BRIGHTNESS", true);
                cameraFeatures.put("SHUTTER_VIDEO", true);
                cameraFeatures.put("SHUTTER_PHOTO", true);
                cameraFeatures.put("ISO_VIDEO", true);
                cameraFeatures.put("ISO_PHOTO", true);
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("FOV", true);
                cameraFeatures.put("SHARPNESS", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("GRAVITYSENSOR", true);
                cameraFeatures.put("RATTAILPRERECORDED", true);
                cameraFeatures.put("VIDEOLIGHT", true);
                cameraFeatures.put("LOWBATTTIPS",true);
                cameraFeatures.put("SIGHTSWITCH",true);
                cameraFeatures.put("SIGHTTYPE",true);
                cameraFeatures.put("CROSSHAIR_MOVE", true);
                cameraFeatures.put("ZOOMCONTROL",true);
                break;
            // This is the only branch that turns on LDC. It leaves FOV off, although most other
            // branches here turn it on.
            case HCAM4K:
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("SHUTDOWNV2",true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("SLEEPTIME", true);

                cameraFeatures.put("SATURATION", true);
                cameraFeatures.put("CONTRAST", true);
                cameraFeatures.put("BRIGHTNESS", true);
                cameraFeatures.put("SHUTTER_VIDEO", true);
                cameraFeatures.put("SHUTTER_PHOTO", true);
                cameraFeatures.put("ISO_VIDEO", true);
                cameraFeatures.put("ISO_PHOTO", true);
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("SHARPNESS", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("GRAVITYSENSOR", true);
                cameraFeatures.put("VIDEOLIGHT", true);
                cameraFeatures.put("LOWBATTTIPS",true);
                cameraFeatures.put("BITSTREAM", true);
                cameraFeatures.put("TIMESTAMP",true);
                cameraFeatures.put("VIDEOVOICES",true);
                cameraFeatures.put("LDC", true);
                break;
            // Ignores the version and time code. The set equals DORRELIA3's without SHUTDOWNV2 and
            // WDR, so an unknown name still gets the basic exposure, recording and Wi-Fi flags.
            default:
                cameraFeatures.put("EXPOSURE", true);
                cameraFeatures.put("NEWEXPOSURE", true);
                cameraFeatures.put("FOV", true);
                cameraFeatures.put("METERING", true);
                cameraFeatures.put("GRAVITYSENSOR", true);
                cameraFeatures.put("BITSTREAM", true);
                cameraFeatures.put("SHUTDOWN", true);
                cameraFeatures.put("RESET",true);
                cameraFeatures.put("SLEEPTIME", true);
                cameraFeatures.put("TOUCHTONE", true);
                cameraFeatures.put("LOOPRECORDTIME",true);
                cameraFeatures.put("AUTORECORD",true);
                cameraFeatures.put("USBMULTI",true);
                cameraFeatures.put("WIFIAUTOCLOSETIME",true);
                cameraFeatures.put("VIDEOVOICES",true);
                cameraFeatures.put("TVMODE",true);
                cameraFeatures.put("CLOSEWIFI",true);
                break;
        }
    }
}
