/*
 * Builds a camera settings screen by inflating one layout and filling its placeholder frames with
 * the views of per-setting holder objects. onCreateView stores the host activity as the context.
 * Then init inflates the layout and runs initView, which looks up every frame. Only after that
 * does initData create each holder with the context and the shared CameraProperties instance, and
 * add the holder's root view into its frame. The order matters because initData writes into the
 * frame fields that initView assigns. The back button finishes the host activity.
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

public class SettingFragmentSplit2S extends Fragment implements View.OnClickListener{

    private View rootView;
    /**
     * Static, so it is shared by every instance of this fragment and is overwritten with the
     * latest host activity each time onCreateView runs.
     */
    private static  Context context;

    private LinearLayout backBtn;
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
    private FrameLayout sd_card_capacity_fl;
    private FrameLayout firmwareVersion_fl ;
    private FrameLayout touch_tone_fl;
    private FrameLayout auto_shutdown_fl;
    private FrameLayout loop_recording_fl;
    private FrameLayout fl_full_screen_display;
    private FrameLayout auto_rec_fl;
    private FrameLayout usb_multi_fl;
    private FrameLayout wifi_auto_close;
    private FrameLayout wide_dynamic;
    private FrameLayout auto_open_wifi_fl;
    private FrameLayout show_icon_fl;
    private FrameLayout auto_boot_fl;

    /**
     * One CameraProperties instance, taken from getInstance, is handed to every holder built in
     * initData.
     */
    private CameraProperties cameraProperty = CameraProperties.getInstance();

    /**
     * These two holders are kept in fields; the other holders are referenced only through the
     * frames that show their views.
     */
    DateStampHolder mDateStampHolder = null;
    RC3VideoVoiceHolder mRC3VideoVoiceHolder = null;
    String DorreLiaLastBSSID;

    SharedPreferences sp;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    /**
     * Returns null until onCreateView has run, because rootView is only assigned in init.
     */
    public View getRootView() {
        return rootView;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before init, since inflation and the SharedPreferences lookup both use this
        // context.
        context = getActivity();
        // init and initData run on every onCreateView call, so a recreated view gets fresh
        // holders; the inflater and container arguments are not used.
        init();
        initData();
        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    public void init(){

        // Inflated with a null parent, so the root's layout parameters are not applied here; the
        // fragment framework attaches the returned view.
        rootView = View.inflate(context, R.layout.activity_setting_rcsplit2s, null);

        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);

        initView();
    }

    /**
     * Each lookup assumes the layout contains that id; a missing id gives null, and the matching
     * addView in initData would then throw.
     */
    private  void initView(){

        DorreLiaLastBSSID = SharedPreferencesUtils.getStringDataBySharedPreferences(context,"wifi_config","DorreLiaLastBSSID");
        backBtn = (LinearLayout)rootView.findViewById(R.id.backBtn);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        // getString needs the fragment to be attached, which holds while onCreateView is running.
        main_title.setText(getString(R.string.camera_configuration_set));

        universal = (FrameLayout)rootView.findViewById(R.id.universal);
        synchronizedTime = (FrameLayout)rootView.findViewById(R.id.synchronized_time);
        video_setting = (FrameLayout)rootView.findViewById(R.id.video_setting);
        tv_mode = (FrameLayout)rootView.findViewById(R.id.tv_mode);
        av_out = (FrameLayout)rootView.findViewById(R.id.av_out);
        wifi_account_setting = (FrameLayout)rootView.findViewById(R.id.wifi_account_setting);
        wifi_password_setting = (FrameLayout)rootView.findViewById(R.id.wifi_password_setting);
        sd_card = (FrameLayout)rootView.findViewById(R.id.sd_card);
        reset = (FrameLayout)rootView.findViewById(R.id.reset);
        firmwareVersion_fl = (FrameLayout)rootView.findViewById(R.id.firmware_version_fl);
        sd_card_capacity_fl = (FrameLayout)rootView.findViewById(R.id.sd_card_capacity_fl);
        fl_full_screen_display = (FrameLayout)rootView.findViewById(R.id.fl_full_screen_display);
        auto_open_wifi_fl = (FrameLayout)rootView.findViewById(R.id.auto_open_wifi_fl);
        show_icon_fl = (FrameLayout)rootView.findViewById(R.id.show_icon_fl);
        auto_boot_fl = (FrameLayout)rootView.findViewById(R.id.auto_boot_fl);
        loop_recording_fl = (FrameLayout)rootView.findViewById(R.id.loop_recording_fl);
        auto_rec_fl = (FrameLayout)rootView.findViewById(R.id.auto_rec_fl);
        usb_multi_fl = (FrameLayout)rootView.findViewById(R.id.usb_multi_fl);
        auto_shutdown_fl = (FrameLayout)rootView.findViewById(R.id.auto_shutdown_fl);
        touch_tone_fl = (FrameLayout)rootView.findViewById(R.id.touch_tone_fl);
        wifi_auto_close = (FrameLayout)rootView.findViewById(R.id.wifi_auto_close);
        wide_dynamic = (FrameLayout)rootView.findViewById(R.id.wide_dynamic);
        // Only the back button is routed to onClick; nothing else in this layout registers this
        // fragment as a listener.
        backBtn.setOnClickListener(this);
    }

    /**
     * Each holder gets the same context and camera property object and contributes one view
     * through getRootView; running this twice on the same rootView would add a second copy to each
     * frame.
     */
    private void initData() {

        mDateStampHolder = new DateStampHolder(context,cameraProperty);
        universal.addView(mDateStampHolder.getRootView());
        synchronizedTime.addView(new SyncTimeHolder(context,cameraProperty).getRootView());
        wide_dynamic.addView(new WideDynamicHolder(context,cameraProperty).getRootView());
        mRC3VideoVoiceHolder = new RC3VideoVoiceHolder(context,cameraProperty);
        video_setting.addView(mRC3VideoVoiceHolder.getRootView());
        tv_mode.addView(new TVModeHolder(context,cameraProperty).getRootView());
        // The frame named av_out receives a PowerHolder, and usb_multi_fl below receives a
        // ControlModeHolder, so frame ids do not always match the holder they show.
        av_out.addView(new PowerHolder(context,cameraProperty).getRootView());
        wifi_account_setting.addView(new WifiAccountHolder(context,cameraProperty).getRootView());
        wifi_password_setting.addView(new WifiPasswordHolder(context,cameraProperty).getRootView());
        sd_card.addView(new FormatHolder(context,cameraProperty).getRootView());
        reset.addView(new ResetHolder(context,cameraProperty).getRootView());
        // The screen display frame gets at most one holder: FULLSCREEN is checked first and wins
        // when both features are present; with neither, the frame stays empty.
        if(FunctionalManager.getCameraFeatureByKey("FULLSCREEN")){
            fl_full_screen_display.addView(new FullScrennHolder(context,cameraProperty).getRootView());
        }else if(FunctionalManager.getCameraFeatureByKey("SCREENRATIO")){
            fl_full_screen_display.addView(new ScreenRatioHolder(context,cameraProperty).getRootView());
        }
        auto_shutdown_fl.addView(new RCSplitSleepTimeHolder(context,cameraProperty).getRootView());
        touch_tone_fl.addView(new TouchToneHolder(context,cameraProperty).getRootView());
        loop_recording_fl.addView(new LoopRecordHolder(context,cameraProperty).getRootView());
        auto_rec_fl.addView(new AutoRecordHolder(context,cameraProperty).getRootView());
        usb_multi_fl.addView(new ControlModeHolder(context,cameraProperty).getRootView());
        wifi_auto_close.addView(new WiFiAutoCloseHolder(context,cameraProperty).getRootView());
        sd_card_capacity_fl.addView(new MicroSDCardCapacityHolder(context,cameraProperty).getRootView());
        firmwareVersion_fl.addView(new FirmwareVersionHolder(context,cameraProperty).getRootView());
        auto_open_wifi_fl.addView(new AutoOpenWifiHolder(context,cameraProperty).getRootView());
        show_icon_fl.addView(new ShowIconHolder(context,cameraProperty).getRootView());
        auto_boot_fl.addView(new AutoBootHolder(context,cameraProperty).getRootView());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.backBtn) {
            // Back closes the whole host activity rather than popping a fragment.
            getActivity().finish();
        }
    }
}
