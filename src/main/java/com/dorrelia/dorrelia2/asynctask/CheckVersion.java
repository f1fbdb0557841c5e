/*
 * Posts an app-version query from an AsyncTask's background thread and passes the result to a
 * listener as a Bundle. The request carries a fixed mold of 1, the key from the first execute
 * argument, the language from setLang and an empty appversion object; the reply's state must be
 * 200 for success. The listener is called from doInBackground, not onPostExecute, so it runs off
 * the main thread, and the task's own result is always null.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.os.AsyncTask;
import android.os.Bundle;

import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.HttpJSONPoster;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CheckVersion extends AsyncTask<Integer, Integer, String> {

    private static final String TEST_URL = "https://app.camvendor.example/index/api/index/Appversion";
    private OnCheckAppVersionListener oncheckAppVersinoListener = null;
    /**
     * Sent as the request's lang field; stays "en-us" unless setLang is called before execute.
     */
    private String lang = "en-us";

    public void setLang(String lang) {
        this.lang = lang;
    }

    public interface OnCheckAppVersionListener {
        void OnCheckAppVersionFinished(boolean result, Bundle data);
    }

    public void addOnCheckAppVersionListener(OnCheckAppVersionListener listener) {
        this.oncheckAppVersinoListener = listener;
    }

    @Override
    protected String doInBackground(Integer... params) {
        boolean res = false;
        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("mold", 1);
            // The first execute argument is required; executing with no Integer throws
            // ArrayIndexOutOfBoundsException, which the catch turns into a false result.
            jsonObject.put("key", params[0]);
            jsonObject.put("lang", lang);
            jsonObject.put("appversion", jsonObject2);
            String result = HttpJSONPoster.postJsonToServer(IService.profileUrl(GlobalApp.getInstance(), IService.BaseUrlKey, TEST_URL), jsonObject.toString(), "buffer");
            if (result != null) {
                JSONTokener jsonParser = new JSONTokener(result);
                JSONObject jsonObject3 = (JSONObject) jsonParser.nextValue();
                int state = jsonObject3.getInt("state");
                if (state == 200) {
                    // version, path, remarks and appkey come from the data object, while upgrade
                    // is read from curupgrade at the top level. A missing field throws midway, so
                    // the listener can get false together with a partly filled Bundle.
                    bundle.putString("version", jsonObject3.getJSONObject("data").getString("version"));
                    bundle.putString("path", jsonObject3.getJSONObject("data").getString("path"));
                    bundle.putInt("upgrade", jsonObject3.getInt("curupgrade"));
                    bundle.putString("remarks", jsonObject3.getJSONObject("data").getString("remarks"));
                    bundle.putInt("appkey", jsonObject3.getJSONObject("data").getInt("appkey"));
                    res = true;
                } else {
                    res = false;
                }
            } else {
                res = false;
            }
        } catch (Exception e) {
            res = false;
        } finally {
            if (oncheckAppVersinoListener != null) {
                oncheckAppVersinoListener.OnCheckAppVersionFinished(res, bundle);
            }
        }
        return null;
    }
}
