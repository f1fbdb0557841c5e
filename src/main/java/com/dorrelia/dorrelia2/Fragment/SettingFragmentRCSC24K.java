/*
 * Builds a camera settings screen by inflating one layout and filling its FrameLayout slots, each
 * with the root view of a holder built from the activity and the shared CameraProperties instance.
 * onCreateView stores the activity as context, inflates and binds the views, then adds the
 * holders. That order matters because each step reads fields set by the one before. Rows for the
 * feature keys TIMESTAMP, VIDEOVOICES, SLEEPTIME, VIDEOLIGHT, RATTAILPRERECORDED, LOWBATTTIPS and
 * LDC are shown and filled only when FunctionalManager reports that key. The power row picks its
 * holder by product type, and the back button finishes the host activity.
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
import com.dorrelia.dorrelia2.Holder.DateStampHolderForSC24K;
import com.dorrelia.dorrelia2.Holder.FirmwareVersionHolder;
import com.dorrelia.dorrelia2.Holder.FormatHolder;
import com.dorrelia.dorrelia2.Holder.LDCHolder;
import com.dorrelia.dorrelia2.Holder.LoopRecordHolderForSC24K;
import com.dorrelia.dorrelia2.Holder.LowBatteryVibrationReminderHolder;
import com.dorrelia.dorrelia2.Holder.PowerHolder;
import com.dorrelia.dorrelia2.Holder.PowerHolderForHcam4K;
import com.dorrelia.dorrelia2.Holder.RC4KVideoVoiceHolder;
import com.dorrelia.dorrelia2.Holder.RatTailPrerecordedHolder;
import com.dorrelia.dorrelia2.Holder.ResetHolder;
import com.dorrelia.dorrelia2.Holder.SC24KMicroSDCardCapacityHolder;
import com.dorrelia.dorrelia2.Holder.SleepTimeHolderForSC24K;
import com.dorrelia.dorrelia2.Holder.VideoLightHolder;
import com.dorrelia.dorrelia2.Holder.WifiAccountHolder;
import com.dorrelia.dorrelia2.Holder.WifiPasswordHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;

/**
 * RCSC24K setting page
 */
public class SettingFragmentRCSC24K extends Fragment implements View.OnClickListener {

    private View rootView;
    private LinearLayout backBtn;
    private TextView main_title;
    /**
     * Slots bound from the layout. initData adds at most one holder view to each slot per call,
     * and a feature-gated slot keeps its layout visibility unless its key is reported.
     */
    private FrameLayout date_stamp, av_out, wifi_account_setting, wifi_password_setting, sd_card, reset,
            loop_recording_fl, auto_shutdown_fl,firmwareVersion_fl,sd_card_capacity_fl,
            video_light_fl, volume_fl, rat_tail_prerecorded_fl, low_battery_vibration_reminder, ldc_fl;

    /**
     * Taken from CameraProperties.getInstance() when the fragment object is built, then handed to
     * every holder, so all rows receive the same CameraProperties reference.
     */
    private CameraProperties cameraProperty = CameraProperties.getInstance();

    /**
     * Held per instance of this page. Each onCreateView overwrites it with the activity attached
     * at that moment.
     */
    private Context context;

