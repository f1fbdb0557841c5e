/*
 * Supplies a settings-list row for boot modes: initView inflates a title-and-subtitle item and
 * fills it through updateUI, and clickEvent opens BootModesFragment.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Fragment.BootModesFragment;
import com.dorrelia.dorrelia2.R;

public class BootModesHolder extends SettingHolder {
    private TextView titleView;
    private TextView subtitleView;//底下灰色字

    public BootModesHolder(Context context, CameraProperties property) {
        super(context, property);
    }

    @Override
    protected View initView() {
        // The item is inflated with no parent, and initView returns it to the caller.
        View view = View.inflate(context, R.layout.item_setting_type1, null);
        titleView = (TextView) view.findViewById(R.id.item_title);
        subtitleView = (TextView) view.findViewById(R.id.sub_title);
        // This must follow the two lookups, because updateUI writes to those views.
        updateUI();
        return view;
    }

    private void updateUI() {

        titleView.setText(context.getString(R.string.setting_turn_on_screen_mode));
        // INVISIBLE, unlike GONE, keeps the subtitle's space, so the row keeps the item layout's
        // height.
        subtitleView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clickEvent() {
        // This starts with a plain Intent. With no extras, BootModesFragment begins with its
        // default indexes of 1.
        Intent intent = new Intent(context, BootModesFragment.class);
        context.startActivity(intent);
    }
}
