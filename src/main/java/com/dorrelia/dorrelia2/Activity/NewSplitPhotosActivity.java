/*
 * Shows the files stored on the camera as two swipeable grids, one for photos and one for videos,
 * and lets the user select items to delete from the camera or to download. On creation a
 * single-thread executor reads the file list, splits it by type, sorts each part by name and hands
 * both parts to the main-thread handler, which fills the two static lists read by the grid
 * adapters and by the static getters. The same handler takes thumbnails from the adapters, keeps
 * them in a size-bounded LRU cache, sets them on visible cells and applies delete results. Edit
 * mode is the shared state: the checked flag on each entry drives the selection count, the visible
 * bars, and which files delete and download act on. If the app goes to the background, the camera
 * session is torn down, and on return the screen is replaced by either a reconnect screen or the
 * app start screen.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannotix.sbcapp.BaseItems.MultiPbItemInfo;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.NewSplitPhotosAdapter;
import com.dorrelia.dorrelia2.adapter.NewSplitVideosAdapter;
import com.dorrelia.dorrelia2.adapter.PhotoItemEntity;
import com.dorrelia.dorrelia2.common.BitmapsLoad;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.PbDownloadManagerFB;
import com.dorrelia.dorrelia2.common.SystemCheckTools;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Implements the click listener so that the back button, the two tab labels and every edit-bar
 * control go through the single onClick switch.
 */
