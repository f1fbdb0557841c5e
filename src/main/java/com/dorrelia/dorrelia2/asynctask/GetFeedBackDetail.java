/*
 * Loads one feedback entry with its full reply history on a new thread and passes it to a
 * registered listener. requestHttp posts the feedback_id given at construction. On errcode 0 it
 * copies the fields of the FeedBackDetail object, and each element of its ReplaysInfo array, into
 * a FeedBackDetailEntity that holds a list of reply entities. The listener is called from the
 * worker thread whatever the outcome.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.content.Context;
import android.util.Log;

import com.dorrelia.dorrelia2.adapter.FeedBackDetailEntity;
import com.dorrelia.dorrelia2.adapter.FeedBackReplyEntity;
import com.dorrelia.dorrelia2.utils.HttpJSONPoster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFeedBackDetail {
	Context mContext;
	String feedback_id;

	public GetFeedBackDetail(Context context, String feedback_id) {
		this.mContext = context;
		this.feedback_id = feedback_id;
	}

	/**
	 * Only one listener is kept. Set it before requestHttp so that the finally block sees it.
	 */
	public void addOnGetFeedBackDetailListener(OnGetFeedBackDetailListener listener) {
		this.onGetFeedBackDitailListener = listener;
	}

	private OnGetFeedBackDetailListener onGetFeedBackDitailListener = null;

	public interface OnGetFeedBackDetailListener {
		public void OnGetFeedBackDetailData(FeedBackDetailEntity data);
	}

	public void requestHttp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				// Created up front so the listener never receives null. On a failure or a nonzero
				// errcode, the listener gets this entity with none of its setters called.
				FeedBackDetailEntity mFeedBackDetailEntity = new FeedBackDetailEntity();
				try {
					json.put("feedback_id", feedback_id);
					String requestUrl = new IService(false).getFeedbackDetail();
					String respStr = HttpJSONPoster.postJsonToServer(requestUrl, json.toString(), "buffer");
					JSONObject responseObject = new JSONObject(respStr);
					int errcode = responseObject.getInt("errcode");
					if (errcode == 0) {
						JSONObject mFeedBackDetail = responseObject.getJSONObject("FeedBackDetail");
						String id = mFeedBackDetail.getString("id");
						String created_at = mFeedBackDetail.getString("created_at");
						String product_type = mFeedBackDetail.getString("product_type");
						String reproduce_rate = mFeedBackDetail.getString("reproduce_rate");
						String category_title = mFeedBackDetail.getString("category_title");
						String content = mFeedBackDetail.getString("content");
						String images_url = mFeedBackDetail.getString("images_url");

						// All detail fields and every reply are parsed before any setter runs. A
						// missing key anywhere therefore throws past all the setters below and
						// leaves the entity empty rather than half filled.
						JSONArray ReplaysInfoArray = mFeedBackDetail.getJSONArray("ReplaysInfo");
						int ReplaysInfoArrayLenght = ReplaysInfoArray.length();
						List<FeedBackReplyEntity> replyDatas = new ArrayList<FeedBackReplyEntity>();
						// An empty ReplaysInfo array yields an empty list, not null.
						if (ReplaysInfoArrayLenght > 0) {
							for (int i = 0; i < ReplaysInfoArrayLenght; i++) {
								JSONObject ReplaysInfoObject = ReplaysInfoArray.getJSONObject(i);
								int is_from_client = ReplaysInfoObject.getInt("is_from_client");
								String replay_time = ReplaysInfoObject.getString("replay_time");
								String replay_content = ReplaysInfoObject.getString("replay_content");
								String replay_images_url = ReplaysInfoObject.getString("replay_images_url");
								FeedBackReplyEntity mFeedBackReplyEntity = new FeedBackReplyEntity();
								// is_from_client is stored as an int, which
								// FeedBackDetailListAdapter uses directly as a view type.
								mFeedBackReplyEntity.setIs_from_client(is_from_client);
								mFeedBackReplyEntity.setReplay_time(replay_time);
								mFeedBackReplyEntity.setReplay_content(replay_content);
								mFeedBackReplyEntity.setReplay_images_url(replay_images_url);
								replyDatas.add(mFeedBackReplyEntity);
							}
						}

						mFeedBackDetailEntity.setId(id);
						mFeedBackDetailEntity.setCreated_at(created_at);
						mFeedBackDetailEntity.setProduct_type(product_type);
						mFeedBackDetailEntity.setReproduce_rate(reproduce_rate);
						mFeedBackDetailEntity.setCategory_title(category_title);
						mFeedBackDetailEntity.setContent(content);
						mFeedBackDetailEntity.setImages_url(images_url);
						mFeedBackDetailEntity.setReplyEntityList(replyDatas);
					}
				} catch (Exception e) {
					// The failure is only logged; the finally block still delivers the empty
					// entity.
					Log.e("GetFeedBackDetail", "Failed to get feedback detail", e);
				} finally {
					// Called on the worker thread, so listeners must move to the main thread to
					// update views.
					if (onGetFeedBackDitailListener != null) {
						onGetFeedBackDitailListener.OnGetFeedBackDetailData(mFeedBackDetailEntity);
					}
				}
			}
		}).start();
	}

}
