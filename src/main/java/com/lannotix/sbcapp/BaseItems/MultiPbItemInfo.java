package com.lannotix.sbcapp.BaseItems;

import com.lannotix.wificam.customer.type.ICatchFile;

/**
 * One file of the camera's file list.
 */
public class MultiPbItemInfo {
    private ICatchFile iCatchFile;

    public MultiPbItemInfo(ICatchFile iCatchFile) {
        this.iCatchFile = iCatchFile;
    }

    public ICatchFile getiCatchFile() {
        return iCatchFile;
    }

    public String getFileName() {
        return iCatchFile.getFileName();
    }

    public String getFilePath() {
        return iCatchFile.getFilePath();
    }

    /**
     * The date as the camera gives it, the same string the album reads likes under.
     */
    public String getOriginFileDate() {
        return iCatchFile.getFileDate();
    }
}
