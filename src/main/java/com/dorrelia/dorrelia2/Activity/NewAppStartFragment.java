/*
 * Home-screen fragment that shows a product selector strip and a connect-camera button, and hands
 * the actual Wi-Fi connection work to its host activity. onCreate caches the WifiManager and two
 * preference files, then onCreateView inflates the layout, sizes and restores the selector in
 * initView, may run a one-time delayed auto-connect, and attaches click listeners. The selector
 * toggles between a collapsed state (one product enlarged, connect enabled) and an expanded state
 * (all three shown, connect disabled) through allProductsShowAnim and singleProductShowAnim, which
 * share currentProduct and isSingleProShow. Every connect path goes through connectCamera and
 * connect, which cast mContext, so the host must be AppStartToMainActivity.
 */
package com.dorrelia.dorrelia2.Activity;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.utils.AppLogUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.WiFiUtils;

/**
 * 主页按钮视图切换fragment
 */

public class NewAppStartFragment extends Fragment implements View.OnClickListener {
    /**
     * Key of the selected product; it picks which row the two animation methods enlarge or shrink,
     * and connectCamera copies it into GlobalApp.
     */
    public String currentProduct;
    private View rootView;
    private RelativeLayout btn_abouts, top_layout_rl,rl_button,connectCamera;
    private ImageView home_point_icon;
    private Context mContext;
    /**
     * sp is the "wifi_config" file (last product, isFirst, red-dot flags); spconfig is the
     * "config" file holding the connection-mode switches.
     */
    private SharedPreferences sp,spconfig;
    private LinearLayout equipment_choice_btn,ll_pro_rc3,ll_pro_rcsplit,ll_pro_rc2;//设备选择
    private TextView equipment_name,tv_pro_rc3,tv_pro_rcsplit,tv_pro_rc2;//设备名称
    private ImageView img_pro_rc3,img_pro_rcsplit,img_pro_rc2,down_icon;//设备图片
    private View connectCameraBackEnable,connectCameraBackAble;
    /**
     * Read in initView with a default of true; while false, updateWifiRecode drops its messages.
     */
    private boolean isOpenDebugLog;
    private WifiManager manager;
    /**
     * True while collapsed: a tap on any product row then expands the strip instead of selecting
     * that row.
     */
    boolean isSingleProShow=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null in onCreate, and every later cast to AppStartToMainActivity
        // depends on this being the host activity.
        mContext=getActivity();
        manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // Mode 0 is Context.MODE_PRIVATE for both preference files.
        sp = mContext.getSharedPreferences("wifi_config", 0);
        spconfig = mContext.getSharedPreferences("config", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_activity_app_start, null);
        initView();
        ((AppStartToMainActivity) mContext).changeSlidingMenuTOUCHMODE(0);
        // The one-second delay lets the layout be measured first; getHeight would return 0 if read
        // right after inflation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //保存WIFI启动弹出框的Y坐标偏移高度到SharedPreferences中
                int dialogY = top_layout_rl.getHeight();
                String js = dialogY + "";
                if (!js.equals("") && !js.equals("null")) {
                    SharedPreferencesUtils.saveDataBySharedPreferences(mContext, "ViewSetConfig", "DialogY", dialogY);
                }
            }
        },1000);

        final boolean isStartAppAutoConn = spconfig.getBoolean("isStartAppAutoConn", false);
        final boolean isManualConn = spconfig.getBoolean("isManualConn", false);
        if (GlobalApp.isFirstAppStartFragment && isStartAppAutoConn) {
            // In this branch the listeners are attached only after the delay, so for the first
            // second taps on the selector do nothing; the connect button already has its listener
            // from singleProductShowAnim, called in initView.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 判断是否开启手动连接
                    if (isManualConn) {
                        //判断wifi的ssid是否为camera的wifi
                        if (WiFiUtils.isDorreLiaWifi(manager)) {
                            connectCamera();
                        } else {
                            //已连上WIFI，且不是相机WIFI
                            if(WiFiUtils.isConnectWifi(manager)){
                                ((AppStartToMainActivity) mContext).TryOneConnectWifi();
                            }else {
                                // 没有连接到wifi，也不是相机wifi
                                ((AppStartToMainActivity) mContext).TryScanWifi();
                            }
                        }
                    } else {
                        connectCamera();
                    }
                    initClickListener();
                }
            }, 1000);

        } else {
            initClickListener();
        }
        // Cleared after the first view so recreating the fragment view never auto-connects again
        // in this process.
        GlobalApp.isFirstAppStartFragment = false;
        return rootView;
    }

    private void initView() {
        btn_abouts = (RelativeLayout) rootView.findViewById(R.id.btn_abouts);
        top_layout_rl = (RelativeLayout) rootView.findViewById(R.id.top_layout_rl);
        home_point_icon = (ImageView) rootView.findViewById(R.id.home_point_icon);
        rl_button = (RelativeLayout) rootView.findViewById(R.id.rl_button);
        connectCamera = (RelativeLayout) rootView.findViewById(R.id.connectCamera);
        connectCameraBackEnable = rootView.findViewById(R.id.connectCameraBackEnable);
        connectCameraBackAble = rootView.findViewById(R.id.connectCameraBackAble);
        // rl_button is sized to 5/9 of the screen width, e.g. a width of 1080 gives a height of
        // 600.
        int mWith = DialogUtils.getSwidth(mContext);
        int hight = (mWith * 5 ) / 9 ;
        StringUtils.adapterSgreenView(rl_button, mWith, hight);

        isOpenDebugLog = mContext.getSharedPreferences("config", 0).getBoolean("isOpenDebugLog", true);

        equipment_choice_btn = (LinearLayout) rootView.findViewById(R.id.equipment_choice_btn);
        equipment_name = (TextView) rootView.findViewById(R.id.equipment_name);

        ll_pro_rc3 = (LinearLayout) rootView.findViewById(R.id.ll_pro_rc3);
        ll_pro_rcsplit = (LinearLayout) rootView.findViewById(R.id.ll_pro_rcsplit);
        ll_pro_rc2 = (LinearLayout) rootView.findViewById(R.id.ll_pro_rc2);

        img_pro_rc3 = (ImageView) rootView.findViewById(R.id.img_pro_rc3);
        img_pro_rcsplit = (ImageView) rootView.findViewById(R.id.img_pro_rcsplit);
        img_pro_rc2 = (ImageView) rootView.findViewById(R.id.img_pro_rc2);

        tv_pro_rc3 = (TextView) rootView.findViewById(R.id.tv_pro_rc3);
        tv_pro_rcsplit = (TextView) rootView.findViewById(R.id.tv_pro_rcsplit);
        tv_pro_rc2 = (TextView) rootView.findViewById(R.id.tv_pro_rc2);
        down_icon= (ImageView) rootView.findViewById(R.id.down_icon);

        // Each product image is one third of the strip height, e.g. 600 / 3 = 200.
        int imgH= hight/3;
        StringUtils.adapterSgreenImageView(img_pro_rc3, -1, imgH);
        StringUtils.adapterSgreenImageView(img_pro_rcsplit, -1, imgH);
        StringUtils.adapterSgreenImageView(img_pro_rc2, -1, imgH);

        // A saved product restores the collapsed view on that product; an empty value falls back
        // to "RCSPLIT", and both paths end in singleProductShowAnim, which also attaches the
        // connect listener.
        String last_product = sp.getString("last_product", "");
        if(StringUtils.isNotNull(last_product)){
            changeViewPagerPosition(last_product);
        }else {
            currentProduct="RCSPLIT";
            equipment_name.setText("DorreLia Split");
            singleProductShowAnim();
        }
    }

    /**
     * 点击事件监听
     */
    public void initClickListener() {
        connectCamera.setOnClickListener(this);
        btn_abouts.setOnClickListener(this);
        equipment_choice_btn.setOnClickListener(this);
        ll_pro_rc2.setOnClickListener(this);
        ll_pro_rcsplit.setOnClickListener(this);
        ll_pro_rc3.setOnClickListener(this);
        rl_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The shown menu call is the only action here that needs no collapsed or expanded
            // check.
            case R.id.btn_abouts://点击左上角图标
                ((AppStartToMainActivity) mContext).showMenuLayout();
                break;
            // Tapping the strip background only expands; collapsing happens solely by picking a
            // product row.
            case R.id.rl_button://点击设备选择栏
                if(isSingleProShow){
                    allProductsShowAnim();
                }
                break;
            case R.id.connectCamera:// 点击连接相机按钮
                connectCamera();
                break;
            case R.id.equipment_choice_btn://点击设备选择栏
                if(isSingleProShow){
                    allProductsShowAnim();
                }
                break;
            // Each product row acts as expand in the collapsed state and as select-and-collapse in
            // the expanded state.
            case R.id.ll_pro_rc3://点击RC3
                if(isSingleProShow){
                    allProductsShowAnim();
                }else {
                    currentProduct="DORRELIA3";
                    singleProductShowAnim();
                }
                break;
            case R.id.ll_pro_rcsplit://点击RCSPLIT
                if(isSingleProShow){
                    allProductsShowAnim();
                }else {
                    currentProduct="RCSPLIT";
                    singleProductShowAnim();
                }
                break;
            case R.id.ll_pro_rc2://点击RC2
                if(isSingleProShow){
                    allProductsShowAnim();
                }else {
                    currentProduct="DORRELIA2";
                    singleProductShowAnim();
                }
                break;

        }
    }

    //切换控件动画
    public void allProductsShowAnim() {
        isSingleProShow=false;
        // Offsets for a screen width of 1080: mWidth = 360 and mHeight = 1080*5/72 = 75, the same
        // values singleProductShowAnim moved the enlarged row by, so translating back to 0 undoes
        // it.
        int sWidth = GetDataUtils.getSwidth(mContext);
        int mWidth=sWidth/3;
        int mHeight=(sWidth*5)/72;
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        // currentProduct must already be DORRELIA3, RCSPLIT or DORRELIA2; a switch on a null String
        // throws NullPointerException, and any other value animates nothing.
        switch (currentProduct){
            case "DORRELIA3":
                // Reverses the collapse: the chosen row shrinks from 2x to 1x and returns from its
                // offset, the other two rows grow from 0.5x and fade in, and the two
                // connect-button backgrounds cross-fade.
                set.playTogether(
                        ObjectAnimator.ofFloat(ll_pro_rc3, "translationX",mWidth, 0),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "translationY", mHeight, 0),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "scaleX", 2f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "scaleY", 2f, 1f),
                        ObjectAnimator.ofFloat(tv_pro_rc3, "alpha", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(connectCameraBackEnable, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(connectCameraBackAble, "alpha", 1f, 0f));
                break;
            // RCSPLIT sits in the middle slot, so it only moves vertically; DORRELIA3 comes back
            // from +mWidth and DORRELIA2 from -mWidth.
            case "RCSPLIT":
                set.playTogether(
                        ObjectAnimator.ofFloat(ll_pro_rc3, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "scaleX", 2f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "scaleY", 2f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "translationY", mHeight, 0f),
                        ObjectAnimator.ofFloat(tv_pro_rcsplit, "alpha", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(connectCameraBackEnable, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(connectCameraBackAble, "alpha", 1f, 0f));
                break;
            case "DORRELIA2":
                set.playTogether(
                        ObjectAnimator.ofFloat(ll_pro_rc3, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "translationX", -mWidth, 0),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "translationY", mHeight, 0),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "scaleX", 2f, 1f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "scaleY", 2f, 1f),
                        ObjectAnimator.ofFloat(tv_pro_rc2, "alpha", 0.5f, 1f),
                        ObjectAnimator.ofFloat(connectCameraBackEnable, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(connectCameraBackAble, "alpha", 1f, 0f));
                break;
        }
        // While expanded, the arrow is hidden and the connect button stops responding;
        // singleProductShowAnim restores both.
        down_icon.setVisibility(View.GONE);
        connectCamera.setOnClickListener(null);
        set.setDuration(300).start();

        int  colorFrom= Color.parseColor("#F0F0F0");
        int  colorTo=     Color.parseColor("#F9F9F9");

        // ofInt on a color would interpolate the packed integer; the ArgbEvaluator set below
        // blends each channel so the background fades smoothly between the two greys.
        ObjectAnimator objectAnimator= ObjectAnimator.ofInt(rl_button,"backgroundColor",  colorFrom,colorTo);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(300);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();

        int goalColor=Color.parseColor("#999999");
        // The label switches from the product name to a choose-a-product prompt in a lighter grey.
        equipment_name.setText(getString(R.string.connect_products_choice));
        equipment_name.setTextColor(goalColor);
    }

    //切换控件动画
    public void singleProductShowAnim() {
        // Set first so that clicks arriving during the 300 ms animation already see the collapsed
        // state.
        isSingleProShow=true;
        int sWidth = GetDataUtils.getSwidth(mContext);
        int mWidth=sWidth/3;
        int mHeight=(sWidth*5)/72;
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        // Stays empty, and the label blank, if currentProduct matches none of the three keys; a
        // null currentProduct throws here as in allProductsShowAnim.
        String productName="";
        switch (currentProduct){
            case "DORRELIA3":
                productName="DorreLia 3";
                // The chosen row doubles in size, drops by mHeight and moves right by mWidth,
                // while ll_pro_rc2 moves left by mWidth and ll_pro_rcsplit only drops, so
                // whichever row is chosen ends at the same spot; the other rows shrink and fade
                // out.
                set.playTogether(
                        ObjectAnimator.ofFloat(ll_pro_rc3, "translationX", 0,mWidth),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "translationY", 0,mHeight),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "scaleX", 1f, 2f),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "scaleY", 1f, 2f),
                        ObjectAnimator.ofFloat(tv_pro_rc3, "alpha", 0.5f, 00f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "scaleX", 1f, 0.5f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "scaleY", 1f, 0.5f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "alpha", 0.8f, 00f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "scaleX", 1f, 0.5f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "scaleY", 1f, 0.5f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "alpha", 0.8f, 00f),
                        ObjectAnimator.ofFloat(connectCameraBackEnable, "alpha", 1f, 0f),
                        ObjectAnimator.ofFloat(connectCameraBackAble, "alpha", 0f, 1f));
                break;
            case "RCSPLIT":
                productName="DorreLia Split";
                set.playTogether(
                        ObjectAnimator.ofFloat(ll_pro_rc3, "scaleX", 1f, 0.5f),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "scaleY", 1f, 0.5f),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "alpha", 0.8f, 00f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "scaleX", 1f, 2f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "scaleY", 1f, 2f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "translationY", 0, mHeight),
                        ObjectAnimator.ofFloat(tv_pro_rcsplit, "alpha", 0.5f, 00f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "scaleX", 1f, 0.5f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "scaleY", 1f, 0.5f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "alpha", 0.8f, 00f),
                        ObjectAnimator.ofFloat(connectCameraBackEnable, "alpha", 1f, 0f),
                        ObjectAnimator.ofFloat(connectCameraBackAble, "alpha", 0f, 1f));
                break;
            case "DORRELIA2":
                productName="DorreLia 2";
                set.playTogether(
                        ObjectAnimator.ofFloat(ll_pro_rc3, "scaleX", 1f, 0.5f),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "scaleY", 1f, 0.5f),
                        ObjectAnimator.ofFloat(ll_pro_rc3, "alpha", 0.8f, 00f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "scaleX", 1f, 0.5f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "scaleY", 1f, 0.5f),
                        ObjectAnimator.ofFloat(ll_pro_rcsplit, "alpha", 0.8f, 00f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "scaleX", 1f, 2f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "scaleY", 1f, 2f),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "translationX", 0,-mWidth),
                        ObjectAnimator.ofFloat(ll_pro_rc2, "translationY", 0, mHeight),
                        ObjectAnimator.ofFloat(tv_pro_rc2, "alpha", 0.5f, 00f),
                        ObjectAnimator.ofFloat(connectCameraBackEnable, "alpha", 1f, 0f),
                        ObjectAnimator.ofFloat(connectCameraBackAble, "alpha", 0f, 1f));
                break;
        }
        // Collapsed is the only state in which the connect button is clickable and the arrow is
        // shown.
        down_icon.setVisibility(View.VISIBLE);
        connectCamera.setOnClickListener(NewAppStartFragment.this);
        set.setDuration(300).start();

        // Reverses the background fade of allProductsShowAnim, from the light grey back to the
        // darker one.
        int  colorFrom= Color.parseColor("#F9F9F9");
        int  colorTo=     Color.parseColor("#F0F0F0");

        ObjectAnimator objectAnimator= ObjectAnimator.ofInt(rl_button,"backgroundColor",  colorFrom,colorTo);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(300);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();

        int goalColor=Color.parseColor("#333333");
        equipment_name.setText(productName);
        equipment_name.setTextColor(goalColor);
    }


    @Override
    public void onResume() {
        // Refreshed on every resume so flag or firmware changes made on other screens show up when
        // the user returns.
        super.onResume();
        //更新红点提示
        updateRedPoint();
    }

    // 将调试Log写入本地文件
    public void updateWifiRecode(String str) {
        // The write is posted to mHandler rather than done inline, so it runs later on the
        // handler's thread.
        if (isOpenDebugLog) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = str;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the fragment;
     * message code 1 appends the text plus a newline to the log file, and other codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String str = (String) msg.obj;
                    AppLogUtils.writeAPPLogToSD(str + "\n");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 点击连接相机按钮事件
     */
    public void connectCamera() {
        // Published before any branch so that whatever dialog or scan follows uses the product
        // selected on screen.
        GlobalApp.CurrentOperationAttribution=currentProduct;
        // "isFirst" defaults to true and nothing in this class writes it, so the first-time branch
        // stays active until some other code stores false.
        boolean isFirst = sp.getBoolean("isFirst", true);
        if (isFirst) {
            // First-time users who are not yet on the camera's Wi-Fi get a guide instead of a
            // scan: the host's manual dialog in manual mode, otherwise a tutorial dialog for the
            // current product.
            if (!WiFiUtils.isDorreLiaWifi(manager)) {
                boolean isManualConn = mContext.getSharedPreferences("config", 0).getBoolean("isManualConn", false);
                updateWifiRecode("The first connection-->isFirst:" + isFirst + "  isManualConn:" + isManualConn);
                if (isManualConn) {//开启手动连接就弹框提示
                    GlobalApp.sendAnalytics("\u8fde\u63a5\u76f8\u673a", "\u70b9\u51fb\u8fde\u63a5\u6309\u94ae", "\u672a\u8fde\u63a5\u76f8\u673aWIFI");
                    ((AppStartToMainActivity) mContext).showManualCourceDailog();
                } else {
                    DialogUtils.showFirstCourceDailog(mContext,currentProduct);
                }
            } else {
                connect();
            }
        } else {
            connect();
        }
    }
    /**
     * Static, so the two-second window is shared by every instance and survives the fragment being
     * recreated.
     */
    private static long lastClickTime;

    private void connect() {
        // On the camera's Wi-Fi the host may first show a warning, at most once per two seconds;
        // in every other case it goes straight to scan.
        if (WiFiUtils.isDorreLiaWifi(manager)) {
            if (((AppStartToMainActivity) mContext).isShouldShowWarnningInfo()) {
                if (!isFastClick()) {
                    ((AppStartToMainActivity) mContext).showWanningFogetNet();
                }
            } else {
                ((AppStartToMainActivity) mContext).scan();
            }
        } else {
            ((AppStartToMainActivity) mContext).scan();
        }
    }

    /**
     * 判断是否双击操作
     */
    public synchronized boolean isFastClick() {
        // The timestamp is updated only when a click is accepted, e.g. accepted at 0 ms, 1500 ms
        // returns true, 2500 ms returns false and becomes the new reference.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Does nothing until initView has assigned equipment_name; an unknown key leaves
     * currentProduct unchanged, yet the strip still collapses.
     */
    public void changeViewPagerPosition(String targetProduct){
        if (equipment_name!=null){
            switch (targetProduct){
                case "RCSPLIT":
                    currentProduct="RCSPLIT";
                    break;
                case "DORRELIA3":
                    sp.getBoolean("isConnectedRunCam3", false);
                    currentProduct="DORRELIA3";
                    break;
                case "DORRELIA2":
                    currentProduct="DORRELIA2";
                    break;
            }
            singleProductShowAnim();
        }
    }

    public void updateRedPoint(){
        // home_point_icon is null until onCreateView has run, so early calls are ignored.
        if (home_point_icon!=null){
            boolean isConnectSetingsNewFunction = sp.getBoolean("ConnectSetingsNewFunction", false);
            boolean isTechnicalSupportNewFunction = sp.getBoolean("TechnicalSupportNewFunction", false);
            boolean is_hint_update=false;
            // The firmware hint is checked only when the host holds at least one firmware version
            // for any product.
            if(((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia2!=null
                    ||((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLia3!=null
                    ||((AppStartToMainActivity) mContext).mCurrentFirmwareVersionDorreLiaSplit!=null){
                is_hint_update= GetDataUtils.isHintUpdateFirmwareVersion(sp);
            }
            // The dot hides only when both new-feature flags are true and there is no firmware
            // hint; any missing flag shows it.
            if (isConnectSetingsNewFunction && isTechnicalSupportNewFunction && !is_hint_update){
                home_point_icon.setVisibility(View.GONE);
            }else {
                home_point_icon.setVisibility(View.VISIBLE);
            }
        }
    }
}
