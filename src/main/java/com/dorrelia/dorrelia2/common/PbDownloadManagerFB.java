/*
 * Lists the chosen camera files in a download dialog and fetches them one at a time into the app's
 * DCIM files directory, reporting through a Handler bound to the thread that builds the object.
 * show() must come after construction: it builds the dialog and adapter, then starts
 * DownloadThread on a single-thread executor and a 300 ms DownloadProgressTask. The worker, the
 * timer and the adapter post messages to downloadManagerHandler, which alone updates the shared
 * DownloadInfo rows, the dialog text and its button. Single-file and whole-batch cancels also go
 * through it and call fileOperation to stop the camera transfer.
 */
package com.dorrelia.dorrelia2.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.lannotix.sbcapp.SdkApi.FileOperation;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.dorrelia.dorrelia2.Activity.NewPhotosActivity;
import com.dorrelia.dorrelia2.Activity.NewSplitPhotosActivity;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.ExtendComponent.DownloadDialog;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.DownloadInfo;
import com.dorrelia.dorrelia2.adapter.DownloadManagerAdapterFB;
import com.dorrelia.dorrelia2.utils.FileUtils;
import com.dorrelia.dorrelia2.utils.MediaStoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class PbDownloadManagerFB {
    private Context context;
    /**
     * Built as a CopyOnWriteArrayList, so the worker can iterate while the handler removes rows.
     * Status 0 means not yet finished, 1 downloaded and 2 failed: the worker sets 1 or 2, and both
     * counting loops read them that way.
     */
    List<DownloadInfo> datas = null;
    private static final int UPDATE_LOADING_PROGRESS = 1;
    /**
     * Public codes, so other classes can build messages for downloadManagerHandler, which the
     * adapter receives in showDownloadManagerDialog.
     */
    public static final int UPDATE_TOTAL_PROGRESS = 4;
    public static final int ALL_TASK_COMPLETED = 5;
    public static final int CANCEL_DOWNLOAD_SINGLE = 2;
    public static final int CANCEL_DOWNLOAD_ALL = 3;
    private static final int MEDIA_TYPE_VIDEO = 1;
    private static final int MEDIA_TYPE_IMAGE = 2;
    private ExecutorService executor;
    private DownloadDialog downloadManagerDialog;
    private DownloadManagerAdapterFB downloadManagerAdapter;
    private Timer downloadProgressTimer;
    public long downloadProgress;
    public ICatchFile currentDownloadFile;
    public FileOperation fileOperation;
    /**
     * Future of the latest DownloadThread submission; only the quit confirmation cancels it.
     */
    private Future<Object> downloadFuture;
    private boolean isCancel;
    private boolean downloadCompleted = false;
    /**
     * True while the quit confirmation is open, so a second back press does not open another one.
     */
    private boolean isShow = false;

    /**
     * Built without a Looper argument, so it runs on the Looper of the thread that constructs the
     * manager.
     */
    Handler downloadManagerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 is the percentage and obj the bytes on disk. The row is matched by identity
                // (==) with currentDownloadFile, so only the DownloadInfo holding the very
                // ICatchFile the worker picked is updated.
                case UPDATE_LOADING_PROGRESS: {
                    Long temp = (Long) msg.obj;
                    long downedLen = temp.longValue();
                    int downRatio = msg.arg1;
                    for (DownloadInfo item : datas) {
                        if (item.getFile() == currentDownloadFile) {
                            item.setProgress(downRatio);
                            item.setCurFileLength(downedLen);
                            downloadManagerAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                }
                // Counts are rebuilt from every status on each message, so rows removed by a
                // cancel drop out of the totals. Example: 2 done, 1 failed and 2 pending give the
                // placeholders 2, 2 and 1, and the button reads cancel with " (2)".
                case UPDATE_TOTAL_PROGRESS:
                    int successNum = 0;
                    int downloadingNum = 0;
                    int errorNum = 0;
                    for (DownloadInfo item : datas) {
                        switch (item.getDownloadStatus()) {
                            case 0:
                                ++downloadingNum;
                                break;
                            case 1:
                                ++successNum;
                                break;
                            case 2:
                                ++errorNum;
                                break;
                        }

                    }

                    String downloadStatusMsg = context.getResources().getString(R.string.download_progress).replace("$1$", String.valueOf(successNum))
                            .replace("$2$", String.valueOf(downloadingNum))
                            .replace("$3$" , String.valueOf(errorNum));
                    downloadManagerDialog.setMessage(downloadStatusMsg);
                    // With nothing pending the button becomes Complete, and its click ends the
                    // session: dismiss, stop the timer, shut down the executor and report the
                    // success count.
                    if (downloadingNum == 0) {
                        if (downloadManagerDialog != null) {
                            downloadManagerDialog.getDrawBackButton().setText(context.getString(R.string.complete));
                            final int downloadSuccessResult = successNum;
                            downloadManagerDialog.getDrawBackButton().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    downloadManagerDialog.dismiss();
                                    if (downloadProgressTimer != null) {
                                        downloadProgressTimer.cancel();
                                    }
                                    executor.shutdown();
                                    downloadCompleted(downloadSuccessResult);
                                }
                            });
                        }
                    } else {
                        downloadManagerDialog.getDrawBackButton().setText(context.getString(R.string.close_g_sensor_dialog_btn_cancel) + " (" + downloadingNum + ")");
                    }
                    downloadManagerAdapter.notifyDataSetChanged();
                    break;
                // Posted at the end of every worker pass, with the success count of that pass
                // only. It sets the same Complete listener as the branch above, and whichever
                // message is handled last decides the count.
                case ALL_TASK_COMPLETED:
                    Integer downloadSuccessResult = (Integer) msg.obj;
                    if (downloadProgressTimer != null) {
                        downloadProgressTimer.cancel();
                    }
                    if (downloadManagerDialog != null) {
                        downloadManagerDialog.getDrawBackButton().setText(context.getString(R.string.complete));
                        final Integer finalDownloadSuccessResult = downloadSuccessResult;
                        downloadManagerDialog.getDrawBackButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                downloadManagerDialog.dismiss();
                                if (downloadProgressTimer != null) {
                                    downloadProgressTimer.cancel();
                                }
                                executor.shutdown();
                                downloadCompleted(finalDownloadSuccessResult);
                            }
                        });
                    }
                    break;
                // obj is the file and arg1 its row index. If that file is being fetched, the
                // camera transfer must stop first; if it cannot, return skips the row removal and
                // the success toast. A fresh DownloadThread is queued either way, and the
                // single-thread executor runs it after the current pass. That pass re-scans for
                // status 0.
                case CANCEL_DOWNLOAD_SINGLE:
                    ICatchFile cancelTarget = (ICatchFile) msg.obj;
                    if (currentDownloadFile == cancelTarget) {
                        if (!fileOperation.cancelDownload()) {
                            Toast.makeText(context, R.string.dialog_cancel_downloading_failed, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            int position = msg.arg1;
                            if (datas.get(position) != null) {
                                FileUtils.deleteFile(context.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + datas.get(position).getFile().getFileName());
                            }
                            // Removes by index, so arg1 must still point at the same row when the
                            // message is handled.
                            datas.remove(position);
                            downloadManagerHandler.obtainMessage(UPDATE_TOTAL_PROGRESS).sendToTarget();
                            downloadFuture =
                                    executor.submit(new DownloadThread(), null);
                        }
                    } else {
                        int position = msg.arg1;
                        datas.remove(position);
                        downloadManagerHandler.obtainMessage(UPDATE_TOTAL_PROGRESS).sendToTarget();
                        downloadFuture =
                                executor.submit(new DownloadThread(), null);
                    }
                    Toast.makeText(context, R.string.dialog_cancel_downloading_succeeded, Toast.LENGTH_SHORT).show();
                    break;
                // Sent by the dialog button until the button is turned into Complete. After the
                // shutdown, runs already queued may still start, but isCancel makes them skip
                // every item. The local copy of every listed file is then deleted, whatever its
                // status.
                case CANCEL_DOWNLOAD_ALL:
                    if (!fileOperation.cancelDownload()) {
                        Toast.makeText(context, R.string.dialog_cancel_downloading_failed, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        downloadManagerDialog.dismiss();
                        // isCancel is never cleared. The download under way is marked failed, and
                        // no later file of this instance is fetched.
                        isCancel = true;
                        executor.shutdown();
                        if (datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                String fileName = context.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/" + datas.get(i).getFile().getFileName();
                                FileUtils.deleteFile(fileName);
                            }
                        }
                        Toast.makeText(context, R.string.dialog_cancel_downloading_succeeded, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One DownloadInfo per file, with the camera-reported size, in list order. Nothing starts
     * here. With an empty list the worker pass does nothing and posts ALL_TASK_COMPLETED with 0.
     */
    public PbDownloadManagerFB(Context context, LinkedList<ICatchFile> downloadList) {
        this.context = context;
        datas = new CopyOnWriteArrayList<DownloadInfo>();
        for (int i = 0; i < downloadList.size(); i++) {
            DownloadInfo downloadInfo = new DownloadInfo(downloadList.get(i), downloadList.get(i).getFileSize(), 0, 0, 0);
            datas.add(downloadInfo);
        }
        fileOperation = FileOperation.getInstance();
    }

    /**
     * The dialog and adapter are built first because the handler dereferences both. The timer
     * starts at once but returns early until the worker sets currentDownloadFile.
     */
    public void show() {
        showDownloadManagerDialog();
        executor = Executors.newSingleThreadExecutor();
        downloadFuture = executor.submit(new DownloadThread(), null);
        downloadProgressTimer = new Timer();
        downloadProgressTimer.schedule(new DownloadProgressTask(), 0, 300);
    }

    /**
     * Same count as UPDATE_TOTAL_PROGRESS, but it sets only the message text, and it does nothing
     * before the dialog exists.
     */
    public void updateDownloadNum() {
        if (downloadManagerDialog != null) {
            int successNum = 0;
            int downloadingNum = 0;
            int errorNum = 0;
            for (DownloadInfo item : datas) {
                switch (item.getDownloadStatus()) {
                    case 0:
                        ++downloadingNum;
                        break;
                    case 1:
                        ++successNum;
                        break;
                    case 2:
                        ++errorNum;
                        break;
                }
            }
            String downloadStatusMsg = context.getResources().getString(R.string.download_progress).replace("$1$", String.valueOf(successNum))
                    .replace("$2$", String.valueOf(downloadingNum))
                    .replace("$3$" , String.valueOf(errorNum));
            downloadManagerDialog.setMessage(downloadStatusMsg);

        }
    }

    public void showDownloadManagerDialog() {
        downloadManagerAdapter =
                new DownloadManagerAdapterFB(context, datas, downloadManagerHandler);
        downloadManagerDialog = new DownloadDialog(context);
        downloadManagerDialog.show();
        downloadManagerDialog.setTitle(context.getResources().getString(R.string.download_manager));
        updateDownloadNum();
        downloadManagerDialog.setAdapter(downloadManagerAdapter);
        downloadManagerDialog.getDrawBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadManagerHandler.obtainMessage(CANCEL_DOWNLOAD_ALL).sendToTarget();
            }
        });
        // Returning true for every key consumes them all, so back never dismisses the dialog
        // directly; it only opens the quit confirmation.
        downloadManagerDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isShow) {
                    alertForQuitDownload();
                }
            }

            return true;
        });
    }

    /**
     * If the camera transfer cannot be stopped, return leaves this confirmation open and isShow
     * true. On success, clearing datas makes the worker's contains check skip every remaining row.
     * Unlike CANCEL_DOWNLOAD_ALL, local files are not deleted here.
     */
    public void alertForQuitDownload() {
        BottomDialog dialog = new BottomDialog(context, 2);
        dialog.setOnCanCelClickListener(new BottomDialog.OnCanCelClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                isShow = false;
            }
        });
        dialog.setMsgData(context.getString(R.string.exit), context.getString(R.string.downloading_quit), new BottomDialog.OnConfirmClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (!fileOperation.cancelDownload()) {
                    Toast.makeText(context, R.string.dialog_cancel_downloading_failed, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    datas.clear();
                    downloadManagerDialog.dismiss();
                    if (downloadProgressTimer != null) {
                        downloadProgressTimer.cancel();
                    }
                    downloadFuture.cancel(true);
                    executor.shutdown();
                    Toast.makeText(context, R.string.dialog_cancel_downloading_succeeded, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                isShow = false;
            }
        });
        dialog.show();
        isShow = true;
    }

    /**
     * Leaves edit mode only when the context is one of the two photo activities. The toast needs
     * at least one success.
     */
    public void downloadCompleted(int downloadSuccessResult) {
        if (context instanceof NewPhotosActivity) {
            ((NewPhotosActivity)context).setEditMode(false);
        } else if (context instanceof NewSplitPhotosActivity) {
            ((NewSplitPhotosActivity)context).setEditMode(false);
        }
        if (downloadSuccessResult != 0) {
            Toast.makeText(context, context.getString(R.string.DownloadSuccessfulTips), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * One pass over datas, fetching items in order. Each resubmission scans the whole list again,
     * and finished rows are skipped by their status.
     */
    class DownloadThread implements Runnable {

        @Override
        public void run() {
            downloadCompleted = false;
            GlobalApp.getInstance().setDownloadStatus(true);
            String localPath =
                    context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
            int successNum = 0;
            // Declared outside the loop, so a file that is neither video nor image keeps the
            // previous item's type. If it comes first, the type stays 0 and the item is marked
            // failed.
            int mediaType = 0;
            for (DownloadInfo item : datas) {
                // The for-each walks a snapshot of the list. datas.contains skips rows removed by
                // a cancel after the pass began.
                if (item.getDownloadStatus() == 0 && !isCancel && datas.contains(item)) {
                    ICatchFile icatchFile = item.getFile();
                    // Published before the transfer so the timer can size the right file. Nothing
                    // in this class sets it back to null.
                    currentDownloadFile = icatchFile;
                    if (icatchFile.getFileType() == ICatchFileType.ICH_TYPE_VIDEO) {
                        mediaType = MEDIA_TYPE_VIDEO;
                    } else if (icatchFile.getFileType() == ICatchFileType.ICH_TYPE_IMAGE) {
                        mediaType = MEDIA_TYPE_IMAGE;
                    }

                    // An old copy is deleted first, so the timer's file length starts from zero
                    // instead of showing the old file's size as progress.
                    File file = new File(localPath, icatchFile.getFileName());
                    if (file.exists()) {
                        file.delete();
                    }

                    Boolean downOK = false;
                    String outputFilePath = "";
                    if (mediaType == MEDIA_TYPE_VIDEO) {
                        outputFilePath = icatchFile.getFileName();
                        downOK = fileOperation.downloadFile(icatchFile,
                                localPath + "/" + outputFilePath);
                    } else if (mediaType == MEDIA_TYPE_IMAGE) {
                        outputFilePath = icatchFile.getFileName();
                        downOK = fileOperation.downloadFile(icatchFile,
                                localPath + '/' + outputFilePath);
                    }

                    // A transfer reported as successful still counts as failed if a cancel-all
                    // arrived meanwhile.
                    if (!downOK || isCancel) {
                        item.setDownloadStatus(2);
                        downloadManagerHandler.obtainMessage(UPDATE_TOTAL_PROGRESS).sendToTarget();
                        if (mediaType == MEDIA_TYPE_VIDEO) {
                            GlobalApp.sendAnalytics("相机相册" , "视频下载" , "下载失败");
                        } else {
                            GlobalApp.sendAnalytics("相机相册" , "照片下载" , "下载失败");
                        }
                    } else {
                        // Gets the bare file name, not the full path. Videos are then registered
                        // as video/mp4 and images scanned asynchronously.
                        MediaStoreUtils.dataMigrationToPublicSpace(context, outputFilePath);
                        ++successNum;
                        item.setDownloadStatus(1);
                        downloadManagerHandler.obtainMessage(UPDATE_TOTAL_PROGRESS).sendToTarget();
                        if (mediaType == MEDIA_TYPE_VIDEO) {
                            MediaRefresh.addMediaToDB(context, localPath + "/" + icatchFile.getFileName(), "video/mp4");
                            GlobalApp.sendAnalytics("相机相册" , "视频下载" , "下载成功");
                        } else {
                            MediaRefresh.scanFileAsync(context, localPath + "/" + icatchFile.getFileName());
                            GlobalApp.sendAnalytics("相机相册" , "照片下载" , "下载成功");
                        }
                    }
                }
            }
            GlobalApp.getInstance().setDownloadStatus(false);
            downloadCompleted = true;
            downloadManagerHandler
                    .obtainMessage(ALL_TASK_COMPLETED, Integer.valueOf(successNum)).sendToTarget();
        }
    }

    /**
     * Runs on the Timer thread and compares the local file's length with the camera-reported size.
     * File.length() is 0 while the file does not exist yet.
     */
    class DownloadProgressTask extends TimerTask {

        @Override
        public void run() {
            if (currentDownloadFile == null) {
                return;
            }
            downloadProgress = 0;
            String localPath =
                    context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
            File file = new File(localPath, currentDownloadFile.getFileName());
            long downedLen =
                    0;
            downedLen = file.length();
            // Equal sizes give 100 directly. Otherwise integer division truncates: 3,000,000 of
            // 12,000,000 bytes gives 25, and 11,999,999 of 12,000,000 gives 99.
            if (downedLen == currentDownloadFile.getFileSize()) {
                downloadProgress = 100;
            } else {
                downloadProgress = (file.length() * 100) / currentDownloadFile.getFileSize();
            }
            downloadManagerHandler.obtainMessage(UPDATE_LOADING_PROGRESS, (int) downloadProgress, 0, Long.valueOf(downedLen))
                    .sendToTarget();
        }

    }
}
