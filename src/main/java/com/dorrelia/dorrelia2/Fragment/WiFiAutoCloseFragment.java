/*
 * Shows a four-choice picker for the camera's Wi-Fi auto-close time and sends the chosen index to
 * the camera. onCreateView inflates the layout and wires the back button and the four option rows
 * to onClick. getDataUnit then maps the cached parameter string to curIdx and shows the tick on
 * the matching row. A click on a different row stores its index in setIdx, shows a progress dialog
 * and, after one second, sends setIdx to the camera. The result comes back through mHandler, which
 * on success copies setIdx into curIdx and refreshes the ticks and the cached value.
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
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class WiFiAutoCloseFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Kept as a field so onDestroy can take its window token when hiding the keyboard.
	 */
	View rootView;
	private Context context;
	private TextView main_title;
	CameraProperties property = CameraProperties.getInstance();
	private LinearLayout backBtn;
	private LinearLayout off_btn;
	private LinearLayout s1_btn;
	private LinearLayout s3_btn;
	private LinearLayout s5_btn;
	private ImageView off_icon;
	private ImageView s1_icon;
	private ImageView s3_icon;
	private ImageView s5_icon;
	/**
	 * Index of the confirmed option, 0 to 3, matching the off, s1, s3 and s5 rows in that order.
	 * setIdx holds the index waiting for the camera's reply.
	 */
	int curIdx = 0;
	int setIdx = 0;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// context is set only in onCreateView, so if the view was never created the keyboard step
		// is skipped.
		if (context!=null){
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(),0); //强制隐藏键盘
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		rootView = LayoutInflater.from(context).inflate(
				R.layout.wifi_auto_close_time_set, null);
		backBtn = rootView.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		main_title = rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.setting_page_wifi_auto_close_title));
		off_btn = rootView.findViewById(R.id.off_btn);
		s1_btn = rootView.findViewById(R.id.s1_btn);
		s3_btn = rootView.findViewById(R.id.s3_btn);
		s5_btn = rootView.findViewById(R.id.s5_btn);

		off_icon = rootView.findViewById(R.id.off_icon);
		s1_icon = rootView.findViewById(R.id.s1_icon);
		s3_icon = rootView.findViewById(R.id.s3_icon);
		s5_icon = rootView.findViewById(R.id.s5_icon);

		off_btn.setOnClickListener(this);
		s1_btn.setOnClickListener(this);
		s3_btn.setOnClickListener(this);
		s5_btn.setOnClickListener(this);
		getDataUnit();
		return rootView;
	}

	/**
	 * Reads the cached value. The value is used only when it is non-null and the camera reports
	 * the WIFIAUTOCLOSETIME feature; otherwise "0x02" is used. For example "0x03" gives curIdx 3
	 * and the s5 tick, while any unlisted string falls back to index 2.
	 */
	private void getDataUnit() {
		UIDisplayResource.getinstance();
		String curTime = UIDisplayResource.getParameter().getWIFIAUTOCLOSETIME();
		curTime = (StringUtils.isNotNull(curTime) && FunctionalManager.getCameraFeatureByKey("WIFIAUTOCLOSETIME")) ? curTime : "0x02";

		switch (curTime) {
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
		// updateSwitchStatus also writes the chosen index back to the cache, so a fallback value
		// of 2 is stored as "0x02".
		updateSwitchStatus();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backBtn:
				((OptionActivity) getActivity()).replaceSettingFragment();
				break;
			case R.id.off_btn:
				// Clicking the row that is already selected sends no request and shows no dialog.
				if (curIdx == 0) return;
				setIdx = 0;
				DialogUtils.showProgressWindowsDailog(context);
				// The request runs 1000 ms after the progress dialog appears. It reads setIdx when
				// it runs and sends it as a decimal string, here "0".
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// 55352: camera property for the Wi-Fi auto-close time
						property.setStringPropertyValue(55352, setIdx + "",
								new CameraProperties.RequestListener() {
									@Override
									public void onRequestFinish(Object o) {

										// The listener's result is cast to boolean: true posts
										// message 0 (success) and false posts message 1 (failure),
										// both handled by mHandler.
										boolean fl = (boolean) o;
										if (fl) {
											mHandler.sendEmptyMessage(0);
										} else {
											mHandler.sendEmptyMessage(1);
										}
									}
								});
					}
				}, 1000);
				break;
			case R.id.s1_btn:
				if (curIdx == 1) return;
				setIdx = 1;
				DialogUtils.showProgressWindowsDailog(context);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						property.setStringPropertyValue(55352, setIdx + "",
								new CameraProperties.RequestListener() {
									@Override
									public void onRequestFinish(Object o) {

										boolean fl = (boolean) o;
										if (fl) {
											mHandler.sendEmptyMessage(0);
										} else {
											mHandler.sendEmptyMessage(1);
										}
									}
								});
					}
				}, 1000);
				break;
			case R.id.s3_btn:
				if (curIdx == 2) return;
				setIdx = 2;
				DialogUtils.showProgressWindowsDailog(context);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						property.setStringPropertyValue(55352, setIdx + "",
								new CameraProperties.RequestListener() {
									@Override
									public void onRequestFinish(Object o) {

										boolean fl = (boolean) o;
										if (fl) {
											mHandler.sendEmptyMessage(0);
										} else {
											mHandler.sendEmptyMessage(1);
										}
									}
								});
					}
				}, 1000);
				break;
			case R.id.s5_btn:
				if (curIdx == 3) return;
				setIdx = 3;
				DialogUtils.showProgressWindowsDailog(context);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						property.setStringPropertyValue(55352, setIdx + "",
								new CameraProperties.RequestListener() {
									@Override
									public void onRequestFinish(Object o) {

										boolean fl = (boolean) o;
										if (fl) {
											mHandler.sendEmptyMessage(0);
										} else {
											mHandler.sendEmptyMessage(1);
										}
									}
								});
					}
				}, 1000);
				break;
			default:
				break;
		}

	}

	private void updateSwitchStatus() {
		UIDisplayResource.getinstance();
		// Builds the same strings that getDataUnit parses. For example, curIdx 1 gives "0x01". A
		// single digit is enough for indexes 0 to 3.
		UIDisplayResource.getParameter().setWIFIAUTOCLOSETIME("0x0" + curIdx);
		// Exactly one of the four tick icons is left visible. An index outside 0 to 3 changes none
		// of them.
		switch (curIdx) {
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
			default:
				break;
		}

	}

	/**
	 * On message 0 the pending setIdx becomes the confirmed curIdx before the ticks are redrawn.
	 * On message 1 curIdx is left unchanged, so the previous choice stays ticked.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					DialogUtils.closeProgressWindowsDialog();
					curIdx = setIdx;
					updateSwitchStatus();
					DialogUtils.showWindowForSetSuccessHintTask(context);
					// The analytics label is derived from curIdx after it has taken the new value.
					GlobalApp.sendAnalytics("参数设置","设置WIFI自动关闭",SendAnalyticsUtils.getWiFiAutoClose(curIdx));
					break;
				case 1:
					DialogUtils.closeProgressWindowsDialog();
					DialogUtils.showWindowForSetFailHintTask(context, context.getString(R.string.set_fail_hint));
					GlobalApp.sendAnalytics("参数设置","设置WIFI自动关闭","设置失败");
					break;
				default:
					break;
			}

		}

	};

}
