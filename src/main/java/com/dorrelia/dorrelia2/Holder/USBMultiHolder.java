/*
 * Shows the USB multi mode as a settings row with a text subtitle. The subtitle is computed once,
 * in updateUI, from the cached parameter. When the camera lacks the USBMULTI feature, the title is
 * greyed and the value is forced to "0x00". Clicking swaps USBMultiFragment into the hosting
 * OptionActivity's settings container, or opens the firmware-update window when the feature is
 * missing.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.USBMultiFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class USBMultiHolder extends SettingHolder {
    private TextView titleView;
    private TextView subTitle;

    public USBMultiHolder(Context mContext, CameraProperties property) {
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
        if (FunctionalManager.getCameraFeatureByKey("USBMULTI")) {
            USBMultiFragment dialog = new USBMultiFragment();

            ((OptionActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment, dialog).commit();

            ((OptionActivity) context).setWifiSettingIsOpen(true);
        }else{
            DialogUtils.showWindowForUpdateFirm(context);
        }

    }
    private void updateUI(){

        if (FunctionalManager.getCameraFeatureByKey("USBMULTI")) {
            titleView.setTextColor(Color.parseColor("#000000"));
        }else{
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }

        titleView.setText(context.getString(R.string.setting_page_usb_multi_title));
        String usbMulti;

        usbMulti =  UIDisplayResource.getParameter().getUSBMULTI();

        // A missing cached value is treated as "0x00".
        if ( !StringUtils.isNotNull(usbMulti) ) {
            usbMulti = "0x00";
        }
        // Without the feature, the row always shows the first type, whatever is cached.
        if (!FunctionalManager.getCameraFeatureByKey("USBMULTI")) {
            usbMulti = "0x00";
        }

        String usbMultiStr = "";
        // Only "0x01" shows the second type. "0x00" and any unknown code both show the first.
        switch (usbMulti) {
            case "0x00":
                usbMultiStr = context.getString(R.string.setting_page_usb_multi_type1);
                break;
            case "0x01":
                usbMultiStr = context.getString(R.string.setting_page_usb_multi_type2);
                break;
            default:
                usbMultiStr = context.getString(R.string.setting_page_usb_multi_type1);
                break;
        }
        subTitle.setText(usbMultiStr);

    }
}
