/*
 * Settings row for lens distortion correction. The cached LDC integer decides the switch image,
 * and a click asks the camera to flip the value between 0 and 1 through property 55136. The cache
 * and the image change only when the camera reports success. On failure the cached value is
 * restored and a toast is shown. A progress dialog covers the request and closes in both cases.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class LDCHolder extends SettingHolder {

    private TextView titleView;
    private ImageView switchView;
    /**
     * Holds the requested value while a request is pending, so a click in that time toggles from
     * the request, not from the cache.
     */
    int curretValue;

    public LDCHolder(Context context, CameraProperties cameraProperties) {
        super(context,cameraProperties);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);
        titleView = view.findViewById(R.id.item_title);
        switchView = view.findViewById(R.id.item_switch_state);
        if (FunctionalManager.getCameraFeatureByKey("LDC")){
            titleView.setTextColor(Color.parseColor("#000000"));
        }else{
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }
        titleView.setText(context.getString( R.string.distortion_correction));
        curretValue = uiDisplayResource.getParameter().getLDC();

        if (curretValue == 0) {// off
            switchView.setImageResource(R.drawable.btn_close);
        } else {
            switchView.setImageResource(R.drawable.btn_open);
        }
        return view;
    }

    @Override
    public void clickEvent() {
        if (FunctionalManager.getCameraFeatureByKey("LDC")) {
            setState(curretValue == 0 ? 1 : 0);
        }else{
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    public void setState(int ldc) {
        DialogUtils.showProgressWindowsDailog(context);
        // This is set before the request because the callback reads it to update the cache and the
        // image.
        curretValue = ldc;
        property.setPropertyValue(55136, ldc, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                // The callback data is cast to boolean, so the listener must deliver a Boolean.
                if ((boolean)data) {
                    uiDisplayResource.getParameter().setLDC(curretValue);
                    switchView.setImageResource(curretValue == 1 ? R.drawable.btn_open : R.drawable.btn_close);
                }else {
                    // Re-reading the cache undoes the early assignment. For example, requesting 1
                    // from 0 and failing leaves curretValue at 0 and keeps the old image.
                    curretValue = uiDisplayResource.getParameter().getLDC();
                    Toast.makeText(context,context.getString( R.string.set_fail_hint),Toast.LENGTH_SHORT).show();
                }
                DialogUtils.closeProgressWindowsDialog();
            }
        });
    }
}
