/*
 * Builds a camera settings screen by inflating one layout, binding its FrameLayout slots and
 * adding one holder view to each. Every holder is built from the activity and the shared
 * CameraProperties instance. All slots are filled without feature checks, except video_setting,
 * whose holder is chosen only when getVersionName reports the camera's version string.
 * onCreateView must set context before init and run init before initData. The back button finishes
 * the host activity.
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
import com.dorrelia.dorrelia2.Holder.AutoRecordHolder;
import com.dorrelia.dorrelia2.Holder.DateStampHolder;
import com.dorrelia.dorrelia2.Holder.EisHolder;
import com.dorrelia.dorrelia2.Holder.FirmwareVersionHolder;
import com.dorrelia.dorrelia2.Holder.FormatHolder;
import com.dorrelia.dorrelia2.Holder.LoopRecordHolder;
import com.dorrelia.dorrelia2.Holder.MicroSDCardCapacityHolder;
import com.dorrelia.dorrelia2.Holder.NewRCSC4KVideoVoiceHolder;
import com.dorrelia.dorrelia2.Holder.PowerHolder;
import com.dorrelia.dorrelia2.Holder.RCSC4KVideoVoiceHolder;
import com.dorrelia.dorrelia2.Holder.ResetHolder;
import com.dorrelia.dorrelia2.Holder.SleepTimeHolder;
import com.dorrelia.dorrelia2.Holder.TouchToneHolder;
import com.dorrelia.dorrelia2.Holder.VideoLightHolder;
import com.dorrelia.dorrelia2.Holder.WifiAccountHolder;
import com.dorrelia.dorrelia2.Holder.WifiPasswordHolder;
import com.dorrelia.dorrelia2.R;

/**
 * RCSC4K setting page
 */
public class SettingFragmentRCSC4K extends Fragment implements View.OnClickListener {

    private View rootView;
    private LinearLayout backBtn;
    private TextView main_title;
    private FrameLayout date_stamp, video_setting, av_out, wifi_account_setting, wifi_password_setting, sd_card, reset,
            loop_recording_fl, auto_shutdown_fl,firmwareVersion_fl,sd_card_capacity_fl,
            touch_tone_fl,video_light_fl, auto_rec_fl,eis_fl;

    private CameraProperties cameraProperty = CameraProperties.getInstance();
    /**
     * Assigned in initData and kept after the call, unlike the other holders, which are reachable
     * only through the views they add. Null until onCreateView has run.
     */
    DateStampHolder mDateStampHolder = null;

    /**
     * Held per instance of this page and replaced on each onCreateView.
     */
    private Context context;

    public View getRootView() {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // Inflated with a null parent, which leaves the onCreateView container unused. Calling
        // init again builds a new tree and rebinds every field through initView.
        rootView = View.inflate(context, R.layout.activity_setting_rcsc4k, null);
        initView();
    }

    private void initView() {
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.camera_configuration_set));

        date_stamp = (FrameLayout) rootView.findViewById(R.id.date_stamp);
        video_setting = (FrameLayout) rootView.findViewById(R.id.video_setting);
        av_out = (FrameLayout) rootView.findViewById(R.id.av_out);
        wifi_account_setting = (FrameLayout) rootView.findViewById(R.id.wifi_account_setting);
        wifi_password_setting = (FrameLayout) rootView.findViewById(R.id.wifi_password_setting);
        sd_card = (FrameLayout) rootView.findViewById(R.id.sd_card);
        reset = (FrameLayout) rootView.findViewById(R.id.reset);
        firmwareVersion_fl = (FrameLayout) rootView.findViewById(R.id.firmware_version_fl);
        sd_card_capacity_fl = (FrameLayout) rootView.findViewById(R.id.sd_card_capacity_fl);
        loop_recording_fl = (FrameLayout) rootView.findViewById(R.id.loop_recording_fl);
        auto_rec_fl = (FrameLayout) rootView.findViewById(R.id.auto_rec_fl);
        auto_shutdown_fl  = (FrameLayout) rootView.findViewById(R.id.auto_shutdown_fl);
        touch_tone_fl  = (FrameLayout) rootView.findViewById(R.id.touch_tone_fl);
        video_light_fl  = (FrameLayout) rootView.findViewById(R.id.video_light_fl);
        eis_fl = (FrameLayout) rootView.findViewById(R.id.eis_fl);

        backBtn.setOnClickListener(this);
    }

    /**
     * Depends on initView having bound every slot. Each call adds new views, so a second call on
     * the same tree would stack another child in each slot.
     */
    private void initData() {
        mDateStampHolder = new DateStampHolder(context, cameraProperty);
        date_stamp.addView(mDateStampHolder.getRootView());
        // video_setting is filled only inside this callback, so when that row appears depends on
        // when getVersionName calls onRequestFinish. The rows added below do not depend on the
        // result.
        cameraProperty.getVersionName(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object obj) {
                // The callback result is cast to String, so a non-String object would throw
                // ClassCastException here.
                String version = (String) obj;
                // Only the exact strings V1.0.6 and V1.0.5 select RCSC4KVideoVoiceHolder. Any
                // other value, for example V1.0.7 or lowercase v1.0.6, selects
                // NewRCSC4KVideoVoiceHolder.
                if (version.equals("V1.0.6") || version.equals("V1.0.5")) {
                    video_setting.addView(new RCSC4KVideoVoiceHolder(context, cameraProperty).getRootView());
                } else {
                    video_setting.addView(new NewRCSC4KVideoVoiceHolder(context, cameraProperty).getRootView());
                }
            }
        });
        // From here on, each row gets its holder on every call with no condition, including video
        // light and EIS.
        av_out.addView(new PowerHolder(context, cameraProperty).getRootView());
        wifi_account_setting.addView(new WifiAccountHolder(context, cameraProperty).getRootView());
        wifi_password_setting.addView(new WifiPasswordHolder(context, cameraProperty).getRootView());
        sd_card.addView(new FormatHolder(context, cameraProperty).getRootView());
        reset.addView(new ResetHolder(context, cameraProperty).getRootView());
        auto_shutdown_fl.addView(new SleepTimeHolder(context, cameraProperty).getRootView());
        touch_tone_fl.addView(new TouchToneHolder(context, cameraProperty).getRootView());
        loop_recording_fl.addView(new LoopRecordHolder(context, cameraProperty).getRootView());
        auto_rec_fl.addView(new AutoRecordHolder(context, cameraProperty).getRootView());
        video_light_fl.addView(new VideoLightHolder(context, cameraProperty).getRootView());
        eis_fl.addView(new EisHolder(context, cameraProperty).getRootView());
        sd_card_capacity_fl.addView(new MicroSDCardCapacityHolder(context, cameraProperty).getRootView());
        // Built with only context and properties, without the fragment reference that the RCSC24K
        // page passes to the same holder type.
        firmwareVersion_fl.addView(new FirmwareVersionHolder(context, cameraProperty).getRootView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Ends the whole host activity, not just this fragment.
        if (v.getId() == R.id.backBtn) {
            getActivity().finish();
        }
    }
}
