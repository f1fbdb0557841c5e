/*
 * Settings row for the gravity sensor switch, backed by an integer parameter where 0 means off.
 * initView reads the cached value into curretValue. A click toggles between 0 and 1 when the
 * GRAVITYSENSOR feature exists, and setState pushes the new value to the camera, the cache and the
 * switch image.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class ImageReversalHolder extends SettingHolder {

    private TextView titleView;
    private ImageView switchView;
    /**
     * The value last shown. Any non-zero cached value, for example 2, displays as on, and a click
     * from it writes 0.
     */
    int curretValue;

    public ImageReversalHolder(Context context, CameraProperties cameraProperties) {
        super(context, cameraProperties);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);
        titleView = view.findViewById(R.id.item_title);
        switchView = view.findViewById(R.id.item_switch_state);
        if (FunctionalManager.getCameraFeatureByKey("GRAVITYSENSOR")){
            titleView.setTextColor(Color.parseColor("#000000"));
        }else{
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }
        curretValue = uiDisplayResource.getParameter().getGRAVITYSENSOR();
        if (curretValue == 0) {// off
            switchView.setImageResource(R.drawable.btn_close);
        } else {
            switchView.setImageResource(R.drawable.btn_open);
        }
        return view;
    }

    @Override
    public void clickEvent() {
        if (FunctionalManager.getCameraFeatureByKey("GRAVITYSENSOR")) {
            if(curretValue == 0) {
                setState(1);
            } else {
                setState(0);
            }
        }else{
            // Without the feature, curretValue and the image stay unchanged.
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    public void setState(int value) {
        // The property code comes from SettingConfigUtils. The value is sent as a decimal string
        // with no listener, so the cache, curretValue and the image update without waiting for a
        // reply.
        property.setStringPropertyValue(SettingConfigUtils.getGravitySensor(),value + "",null);
        uiDisplayResource.getParameter().setGRAVITYSENSOR(value);
        curretValue = value;
        switchView.setImageResource(value == 1 ? R.drawable.btn_open : R.drawable.btn_close);
    }
}
