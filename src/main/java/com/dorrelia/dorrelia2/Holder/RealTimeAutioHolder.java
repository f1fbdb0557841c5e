/*
 * A switch row for real-time audio, whose state is a string such as "0x00" or "0x01". initView
 * shows the title and, when a cached value exists and the feature is present, asks the camera for
 * property 55355 and sets the icon from its reply. A tap sends "1" when the state is "0x00" and
 * "0" otherwise. setState updates the camera, the cache, the icon and analytics, forces video
 * audio to 1 when switching on, and asks the activity's settingRCSplit page to refresh.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class RealTimeAutioHolder extends SettingHolder {

    /**
     * Holds the "0x"-prefixed state string; it is null when nothing is cached.
     */
    String curretValue;
    private TextView titleView;
    private ImageView switchView;

    public RealTimeAutioHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type2, null);
        titleView = view.findViewById(R.id.item_title);
        switchView = view.findViewById(R.id.item_switch_state);
        if (FunctionalManager.getCameraFeatureByKey("REALTIMEAUDIO"))
            titleView.setTextColor(Color.parseColor("#000000"));
        else
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        titleView.setText(context.getString(R.string.setting_real_time_audio_string));
        curretValue = UIDisplayResource.getParameter().getREALTIMEAUDIO();
        // The camera is queried only when the cached string passes StringUtils.isNotNull and the
        // feature exists; otherwise no icon is set here.
        if(StringUtils.isNotNull(curretValue) && FunctionalManager.getCameraFeatureByKey("REALTIMEAUDIO")){
            property.getCurrentStringPropertyValue(55355, new CameraProperties.RequestListener() {
                @Override
                public void onRequestFinish(final Object obj) {
                    // new Handler() binds to the looper of the thread that runs onRequestFinish,
                    // so that thread must have a Looper or the constructor throws. The icon update
                    // then runs later on that same thread.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(obj != null ){
                                curretValue = (String) obj ;
                                // Only "0x00" (case-insensitive) shows the closed icon; any other
                                // non-null reply shows it as open.
                                if(StringUtils.isNotNull(curretValue) && curretValue.equalsIgnoreCase("0x00"))
                                    switchView.setImageResource(R.drawable.btn_close);
                                else
                                    switchView.setImageResource(R.drawable.btn_open);
                            }
                        }
                    });
                }
            });
        }

        return view;
    }

    @Override
    public void clickEvent() {
        if (FunctionalManager.getCameraFeatureByKey("REALTIMEAUDIO")) {
           // Null or anything other than "0x00" counts as on, so a tap then sends "0". For
           // example, a null state sends "0" and caches "0x00".
           if(curretValue!=null && curretValue.equalsIgnoreCase("0x00")){
               setState("1");
           }else{
               setState("0");
           }
        } else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    public void setState(String state) {
            property.setStringPropertyValue(55355, state,null);
            // The cache is rebuilt as "0x0" plus the state, so "1" becomes "0x01". That is the
            // exact string the volume rows check before opening their picker.
            curretValue = "0x0" + state;
            UIDisplayResource.getParameter().setREALTIMEAUDIO(curretValue);
            switchView.setImageResource(state.equals("1") ? R.drawable.btn_open : R.drawable.btn_close);
            GlobalApp.sendAnalytics("参数设置","设置实时音频",state.equals("1") ? "打开" : "关闭");
            // settingRCSplit can be null, so each refresh call is guarded.
            if(((OptionActivity)context).settingRCSplit!=null){
                ((OptionActivity)context).settingRCSplit.updateRealTimeAudioHint();
            }
            // Switching audio on also sets video audio to 1 on the camera and in the cache;
            // switching it off leaves video audio unchanged.
            if(state.equals("1")){
                property.setStringPropertyValue(SettingConfigUtils.getVideoVoices(),"1",null);
                UIDisplayResource.getParameter().setVIDEOVOICE(1);
            }
            // This refresh runs after the VIDEOVOICE cache write above.
            if(((OptionActivity)context).settingRCSplit!=null){
                ((OptionActivity)context).settingRCSplit.updateVideoSettingStatus();
            }
    }
}
