/*
 * Holds one snapshot of camera settings and status as plain fields, each with a getter and setter
 * that store or return the value unchanged, with no range check, parsing or conversion. Fields are
 * independent: nothing ties one value to another, and values change only when a caller runs a
 * setter. Every text field except VIDEOLIGHT starts as an empty string, and every int field except
 * LOWBATTTIPS starts at 0. VIDEOLIGHT, SUPPORTEDVIDEOSIZES and mPhototTumbnailBitmap start null,
 * and SDCARDSTATUS starts false.
 */
package com.dorrelia.dorrelia2.controller;

import android.graphics.Bitmap;

import java.util.List;

public class CameraParameterConfig {

    /**
     * Starts null, unlike the other text fields, so a reader that calls getVIDEOLIGHT before any
     * setter must handle null rather than an empty string.
     */
    private String VIDEOLIGHT; //视频制式
    public String getVIDEOLIGHT() {
        return VIDEOLIGHT;
    }
    public void setVIDEOLIGHT(String data) {
        this.VIDEOLIGHT = data;
    }

    /**
     * Starts at 0 and accepts any int; the setter's parameter name differs from the field but it
     * is a plain assignment.
     */
    private int EIS;
    public int getEIS() {
        return EIS;
    }
    public void setEIS(int EISVALUE) {
        this.EIS = EISVALUE;
    }

    /**
     * False until setSDCARDSTATUS is called, so an unset config reads the same as a false status.
     */
    private boolean SDCARDSTATUS;
    public boolean isSDCARDSTATUS() {
        return SDCARDSTATUS;
    }
    public void setSDCARDSTATUS(boolean SDCARDSTATUS) {
        this.SDCARDSTATUS = SDCARDSTATUS;
    }

    /**
     * Stored exactly as passed; no clamping to a percentage range is done here, so 150 or -1 would
     * be kept as is.
     */
    private int BATTERTVALUE; //电池电量
    public int getBATTERTVALUE() {
        return BATTERTVALUE;
    }
    public void setBATTERTVALUE(int BatterTValue) {
        this.BATTERTVALUE = BatterTValue;
    }

    /**
     * This and the image-tuning ints below, through SHARPNESS, hold whatever int the caller
     * writes; 0 is both the default and a value that could be written, so the object cannot tell
     * unset from zero.
     */
    private int FOVVALUE; //视角
    public int getFOVVALUE() {
        return FOVVALUE;
    }
    public void setFOVVALUE(int FOVVALUE) {
        this.FOVVALUE = FOVVALUE;
    }

    private int EXPOSUREVALUE; //曝光
    public int getEXPOSUREVALUE() {
        return EXPOSUREVALUE;
    }
    public void setEXPOSUREVALUE(int EXPOSUREVALUE) {
        this.EXPOSUREVALUE = EXPOSUREVALUE;
    }

    private int METERINGVALUE; //测光
    public int getMETERINGVALUE() {
        return METERINGVALUE;
    }
    public void setMETERINGVALUE(int METERINGVALUE) {
        this.METERINGVALUE = METERINGVALUE;
    }

    private int REVERSALVALUE; //翻转
    public int getREVERSALVALUE() {
        return REVERSALVALUE;
    }
    public void setREVERSALVALUE(int REVERSALVALUE) {
        this.REVERSALVALUE = REVERSALVALUE;
    }

    private int SATURATIONVALUE; //饱和度
    public int getSATURATIONVALUE() {
        return SATURATIONVALUE;
    }
    public void setSATURATIONVALUE(int SATURATIONVALUE) {
        this.SATURATIONVALUE = SATURATIONVALUE;
    }

    private int CONTRASTVALUE; //对比度
    public int getCONTRASTVALUE() {
        return CONTRASTVALUE;
    }
    public void setCONTRASTVALUE(int CONTRASTVALUE) {
        this.CONTRASTVALUE = CONTRASTVALUE;
    }

    private int BRIGHTNESS;  //亮度
    public int getBRIGHTNESS() {
        return BRIGHTNESS;
    }
    public void setBRIGHTNESS(int BRIGHTNESS) {
        this.BRIGHTNESS = BRIGHTNESS;
    }