public class NewSplitPhotosActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout backBtn;
    private TextView main_title, right_tv_btn;
    private GridView photoWall, videoWall;
    private TextView photoText,videoText;
    private TextView select_count, operation_cancel, operation_allpick;
    private ViewPager mPhotoPager;
    private View photoLayout, videoLayout, photo_foot_view, video_foot_view;
    private RelativeLayout top_operation, photo_bottom_bar;
    private NewSplitPhotosAdapter photoAdapter;
    private NewSplitVideosAdapter videoAdapter;
    private Button editToggle, downPhoto;

    /**
     * Process-wide singletons; the camera session and the file operations used by the list, delete
     * and download paths all come from here.
     */
    private MyCamera mMyCamera = MyCamera.getInstance();
    private FileOperation fileOperation = FileOperation.getInstance();

    /**
     * Message codes for mHandler; 1 and 4 are only sent from inside this class, while 10 and 12
     * are public so other classes can post them to the handler passed to them.
     */
    private static final int MESSAGE_GET_PHOTO_LIST_DONE = 1;
    private static final int MESSAGE_DELETE_DONE = 4;
    public static final int MESSAGE_LOAD_BITMAP_SUCCESS = 10;
    public static final int MESSAGE_ALL_TASKS_DONE = 12;

    /**
     * Page indexes of the ViewPager; they also act as the values of currentPager and of the
     * "currentPager" intent extra.
     */
    public static final int PAGER_IMAGE = 0;
    public static final int PAGER_VIDEO = 1;

    /**
     * Static so other screens can reach them through the getters below; each onCreate replaces
     * them with new empty lists, and the adapters hold those exact list objects, so later changes
     * must happen in place (clear and addAll), never by reassigning.
     */
    private static List<PhotoItemEntity> mPhotosData;
    private static List<PhotoItemEntity> mVideosData;

    /**
     * Handle of the list-loading task, kept so onDestroy can cancel it while it is still running.
     */
    private Future<Object> getListFuture;
    private ExecutorService executor;

    /**
     * Heap limit in kilobytes; one eighth of it is the cache budget, for example a 256 MB heap
     * gives 262144 KB and a cache of 32768 KB.
     */
    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    final int cacheSize = maxMemory / 8;
    /**
     * Thumbnail cache keyed by file handle; it is shared with both adapters, which can read it
     * before asking for a new bitmap.
     */
    private LruCache<Integer, BitmapsLoad.ThreadInfo> bitmapMemeryCache;

    /**
     * True while the selection bars are shown; it decides whether a tap on a cell toggles its
     * check or opens the detail screen, and whether back leaves edit mode or closes the screen.
     */
    public boolean currentEditMode = false;

    /**
     * Returns the list instance currently bound to the photo grid, which stays empty until the
     * file list task has delivered its results.
     */
    public static List<PhotoItemEntity> getPhotosDatas(){
        return mPhotosData;
    }
    public static List<PhotoItemEntity> getVideosDatas(){
        return mVideosData;
    }

    /**
     * Keeps the first entry stored for a handle and ignores later ones, so a repeated thumbnail
     * result does not replace a cached bitmap.
     */
    private void addThreadInfoToMemoryCache(Integer fileHandle, BitmapsLoad.ThreadInfo threadInfo) {
        if (getThreadInfoFromMemoryCache(fileHandle) == null) {
            bitmapMemeryCache.put(fileHandle, threadInfo);
        }
    }

    public BitmapsLoad.ThreadInfo getThreadInfoFromMemoryCache(Integer fileHandle) {
        return bitmapMemeryCache.get(fileHandle);
    }

    /**
     * Mirrors the selected ViewPager page; onResume uses it to pick which list to refresh and it
     * is forwarded to the detail screen.
     */
    private int currentPager = 0;
    /**
     * Set when a cell opens the detail screen, so that on return the liked flags are read again
     * from the preferences.
     */
    private boolean isNeedUpdateData = false;
    SharedPreferences spconfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.new_split_photos_layout);
        GlobalApp.getInstance().setCurrentApp(this);
        spconfig = getSharedPreferences("config", MODE_PRIVATE);

        // Counts each entry by its bitmap's byte size in kilobytes, matching the kilobyte budget;
        // a 1 MB thumbnail costs 1024 of, for example, 32768 units.
        bitmapMemeryCache = new LruCache<Integer, BitmapsLoad.ThreadInfo>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, BitmapsLoad.ThreadInfo bitmap) {
                return bitmap.mBitmap.getByteCount() / 1024;
            }
        };

        // The caller chooses the first page; when the extra is missing the photo page (0) is
        // shown.
        currentPager = getIntent().getIntExtra("currentPager",0);

        // initView must run before initViewPager, because the pager adapter adds photoLayout and
        // videoLayout, which initView inflates.
        initView();
        initViewPager();
        if (currentPager == PAGER_IMAGE) {
            mPhotoPager.setCurrentItem(0);
        } else {
            mPhotoPager.setCurrentItem(1);
        }
        // One worker thread, so the list load and any later delete tasks run one after another in
        // the order they were submitted.
        executor = Executors.newSingleThreadExecutor();
        if (getListFuture == null && !executor.isShutdown()) {
            // Created after initView, so the task captures the newly created static lists as its
            // targets.
            getListFuture = executor.submit(new GetFileListThread(), null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag was set by onPause when the whole app left the foreground, and the camera
        // session was destroyed then, so this screen is replaced instead of being resumed.
        if(isApplicationSentToBackground){
            isApplicationSentToBackground = false;
            SharedPreferences wifi_config = getSharedPreferences("wifi_config", MODE_PRIVATE);
            String DorreLiaLastBSSID = wifi_config.getString("DorreLiaLastBSSID", "");
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // If the phone is still on the access point whose BSSID was saved last, the reconnect
            // screen is opened; in any other case, including no connection info, the app starts
            // over; either way this screen finishes.
            if (wifiInfo != null && wifiInfo.getBSSID() != null && DorreLiaLastBSSID.equals(wifiInfo.getBSSID())) {
                Intent intent = new Intent(this, ReconnectActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, AppStartToMainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            GlobalApp.getInstance().setCurrentApp(this);
            GlobalApp.amzanalyticsResumeSession();
            //更新数据（是否喜欢）
            if (isNeedUpdateData) {
                isNeedUpdateData = false;
                if (currentPager == PAGER_IMAGE) {
                    if (mPhotosData != null) {
                        for (PhotoItemEntity temp : mPhotosData) {
                            temp.setLiked(GetDataUtils.isLiked(spconfig, temp.getFileName(), temp.getFileDate()));
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                } else if (currentPager == PAGER_VIDEO){
                    if (mVideosData != null) {
                        for (PhotoItemEntity temp : mVideosData) {
                            temp.setLiked(GetDataUtils.isLiked(spconfig, temp.getFileName(), temp.getFileDate()));
                        }
                        videoAdapter.notifyDataSetChanged();
                    }
                }
            }

        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        GlobalApp.getInstance().setAppContext(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        GlobalApp.amzanalyticsPauseSession();
        if (SystemCheckTools.isApplicationSentToBackground(this)) {
            isApplicationSentToBackground = true;
            if (mMyCamera.getSDKsession() != null) {
                mMyCamera.getSDKsession().destroySession();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels with interruption only while the list load is still running; then waits up to
        // one second for queued work such as a delete before forcing the pool down.
        if (getListFuture != null && !getListFuture.isDone()) {
            getListFuture.cancel(true);
        }
        executor.shutdown();
        try {
            if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    private void initView() {

        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        main_title = (TextView)findViewById(R.id.main_title);
        main_title.setText(getString(R.string.feedback_crash_on_album));

        right_tv_btn = (TextView)findViewById(R.id.right_tv_btn);
        right_tv_btn.setText(getString(R.string.photo_choice_string));
        right_tv_btn.setVisibility(View.VISIBLE);
        right_tv_btn.setOnClickListener(this);

        photoText = (TextView)findViewById(R.id.photo_preview);
        videoText = (TextView)findViewById(R.id.video_preview);
        photoText.setOnClickListener(this);
        videoText.setOnClickListener(this);

        // Both grid layouts are inflated here without a parent; the pager adapter adds them to its
        // container later.
        photoLayout = View.inflate(this, R.layout.new_photo_gridview, null);
        videoLayout = View.inflate(this, R.layout.new_video_gridview, null);
        photoWall = (GridView) photoLayout.findViewById(R.id.gridview);
        videoWall = (GridView) videoLayout.findViewById(R.id.gridview);
        photo_foot_view = photoLayout.findViewById(R.id.photo_foot_view);
        video_foot_view = videoLayout.findViewById(R.id.video_foot_view);

        photoWall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id is used as the index into the list, so tapping toggles
                // that entry in edit mode and otherwise opens the detail screen at the same index.
                if(currentEditMode){
                    mPhotosData.get((int)id).setChecked(!mPhotosData.get((int)id).isChecked());
                    photoAdapter.notifyDataSetChanged();
                    updateCheckedDatas();
                } else {
                    // The detail screen receives the index and the page; it reads the same static
                    // list, so the index must match the list order shown here.
                    isNeedUpdateData = true;
                    Intent intent = new Intent();
                    intent.putExtra("IntentSource", "NewSplitPhotosActivity");
                    intent.putExtra("currentNum", (int)id);
                    intent.putExtra("currentPager", currentPager);
                    intent.setClass(NewSplitPhotosActivity.this, NewPhotosDetailActivity.class);
                    startActivity(intent);
                }
            }
        });

        // A long press always enters edit mode, checks the pressed item (it never unchecks it) and
        // shows the bars with the new count.
        photoWall.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(!currentEditMode){
                    currentEditMode = true;
                }
                mPhotosData.get((int)id).setChecked(true);
                updateEditStatus();
                photoAdapter.notifyDataSetChanged();
                return true;
            }
        });

        // Same behaviour as the photo grid, but on the video list and adapter.
        videoWall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(currentEditMode){
                    mVideosData.get((int)id).setChecked(!mVideosData.get((int)id).isChecked());
                    videoAdapter.notifyDataSetChanged();
                    updateCheckedDatas();
                } else {
                    isNeedUpdateData = true;
                    Intent intent = new Intent();
                    intent.putExtra("IntentSource", "NewSplitPhotosActivity");
                    intent.putExtra("currentNum", (int)id);
                    intent.putExtra("currentPager", currentPager);
                    intent.setClass(NewSplitPhotosActivity.this, NewPhotosDetailActivity.class);
                    startActivity(intent);
                }
            }
        });

        videoWall.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(!currentEditMode){
                    currentEditMode = true;
                }
                mVideosData.get((int)id).setChecked(true);
                updateEditStatus();
                videoAdapter.notifyDataSetChanged();
                return true;
            }
        });

        // New lists on every creation; the adapters below keep these instances, and the file-list
        // task captures them as well.
        mPhotosData = new ArrayList<>();
        mVideosData = new ArrayList<>();
        photoAdapter = new NewSplitPhotosAdapter(this, mPhotosData, mHandler, bitmapMemeryCache);
        photoWall.setAdapter(photoAdapter);
        videoAdapter = new NewSplitVideosAdapter(this, mVideosData, mHandler, bitmapMemeryCache);
        videoWall.setAdapter(videoAdapter);

        top_operation = (RelativeLayout) findViewById(R.id.top_operation);
        photo_bottom_bar = (RelativeLayout)findViewById(R.id.photo_bottom_bar);

        editToggle = (Button) findViewById(R.id.editToggle);
        downPhoto = (Button) findViewById(R.id.downPhoto);
        editToggle.setOnClickListener(this);
        downPhoto.setOnClickListener(this);

        operation_cancel = (TextView) findViewById(R.id.operation_cancel);
        select_count = (TextView)findViewById(R.id.select_count);
        operation_allpick = (TextView)findViewById(R.id.operation_allpick);
        operation_cancel.setOnClickListener(this);
        operation_allpick.setOnClickListener(this);
    }

    private void initViewPager() {
        mPhotoPager = (ViewPager) findViewById(R.id.photo_pager);
        // Fixed two-page adapter that reuses the two inflated layouts; position 0 shows photos and
        // every other position shows videos.
        mPhotoPager.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View pagerItemView = null;
                if (position == PAGER_IMAGE) {
                    container.addView(photoLayout);
                    pagerItemView = photoLayout;
                } else {
                    container.addView(videoLayout);
                    pagerItemView = videoLayout;
                }
                return pagerItemView;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // A page matches its key object because instantiateItem returns the view itself.
                return arg1 == arg0;
            }
        });
        mPhotoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int index) {
                if (index == PAGER_IMAGE) {
                    currentPager = PAGER_IMAGE;
                    photoText.setTextColor(getResources().getColor(R.color.text_blue));
                    videoText.setTextColor(getResources().getColor(R.color.text_gray));
                } else {
                    currentPager = PAGER_VIDEO;
                    videoText.setTextColor(getResources().getColor(R.color.text_blue));
                    photoText.setTextColor(getResources().getColor(R.color.text_gray));
                }
            }
        });
    }

    /**
     * Runs on the executor. Reads the camera file list and posts it to the main thread, which
     * fills both shared lists, then posts MESSAGE_GET_PHOTO_LIST_DONE so the adapters refresh.
     */
    class GetFileListThread implements Runnable {
        /**
         * Captured when the task is built, so results go to the lists that existed at that moment,
         * which are the ones bound to the adapters.
         */
        private final List<PhotoItemEntity> photoTarget = mPhotosData;
        private final List<PhotoItemEntity> videoTarget = mVideosData;

        @Override
        public void run() {
            // Blocking call to the camera, which is why it runs on the executor and not the main
            // thread.
            List<MultiPbItemInfo> mFileList = fileOperation.getFileList(ICatchFileType.ICH_TYPE_ALL);
            final List<PhotoItemEntity> photos = new ArrayList<>();
            final List<PhotoItemEntity> videos = new ArrayList<>();

            for (int i = 0; i < mFileList.size(); i++) {
                MultiPbItemInfo multiPbItemInfo = mFileList.get(i);
                int fileHandle = multiPbItemInfo.getiCatchFile().getFileHandle();
                String filePath = multiPbItemInfo.getiCatchFile().getFilePath();
                String fileName = multiPbItemInfo.getiCatchFile().getFileName();
                ICatchFileType fileType = multiPbItemInfo.getiCatchFile().getFileType();
                long fileSize = multiPbItemInfo.getiCatchFile().getFileSize();
                int fileWidth = multiPbItemInfo.getiCatchFile().getFileWidth();
                int fileHeight = multiPbItemInfo.getiCatchFile().getFileHeight();
                double frameRate = multiPbItemInfo.getiCatchFile().getFrameRate();
                String dateTaken = multiPbItemInfo.getiCatchFile().getFileDate();
                int fileDuration = multiPbItemInfo.getiCatchFile().getFileDuration();
                PhotoItemEntity photoItemEntity = new PhotoItemEntity();

                photoItemEntity.setFileDate(dateTaken);
                photoItemEntity.setFileHandle(fileHandle);
                photoItemEntity.setFileHeight(fileHeight);
                photoItemEntity.setFileName(fileName);
                photoItemEntity.setFilePath(filePath);
                photoItemEntity.setFileSize(fileSize);
                photoItemEntity.setFileType(fileType);
                photoItemEntity.setFileWidth(fileWidth);
                photoItemEntity.setFrameRate(frameRate);
                photoItemEntity.setFileDuration(fileDuration);
                // The liked state is looked up in preferences by file name and date, the same key
                // that onResume uses to refresh it.
                photoItemEntity.setLiked(GetDataUtils.isLiked(spconfig, fileName, dateTaken));

                // Only files of image type go to the photo list; every other type, not just video,
                // lands in the video list.
                if (fileType == ICatchFileType.ICH_TYPE_IMAGE) {
                    photos.add(photoItemEntity);
                } else {
                    videos.add(photoItemEntity);
                }
            }
            // Both lists are ordered by file name, descending.
            Collections.sort(photos, new MapValueComparator());
            Collections.sort(videos, new MapValueComparator());
            // The lists are filled on the main thread because the adapters read them there; this
            // post is queued before the message below on the same handler, so the lists are
            // already filled when the adapters are told to refresh.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    photoTarget.addAll(photos);
                    videoTarget.addAll(videos);
                }
            });

            Message msg = new Message();
            msg.what = MESSAGE_GET_PHOTO_LIST_DONE;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the thread that created the activity; it owns all changes to the shared lists after
     * loading and all thumbnail updates on the grids.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_GET_PHOTO_LIST_DONE:
                    photoAdapter.notifyDataSetChanged();
                    videoAdapter.notifyDataSetChanged();
                    break;
                // The message carries the handles that the camera reported as deleted; every other
                // entry is kept and unchecked, then edit mode ends.
                case MESSAGE_DELETE_DONE:
                    DialogUtils.closeProgressWindowsDialog();
                    String deletedFileList = (String)msg.obj;
                    List<PhotoItemEntity> mPhotosDataLeft = new ArrayList<>();
                    for (PhotoItemEntity entity: mPhotosData){
                        // Handles are wrapped in '#' so one cannot match inside another: with
                        // "#40#" in the list, handle 4 searches for "#4#" and is kept, while 40 is
                        // removed.
                        if(!deletedFileList.contains("#"+entity.getFileHandle()+"#")){
                            entity.setChecked(false);
                            mPhotosDataLeft.add(entity);
                        }
                    }
                    // The list is cleared and refilled rather than replaced, because the adapter
                    // and other screens hold this same list object.
                    mPhotosData.clear();
                    mPhotosData.addAll(mPhotosDataLeft);
                    photoAdapter.notifyDataSetChanged();
                    List<PhotoItemEntity> mVideosDataLeft = new ArrayList<>();
                    for (PhotoItemEntity entity: mVideosData){
                        if(!deletedFileList.contains("#"+entity.getFileHandle()+"#")){
                            entity.setChecked(false);
                            mVideosDataLeft.add(entity);
                        }
                    }
                    mVideosData.clear();
                    mVideosData.addAll(mVideosDataLeft);
                    videoAdapter.notifyDataSetChanged();
                    currentEditMode = false;
                    updateEditStatus();
                    break;
                case MESSAGE_LOAD_BITMAP_SUCCESS:
                    // Posted by an adapter after a thumbnail load; the bitmap is cached, then set
                    // on the grid cell whose view tag equals the file handle.
                    BitmapsLoad.ThreadInfo threadInfo = (BitmapsLoad.ThreadInfo) msg.obj;
                    if (threadInfo != null) {
                        addThreadInfoToMemoryCache(threadInfo.mFileHandle, threadInfo);

                        if (threadInfo.fileType == ICatchFileType.ICH_TYPE_IMAGE) {
                            // Returns null when that cell has scrolled off or been reused for
                            // another file, in which case only the cache keeps the bitmap.
                            ImageView imageView = (ImageView) photoWall.findViewWithTag(threadInfo.mFileHandle);
                            if (imageView != null && threadInfo.mBitmap != null) {
                                imageView.setImageBitmap(threadInfo.mBitmap);
                            }
                        } else if (threadInfo.fileType == ICatchFileType.ICH_TYPE_VIDEO) {
                            ImageView imageView = (ImageView) videoWall.findViewWithTag(threadInfo.mFileHandle);
                            if (imageView != null && threadInfo.mBitmap != null) {
                                imageView.setImageBitmap(threadInfo.mBitmap);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode, unchecking every item, and only closes the screen when not
        // editing.
        if(currentEditMode){
            setEditMode(false);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                if(currentEditMode){
                    setEditMode(false);
                } else {
                    finish();
                }
                break;
            // Select-all checks every photo and every video, not just the ones on the visible
            // page.
            case R.id.operation_allpick:
                setEditMode(true);
                break;

            // Cancel unchecks every item on both pages and hides the edit bars.
            case R.id.operation_cancel:
                setEditMode(false);
                break;

            // This button starts deletion of the checked files, not a change of mode.
            case R.id.editToggle:
                editToggleOnClick();
                break;
            case R.id.downPhoto:
                downPhotoOnClick();
                break;
            case R.id.photo_preview:
                mPhotoPager.setCurrentItem(PAGER_IMAGE);
                break;
            case R.id.video_preview:
                mPhotoPager.setCurrentItem(PAGER_VIDEO);
                break;
            // Enters edit mode without changing any check, so earlier selections stay counted.
            case R.id.right_tv_btn:
                currentEditMode = true;
                updateEditStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the same checked state on all entries of both lists, then applies the mode, so
     * select-all and cancel always leave the count either at the total or at zero.
     */
    public void setEditMode(boolean mode){
        for(PhotoItemEntity entity:mPhotosData){
            entity.setChecked(mode);
        }
        photoAdapter.notifyDataSetChanged();
        for(PhotoItemEntity entity:mVideosData){
            entity.setChecked(mode);
        }
        videoAdapter.notifyDataSetChanged();
        currentEditMode = mode;
        updateEditStatus();
    }

    /**
     * The count is only refreshed when entering edit mode; leaving it just hides the top bar, the
     * bottom bar and both grid footers.
     */
    public void updateEditStatus(){
        if(currentEditMode){
            updateCheckedDatas();
            top_operation.setVisibility(View.VISIBLE);
            photo_bottom_bar.setVisibility(View.VISIBLE);
            video_foot_view.setVisibility(View.VISIBLE);
            photo_foot_view.setVisibility(View.VISIBLE);
        } else {
            top_operation.setVisibility(View.GONE);
            photo_bottom_bar.setVisibility(View.GONE);
            video_foot_view.setVisibility(View.GONE);
            photo_foot_view.setVisibility(View.GONE);
        }
    }

    /**
     * Counts checked entries over both lists, so a selection can span the photo and the video
     * page.
     */
    private int getSelectedNumFromDatas(){
        int selectedNum = 0;
        for (PhotoItemEntity entity: mPhotosData){
            if (entity.isChecked()){
                selectedNum++;
            }
        }
        for (PhotoItemEntity entity: mVideosData){
            if (entity.isChecked()){
                selectedNum++;
            }
        }
        return selectedNum;
    }

    public void updateCheckedDatas(){
        // Puts the count in place of the "$$$$" token of the string resource; for 3 checked items
        // the token becomes "3".
        String temp = getString(R.string.album_choied_xiang_string).replace("$$$$", "" + getSelectedNumFromDatas());
        select_count.setText(temp);
    }

    private void editToggleOnClick() {
        int selectedNum = getSelectedNumFromDatas();
        // With nothing checked, a toast is shown and no dialog opens.
        if (selectedNum == 0) {
            Toast.makeText(this, R.string.gallery_no_file_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        deleteSelectFile(selectedNum);
    }

    private void deleteSelectFile(int selectedNum) {
        StringBuilder sb = new StringBuilder();
        // Fills "$1$" with the count and "$4$" with the singular or plural word; for example 1
        // gives the singular and 5 the plural.
        String fileFulString = getResources().getString(R.string.gallery_delete_des).replace("$1$", String.valueOf(selectedNum));
        sb.append(fileFulString.replace("$4$", selectedNum > 1 ? getResources().getString(R.string.files) : getResources().getString(R.string.file)));
        final BottomDialog confirmDialog = new BottomDialog(this, 2);
        BottomDialog.OnConfirmClickListener deleteDialog = new BottomDialog.OnConfirmClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                DialogUtils.showProgressWindowsDailog(NewSplitPhotosActivity.this);
                // Queued on the same single worker, so a delete can only start after the list load
                // has finished.
                executor.submit(new DeleteThread(), null);
            }
        };
        confirmDialog.setMsgData(getString(R.string.dialog_deleting), sb.toString(), deleteDialog);
        confirmDialog.show();
    }

    /**
     * Collects every checked entry from both lists, asks the camera to delete each one, and
     * reports only those deleted successfully back to the handler.
     */
    class DeleteThread implements Runnable {
        @Override
        public void run() {
            List<ICatchFile> deleteList = new ArrayList<>();
            for (PhotoItemEntity entity : mPhotosData){
                if(entity.isChecked()){
                    // A file object is rebuilt from the stored entry fields, since the entries
                    // keep only the values copied during loading.
                    deleteList.add(new ICatchFile(entity.getFileHandle(),entity.getFileType(), entity.getFilePath(), entity.getFileName(), entity.getFileSize(), entity.getFileDate(), entity.getFrameRate(), entity.getFileWidth(), entity.getFileHeight(), entity.getFileDuration()));
                }
            }
            for (PhotoItemEntity entity : mVideosData){
                if(entity.isChecked()){
                    deleteList.add(new ICatchFile(entity.getFileHandle(),entity.getFileType(), entity.getFilePath(), entity.getFileName(), entity.getFileSize(), entity.getFileDate(), entity.getFrameRate(), entity.getFileWidth(), entity.getFileHeight(), entity.getFileDuration()));
                }
            }
            // handles of the deleted files, each wrapped in '#'
            String deletedFileList = "";
            for (ICatchFile iCatchFile : deleteList) {
                // A failed delete leaves the handle out of the result, so that entry stays in the
                // list after the handler runs.
                if (fileOperation.deleteFile(iCatchFile)) {
                    deletedFileList = deletedFileList + "#" + iCatchFile.getFileHandle() + "#";
                }
            }

            Message msg = new Message();
            msg.what = MESSAGE_DELETE_DONE;
            msg.obj = deletedFileList;
            // Sent even when nothing was deleted; the handler then keeps every entry, unchecks
            // them all and closes the progress dialog.
            mHandler.sendMessage(msg);
        }
    }

    private void downPhotoOnClick() {
        // Raw list of file objects built from the checked entries of both pages, in
        // photo-then-video order; the download manager receives it as is.
        final LinkedList mFileOperatList = new LinkedList();
        for (PhotoItemEntity entity : mPhotosData){
            if(entity.isChecked()){
                mFileOperatList.add(new ICatchFile(entity.getFileHandle(),entity.getFileType(), entity.getFilePath(), entity.getFileName(), entity.getFileSize(), entity.getFileDate(), entity.getFrameRate(), entity.getFileWidth(), entity.getFileHeight(), entity.getFileDuration()));
            }
        }
        for (PhotoItemEntity entity : mVideosData){
            if(entity.isChecked()){
                mFileOperatList.add(new ICatchFile(entity.getFileHandle(),entity.getFileType(), entity.getFilePath(), entity.getFileName(), entity.getFileSize(), entity.getFileDate(), entity.getFrameRate(), entity.getFileWidth(), entity.getFileHeight(), entity.getFileDuration()));
            }
        }

        if (mFileOperatList.size() == 0) {
            Toast.makeText(this, R.string.gallery_no_file_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        double fileTotalSize = 0;
        for (int i = 0; i < mFileOperatList.size(); i++) {
            fileTotalSize = fileTotalSize + ((ICatchFile) mFileOperatList.get(i)).getFileSize();
        }
        // Bytes to megabytes; for example files of 300 MB and 150 MB give 450.00, which is above
        // the 400 limit.
        double size = fileTotalSize / 1024f / 1024f;
        final BottomDialog confirmDialog = new BottomDialog(this, 2);
        BottomDialog.OnConfirmClickListener downDialog = new BottomDialog.OnConfirmClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // Confirming opens the download manager with the collected files; the same
                // listener is used for both messages below.
                new PbDownloadManagerFB(NewSplitPhotosActivity.this, mFileOperatList).show();
            }
        };

        // Above 400 MB the dialog shows the too-large text; otherwise it shows the file count, the
        // size with two decimals and a "M" suffix, and the singular or plural word.
        if (size > 400) {
            canBeDownloaded = false;
            confirmDialog.setMsgData(getString(R.string.back_dialog_tips_string), getString(R.string.download_file_too_large_tips), downDialog);
        } else {
            canBeDownloaded = true;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p = decimalFormat.format(size);//format 返回的是字符串
            StringBuilder sb = new StringBuilder();
            sb.append(getResources().getString(R.string.gallery_download_info).replace("$1$", String.valueOf(mFileOperatList.size())).replace("$2$", p + "M")
                    .replace("$4$", mFileOperatList.size() > 1 ? getResources().getString(R.string.files) : getResources().getString(R.string.file)));


            confirmDialog.setMsgData(getString(R.string.confirm_download), sb.toString(), downDialog);
        }
        confirmDialog.show();
    }

    /**
     * Descending by file name, so "IMG_0012" comes before "IMG_0003"; same-length names with
     * numeric counters end up newest first.
     */
    class MapValueComparator implements Comparator<PhotoItemEntity> {
        @Override
        public int compare(PhotoItemEntity o1, PhotoItemEntity o2) {
            return o2.getFileName().compareTo(o1.getFileName());
        }
    }

    /**
     * Set in onPause when the app goes to the background and read and cleared in onResume.
     */
    boolean isApplicationSentToBackground = false;
    /**
     * Records whether the selection was within the 400 MB limit when the download dialog was last
     * built.
     */
    boolean canBeDownloaded = true;
}
