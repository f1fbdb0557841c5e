/*
 * Feeds a ListView with the user's feedback submissions, one row per entry. Each row shows the
 * submission time, product type, how often the problem occurs, the category and text, and any
 * attached images. When the entry has a reply, the row also shows a reply block with its own time,
 * text and images. Rows reuse one layout through a holder stored in the view's tag. Because rows
 * are recycled, each optional block has its visibility set on both branches, so a row never
 * inherits images or a reply section from the entry it showed before.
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

public class FeedBackMessageListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<FeedBackMessagesListItemEntity> datas = null;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	Context context = null;

	public FeedBackMessageListAdapter(Context context, List<FeedBackMessagesListItemEntity> datas) {
		this.context = context;
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
		// Initializes the shared ImageLoader singleton with the default configuration. The options
		// below fall back to default_image for a placeholder, an empty URI or a failed load, and
		// cache bitmaps in memory.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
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
	public View getView(int position, View convertView, ViewGroup parent) {
		getItemViewType(position);
		// The holder caches the nine child views, so findViewById runs only when a row is first
		// inflated.
		ReplyHolder mReplyHolder;
		if (convertView == null) {
			mReplyHolder = new ReplyHolder();
			convertView = inflater.inflate(R.layout.feedback_message_list_item, null);
			mReplyHolder.user_reply_time_tv = (TextView) convertView.findViewById(R.id.user_reply_time_tv);
			mReplyHolder.device_tv = (TextView) convertView.findViewById(R.id.device_tv);
			mReplyHolder.frequency_tv = (TextView) convertView.findViewById(R.id.frequency_tv);
			mReplyHolder.user_describe_tv = (TextView) convertView.findViewById(R.id.user_describe_tv);
			mReplyHolder.user_img_content_ll = (LinearLayout) convertView.findViewById(R.id.user_img_content_ll);
			mReplyHolder.reply_content_ll = (LinearLayout) convertView.findViewById(R.id.reply_content_ll);
			mReplyHolder.servicer_reply_time_tv = (TextView) convertView.findViewById(R.id.servicer_reply_time_tv);
			mReplyHolder.servicer_describe_tv = (TextView) convertView.findViewById(R.id.servicer_describe_tv);
			mReplyHolder.servicer_img_content_ll = (LinearLayout) convertView.findViewById(R.id.servicer_img_content_ll);
			convertView.setTag(mReplyHolder);
		} else {
			mReplyHolder = (ReplyHolder) convertView.getTag();
		}
		// created_at is in seconds and is scaled to milliseconds before formatting; for example
		// "1600000000" becomes 1600000000000.
		mReplyHolder.user_reply_time_tv.setText(TimeUtils.toTime4(Long.parseLong(datas.get(position).getCreated_at()) * 1000));
		// A localized label prefix is joined directly to the product type.
		mReplyHolder.device_tv.setText(context.getString(R.string.feedback_list_item1) + datas.get(position).getProduct_type());
		String ReproduceRate = "";
		// Maps the rate code to a localized label: "1" means once, "2" occasionally and "3"
		// always. Any other code leaves the label empty, so the row shows only the prefix. A null
		// code throws NullPointerException from the string switch.
		switch (datas.get(position).getReproduce_rate()) {
		case "1":
			ReproduceRate = context.getString(R.string.feedback_the_frequency_of_the_problem_value_once);
			break;
		case "2":
			ReproduceRate = context.getString(R.string.feedback_the_frequency_of_the_problem_value_occasionally);
			break;
		case "3":
			ReproduceRate = context.getString(R.string.feedback_the_frequency_of_the_problem_value_always);
			break;
		default:
			break;
		}
		mReplyHolder.frequency_tv.setText(context.getString(R.string.feedback_list_item2) + ReproduceRate);
		// The category and the content are joined as "title: content".
		mReplyHolder.user_describe_tv.setText(datas.get(position).getCategory_title() + ": " + datas.get(position).getContent());

		String userImagesUrl = datas.get(position).getImages_url();
		// The user's image list is checked for null as well as empty before it is split on commas.
		if (userImagesUrl != null && !userImagesUrl.equals("")) {
			mReplyHolder.user_img_content_ll.setVisibility(View.VISIBLE);
			String[] userImagesUrls = userImagesUrl.split(",");
			MyViewUtils.fillImageDataToLinearLayout(context, mReplyHolder.user_img_content_ll, userImagesUrls, imageLoader, options);
		} else {
			mReplyHolder.user_img_content_ll.setVisibility(View.GONE);
		}
		// hasReplay decides whether the reply block is shown. The replay fields are read only in
		// that case, so replay_time must be numeric for entries that have a reply.
		if (datas.get(position).isHasReplay()) {
			mReplyHolder.reply_content_ll.setVisibility(View.VISIBLE);
			mReplyHolder.servicer_reply_time_tv.setText(TimeUtils.toTime4(Long.parseLong(datas.get(position).getReplay_time()) * 1000));
			mReplyHolder.servicer_describe_tv.setText(datas.get(position).getReplay_content());
			String servicerImagesUrl = datas.get(position).getReplay_images_url();
			// replay_images_url is split on commas when it isn't empty, so "x.png" gives one
			// image. Otherwise the reply image strip is hidden.
			if (!servicerImagesUrl.equals("")) {
				mReplyHolder.servicer_img_content_ll.setVisibility(View.VISIBLE);
				String[] servicerImagesUrls = servicerImagesUrl.split(",");
				MyViewUtils.fillImageDataToLinearLayout(context, mReplyHolder.servicer_img_content_ll, servicerImagesUrls, imageLoader, options);
			} else {
				mReplyHolder.servicer_img_content_ll.setVisibility(View.GONE);
			}
		} else {
			mReplyHolder.reply_content_ll.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ReplyHolder {
		TextView user_reply_time_tv;
		TextView device_tv;
		TextView frequency_tv;
		TextView user_describe_tv;
		LinearLayout user_img_content_ll;
		LinearLayout reply_content_ll;
		TextView servicer_reply_time_tv;
		TextView servicer_describe_tv;
		LinearLayout servicer_img_content_ll;
	}

}
