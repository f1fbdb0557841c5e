/*
 * Shows the camera's Wi-Fi network name as a settings row. initView sets the title and asks the
 * camera for the SSID asynchronously, filling the subtitle when the reply arrives. Clicking swaps
 * WifiAccountFragment into the hosting OptionActivity's settings container and sets the same
 * sub-page flag as the other holders.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.WifiAccountFragment;
import com.dorrelia.dorrelia2.R;

import java.util.Timer;

public class WifiAccountHolder extends SettingHolder {
    private TextView titleView;
    private TextView subTitle;

    public WifiAccountHolder(Context mContext, CameraProperties property) {
        super(mContext, property);
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type1, null);
        titleView = (TextView) view.findViewById(R.id.item_title);
        subTitle = (TextView) view.findViewById(R.id.sub_title);
        titleView.setText(context.getString(R.string.wifi_name));

        // The subtitle stays as inflated until the callback runs. A null reply leaves it
        // unchanged, and a reply that is not a String makes the cast throw.
        property.getCameraSsid(new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object o) {
                String ssid = (String) o;
                if (ssid != null) {
                    subTitle.setText(ssid);
                }
            }
        });

        return view;
    }

    @Override
    public void clickEvent() {
        show();
    }

    private Timer inputTimer;
    private void show() {
        WifiAccountFragment dialog = new WifiAccountFragment();

        ((OptionActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment, dialog).commit();

        ((OptionActivity) context).setWifiSettingIsOpen(true);
    }

}
