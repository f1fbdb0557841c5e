/*
 * Shows the about screen: it fills in the app version, then onClick sends each button to an
 * outside web page, a new activity, the host's side menu or an update check. The update check
 * reads the current Wi‑Fi BSSID and SSID, asks PhoneConnNetwork for a connection type, and only
 * for types 1 and 2 shows a loading dialog and starts a CheckNewAppVersion request. That request's
 * listener wraps each result in a Message for mHandler, which closes the loading dialog and shows
 * the dialog for that result. The host activity must be an AppStartToMainActivity, because view
 * setup and the menu button cast the context to it.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorrelia.dorrelia2.Activity.AgreementDisplayActivity;
import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.Activity.DebugOptionActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.asynctask.CheckNewAppVersion;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.PhoneConnNetwork;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.SysDataUtils;

/******************************************************************************************
 *  @brief 关于RunCam2界面
 ******************************************************************************************/
public class AboutFragment extends Fragment implements View.OnClickListener {
    /**
     * Set to the host activity in onCreate and null before that; it is the Context for intents,
     * dialogs and system services, and is cast to AppStartToMainActivity for menu calls.
     */
    private Context mContext;
    private LinearLayout DebugBtn,PrivacyPolicyBtn;
    private TextView ShopBtn, main_title, VersionName, CheckVersionBtn, ZanBtn;
    private LinearLayout backBtn, moreBtn;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means layout params on the layout's root are not applied against the
        // container.
        rootView = inflater.inflate(R.layout.dialog_about, null);
        // Must run after rootView is assigned, since every view lookup goes through it.
        initView();
        ((AppStartToMainActivity) mContext).changeSlidingMenuTOUCHMODE(0);
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        moreBtn = (LinearLayout) rootView.findViewById(R.id.moreBtn);
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        // Only the menu button is offered in the title bar; the back button is hidden.
        backBtn.setVisibility(View.GONE);
        moreBtn.setVisibility(View.VISIBLE);

        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(R.string.title_about);

        VersionName = (TextView) rootView.findViewById(R.id.VersionName);
        ZanBtn = (TextView) rootView.findViewById(R.id.ZanBtn);
        ShopBtn = (TextView) rootView.findViewById(R.id.ShopBtn);
        CheckVersionBtn = (TextView) rootView.findViewById(R.id.CheckVersionBtn);
        DebugBtn = (LinearLayout) rootView.findViewById(R.id.DebugBtn);
        PrivacyPolicyBtn = (LinearLayout) rootView.findViewById(R.id.PrivacyPolicyBtn);


        moreBtn.setOnClickListener(this);
        ZanBtn.setOnClickListener(this);
        ShopBtn.setOnClickListener(this);
        DebugBtn.setOnClickListener(this);
        PrivacyPolicyBtn.setOnClickListener(this);
        CheckVersionBtn.setOnClickListener(this);

        VersionName.setText(SysDataUtils.getVersionName(mContext));
    }

    @Override
    public void onClick(View v) {
        // Clicks from ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.moreBtn:
                ((AppStartToMainActivity) mContext).showMenuLayout();
                break;
            case R.id.ZanBtn:
                GlobalApp.sendAnalytics("关于","点击","点赞");
                //********执行:去访问Facebook
                String facebookUrl = GetDataUtils.getProfileString(mContext, "FacebookUrl");
                // When the stored profile value fails StringUtils.isNotNull, the fixed fallback
                // page is opened instead.
                Uri facebookUri = Uri.parse(StringUtils.isNotNull(facebookUrl) ? facebookUrl : "https://www.facebook.com/example/");
                Intent gimme = new Intent(Intent.ACTION_VIEW, facebookUri);
                // With no app able to handle ACTION_VIEW for this URI, startActivity throws
                // ActivityNotFoundException.
                startActivity(gimme);
                break;
            case R.id.ShopBtn:
                GlobalApp.sendAnalytics("关于","点击","我们的商店");
                //********执行:去访问商店网站
                String shopUrl = GetDataUtils.getProfileString(mContext, "ShopUrl");
                Uri shopUri = Uri.parse(StringUtils.isNotNull(shopUrl) ? shopUrl : "http://shop.example/");
                Intent in = new Intent(Intent.ACTION_VIEW, shopUri);
                startActivity(in);
                break;
            case R.id.CheckVersionBtn:
                checkAppVersion();
                break;
            case R.id.DebugBtn:
                Intent io = new Intent(mContext, DebugOptionActivity.class);
                startActivity(io);
                break;
            case R.id.PrivacyPolicyBtn:
                Intent io2 = new Intent(mContext, AgreementDisplayActivity.class);
                 // The TYPE extra is the only thing this intent passes to the agreement screen.
                 io2.putExtra("TYPE","PrivacyPolicy");
                mContext.startActivity(io2);
                break;
        }
    }

    /**
     * Starts an update check only when connNetWork reports a suitable connection; the result
     * arrives later through mHandler.
     */
    public void checkAppVersion() {
        // Empty defaults let connNetWork still be called when the Wi‑Fi service or its connection
        // info is unavailable.
        String bssid = "";
        String ssid = "";
        WifiManager wifiManage = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManage != null) {
            WifiInfo wifiinfo = wifiManage.getConnectionInfo();
            if (wifiinfo != null) {
                bssid = wifiinfo.getBSSID();//当前路由器的MAC地址
                ssid = wifiinfo.getSSID();//wifi名称
            }
        }
        int conType = PhoneConnNetwork.connNetWork(mContext, bssid, ssid);
        // Any return value other than 1, 2 or 3 does nothing: no dialog and no request.
        switch (conType) {
            case 1:
            case 2:
                DialogUtils.showLoadingDailog(mContext, getString(R.string.about_version_check_title) + "...");
                CheckNewAppVersion appVersion = new CheckNewAppVersion(mContext);
                // Each callback is turned into a Message so that all dialog work happens in
                // mHandler, on the thread that created it.
                appVersion.addOnCheckAppVersionListener((what, obj) -> {
                    Message message = new Message();
                    message.what = what;
                    message.obj = obj;
                    mHandler.sendMessage(message);
                });
                appVersion.requestHttp();
                break;
            case 3:
                DialogUtils.showWindowForNotWifiData(mContext, 1);
                break;
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds the fragment. Every known
     * result closes the loading dialog first, but an unrecognised what value leaves it showing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CheckNewAppVersion.resposneSuccess://有新版本
                    DialogUtils.closeLoadingDailog();
                    // A null Bundle only closes the loading dialog, and no new-version window is
                    // shown.
                    Bundle bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        DialogUtils.showWindowForFindNewAppVersion(mContext, bundle);
                    }
                    break;
                case CheckNewAppVersion.resposneNewst://是最新版本
                    DialogUtils.closeLoadingDailog();
                    DialogUtils.showWindowForCheckIsNewst(mContext, mContext.getString(R.string.about_version_check_content));
                    break;
                // On failure the loading dialog closes and no message is shown.
                case CheckNewAppVersion.resposneFaild://检查失败
                    DialogUtils.closeLoadingDailog();
                    break;
            }
        }
    };
}
