/*
 * Builds the EIS settings row with an on/off switch whose state comes from the EIS int in
 * UIDisplayResource. A change is allowed only when the camera reports the EIS feature and
 * isRC6LimitVideoSize is false for the current video size. When both hold, a click toggles the
 * value through setState. setState writes it as an int or a string depending on
 * UIDisplayResource.isNewRCGetType, then updates the field, store and switch. A blocked size shows
 * a toast, and a missing feature opens the firmware update dialog.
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
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;

//电子防抖
public class EisHolder extends SettingHolder {
    private ImageView switchView;
    private TextView titleView;

    public EisHolder(Context context, CameraProperties property) {
        super(context, property);

    }

    /**
     * 0 means off. Any other value draws the open switch and is toggled to 0 on click.
     */
    int curretValue ;
    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);

        // 初始化View
        titleView = (TextView) view.findViewById(R.id.item_title);

        switchView = (ImageView) view.findViewById(R.id.item_switch_state);

        if(FunctionalManager.getCameraFeatureByKey("EIS")){

            // On DORRELIA6, some video sizes grey out the title. Clicking at those sizes only shows
            // a toast.
            if(!isRC6LimitVideoSize()){
                titleView.setTextColor(Color.parseColor("#000000"));
            }else{
                titleView.setTextColor(Color.parseColor("#CCCCCC"));
            }

        }else{
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }

        // 设置数据
        titleView.setText(context.getString(R.string.setting_eis_title));

        // Read whether or not the feature is present, so the switch shows the stored value even
        // when the title is grey.
        curretValue = UIDisplayResource.getParameter().getEIS();

        if(curretValue==0){
            switchView.setImageResource(R.drawable.btn_close);
        }else{
            switchView.setImageResource(R.drawable.btn_open);
        }

        return view;
    }

    /**
     * This returns true only on DORRELIA6 with one of three exact size strings, such as "1920x1080
     * 120". Other products always get false.
     */
    private boolean isRC6LimitVideoSize() {
        // The size is read from the store on each call, so after the video size changes the next
        // click uses the new value without rebuilding the row.
        String currsetVideoSize = UIDisplayResource.getParameter().getCURRENTVIDEOSIZE();

        if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")){
            if(currsetVideoSize.equals("2704x1520 60")
                    ||currsetVideoSize.equals("1920x1440 60")
                    ||currsetVideoSize.equals("1920x1080 120")){
                return true;
            }else{
                return false;
            }
        }

        return false;
    }

    @Override
    public void clickEvent() {

        if(FunctionalManager.getCameraFeatureByKey("EIS")){

            if(!isRC6LimitVideoSize()){
                setState(curretValue==0?1:0);
            }else{
                Toast.makeText(context,context.getString(R.string.set_appropriate_resolution),Toast.LENGTH_SHORT).show();
            }

        }else {
            DialogUtils.showWindowForUpdateFirm(context);
        }


    }

    public void setState(int position) {
        // Sends the same property code either as an int or as a string, for example 0 or "0". The
        // null listener means the local state changes at once.
        if(UIDisplayResource.isNewRCGetType()){
            property.setPropertyValue(SettingConfigUtils.getEIS(), position, null);

        }else{
            property.setStringPropertyValue(SettingConfigUtils.getEIS(), ""+position, null);

        }
        // Unlike the other switch rows in this package, this row sends no analytics event.
        curretValue = position;
        UIDisplayResource.getParameter().setEIS(curretValue);
        switchView.setImageResource(position == 1 ? R.drawable.btn_open : R.drawable.btn_close);
    }
}
