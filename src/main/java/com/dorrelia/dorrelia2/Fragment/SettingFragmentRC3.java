/*
 * Builds a camera settings screen by inflating one layout and filling its placeholder frames with
 * holder views, each built from the hosting activity and the shared CameraProperties instance.
 * Setup waits on the camera: init inflates the layout and asks CameraProperties for the firmware
 * version name, and only in that callback does it derive a time code, look up the frames and add
 * the holders. Two optional rows, auto open wifi and show icon, each depend on a hasFuction query
 * and on the time code being above 20170411. When that test fails, the row and its divider are
 * hidden; when it passes, the row's holder is added. The back button finishes the hosting
 * activity.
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
import com.dorrelia.dorrelia2.Holder.USBMultiHolder;
import com.dorrelia.dorrelia2.Holder.WiFiAutoCloseHolder;
import com.dorrelia.dorrelia2.Holder.WideDynamicHolder;
import com.dorrelia.dorrelia2.Holder.WifiAccountHolder;
import com.dorrelia.dorrelia2.Holder.WifiPasswordHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.utils.FirmWareUtil;

public class SettingFragmentRC3 extends Fragment implements View.OnClickListener{
    /**
     * It holds the activity this instance last ran onCreateView in, and every holder this
     * instance creates afterwards receives that activity.
     */
    private Context context;
    private View rootView;
    private TextView main_title;
    private LinearLayout backBtn;
    /**
     * getInstance supplies the shared instance, and every holder and camera query in this fragment
     * goes through it.
     */
    private CameraProperties cameraProperty = CameraProperties.getInstance();
    /**
     * Unlike the other holders, which initData creates inline and which are reachable only through
     * their frames, this one is kept in a field.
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
    private FrameLayout usb_multi_fl;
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
     * initView fills this from the wifi_config preferences under the key DorreLiaLastBSSID.
     */
    String DorreLiaLastBSSID;
    /**
     * FirmWareUtil derives this from the firmware version name in the version callback. It stays 0
     * until that callback runs, and both optional rows compare it with 20170411.
     */
    int mVersionTimeCode;
    /**
     * Returns the view that init inflated, or null if init has not run yet.
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // init finds the frame fields inside the version callback, and initData adds holders to
        // those frames, so initData runs in that callback after them.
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
     * The layout is inflated and the config preferences are opened right away. Every view lookup
     * and holder creation waits for the getVersionName callback, because the optional rows need
     * the time code before they are hidden or filled.
     */
    public void init(){
        // View.inflate is static, so calling it through the field does not need the field to hold
        // a value yet. With a null parent the layout is not attached here; onCreateView hands it
        // to the fragment.
        rootView = rootView.inflate(context, R.layout.activity_setting_rc3, null);
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        cameraProperty.getVersionName(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object message) {
                // The callback message is cast to String, so a message of any other type throws
                // ClassCastException here.
                String versionName = (String) message;
                // The time code is set before initView and initData run so that the hasFuction
                // callbacks they register can compare against it.
                mVersionTimeCode = FirmWareUtil.getVersionTimeCode(versionName);
                // initView must come first, because initData calls addView on frame fields that
                // stay null until initView looks them up.
                initView();
                initData();
            }
        });
    }
    private void initView() {
        DorreLiaLastBSSID = SharedPreferencesUtils.getStringDataBySharedPreferences(context,"wifi_config","DorreLiaLastBSSID");
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        // getString needs the fragment attached to a context. This runs in the version callback,
        // after onCreateView has set up the view.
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
        // The then-branch is empty, so the row stays visible only when the camera answers true for
        // function 0xd703 and the time code is above 20170411. For example, a code of 20170411
        // hides the row and its divider, while 20170412 with a true answer keeps both.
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
        // The same rule as the 0xd703 query, applied to function 0xd702 and to the show icon row
        // with its divider line.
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
        // These frames are looked up after the two queries are issued. initData adds holders to
        // them, so they must be found before initView returns.
        loop_recording_fl = (FrameLayout)rootView.findViewById(R.id.loop_recording_fl);
        auto_rec_fl = (FrameLayout)rootView.findViewById(R.id.auto_rec_fl);
        usb_multi_fl = (FrameLayout)rootView.findViewById(R.id.usb_multi_fl);
        auto_shutdown_fl = (FrameLayout)rootView.findViewById(R.id.auto_shutdown_fl);
        touch_tone_fl = (FrameLayout)rootView.findViewById(R.id.touch_tone_fl);
        wifi_auto_close = (FrameLayout)rootView.findViewById(R.id.wifi_auto_close);
        wide_dynamic = (FrameLayout)rootView.findViewById(R.id.wide_dynamic);

        // The back button is the only view wired to this fragment's onClick.
        backBtn.setOnClickListener(this);

    }

    /**
     * Creates one holder per settings frame, each bound to the activity in context and to
     * cameraProperty, and adds the holder's root view to its frame. Each holder goes into its own
     * frame, so the on-screen order comes from the layout and not from the order of these calls.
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
        usb_multi_fl.addView(new  USBMultiHolder(context,cameraProperty).getRootView());
        wifi_auto_close.addView(new WiFiAutoCloseHolder(context, cameraProperty).getRootView());
        sd_card_capacity_fl.addView(new MicroSDCardCapacityHolder(context, cameraProperty).getRootView());
        firmwareVersion_fl.addView(new FirmwareVersionHolder(context, cameraProperty).getRootView());
        // A second query with the same test that keeps the auto open wifi row visible in initView.
        // When the test passes, AutoOpenWifiHolder fills the frame; when it fails, nothing is
        // added.
        cameraProperty.hasFuction(0xd703, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object message) {
                boolean bool = (boolean) message;
                if (bool&&(mVersionTimeCode > 20170411))
                    auto_open_wifi_fl.addView(new AutoOpenWifiHolder(context, cameraProperty).getRootView());
            }

        });
        // Likewise for 0xd702: ShowIconHolder is added only when the camera answers true and the
        // time code is above 20170411.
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
        // Only the back button id is handled, and it ends the whole hosting activity, not just
        // this fragment.
        if (v.getId() == R.id.backBtn) {
            getActivity().finish();
        }
    }

}