    /**
     * Returns null until onCreateView has run, and the latest inflated tree after that.
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before init(), because View.inflate in init() uses this context and every
        // holder in initData receives it.
        context = getActivity();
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

    public void init() {
        // Inflated with a null parent, so the container passed to onCreateView is not used. Each
        // call builds a fresh tree, and initView rebinds every field to it.
        rootView = View.inflate(context, R.layout.activity_setting_rcsc24k, null);
        initView();
    }

    private void initView() {
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.camera_configuration_set));

        date_stamp = (FrameLayout) rootView.findViewById(R.id.date_stamp);
        av_out = (FrameLayout) rootView.findViewById(R.id.av_out);
        wifi_account_setting = (FrameLayout) rootView.findViewById(R.id.wifi_account_setting);
        wifi_password_setting = (FrameLayout) rootView.findViewById(R.id.wifi_password_setting);
        sd_card = (FrameLayout) rootView.findViewById(R.id.sd_card);
        reset = (FrameLayout) rootView.findViewById(R.id.reset);
        firmwareVersion_fl = (FrameLayout) rootView.findViewById(R.id.firmware_version_fl);
        sd_card_capacity_fl = (FrameLayout) rootView.findViewById(R.id.sd_card_capacity_fl);
        loop_recording_fl = (FrameLayout) rootView.findViewById(R.id.loop_recording_fl);
        auto_shutdown_fl  = (FrameLayout) rootView.findViewById(R.id.auto_shutdown_fl);
        video_light_fl  = (FrameLayout) rootView.findViewById(R.id.video_light_fl);
        rat_tail_prerecorded_fl = (FrameLayout) rootView.findViewById(R.id.rat_tail_prerecorded_fl);
        low_battery_vibration_reminder = (FrameLayout) rootView.findViewById(R.id.low_battery_vibration_reminder);
        volume_fl = (FrameLayout) rootView.findViewById(R.id.volume_fl);
        ldc_fl = (FrameLayout) rootView.findViewById(R.id.ldc_fl);

        // Only the back button is routed to this fragment's onClick.
        backBtn.setOnClickListener(this);
    }

    /**
     * Must run after initView, since every slot field comes from there. Each call creates new
     * holders and adds their views, so running it twice on one tree would put a second child in
     * every filled slot.
     */
    private void initData() {
        // Each gated block makes the slot and its matching _line view visible before adding the
        // holder. When getCameraFeatureByKey returns false, no holder is created and both views
        // keep their layout visibility.
        if (FunctionalManager.getCameraFeatureByKey("TIMESTAMP")) {
            date_stamp.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.date_stamp_line).setVisibility(View.VISIBLE);
            date_stamp.addView(new DateStampHolderForSC24K(context, cameraProperty).getRootView());
        }
        // The match ignores case, so a product type of HCAM4K or hcam4k selects
        // PowerHolderForHcam4K, and any other value selects PowerHolder. In both cases av_out gets
        // exactly one power holder.
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")) {
            av_out.addView(new PowerHolderForHcam4K(context, cameraProperty).getRootView());
        } else {
            av_out.addView(new PowerHolder(context, cameraProperty).getRootView());
        }
        if (FunctionalManager.getCameraFeatureByKey("VIDEOVOICES")) {
            volume_fl.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.volume_line).setVisibility(View.VISIBLE);
            volume_fl.addView(new RC4KVideoVoiceHolder(context, cameraProperty).getRootView());
        } 
        // The Wi-Fi, format, reset, loop recording, card capacity and firmware rows are filled on
        // every call, with no feature check.
        wifi_account_setting.addView(new WifiAccountHolder(context, cameraProperty).getRootView());
        wifi_password_setting.addView(new WifiPasswordHolder(context, cameraProperty).getRootView());
        sd_card.addView(new FormatHolder(context, cameraProperty).getRootView());
        reset.addView(new ResetHolder(context, cameraProperty).getRootView());
        if (FunctionalManager.getCameraFeatureByKey("SLEEPTIME")) {
            auto_shutdown_fl.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.auto_shutdown_line).setVisibility(View.VISIBLE);
            auto_shutdown_fl.addView(new SleepTimeHolderForSC24K(context, cameraProperty).getRootView());
        }
        loop_recording_fl.addView(new LoopRecordHolderForSC24K(context, cameraProperty).getRootView());
        sd_card_capacity_fl.addView(new SC24KMicroSDCardCapacityHolder(context, cameraProperty).getRootView());
        // Unlike the other holders, this one also receives the fragment itself as a third
        // argument.
        firmwareVersion_fl.addView(new FirmwareVersionHolder(context, cameraProperty,this).getRootView());
        if (FunctionalManager.getCameraFeatureByKey("VIDEOLIGHT")) {
            video_light_fl.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.video_light_line).setVisibility(View.VISIBLE);
            // The video light and rat-tail pre-recorded blocks also reveal a tips view, so each
            // turns on three views rather than two.
            rootView.findViewById(R.id.video_light_tips).setVisibility(View.VISIBLE);
            video_light_fl.addView(new VideoLightHolder(context, cameraProperty).getRootView());
        } 
        if (FunctionalManager.getCameraFeatureByKey("RATTAILPRERECORDED")) {
            rat_tail_prerecorded_fl.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rat_tail_prerecorded_tips).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rat_tail_prerecorded_line).setVisibility(View.VISIBLE);
            rat_tail_prerecorded_fl.addView(new RatTailPrerecordedHolder(context, cameraProperty).getRootView());
        } 
        if (FunctionalManager.getCameraFeatureByKey("LOWBATTTIPS")) {
            low_battery_vibration_reminder.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.low_battery_vibration_reminder_line).setVisibility(View.VISIBLE);
            low_battery_vibration_reminder.addView(new LowBatteryVibrationReminderHolder(context, cameraProperty).getRootView());
        } 
        if (FunctionalManager.getCameraFeatureByKey("LDC")) {
            ldc_fl.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ldc_line).setVisibility(View.VISIBLE);
            ldc_fl.addView(new LDCHolder(context, cameraProperty).getRootView());
        } 
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Finishes the whole host activity rather than removing only this fragment.
        if (v.getId() == R.id.backBtn) {
            getActivity().finish();
        }
    }
}
