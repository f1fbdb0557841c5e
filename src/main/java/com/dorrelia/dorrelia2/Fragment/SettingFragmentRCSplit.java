/*
 * Builds the camera settings screen for the split device variant. onCreateView inflates the
 * layout, looks up every row container, and fills each with the root view of a holder built from
 * the same Context and the shared CameraProperties instance. The screen-display row is chosen from
 * FunctionalManager feature keys. The remaining rows, including auto-open Wi-Fi and show-icon, are
 * always filled, with no capability query deciding them. The video-voice holder is kept so that
 * callers can refresh it through updateVideoSettingStatus, which is only valid once the view
 * exists.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.dorrelia.dorrelia2.Holder.AutoOpenWifiHolder;
import com.dorrelia.dorrelia2.Holder.AutoRecordHolder;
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
import com.dorrelia.dorrelia2.Holder.ScreenRatioHolder;
import com.dorrelia.dorrelia2.Holder.ShowIconHolder;
import com.dorrelia.dorrelia2.Holder.SyncTimeHolder;
import com.dorrelia.dorrelia2.Holder.TVModeHolder;
import com.dorrelia.dorrelia2.Holder.TouchToneHolder;
import com.dorrelia.dorrelia2.Holder.WiFiAutoCloseHolder;
import com.dorrelia.dorrelia2.Holder.WideDynamicHolder;
import com.dorrelia.dorrelia2.Holder.WifiAccountHolder;
import com.dorrelia.dorrelia2.Holder.WifiPasswordHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;

/**
 * View fields and the kept holders stay null until onCreateView has run init() and initData().
 */
public class SettingFragmentRCSplit extends Fragment implements View.OnClickListener {

    private LinearLayout backBtn;
    private TextView main_title;
    private FrameLayout show_icon_fl;
    private FrameLayout auto_open_wifi_fl;
    private FrameLayout firmwareVersion_fl;
    private FrameLayout wifi_password_setting;
    private FrameLayout wifi_account_setting;
    private FrameLayout fl_full_screen_display;
    private FrameLayout synchronizedTime;
    private FrameLayout sd_card_capacity_fl;
    private FrameLayout sd_card;
    private FrameLayout av_out;
    private FrameLayout auto_shutdown_fl;
    private FrameLayout wifi_auto_close;
    private FrameLayout loop_recording_fl;
    private FrameLayout touch_tone_fl;
    private FrameLayout auto_rec_fl;
    private FrameLayout tv_mode;
    private FrameLayout universal;
    private FrameLayout video_setting;
    private FrameLayout reset;
    private FrameLayout wide_dynamic;
    private FrameLayout usb_multi_fl;
    private FrameLayout auto_boot_fl;
    private FrameLayout real_time_audio;
    private View rootView;
    /**
     * Obtained once at construction and passed to every holder created in initData.
     */
    private CameraProperties cameraProperty = CameraProperties.getInstance();
    DateStampHolder mDateStampHolder = null;
    /**
     * Kept, unlike most holders, because updateVideoSettingStatus calls back into it.
     */
    RC3VideoVoiceHolder mRC3VideoVoiceHolder = null;
    SharedPreferences sp;
    String DorreLiaLastBSSID;
    /**
     * Set per instance in onCreateView; init() and all
     * holders read it.
     */
    private Context context;

    public SettingFragmentRCSplit() {
    }

