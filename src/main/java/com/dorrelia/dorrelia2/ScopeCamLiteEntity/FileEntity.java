/*
 * Mutable holder for the details of one file: name, path, size, two time fields and an attribute
 * string, plus a URL. The only constructor sets nothing, so every field is null until its setter
 * runs, and all values, including size and time, are plain strings that callers must parse.
 */
package com.dorrelia.dorrelia2.ScopeCamLiteEntity;

public class FileEntity {
    private String NAME;
    private String FPATH;
    private String SIZE;
    private String TIMECODE;
    private String TIME;
    private String ATTR;
    /**
     * Unlike the upper-case fields, this one is named in lower case, so tools that map fields or
     * accessors by name treat it differently.
     */
    private String url;

    public FileEntity() {
    }

    public String getNAME() {
        return this.NAME;
    }

    public void setNAME(String value) {
        this.NAME = value;
    }

    public String getFPATH() {
        return this.FPATH;
    }

    public void setFPATH(String value) {
        this.FPATH = value;
    }

    public String getSIZE() {
        return this.SIZE;
    }

    public void setSIZE(String value) {
        this.SIZE = value;
    }

    public String getTIMECODE() {
        return this.TIMECODE;
    }

    public void setTIMECODE(String value) {
        this.TIMECODE = value;
    }

    public String getTIME() {
        return this.TIME;
    }

    public void setTIME(String value) {
        this.TIME = value;
    }

    public String getATTR() {
        return this.ATTR;
    }

    public void setATTR(String value) {
        this.ATTR = value;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
