/*
 * A settings row with an on/off switch for the camera's video audio. initView inflates the switch
 * layout, and updateUI loads the cached VIDEOVOICE value into sync and picks the icon. A tap flips
 * sync, and setTitleAndState then sends it to the camera, stores it in the shared parameter cache,
 * updates the icon and logs an analytics event.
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

public class RC2VideoVoiceHolder extends SettingHolder {

    private TextView titleView;
    private ImageView switchView;
    /**
     * True only when the cached VIDEOVOICE value is exactly 1, so any other number, such as 2,
     * shows the switch as off.
     */
    boolean sync;

    public RC2VideoVoiceHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);
        titleView = view.findViewById(R.id.item_title);
        switchView = view.findViewById(R.id.item_switch_state);
        updateUI();
        return view;
    }

    public void clickEvent() {
        // If the camera lacks the VIDEOVOICES feature, the firmware-update window opens and
        // nothing is toggled or written.
        if(!FunctionalManager.getCameraFeatureByKey("VIDEOVOICES")){
            DialogUtils.showWindowForUpdateFirm(context);
            return;
        }
        if(sync)
            sync = false;
        else
            sync = true;
        setTitleAndState(sync);
    }
    
    private void updateUI() {
        // The title is black when the feature exists and light grey otherwise, but the row is
        // still built either way.
        if (FunctionalManager.getCameraFeatureByKey("VIDEOVOICES"))
            titleView.setTextColor(Color.parseColor("#000000"));
        else
            titleView.setTextColor(Color.parseColor("#CCCCCC"));

        titleView.setText(context.getString(R.string.audio));
        if (UIDisplayResource.getParameter().getVIDEOVOICE() == 1) {
            sync = true;
        } else {
            sync = false;
        }
        switchView.setImageResource(sync ? R.drawable.btn_open : R.drawable.btn_close);
    }
    
    public void setTitleAndState(boolean sync){
        // The sent value comes from the field, not the argument; clickEvent passes the field
        // itself, so both agree. For example, sync true sends "1" and caches 1.
        int videoVoiceState = this.sync ? 1 : 0;
        // The write has no reply listener, so the cache and icon change at once, whatever the
        // camera answers.
        property.setStringPropertyValue(SettingConfigUtils.getVideoVoices(), videoVoiceState + "",null);
            UIDisplayResource.getParameter().setVIDEOVOICE(videoVoiceState);
            switchView.setImageResource(sync ?R.drawable.btn_open : R.drawable.btn_close);
            GlobalApp.sendAnalytics("参数设置", "设置音频", videoVoiceState == 1 ? "打开" : "关闭");
    }
}
