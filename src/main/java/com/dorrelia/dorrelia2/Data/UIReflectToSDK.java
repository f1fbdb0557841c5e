package com.dorrelia.dorrelia2.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels back to camera values: the tables of SDKReflectToUI read the other way.
 */
public class UIReflectToSDK {
    private static UIReflectToSDK uiReflectToSDK;
    private final Map<Integer, Map<String, Integer>> tables = new HashMap<>();

    public static UIReflectToSDK getInstance() {
        if (uiReflectToSDK == null) {
            uiReflectToSDK = new UIReflectToSDK();
        }
        return uiReflectToSDK;
    }

    /**
     * Replaces the shared instance, so the tables are built again from the current labels.
     */
    public static void createUIReflectToSDK() {
        uiReflectToSDK = new UIReflectToSDK();
    }

    public void initUIReflectToSDK() {
        tables.clear();
        for (Map.Entry<Integer, Map<Integer, UIInfo>> table : SDKReflectToUI.getInstance().tables.entrySet()) {
            Map<String, Integer> reverse = new HashMap<>();
            for (Map.Entry<Integer, UIInfo> entry : table.getValue().entrySet()) {
                reverse.put(entry.getValue().uiStringInSetting, entry.getKey());
            }
            tables.put(table.getKey(), reverse);
        }
    }

    /**
     * The camera value of a label, or -1 for a label the table does not hold.
     */
    public int getReflectSDKValue(int type, String uiString) {
        Map<String, Integer> table = tables.get(type);
        Integer value = table == null ? null : table.get(uiString);
        return value != null ? value : -1;
    }
}
