/*
 * Shows two on/off switches for Wi-Fi connection behaviour and keeps them in the "config" shared
 * preferences. onCreate opens the preferences, and initView reads the two saved flags, which are
 * false when unset, and draws each switch image from its flag. Each tap flips the flag, redraws
 * its image, logs an analytics event and writes the flag back. Between taps the two boolean fields
 * mirror the stored values. The menu button calls into the host activity, so the host must be an
 * AppStartToMainActivity.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;

public class ConnectSettingsActivity extends Fragment implements View.OnClickListener {

    private View rootView;
    private LinearLayout moreBtn;
    private LinearLayout backBtn;
    private TextView main_title;

    private LinearLayout connect_set_auto_btn, connect_set_manual_btn;
    private ImageView connect_set_auto_switch, connect_set_manual_switch;
    private SharedPreferences sp;
    private Context mContext;
    boolean isStartAppAutoConn = false;//启动app是否自动连接wifi
    boolean isManualConn = false;//是否手动连接

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Opened in onCreate because initView, run later from onCreateView, reads from it.
        sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        GlobalApp.CurrentOperationAttribution = "DORRELIA2";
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


        // Read on every onCreateView, so the switches show the stored values whenever the view is
        // rebuilt, and later taps toggle from these values.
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
            case R.id.connect_set_auto_btn:
                // Flips the flag and its image, then saves with commit, which writes synchronously
                // on the calling thread; the two switches are independent, so both can be on at
                // the same time.
                if (isStartAppAutoConn) {
                    isStartAppAutoConn = false;
                    connect_set_auto_switch.setImageResource(R.drawable.btn_close);

                    GlobalApp.sendAnalytics("连接设置", "启动APP自动连接", "关闭");
                } else {
                    isStartAppAutoConn = true;
                    connect_set_auto_switch.setImageResource(R.drawable.btn_open);

                    GlobalApp.sendAnalytics("连接设置", "启动APP自动连接", "打开");
                }

                sp.edit().putBoolean("isStartAppAutoConn", isStartAppAutoConn).commit();

                break;
            case R.id.connect_set_manual_btn:

                if (isManualConn) {
                    isManualConn = false;
                    connect_set_manual_switch.setImageResource(R.drawable.btn_close);

                    GlobalApp.sendAnalytics("连接设置", "手动连接WIFI", "关闭");
                } else {
                    isManualConn = true;
                    connect_set_manual_switch.setImageResource(R.drawable.btn_open);

                    GlobalApp.sendAnalytics("连接设置", "手动连接WIFI", "打开");
                }

                sp.edit().putBoolean("isManualConn", isManualConn).commit();

                break;

            default:
                break;
        }
    }
}
