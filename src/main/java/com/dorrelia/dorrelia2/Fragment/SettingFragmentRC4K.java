/*
 * Builds a camera-settings screen inside a fragment. onCreateView stores the host activity as
 * context, inflates the activity_setting_rc4k layout, looks up one FrameLayout slot per setting,
 * and fills each slot with the root view of a holder built from that context and a shared
 * CameraProperties object. The fragment itself only handles the back button, which finishes the
 * host activity; each setting's behavior lives in its holder. init must run before initData,
 * because initData writes into the slots that initView looks up, and would fail on null fields
 * otherwise.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Holder.AutoRecordHolder;
import com.dorrelia.dorrelia2.Holder.DateStampHolder;
import com.dorrelia.dorrelia2.Holder.FirmwareVersionHolder;
import com.dorrelia.dorrelia2.Holder.FormatHolder;
import com.dorrelia.dorrelia2.Holder.LoopRecordHolder;
import com.dorrelia.dorrelia2.Holder.MicroSDCardCapacityHolder;
import com.dorrelia.dorrelia2.Holder.PowerHolder;
import com.dorrelia.dorrelia2.Holder.RC4KVideoVoiceHolder;
import com.dorrelia.dorrelia2.Holder.ResetHolder;
import com.dorrelia.dorrelia2.Holder.SleepTimeHolder;
import com.dorrelia.dorrelia2.Holder.SyncTimeHolder;
import com.dorrelia.dorrelia2.Holder.TVModeHolder;
import com.dorrelia.dorrelia2.Holder.TouchToneHolder;
import com.dorrelia.dorrelia2.Holder.USBMultiHolder;
import com.dorrelia.dorrelia2.Holder.WifiAccountHolder;
import com.dorrelia.dorrelia2.Holder.WifiPasswordHolder;
import com.dorrelia.dorrelia2.R;

/**
 * Only the back button is registered with this listener; the setting rows handle their own input
 * through the holder views placed in them.
 */
public class SettingFragmentRC4K extends Fragment implements View.OnClickListener{
    // Fragment的设置Root视图
    private View rootView;
    /**
     * Held per instance: the activity in which this fragment last created its view.
     */
    private Context context;

    private FrameLayout date_stamp; // 日期水印
    private FrameLayout synchronizedTime; // 同步时间
    private FrameLayout video_setting;//视频设置（声音）
    private FrameLayout tv_mode;//电视制式
    private FrameLayout av_out;//av输出模式
    private FrameLayout wifi_account_setting;//wifi连接账号设置
    private FrameLayout wifi_password_setting;//wifi连接密码设置
    private FrameLayout reset;//恢复出厂设置
    private FrameLayout sd_card;//格式化sd卡

    private LinearLayout backBtn;
    private TextView main_title;

