/*
 * Shows the power-supply frequency / TV mode as a settings row and lets the user pick a new value
 * from a bottom dialog. initView inflates the row and calls updateUI. updateUI asks the camera
 * whether the light-frequency function exists and, only if it does, reads the current frequency
 * and writes a 50 Hz or 60 Hz subtitle. clickEvent reads the current frequency asynchronously
 * before it opens the dialog. Choosing an item maps the label back to an SDK value, sends it,
 * shows a notice dialog and refreshes the row.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.Data.SDKReflectToUI;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class TVModeRc6Holder extends SettingHolder {
    private TextView titleView;
    private TextView subtitleView;

    public TVModeRc6Holder(Context mContext, CameraProperties property) {
        super(mContext, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type1, null);
        titleView = (TextView) view.findViewById(R.id.item_title);
        subtitleView = (TextView) view.findViewById(R.id.sub_title);
        updateUI();
        return view;
    }

    @Override
    public void clickEvent() {
        showElectricityFrequencyOptionDialog();
    }

    private void showElectricityFrequencyOptionDialog() {
        String title = context.getString(R.string.setting_power_supply)+"/"+context.getString(R.string.tv_Mode);
        String[] items = uiDisplayResource.getEleFreValueUIString();
        // Without option labels there is nothing to offer, so the click does nothing.
        if (items == null) return;
        property.getCurrentLightFrequency(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {
                int itemsNum = items.length;
                // A null reply means the frequency could not be read, so no dialog opens.
                if (o == null) return;
                int frequency = (int) o;
                int defaultItem = 0;
                // 2: electricity frequency type
                UIInfo uiInfo = reflection.refecltFromSDKToUI(2, frequency);
                // If several labels match, the last match wins. If none match, defaultItem stays 0
                // and the first option is preselected. For example, a match at items[1] makes
                // defaultItem 1.
                for (int i = 0; i < itemsNum; i++) {
                    if (items[i].equals(uiInfo.uiStringInSetting)) {
                        defaultItem = i;
                    }
                }
                BottomDialog.OnItemClickListener listener = (dialog, position) -> {
                    // The reverse mapping uses the same type code 2 as the lookup above, so the
                    // tapped label becomes the integer the camera expects.
                    int frequencySDK = (int) reflection.refecltFromUItoSDK(2, items[position]);
                    // The null listener means the reply to the write is not awaited before the
                    // notice and refresh run.
                    property.setLightFrequency(frequencySDK,null);
                    DialogUtils.showPowerFreqAndTVStandardDialog(context);
                    dialog.dismiss();
                    // The subtitle is refreshed by querying the camera again rather than from the
                    // tapped label.
                    updateUI();
                };
                BottomDialog dialog = new BottomDialog(context, 1);
                dialog.setData(title, items, defaultItem, listener);
                dialog.show();
            }
        });

    }

    private void updateUI() {
        // 54790: light frequency property code
        property.hasFuction(54790, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {
                // When the function is reported as absent, the subtitle keeps whatever the layout
                // or an earlier refresh left there.
                if ((boolean)o){
                    property.getCurrentLightFrequency(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object o) {
                            String subTitle = "";
                            if (o != null) {
                                int frequency = (int)o;
                                // This lookup goes through the SDKReflectToUI singleton with
                                // LIGHT_FREQUENCY, not through the inherited reflection object
                                // used by the dialog.
                                UIInfo uiInfo = SDKReflectToUI.getInstance().getReflectUIInfo(SDKReflectToUI.LIGHT_FREQUENCY, frequency);
                                subTitle = uiInfo.uiStringInSetting;
                            }
                            // Any text containing "50" shows the 50 Hz label. Everything else
                            // shows the 60 Hz label, including the empty string left when the
                            // reply is null.
                            if (subTitle.contains("50")){
                                subTitle = context.getString(R.string.frequency_50HZ1);
                            }else {
                                subTitle = context.getString(R.string.frequency_60HZ1);
                            }
                            setTitle(context.getString(R.string.setting_power_supply) + "/" + context.getString(R.string.tv_Mode), subTitle);
                        }
                    });
                }

            }
        });
    }


    /**
     * This is called from the camera callbacks, so initView must already have assigned both views.
     */
    public void setTitle(String title,String subTitle){
        titleView.setText(title);
        subtitleView.setText(subTitle);
    }
}
