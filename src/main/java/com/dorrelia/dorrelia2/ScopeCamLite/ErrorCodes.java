/*
 * Turns the camera's negative return codes into fixed messages and shows them as a short toast.
 */
package com.dorrelia.dorrelia2.ScopeCamLite;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ErrorCodes {
    /**
     * The codes run contiguously from -1 to -20, one constant per value.
     */
    public static final int WIFIAPP_RET_NOFILE = -1;
    public static final int WIFIAPP_RET_EXIF_ERR = -2;
    public static final int WIFIAPP_RET_NOBUF = -3;
    public static final int WIFIAPP_RET_FILE_LOCKED = -4;
    public static final int WIFIAPP_RET_FILE_ERROR = -5;
    public static final int WIFIAPP_RET_DELETE_FAILED = -6;
    public static final int WIFIAPP_RET_MOVIE_FULL = -7;
    public static final int WIFIAPP_RET_MOVIE_WR_ERROR = -8;
    public static final int WIFIAPP_RET_MOVIE_SLOW = -9;
    public static final int WIFIAPP_RET_BATTERY_LOW = -10;
    public static final int WIFIAPP_RET_STORAGE_FULL = -11;
    public static final int WIFIAPP_RET_FOLDER_FULL = -12;
    public static final int WIFIAPP_RET_FAIL = -13;
    public static final int WIFIAPP_RET_FW_WRITE_CHK_ERR = -14;
    public static final int WIFIAPP_RET_FW_READ2_ERR = -15;
    public static final int WIFIAPP_RET_FW_WRITE_ERR = -16;
    public static final int WIFIAPP_RET_FW_READ_CHK_ERR = -17;
    public static final int WIFIAPP_RET_FW_READ_ERR = -18;
    public static final int WIFIAPP_RET_FW_INVALID_STG = -19;
    public static final int WIFIAPP_RET_FW_OFFSET = -20;

    /**
     * Any code outside -1 to -20, including 0 and positive values, falls to "unknown error".
     * Toast.makeText needs a thread with a Looper, so this is normally called on the main thread.
     */
    public static void  showErrorMessage(Context context, int code) {
        String message = "";
        switch(code) {
          case WIFIAPP_RET_NOFILE:
            message = "没有文件";
            break;
          case WIFIAPP_RET_EXIF_ERR:
            message = "文件EXIF错误";
            break;
          case WIFIAPP_RET_NOBUF:
            message = "没有缓冲";
            break;
          case WIFIAPP_RET_FILE_LOCKED:
            message = "文件是只读的";
            break;
          case WIFIAPP_RET_FILE_ERROR:
            message = "文件删除错误";
            break;
          case WIFIAPP_RET_DELETE_FAILED:
            message = "删除失败";
            break;
          case WIFIAPP_RET_MOVIE_FULL:
            message = "录制时存储已满";
            break;
          case WIFIAPP_RET_MOVIE_WR_ERROR:
            message = "录制时写入存储错误";
            break;
          case WIFIAPP_RET_MOVIE_SLOW:
            message = "录制时存储卡速度慢";
            break;
          case WIFIAPP_RET_BATTERY_LOW:
            message = "电量不足";
            break;
          case WIFIAPP_RET_STORAGE_FULL:
            message = "存储已满";
            break;
          case WIFIAPP_RET_FOLDER_FULL:
            message = "文件夹已满";
            break;
          case WIFIAPP_RET_FAIL:
            message = "执行错误";
            break;
          case WIFIAPP_RET_FW_WRITE_CHK_ERR:
            message = "写FW校验和失败";
            break;
          case WIFIAPP_RET_FW_READ2_ERR:
            message = "从NAND读取FW失败";
            break;
          case WIFIAPP_RET_FW_WRITE_ERR:
            message = "将FW写入NAND错误";
            break;
          case WIFIAPP_RET_FW_READ_CHK_ERR:
            message = "读FW校验和失败";
            break;
          case WIFIAPP_RET_FW_READ_ERR:
            message = "FW不存在或读取错误";
            break;
          case WIFIAPP_RET_FW_INVALID_STG:
            message = "源存储无效";
            break;
          case WIFIAPP_RET_FW_OFFSET:
            message = "固件更新错误代码偏移";
            break;
          default:
            message = "unknown error";
            break;
        }
        // The message is logged before it is shown, so it is recorded even if the toast is never
        // seen.
        Log.i("DEVMMMMMM", message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
