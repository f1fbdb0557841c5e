/*
 * Serialises thumbnail fetches from the camera on one worker thread. initData opens the executor,
 * startLoadOneBitmap queues a fetch for each file handle at most once, and cancelAllTasks stops
 * the worker and forgets the handles. The fetch and decode run on the worker, and only a decoded
 * bitmap reaches the handler, so a failed thumbnail sends nothing. A request made before initData,
 * or after cancelAllTasks, is dropped without notice.
 */
package com.dorrelia.dorrelia2.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.lannotix.wificam.customer.type.ICatchFrameBuffer;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches camera thumbnails one at a time on a worker thread. Each one that decodes is posted to
 * the caller's handler as what 10 with a ThreadInfo.
 */
public class BitmapsLoad {
    public static final int MESSAGE_LOAD_BITMAP_SUCCESS = 10;
    private static BitmapsLoad instance;
    /**
     * Null until initData and again after cancelAllTasks; startLoadOneBitmap reads null as "not
     * loading" and returns.
     */
    private ExecutorService executor;
    /** handles asked for since initData, so a rebound view does not queue its thumbnail twice */
    private Set<Integer> requested = new HashSet<>();

    /**
     * Sends the handle back with the bitmap so the receiver can match it to its item. fileType is
     * whatever the caller passed, and null for the two-argument overload.
     */
    public static class ThreadInfo {
        public int mFileHandle;
        public Bitmap mBitmap;
        public ICatchFileType fileType;

        public ThreadInfo(int fileHandle, Bitmap bitmap, ICatchFileType fileType) {
            mFileHandle = fileHandle;
            mBitmap = bitmap;
            this.fileType = fileType;
        }
    }

    public static synchronized BitmapsLoad getInstance() {
        if (instance == null) {
            instance = new BitmapsLoad();
        }
        return instance;
    }

    public synchronized void initData() {
        requested.clear();
        // A live executor is reused, so a second initData does not start another worker. The set
        // is still cleared, so handles asked for earlier can be queued again even while their
        // first fetch waits.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void cancelAllTasks() {
        if (executor != null) {
            // shutdownNow interrupts the running fetch and drops the queued ones. Setting the
            // field to null makes later requests return at once until initData.
            executor.shutdownNow();
            executor = null;
        }
        requested.clear();
    }

    public void startLoadOneBitmap(int fileHandle, Handler handler) {
        startLoadOneBitmap(fileHandle, handler, null);
    }

    public synchronized void startLoadOneBitmap(final int fileHandle, final Handler handler, final ICatchFileType fileType) {
        // The check and the add happen under the same lock, so two threads asking for one handle
        // queue it once. A handle whose fetch failed stays in the set and is not asked for again
        // until initData or cancelAllTasks clears it.
        if (executor == null || requested.contains(fileHandle)) {
            return;
        }
        requested.add(fileHandle);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ICatchFrameBuffer buffer = FileOperation.getInstance().getThumbnail(new ICatchFile(fileHandle));
                if (buffer == null || buffer.getFrameSize() <= 0) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(buffer.getBuffer(), 0, buffer.getFrameSize());
                // Skips posting once shutdownNow has interrupted this task, so a cancelled screen
                // gets no late bitmap; the fetch and decode above still ran.
                if (bitmap != null && !Thread.currentThread().isInterrupted()) {
                    handler.obtainMessage(MESSAGE_LOAD_BITMAP_SUCCESS, new ThreadInfo(fileHandle, bitmap, fileType)).sendToTarget();
                }
            }
        });
    }
}
