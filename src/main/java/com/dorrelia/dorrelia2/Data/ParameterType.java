package com.dorrelia.dorrelia2.Data;

/**
 * Names the setting keys as string constants whose values equal their field names, so a key can be
 * compared or looked up as a plain string.
 */
public class ParameterType {
    /**
     * The fields are static but not final, so each value is shared across the program and any
     * assignment changes it for every reader.
     */
    public static String EXPOSURE = "EXPOSURE";
    public static String RESOLUTION = "RESOLUTION";
    public static String VIDEO_QUALITY = "VIDEO_QUALITY";
    public static String POWER_FREQUENCY = "POWER_FREQUENCY";
    public static String VOLUME = "VOLUME";
    public static String SHUTTER = "SHUTTER";
    public static String VIDEO_MODE = "VIDEO_MODE";
    public static String LOOP_RECORDING_TIME = "LOOP_RECORDING_TIME";
    public static String AUTO_RECORDING_ON_STARTUP = "AUTO_RECORDING_ON_STARTUP";
    public static String WDR = "WDR";
    public static String ISO = "ISO";
    public static String IMAGE_STABILIZATION = "IMAGE_STABILIZATION";
    public static String CVBS_STANDARD = "CVBS_STANDARD";
    public static String WATERMARK = "WATERMARK";
    public static String POWER_ON_AUTO_START = "POWER_ON_AUTO_START";
    public static String IMAGE_FLIP = "IMAGE_FLIP";
    public static String DISTORTION_CORRECTION = "DISTORTION_CORRECTION";
    public static String WHITE_BALANCE = "WHITE_BALANCE";
    public static String METERING_MODE = "METERING_MODE";
    public static String SHARPNESS = "SHARPNESS";
    public static String CONTRAST = "CONTRAST";
    public static String SATURATION = "SATURATION";
}
