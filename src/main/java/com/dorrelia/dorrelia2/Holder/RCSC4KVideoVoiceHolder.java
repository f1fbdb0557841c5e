/*
 * A switch row for video audio that keeps its state as an int. initView sets the title colour from
 * the VIDEOVOICES feature, copies the cached VIDEOVOICE value into curretValue and picks the icon.
 * Each tap toggles between 0 and 1 through setState, which writes the camera property, the field,
 * the shared cache and the icon together.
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

public class RCSC4KVideoVoiceHolder extends SettingHolder {

    /**
     * Holds the value last loaded or written. Any nonzero cached value, such as 3, counts as on,
     * so the next tap writes 0.
     */
    int curretValue;
    private TextView titleView;
    private ImageView switchView;

    public RCSC4KVideoVoiceHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);
        titleView = view.findViewById(R.id.item_title);
        switchView = view.findViewById(R.id.item_switch_state);
        if (FunctionalManager.getCameraFeatureByKey("VIDEOVOICES"))
            titleView.setTextColor(Color.parseColor("#000000"));
        else
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        titleView.setText(context.getString(R.string.setting_page_volume));
        curretValue = UIDisplayResource.getParameter().getVIDEOVOICE();
        if (curretValue == 0)
            switchView.setImageResource(R.drawable.btn_close);
        else
            switchView.setImageResource(R.drawable.btn_open);

        return view;
    }

    @Override
    public void clickEvent() {
        if (FunctionalManager.getCameraFeatureByKey("VIDEOVOICES")) {
            // The new state depends only on whether the current value is 0, so the camera only
            // ever receives 0 or 1 from a tap.
            setState(curretValue == 0 ? 1 : 0);
        } else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    public void setState(int state) {
        // Newer RC types take the value as an int; older ones get the same number as a decimal
        // string, for example state 1 as "1".
        if (UIDisplayResource.isNewRCGetType()) {
            property.setPropertyValue(SettingConfigUtils.getVideoVoices(), state, null);
        } else {
            property.setStringPropertyValue(SettingConfigUtils.getVideoVoices(), state + "", null);
        }
        // No listener is passed, so the field and cache update without waiting for the camera to
        // confirm.
        curretValue = state;
        UIDisplayResource.getParameter().setVIDEOVOICE(state);
        // The open icon shows only for exactly 1.
        switchView.setImageResource(state == 1 ? R.drawable.btn_open : R.drawable.btn_close);
    }
}
