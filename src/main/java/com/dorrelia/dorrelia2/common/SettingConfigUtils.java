/*
 * Supplies the numeric property codes used to read and write camera settings. Codes that are the
 * same on both camera families are constants. Each getter calls UIDisplayResource.isNewRCGetType()
 * on every call and returns the first code when it is true, the second otherwise, so a cached
 * result would not follow a change in what that method reports. getVideoVoices also reads the
 * mutable VALUE_PRODUCT_TYPE before the family.
 */
package com.dorrelia.dorrelia2.common;

import com.dorrelia.dorrelia2.controller.UIDisplayResource;

public class SettingConfigUtils {

    /**
     * Public and mutable, so any class can reassign it. getVideoVoices compares it without regard
     * to case.
     */
    public static String VALUE_PRODUCT_TYPE = "DORRELIA2";//默认RC2
    /**
     * Not assigned in this class, so it stays null until other code sets it.
     */
    public static String VALUE_GRAVITY_SENSOR;
    /**
     * Fixed codes, sent the same way whatever isNewRCGetType() reports.
     */
    public static final int TV_OUT_ICON = 0xD702;
    public static final int REAL_TIME_AUDIO = 0xD83B;
    public static final int CAMERA_SET_TIME = 0x5011;
    public static final int AUTO_BOOT_RC6 = 0xD833;
    public static final int AUTO_BOOT = 0xD83A;//自动开机
    public static final int WIFI_AUTO_CLOSE_TIME = 0xD838;
    public static final int AOTO_OPEN_WIFI = 0xd703;
    public static final int RAT_TAIL_PRERECORDED = 0xD741;
    public static final int IMAGESTALIAZER = 0xD823;
    public static final int DISTORION_CORRECTION = 0xD824;//镜头畸变矫正
    public static final int FOV_VIDEO = 0xD826;
    public static final int FOV_CAM = 0xD827;
    public static final int MICRO_SDCARD_V1 = 0xd829;
    public static final int AV_MODE = 0xD828;//NTSC 或 PAL
    public static final int CAMERA_TYPE = 0xD82A;
    public static final int FULL_SCREEN = 0xD82F;//满屏
    public static final int PIMA_LDC =0xD760;
    public static final int PIMA_POWER_FAILURE_PROTECTION = 0xD76B;//保存录像文件
    public static final int PIMA_DPC_CUSTOME_EPT_SAVE = 0xD769;
    public static final int PIMA_DPC_CUSTOME_EPT_DELETE = 0xD76A;
    public static final int PIMA_DPC_CUSTOME_EPT_SWITCH = 0xD742;//EPT开关
    public static final int PIMA_DPC_CUSTOME_EPT_POSITION = 0xD743;//EPT显示位置
    public static final int PIMA_DPC_CUSTOME_SIGHTSWITCH = 0xD745;//准星开关
    public static final int PIMA_DPC_CUSTOME_SIGHTTYPE = 0xD746;//准星选择
    public static final int PIMA_DPC_CUSTOME_SIGHTCTL = 0xD747;//准星显示位置
    public static final int PIMA_DPC_CUSTOME_LOWBATTTIPS= 0xD748;
    public static final int PIMA_DPC_CUSTOME_STAMP = 0xD71B;//时间戳 开关
    public static final int PIMA_DPC_CUSTOME_OPTICAL_ZOOM = 0xD767;//光学变焦
    public static final int CAMERA_CALIBRATION = 0xD768;//相机标定

    public static final int MICRO_SDCARD_GET_TOTAL_V2= 0xD71E;//内存卡总的可用内存
    public static final int MICRO_SDCARD_GET_UNUSED_V2 = 0xD71F;//内存卡剩余的可用内存



    /**
     * Every getter below follows this shape, with the new-family code first and the other family's
     * code in the else branch.
     */
    public static int getEIS()//电子稳像
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD724;
        } else {
            return 0xD807;
        }
    }

    public static int getVideoLight()
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD831;
        } else {
            return 0xD808;
        }
    }

    public static int getShotDown()
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD803;
        } else {
            return 0xD810;
        }
    }

    public static int reset()//还原
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD821;
        } else {
            return 0xD811;
        }
    }

    public static int getLoopRecordTime()//循环录像
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD725;
        } else {
            return 0xD812;
        }
    }

    public static int getAutoRecord()//自动录像
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD722;
        } else {
            return 0xD813;
        }
    }

    /**
     * Codes overlap across families: 0xD81E is this getter's new-family code and getShutterPhoto's
     * other-family code. The same holds for getTouchTone and getShutterVideo (0xD81F), getUsbMulti
     * and getISOVideo (0xD820), and reset and getExposure (0xD821). A bare code therefore names a
     * setting only together with the family.
     */
    public static int getGravitySensor()
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD81E;
        } else {
            return 0xD814;
        }
    }

    public static int getUsbMulti()
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD820;
        } else {
            return 0xD815;
        }
    }

    public static int getSleepTime()//休眠时间
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD721;
        } else {
            return 0xD816;
        }
    }

    public static int getTouchTone()
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD81F;
        } else {
            return 0xD817;
        }
    }


    public static int getBitStream()//码流种类
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD71C;
        } else {
            return 0xD818;
        }
    }

    public static int getSaturation()//饱和度
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD728;
        } else {
            return 0xD819;
        }
    }

    public static int getContrast()//对比度
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD729;
        } else {
            return 0xD81A;
        }
    }

    public static int getBrightness()//亮度
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD72A;
        } else {
            return 0xD81B;
        }
    }

    /**
     * The other-family branch returns 0xD81E, the same code getGravitySensor returns on the new
     * family.
     */
    public static int getShutterPhoto()//照片快门
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD715;
        } else {
            return 0xD81E;
        }
    }

    public static int getShutterVideo()//视频快门
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD712;
        } else {
            return 0xD81F;
        }
    }

    public static int getISOVideo()//视频ISO
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD714;
        } else {
            return 0xD820;
        }
    }

    public static int getISOPhoto()// 照片ISO
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD717;
        } else {
            return 0xD82E;
        }
    }

    public static int getExposure()// EV
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD713;
        } else {
            return 0xD821;
        }
    }

    public static int getSharpness()//锐度
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD72B;
        } else {
            return 0xD82D;
        }
    }

    /**
     * The product type is checked before the family, so DORRELIA6 and HCAM4K get 0xD810 on both
     * families. That value is also getShotDown's old-family code.
     */
    public static int getVideoVoices()//音量设定
    {
        if (VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")||VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")) {
            return 0xD810;
        } else {
            if (UIDisplayResource.isNewRCGetType()) {
                return 0xD711;
            } else {
                return 0xD822;
            }
        }
    }

    public static int getMetering()//测光模式
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD740;
        } else {
            return 0xD82C;
        }
    }

    /**
     * The new-family code 0xD702 equals the TV_OUT_ICON constant, so on that family the two names
     * share one code.
     */
    public static  int getReversal()//镜像翻转
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD702;
        } else {
            return 0xD614;
        }
    }
    /**
     * Decided by the family alone, like the other getters; only getVideoVoices also checks the
     * product type.
     */
    public static int getWideDynamic()//WDR开关
    {
        if (UIDisplayResource.isNewRCGetType()) {
            return 0xD744;
        } else {
            return 0xD837;
        }
    }

}
