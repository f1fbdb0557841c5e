/*
 * Lists the user's feedback threads and opens a thread's detail screen when a row is tapped.
 * onCreate binds the adapter to mdatas in initView, then getData shows a progress dialog and
 * starts the GetFeedBackList request. The request's listener posts the result to mHandler as
 * what=1. On the UI thread the handler either refills mdatas or shows the empty-list hint, and it
 * then closes the dialog.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.FeedBackMessageListAdapter;
import com.dorrelia.dorrelia2.adapter.FeedBackMessagesListItemEntity;
import com.dorrelia.dorrelia2.asynctask.GetFeedBackList;
import com.dorrelia.dorrelia2.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class NewFeedBackMessagesListActivity extends FragmentActivity
		implements View.OnClickListener {

	private LinearLayout backBtn;
	private TextView main_title;
	private LinearLayout no_message_hint;
	private ListView message_lv;
	
	private FeedBackMessageListAdapter adapter;
	/**
	 * Backing list of the adapter; it is refilled in place rather than replaced, so the adapter
	 * sees the changes.
	 */
	List<FeedBackMessagesListItemEntity> mdatas = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_feedback_messages_list_layout);
		
		initView();
		getData();
	}
	
	private void initView(){
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		main_title = (TextView) findViewById(R.id.main_title);
		main_title.setText(getString(R.string.feedback_my_feedback_title));
		
		no_message_hint = (LinearLayout) findViewById(R.id.no_message_hint);
		message_lv = (ListView) findViewById(R.id.message_lv);
		mdatas = new ArrayList<FeedBackMessagesListItemEntity>();
		adapter = new FeedBackMessageListAdapter(this, mdatas);
		message_lv.setAdapter(adapter);
		message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NewFeedBackMessagesListActivity.this, NewFeedBackMessagesDetailActivity.class);
				// The row id is used as the index into mdatas, and the entity's id is passed on as
				// the "feedback_id" extra that the detail screen reads.
				intent.putExtra("feedback_id", mdatas.get((int)id).getId());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Built during activity construction on the main thread, so list and view updates made here
	 * run on the UI thread.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				List<FeedBackMessagesListItemEntity> datas = (List<FeedBackMessagesListItemEntity>) msg.obj;
				// A null or empty result shows the hint and leaves any rows already in mdatas
				// untouched. In both cases the progress dialog is closed.
				if(datas!=null&&datas.size()>0){
					no_message_hint.setVisibility(View.GONE);
					mdatas.clear();
					for(FeedBackMessagesListItemEntity mFeedBackMessagesListItemEntity : datas){
						mdatas.add(mFeedBackMessagesListItemEntity);
					}
					adapter.notifyDataSetChanged();
				}else{
					no_message_hint.setVisibility(View.VISIBLE);
				}
				DialogUtils.closeProgressWindowsDialog();
				break;
			}
		}
	};

	private void getData() {
		DialogUtils.showProgressWindowsDailog(this);
		GetFeedBackList mGetFeedBackList = new GetFeedBackList(this);
		// The listener is registered before requestHttp, so a result cannot be delivered while no
		// listener is attached.
		mGetFeedBackList.addOnGetFeedBackListDataListener(new GetFeedBackList.OnGetFeedBackListListener() {
			
			@Override
			public void OnGetFeedBackListData(List<FeedBackMessagesListItemEntity> datas) {
				Message msg = new Message();
				msg.what=1;
				msg.obj = datas;
				mHandler.sendMessage(msg);
			}
		});
		mGetFeedBackList.requestHttp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backBtn:
			finish();
			break;
		}
	}


}
