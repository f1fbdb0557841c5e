/*
 * Builds the auto-record settings row, whose switch state comes from the int kept in
 * UIDisplayResource, but only when the camera reports the AUTORECORD feature. A click toggles
 * between 0 and 1 through setState. setState takes the property code from SettingConfigUtils and
 * writes it as an int or as a string depending on UIDisplayResource.isNewRCGetType. It then
 * updates the field, the store, the switch and analytics. Without the feature, clicks open the
 * firmware update dialog instead.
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
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class AutoRecordHolder extends SettingHolder {
    private ImageView switchView;
    private TextView titleView;

    public AutoRecordHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    /**
     * Left at Java's default 0 unless the feature is present when initView runs, so an unsupported
     * camera shows the closed switch.
     */
    int curretValue ;
    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);

        // 初始化View
        titleView = (TextView) view.findViewById(R.id.item_title);

        switchView = (ImageView) view.findViewById(R.id.item_switch_state);

        // 设置数据
        if(FunctionalManager.getCameraFeatureByKey("AUTORECORD")){
            titleView.setTextColor(Color.parseColor("#000000"));
        }else{
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }
        titleView.setText(context.getString(R.string.setting_page_auto_record_title));

        int ret = UIDisplayResource.getParameter().getAUTORECORD();

        if(FunctionalManager.getCameraFeatureByKey("AUTORECORD")){
            curretValue = ret;
        }

        if(curretValue== 1){
            switchView.setImageResource(R.drawable.btn_open);
        } else {
            switchView.setImageResource(R.drawable.btn_close);

        }

        return view;
    }

    @Override
    public void clickEvent() {

        if(FunctionalManager.getCameraFeatureByKey("AUTORECORD")){
            // Only 1 counts as on: 1 becomes 0, and 0 or any other value becomes 1.
            setState( curretValue==1?0:1);
        }else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    public void setState(int position) {
        // Both branches write the same property code and differ only in value type, so 1 is sent
        // either as int 1 or as string "1". The null listener means no reply is awaited.
        if(UIDisplayResource.isNewRCGetType()){
            property.setPropertyValue(SettingConfigUtils.getAutoRecord(), position, null);

        }else{
            property.setStringPropertyValue(SettingConfigUtils.getAutoRecord(), ""+position, null);

        }
        curretValue = position;
        UIDisplayResource.getParameter().setAUTORECORD(curretValue);
        switchView.setImageResource(position == 1 ? R.drawable.btn_open : R.drawable.btn_close);
        GlobalApp.sendAnalytics("参数设置","设置开机自动录制", position == 1 ? "打开" :"关闭" );

    }
}
