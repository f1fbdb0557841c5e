/*
 * Lets the user pick one of four WiFi auto-close options and writes the choice to the camera.
 * onCreateView binds the option rows and calls getDataUnit, which reads the cached value from
 * UIDisplayResource, maps it to curIdx and shows the matching check icon through
 * updateSwitchStatus. A click on a different option stores the target in setIdx, shows a progress
 * dialog and, one second later, starts MyThread, which sends the value to the camera away from the
 * main thread. MyThread reports back through mHandler with message 0 or 1, and only message 0
 * copies setIdx into curIdx, so the cache and icons change only after the camera accepts the
 * value.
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
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.SendAnalyticsUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class WiFiAutoCloseFragment extends Fragment implements View.OnClickListener {
    View rootView;
    private Context context;
    private LinearLayout backBtn;
    private TextView main_title;

    private LinearLayout off_btn, s1_btn, s3_btn, s5_btn;
    private ImageView off_icon, s1_icon, s3_icon, s5_icon;

    CameraProperties property = new CameraProperties();
    /**
     * Index 0..3 of the option the camera has confirmed; it drives which icon is visible and the
     * cached string "0x0" + curIdx.
     */
    int curIdx = 0;
    /**
     * Index requested by the last click; MyThread sends it, and mHandler copies it into curIdx on
     * success.
     */
    int setIdx = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses rootView's window token, so it relies on onCreateView having run and set rootView.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(
                R.layout.wifi_auto_close_time_set, null);
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.setting_page_wifi_auto_close_title));

        off_btn = (LinearLayout) rootView.findViewById(R.id.off_btn);
        s1_btn = (LinearLayout) rootView.findViewById(R.id.s1_btn);
        s3_btn = (LinearLayout) rootView.findViewById(R.id.s3_btn);
        s5_btn = (LinearLayout) rootView.findViewById(R.id.s5_btn);

        off_icon = (ImageView) rootView.findViewById(R.id.off_icon);
        s1_icon = (ImageView) rootView.findViewById(R.id.s1_icon);
        s3_icon = (ImageView) rootView.findViewById(R.id.s3_icon);
        s5_icon = (ImageView) rootView.findViewById(R.id.s5_icon);

        off_btn.setOnClickListener(this);
        s1_btn.setOnClickListener(this);
        s3_btn.setOnClickListener(this);
        s5_btn.setOnClickListener(this);

        // Must run after the four icons are bound, because updateSwitchStatus sets their
        // visibility.
        getDataUnit();
        return rootView;
    }

    private void getDataUnit() {
        // "0x02" is used when the cache is empty or FunctionalManager reports the feature as
        // absent; it maps to index 2.
        String curretValue = "0x02";
        String WIFIAUTOCLOSETIME = UIDisplayResource.getinstance().getWIFIAUTOCLOSETIME();
        if (StringUtils.isNotNull(WIFIAUTOCLOSETIME) && FunctionalManager.getinstance().isHasWIFIAUTOCLOSETIME()) {
            curretValue = WIFIAUTOCLOSETIME;
        }
        // Maps the cached string to an index, e.g. "0x01" gives 1; any unrecognised string falls
        // back to 2, the same as the default.
        switch (curretValue) {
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
            default:
                curIdx = 2;
                break;
        }
        // updateSwitchStatus also writes "0x0" + curIdx back to the cache, so an unrecognised
        // cached value is replaced by "0x02".
        updateSwitchStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // The host activity is cast to OptionActivity, so this fragment only works inside
                // that activity.
                OptionActivity activity = ((OptionActivity) getActivity());
                activity.replaceSettingFragment();
                break;
            case R.id.off_btn:
                // Clicking the option that is already selected does nothing: no dialog and no
                // camera call.
                if (curIdx != 0) {
                    setIdx = 0;
                    DialogUtils.showProgressWindowsDailog(context);

                    // The Runnable starts the worker after 1000 ms, keeping the camera call off
                    // the UI thread; the progress dialog stays open until mHandler closes it.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            new MyThread().start();
                        }
                    }, 1000);
                }
                break;
            case R.id.s1_btn:
                if (curIdx != 1) {
                    setIdx = 1;
                    DialogUtils.showProgressWindowsDailog(context);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            new MyThread().start();
                        }
                    }, 1000);
                }
                break;
            case R.id.s3_btn:
                if (curIdx != 2) {
                    setIdx = 2;
                    DialogUtils.showProgressWindowsDailog(context);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            new MyThread().start();
                        }
                    }, 1000);
                }
                break;
            case R.id.s5_btn:
                if (curIdx != 3) {
                    setIdx = 3;
                    DialogUtils.showProgressWindowsDailog(context);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            new MyThread().start();
                        }
                    }, 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends setIdx as a decimal string, e.g. setIdx 3 becomes "3", while the cache keeps the form
     * "0x03".
     */
    class MyThread extends Thread {
        public void run() {
            // 55352: camera property code for the WiFi auto-close time
            boolean isSuccess = property.setStringPropertyValue(55352,
                    setIdx + "");
            if (isSuccess) {
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    private void updateSwitchStatus() {
        // Builds the cache string from the index, e.g. curIdx 1 gives "0x01".
        UIDisplayResource.getinstance().setWIFIAUTOCLOSETIME("0x0" + curIdx);
        // Exactly one icon is visible for indexes 0..3; any other value leaves all four icons as
        // they were.
        switch (curIdx) {
            case 0:
                off_icon.setVisibility(View.VISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                off_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.VISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                off_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.VISIBLE);
                s5_icon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                off_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                s5_icon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the UI thread
     * and may touch views; what 0 means the camera accepted the value, what 1 means it did not.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DialogUtils.closeProgressWindowsDialog();
                    // curIdx changes only here, so a failed write keeps the previous selection,
                    // icon and cached value.
                    curIdx = setIdx;
                    updateSwitchStatus();
                    DialogUtils.showWindowForSetSuccessHintTask(context);
                    GlobalApp.sendAnalytics("参数设置", "设置WIFI自动关闭",
                            SendAnalyticsUtils.getWiFiAutoClose(curIdx));
                    break;
                case 1:
                    DialogUtils.closeProgressWindowsDialog();
                    // On failure setIdx is not reset; the next click overwrites it before any new
                    // camera call.
                    DialogUtils.showWindowForSetFailHintTask(context, context.getString(R.string.set_fail_hint));
                    GlobalApp.sendAnalytics("参数设置", "设置WIFI自动关闭",
                            "设置失败");
                    break;
                default:
                    break;
            }
        }
    };
}
