/*
 * Shows and changes the camera's loop-recording duration on a settings page that has an on/off
 * switch and three duration rows. onCreateView binds the views, then getDataUnit loads the stored
 * value into curIdx. updateSwitchStatus and updateChecked turn curIdx into the switch icon, the
 * enabled rows and the check mark. A tap calls setLoopRecordTime, which waits one second behind a
 * progress dialog, sends setIdx to the camera, and passes the reply to mHandler. mHandler makes
 * setIdx the new curIdx only on success, and onDestroy reports a change by comparing curIdx with
 * oldIdx.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.graphics.Color;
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

public class LoopRecordFragment extends Fragment implements View.OnClickListener{
    /**
     * Holds the activity from onCreateView; the dialogs and string lookups use it.
     */
    private Context context;
    private LinearLayout backBtn;
    private TextView main_title;
    private LinearLayout switch_btn,s1_btn,s3_btn,s5_btn;
    CameraProperties property=CameraProperties.getInstance();
    private ImageView s1_icon;
    private ImageView s3_icon;
    private ImageView s5_icon;
    private ImageView switch_icon;
    private TextView s1_tv;
    private TextView s3_tv;
    private TextView s5_tv;
    /**
     * Value at page load, fixed by getDataUnit; onDestroy compares it with curIdx to decide
     * whether to send analytics.
     */
    int oldIdx=0;
    /**
     * Value the camera has confirmed: 0 is off, 1 to 3 are the three rows.
     */
    int curIdx=0;
    /**
     * Value requested and awaiting a reply; the delayed task sends it and a success reply copies
     * it into curIdx.
     */
    int setIdx=0;
    private TextView time_title;
    private LinearLayout time_content_ll;
    /**
     * True exactly when curIdx is nonzero; drives updateSwitchStatus.
     */
    boolean SwitchStatus=false;
    View rootView;
    /**
     * Set in onDestroy and read by mHandler.
     */
    boolean destroyed=false;
    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment. what 0 means
     * the camera accepted the value and 1 means it refused.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after onDestroy only closes the progress dialog and keeps a
            // confirmed value; the views and hints of the gone page are left alone.
            if(destroyed){
                DialogUtils.closeProgressWindowsDialog();
                if(msg.what==0){
                    UIDisplayResource.getinstance().getParameter().setLOOPRECORDTIME(setIdx);
                }
                return;
            }
            switch (msg.what) {
                case 0:
                    DialogUtils.closeProgressWindowsDialog();
                    // On success the requested value becomes current and the switch follows it, so
                    // a confirmed 0 turns the page off.
                    curIdx=setIdx;
                    if(curIdx==0){
                        SwitchStatus=false;
                    }else{
                        SwitchStatus=true;
                    }
                    updateSwitchStatus();
                    DialogUtils.showWindowForSetSuccessHintTaskNoClose(context);
                    break;
                // On failure curIdx and the views stay as they were; only the dialog closes and a
                // failure hint shows.
                case 1:
                    DialogUtils.closeProgressWindowsDialog();
                    DialogUtils.showWindowForSetFailHintTask(context,context.getString(R.string.set_fail_hint));
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed=true;
        // Analytics go out only for a net change; for example, loading 0, setting 2 and then
        // setting 0 again sends nothing.
        if(oldIdx!=curIdx){
            GlobalApp.sendAnalytics("参数设置","设置循环录制",getLoopRecord());
        }
        // Hides any open soft keyboard through the root view's window token, which needs the
        // activity still attached and rootView set by onCreateView.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getActivity();
         rootView= LayoutInflater.from(context).inflate(R.layout.loop_record_set, null);
        backBtn=(LinearLayout)rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title=(TextView)rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.setting_loop_record_title));
        switch_btn=(LinearLayout)rootView.findViewById(R.id.switch_btn);
        s1_btn=(LinearLayout)rootView.findViewById(R.id.s1_btn);
        s3_btn=(LinearLayout)rootView.findViewById(R.id.s3_btn);
        s5_btn=(LinearLayout)rootView.findViewById(R.id.s5_btn);
        s1_icon =(ImageView)rootView.findViewById(R.id.s1_icon);
        s3_icon =(ImageView)rootView.findViewById(R.id.s3_icon);
        s5_icon =(ImageView)rootView.findViewById(R.id.s5_icon);
        switch_icon=(ImageView)rootView.findViewById(R.id.switch_icon);
        s1_tv =(TextView)rootView.findViewById(R.id.s1_tv);
        s3_tv =(TextView)rootView.findViewById(R.id.s3_tv);
        s5_tv =(TextView)rootView.findViewById(R.id.s5_tv);
        time_title=(TextView)rootView.findViewById(R.id.time_title);
        time_content_ll=(LinearLayout)rootView.findViewById(R.id.time_content_ll);

        switch_btn.setOnClickListener(this);
        // Must run after every findViewById above, because updateSwitchStatus and updateChecked
        // write to those views.
        getDataUnit();
        return  rootView;
    }

    private void getDataUnit(){
        int param= UIDisplayResource.getinstance().getParameter().getLOOPRECORDTIME();
        // If the camera lacks this feature the page shows off whatever is stored, and
        // updateChecked then writes 0 back to the shared parameter.
        if(!FunctionalManager.getCameraFeatureByKey("LOOPRECORDTIME")){
            param=0;
        }
        curIdx=param;
        SwitchStatus=(curIdx!=0);
        oldIdx=curIdx;
        updateSwitchStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn:
                OptionActivity optionActivity2 = (OptionActivity) getActivity();
                optionActivity2.replaceSettingFragment();
                break;
            case R.id.switch_btn:
                int idx = 0;
                // The switch toggles: from off it requests 2, the middle row; from any on value it
                // requests 0.
                if (curIdx == 0) {
                    idx = 2;
                }
                setIdx = idx;
                setLoopRecordTime(idx);
                break;
            // The rows only reach here while the switch is on, because updateSwitchStatus removes
            // their listener when it is off.
            case R.id.s1_btn:
                setLoopRecordTime(1);
                break;
            case R.id.s3_btn:
                setLoopRecordTime(2);
                break;
            case R.id.s5_btn:
                setLoopRecordTime(3);
                break;
        }
    }


    /**
     * Stores mode in setIdx, shows a progress dialog, and after 1000 ms sends setIdx as a decimal
     * string under the key from SettingConfigUtils. The task reads setIdx when it runs, so a
     * second call within that second changes what both tasks send.
     */
    public void setLoopRecordTime(final int mode){
        setIdx=mode;
        DialogUtils.showProgressWindowsDailog(context);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                property.setStringPropertyValue(SettingConfigUtils.getLoopRecordTime(),""+setIdx, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object o) {
                        // A true result posts message 0 and anything else posts 1, so the view
                        // work runs on mHandler's looper whatever thread calls onRequestFinish.
                        if ((boolean) o) {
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
     * When on, the three rows get this fragment as their click listener, black text and a visible
     * time section. When off, their listeners are removed, the text turns gray and the section is
     * hidden. Both paths end in updateChecked.
     */
    private void updateSwitchStatus() {
        if (SwitchStatus) {
            switch_icon.setImageResource(R.drawable.btn_open);
            s1_btn.setOnClickListener(LoopRecordFragment.this);
            s3_btn.setOnClickListener(LoopRecordFragment.this);
            s5_btn.setOnClickListener(LoopRecordFragment.this);
            s1_tv.setTextColor(Color.parseColor("#000000"));
            s3_tv.setTextColor(Color.parseColor("#000000"));
            s5_tv.setTextColor(Color.parseColor("#000000"));
            time_title.setVisibility(View.VISIBLE);
            time_content_ll.setVisibility(View.VISIBLE);
        } else {
            switch_icon.setImageResource(R.drawable.btn_close);
            s1_btn.setOnClickListener(null);
            s3_btn.setOnClickListener(null);
            s5_btn.setOnClickListener(null);
            s1_tv.setTextColor(Color.parseColor("#969696"));
            s3_tv.setTextColor(Color.parseColor("#969696"));
            s5_tv.setTextColor(Color.parseColor("#969696"));
            time_title.setVisibility(View.GONE);
            time_content_ll.setVisibility(View.GONE);
        }
        updateChecked();
    }


    // Stores the current value and shows the check mark on the selected duration
    private void updateChecked() {
        UIDisplayResource.getinstance().getParameter().setLOOPRECORDTIME(curIdx);
        // A value outside 0 to 3 matches no case and leaves the check icons as they were.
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
        }
    }

    /**
     * Builds the analytics label from curIdx: a minute label for 1, 2 and 3, the off label for 0,
     * and an empty string for any other value.
     */
    private String getLoopRecord(){
        String loopRecord="";
        switch (curIdx){
            case 1:
                loopRecord="1分钟";
                break;
            case 2:
                loopRecord="3分钟";
                break;
            case 3:
                loopRecord="5分钟";
                break;
            case 0:
                loopRecord="关闭";
                break;
        default:
                break;
    }
        return loopRecord;
    }
}
