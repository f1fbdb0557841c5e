/*
 * Shows one feedback thread and lets the user post replies to it. onCreate reads the feedback id,
 * sets up the image loader and views, then getFeedBackDetail fetches the thread while a progress
 * dialog is shown. A send tap passes the typed text to the FeedbackReplay instance created in
 * onCreate. Both request listeners post to mHandler, with what=1 for the loaded detail and what=2
 * for a posted reply. The handler fills the views and the reply list on the UI thread and closes
 * the progress dialog.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorrelia.dorrelia2.CustomView.MyListView;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.FeedBackDetailEntity;
import com.dorrelia.dorrelia2.adapter.FeedBackDetailListAdapter;
import com.dorrelia.dorrelia2.adapter.FeedBackReplyEntity;
import com.dorrelia.dorrelia2.asynctask.FeedbackReplay;
import com.dorrelia.dorrelia2.asynctask.GetFeedBackDetail;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class NewFeedBackMessagesDetailActivity extends FragmentActivity
		implements View.OnClickListener {

	private LinearLayout backBtn;
	private TextView main_title;
	private EditText reply_content_et;
	private TextView send_btn;
	
	private TextView reply_time_tv;
	private TextView describe_tv;
	private TextView frequency_tv;
	private TextView device_tv;
	private LinearLayout img_content_ll;
	private MyListView reply_lv;
	
	FeedBackDetailListAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is changed in place so the adapter keeps pointing
	 * at the same list.
	 */
	List<FeedBackReplyEntity> datas;
	
	
	/**
	 * Id of the thread to show, taken from the "feedback_id" extra that the list screen puts on
	 * the intent; used for both the fetch and each reply.
	 */
	String 		feedback_id;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * One instance is reused for every reply; its listener is registered once in onCreate.
	 */
	FeedbackReplay mFeedbackReplay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_feedback_message_detail_layout);
		
		feedback_id = getIntent().getStringExtra("feedback_id");
		
		// The loader is set up here, before any view can ask it for images; options use the
		// default image as the stub, for empty URIs and on failure.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).cacheInMemory(true)
				.build();
		
		initView();
		getFeedBackDetail();
		
		// Each reply result, including a null one, is passed to the handler as what=2.
		mFeedbackReplay = new FeedbackReplay(this);
		mFeedbackReplay.addOnFeedBackReplyListener(new FeedbackReplay.OnFeedBackRePlyListener() {
			
			@Override
			public void OnFeedBackReply(FeedBackReplyEntity mFeedBackReplyEntity) {
				Message msg = new Message();
				msg.what=2;
				msg.obj=mFeedBackReplyEntity;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	private void initView(){
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		main_title = (TextView) findViewById(R.id.main_title);
		main_title.setText(getString(R.string.feedback_detail_title));
		
		reply_content_et = (EditText) findViewById(R.id.reply_content_et);
		send_btn = (TextView) findViewById(R.id.send_btn);
		send_btn.setOnClickListener(this);
		
		reply_time_tv = (TextView) findViewById(R.id.reply_time_tv);
		device_tv = (TextView) findViewById(R.id.device_tv);
		frequency_tv = (TextView) findViewById(R.id.frequency_tv);
		describe_tv = (TextView) findViewById(R.id.describe_tv);
		img_content_ll = (LinearLayout) findViewById(R.id.img_content_ll);
		reply_lv = (MyListView) findViewById(R.id.reply_lv);
		datas = new ArrayList<FeedBackReplyEntity>();
		adapter = new FeedBackDetailListAdapter(this, datas);
		reply_lv.setAdapter(adapter);
	}
	/**
	 * 关闭软键盘
	 */
	private void closeKeyboard() {
		// peekDecorView returns null if the window's decor has not been created yet; then there is
		// no keyboard to hide, so nothing is done.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	

	/**
	 * handler处理异步任务处理完之后的数据
	 */
	Handler mHandler = new Handler(){
		// The handler is built during activity construction on the main thread, so this runs there
		// and may touch views.
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				FeedBackDetailEntity mFeedBackDetailEntity = (FeedBackDetailEntity) msg.obj;
				// created_at holds seconds as text; multiplying by 1000 gives milliseconds, e.g.
				// "60" becomes 60000. Non-numeric text makes parseLong throw.
				reply_time_tv.setText(TimeUtils.toTime4(Long.parseLong(mFeedBackDetailEntity.getCreated_at())*1000));
				device_tv.setText(getString(R.string.feedback_list_item1)+mFeedBackDetailEntity.getProduct_type());
				String ReproduceRate="";
				// Rate codes "1", "2" and "3" map to the once, occasionally and always labels. Any
				// other code leaves ReproduceRate empty, so only the label prefix is shown.
				switch(mFeedBackDetailEntity.getReproduce_rate()){
				case "1":
					ReproduceRate=getString(R.string.feedback_the_frequency_of_the_problem_value_once);
					break;
				case "2":
					ReproduceRate=getString(R.string.feedback_the_frequency_of_the_problem_value_occasionally);
					break;
				case "3":
					ReproduceRate=getString(R.string.feedback_the_frequency_of_the_problem_value_always);
					break;
				}
				frequency_tv.setText(getString(R.string.feedback_list_item2)+ReproduceRate);
				describe_tv.setText(mFeedBackDetailEntity.getCategory_title()+": "+mFeedBackDetailEntity.getContent());
				String userImagesUrl = mFeedBackDetailEntity.getImages_url();
				// Image URLs come as one comma-separated string, e.g. "a.jpg,b.jpg" gives two
				// entries. An empty string hides the image row instead.
				if(!userImagesUrl.equals("")){
					img_content_ll.setVisibility(View.VISIBLE);
					String[] userImagesUrls = userImagesUrl.split(",");
					MyViewUtils.fillImageDataToLinearLayout(NewFeedBackMessagesDetailActivity.this, img_content_ll, userImagesUrls, imageLoader, options);
				}else{
					img_content_ll.setVisibility(View.GONE);
				}
				
				List<FeedBackReplyEntity> mDatas = mFeedBackDetailEntity.getReplyEntityList();
				
				// The old replies are dropped before the server's list is copied in, so a reload
				// does not duplicate rows.
				datas.clear();
				if(mDatas.size()>0){
					for(FeedBackReplyEntity mFeedBackReplyEntity : mDatas){
						datas.add(mFeedBackReplyEntity);
					}
					adapter.notifyDataSetChanged();
				}
				
				DialogUtils.closeProgressWindowsDialog();
				break;
			case 2:
				// The keyboard is hidden whether or not the reply succeeded.
				closeKeyboard();
				FeedBackReplyEntity mFeedBackReplyEntity = (FeedBackReplyEntity) msg.obj;
				// A successful reply is added at the end of the list and the input is cleared. On
				// a null result both stay as they are, so the typed text is kept for another try.
				if(mFeedBackReplyEntity!=null){
					datas.add(mFeedBackReplyEntity);
					adapter.notifyDataSetChanged();
					reply_content_et.setText("");
				}
				DialogUtils.closeProgressWindowsDialog();
				break;
			}
		}
	};

	private void getFeedBackDetail() {
		// The dialog shown here is closed by handler case 1 once the detail arrives.
		DialogUtils.showProgressWindowsDailog(this);
		GetFeedBackDetail mGetFeedBackDetail = new GetFeedBackDetail(this, feedback_id);
		mGetFeedBackDetail.requestHttp();
		mGetFeedBackDetail.addOnGetFeedBackDetailListener(new GetFeedBackDetail.OnGetFeedBackDetailListener() {
			
			@Override
			public void OnGetFeedBackDetailData(FeedBackDetailEntity mFeedBackDetailEntity) {
				Message msg = new Message();
				msg.what=1;
				msg.obj=mFeedBackDetailEntity;
				mHandler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backBtn:
			finish();
			break;
		case R.id.send_btn:
			String replyContent = reply_content_et.getText().toString();
			// Only an exactly empty string is rejected; text made only of spaces is still sent.
			// The progress dialog is closed by handler case 2.
			if(!replyContent.equals("")){
				DialogUtils.showProgressWindowsDailog(this);
				mFeedbackReplay.requestHttp(feedback_id, replyContent);
			}else{
				Toast.makeText(this, "请填写回复内容!", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}


}
