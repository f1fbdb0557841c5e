/*
 * A settings row that shows the video volume level as a subtitle and opens a volume picker on tap.
 * updateUI chooses the title colour from two camera features and turns the cached VIDEOVOICE
 * number into text. show() first checks whether real-time audio is cached as "0x01"; while it is,
 * a hint window opens instead of the picker. The holder's Context must be an OptionActivity, whose
 * setting_fragment container receives VideoVoiceFragment.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.VideoVoiceFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class RC3VideoVoiceHolder extends SettingHolder {

    private TextView titleView, subTitle;

    public RC3VideoVoiceHolder(Context context, CameraProperties property) {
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

    private void show() {
        if (FunctionalManager.getCameraFeatureByKey("REALTIMEAUDIO")) {
            // The null check keeps equals from failing. Only the exact string "0x01" blocks the
            // picker, so null or any other value lets it open.
            if (UIDisplayResource.getParameter().getREALTIMEAUDIO() != null && UIDisplayResource.getParameter().getREALTIMEAUDIO().equals("0x01")) {
                DialogUtils.showWindowForHintRealTimeAudioOpen(context);
                return;
            }
        }

        if (FunctionalManager.getCameraFeatureByKey("VIDEOVOICES")) {
            VideoVoiceFragment videoVoiceFragment = new VideoVoiceFragment();
            // Throws ClassCastException if the holder was built with any other Context.
            OptionActivity activity = (OptionActivity) context;
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.setting_fragment, videoVoiceFragment)
                    .commit();
            activity.setWifiSettingIsOpen(true);
        } else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    public void updateUI() {
        String videoVoices = null;
        if (FunctionalManager.getCameraFeatureByKey("VIDEOVOICES")) {
            // The title is black only when VIDEOVOICES exists and real-time audio is not cached as
            // "0x01"; every other combination turns it light grey.
            if (FunctionalManager.getCameraFeatureByKey("REALTIMEAUDIO")) {
                if (UIDisplayResource.getParameter().getREALTIMEAUDIO() != null && UIDisplayResource.getParameter().getREALTIMEAUDIO().equals("0x01")) {
                    titleView.setTextColor(Color.parseColor("#CCCCCC"));
                } else {
                    titleView.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                titleView.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
        }
        titleView.setText(context.getString(R.string.setting_page_volume));
        // Levels 1, 2, 4 and 5 show as their own digit and 0 shows the "close" string. Any other
        // value falls to the default and shows "3", so a cached 3 and a cached 7 look the same.
        switch (UIDisplayResource.getParameter().getVIDEOVOICE()) {
            case 0:
                videoVoices = context.getString(R.string.setting_page_volume_close);
                break;
            case 1:
                videoVoices = "1";
                break;
            case 2:
                videoVoices = "2";
                break;
            case 4:
                videoVoices = "4";
                break;
            case 5:
                videoVoices = "5";
                break;
            default:
                videoVoices = "3";
                break;
        }
        subTitle.setText(videoVoices);
    }
}
