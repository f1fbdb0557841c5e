/*
 * Builds a camera settings screen as a support Fragment, along the same path as
 * SettingActivityRC3. onCreateView stores the host activity as context. init inflates
 * activity_setting_rcsplit and opens the "config" preferences, initView looks up the FrameLayout
 * slots, and initData fills each slot with a holder's root view, all holders sharing one
 * CameraProperties instance. Unlike that screen it reads no firmware version, adds the auto-open
 * Wi-Fi and show-icon holders unconditionally, and adds full-screen, real-time audio and auto-boot
 * rows. The video-voice holder is kept in a field so updateVideoSettingStatus can refresh it after
 * creation.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Holder.AutoBootHolder;
import com.dorrelia.dorrelia2.Holder.AutoOpenWifiHolder;
import com.dorrelia.dorrelia2.Holder.AutoRecordHolder;
import com.dorrelia.dorrelia2.Holder.BootModesHolder;
import com.dorrelia.dorrelia2.Holder.ControlModeHolder;
import com.dorrelia.dorrelia2.Holder.DateStampHolder;
import com.dorrelia.dorrelia2.Holder.FirmwareVersionHolder;
import com.dorrelia.dorrelia2.Holder.FormatHolder;
import com.dorrelia.dorrelia2.Holder.FullScrennHolder;
import com.dorrelia.dorrelia2.Holder.LoopRecordHolder;
import com.dorrelia.dorrelia2.Holder.MicroSDCardCapacityHolder;
import com.dorrelia.dorrelia2.Holder.PowerHolder;
import com.dorrelia.dorrelia2.Holder.RC3VideoVoiceHolder;
import com.dorrelia.dorrelia2.Holder.RCSplitSleepTimeHolder;
import com.dorrelia.dorrelia2.Holder.RealTimeAutioHolder;
import com.dorrelia.dorrelia2.Holder.ResetHolder;
import com.dorrelia.dorrelia2.Holder.ShowIconHolder;
import com.dorrelia.dorrelia2.Holder.SyncTimeHolder;
import com.dorrelia.dorrelia2.Holder.TVModeHolder;
import com.dorrelia.dorrelia2.Holder.TouchToneHolder;
import com.dorrelia.dorrelia2.Holder.WiFiAutoCloseHolder;
import com.dorrelia.dorrelia2.Holder.WideDynamicHolder;
import com.dorrelia.dorrelia2.Holder.WifiAccountHolder;
import com.dorrelia.dorrelia2.Holder.WifiPasswordHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;

public class SettingActivityRCSplit extends Fragment implements View.OnClickListener {
    private Context context;
    private View rootView;
    private LinearLayout backBtn;
    private TextView main_title;
    private FrameLayout universal, boot_modes, synchronizedTime, video_setting,
            tv_mode, av_out, wifi_account_setting, wifi_password_setting,
            sd_card, reset, firmwareVersion_fl, sd_card_capacity_fl,
            auto_open_wifi_fl,show_icon_fl,auto_shutdown_fl,loop_recording_fl,
            auto_rec_fl,usb_multi_fl,touch_tone_fl,wifi_auto_close,wide_dynamic;

    /**
     * Containers found only in this layout; initData fills them with FullScrennHolder,
     * RealTimeAutioHolder and AutoBootHolder.
     */
    private FrameLayout real_time_audio,fl_full_screen_display,auto_boot_fl;
    String DorreLiaLastBSSID;
    SharedPreferences sp;
    /**
     * Passed to every holder in initData, so all rows work through this single instance.
     */
    private CameraProperties cameraProperty = new CameraProperties();
    DateStampHolder mDateStampHolder = null;
    /**
     * Kept so updateVideoSettingStatus can reach the holder; it stays null until initData runs.
     */
    RC3VideoVoiceHolder mRC3VideoVoiceHolder = null;

    public View getRootView() {
        return rootView;
    }

    /**
     * The order matters: init creates the view tree, initData needs the containers found by
     * initView, and updateRealTimeAudioHint runs last, once every holder exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before init(), which uses it to inflate and open preferences. The field
        // belongs to this instance.
        context = getActivity();
        init();
        initData();
        updateRealTimeAudioHint();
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
        // Inflated with a null parent, so the view stays unattached until the framework adds the
        // view returned from onCreateView.
        rootView = View.inflate(context, R.layout.activity_setting_rcsplit, null);
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        DorreLiaLastBSSID = SharedPreferencesUtils.getStringDataBySharedPreferences(context, "wifi_config", "DorreLiaLastBSSID");
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.camera_configuration_set));
        universal = (FrameLayout) rootView.findViewById(R.id.universal);
        boot_modes = (FrameLayout) rootView.findViewById(R.id.boot_modes);
        synchronizedTime = (FrameLayout) rootView.findViewById(R.id.synchronized_time);
        video_setting = (FrameLayout) rootView.findViewById(R.id.video_setting);
        tv_mode = (FrameLayout) rootView.findViewById(R.id.tv_mode);
        av_out = (FrameLayout) rootView.findViewById(R.id.av_out);
        wifi_account_setting = (FrameLayout) rootView.findViewById(R.id.wifi_account_setting);
        wifi_password_setting = (FrameLayout) rootView.findViewById(R.id.wifi_password_setting);
        sd_card = (FrameLayout) rootView.findViewById(R.id.sd_card);
        reset = (FrameLayout) rootView.findViewById(R.id.reset);
        firmwareVersion_fl = (FrameLayout) rootView.findViewById(R.id.firmware_version_fl);
        sd_card_capacity_fl = (FrameLayout) rootView.findViewById(R.id.sd_card_capacity_fl);

        //split
        fl_full_screen_display = (FrameLayout) rootView.findViewById(R.id.fl_full_screen_display);
        // Unlike SettingActivityRC3, these rows get no visibility check, so they show whatever
        // functions the camera reports.
        auto_open_wifi_fl=(FrameLayout) rootView.findViewById(R.id.auto_open_wifi_fl);
        show_icon_fl=(FrameLayout) rootView.findViewById(R.id.show_icon_fl);
        real_time_audio=(FrameLayout) rootView.findViewById(R.id.real_time_audio);
        auto_boot_fl=(FrameLayout) rootView.findViewById(R.id.auto_boot_fl);


        loop_recording_fl=(FrameLayout) rootView.findViewById(R.id.loop_recording_fl);
        auto_rec_fl=(FrameLayout) rootView.findViewById(R.id.auto_rec_fl);
        usb_multi_fl=(FrameLayout) rootView.findViewById(R.id.usb_multi_fl);
        auto_shutdown_fl=(FrameLayout) rootView.findViewById(R.id.auto_shutdown_fl);
        touch_tone_fl=(FrameLayout) rootView.findViewById(R.id.touch_tone_fl);
        wifi_auto_close=(FrameLayout) rootView.findViewById(R.id.wifi_auto_close);
        wide_dynamic=(FrameLayout) rootView.findViewById(R.id.wide_dynamic);
        // Only the back button is wired to this fragment's onClick.
        backBtn.setOnClickListener(this);
    }

    private void initData() {

        mDateStampHolder = new DateStampHolder(context, cameraProperty);
        universal.addView(mDateStampHolder.getRootView());
        boot_modes.addView(new BootModesHolder(context, cameraProperty).getRootView());
        synchronizedTime.addView(new SyncTimeHolder(context, cameraProperty).getRootView());
        wide_dynamic.addView(new WideDynamicHolder(context, cameraProperty).getRootView());
        // Stored in a field, unlike most holders, so updateVideoSettingStatus can call updateUI on
        // it later.
        mRC3VideoVoiceHolder = new RC3VideoVoiceHolder(context, cameraProperty);
        video_setting.addView(mRC3VideoVoiceHolder.getRootView());
        tv_mode.addView(new TVModeHolder(context, cameraProperty).getRootView());
        av_out.addView(new PowerHolder(context, cameraProperty).getRootView());

        wifi_account_setting.addView(new WifiAccountHolder(context, cameraProperty).getRootView());
        wifi_password_setting.addView(new WifiPasswordHolder(context, cameraProperty).getRootView());

        sd_card.addView(new FormatHolder(context, cameraProperty).getRootView());
        reset.addView(new ResetHolder(context, cameraProperty).getRootView());
        fl_full_screen_display.addView(new FullScrennHolder(context, cameraProperty).getRootView());

        // This layout uses RCSplitSleepTimeHolder for the auto-shutdown row and, below, puts a
        // ControlModeHolder in the slot named usb_multi_fl.
        auto_shutdown_fl.addView(new RCSplitSleepTimeHolder(context, cameraProperty).getRootView());
        touch_tone_fl.addView(new TouchToneHolder(context, cameraProperty).getRootView());
        loop_recording_fl.addView(new LoopRecordHolder(context, cameraProperty).getRootView());
        auto_rec_fl.addView(new AutoRecordHolder(context, cameraProperty).getRootView());
        usb_multi_fl.addView(new ControlModeHolder(context, cameraProperty).getRootView());
        wifi_auto_close.addView(new WiFiAutoCloseHolder(context, cameraProperty).getRootView());
        sd_card_capacity_fl.addView(new MicroSDCardCapacityHolder(context, cameraProperty).getRootView());
        firmwareVersion_fl.addView(new FirmwareVersionHolder(context, cameraProperty).getRootView());
        // Added with no function or version check, in contrast to SettingActivityRC3.
        auto_open_wifi_fl.addView(new AutoOpenWifiHolder(context, cameraProperty).getRootView());
        show_icon_fl.addView(new ShowIconHolder(context, cameraProperty).getRootView());
        real_time_audio.addView(new RealTimeAutioHolder(context, cameraProperty).getRootView());
        auto_boot_fl.addView(new AutoBootHolder(context, cameraProperty).getRootView());

    }
    public void updateRealTimeAudioHint(){

    }


    /**
     * Delegates to the stored holder. Calling it before onCreateView has run throws a
     * NullPointerException, because mRC3VideoVoiceHolder is still null then.
     */
    public void updateVideoSettingStatus() {
        mRC3VideoVoiceHolder.updateUI();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // Finishes the whole host activity rather than only removing this fragment.
                getActivity().finish();
                break;
        }
    }

}
