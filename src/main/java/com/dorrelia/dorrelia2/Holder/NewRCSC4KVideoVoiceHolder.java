/*
 * Settings row for video sound level that opens RCSC4KVideoVoiceFragment in the hosting
 * OptionActivity. show first blocks with a hint dialog when the camera has the REALTIMEAUDIO
 * feature and the cached real-time audio value is "0x01". Next it checks VIDEOVOICES and falls
 * back to the firmware-update dialog when that feature is missing. updateUI greys the title in the
 * same cases that block or refuse the tap. It then maps the cached VIDEOVOICE value to a subtitle.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.RCSC4KVideoVoiceFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class NewRCSC4KVideoVoiceHolder extends SettingHolder {

    private TextView titleView;
    private TextView subTitle;

    public NewRCSC4KVideoVoiceHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context,R.layout.item_setting_type1, null);
        titleView = view.findViewById(R.id.item_title);
        subTitle = view.findViewById(R.id.sub_title);
        updateUI();
        return view;
    }

    @Override
    public void clickEvent() {
        show();
    }

    private void show(){
        if(FunctionalManager.getCameraFeatureByKey("REALTIMEAUDIO")){
            // The real-time audio check comes first, so with that value at "0x01" the hint dialog
            // appears even when VIDEOVOICES is unsupported.
            if (uiDisplayResource.getParameter().getREALTIMEAUDIO() != null){
                // The comparison is on text, so only the exact string "0x01" blocks; a value such
                // as "1" lets the tap through.
                if (uiDisplayResource.getParameter().getREALTIMEAUDIO().equals("0x01")){
                    DialogUtils.showWindowForHintRealTimeAudioOpen(context);
                    return;
                }
            }
        }
        if(FunctionalManager.getCameraFeatureByKey("VIDEOVOICES")){
            RCSC4KVideoVoiceFragment fragment = new RCSC4KVideoVoiceFragment();
            OptionActivity activity = (OptionActivity) context;
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment,fragment).commit();
            activity.setWifiSettingIsOpen(true);
        }else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    public void updateUI(){
        // The title is grey when VIDEOVOICES is missing, or when the REALTIMEAUDIO feature exists
        // and its value is "0x01"; every other path, including a null real-time audio value,
        // leaves it black.
        if(FunctionalManager.getCameraFeatureByKey("VIDEOVOICES")){
            if(FunctionalManager.getCameraFeatureByKey("REALTIMEAUDIO")){
                if (uiDisplayResource.getParameter().getREALTIMEAUDIO() != null){
                    if (uiDisplayResource.getParameter().getREALTIMEAUDIO().equals("0x01")){
                        titleView.setTextColor(Color.parseColor("#CCCCCC"));
                    }else {
                        titleView.setTextColor(Color.parseColor("#000000"));
                    }
                }else {
                    titleView.setTextColor(Color.parseColor("#000000"));
                }
            }else {
                titleView.setTextColor(Color.parseColor("#000000"));
            }
        }else {
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }
        titleView.setText(context.getString(R.string.setting_page_volume));
        int videoVoiceEffect = uiDisplayResource.getParameter().getVIDEOVOICE();
        // Values 0, 1 and 3 get their own labels; any other value, including 2, keeps the default
        // "2".
        String videoVoiceTitle = "2";
        switch (videoVoiceEffect){
            case 0x00:videoVoiceTitle = context.getString(R.string.setting_page_volume_close);break;
            case 0x01:videoVoiceTitle = "1";break;
            case 0x03:videoVoiceTitle = "3";break;
        }
        subTitle.setText(videoVoiceTitle);
    }
}
