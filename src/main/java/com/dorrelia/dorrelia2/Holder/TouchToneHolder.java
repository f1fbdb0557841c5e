/*
 * Shows an on/off row for the touch tone. The state is kept as a "0x0N" string in curretValue and
 * mirrored into the shared UIDisplayResource parameter cache. "0x00" shows off, and any other
 * value shows on. When the camera reports the TOUCHTONE feature, clicking toggles the state,
 * writes it to the camera and sends an analytics event. Without the feature, clicking opens the
 * firmware-update window.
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
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class TouchToneHolder extends SettingHolder {
    private TextView titleView;
    private ImageView switchView;
    /**
     * This field is loaded from the cache in initView and overwritten by each setState, so
     * clickEvent always toggles from the last known value.
     */
    String curretValue;

    public TouchToneHolder(Context mContext, CameraProperties property) {
        super(mContext, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);
        titleView = (TextView) view.findViewById(R.id.item_title);
        switchView = (ImageView) view.findViewById(R.id.item_switch_state);

        // Without the feature the title is greyed, but the row still reacts to clicks through
        // clickEvent.
        if (FunctionalManager.getCameraFeatureByKey("TOUCHTONE")){
            titleView.setTextColor(Color.parseColor("#000000"));
        }else {
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }

        titleView.setText(context.getString(R.string.setting_page_touch_tone_title));
        curretValue = UIDisplayResource.getParameter().getTOUCHTONE();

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
        if (FunctionalManager.getCameraFeatureByKey("TOUCHTONE")){
            // A null value takes the else branch and turns the tone off, which agrees with the on
            // icon shown for it in initView.
            if (curretValue !=null && curretValue.equalsIgnoreCase("0x00")) {
                setState(1);
            } else {
                setState(0);
            }
        }else{
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    public void setState(int state) {
        // The camera receives the decimal "0" or "1", while the cache keeps the prefixed form.
        property.setStringPropertyValue(SettingConfigUtils.getTouchTone(), String.valueOf(state), null);
        // For example, state 1 becomes "0x01". This gives the two-digit form only for single-digit
        // states, which are the only ones passed here.
        curretValue = String.format("0x0%s", state);
        UIDisplayResource.getParameter().setTOUCHTONE(curretValue);
        switchView.setImageResource(state == 1 ? R.drawable.btn_open : R.drawable.btn_close);
        //GA记录按键音开关
        GlobalApp.sendAnalytics("参数设置", "设置按键音", state == 1 ? "打开" : "关闭");
    }

}
