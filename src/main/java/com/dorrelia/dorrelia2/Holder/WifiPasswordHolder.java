/*
 * Shows a row titled with the Wi-Fi password label that never displays the password itself.
 * Clicking swaps WifiPasswordFragment into the hosting OptionActivity's settings container and
 * sets the same sub-page flag as the other Wi-Fi holders.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.WifiPasswordFragment;
import com.dorrelia.dorrelia2.R;

public class WifiPasswordHolder extends SettingHolder {
    private TextView titleView;

    public WifiPasswordHolder(Context mContext, CameraProperties property) {
        super(mContext, property);
    }

    @Override
    protected View initView() {
        // Only the title view is looked up in this layout, so nothing else in the row is changed
        // here.
        View view = View.inflate(context, R.layout.item_setting_type3, null);
        titleView = (TextView) view.findViewById(R.id.item_title);
        setTitle(context.getString(R.string.wifi_password));
        return view;
    }

    /**
     * @param title 标题
     */
    private void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void clickEvent() {
        show();
    }

    private void show() {
        WifiPasswordFragment dialog = new WifiPasswordFragment();
        ((OptionActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment, dialog).commit();

        ((OptionActivity) context).setWifiSettingIsOpen(true);
    }
}