    /**
     * Returns null before onCreateView, and the newest view after any later onCreateView call.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Rebuilds the view and all holders on every call. initData must follow init() because it adds
     * views into the containers found by initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    /**
     * Inflates with a null parent before initView runs, since every lookup in initView searches
     * this rootView.
     */
    public void init() {
        rootView = View.inflate(context, R.layout.activity_setting_rcsplit, null);
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        DorreLiaLastBSSID = SharedPreferencesUtils.getStringDataBySharedPreferences(context, "wifi_config", "DorreLiaLastBSSID");
        backBtn = rootView.findViewById(R.id.backBtn);
        main_title = rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.camera_configuration_set));
        universal = rootView.findViewById(R.id.universal);
        synchronizedTime = rootView.findViewById(R.id.synchronized_time);
        video_setting = rootView.findViewById(R.id.video_setting);
        tv_mode = rootView.findViewById(R.id.tv_mode);
        av_out = rootView.findViewById(R.id.av_out);
        wifi_account_setting = rootView.findViewById(R.id.wifi_account_setting);
        wifi_password_setting = rootView.findViewById(R.id.wifi_password_setting);
        sd_card = rootView.findViewById(R.id.sd_card);
        reset = rootView.findViewById(R.id.reset);
        firmwareVersion_fl = rootView.findViewById(R.id.firmware_version_fl);
        sd_card_capacity_fl = rootView.findViewById(R.id.sd_card_capacity_fl);
        fl_full_screen_display = rootView.findViewById(R.id.fl_full_screen_display);
        auto_open_wifi_fl = rootView.findViewById(R.id.auto_open_wifi_fl);
        show_icon_fl = rootView.findViewById(R.id.show_icon_fl);
        real_time_audio = rootView.findViewById(R.id.real_time_audio);
        auto_boot_fl = rootView.findViewById(R.id.auto_boot_fl);
        loop_recording_fl = rootView.findViewById(R.id.loop_recording_fl);
        auto_rec_fl = rootView.findViewById(R.id.auto_rec_fl);
        usb_multi_fl = rootView.findViewById(R.id.usb_multi_fl);
        auto_shutdown_fl = rootView.findViewById(R.id.auto_shutdown_fl);
        touch_tone_fl = rootView.findViewById(R.id.touch_tone_fl);
        wifi_auto_close = rootView.findViewById(R.id.wifi_auto_close);
        wide_dynamic = rootView.findViewById(R.id.wide_dynamic);
        backBtn.setOnClickListener(this);
    }

    /**
     * Each container receives one holder view, except fl_full_screen_display, which may receive
     * none. The USB container hosts ControlModeHolder and the auto-shutdown container hosts
     * RCSplitSleepTimeHolder in this variant.
     */
    private void initData() {
        mDateStampHolder = new DateStampHolder(context, cameraProperty);
        universal.addView(mDateStampHolder.getRootView());
        synchronizedTime.addView(new SyncTimeHolder(context, cameraProperty).getRootView());
        wide_dynamic.addView(new WideDynamicHolder(context, cameraProperty).getRootView());
        mRC3VideoVoiceHolder = new RC3VideoVoiceHolder(context, cameraProperty);
        video_setting.addView(mRC3VideoVoiceHolder.getRootView());
        tv_mode.addView(new TVModeHolder(context, cameraProperty).getRootView());
        av_out.addView(new PowerHolder(context, cameraProperty).getRootView());
        wifi_account_setting.addView(new WifiAccountHolder(context, cameraProperty).getRootView());
        wifi_password_setting.addView(new WifiPasswordHolder(context, cameraProperty).getRootView());
        sd_card.addView(new FormatHolder(context, cameraProperty).getRootView());
        reset.addView(new ResetHolder(context, cameraProperty).getRootView());
        // FULLSCREEN is checked first and wins when both keys are true. For example, FULLSCREEN
        // false and SCREENRATIO true yields ScreenRatioHolder, and both false leaves the container
        // empty.
        if(FunctionalManager.getCameraFeatureByKey("FULLSCREEN")) {
            fl_full_screen_display.addView(new FullScrennHolder(context, cameraProperty).getRootView());
        } else if(FunctionalManager.getCameraFeatureByKey("SCREENRATIO")) {
            fl_full_screen_display.addView(new ScreenRatioHolder(context, cameraProperty).getRootView());
        }
        auto_shutdown_fl.addView(new RCSplitSleepTimeHolder(context, cameraProperty).getRootView());
        touch_tone_fl.addView(new TouchToneHolder(context, cameraProperty).getRootView());
        loop_recording_fl.addView(new LoopRecordHolder(context, cameraProperty).getRootView());
        auto_rec_fl.addView(new AutoRecordHolder(context, cameraProperty).getRootView());
        usb_multi_fl.addView(new ControlModeHolder(context, cameraProperty).getRootView());
        wifi_auto_close.addView(new WiFiAutoCloseHolder(context, cameraProperty).getRootView());
        sd_card_capacity_fl.addView(new MicroSDCardCapacityHolder(context, cameraProperty).getRootView());
        firmwareVersion_fl.addView(new FirmwareVersionHolder(context, cameraProperty).getRootView());
        // Added unconditionally, together with the show-icon, real-time audio and auto-boot rows
        // below.
        auto_open_wifi_fl.addView(new AutoOpenWifiHolder(context, cameraProperty).getRootView());
        show_icon_fl.addView(new ShowIconHolder(context, cameraProperty).getRootView());
        real_time_audio.addView(new RealTimeAutioHolder(context, cameraProperty).getRootView());
        auto_boot_fl.addView(new AutoBootHolder(context, cameraProperty).getRootView());
    }

    /**
     * Throws NullPointerException if called before onCreateView, because mRC3VideoVoiceHolder is
     * only assigned in initData. After the view is recreated, it targets the newest holder.
     */
    public void updateVideoSettingStatus(){
        mRC3VideoVoiceHolder.updateUI();
    }

    public void updateRealTimeAudioHint() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener. The default branch ignores any
        // other view.
        switch (v.getId()) {
            case R.id.backBtn:
                // Finishes the host activity itself, so every screen that activity shows closes
                // along with this fragment.
                getActivity().finish();
                break;

            default:
                break;
        }
    }
}
