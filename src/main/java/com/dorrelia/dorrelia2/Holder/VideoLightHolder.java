/*
 * Shows an on/off row for the video light. It follows the touch-tone pattern: curretValue holds a
 * "0x0N" string mirrored into the UIDisplayResource cache, and "0x00" means off. Clicking toggles
 * the light only when the camera reports VIDEOLIGHT, and otherwise opens the firmware-update
 * window. setState takes the state as a string and records no analytics.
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
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class VideoLightHolder extends SettingHolder {
    private TextView titleView;
    private ImageView switchView;
    /**
     * This field is loaded in initView and replaced by setState, so each click toggles from the
     * last written value.
     */
    String curretValue;

    public VideoLightHolder(Context mContext, CameraProperties property) {
        super(mContext, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);
        titleView = (TextView) view.findViewById(R.id.item_title);
        switchView = (ImageView) view.findViewById(R.id.item_switch_state);

        if (FunctionalManager.getCameraFeatureByKey("VIDEOLIGHT")){
            titleView.setTextColor(Color.parseColor("#000000"));
        }else {
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }

        titleView.setText(context.getString(R.string.setting_page_front_light_title));
        curretValue = UIDisplayResource.getParameter().getVIDEOLIGHT();

        //判断开和关
        if (StringUtils.isNotNull(curretValue) && curretValue.equalsIgnoreCase("0x00")) {
            switchView.setImageResource(R.drawable.btn_close);
        } else {
            switchView.setImageResource(R.drawable.btn_open);
        }
        return view;
    }

    @Override
    public void clickEvent() {
        if (FunctionalManager.getCameraFeatureByKey("VIDEOLIGHT")){
            // A null value counts as on, so clicking sends "0" (off).
            if (curretValue !=null && curretValue.equalsIgnoreCase("0x00")) {
                setState("1");
            } else {
                setState("0");
            }
        }else{
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    public void setState(String state) {
        // The state string is sent unchanged, "0" or "1".
        property.setStringPropertyValue(SettingConfigUtils.getVideoLight(), state, null);
        // For example, "1" gives "0x01", which is the form that the "0x00" checks compare against.
        curretValue = "0x0"+state;
        UIDisplayResource.getParameter().setVIDEOLIGHT(curretValue);
        // Any string other than "1" shows the closed icon.
        switchView.setImageResource(state.equals("1") ? R.drawable.btn_open : R.drawable.btn_close);
    }

}
