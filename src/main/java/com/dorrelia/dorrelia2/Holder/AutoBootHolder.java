/*
 * Builds one settings row with an on/off switch for automatic power-on and keeps the switch, a
 * cached string value and the shared parameter store in step. initView first seeds the cached
 * value from UIDisplayResource. When a stored value exists and the camera reports the AUTOBOOT
 * feature, it also asks the camera for the live value and repaints the switch on the main thread.
 * clickEvent flips the cached value through setState, which writes the camera property, updates
 * the cache and the store, redraws the switch and logs an analytics event. Without the feature, a
 * click only opens the firmware update dialog.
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
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class AutoBootHolder extends SettingHolder {
    private ImageView switchView;
    private TextView titleView;

    public AutoBootHolder(Context context, CameraProperties property) {
        super(context, property);

    }

    /**
     * Holds the value as a hex-style string, where text equal to "0x00" (ignoring case) means off
     * and anything else means on. It starts as the stored parameter and is replaced by the
     * camera's reply or by setState.
     */
    String curretValue ;
    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);

        // 初始化View
        titleView = (TextView) view.findViewById(R.id.item_title);

        switchView = (ImageView) view.findViewById(R.id.item_switch_state);
        // Grey title text marks the setting as unavailable when the camera lacks the AUTOBOOT
        // feature, but the row is still built and returned.
        if(FunctionalManager.getCameraFeatureByKey("AUTOBOOT")){
            titleView.setTextColor(Color.parseColor("#000000"));


        }else{
            titleView.setTextColor(Color.parseColor("#CCCCCC"));

        }
        // 设置数据
        titleView.setText(context.getString(R.string.setting_auto_boot_string));

        curretValue = UIDisplayResource.getParameter().getAUTOBOOT();
        // The camera is queried only when a stored value already exists and the feature is
        // present. Otherwise the switch keeps whatever image the layout gives it.
        if(StringUtils.isNotNull(curretValue)&& FunctionalManager.getCameraFeatureByKey("AUTOBOOT")){


            // DORRELIA6 reads and writes a different property code than other products. setState
            // branches the same way, so keep both places in step.
            if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")){
                // The reply arrives through a listener, and views are touched only inside
                // runnables posted to the main looper. This branch posts twice, so its update runs
                // one main-loop turn later than in the other branch.
                property.getCurrentStringPropertyValue(55347, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(final Object result) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {

                                new Handler(Looper.getMainLooper()).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // A null reply leaves both curretValue and the switch
                                        // image unchanged.
                                        if (result != null) {
                                            curretValue = (String) result;
                                            // Only "0x00" (in any case) shows the closed image;
                                            // any other non-empty reply, such as "0x01", shows the
                                            // open one.
                                            if(StringUtils.isNotNull(curretValue) && curretValue.equalsIgnoreCase("0x00")){
                                                switchView.setImageResource(R.drawable.btn_close);
                                            }else{
                                                switchView.setImageResource(R.drawable.btn_open);
                                            }

                                        }
                                    }
                                });
                            }
                        });

                    }
                });

            }else{
                property.getCurrentStringPropertyValue(55354, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(final Object result) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {

                                if (result != null) {
                                    curretValue = (String) result;
                                    if(StringUtils.isNotNull(curretValue) && curretValue.equalsIgnoreCase("0x00")){
                                        switchView.setImageResource(R.drawable.btn_close);
                                    }else{
                                        switchView.setImageResource(R.drawable.btn_open);
                                    }

                                }
                            }
                        });


                    }

                });
            }

        }

        return view;
    }

    @Override
    public void clickEvent() {
        if(FunctionalManager.getCameraFeatureByKey("AUTOBOOT")){
            // A null cached value takes the else branch, so in that case the click turns the
            // setting off with "0".
            if (curretValue != null && curretValue.equalsIgnoreCase("0x00")) {
                setState("1");

            } else {
                setState("0");

            }

        }else {

            // Without the feature no property is written; the user is only pointed to a firmware
            // update.
            DialogUtils.showWindowForUpdateFirm(context);

        }

    }

    /**
     * position is "1" or "0" as passed by clickEvent. The write uses a null listener, so the
     * cache, store and image are updated right away without waiting for a reply.
     */
    public void setState(String position) {
        if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")){
            property.setStringPropertyValue(55347,position, null);
        }else{
            property.setStringPropertyValue(55354,position, null);
        }
        // Rebuilds the hex form that the reads compare against: "1" becomes "0x01" and "0" becomes
        // "0x00". This keeps the toggle test in clickEvent working.
        curretValue = "0x" + "0" + position;
        UIDisplayResource.getParameter().setAUTOBOOT(curretValue);
        switchView.setImageResource(position.equals("1") ? R.drawable.btn_open : R.drawable.btn_close);
        // Logs a settings analytics event whose last argument is an on or off label chosen from
        // position.
        GlobalApp.sendAnalytics("参数设置","设置自动开机", position.equals("1") ? "打开" :"关闭" );

    }
}
