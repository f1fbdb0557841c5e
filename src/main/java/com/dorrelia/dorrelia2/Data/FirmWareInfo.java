/*
 * Holds a firmware version code, name and date, and two records are equal when their version names
 * are equal.
 */
package com.dorrelia.dorrelia2.Data;

import android.util.Log;

import java.util.Date;

public class FirmWareInfo {
    public int versionCode;
    public String versionName;
    public Date date;

    @Override
    public boolean equals(Object o) {
        // versionCode and date are ignored, so two records with the same name are equal; any other
        // kind of object falls back to identity.
        if (o instanceof FirmWareInfo) {
            FirmWareInfo info = (FirmWareInfo) o;
            boolean is = this.versionName.equals( info.versionName) ;
            Log.i("ttt","ttt");
            return is;
        }else {
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        return "versionname="+versionName+"::versioncode="+versionCode;
    }
}
