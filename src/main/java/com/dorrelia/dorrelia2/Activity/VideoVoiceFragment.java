/*
 * Sets the camera volume from a SeekBar and shows the level with an icon and a text label.
 * getDataUnit reads the cached UIDisplayResource string into curIdx, assuming "0x03" when the
 * value is missing or not between "0x00" and "0x05". updateSwitchStatus then pushes the index to
 * the icon, label, bar and cache. Each progress change that differs from curIdx is stored in
 * setIdx and immediately starts MyThread, which writes it to the camera and posts message 0 or 1
 * to mHandler. No progress dialog or success popup is shown; only a failure shows a hint.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class VideoVoiceFragment extends Fragment implements View.OnClickListener{

	View rootView;
	private Context context;

	private LinearLayout backBtn;
	private TextView main_title;

	private ImageView volume_icon;
	private SeekBar volume_seekbar;
	private TextView volume_tv;

	CameraProperties property = new CameraProperties();

	int curIdx = 0;
	int setIdx = 0;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// On success the confirmed level becomes curIdx before updateSwitchStatus
					// runs, which matters for the setProgress call there.
					curIdx = setIdx;
					updateSwitchStatus();
					GlobalApp.sendAnalytics("参数设置", "设置音量", curIdx+"");
					break;

				case 1:
					// On failure curIdx keeps the last confirmed level.
					DialogUtils.showWindowForSetFailHintTask(context, context.getString(R.string.set_fail_hint));
					GlobalApp.sendAnalytics("参数设置", "设置音量", "设置失败");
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
		rootView = LayoutInflater.from(context).inflate(R.layout.video_voice_set, null);

		backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		main_title = (TextView) rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.setting_page_volume));

		volume_icon = (ImageView) rootView.findViewById(R.id.volume_icon);
		volume_seekbar = (SeekBar) rootView.findViewById(R.id.volume_seekbar);
		volume_tv = (TextView) rootView.findViewById(R.id.volume_tv);

		volume_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
				if(p != curIdx){
					setIdx = p;
					MyThread t = new MyThread();
					t.start();
				}
			}
		});

		getDataUnit();

		return rootView;
	}

	/**
	 * Resolves the cached volume string to a level from 0 to 5. A value that StringUtils.isNotNull
	 * rejects, or any other string such as "0x06", falls back to 3. No feature flag is checked
	 * here.
	 */
	private void getDataUnit(){
		String curretValue = UIDisplayResource.getinstance().getVIDEOVOICE();
		if(!StringUtils.isNotNull(curretValue)){
			curretValue = "0x03";
		}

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
			case "0x04":
				curIdx = 4;
				break;
			case "0x05":
				curIdx = 5;
				break;
			default:
				curIdx = 3;
				break;
		}
		updateSwitchStatus();
	}

	@Override
	public void onClick(View v) {
		// Only the back row is handled here; volume changes come through the SeekBar listener.
		switch (v.getId()){
			case R.id.backBtn:
				OptionActivity activity = (OptionActivity) getActivity();
				activity.replaceSettingFragment();
				break;

		}
	}

	private void updateSwitchStatus(){
		// Writes back "0x0" plus the level; for example, 5 gives "0x05", keeping the cache in the
		// form getDataUnit parses.
		UIDisplayResource.getinstance().setVIDEOVOICE("0x0" + curIdx);
		// Level 0 shows the close icon and close text; any other level shows the open icon and its
		// number, each in its own color.
		if(curIdx == 0){
			volume_icon.setImageResource(R.drawable.volume_close_icon);
			volume_tv.setText(context.getString(R.string.setting_page_volume_close));
			volume_tv.setTextColor(Color.parseColor("#C8C8C8"));
		}else{
			volume_icon.setImageResource(R.drawable.volume_open_icon);
			volume_tv.setText(curIdx+"");
			volume_tv.setTextColor(Color.parseColor("#FF6B00"));
		}

		// This runs last and with curIdx already set, so the onProgressChanged it triggers sees p
		// equal to curIdx and starts no new write.
		volume_seekbar.setProgress(curIdx);
	}

	class MyThread extends Thread {//创建Thread的子类
		public void run() {
			//设置
			boolean isSuccess = property.setStringPropertyValue(0xD822, ""+setIdx);
			if(isSuccess){
				mHandler.sendEmptyMessage(0);
			}else{
				mHandler.sendEmptyMessage(1);
			}
		}
	}
}
