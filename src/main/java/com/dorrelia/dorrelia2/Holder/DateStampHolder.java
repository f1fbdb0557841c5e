/*
 * Builds the date-stamp row, whose subtitle is filled asynchronously from the camera. updateUI
 * asks whether property 54791 is supported. If it is, updateUI fetches the current date stamp and
 * maps the int to a label through SDKReflectToUI; otherwise it shows the off label. A click always
 * opens DataStampFragment in the hosting OptionActivity, with no feature check.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Data.SDKReflectToUI;
import com.dorrelia.dorrelia2.Fragment.DataStampFragment;
import com.dorrelia.dorrelia2.R;

public class DateStampHolder extends SettingHolder {
    private TextView titleView;
    private TextView subtitleView;
    public DateStampHolder(Context context, CameraProperties property) {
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
        property.hasFuction(54791, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {

                // The support reply is cast to Boolean and the nested date-stamp reply is cast to
                // Integer, so the listeners depend on those reply types.
                if ((Boolean)o){
                    property.getCurrentDateStamp(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object value) {
                            // The object returned by getReflectUIInfo is used directly. Only the
                            // label inside it is null-checked, and a null label leaves the
                            // subtitle unchanged.
                            String dateStampLabel = SDKReflectToUI.getInstance().getReflectUIInfo(SDKReflectToUI.DATE_STAMP,(Integer)value).uiStringInSetting;
                            if (dateStampLabel != null) {
                                setSubTitle(dateStampLabel);
                            }
                        }
                    });

                }else {
                    String str = context.getString(R.string.setting_off);
                    if (str != null) {
                        setSubTitle(str);
                    }

                }
            }
        });

    }


    /**
     * The listeners above call this directly, without posting to the main looper.
     */
    public void setSubTitle(String str){
        subtitleView.setText(str);
    }

    @Override
    public void clickEvent() {

        DataStampFragment datastampFrag = new DataStampFragment();
        // The cast requires an OptionActivity context, the same as in the other rows that open a
        // fragment.
        OptionActivity activity = (OptionActivity) context;
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment,datastampFrag).commit();
        activity.setWifiSettingIsOpen(true);

    }

}
