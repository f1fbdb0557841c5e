/*
 * Posts the JSON string given at construction to the firmware-version URL from IService, off the
 * UI thread. It reads errcode and appinfo from the reply and reports both to the registered
 * listener. Register the listener before execute, because the callbacks fire from the finally
 * block inside doInBackground, on the worker thread.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.os.AsyncTask;

import com.dorrelia.dorrelia2.utils.HttpJSONPoster;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PostVersion extends AsyncTask<String, String, java.lang.Boolean> {


    private String jsonStr;
    private OnCheckVersionListener versionListener;

    public PostVersion(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // These stay false and empty unless the reply parses.
        boolean back = false;
        String appinfo = "";


        try
        {
            IService service = new IService(false);
            String url = service.getGetFirmwareVersionUrl();
            String respStr = HttpJSONPoster.postJsonToServer(url, jsonStr, "buffer");
            try {
                JSONTokener	jsonParser	= new JSONTokener(respStr);
                JSONObject outer		= (JSONObject)jsonParser.nextValue();
                int state = outer.getInt("errcode");
                // appinfo is read before errcode is checked. A reply such as {"errcode":0} with no
                // appinfo therefore throws here and reports false.
                appinfo = outer.getString("appinfo");

                if (state == 0) {
                    back = true;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Running in finally means the listener also hears about network or parse failures,
            // receiving false and whatever appinfo was read.
            if (versionListener != null) {
                versionListener.checkVersionFinish(back);
                versionListener.checkVersionInfo(appinfo);
            }
        }
        // The task result is always null; the outcome reaches callers only through the listener.
        return null;
    }




    public interface OnCheckVersionListener {
        void checkVersionFinish(boolean state);
        void checkVersionInfo(String info);
    }

    public void addCheckVersionListener(OnCheckVersionListener listener) {
        this.versionListener = listener;
    }

}
