/*
 * Builds a camera-calibration row with a switch that starts on the closed image and tracks a local
 * int with no stored parameter behind it. A click when the value is 0 only sets it to 1 and shows
 * the open image. Otherwise setState sends property 55144 to the camera, and updates the field and
 * image only when the reply is true.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;

/**
 * 镜头校准
 */
public class CameraCalibrationHolder extends SettingHolder {
    private ImageView switchView;
    private TextView titleView;

    public CameraCalibrationHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    /**
     * Starts at 1, so the first click goes to setState(0) rather than the local branch.
     */
    int curretValue = 1;
    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);

        titleView = (TextView)view.findViewById(R.id.item_title);
        switchView = (ImageView)view.findViewById(R.id.item_switch_state);

        titleView.setText(context.getString(R.string.SettingsCameraCalibration));

        switchView.setImageResource(R.drawable.btn_close);

        return view;
    }

    @Override
    public void clickEvent() {
        if(curretValue==0){
            curretValue = 1;
            switchView.setImageResource(R.drawable.btn_open);
        }else{
            setState(0);
        }

    }

    public void setState(final int position) {
        // The value sent is always 0, whatever position is; position only sets the local state
        // once the camera replies. The reply is cast to Boolean, and a false reply leaves the
        // field and image unchanged.
        property.setPropertyValue(55144,0 , new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object p) {
                if((Boolean)p){
                    curretValue = position;
                    switchView.setImageResource(curretValue==0?R.drawable.btn_open:R.drawable.btn_close);
                }
            }
        });

    }

}
