package com.dorrelia.dorrelia2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFrameBuffer;
import com.dorrelia.dorrelia2.Data.ThumbQueueEntity;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads thumbnails one at a time. The head of the queue is the entry being fetched, and each
 * delivered bitmap goes to the ImageView of the entry polled from the head.
 */
public class DownLoadThumbUtil {
    private static Queue queue;
    private static CommandResultCallBack callBack;
    private static Observer<Bitmap> observer;
    public static boolean cancelDownLoad;

    public interface CommandResultCallBack {
        void onCommandResultCallBack(int msgId, Object data);
    }

    public DownLoadThumbUtil() {
    }

    /**
     * Handles already in the memory cache are skipped. A call with no queue, or an emptied one,
     * creates the queue and starts a fetch. Later calls only enqueue, and the next fetch starts
     * when the previous one delivers its result.
     */
    public static void sendCommandRequest(ThumbQueueEntity entity) {
        Bitmap mbitmap = LruCacheUtil.getBitmapFromMemCache(String.valueOf(entity.getFileHandle()));
        if (mbitmap != null) {
            return;
        }
        if (queue == null || queue.isEmpty()) {
            initCallBack();
            queue = new LinkedList();
            queue.offer(entity);
            if (observer == null) {
                observer = new Observer<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        onNext(null);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // A result for an observer that clearTask dropped belongs to no entry.
                        if (observer != this) {
                            return;
                        }
                        // Every result, a null bitmap too, removes the head entry and starts the
                        // next fetch; only a bitmap is set on the entry's view.
                        if (queue != null) {
                            ThumbQueueEntity queueEntity = (ThumbQueueEntity) queue.poll();
                            if (queueEntity != null && bitmap != null && queueEntity.getImageView() != null) {
                                queueEntity.getImageView().setImageBitmap(bitmap);
                            }
                        }
                        if (callBack != null) {
                            callBack.onCommandResultCallBack(0, null);
                        }
                    }
                };
            }
            doSomething(observer, entity.getFileHandle());
        } else {
            queue.offer(entity);
        }
    }

    private static void initCallBack() {
        callBack = new CommandResultCallBack() {
            @Override
            public void onCommandResultCallBack(int msgId, Object data) {
                if (queue != null && queue.size() > 0) {
                    // Peeks rather than polls, so the entry stays at the head until its result
                    // arrives in onNext.
                    ThumbQueueEntity queueEntity = (ThumbQueueEntity) queue.peek();
                    doSomething(observer, queueEntity.getFileHandle());
                }
            }
        };
    }

    /**
     * Drops pending entries, the callback and the observer, so the next sendCommandRequest starts
     * a fresh queue.
     */
    public static void clearTask() {
        LogUtil.e("initCallBack",  "" + cancelDownLoad);
        if (observer != null) {
            observer.onCompleted();
        }
        if (queue != null) {
            queue.clear();
        }
        queue = null;
        callBack = null;
        observer = null;
    }

    private static void doSomething(Observer<Bitmap> observer, int fileHandle) {
        // The fetch runs on a new thread and the result is delivered on the main thread, where
        // onNext sets the ImageView. A fetch that takes over 3 s ends in onError, on the main
        // thread too, which moves on as for a null bitmap.
        Observable<Bitmap> observable = Observable.create((Observable.OnSubscribe<Bitmap>) (
                subscriber) -> {
            subscriber.onNext(getThumb(fileHandle));
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        observable = observable.timeout(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).doOnError(e -> {
            LogUtil.e("doOnError", e.getMessage() + "---" + e);
        });

        observable.subscribe(observer);

    }

    /**
     * Returns null when the SDK gives no buffer, reports size zero or throws. A decoded thumbnail
     * is cached under the file handle as a decimal string, the same key sendCommandRequest checks.
     */
    private static Bitmap getThumb(int fileHandle) {
        try {
            ICatchFile tempFile = new ICatchFile(fileHandle);
            ICatchFrameBuffer buffer = FileOperation.getInstance().getThumbnail(tempFile);
            if (buffer == null) {
                return null;
            }
            int mSize = buffer.getFrameSize();
            if (mSize > 0) {
                byte[] result = buffer.getBuffer();
                String cacheKey = String.valueOf(fileHandle);
                Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, mSize);
                LruCacheUtil.addBitmapToMemoryCache(cacheKey, bitmap);
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
