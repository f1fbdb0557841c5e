/*
 * Fetches the feedback entries tied to this installation on a new thread and passes them to a
 * registered listener as list items. requestHttp identifies the device by a random UUID kept in
 * the "config" shared preferences. It creates and stores that UUID on first use, so later requests
 * send the same id. Each element of UserFeedBackInfos becomes one list item, and its reply fields
 * are filled only when a servicer reply is present. The listener receives a non-null list and is
 * called from the worker thread.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dorrelia.dorrelia2.adapter.FeedBackMessagesListItemEntity;
import com.dorrelia.dorrelia2.utils.HttpJSONPoster;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFeedBackList {
	Context mContext;

	public GetFeedBackList(Context context) {
		this.mContext = context;
	}

	/**
	 * Only one listener is kept. Set it before requestHttp so that the finally block sees it.
	 */
	public void addOnGetFeedBackListDataListener(OnGetFeedBackListListener listener) {
		this.onGetFeedBackListListener = listener;
	}

	private OnGetFeedBackListListener onGetFeedBackListListener = null;

	public interface OnGetFeedBackListListener {
		public void OnGetFeedBackListData(List<FeedBackMessagesListItemEntity> datas);
	}

	public void requestHttp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				List<FeedBackMessagesListItemEntity> datas = new ArrayList<FeedBackMessagesListItemEntity>();
				try {
					SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
					String uuid = sp.getString("uuid", "");
					// When no id is stored yet, a new random UUID is generated. commit writes it
					// before returning, and that blocking write happens on this worker thread.
					if (TextUtils.isEmpty(uuid)) {
						uuid = UUID.randomUUID().toString();
						sp.edit().putString("uuid", uuid).commit();
					}
					json.put("uuid", uuid);
					String requestUrl = new IService(false).getFeedbackList();
					String respStr = HttpJSONPoster.postJsonToServer(requestUrl, json.toString(), "buffer");
					JSONObject responseObject = new JSONObject(respStr);
					int errcode = responseObject.getInt("errcode");
					if (errcode == 0) {
						JSONArray UserFeedBackInfosArray = responseObject.getJSONArray("UserFeedBackInfos");
						int UserFeedBackInfosArrayLenght = UserFeedBackInfosArray.length();
						// Items are appended one at a time. If a later element fails to parse, the
						// items before it stay in datas, and the listener receives that partial
						// list.
						if (UserFeedBackInfosArrayLenght > 0) {
							for (int i = 0; i < UserFeedBackInfosArrayLenght; i++) {
								FeedBackMessagesListItemEntity mFeedBackMessagesListItemEntity = new FeedBackMessagesListItemEntity();
								JSONObject UserFeedBackInfosObject = UserFeedBackInfosArray.getJSONObject(i);
								String id = UserFeedBackInfosObject.getString("id");
								String created_at = UserFeedBackInfosObject.getString("created_at");
								String product_type = UserFeedBackInfosObject.getString("product_type");
								String reproduce_rate = UserFeedBackInfosObject.getString("reproduce_rate");
								String category_title = UserFeedBackInfosObject.getString("category_title");
								String content = UserFeedBackInfosObject.getString("content");
								String images_url = UserFeedBackInfosObject.getString("images_url");
								// The reply arrives either as an empty JSON array, which getString
								// renders as "[]", or as an object. Comparing the text tells the
								// two apart before getJSONObject is called, because getJSONObject
								// throws on an array.
								String ServicerFeedBackInfo = UserFeedBackInfosObject.getString("ServicerFeedBackInfo");
								// These default to empty strings, so entries without a reply carry
								// "" rather than null in their replay fields.
								String replay_time = "";
								String replay_content = "";
								String replay_images_url = "";
								if (!ServicerFeedBackInfo.equals("[]")) {
									JSONObject ServicerFeedBackInfoObject = UserFeedBackInfosObject.getJSONObject("ServicerFeedBackInfo");
									replay_time = ServicerFeedBackInfoObject.getString("replay_time");
									replay_content = ServicerFeedBackInfoObject.getString("replay_content");
									replay_images_url = ServicerFeedBackInfoObject.getString("replay_images_url");
									// FeedBackMessageListAdapter checks this flag before it reads
									// the replay fields.
									mFeedBackMessagesListItemEntity.setHasReplay(true);
								} else {
									mFeedBackMessagesListItemEntity.setHasReplay(false);
								}
								mFeedBackMessagesListItemEntity.setId(id);
								mFeedBackMessagesListItemEntity.setCreated_at(created_at);
								mFeedBackMessagesListItemEntity.setProduct_type(product_type);
								mFeedBackMessagesListItemEntity.setReproduce_rate(reproduce_rate);
								mFeedBackMessagesListItemEntity.setCategory_title(category_title);
								mFeedBackMessagesListItemEntity.setContent(content);
								mFeedBackMessagesListItemEntity.setImages_url(images_url);
								mFeedBackMessagesListItemEntity.setReplay_time(replay_time);
								mFeedBackMessagesListItemEntity.setReplay_content(replay_content);
								mFeedBackMessagesListItemEntity.setReplay_images_url(replay_images_url);
								datas.add(mFeedBackMessagesListItemEntity);
							}
						}
					}
				} catch (Exception e) {
					// The failure is only logged; the finally block still hands over whatever
					// datas holds, and that list is empty if nothing was parsed.
					Log.e("GetFeedBackList", "Failed to get feedback list", e);
				} finally {
					if (onGetFeedBackListListener != null) {
						onGetFeedBackListListener.OnGetFeedBackListData(datas);
					}
				}
			}
		}).start();
	}

}
