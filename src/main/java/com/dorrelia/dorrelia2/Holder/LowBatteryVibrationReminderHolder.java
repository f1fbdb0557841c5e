/*
 * Switch row for the low-battery vibration reminder, enabled only when the camera reports the
 * LOWBATTTIPS feature. initView reads the cached LOWBATTTIPS parameter and picks the btn_open or
 * btn_close image. clickEvent flips the value and passes it to setState, which shows a progress
 * dialog and sends it to the camera. On success the holder field, the cached parameter and the
 * icon are updated together; on failure a toast is shown and nothing changes.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class LowBatteryVibrationReminderHolder extends SettingHolder {
    private TextView titleView;
    private ImageView switchView;
    /**
     * Holds the last value the camera confirmed; setState changes it only in the success branch,
     * so after a failed request the next tap targets the same value again.
     */
    int curretValue;
    public LowBatteryVibrationReminderHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2,null);
        titleView = view.findViewById(R.id.item_title);
        switchView = view.findViewById(R.id.item_switch_state);
        if(FunctionalManager.getCameraFeatureByKey("LOWBATTTIPS")){
            titleView.setTextColor(Color.parseColor("#000000"));
        }else {
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }
        titleView.setText(context.getString(R.string.LowBatteryVibrationReminderSwitch));
        curretValue = uiDisplayResource.getParameter().getLOWBATTTIPS();
        // Any nonzero cached value shows as on here, while after a successful set the icon is
        // btn_open only for exactly 1.
        if (curretValue == 0){
            switchView.setImageResource(R.drawable.btn_close);
        }else {
            switchView.setImageResource(R.drawable.btn_open);
        }
        return view;
    }

    @Override
    public void clickEvent() {
        if(FunctionalManager.getCameraFeatureByKey("LOWBATTTIPS")){
            // A current value of 0 sends 1, and any other value sends 0.
            int value = curretValue == 0 ? 1 : 0;
            setState(value);
        }else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }
    public void setState(int value){
        DialogUtils.showProgressWindowsDailog(context);
        // 55112: low battery vibration reminder property
        property.setPropertyValue(55112, value, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                // The listener result is cast to boolean and read as the success flag of the set
                // request.
                if ((boolean)result){
                    curretValue = value;
                    uiDisplayResource.getParameter().setLOWBATTTIPS(curretValue);
                    switchView.setImageResource(curretValue == 1 ? R.drawable.btn_open: R.drawable.btn_close);
                }else {
                    Toast.makeText(context,context.getString(R.string.set_fail_hint),Toast.LENGTH_SHORT).show();
                }
                // Placed after both branches so the progress dialog opened at the start of
                // setState is closed on success and on failure.
                DialogUtils.closeProgressWindowsDialog();
            }
        });
    }

}
