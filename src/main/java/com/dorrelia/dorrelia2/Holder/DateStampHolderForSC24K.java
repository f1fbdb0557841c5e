/*
 * Builds a date-stamp row that reads the mode synchronously from the TIMESTAMP int in
 * UIDisplayResource instead of asking the camera. updateUI maps that int to a subtitle label once,
 * when initView builds the row. A click opens DataStampFragmentForSC24K in the hosting
 * OptionActivity.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.DataStampFragmentForSC24K;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;

public class DateStampHolderForSC24K extends SettingHolder {
    private TextView titleView;
    private TextView subtitleView;
    public DateStampHolderForSC24K(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type1, null);

        // 初始化View
         titleView = (TextView) view.findViewById(R.id.item_title);
         subtitleView = (TextView) view.findViewById(R.id.sub_title);

        updateUI();
        return view;
    }
    private void updateUI() {
        //设置数据
        titleView.setText(context.getString(R.string.datestamp));
        int timStamp= UIDisplayResource.getParameter().getTIMESTAMP();

        String value;
        // 1 shows the date label and 2 shows the date and time label. 0 and any unexpected value,
        // such as 3 or -1, share the default path and show the off label.
        switch (timStamp){
            case 1:
                value =  context.getString(R.string.dateStamp_date);//日期

                break;
            case 2:
                value =  context.getString(R.string.dateStamp_date_and_time);//日期&时间

                break;
            case 0:
            default:
                value =  context.getString(R.string.dateStamp_off);//关闭

                break;
        }

        subtitleView.setText(value);
    }


    @Override
    public void clickEvent() {

        DataStampFragmentForSC24K datastampFrag = new DataStampFragmentForSC24K();
        // The cast requires an OptionActivity context, and the subtitle is not refreshed here,
        // only when initView runs again.
        OptionActivity activity = (OptionActivity) context;
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment,datastampFrag).commit();
        activity.setWifiSettingIsOpen(true);

    }

}
