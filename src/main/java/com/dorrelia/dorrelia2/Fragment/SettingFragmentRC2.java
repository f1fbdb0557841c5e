/*
 * Builds the camera configuration screen by inflating one layout and filling its FrameLayout slots
 * with the root views of setting holders. Each holder is given the host context and the shared
 * CameraProperties instance. onCreateView runs init, which inflates and binds the views, and then
 * initData, which creates the holders. Two rows depend on asynchronous capability queries for
 * codes 55043 and 55042: initView hides a row and its divider when the camera answers false, and
 * initData adds that row's holder when it answers true. Every callback posts its view work to
 * mHandler on the main looper.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Holder.AutoOpenWifiHolder;
import com.dorrelia.dorrelia2.Holder.AutoRecordHolder;
import com.dorrelia.dorrelia2.Holder.DateStampHolder;
import com.dorrelia.dorrelia2.Holder.FirmwareVersionHolder;
import com.dorrelia.dorrelia2.Holder.FormatHolder;
import com.dorrelia.dorrelia2.Holder.FullScrennHolder;
import com.dorrelia.dorrelia2.Holder.ImageStabilizerHolder;
import com.dorrelia.dorrelia2.Holder.LoopRecordHolder;
import com.dorrelia.dorrelia2.Holder.MicroSDCardCapacityHolder;
import com.dorrelia.dorrelia2.Holder.PowerHolder;
import com.dorrelia.dorrelia2.Holder.RC2VideoVoiceHolder;
import com.dorrelia.dorrelia2.Holder.ResetHolder;
import com.dorrelia.dorrelia2.Holder.ShowIconHolder;
import com.dorrelia.dorrelia2.Holder.SleepTimeHolder;
import com.dorrelia.dorrelia2.Holder.SyncTimeHolder;
import com.dorrelia.dorrelia2.Holder.TVModeHolder;
import com.dorrelia.dorrelia2.Holder.TouchToneHolder;
import com.dorrelia.dorrelia2.Holder.USBMultiHolder;
import com.dorrelia.dorrelia2.Holder.WiFiAutoCloseHolder;
import com.dorrelia.dorrelia2.Holder.WifiAccountHolder;
import com.dorrelia.dorrelia2.Holder.WifiPasswordHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;

public class SettingFragmentRC2 extends Fragment implements View.OnClickListener {
	private View rootView;// 根VIEW
	/**
	 * Slots for holder views; initData fills each slot once.
	 */
	private FrameLayout universal, synchronizedTime, tv_mode, av_out,
			wifi_account_setting, wifi_password_setting, video_setting,
			sd_card,
			reset,firmwareVersion_fl,sd_card_capacity_fl,digital_is_fl;

	private FrameLayout auto_open_wifi_fl;
	private FrameLayout show_icon_fl;
	/**
	 * Divider views hidden together with their rows when a capability query returns false.
	 */
	private View auto_open_wifi_line,show_icon_line;
	
	private FrameLayout loop_recording_fl, auto_rec_fl, usb_multi_fl, wifi_auto_close,fl_full_screen_display;
	private FrameLayout auto_shutdown_fl,touch_tone_fl;
	private LinearLayout backBtn;
	private TextView main_title,setting_imagestabilizer_tiptv;
	
	/**
	 * It holds the activity in which this instance most recently created its view.
	 */
	private Context context;
	/**
	 * Bound to the main looper so camera callbacks can change views through post.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	
	private CameraProperties cameraProperty = CameraProperties.getInstance();
	/**
	 * Kept as a field, unlike the other holders, because setDateStampHolderCloseStatus updates it
	 * later; it is null until initData runs.
	 */
	DateStampHolder mDateStampHolder = null;
	
	/**
	 * Returns null until onCreateView has run init.
	 */
	public View getRootView() {
		return rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context must be set first, because init inflates with it and initData passes it to every
		// holder.
		context = getActivity();
		init();
		// initData relies on the slots that initView found, so it must follow init.
		initData();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void init() {
		rootView = View.inflate(context, R.layout.activity_setting_rc2, null);
		initView();
	}

	private void initView() {
		backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
		main_title = (TextView) rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.camera_configuration_set));

		universal = (FrameLayout) rootView.findViewById(R.id.universal);
		synchronizedTime = (FrameLayout) rootView
				.findViewById(R.id.synchronized_time);
		video_setting = (FrameLayout) rootView.findViewById(R.id.video_setting);
		tv_mode = (FrameLayout) rootView.findViewById(R.id.tv_mode);
		av_out = (FrameLayout) rootView.findViewById(R.id.av_out);
		wifi_account_setting = (FrameLayout) rootView
				.findViewById(R.id.wifi_account_setting);
		wifi_password_setting = (FrameLayout) rootView
				.findViewById(R.id.wifi_password_setting);
		sd_card = (FrameLayout) rootView.findViewById(R.id.sd_card);
		reset = (FrameLayout) rootView.findViewById(R.id.reset);
		firmwareVersion_fl = (FrameLayout) rootView.findViewById(R.id.firmware_version_fl);
		sd_card_capacity_fl = (FrameLayout) rootView.findViewById(R.id.sd_card_capacity_fl);
		setting_imagestabilizer_tiptv = (TextView) rootView.findViewById(R.id.setting_imagestabilizer_tiptv);
		
		auto_open_wifi_fl = (FrameLayout) rootView.findViewById(R.id.auto_open_wifi_fl);
		auto_open_wifi_line = rootView.findViewById(R.id.auto_open_wifi_line);
		show_icon_fl = (FrameLayout) rootView.findViewById(R.id.show_icon_fl);
		show_icon_line = rootView.findViewById(R.id.show_icon_line);
		
		// 相机不支持时隐藏该项
		cameraProperty.hasFuction(55043,new CameraProperties.RequestListener() {
			@Override
			public void onRequestFinish(Object result) {
				// Posting moves the visibility change onto the main thread; a true result changes
				// nothing here and leaves the row for initData to fill.
				mHandler.post(()->{
					if(!((Boolean)result)){
						auto_open_wifi_fl.setVisibility(View.GONE);
						auto_open_wifi_line.setVisibility(View.GONE);
					} 
				});
			}
		});
		
		cameraProperty.hasFuction(55042,new CameraProperties.RequestListener() {
			@Override
			public void onRequestFinish(Object result) {
				mHandler.post(()->{
					if(!((Boolean)result)){
						show_icon_fl.setVisibility(View.GONE);
						show_icon_line.setVisibility(View.GONE);
					} 
				});
			}
		});
		
		loop_recording_fl = (FrameLayout) rootView
				.findViewById(R.id.loop_recording_fl);
		auto_rec_fl = (FrameLayout) rootView.findViewById(R.id.auto_rec_fl);
		usb_multi_fl = (FrameLayout) rootView.findViewById(R.id.usb_multi_fl);
		auto_shutdown_fl = (FrameLayout) rootView.findViewById(R.id.auto_shutdown_fl);
		touch_tone_fl = (FrameLayout) rootView.findViewById(R.id.touch_tone_fl);
		wifi_auto_close = (FrameLayout) rootView
				.findViewById(R.id.wifi_auto_close);
		digital_is_fl = (FrameLayout) rootView.findViewById(R.id.digital_is_fl);
		fl_full_screen_display = (FrameLayout) rootView.findViewById(R.id.fl_full_screen_display);
		backBtn.setOnClickListener(this);
		// Runs after setting_imagestabilizer_tiptv is bound, since it may hide that view
		// immediately.
		updateImagestabilizerTiptv();
	}
	
	public void updateImagestabilizerTiptv() {
		// Without the DIGITAL feature the tip is hidden and the camera is not queried.
		if (FunctionalManager.getCameraFeatureByKey("DIGITAL")) {
			cameraProperty.getCurrentDateStamp(new CameraProperties.RequestListener() {
				@Override
				public void onRequestFinish(Object result) {
					mHandler.post(() -> {
						// The result is unboxed as an Integer; the tip is hidden when it equals
						// 0x01 and shown otherwise, so 1 hides it and 0 shows it.
						int itemValue = (Integer) result;
						String itemData= itemValue+"";
						if (itemData == null || itemData.equals("null")
								|| itemData.equals("") || (itemValue == 0x01)) {
							setting_imagestabilizer_tiptv
									.setVisibility(View.GONE);
						} else {
							setting_imagestabilizer_tiptv
									.setVisibility(View.VISIBLE);
						}
					});
				}
			});
		} else {
			setting_imagestabilizer_tiptv.setVisibility(View.GONE);

		}
	}

	private void initData() {
		// Each holder builds its own view, and its root is added to its own slot, so the slot
		// order in the layout, not the order of these calls, decides the on-screen order.
		mDateStampHolder = new DateStampHolder(context, cameraProperty);
		universal.addView(mDateStampHolder.getRootView());

		SyncTimeHolder mSyncTimeHolder = new SyncTimeHolder(context, cameraProperty);
		synchronizedTime.addView(mSyncTimeHolder.getRootView());

		RC2VideoVoiceHolder mRC2VideoVoiceHolder = new RC2VideoVoiceHolder(context, cameraProperty);
		video_setting.addView(mRC2VideoVoiceHolder.getRootView());

		TVModeHolder mTVModeHolder = new TVModeHolder(context, cameraProperty);
		tv_mode.addView(mTVModeHolder.getRootView());
		
		PowerHolder mPowerHolder = new PowerHolder(context, cameraProperty);
		av_out.addView(mPowerHolder.getRootView());
		
		WifiAccountHolder mWifiAccountHolder = new WifiAccountHolder(context, cameraProperty);
		wifi_account_setting.addView(mWifiAccountHolder.getRootView());

		WifiPasswordHolder mWifiPasswordHolder = new WifiPasswordHolder(context, cameraProperty);
		wifi_password_setting.addView(mWifiPasswordHolder.getRootView());

		FormatHolder mFormatHolder = new FormatHolder(context, cameraProperty);
		sd_card.addView(mFormatHolder.getRootView());

		ResetHolder mResetHolder = new ResetHolder(context, cameraProperty);
		reset.addView(mResetHolder.getRootView());
		
		// 全屏显示
		FullScrennHolder mFullScrennHolder = new FullScrennHolder(context, cameraProperty);
	    fl_full_screen_display.addView(mFullScrennHolder.getRootView());
	    
	    SleepTimeHolder mSleepTimeHolder = new SleepTimeHolder(context, cameraProperty);
	    auto_shutdown_fl.addView(mSleepTimeHolder.getRootView());
	    
	    TouchToneHolder mTouchToneHolder = new TouchToneHolder(context, cameraProperty);
	    touch_tone_fl.addView(mTouchToneHolder.getRootView());
	    
	    LoopRecordHolder mRC2LoopRecordHolder = new LoopRecordHolder(context, cameraProperty);
		loop_recording_fl.addView(mRC2LoopRecordHolder.getRootView());

		AutoRecordHolder mAutoRecordHolder = new AutoRecordHolder(context, cameraProperty);
		auto_rec_fl.addView(mAutoRecordHolder.getRootView());
		
		USBMultiHolder mUSBMultiHolder = new USBMultiHolder(context, cameraProperty);
		usb_multi_fl.addView(mUSBMultiHolder.getRootView());
		
		WiFiAutoCloseHolder mWiFiAutoCloseHolder = new WiFiAutoCloseHolder(context, cameraProperty);
		wifi_auto_close.addView(mWiFiAutoCloseHolder.getRootView());
		
		ImageStabilizerHolder imageStabilizerHolder = new ImageStabilizerHolder(context, cameraProperty);
		digital_is_fl.addView(imageStabilizerHolder.getRootView());
		
		MicroSDCardCapacityHolder microSDCardCapacityHolder = new MicroSDCardCapacityHolder(context, cameraProperty);
		sd_card_capacity_fl.addView(microSDCardCapacityHolder.getRootView());
		
		FirmwareVersionHolder firmwareVersionHolder = new FirmwareVersionHolder(context, cameraProperty);
		firmwareVersion_fl.addView(firmwareVersionHolder.getRootView());
		
		// Queries the same code as initView; only a true answer creates AutoOpenWifiHolder, so a
		// false answer leaves the hidden slot empty.
		cameraProperty.hasFuction(55043,new CameraProperties.RequestListener() {
			@Override
			public void onRequestFinish(Object result) {
				mHandler.post(()->{
					if (((Boolean)result)) {
						AutoOpenWifiHolder autoOpenWifiHolder = new AutoOpenWifiHolder(context, cameraProperty);
						auto_open_wifi_fl.addView(autoOpenWifiHolder.getRootView());
					}
				});
			}
		});
		
		// Same pattern for code 55042, which adds ShowIconHolder to show_icon_fl only on a true
		// answer.
		cameraProperty.hasFuction(55042,new CameraProperties.RequestListener() {
			@Override
			public void onRequestFinish(Object result) {
				mHandler.post(()->{
					if (((Boolean)result)) {
						ShowIconHolder showIconHolder = new ShowIconHolder(context, cameraProperty);
						show_icon_fl.addView(showIconHolder.getRootView());
					}
				});
			}
		});
		
	}

	public void setDateStampHolderCloseStatus() {
		// Does nothing before initData has created mDateStampHolder; afterwards it sets the
		// date-stamp-off subtitle and hides the stabilizer tip.
		if (mDateStampHolder != null) {
			mDateStampHolder.setSubTitle(context.getString(R.string.dateStamp_off));
			setting_imagestabilizer_tiptv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backBtn:
			// Back finishes the whole host activity rather than swapping fragments.
			getActivity().finish();
			break;
		}
	}
}
