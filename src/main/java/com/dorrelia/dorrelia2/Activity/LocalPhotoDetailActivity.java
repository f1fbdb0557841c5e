/*
 * Shows local photos full screen in a ViewPager, with one inflated page per photo, and decodes
 * each page's bitmap on a background thread. onCreate builds the pages from GlobalApp's photo
 * list. startLoadBitmapThread then queues the current page and its neighbours in taskList and
 * hands them to a single-thread executor running LoadBitMapThread. The worker decodes and scales
 * each queued photo once its page view exists, then posts the bitmap to MyHandler, which removes
 * the task, records the page in bitmapDoneList and draws it. When a swipe settles or a photo is
 * deleted, the running load is cancelled and requeued around the new current page, and taskList
 * also serves as the lock for mPhotos and viewList.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.Data.LocalMedia;
import com.dorrelia.dorrelia2.ExtendComponent.DragImageView;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.ByteUnit;
import com.dorrelia.dorrelia2.utils.DialogUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LocalPhotoDetailActivity extends AppCompatActivity {
    /**
     * Pending decode jobs, with the head processed first. The worker reads the head without
     * removing it, and MyHandler removes it on the main thread once its result arrives. The list
     * also serves as the monitor for changes to mPhotos and viewList.
     */
    public LinkedList<TaskInfo> taskList ;
    /**
     * Set when a drag starts and reset at SETTLING, so only user drags, not programmatic page
     * changes, update lastItem.
     */
    private boolean isScrolling = false;
    private int tempLastItem = -1;
    /**
     * Page shown before the last completed drag. It stays -1 until the first drag, which
     * getSlideDirection treats as a move to the right.
     */
    private int lastItem = -1;
    private final static int DIRECTION_RIGHT = 1;
    private final static int DIRECTION_LEFT = 2;
    private final static int DIRECTION_UNKNOWN = 4;
    private int slideDirection = DIRECTION_RIGHT;
    /**
     * The worker clears this while a decode runs and sets it again afterwards, and it waits on
     * this flag before taking the next task.
     */
    private boolean completeLoadBitmap = true;
    /**
     * Bitmap of the page that was current when its decode result reached MyHandler.
     */
    public Bitmap currentBitmap;
    private int lastDoneItem = -1;

    /**
     * 初始化存储是否创建bitmap结果的数组
     */
    private Integer[] bitmapDoneList;

    /**
     * Number of neighbour pages decoded on each side of the current page.
     */
    private static final int PRE_LOADING_COUNT = 1;
    private ExecutorService executor;
    /**
     * Latest loader submission. startLoadBitmapThread submits a new loader only when this one is
     * done or cancelled, and page changes cancel it with interruption.
     */
    private Future<Object> bitMapFuture;
    /**
     * Created on the main thread in onCreate, so decode results posted by the worker are handled
     * on the UI thread.
     */
    private MyHandler photoHandler;

    private LinearLayout backBtn;
    private DragImageView dragImageView;

    private static final int _DOWNLOAD_PHOTO_DONE = 1;
    private static final int _DOWNLOAD_PHOTO_ERR = 2;
    /**
     * Written by the worker thread for the task it is currently decoding.
     */
    private Bitmap decodeBitmap;

    private PagerAdapter mAdapter;
    private ViewPager mPager;//页卡内容
    private ArrayList<View> viewList;//Viewpager显示的每个页面View
    private List<LocalMedia> mPhotos;
    private LocalMedia curFile;
    private TextView currentText;
    private TextView main_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_photo_detail);

        Intent intent = getIntent();
        position = intent.getIntExtra("curIdx", 0);
        initView();
        initData();
        photoHandler = new MyHandler();
        taskList = new LinkedList<TaskInfo>();
        // 1 * 2 + 1 = 3 slots, all marked free with -1.
        bitmapDoneList = new Integer[PRE_LOADING_COUNT * 2 + 1];
        for (int i = 0; i < bitmapDoneList.length; i++) {
            bitmapDoneList[i] = -1;
        }
        executor = Executors.newSingleThreadExecutor();
        startLoadBitmapThread(position);
        mPager.setOnPageChangeListener(new MyViewPagerOnPagerChangeListener());
        ShowCurPageNum();
    }

    /**
     * 点击第三方分享到朋友或朋友圈
     */
    public void share(View view) {
        // Shares only when an active network exists, and otherwise shows the bottom warning
        // dialog.
        if (checkOnline()){
            shareMsg();
        }else{
            showNetworkWarn();
        }
    }
    /**
     * 点击第三方分享到朋友或朋友圈
     */
    public void shareMsg() {
        int currentItem = mPager.getCurrentItem();
        // Shares the photo of the current pager page, and does nothing if its file no longer
        // exists.
        LocalMedia photoItem = mPhotos.get(currentItem);
        File file = new File(photoItem.path);
        if(file.exists()){
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            // Converts bytes to megabytes with two decimals, for example 2,621,440 bytes gives
            // 2.5, shown as "2.50" in place of "$1$" in the chooser title.
            double len = ((double) file.length()/1024/1024);
            String size = df.format(len);
            String single_share = this.getString(R.string.share_single);
            single_share = single_share.replace("$1$",size);
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, single_share));
        }
    }

    /**
     * 无网络提示对话框
     */
    private void showNetworkWarn() {
        View view = View.inflate(this, R.layout.dialog_network, null);
        final Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.setContentView(view);
        Button dialog_cancel = (Button) view.findViewById(R.id.dialog_cancel);
        //取消按钮事件
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window attributes are changed after show(), anchoring the dialog to the bottom edge
        // at full width with its content's height.
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    private boolean checkOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Counts any active network as online, without checking that it actually reaches the
        // internet.
        return networkInfo != null;
    }

    /**
     * 确认后删除当前图片
     */
    public void delete(View view) {
        String contentInfo = this.getString(R.string.image_delete_des);
        BottomDialog bottomDialog = new BottomDialog(this, BottomDialog.TYPE_MESSAGE);
        // After confirmation a progress dialog is shown before deleteFile runs, and deleteFile
        // closes it when the file can't be deleted and after reloading.
        BottomDialog.OnConfirmClickListener onConfirmClickListener = new BottomDialog.OnConfirmClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                DialogUtils.showProgressWindowsDailog(LocalPhotoDetailActivity.this);
                deleteFile();
            }
        };
        bottomDialog.setMsgData(getString(R.string.dialog_deleting), contentInfo, onConfirmClickListener);
        bottomDialog.show();
    }

    /**
     * 删除文件
     */

    public void deleteFile() {
        Log.i("TAGHEHE", Arrays.toString(mPhotos.toArray()));
        // If the file exists but can't be deleted, nothing else changes. A file that is already
        // missing still has its entry removed.
        int curPhotoIdx = mPager.getCurrentItem();
        File curPhotoFIle = new File(mPhotos.get(curPhotoIdx).path);
        if (curPhotoFIle.exists() && !curPhotoFIle.delete()) {
            DialogUtils.closeProgressWindowsDialog();
            return;
        }
        LocalMedia localMedia;
        // The worker reads mPhotos and viewList under this same lock, so removing both together
        // keeps their indices aligned.
        synchronized (taskList) {
            localMedia = mPhotos.remove(curPhotoIdx);
            viewList.remove(curPhotoIdx);
        }
        mAdapter.notifyDataSetChanged();
        // Setting the adapter again rebuilds every page from the shortened lists, because
        // notifyDataSetChanged alone keeps pages whose positions are reported unchanged.
        mPager.setAdapter(mAdapter);
        Log.i("TAGHEHE", "curPhotoIdx=" + curPhotoIdx + localMedia.path);
        int curPhotoCount = mPhotos.size();
        if (curPhotoCount == 0) {
            finish();
            return;
        } else {
            ShowCurPageNum();
        }
        if (curPhotoCount == 1) {
            curPhotoIdx = 0;
        } else if (curPhotoIdx == curPhotoCount) {
            curPhotoIdx -= 1;
        }
        mPager.setCurrentItem(curPhotoIdx);
        if (bitMapFuture != null) {
            // Every index after the deleted one has shifted, so the running load is cancelled and
            // the done list is emptied before reloading around the new current page.
            bitMapFuture.cancel(true);
        }
        for (int i = 0; i < bitmapDoneList.length; i++) {
            bitmapDoneList[i] = -1;
        }
        DialogUtils.closeProgressWindowsDialog();
        startLoadBitmapThread(curPhotoIdx);
    }

    /**
     * Start page taken from the "curIdx" extra, defaulting to 0.
     */
    private int position;

    /**
     * 绑定数据
     */
    private void initData() {
        //获取数据
        mPhotos = GlobalApp.getInstance().getPhotoList();
        //初始化数组
        viewList = new ArrayList<View>();
        for (int i = 0; i < mPhotos.size(); i++) {
            // One null slot per photo. MyPagerAdapter fills a slot when it inflates that page and
            // empties it again on destroy.
            this.viewList.add(i, null);
        }

        mAdapter = new MyPagerAdapter(viewList);

        mPager.setAdapter(mAdapter);
        // onCreate replaces this listener with MyViewPagerOnPagerChangeListener.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ShowCurPageNum();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        mPager.setCurrentItem(position);
    }

    private void ShowCurPageNum() {
        // Shows the 1-based page over the total, for example "3/10", and "0/0" for an empty list.
        String pageNumber = "" + (mPhotos.size() == 0 ? 0 : mPager.getCurrentItem() + 1);
        String totalNumber = "" + mPhotos.size();
        SpannableString sText = new SpannableString("" + pageNumber + "/" + totalNumber);
        currentText.setText(sText, TextView.BufferType.SPANNABLE);
    }

    /**
     * 初始化view视图
     */
    private void initView() {
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(getString(R.string.spb));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalPhotoDetailActivity.this.finish();
            }
        });
        //实例化ViewPager
        mPager = (ViewPager) findViewById(R.id.viewpager);
        currentText = (TextView) findViewById(R.id.curIdxInfo);
    }

    /**
     * Compares the page against the page shown before the last drag. A lower page means left and a
     * higher page means right. Equal indices keep the previous direction, and no earlier drag
     * counts as right.
     */
    public int getSlideDirection(int id) {
        if (lastItem == -1) {
            slideDirection = DIRECTION_RIGHT;
        } else if (lastItem > id) {
            slideDirection = DIRECTION_LEFT;
        } else if (lastItem < id) {
            slideDirection = DIRECTION_RIGHT;
        }

        return slideDirection;
    }

    /**
     * One decode job, holding a page index and its file path, with the decoded bitmap filled in by
     * the worker.
     */
    public class TaskInfo {
        public int pageID = -1;
        public String fileHandle = "";
        public Bitmap bitmap;
    }

    /**
     * Frees done entries more than one page away from the current pager item. For example, with
     * current page 5, [3,4,5] becomes [-1,4,5], so those pages get decoded again when revisited.
     */
    public void adjustDoneList() {
        int nIndex = mPager.getCurrentItem();
        for (int i = 0; i < bitmapDoneList.length; i++) {
            if (Math.abs(bitmapDoneList[i] - nIndex) > 1 && bitmapDoneList[i] >= 0) {
                bitmapDoneList[i] = -1;
            }
        }
    }

    /**
     * Removes the displayed bitmap of a page that is still inflated, and ignores indices out of
     * range or pages already destroyed.
     */
    public void clearItem(int id) {
        if (id >= 0 && id < this.viewList.size()) {
            View view = viewList.get(id);
            if (view != null) {
                DragImageView myGestureImageView = (DragImageView) view.findViewById(R.id.photo);
                myGestureImageView.setImageBitmap(null);
            }
        }
    }

    /**
     * Pages are only queued when this returns false, so pages already shown are not decoded again.
     */
    public boolean isExsitInDoneList(int id) {
        boolean bFound = false;
        for (int i = 0; i < bitmapDoneList.length; i++) {
            if (bitmapDoneList[i] == id) {
                bFound = true;
                break;
            }
        }
        return bFound;
    }

    /**
     * Rebuilds the queue in priority order: the current page first, then the neighbour in the
     * swipe direction, then the one behind. For example, id 5 moving right clears page 3 and
     * queues 5, 6, 4, skipping indices out of range and pages already shown.
     */
    public void startLoadBitmapThread(int id) {
        if (id >= this.viewList.size()) {
            return;
        }
        if (id < 0) {
            return;
        }

        int slideDir = getSlideDirection(id);
        synchronized (taskList) {
        taskList.clear();
        adjustDoneList();

        if (slideDir == DIRECTION_RIGHT) {
            clearItem(id - PRE_LOADING_COUNT - 1);

            TaskInfo info = new TaskInfo();
            info.pageID = id;
            info.fileHandle = mPhotos.get(id).path;

            if (info.pageID >= 0 && !isExsitInDoneList(info.pageID)) {
                taskList.addLast(info);
            }

            for (int i = id + PRE_LOADING_COUNT; i >= id - PRE_LOADING_COUNT; --i) {
                if (i != id && i >= 0 && i < this.viewList.size()) {
                    TaskInfo info1 = new TaskInfo();
                    info1.pageID = i;
                    info1.fileHandle = mPhotos.get(i).path;

                    if (info1.pageID >= 0 && !isExsitInDoneList(info1.pageID)) {
                        taskList.addLast(info1);
                    }
                }
            }
        } else if (slideDir == DIRECTION_LEFT) {
            // Mirrors the rightward case. For example, id 5 moving left clears page 7 and queues
            // 5, 4, 6.
            clearItem(id + PRE_LOADING_COUNT + 1);

            TaskInfo info = new TaskInfo();
            info.pageID = id;
            info.fileHandle = mPhotos.get(id).path;

            if (info.pageID >= 0 && !isExsitInDoneList(info.pageID)) {
                taskList.addLast(info);
            }

            for (int i = id - PRE_LOADING_COUNT; i <= id + PRE_LOADING_COUNT; ++i) {
                if (i != id && i >= 0 && i < this.viewList.size()) {
                    TaskInfo info1 = new TaskInfo();
                    info1.pageID = i;
                    info1.fileHandle = mPhotos.get(i).path;

                    if (info1.pageID >= 0 && !isExsitInDoneList(info1.pageID)) {
                        taskList.addLast(info1);
                    }
                }
            }
        }
        }

        // Nothing is submitted when every page in the window is already shown.
        if (taskList.isEmpty())
            return;

        if (bitMapFuture == null || bitMapFuture.isDone() || bitMapFuture.isCancelled()) {
            // With one executor thread, a loader submitted after a cancellation waits until the
            // previous run returns, and both read the same shared taskList.
            bitMapFuture = executor.submit(new LoadBitMapThread(), null);
        }
    }

    private class MyViewPagerOnPagerChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                // Records the page shown when the finger goes down.
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isScrolling = true;
                    tempLastItem = mPager.getCurrentItem();
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    // By SETTLING the pager reports its target page. A drag from 4 to 5 sets
                    // lastItem to 4, so the load restarts as a rightward move around page 5.
                    if (isScrolling && tempLastItem != -1 && tempLastItem != mPager.getCurrentItem()) {
                        lastItem = tempLastItem;
                    }
                    isScrolling = false;

                    if (bitMapFuture != null) {
                        bitMapFuture.cancel(true);
                    }

                    startLoadBitmapThread(mPager.getCurrentItem());
                    break;
            }
            ShowCurPageNum();
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int selectedIdx) {
            ShowCurPageNum();
        }
    }

    /**
     * Creates page views on demand and keeps them in viewList. Its list is the same object as
     * viewList, and its page count comes from mPhotos.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {//构造方法，参数是我们的页卡，这样比较方便。
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position < mListViews.size()) {
                container.removeView(mListViews.get(position));
                // Emptying the slot makes the worker wait on this page and makes clearItem skip
                // it.
                viewList.set(position, null);
            }
        }

        @Override
        public int getCount() {//返回页卡的数量
            if (mPhotos != null) {
                return mPhotos.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View inflate = View.inflate(getBaseContext(), R.layout.local_photo_layout, null);
            TextView right_size = inflate.findViewById(R.id.right_size);
            LocalMedia localMedia = mPhotos.get(position);
            // Shows the file size as text from the stored byte length.
            ByteUnit byteUnit = new ByteUnit(localMedia.length, "BYTE");
            right_size.setText(byteUnit.parseString());
            DragImageView photo = inflate.findViewById(R.id.photo);
            photo.setOnSizeChangeListener(new DragImageView.OnSizeChangeListener() {
                @Override
                public void onSizeChange(int left, int top, int right, int bottom) {
                    int h = bottom - top;
                    int h2 = h / 2;
                    // Places the size label at the vertical middle of the image. For example, top
                    // 100 and bottom 700 give 100 + 300 = 400.
                    right_size.setTop(top + h2);
                }
            });
            // Filling the slot is what lets the worker treat this page as ready to decode.
            viewList.set(position, inflate);
            container.addView(inflate, 0);//添加页卡
            return inflate;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is enough to match it.
            return arg0 == (arg1);
        }
    }

    /**
     * Stores the index in the first free slot. If all three slots are taken, the index is not
     * recorded.
     */
    public void addToDoneList(int id) {
        for (int i = 0; i < bitmapDoneList.length; i++) {
            if (bitmapDoneList[i] == -1) {
                bitmapDoneList[i] = id;
                break;
            }
        }
    }

    private Bitmap scaleBitmap(String photoPath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        //true代表只扫描图片不将图片读入内存中防止OOM
        //需要在解码前先获取原图片的信息
        opt.inJustDecodeBounds = true;
        // A bounds-only decode reads outWidth without allocating pixels.
        BitmapFactory.decodeFile(photoPath, opt);
        //获得原图片的宽高
        int width = opt.outWidth;
        //按原图宽与屏幕宽的比例计算缩放率
        int scale = Math.round((float) width / getWindowManager().getDefaultDisplay().getWidth());
        opt.inJustDecodeBounds = false;
        //设置缩放率
        opt.inSampleSize = scale;
        return BitmapFactory.decodeFile(photoPath, opt);
    }

    private Bitmap scaleBitmap2(Bitmap bitmap) {
        // Scales uniformly to exactly the screen width. For example, a 1000×750 bitmap on a 1080
        // px screen gets factor 1.08 and becomes 1080×810.
        float Multiple = (float) getWindowManager().getDefaultDisplay().getWidth() / bitmap.getWidth();//缩放到屏幕宽度
        Matrix matrix = new Matrix();//设置了长和宽的比例
        matrix.postScale(Multiple, Multiple);
        //产生缩放后的bitmap对象
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying the queue lets the worker's loops end, and shutdownNow interrupts any sleep in
        // progress.
        synchronized (taskList) {
            taskList.clear();
        }
        executor.shutdownNow();
        setResult(222);
    }

    private void sendOkMsg(int type, int id, int val, Object obj) {
        // Posts to MyHandler with the page index as arg1 and the TaskInfo as obj.
        photoHandler.obtainMessage(type, id, val, obj).sendToTarget();
    }

    private class LoadBitMapThread implements Runnable {
        /**
         *当前容器的位置
         */
        private int curIdx;
        /**
         * 待加载图片的文件路径
         */
        private String tempFileHandle;

        @Override
        public void run() {
            // Runs until the queue is empty. The InterruptedException from a cancellation is
            // caught inside the sleeps, so emptying taskList is what ends the loop.
            while (!taskList.isEmpty()) {
                //等待上一张图片解码完成
                while (!completeLoadBitmap) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                //开始一条数据循环
                while (true) {
                    //取出第一个任务和位置
                    TaskInfo taskInfo;
                    boolean ready;
                    synchronized (taskList) {
                        if (taskList.isEmpty()) {
                            break;
                        }
                        taskInfo = taskList.getFirst();
                        curIdx = taskInfo.pageID;
                        tempFileHandle = taskInfo.fileHandle;
                        //该位置的视图已创建才加载，否则等待
                        ready = curIdx < viewList.size() && viewList.get(curIdx) != null;
                        if (ready) {
                            curFile = mPhotos.get(curIdx);
                        }
                    }
                    if (ready) {
                        //标记正在解码
                        completeLoadBitmap = false;
                        // Decodes at reduced size first and then scales to screen width, and a
                        // file that can't be decoded yields null.
                        decodeBitmap = scaleBitmap(curFile.path);
                        if (decodeBitmap != null) {
                            decodeBitmap = scaleBitmap2(decodeBitmap);
                        }
                        completeLoadBitmap = true;
                        taskInfo.bitmap = decodeBitmap;
                        if (decodeBitmap == null) {
                            // A failed decode reports the error and ends this run, leaving the
                            // remaining tasks queued.
                            sendOkMsg(_DOWNLOAD_PHOTO_ERR, curIdx, 0, taskInfo);
                            return;
                        }
                        sendOkMsg(_DOWNLOAD_PHOTO_DONE, curIdx, lastDoneItem, taskInfo);
                        // After a success the outer loop checks the queue again, where MyHandler
                        // may already have removed the finished task.
                        break;
                    } else {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies decode results on the main thread. Only _DOWNLOAD_PHOTO_DONE is acted on, and other
     * message types have no effect.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            int nIdx = msg.arg1;
            TaskInfo taskFinished = (TaskInfo) msg.obj;

            //_DOWNLOAD_PHOTO_DONE
            //nIdx等于当前页时图片存入currentBitmap
            if (what == _DOWNLOAD_PHOTO_DONE) {
                lastDoneItem = nIdx;
                if (nIdx < 0) {
                    return;
                }

                synchronized (taskList) {
                    // A task no longer in the list was dropped by a newer startLoadBitmapThread,
                    // so its result is discarded and the page isn't marked as done.
                    if (!taskList.remove(taskFinished)) {
                        return;
                    }
                }

                addToDoneList(nIdx);

                if (nIdx == mPager.getCurrentItem()) {
                    currentBitmap = taskFinished.bitmap;
                }

                View view = viewList.get(nIdx);
                if (view != null) {
                    dragImageView = (DragImageView) view.findViewById(R.id.photo);
                    // Draws the bitmap sized to the page view, passes this activity to the view
                    // and reveals the size label.
                    dragImageView.setImageBitmap(taskFinished.bitmap, view.getWidth(), view.getHeight());
                    dragImageView.setBackgroundResource(android.R.color.holo_red_dark);
                    //回传activity
                    dragImageView.setmActivity(LocalPhotoDetailActivity.this);
                    TextView textView = view.findViewById(R.id.right_size);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
