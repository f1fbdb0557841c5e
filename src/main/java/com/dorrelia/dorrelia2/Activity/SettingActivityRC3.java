/*
 * Builds a camera settings screen as a support Fragment. onCreateView stores the host activity as
 * context. init then inflates the layout, opens the "config" preferences and turns the camera
 * firmware version name into a numeric time code. initView looks up each FrameLayout slot, and
 * initData fills each slot with the root view of a settings holder, all built around one shared
 * CameraProperties instance. Two rows, auto-open Wi-Fi and show icon, appear only when the camera
 * reports function 55043 or 55042 respectively and the time code is above 20170411. The back
 * button finishes the host activity.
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

import com.dorrelia.dorrelia2.Holder.AutoOpenWifiHolder;
import com.dorrelia.dorrelia2.Holder.AutoRecordHolder;
import com.dorrelia.dorrelia2.Holder.BootModesHolder;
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
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;
import com.dorrelia.dorrelia2.utils.FirmWareUtil;

/**
 * Every view and holder field stays null until onCreateView runs, so nothing here may be used
 * before the fragment has created its view.
 */
public class SettingActivityRC3 extends Fragment implements View.OnClickListener {
    private Context context;
    private View rootView;
    private LinearLayout backBtn;
    private TextView main_title;
    private FrameLayout universal, boot_modes, synchronizedTime, video_setting,
                        tv_mode, av_out, wifi_account_setting, wifi_password_setting,
                        sd_card, reset, firmwareVersion_fl, sd_card_capacity_fl,
                        auto_open_wifi_fl,show_icon_fl,auto_shutdown_fl,loop_recording_fl,
                        auto_rec_fl,usb_multi_fl,touch_tone_fl,wifi_auto_close,wide_dynamic;
    private View auto_open_wifi_line,show_icon_line;
    String DorreLiaLastBSSID;
    SharedPreferences sp;
    int mVersionTimeCode;
    /**
     * Created with the fragment and passed to every holder in initData, so all rows work through
     * this one object; initView and initData also ask it which functions the camera supports.
     */
    private CameraProperties cameraProperty = new CameraProperties();
    /**
     * The only holder kept in a field here; it is package-visible and stays null until initData
     * runs.
     */
    DateStampHolder mDateStampHolder = null;

