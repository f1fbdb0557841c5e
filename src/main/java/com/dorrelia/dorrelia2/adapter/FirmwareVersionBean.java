/*
 * Carries either a firmware description or the error of one update check. Callers fill it through
 * setters, and errcode and errmsg sit beside the version fields rather than replacing them.
 * version is stored apart from versionName and nothing here derives one from the other, so whoever
 * sets versionName must also set version. An eight-digit yyyyMMdd code fits in an int, whose
 * maximum is 2147483647.
 */
package com.dorrelia.dorrelia2.adapter;

/**
 * One product's latest firmware as the update server describes it, or the error of a failed check.
 * version holds the date code (yyyyMMdd) read from versionName; reTry marks the second attempt of a
 * check.
 */
public class FirmwareVersionBean {
    private String versionName;
    private int version;
    /**
     * forceupdate, created_at and version_crc32 have setters but no getters, so they are stored
     * yet cannot be read back through this class.
     */
    private int forceupdate;
    private long filesize;
    private String url;
    private String remarks;
    private long created_at;
    private String version_crc32;
    private int errcode;
    private String errmsg;
    /**
     * False on a new bean, so a bean counts as a first attempt until setReTry(true) is called.
     */
    private boolean reTry;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setForceupdate(int forceupdate) {
        this.forceupdate = forceupdate;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setVersion_crc32(String version_crc32) {
        this.version_crc32 = version_crc32;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public boolean isReTry() {
        return reTry;
    }

    public void setReTry(boolean reTry) {
        this.reTry = reTry;
    }
}
