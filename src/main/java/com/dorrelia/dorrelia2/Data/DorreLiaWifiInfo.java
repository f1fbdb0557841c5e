/*
 * Holds one network's capabilities text, SSID and integer level, with equality and hashing based
 * only on SSID, so entries sharing a name collapse in sets.
 */
package com.dorrelia.dorrelia2.Data;

public class DorreLiaWifiInfo {

    @Override
    public String toString() {
        return "DorreLiaWifiInfo{" +
                "capabilities='" + capabilities + '\'' +
                ", SSID='" + SSID + '\'' +
                ", level=" + level +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DorreLiaWifiInfo)) {
            return false;
        }

        String ssid = ((DorreLiaWifiInfo) obj).SSID;
        // An other object with a null SSID never matches, even when this SSID is also null.
        if (ssid == null) {
            return false;
        }

        return ssid.equals(SSID);
    }

    @Override
    public int hashCode() {
        return SSID == null ? 0 : SSID.hashCode();
    }

    public String capabilities;
    public String SSID;
    public int level;
}
