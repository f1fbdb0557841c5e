/*
 * Offers the same three-choice date-stamp screen for a camera whose codes run from 0 to 2, with 0
 * meaning off. The starting value is read synchronously from the cached parameter model instead of
 * asking the camera, and only when the TIMESTAMP feature is supported. A tap stores setIdx, shows
 * a progress dialog and a second later starts MyThread, which writes setIdx through
 * setPropertyValue. mHandler then either commits curIdx, the cached TIMESTAMP and the icons
 * together, or only shows a failure hint; no analytics or stabilizer changes happen here.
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
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class DataStampFragmentForSC24K extends Fragment  implements View.OnClickListener{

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
    CameraProperties property = CameraProperties.getInstance();
    /**
     * Confirmed code: 0 for off, 1 for s1, 2 for s3; set before the view is returned, so the icons
     * are correct on first display.
     */
    int curIdx = 0;
    /**
     * Requested code, read by the worker when it runs and by mHandler on success.
     */
    int setIdx = 0;
    @Override
    public void onDestroy() {
        super.onDestroy();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        context= getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.data_stamp_set, null);

        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) rootView.findViewById(R.id.main_title);

        main_title.setText(getString(R.string.datestamp));

        off_btn = (LinearLayout) rootView.findViewById(R.id.off_btn);
        s1_btn  = (LinearLayout) rootView.findViewById(R.id.s1_btn);
        s3_btn  = (LinearLayout) rootView.findViewById(R.id.s3_btn);

        off_icon = (ImageView)rootView.findViewById(R.id.off_icon);
        s1_icon  = (ImageView)rootView.findViewById(R.id.s1_icon);
        s3_icon  = (ImageView)rootView.findViewById(R.id.s3_icon);

        off_btn.setOnClickListener(this);
        s1_btn.setOnClickListener(this);
        s3_btn.setOnClickListener(this);

        // Runs after the icons are bound, since it updates them immediately.
        getDataUnit();
        return  rootView;
    }

    private void getDataUnit(){
        // Without the TIMESTAMP feature the screen falls back to 0, which checks off.
        if(FunctionalManager.getCameraFeatureByKey("TIMESTAMP")){
            curIdx = UIDisplayResource.getinstance().getParameter().getTIMESTAMP();
        }
        else{
            curIdx = 0;
        }
        updateSwitchStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                ((OptionActivity)getActivity()).replaceSettingFragment();
                break;

            case R.id.off_btn:
                // A tap on the option already current returns at once, e.g. with curIdx 0 off_btn
                // does nothing.
                if(curIdx == 0){
                    return;
                }
                else{
                    setIdx = 0;
                    DialogUtils.showProgressWindowsDailog(context);
                    // The delayed task runs on the UI thread after 1000 ms and only then starts
                    // the worker thread.
                    new Handler().postDelayed(() -> new MyThread().start(), 1 * 1000);
                }

                break;

            case R.id.s1_btn:
                if(curIdx == 1){
                    return;
                }
                else{
                    setIdx = 1;
                    DialogUtils.showProgressWindowsDailog(context);
                    new Handler().postDelayed(() -> new MyThread().start(), 1 * 1000);
                }
                break;

            case R.id.s3_btn:
                if(curIdx == 2){
                    return;
                }
                else{
                    setIdx = 2;
                    DialogUtils.showProgressWindowsDailog(context);
                    new Handler().postDelayed(() -> new MyThread().start(), 1 * 1000);
                }
                break;
        }
    }

    class MyThread extends Thread {
        @Override
        public void run() {
            // 55067: camera time stamp property
            property.setPropertyValue(55067, setIdx, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    // The listener result is unboxed to boolean, so a null or non-Boolean result
                    // makes this throw.
                    if ((boolean) data) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        }
    }

    /**
     * Created on the UI thread, so icon and dialog updates run there; what 0 means success and 1
     * failure.
     */
    Handler mHandler = new Handler(){
        @Override
        public  void  handleMessage(Message msg){
            switch(msg.what){
                case 0:
                    DialogUtils.closeProgressWindowsDialog();
                    curIdx = setIdx;
                    updateSwitchStatus();

                    // Writing the cached TIMESTAMP lets the next getDataUnit show the new value
                    // without a camera request; it is set after curIdx so both hold the same code.
                    UIDisplayResource.getinstance().getParameter().setTIMESTAMP(curIdx);

                    DialogUtils.showWindowForSetSuccessHintTask(context);
                    break;

                case 1:
                    DialogUtils.closeProgressWindowsDialog();
                    // On failure curIdx and the cached value stay as they were.
                    DialogUtils.showWindowForSetFailHintTask(context,context.getString(R.string.set_fail_hint));
                    break;
            }
        }
    };

    /**
     * Maps codes 0 to 2 to one visible icon; any other value leaves the icons unchanged.
     */
    private void updateSwitchStatus() {
        switch (curIdx) {
            case 0:
                off_icon.setVisibility(View.VISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                break;

            case 1:
                off_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.VISIBLE);
                s3_icon.setVisibility(View.INVISIBLE);
                break;

            case 2:
                off_icon.setVisibility(View.INVISIBLE);
                s1_icon.setVisibility(View.INVISIBLE);
                s3_icon.setVisibility(View.VISIBLE);
                break;
        }
    }
}
