/*
 * A settings row with an on/off switch for camera property 0xD824. updateUI reads the state from
 * the SettingConfigUtils cache, or from the camera when the cache is empty. clickEvent flips the
 * state, redraws the row, writes the camera property and then refreshes the cache. While
 * FirmWareUtil.isNewstFirm is false, a click only prompts for a firmware update.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;
import com.dorrelia.dorrelia2.utils.FirmWareUtil;

public class DistortionCorrectionHolder extends SettingHolder{
    private TextView titleView;
    private ImageView switchView;
    private boolean switchState = false;
    /**
     * The current switch state, which updateUI sets and clickEvent flips.
     */
    boolean sync = true;
    public DistortionCorrectionHolder(Context context, CameraProperties property) {
        super(context, property);
    }
    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_distortion_correction,null);
        titleView = (TextView) view.findViewById(R.id.item_title);
        switchView = (ImageView) view.findViewById(R.id.item_switch_state);
        updateUI();
        return view;
    }
    @Override
    public void clickEvent() {
        // Without the newest firmware, the host OptionActivity is asked to prompt an update and
        // the switch stays unchanged.
        if(!FirmWareUtil.isNewstFirm){
            ((OptionActivity)context).InfirmUpdateFirmVersion();
            return;
        }
        if(sync){
            sync = false;
            setTitleAndState(context.getString(R.string.distortion_correction),sync);
            // The camera receives "0" or "1", while the cache stores "0X00" or "0X01", the form
            // that updateUI compares against.
            property.setStringPropertyValue(0xD824,"0");
            SettingConfigUtils.CURRENT_DISTORTION = "0X00";
        }else {
            sync = true;
            setTitleAndState(context.getString(R.string.distortion_correction),sync);
            property.setStringPropertyValue(0xD824,"1");
            SettingConfigUtils.CURRENT_DISTORTION = "0X01";
        }
    }

    private void updateUI(){
        String str;
        // The cache takes priority over the camera. A value read from the camera is not stored
        // back, so each build of the row queries the camera again until a click fills the cache.
        if (SettingConfigUtils.CURRENT_DISTORTION == null){
            str = property.getCurrentPropertyValue(0xD824);
        }else {
            str = SettingConfigUtils.CURRENT_DISTORTION;
        }
        // The match ignores case, so "0x00" from the camera also counts as off; null is off and
        // any other value is on.
        if (str==null||str.equalsIgnoreCase("0X00")){
            sync = false;
        }else {
            sync = true;
        }
        setTitleAndState(context.getString(R.string.distortion_correction),sync);
    }
    public void setTitleAndState(String title,boolean state){
        this.switchState = state;
        titleView.setText(title);
        switchView.setImageResource(state?R.drawable.btn_open:R.drawable.btn_close);
    }

}
