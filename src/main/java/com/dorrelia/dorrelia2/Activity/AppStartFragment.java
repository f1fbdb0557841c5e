/*
 * Runs the start screen, which shows a two-page carousel of camera product images and a connect
 * button. The page order and the label texts come from values saved in the "wifi_config"
 * preferences. Each page change updates currentProduct, the name label, the detail link and the
 * arrow buttons. A connect tap goes through connectCamera: a first-time tutorial dialog or the
 * host activity's manual dialog, or else connect(), which hands scanning and warnings to the host.
 * The host must be AppStartToMainActivity, because it is cast to that type throughout.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.CustomView.customDialog.Effectstype;
import com.dorrelia.dorrelia2.CustomView.customDialog.NiftyDialogBuilder;
import com.dorrelia.dorrelia2.ExtendComponent.MyViewPager;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.TubatuAdapter;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.pickerview.AlphaPageTransformer;
import com.dorrelia.dorrelia2.utils.AppLogUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.WiFiUtils;

import java.util.ArrayList;
import java.util.List;

public class AppStartFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so one debounce timestamp is shared by every instance of this fragment; isFastClick
     * reads and updates it.
     */
    private static long lastClickTime;
    private RelativeLayout btn_abouts;
    private View rootView;
    private Context mContext;
    private WifiManager manager;
    /**
     * sp reads the "wifi_config" file (last_product, wifi_ssid, isFirst, the new-function flags);
     * spconfig reads "config" (the auto-connect and manual-connect switches).
     */
    private SharedPreferences sp, spconfig;
    private LinearLayout connectCamera;
    private AppStartToMainActivity mActivity;
    private ViewPager mViewPager;
    private RelativeLayout rl_button;
    private TextView equipment_name, pro_detail_info;
    private RelativeLayout left_move_btn, right_move_btn;
    private ImageView left_move_icon, right_move_icon, home_point_icon;
    public int currentPosition;//定义当前的position
    /**
     * Either "DORRELIA2" or "DORRELIA3", kept in step with the page shown.
     */
    public String currentProduct;//定义当前的产品
    private RelativeLayout top_layout_rl;
    /**
     * Read once in initView and defaulting to true; updateWifiRecode writes log lines only while
     * it is set.
     */
    private boolean isOpenDebugLog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is only non-null once the fragment is attached, so these fields are set up
        // here rather than in a constructor.
        mContext = getActivity();
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = (AppStartToMainActivity) mContext;
        manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        sp = mContext.getSharedPreferences("wifi_config", Context.MODE_PRIVATE);
        spconfig = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        rootView = inflater.inflate(R.layout.activity_app_start, null);
        initView();
        // Reading the height needs a finished layout pass; the one-second delay lets the top bar
        // get measured before its height is stored as ViewSetConfig/DialogY.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                int dialogY = top_layout_rl.getHeight();
                if(!(dialogY+"").equals("") && !(dialogY+"").equals("null")) {
                    SharedPreferencesUtils.saveDataBySharedPreferences(mContext, "ViewSetConfig", "DialogY", dialogY);
                }
            }
        },1000);

        boolean isStartAppAutoConn = spconfig.getBoolean("isStartAppAutoConn", false);
        final boolean isManualConn = spconfig.getBoolean("isManualConn", false);
        if(GlobalApp.isFirstAppStartFragment &&isStartAppAutoConn){
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // In manual mode the path depends on the current Wi-Fi: a camera network goes
                    // straight to connectCamera, another network makes the host try a single
                    // connect, and no network makes it scan.
                    if(isManualConn) {
                        if(WiFiUtils.isDorreLiaWifi(manager)){
                            connectCamera();
                        }else if(WiFiUtils.isConnectWifi(manager)){
                            ((AppStartToMainActivity)mContext).TryOneConnectWifi();
                        }else {
                            ((AppStartToMainActivity)mContext).TryScanWifi();
                        }
                    }else{
                        connectCamera();
                    }
                    // The connect and menu buttons get their listeners only after the automatic
                    // attempt, so taps during the one-second wait do nothing.
                    initClickListener();
                }
            }, 1000);
        }else {
            initClickListener();
        }
        GlobalApp.isFirstAppStartFragment = false;
        ((AppStartToMainActivity)mContext).changeSlidingMenuTOUCHMODE(currentPosition);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The arrow buttons are only ever wired to this listener for the page they lead to (see
        // onPageSelected), so each case simply jumps to that fixed page.
        switch (v.getId()) {
            case R.id.btn_abouts:
                mActivity.showMenuLayout();
                break;

            case R.id.left_move_btn:
                mViewPager.setCurrentItem(0, true);
                break;

            case R.id.right_move_btn:
                mViewPager.setCurrentItem(1, true);
                break;

            case R.id.pro_detail_info:
                // Opens a bundled asset page in WebViewActivity; this listener is attached only
                // while the detail link is visible.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("HomeUrl", "file:///android_asset/dorrelia3/dorrelia3.html");
                startActivity(intent);
                break;

            case R.id.connectCamera:
                connectCamera();
                break;
        }
    }

    /**
     * Finds every view, sizes the pager from the screen width, picks the page order from saved
     * state and installs the page-change logic that keeps the labels in step.
     */
    private void initView() {
        pro_detail_info = (TextView) rootView.findViewById(R.id.pro_detail_info);
        btn_abouts = (RelativeLayout) rootView.findViewById(R.id.btn_abouts);
        top_layout_rl = (RelativeLayout) rootView.findViewById(R.id.top_layout_rl);
        home_point_icon = (ImageView) rootView.findViewById(R.id.home_point_icon);
        rl_button = (RelativeLayout) rootView.findViewById(R.id.rl_button);
        connectCamera = (LinearLayout) rootView.findViewById(R.id.connectCamera);

        // Example: a screen width of 1080 px passes 1080 and 600 (1080*5/9) to adapterSgreenView
        // for the button area.
        int width = DialogUtils.getSwidth(mContext);
        StringUtils.adapterSgreenView(rl_button, width, width * 5 / 9);

        isOpenDebugLog = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isOpenDebugLog", true);

        equipment_name = (TextView) rootView.findViewById(R.id.equipment_name);
        left_move_btn = (RelativeLayout) rootView.findViewById(R.id.left_move_btn);
        right_move_btn = (RelativeLayout) rootView.findViewById(R.id.right_move_btn);
        left_move_icon = (ImageView) rootView.findViewById(R.id.left_move_icon);
        right_move_icon = (ImageView) rootView.findViewById(R.id.right_move_icon);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The pager gets a square size of 600 minus the x12 dimension in the 1080 px example.
        int mViewPagerWidth = (width * 5 / 9) - getResources().getDimensionPixelSize(R.dimen.x12);
        StringUtils.adapterSgreenView(mViewPager, mViewPagerWidth, mViewPagerWidth);
        // The pager starts on page 0, so only the right arrow is active at first.
        left_move_btn.setOnClickListener(null);
        right_move_btn.setOnClickListener(this);
        mViewPager.setPageTransformer(true, new AlphaPageTransformer());
        // Half of the width left beside the pager: (1080 - 600) / 2 = 240 px between pages in the
        // example.
        int MarginInt = ((width - (width * 5 / 9)) / 2);
        mViewPager.setPageMargin(MarginInt);//设置page间的间距
        // Touches anywhere in index_ll are forwarded to the narrower pager, so swipes beside the
        // visible page still turn it.
        rootView.findViewById(R.id.index_ll).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        final TubatuAdapter mPagerAdapter = new TubatuAdapter(mContext);
        mViewPager.setAdapter(mPagerAdapter);

        // These three values are final so the page listener below can capture them; it repeats the
        // order decision with exactly these values.
        final String last_product = sp.getString("last_product", "");
        final String wifi_ssid = sp.getString("wifi_ssid", "");
        // The key is read as it stands; it controls whether the detail link may appear.
        final boolean isConnectedDorreLia3 = sp.getBoolean("isConnectedRunCam3", false);
        final List<Integer> productImgs = new ArrayList<>();
        // Page order depends on the saved state. If the last product was DORRELIA3 or no SSID is
        // saved, page 0 shows the DORRELIA3 image. Otherwise page 0 shows DORRELIA2. onPageSelected
        // repeats this exact condition to map a position back to a product, so the three copies
        // must stay identical.
        if ((StringUtils.isNotNull(last_product) && last_product.equals("DORRELIA3")) || !StringUtils.isNotNull(wifi_ssid)) {
            // Example: last_product empty and wifi_ssid empty makes the condition true, so page 0
            // is the rc3 image and the label asks the user to choose a product.
            productImgs.add(R.drawable.img_product_rc3);
            productImgs.add(R.drawable.img_product);


            // The detail page link is offered only on the DORRELIA3 page, and only while that camera
            // has never been connected.
            if(isConnectedDorreLia3){
                pro_detail_info.setVisibility(View.GONE);
                pro_detail_info.setOnClickListener(null);
            }else{
                pro_detail_info.setVisibility(View.VISIBLE);
                pro_detail_info.setOnClickListener(this);
            }
            if (StringUtils.isNotNull(wifi_ssid)){
                equipment_name.setText("DorreLia 3");
            }
            else{
                equipment_name.setText(getString(R.string.connect_products_choice));
            }
            currentProduct = "DORRELIA3";
        } else {
            // Example: last_product empty and a saved wifi_ssid reaches this branch: page 0 is the
            // other product and the detail link stays hidden.
            productImgs.add(R.drawable.img_product);
            productImgs.add(R.drawable.img_product_rc3);
            equipment_name.setText("DorreLia 2");
            currentProduct = "DORRELIA2";
            pro_detail_info.setVisibility(View.GONE);
            pro_detail_info.setOnClickListener(null);
        }

        // The pager always opens on page 0, so the tracked position is reset to match the order
        // just chosen.
        currentPosition = 0;
        // With two images this evaluates to 2, so both pages stay built.
        mViewPager.setOffscreenPageLimit(Math.min(productImgs.size(), 5));
        mPagerAdapter.addAll(productImgs);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                ((AppStartToMainActivity)mContext).changeSlidingMenuTOUCHMODE(position);
                if (position == 0) {
                    left_move_icon.setVisibility(View.GONE);
                    right_move_icon.setVisibility(View.VISIBLE);
                    left_move_btn.setOnClickListener(null);
                    right_move_btn.setOnClickListener(AppStartFragment.this);
                    // The same test as in the setup decides which product sits on page 0 in this
                    // session.
                    if ((StringUtils.isNotNull(last_product) && last_product.equals("DORRELIA3")) || !StringUtils.isNotNull(wifi_ssid)) {
                        if (StringUtils.isNotNull(wifi_ssid))
                            equipment_name.setText("DorreLia 3");
                        else
                            equipment_name.setText(getString(R.string.connect_products_choice));

                        currentProduct = "DORRELIA3";
                        if(isConnectedDorreLia3){
                            pro_detail_info.setVisibility(View.GONE);
                            pro_detail_info.setOnClickListener(null);
                        }else{
                            pro_detail_info.setVisibility(View.VISIBLE);
                            pro_detail_info.setOnClickListener(AppStartFragment.this);
                        }
                    } else {
                        equipment_name.setText("DorreLia 2");
                        currentProduct = "DORRELIA2";
                        pro_detail_info.setVisibility(View.GONE);
                        pro_detail_info.setOnClickListener(null);
                    }
                } else if (position == productImgs.size() - 1) {
                    left_move_icon.setVisibility(View.VISIBLE);
                    right_move_icon.setVisibility(View.GONE);
                    left_move_btn.setOnClickListener(AppStartFragment.this);
                    right_move_btn.setOnClickListener(null);
                    // Here the same test picks which product sits on the last page; with no saved
                    // SSID the label keeps the product-choice prompt.
                    if ((StringUtils.isNotNull(last_product) && last_product.equals("DORRELIA3")) || !StringUtils.isNotNull(wifi_ssid)) {
                        if (StringUtils.isNotNull(wifi_ssid))
                            equipment_name.setText("DorreLia 2");
                        else
                            equipment_name.setText(getString(R.string.connect_products_choice));

                        currentProduct = "DORRELIA2";
                        pro_detail_info.setVisibility(View.GONE);
                        pro_detail_info.setOnClickListener(null);
                    } else {
                        equipment_name.setText("DorreLia 3");
                        currentProduct = "DORRELIA3";
                        if(isConnectedDorreLia3){
                            pro_detail_info.setVisibility(View.GONE);
                            pro_detail_info.setOnClickListener(null);
                        }else{
                            pro_detail_info.setVisibility(View.VISIBLE);
                            pro_detail_info.setOnClickListener(AppStartFragment.this);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Flips to the other of the two pages when the requested product is not shown; onPageSelected
     * then updates currentProduct. A matching product does nothing, and a null argument throws
     * NullPointerException.
     */
    public void changeViewPagerPosition(String targetProduct){//ViewPager切换到目标产品对应的页面
        if(!targetProduct.equals(currentProduct)) {
            if (currentPosition == 0) {
                mViewPager.setCurrentItem(1, true);
            } else {
                mViewPager.setCurrentItem(0, true);
            }
        }
    }

    /**
     * Public so the auto-connect path can call it after its delay; calling it again only reassigns
     * the same listener.
     */
    public void initClickListener() {
        connectCamera.setOnClickListener(this);
        btn_abouts.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the red dot on each resume, since the flags it reads may have changed while
        // another screen was open.
        updateRedPoint();
    }

    /**
     * Posts the text to mHandler instead of writing it directly, so the SD-card append happens on
     * the handler's looper whatever thread calls this.
     */
    public void updateWifiRecode(String content) {
        if (isOpenDebugLog) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = content;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created with the fragment, so it is bound to the looper of the thread that built the
     * fragment; only what == 1 is handled, and each entry gets a trailing newline.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String content = (String) msg.obj;
                    AppLogUtils.writeAPPLogToSD(content + "\n");
                    break;
            }

        }
    };

    public void connectCamera() {
        // The product of the visible page is stored globally first, so later connection steps know
        // which camera model is meant.
        GlobalApp.CurrentOperationAttribution = currentProduct;
        // isFirst defaults to true, so the tutorial path applies until something saves false under
        // that key; being on a camera network already skips it.
        boolean isFirst = sp.getBoolean("isFirst", true);
        if (isFirst && !WiFiUtils.isDorreLiaWifi(manager)) {
            boolean isManualConn = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isManualConn", false);
            updateWifiRecode("The first connection-->isFirst:" + isFirst + "  isManualConn:" + isManualConn);
            // Manual mode logs an analytics event and shows the host's manual-connection dialog;
            // otherwise this fragment's two-page tutorial is shown.
            if (isManualConn) {
                GlobalApp.sendAnalytics("连接相机", "点击连接按钮", "未连接相机WIFI");
                mActivity.showManualCourceDailog();
            } else {
                showFirstCourceDailog();
            }
        }else {
            connect();
        }
    }


    /**
     * Returns true within 2000 ms of the last accepted click without moving the timestamp.
     * Example: accepted at t=0, t=1500 gives true, and t=2100 gives false and records 2100.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * On a camera network the host may first need to show a forget-network warning, which the
     * debounce limits to one every two seconds; in every other case the host scans.
     */
    private void connect() {
        if (WiFiUtils.isDorreLiaWifi(manager)) {
            boolean isShouldShowWarnningInfo = mActivity.isShouldShowWarnningInfo();
            if (isShouldShowWarnningInfo) {
                if(!isFastClick()) {
                    mActivity.showWanningFogetNet();
                }
            } else {
                mActivity.scan();
            }
        } else {
            mActivity.scan();
        }
    }

    /**
     * home_point_icon is null until onCreateView has run, so calls before that do nothing.
     */
    public void updateRedPoint() {
        if (home_point_icon != null) {
            boolean isConnectSetingsNewFunction = sp.getBoolean("ConnectSetingsNewFunction", false);
            boolean isTechnicalSupportNewFunction = sp.getBoolean("TechnicalSupportNewFunction", false);
            // The firmware hint is checked only when the host knows a firmware version for at
            // least one model; otherwise it counts as no hint.
            boolean isHintUpdateFirmwareVersion = false;
            if(((AppStartToMainActivity)mContext).mCurrentFirmwareVersionDorreLia2!=null ||((AppStartToMainActivity)mContext).mCurrentFirmwareVersionDorreLia3!=null){
                isHintUpdateFirmwareVersion = GetDataUtils.isHintUpdateFirmwareVersion(sp);
            }
            // The dot is hidden only when both new-function flags are saved as true and no
            // firmware update hint is pending.
            if (isConnectSetingsNewFunction && isTechnicalSupportNewFunction && !isHintUpdateFirmwareVersion)
                home_point_icon.setVisibility(View.GONE);
            else
                home_point_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a two-step setup tutorial in a non-cancelable dialog: each page has a title, text and
     * image, plus back, close and next controls; next on the last page starts the host's scan and
     * dismisses the dialog.
     */
    public void showFirstCourceDailog() {
        final NiftyDialogBuilder firstCourceDailog = NiftyDialogBuilder.getInstance(mContext);
        firstCourceDailog.withEffect(Effectstype.Fliph);
        View dialogView = View.inflate(mContext, R.layout.dialog_faild_cource, null);
        final String[] titles = new String[]{
                getString(R.string.start_cam),
                getString(R.string.open_cam_wifi)
        };

        final String[] titles_cources = new String[]{
                getString(R.string.course_msg1),
                getString(R.string.course_msg2)
        };

        final MyViewPager vp_cource = (MyViewPager) dialogView.findViewById(R.id.vp_course);
        int[] imgs;
        // The tutorial images follow the product of the visible page; any value other than
        // "DORRELIA3" gets the second set.
        if(currentProduct.equals("DORRELIA3")){
            imgs = new int[]{
                    R.drawable.rc3_course_img1,
                    R.drawable.rc3_course_img2
            };
        }else{
            imgs = new int[]{
                    R.drawable.course_img1_new,
                    R.drawable.course_img2_new
            };
        }

        // ViewPager raises limits below 1 to 1, so the adjacent page is still kept.
        vp_cource.setOffscreenPageLimit(0);
        // Copied into a final local because the anonymous adapter below can only capture final
        // variables.
        final int[] is = imgs;
        vp_cource.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count comes from titles, and titles_cources and the images array must
                // have at least that many entries, or instantiateItem fails with
                // ArrayIndexOutOfBoundsException.
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = View.inflate(mContext, R.layout.dialog_faild_cource_item, null);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_cource = (TextView) view.findViewById(R.id.tv_cource);
                ImageView iv_cource = (ImageView) view.findViewById(R.id.iv_cource);
                ImageView iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
                ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
                TextView tv_cource_index = (TextView) view.findViewById(R.id.tv_cource_index);
                tv_cource_index.setVisibility(View.GONE);
                Button bt_next = (Button) view.findViewById(R.id.bt_next);
                // The first page hides its back button, so position - 1 in the back handler never
                // goes below 0.
                if (position == 0)
                    iv_back.setVisibility(View.GONE);
                else
                    iv_back.setVisibility(View.VISIBLE);

                bt_next.setText(getString(R.string.next));
                iv_cource.setVisibility(View.VISIBLE);
                iv_back.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        vp_cource.setCurrentItem(position - 1);
                    }
                });
                iv_close_dialog.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        firstCourceDailog.dismiss();
                    }
                });
                // Only positions 0 and 1 get an image, which matches the two-entry arrays.
                switch (position) {
                    case 0:
                        iv_cource.setImageResource(is[0]);
                        break;

                    case 1:
                        iv_cource.setImageResource(is[1]);
                        break;
                }
                bt_next.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the last page turns next into the action that scans and closes the
                        // dialog; earlier pages advance by one.
                        if (position == titles.length - 1) {
                            mActivity.scan();
                            firstCourceDailog.dismiss();
                        } else {
                            vp_cource.setCurrentItem(position + 1);
                        }
                    }
                });
                tv_title.setText(titles[position]);
                // The string resources hold literal backslash-n sequences, which are turned into
                // real line breaks here.
                tv_cource.setText(titles_cources[position].replace("\\n", "\n"));
                ((MyViewPager) container).addView(view);
                return view;
            }
        });
        // The dialog uses only the custom pager view, with no built-in title or message, and
        // neither the back key nor an outside touch closes it.
        firstCourceDailog.setCustomView(dialogView, mContext)
                .withMessage(null)
                .withTitle(null)
                .setCancelable(false);
        firstCourceDailog.setCanceledOnTouchOutside(false);
        firstCourceDailog.show();
        // The height is set after show(), once the dialog's window exists.
        DialogUtils.setDailogHeight(mContext, firstCourceDailog);
    }
}
