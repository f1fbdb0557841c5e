/*
 * Settings row for digital image stabilization. updateUI derives switchState from the cached
 * string parameter and forces off when the DIGITAL feature is missing. A click toggles the state,
 * and setTitleAndState writes property 55331 and the cache without waiting for a reply. Turning it
 * on also calls setDateStamp(1, ...) on the camera, and a true result leads to
 * setDateStampHolderCloseStatus on the activity's settingRCTwo. Analytics are sent on every
 * toggle.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class ImageStabilizerHolder extends SettingHolder {

    private TextView titleView;
    private ImageView switchView;
    private boolean switchState;
    /**
     * This handler is bound to the main looper, so posted UI work runs there whatever thread the
     * camera callback uses.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageStabilizerHolder(Context context, CameraProperties cameraProperties) {
        super(context,cameraProperties);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);
        titleView = view.findViewById(R.id.item_title);
        switchView = view.findViewById(R.id.item_switch_state);
        updateUI();
        return view;
    }

    @Override
    public void clickEvent() {
        // Without DIGITAL, switchState stays as it was and only the firmware update prompt
        // appears.
        if (!FunctionalManager.getCameraFeatureByKey("DIGITAL")){
            DialogUtils.showWindowForUpdateFirm(context);
            return;
        }
        if (switchState) {
            switchState = false;
        } else {
            switchState = true;
        }
        setTitleAndState(switchState);
    }
    private void updateUI(){
        if (FunctionalManager.getCameraFeatureByKey("DIGITAL")) {
            titleView.setTextColor(Color.parseColor("#000000"));
        }else{
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }
        titleView.setText(context.getString( R.string.digital_is));
        String imageStable = uiDisplayResource.getParameter().getIMAGESTALIAZER();
        // A missing value and a missing feature both fall back to "0x00", so the switch shows off.
        if (!StringUtils.isNotNull(imageStable) || !FunctionalManager.getCameraFeatureByKey("DIGITAL") ) {
            imageStable = "0x00";
        }
        // Only "0x01", in any case, means on. For example, "0x02" shows off.
        if (StringUtils.isNotNull(imageStable) && imageStable.equalsIgnoreCase("0x01")) {
            switchState = true;
        }else{
            switchState = false;
        }
        switchView.setImageResource(switchState ? R.drawable.btn_open : R.drawable.btn_close);
    }

    public void setTitleAndState(boolean isSwitchState) {
        String value = isSwitchState ? "1" : "0";
        property.setStringPropertyValue(55331,value,null);
        // The cache stores "0x0" plus the digit, so "0x01" or "0x00", the form updateUI compares
        // against.
        uiDisplayResource.getParameter().setIMAGESTALIAZER("0x0"+value);
        switchView.setImageResource(isSwitchState ? R.drawable.btn_open : R.drawable.btn_close);


        // Turning stabilization off does not touch the date stamp.
        if (isSwitchState) {
            property.setDateStamp(1, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(Object data) {
                    if ((boolean) data) {
                        // The UI change runs on the main looper. It applies only to DORRELIA2 with
                        // settingRCTwo present, and it requires context to be an OptionActivity.
                        mainHandler.post(() -> {
                            if (FunctionalManager.getinstance().getProductName().equals("DORRELIA2"))
                                if (((OptionActivity)context).settingRCTwo!=null)
                                    ((OptionActivity)context).settingRCTwo.setDateStampHolderCloseStatus();
                        });

                    }
                }
            });
        }
        // Analytics are sent right after the request is issued, without waiting for the date stamp
        // result.
        GlobalApp.sendAnalytics("参数设置", "设置数字防抖", isSwitchState?"打开":"关闭");
    }

}
