/*
 * Builds a camera settings screen by inflating one layout, looking up its container rows, and
 * filling each row with the root view of a holder. Every holder is built from the host activity
 * and the shared CameraProperties instance. onCreateView runs init, which inflates and finds the
 * views, and then initData, which adds the holders; that order matters because initData reads the
 * fields initView sets. The product type picks one of two holder sets, and FunctionalManager
 * feature keys reveal optional rows. The back button closes the host activity.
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
import com.dorrelia.dorrelia2.Holder.AutoBootHolder;
import com.dorrelia.dorrelia2.Holder.AutoRecordHolder;
import com.dorrelia.dorrelia2.Holder.DateStampHolder;
import com.dorrelia.dorrelia2.Holder.DateStampHolderForSC24K;
import com.dorrelia.dorrelia2.Holder.EisHolder;
import com.dorrelia.dorrelia2.Holder.FirmwareVersionHolder;
import com.dorrelia.dorrelia2.Holder.FormatHolder;
import com.dorrelia.dorrelia2.Holder.LoopRecordHolder;
import com.dorrelia.dorrelia2.Holder.LoopRecordHolderForSC24K;
import com.dorrelia.dorrelia2.Holder.MicroSDCardCapacityHolder;
import com.dorrelia.dorrelia2.Holder.PowerFailureProtectionHolder;
import com.dorrelia.dorrelia2.Holder.PowerHolder;
import com.dorrelia.dorrelia2.Holder.RC4KVideoVoiceHolder;
import com.dorrelia.dorrelia2.Holder.RatTailPrerecordedHolder;
import com.dorrelia.dorrelia2.Holder.ResetHolder;
import com.dorrelia.dorrelia2.Holder.SC24KMicroSDCardCapacityHolder;
import com.dorrelia.dorrelia2.Holder.SleepTimeHolder;
import com.dorrelia.dorrelia2.Holder.SleepTimeHolderForSC24K;
import com.dorrelia.dorrelia2.Holder.SyncTimeHolder;
import com.dorrelia.dorrelia2.Holder.TVModeHolder;
import com.dorrelia.dorrelia2.Holder.TVModeRc6Holder;
import com.dorrelia.dorrelia2.Holder.TouchToneHolder;
import com.dorrelia.dorrelia2.Holder.USBMultiHolder;
import com.dorrelia.dorrelia2.Holder.WifiAccountHolder;
import com.dorrelia.dorrelia2.Holder.WifiPasswordHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;

public class SettingFragmentRC24K extends Fragment implements View.OnClickListener {

	/**
	 * Replaced by a new inflation on each onCreateView and returned as the fragment's view; it
	 * stays null until the first onCreateView.
	 */
	private View rootView;
	/**
	 * Each onCreateView sets it to this fragment's own activity. Every holder below is built with
	 * whatever value it holds at that moment.
	 */
	private Context context;
	private TextView main_title;
	private FrameLayout date_stamp;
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
	private FrameLayout loop_recording_fl;
	private FrameLayout auto_rec_fl;
	private FrameLayout usb_multi_fl;
	private FrameLayout auto_shutdown_fl;
	private FrameLayout touch_tone_fl;
	private LinearLayout backBtn;
	private View v_usb_multi;
	private FrameLayout rat_tail_prerecorded_fl;
	private FrameLayout vfi_fl;
	private View vfi_line;
	private FrameLayout auto_boot_fl;
	private FrameLayout eis_fl;
	private TextView tv_tips_sync_time;
	private View v_sync_time;
	/**
	 * Built on every initData, but its view is added to date_stamp only in the else branch; the
	 * DORRELIA6 branch uses DateStampHolderForSC24K instead.
	 */
	DateStampHolder mDateStampHolder = null;
	/**
	 * Taken from getInstance when the fragment is constructed and passed to every holder this
	 * fragment creates.
	 */
	private CameraProperties cameraProperty = CameraProperties.getInstance();

	public View getRootView() {
		return rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be set before init, because View.inflate and every holder constructor read this
		// field.
		context = this.getActivity();
		init();
		initData();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	// setting初始化
	public void init() {
		// Inflated with a null parent, so the view gets no layout params from the container;
		// onCreateView returns it for the fragment to attach.
		rootView = View.inflate(context, R.layout.activity_setting_rc4k, null);
		initView();
	}

	private void initView() {
		backBtn = rootView.findViewById(R.id.backBtn);
		main_title = rootView.findViewById(R.id.main_title);
		// getString needs an attached fragment, which holds here because this runs from
		// onCreateView.
		main_title.setText(getString(R.string.camera_configuration_set));

		date_stamp = rootView.findViewById(R.id.date_stamp);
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
		loop_recording_fl = rootView.findViewById(R.id.loop_recording_fl);
		auto_rec_fl = rootView.findViewById(R.id.auto_rec_fl);
		usb_multi_fl = rootView.findViewById(R.id.usb_multi_fl);
		auto_shutdown_fl = rootView.findViewById(R.id.auto_shutdown_fl);
		touch_tone_fl = rootView.findViewById(R.id.touch_tone_fl);
		v_usb_multi = rootView.findViewById(R.id.v_usb_multi);

		tv_tips_sync_time = rootView.findViewById(R.id.tv_tips_sync_time);
		v_sync_time = rootView.findViewById(R.id.v_sync_time);
		rat_tail_prerecorded_fl = rootView.findViewById(R.id.rat_tail_prerecorded_fl);
		auto_boot_fl = rootView.findViewById(R.id.auto_boot_fl);
		eis_fl = rootView.findViewById(R.id.eis_fl);
		vfi_fl = rootView.findViewById(R.id.vfi_fl);
		vfi_line = rootView.findViewById(R.id.vfi_line);
		// The back button is the only view given this listener, so onClick only ever receives that
		// id.
		backBtn.setOnClickListener(this);
	}

	private void initData() {
		// Created before the branch, so both branches pay for its construction.
		mDateStampHolder = new DateStampHolder(context, cameraProperty);
		video_setting.addView(new RC4KVideoVoiceHolder(context, cameraProperty).getRootView());
		wifi_account_setting.addView(new WifiAccountHolder(context, cameraProperty).getRootView());
		wifi_password_setting.addView(new WifiPasswordHolder(context, cameraProperty).getRootView());
		sd_card.addView(new FormatHolder(context, cameraProperty).getRootView());
		reset.addView(new ResetHolder(context, cameraProperty).getRootView());
		touch_tone_fl.addView(new TouchToneHolder(context, cameraProperty).getRootView());
		// The product type is compared case-insensitively to "DORRELIA6", so it must not be null.
		// That branch uses the SC24K and Rc6 holder variants. Every other product type falls to
		// the else branch.
		if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")){
			// On DORRELIA6 the sync-time hint and divider are hidden, and synchronizedTime gets no
			// holder.
			tv_tips_sync_time.setVisibility(View.GONE);
			v_sync_time.setVisibility(View.GONE);
			date_stamp.addView(new DateStampHolderForSC24K(context, cameraProperty).getRootView());
			loop_recording_fl.addView(new LoopRecordHolderForSC24K(context, cameraProperty).getRootView());
			auto_shutdown_fl.addView(new SleepTimeHolderForSC24K(context, cameraProperty).getRootView());
			sd_card_capacity_fl
					.addView(new SC24KMicroSDCardCapacityHolder(context,
							cameraProperty).getRootView());
			// Only the divider is hidden here, and usb_multi_fl gets no holder in this branch.
			v_usb_multi.setVisibility(View.GONE);
			// When the key is false, the row and its divider keep whatever visibility the layout
			// gives them and stay empty.
			if (FunctionalManager
					.getCameraFeatureByKey("RATTAILPRERECORDED")) {
				rat_tail_prerecorded_fl.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.rat_tail_prerecorded_line).setVisibility(View.VISIBLE);
				rat_tail_prerecorded_fl.addView(new RatTailPrerecordedHolder(context, cameraProperty).getRootView());
			}
			eis_fl.setVisibility(View.VISIBLE);
			eis_fl.addView(new EisHolder(context, cameraProperty).getRootView());
			// Looks the row up again by id; this is the same view held in auto_boot_fl, which
			// receives the holder two lines below.
			rootView.findViewById(R.id.auto_boot_fl).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.view_auto_boot).setVisibility(View.VISIBLE);
			auto_boot_fl.addView(new AutoBootHolder(context, cameraProperty).getRootView());
			tv_mode.addView(new TVModeRc6Holder(context, cameraProperty).getRootView());
			// Same rule as the prerecord row: vfi_line and vfi_fl are shown and filled only when
			// this key is true.
			if (FunctionalManager
					.getCameraFeatureByKey("POWER_FAILURE_PROTECTION")) {
				vfi_line.setVisibility(View.VISIBLE);
				vfi_fl.setVisibility(View.VISIBLE);
				vfi_fl.addView(new PowerFailureProtectionHolder(context, cameraProperty).getRootView());
			}
		}else{
			// av_out and usb_multi_fl are filled only in this branch; in the DORRELIA6 branch they
			// stay empty.
			av_out.addView(new PowerHolder(context, cameraProperty).getRootView());
			tv_mode.addView(new TVModeHolder(context, cameraProperty).getRootView());
			tv_tips_sync_time.setVisibility(View.VISIBLE);
			v_sync_time.setVisibility(View.VISIBLE);
			synchronizedTime.addView(new SyncTimeHolder(context, cameraProperty).getRootView());
			loop_recording_fl.addView(new LoopRecordHolder(context, cameraProperty).getRootView());
			auto_shutdown_fl.addView(new SleepTimeHolder(context, cameraProperty).getRootView());
			// Reuses the holder built before the branch instead of creating a second
			// DateStampHolder.
			date_stamp.addView(mDateStampHolder.getRootView());
			v_usb_multi.setVisibility(View.VISIBLE);
			usb_multi_fl.addView(new USBMultiHolder(context, cameraProperty).getRootView());
			sd_card_capacity_fl.addView(new MicroSDCardCapacityHolder(context, cameraProperty).getRootView());			
		}
		// These two rows are filled the same way for every product type.
		auto_rec_fl.addView(new AutoRecordHolder(context, cameraProperty).getRootView());
		firmwareVersion_fl.addView(new FirmwareVersionHolder(context,cameraProperty).getRootView());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			// Finishes the whole host activity rather than popping this fragment.
			getActivity().finish();
			break;

		default:
			break;
		}
	}
}
