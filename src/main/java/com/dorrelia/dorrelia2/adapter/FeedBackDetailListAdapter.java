/*
 * Feeds a ListView with the replies of one feedback thread and picks one of two row layouts for
 * each reply. getItemViewType uses each reply's is_from_client value directly as the view type,
 * and getViewTypeCount reports two, so ListView only hands back a recycled row of the same type.
 * getView relies on that when it casts a recycled row's tag to the matching holder. Service rows
 * show a time, text and an optional strip of images, while user rows show a time and text. All
 * rows share one image loader and one set of display options, both set up in the constructor.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

import java.util.List;

public class FeedBackDetailListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List<FeedBackReplyEntity> datas = null;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	Context context = null;
	/**
	 * View-type codes that must match the is_from_client values: 0 selects the service layout and
	 * 1 the user layout.
	 */
	private static final int TYPE_SERVICE = 0;
	private static final int TYPE_USER = 1;

	public FeedBackDetailListAdapter(Context context,
			List<FeedBackReplyEntity> datas) {
		this.context = context;
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
		// Initializes the process-wide ImageLoader singleton with the default configuration before
		// any row asks it for images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// A placeholder, an empty URI and a failed load all fall back to default_image, and loaded
		// bitmaps are cached in memory.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image).cacheInMemory(true).build();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// is_from_client is used unchanged, so it has to be 0 or 1 to stay within the two declared
		// view types.
		return datas.get(position).getIs_from_client();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceHolder mServiceHolder = null;
		UserHolder mUserHolder = null;
		int currentType = getItemViewType(position);
		// A null convertView means a fresh row, so the holder is built and attached as the tag.
		// Otherwise the tag set here earlier is reused, which skips the findViewById lookups.
		if (convertView == null) {
			switch (currentType) {
			case TYPE_SERVICE:
				mServiceHolder = new ServiceHolder();
				convertView = inflater.inflate(R.layout.feedback_list_service_reply_item, null);
				mServiceHolder.reply_time_tv = (TextView) convertView.findViewById(R.id.reply_time_tv);
				mServiceHolder.describe_tv = (TextView) convertView.findViewById(R.id.describe_tv);
				mServiceHolder.img_content_ll = (LinearLayout) convertView.findViewById(R.id.img_content_ll);

				convertView.setTag(mServiceHolder);
				break;
			case TYPE_USER:
				mUserHolder = new UserHolder();
				convertView = inflater.inflate(R.layout.feedback_list_user_reply_item, null);
				mUserHolder.reply_time_tv = (TextView) convertView.findViewById(R.id.reply_time_tv);
				mUserHolder.describe_tv = (TextView) convertView.findViewById(R.id.describe_tv);
				mUserHolder.img_content_ll = (LinearLayout) convertView.findViewById(R.id.img_content_ll);
				convertView.setTag(mUserHolder);
				break;
			default:
				break;
			}
		} else {
			switch (currentType) {
			case TYPE_SERVICE:
				mServiceHolder = (ServiceHolder) convertView.getTag();
				break;
			case TYPE_USER:
				mUserHolder = (UserHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		switch (currentType) {
		case TYPE_SERVICE:
			// replay_time is a string of seconds, and multiplying it by 1000 gives milliseconds;
			// for example "1500000000" becomes 1500000000000. A non-numeric value throws
			// NumberFormatException here.
			mServiceHolder.reply_time_tv.setText(TimeUtils.toTime4(Long.parseLong(datas.get(position).getReplay_time()) * 1000));
			mServiceHolder.describe_tv.setText(datas.get(position).getReplay_content());
			String userImagesUrl = datas.get(position).getReplay_images_url();
			// replay_images_url holds comma-separated URLs, so "a.jpg,b.jpg" splits into two
			// entries. The else branch hides the strip so that a recycled row doesn't keep a
			// previous reply's images.
			if (!userImagesUrl.equals("")) {
				mServiceHolder.img_content_ll.setVisibility(View.VISIBLE);
				String[] userImagesUrls = userImagesUrl.split(",");
				MyViewUtils.fillImageDataToLinearLayout(context, mServiceHolder.img_content_ll, userImagesUrls, imageLoader, options);
			} else {
				mServiceHolder.img_content_ll.setVisibility(View.GONE);
			}
			break;
		case TYPE_USER:
			// User rows set only the timestamp and the text.
			mUserHolder.reply_time_tv.setText(TimeUtils.toTime4(Long.parseLong(datas.get(position).getReplay_time()) * 1000));
			mUserHolder.describe_tv.setText(datas.get(position).getReplay_content());
			break;
		default:
			break;
		}
		return convertView;
	}

	private class ServiceHolder {
		TextView reply_time_tv;
		TextView describe_tv;
		LinearLayout img_content_ll;
	}

	private class UserHolder {
		TextView reply_time_tv;
		TextView describe_tv;
		LinearLayout img_content_ll;
	}

}
