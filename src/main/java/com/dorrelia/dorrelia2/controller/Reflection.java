package com.dorrelia.dorrelia2.controller;

import com.dorrelia.dorrelia2.Data.SDKReflectToUI;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.Data.UIReflectToSDK;

/**
 * Converts between camera values and their labels. type is the kind of setting: 0 burst, 1 white
 * balance, 2 light frequency, 3 date stamp, 6 self-timer, 9 time-lapse duration, 10 slow motion.
 */
public class Reflection {

    public UIInfo refecltFromSDKToUI(int type, int sdkValue) {
        return SDKReflectToUI.getInstance().getReflectUIInfo(type, sdkValue);
    }

    /**
     * Returns an Integer: the camera value of the label, or -1 when the label is unknown.
     */
    public Object refecltFromUItoSDK(int type, Object uiValue) {
        return UIReflectToSDK.getInstance().getReflectSDKValue(type, (String) uiValue);
    }
}
