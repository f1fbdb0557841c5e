/*
 * Shows the about screen inside the host activity, fills in the app's version label, and routes
 * each tap to the host's menu, to a web page opened through an ACTION_VIEW intent, to the debug
 * options activity, or to a version check. The version check reads the current Wi-Fi BSSID and
 * SSID and asks PhoneConnNetwork which connection case applies. It then either starts
 * CheckNewAppVersion behind a loading dialog or shows a no-network dialog. The check's listener
 * wraps its result in a Message for mHandler, which closes the loading dialog and picks the
 * follow-up dialog by result code. The host must be an AppStartToMainActivity, since the context
 * is cast to it.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.asynctask.CheckNewAppVersion;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.PhoneConnNetwork;

public class AboutActivity extends Fragment implements View.OnClickListener {

    private View rootView;

    private LinearLayout moreBtn;
    private LinearLayout backBtn;
    private TextView main_title;
    private TextView ZanBtn, ShopBtn, CheckVersionBtn;
    private LinearLayout DebugBtn;
    private TextView VersionName;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached here because onCreateView, onClick, checkAppVersion and mHandler all use it; it
        // is the host activity, cast to AppStartToMainActivity in later steps.
        mContext = getActivity();
        GlobalApp.CurrentOperationAttribution = "DORRELIA2";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the container's layout params are not applied to the root;
        // initView must run after this because it looks up every view under rootView.
        rootView = inflater.inflate(R.layout.dialog_about, null);

        // The cast that follows on the next line throws ClassCastException if the hosting activity
        // is not an AppStartToMainActivity.
        initView();

        ((AppStartToMainActivity) mContext).changeSlidingMenuTOUCHMODE(0);

        return rootView;
    }

    private void initView() {
        moreBtn = (LinearLayout) rootView.findViewById(R.id.moreBtn);
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        backBtn.setVisibility(View.GONE);
        moreBtn.setVisibility(View.VISIBLE);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(R.string.title_about);
        VersionName = (TextView) rootView.findViewById(R.id.VersionName);
        ZanBtn = (TextView) rootView.findViewById(R.id.ZanBtn);
        ShopBtn = (TextView) rootView.findViewById(R.id.ShopBtn);
        CheckVersionBtn = (TextView) rootView.findViewById(R.id.CheckVersionBtn);
        DebugBtn = (LinearLayout) rootView.findViewById(R.id.DebugBtn);

        moreBtn.setOnClickListener(this);
        ZanBtn.setOnClickListener(this);
        ShopBtn.setOnClickListener(this);
        DebugBtn.setOnClickListener(this);
        CheckVersionBtn.setOnClickListener(this);

        // Set only after all views are bound; see getVersionName for the label format.
        VersionName.setText(getVersionName());
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id registered in initView; the two link buttons log an
        // analytics event first, then open their page with whatever app handles ACTION_VIEW for
        // that URI.
        switch (v.getId()) {
            case R.id.moreBtn:
                ((AppStartToMainActivity) mContext).showMenuLayout();
                break;
            case R.id.ZanBtn:
                GlobalApp.sendAnalytics("关于", "点击", "点赞");
                Uri uri = Uri.parse("https://www.facebook.com/example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.ShopBtn:
                GlobalApp.sendAnalytics("关于", "点击", "我们的商店");
                Uri uri1 = Uri.parse("http://shop.example/");
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                startActivity(intent1);
                break;
            case R.id.CheckVersionBtn:
                checkAppVersion();
                break;
            case R.id.DebugBtn:
                Intent intent2 = new Intent();
                intent2.setClass(mContext, DebugOptionActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on a tap of CheckVersionBtn; the BSSID and SSID stay empty strings when there is no
     * WifiManager or no connection info, and are passed to the network check as they are.
     */
    public void checkAppVersion() {

        String currentWifiBSSID = "";
        String currentWifiSSID = "";
        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        if (mWifiManager != null) {
            WifiInfo currentWifi = mWifiManager.getConnectionInfo();

            if (currentWifi != null) {
                currentWifiBSSID = currentWifi.getBSSID();
                currentWifiSSID = currentWifi.getSSID();
            }
        }

        // 1 and 2 run the version check, 3 shows the no-network dialog
        switch (PhoneConnNetwork.connNetWork(mContext, currentWifiBSSID, currentWifiSSID)) {
            case 1:
            case 2:

                // The loading dialog opened here is closed only by mHandler, on result codes 11,
                // 12 or 13.
                DialogUtils.showLoadingDailog(mContext, getString(R.string.about_version_check_title) + "...");

                CheckNewAppVersion mCheckNewAppVersion = new CheckNewAppVersion(mContext);
                mCheckNewAppVersion
                        .addOnCheckAppVersionListener(new CheckNewAppVersion.OnCheckAppVersionListener() {
                            @Override
                            public void OnCheckAppVersionFinished(int isok, Bundle bd) {
                                // The result is relayed through mHandler so the dialogs are
                                // handled on the thread the Handler was created on, whichever
                                // thread calls the listener; what carries the result code and obj
                                // the bundle.
                                Message msg = new Message();
                                msg.what = isok;
                                msg.obj = bd;
                                mHandler.sendMessage(msg);
                            }
                        });
                mCheckNewAppVersion.requestHttp();

                break;
            case 3:
                DialogUtils.showWindowForNotWifiData(mContext);
                break;
        }

    }

    /**
     * Result code 11 shows the new-version dialog with the returned bundle, skipped when the
     * bundle is null. Code 12 only closes the loading dialog, and 13 also shows the up-to-date
     * message. Any other code is ignored and does not close the loading dialog.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 11:// 发现新版本
                    DialogUtils.closeLoadingDailog();
                    Bundle bd = (Bundle) msg.obj;
                    if (bd != null) {
                        DialogUtils
                                .showWindowForFindNewAppVersion(mContext, bd);
                    }

                    break;

                case 12:
                    DialogUtils.closeLoadingDailog();
                    break;

                case 13:
                    DialogUtils.closeLoadingDailog();
                    DialogUtils
                            .showWindowForCheckIsNewst(
                                    mContext,
                                    mContext.getString(R.string.about_version_check_content));
                    break;
            }
        }
    };

    /**
     * Builds "name (code)" from the package info; for example versionName 2.1 and versionCode 15
     * give "2.1 (15)". If the package lookup fails, both parts stay empty and the label reads "
     * ()".
     */
    private String getVersionName() {
        String versionName = "";
        String versionCode = "";
        PackageManager packageManager = mContext.getPackageManager();

        try {
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = packInfo.versionName;
            versionCode = "" + packInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName + " (" + versionCode + ")";
    }
}
