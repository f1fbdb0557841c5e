/*
 * Shows the camera's date-stamp setting as three choices (off_btn, s1_btn, s3_btn), reads the
 * current value from the camera when the view is built, and writes a new choice back on tap. A tap
 * stores the wanted code in setIdx, shows a progress dialog and, one second later, starts
 * MyThread, which calls setDateStamp. Its listener posts message 0 or 1 to mHandler, which closes
 * the dialog, copies setIdx into curIdx only on success, refreshes the check icons and sends an
 * analytics event. Codes here run from 1 to 3, with 1 meaning off.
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
import com.dorrelia.dorrelia2.utils.StringUtils;

public class DataStampFragment extends Fragment implements View.OnClickListener {

    private LinearLayout backBtn;
    private TextView main_title;

    private LinearLayout off_btn;
    private LinearLayout s1_btn;
    private LinearLayout s3_btn;

    private ImageView off_icon;
    private ImageView s1_icon;
    private ImageView s3_icon;

    private Context context;
    View rootView;
    /**
     * Singleton through which every read and write of the camera setting passes.
     */
    CameraProperties property = CameraProperties.getInstance();
    /**
     * Code confirmed by the camera: 1 for off, 2 for s1, 3 for s3. It stays 0 until getDataUnit's
     * listener answers, and updateSwitchStatus has no case for 0, so the icons keep their layout
     * state until then.
     */
    int curIdx = 0;
    /**
     * Requested code, written by onClick before the worker starts and read both by the worker and
     * by mHandler on success; a second tap before the first request finishes overwrites it.
     */
    int setIdx = 0;
    private TextView setting_time_watermark_tiptv;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides any soft keyboard tied to this screen's window when the fragment is destroyed.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.data_stamp_set, null);

        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) rootView.findViewById(R.id.main_title);

        main_title.setText(getString(R.string.datestamp));

        off_btn = (LinearLayout) rootView.findViewById(R.id.off_btn);
        s1_btn = (LinearLayout) rootView.findViewById(R.id.s1_btn);
        s3_btn = (LinearLayout) rootView.findViewById(R.id.s3_btn);

        off_icon = (ImageView) rootView.findViewById(R.id.off_icon);
        s1_icon = (ImageView) rootView.findViewById(R.id.s1_icon);
        s3_icon = (ImageView) rootView.findViewById(R.id.s3_icon);

        setting_time_watermark_tiptv = (TextView) rootView.findViewById(R.id.setting_time_watermark_tiptv);

        off_btn.setOnClickListener(this);
        s1_btn.setOnClickListener(this);
        s3_btn.setOnClickListener(this);

        // Must run after the icons are looked up, because its listener calls updateSwitchStatus,
        // which touches them.
        getDataUnit();

        // The tip is shown only when the DIGITAL feature is supported and the cached stabilizer
        // parameter equals "0x01", ignoring case; a null or any other value hides it.
        boolean enableTimeWatermark = FunctionalManager.getCameraFeatureByKey("DIGITAL");
        if (enableTimeWatermark) {
            String imagestaliazerStr = UIDisplayResource.getinstance().getParameter().getIMAGESTALIAZER();
            if (StringUtils.isNotNull(imagestaliazerStr) && imagestaliazerStr.equalsIgnoreCase("0x01")) {
                setting_time_watermark_tiptv.setVisibility(View.VISIBLE);
            } else {
                setting_time_watermark_tiptv.setVisibility(View.GONE);
            }
        } else {
            setting_time_watermark_tiptv.setVisibility(View.GONE);
        }

        return rootView;
    }

    private void getDataUnit() {
        property.getCurrentDateStamp(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                // The result is unboxed to int, so a null or non-Integer result makes this cast
                // throw.
                int idx = (int) data;

                curIdx = idx;
                if (!StringUtils.isNotNull(curIdx + ""))
                    curIdx = 1;
                updateSwitchStatus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:

                ((OptionActivity) getActivity()).replaceSettingFragment();
                break;

            case R.id.off_btn:
                // Tapping the option that is already current does nothing, e.g. with curIdx 1 a
                // tap on off_btn returns before any dialog or request.
                if (curIdx == 1) {
                    return;
                } else {
                    setIdx = 1;
                    DialogUtils.showProgressWindowsDailog(context);
                    // The Handler is created on the UI thread, so the delayed task runs there
                    // after 1000 ms and then starts a fresh MyThread, keeping the camera call off
                    // the UI thread.
                    new Handler().postDelayed(() -> new MyThread().start(), 1 * 1000);
                }

                break;

            case R.id.s1_btn:
                if (curIdx == 2) {
                    return;
                } else {
                    setIdx = 2;
                    DialogUtils.showProgressWindowsDailog(context);
                    new Handler().postDelayed(() -> new MyThread().start(), 1 * 1000);
                }
                break;


            case R.id.s3_btn:
                if (curIdx == 3) {
                    return;
                } else {
                    setIdx = 3;
                    DialogUtils.showProgressWindowsDailog(context);
                    new Handler().postDelayed(() -> new MyThread().start(), 1 * 1000);
                }
                break;


        }
    }

    /**
     * Worker that sends setIdx to the camera; each accepted tap starts its own instance.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            // setIdx is read when the thread runs, not when the button was tapped, so the latest
            // tap's value is the one sent.
            property.setDateStamp(setIdx, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    // Success is posted before the follow-up calls below, which pass null
                    // listeners, so the success hint appears whatever those calls return.
                    if ((boolean) data) {
                        mHandler.sendEmptyMessage(0);

                        // Only choices 2 and 3 reach this branch, and only on cameras with the
                        // DIGITAL feature; DORRELIA6 gets the value as an integer, every other
                        // product as the string "0".
                        if (setIdx != 1) {
                            boolean enableTimeWatermark = FunctionalManager.getCameraFeatureByKey("DIGITAL");
                            if (enableTimeWatermark) {
                                // a visible date stamp switches the image stabilizer (property 55331) off
                                if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")) {
                                    property.setPropertyValue(55331, 0, null);
                                } else {
                                    property.setStringPropertyValue(55331, "0", null);
                                }
                                // Updates the cached parameter so the next onCreateView reads
                                // "0x00" and hides the tip.
                                UIDisplayResource.getinstance().getParameter().setIMAGESTALIAZER("0x00");
                            }
                        }
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        }
    }

    /**
     * Built on the UI thread, so its messages are handled there; what 0 means success and 1
     * failure.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DialogUtils.closeProgressWindowsDialog();
                    // curIdx changes only here, after the camera confirmed, so a failure leaves
                    // the old choice checked.
                    curIdx = setIdx;
                    updateSwitchStatus();

                    DialogUtils.showWindowForSetSuccessHintTask(context);

                    // Label comes from getCurIdxStr and is read after curIdx was updated, so it
                    // names the new choice.
                    GlobalApp.sendAnalytics("参数设置", "设置时间水印", getCurIdxStr());

                    break;

                case 1:
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context, context.getString(R.string.set_fail_hint));

                    GlobalApp.sendAnalytics("参数设置", "设置时间水印", "设置失败");

                    break;
            }
        }
    };

    /**
     * Makes exactly one icon visible for codes 1 to 3 and leaves all icons unchanged for any other
     * value; INVISIBLE keeps the icons' space so rows don't shift.
     */
    private void updateSwitchStatus() {
        switch (curIdx) {
            case 1:
                off_icon.setVisibility(View.VISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                break;

            case 2:
                off_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.VISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                break;

            case 3:
                off_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Maps curIdx to the label sent with analytics; unknown codes, including the initial 0, give
     * an empty string.
     */
    private String getCurIdxStr() {
        switch (curIdx) {
            case 1:
                return "关";

            case 2:
                return "日期";

            case 3:
                return "日期和时间";

            default:
                return "";
        }
    }


}
