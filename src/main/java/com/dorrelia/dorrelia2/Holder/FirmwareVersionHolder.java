/*
 * Builds a settings row that shows the firmware version, fetched asynchronously from the camera
 * properties, and counts taps on the row as a hidden trigger. Each tenth tap resets the counter,
 * shows a toast and stores a true CorrectionMode flag in the private "config" shared preferences.
 * Taps are counted only for the one product name compared in clickEvent.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Fragment.SettingFragmentRCSC24K;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;

public class FirmwareVersionHolder extends SettingHolder {

    private TextView titleView, subTitle;
    /**
     * Tap counter for the hidden trigger. It resets to zero when the view is rebuilt and after
     * every tenth tap, so taps 1 to 9 show nothing and tap 10 fires.
     */
    int clickNum=0;
    SettingFragmentRCSC24K mSettingFragmentRCSC24K;

    public FirmwareVersionHolder(Context context, CameraProperties cameraProperties ) {
        super(context,cameraProperties);
    }
    public FirmwareVersionHolder(Context context, CameraProperties cameraProperties ,SettingFragmentRCSC24K mSettingFragmentRCSC24K) {
        super(context,cameraProperties);
        this.mSettingFragmentRCSC24K=mSettingFragmentRCSC24K;
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type4, null);
        titleView = view.findViewById(R.id.item_title);
        subTitle = view.findViewById(R.id.sub_title);
        clickNum=0;
        updateUI();
        return view;
    }



    @Override
    public void clickEvent() {
        if (FunctionalManager.getinstance().getProductName().equals("SCPLUS")){
            clickNum+=1;
            if (clickNum>=10){
                clickNum=0;
                Toast.makeText(context,context.getString(R.string.correctionModeTurnedOn),Toast.LENGTH_SHORT).show();
                // commit() writes synchronously. This holder only ever sets the flag to true and
                // never clears it.
                context.getSharedPreferences("config",Context.MODE_PRIVATE).edit().putBoolean("CorrectionMode",true).commit();
            }
        }
    }
    public void updateUI(){
        titleView.setText(context.getString( R.string.setting_firmware_version));
        property.getVersionName(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object data) {
                // The version arrives in a callback, so subTitle is checked before use. The data
                // is cast to String, so the listener must deliver a String or null.
                if (subTitle!=null){
                    subTitle.setText((String)data);
                }
            }
        });
    }
}
