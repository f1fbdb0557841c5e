/*
 * Shows a five-option picker for the camera's sleep-time setting and writes the chosen option to
 * the camera. The current option is read as a string from the shared UIDisplayResource, turned
 * into an index 0 to 4 in curIdx, and shown by making one check icon visible. Tapping a different
 * option stores the target index in setIdx, shows a progress dialog and, after one second, starts
 * a background thread that sends setIdx to the camera. That thread reports back through mHandler,
 * which on success copies setIdx into curIdx and redraws the icons; each redraw also writes curIdx
 * back to UIDisplayResource.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class RCSplitSleepTimeFragment extends Fragment implements View.OnClickListener {

    View rootView;
    private Context context;
    /**
     * Shared with MyThread, which sends the chosen index through it from a background thread.
     */
    com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties property = new com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties();

    private LinearLayout backBtn;
    private TextView main_title;

    private LinearLayout off_btn;
    private LinearLayout s0_btn;
    private LinearLayout s1_btn;
    private LinearLayout s3_btn;
    private LinearLayout s5_btn;

    private ImageView off_icon;
    private ImageView s0_icon;
    private ImageView s1_icon;
    private ImageView s3_icon;
    private ImageView s5_icon;

    /**
     * Index of the option the camera is known to hold, 0 to 4; 0 is also the fallback when the
     * stored value is missing or not recognised.
     */
    int curIdx = 0;
    /**
     * Index of the option being requested: set on the main thread before the delayed thread
     * starts, then read by MyThread and by the success branch of mHandler.
     */
    int setIdx = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        InputMethodManager inputManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(rootView.getWindowToken(),
                0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflated without a parent, so the returned view is attached by the fragment machinery
        // rather than here.
        rootView = LayoutInflater.from(context).inflate(R.layout.rcsplit_sleep_time_set, null);

        backBtn = (LinearLayout)rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView)rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.setting_page_sleep_time_title));

        off_btn = (LinearLayout)rootView.findViewById(R.id.off_btn);
        s0_btn = (LinearLayout)rootView.findViewById(R.id.s0_btn);
        s1_btn = (LinearLayout)rootView.findViewById(R.id.s1_btn);
        s3_btn = (LinearLayout)rootView.findViewById(R.id.s3_btn);
        s5_btn = (LinearLayout)rootView.findViewById(R.id.s5_btn);
        off_icon = (ImageView)rootView.findViewById(R.id.off_icon);
        s0_icon = (ImageView)rootView.findViewById(R.id.s0_icon);
        s1_icon = (ImageView)rootView.findViewById(R.id.s1_icon);
        s3_icon = (ImageView)rootView.findViewById(R.id.s3_icon);
        s5_icon = (ImageView)rootView.findViewById(R.id.s5_icon);
        // Every option row shares this fragment as its listener, and onClick tells the rows apart
        // by view id.
        off_btn.setOnClickListener(this);
        s0_btn.setOnClickListener(this);
        s1_btn.setOnClickListener(this);
        s3_btn.setOnClickListener(this);
        s5_btn.setOnClickListener(this);

        // Must run after the icon views are looked up, since it ends by redrawing them.
        getDataUnit();
        return rootView;
    }

    /**
     * Turns the cached sleep-time string into curIdx and redraws. The string falls back to "0x00"
     * when StringUtils.isNotNull rejects it or the camera lacks the sleep-time feature, and any
     * value outside "0x00" to "0x04" also maps to index 0; for example "0x03" gives curIdx 3,
     * while "0x05" gives 0.
     */
    private void getDataUnit() {
        String str = UIDisplayResource.getinstance().getSLEEPTIME();
        if (!StringUtils.isNotNull(str) || !FunctionalManager.getinstance().isHasSLEEPTIME()) {
            str = "0x00";
        }

        if(str == null) {
            curIdx = 0;
        }else {
            switch (str) {
                case "0x00":
                    curIdx = 0;
                    break;
                case "0x01":
                    curIdx = 1;
                    break;
                case "0x02":
                    curIdx = 2;
                    break;
                case "0x03":
                    curIdx = 3;
                    break;
                case "0x04":
                    curIdx = 4;
                    break;
                default:
                    curIdx = 0;
            }
        }
        updateSwitchStatus();
    }

    /**
     * A tap on a row whose index already equals curIdx returns at once, so selecting the current
     * option sends nothing. Row ids map to indexes as off_btn 0, s0_btn 1, s1_btn 2, s3_btn 3 and
     * s5_btn 4, the same order updateSwitchStatus uses for the icons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn://返回设置页
                // Requires the hosting activity to be an OptionActivity; any other host makes this
                // cast throw ClassCastException.
                OptionActivity activity = (OptionActivity) getActivity();
                activity.replaceSettingFragment();
                break;

            case R.id.off_btn:
                if (curIdx == 0 ) {
                    return;
                }
                setIdx = 0;
                DialogUtils.showProgressWindowsDailog(context);
                // The one-second wait is posted on the main thread's looper while the progress
                // dialog is showing; only after it does the camera write move to a separate
                // thread.
                new Handler().postDelayed(new Runnable() {//延时一秒后开始设置自动关机时间
                    @Override
                    public void run() {
                        new MyThread().start();
                    }
                }, 1000);
                break;

            case R.id.s1_btn:
                if (curIdx == 2) {
                    return;
                }
                setIdx = 2;
                DialogUtils.showProgressWindowsDailog(context);
                new Handler().postDelayed(new Runnable() {//延时一秒后开始设置自动关机时间
                    @Override
                    public void run() {
                        new MyThread().start();
                    }
                }, 1000);
                break;

            case R.id.s3_btn:
                if (curIdx == 3) {
                    return;
                }
                setIdx = 3;
                DialogUtils.showProgressWindowsDailog(context);
                new Handler().postDelayed(new Runnable() {//延时一秒后开始设置自动关机时间
                    @Override
                    public void run() {
                        new MyThread().start();
                    }
                }, 1000);
                break;

            case R.id.s5_btn:
                if (curIdx == 4) {
                    return;
                }
                setIdx = 4;
                DialogUtils.showProgressWindowsDailog(context);
                new Handler().postDelayed(new Runnable() {//延时一秒后开始设置自动关机时间
                    @Override
                    public void run() {
                        new MyThread().start();
                    }
                }, 1000);
                break;

            case R.id.s0_btn:
                if (curIdx == 1) {
                    return;
                }
                setIdx = 1;
                DialogUtils.showProgressWindowsDailog(context);
                new Handler().postDelayed(new Runnable() {//延时一秒后开始设置自动关机时间
                    @Override
                    public void run() {
                        new MyThread().start();
                    }
                }, 1000);
                break;
        }
    }

    /**
     * Created on the main thread, so messages sent by MyThread are handled there and may touch
     * views. what 0 means the write succeeded and 1 that it failed; on failure curIdx stays
     * unchanged, so the icons keep showing the previous option.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://设置成功
                    DialogUtils.closeProgressWindowsDialog();
                    curIdx = setIdx;
                    updateSwitchStatus();
                    DialogUtils.showWindowForSetSuccessHintTask(context);
                    // The analytics label comes from getSleepTime, which reads curIdx, so this
                    // call must follow the assignment of setIdx to curIdx above.
                    GlobalApp.sendAnalytics("参数设置", "设置自动关机时间", getSleepTime());
                    break;
                case 1://设置失败
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context, context.getString(R.string.set_fail_hint));
                    GlobalApp.sendAnalytics("参数设置", "设置自动关机时间", "设置失败");
                    break;
            }
        }
    };

    /**
     * Sends setIdx as a decimal string under property code 55318 (index 3 becomes "3") and posts
     * the boolean outcome to mHandler instead of touching views from this thread.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            boolean isSuccess = property.setStringPropertyValue(55318,
                    "" + setIdx);
            if (isSuccess) {
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    private void updateSwitchStatus() {
        // Caches the index as "0x0" followed by the digit, so curIdx 4 becomes "0x04", the same
        // form getDataUnit parses; this one-digit form works because curIdx is only ever set to 0
        // through 4.
        UIDisplayResource.getinstance().setSLEEPTIME("0x0" + curIdx);
        // Exactly one icon becomes visible for each index; INVISIBLE rather than GONE keeps every
        // row's space, and an index outside 0 to 4 leaves the icons as they were.
        switch (curIdx) {
            case 0:
                off_icon.setVisibility(View.VISIBLE);
                s0_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                off_icon.setVisibility(View.INVISIBLE);
                s0_icon.setVisibility(View.VISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                off_icon.setVisibility(View.INVISIBLE);
                s0_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.VISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                off_icon.setVisibility(View.INVISIBLE);
                s0_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.VISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                break;
            case 4:
                off_icon.setVisibility(View.INVISIBLE);
                s0_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the Chinese label for curIdx that is sent to analytics: off for 0, then ten seconds,
     * one minute, three minutes and five minutes for 1 to 4; any other index gives an empty
     * string.
     */
    private String getSleepTime() {
        String str = "";
        switch (curIdx) {
            case 0:
                str = "关";
                break;
            case 1:
                str = "10秒";
                break;
            case 2:
                str = "1分钟";
                break;
            case 3:
                str = "3分钟";
                break;
            case 4:
                str = "5分钟";
                break;

        }
        return str;
    }
}
