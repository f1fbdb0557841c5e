/*
 * Shows the selected camera model on a home screen, lets the user pick another model, and starts
 * the camera Wi‑Fi connection flow through the hosting activity. onCreate caches the Wi‑Fi manager
 * and the "wifi_config" and "config" preference stores. onCreateView inflates the layout, restores
 * the last chosen model and, on a first entry with auto-connect enabled, tries a connection after
 * one second before enabling most click listeners. The model key in currentProduct is rendered by
 * singleProductShowAnim and published to GlobalApp by connectCamera, which picks between a
 * tutorial dialog and a scan. Each cast of mContext assumes the host is AppStartToMainActivity.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.utils.AppLogUtils;
import com.dorrelia.dorrelia2.utils.ColorPhrase;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import com.dorrelia.dorrelia2.utils.WiFiUtils;

public class HomePageFragmentBack extends Fragment implements View.OnClickListener {
    /**
     * Model key such as "RCSPLIT" that selects the image, the label and the key connectCamera
     * publishes; in this class it is set by changeViewPagerPosition or by initView's default.
     */
    public String currentProduct;
    private ImageView home_point_icon, product_img;
    private ImageView down_icon;
    private LinearLayout equipment_choice_btn;
    private RelativeLayout btn_abouts;
    private RelativeLayout top_part_rl;
    private RelativeLayout middle_part_rl;
    private TextView equipment_name;
    private TextView more_info_btn;
    private TextView connect_tv;

    private Context mContext;
    private WifiManager manager;
    private SharedPreferences wifiSp;
    private SharedPreferences spconfig;
    /**
     * Stays false until initView reads it, so updateWifiRecode drops messages sent before the view
     * is built.
     */
    private boolean isOpenDebugLog;//是否开启日志
    /**
     * Static, so the two-second throttle in isFastClick is shared by every instance and survives
     * recreation of the fragment.
     */
    private static long lastClickTime;

    /**
     * Bound to the looper of the thread that constructs the fragment; only what == 1 does
     * anything, and other codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String content = (String) msg.obj;
                    // Each entry gets a bracketed timestamp prefix and a trailing newline, e.g.
                    // "[<time>] The first connection-->isFirst:true  isManualConn:false".
                    AppLogUtils.writeAPPLogToSD("[" + TimeUtils.getTimeSS() + "] " + content + "\n");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Posts the text to mHandler instead of writing it here, so the SD write runs on the handler's
     * thread; nothing is queued when debug logging is off.
     */
    public void updateWifiRecode(String content) {
        if (isOpenDebugLog) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = content;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves as the context for every preference, service and host call below.
        mContext = getActivity();
        manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiSp = mContext.getSharedPreferences("wifi_config", Context.MODE_PRIVATE);
        spconfig = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 填充布局资源
        final View rootView = inflater.inflate(R.layout.home_page_fragment_layout_back, null);
        initView(rootView);

        ((AppStartToMainActivity) mContext).changeSlidingMenuTOUCHMODE(0);

        // The one-second delay lets layout finish, because getHeight returns 0 before the view is
        // measured; the height of the top part is then stored as "DialogY".
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int dialogY = top_part_rl.getHeight();
                if (!(dialogY + "").equals("") && !(dialogY + "").equals("null")) {
                    SharedPreferencesUtils.saveDataBySharedPreferences(mContext, "ViewSetConfig", "DialogY", dialogY);
                }
            }
        }, 1000);

        // Both flags default to false, so when nothing is saved the auto-connect branch is skipped
        // and clicks are enabled at once.
        boolean isStartAppAutoConn = spconfig.getBoolean("isStartAppAutoConn", false);
        final boolean isManualConn = spconfig.getBoolean("isManualConn", false);

        // The flag is cleared just below, right after scheduling, so later recreations of the view
        // take the else branch.
        if (GlobalApp.isFirstEntryHomePage && isStartAppAutoConn) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // In manual mode, a camera network already joined connects at once, another
                    // Wi‑Fi network triggers TryOneConnectWifi, and no Wi‑Fi triggers TryScanWifi;
                    // otherwise connectCamera decides.
                    if (isManualConn) {
                        if (WiFiUtils.isDorreLiaWifi(manager)) { //已连上wifi
                            connectCamera();
                        } else {
                            if (WiFiUtils.isConnectWifi(manager))
                                ((AppStartToMainActivity) mContext).TryOneConnectWifi();
                            else
                                ((AppStartToMainActivity) mContext).TryScanWifi();
                        }
                    } else {
                        connectCamera();
                    }
                    // Listeners are attached only after the delayed attempt, so connect, about,
                    // model choice and the middle area ignore taps for that second, while
                    // product_img and more_info_btn are wired in initView and respond at once.
                    initClickListener();
                }
            }, 1000);
        } else {
            initClickListener();
        }

        GlobalApp.isFirstEntryHomePage = false;
        return rootView;
    }

    private void initView(View rootView) {
        btn_abouts = (RelativeLayout) rootView.findViewById(R.id.btn_abouts);
        top_part_rl = (RelativeLayout) rootView.findViewById(R.id.top_part_rl);
        home_point_icon = (ImageView) rootView.findViewById(R.id.home_point_icon);
        middle_part_rl = (RelativeLayout) rootView.findViewById(R.id.middle_part_rl);
        connect_tv = (TextView) rootView.findViewById(R.id.connect_tv);
        product_img = (ImageView) rootView.findViewById(R.id.product_img);
        product_img.setOnClickListener(this);
        // The middle area and the product image get a height of width × 5 / 9, e.g. a 1080 px wide
        // screen gives 600 px.
        int width = DialogUtils.getSwidth(mContext);
        StringUtils.adapterSgreenView(middle_part_rl, width, width * 5 / 9);
        // Debug logging defaults to on when the preference was never saved.
        isOpenDebugLog = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isOpenDebugLog", true);
        equipment_choice_btn = (LinearLayout) rootView.findViewById(R.id.equipment_choice_btn);
        equipment_name = (TextView) rootView.findViewById(R.id.equipment_name);
        more_info_btn = (TextView) rootView.findViewById(R.id.more_info_btn);
        String content = getString(R.string.home_page_more_info_dialog_hint_string);
        CharSequence chars = ColorPhrase.from(content)
                .withSeparator("[]").innerColor(0xff00609c).outerColor(0xffff0000).format();
        more_info_btn.setText(chars);
        more_info_btn.setOnClickListener(this);
        down_icon = (ImageView) rootView.findViewById(R.id.down_icon);
        int mImgHeight = width * 5 / 9;
        StringUtils.adapterSgreenImageView(product_img, -1, mImgHeight);
        // A saved key restores the previous model; an empty one falls back to "RCSPLIT".
        String last_product = wifiSp.getString("last_product", "");
        if (StringUtils.isNotNull(last_product)) {
            changeViewPagerPosition(last_product);
        } else {
            currentProduct = "RCSPLIT";
            equipment_name.setText("DorreLia Split");
            singleProductShowAnim();
        }
    }

    /**
     * Called either straight from onCreateView or from its delayed auto-connect runnable.
     */
    public void initClickListener() {
        connect_tv.setOnClickListener(this);
        btn_abouts.setOnClickListener(this);
        equipment_choice_btn.setOnClickListener(this);
        middle_part_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_abouts:
                ((AppStartToMainActivity) mContext).showMenuLayout();
                break;
            case R.id.product_img:
            case R.id.equipment_choice_btn:
                // Both the image and the chooser button open the model dialog, with this fragment
                // passed to it.
                DialogUtils.showEquipmentChoiceDialog(mContext, this);
                break;
            case R.id.more_info_btn:
                // The exception is caught so that a device with no app able to handle ACTION_VIEW
                // only logs a stack trace.
                try {
                    Uri uri = Uri.parse("http://www.camera-vendor.example/download/product");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            case R.id.connect_tv:
                connectCamera();
                break;
        }
    }

    public void singleProductShowAnim() {
        // Does nothing until initView has found the views.
        if (equipment_name != null) {
            String productName = "";
            // A key matching no case leaves productName empty, so the label is blanked and the
            // image keeps its previous resource.
            switch (currentProduct) {
                case "RCSPLIT":
                    productName = "DorreLia SPLIT";
                    product_img.setImageResource(R.drawable.img_product_rcsplit);
                    break;
                case "DORRELIA3":
                    productName = "DorreLia 3";
                    product_img.setImageResource(R.drawable.img_product_rc3);
                    break;
                case "DORRELIA2":
                    productName = "DorreLia 2";
                    product_img.setImageResource(R.drawable.img_product);
                    break;
                case "DORRELIA3S":
                    productName = "DorreLia 3S";
                    product_img.setImageResource(R.drawable.img_product_rc3s);
                    break;
                case "RC2AS":
                    productName = "DorreLia 2 AS";
                    product_img.setImageResource(R.drawable.img_product_rc2as);
                    break;
                case "RCSCOPECAM":
                    productName = "DorreLia Scope Cam";
                    product_img.setImageResource(R.drawable.img_product_rcscope);
                    break;
                case "DORRELIA4":
                    productName = "DorreLia 4";
                    product_img.setImageResource(R.drawable.img_product);
                    break;
            }

            // The more-info link is shown for "RC2AS" only and hidden for every other key.
            if ("RC2AS".equals(currentProduct))
                more_info_btn.setVisibility(View.VISIBLE);
            else
                more_info_btn.setVisibility(View.GONE);

            // Fades the image from half to full opacity over 300 ms.
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.playTogether(ObjectAnimator.ofFloat(product_img, "alpha", .5f, 1f));
            down_icon.setVisibility(View.VISIBLE);
            set.setDuration(300).start();

            int colorA = Color.parseColor("#F9F9F9");
            int colorB = Color.parseColor("#F0F0F0");
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(middle_part_rl, "backgroundColor", colorA, colorB);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.setDuration(300);
            // ArgbEvaluator blends each colour channel separately; ofInt alone would interpolate
            // the packed ints and pass through unrelated colours between #F9F9F9 and #F0F0F0.
            objectAnimator.setEvaluator(new ArgbEvaluator());
            objectAnimator.start();

            int colorC = Color.parseColor("#333333");
            equipment_name.setText(productName);
            equipment_name.setTextColor(colorC);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is recomputed on every resume, so flags changed on other screens show up when
        // returning here.
        updateRedPoint();
    }

    public void connectCamera() {
        // The model is published before any dialog or scan, so the following steps act on it.
        GlobalApp.CurrentOperationAttribution = currentProduct;

        // "isFirst" defaults to true, so the tutorial path applies until something stores false.
        boolean isFirstInstall = this.wifiSp.getBoolean("isFirst", true);

        //第一次连接或者连接之前清除应用数据
        if (isFirstInstall && !WiFiUtils.isDorreLiaWifi(manager)) {

            // Read fresh from preferences rather than from spconfig, so a value saved after
            // onCreate is seen here.
            boolean isManualConn = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isManualConn", false);
            updateWifiRecode("The first connection-->isFirst:" + isFirstInstall + "  isManualConn:" + isManualConn);

            if (isManualConn) {
                GlobalApp.sendAnalytics("连接相机", "点击连接按钮", "未连接相机WIFI");
                ((AppStartToMainActivity) mContext).showManualCourceDailog();
            } else {
                DialogUtils.showFirstCourceDailog(mContext, currentProduct);
            }
        } else { //不是第一次连接或者已经连接到wifi
            connect();
        }
    }

    private void connect() {
        // On a camera network, a pending warning is shown at most once per two seconds and the
        // scan is skipped; otherwise, and whenever the camera network is not joined, scan runs.
        if (WiFiUtils.isDorreLiaWifi(manager)) {//已连上wifi
            if (((AppStartToMainActivity) mContext).isShouldShowWarnningInfo()) {
                if (!isFastClick())
                    ((AppStartToMainActivity) mContext).showWanningFogetNet();
                return;
            }
            ((AppStartToMainActivity) mContext).scan();
        } else { //wifi未连接
            ((AppStartToMainActivity) mContext).scan();
        }
    }

    /**
     * Sets the model and re-renders the label, image and animations in one step.
     */
    public void changeViewPagerPosition(String targetProduct) {
        currentProduct = targetProduct;
        singleProductShowAnim();
    }

    public void updateRedPoint() {
        if (home_point_icon != null) {
            // The badge is hidden only when both feature flags are true and no firmware hint
            // applies; e.g. true, true, no hint gives GONE, and a missing flag gives VISIBLE.
            boolean isConnectSetingsNewFunction = wifiSp.getBoolean("ConnectSetingsNewFunction", false);
            boolean isTechnicalSupportNewFunction = wifiSp.getBoolean("TechnicalSupportNewFunction", false);
            boolean isHintUpdateFirmwareVersion = false;
            // The firmware check is consulted only when at least one of the six version fields on
            // the host is non-null; otherwise no hint is assumed.
            if (((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia2 != null
                    || ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia3 != null
                    || ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaSplit != null
                    || ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia2as != null
                    || ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaScope != null
                    || ((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia3s != null)
                isHintUpdateFirmwareVersion = GetDataUtils.isHintUpdateFirmwareVersion(wifiSp);

            if (isConnectSetingsNewFunction && isTechnicalSupportNewFunction && !isHintUpdateFirmwareVersion) {
                home_point_icon.setVisibility(View.GONE);
            } else {
                home_point_icon.setVisibility(View.VISIBLE);
            }
        }
    }

    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A call returning true does not move lastClickTime, so the window counts from the last
        // accepted call: accepted at 0 ms, 1500 ms returns true, 2100 ms returns false and resets.
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
