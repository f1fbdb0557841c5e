/*
 * Posts a feedback upload in the background with HttpJSONPoster.doFilePost and hands the server's
 * reply to an OnFeedbackListener. The target address comes from IService.profileUrl, called with
 * the LogUploadUrl key and a literal URL, and the execute arguments are not used.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.dorrelia.dorrelia2.utils.HttpJSONPoster;

public class PostFeedback extends AsyncTask<String, String, String> {
    Context mContext;
    private OnFeedbackListener feedbackListener;
    public PostFeedback(Context mContext) {
        this.mContext = mContext;
    }

    public void addFeedbackListener(OnFeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }


    @Override
    protected String doInBackground(String... strings) {
        // An exception leaves this empty, so the listener receives an empty string on failure.
        String response = "";
        try {
            response = HttpJSONPoster.doFilePost(mContext, IService.profileUrl(mContext, "LogUploadUrl", "https://api.vendor.example/app/uploadAttachment"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        if (feedbackListener != null)
            feedbackListener.feedbackFinsh(response);
    }



    public interface OnFeedbackListener {
        void feedbackFinsh(String response);
    }

}
