/*
 * Settings row for the electricity (light) frequency. updateUI first asks the camera whether it
 * has the anti-flicker function. Only when it does, updateUI reads the current frequency, maps it
 * to a display string through SDKReflectToUI and writes the title and subtitle. A tap reads the
 * current frequency and converts it with reflection type 2 to preselect an option. It then shows a
 * BottomDialog of the option strings from uiDisplayResource. Picking one converts it back to an
 * SDK value and sets it; then, on the main looper, the holder logs analytics, dismisses the dialog
 * and refreshes the row.
 */
package com.dorrelia.dorrelia2.Holder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.Data.SDKReflectToUI;
import com.dorrelia.dorrelia2.Data.UIInfo;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;

public class PowerHolder extends SettingHolder {
    private TextView titleView;
    private TextView subtitleView;

    public PowerHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context,R.layout.item_setting_type1, null);
        titleView = view.findViewById(R.id.item_title);
        subtitleView = view.findViewById(R.id.sub_title);
        updateUI();
        return view;
    }

    @Override
    public void clickEvent() {
        showElectricityFrequencyOptionDialog();
    }
    private void showElectricityFrequencyOptionDialog(){
        String dialogTitle = context.getString(R.string.setting_power_supply);
        String[] eleFreUIString = uiDisplayResource.getEleFreValueUIString();
        // Without option strings no dialog is built, and the tap does nothing.
        if(eleFreUIString == null){
            return;
        }
        property.getCurrentLightFrequency(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                int electricityFrequency = (int) result;
                int uiCurrent = 0;
                // 2: electricity frequency reflection type
                UIInfo info = reflection.refecltFromSDKToUI(2, electricityFrequency);
                // The loop does not break, so a repeated string selects its last index; with no
                // match the first option (index 0) stays selected.
                for (int i=0;i<eleFreUIString.length;i++){
                    if(eleFreUIString[i].equals(info.uiStringInSetting)){
                        uiCurrent = i;
                    }
                }
                BottomDialog.OnItemClickListener listener = new BottomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(Dialog dialog,int position) {
                        // position indexes eleFreUIString, so the chosen label is turned back into
                        // an SDK value with the same reflection type 2 that was used for
                        // preselection.
                        int sdkValue = (int) reflection.refecltFromUItoSDK(2,eleFreUIString[position]);
                        property.setLightFrequency(sdkValue, new CameraProperties.RequestListener() {
                            @Override
                            public void onRequestFinish(Object result) {
                                // The analytics event, dismiss and updateUI run on the main looper
                                // once the camera answers, whether the set succeeded or not, so
                                // the row is re-read from the camera.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if((boolean)result){
                                        GlobalApp.sendAnalytics("参数设置", "设置电源频率", eleFreUIString[position]);
                                    } else {
                                        GlobalApp.sendAnalytics("参数设置", "设置电源频率", "设置失败");
                                    }
                                    dialog.dismiss();
                                    updateUI();
                                });
                            }
                        });
                    }
                };
                BottomDialog bottomDialog = new BottomDialog(context,1);
                bottomDialog.setData(dialogTitle,eleFreUIString,uiCurrent,listener);
                bottomDialog.show();
            }
        });
    }

    private void updateUI(){
        // 54790: anti-flicker capability
        property.hasFuction(54790, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                // When the function is absent, no text is set, and title and subtitle stay as
                // inflated.
                if((boolean)result){
                    property.getCurrentLightFrequency(new CameraProperties.RequestListener() {
                        @Override
                        public void onRequestFinish(Object result) {
                            new Handler(Looper.getMainLooper()).post( ()->{
                                int curentFreParameter = (int) result;
                                // The display here uses SDKReflectToUI.LIGHT_FREQUENCY, while the
                                // dialog's preselection matches reflection type 2 output against
                                // uiDisplayResource strings.
                                String  electricityFrequency = SDKReflectToUI.getInstance().getReflectUIInfo(SDKReflectToUI.LIGHT_FREQUENCY,curentFreParameter).uiStringInSetting;
                                setTitle(context.getString(R.string.setting_power_supply),electricityFrequency);
                            });
                        }
                    });
                }
            }
        });
    }
    public void setTitle(String title,String subTitle){
        titleView.setText(title);
        subtitleView.setText(subTitle);
    }
}
