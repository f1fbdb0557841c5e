/*
 * Writes error-level log lines, splitting messages longer than MAX_LOG_SIZE (3072 characters) into
 * consecutive chunks; a null or empty tag or message logs nothing.
 */
package com.dorrelia.dorrelia2.utils;

import android.util.Log;

/**
 * 长字符串分段输出log信息
 */
public class LogUtil {

    private static boolean isDebug = true;

    //单条log最大长度
    private static final int MAX_LOG_SIZE = 1024 * 3;

    public static void e(String tag, String msg){
        if(tag == null || tag.length() == 0
                || msg == null || msg.length() == 0){
            return;
        }
        if (isDebug){
            if(msg.length() <= MAX_LOG_SIZE){
                Log.e(tag, msg);
            }else{
                // A 7000-character message logs 3072, then 3072, and the remaining 856 are logged
                // after the loop.
                while(msg.length() > MAX_LOG_SIZE){
                    String bigData = msg.substring(0, MAX_LOG_SIZE);
                    msg = msg.substring(MAX_LOG_SIZE);
                    Log.e(tag, bigData);
                }
                Log.e(tag, msg);
            }
        }
    }
}
