/*
 * Holds one saved device-connection record as plain properties: the product type code, network
 * SSID and BSSID, firmware version, last connect time as text, and upgrade-hint state.
 * FirmwareDeviceAdapter reads the type, SSID, firmware version and click flag from it to build
 * each device card.
 */
package com.dorrelia.dorrelia2.adapter;

public class ConnectRecordBin {
    private String ProductType;
    private String SSID;
    private String BSSID;
    private String FWVersion;
    /**
     * The time is kept as a String, and nothing here parses or checks its format.
     */
    private String LastConnectTime;

    private boolean isNeedUpgradeHint;
    private String UpgradedVersions;
    private boolean isClickViewUpdates;// 为 true 时不再显示小灰点。

    /**
     * FirmwareDeviceAdapter compares this code with fixed strings using equals, so a null value
     * fails there.
     */
    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    /**
     * Passed as-is to FirmWareUtil.isNewFirmwareVersion, together with the latest version name.
     */
    public String getFWVersion() {
        return FWVersion;
    }

    public void setFWVersion(String FWVersion) {
        this.FWVersion = FWVersion;
    }

    public String getLastConnectTime() {
        return LastConnectTime;
    }

    public void setLastConnectTime(String lastConnectTime) {
        LastConnectTime = lastConnectTime;
    }

    public boolean isNeedUpgradeHint() {
        return isNeedUpgradeHint;
    }

    public void setNeedUpgradeHint(boolean needUpgradeHint) {
        isNeedUpgradeHint = needUpgradeHint;
    }

    public String getUpgradedVersions() {
        return UpgradedVersions;
    }

    public void setUpgradedVersions(String upgradedVersions) {
        UpgradedVersions = upgradedVersions;
    }

    /**
     * FirmwareDeviceAdapter hides the upgrade dot whenever this returns true and then skips the
     * version comparison.
     */
    public boolean isClickViewUpdates() {
        return isClickViewUpdates;
    }

    public void setClickViewUpdates(boolean clickViewUpdates) {
        isClickViewUpdates = clickViewUpdates;
    }
}