    private int SHARPNESS; //锐度
    public int getSHARPNESS() {
        return SHARPNESS;
    }
    public void setSHARPNESS(int SHARPNESS) {
        this.SHARPNESS = SHARPNESS;
    }

    /**
     * Starts as an empty string, so readers can compare or concatenate without a null check until
     * someone passes null to the setter.
     */
    private String WIFINAME="";  //WIFI名称
    public String getWIFINAME() {
        return WIFINAME;
    }
    public void setWIFINAME(String WIFINAME) {
        this.WIFINAME = WIFINAME;
    }

    /**
     * Kept as plain text in memory and returned unchanged by the getter.
     */
    private String WIFIPASSWORD=""; //WIFI密码
    public String getWIFIPASSWORD() {
        return WIFIPASSWORD;
    }
    public void setWIFIPASSWORD(String WIFIPASSWORD) {
        this.WIFIPASSWORD = WIFIPASSWORD;
    }

    /**
     * Empty until set; an empty value can mean either never written or written as empty.
     */
    private String FWVERSION=""; //固件版本
    public String getFWVERSION() {
        return FWVERSION;
    }
    public void setFWVERSION(String FWVERSION) {
        this.FWVERSION = FWVERSION;
    }

    /**
     * Explicitly starts at 0, the same value Java would give the field anyway.
     */
    private int BITSTREAMVALUE=0; //码流
    public int getBITSTREAMVALUE() {
        return BITSTREAMVALUE;
    }
    public void setBITSTREAMVALUE(int BITSTREAMVALUE) {
        this.BITSTREAMVALUE = BITSTREAMVALUE;
    }

    /**
     * Starts null, not as an empty list, so callers must check for null before iterating.
     */
    private List<String> SUPPORTEDVIDEOSIZES; //可操作的视频分辫率
    public List<String> getSUPPORTEDVIDEOSIZES() {
        return SUPPORTEDVIDEOSIZES;
    }
    /**
     * Keeps the caller's list object itself, not a copy, so later changes to that list show
     * through getSUPPORTEDVIDEOSIZES, and the getter hands out that same mutable list.
     */
    public void setSUPPORTEDVIDEOSIZES(List<String> SUPPORTEDVIDEOSIZES) {
        this.SUPPORTEDVIDEOSIZES = SUPPORTEDVIDEOSIZES;
    }

    /**
     * Nothing checks that this value appears in SUPPORTEDVIDEOSIZES; the two fields are set
     * independently.
     */
    private String CURRENTVIDEOSIZE=""; //当前视频分辫率
    public String getCURRENTVIDEOSIZE() {
        return CURRENTVIDEOSIZE;
    }
    public void setCURRENTVIDEOSIZE(String CURRENTVIDEOSIZE) {
        this.CURRENTVIDEOSIZE = CURRENTVIDEOSIZE;
    }

    private int VIDEOVOICE=0; //视频声音
    public int getVIDEOVOICE() {
        return VIDEOVOICE;
    }
    public void setVIDEOVOICE(int VIDEOVOICE) {
        this.VIDEOVOICE = VIDEOVOICE;
    }

    private String TVMODE=""; //监视器模式
    public String getTVMODE() {
        return TVMODE;
    }
    public void setTVMODE(String TVMODE) {
        this.TVMODE = TVMODE;
    }

    private String FULLSCREEN=""; //全屏
    public String getFULLSCREEN() {
        return FULLSCREEN;
    }
    public void setFULLSCREEN(String FULLSCREEN) {
        this.FULLSCREEN = FULLSCREEN;
    }

    private String SCREENRATIO=""; //屏显比例
    public String getSCREENRATIO() {
        return SCREENRATIO;
    }
    public void setSCREENRATIO(String SCREENRATIO) {
        this.SCREENRATIO = SCREENRATIO;
    }

