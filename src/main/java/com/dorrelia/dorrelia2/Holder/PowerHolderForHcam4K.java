/*
 * Electricity frequency row whose three options are fixed in initView in the order auto, 50Hz,
 * 60Hz. The camera's light-frequency value is used directly as an index into that array. Both
 * reading for display and opening the dialog fetch the current value and move to the main thread
 * through mHandler. Picking an option sends its position as the new frequency and then refreshes
 * the row from the camera.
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
import com.dorrelia.dorrelia2.R;

public class PowerHolderForHcam4K extends SettingHolder {

    private TextView titleView;
    private TextView subtitleView;
    /**
     * Shared by every callback in this class to move UI work onto the main looper.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    String[] eleFreUIString;

    public PowerHolderForHcam4K(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context,R.layout.item_setting_type1, null);
        titleView = view.findViewById(R.id.item_title);
        subtitleView = view.findViewById(R.id.sub_title);
        // Array order is the mapping: indexes 0, 1 and 2 are also the values sent and read from
        // the camera, so reordering these lines changes what the camera receives.
        eleFreUIString = new String[3];
        eleFreUIString[0] = context.getString(R.string.wb_auto);
        eleFreUIString[1] = context.getString(R.string.frequency_50HZ);
        eleFreUIString[2] = context.getString(R.string.frequency_60HZ);
        updateUI();
        return view;
    }

    @Override
    public void clickEvent() {
        showElectricityFrequencyOptionDialog();
    }
    private void showElectricityFrequencyOptionDialog(){
        property.getCurrentLightFrequency(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                mHandler.post(()->{
                    int index = (int)result;
                    showSelectBottomDialog(index);
                });
            }
        });
    }
    private void showSelectBottomDialog(int index){
        String dialogTitle = context.getString(R.string.setting_power_supply);
        BottomDialog.OnItemClickListener listener = new BottomDialog.OnItemClickListener() {
            @Override
            public void onClick(Dialog dialog, int sdkValue) {
                // No listener is given, so the outcome of the set is not reported; updateUI then
                // re-reads the value from the camera for the subtitle.
                property.setLightFrequency(sdkValue, null);
                updateUI();
                dialog.dismiss();
            }
        };
        BottomDialog bottomDialog = new BottomDialog(context,1);
        bottomDialog.setData(dialogTitle,eleFreUIString,index,listener);
        bottomDialog.show();
    }
    private void updateUI(){
        property.getCurrentLightFrequency(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                mHandler.post(()->{
                    int index = (int) result;
                    // Values at or above the array length show an empty subtitle; for example, 3
                    // gives "".
                    String electricityFrequency = index < eleFreUIString.length ? eleFreUIString[index] : "";
                    setTitle(context.getString(R.string.setting_power_supply),electricityFrequency);
                });
            }
        });
    }
    public void setTitle(String title,String subTitle){
        titleView.setText(title);
        subtitleView.setText(subTitle);
    }
}
