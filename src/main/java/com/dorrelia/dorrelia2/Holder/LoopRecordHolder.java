/*
 * Settings row for the loop recording duration. updateUI maps the cached LOOPRECORDTIME code to a
 * label shown as the subtitle. When the feature is present, a click replaces the activity's
 * setting_fragment container with a new LoopRecordFragment and calls setWifiSettingIsOpen(true).
 * Without the feature, the title is gray, the label reads off, and a click opens the firmware
 * update prompt.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.LoopRecordFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class LoopRecordHolder extends SettingHolder {

    private TextView titleView, subTitle;

    public LoopRecordHolder(Context context, CameraProperties cameraProperties) {
        super(context, cameraProperties);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type1, null);
        titleView = view.findViewById(R.id.item_title);
        subTitle = view.findViewById(R.id.sub_title);
        updateUI();
        return view;
    }

    @Override
    public void clickEvent() {
        show();
    }

    private void show() {
        if (FunctionalManager.getCameraFeatureByKey("LOOPRECORDTIME")) {
            // Each click builds a new fragment. context is cast to OptionActivity for its fragment
            // manager, so it must be one.
            LoopRecordFragment loopFragment = new LoopRecordFragment();
            ((OptionActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.setting_fragment, loopFragment).commit();
            ((OptionActivity)context).setWifiSettingIsOpen(true);
        } else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    private void updateUI() {
        if (FunctionalManager.getCameraFeatureByKey("LOOPRECORDTIME")) {
            titleView.setTextColor(Color.parseColor("#000000"));
        } else {
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }
        titleView.setText(context.getString( R.string.setting_loop_record_title));
        int value = uiDisplayResource.getParameter().getLOOPRECORDTIME();
        // Without the feature, the label is forced to off whatever the cache holds.
        if (!FunctionalManager.getCameraFeatureByKey("LOOPRECORDTIME")) {
            value = 0;
        }
        String loopTime;
        // Codes 1, 2 and 3 pick the labels named 1M, 3M and 5M. A code of 0, or any unknown code
        // such as 4 or -1, falls through to the off label.
        switch (value){
            case 1:
                loopTime = context.getString(R.string.setting_time_lapse_duration_1M);
                break;
            case 2:
                loopTime = context.getString(R.string.setting_time_lapse_duration_3M);
                break;
            case 3:
                loopTime = context.getString(R.string.setting_time_lapse_duration_5M);
                break;
            case 0:
            default:
                loopTime = context.getString(R.string.setting_time_lapse_interval_off);
                break;
        }
        subTitle.setText(loopTime);
    }
}