    /**
     * Stored as an int with no unit conversion; whatever scale the caller writes is returned.
     */
    private int SLEEPTIME=0; //休眠
    public int getSLEEPTIME() {
        return SLEEPTIME;
    }
    public void setSLEEPTIME(int SLEEPTIME) {
        this.SLEEPTIME = SLEEPTIME;
    }

    private String TOUCHTONE=""; //触摸音
    public String getTOUCHTONE() {
        return TOUCHTONE;
    }
    public void setTOUCHTONE(String TOUCHTONE) {
        this.TOUCHTONE = TOUCHTONE;
    }

    private int LOOPRECORDTIME=0; //循环录像时间
    public int getLOOPRECORDTIME() {
        return LOOPRECORDTIME;
    }
    public void setLOOPRECORDTIME(int LOOPRECORDTIME) {
        this.LOOPRECORDTIME = LOOPRECORDTIME;
    }

    /**
     * The 0 default matches the off state in the comment; any other int is stored unchanged, so a
     * caller may write values other than 0 and 1.
     */
    private int AUTORECORD=0; //开机自动录像，默认是关的
    public int getAUTORECORD() {
        return AUTORECORD;
    }
    public void setAUTORECORD(int AUTORECORD) {
        this.AUTORECORD = AUTORECORD;
    }

    private String USBMULTI=""; //USB读卡器
    public String getUSBMULTI() {
        return USBMULTI;
    }
    public void setUSBMULTI(String USBMULTI) {
        this.USBMULTI = USBMULTI;
    }

    private String WIFIAUTOCLOSETIME=""; //WIFI自动关闭
    public String getWIFIAUTOCLOSETIME() {
        return WIFIAUTOCLOSETIME;
    }
    public void setWIFIAUTOCLOSETIME(String WIFIAUTOCLOSETIME) {
        this.WIFIAUTOCLOSETIME = WIFIAUTOCLOSETIME;
    }

    private String IMAGESTALIAZER=""; //图像稳定
    public String getIMAGESTALIAZER() {
        return IMAGESTALIAZER;
    }
    public void setIMAGESTALIAZER(String IMAGESTALIAZER) {
        this.IMAGESTALIAZER = IMAGESTALIAZER;
    }

    private int WIDEDYNAMIC=0; //宽动态，默认是关的
    public int getWIDEDYNAMIC() {
        return WIDEDYNAMIC;
    }
    public void setWIDEDYNAMIC(int WIDEDYNAMIC) {
        this.WIDEDYNAMIC = WIDEDYNAMIC;
    }

    private int TVOUTICON=0; //是否显示TVOUT图标，默认是不显示的
    public int getTVOUTICON() {
        return TVOUTICON;
    }
    public void setTVOUTICON(int TVOUTICON) {
        this.TVOUTICON = TVOUTICON;
    }

    private int AOTOOPENWIFI=0; //自动开启WIFI，默认是关的
    public int getAOTOOPENWIFI() {
        return AOTOOPENWIFI;
    }
    public void setAOTOOPENWIFI(int AOTOOPENWIFI) {
        this.AOTOOPENWIFI = AOTOOPENWIFI;
    }

    private String REALTIMEAUDIO=""; //实时录音
    public String getREALTIMEAUDIO() {
        return REALTIMEAUDIO;
    }
    public void setREALTIMEAUDIO(String realtimeaudio) {
        this.REALTIMEAUDIO = realtimeaudio;
    }

    private String AUTOBOOT=""; //开机自启
    public String getAUTOBOOT() {
        return AUTOBOOT;
    }
    public void setAUTOBOOT(String autoboot) {
        this.AUTOBOOT = autoboot;
    }

    /**
     * Holds a reference to the caller's Bitmap; the setter neither copies it nor recycles any
     * earlier bitmap, so replacing it only drops this object's reference.
     */
    private Bitmap mPhototTumbnailBitmap = null;  //摄像机缩略图
    public Bitmap getmPhototTumbnailBitmap(){return mPhototTumbnailBitmap;}
    public void setmPhototTumbnailBitmap(Bitmap pic){this.mPhototTumbnailBitmap = pic;}

