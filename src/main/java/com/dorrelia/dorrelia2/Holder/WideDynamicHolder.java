/*
 * Shows an on/off switch for wide dynamic range. The field sync holds the current state: updateUI
 * loads it from the cached integer, clickEvent flips it, and setTitleAndState writes it to the
 * camera, updates the cache and icon, and sends analytics. UIDisplayResource.isNewRCGetType
 * chooses whether the camera gets an integer or a string property. Without the WDR feature, the
 * switch shows off and clicks only open the firmware-update window.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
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

public class WideDynamicHolder extends SettingHolder {
    private TextView titleView;
    private ImageView switchView;
    /**
     * The field is true for on. It is forced to false when the camera lacks WDR.
     */
    boolean sync;

    public WideDynamicHolder(Context mContext, CameraProperties property) {
        super(mContext, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);
        titleView = (TextView) view.findViewById(R.id.item_title);
        switchView = (ImageView) view.findViewById(R.id.item_switch_state);
        updateUI();
        return view;
    }

    @Override
    public void clickEvent() {
        // Returning here leaves sync, the camera and the cache untouched.
        if (!FunctionalManager.getCameraFeatureByKey("WDR")){
            DialogUtils.showWindowForUpdateFirm(context);
            return;
        }

        // The flip must happen before setTitleAndState, because that method reads the value to
        // send from this field.
        if (sync) {
            sync = false;
        } else {
            sync = true;
        }

        setTitleAndState(sync);
    }

    private void updateUI() {
        titleView.setText(context.getString(R.string.setting_page_wide_dynamic_title));
        int switchResult = UIDisplayResource.getParameter().getWIDEDYNAMIC();

        if (FunctionalManager.getCameraFeatureByKey("WDR")){
            // Only exactly 1 counts as on. 0 and any other cached number count as off.
            if (switchResult == 1) {
                sync = true;
            } else {
                sync = false;
            }
        }else{
            sync = false;
        }
        switchView.setImageResource(sync ? R.drawable.btn_open : R.drawable.btn_close);
    }

    /**
     * @param sync
     * 设置宽动态
     */
    public void setTitleAndState(boolean sync) {
        int state;
        // The value sent comes from the field, while the parameter only picks the icon at the end.
        // clickEvent passes the field itself, so the two agree.
        if (this.sync) {
            state = 1;
        } else {
            state = 0;
        }

        // When isNewRCGetType is true, the property is set as the integer 0 or 1. Otherwise it is
        // set as the string "0" or "1".
        if (UIDisplayResource.isNewRCGetType()) {
            property.setPropertyValue(SettingConfigUtils.getWideDynamic(), state, null);
        }else{
            property.setStringPropertyValue(SettingConfigUtils.getWideDynamic(), ""+state, null);
        }

        UIDisplayResource.getParameter().setWIDEDYNAMIC(state);
        switchView.setImageResource(sync ? R.drawable.btn_open : R.drawable.btn_close);
        GlobalApp.sendAnalytics("参数设置", "设置宽动态", state==1 ? "打开" : "关闭");
    }
}
