/*
 * Lets the user pick one of four options for camera property 0xD814 and marks the current one with
 * an icon. onCreateView reads the current string value asynchronously; showDataUnit maps "0x00" to
 * "0x03" onto curIdx 0 to 3, and updateSwitchStatus shows the matching icon and mirrors the value
 * into SettingConfigUtils. A tap on a different option stores it in setIdx, shows a progress
 * dialog and, two seconds later, starts MyThread to write it. The write callback sends message 0
 * or 1 to mHandler, which closes the dialog and copies setIdx into curIdx only on success.
 */
package com.dorrelia.dorrelia2.Activity;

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

import androidx.fragment.app.Fragment;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.lannotix.sbcapp.SdkApi.CameraProperties;

public class GravitySensorFragment extends Fragment implements View.OnClickListener {

    private Context context;
    View rootView;
    private LinearLayout btn_back;
    private LinearLayout off_btn;
    private LinearLayout s1_btn;
    private LinearLayout s3_btn;
    private LinearLayout s5_btn;

    private ImageView off_icon;
    private ImageView s1_icon;
    private ImageView s3_icon;
    private ImageView s5_icon;
    /**
     * Shared instance; both the read in getDataUnit and the write in MyThread go through it.
     */
    CameraProperties property=CameraProperties.getInstance();
    /**
     * curIdx is the option the camera is known to hold and setIdx the one last requested; both
     * index off, s1, s3, s5 in that order.
     */
    int curIdx=0;
    int setIdx=0;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides any soft keyboard open on the window that rootView is attached to.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.gravity_sensor_set, null);
        btn_back = (LinearLayout) rootView.findViewById(R.id.btn_back);

        btn_back.setOnClickListener(this);

        off_btn = (LinearLayout) rootView.findViewById(R.id.off_btn);
        s1_btn = (LinearLayout) rootView.findViewById(R.id.s1_btn);
        s3_btn = (LinearLayout) rootView.findViewById(R.id.s3_btn);
        s5_btn = (LinearLayout) rootView.findViewById(R.id.s5_btn);
        off_icon= (ImageView) rootView.findViewById(R.id.off_icon);
        s1_icon= (ImageView) rootView.findViewById(R.id.s1_icon);
        s3_icon= (ImageView) rootView.findViewById(R.id.s3_icon);
        s5_icon= (ImageView) rootView.findViewById(R.id.s5_icon);



        off_btn.setOnClickListener(this);
        s1_btn.setOnClickListener(this);
        s3_btn.setOnClickListener(this);
        s5_btn.setOnClickListener(this);



        // Runs after the icons are looked up, since the callback leads to updateSwitchStatus,
        // which changes their visibility.
        getDataUnit();
        return rootView;
    }

    private void getDataUnit() {
        property.getCurrentStringPropertyValue(0xD814, result -> showDataUnit((String) result));
    }

    private void showDataUnit(String curretValue) {
        // A null or unrecognised value falls back to 0, so for example "0x07" shows the off icon.
        if(curretValue==null){
            curIdx=0;
        }else{
            switch (curretValue) {
                case "0x00":
                    curIdx=0;
                    break;
                case "0x01":
                    curIdx=1;
                    break;
                case "0x02":
                    curIdx=2;
                    break;
                case "0x03":
                    curIdx=3;
                    break;
                default:
                    curIdx=0;
                    break;
            }
        }
        updateSwitchStatus();
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back asks the host, which must be OptionActivity, to show the settings fragment
                // again.
                OptionActivity activity = (OptionActivity) getActivity();
                activity.replaceSettingFragment();
                break;
            case R.id.off_btn:
                // Tapping the option already held does nothing: no dialog, no write.
                if(curIdx!=0){
                    setIdx=0;
                    DialogUtils.showProgressWindowsDailog(context);
                    // The Handler belongs to the click thread, so the Runnable runs there after
                    // 2000 ms and only then starts MyThread; the progress dialog stays on screen
                    // during the wait.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            MyThread m1 = new MyThread();
                            m1.start();
                        }
                    },2000);
                }
                break;
            case R.id.s1_btn:
                if(curIdx!=1){
                    setIdx=1;
                    DialogUtils.showProgressWindowsDailog(context);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            MyThread m1 = new MyThread();
                            m1.start();
                        }
                    },2000 );
                }
                break;
            case R.id.s3_btn:
                if(curIdx!=2){
                    setIdx=2;
                    DialogUtils.showProgressWindowsDailog(context);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            MyThread m1 = new MyThread();
                            m1.start();
                        }
                    },2000);
                }
                break;
            case R.id.s5_btn:
                if(curIdx!=3){
                    setIdx=3;
                    DialogUtils.showProgressWindowsDailog(context);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            MyThread m1 = new MyThread();
                            m1.start();
                        }
                    },2000);
                }
                break;
        }
    }
    /**
     * Bound to the looper of the thread that builds the fragment, so the write result, which may
     * arrive on another thread, is handled there; what 0 means success and 1 failure.
     */
    Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    DialogUtils.closeProgressWindowsDialog();
                    // curIdx changes only here after a confirmed write, so a failed write leaves
                    // the selection and icons as they were.
                    curIdx=setIdx;
                    updateSwitchStatus();
                    DialogUtils.showWindowForSetSuccessHintTask(context);
                    break;
                case 1:
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context, context.getString(R.string.set_fail_hint));
                    break;
            }
        }

    };
    /******更新状态******/
    private void updateSwitchStatus() {
        // Rebuilds the read format from the index, e.g. curIdx 2 gives "0x02", the same form
        // showDataUnit parses.
        SettingConfigUtils.VALUE_GRAVITY_SENSOR="0x0"+curIdx;
        // Exactly one icon is VISIBLE; INVISIBLE keeps the hidden ones' space in the layout.
        switch (curIdx){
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
        }
    }


    class MyThread extends Thread{
        @Override
        public void run() {
            // setIdx is read when the thread runs and is sent as decimal text, e.g. 3 becomes "3";
            // the callback's result is cast to Boolean and picks message 0 for true, 1 for false.
            property.setStringPropertyValue(0xD814, setIdx + "", result -> {
                boolean isSuccess = (Boolean) result;
                if(isSuccess){
                    mHandler.sendEmptyMessage(0);
                }else{
                    mHandler.sendEmptyMessage(1);
                }
            });

        }
    }
}
