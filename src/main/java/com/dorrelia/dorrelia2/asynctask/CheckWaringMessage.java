/*
 * Downloads a configuration JSON on a new thread and keeps it in the "config" preferences under
 * "WaringMessage" when its version field differs from the stored copy's. The listener gets
 * resposneSuccess (11) only when a new copy was stored, and resposneFaild (12) otherwise,
 * including after any exception. Its Bundle argument is always null.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.HttpJSONPoster;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckWaringMessage {
    public static final int resposneSuccess = 11;
    public static final int resposneFaild = 12;
    Context mContext;
    private OnCheckWaringMessageListener onCheckWaringMessageListener = null;

    public interface OnCheckWaringMessageListener {
        void OnCheckWaringMessageFinished(int resCode, Bundle bundle);
    }

    public CheckWaringMessage(Context mContext) {
        this.mContext = mContext;
    }

    public void requestHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int serverVersion = 0;
                int respose = resposneFaild;
                try {
                    // The bucket URL passes through profileUrl under its own key, so a debug
                    // profile can point it at another host.
                    String url = IService.profileUrl(mContext, "ConfigBucketUrl", "https://bucket.camvendor.example/app_cfg.json");
                    String jsonString = HttpJSONPoster.postJsonToServer(url);
                    final SharedPreferences sharedPreferences = mContext.getSharedPreferences("config",
                            Context.MODE_PRIVATE);
                    String previousJson = sharedPreferences.getString("WaringMessage", "");
                    // With no stored copy this stays 0. For example, stored version 3 with server
                    // version 4 stores the reply and reports 11, while server version 3 leaves the
                    // store alone and reports 12.
                    int previousVersion = 0;
                    if(StringUtils.isNotNull(previousJson)){
                        JSONObject previousServerJson = new JSONObject(previousJson);
                        previousVersion = previousServerJson.getInt("version");
                    }
                    if (StringUtils.isNotNull(jsonString)) {
                        JSONObject jsonServer = new JSONObject(jsonString);
                        serverVersion = jsonServer.getInt("version");
                    }
                    // An empty reply leaves serverVersion at 0 and is never stored, even when the
                    // stored version differs.
                    if(StringUtils.isNotNull(jsonString) && serverVersion != previousVersion){
                        sharedPreferences.edit().putString("WaringMessage", jsonString).commit();
                        respose = resposneSuccess;
                    }
                } catch (JSONException e) {

                } catch (IllegalArgumentException e) {

                } catch (Exception e) {

                } finally {
                    // Exceptions above are swallowed, so this still runs and reports resposneFaild
                    // after any failure.
                    if (onCheckWaringMessageListener != null) {
                        onCheckWaringMessageListener.OnCheckWaringMessageFinished(respose, null);
                    }
                }
            }
        }).start();
    }

    public void addOnCheckWaringMessageListener(OnCheckWaringMessageListener listener) {
        this.onCheckWaringMessageListener = listener;
    }

}
