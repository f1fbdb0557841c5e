/*
 * Shows the app's version name and the connected camera's firmware version, and shows or hides an
 * update prompt depending on whether that firmware is judged current. Everything is filled once in
 * onCreateView. The package manager supplies the app version, the SDK session's info client
 * supplies the firmware string, and FirmWareUtil decides whether the prompt appears. The back row
 * hands control to the host activity, which the code casts to OptionActivity.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotix.wificam.customer.ICatchWificamInfo;
import com.lannotix.wificam.customer.exception.IchInvalidSessionException;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.controller.sdkApi.SDKSession;
import com.dorrelia.dorrelia2.utils.FirmWareUtil;

public class VersionFragment extends Fragment {
    private Context context;
    private TextView updateText,appVersion,firmwareVersion;
    private LinearLayout updateLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View v = View.inflate(context, R.layout.version,null);
        LinearLayout llBack = (LinearLayout) v.findViewById(R.id.btn_back);
        updateText = (TextView)v.findViewById(R.id.can_update_text);
        appVersion = (TextView)v.findViewById(R.id.app_version);
        firmwareVersion = (TextView)v.findViewById(R.id.firmware_version);
        updateLayout = (LinearLayout) v.findViewById(R.id.can_update_layout);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the host is an OptionActivity, and replaceSettingFragment
                // decides what replaces this view.
                OptionActivity activity = (OptionActivity) getActivity();
                activity.replaceSettingFragment();
            }
        });
        // Stays empty if the package lookup fails, so the text view then shows an empty string.
        String appvesion = "";
        try {
            appvesion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion.setText(appvesion);
        try {
            // With no session or no info client, the firmware text and the update views keep
            // whatever the layout defines.
            if(SDKSession.getSDKSession() != null) {
                ICatchWificamInfo info = SDKSession.getSDKSession().getInfoClient();
                if(info != null) {
                    String version = info.getCameraFWVersion();
                    Log.i("TAGHEHE","固件"+version);
                    firmwareVersion.setText(version);
                    // A current firmware removes the prompt text entirely but only makes its
                    // layout invisible, so the layout still takes its space; otherwise both are
                    // shown.
                    boolean isNewVersion = FirmWareUtil.isNewVersion(version,context);
                    if(isNewVersion){
                        updateText.setVisibility(View.GONE);
                        updateLayout.setVisibility(View.INVISIBLE);
                    }else{
                        updateText.setVisibility(View.VISIBLE);
                        updateLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (IchInvalidSessionException e){
            // An invalid session is only logged; any views already set keep their values, and the
            // inflated view is still returned.
            e.printStackTrace();
        }

        return v;
    }
}