    private FrameLayout sd_card_capacity_fl;//SD卡总容量fl
    private FrameLayout auto_rec_fl;//重力录像
    private FrameLayout usb_multi_fl;//USB多功能设置
    private FrameLayout auto_shutdown_fl;//自动关机设置
    private FrameLayout touch_tone_fl;//触按提示音
    private FrameLayout loop_recording_fl;
    private FrameLayout firmwareVersion_fl;//软件版本
    /**
     * The one CameraProperties reference handed to every holder in initData, so all rows work
     * through the same object; it is fetched when the fragment is constructed, before any view
     * exists.
     */
    private CameraProperties cameraProperty = CameraProperties.getInstance();
    /**
     * Only the date-stamp holder is kept in a field; the other holders are created inline and stay
     * reachable only through the views they add.
     */
    DateStampHolder mDateStampHolder = null;
    /**
     * Returns null until onCreateView has run init, then the view tree from the latest
     * onCreateView.
     */
    public View getRootView() {
        return rootView;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set first, because init inflates with it and every holder in initData is
        // built from it.
        context = getActivity();
        // Each call to onCreateView inflates a fresh view tree and creates new holders, so a
        // recreated view gets new holder instances rather than the old ones.
        init();
        initData();
        // The container argument is not used; returning the view lets the fragment framework
        // attach it.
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
     * 加载布局并初始化视图
     */
    public void init() {
        // Inflated with a null parent, so layout attributes on the layout's root are not resolved
        // against any container.
        rootView = View.inflate(context, R.layout.activity_setting_rc4k,null);
        initView();
    }

    private void initView() {

        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        // getString needs the fragment to be attached, which holds while onCreateView runs.
        main_title.setText(getString(R.string.camera_configuration_set));
        date_stamp = (FrameLayout) rootView.findViewById(R.id.date_stamp);//日期水印
        synchronizedTime = (FrameLayout) rootView.findViewById(R.id.synchronized_time);
        video_setting = (FrameLayout)rootView.findViewById(R.id.video_setting);//视频设置
        tv_mode = (FrameLayout)rootView.findViewById(R.id.tv_mode);
        av_out = (FrameLayout) rootView.findViewById(R.id.av_out);
        wifi_account_setting = (FrameLayout)rootView.findViewById(R.id.wifi_account_setting);
        wifi_password_setting = (FrameLayout)rootView.findViewById(R.id.wifi_password_setting);
        sd_card = (FrameLayout)rootView.findViewById(R.id.sd_card);
        reset = (FrameLayout)rootView.findViewById(R.id.reset);
        firmwareVersion_fl = (FrameLayout)rootView.findViewById(R.id.firmware_version_fl);//软件版本
        sd_card_capacity_fl = (FrameLayout)rootView.findViewById(R.id.sd_card_capacity_fl);//SD卡总容量
        loop_recording_fl = (FrameLayout)rootView.findViewById(R.id.loop_recording_fl);
        auto_rec_fl = (FrameLayout)rootView.findViewById(R.id.auto_rec_fl);//重力录像
        usb_multi_fl = (FrameLayout)rootView.findViewById(R.id.usb_multi_fl);
        auto_shutdown_fl = (FrameLayout)rootView.findViewById(R.id.auto_shutdown_fl);
        touch_tone_fl = (FrameLayout)rootView.findViewById(R.id.touch_tone_fl);
        // Only the back button gets a click listener; the slot layouts get none here.
        backBtn.setOnClickListener(this);

    }



    private void initData() {
        // Holders are constructed in the order of the calls below, each with the same context and
        // cameraProperty.
        mDateStampHolder = new DateStampHolder(context,cameraProperty);
        date_stamp.addView(mDateStampHolder.getRootView());
        synchronizedTime.addView(new SyncTimeHolder(context,cameraProperty).getRootView());
        video_setting.addView(new RC4KVideoVoiceHolder(context,cameraProperty).getRootView());
        tv_mode.addView(new TVModeHolder(context,cameraProperty).getRootView());
        // The av_out slot is filled by a PowerHolder.
        av_out.addView(new PowerHolder(context,cameraProperty).getRootView());
        wifi_account_setting.addView(new WifiAccountHolder(context,cameraProperty).getRootView());
        wifi_password_setting.addView(new WifiPasswordHolder(context,cameraProperty).getRootView());
        sd_card.addView(new FormatHolder(context,cameraProperty).getRootView());
        reset.addView(new ResetHolder(context,cameraProperty).getRootView());
        auto_shutdown_fl.addView(new SleepTimeHolder(context,cameraProperty).getRootView());
        touch_tone_fl.addView(new TouchToneHolder(context,cameraProperty).getRootView());
        loop_recording_fl.addView(new LoopRecordHolder(context,cameraProperty).getRootView());
        auto_rec_fl.addView(new AutoRecordHolder(context,cameraProperty).getRootView());
        usb_multi_fl.addView(new USBMultiHolder(context,cameraProperty).getRootView());
        sd_card_capacity_fl.addView(new MicroSDCardCapacityHolder(context,cameraProperty).getRootView());

        firmwareVersion_fl.addView(new FirmwareVersionHolder(context,cameraProperty).getRootView());
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any view id other than backBtn falls through without action.
        switch (v.getId()) {
            case R.id.backBtn:
                // Finishing the host activity closes the whole screen rather than popping this
                // fragment from a back stack.
                this.getActivity().finish();
                break;

        }
    }
}
