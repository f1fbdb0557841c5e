/*
 * Builds the camera settings screen as a fragment. It inflates one layout, finds a FrameLayout
 * slot for each setting, and fills each slot with the root view of a matching holder, and every
 * holder shares one CameraProperties instance. onCreateView calls init to inflate the layout and
 * look up the views, then initData to create the holders, because holder views can only be added
 * once their slots have been found. The auto-open Wi-Fi and show-icon rows are hidden and left
 * empty when the camera lacks feature codes 55043 and 55042. Two public methods change the
 * image-stabilizer tip and the date-stamp subtitle after creation, and the back button finishes
 * the hosting activity.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Holder.AutoOpenWifiHolder;
import com.dorrelia.dorrelia2.Holder.AutoRecordHolder;
import com.dorrelia.dorrelia2.Holder.BootModesHolder;
import com.dorrelia.dorrelia2.Holder.DateStampHolder;
import com.dorrelia.dorrelia2.Holder.FirmwareVersionHolder;
import com.dorrelia.dorrelia2.Holder.FormatHolder;
import com.dorrelia.dorrelia2.Holder.FullScrennHolder;
import com.dorrelia.dorrelia2.Holder.ImageStabilizerHolder;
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
import com.dorrelia.dorrelia2.common.FunctionalManager;

/**
 * Fragment 形式的设置界面
 */
public class SettingActivityRC2 extends Fragment implements View.OnClickListener{
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 界面根视图，通过此对象反馈寻找组件
     */
    private View rootView;

    /**
     * Each FrameLayout below is an empty slot in the layout that initData fills with one holder's
     * view.
     */
    private LinearLayout backBtn;
    private TextView main_title;
    private FrameLayout universal;
    private FrameLayout boot_modes;
    private FrameLayout synchronizedTime;
    private FrameLayout video_setting;
    private FrameLayout tv_mode;
    private FrameLayout av_out;
    private FrameLayout wifi_account_setting;
    private FrameLayout wifi_password_setting;
    private FrameLayout sd_card;
    private FrameLayout reset;
    private FrameLayout fl_full_screen_display;
    private FrameLayout auto_shutdown_fl;
    private FrameLayout touch_tone_fl;
    private FrameLayout loop_recording_fl;
    private FrameLayout auto_rec_fl;
    private FrameLayout usb_multi_fl;
    private FrameLayout wifi_auto_close;
    private FrameLayout digital_is_fl;
    private FrameLayout sd_card_capacity_fl;
    private FrameLayout firmwareVersion_fl;
    /**
     * Tip text whose visibility depends on the digital feature flag and the date-stamp index; see
     * updateImagestabilizerTiptv.
     */
    private TextView setting_imagestabilizer_tiptv;
    private FrameLayout auto_open_wifi_fl;
    private View auto_open_wifi_line;
    private FrameLayout show_icon_fl;
    private View show_icon_line;

    /**
     * This single instance is passed to every holder and is also used here for feature checks, so
     * all rows reach the camera through the same object.
     */
    private com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties cameraProperty = new com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties();//相机控制母版
    /**
     * Kept in a field, unlike the other holders, so setDateStampHolderCloseStatus can change its
     * subtitle later; it is null until initData runs.
     */
    DateStampHolder mDateStampHolder = null;



