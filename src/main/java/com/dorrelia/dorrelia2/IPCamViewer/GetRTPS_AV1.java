package com.dorrelia.dorrelia2.IPCamViewer;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.DialogUtils;

/**
 * Reads which RTSP stream the Scope Cam SE serves (Camera.Preview.RTSP.av), builds its address
 * rtsp://&lt;ip&gt;/av&lt;n&gt;, keeps it in AppStartToMainActivity.SCSEStreamUrl and hands it to the
 * handler as TO_SCOPE_4k_OTHER. Without an answer the connecting dialog closes and the Wi-Fi hint
 * shows.
 */
public class GetRTPS_AV1 extends AsyncTask<Void, Void, String> {

    private static final String KEY = "Camera.Preview.RTSP.av=";

    private final Activity activity;
    private final Handler handler;

    public GetRTPS_AV1(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = CameraCommand.sendRequest(CameraCommand.commandQueryAV1Url());
        if (result == null || !result.contains("OK")) {
            return null;
        }
        for (String line : result.split("\n")) {
            if (line.startsWith(KEY)) {
                String av = line.substring(KEY.length()).trim();
                if (!av.isEmpty()) {
                    return "rtsp://" + CameraCommand.getCameraIp() + "/av" + av;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String url) {
        if (url == null) {
            DialogUtils.closeConnectingDailog();
            DialogUtils.showWifiSettingDialog(activity, activity.getString(R.string.failed_no_camera_wifi_message));
            return;
        }
        AppStartToMainActivity.SCSEStreamUrl = url;
        Message msg = handler.obtainMessage(AppStartToMainActivity.TO_SCOPE_4k_OTHER, url);
        handler.sendMessage(msg);
    }
}
