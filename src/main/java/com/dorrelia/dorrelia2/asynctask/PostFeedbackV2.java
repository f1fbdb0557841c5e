/*
 * Submits a new feedback as a map of fields through HttpJSONPoster.doFilePost inside an AsyncTask
 * and reports success as a boolean to a registered listener. Success means the response parses as
 * a JSON object whose errcode is 0; any exception leaves it false. The result reaches callers only
 * through the listener, which is called from doInBackground on the background thread, while the
 * task itself returns null.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.dorrelia.dorrelia2.utils.HttpJSONPoster;

import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PostFeedbackV2 extends AsyncTask<String, String, Boolean> {

	/**
	 * These fields are posted as given. The params passed to execute are ignored.
	 */
	Map<String, String> requestMap;

    public PostFeedbackV2(Map<String, String> requestMap) {
		this.requestMap = requestMap;
	}
    
	@Override
	protected Boolean doInBackground(String... params) {
		boolean back = false;
		try {
			String url = new IService(false).getFeedbackUrlV2();
			String respStr = HttpJSONPoster.doFilePost(url, requestMap);
			try {
                //处理提交结果
				JSONTokener jsonParser = new JSONTokener(respStr);
				JSONObject jsonObject = null;
				// nextValue returns the first JSON value. If that value is an array or a string,
				// the cast throws and is caught below, which leaves back false.
				jsonObject = (JSONObject) jsonParser.nextValue();
                int state = jsonObject.getInt("errcode");
                Log.i("TAGHEHE", ""+state);
                if (state == 0) {
                    back = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(feedbackListener!=null){
				feedbackListener.feedbackFinsh(back);
			}
		}
		return null;
	}
	
	private OnFeedbackListener feedbackListener;
	
	/**
	 * Register the listener before execute so that the finally block in doInBackground sees it.
	 */
	public void addFeedbackListener(OnFeedbackListener listener){
		this.feedbackListener=listener;
	}
	
	public interface OnFeedbackListener{
		public abstract void feedbackFinsh(boolean back);
	}

}
