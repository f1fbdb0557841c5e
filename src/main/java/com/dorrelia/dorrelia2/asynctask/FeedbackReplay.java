/*
 * Sends a reply to an existing feedback thread on a new thread and hands the server's copy of that
 * reply to a registered listener. requestHttp posts feedback_id and replay_content as JSON. On
 * errcode 0 it builds a reply entity from the ReplaysInfo object. The listener is called from the
 * worker thread in every outcome.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.content.Context;

import com.dorrelia.dorrelia2.adapter.FeedBackReplyEntity;
import com.dorrelia.dorrelia2.utils.HttpJSONPoster;

import org.json.JSONObject;

/**
 * Posts a user reply to an existing feedback
 * 
 */
public class FeedbackReplay {
	Context mContext;

	public FeedbackReplay(Context context) {
		mContext = context;
	}

	/**
	 * Only one listener is kept, and each call replaces the previous one. It must be set before
	 * requestHttp runs so that the finally block sees it.
	 */
	public void addOnFeedBackReplyListener(OnFeedBackRePlyListener listener) {
		this.onFeedBackReplyListener = listener;
	}

	private OnFeedBackRePlyListener onFeedBackReplyListener = null;

	public interface OnFeedBackRePlyListener {
		public void OnFeedBackReply(FeedBackReplyEntity data);
	}

	public void requestHttp(String feedback_id, String replay_content) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				// Stays null when the request or parse fails before errcode is read, or when
				// errcode isn't 0. If errcode is 0 but a ReplaysInfo field is missing, the
				// listener gets an entity with unset fields, because the entity is created before
				// those fields are parsed.
				FeedBackReplyEntity mFeedBackReplyEntity = null;
				try {

					json.put("feedback_id", feedback_id);
					json.put("replay_content", replay_content);

					String requestUrl = new IService(false).getFeedbackReplay();
					String respStr = HttpJSONPoster.postJsonToServer(requestUrl, json.toString(), "buffer");
					JSONObject responseObject = new JSONObject(respStr);
					int errcode = responseObject.getInt("errcode");
					if (errcode == 0) {
						mFeedBackReplyEntity = new FeedBackReplyEntity();
						JSONObject ReplaysInfoObject = responseObject.getJSONObject("ReplaysInfo");
						int is_from_client = ReplaysInfoObject.getInt("is_from_client");
						String replay_time = ReplaysInfoObject.getString("replay_time");
						String replay_content = ReplaysInfoObject.getString("replay_content");
						String replay_images_url = ReplaysInfoObject.getString("replay_images_url");
						mFeedBackReplyEntity.setIs_from_client(is_from_client);
						mFeedBackReplyEntity.setReplay_time(replay_time);
						mFeedBackReplyEntity.setReplay_content(replay_content);
						mFeedBackReplyEntity.setReplay_images_url(replay_images_url);
					}
				} catch (Exception e) {

				} finally {
					// This runs on the worker thread, so the listener must post to the main thread
					// before it touches views.
					if (onFeedBackReplyListener != null) {
						onFeedBackReplyListener.OnFeedBackReply(mFeedBackReplyEntity);
					}
				}
			}
		}).start();
	}
}
