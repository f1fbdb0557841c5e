/*
 * Downloads a media file from a camera over HTTP into the app's DCIM folder, deletes files on the
 * camera, and loads thumbnails into image views. downloadFile resolves the target file, asks
 * before overwriting, and starts a DownloadTask that holds Wi-Fi and wake locks, shows a
 * cancellable progress dialog, and hands a finished file to MediaStoreUtils for copying to the
 * public gallery. When download logging is on, a timer thread samples the received size once per
 * second through the shared psize and dwChk fields and writes a bitrate log next to the file.
 * Thumbnails are fetched on a new thread, cached in LruCacheUtil and delivered on the main thread.
 */
package com.dorrelia.dorrelia2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrelia.dorrelia2.Data.SCLAlbumEntity;
import com.dorrelia.dorrelia2.IPCamViewer.CameraCommand;
import com.dorrelia.dorrelia2.IPCamViewer.SendCommandUtil;
import com.dorrelia.dorrelia2.R;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaOperationUtil {
    /**
     * Tag for download error logs and the per-second bitrate log.
     */
    private final String TAG = MediaOperationUtil.class.getName();
    private Activity activity;
    /**
     * Set only by the two-argument constructor, so the no-argument instance has an empty default
     * directory.
     */
    private String appDirStr = "";
    /**
     * Last directory chosen by getAppDir, reused when it is called with an empty string.
     */
    private String sAppDir = "";
    private SCLAlbumEntity entity;
    /**
     * True while a download runs; the timer thread loops on it and writes its log once it turns
     * false.
     */
    private boolean isDw = false;
    /**
     * Static, so every instance shares the latest sampled byte count (psize) and the count at the
     * previous one-second tick (psize_last).
     */
    private static Long psize = 0L, psize_last = 0L;
    /**
     * When false, no timer thread is started and no bitrate log is written.
     */
    private static boolean dwLogEn = false;
    private static StringBuilder dwTxt = null;
    private dwTimeThread dwTimer = null;
    private String dwFile;
    private DownloadTask sDownloadTask = null;
    /**
     * Set by the timer thread each second and cleared by the next progress update, which then
     * copies the received size into psize.
     */
    private boolean dwChk = false;
    private int cntChk = 0;
    /**
     * Paths whose thumbnail fetch is in flight, so repeated requests for the same path start no
     * second fetch.
     */
    private final Map<String, Boolean> getThumbMap = new HashMap<>();

    public MediaOperationUtil() {
    }

    public MediaOperationUtil(Activity activity, SCLAlbumEntity entity) {
        this.activity = activity;
        this.entity = entity;
        appDirStr = "" + activity.getExternalFilesDir(Environment.DIRECTORY_DCIM);
    }

    /**
     * A non-empty argument becomes the remembered directory; an empty one reuses the remembered
     * directory, or appDirStr if none is set yet. The directory is created if it is missing.
     */
    private File getAppDir(String dir) {
        if (!dir.equals("")) sAppDir = dir;
        else if (sAppDir.equals("")) sAppDir = appDirStr;
        File AppDir = new File(sAppDir);
        if (!AppDir.exists()) AppDir.mkdirs();
        return AppDir;
    }

    /**
     * Download function
     */
    public void downloadFile(Context context) {
        // Without an entity there is no name or URL to download.
        if (entity == null) return;
        // Keeps only the part after the last "/", so a name such as "/SD/Normal/a.mp4" is saved as
        // "a.mp4".
        final String fileName = this.entity.getNAME().substring(this.entity.getNAME().lastIndexOf("/") + 1);
        final String downloadUrl = this.entity.getUrl();
        Log.e("ppp", "downloadFile: " + this.entity.toString());
        File dirDef = getAppDir(appDirStr);
        final File file = new File(dirDef, fileName);
        Log.i("Path", dirDef.getPath() + File.separator + fileName);
        // An existing local copy is replaced only after the user confirms; choosing No leaves it
        // untouched and starts nothing.
        if (file.exists()) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(fileName);
            alertDialog.setMessage(context.getString(R.string.file_exists));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.setting_no), (dialog, which) -> {
                alertDialog.dismiss();
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.setting_yes), (dialog, which) -> {
                // The old copy is removed before the new download starts.
                file.delete();
                try {
                    isDw = true;
                    if (dwLogEn) {
                        dwTimer = new dwTimeThread();
                        dwTimer.start();
                    }
                    // Runs on the thread pool executor, so this download does not wait behind
                    // other AsyncTasks on the serial executor.
                    sDownloadTask = (DownloadTask) new DownloadTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL(downloadUrl));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                alertDialog.dismiss();
            });
            alertDialog.show();
        } else {
            try {
                sDownloadTask = (DownloadTask) new DownloadTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL(downloadUrl));
                isDw = true;
                if (dwLogEn) {
                    dwTimer = new dwTimeThread();
                    dwTimer.start();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    private class dwTimeThread extends Thread {
        @Override
        public void run() {
            // Resets the counters so a new download's log starts at second zero.
            cntChk = 0;
            psize_last = 0L;
            if (dwTxt != null)
                dwTxt.delete(0, dwTxt.capacity());
            if (dwTxt == null)
                dwTxt = new StringBuilder("download");
            while (isDw) {
                dwChk = true;
                try {
                    Thread.sleep(1000);
                    // The first pass only waits one second; rows begin at the second tick, when a
                    // full interval has been sampled.
                    if (cntChk > 0) {
                        dwTxt.append("\nSecond " + cntChk + "   received: " + (psize - psize_last) + "bytes, bitrate=" + (psize - psize_last) / 1024.0f / 125.0f + "Mbps");
                        // Stores this tick's total so the next row shows only the bytes received
                        // since then.
                        psize_last = psize;
                        Log.d(TAG, dwTxt.toString());
                    }
                    cntChk++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // An empty argument reuses the directory the download wrote to.
                File AppDir = getAppDir("");
                Log.i("Path", AppDir.getPath() + File.separator + dwFile);
                FileWriter writer = new FileWriter(AppDir.getPath() + File.separator + dwFile + ".txt", false);
                BufferedWriter bufferedWriter = new BufferedWriter(writer);
                bufferedWriter.write(dwTxt.toString());
                bufferedWriter.newLine();
                // Average over all ticks: total bytes sampled / 1024 / 125 / number of ticks.
                bufferedWriter.write("Average bitrate = " + psize / 1024.0f / 125.0f / cntChk + "Mbps");
                bufferedWriter.newLine();
                bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Streams one URL to a local file off the UI thread. onPreExecute acquires the Wi-Fi and wake
     * locks and shows the dialog, doInBackground writes the file and publishes (content length,
     * bytes on disk), and onPostExecute or onCancelled dismisses the dialog and releases both
     * locks.
     */
    private class DownloadTask extends AsyncTask<URL, Long, Boolean> {
        Context mContext;
        String mIp, mFileName;
        WifiManager.WifiLock mWifiLock;
        PowerManager.WakeLock mWakeLock;
        /**
         * Set from the dialog's Cancel button on the UI thread and read by the read loop after
         * each chunk.
         */
        boolean mCancelled;
        private ProgressDialog mProgressDialog;

        DownloadTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            Log.i("DownloadTask", "onPreExecute");
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // A full Wi-Fi lock and a partial wake lock keep the connection and CPU alive while
            // the screen is off.
            mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "DownloadTask");
            mWifiLock.acquire();
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DownloadTask");
            mWakeLock.acquire();
            mCancelled = false;
            showProgress(mContext);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(URL... theUrl) {
            Log.i("DownloadTask", "doInBackground " + theUrl[0]);
            try {
                mIp = theUrl[0].getHost();
                // A host equal to the text "null" ends the task at once; onPostExecute then
                // reports "connect failed".
                if (mIp.equals("null")) return false;
                mFileName = theUrl[0].getFile().substring(theUrl[0].getFile().lastIndexOf(File.separator) + 1);

                HttpURLConnection conn = (HttpURLConnection) theUrl[0].openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(3 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setUseCaches(false);
                conn.setDoInput(true);
                // Asks for an uncompressed body, so the reported Content-Length matches the bytes
                // written to the file.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                InputStream dis = conn.getInputStream();

                mFileName = theUrl[0].getFile().substring(theUrl[0].getFile().lastIndexOf(File.separator) + 1);
                dwFile = mFileName;
                File AppDir = getAppDir(appDirStr);
                final File file = new File(AppDir, mFileName);
                Log.i("Path", AppDir.getPath() + File.separator + mFileName);
                // Any older file with the same name is replaced.
                if (file.exists())
                    file.delete();
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] io = new byte[8192];
                int len;
                try {
                    Log.i("progress", "Content-Length: " + conn.getContentLength());
                    while (true) {
                        len = dis.read(io);
                        // Treats a read of zero bytes as end of stream, as well as -1.
                        if (len <= 0) break;
                        // Passes -1 as the total when the server sends no Content-Length;
                        // onProgressUpdate then switches to an open-ended MB scale.
                        publishProgress((long) conn.getContentLength(), file.length());
                        fos.write(io, 0, len);
                        // Cancel is checked only after a chunk is written, so up to one more 8 KB
                        // chunk is saved before the loop stops.
                        if (mCancelled) {
                            conn.disconnect();
                            break;
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "recv timeout!");
                    e.printStackTrace();
                    // A read failure or read timeout removes the partial file, and the task
                    // reports failure.
                    file.delete();
                    return false;
                } finally {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fos.close();
                }
                // A cancelled download leaves no partial file behind.
                if (mCancelled && file.exists()) {
                    file.delete();
                    return false;
                }
            } catch (IOException e) {
                Log.e(TAG, "connect failed!");
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            if (mProgressDialog != null) {
                // values[0] is the total size (-1 if unknown) and values[1] is the file size on
                // disk.
                long max = values[0].intValue();
                long prog = values[1].intValue();

                mProgressDialog.setTitle("Downloading " + mFileName);

                String UnitName = "KB";
                // Hands the current byte count to the timer thread at most once per tick.
                if (dwChk) {
                    dwChk = false;
                    psize = prog;
                }

                // With a known size, both numbers are scaled by the total: 800 bytes stays in
                // Bytes, 2048 bytes becomes 2/2 KB, and 5,242,880 bytes becomes 5120 KB and then 5
                // MB.
                if (max != -1) {
                    if (max > 1024) {
                        max = max / 1024;
                        prog = prog / 1024;
                    } else
                        UnitName = "Bytes";
                    if (max > 1024) {
                        max = max / 1024;
                        prog = prog / 1024;
                        UnitName = "MB";
                    }
                } else {
                    // With an unknown size the maximum is twice the MB received, so the bar stays
                    // half full; for example, 3,145,728 bytes shows 3/6 MB.
                    max = 2 * (prog / 1024 / 1024);
                    prog = prog / 1024 / 1024;
                    UnitName = "MB";
                }
                mProgressDialog.setMax((int) max);
                mProgressDialog.setProgress((int) prog);
                mProgressDialog.setProgressNumberFormat("%1d/%2d " + UnitName);
            }

            super.onProgressUpdate(values);
        }

        /**
         * Stops the read loop and also ends the timer thread's logging loop.
         */
        private void cancelDownload() {
            mCancelled = true;
            isDw = false;
        }

        @Override
        protected void onCancelled() {
            Log.i("DownloadTask", "onCancelled");
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            // Clears the outer reference and releases both locks acquired in onPreExecute.
            sDownloadTask = null;
            mWakeLock.release();
            mWifiLock.release();
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.i("DownloadTask", "onPostExecute " + mFileName + " " + (mCancelled ? "CANCELLED" : (result ? "SUCCESS" : "FAIL")));
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            sDownloadTask = null;
            // Ending isDw here stops the timer thread, which then writes its bitrate log.
            isDw = false;
            mWakeLock.release();
            mWifiLock.release();
            // A "null" host skips the result messages and reports that the connection failed.
            if (mContext != null && !mIp.equals("null")) {
                if (!result) {
                    // A failure that was not a user cancel is reported as a timeout, whether it
                    // came from the read loop or the connection.
                    if (!mCancelled) {
                        Toast.makeText(activity, "download timeout", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.label_dowload_cancel), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.DownloadSuccessfulTips), Toast.LENGTH_LONG).show();
                    // Copies the finished file into the public gallery on a background thread; the
                    // private copy stays in place.
                    MediaStoreUtils.dataMigrationToPublicSpace(mContext, mFileName);

                }
            } else {
                Toast.makeText(activity, "connect failed", Toast.LENGTH_SHORT).show();
                Log.i("DownloadTask", "LOST   Server");
            }
            super.onPostExecute(result);
        }

        void showProgress(Context ctx) {
            mContext = ctx;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setTitle("Downloading");
            mProgressDialog.setMessage("Please wait");
            // The dialog cannot be dismissed by Back or by tapping outside it, so the Cancel
            // button is the only way to stop the download from the dialog.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(0);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) (dialog, which) -> {
                cancelDownload();
                dialog.dismiss();
            });
            mProgressDialog.show();
        }

        void hideProgress() {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Delete file on camera in application
     */
    public void delete(int entity, String uri, SendCommandUtil.CommandResultCallBack callBack) {
        // Rebuilds the path with "$" in place of "/", skipping the empty part before the leading
        // slash: "/SD/Normal/a.mp4" becomes "$SD$Normal$a.mp4" in the camera delete command.
        String[] mPaths = uri.split("/");
        StringBuffer imgName = new StringBuffer();
        for (int i = 1; i < mPaths.length; i++) {
            imgName.append("$");
            imgName.append(mPaths[i]);
        }
        SendCommandUtil.sendCommandRequest(entity, CameraCommand.commandDeleteVideoUrl(imgName.toString()), callBack);
    }

    public void getImageTumb(String path, ImageView imgView) {
        // A cached bitmap is shown at once, with no network request.
        if (LruCacheUtil.getBitmapFromMemCache(path) != null) {
            imgView.setImageBitmap(LruCacheUtil.getBitmapFromMemCache(path));
            return;
        } else {
            Object isThreadRuning = getThumbMap.get(path);
            // A fetch already running for this path will set the image itself, so this call
            // returns.
            if (isThreadRuning != null && (boolean) isThreadRuning) {
                return;
            }
            getThumbMap.put(path, true);
        }
        Observer<Bitmap> getImageOB = new Observer<Bitmap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Clears the in-flight flag so a later call can try this path again.
                getThumbMap.remove(path);
                Log.e("error", e.getMessage() + "---" + e.toString());
            }

            @Override
            public void onNext(Bitmap bitmap) {
                // httpGetThumb returns null on any failure, and that null arrives here too.
                getThumbMap.remove(path);
                LruCacheUtil.addBitmapToMemoryCache(path, bitmap);
                imgView.setVisibility(View.VISIBLE);
                imgView.setImageBitmap(bitmap);
            }
        };
        // Fetches on a new thread and delivers the result on the main thread, where the view and
        // the in-flight map are updated.
        Observable.create((Observable.OnSubscribe<Bitmap>) subscriber -> subscriber.onNext(httpGetThumb(path))).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(getImageOB);
    }


    /**
     * Builds the thumbnail URL, reads the whole response into an 80 KB buffer, and decodes it.
     * Returns null if connecting, reading, size or decoding fails.
     */
    private Bitmap httpGetThumb(String path) {
        URL thumbUrl = null;
        Bitmap thumbBm = null;
        HttpURLConnection thumbViewConn = null;
        InputStream thumbViewIs = null;
        byte[] temp = new byte[1024];
        int size = 0;
        try {
            if (!path.contains("http")) {
                if (path.indexOf("SD/") < 0) {
                    thumbUrl = new URL("http://" + CameraCommand.getCameraIp() + "/thumb" + path);
                } else {
                    path = path.substring(path.lastIndexOf("SD") + 2);
                    thumbUrl = new URL("http://" + CameraCommand.getCameraIp() + "/thumb" + path);
                }
            } else thumbUrl = new URL(path);
            Log.e("thumbUrl", thumbUrl + "");
            thumbViewConn = (HttpURLConnection) thumbUrl.openConnection();
            thumbViewConn.setUseCaches(false);
            thumbViewConn.setDoInput(true);
            thumbViewConn.setConnectTimeout(6 * 1000);
            thumbViewConn.setReadTimeout(6 * 1000);
            thumbViewConn.connect();

            thumbViewIs = new BufferedInputStream(thumbViewConn.getInputStream(), 10 * 1024);
            int len = 0;
            byte[] data = new byte[80 * 1024];
            while ((len = thumbViewIs.read(temp)) != -1) {
                // Stops once the body would overflow the buffer; the exception is caught below and
                // the method returns null.
                if (len > data.length - size) {
                    throw new IOException("thumbnail exceeds " + data.length + " bytes");
                }
                System.arraycopy(temp, 0, data, size, len);
                size += len;
            }
            thumbViewIs.close();
            thumbViewConn.disconnect();
            thumbBm = BitmapFactory.decodeByteArray(data, 0, size);
        } catch (Exception e) {
            Log.d("Error: ", "get thumbnail exception!!!!!!!: " + e.toString());
        } finally {
            // Closes the stream and connection on both paths.
            if (thumbViewIs != null) {
                try {
                    thumbViewIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (thumbViewConn != null) {
                thumbViewConn.disconnect();
            }
        }
        return thumbBm;
    }
}
