/*
 * A settings row that shows the current sleep-time choice and opens RCSplitSleepTimeFragment on
 * tap. updateUI colours the title from the SLEEPTIME feature and turns the cached SLEEPTIME number
 * into a label. show() swaps the fragment into the hosting OptionActivity's setting_fragment
 * container, or opens the firmware-update window when the feature is missing. This row only reads
 * the cache; writes happen elsewhere.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.RCSplitSleepTimeFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class RCSplitSleepTimeHolder extends SettingHolder {

    private TextView subTitle, titleView;

    public RCSplitSleepTimeHolder(Context context, CameraProperties property) {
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
        if (FunctionalManager.getCameraFeatureByKey("SLEEPTIME")) {
            RCSplitSleepTimeFragment rcSplitSleepTimeFragment = new RCSplitSleepTimeFragment();
            // The holder's Context must be an OptionActivity, or this cast throws.
            OptionActivity activity = (OptionActivity) context;
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.setting_fragment, rcSplitSleepTimeFragment)
                    .commit();
            activity.setWifiSettingIsOpen(true);
        } else {
            DialogUtils.showWindowForUpdateFirm(context);
        }
    }

    private void updateUI() {
        if(FunctionalManager.getCameraFeatureByKey("SLEEPTIME"))
            titleView.setTextColor(Color.parseColor("#000000"));
        else
            titleView.setTextColor(Color.parseColor("#CCCCCC"));
       
        titleView.setText(context.getString(R.string.setting_page_sleep_time_title));
       int value = UIDisplayResource.getParameter().getSLEEPTIME();
        // Without the feature, the cached value is ignored and 2 is used instead, so the row
        // always shows the one-minute label.
        if (!FunctionalManager.getCameraFeatureByKey("SLEEPTIME"))
            value = 2;

        String sleeptime;
        // The mapping is: 1 gives the 10 s string, 2, 3 and 4 give the 1, 3 and 5 minute strings,
        // and any other value, including 0, gives the "off" string. The labels are borrowed from
        // the time-lapse string resources.
        switch (value) {
            case 1:
                sleeptime = context.getString(R.string.setting_time_lapse_interval_10s);
                break;
            case 2:
                sleeptime = context.getString(R.string.setting_time_lapse_duration_1M);
                break;
            case 3:
                sleeptime = context.getString(R.string.setting_time_lapse_duration_3M);
                break;
            case 4:
                sleeptime = context.getString(R.string.setting_time_lapse_duration_5M);
                break;
            default:
                sleeptime = context.getString(R.string.setting_time_lapse_interval_off);
                break;
        }
        subTitle.setText(sleeptime);
    }
}
