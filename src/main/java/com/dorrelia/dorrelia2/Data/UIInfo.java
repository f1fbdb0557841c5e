package com.dorrelia.dorrelia2.Data;

/**
 * How one camera value shows in the app: its label in the settings and its icon (0 when it has
 * none).
 */
public class UIInfo {
    public String uiStringInSetting;
    public int iconID;

    public UIInfo(String uiStringInSetting, int iconID) {
        this.uiStringInSetting = uiStringInSetting;
        this.iconID = iconID;
    }
}
