/*
 * Settings row for the full-screen toggle. When the FULLSCREEN feature is present, the switch
 * mirrors the cached parameter, and a click flips it, sends the new value to property 55343 and
 * updates the cache. Without the feature the title is gray, the switch shows the on image, and a
 * click opens the firmware update prompt.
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
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class FullScrennHolder extends SettingHolder {

    private TextView titleView;
    private ImageView switchView;
    private boolean switchState;

    public FullScrennHolder(Context context, CameraProperties cameraProperties) {
        super(context,cameraProperties);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);
        titleView = view.findViewById(R.id.item_title);
        switchView = view.findViewById(R.id.item_switch_state);
        titleView.setText(context.getString( R.string.full_screen));
        if (FunctionalManager.getCameraFeatureByKey("FULLSCREEN")) {
            titleView.setTextColor(Color.parseColor("#000000"));
            String fullScreen = uiDisplayResource.getParameter().getFULLSCREEN();
            // Only "0x00", in any case, means off. A null or empty value, or any other value such
            // as "0x01", shows on.
            if (StringUtils.isNotNull(fullScreen) && fullScreen.equalsIgnoreCase("0x00")) {
                switchState = false;
            }else{
                switchState = true;
            }
            switchView.setImageResource(switchState == false ? R.drawable.btn_close : R.drawable.btn_open);
        } else {
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
            switchView.setImageResource(R.drawable.btn_open);
        }
        return view;
    }

    @Override
    public void clickEvent() {
        // switchState is set from the cache only when the feature was present at initView, and
        // clicks flip it only under the same check.
        if (FunctionalManager.getCameraFeatureByKey("FULLSCREEN")) {
            if (switchState) {
                switchState = false;
            } else {
                switchState = true;
            }
            setTitleAndState();
        }else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    public void setTitleAndState() {
        // The flag maps to "1" or "0" for the camera and to "0x01" or "0x00" for the cache, the
        // form initView compares against.
        String fullscreen = switchState ? "1" : "0";
        // The listener is null, so the cache, the analytics and the switch image change without
        // waiting for any camera reply.
        property.setStringPropertyValue(55343,fullscreen,null);
        uiDisplayResource.getParameter().setFULLSCREEN("0x0"+fullscreen);
        GlobalApp.sendAnalytics("参数设置", "设置全屏视频输出", switchState?"打开":"关闭");
        switchView.setImageResource(switchState ? R.drawable.btn_open : R.drawable.btn_close);
    }

}
