/*
 * Shows the camera's auto power-off choices and sends a new choice to the camera. On creation,
 * getDataUnit reads the stored time from the shared UIDisplayResource parameter, or uses 180 when
 * the camera lacks the SLEEPTIME feature, and updateSwitchStatus marks the matching row. Tapping a
 * row calls setSleepTime, which shows a progress dialog, waits one second, and sends the value
 * through CameraProperties. The result comes back as message 0 or 1 to mHandler. setIdx carries
 * the value in flight until a success copies it into curIdx and writes it back to the shared
 * parameter; a failure leaves both the screen and the parameter unchanged.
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
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;

/**
 * Screen for choosing the camera's auto power-off time. curIdx and setIdx hold the time in
 * seconds, not a list position: 0 is off, then 60, 180 and 300, plus 600 and 900 on DORRELIA6 only.
 */
public class SleepTimeFragmentForSC24K extends Fragment implements View.OnClickListener{
    /**
     * Set from the hosting activity in onCreateView; the dialogs and onDestroy depend on it, so it
     * is null until the view has been created.
     */
    private Context context;
    CameraProperties property = CameraProperties.getInstance();
    private LinearLayout backBtn;
    private TextView main_title;
    View rootView;
    private LinearLayout off_btn;
    private LinearLayout s1_btn;
    private LinearLayout s3_btn;
    private LinearLayout s5_btn;
    private LinearLayout s6_btn;
    private LinearLayout s7_btn;
    private ImageView off_icon;
    private ImageView s1_icon;
    private ImageView s3_icon;
    private ImageView s5_icon;
    private ImageView s6_icon;
    private ImageView s7_icon;
    /**
     * Divider views for the 10 and 15 minute rows, shown together with those rows.
     */
    private View v_10min,v_15min;
    /**
     * curIdx is the value the screen treats as confirmed. setIdx is the value most recently sent
     * and is only copied into curIdx when the camera reports success.
     */
    int curIdx = 0;
    int setIdx = 0;
    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * the fragment. The request callback posts here so that the dialog and icon changes run on
     * that thread rather than on the callback's thread.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success curIdx is updated before updateSwitchStatus, so the check icon and
                // the shared parameter both move to the new value. getSleepTime then reads the new
                // curIdx for the analytics label.
                case 0:
                    DialogUtils.closeProgressWindowsDialog();
                    curIdx = setIdx;
                    updateSwitchStatus();
                    DialogUtils.showWindowForSetSuccessHintTask(context);
                    GlobalApp.sendAnalytics("参数设置","设置自动关机时间",getSleepTime());
                    break;
                // On failure curIdx is left alone, so the previous row stays checked and no redraw
                // is needed.
                case 1:
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context, context.getString(R.string.set_fail_hint));
                    GlobalApp.sendAnalytics("参数设置","设置自动关机时间","设置失败");
                default:
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // context is only non-null once onCreateView has run, which is also when rootView exists
        // to supply the window token.
        if (context != null) {
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The view is inflated without a parent, so the layout's root parameters are not applied
        // against the container.
        rootView = LayoutInflater.from(context).inflate(R.layout.sleep_time_set, null);
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView)rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.setting_page_sleep_time_title));
        off_btn = (LinearLayout) rootView.findViewById(R.id.off_btn);
        s1_btn = (LinearLayout) rootView.findViewById(R.id.s1_btn);
        s3_btn = (LinearLayout) rootView.findViewById(R.id.s3_btn);
        s5_btn = (LinearLayout) rootView.findViewById(R.id.s5_btn);
        s6_btn = (LinearLayout) rootView.findViewById(R.id.s6_btn);
        s7_btn = (LinearLayout) rootView.findViewById(R.id.s7_btn);
        off_icon = (ImageView) rootView.findViewById(R.id.off_icon);
        s1_icon = (ImageView) rootView.findViewById(R.id.s1_icon);
        s3_icon = (ImageView) rootView.findViewById(R.id.s3_icon);
        s5_icon = (ImageView) rootView.findViewById(R.id.s5_icon);
        s6_icon = (ImageView) rootView.findViewById(R.id.s6_icon);
        s7_icon = (ImageView) rootView.findViewById(R.id.s7_icon);
        v_10min = rootView.findViewById(R.id.v_10min);
        v_15min = rootView.findViewById(R.id.v_15min);

        off_btn.setOnClickListener(this);
        s1_btn.setOnClickListener(this);
        s3_btn.setOnClickListener(this);
        s5_btn.setOnClickListener(this);
        s6_btn.setOnClickListener(this);
        s7_btn.setOnClickListener(this);

        // The 10 and 15 minute rows and their separators are shown only for DORRELIA6. Other
        // products keep the layout's default visibility for them.
        if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")) {
            s6_btn.setVisibility(View.VISIBLE);
            s7_btn.setVisibility(View.VISIBLE);
            v_10min.setVisibility(View.VISIBLE);
            v_15min.setVisibility(View.VISIBLE);
        }

        // This must run after every icon is looked up, because updateSwitchStatus changes their
        // visibility.
        getDataUnit();
        return rootView;
    }

    /**
     * The value is treated as seconds and also serves as the selection key, for example 300
     * selects the 5-minute row.
     */
    private void getDataUnit(){
        int sleepTime = UIDisplayResource.getinstance().getParameter().getSLEEPTIME();
        if(!FunctionalManager.getCameraFeatureByKey("SLEEPTIME"))
            sleepTime = 180;//如果SC24k不支持该功能，置为默认的3分钟
        // The forced default is only shown and stored locally through updateSwitchStatus; nothing
        // is sent to the camera here.
        curIdx = sleepTime;
        updateSwitchStatus();
    }

    @Override
    public void onClick(View v) {
        // Each row passes its time in seconds: off is 0, then 60, 180 and 300, with 600 and 900 on
        // the extra rows.
        switch (v.getId()){
            case R.id.backBtn:
                ((OptionActivity)getActivity()).replaceSettingFragment();
                break;
            case R.id.off_btn:
               setSleepTime(0);
                break;
            case R.id.s1_btn:
                setSleepTime(60);
                break;
            case R.id.s3_btn:
                setSleepTime(180);
                break;
            case R.id.s5_btn:
                setSleepTime(300);
                break;
            case R.id.s6_btn:
                // The product check is repeated so these rows send 600 or 900 only on DORRELIA6.
                if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")) {
                    setSleepTime(600);
                }
                break;
            case R.id.s7_btn:
                if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")) {
                    setSleepTime(900);
                }
                break;
        }
    }

    /**
     * Does nothing when the tapped value equals curIdx, so re-selecting the checked row sends no
     * request. Otherwise it shows the progress dialog and sends the value after a 1000 ms delay on
     * a new Handler bound to the calling thread.
     */
    private void setSleepTime(final int idx){
        if (curIdx == idx) {
            return;
        }
        DialogUtils.showProgressWindowsDailog(context);
        new Handler().postDelayed(() -> {
            // setIdx is assigned inside the delayed task, so it holds the value belonging to the
            // request about to be sent, which the success message later copies.
            setIdx = idx;
            // The property key comes from SettingConfigUtils, and the value goes out in seconds.
            // For example, tapping the 5-minute row sends 300.
            property.setPropertyValue(SettingConfigUtils.getSleepTime(), setIdx, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object obj) {
                    // The listener's result is cast to Boolean: true posts message 0 (success),
                    // anything false posts message 1 (failure).
                    if ((Boolean) obj) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        }, 1000);
    }

    /**
     * Writes curIdx into the shared parameter before touching any icon, then shows only the check
     * icon for that value. For a value outside the six cases, such as 120, the parameter is still
     * written but every icon keeps its previous visibility.
     */
    private void updateSwitchStatus(){
        UIDisplayResource.getinstance().getParameter().setSLEEPTIME(curIdx);
        switch (curIdx){
            case 0:
                off_icon.setVisibility(View.VISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                s6_icon.setVisibility(View.INVISIBLE);
                s7_icon.setVisibility(View.INVISIBLE);
                break;
            case 60:
                off_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.VISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                s6_icon.setVisibility(View.INVISIBLE);
                s7_icon.setVisibility(View.INVISIBLE);
                break;
            case 180:
                off_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.VISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                s6_icon.setVisibility(View.INVISIBLE);
                s7_icon.setVisibility(View.INVISIBLE);
                break;
            case 300:
                off_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.VISIBLE);
                s6_icon.setVisibility(View.INVISIBLE);
                s7_icon.setVisibility(View.INVISIBLE);
                break;
            case 600:
                off_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                s6_icon.setVisibility(View.VISIBLE);
                s7_icon.setVisibility(View.INVISIBLE);
                break;
            case 900:
                off_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                s6_icon.setVisibility(View.INVISIBLE);
                s7_icon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Turns curIdx into the label sent with the success analytics event, using the same six values
     * as updateSwitchStatus.
     */
    private String getSleepTime() {
        String sleepTime;
        switch (curIdx){
            case 0:
                sleepTime = "关";
                break;
            case 60:
                sleepTime = "1分钟";
                break;
            case 180:
                sleepTime = "3分钟";
                break;
            case 300:
                sleepTime = "5分钟";
                break;
            case 600:
                sleepTime = "10分钟";
                break;
            case 900:
                sleepTime = "15分钟";
                break;
            // Any value outside the listed times gets an empty label.
            default:
                sleepTime = "";
                break;
        }
        return sleepTime;
    }
}
