/*
 * Builds the camera settings screen. onCreateView inflates one layout, looks up its row
 * containers, and fills each container with the root view of a settings holder. Every holder gets
 * the same Context and the shared CameraProperties instance. Two rows depend on
 * CameraProperties.hasFuction capability queries. The same two feature codes are asked once in
 * initView, to hide a row and its divider when the answer is false, and again in initData, to add
 * the holder only when the answer is true. Each such row therefore ends up either hidden or
 * filled. The back button finishes the host activity.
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
import com.dorrelia.dorrelia2.Holder.AutoOpenWifiHolder;
import com.dorrelia.dorrelia2.Holder.AutoRecordHolder;
import com.dorrelia.dorrelia2.Holder.DateStampHolder;
import com.dorrelia.dorrelia2.Holder.FirmwareVersionHolder;
import com.dorrelia.dorrelia2.Holder.FormatHolder;
import com.dorrelia.dorrelia2.Holder.FullScrennHolder;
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
import com.dorrelia.dorrelia2.Holder.WifiAccountHolder;
import com.dorrelia.dorrelia2.Holder.WifiPasswordHolder;
import com.dorrelia.dorrelia2.R;

/**
 * Holds no state beyond views and holders. Every view field stays null until onCreateView runs
 * init() and then initData(), in that order.
 */
public class SettingFragmentRCScope extends Fragment implements View.OnClickListener {

    /**
     * Per instance, set in onCreateView; init()
     * and the holders read it, so it must be set first.
     */
    private Context context;

    private View rootView;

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
    private FrameLayout firmwareVersion_fl;
    /**
     * Taken from getInstance when the fragment is constructed. This one instance is passed to
     * every holder and capability query in this class.
     */
    private CameraProperties cameraProperty = CameraProperties.getInstance();
    /**
     * Only this holder is kept in a field. The others are created, their root views are attached
     * to containers, and they are not referenced again here.
     */
    DateStampHolder mDateStampHolder = null;
    private FrameLayout sd_card_capacity_fl;
    private FrameLayout auto_open_wifi_fl;
    private View auto_open_wifi_line;
    private FrameLayout show_icon_fl;
    private View show_icon_line;
    private FrameLayout loop_recording_fl;
    private FrameLayout auto_rec_fl;
    private FrameLayout usb_multi_fl;
    private FrameLayout auto_shutdown_fl;
    private FrameLayout touch_tone_fl;
    private FrameLayout wifi_auto_close;
    private FrameLayout fl_full_screen_display;

    public SettingFragmentRCScope() {
    }

