/*
 * Settings row that shows the loop-recording duration and, on tap, opens
 * LoopRecordFragmentForSC24K in the hosting OptionActivity, provided the camera reports the
 * LOOPRECORDTIME feature. Without that feature the tap shows the firmware-update dialog instead.
 * initView inflates a title and subtitle row and fills it through updateUI. updateUI greys the
 * title when the feature is missing and maps the stored value to a label: 60, 180 and 300 map to
 * the 1M, 3M and 5M strings, and everything else maps to off.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.LoopRecordFragmentForSC24K;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class LoopRecordHolderForSC24K extends SettingHolder {

    private TextView titleView;
    private TextView subTitle;

    public LoopRecordHolderForSC24K(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context,R.layout.item_setting_type1, null);
        titleView = view.findViewById(R.id.item_title);
        subTitle = view.findViewById(R.id.sub_title);
        // updateUI has to run after both findViewById calls, because it writes to titleView and
        // subTitle; the returned row then already shows its state.
        updateUI();
        return view;
    }

    @Override
    public void clickEvent() {
        show();
    }

    private void show(){
        if (FunctionalManager.getCameraFeatureByKey("LOOPRECORDTIME")){
            LoopRecordFragmentForSC24K fragment = new LoopRecordFragmentForSC24K();
            // The cast requires the holder to be built with an OptionActivity as its context; the
            // fragment replaces whatever is in setting_fragment, and the activity is then flagged
            // with setWifiSettingIsOpen(true).
            OptionActivity activity = (OptionActivity) context;
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment,fragment).commit();
            activity.setWifiSettingIsOpen(true);
        }else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    private void updateUI(){
        if (FunctionalManager.getCameraFeatureByKey("LOOPRECORDTIME")){
            titleView.setTextColor(Color.parseColor("#000000"));
        }else {
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }
        titleView.setText(context.getString(R.string.setting_loop_record_title));
        int recordtime = uiDisplayResource.getParameter().getLOOPRECORDTIME();
        // When the feature is absent, the stored value is ignored and forced to 0, so a stored 180
        // still shows the off label rather than 3M.
        recordtime = FunctionalManager.getCameraFeatureByKey("LOOPRECORDTIME") ? recordtime : 0;
        // Starting from the off label covers any value the switch does not list; for example, 120
        // also displays as off.
        String loopRecordTime = context.getString(R.string.setting_time_lapse_interval_off);
        switch (recordtime){
            case 0:loopRecordTime = context.getString(R.string.setting_time_lapse_interval_off);break;
            case 60:loopRecordTime =  context.getString(R.string.setting_time_lapse_duration_1M);break;
            case 180:loopRecordTime =  context.getString(R.string.setting_time_lapse_duration_3M);break;
            case 300:loopRecordTime =  context.getString(R.string.setting_time_lapse_duration_5M);break;
        }
        subTitle.setText(loopRecordTime);
    }
}
