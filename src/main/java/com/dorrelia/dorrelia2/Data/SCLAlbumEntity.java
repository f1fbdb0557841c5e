/*
 * Holds one album file's name, path, size, time code, time string, attribute and URL, all as
 * strings, and orders entries newest first by TIME. compareTo converts both TIME strings with
 * TimeUtils.date4TimeStamp and ranks the larger timestamp earlier. Serializable lets the whole
 * entity be passed as one object.
 */
package com.dorrelia.dorrelia2.Data;

import com.dorrelia.dorrelia2.utils.TimeUtils;

import java.io.Serializable;

public class SCLAlbumEntity implements Serializable, Comparable<SCLAlbumEntity> {

    private String NAME;
    private String FPATH;
    private String SIZE;
    private String TIMECODE;
    private String TIME;
    private String ATTR;

    /**
     * url is separate from FPATH and is set only through setUrl, never derived from the other
     * fields here.
     */
    private String url;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getFPATH() {
        return FPATH;
    }

    public void setFPATH(String FPATH) {
        this.FPATH = FPATH;
    }

    public String getSIZE() {
        return SIZE;
    }

    public void setSIZE(String SIZE) {
        this.SIZE = SIZE;
    }

    public String getTIMECODE() {
        return TIMECODE;
    }

    public void setTIMECODE(String TIMECODE) {
        this.TIMECODE = TIMECODE;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getATTR() {
        return ATTR;
    }

    public void setATTR(String ATTR) {
        this.ATTR = ATTR;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SCLAlbumEntity{" +
                "NAME='" + NAME + '\'' +
                ", FPATH='" + FPATH + '\'' +
                ", SIZE='" + SIZE + '\'' +
                ", TIMECODE='" + TIMECODE + '\'' +
                ", TIME='" + TIME + '\'' +
                ", ATTR='" + ATTR + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    // Newest first
    @Override
    public int compareTo(SCLAlbumEntity o) {
        int result;

        // When either TIME is null the pair compares equal, so entries without a time are not
        // placed before or after timed ones by this comparison.
        if (getTIME() != null && o.getTIME() != null) {
            // The order is reversed: if o's timestamp is larger, o is newer, so this entry returns
            // 1 and sorts after it; e.g. this 100, o 200 gives 1, equal gives 0, this 200, o 100
            // gives -1.
            result = TimeUtils.date4TimeStamp(o.getTIME()) > TimeUtils.date4TimeStamp(getTIME()) ? 1 :
                    (TimeUtils.date4TimeStamp(o.getTIME()) == TimeUtils.date4TimeStamp(getTIME()) ? 0 : -1);
        } else {
            result = 0;
        }

        return result;
    }
}