    /**
     * Returns null until onCreateView has run, and a new view after each later onCreateView call.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Ignores the given inflater and container and builds a new view and a fresh set of holders on
     * every call. The order is required: initData adds holder views into containers that initView
     * must already have looked up, or addView would hit a null field.
     */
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
        // A null parent means the layout root's layout_ attributes are not resolved here. The
        // fragment manager attaches the returned view itself.
        rootView = View.inflate(context, R.layout.activity_setting_rcscope, null);
        initView();
    }

    private void initView() {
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
        auto_open_wifi_fl = rootView.findViewById(R.id.auto_open_wifi_fl);
        auto_open_wifi_line = rootView.findViewById(R.id.auto_open_wifi_line);
        show_icon_fl = rootView.findViewById(R.id.show_icon_fl);
        show_icon_line = rootView.findViewById(R.id.show_icon_line);
        // hide the rows for functions the camera does not support
        cameraProperty.hasFuction(55043, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object exception) {
                // The answer arrives as an Object and is unboxed to boolean, so it must be a
                // non-null Boolean or this line throws.
                boolean hasFuction = (boolean) exception;
                if (!hasFuction) {
                    auto_open_wifi_fl.setVisibility(View.GONE);
                    auto_open_wifi_line.setVisibility(View.GONE);
                }
            }
        });
        // Same pattern for the second feature code, which controls the show-icon row and its
        // divider line.
        cameraProperty.hasFuction(55042, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object exception) {
                boolean hasFuction = (boolean) exception;
                if (!hasFuction) {
                    show_icon_fl.setVisibility(View.GONE);
                    show_icon_line.setVisibility(View.GONE);
                }
            }
        });
        loop_recording_fl = rootView.findViewById(R.id.loop_recording_fl);
        auto_rec_fl = rootView.findViewById(R.id.auto_rec_fl);
        usb_multi_fl = rootView.findViewById(R.id.usb_multi_fl);
        auto_shutdown_fl = rootView.findViewById(R.id.auto_shutdown_fl);
        touch_tone_fl = rootView.findViewById(R.id.touch_tone_fl);
        wifi_auto_close = rootView.findViewById(R.id.wifi_auto_close);
        fl_full_screen_display = rootView.findViewById(R.id.fl_full_screen_display);
        // Only the back button is wired to this fragment's onClick. The rows are not given a
        // listener here.
        backBtn.setOnClickListener(this);
    }

    /**
     * Each container receives exactly one holder view. No container holds an earlier child,
     * because init() has just inflated a new rootView. The USB row uses USBMultiHolder and the
     * auto-shutdown row uses SleepTimeHolder in this screen.
     */
    private void initData() {
        mDateStampHolder = new DateStampHolder(context,cameraProperty);
        universal.addView(mDateStampHolder.getRootView());
        synchronizedTime.addView(new SyncTimeHolder(context,cameraProperty).getRootView());
        video_setting.addView(new RC3VideoVoiceHolder(context,cameraProperty).getRootView());
        tv_mode.addView(new TVModeHolder(context,cameraProperty).getRootView());
        av_out.addView(new PowerHolder(context,cameraProperty).getRootView());
        wifi_account_setting.addView(new WifiAccountHolder(context,cameraProperty).getRootView());
        wifi_password_setting.addView(new WifiPasswordHolder(context,cameraProperty).getRootView());
        sd_card.addView(new FormatHolder(context,cameraProperty).getRootView());
        reset.addView(new ResetHolder(context,cameraProperty).getRootView());
        fl_full_screen_display.addView(new FullScrennHolder(context,cameraProperty).getRootView());
        auto_shutdown_fl.addView(new SleepTimeHolder(context,cameraProperty).getRootView());
        touch_tone_fl.addView(new TouchToneHolder(context,cameraProperty).getRootView());
        loop_recording_fl.addView(new LoopRecordHolder(context,cameraProperty).getRootView());
        auto_rec_fl.addView(new AutoRecordHolder(context,cameraProperty).getRootView());
        usb_multi_fl.addView(new USBMultiHolder(context,cameraProperty).getRootView());
        wifi_auto_close.addView(new WiFiAutoCloseHolder(context,cameraProperty).getRootView());
        sd_card_capacity_fl.addView(new MicroSDCardCapacityHolder(context,cameraProperty).getRootView());
        firmwareVersion_fl.addView(new FirmwareVersionHolder(context,cameraProperty).getRootView());

        // 通过特征获取
        cameraProperty.hasFuction(55043, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object exception) {
                // Same unboxing rule as the initView callbacks. The holder is only built when the
                // answer is true, which is the case where the matching initView callback left the
                // row visible.
                boolean hasFuction = (boolean) exception;
                if (hasFuction) {
                    auto_open_wifi_fl.addView(new AutoOpenWifiHolder(context,cameraProperty).getRootView());

                }
            }
        });
        // Counterpart of the second initView query: the show-icon holder is added only when that
        // callback left the row visible.
        cameraProperty.hasFuction(55042, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object exception) {
                boolean hasFuction = (boolean) exception;
                if (hasFuction) {
                    show_icon_fl.addView(new ShowIconHolder(context,cameraProperty).getRootView());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the back button falls through with no action.
        switch (v.getId()) {
            case R.id.backBtn:
                // Finishes the whole host activity, not just this fragment, so leaving this screen
                // also closes anything else that activity shows.
                getActivity().finish();
                break;
        }
    }
}
