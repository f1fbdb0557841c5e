/*
 * Shows the connection settings screen: two independent on/off switches whose state is stored in
 * the private "config" SharedPreferences under isStartAppAutoConn and isManualConn. initView reads
 * both keys, with false as the default, into fields and picks the btn_open or btn_close image for
 * each. onClick flips the matching field, swaps the image, sends an analytics event and commits
 * the new value. Field, image and stored value match only because each toggle updates all three
 * together. Like the about screen, it needs an AppStartToMainActivity host for the menu button and
 * view setup.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;

/******************************************************************************************
 * @brief 连接设置界面
 ******************************************************************************************/
public class ConnectSettingsFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private LinearLayout connect_set_auto_btn, backBtn, moreBtn, connect_set_manual_btn;
    private TextView main_title;
    private View rootView;
    private ImageView connect_set_auto_switch, connect_set_manual_switch;
    /**
     * Opened in onCreate, which runs before onCreateView and initView read from it.
     */
    private SharedPreferences sp;
    /**
     * In-memory copies of the stored flags, overwritten from preferences each time initView runs.
     */
    boolean isStartAppAutoConn = false;
    boolean isManualConn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Any other code in the app that opens the preferences file named "config" sees these same
        // two keys.
        sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.connect_settings_layout, null);
        initView();
        ((AppStartToMainActivity) mContext).changeSlidingMenuTOUCHMODE(0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        moreBtn = (LinearLayout) rootView.findViewById(R.id.moreBtn);
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setVisibility(View.GONE);
        moreBtn.setVisibility(View.VISIBLE);

        connect_set_auto_btn = (LinearLayout) rootView.findViewById(R.id.connect_set_auto_btn);
        connect_set_manual_btn = (LinearLayout) rootView.findViewById(R.id.connect_set_manual_btn);

        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.connect_set_string));
        connect_set_auto_switch = (ImageView) rootView.findViewById(R.id.connect_set_auto_switch);
        connect_set_manual_switch = (ImageView) rootView.findViewById(R.id.connect_set_manual_switch);

        moreBtn.setOnClickListener(this);
        connect_set_auto_btn.setOnClickListener(this);
        connect_set_manual_btn.setOnClickListener(this);

        // A missing key reads as false, so on first use both switches show btn_close.
        isStartAppAutoConn = sp.getBoolean("isStartAppAutoConn", false);
        isManualConn = sp.getBoolean("isManualConn", false);
        if (isStartAppAutoConn) {
            connect_set_auto_switch.setImageResource(R.drawable.btn_open);
        } else {
            connect_set_auto_switch.setImageResource(R.drawable.btn_close);
        }
        if (isManualConn) {
            connect_set_manual_switch.setImageResource(R.drawable.btn_open);
        } else {
            connect_set_manual_switch.setImageResource(R.drawable.btn_close);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreBtn:
                ((AppStartToMainActivity) mContext).showMenuLayout();
                break;
            // For example, stored true becomes false here, the image changes to btn_close and
            // false is committed.
            case R.id.connect_set_auto_btn:
                if (isStartAppAutoConn) {
                    isStartAppAutoConn = false;
                    connect_set_auto_switch.setImageResource(R.drawable.btn_close);
                    GlobalApp.sendAnalytics("连接设置","启动APP自动连接","关闭");
                } else {
                    isStartAppAutoConn = true;
                    connect_set_auto_switch.setImageResource(R.drawable.btn_open);
                    GlobalApp.sendAnalytics("连接设置","启动APP自动连接","打开");
                }
                // commit writes to storage before it returns; its boolean result is not used, and
                // the field and image have already changed.
                sp.edit().putBoolean("isStartAppAutoConn", isStartAppAutoConn).commit();
                break;
            case R.id.connect_set_manual_btn:
                // Toggled on its own, so nothing stops both switches from being on at once.
                if (isManualConn) {
                    isManualConn = false;
                    connect_set_manual_switch.setImageResource(R.drawable.btn_close);
                    GlobalApp.sendAnalytics("连接设置","手动连接WIFI","关闭");
                } else {
                    isManualConn = true;
                    connect_set_manual_switch.setImageResource(R.drawable.btn_open);
                    GlobalApp.sendAnalytics("连接设置","手动连接WIFI","打开");
                }
                sp.edit().putBoolean("isManualConn", isManualConn).commit();
                break;
        }
    }
}
