/*
 * Integer constants for the camera's shooting modes, numbered 1 to 3.
 */
package com.dorrelia.dorrelia2.globalValue;

public class SettingMode {

    /**
     * 拍照模式
     */
    public static final int MODE_CAPTURE = 1;

    /**
     * 录像模式
     */
    public static final int MODE_VIDEO = 2;

    public static final int MODE_DELAY = 3;


}
