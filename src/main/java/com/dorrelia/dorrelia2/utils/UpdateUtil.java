/*
 * Builds a fixed two-entry list of title and value pairs, whose titles are Chinese for software
 * and firmware.
 */
package com.dorrelia.dorrelia2.utils;

import com.dorrelia.dorrelia2.Data.UpdateInfo;

import java.util.LinkedList;
import java.util.List;

public class UpdateUtil {
    public static List<UpdateInfo> getInfos(){
        List<UpdateInfo> temp = new LinkedList<UpdateInfo>();

        UpdateInfo ui = new UpdateInfo();
        ui.title = "软件";
        ui.value = "RuNM";
        temp.add(ui);

        // A new object is needed here; reusing ui would alter the entry already added.
        ui = new UpdateInfo();
        ui.title = "固件";
        ui.value = "ssss";
        temp.add(ui);
        return temp;
    }
}
