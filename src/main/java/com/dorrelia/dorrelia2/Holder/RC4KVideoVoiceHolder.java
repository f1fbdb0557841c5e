/*
 * A settings row that shows the video volume as a word and opens RC4KVideoVoiceFragment on tap. It
 * follows the same flow as the other volume row: a real-time-audio check, then a feature check,
 * then a fragment swap inside the hosting OptionActivity. Unlike that row, it never changes the
 * title colour.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.RC4KVideoVoiceFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class RC4KVideoVoiceHolder extends SettingHolder {

    private TextView titleView,subTitle;

    public RC4KVideoVoiceHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type1, null);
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
        // The real-time-audio check runs before the VIDEOVOICES check. While audio is cached as
        // "0x01", the hint window opens even on cameras without the volume feature.
        if (FunctionalManager.getCameraFeatureByKey("REALTIMEAUDIO")) {
            if (UIDisplayResource.getParameter().getREALTIMEAUDIO() != null && UIDisplayResource.getParameter().getREALTIMEAUDIO().equals("0x01")) {
                DialogUtils.showWindowForHintRealTimeAudioOpen(context);
                
                return;
            }
        }

        if (FunctionalManager.getCameraFeatureByKey("VIDEOVOICES")) {
            RC4KVideoVoiceFragment rc4KVideoVoiceFragment = new RC4KVideoVoiceFragment();
            // The holder's Context must be an OptionActivity, or this cast throws.
            OptionActivity activity = (OptionActivity) context;
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.setting_fragment, rc4KVideoVoiceFragment)
                    .commit();
            activity.setWifiSettingIsOpen(true);
        } else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    public void updateUI(){
        titleView.setText(context.getString(R.string.setting_page_volume));
        // The preset "middle" covers values outside 0 to 3. For example, a cached 5 displays the
        // same word as 2.
        String voice = context.getString(R.string.middle);
        switch (UIDisplayResource.getParameter().getVIDEOVOICE()) {
            case 0: //off
                voice = context.getString(R.string.setting_page_volume_close);
                break;
            case 1: //low
                voice = context.getString(R.string.low);
                break;
            case 2: // middle
                voice = context.getString(R.string.middle);
                break;
            case 3: // high
                voice = context.getString(R.string.high);
                break;
        }
        subTitle.setText(voice);
    }
}
