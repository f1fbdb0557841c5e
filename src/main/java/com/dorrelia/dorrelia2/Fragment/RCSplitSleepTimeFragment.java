/*
 * Lets the user pick one of five camera sleep-time options and sends the choice to the camera.
 * onCreateView binds the five option rows and loads the cached value into curIdx. onClick stores
 * the requested index in setIdx and, after a one-second delay, writes it through CameraProperties.
 * The request callback posts message 0 or 1 to mHandler. On success, mHandler adopts setIdx as
 * curIdx and calls updateSwitchStatus, which redraws the selection icons and writes curIdx back to
 * the shared UIDisplayResource parameter. Indices run off=0, s0=1, s1=2, s3=3, s5=4.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class RCSplitSleepTimeFragment extends Fragment implements View.OnClickListener
{
	private ImageView off_icon,s0_icon,s1_icon,s3_icon,s5_icon;
	private TextView main_title;
	private LinearLayout off_btn,s0_btn,s1_btn,s3_btn,s5_btn;
	private LinearLayout backBtn;
    CameraProperties property = CameraProperties.getInstance();
    
    /**
     * Index the camera has confirmed, or that was read from the shared parameter; a click on the
     * row with this index is ignored.
     */
    int curIdx = 0;
    /**
     * Index requested by the last click, held until the camera answers; it is copied into curIdx
     * only on success.
     */
    int setIdx = 0;
    
	/**
	 * Host activity captured in onCreateView; it is null before then, which is why onDestroy
	 * checks it.
	 */
	private Context context;
	View rootView;	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// 关闭键盘
		if (context != null)
		{
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the root view's window token so a keyboard opened from this screen is dismissed
			// when the fragment goes away.
			imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		context = getActivity();
		rootView = LayoutInflater.from(context).inflate(R.layout.rcsplit_sleep_time_set, null);
		
		backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		
		main_title = (TextView) rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.setting_page_sleep_time_title));
		
		off_btn = (LinearLayout) rootView.findViewById(R.id.off_btn);
		s0_btn = (LinearLayout) rootView.findViewById(R.id.s0_btn);
		s1_btn = (LinearLayout) rootView.findViewById(R.id.s1_btn);
		s3_btn = (LinearLayout) rootView.findViewById(R.id.s3_btn);
		s5_btn = (LinearLayout) rootView.findViewById(R.id.s5_btn);
		
		off_icon = (ImageView) rootView.findViewById(R.id.off_icon);
		s0_icon = (ImageView) rootView.findViewById(R.id.s0_icon);
		s1_icon = (ImageView) rootView.findViewById(R.id.s1_icon);
		s3_icon = (ImageView) rootView.findViewById(R.id.s3_icon);
		s5_icon = (ImageView) rootView.findViewById(R.id.s5_icon);
		
		off_btn.setOnClickListener(this);
		s0_btn.setOnClickListener(this);
		s1_btn.setOnClickListener(this);
		s3_btn.setOnClickListener(this);
		s5_btn.setOnClickListener(this);
		
		// Must run after the icons are looked up, because getDataUnit ends in updateSwitchStatus,
		// which touches every icon.
		getDataUnit();
		return rootView;
	}
	
	private void getDataUnit()
	{
		int dataUnit =UIDisplayResource.getinstance().getParameter().getSLEEPTIME();
		// When the camera lacks the SLEEPTIME feature, the cached value is ignored and the screen
		// starts on the off option (index 0).
		curIdx = FunctionalManager.getCameraFeatureByKey("SLEEPTIME")?dataUnit:0;
		updateSwitchStatus();
	}

	/**
	 * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
	 * that created the fragment; what 0 means the camera accepted setIdx, and what 1 means it
	 * refused.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 0:
				DialogUtils.closeProgressWindowsDialog();
				// Must come before updateSwitchStatus and getSleepTime, which both read curIdx;
				// otherwise the old option would be redrawn and reported.
				curIdx = setIdx;
				updateSwitchStatus();
				DialogUtils.showWindowForSetSuccessHintTask(context);
				GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", 
						"\u8bbe\u7f6e\u81ea\u52a8\u5173\u673a\u65f6\u95f4", 
						getSleepTime());
				break;
			case 1:
				// On failure curIdx keeps its old value, so the previous selection stays shown and
				// tapping the same row again still sends a request.
				DialogUtils.closeProgressWindowsDialog();
				DialogUtils.showWindowForSetFailHintTask(context,
						context.getString(R.string.set_fail_hint));
				GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", 
						"\u8bbe\u7f6e\u81ea\u52a8\u5173\u673a\u65f6\u95f4", 
						"\u8bbe\u7f6e\u5931\u8d25");
				break;
			}
		}
	};

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.backBtn:
			((OptionActivity) getActivity()).replaceSettingFragment();
			break;
		case R.id.off_btn:
			// Tapping the row that is already selected sends nothing, so no progress dialog or
			// analytics event follows.
			if (curIdx == 0){
				return;
			}
			setIdx = 0;
			DialogUtils.showProgressWindowsDailog(context);
			// The progress dialog opens first and the write runs 1000 ms later; the dialog stays
			// open until mHandler receives the result.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// The index is sent as a decimal string, for example setIdx 0 becomes "0",
					// under the key returned by SettingConfigUtils.getSleepTime().
					property.setStringPropertyValue(
							SettingConfigUtils.getSleepTime(),
							"" + setIdx,new CameraProperties.RequestListener() {
						@Override
						public void onRequestFinish(Object result) {
							// The listener result is unboxed as a Boolean; true maps to message 0
							// and false to message 1.
							if((Boolean) result){
								mHandler.sendEmptyMessage(0);
							}else{
								mHandler.sendEmptyMessage(1);
							}
						}
					});
				}
			}, 1000);
			break;
		// The remaining rows repeat the off_btn flow with indices 1 to 4. For example, tapping
		// s3_btn while curIdx is 1 sends "3"; on success curIdx becomes 3 and only s3_icon is
		// visible.
		case R.id.s0_btn:
			if (curIdx == 1){
				return;
			}
			setIdx = 1;
			DialogUtils.showProgressWindowsDailog(context);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					property.setStringPropertyValue(
							SettingConfigUtils.getSleepTime(),
							"" + setIdx,new CameraProperties.RequestListener() {
						@Override
						public void onRequestFinish(Object result) {
							if((Boolean) result){
								mHandler.sendEmptyMessage(0);
							}else{
								mHandler.sendEmptyMessage(1);
							}
						}
					});
				}
			}, 1000);
			break;
		case R.id.s1_btn:
			if (curIdx == 2){
				return;
			}
			setIdx = 2;
			DialogUtils.showProgressWindowsDailog(context);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					property.setStringPropertyValue(
							SettingConfigUtils.getSleepTime(),
							"" + setIdx,new CameraProperties.RequestListener() {
						@Override
						public void onRequestFinish(Object result) {
							if((Boolean) result){
								mHandler.sendEmptyMessage(0);
							}else{
								mHandler.sendEmptyMessage(1);
							}
						}
					});
				}
			}, 1000);
			break;
		case R.id.s3_btn:
			if (curIdx == 3){
				return;
			}
			setIdx = 3;
			DialogUtils.showProgressWindowsDailog(context);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					property.setStringPropertyValue(
							SettingConfigUtils.getSleepTime(),
							"" + setIdx,new CameraProperties.RequestListener() {
						@Override
						public void onRequestFinish(Object result) {
							if((Boolean) result){
								mHandler.sendEmptyMessage(0);
							}else{
								mHandler.sendEmptyMessage(1);
							}
						}
					});
				}
			}, 1000);
			break;
		case R.id.s5_btn:
			if (curIdx == 4){
				return;
			}
			setIdx = 4;
			DialogUtils.showProgressWindowsDailog(context);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					property.setStringPropertyValue(
							SettingConfigUtils.getSleepTime(),
							"" + setIdx,new CameraProperties.RequestListener() {
						@Override
						public void onRequestFinish(Object result) {
							if((Boolean) result){
								mHandler.sendEmptyMessage(0);
							}else{
								mHandler.sendEmptyMessage(1);
							}
						}
					});
				}
			}, 1000);
			break;
		}
	}
	
	private void updateSwitchStatus(){
		// Writes back first, so the shared parameter read by getDataUnit on the next visit matches
		// what is shown.
		UIDisplayResource.getinstance().getParameter().setSLEEPTIME(curIdx);
		// Exactly one icon is made visible for indices 0 to 4; any other value leaves every icon
		// as it was, since there is no default branch.
		switch (curIdx) {
		case 0:
			off_icon.setVisibility(View.VISIBLE);
			s0_icon.setVisibility(View.INVISIBLE);
			s1_icon.setVisibility(View.INVISIBLE);
			s3_icon.setVisibility(View.INVISIBLE);
			s5_icon.setVisibility(View.INVISIBLE);
			break;
		case 1:
			off_icon.setVisibility(View.INVISIBLE);
			s0_icon.setVisibility(View.VISIBLE);
			s1_icon.setVisibility(View.INVISIBLE);
			s3_icon.setVisibility(View.INVISIBLE);
			s5_icon.setVisibility(View.INVISIBLE);
			break;
		case 2:
			off_icon.setVisibility(View.INVISIBLE);
			s0_icon.setVisibility(View.INVISIBLE);
			s1_icon.setVisibility(View.VISIBLE);
			s3_icon.setVisibility(View.INVISIBLE);
			s5_icon.setVisibility(View.INVISIBLE);
			break;
		case 3:
			off_icon.setVisibility(View.INVISIBLE);
			s0_icon.setVisibility(View.INVISIBLE);
			s1_icon.setVisibility(View.INVISIBLE);
			s3_icon.setVisibility(View.VISIBLE);
			s5_icon.setVisibility(View.INVISIBLE);
			break;
		case 4:
			off_icon.setVisibility(View.INVISIBLE);
			s0_icon.setVisibility(View.INVISIBLE);
			s1_icon.setVisibility(View.INVISIBLE);
			s3_icon.setVisibility(View.INVISIBLE);
			s5_icon.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Maps curIdx to the text label sent with the success analytics event; an index outside 0 to 4
	 * yields an empty string.
	 */
	private String getSleepTime(){
		String settingType = "";
		switch (curIdx) {
		case 0:
			settingType = "关";
			break;
		case 1:
			settingType = "10秒";
			break;
		case 2:
			settingType = "1分钟";
			break;
		case 3:
			settingType = "3分钟";
			break;
		case 4:
			settingType = "5分钟";
			break;
		}
		return settingType;
	}
}
