/*
 * Mutable holder for a download target: a file path, a version string and a check method with its
 * expected value. Each field stays null until set.
 */
package com.dorrelia.dorrelia2.ScopeCamLiteEntity;

public class GetDownloadURLEntity {
    private String FilePath;
    private String Version;
    private String CheckMethord;
    /**
     * The CheckMethord spelling is also used in getCheckMethord and setCheckMethord, so code that
     * looks it up by name must match it exactly.
     */
    private String CheckValue;

    public GetDownloadURLEntity() {
    }

    public String getFilePath() {
        return this.FilePath;
    }

    public void setFilePath(String value) {
        this.FilePath = value;
    }

    public String getVersion() {
        return this.Version;
    }

    public void setVersion(String value) {
        this.Version = value;
    }

    public String getCheckMethord() {
        return this.CheckMethord;
    }

    public void setCheckMethord(String value) {
        this.CheckMethord = value;
    }

    public String getCheckValue() {
        return this.CheckValue;
    }

    public void setCheckValue(String value) {
        this.CheckValue = value;
    }

}
