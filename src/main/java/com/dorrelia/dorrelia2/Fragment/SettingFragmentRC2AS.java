/*
 * Builds a fixed camera settings screen: it inflates one layout, finds its container rows, and
 * fills each row with a holder built from the host activity and the shared CameraProperties
 * instance. onCreateView sets context, then runs init and initData in that order, because initData
 * writes into views that initView looks up. Two optional rows depend on camera properties 55043
 * and 55042, and each is queried twice through hasFuction. The queries in initView hide the row
 * and its divider when the result is false. The queries in initData add the holder when the result
 * is true.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

public class SettingFragmentRC2AS extends Fragment implements View.OnClickListener {

	private View rootView;
	/**
	 * Held per instance, and each onCreateView overwrites it. The
	 * hasFuction callbacks read it when they run, not when they are registered.
	 */
	private Context context;
	private TextView main_title;
	private FrameLayout universal;
	private FrameLayout synchronizedTime;
	private FrameLayout video_setting;
	private FrameLayout tv_mode;
	private FrameLayout av_out;
	private FrameLayout wifi_account_setting;
	private FrameLayout wifi_password_setting;
	private FrameLayout sd_card;
	private FrameLayout reset;
	private FrameLayout firmwareVersion_fl;
	private FrameLayout sd_card_capacity_fl;
	private LinearLayout backBtn;
	private FrameLayout loop_recording_fl;
	private FrameLayout auto_rec_fl;
	private FrameLayout usb_multi_fl;
	private FrameLayout auto_open_wifi_fl;
	private FrameLayout auto_shutdown_fl;
	private FrameLayout touch_tone_fl;
	private FrameLayout wifi_auto_close;
	private View auto_open_wifi_line;
	private View show_icon_line;
	private FrameLayout show_icon_fl;
	private FrameLayout fl_full_screen_display;
	/**
	 * Obtained once per fragment instance. Every holder and every hasFuction query here go through
	 * this same object.
	 */
	private CameraProperties cameraProperty = CameraProperties.getInstance();
	/**
	 * Kept in a field, unlike the other holders, which are created inline and not retained.
	 */
	DateStampHolder mDateStampHolder = null;
	
	public View getRootView() {
		return rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before init because View.inflate, the holders and the later callbacks all read it.
		context = this.getActivity();
		
		init();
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

	// setting初始化
	public void init() {
		// Inflated with a null parent. The view is rebuilt on every onCreateView, so holders are
		// added to fresh containers each time.
		rootView = View.inflate(context, R.layout.activity_setting_rc2as, null);
		initView();
	}

	private void initView() {
		backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
		main_title = (TextView) rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.camera_configuration_set));

		universal = rootView.findViewById(R.id.universal);
		fl_full_screen_display = rootView.findViewById(R.id.fl_full_screen_display);
		synchronizedTime = rootView.findViewById(R.id.synchronized_time);
		video_setting = rootView.findViewById(R.id.video_setting);
		tv_mode = rootView.findViewById(R.id.tv_mode);
		av_out = rootView.findViewById(R.id.av_out);
		wifi_account_setting = rootView.findViewById(R.id.wifi_account_setting);
		wifi_password_setting = rootView
				.findViewById(R.id.wifi_password_setting);
		sd_card = rootView.findViewById(R.id.sd_card);
		reset = rootView.findViewById(R.id.reset);
		firmwareVersion_fl = rootView.findViewById(R.id.firmware_version_fl);
		sd_card_capacity_fl = rootView.findViewById(R.id.sd_card_capacity_fl);
		auto_open_wifi_fl = rootView.findViewById(R.id.auto_open_wifi_fl);
		auto_open_wifi_line = rootView.findViewById(R.id.auto_open_wifi_line);
		show_icon_fl = rootView.findViewById(R.id.show_icon_fl);
		show_icon_line = rootView.findViewById(R.id.show_icon_line);
		// hide the auto-open Wi-Fi row if the camera lacks property 55043
		cameraProperty.hasFuction(
				55043,
				new CameraProperties.RequestListener() {
					@Override
					public void onRequestFinish(Object result) {
						// Only the false case is handled here. On true the row keeps its layout
						// visibility and is filled by the matching query in initData.
						if (!(boolean) result) {
							auto_open_wifi_fl.setVisibility(View.GONE);
							auto_open_wifi_line.setVisibility(View.GONE);
						}
					}
				});
		
		// hide the show-icon row if the camera lacks property 55042
		cameraProperty.hasFuction(
				55042,
				new CameraProperties.RequestListener() {
					@Override
					public void onRequestFinish(Object result) {
						if (!(boolean) result) {
							show_icon_fl.setVisibility(View.GONE);
							show_icon_line.setVisibility(View.GONE);
						}
					}
				});

		// These rows are looked up after the two queries are registered. The listeners only touch
		// the optional-row fields, which were assigned above.
		loop_recording_fl = rootView.findViewById(R.id.loop_recording_fl);
		auto_rec_fl = rootView.findViewById(R.id.auto_rec_fl);
		usb_multi_fl = rootView.findViewById(R.id.usb_multi_fl);
		auto_shutdown_fl = rootView.findViewById(R.id.auto_shutdown_fl);
		touch_tone_fl = rootView.findViewById(R.id.touch_tone_fl);
		wifi_auto_close = rootView.findViewById(R.id.wifi_auto_close);
		// The back button is the only view registered with this listener.
		backBtn.setOnClickListener(this);

	}

	private void initData() {
		mDateStampHolder = new DateStampHolder(context, cameraProperty);
		// The date stamp holder goes into the container with id universal, not a row named for the
		// date stamp.
		universal.addView(mDateStampHolder.getRootView());
		// Every row filled from here through the firmware row gets its holder unconditionally,
		// whatever the camera reports.
		synchronizedTime.addView(new SyncTimeHolder(context, cameraProperty).getRootView());
		video_setting.addView(new RC2VideoVoiceHolder(context, cameraProperty).getRootView());
		tv_mode.addView(new TVModeHolder(context, cameraProperty).getRootView());
		av_out.addView(new PowerHolder(context, cameraProperty).getRootView());
		wifi_account_setting.addView(new WifiAccountHolder(context, cameraProperty).getRootView());
		wifi_password_setting.addView(new WifiPasswordHolder(context, cameraProperty).getRootView());
		sd_card.addView(new FormatHolder(context, cameraProperty).getRootView());
		reset.addView(new ResetHolder(context, cameraProperty).getRootView());
		fl_full_screen_display.addView(new FullScrennHolder(context, cameraProperty).getRootView());
		auto_shutdown_fl.addView(new SleepTimeHolder(context, cameraProperty).getRootView());
		touch_tone_fl.addView(new TouchToneHolder(context, cameraProperty).getRootView());
		loop_recording_fl.addView(new LoopRecordHolder(context, cameraProperty).getRootView());
		auto_rec_fl.addView(new AutoRecordHolder(context, cameraProperty).getRootView());
		usb_multi_fl.addView(new USBMultiHolder(context, cameraProperty).getRootView());
		wifi_auto_close.addView(new WiFiAutoCloseHolder(context, cameraProperty).getRootView());
		sd_card_capacity_fl.addView(new MicroSDCardCapacityHolder(context, cameraProperty).getRootView());
		firmwareVersion_fl.addView(new FirmwareVersionHolder(context,cameraProperty).getRootView());
		// Second query for the same property. On true the holder is added; on false the container
		// stays empty, and the initView query hides it.
		cameraProperty.hasFuction(55043,new CameraProperties.RequestListener() {
							@Override
							public void onRequestFinish(Object result) {
								if ((boolean) result) {
									// Reads context and cameraProperty when the callback runs, so
									// it uses whatever context the last onCreateView set.
									auto_open_wifi_fl.addView(new AutoOpenWifiHolder(context,cameraProperty).getRootView());
								}
							}
						});
		// Same pattern for property 55042: the holder is added only when the result is true.
		cameraProperty.hasFuction(
				55042,
				new CameraProperties.RequestListener() {
					@Override
					public void onRequestFinish(Object result) {
						if ((boolean) result) {
							show_icon_fl.addView(new ShowIconHolder(context, cameraProperty).getRootView());
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Any id other than the back button falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.backBtn:
			// Ends the host activity, so leaving this screen closes the activity rather than
			// returning to an earlier fragment.
			getActivity().finish();
			break;

		default:
			break;
		}
	}

}
