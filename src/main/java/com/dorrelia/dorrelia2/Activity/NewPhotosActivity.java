/*
 * Shows the files stored on a connected camera as a list of dated groups and lets the user select,
 * delete or download them. onCreate builds the views and submits GetFileListThread to a
 * single-thread executor. That task reads the camera's file list, groups it by day and posts the
 * result to mHandler, which filters it by product type, splits today's files into afternoon, noon
 * and morning groups and refills the static datas list on the main thread. Selection state lives
 * in each PhotoItemEntity's checked flag, which the count labels, DeleteThread and the download
 * dialog all read. Deletion runs on the same executor and reports the deleted handles back through
 * mHandler.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotix.sbcapp.BaseItems.MultiPbItemInfo;
import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.NewPhotoAdapter1;
import com.dorrelia.dorrelia2.adapter.PhotoEntity;
import com.dorrelia.dorrelia2.adapter.PhotoItemEntity;
import com.dorrelia.dorrelia2.common.BitmapsLoad;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.PbDownloadManagerFB;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.common.SystemCheckTools;
import com.dorrelia.dorrelia2.pickerview.PhotoItemView;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.LruCacheUtil;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import static com.dorrelia.dorrelia2.common.SettingConfigUtils.VALUE_PRODUCT_TYPE;

public class NewPhotosActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Shared camera singleton; only its SDK session is touched here, and it is torn down in
     * onPause when the app goes to the background.
     */
    private MyCamera mMyCamera = MyCamera.getInstance();
    /**
     * Shared file API used off the main thread, by GetFileListThread to list files and by
     * DeleteThread to delete them.
     */
    private FileOperation fileOperation = FileOperation.getInstance();
    /**
     * Preferences file "config", opened in onCreate; GetDataUtils.isLiked reads each item's liked
     * flag from it when the list is built and again in onResume.
     */
    SharedPreferences spconfig;
    /**相册照片数据源**/
    private static List<PhotoEntity> datas;
    /**
     * Adapter built in initView over datas; each handler path that shows a changed datas calls
     * notifyDataSetChanged on it.
     */
    NewPhotoAdapter1 adapter;
    private Activity context;
    /**
     * True while the top and bottom operation bars are shown; set by setEditMode and the select
     * button, and cleared after a delete.
     */
    public boolean currentEditMode = false;//默认不是编辑模式
    private RecyclerView photos_lv;//照片列表
    private TextView right_tv_btn;//右上角的选择按钮
    private LinearLayout backBtn;//返回按钮
    private Button editToggle,downPhoto;//删除、下载按钮
    private RelativeLayout top_operation, photo_bottom_bar;//上下操作条
    private TextView operation_cancel;//左上操作的取消按钮
    private TextView select_count;//顶部中间选择的图片个数
    private TextView operation_allpick;//顶部右边全部选择
    private TextView main_title;
    View footView;
    private TextView photo_num;
    /**
     * Public flag; when set, the next onResume that is not a return from the background reloads
     * every item's liked state and the totals, then clears it.
     */
    public boolean isNeedUpdateData = false;
    private LinearLayout ll_default_img;
    private BitmapsLoad bitmapsLoad;

    /**
     * Returns the static list shared by all instances, the object the most recent initView
     * created; later updates clear and refill it rather than reassigning it. Before any initView
     * it is null.
     */
    public static List<PhotoEntity> getDatas() {
        return datas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is in the window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.new_photos_layout);
        context = this;
        // Registers this activity as GlobalApp's current one; onResume repeats this in the
        // non-background case.
        GlobalApp.getInstance().setCurrentApp(this);
        spconfig = getSharedPreferences("config", 0);
        bitmapsLoad = BitmapsLoad.getInstance();
        // Prepares the bitmap loader before the adapter is built; onDestroy cancels its tasks.
        bitmapsLoad.initData();
        // One worker thread, so the list fetch and any later delete run one after the other, never
        // at the same time.
        executor = Executors.newSingleThreadExecutor();
        // Must run before the fetch is submitted: initView creates datas and the adapter, and the
        // handler clears datas when the fetch result arrives.
        initView();
        //第一次进入本界面触发更新，不必非得回调里面刷新
        if(getListFuture == null && !executor.isShutdown()){
            getListFuture = executor.submit(new GetFileListThread(), null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onPause when the app went to the background, which also destroyed the camera
        // session, so this screen is replaced instead of reused.
        if (isApplicationSentToBackground) {
            isApplicationSentToBackground = false;
            // 上次连接的Wi-Fi
            SharedPreferences wifiSp = getSharedPreferences("wifi_config", MODE_PRIVATE);
            // BSSID of the last camera network, as stored under this key in "wifi_config".
            String bssid = wifiSp.getString("DorreLiaLastBSSID", "");
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Same access point as before leads to the reconnect screen; any other network, or
            // none, restarts from the app start screen. Both paths finish this activity.
            if (null != wifiInfo && null != wifiInfo.getBSSID() && bssid.equals(wifiInfo.getBSSID())) {
                Intent intent = new Intent(this, ReconnectActivity.class);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, AppStartToMainActivity.class));
                finish();
            }
        } else {
            GlobalApp.getInstance().setCurrentApp(context);
            // Resumes the analytics session paused in onPause.
            GlobalApp.amzanalyticsResumeSession();
            // Liked flags can change while another screen is on top; this reloads them from
            // spconfig for every item without fetching the list again.
            if (isNeedUpdateData) {
                isNeedUpdateData = false;
                if(datas!=null){
                    Iterator<PhotoEntity> iterator = datas.iterator();
                    PhotoEntity photoEntity;
                    List<PhotoItemEntity> photoItemEntities;
                    while (iterator.hasNext()) {
                        photoEntity = iterator.next();
                        photoItemEntities = photoEntity.getPhotoData();
                        if(photoItemEntities!=null && photoItemEntities.size()>0){
                            Iterator<PhotoItemEntity> iterator1 = photoItemEntities.iterator();
                            PhotoItemEntity photoItemEntity;
                            while (iterator1.hasNext()){
                                photoItemEntity = iterator1.next();
                                boolean isLiked = GetDataUtils.isLiked(spconfig, photoItemEntity.getFileName(), photoItemEntity.getFileDate());
                                photoItemEntity.setLiked(isLiked);
                            }
                        }
                    }
                    // One full refresh after the loop rather than one per item.
                    adapter.notifyDataSetChanged();
                }
                // Runs even when datas is null; updateTotalNum then shows zero for both counts.
                updateTotalNum();
            }
        }
    }

    @Override
    protected void onStart() {
        // Refreshed on each start so GlobalApp holds the application context, not this activity.
        super.onStart();
        //每次更新
        GlobalApp.getInstance().setAppContext(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the resume call in onResume.
        GlobalApp.amzanalyticsPauseSession();
        // Only a real move to the background tears down the session; a pause caused by another
        // screen of this app keeps it.
        if (SystemCheckTools.isApplicationSentToBackground(context)) {
            isApplicationSentToBackground = true;
            // The session is rebuilt through the reconnect or start screen chosen in onResume.
            if(mMyCamera.getSDKsession()!=null){
                mMyCamera.getSDKsession().destroySession();
            }
        }
    }

    /**
     * 管理网络异步获取列表信息
     */
    private Future<Object> getListFuture = null;
    /**
     * Created in onCreate and shut down in onDestroy; runs GetFileListThread and DeleteThread.
     */
    private ExecutorService executor;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts a fetch that is still running.
        if(getListFuture!=null && !getListFuture.isDone()){
            getListFuture.cancel(true);
        }
        // Stops accepting tasks and waits up to one second for a running fetch or delete, then
        // forces shutdown. If the wait is interrupted it forces shutdown at once and restores the
        // thread's interrupt flag.
        executor.shutdown();
        try {
            if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException ie) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
        // Stops thumbnail loads started for this list.
        bitmapsLoad.cancelAllTasks();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode and unchecks every item instead of closing the
        // screen.
        if(currentEditMode){
            setEditMode(false);
        }else {
            finish();
        }
    }

    /**
     * 全部选中或全部取消选中，并切换编辑状态
     * @param isEdit true为全选并进入编辑模式，false为全不选并退出编辑模式
     */
    public void setEditMode(boolean isEdit){
        //选中全部或者全部不选中功能
        if(datas!=null && datas.size()>0){
            // Sets every item's checked flag in every group to isEdit, so entering edit mode here
            // selects all and leaving it clears all. A null or empty list skips the loop, but the
            // mode and the bars still change.
            Iterator<PhotoEntity> iterator = datas.iterator();
            PhotoEntity photoEntity;
            List<PhotoItemEntity> photoItemEntities;
            while (iterator.hasNext()) {
                photoEntity = iterator.next();
                photoItemEntities = photoEntity.getPhotoData();
                if(photoItemEntities!=null && photoItemEntities.size()>0){
                    Iterator<PhotoItemEntity> iterator1 = photoItemEntities.iterator();
                    PhotoItemEntity photoItemEntity;
                    while (iterator1.hasNext()){
                        photoItemEntity = iterator1.next();
                        photoItemEntity.setChecked(isEdit);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        currentEditMode = isEdit;
        // Shows or hides the bars and, in edit mode, recounts the selection label.
        updateEditStatus();
    }

    private void initView() {
        // photo_num, the bottom totals label, lives in this separately inflated footer view, not
        // in the activity layout.
        footView = LayoutInflater.from(this).inflate(R.layout.listview_foot, null);
        photo_num = footView.findViewById(R.id.photo_num);
        top_operation = (RelativeLayout) findViewById(R.id.top_operation);
        photo_bottom_bar = (RelativeLayout) findViewById(R.id.photo_bottom_bar);
        editToggle = (Button) findViewById(R.id.editToggle);
        downPhoto = (Button)findViewById(R.id.downPhoto);
        editToggle.setOnClickListener(this);
        downPhoto.setOnClickListener(this);
        operation_cancel = (TextView)findViewById(R.id.operation_cancel);//取消
        select_count = (TextView)findViewById(R.id.select_count);//中间选择的数量
        operation_allpick = (TextView)findViewById(R.id.operation_allpick);//全选
        // Cancel and select-all both go through setEditMode. This differs from the top-right
        // select button, which enters edit mode with no items checked.
        operation_cancel.setOnClickListener(v -> {
            setEditMode(false);
        });
        operation_allpick.setOnClickListener(v -> {
            setEditMode(true);
        });

        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView)findViewById(R.id.main_title);
        main_title.setText(getString(R.string.feedback_crash_on_album));
        right_tv_btn = (TextView) findViewById(R.id.right_tv_btn);
        right_tv_btn.setText(getString(R.string.photo_choice_string));//右上角选择
        right_tv_btn.setVisibility(View.VISIBLE);
        right_tv_btn.setOnClickListener(this);
        photos_lv = (RecyclerView)findViewById(R.id.photos_lv);//照片列表
        ll_default_img = (LinearLayout) findViewById(R.id.ll_default_img);
        photos_lv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A fresh list on each onCreate; it replaces the static field for every instance.
        datas = new ArrayList<>();
        adapter = new NewPhotoAdapter1(this,datas);
        photos_lv.setAdapter(adapter);
    }

    /**
     * Action codes stored in curAction by deleteSelectFile and downPhotoOnClick; 1, 2 and 4 are
     * distinct powers of two.
     */
    private static final int ACTION_IDLE = 1;
    private static final int ACTION_DO_DELETE = 2;
    private static final int ACTION_DO_DOWNLOAD = 4;
    private static int curAction = ACTION_IDLE;

    /**
     * 更新编辑或者非编辑状态
     */
    public void updateEditStatus() {
        // 是编辑状态
        if (currentEditMode) {
            top_operation.setVisibility(View.VISIBLE);
            photo_bottom_bar.setVisibility(View.VISIBLE);
            // The selection label is recounted only in edit mode; outside it the bars are hidden
            // and the label is left as it was.
            updateCheckedDatas();
        } else {
            top_operation.setVisibility(View.GONE);
            photo_bottom_bar.setVisibility(View.GONE);
        }
    }

    /**
     * 更新顶部选择个数
     */
    public void updateCheckedDatas() {
        // Counts checked items across all groups. For example, two checked in one group and one in
        // another gives 3, which replaces "$$$$" in the label string.
        int total = 0;
        for (PhotoEntity photoEntity : datas) {
            List<PhotoItemEntity> photoItemEntityList = photoEntity.getPhotoData();
            if (photoItemEntityList != null) {
                for (PhotoItemEntity photoItemEntity : photoItemEntityList) {
                    if (photoItemEntity.isChecked()) {
                        total++;
                    }
                }
            }
        }
        String select_count_str = getString(R.string.album_choied_xiang_string).replace("$$$$", total + "");
        select_count.setText(select_count_str);
    }

    /**
     * 更新底部个数
     */
    public void updateTotalNum() {
        // Counts images and videos separately by file type; any other type is counted in neither.
        int photoTotal = 0, videoTotal = 0;
        if (datas != null && datas.size() > 0) {
            for (PhotoEntity photoEntity : datas) {
                List<PhotoItemEntity> photoItemEntityList = photoEntity.getPhotoData();
                if (photoItemEntityList != null && photoItemEntityList.size() > 0) {
                    for (PhotoItemEntity photoItemEntity : photoItemEntityList) {
                        if (photoItemEntity.getFileType() == ICatchFileType.ICH_TYPE_IMAGE) {
                            photoTotal++;
                        } else if (photoItemEntity.getFileType() == ICatchFileType.ICH_TYPE_VIDEO) {
                            videoTotal++;
                        }
                    }
                }
            }
        }
        String photo_str = "";
        String video_str = "";
        // A count of 0 or 1 uses the singular string. So 0 images and 2 videos reads as "0 " plus
        // the singular image word and the "、" separator, then "2 " plus the plural video word.
        if(photoTotal <= 1){
            photo_str = photoTotal + " " + getString(R.string.album_bottom_image) + "、";
        } else {
            photo_str = photoTotal + " " + getString(R.string.album_bottom_images) + "、";
        }
        if(videoTotal <= 1){
            video_str = videoTotal + " " + getString(R.string.album_bottom_video);
        } else {
            video_str = videoTotal + " " + getString(R.string.album_bottom_videos);
        }
        photo_num.setText(photo_str+video_str);
    }

    /**
     * Runs on the executor, off the main thread; it only builds a new list and hands it to
     * mHandler, leaving datas and the views to the main thread.
     */
    class GetFileListThread implements Runnable {

        @Override
        public void run() {
            Map<String, List<PhotoItemEntity>> map = new HashMap<String, List<PhotoItemEntity>>();
            // Lists every file type at once; images and videos are told apart later by
            // getFileType.
            List<MultiPbItemInfo> mplists = fileOperation.getFileList(ICatchFileType.ICH_TYPE_ALL);

            for (int i = 0; i < mplists.size(); i++) {
                ICatchFile iCatchFile = mplists.get(i).getiCatchFile();

                int fileHandle = iCatchFile.getFileHandle();
                String fileFolderPath = iCatchFile.getFilePath();
                String fileName = iCatchFile.getFileName();
                ICatchFileType fil_type_tmp = iCatchFile.getFileType();
                long fileSize = iCatchFile.getFileSize();
                int fileWidth = iCatchFile.getFileWidth();
                int fileHeight = iCatchFile.getFileHeight();
                double fileRate = iCatchFile.getFrameRate();
                int fileDuration = iCatchFile.getFileDuration();
                String tmp_date = iCatchFile.getFileDate();
                String fileDate;
                // The group key is the first eight characters of the file date. A date that fails
                // StringUtils.isNotNull or is shorter than eight characters is grouped under
                // "unknown". The item itself keeps the full date string.
                if (!StringUtils.isNotNull(tmp_date) || tmp_date.length() < 8) {
                    fileDate = "unknown";
                } else {
                    fileDate = tmp_date.substring(0, 8);//截取到日期，去掉时间信息
                }

                PhotoItemEntity tmpPhoto = new PhotoItemEntity();
                tmpPhoto.setFileDate(tmp_date);
                tmpPhoto.setFileHandle(fileHandle);
                tmpPhoto.setFileHeight(fileHeight);
                tmpPhoto.setFileName(fileName);
                tmpPhoto.setFilePath(fileFolderPath);
                tmpPhoto.setFileSize(fileSize);
                tmpPhoto.setFileType(fil_type_tmp);
                tmpPhoto.setFileWidth(fileWidth);
                tmpPhoto.setFrameRate(fileRate);
                tmpPhoto.setFileDuration(fileDuration);
                // Liked state comes from spconfig, keyed by file name and full date.
                boolean isLiked1 = GetDataUtils.isLiked(spconfig,fileName,iCatchFile.getFileDate());
                tmpPhoto.setLiked(isLiked1);
                // Appends to that day's list in camera order; sorting happens after all files are
                // grouped.
                if (map.containsKey(fileDate)) {
                    map.get(fileDate).add(tmpPhoto);
                } else {
                    List<PhotoItemEntity> tmpItemsList = new LinkedList<PhotoItemEntity>();
                    tmpItemsList.add(tmpPhoto);
                    map.put(fileDate, tmpItemsList);
                }
            }

            List<PhotoEntity> tmpDatas = new ArrayList<>();//要的是文件列表数据
            // sortMapByKey returns null for an empty map, so a camera with no files skips it and
            // posts an empty list.
            if (map.size() > 0) {
                // Day groups come out newest first via MapKeyComparator and each group's items
                // newest first via MapValueComparator. Each pair becomes one PhotoEntity whose
                // photo time is the day key.
                Map<String, List<PhotoItemEntity>> sortedMap = sortMapByKey(map);
                for (Map.Entry<String, List<PhotoItemEntity>> entry : sortedMap.entrySet()) {
                    Collections.sort(entry.getValue(), new MapValueComparator());
                    PhotoEntity photoEntity = new PhotoEntity();
                    photoEntity.setPhotoTime(entry.getKey());
                    photoEntity.setPhotoData(entry.getValue());
                    tmpDatas.add(photoEntity);
                }
            }
            // Posted to mHandler, whose MESSAGE_GET_PHOTO_LIST_DONE case does the filtering and
            // the UI update.
            Message message = new Message();
            message.what = MESSAGE_GET_PHOTO_LIST_DONE;
            message.obj = tmpDatas;
            mHandler.sendMessage(message);
        }
    }

    class MapValueComparator implements Comparator<PhotoItemEntity> {
        public int compare(PhotoItemEntity p1, PhotoItemEntity p2) {
            // Within a day, items are ordered newest first by the full date string and, on a tie,
            // by file name descending. Both are plain string comparisons, so the order is
            // lexicographic. A missing date counts as empty and sorts last.
            String date1 = p1.getFileDate() == null ? "" : p1.getFileDate();
            String date2 = p2.getFileDate() == null ? "" : p2.getFileDate();
            if (date1.equals(date2)) {
                return p2.getFileName().compareTo(p1.getFileName());
            } else {
                return date2.compareTo(date1);
            }
        }
    }

    class MapKeyComparator implements Comparator<String> {
        public int compare(String str1, String str2) {
            // Keys are compared as parsed ints, larger first, so the eight-digit day keys come out
            // newest first. A key that is not a number, such as "unknown", counts as -1 and sorts
            // last. This comparator never returns 0. Equal keys cannot reach it, since
            // they come from a HashMap's key set, so putAll keeps every group.
            int first = parseDayKey(str1);
            int secont = parseDayKey(str2);
            if (first > secont) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * "unknown" or any other non-number gives -1. Eight-digit keys are at most 99999999, well
     * inside int range, so parsing them cannot overflow.
     */
    private static int parseDayKey(String key) {
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Copies the groups into a TreeMap ordered by MapKeyComparator, so iteration yields the newest
     * day first and "unknown" last.
     */
    public Map<String, List<PhotoItemEntity>> sortMapByKey(Map<String, List<PhotoItemEntity>> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, List<PhotoItemEntity>> sortMap = new TreeMap<String, List<PhotoItemEntity>>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Message codes handled by mHandler; the failed and all-done bitmap codes have no case there,
     * so such messages do nothing in this handler.
     */
    private static final int MESSAGE_GET_PHOTO_LIST_DONE = 1;
    public static final int MESSAGE_LOAD_BITMAP_SUCCESS = 10;
    public static final int MESSAGE_LOAD_BITMAP_FAILED = 11;
    public static final int MESSAGE_ALL_TASKS_DONE = 12;

    /**
     * Set in onPause, read and cleared in onResume.
     */
    boolean isApplicationSentToBackground = false;

    /**
     * Created with no Looper argument while the activity is constructed on the main thread, so
     * every case runs on the main thread, where datas and the views may be changed.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_GET_PHOTO_LIST_DONE:
                    List<PhotoEntity> tmpDatas = null;
                    tmpDatas = (List<PhotoEntity>) (msg.obj);
                    // Cleared and refilled in place, so the list object given to the adapter and
                    // returned by getDatas stays the same.
                    datas.clear();
                    // Today's key uses the same yyyyMMdd form as the day keys, so today's group is
                    // found by string equality.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String currentDate = sdf.format(new Date(System.currentTimeMillis()));//获取系统时间
                    List<PhotoItemEntity> today_datas = new ArrayList<>();//今天的
                    List<PhotoEntity> today_day_datas = new ArrayList<>();//其他日期的
                    for (int i = 0; i < tmpDatas.size(); i++) {
                        List<PhotoItemEntity> mPhotoItemEntity = tmpDatas.get(i).getPhotoData();
                        // Today's group goes whole into today_datas and is regrouped by time of
                        // day below; every other day is filtered by product type.
                        if (tmpDatas.get(i).getPhotoTime().equals(currentDate)) {//如果是今天视频直接放在集合里
                            today_datas.addAll(mPhotoItemEntity);
                        } else {//其他的判断是否存在需要过滤的数据
                            List<PhotoItemEntity> today_datas_item = new ArrayList<>();//文件名符合当前机型的数据
                            List<PhotoItemEntity> hases_item = new ArrayList<>();//放文件名或路径为空的数据
                            for (int j = 0; j < mPhotoItemEntity.size(); j++) {//遍历实体数据集合
                                // Items with both a name and a path are kept only if they match
                                // the current product type's name or path pattern; items missing
                                // either go aside into hases_item.
                                if (mPhotoItemEntity.get(j).getFileName() != null && mPhotoItemEntity.get(j).getFilePath() != null) {
                                    if ((VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K") && mPhotoItemEntity.get(j).getFileName().contains("SC024K_")) ||
                                            (VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA2") && (mPhotoItemEntity.get(j).getFilePath().contains("/VIDEO") || mPhotoItemEntity.get(j).getFilePath().contains("/JPG"))) ||
                                            (VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") && mPhotoItemEntity.get(j).getFileName().contains("RC_")) ||
                                            (VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS") && mPhotoItemEntity.get(j).getFileName().contains("scplus_")) ||
                                            (VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K") && mPhotoItemEntity.get(j).getFileName().contains("HelmetCam_4K_"))) {
                                        today_datas_item.add(mPhotoItemEntity.get(j));
                                    }
                                } else {
                                    hases_item.add(mPhotoItemEntity.get(j));
                                }
                            }
                            // A day with matching items keeps only those, and a day with none
                            // keeps only the items missing a name or path. A day with neither is
                            // dropped. The group's data is replaced on the tmpDatas entry itself.
                            if (today_datas_item.size() > 0) {
                                tmpDatas.get(i).setPhotoData(today_datas_item);
                                today_day_datas.add(tmpDatas.get(i));
                            } else if (hases_item.size() > 0) {
                                tmpDatas.get(i).setPhotoData(hases_item);
                                today_day_datas.add(tmpDatas.get(i));
                            }
                        }
                    }

                    // Today's items are split by the time-of-day label in the time string built
                    // for each file date.
                    List<PhotoItemEntity> tempackdatas = new ArrayList<>();//上午分组
                    List<PhotoItemEntity> tempack_datas2 = new ArrayList<>();//下午分组
                    List<PhotoItemEntity> tempack_datas3 = new ArrayList<>();//中午分组

                    for (int i = 0; i < today_datas.size(); i++) {
                        PhotoItemEntity mPhotoItemEntity = today_datas.get(i);

                        // Each file date goes through TimeUtils to a timestamp and then to a time
                        // string that carries a morning, noon or afternoon label.
                        long timestamp = TimeUtils.dateTimeStamp(TimeUtils.photoDateFormat(mPhotoItemEntity.getFileDate()));
                        DateTime dateTime = new DateTime(timestamp);
                        String timeStr = TimeUtils.getTime(dateTime);
                        // Uses the same product-type rule as for other days, so today's files of a
                        // product type outside these five enter no group.
                        if ((VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K") && mPhotoItemEntity.getFileName().contains("SC024K_")) ||
                                (VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA2") && (mPhotoItemEntity.getFilePath().contains("/VIDEO") || mPhotoItemEntity.getFilePath().contains("/JPG"))) ||
                                (VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") && mPhotoItemEntity.getFileName().contains("RC_")) ||
                                (VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS") && mPhotoItemEntity.getFileName().contains("scplus_")) ||
                                (VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K") && mPhotoItemEntity.getFileName().contains("HelmetCam_4K_"))) {
                            // The labels are tested in the order morning, noon, afternoon, in
                            // Chinese or English; a time string with none of them drops the item.
                            if (timeStr.contains("上午") || timeStr.contains("AM")) {//分组数据
                                tempackdatas.add(mPhotoItemEntity);
                            } else if (timeStr.contains("中午") || timeStr.contains("NOON")) {//分组数据
                                tempack_datas3.add(mPhotoItemEntity);
                            } else if (timeStr.contains("下午") || timeStr.contains("PM")) {//分组数据
                                tempack_datas2.add(mPhotoItemEntity);
                            }
                        }
                    }

                    // Groups are added afternoon, noon, morning, so the latest part of today comes
                    // first. Each uses the full date of its first item as its photo time, not an
                    // eight-character day key. Since today's items were sorted newest first, that
                    // is the group's newest file.
                    if (tempack_datas2.size() > 0) {//下午的
                        PhotoEntity photoEntity = new PhotoEntity();
                        String photoTimeStr = tempack_datas2.get(0).getFileDate();
                        photoEntity.setPhotoTime(photoTimeStr);//这个时间用来获取时间和日期
                        photoEntity.setPhotoData(tempack_datas2);
                        datas.add(photoEntity);
                    }
                    if (tempack_datas3.size() > 0) {//中午的
                        PhotoEntity photoEntity = new PhotoEntity();
                        String photoTimeStr = tempack_datas3.get(0).getFileDate();
                        photoEntity.setPhotoTime(photoTimeStr);//这个时间用来获取时间和日期
                        photoEntity.setPhotoData(tempack_datas3);
                        datas.add(photoEntity);
                    }
                    if (tempackdatas.size() > 0) {//上午的
                        PhotoEntity photoEntity = new PhotoEntity();
                        String photoTimeStr = tempackdatas.get(0).getFileDate();
                        photoEntity.setPhotoTime(photoTimeStr);//这个时间用来获取时间和日期
                        photoEntity.setPhotoData(tempackdatas);
                        datas.add(photoEntity);
                    }

                    // The fallback runs only when no other-day group survived, and only for
                    // product types outside the five named here. DORRELIA6 keeps only groups with
                    // "Dorrelia6_" items, and any other type gets tmpDatas unfiltered.
                    if (today_day_datas.size() > 0) {//其他日期的数据添加进去
                        // Other days follow today's groups, in the newest-first day order built by
                        // GetFileListThread.
                        datas.addAll(today_day_datas);
                    } else {
                        if (!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K") &&
                                !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K") &&
                                !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA2") &&
                                !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS") &&
                                !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")) {
                            // Regroups tmpDatas by file name prefix. A group with a match for the
                            // current product type becomes a new PhotoEntity that keeps the
                            // original photo time; a group without one is dropped.
                            List<PhotoEntity> rc6_photo = new ArrayList<>();
                            List<PhotoEntity> hcam4k_photo = new ArrayList<>();
                            for (int i = 0; i < tmpDatas.size(); i++) {
                                PhotoEntity tmpPhotoEntity = tmpDatas.get(i);
                                List<PhotoItemEntity> litems = tmpPhotoEntity.getPhotoData();
                                List<PhotoItemEntity> rc6_hcam4k_photo = new ArrayList<>();
                                List<PhotoItemEntity> rc6_hcam4k_photo2 = new ArrayList<>();
                                PhotoEntity photoEntity = new PhotoEntity();
                                for (int j = 0; j < litems.size(); j++) {//遍历实体数据集合
                                    if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6") && litems.get(j).getFileName().contains("Dorrelia6_")) {
                                        rc6_hcam4k_photo.add(litems.get(j));
                                    } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K") && litems.get(j).getFileName().contains("HelmetCam_4K_")) {
                                        rc6_hcam4k_photo2.add(litems.get(j));
                                    }
                                }
                                if (rc6_hcam4k_photo.size() > 0) {
                                    photoEntity.setPhotoData(rc6_hcam4k_photo);
                                    photoEntity.setPhotoTime(tmpPhotoEntity.getPhotoTime());
                                    rc6_photo.add(photoEntity);
                                } else if (rc6_hcam4k_photo2.size() > 0) {
                                    photoEntity.setPhotoData(rc6_hcam4k_photo2);
                                    photoEntity.setPhotoTime(tmpPhotoEntity.getPhotoTime());
                                    hcam4k_photo.add(photoEntity);
                                }
                            }
                            if (VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")) {//筛选出来Runcam6_开头的图片
                                datas.addAll(rc6_photo);
                            } else if (VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")) {//筛选出来HelmetCam_4K_开头的图片
                                datas.addAll(hcam4k_photo);
                            } else {
                                // tmpDatas is still unfiltered here, because entries have their
                                // data replaced only when a group is kept, and none was. Today's
                                // group is included too, under its day key.
                                datas.addAll(tmpDatas);
                            }
                        }
                    }

                    // An empty result shows the placeholder and hides the list and the select
                    // button.
                    if (datas.size() == 0) {
                        ll_default_img.setVisibility(View.VISIBLE);
                        photos_lv.setVisibility(View.GONE);
                        right_tv_btn.setVisibility(View.GONE);
                    } else {
                        ll_default_img.setVisibility(View.GONE);
                        photos_lv.setVisibility(View.VISIBLE);
                        right_tv_btn.setVisibility(View.VISIBLE);
                        // Totals are recounted only when there is something to show.
                        adapter.notifyDataSetChanged();
                        updateTotalNum();
                    }
                    break;
                case MESSAGE_LOAD_BITMAP_SUCCESS:
                    // Carries a file handle and a bitmap.
                    BitmapsLoad.ThreadInfo download_sucess_info = (BitmapsLoad.ThreadInfo) msg.obj;
                    // Rows are found by a tag equal to the file handle; if no view currently holds
                    // that tag, the result is null and the bitmap is skipped.
                    PhotoItemView constView = photos_lv.findViewWithTag(download_sucess_info.mFileHandle);
                    if (constView != null) {
                        constView.setImageBitmap(download_sucess_info.mBitmap);
                    }
                    break;
                case MESSAGE_DELETE_DONE:
                    DialogUtils.closeProgressWindowsDialog();
                    // Handles of the files the camera reported as deleted, each wrapped in '#',
                    // for example "#3##13#".
                    String delSuccList = (String) msg.obj;
                    LruCacheUtil.removeBitmapFromMemCache(delSuccList);
                    List<PhotoEntity> dataSource = new ArrayList<>();
                    PhotoEntity phoneEntity,phoneEntity1;
                    PhotoItemEntity itemEntity;
                    List<PhotoItemEntity> itemEntities;
                    List<PhotoItemEntity> tempList;
                    for (int i=0;i<datas.size();i++){
                        phoneEntity = datas.get(i);
                        tempList = new ArrayList<>();
                        itemEntities = phoneEntity.getPhotoData();
                        if (itemEntities!=null){
                            for (int j=0;j<itemEntities.size();j++){
                                itemEntity = itemEntities.get(j);
                                // Matching "#" + handle + "#" avoids partial hits. With pool
                                // "#3##13#", handle 1 looks for "#1#" and is kept, while 13 finds
                                // "#13#" and is removed. Kept items are unchecked.
                                if (!delSuccList.contains("#"+itemEntity.getFileHandle()+"#")){
                                    itemEntity.setChecked(false);
                                    tempList.add(itemEntity);
                                }
                            }
                        }
                        // Groups left empty by the delete are dropped; the rest are rebuilt with
                        // their photo time.
                        if (tempList.size()>0){
                            phoneEntity1 = new PhotoEntity();
                            phoneEntity1.setPhotoTime(phoneEntity.getPhotoTime());
                            phoneEntity1.setPhotoData(tempList);
                            dataSource.add(phoneEntity1);
                        }
                    }
                    datas.clear();
                    datas.addAll(dataSource);
                    adapter.notifyDataSetChanged();
                    // Leaves edit mode directly rather than through setEditMode, since the
                    // remaining items were already unchecked above.
                    currentEditMode = false;
                    Toast.makeText(context, R.string.delete_ok, Toast.LENGTH_SHORT).show();
                    updateEditStatus();
                    updateTotalNum();
                    break;
            }
        }
    };

    /**
     * Message code for the delete result that DeleteThread posts.
     */
    private static final int MESSAGE_DELETE_DONE = 4;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editToggle:
                editToggleOnClick();
                break;
            case R.id.downPhoto:
                downPhotoOnClick();
                break;
            case R.id.right_tv_btn:
                // Enters edit mode without touching any checked flag, unlike select-all.
                currentEditMode = true;
                updateEditStatus();
                break;
            case R.id.backBtn:
                finish();
                break;
        }
    }

    /**
     * Collects the checked items only to count them; DeleteThread collects them again from datas
     * when it runs.
     */
    private void editToggleOnClick() {
        List<PhotoItemEntity> selectedItems = new ArrayList<PhotoItemEntity>();
        for (PhotoEntity photoEntity : datas) {
            List<PhotoItemEntity> photoItemEntityList = photoEntity.getPhotoData();
            if (photoItemEntityList != null && photoItemEntityList.size() > 0) {
                for (PhotoItemEntity tmpPhoto : photoItemEntityList) {
                    if (tmpPhoto.isChecked()) {
                        selectedItems.add(tmpPhoto);
                    }
                }
            }
        }
        // With nothing selected, a toast is shown and no dialog opens.
        if (selectedItems.size() == 0) {
            Toast.makeText(context, R.string.gallery_no_file_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // 删除文件
        deleteSelectFile(selectedItems.size());
    }

    private void deleteSelectFile(int size) {
        curAction = ACTION_DO_DELETE;
        String str = getResources().getString(R.string.gallery_delete_des);
        // "$1$" becomes the count and "$4$" the singular or plural file word, picked by whether
        // the count is over 1.
        String str1 = str.replace("$1$", String.valueOf(size));
        String str4 = size > 1 ? getResources().getString(R.string.files) : getResources().getString(R.string.file);
        String msg = str1.replace("$4$", str4);
        final BottomDialog bottomDialog = new BottomDialog(context, 2);
        BottomDialog.OnConfirmClickListener confirmClickListener = dialog -> {
            dialog.dismiss();
            DialogUtils.showProgressWindowsDailog(context);
            // Deletion starts only after confirmation, with a progress dialog open that
            // MESSAGE_DELETE_DONE closes. The task queues behind any fetch still on the single
            // executor thread.
            executor.submit(new DeleteThread(), null);
        };
        bottomDialog.setMsgData(getString(R.string.dialog_deleting), msg, confirmClickListener);
        bottomDialog.show();
    }

    class DeleteThread implements Runnable {

        @Override
        public void run() {
            // Runs off the main thread and rebuilds an ICatchFile for each checked item from its
            // stored fields.
            List<ICatchFile> selectedList = new ArrayList<>();
            for (PhotoEntity photoEntity : datas) {
                List<PhotoItemEntity> photoItemEntityList = photoEntity.getPhotoData();
                if (photoItemEntityList != null && photoItemEntityList.size() > 0) {
                    for (PhotoItemEntity tmpPhoto : photoItemEntityList) {
                        if (tmpPhoto != null && tmpPhoto.isChecked()) {
                            ICatchFile icSelected = new ICatchFile(tmpPhoto.getFileHandle(), tmpPhoto.getFileType(),
                                    tmpPhoto.getFilePath(), tmpPhoto.getFileName(), tmpPhoto.getFileSize(),
                                    tmpPhoto.getFileDate(),
                                    tmpPhoto.getFrameRate(), tmpPhoto.getFileWidth(), tmpPhoto.getFileHeight(),
                                    tmpPhoto.getFileDuration());
                            selectedList.add(icSelected);
                        }
                    }
                }
            }
            String fileHandlePool = "";
            boolean ret = false;
            // Files are deleted one at a time. A failed delete is left out of the pool, so that
            // item stays in the list after the refresh.
            for (ICatchFile file : selectedList) {
                ret = fileOperation.deleteFile(file);
                if (ret) {
                    fileHandlePool = fileHandlePool + "#" + file.getFileHandle() + "#";
                }
            }
            // One message covers the whole batch, even when the pool is empty.
            Message msg = new Message();
            msg.what = MESSAGE_DELETE_DONE;
            msg.obj = fileHandlePool;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Written when the dialog is built and read when confirm is pressed; it decides whether the
     * download dialog opens.
     */
    boolean canBeDownloaded = true;
    private void downPhotoOnClick() {
        curAction = ACTION_DO_DOWNLOAD;
        // Rebuilds an ICatchFile for each checked item in list order; PbDownloadManagerFB receives
        // this list.
        LinkedList<ICatchFile> selectedList = new LinkedList<ICatchFile>();
        for (PhotoEntity photoEntity : datas) {
            List<PhotoItemEntity> photoItemEntityList = photoEntity.getPhotoData();
            for (PhotoItemEntity tmpPhoto : photoItemEntityList) {
                if (tmpPhoto.isChecked()) {
                    ICatchFile icSelected = new ICatchFile(tmpPhoto.getFileHandle(), tmpPhoto.getFileType(),
                            tmpPhoto.getFilePath(), tmpPhoto.getFileName(), tmpPhoto.getFileSize(),
                            tmpPhoto.getFileDate(),
                            tmpPhoto.getFrameRate(), tmpPhoto.getFileWidth(), tmpPhoto.getFileHeight(),
                            tmpPhoto.getFileDuration());
                    selectedList.add(icSelected);
                }
            }
        }
        if (selectedList.size() == 0) {
            Toast.makeText(context, R.string.gallery_no_file_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // Summed as a double so large byte counts cannot overflow. Dividing by 1024 twice gives
        // megabytes, for example 5242880 bytes gives 5.00.
        double totalSize = 0;
        for (int i = 0; i < selectedList.size(); i++) {
            totalSize = totalSize + selectedList.get(i).getFileSize();
        }
        double finalSize = totalSize / 1024.0 / 1024.0;//finalSize表示M
        // 下载确认弹窗
        String str1 = getResources().getString(R.string.confirm_download);

        final BottomDialog bottomDialog = new BottomDialog(context, 2);
        BottomDialog.OnConfirmClickListener confirmClickListener = dialog -> {
            dialog.dismiss();
            if(canBeDownloaded){
                new PbDownloadManagerFB(context,selectedList).show();
            }
        };
        // Over 400 the dialog shows only a warning, and confirming it does nothing more; otherwise
        // it shows the count and the size.
        if(finalSize>400){//总文件大于400M提示不能下载
            canBeDownloaded = false;
            String title = getString(R.string.back_dialog_tips_string);
            String msg1 = getString(R.string.download_file_too_large_tips);
            bottomDialog.setMsgData(title,msg1,confirmClickListener);
        }else {
            canBeDownloaded = true;
            // Formats with two decimals and trailing zeros, so 1.5 shows as "1.50M". The result
            // goes into "$2$", with the count in "$1$" and the file word in "$4$".
            DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
            String totalSizeStr = df.format(finalSize) + "M";
            String msg = getResources().getString(R.string.gallery_download_info).replace("$1$",
                    String.valueOf(selectedList.size())).replace("$2$", totalSizeStr);
            String msg2;
            if (selectedList.size() > 1) {
                msg2 = getResources().getString(R.string.files);
            } else {
                msg2 = getResources().getString(R.string.file);
            }
            String msg1 = msg.replace("$4$", msg2);
            bottomDialog.setMsgData(str1,msg1,confirmClickListener);
        }
        bottomDialog.show();
    }

}
