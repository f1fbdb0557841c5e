/*
 * Shows the connected camera's files one per page in a ViewPager and lets the user like, delete,
 * inspect or download the current one. onCreate reads the intent extras, and getPhotoData fetches
 * and filters the camera list, sorts it and builds an image or video fragment for each entry, so
 * allDatas, fragmentList and the pager position stay index-aligned. Delete and download run on a
 * single-thread executor and report back through mHandler messages on the main thread, while a
 * Timer polls the growing local file to drive the progress bar. When the whole app goes to the
 * background, onPause ends the camera SDK session and onResume then restarts the connection flow.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lannotix.sbcapp.BaseItems.MultiPbItemInfo;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.dorrelia.dorrelia2.Fragment.NewViewPagerImageFragment;
import com.dorrelia.dorrelia2.Fragment.NewViewPagerVideoFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.MyViewPagerAdapter;
import com.dorrelia.dorrelia2.adapter.PhotoEntity;
import com.dorrelia.dorrelia2.adapter.PhotoItemEntity;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.MediaRefresh;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.common.SystemCheckTools;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.ByteUnit;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.FileUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.MediaStoreUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Handles clicks for both bottom bars, the back button and the album button in one onClick,
 * switching on the view id.
 */
public class NewPhotosDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * True while the detail_info overlay is shown; showDetailInfo toggles it and the count-down
     * timer clears it after three seconds.
     */
    boolean isShowDetailInfo = false;
    /**
     * Message codes handled by mHandler; DeleteThread, DownloadThread and DownloadProcessTask send
     * them through sendOkMsg.
     */
    private final static int _DOWNLOAD_PHOTO_TO_SD_DONE = 3;
    private final static int _DOWNLOAD_PHOTO_PROGRESS_NOTIFY = 5;
    private final static int _DELETE_PHOTO_DONE = 4;
    /**
     * Action modes; mHandler draws progress updates only in MODE_DOWNLOAD, and cancel paths set
     * MODE_NORMAL again.
     */
    private final static int MODE_NORMAL = 1;
    private final static int MODE_DELETE = 2;
    private final static int MODE_DOWNLOAD = 3;
    /**
     * Static, so the mode is shared by every instance of this activity in the process, not kept
     * per screen.
     */
    private static int curMode = MODE_NORMAL;
    private final static int _DELETE_FAILED = 7;
    private final static int _DOWNLOAD_PHOTO_ERR = 2;
    private final static int _CANCEL_PHOTO_DOWNLOAD_SUCCESS = 6;
    /**
     * Created lazily by the first showDetailInfo call and reused afterwards, including by
     * onPageSelected.
     */
    CountDownTimer mCountDownTimer;

    /**
     * Shared singletons; fileOperation is handed to every page fragment and does the camera
     * delete, download and cancel calls.
     */
    private MyCamera mMyCamera = MyCamera.getInstance();
    private FileOperation fileOperation = FileOperation.getInstance();

    /**
     * Filtered and sorted camera list; entry i backs fragment i and pager page i, and the delete
     * handler removes from both lists together to keep that match.
     */
    List<MultiPbItemInfo> allDatas;
    /**
     * Names the launching screen: "Main" shows the album button and lists all file types, while
     * "NewPhotosActivity" and "NewSplitPhotosActivity" choose which cached list DeleteThread
     * trims.
     */
    String IntentSource;

    /**
     * For split products, 0 selects the image list and any other value the video list; it drives
     * both the file type loaded and the cached list trimmed after a delete.
     */
    int currentPager = 0;

    private ViewPager viewpager;

    List<Fragment> fragmentList;
    MyViewPagerAdapter myViewPagerAdapter;
    FragmentManager mFragmentManager;
    SharedPreferences spconfig;
    //底部菜单
    private LinearLayout photo_bottom_bar;
    private LinearLayout delete_btn, like_btn, detail_btn, download_btn;
    private ImageView like_icon;

    /**
     * Second copy of the bottom bar, shown in landscape while photo_bottom_bar is shown in
     * portrait; resetViewHeight swaps them, and every like change sets both icons.
     */
    private LinearLayout photo_bottom_bar1;
    private LinearLayout delete_btn1, like_btn1, detail_btn1, download_btn1;
    private ImageView like_icon1;

    //详细信息
    private TextView detail_info;

    //菜单按钮
    private LinearLayout backBtn;
    private TextView main_title;
    private TextView tv_date;

    private View title_view;

    private TextView photoBtn;

    //download sd card
    private ExecutorService executor;
    private Dialog dialog;
    private Future<Object> future;
    private ProgressBar pb;
    private LinearLayout pbLayout;
    private TextView download_status;
    /**
     * Set by showDownloadEnsureDialog from the 400 MB limit; the confirm button either starts the
     * download or only closes the dialog.
     */
    boolean canBeDownloaded = true;
    /**
     * Set when the user cancels; DownloadThread then returns without posting, and mHandler drops
     * an error message that arrives while it is set.
     */
    private boolean isCanceled = false;
    private ImageView cancelDownload;
    /**
     * True only while fileOperation.downloadFile is running on the worker, so the cancel icon does
     * nothing before or after that call.
     */
    private boolean downloading = false;
    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on while this screen is in front, so long video playback or a download
        // is not cut by the screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.new_photos_detail_layout);
        GlobalApp.getInstance().setCurrentApp(this);
        mContext = this;
        spconfig = getSharedPreferences("config", MODE_PRIVATE);
        // First page to show; getPhotoData uses it as an index into the sorted list, so it must
        // refer to the same order the caller used.
        int position = getIntent().getIntExtra("currentNum", 0);
        executor = Executors.newSingleThreadExecutor();
        mFragmentManager = getSupportFragmentManager();

        IntentSource = getIntent().getStringExtra("IntentSource");
        currentPager = getIntent().getIntExtra("currentPager", 0);
        // Views must be bound before getPhotoData, because that method calls updateView and sets
        // the pager adapter.
        inintView();
        getPhotoData(position);

    }

    @Override
    protected void onDestroy() {
        // Stops progress polling so the TimerTask no longer posts to mHandler once the screen is
        // gone; shutdown lets a running delete or download complete.
        if (downloadProgressTimer != null) {
            downloadProgressTimer.cancel();
        }
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Binds every view, routes all buttons of both bars to onClick, shows the album button only
     * when launched from "Main", and installs the page-change listener.
     */
    public void inintView() {
        title_view = findViewById(R.id.title_view);
        //初始化按钮
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        main_title = (TextView) findViewById(R.id.main_title);
        tv_date = (TextView) findViewById(R.id.tv_date);

        photoBtn = findViewById(R.id.right_tv_btn);
        photoBtn.setText(getString(R.string.feedback_crash_on_album));

        photo_bottom_bar = (LinearLayout) findViewById(R.id.photo_bottom_bar);
        delete_btn = (LinearLayout) findViewById(R.id.delete_btn);
        like_btn = (LinearLayout) findViewById(R.id.like_btn);
        like_icon = (ImageView) findViewById(R.id.like_icon);
        detail_btn = (LinearLayout) findViewById(R.id.detail_btn);
        download_btn = (LinearLayout) findViewById(R.id.download_btn);

        photo_bottom_bar1 = (LinearLayout) findViewById(R.id.photo_bottom_bar1);
        delete_btn1 = (LinearLayout) findViewById(R.id.delete_btn1);
        like_btn1 = (LinearLayout) findViewById(R.id.like_btn1);
        like_icon1 = (ImageView) findViewById(R.id.like_icon1);
        detail_btn1 = (LinearLayout) findViewById(R.id.detail_btn1);
        download_btn1 = (LinearLayout) findViewById(R.id.download_btn1);

        detail_info = (TextView) findViewById(R.id.detail_info);

        viewpager = (ViewPager) findViewById(R.id.viewpager);


        backBtn.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
        like_btn.setOnClickListener(this);
        detail_btn.setOnClickListener(this);
        download_btn.setOnClickListener(this);

        delete_btn1.setOnClickListener(this);
        like_btn1.setOnClickListener(this);
        detail_btn1.setOnClickListener(this);
        download_btn1.setOnClickListener(this);

        // Only a launch from "Main" gets the album shortcut; every other source hides it, and its
        // click case in onClick is then unreachable.
        if (IntentSource != null && IntentSource.equals("Main")) {
            photoBtn.setVisibility(View.VISIBLE);
            photoBtn.setOnClickListener(this);
        }else {
            photoBtn.setVisibility(View.GONE);
        }
        // Each page change refreshes the title, date, detail text and like icon, restarts the
        // auto-hide timer when details are visible, and stops playback in the neighbouring pages,
        // which the pager keeps alive.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    updateView(position);
                    if(mCountDownTimer != null && isShowDetailInfo){
                        mCountDownTimer.start();
                    }
                    // On page 0 the left index is -1, and on the last page the right index equals
                    // the list size, so both bounds checks skip neighbours that do not exist.
                    int leftPageNum = position - 1;
                    int rightPageNum = position + 1;
                    if(fragmentList.size() > rightPageNum){
                        Fragment rightFragment = fragmentList.get(rightPageNum);
                        if (rightFragment instanceof NewViewPagerVideoFragment)
                            ((NewViewPagerVideoFragment) rightFragment).stopVideo();
                    }
                    if(leftPageNum >= 0){
                        Fragment leftFragment = fragmentList.get(leftPageNum);
                        if (leftFragment instanceof NewViewPagerVideoFragment)
                            ((NewViewPagerVideoFragment) leftFragment).stopVideo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Loads the camera list, keeps the entries matching the configured product, sorts them and
     * builds one fragment per entry; when nothing remains it opens NewPhotosActivity and finishes.
     */
    public void getPhotoData(int position) {
        //按产品型号筛选文件
        {
            // A launch from "Main" lists every type, split products load images for page 0 and
            // videos otherwise, and all other products list every type.
            if (IntentSource != null && IntentSource.equalsIgnoreCase("Main")) {
                allDatas = fileOperation.getFileList(ICatchFileType.ICH_TYPE_ALL);
            } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")) {
                if (currentPager == 0) {
                    allDatas = fileOperation.getFileList(ICatchFileType.ICH_TYPE_IMAGE);
                } else {
                    allDatas = fileOperation.getFileList(ICatchFileType.ICH_TYPE_VIDEO);
                }
            } else {
                allDatas = fileOperation.getFileList(ICatchFileType.ICH_TYPE_ALL);
            }

            // One bucket per product type; only the bucket matching VALUE_PRODUCT_TYPE can receive
            // entries, because each test below checks the type before the name or path.
            List<MultiPbItemInfo> DORRELIA2Temp = new ArrayList<>();
            List<MultiPbItemInfo> DORRELIA4KTemp = new ArrayList<>();
            List<MultiPbItemInfo> SC024KTemp = new ArrayList<>();
            List<MultiPbItemInfo> SCPlusTemp = new ArrayList<>();
            List<MultiPbItemInfo> Dorrelia6Temp = new ArrayList<>();
            List<MultiPbItemInfo> HC4KTemp = new ArrayList<>();
            // Entries with a null file name are never copied, so for the listed product types they
            // drop out. DORRELIA2 matches on path folders; the others match on a name substring.
            for (int i = 0; i < allDatas.size(); i++) {
                if (allDatas.get(i).getFileName() != null) {
                    if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K") && allDatas.get(i).getFileName().contains("SC024K_")) {
                        SC024KTemp.add(allDatas.get(i));
                    }

                    if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA2") && (allDatas.get(i).getFilePath().contains("/VIDEO") || allDatas.get(i).getFilePath().contains("/JPG"))) {
                        DORRELIA2Temp.add(allDatas.get(i));
                    }

                    if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") && allDatas.get(i).getFileName().contains("RC_")) {
                        DORRELIA4KTemp.add(allDatas.get(i));
                    }

                    if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS") && allDatas.get(i).getFileName().contains("scplus_")) {
                        SCPlusTemp.add(allDatas.get(i));
                    }
                    if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6") && allDatas.get(i).getFileName().contains("Dorrelia6_")) {
                        Dorrelia6Temp.add(allDatas.get(i));
                    }
                    if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K") && allDatas.get(i).getFileName().contains("HelmetCam_4K_")) {
                        HC4KTemp.add(allDatas.get(i));
                    }
                }
            }
            // For these six types the raw list is replaced by the matching bucket; for any other
            // type, such as the split products, the raw list is kept and every bucket is empty, so
            // the addAll steps add nothing.
            if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") ||
                    SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA2") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6") ||
                    SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")) {
                allDatas.clear();
            }
            if (DORRELIA2Temp.size() > 0) {
                allDatas.addAll(DORRELIA2Temp);
            }
            if (DORRELIA4KTemp.size() > 0) {
                allDatas.addAll(DORRELIA4KTemp);
            }
            if (SC024KTemp.size() > 0) {
                allDatas.addAll(SC024KTemp);
            }

            if (SCPlusTemp.size() > 0) {
                allDatas.addAll(SCPlusTemp);
            }
            if (Dorrelia6Temp.size() > 0) {
                allDatas.addAll(Dorrelia6Temp);
            }
            if (HC4KTemp.size() > 0) {
                allDatas.addAll(HC4KTemp);
            }

            // Puts the list in the order defined by MapValueComparator, which the starting
            // position and every later index depend on.
            if (allDatas != null && allDatas.size() > 0) {
                Collections.sort(allDatas, new MapValueComparator());
            }
            //当没有读取到数据时 再做其它操作
            if (allDatas.size() == 0) {
                Intent intent = new Intent();
                intent.setClass(this, NewPhotosActivity.class);
                this.startActivity(intent);
                this.finish();
            }
        }
        // Fills the header for the starting page before the adapter exists; updateView reads only
        // allDatas, not the fragments.
        updateView(position);
        // ViewPager raises a limit below 1 to 1, so the pages on each side of the current one stay
        // created; this is why page and orientation changes also reach the left and right
        // fragments.
        viewpager.setOffscreenPageLimit(0);
        fragmentList = new ArrayList<>();
        Fragment fragment;
        // Only ICH_TYPE_IMAGE gets an image fragment; every other type, video included, gets the
        // video fragment.
        for (int i = 0; i < allDatas.size(); i++) {
            ICatchFile iCatchFile = allDatas.get(i).getiCatchFile();
            if (iCatchFile.getFileType() == ICatchFileType.ICH_TYPE_IMAGE) {
                fragment = new NewViewPagerImageFragment(fileOperation, iCatchFile);
            } else {
                fragment = new NewViewPagerVideoFragment(fileOperation, iCatchFile);
            }

            fragmentList.add(fragment);
        }
        myViewPagerAdapter = new MyViewPagerAdapter(mFragmentManager, fragmentList);
        viewpager.setAdapter(myViewPagerAdapter);
        viewpager.setCurrentItem(position, true);
    }

    /**
     * Shows the name, date, detail text and like state of the entry at position; with an empty
     * list or an out-of-range position the views keep their old content.
     */
    public void updateView(int position) {
        int size = allDatas.size();
        if (size > 0) {
            if (size > position) {
                ICatchFile ifile = allDatas.get(position).getiCatchFile();
                String name = ifile.getFileName();
                String currentDate = ifile.getFileDate();
                main_title.setText(name);
                // The camera date string is turned into a timestamp; a time later than the phone
                // clock is formatted with toTime6, any other with getMsgFormatTime.
                long newDate = TimeUtils.dateTimeStamp(TimeUtils.photoDateFormat(currentDate));
                String showDate;
                if(newDate > System.currentTimeMillis()){
                    showDate = TimeUtils.toTime6(newDate);
                }else{
                    showDate = TimeUtils.getMsgFormatTime(newDate);
                }
                tv_date.setText(showDate);

                // Videos add a resolution line, for example width 1920, height 1080 and frame rate
                // 30 give "1920x1080 30FPS", and both kinds end with the size formatted by
                // ByteUnit.
                if (allDatas.get(position).getiCatchFile().getFileType() == ICatchFileType.ICH_TYPE_VIDEO) {
                    detail_info.setText(getString(R.string.camera_media_info_header_title) + "\n" +
                            name + "\n" +
                            ifile.getFileWidth() + "x" + ifile.getFileHeight() + " " + ifile.getFrameRate() + "FPS\n" +
                            new ByteUnit(ifile.getFileSize(), "BYTE").parseString());
                } else {
                    detail_info.setText(getString(R.string.camera_media_info_header_title) + "\n" +
                            name + "\n" +
                            new ByteUnit(ifile.getFileSize(), "BYTE").parseString());
                }
                // The like state is looked up in spconfig by file name and camera date, and both
                // icon copies are set so either bar is correct after rotation.
                if (GetDataUtils.isLiked(spconfig, name, currentDate)) {
                    like_icon.setImageResource(R.drawable.liked_icon);
                    like_icon1.setImageResource(R.drawable.liked_icon);
                } else {
                    like_icon.setImageResource(R.drawable.like_icon);
                    like_icon1.setImageResource(R.drawable.like_icon);
                }
            }
        }
    }

    /**
     * Called only when the activity handles orientation changes itself instead of being recreated;
     * portrait and every other orientation pick the two layouts below.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isScreenOriatationPortrait()) {
            resetViewHeight(true);

        } else {
            resetViewHeight(false);
        }
    }

    /**
     * Switches title and bottom bars for portrait or landscape and notifies the nearby video pages.
     */
    private void resetViewHeight(boolean resetFlag) {
        if (resetFlag) {
            title_view.setVisibility(View.VISIBLE);
            //底部菜单
            photo_bottom_bar.setVisibility(View.VISIBLE);
            photo_bottom_bar1.setVisibility(View.GONE);
        } else {
            title_view.setVisibility(View.GONE);
            //底部菜单
            photo_bottom_bar.setVisibility(View.GONE);
            photo_bottom_bar1.setVisibility(View.VISIBLE);
        }

        // The fragment list must not be empty here; the current page and both live neighbours are
        // told, so a neighbour swiped in afterwards already matches the new layout.
        Fragment NowFragment = fragmentList.get(viewpager.getCurrentItem());

        if (NowFragment instanceof NewViewPagerVideoFragment)
            ((NewViewPagerVideoFragment) NowFragment).configurationChanged(resetFlag);
        int leftPageNum = viewpager.getCurrentItem() - 1;
        int rightPageNum = viewpager.getCurrentItem() + 1;
        if(fragmentList.size() > rightPageNum){
            Fragment rightFragment = fragmentList.get(rightPageNum);
            if (rightFragment instanceof NewViewPagerVideoFragment)
                ((NewViewPagerVideoFragment) rightFragment).configurationChanged(resetFlag);
        }
        if(leftPageNum >= 0){
            Fragment leftFragment = fragmentList.get(leftPageNum);
            if (leftFragment instanceof NewViewPagerVideoFragment)
                ((NewViewPagerVideoFragment) leftFragment).configurationChanged(resetFlag);
        }
    }

    /**
     * Square or undefined orientations count as not portrait, so they get the landscape layout.
     */
    public boolean isScreenOriatationPortrait() {
        final Configuration orientation = this.getResources().getConfiguration();

        if (orientation.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a move of the whole app to the background ends the camera session; pausing for
        // another screen of the app keeps it and takes the plain resume path.
        if(SystemCheckTools.isApplicationSentToBackground(mContext)){
            isApplicationSentToBackground = true;
            if(mMyCamera.getSDKsession() != null){
                mMyCamera.getSDKsession().destroySession();
            }
        }
        GlobalApp.amzanalyticsPauseSession();
    }

    boolean isApplicationSentToBackground = false;
    @Override
    protected void onResume() {
        super.onResume();
        if(isApplicationSentToBackground){
            isApplicationSentToBackground = false;
            // Compares the stored BSSID of the last camera network with the current Wi-Fi; a match
            // goes to ReconnectActivity to open a new session, and any other result, including
            // missing Wi-Fi info, restarts at AppStartToMainActivity.
            String mssid = getSharedPreferences("wifi_config", Context.MODE_PRIVATE).getString("DorreLiaLastBSSID", "");
            WifiManager mgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = mgr.getConnectionInfo();
            if(info != null && info.getBSSID() != null && mssid.equals(info.getBSSID())){
                Intent intent = new Intent(this, ReconnectActivity.class);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(this, AppStartToMainActivity.class);
                startActivity(intent);
                finish();
            }
        }else{
            // Normal resume: registers this screen again as the current one and resumes the
            // analytics session that onPause paused.
            GlobalApp.getInstance().setCurrentApp(mContext);
            GlobalApp.amzanalyticsResumeSession();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                NewPhotosDetailActivity.this.finish();
                break;
            case R.id.delete_btn:
            case R.id.delete_btn1:
                curMode = MODE_DELETE;
                // isDCIM is 0 for a video and 1 for any other type, and is handed to
                // showDelAlbumFileDialog with the callbacks.
                int isDCIM = allDatas.get(viewpager.getCurrentItem()).getiCatchFile().getFileType().equals(ICatchFileType.ICH_TYPE_VIDEO) ? 0 : 1;
                // Confirm replaces the executor and queues DeleteThread, whose result returns as
                // _DELETE_PHOTO_DONE or _DELETE_FAILED; cancel only resets the mode.
                DialogUtils.showDelAlbumFileDialog(mContext, isDCIM, new DialogUtils.OnDelClickListener() {
                    @Override
                    public void onCancelClick() {
                        curMode = MODE_NORMAL;
                    }

                    @Override
                    public void onConfirmClick() {
                        if (executor != null) {
                            executor.shutdown();
                        }
                        executor = Executors.newSingleThreadExecutor();
                        future = executor.submit(new DeleteThread(), null);
                    }
                });

                break;
            case R.id.detail_btn:
            case R.id.detail_btn1:
                showDetailInfo();
                break;
            case R.id.download_btn:
            case R.id.download_btn1:
                curMode = MODE_DOWNLOAD;
                showDownloadEnsureDialog();
                break;
            case R.id.like_btn:
            case R.id.like_btn1:
                // Toggles the like record for the current file in spconfig, keyed by name and
                // original date, and sets both icon copies to match the new state.
                String filename = allDatas.get(viewpager.getCurrentItem()).getFileName();
                String date = allDatas.get(viewpager.getCurrentItem()).getOriginFileDate();
                if (GetDataUtils.isLiked(spconfig, filename, date)) {
                    GetDataUtils.deleteLikesData(spconfig, filename, date);
                    like_icon.setImageResource(R.drawable.like_icon);
                    like_icon1.setImageResource(R.drawable.like_icon);
                } else {
                    GetDataUtils.saveLikesData(spconfig, filename, date);
                    like_icon.setImageResource(R.drawable.liked_icon);
                    like_icon1.setImageResource(R.drawable.liked_icon);
                }
                break;
            case R.id.right_tv_btn:
                Intent intent2 = new Intent();
                // Split products reopen NewSplitPhotosActivity on the tab for the current file, 1
                // for video and 0 for the rest; other products open NewPhotosActivity, and this
                // screen finishes either way.
                if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")) {
                    intent2.setClass(mContext, NewSplitPhotosActivity.class);
                    ICatchFileType fileType = allDatas.get(viewpager.getCurrentItem()).getiCatchFile().getFileType();
                    if (fileType != null) {
                        if (fileType == ICatchFileType.ICH_TYPE_VIDEO) {
                            intent2.putExtra("currentPager", 1);
                        } else {
                            intent2.putExtra("currentPager", 0);
                        }
                    }
                } else {
                    intent2.setClass(mContext, NewPhotosActivity.class);
                }
                startActivity(intent2);
                NewPhotosDetailActivity.this.finish();
                break;
        }
    }

    /**
     * Toggles the detail overlay: showing it starts a 3000 ms count-down whose ticks do nothing
     * and whose finish hides the overlay, while hiding it by hand cancels the timer.
     */
    private void showDetailInfo() {
//        3 秒后自动隐藏
        if( mCountDownTimer == null){
            mCountDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (detail_info.getVisibility() == View.VISIBLE) {
                        isShowDetailInfo = false;
                        detail_info.setVisibility(View.GONE);
                    }
                }
            };
        }

        if (isShowDetailInfo) {
            isShowDetailInfo = false;
            detail_info.setVisibility(View.GONE);
            mCountDownTimer.cancel();
        } else {
            isShowDetailInfo = true;
            detail_info.setVisibility(View.VISIBLE);
            mCountDownTimer.start();
        }


    }

    /**
     * Split products sort by file name, descending. Other products sort by date string,
     * descending, with name descending as the tie-break; the strings are compared by character, so
     * equal dates with names "A_2" and "A_10" put "A_2" first because '2' is greater than '1'.
     */
    class MapValueComparator implements Comparator<MultiPbItemInfo> {
        @Override
        public int compare(MultiPbItemInfo lhs, MultiPbItemInfo rhs) {
            if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")) {
                return rhs.getiCatchFile().getFileName().compareTo(lhs.getiCatchFile().getFileName());
            } else {
                if (lhs.getiCatchFile().getFileDate().equals(rhs.getiCatchFile().getFileDate())) {
                    return rhs.getiCatchFile().getFileName().compareTo(lhs.getiCatchFile().getFileName());
                } else {
                    return rhs.getiCatchFile().getFileDate().compareTo(lhs.getiCatchFile().getFileDate());
                }
            }
        }
    }

    /**
     * Created on the main thread with no looper argument, so it uses the main looper and every
     * case below may touch views.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 holds the percent and obj the bytes on disk as a Long; with Locale.ENGLISH
                // the separator is a dot, so 3145728 of 12582912 bytes shows "3.0M/12.0M" with the
                // bar at 25.
                case _DOWNLOAD_PHOTO_PROGRESS_NOTIFY:
                    if (curMode == MODE_DOWNLOAD) {
                        long res = (Long) msg.obj;
                        pb.setProgress(msg.arg1);
                        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);//格式化设置
                        decimalFormat.applyPattern("0.0");//格式化到小数点后一位
                        String s1 = decimalFormat.format(res / 1024.0 / 1024.0) + "M";
                        String s2 = decimalFormat.format(downloadingFilesize / 1024.0 / 1024.0) + "M";
                        download_status.setText(s1 + "/" + s2);
                    }
                    break;
                // Turns the cancel icon into a done mark, then after 600 ms closes the dialog,
                // unlocks orientation, shows a toast and logs an analytics event by file type.
                case _DOWNLOAD_PHOTO_TO_SD_DONE:
                    if( cancelDownload != null){
                        cancelDownload.setBackgroundResource(R.drawable.green_g_icon);
                    }
                    mHandler.postDelayed(() -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        NewPhotosDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        Toast.makeText(mContext, getString(R.string.DownloadSuccessfulTips), Toast.LENGTH_SHORT).show();
                        ICatchFileType fileType = allDatas.get(viewpager.getCurrentItem()).getiCatchFile().getFileType();
                        if (fileType != null) {
                            if (fileType == ICatchFileType.ICH_TYPE_VIDEO) {
                                GlobalApp.sendAnalytics("相机相册","视频下载","下载成功");
                            } else if (fileType == ICatchFileType.ICH_TYPE_IMAGE) {
                                GlobalApp.sendAnalytics("相机相册","照片下载","下载成功");
                            }
                        }
                    }, 600);
                    break;
                case _DELETE_FAILED:
                    Toast.makeText(NewPhotosDetailActivity.this.mContext, R.string.dialog_delete_failed_single,
                            Toast.LENGTH_SHORT).show();
                    break;
                // Removes the entry on the current page from allDatas, the fragment manager and
                // fragmentList so the three stay aligned, then steps one page left: deleting page
                // 3 shows page 2, and deleting page 0 stays on 0, which is now the former page 1.
                case _DELETE_PHOTO_DONE:
                    int position = viewpager.getCurrentItem();
                    allDatas.remove(position);
                    // When the last file is gone the cached thumbnail in UIDisplayResource is
                    // cleared, so the screen that shows it has no stale image.
                    if (allDatas == null || allDatas.size() <= 0) {
                        UIDisplayResource.getinstance();
                        UIDisplayResource.getParameter().setmPhototTumbnailBitmap(null);
                    }
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    transaction.remove(fragmentList.get(position));
                    transaction.commit();
                    fragmentList.remove(position);
                    // The adapter gets the shortened list before the empty check, so the pager
                    // does not point at the removed fragment.
                    myViewPagerAdapter.setList(fragmentList);
                    if (fragmentList.size() == 0) {
                        NewPhotosDetailActivity.this.finish();
                    } else {
                        position = (position == 0 ? 0 : position - 1);
                        viewpager.setCurrentItem(position);
                        updateView(position);
                    }
                    break;
                // While isCanceled is set, a failure caused by the cancel is ignored, because the
                // cancel handler already closed the dialog and showed its own toast.
                case _DOWNLOAD_PHOTO_ERR:
                    if (isCanceled) {
                        break;
                    }
                    if (dialog != null){
                        dialog.dismiss();
                    }
                    // Releases the orientation lock set when the download was confirmed.
                    NewPhotosDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    Toast.makeText(NewPhotosDetailActivity.this.mContext, NewPhotosDetailActivity.this.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                    ICatchFileType fileType = allDatas.get(viewpager.getCurrentItem()).getiCatchFile().getFileType();
                    if (fileType != null) {
                        if (fileType == ICatchFileType.ICH_TYPE_VIDEO) {
                            GlobalApp.sendAnalytics("相机相册","视频下载","下载失败");
                        } else if (fileType == ICatchFileType.ICH_TYPE_IMAGE) {
                            GlobalApp.sendAnalytics("相机相册","照片下载","下载失败");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The single way worker threads and the progress timer hand results to the main thread;
     * obtainMessage reuses pooled Message objects.
     */
    private void sendOkMsg(int msgid, int arg1, int arg2, Object obj) {
        mHandler.obtainMessage(msgid, arg1, arg2, obj).sendToTarget();
    }

    /**
     * Runs on the executor: deletes the current file on the camera and posts the result; on
     * success it also drops the file from the list cached by the launching screen, so that list
     * matches the camera when the user goes back.
     */
    private class DeleteThread implements Runnable {
        @Override
        public void run() {
            ICatchFile file = allDatas.get(viewpager.getCurrentItem()).getiCatchFile();
            boolean isSuccess = false;
            isSuccess = fileOperation.deleteFile(file);

            if (isSuccess) {
                sendOkMsg(_DELETE_PHOTO_DONE, 0, 0, null);
                // Only the two named launch sources have cached lists; for "Main" and any other
                // source, nothing more happens.
                if (IntentSource != null) {
                    if (IntentSource.equals("NewPhotosActivity")) {
                        List<PhotoEntity> datas = NewPhotosActivity.getDatas();
                        if (datas != null) {
                            // In each date group the first entry with the same name is removed
                            // together with its like record; a group left empty is removed and the
                            // scan stops there, while groups that still have items let the scan
                            // continue.
                            for (PhotoEntity duty : datas) {
                                List<PhotoItemEntity> subDatas = duty.getPhotoData();
                                for (PhotoItemEntity subItem : subDatas) {
                                    if (subItem.getFileName().equals(file.getFileName())) {
                                        GetDataUtils.deleteLikesData(spconfig, subItem.getFileName(), subItem.getFileDate());
                                        subDatas.remove(subItem);
                                        break;
                                    }
                                }
                                if (subDatas.size() == 0) {
                                    datas.remove(duty);
                                    break;
                                }
                            }
                        }
                    } else if (IntentSource.equals("NewSplitPhotosActivity")) {
                        // The split screen keeps photos and videos in separate lists, and
                        // currentPager picks which one is trimmed; like records are not touched on
                        // this path.
                        if (currentPager == 0) {
                            List<PhotoItemEntity> datas = NewSplitPhotosActivity.getPhotosDatas();
                            for (PhotoItemEntity subItem : datas) {
                                if (subItem.getFileName().equals(file.getFileName())) {
                                    datas.remove(subItem);
                                    break;
                                }
                            }
                        } else {
                            List<PhotoItemEntity> datas = NewSplitPhotosActivity.getVideosDatas();
                            for (PhotoItemEntity subItem : datas) {
                                if (subItem.getFileName().equals(file.getFileName())) {
                                    datas.remove(subItem);
                                    break;
                                }
                            }
                        }
                    }

                }
            } else {
                sendOkMsg(_DELETE_FAILED, 0, 0, null);
            }
        }
    }

    /**
     * Builds the bottom-anchored download dialog for the current file and stores its progress
     * views in fields, so mHandler can update them; files over 400 MB get only a warning and a
     * close button.
     */
    public void showDownloadEnsureDialog() {
        View dialog_view = View.inflate(this, R.layout.dialog_download, null);
        TextView title = (TextView) dialog_view.findViewById(R.id.dialog_title);
        TextView msg = (TextView) dialog_view.findViewById(R.id.item_msg);
        Button dialog_cancel = (Button) dialog_view.findViewById(R.id.dialog_cancel);
        cancelDownload = (ImageView) dialog_view.findViewById(R.id.cancel_download);
        Button dialog_confirm = (Button) dialog_view.findViewById(R.id.dialog_confirm);
        LinearLayout btn_download_layout = (LinearLayout) dialog_view.findViewById(R.id.btn_download_layout);

        pb = (ProgressBar) dialog_view.findViewById(R.id.progressBar);
        pbLayout = (LinearLayout) dialog_view.findViewById(R.id.progress_layout);
        download_status = (TextView) dialog_view.findViewById(R.id.download_status);
        long filesize = allDatas.get(viewpager.getCurrentItem()).getiCatchFile().getFileSize();
        // For example, 524288000 bytes is 500.0 MB and exceeds the limit, while 10485760 bytes is
        // 10.00 MB and replaces $2$ in the message as "10.00M".
        double downloadfilesize = filesize / 1024.0 / 1024.0;

        if (downloadfilesize > 400) {
            canBeDownloaded = false;
            title.setText(R.string.back_dialog_tips_string);
            msg.setText(R.string.download_file_too_large_tips);
        } else {
            canBeDownloaded = true;
            title.setText(R.string.gallery_download);
            DecimalFormat df = new DecimalFormat("0.00");
            msg.setText(getResources().getString(R.string.single_download_info).replace("$2$",
                    df.format(downloadfilesize) + "M"));
        }
        dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.setContentView(dialog_view);
        // Back and outside touches cannot close it, so only the dialog's own buttons do, including
        // during a download.
        dialog.setCancelable(false);

        // Cancelling before the download starts only resets the mode; no worker or timer exists
        // yet.
        dialog_cancel.setOnClickListener((v) -> {
            curMode = MODE_NORMAL;
            dialog.dismiss();
        });

        dialog_confirm.setOnClickListener((v) -> {
            if (canBeDownloaded){
                isCanceled = false;
                msg.setVisibility(View.GONE);
                btn_download_layout.setVisibility(View.GONE);
                title.setText(R.string.downloading);
                // Locks the current orientation for the download; the done and error paths set
                // SCREEN_ORIENTATION_SENSOR again.
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    NewPhotosDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    NewPhotosDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                showProgress();
                // Resets the expected name and size before the worker sets them, so early progress
                // ticks do not use the last file's name or size.
                downloadingFilename = null;
                downloadingFilesize = 0;
                if (executor != null) {
                    executor.shutdown();
                }
                executor = Executors.newSingleThreadExecutor();
                future = executor.submit(new DownloadThread(), null);
                downloadProcess = 0;
                if (downloadProgressTimer != null) {
                    downloadProgressTimer.cancel();
                }
                // Polls every 1000 ms, starting at once; DownloadProcessTask cancels the timer
                // itself when the file reaches the expected size.
                downloadProgressTimer = new Timer();
                downloadProgressTimer.schedule(new DownloadProcessTask(), 0, 1000);
            } else {
                curMode = MODE_NORMAL;
                dialog.dismiss();
            }
        });

        // Works only while downloadFile is running; if the SDK refuses the cancel, a toast is
        // shown and the download goes on.
        cancelDownload.setOnClickListener((v) -> {
            if (downloading){
                if (!fileOperation.cancelDownload()) {
                    Toast.makeText(mContext, R.string.dialog_cancel_downloading_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The worker then exits without posting a result, and a failure it posted before
                // this is dropped by the handler.
                isCanceled = true;
                downloadProgressTimer.cancel();
                downloadProgressTimer.purge();
                // The partial file is at the same path that DownloadThread builds, the app's DCIM
                // folder plus the file name.
                String downloadedFilePath = getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + allDatas.get(viewpager.getCurrentItem()).getFileName();
                FileUtils.deleteFile(downloadedFilePath);
                Toast.makeText(mContext, R.string.dialog_cancel_downloading_succeeded, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Resets the bar to 0 of 100, so the percent from DownloadProcessTask maps onto it directly.
     */
    private void showProgress() {
        pbLayout.setVisibility(View.VISIBLE);
        download_status.setVisibility(View.VISIBLE);
        pb.setProgress(0);
        pb.setVisibility(View.VISIBLE);
        pb.setMax(100);
    }

    /**
     * Last percent computed by DownloadProcessTask, in the range 0 to 100 while the file grows up
     * to the expected size.
     */
    public int downloadProcess;
    protected Timer downloadProgressTimer;

    /**
     * Runs on the Timer thread: measures the partial file and sends the percent and byte count to
     * mHandler, for example 6291456 of 12582912 bytes gives round(50.0) = 50.
     */
    class DownloadProcessTask extends TimerTask {
        @Override
        public void run() {
            File file = null;
            if (downloadingFilename != null) {
                file = new File(downloadingFilename);
            }
            long fileSize = 0;
            if (file != null) {
                fileSize = file.length();
                // A length equal to the expected size counts as finished: progress is set to 100,
                // polling stops and the file is copied to public media storage by its bare
                // fileName.
                if (fileSize == downloadingFilesize) {
                    downloadProcess = 100;
                    downloadProgressTimer.cancel();
                    MediaStoreUtils.dataMigrationToPublicSpace(mContext, fileName);
                } else {
                    downloadProcess = Math.round(file.length() * 100.0F / downloadingFilesize);
                }
            } else {
                // Until DownloadThread sets downloadingFilename, the progress stays at 0 bytes and
                // 0 percent.
                downloadProcess = 0;
            }
            sendOkMsg(_DOWNLOAD_PHOTO_PROGRESS_NOTIFY, downloadProcess, 0, fileSize);
        }
    }

    /**
     * Written by DownloadThread on the worker and read by the timer task: fileName is the bare
     * name, downloadingFilename the full local path, and downloadingFilesize the byte count
     * reported by the camera.
     */
    public String fileName;
    public String downloadingFilename;
    public long downloadingFilesize;

    /**
     * Runs on the executor: removes any earlier copy, downloads the current file to the app's DCIM
     * folder and posts done or error; the global download status is true while it runs.
     */
    private class DownloadThread implements Runnable {
        @Override
        public void run() {
            GlobalApp.getInstance().setDownloadStatus(true);
            String storePath = getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
            fileName = allDatas.get(viewpager.getCurrentItem()).getFileName();
            downloadingFilesize = allDatas.get(viewpager.getCurrentItem()).getiCatchFile().getFileSize();
            downloadingFilename = storePath + "/" + fileName;
            File downloadingFile = new File(downloadingFilename);
            // An old copy has to go first, because the progress task compares the file length with
            // the expected size, and a leftover complete file would read as 100 at once.
            if (downloadingFile.exists()) {
                downloadingFile.delete();
            }
            downloading = true;
            // Blocks until the transfer ends; downloading is true only around this call, which is
            // the window the cancel icon checks.
            boolean isOk = fileOperation.downloadFile(allDatas.get(viewpager.getCurrentItem()).getiCatchFile(), downloadingFilename);
            downloading = false;
            // download was canceled by the user
            if(isCanceled){
                return;
            }

            if (!isOk) {
                sendOkMsg(_DOWNLOAD_PHOTO_ERR, 0, 0, null);
                GlobalApp.getInstance().setDownloadStatus(false);
            } else {
                // Asks the media scanner to index the new file before the done message is posted.
                MediaRefresh.scanFileAsync(mContext, downloadingFilename);
                GlobalApp.getInstance().setDownloadStatus(false);
                sendOkMsg(_DOWNLOAD_PHOTO_TO_SD_DONE, 0, 0, null);
            }
        }
    }

    /**
     * Back stops playback if the current page is a video and then finishes; the key is consumed
     * even when the index check fails, so back does nothing with an empty list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(fragmentList.size() > viewpager.getCurrentItem()){
                    Fragment fragment = fragmentList.get(viewpager.getCurrentItem());
                    if( fragment != null && fragment instanceof NewViewPagerVideoFragment){
                        ((NewViewPagerVideoFragment) fragment).stopOnClick();
                    }
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
