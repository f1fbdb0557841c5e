/*
 * Shows the Wi-Fi auto-close time as a settings row. updateUI maps the cached hex code to a
 * duration label once, when the view is built. When the camera lacks WIFIAUTOCLOSETIME, the title
 * is greyed and the code is forced to "0x02". Clicking swaps WiFiAutoCloseFragment into the
 * hosting OptionActivity's settings container, or opens the firmware-update window when the
 * feature is missing.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.WiFiAutoCloseFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class WiFiAutoCloseHolder extends SettingHolder {
    private TextView titleView;
    private TextView subTitle;

    public WiFiAutoCloseHolder(Context mContext, CameraProperties property) {
        super(mContext, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type1, null);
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
        if (FunctionalManager.getCameraFeatureByKey("WIFIAUTOCLOSETIME")) {
            WiFiAutoCloseFragment dialog = new WiFiAutoCloseFragment();

            ((OptionActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment, dialog).commit();

            ((OptionActivity) context).setWifiSettingIsOpen(true);
        }else{
            DialogUtils.showWindowForUpdateFirm(context);
        }

    }
    private void updateUI(){
        if (FunctionalManager.getCameraFeatureByKey("WIFIAUTOCLOSETIME")) {
            titleView.setTextColor(Color.parseColor("#000000"));
        }else{
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }

        titleView.setText(context.getString(R.string.setting_page_wifi_auto_close_title));
        String autoType;
        String wifiAutoCloseTime;
        wifiAutoCloseTime =  UIDisplayResource.getParameter().getWIFIAUTOCLOSETIME();


        if ( !StringUtils.isNotNull(wifiAutoCloseTime) ) {
            //默认为3分钟
            wifiAutoCloseTime = "0x02";
        }
        // Without the feature, the row shows the 3-minute default whatever the cache holds.
        if (!FunctionalManager.getCameraFeatureByKey("WIFIAUTOCLOSETIME")) {
            wifiAutoCloseTime = "0x02";
        }

        // Only the four known codes are recognised. Any other code gets the 3-minute label, the
        // same as a missing value.
        switch (wifiAutoCloseTime) {
            case "0x00"://关闭
                autoType = context.getString(R.string.setting_time_lapse_interval_off);
                break;
            case "0x01"://1分钟
                autoType = context.getString(R.string.setting_time_lapse_duration_1M);
                break;
            case "0x02": //3分钟
                autoType = context.getString(R.string.setting_time_lapse_duration_3M);
                break;
            case "0x03":  //5分钟
                autoType = context.getString(R.string.setting_time_lapse_duration_5M);
                break;
            default:
                autoType = context.getString(R.string.setting_time_lapse_duration_3M);
                break;
        }

        subTitle.setText(autoType);

    }
}