    /**
     * @return 返回界面根视图
     */
    public View getRootView() {
        return rootView;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set before init, since inflation and every holder use it; init must also
        // run before initData, because initData adds views to the slots that init finds.
        context = getActivity();//获取上下文对象
        init();//初始化渲染
        initData();//初始填充数据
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
     * 初始化渲染
     */
    public void init() {
        // 导入布局
        rootView=View.inflate(context, R.layout.activity_setting_rctwo, null);
        // Until this lookup runs, every slot and tip field is null, so nothing may touch them
        // before it.
        initView();//初始化组件
    }

    private void initView() {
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
        setting_imagestabilizer_tiptv = (TextView) rootView.findViewById(R.id.setting_imagestabilizer_tiptv);
        auto_open_wifi_fl = (FrameLayout) rootView.findViewById(R.id.auto_open_wifi_fl);
        auto_open_wifi_line = rootView.findViewById(R.id.auto_open_wifi_line);
        show_icon_fl = (FrameLayout) rootView.findViewById(R.id.show_icon_fl);
        show_icon_line = rootView.findViewById(R.id.show_icon_line);
        // A row for a feature the camera lacks is collapsed with GONE together with its divider
        // line, so no gap is left; initData repeats the same check and adds no holder for that
        // row.
        if (!cameraProperty.hasFuction(55043)) {
            auto_open_wifi_fl.setVisibility(View.GONE);
            auto_open_wifi_line.setVisibility(View.GONE);
        }
        if (!cameraProperty.hasFuction(55042)) {
            show_icon_fl.setVisibility(View.GONE);
            show_icon_line.setVisibility(View.GONE);
        }
        loop_recording_fl = (FrameLayout) rootView.findViewById(R.id.loop_recording_fl);
        auto_rec_fl = (FrameLayout) rootView.findViewById(R.id.auto_rec_fl);
        usb_multi_fl = (FrameLayout) rootView.findViewById(R.id.usb_multi_fl);
        auto_shutdown_fl = (FrameLayout) rootView.findViewById(R.id.auto_shutdown_fl);
        touch_tone_fl = (FrameLayout) rootView.findViewById(R.id.touch_tone_fl);
        wifi_auto_close = (FrameLayout) rootView.findViewById(R.id.wifi_auto_close);
        digital_is_fl = (FrameLayout) rootView.findViewById(R.id.digital_is_fl);
        fl_full_screen_display = (FrameLayout) rootView.findViewById(R.id.fl_full_screen_display);

        backBtn.setOnClickListener(this);
        // Runs last in initView because it needs setting_imagestabilizer_tiptv to have been found
        // already.
        updateImagestabilizerTiptv();
    }

    /**
     * Shows the tip only when the digital feature is present and the date-stamp index read from
     * the camera is not 1. For example, index 0 or 2 shows it and index 1 hides it; without the
     * feature the tip is hidden whatever the index.
     */
    public void updateImagestabilizerTiptv() {
        if(FunctionalManager.getinstance().isHasDIGITAL()) {
            int curIdx = cameraProperty.getCurrentDateStamp();
            String result = "" + curIdx;
            if (result == null || result.equals("null") || result.equals("")) {
                curIdx = 1;
            }
            if (curIdx == 1) {
                setting_imagestabilizer_tiptv.setVisibility(View.GONE);
            } else {
                setting_imagestabilizer_tiptv.setVisibility(View.VISIBLE);
            }
        }else{
            setting_imagestabilizer_tiptv.setVisibility(View.GONE);
        }
    }

    /**
     *  初始数据
     */
    private void initData() {
        // The holders are created in one pass and each slot receives its holder's root view; only
        // the date-stamp holder is kept for later use.
        mDateStampHolder = new DateStampHolder(context, cameraProperty);
        universal.addView(mDateStampHolder.getRootView());//添加通用界面
        boot_modes.addView(new BootModesHolder(context,cameraProperty).getRootView());//添加启动模式
        synchronizedTime.addView(new SyncTimeHolder(context,cameraProperty).getRootView());//添加同步时间
        video_setting.addView(new RC2VideoVoiceHolder(context,cameraProperty).getRootView());//录像声音设置
        tv_mode.addView(new TVModeHolder(context,cameraProperty).getRootView());//电视制式
        av_out.addView(new PowerHolder(context,cameraProperty).getRootView());//电源设置
        wifi_account_setting.addView(new WifiAccountHolder(context,cameraProperty).getRootView());//wifi账户
        wifi_password_setting.addView(new WifiPasswordHolder(context,cameraProperty).getRootView());//wifi密码设置
        sd_card.addView(new FormatHolder(context,cameraProperty).getRootView());//格式化管理
        reset.addView(new ResetHolder(context,cameraProperty).getRootView());//恢复出厂设置
        fl_full_screen_display.addView(new FullScrennHolder(context,cameraProperty).getRootView());
        auto_shutdown_fl.addView(new SleepTimeHolder(context,cameraProperty).getRootView());//自动关机时间
        touch_tone_fl.addView(new TouchToneHolder(context,cameraProperty).getRootView());//触控音
        loop_recording_fl.addView(new LoopRecordHolder(context,cameraProperty).getRootView());//循环录像
        auto_rec_fl.addView(new AutoRecordHolder(context,cameraProperty).getRootView());//开机自动录像
        usb_multi_fl.addView(new USBMultiHolder(context,cameraProperty).getRootView());//usb复合连接
        wifi_auto_close.addView(new WiFiAutoCloseHolder(context,cameraProperty).getRootView());//wifi自动关闭
        digital_is_fl.addView(new ImageStabilizerHolder(context,cameraProperty).getRootView());
        sd_card_capacity_fl.addView(new MicroSDCardCapacityHolder(context,cameraProperty).getRootView());
        firmwareVersion_fl.addView(new FirmwareVersionHolder(context,cameraProperty).getRootView());
        // Uses the same feature codes as initView, so a row hidden there gets no holder and a row
        // shown there gets one.
        if (cameraProperty.hasFuction(55043)) {
            auto_open_wifi_fl.addView(new AutoOpenWifiHolder(context,cameraProperty).getRootView());
        }
        if (cameraProperty.hasFuction(55042)) {
            show_icon_fl.addView(new ShowIconHolder(context,cameraProperty).getRootView());
        }
    }

    /**
     * Sets the date-stamp row's subtitle to the off text and hides the tip directly, without
     * reading the camera; before initData has created the holder it does nothing.
     */
    public void setDateStampHolderCloseStatus() {
        if(mDateStampHolder != null) {
            mDateStampHolder.setSubTitle(getString(R.string.dateStamp_off));
            setting_imagestabilizer_tiptv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the back button is registered with this listener; it finishes the whole hosting
     * activity instead of swapping the fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn://返回
                getActivity().finish();
                break;
        }
    }
}
