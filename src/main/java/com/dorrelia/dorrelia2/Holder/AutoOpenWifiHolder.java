/*
 * Builds the auto-open-Wi-Fi settings row, using property code 55043 both to check support and to
 * write the value. The title colour and text are set asynchronously once the camera says whether
 * it supports that code. The switch image is set at once from the int kept in UIDisplayResource.
 * Each click asks the camera again, and if the code is supported, setState flips the value between
 * 0 and 1, writes it, mirrors it into the store, redraws the switch and logs an analytics event.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class AutoOpenWifiHolder extends SettingHolder {
    private ImageView switchView;
    private TextView titleView;

    public AutoOpenWifiHolder(Context context, CameraProperties property) {
        super(context, property);

    }

    /**
     * An int where only 1 draws the open switch. clickEvent treats only 0 as off, so a stored 2
     * would show as closed and a click would set it to 0.
     */
    int curretValue ;
    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);

        // 初始化View
        titleView = (TextView) view.findViewById(R.id.item_title);

        switchView = (ImageView) view.findViewById(R.id.item_switch_state);

        // 设置数据
        property.hasFuction(55043, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {
                if((Boolean)o){
                    titleView.setTextColor(Color.parseColor("#000000"));
                }else{
                    titleView.setTextColor(Color.parseColor("#CCCCCC"));
                }
                titleView.setText(context.getString(R.string.setting_autoopenwifi_string));
            }
        });

        curretValue = UIDisplayResource.getParameter().getAOTOOPENWIFI();

        if(StringUtils.isNotNull(""+curretValue)){

            if(curretValue==1){
                switchView.setImageResource(R.drawable.btn_open);
            }else{
                switchView.setImageResource(R.drawable.btn_close);
            }

        }

        return view;
    }

    @Override
    public void clickEvent() {

        // Support is checked again on every click rather than cached from initView. If the code is
        // unsupported, the click only opens the firmware update dialog.
        property.hasFuction(55043, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {
                if((Boolean)o){

                    if (curretValue==0) {
                        setState(1);
                    } else {
                        setState( 0);

                    }

                }else {
                    DialogUtils.showWindowForUpdateFirm(context);
                }
            }
        });


    }

    public void setState(int position) {
        // The write uses a null listener, so the field, store and switch change at once without
        // waiting for the camera.
        property.setPropertyValue(55043,position , null);
        curretValue = position;
        UIDisplayResource.getParameter().setAOTOOPENWIFI(curretValue);
        switchView.setImageResource(position == 1 ? R.drawable.btn_open : R.drawable.btn_close);
        GlobalApp.sendAnalytics("参数设置","设置开机自动打开WIFI", position == 1 ? "打开" :"关闭" );

    }
}
