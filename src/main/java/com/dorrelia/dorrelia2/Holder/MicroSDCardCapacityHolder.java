/*
 * Read-only row that shows the microSD card's free and total space; taps do nothing. updateUI asks
 * the camera for a "free/total" string, then posts the result to the main looper. There the string
 * is split, each part is divided by 1024, and each is cut to four characters before the subtitle
 * is written. Once shown, the truncated total is sent as an analytics event, at most once per pair
 * of the stored wifi_config value and capacity. A flag in the "config" SharedPreferences records
 * that the event was sent.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;

public class MicroSDCardCapacityHolder extends SettingHolder {
    private TextView titleView;
    private TextView subTitle;

    public MicroSDCardCapacityHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type4,null);
        titleView = view.findViewById(R.id.item_title);
        subTitle = view.findViewById(R.id.sub_title);
        updateUI();
        return view;
    }

    public void updateUI(){
        titleView.setText(context.getString(R.string.micro_sdcard_capacity));
        // 55337: "free/total" space string of the card
        property.getCurrentStringPropertyValue(55337, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                // The TextView changes are posted to the main looper so they run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(result != null){
                            String [] sd = null;
                            double fr = 0.0;
                            double all = 0.0;
                            String sdCardStatus = (String) result;
                            if(sdCardStatus == null){
                                subTitle.setText("?G "+context.getString(R.string.avaliable)+" / ?G");
                                return;
                            }
                            // Example: "30720/61440" splits into free 30720 and total 61440, which
                            // become 30.0 and 60.0 after dividing by 1024.
                            sd = sdCardStatus.split("/");
                            // With fewer than two parts both values stay at 0.0, so the row reads
                            // 0.0G available / 0.0G.
                            if(sd != null && sd.length >= 2){
                                all = Double.valueOf(sd[1])/1024;
                                fr = Double.valueOf(sd[0])/1024;
                            }
                            String freeSpace = String.valueOf(fr);
                            String allSpace = String.valueOf(all);
                            // This cuts rather than rounds: 59.6484375 becomes "59.6", while a
                            // string of exactly four characters, such as "60.0", is kept
                            // unchanged.
                            if(allSpace.length() >= 4 ){
                                allSpace = allSpace.substring(0,4);
                            }
                            try {
                                // Free space gets the same four-character cut; the two branches
                                // differ only in the spacing before the total.
                                if(freeSpace.length() <= 4){
                                    subTitle.setText(freeSpace+"G "+context.getString(R.string.avaliable)+" /  "+allSpace+"G");
                                }else {
                                    String freeSpaceTemp = freeSpace.substring(0,4);
                                    subTitle.setText(freeSpaceTemp+"G "+context.getString(R.string.avaliable)+" / "+allSpace+"G");
                                }
                                // 发送SD卡容量信息
                                SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                                String keyOfCollect = "存储卡容量信息"; // 发送数据属于的key
                                String SSID = SharedPreferencesUtils.getStringDataBySharedPreferences(context, "wifi_config", "DorreLiaLastBSSID");
                                String Value = allSpace;
                                // The flag key joins the prefix, the value stored under
                                // DorreLiaLastBSSID and the truncated total, so a different card
                                // size on the same camera sends the event again.
                                if(!sharedPreferences.getBoolean("isCollectedCCKRLXXX" + SSID + Value, false)){
                                    GlobalApp.sendAnalytics("存储卡", keyOfCollect, Value + "G");
                                    // commit() writes the flag synchronously, so it is stored
                                    // before any later updateUI call checks it.
                                    sharedPreferences.edit().putBoolean("isCollectedCCKRLXXX" + SSID + Value, true).commit();
                                }
                            }catch (Exception e){

                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void clickEvent() {

    }
}
