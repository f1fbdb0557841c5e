/*
 * Builds a camera settings screen from the activity_setting_rc3s layout by placing one holder view
 * inside each placeholder frame, with all holders sharing one CameraProperties instance. Nothing
 * beyond inflation happens until the camera returns its firmware version name. That callback turns
 * the name into a time code, looks up the frames and then creates the holders. The auto open wifi
 * and show icon rows each need a true hasFuction answer and a time code above 20170411: failing
 * the test hides the row and its divider, and passing it adds the row's holder. Tapping back
 * finishes the hosting activity.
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
import com.dorrelia.dorrelia2.Holder.AutoOpenWifiHolder;
import com.dorrelia.dorrelia2.Holder.AutoRecordHolder;
import com.dorrelia.dorrelia2.Holder.DateStampHolder;
import com.dorrelia.dorrelia2.Holder.FirmwareVersionHolder;
import com.dorrelia.dorrelia2.Holder.FormatHolder;
import com.dorrelia.dorrelia2.Holder.LoopRecordHolder;
import com.dorrelia.dorrelia2.Holder.MicroSDCardCapacityHolder;
import com.dorrelia.dorrelia2.Holder.PowerHolder;
import com.dorrelia.dorrelia2.Holder.RC3VideoVoiceHolder;
import com.dorrelia.dorrelia2.Holder.ResetHolder;
import com.dorrelia.dorrelia2.Holder.ShowIconHolder;
import com.dorrelia.dorrelia2.Holder.SleepTimeHolder;
import com.dorrelia.dorrelia2.Holder.SyncTimeHolder;
import com.dorrelia.dorrelia2.Holder.TVModeHolder;
import com.dorrelia.dorrelia2.Holder.TouchToneHolder;
import com.dorrelia.dorrelia2.Holder.WiFiAutoCloseHolder;
import com.dorrelia.dorrelia2.Holder.WideDynamicHolder;
import com.dorrelia.dorrelia2.Holder.WifiAccountHolder;
import com.dorrelia.dorrelia2.Holder.WifiPasswordHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.utils.FirmWareUtil;

public class SettingFragmentRC3S extends Fragment implements View.OnClickListener{
    /**
     * The activity this instance was attached to when it last ran onCreateView.
     */
    private Context context;
    private View rootView;
    private TextView main_title;
    private LinearLayout backBtn;
    /**
     * The single instance that every holder and camera query in this fragment shares.
     */
    private CameraProperties cameraProperty = CameraProperties.getInstance();
    /**
     * Held in a field, while the other holders are created inline in initData and live only inside
     * their frames.
     */
    DateStampHolder mDateStampHolder = null;
    private FrameLayout universal;
    private FrameLayout synchronizedTime;
    private FrameLayout video_setting;
    private FrameLayout tv_mode;
    private FrameLayout av_out;
    private FrameLayout wifi_account_setting;
    private FrameLayout wifi_password_setting;
    private FrameLayout sd_card;
    private FrameLayout reset;
    private FrameLayout loop_recording_fl;
    private FrameLayout auto_rec_fl;
    private FrameLayout auto_shutdown_fl;
    private FrameLayout touch_tone_fl;
    private FrameLayout wifi_auto_close;
    private FrameLayout wide_dynamic;
    private FrameLayout firmwareVersion_fl;
    private FrameLayout sd_card_capacity_fl;
    private FrameLayout auto_open_wifi_fl;
    private View auto_open_wifi_line;
    private FrameLayout show_icon_fl;
    private View show_icon_line;

    SharedPreferences sp;
    /**
     * initView reads this from the wifi_config preferences, key DorreLiaLastBSSID.
     */
    String DorreLiaLastBSSID;
    /**
     * The version callback computes this from the firmware version name. It is 0 until then, and
     * both optional rows test it against 20170411.
     */
    int mVersionTimeCode;
    /**
     * Returns the layout that init inflated, or null before init has run.
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // initData adds holders to frames that initView finds inside the version callback, so
        // initData runs in that callback after initView.
        init();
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
     * The layout and the config preferences are set up at once. Frame lookup and holder creation
     * wait for getVersionName, because the optional rows cannot be decided without the time code.
     */
    public void init(){
        // View.inflate is static, so the field need not hold a view when it is called. The null
        // parent leaves the layout unattached until onCreateView returns it.
        rootView = rootView.inflate(context, R.layout.activity_setting_rc3s, null);
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        cameraProperty.getVersionName(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object message) {
                // Casting the message to String throws ClassCastException if the camera callback
                // delivers any other type.
                String versionName = (String) message;
                // The time code must be stored before initView and initData register their
                // hasFuction callbacks, since those callbacks read it.
                mVersionTimeCode = FirmWareUtil.getVersionTimeCode(versionName);
                // initData adds views to frame fields that remain null until initView finds them,
                // so this order must hold.
                initView();
                initData();
            }
        });
    }
    private void initView() {
        DorreLiaLastBSSID = SharedPreferencesUtils.getStringDataBySharedPreferences(context,"wifi_config","DorreLiaLastBSSID");
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        // getString requires an attached fragment, which holds here because this runs in the
        // version callback after onCreateView.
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
        auto_open_wifi_fl = (FrameLayout)rootView.findViewById(R.id.auto_open_wifi_fl);
        auto_open_wifi_line = rootView.findViewById(R.id.auto_open_wifi_line);
        show_icon_fl = (FrameLayout)rootView.findViewById(R.id.show_icon_fl);
        show_icon_line = rootView.findViewById(R.id.show_icon_line);
        // With the empty then-branch, the row and its divider are hidden unless the camera answers
        // true for 0xd703 and the time code exceeds 20170411. A code of 20170411 hides them;
        // 20170412 with a true answer leaves them shown.
        cameraProperty.hasFuction(0xd703, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object message) {
                boolean bool = (boolean) message;
                if (bool&&(mVersionTimeCode > 20170411));
                else{
                    auto_open_wifi_fl.setVisibility(View.GONE);
                    auto_open_wifi_line.setVisibility(View.GONE);
                }
            }

        });
        // Applies the 0xd703 rule to function 0xd702, hiding the show icon row and its divider
        // line when the test fails.
        cameraProperty.hasFuction(0xd702, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object message) {
                boolean bool = (boolean) message;
                if (bool&&(mVersionTimeCode > 20170411));
                else{
                    show_icon_fl.setVisibility(View.GONE);
                    show_icon_line.setVisibility(View.GONE);
                }
            }

        });
        // These lookups come after the two queries are issued but before initView returns, and
        // initData depends on them.
        loop_recording_fl = (FrameLayout)rootView.findViewById(R.id.loop_recording_fl);
        auto_rec_fl = (FrameLayout)rootView.findViewById(R.id.auto_rec_fl);
        auto_shutdown_fl = (FrameLayout)rootView.findViewById(R.id.auto_shutdown_fl);
        touch_tone_fl = (FrameLayout)rootView.findViewById(R.id.touch_tone_fl);
        wifi_auto_close = (FrameLayout)rootView.findViewById(R.id.wifi_auto_close);
        wide_dynamic = (FrameLayout)rootView.findViewById(R.id.wide_dynamic);

        // Only the back button registers this fragment as its click listener.
        backBtn.setOnClickListener(this);

    }

    /**
     * Adds one holder per settings frame, each built from context and cameraProperty. Because
     * every holder has its own frame, the on-screen order is fixed by the layout, not by the order
     * of these calls.
     */
    private void initData() {
        mDateStampHolder = new DateStampHolder(context, cameraProperty);
        universal.addView(mDateStampHolder.getRootView());
        synchronizedTime.addView(new SyncTimeHolder(context, cameraProperty).getRootView());
        wide_dynamic.addView(new WideDynamicHolder(context, cameraProperty).getRootView());
        video_setting.addView(new RC3VideoVoiceHolder(context, cameraProperty).getRootView());
        tv_mode.addView(new TVModeHolder(context, cameraProperty).getRootView());
        av_out.addView(new PowerHolder(context, cameraProperty).getRootView());
        wifi_account_setting.addView(new WifiAccountHolder(context, cameraProperty).getRootView());
        wifi_password_setting.addView(new WifiPasswordHolder(context, cameraProperty).getRootView());
        sd_card.addView(new FormatHolder(context, cameraProperty).getRootView());
        reset.addView(new ResetHolder(context, cameraProperty).getRootView());
        auto_shutdown_fl.addView(new SleepTimeHolder(context, cameraProperty).getRootView());
        touch_tone_fl.addView(new TouchToneHolder(context, cameraProperty).getRootView());
        loop_recording_fl.addView(new LoopRecordHolder(context, cameraProperty).getRootView());
        auto_rec_fl.addView(new AutoRecordHolder(context, cameraProperty).getRootView());
        wifi_auto_close.addView(new WiFiAutoCloseHolder(context, cameraProperty).getRootView());
        sd_card_capacity_fl.addView(new MicroSDCardCapacityHolder(context, cameraProperty).getRootView());
        firmwareVersion_fl.addView(new FirmwareVersionHolder(context, cameraProperty).getRootView());
        // Repeats the test that kept the auto open wifi row visible in initView. On success,
        // AutoOpenWifiHolder fills the frame; on failure, the frame stays empty.
        cameraProperty.hasFuction(0xd703, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object message) {
                boolean bool = (boolean) message;
                if (bool&&(mVersionTimeCode > 20170411))
                    auto_open_wifi_fl.addView(new AutoOpenWifiHolder(context, cameraProperty).getRootView());
            }

        });
        // ShowIconHolder is added under the same condition: a true answer for 0xd702 and a time
        // code above 20170411.
        cameraProperty.hasFuction(0xd702, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object message) {
                boolean bool = (boolean) message;
                if (bool&&(mVersionTimeCode > 20170411))
                    show_icon_fl.addView(new ShowIconHolder(context, cameraProperty).getRootView());
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Handles only the back button id, and it closes the whole hosting activity rather than
        // just this fragment.
        if (v.getId() == R.id.backBtn) {
            getActivity().finish();
        }
    }
}
