/*
 * Shows four mutually exclusive sleep-time rows and writes the chosen one to the camera through
 * CameraProperties. At creation, getDataUnit reads the cached string from UIDisplayResource, maps
 * it to an index from 0 to 3 and ticks the matching icon. Tapping an unselected row stores the
 * target in setIdx, shows a progress dialog and, one second later, starts MyThread. MyThread sends
 * the value and reports back to mHandler with message 0 or 1. Only message 0 copies setIdx into
 * curIdx, refreshes the icons and cache, and logs the new value, so a failed write leaves the
 * previous selection shown.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class SleepTimeFragment extends Fragment implements View.OnClickListener{

	View rootView;
	private Context context;

	private LinearLayout backBtn;
	private TextView main_title;

	private LinearLayout off_btn;
	private LinearLayout s1_btn;
	private LinearLayout s3_btn;
	private LinearLayout s5_btn;

	private ImageView off_icon;
	private ImageView s1_icon;
	private ImageView s3_icon;
	private ImageView s5_icon;

	CameraProperties property = new CameraProperties();

	/**
	 * curIdx is the index currently shown and cached, matching the off, s1, s3 and s5 rows in that
	 * order; setIdx is the index being requested and is read later by MyThread on its own thread.
	 */
	int curIdx = 0;
	int setIdx = 0;
	/**
	 * Built without a Looper argument, so handleMessage runs on the looper of the thread that
	 * created the fragment, which is how results from the background MyThread get back to where
	 * the views can be changed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					DialogUtils.closeProgressWindowsDialog();
					// curIdx changes only after the camera confirms, so the curIdx guards in
					// onClick always compare against the last confirmed value.
					curIdx = setIdx;
					updateSwitchStatus();
					DialogUtils.showWindowForSetSuccessHintTask(context);
					// getSleepTime reads curIdx, so it must run after the assignment above to log
					// the new choice rather than the old one.
					GlobalApp.sendAnalytics("参数设置", "设置自动关机时间", getSleepTime());
					break;

				case 1:
					DialogUtils.closeProgressWindowsDialog();
					// curIdx and the icons are left untouched here, so the same row can simply be
					// tapped again to retry.
					DialogUtils.showWindowForSetFailHintTask(context, context.getString(R.string.set_fail_hint));
					GlobalApp.sendAnalytics("参数设置", "设置自动关机时间", "设置失败");
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		//隐藏软键盘
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Inflated with no parent, so the layout params of the XML root are not resolved against
		// container.
		rootView = LayoutInflater.from(context).inflate(R.layout.sleep_time_set, null);

		backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		main_title = (TextView) rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.setting_page_sleep_time_title));

		off_btn = (LinearLayout) rootView.findViewById(R.id.off_btn);
		s1_btn = (LinearLayout) rootView.findViewById(R.id.s1_btn);
		s3_btn = (LinearLayout) rootView.findViewById(R.id.s3_btn);
		s5_btn = (LinearLayout) rootView.findViewById(R.id.s5_btn);

		off_icon = (ImageView) rootView.findViewById(R.id.off_icon);
		s1_icon = (ImageView) rootView.findViewById(R.id.s1_icon);
		s3_icon = (ImageView) rootView.findViewById(R.id.s3_icon);
		s5_icon = (ImageView) rootView.findViewById(R.id.s5_icon);

		off_btn.setOnClickListener(this);
		s1_btn.setOnClickListener(this);
		s3_btn.setOnClickListener(this);
		s5_btn.setOnClickListener(this);

		// Must run after every icon lookup above, because updateSwitchStatus changes those views.
		getDataUnit();

		return rootView;
	}

	/**
	 * Maps the cached string "0x00" to "0x03" onto curIdx 0 to 3, and anything else onto 2. The
	 * cache is used only when StringUtils.isNotNull accepts it and FunctionalManager reports the
	 * feature; otherwise "0x02" is assumed. For example, a cached "0x03" with the feature absent
	 * still gives index 2.
	 */
	private void getDataUnit(){
		String SLEEPTIME = UIDisplayResource.getinstance().getSLEEPTIME();
		String curretValue = "0x02";
		if(StringUtils.isNotNull(SLEEPTIME) && FunctionalManager.getinstance().isHasSLEEPTIME()){
			curretValue = SLEEPTIME;
		}

		if(curretValue == null){
			curIdx = 2;
		}else{
			switch (curretValue){
				case "0x00":
					curIdx = 0;
					break;
				case "0x01":
					curIdx = 1;
					break;
				case "0x02":
					curIdx = 2;
					break;
				case "0x03":
					curIdx = 3;
					break;
				default:
					curIdx = 2;
					break;
			}
		}
		// This also writes the resolved value back to the cache, so a missing or unknown value is
		// replaced by "0x02".
		updateSwitchStatus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.backBtn:
				OptionActivity activity = (OptionActivity) getActivity();
				activity.replaceSettingFragment();
				break;

			// Each row works the same way: a tap on the row already selected does nothing;
			// otherwise the target index is recorded and a write is scheduled.
			case R.id.off_btn:
				if(curIdx != 0){
					setIdx = 0;
					DialogUtils.showProgressWindowsDailog(context);
					// The dialog appears at once, and this Handler, created on the click thread,
					// starts the worker thread about 1000 ms later, so the blocking camera call
					// never runs on the UI thread.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MyThread t = new MyThread();
							t.start();
						}
					}, 1000);
				}
				break;

			case R.id.s1_btn:
				if(curIdx != 1){
					setIdx = 1;
					DialogUtils.showProgressWindowsDailog(context);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MyThread t = new MyThread();
							t.start();
						}
					}, 1000);
				}
				break;

			case R.id.s3_btn:
				if(curIdx != 2){
					setIdx = 2;
					DialogUtils.showProgressWindowsDailog(context);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MyThread t = new MyThread();
							t.start();
						}
					}, 1000);
				}
				break;

			case R.id.s5_btn:
				if(curIdx != 3){
					setIdx = 3;
					DialogUtils.showProgressWindowsDailog(context);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MyThread t = new MyThread();
							t.start();
						}
					}, 1000);
				}
				break;
		}
	}

	private void updateSwitchStatus(){
		// Builds the cache string from the index; for example, curIdx 3 gives "0x03", the same
		// form getDataUnit parses. This holds only while the index is a single digit.
		UIDisplayResource.getinstance().setSLEEPTIME("0x0" + curIdx);
		// One check icon is visible per index; INVISIBLE rather than GONE keeps the space of the
		// others, so the rows do not shift.
		switch (curIdx){
			case 0:
				off_icon.setVisibility(View.VISIBLE);
				s1_icon.setVisibility(View.INVISIBLE);
				s3_icon.setVisibility(View.INVISIBLE);
				s5_icon.setVisibility(View.INVISIBLE);
				break;
			case 1:
				off_icon.setVisibility(View.INVISIBLE);
				s1_icon.setVisibility(View.VISIBLE);
				s3_icon.setVisibility(View.INVISIBLE);
				s5_icon.setVisibility(View.INVISIBLE);
				break;
			case 2:
				off_icon.setVisibility(View.INVISIBLE);
				s1_icon.setVisibility(View.INVISIBLE);
				s3_icon.setVisibility(View.VISIBLE);
				s5_icon.setVisibility(View.INVISIBLE);
				break;
			case 3:
				off_icon.setVisibility(View.INVISIBLE);
				s1_icon.setVisibility(View.INVISIBLE);
				s3_icon.setVisibility(View.INVISIBLE);
				s5_icon.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Returns the analytics label for curIdx; an index outside 0 to 3 yields the empty string.
	 */
	private String getSleepTime(){
		String value="";
		switch (curIdx){
			case 0:
				value = "关";
				break;
			case 1:
				value = "1分钟";
				break;
			case 2:
				value = "3分钟";
				break;
			case 3:
				value = "5分钟";
				break;
		}
		return value;
	}

	/**
	 * Each accepted tap creates a new thread that performs one property write and posts the
	 * outcome to mHandler. setIdx is read when the thread runs, not when it is created.
	 */
	class MyThread extends Thread {//创建Thread的子类
		public void run() {
			//设置
			boolean isSuccess = property.setStringPropertyValue(0xD816, ""+setIdx);
			if(isSuccess){
				mHandler.sendEmptyMessage(0);
			}else{
				mHandler.sendEmptyMessage(1);
			}
		}
	}
}
