/*
 * A settings row that, when clicked, puts a VersionFragment into the OptionActivity's
 * setting_fragment container and tells the activity that the version page is open.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Activity.VersionFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;

public class VersionHolder extends SettingHolder {
    private TextView titleView;
    public VersionHolder(Context context, CameraProperties property) {
        super(context, property);
    }
    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type3,null);
        titleView = (TextView) view.findViewById(R.id.item_title);
        setTitle(context.getString(R.string.version));
        return view;
    }


    @Override
    public void clickEvent() {
        show();
    }
    private void show() {
        // Each click builds a new fragment, and the context must be an OptionActivity. commit only
        // schedules the transaction, so setVersionIsOpen runs before the fragment is actually
        // shown.
        VersionFragment newFragment = new VersionFragment();
        OptionActivity activity = (OptionActivity) context;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.setting_fragment, newFragment);
        transaction.commit();
        activity.setVersionIsOpen(true);
    }
    private void setTitle(String title){
        titleView.setText(title);
    }
}
