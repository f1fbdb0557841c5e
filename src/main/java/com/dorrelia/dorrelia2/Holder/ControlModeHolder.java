/*
 * Builds the control-mode row: a title plus a subtitle naming the current mode, taken from the
 * USBMULTI string in UIDisplayResource. updateUI runs once from initView and maps that string to a
 * label. It falls back to the "0x00" mode when the value is empty or the camera lacks the USBMULTI
 * feature. A click opens ControlModeFragment in the hosting OptionActivity if the feature is
 * present, and shows the firmware update dialog otherwise.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.ControlModeFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class ControlModeHolder extends SettingHolder{
    private TextView titleView;
    private TextView subTitle;

    public ControlModeHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type1, null);

        // 初始化View
         titleView = (TextView) view.findViewById(R.id.item_title);
        subTitle = (TextView) view.findViewById(R.id.sub_title);

        updateUI();
        return view;
    }

    @Override
    public void clickEvent() {
       show();

    }

    private void show() {
        if(FunctionalManager.getCameraFeatureByKey("USBMULTI")){
            ControlModeFragment controlMode = new ControlModeFragment();
            // The cast requires the holder to be created with an OptionActivity as its context;
            // any other context throws ClassCastException here.
            OptionActivity activity = (OptionActivity) context;
            // replace swaps out whatever fragment sits in setting_fragment. commit is scheduled,
            // not immediate, so the new fragment appears after the current main-thread work
            // finishes.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment, controlMode).commit();
            activity.setWifiSettingIsOpen(true);

        }else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    private void updateUI() {
        if(FunctionalManager.getCameraFeatureByKey("USBMULTI")){
            titleView.setTextColor(Color.parseColor("#000000"));
        }else{
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }

        titleView.setText(context.getString(R.string.settings_control_mode));

        String usbMulti = UIDisplayResource.getParameter().getUSBMULTI();

        // Missing data or a missing feature forces "0x00", so an unsupported camera always shows
        // the first mode's label.
        if(!StringUtils.isNotNull(usbMulti) || !FunctionalManager.getCameraFeatureByKey("USBMULTI")){
            usbMulti = "0x00";
        }


        String value ;
        // Matching is case-sensitive, so only "0x01" gives the PWM label. "0X01" or any other text
        // goes to default and shows the same label as "0x00".
        switch (usbMulti) {
            case "0x00":
                value = context.getString(R.string.settings_control_mode_fc);

                break;
            case "0x01":
                value = context.getString(R.string.settings_control_mode_pwm);

                break;


            default:
                value = context.getString(R.string.settings_control_mode_fc);
                break;

        }
        subTitle.setText(value);
    }

}