    /**
     * ISO and shutter values are kept separately for video and photo, so setting one mode's value
     * leaves the other's untouched.
     */
    private int ISO_VIDEO; //ISO-Video
    public int getISO_VIDEO() {
        return ISO_VIDEO;
    }
    public void setISO_VIDEO(int ISO_VIDEO) {
        this.ISO_VIDEO = ISO_VIDEO;
    }

    private int ISO_PHOTO; //ISO-Photo
    public int getISO_PHOTO() {
        return ISO_PHOTO;
    }
    public void setISO_PHOTO(int ISO_PHOTO) {
        this.ISO_PHOTO = ISO_PHOTO;
    }

    private int SHUTTER_VIDEO; //Shutter-Video
    public int getSHUTTER_VIDEO() {
        return SHUTTER_VIDEO;
    }
    public void setSHUTTER_VIDEO(int SHUTTER_VIDEO) {
        this.SHUTTER_VIDEO = SHUTTER_VIDEO;
    }

    private int SHUTTER_PHOTO; //Shutter-Photo
    public int getSHUTTER_PHOTO() {
        return SHUTTER_PHOTO;
    }
    public void setSHUTTER_PHOTO(int SHUTTER_PHOTO) {
        this.SHUTTER_PHOTO = SHUTTER_PHOTO;
    }

    private int GRAVITYSENSOR; //重力感应
    public int getGRAVITYSENSOR() {
        return GRAVITYSENSOR;
    }
    public void setGRAVITYSENSOR(int GRAVITYSENSOR) {
        this.GRAVITYSENSOR = GRAVITYSENSOR;
    }

    private int RATTAILPRERECORDED; //摇尾前缓录制
    public int getRATTAILPRERECORDED() {
        return RATTAILPRERECORDED;
    }
    public void setRATTAILPRERECORDED(int RATTAILPRERECORDED) {
        this.RATTAILPRERECORDED = RATTAILPRERECORDED;
    }

    /**
     * Held as an int, so a value written here is limited to the 32-bit range; this class does no
     * conversion from a long time value.
     */
    private int TIMESTAMP; //时间戳
    public int getTIMESTAMP() {
        return TIMESTAMP;
    }
    public void setTIMESTAMP(int TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }

    private int SIGHTTYPE; //画幅
    public int getSIGHTTYPE() {
        return SIGHTTYPE;
    }
    public void setSIGHTTYPE(int SIGHTTYPE) {
        this.SIGHTTYPE = SIGHTTYPE;
    }

    /**
     * The only int field with a non-zero default, so a fresh config reads 1 here before any setter
     * runs while every other int reads 0.
     */
    private int LOWBATTTIPS = 1; //电池不足警告
    public int getLOWBATTTIPS() {
        return LOWBATTTIPS;
    }
    public void setLOWBATTTIPS(int LOWBATTTIPS) {
        this.LOWBATTTIPS = LOWBATTTIPS;
    }

    private int SIGHTSWITCH; //沉浸式的开关
    public int getSIGHTSWITCH() {
        return SIGHTSWITCH;
    }
    public void setSIGHTSWITCH(int SIGHTSWITCH) {
        this.SIGHTSWITCH = SIGHTSWITCH;
    }

    private int EPTSWITCH; //EPT的开关
    public int getEPTSWITCH() {
        return EPTSWITCH;
    }
    public void setEPTSWITCH(int EPTSWITCH) {
        this.EPTSWITCH = EPTSWITCH;
    }

    private int POWERFAILUREPROTECTION; //掉电保护
    public int getPOWERFAILUREPROTECTION() {
        return POWERFAILUREPROTECTION;
    }
    public void setPOWERFAILUREPROTECTION(int POWERFAILUREPROTECTION) {
        this.POWERFAILUREPROTECTION = POWERFAILUREPROTECTION;
    }

    /**
     * Like the other switches above, held as an int rather than a boolean, so callers decide which
     * values mean on and off.
     */
    private int LDC; //LDC的开关
    public int getLDC() {
        return LDC;
    }
    public void setLDC(int LDC) {
        this.LDC = LDC;
    }
}
