/*
 * An on/off row for the RATTAILPRERECORDED camera setting. initView sets the title colour and
 * text, loads the cached value into curretValue and picks the icon. A tap toggles between 0 and 1
 * through setState, which shows a progress window and writes property 55105 with a listener. The
 * listener either commits the new value to the cache and icon, or restores curretValue from the
 * cache, and then closes the progress window.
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

/**
 * On/off row. DORRELIA6 uses a different title and skips the follow-up shutdown write and the
 * success hint.
 */
public class RatTailPrerecordedHolder extends SettingHolder {

    /**
     * Set to the requested state before the camera replies and restored from the cache if the
     * write fails. Between the write and the reply, it holds the requested value rather than the
     * confirmed one.
     */
    int curretValue;
    private TextView titleView;
    private ImageView switchView;

    public RatTailPrerecordedHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);
        titleView = view.findViewById(R.id.item_title);
        switchView = view.findViewById(R.id.item_switch_state);
        if (FunctionalManager.getCameraFeatureByKey("RATTAILPRERECORDED"))
            titleView.setTextColor(Color.parseColor("#000000"));
        else
            titleView.setTextColor(Color.parseColor("#CCCCCC"));

        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6"))
            titleView.setText(context.getString(R.string.SettingsRatTailPrerecorded1));
        else
            titleView.setText(context.getString(R.string.SettingsRatTailPrerecorded));

        curretValue = UIDisplayResource.getParameter().getRATTAILPRERECORDED();
        // Any nonzero cached value shows the switch as on.
        if (curretValue == 0)
            switchView.setImageResource(R.drawable.btn_close);
        else
            switchView.setImageResource(R.drawable.btn_open);

        return view;
    }

    @Override
    public void clickEvent() {
        if (FunctionalManager.getCameraFeatureByKey("RATTAILPRERECORDED")) {
            // A cached nonzero value such as 2 counts as on, so a tap requests 0.
            setState(curretValue == 0 ? 1 : 0);
        } else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    public void setState(int state) {
        // This window is closed inside the listener on both outcomes, so it stays up until the
        // camera replies.
        DialogUtils.showProgressWindowsDailog(context);
        curretValue = state;
        // Unlike the other rows, this write passes a listener, so the cache and icon change only
        // after the reply.
        property.setPropertyValue(55105, curretValue, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object object) {
                // Cache and icon update only when the camera accepts the write.
                // The reply is cast to boolean, so it must be a Boolean.
                boolean result = (boolean) object;
                if (result) {
                    UIDisplayResource.getParameter().setRATTAILPRERECORDED(curretValue);
                    switchView.setImageResource(curretValue == 1 ? R.drawable.btn_open : R.drawable.btn_close);
                    // After a successful write, cameras other than DORRELIA6 also get the shutdown
                    // property set to "2".
                    if(!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6"))
                        property.setStringPropertyValue(SettingConfigUtils.getShotDown(), "2", null);
                } else {
                    // The icon was never changed on failure, so after this restore the field,
                    // cache and icon agree again, and the next tap retries the same toggle.
                    curretValue = UIDisplayResource.getParameter().getRATTAILPRERECORDED();
                }
                // The progress window closes on both outcomes, before any success hint opens.
                DialogUtils.closeProgressWindowsDialog();
                if(result && !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6"))
                    DialogUtils.showWindowForEditSuccessHintTask(context);
            }
        });
    }
}