    /**
     * Returns null before onCreateView has run, since rootView is assigned only in init.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Ignores inflater and container because init inflates on its own with a null parent; the
     * framework attaches the returned view. init must come before initData, which adds holder
     * views into the containers that initView looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before init(), which uses it to inflate and open preferences. The field is
        // per instance and holds this fragment's own host activity.
        context = getActivity();
        init();
        initData();
        return rootView;
    }

    /**
     * Adds nothing beyond the superclass behavior.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Adds nothing beyond the superclass behavior.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    public void init() {
        rootView = View.inflate(context, R.layout.activity_setting_rcthree, null);
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Read before initView is called, because initView compares mVersionTimeCode against
        // 20170411 to decide which rows stay visible.
        String cameraFWVersion = FirmWareUtil.getVersionName();
        mVersionTimeCode = FirmWareUtil.getVersionTimeCode(cameraFWVersion);
        initView();
    }

    private void initView() {
        DorreLiaLastBSSID = SharedPreferencesUtils.getStringDataBySharedPreferences(context, "wifi_config", "DorreLiaLastBSSID");
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        // getString needs the fragment to be attached to an activity, which holds during
        // onCreateView.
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
        //把顯示自動開啟無線局域網UI作添加或屏蔽的設置
        auto_open_wifi_fl=(FrameLayout) rootView.findViewById(R.id.auto_open_wifi_fl);
        auto_open_wifi_line=rootView.findViewById(R.id.auto_open_wifi_line);
        //把顯示自動顯示圖標UI作添加或屏蔽的設置
        show_icon_fl=(FrameLayout) rootView.findViewById(R.id.show_icon_fl);
        show_icon_line=rootView.findViewById(R.id.show_icon_line);
        // Hides the row and its divider when the camera lacks function 55043 or the time code is
        // at most 20170411. For example, a time code of 20170411 hides it even with the function
        // present, while 20170412 with the function leaves it shown. This test is the exact
        // negation of the one in initData, so a shown row is always filled and a hidden one stays
        // empty; change both together.
        if (!cameraProperty.hasFuction(55043) || mVersionTimeCode <= 20170411) {
            auto_open_wifi_fl.setVisibility(View.GONE);
            auto_open_wifi_line.setVisibility(View.GONE);
        }
        // Same rule as the block above, applied to function 55042 and the show-icon row and its
        // divider.
        if (!cameraProperty.hasFuction(55042) || mVersionTimeCode <= 20170411) {
            show_icon_fl.setVisibility(View.GONE);
            show_icon_line.setVisibility(View.GONE);
        }
        loop_recording_fl=(FrameLayout) rootView.findViewById(R.id.loop_recording_fl);
        auto_rec_fl=(FrameLayout) rootView.findViewById(R.id.auto_rec_fl);
        usb_multi_fl=(FrameLayout) rootView.findViewById(R.id.usb_multi_fl);
        auto_shutdown_fl=(FrameLayout) rootView.findViewById(R.id.auto_shutdown_fl);
        touch_tone_fl=(FrameLayout) rootView.findViewById(R.id.touch_tone_fl);
        wifi_auto_close=(FrameLayout) rootView.findViewById(R.id.wifi_auto_close);
        wide_dynamic=(FrameLayout) rootView.findViewById(R.id.wide_dynamic);
        // Only the back button gets this fragment as its click listener, so onClick receives no
        // other view ids.
        backBtn.setOnClickListener(this);
    }

    /**
     * Each holder's root view becomes the child of its matching container, so initView must
     * already have set every container or addView hits a null reference. Apart from
     * mDateStampHolder no holder is kept, so after this method the holders are reachable only
     * through their views.
     */
    private void initData() {

        mDateStampHolder = new DateStampHolder(context, cameraProperty);
        universal.addView(mDateStampHolder.getRootView());
        boot_modes.addView(new BootModesHolder(context, cameraProperty).getRootView());
        synchronizedTime.addView(new SyncTimeHolder(context, cameraProperty).getRootView());
        wide_dynamic.addView(new WideDynamicHolder(context, cameraProperty).getRootView());
        video_setting.addView(new RC3VideoVoiceHolder(context, cameraProperty).getRootView());
        tv_mode.addView(new TVModeHolder(context, cameraProperty).getRootView());
        // The container named av_out hosts a PowerHolder.
        av_out.addView(new PowerHolder(context, cameraProperty).getRootView());

        wifi_account_setting.addView(new WifiAccountHolder(context, cameraProperty).getRootView());
        wifi_password_setting.addView(new WifiPasswordHolder(context, cameraProperty).getRootView());

        sd_card.addView(new FormatHolder(context, cameraProperty).getRootView());
        reset.addView(new ResetHolder(context, cameraProperty).getRootView());

        auto_shutdown_fl.addView(new SleepTimeHolder(context, cameraProperty).getRootView());
        touch_tone_fl.addView(new TouchToneHolder(context, cameraProperty).getRootView());
        loop_recording_fl.addView(new LoopRecordHolder(context, cameraProperty).getRootView());
        auto_rec_fl.addView(new AutoRecordHolder(context, cameraProperty).getRootView());
        usb_multi_fl.addView(new USBMultiHolder(context, cameraProperty).getRootView());
        wifi_auto_close.addView(new WiFiAutoCloseHolder(context, cameraProperty).getRootView());
        sd_card_capacity_fl.addView(new MicroSDCardCapacityHolder(context, cameraProperty).getRootView());
        firmwareVersion_fl.addView(new FirmwareVersionHolder(context, cameraProperty).getRootView());
        // Adds a holder only under the same conditions in which initView left the row visible, so
        // hidden rows never get a holder built.
        if (cameraProperty.hasFuction(55043) && mVersionTimeCode > 20170411) {
            auto_open_wifi_fl.addView(new AutoOpenWifiHolder(context, cameraProperty).getRootView());
        }
        if (cameraProperty.hasFuction(55042) && mVersionTimeCode > 20170411) {
            show_icon_fl.addView(new ShowIconHolder(context, cameraProperty).getRootView());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // Finishes the whole host activity, not just this fragment, so the user leaves the
                // screen that contains it.
                getActivity().finish();
                break;
        }
    }

}
