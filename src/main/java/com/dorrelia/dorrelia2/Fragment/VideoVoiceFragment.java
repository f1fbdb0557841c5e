/*
 * Lets the user choose the camera's volume setting from off plus five levels, with one visible
 * icon marking the current choice. getDataUnit loads the cached integer level into curIdx and
 * draws it. Every level button funnels into setVolume, which after a one-second delay sends the
 * chosen index through CameraProperties. The outcome returns as a message to mHandler. On success
 * it commits setIdx into curIdx and redraws, which also updates the cache; on failure it keeps the
 * old level and shows a failure hint.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class VideoVoiceFragment extends Fragment implements View.OnClickListener {
    View rootView;
    private Context context;
    private LinearLayout backBtn, off_btn, volume1_btn, volume2_btn, volume3_btn, volume4_btn, volume5_btn;
    private TextView main_title;
    private ImageView  off_icon, volume1_icon, volume2_icon, volume3_icon, volume4_icon, volume5_icon;

    CameraProperties property = CameraProperties.getInstance();
    /**
     * Level now marked and cached: 0 for off, 1 to 5 for volume1 to volume5.
     */
    int curIdx = 0;
    /**
     * Level asked for by the latest request; it is set inside the delayed runnable, not at click
     * time.
     */
    int setIdx = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides any soft keyboard still attached to this screen's window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.video_voice_set, null);
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.setting_page_volume));
        off_btn = (LinearLayout) rootView.findViewById(R.id.off_btn);
        volume1_btn = (LinearLayout) rootView.findViewById(R.id.volume1_btn);
        volume2_btn = (LinearLayout) rootView.findViewById(R.id.volume2_btn);
        volume3_btn = (LinearLayout) rootView.findViewById(R.id.volume3_btn);
        volume4_btn = (LinearLayout) rootView.findViewById(R.id.volume4_btn);
        volume5_btn = (LinearLayout) rootView.findViewById(R.id.volume5_btn);
        off_icon = (ImageView) rootView.findViewById(R.id.off_icon);
        volume1_icon = (ImageView) rootView.findViewById(R.id.volume1_icon);
        volume2_icon = (ImageView) rootView.findViewById(R.id.volume2_icon);
        volume3_icon = (ImageView) rootView.findViewById(R.id.volume3_icon);
        volume4_icon = (ImageView) rootView.findViewById(R.id.volume4_icon);
        volume5_icon = (ImageView) rootView.findViewById(R.id.volume5_icon);
        off_btn.setOnClickListener(this);
        volume1_btn.setOnClickListener(this);
        volume2_btn.setOnClickListener(this);
        volume3_btn.setOnClickListener(this);
        volume4_btn.setOnClickListener(this);
        volume5_btn.setOnClickListener(this);
        // Runs after every icon is looked up, because it ends by toggling their visibility.
        getDataUnit();
        return rootView;
    }

    private void getDataUnit() {
        UIDisplayResource.getinstance();
        // Taken from the cache with no range check; a value outside 0 to 5 leaves every icon in
        // its layout state.
        curIdx = UIDisplayResource.getParameter().getVIDEOVOICE();
        updateSwitchStatus();
    }

    /**
     * Each level button passes its own index to setVolume; back hands control to OptionActivity.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                ((OptionActivity) getActivity()).replaceSettingFragment();
                break;
            case R.id.off_btn:
                setVolume(0);
                break;
            case R.id.volume1_btn:
                setVolume(1);
                break;
            case R.id.volume2_btn:
                setVolume(2);
                break;
            case R.id.volume3_btn:
                setVolume(3);
                break;
            case R.id.volume4_btn:
                setVolume(4);
                break;
            case R.id.volume5_btn:
                setVolume(5);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the tapped level is already marked. Otherwise it shows the progress dialog
     * and, 1000 ms later on the calling thread's looper, records the target in setIdx and sends it
     * as text; for example, level 3 goes out as "3".
     */
    private void setVolume(final int mVolume){
        if(curIdx==mVolume){
            return;
        }
        DialogUtils.showProgressWindowsDailog(context);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setIdx = mVolume;
                property.setStringPropertyValue(SettingConfigUtils.getVideoVoices(), ""+setIdx, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object result) {
                        // Boolean.TRUE.equals counts only true as success (message 0). False, null
                        // or any non-Boolean result becomes message 1.
                        mHandler.sendEmptyMessage(Boolean.TRUE.equals(result) ? 0 : 1);
                    }
                });
            }
        }, 1000);
    }

    /**
     * Brings the request's outcome onto the looper of the thread that created the fragment, where
     * the dialog and icons are changed.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DialogUtils.closeProgressWindowsDialog();
                    // The only place curIdx changes, so a failure leaves the old level marked and
                    // cached.
                    curIdx = setIdx;
                    updateSwitchStatus();
                    DialogUtils.showWindowForSetSuccessHintTask(context);
                    // Logs the committed level as its decimal text.
                    GlobalApp.sendAnalytics("参数设置", "设置音量", curIdx+"");
                    break;
                case 1:
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context,context.getString(R.string.set_fail_hint));
                    GlobalApp.sendAnalytics("参数设置", "设置音量", "设置失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores curIdx back into the cached parameter, then shows exactly one of the six icons; for
     * example, curIdx 2 makes volume2_icon visible and the other five invisible. An index outside
     * 0 to 5 updates the cache but changes no icon.
     */
    private void updateSwitchStatus(){
        UIDisplayResource.getinstance();
        UIDisplayResource.getParameter().setVIDEOVOICE(curIdx);
        switch (curIdx){
            case 0:
                off_icon.setVisibility(View.VISIBLE);
                volume1_icon.setVisibility(View.INVISIBLE);
                volume2_icon.setVisibility(View.INVISIBLE);
                volume3_icon.setVisibility(View.INVISIBLE);
                volume4_icon.setVisibility(View.INVISIBLE);
                volume5_icon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                off_icon.setVisibility(View.INVISIBLE);
                volume1_icon.setVisibility(View.VISIBLE);
                volume2_icon.setVisibility(View.INVISIBLE);
                volume3_icon.setVisibility(View.INVISIBLE);
                volume4_icon.setVisibility(View.INVISIBLE);
                volume5_icon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                off_icon.setVisibility(View.INVISIBLE);
                volume1_icon.setVisibility(View.INVISIBLE);
                volume2_icon.setVisibility(View.VISIBLE);
                volume3_icon.setVisibility(View.INVISIBLE);
                volume4_icon.setVisibility(View.INVISIBLE);
                volume5_icon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                off_icon.setVisibility(View.INVISIBLE);
                volume1_icon.setVisibility(View.INVISIBLE);
                volume2_icon.setVisibility(View.INVISIBLE);
                volume3_icon.setVisibility(View.VISIBLE);
                volume4_icon.setVisibility(View.INVISIBLE);
                volume5_icon.setVisibility(View.INVISIBLE);
                break;
            case 4:
                off_icon.setVisibility(View.INVISIBLE);
                volume1_icon.setVisibility(View.INVISIBLE);
                volume2_icon.setVisibility(View.INVISIBLE);
                volume3_icon.setVisibility(View.INVISIBLE);
                volume4_icon.setVisibility(View.VISIBLE);
                volume5_icon.setVisibility(View.INVISIBLE);
                break;
            case 5:
                off_icon.setVisibility(View.INVISIBLE);
                volume1_icon.setVisibility(View.INVISIBLE);
                volume2_icon.setVisibility(View.INVISIBLE);
                volume3_icon.setVisibility(View.INVISIBLE);
                volume4_icon.setVisibility(View.INVISIBLE);
                volume5_icon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
