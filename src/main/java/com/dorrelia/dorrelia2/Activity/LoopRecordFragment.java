/*
 * Shows and changes the camera's loop-recording setting: one on/off switch and three interval
 * choices. getDataUnit reads the cached value from UIDisplayResource into curIdx (0 = off, 1 to 3
 * = the intervals) and SwitchStatus. updateSwitchStatus and updateChecked then redraw the views
 * from those two fields and write curIdx back to the cache. A click stores the wanted index in
 * setIdx, shows a progress dialog and, one second later, starts MyThread, which sends setIdx to
 * the camera on a background thread. MyThread reports through mHandler, which adopts setIdx only
 * on success.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.graphics.Color;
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

public class LoopRecordFragment extends Fragment implements View.OnClickListener {
    View rootView;
    private LinearLayout backBtn;
    private TextView main_title;

    private LinearLayout switch_btn, s1_btn, s3_btn, s5_btn;
    private ImageView s1_icon, s3_icon, s5_icon, switch_icon;
    private TextView s1_tv, s3_tv, s5_tv,time_title;
    private LinearLayout time_content_ll;
    private Context context;
    /**
     * Each fragment instance owns its own CameraProperties, and MyThread uses it from its
     * background thread to send the new value.
     */
    com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties property = new com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties();
    //oldIdx为界面进入时的value
    int oldIdx = 0;
    //curIdx为当前界面内的value
    int curIdx = 0;
    /**
     * setIdx is the index requested by the last click; it becomes curIdx only when mHandler
     * receives the success message, so a failed request leaves the screen unchanged.
     */
    int setIdx = 0;
    //为true 代表开启循环， false代表关闭
    boolean SwitchStatus = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // oldIdx is fixed in getDataUnit, so the analytics event is sent only when a successful
        // change left a different index than the one shown on entry; getLoopRecord turns curIdx
        // into the logged label.
        if (oldIdx != curIdx) {
            GlobalApp.sendAnalytics("参数设置", "设置循环录制", getLoopRecord());
        }
        // The keyboard is hidden using rootView's window token, so this relies on onCreateView
        // having run.
        android.view.inputmethod.InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);// 强制隐藏键盘
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.loop_record_set, null);
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.setting_loop_record_title));

        switch_btn = (LinearLayout) rootView.findViewById(R.id.switch_btn);
        s1_btn = (LinearLayout) rootView.findViewById(R.id.s1_btn);
        s3_btn = (LinearLayout) rootView.findViewById(R.id.s3_btn);
        s5_btn = (LinearLayout) rootView.findViewById(R.id.s5_btn);
        s1_icon = (ImageView) rootView.findViewById(R.id.s1_icon);
        s3_icon = (ImageView) rootView.findViewById(R.id.s3_icon);
        s5_icon = (ImageView) rootView.findViewById(R.id.s5_icon);
        switch_icon = (ImageView) rootView.findViewById(R.id.switch_icon);
        s1_tv = (TextView) rootView.findViewById(R.id.s1_tv);
        s3_tv = (TextView) rootView.findViewById(R.id.s3_tv);
        s5_tv = (TextView) rootView.findViewById(R.id.s5_tv);
        time_title = (TextView) rootView.findViewById(R.id.time_title);
        time_content_ll = (LinearLayout) rootView.findViewById(R.id.time_content_ll);
        switch_btn.setOnClickListener(this);
        // getDataUnit must run after all the findViewById calls, because updateSwitchStatus and
        // updateChecked touch these views at once.
        getDataUnit();
        return rootView;
    }

    /**
     * 读取当前循环录制设置并更新界面
     */
    private void getDataUnit() {
        // "0x00" is the fallback, so the screen starts in the off state when the cached string is
        // empty or the function flag is false.
        String curretValue = "0x00";
        String LOOPRECORDTIME = UIDisplayResource.getinstance().getLOOPRECORDTIME();
        // Both conditions must hold; if either fails, the fallback is used, and updateChecked
        // later writes "0x00" back into the cache.
        if (StringUtils.isNotNull(LOOPRECORDTIME) && FunctionalManager.getinstance().isHasLOOPRECORDTIME()) {
            curretValue = LOOPRECORDTIME;
        }
        switch (curretValue) {
            case "0x00":
                curIdx = 0;
                SwitchStatus = false;
                break;
            case "0x01":
                curIdx = 1;
                SwitchStatus = true;
                break;
            case "0x02":
                curIdx = 2;
                SwitchStatus = true;
                break;
            case "0x03":
                curIdx = 3;
                SwitchStatus = true;
                break;
            // Any string other than the four listed, for example "0x04", is treated as off with
            // index 0.
            default:
                curIdx = 0;
                SwitchStatus = false;
                break;
        }
        // Recording the entry index here lets onDestroy tell whether the setting changed during
        // the visit.
        oldIdx = curIdx;
        updateSwitchStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                OptionActivity activity = (OptionActivity) getActivity();
                activity.replaceSettingFragment();
                break;
            case R.id.switch_btn:
                // Turning the switch on requests index 2, which getLoopRecord labels as three
                // minutes; turning it off requests index 0. For example, with curIdx 3, a click
                // sends 0.
                if (curIdx == 0) {
                    setIdx = 2;
                } else {
                    setIdx = 0;
                }
                DialogUtils.showProgressWindowsDailog(context);
                // The thread starts one second after the click, and the progress dialog stays up
                // until mHandler closes it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MyThread myThread = new MyThread();
                        myThread.start();
                    }
                }, 1000);
                break;
            // The three interval rows only get this listener from updateSwitchStatus while the
            // switch is on.
            case R.id.s1_btn:
                setIdx = 1;
                DialogUtils.showProgressWindowsDailog(context);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MyThread myThread = new MyThread();
                        myThread.start();
                    }
                }, 1000);
                break;
            case R.id.s3_btn:
                setIdx = 2;
                DialogUtils.showProgressWindowsDailog(context);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MyThread myThread = new MyThread();
                        myThread.start();
                    }
                }, 1000);
                break;
            case R.id.s5_btn:
                setIdx = 3;
                DialogUtils.showProgressWindowsDailog(context);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MyThread myThread = new MyThread();
                        myThread.start();
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }

    /*
    根据当前状态设置开关开启或关闭时的UI显示
     */
    private void updateSwitchStatus() {
        if (SwitchStatus) {
            switch_icon.setImageResource(R.drawable.btn_open);
            // Interval listeners are attached only in the on state, so the rows can be chosen only
            // while loop recording is enabled.
            s1_btn.setOnClickListener(this);
            s3_btn.setOnClickListener(this);
            s5_btn.setOnClickListener(this);
            s1_tv.setTextColor(Color.parseColor("#000000"));
            s3_tv.setTextColor(Color.parseColor("#000000"));
            s5_tv.setTextColor(Color.parseColor("#000000"));
            time_title.setVisibility(View.VISIBLE);
            time_content_ll.setVisibility(View.VISIBLE);
        } else {
            switch_icon.setImageResource(R.drawable.btn_close);
            // Clearing the listeners makes the rows ignore taps while the switch is off, and the
            // time section is hidden as well.
            s1_btn.setOnClickListener(null);
            s3_btn.setOnClickListener(null);
            s5_btn.setOnClickListener(null);
            s1_tv.setTextColor(Color.parseColor("#969696"));
            s3_tv.setTextColor(Color.parseColor("#969696"));
            s5_tv.setTextColor(Color.parseColor("#969696"));
            time_title.setVisibility(View.GONE);
            time_content_ll.setVisibility(View.GONE);
        }
        // Every redraw of the switch also refreshes the tick marks and the cached value.
        updateChecked();
    }

    /*
    更新勾选状态
     */
    private void updateChecked() {
        // This converts the index back to the cache format: curIdx 2 gives "0x02", the same string
        // that getDataUnit maps to index 2.
        UIDisplayResource.getinstance().setLOOPRECORDTIME("0x0"+curIdx);
        // Index 0 hides all three ticks; indexes 1, 2 and 3 each show exactly one tick.
        switch (curIdx) {
            case 0:
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                s1_icon.setVisibility(View.VISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.VISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    /**
     * Maps curIdx to the label sent by onDestroy; an index outside 0 to 3 yields an empty string.
     */
    private String getLoopRecord() {
        String value = "";
        switch (curIdx) {
            case 0:
                value = "关闭";
                break;
            case 1:
                value = "1分钟";
                break;
            case 2:
                value = "3分钟";
                break;
            case 3:
                value = "5分钟";
                break;
            default:
                break;
        }
        return value;
    }
    /**
     * A Handler created with no arguments is bound to the Looper of the thread that builds the
     * fragment, so handleMessage can update views even though MyThread posts from a background
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DialogUtils.closeProgressWindowsDialog();
                    // On success the requested index is adopted, and the switch state follows from
                    // it: any nonzero index means on.
                    curIdx = setIdx;
                    if(curIdx == 0) {
                        SwitchStatus= false;
                    }else {
                        SwitchStatus= true;
                    }
                    updateSwitchStatus();
                    DialogUtils.showWindowForSetSuccessHintTaskNoClose(context);
                    break;
                // On failure curIdx, SwitchStatus and the views are left unchanged, and only an
                // error hint is shown.
                case 1:
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context,context.getString(R.string.set_fail_hint));
                    break;
            }
        }

    };
    /**
     * Runs the blocking property write off the UI thread; the index is sent as a decimal string,
     * for example setIdx 3 becomes "3".
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            // 55314 为循环录制时间的属性编号
            boolean isSuccess = property.setStringPropertyValue(55314,
                "" + setIdx);
            // Message 0 means success and message 1 means failure; these are the two codes
            // mHandler handles.
            if (isSuccess) {
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }
}
