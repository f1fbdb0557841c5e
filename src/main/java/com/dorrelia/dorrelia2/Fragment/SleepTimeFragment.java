/*
 * Lets the user pick one of four auto sleep settings and pushes the choice to the camera. The
 * current index comes from the cached parameter in UIDisplayResource, or is forced to 2 when the
 * camera lacks the SLEEPTIME feature. updateSwitchStatus shows the check icon for curIdx and
 * writes curIdx back into that cache. Tapping a different option shows a progress dialog, waits
 * one second and sends the index as a string through CameraProperties. The boolean result goes to
 * mHandler, which commits the choice or reports failure on the handler's thread.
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

public class SleepTimeFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private LinearLayout backBtn;
    private TextView main_title;
    View rootView;
    private ImageView off_icon;
    private ImageView s1_icon;
    private ImageView s3_icon;
    private ImageView s5_icon;
    private LinearLayout off_btn;
    private LinearLayout s1_btn;
    private LinearLayout s3_btn;
    private LinearLayout s5_btn;
    CameraProperties property = CameraProperties.getInstance();
    /**
     * curIdx is the option currently shown and confirmed; setIdx is the option awaiting the
     * camera's answer and is copied into curIdx only on success.
     */
    int curIdx = 0;
    int setIdx = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // context is null only if onCreateView never ran; rootView is assigned there too, so the
        // window token lookup has a view to use.
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // Inflated with a null parent; all buttons and icons below are looked up from this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.sleep_time_set, null);

        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        //UI初始化
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.setting_page_sleep_time_title));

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
        // Runs last so the icon fields are already assigned when updateSwitchStatus touches them.
        getDataUnit();
        return rootView;
    }

    private void getDataUnit() {
        UIDisplayResource.getinstance();
        int temp = UIDisplayResource.getParameter().getSLEEPTIME();
        if(!FunctionalManager.getCameraFeatureByKey("SLEEPTIME")){
            // Without the feature the stored value is ignored and index 2 is used; because
            // updateSwitchStatus writes curIdx back, the cache then holds 2 as well.
            temp = 2;
        }
        curIdx = temp;
        updateSwitchStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                ((OptionActivity) getActivity()).replaceSettingFragment();
                break;
            // Buttons map in order (off, s1, s3, s5) to indexes 0 to 3; the index, not a minute
            // count, is what gets sent, so s5 sends "3".
            case R.id.off_btn:
                setSleepTime(0);
                break;
            case R.id.s1_btn:
                setSleepTime(1);
                break;
            case R.id.s3_btn:
                setSleepTime(2);
                break;
            case R.id.s5_btn:
                setSleepTime(3);
                break;
        }
    }

    private void setSleepTime(final int mSleepTime) {
        // Tapping the already selected option sends nothing and shows no dialog.
        if (curIdx == mSleepTime) {
            return;
        }
        DialogUtils.showProgressWindowsDailog(context);
        // The request starts one second after the progress dialog appears; setIdx is assigned
        // inside the delayed task, not at tap time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setIdx = mSleepTime;
                property.setStringPropertyValue(SettingConfigUtils.getSleepTime(), "" + setIdx, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object result) {
                        // The listener's result must be a Boolean, which this cast unboxes;
                        // posting a message instead of touching views here moves the UI work onto
                        // mHandler's thread.
                        if ((boolean) result) {
                            mHandler.sendEmptyMessage(0);
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs this fragment; message 0 means success and 1 means failure.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DialogUtils.closeProgressWindowsDialog();
                    // curIdx changes only here, so on failure the previous selection and its icon
                    // stay in place.
                    curIdx = setIdx;
                    updateSwitchStatus();
                    DialogUtils.showWindowForSetSuccessHintTask(context);
                    // getSleepTime reads curIdx after the update, so the label logged is the newly
                    // set option.
                    GlobalApp.sendAnalytics("参数设置","设置自动关机时间",getSleepTime());
                    break;
                case 1:
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context, context.getString(R.string.set_fail_hint));
                    GlobalApp.sendAnalytics("参数设置","设置自动关机时间","设置失败");
                    break;
            }
        }
    };

    private void updateSwitchStatus() {
        UIDisplayResource.getinstance();
        UIDisplayResource.getParameter().setSLEEPTIME(curIdx);

        // Any index outside 0 to 3 leaves all four icons unchanged.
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
        }
    }

    /**
     * Maps curIdx 0 to 3 to fixed analytics labels; any other value gives an empty string.
     */
    private String getSleepTime(){
        String sleepTime = "";
        switch (curIdx) {
            case 0:
                sleepTime = "关";
                break;
            case 1:
                sleepTime = "1分钟";
                break;
            case 2:
                sleepTime = "3分钟";
                break;
            case 3:
                sleepTime = "5分钟";
                break;
        }
        return sleepTime;
    }
}
