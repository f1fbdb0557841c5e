/*
 * Switch row for power-failure protection, with a fixed title and no feature check. initView reads
 * the cached POWERFAILUREPROTECTION value into curretValue and sets the switch image. clickEvent
 * flips it between 0 and 1 and calls setState, which sends the value to the camera behind a
 * progress dialog. Success stores the value in the cached parameter and redraws the icon; failure
 * restores curretValue from the cache.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class PowerFailureProtectionHolder extends SettingHolder {
    private TextView titleView;
    private ImageView switchView;
    int curretValue;

    public PowerFailureProtectionHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2,null);
        titleView = view.findViewById(R.id.item_title);
        switchView = view.findViewById(R.id.item_switch_state);
        titleView.setTextColor(Color.parseColor("#000000"));
        titleView.setText("录像断电保护");
        curretValue = uiDisplayResource.getParameter().getPOWERFAILUREPROTECTION();
        if (curretValue == 0){
            switchView.setImageResource(R.drawable.btn_close);
        }else {
            switchView.setImageResource(R.drawable.btn_open);
        }
        return view;
    }

    @Override
    public void clickEvent() {
        int value = curretValue == 0 ? 1 : 0;
        setState(value);
    }
    public void setState(int value){
        // curretValue is set before the request is sent, so the listener reads the requested
        // value; the failure branch then puts the cached value back.
        curretValue = value;
        DialogUtils.showProgressWindowsDailog(context);
        // 55147: power failure protection property
        property.setPropertyValue(55147, curretValue, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                if ((boolean)result){
                    uiDisplayResource.getParameter().setPOWERFAILUREPROTECTION(curretValue);
                    switchView.setImageResource(curretValue == 1 ? R.drawable.btn_open: R.drawable.btn_close);
                } else {
                    // On failure the icon is left unchanged, and reloading curretValue makes the
                    // next tap toggle from the confirmed state.
                    curretValue = uiDisplayResource.getParameter().getPOWERFAILUREPROTECTION();
                }
                DialogUtils.closeProgressWindowsDialog();
            }
        });
    }

}
