/*
 * Shows the shared photo list one image per page in a ViewPager, and lets the user share or delete
 * the photo on screen. Bitmaps are decoded only for the current page and one page on each side.
 * startLoadBitmapThread fills taskList with the pages that need decoding, and a single-thread
 * executor runs LoadBitMapThread to scale each image to screen width. Results go to MyHandler on
 * the main thread, which puts them into the page views and records them in bitmapDoneList.
 * taskList is also the lock that guards changes to mPhotos and viewList, so the worker never reads
 * them halfway through a delete.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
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

public class LocalPhotoActivity extends AppCompatActivity {
    private static final int _DOWNLOAD_PHOTO_DONE = 0x01;
    private static final int _DOWNLOAD_PHOTO_ERR = 0x02;
    /**
     * Number of neighbour pages preloaded on each side; bitmapDoneList and its loops span 2 * 1 +
     * 1 = 3 slots: the current page and one either side.
     */
    private static final int PRE_LOADING_COUNT = 1;
    /**
     * Codes returned by getSlideDirection; they choose which far page is released and the order in
     * which neighbours are queued.
     */
    private static final int DIRECTION_RIGHT = 0x01;
    private static final int DIRECTION_LEFT = 0x02;
    private static final int DIRECTION_UNKNOWN = 0x04;

    /**
     * Set when a drag starts and read when the pager starts settling, so lastItem only changes
     * after a real swipe to another page.
     */
    private boolean isScrolling = false;
    private int tempLastItem = -1;
    /**
     * -1 means no swipe has finished yet, so getSlideDirection treats the first load as a
     * rightward move.
     */
    private int lastItem = -1; //上次看的图片
    private int slideDirection = DIRECTION_RIGHT;
    /**
     * False only while the worker is decoding; a worker that starts its next task waits in 50 ms
     * steps until it is true again.
     */
    private boolean completeLoadBitmap = true;
    /**
     * Page index from the last success message; the worker sends it along as arg2.
     */
    private int lastDoneItem = -1;

    private LinearLayout backBtn;
    private TextView main_title;
    public Bitmap currentBitmap;

    private int position;

    /**
     * One decode request. pageID is the pager index, fileHandle the photo path, and bitmap is
     * filled by the worker. TaskInfo keeps Object's identity equals, so taskList.contains matches
     * only the same instance.
     */
    public class TaskInfo {
        public TaskInfo() {
            pageID = -1;
            fileHandle = "";
        }

        public int pageID;
        public String fileHandle;
        public Bitmap bitmap;
    }

    /**
     * Pending decode requests, head first; every access to it, and every change to mPhotos and
     * viewList, is made inside synchronized (taskList).
     */
    public LinkedList<TaskInfo> taskList;
    private ExecutorService executor;
    private Future<Object> bitMapFuture;
    /**
     * Page indices whose bitmaps are already shown; -1 marks a free slot. With three slots, a
     * fourth page is not recorded until adjustDoneList frees one.
     */
    private Integer[] bitmapDoneList;
    /**
     * Photo picked by the worker under the lock; its path, not the task's fileHandle, is what gets
     * decoded.
     */
    private LocalMedia curFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localphoto);
        // The caller receives the same result code 222 whatever happens here; onDestroy sets it
        // again.
        setResult(222);
        position = getIntent().getIntExtra("curIdx", 0);
        // initView must run first because initData uses mPager; taskList, bitmapDoneList and
        // executor must exist before the first startLoadBitmapThread call.
        initView();
        initData();
        photoHandler = new MyHandler();
        taskList = new LinkedList<TaskInfo>();
        // All three slots start at -1, so no page counts as loaded.
        bitmapDoneList = new Integer[2 * PRE_LOADING_COUNT + 1];
        for (int ii = 0; ii < 2 * PRE_LOADING_COUNT + 1; ++ii) {
            bitmapDoneList[ii] = -1;
        }

        // A single worker thread means only one decode runs at a time, and a new submission waits
        // behind a cancelled one that is still running.
        executor = Executors.newSingleThreadExecutor();
        startLoadBitmapThread(position);
        // This listener replaces the one set in initData; its settling branch is what restarts
        // loading after each swipe.
        mPager.setOnPageChangeListener(new MyViewPagerOnPagerChangeListener());
        ShowCurPageNum();
    }

    public void share(View view) {
        if (checkOnline()) {
            shareMsg();
        } else {
            showNetworkWarn();
        }
    }

    public void shareMsg() {
        int currentItem = mPager.getCurrentItem();
        LocalMedia info = mPhotos.get(currentItem);
        File f = new File(info.path);
        // Nothing happens if the file is already gone.
        if (f.exists()) {
            //分享
            DecimalFormat df = new DecimalFormat("0.00");
            double size = f.length();
            // Bytes to megabytes with two decimals, e.g. 2,621,440 bytes gives 2.50, which fills
            // the "$1$" placeholder in the chooser title.
            size = size / 1024.0 / 1024.0;
            String title = getString(R.string.share_single).replace("$1$", df.format(size));
            Uri uri = Uri.fromFile(f);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, title));
        }

    }

    private void showNetworkWarn() {
        View view = View.inflate(this, R.layout.dialog_network, null);
        final Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.setContentView(view);
        Button btn = (Button) view.findViewById(R.id.dialog_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }

    /**
     * Counts the device as online whenever any active network is reported, without checking
     * whether it is connected.
     */
    private boolean checkOnline() {
        boolean hasNetwork = false;

        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        if (info != null) {
            hasNetwork = true;
        } else {
            hasNetwork = false;
        }
        return hasNetwork;
    }

    /**
     * Asks for confirmation; only on confirm is the progress dialog shown and deleteFile run, on
     * the main thread.
     */
    public void delete(View v) {
        String what = getString(R.string.image_delete_des);
        BottomDialog dialog = new BottomDialog(this, BottomDialog.TYPE_MESSAGE);
        BottomDialog.OnConfirmClickListener confirm = new BottomDialog.OnConfirmClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                DialogUtils.showProgressWindowsDailog(LocalPhotoActivity.this);
                deleteFile();
            }
        };
        String title = getString(R.string.dialog_deleting);
        dialog.setMsgData(title, what, confirm);
        dialog.show();
    }

    public void deleteFile() {
        Log.i("TAGHEHE", Arrays.toString(mPhotos.toArray()));
        int curPhotoIdx = mPager.getCurrentItem();
        File f = new File(mPhotos.get(curPhotoIdx).path);
        // A file that is already missing still has its entry removed; only a failed delete aborts
        // and leaves the list unchanged.
        if (f.exists() && !f.delete()) {
            DialogUtils.closeProgressWindowsDialog();
            return;
        }
        LocalMedia info;
        // The lock keeps the worker from reading mPhotos or viewList while both shrink by one,
        // keeping their indices aligned.
        synchronized (taskList) {
            info = mPhotos.remove(curPhotoIdx);
            viewList.remove(curPhotoIdx);
        }
        mAdapter.notifyDataSetChanged();
        // Setting the adapter again makes the pager rebuild its pages from the shortened lists.
        mPager.setAdapter(mAdapter);
        Log.i("TAGHEHE", "curPhotoIdx=" + curPhotoIdx + info.path);
        int size = mPhotos.size();
        if (size == 0) {
            finish();
            return;
        } else {
            ShowCurPageNum();

            // Keeps the index in range: deleting index 2 of 3 photos leaves size 2, so curPhotoIdx
            // == size and it steps back to 1.
            if (size == 1) {
                curPhotoIdx = 0;
            } else if (curPhotoIdx == size) {
                curPhotoIdx--;
            }
            mPager.setCurrentItem(curPhotoIdx);

            if (bitMapFuture != null) {
                bitMapFuture.cancel(true);
            }

            // Indices after the deleted one have shifted, so every done entry is stale and all are
            // cleared before reloading.
            for (int ii = 0; ii < 2 * PRE_LOADING_COUNT + 1; ++ii) {
                bitmapDoneList[ii] = -1;
            }
            DialogUtils.closeProgressWindowsDialog();
            startLoadBitmapThread(curPhotoIdx);
        }


    }

    private PagerAdapter mAdapter;
    private ViewPager mPager;
    private List<LocalMedia> mPhotos;
    private ArrayList<View> viewList;

    private void initData() {
        //为数据源赋值
        mPhotos = GlobalApp.getInstance().getPhotoList();
        viewList = new ArrayList<>();
        //每页先占一个空位，页面在 instantiateItem 中创建
        for (int i = 0; i < mPhotos.size(); i++) {
            viewList.add(i, null);
        }

        //创建适配器
        mAdapter = new MyPagerAdapter(viewList);
        //设置适配器
        mPager.setAdapter(mAdapter);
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
        // Opens on the page picked by the caller's "curIdx" extra.
        mPager.setCurrentItem(position);
    }

    /**
     * Pages are built lazily; viewList holds a page's view only while the pager keeps it, and null
     * otherwise.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position < mListViews.size()) {
                container.removeView(mListViews.get(position));//删除页卡
                // Setting the slot to null tells the worker this page has no view to fill and
                // makes clearItem skip it.
                viewList.set(position, null);
            }
        }

        @Override
        public int getCount() {
            // The count comes from mPhotos, not mListViews; initData and deleteFile keep both the
            // same length.
            return mPhotos != null ? mPhotos.size() : 0;//获取页卡数
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity is the whole
            // check.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = View.inflate(LocalPhotoActivity.this.getBaseContext(), R.layout.local_photo_layout, null);

            final TextView tv = (TextView) v.findViewById(R.id.right_size);
            LocalMedia localMedia = mPhotos.get(position);
            tv.setText(new ByteUnit(localMedia.length,"BYTE").parseString());
            final DragImageView iv = (DragImageView) v.findViewById(R.id.photo);
            iv.setOnSizeChangeListener(new DragImageView.OnSizeChangeListener() {
                @Override
                public void onSizeChange(int w,int h,int oldw,int oldh) {
                    // Moves the size label to the midpoint between the old and new heights, e.g. h
                    // = 800 and oldh = 1000 give 900.
                    int i=h+(oldh-h)/2;
                    tv.setTop(i);
                }
            });
            // Once the slot is non-null, the worker may decode this page; until then a queued task
            // for it waits.
            viewList.set(position, v);
            container.addView(v, 0);
            return v;
        }
    }

    /**
     * Shows "current/total" with a 1-based index, e.g. item 2 of 5 gives "3/5"; an empty list
     * gives "0/0".
     */
    private void ShowCurPageNum() {
        int curPhoto = 0;
        if (mPhotos.size() != 0) {
            curPhoto = mPager.getCurrentItem() + 1;
        }
        String h1 = "" + curPhoto;
        String h2 = "" + mPhotos.size();
        SpannableString styledText = new SpannableString(h1 + "/" + h2);
        currentText.setText(styledText, TextView.BufferType.SPANNABLE);
    }

    private TextView currentText;

    private void initView() {
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(getString(R.string.spb));
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPager = (ViewPager) findViewById(R.id.viewpager);
        currentText = (TextView) findViewById(R.id.curIdxInfo);
    }

    private class MyViewPagerOnPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            LocalPhotoActivity.this.ShowCurPageNum();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only dragging and settling are handled; the idle state just refreshes the counter
            // below.
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING: {
                    LocalPhotoActivity.this.isScrolling = true;
                    LocalPhotoActivity.this.tempLastItem = mPager.getCurrentItem();
                    break;
                }
                case ViewPager.SCROLL_STATE_SETTLING:
                    // A swipe counts only if a drag began and the page now current differs from
                    // where it began; then the start page becomes lastItem.
                    if (LocalPhotoActivity.this.isScrolling &&
                            LocalPhotoActivity.this.tempLastItem != -1 &&
                            LocalPhotoActivity.this.tempLastItem != mPager.getCurrentItem()) {
                        LocalPhotoActivity.this.lastItem = LocalPhotoActivity.this.tempLastItem;
                    }
                    LocalPhotoActivity.this.isScrolling = false;

                    // The running load is cancelled with interrupt and a fresh one is queued for
                    // the page being settled on.
                    if (LocalPhotoActivity.this.bitMapFuture != null) {
                        LocalPhotoActivity.this.bitMapFuture.cancel(true);
                    }
                    startLoadBitmapThread(mPager.getCurrentItem());
                    break;
            }

            ShowCurPageNum();
        }
    }


    /**
     * Compares the target page with lastItem: smaller means left, larger means right, and equal
     * keeps the previous direction.
     */
    public int getSlideDirection(int nextPageID) {
        if (lastItem == -1) {
            slideDirection = DIRECTION_RIGHT;
        } else if (lastItem > nextPageID) {
            slideDirection = DIRECTION_LEFT;
        } else if (lastItem < nextPageID) {
            slideDirection = DIRECTION_RIGHT;
        }
        return slideDirection;
    }

    /**
     * Frees done slots more than one page from the current one, e.g. at page 5 entries 4, 5 and 6
     * stay while 3 becomes -1.
     */
    public void adjustDoneList() {
        int temp = mPager.getCurrentItem();
        for (int ii = 0; ii < 2 * PRE_LOADING_COUNT + 1; ++ii) {
            if (Math.abs(this.bitmapDoneList[ii] - temp) > 1 && this.bitmapDoneList[ii] >= 0) {
                this.bitmapDoneList[ii] = -1;
            }
        }
    }

    /**
     * Drops the bitmap of a page that is still built so its memory can be released; out-of-range
     * or unbuilt pages are ignored.
     */
    public void clearItem(int id) {
        if (id >= 0 && id < this.viewList.size()) {

            View v = viewList.get(id);
            if (v != null) {
                DragImageView dragImageView = (DragImageView) v.findViewById(R.id.photo);
                dragImageView.setImageBitmap(null);
            }
        }
    }

    /**
     * Linear search of the three slots; -1 as pageID would match a free slot.
     */
    public boolean isExsitInDoneList(int pageID) {
        boolean bRet = false;
        for (int ii = 0; ii < 2 * PRE_LOADING_COUNT + 1; ++ii) {
            if (this.bitmapDoneList[ii] == pageID) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    private class LoadBitMapThread implements Runnable {
        private int curIdx;
        private String tempFileHandle;

        @Override
        public void run() {
            TaskInfo taskInfo = null;
            // Keeps decoding until taskList is empty or a decode fails.
            while (!taskList.isEmpty()) {
                while (!completeLoadBitmap) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                Log.i("TAGHEHE", "111111=");

                boolean exit = false;
                // Looks only at the head task; while that page has no built view it sleeps 50 ms
                // and checks again, returning once the list is emptied elsewhere.
                while (!exit) {
                    synchronized (taskList) {
                        if (taskList.isEmpty()) {
                            Log.i("TAGHEHE", "3333=");
                            return;
                        }

                        taskInfo = taskList.getFirst();
                        curIdx = taskInfo.pageID;
                        tempFileHandle = taskInfo.fileHandle;
                        exit = curIdx < viewList.size() && viewList.get(curIdx) != null;
                        if (exit) {
                            // curFile is read under the lock, so a delete cannot shift mPhotos
                            // between the check and the read.
                            curFile = mPhotos.get(curIdx);
                        }
                    }
                    if (exit) {
                        break;
                    }

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("TAGHEHE", "222222=");

                completeLoadBitmap = false;
                // Down-sampled decode first, then exact scaling to screen width; a null from the
                // decoder skips the second step.
                decodeBitmap = scaleBitmap(curFile.path);
                if (decodeBitmap != null) {
                    decodeBitmap = scaleBitmap2(decodeBitmap);
                }
                completeLoadBitmap = true;
                // The task stays in taskList; only MyHandler removes it, on the main thread, after
                // accepting the result.
                taskInfo.bitmap = decodeBitmap;
                if (decodeBitmap == null) {
                    // A failed decode ends this run, and the rest of the queue waits for the next
                    // startLoadBitmapThread call.
                    sendOkMsg(_DOWNLOAD_PHOTO_ERR, curIdx, 0, taskInfo);
                    return;
                } else {
                    sendOkMsg(_DOWNLOAD_PHOTO_DONE, curIdx, lastDoneItem, taskInfo);
                }
            }
        }
    }

    /**
     * Requests for pages outside the built list are ignored.
     */
    public void startLoadBitmapThread(int currentID) {
        if (currentID >= this.viewList.size() || currentID < 0) {
            return;
        }

        int slideDirection = getSlideDirection(currentID);
        synchronized (taskList) {
        // Pending tasks from earlier pages are dropped, so results already posted for them are
        // rejected by MyHandler.
        taskList.clear();
        adjustDoneList();
        if (slideDirection == DIRECTION_RIGHT) {
            // Moving right: page current-2 falls outside the window and loses its bitmap. The
            // queue is current, then current+1, then current-1, e.g. page 5 gives 5, 6, 4.
            clearItem(currentID - PRE_LOADING_COUNT - 1);

            TaskInfo taskInfo = new TaskInfo();
            taskInfo.pageID = currentID;
            taskInfo.fileHandle = mPhotos.get(currentID).path;
            if (!isExsitInDoneList(taskInfo.pageID)) {
                taskList.addLast(taskInfo);
            }

            for (int ii = currentID + PRE_LOADING_COUNT; ii >= currentID - PRE_LOADING_COUNT; --ii) {
                if (ii == currentID || ii < 0 || ii >= this.viewList.size()) {
                    continue;
                }
                TaskInfo tempTaskInfo = new TaskInfo();
                tempTaskInfo.pageID = ii;
                tempTaskInfo.fileHandle = mPhotos.get(ii).path;
                if (!isExsitInDoneList(tempTaskInfo.pageID)) {
                    taskList.addLast(tempTaskInfo);
                }
            }
        } else if (slideDirection == DIRECTION_LEFT) {
            // Moving left mirrors this: page current+2 is released and page 5 queues 5, 4, 6;
            // pages already in the done list are skipped.
            clearItem(currentID + PRE_LOADING_COUNT + 1);

            TaskInfo taskInfo = new TaskInfo();
            taskInfo.pageID = currentID;
            taskInfo.fileHandle = mPhotos.get(currentID).path;
            if (!isExsitInDoneList(taskInfo.pageID)) {
                taskList.addLast(taskInfo);
            }

            for (int ii = currentID - PRE_LOADING_COUNT; ii <= currentID + PRE_LOADING_COUNT; ++ii) {
                if (ii == currentID || ii < 0 || ii >= this.viewList.size()) {
                    continue;
                }
                TaskInfo tempTaskInfo = new TaskInfo();
                tempTaskInfo.pageID = ii;
                tempTaskInfo.fileHandle = mPhotos.get(ii).path;
                if (!isExsitInDoneList(tempTaskInfo.pageID)) {
                    taskList.addLast(tempTaskInfo);
                }
            }
        }
        }

        //start the thread
        if (!taskList.isEmpty()) {
            // A worker that is still running picks up the new tasks itself, because it reads
            // taskList again on each pass.
            if (bitMapFuture == null || bitMapFuture.isDone() || bitMapFuture.isCancelled()) {
                bitMapFuture = executor.submit(new LoadBitMapThread(), null);
            }
        }
    }

    private DragImageView dragImageView;
    /**
     * Field shared by the worker for the bitmap of the current decode.
     */
    private Bitmap decodeBitmap;

    private Bitmap scaleBitmap2(Bitmap decodeBitmap) {
        WindowManager wm = this.getWindowManager();
        float W = wm.getDefaultDisplay().getWidth();
        // Scale factor that makes the width equal the screen width, e.g. a 1000 x 750 bitmap on a
        // 1080-wide screen becomes 1080 x 810.
        float scaleSize = W / decodeBitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleSize, scaleSize);
        return Bitmap.createBitmap(decodeBitmap, 0, 0, decodeBitmap.getWidth(),decodeBitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing under the lock lets the worker see an empty list and return; shutdownNow then
        // interrupts any sleep.
        synchronized (taskList) {
            taskList.clear();
        }
        executor.shutdownNow();
        setResult(222);
    }

    private Bitmap scaleBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;

        WindowManager wm = this.getWindowManager();
        int W = wm.getDefaultDisplay().getWidth();
        // Sample size is the width ratio rounded, e.g. 4000 / 1080 gives 4; images narrower than
        // half the screen give 0, which the decoder treats as 1.
        int inSampleSize = Math.round((float) width / (float) W);

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        return BitmapFactory.decodeFile(path, options);
    }

    private MyHandler photoHandler;

    /**
     * Created in onCreate on the main thread, so its messages run there and it can touch views.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            int arg1 = msg.arg1;
            TaskInfo taskInfo = (TaskInfo) msg.obj;
            switch (what) {
                case _DOWNLOAD_PHOTO_DONE: {
                    // A result counts only if its task is still queued; tasks cleared by a later
                    // navigation or delete are ignored.
                    lastDoneItem = arg1;
                    boolean found;
                    synchronized (taskList) {
                        found = arg1 >= 0 && taskList.contains(taskInfo);
                        if (found) {
                            taskList.remove(taskInfo);
                        }
                    }
                    if (found) {
                        addToDoneList(arg1);
                        // currentBitmap always holds the bitmap of the page on screen.
                        if (arg1 == mPager.getCurrentItem()) {
                            currentBitmap = taskInfo.bitmap;
                        }

                        View v = viewList.get(arg1);
                        if (v != null) {
                            dragImageView = (DragImageView) v.findViewById(R.id.photo);
                            // The page view's own size is passed along so the image can be laid
                            // out to fit it.
                            dragImageView.setImageBitmap(taskInfo.bitmap, v.getWidth(), v.getHeight());
                            dragImageView.setBackgroundResource(android.R.color.holo_red_dark);
                            dragImageView.setmActivity(LocalPhotoActivity.this);
                            v.findViewById(R.id.right_size).setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }

                // Failures need no UI change.
                case _DOWNLOAD_PHOTO_ERR: {
                    break;
                }
            }
        }
    }

    private void sendOkMsg(int what, int arg1, int arg2, Object obj) {
        // Posts from the worker thread to MyHandler on the main thread.
        photoHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    /**
     * Stores the page in the first free slot; if all three slots are taken, nothing is recorded.
     */
    public void addToDoneList(int pageID) {
        for (int ii = 0; ii < 2 * PRE_LOADING_COUNT + 1; ++ii) {
            if (this.bitmapDoneList[ii] == -1) {
                this.bitmapDoneList[ii] = pageID;
                break;
            }
        }
    }
}
