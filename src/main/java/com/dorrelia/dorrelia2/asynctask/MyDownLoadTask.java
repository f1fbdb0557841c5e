/*
 * Streams the URL passed to execute into a fixed file, replacing any earlier copy, and reports
 * progress and a final success flag through OnDownloadListener. doInBackground takes the URL, runs
 * download(), and turns any thrown exception into a false result. Three volatile flags, set from
 * other threads, steer the read loop: RunLoad ends it, stopflag pauses it, and IsCancleLoad also
 * silences the finish callback.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Downloads one file over HTTPS into the app's external Downloads folder as DORRELIA.BRN. Listener
 * callbacks are made on the background thread, not the UI thread.
 */
public class MyDownLoadTask extends AsyncTask<String, Integer, String> {

  private String downloadUrl = null;
  private OnDownloadListener downloadListener = null;
  Context mContext;
  /**
   * Loop condition of download(); cleared by setCancleLoad or when the stream reaches its end.
   */
  volatile boolean RunLoad = true;
  volatile boolean IsCancleLoad;
  volatile boolean stopflag;

  public MyDownLoadTask(Context context) {
    mContext = context;
    IsCancleLoad = false;
    stopflag  = false;
  }

  @Override
  protected String doInBackground(String... params) {

    boolean downloadSuccess = false;
    try {
      // With no parameters this throws ArrayIndexOutOfBoundsException, which is caught and
      // reported as a failed download.
      downloadUrl = params[0];

      download();

      downloadSuccess = true;

    } catch (Exception e) {
      downloadSuccess = false;
    }

    // A cancel ends the loop normally, so download() returns and the result would read as success;
    // this check keeps downloadFinsh from firing at all after setCancleLoad.
    if (downloadListener != null && !IsCancleLoad) {
      downloadListener.downloadFinsh(downloadSuccess);
    }

    return null;
  }

  /**
   * Clears all three flags so the read loop can run again after a cancel or pause.
   */
  public void setBeginLoad() {
    IsCancleLoad = false;
    stopflag  = false;
    RunLoad = true;
  }

  public void setCancleLoad() {
    IsCancleLoad = true;
    RunLoad = false;
  }

  public void setStopLoad() {
    stopflag  = true;
  }

  public void setStartLoad() {
    stopflag  = false;
  }

  public void addDownloadListener(OnDownloadListener onDownloadListener) {
    this.downloadListener = onDownloadListener;
  }

  private void download() throws Exception {
    int readLength = 0;
    long fileSize = 0;
    // Plain http is rewritten because the connection below is cast to HttpsURLConnection, and that
    // cast throws ClassCastException for an http URL.
    if (downloadUrl.startsWith("http://")) {
      downloadUrl = downloadUrl.replace("http://", "https://");
    }

    URL url = new URL(downloadUrl);
    HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
    InputStream input = null;
    OutputStream os = null;
    try {
    input = con.getInputStream();
    // getContentLength returns -1 when the server sends no length, and the progress step then
    // reports nothing.
    int fileLength = con.getContentLength();
    String fileName = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
      + "/DORRELIA.BRN";
    File dorreliaFirmwareFile = null;

    dorreliaFirmwareFile = new File(fileName);
    // Any earlier DORRELIA.BRN is removed so the new download fully replaces it.
    if (dorreliaFirmwareFile.exists()) {
      dorreliaFirmwareFile.delete();
    }
    byte[] bufferArr = new byte[1024];
    os = new FileOutputStream(
      fileName);
    int percent = 0;
    while (RunLoad) {

      // While paused the loop spins without reading; it resumes on setStartLoad or exits once
      // setCancleLoad clears RunLoad.
      if(stopflag){
        continue;
      }

      if ((readLength = input.read(bufferArr)) != -1) {
        fileSize += readLength;
        percent += 1;
        os.write(bufferArr, 0, readLength);
      } else
        RunLoad = false;

      // report progress every five buffers
      if (percent == 5) {
        percent = 0;
        // Example: fileLength 10240, and after five full 1024-byte reads fileSize is 5120, so 5120
        // * 100 / 10240 gives 50; fileSize is a long, so the product does not overflow int.
        int mprogress = fileLength > 0 ? (int) ((fileSize * 100) / fileLength) : 0;
        if (downloadListener != null && fileLength > 0) {
          downloadListener.downloadProgress(mprogress);
        }
      }
    }
    } finally {
      // Closing runs in nested finally blocks, so the input still closes and the connection still
      // disconnects even if an earlier close throws.
      try {
        if (os != null) {
          os.close();
        }
      } finally {
        try {
          if (input != null) {
            input.close();
          }
        } finally {
          con.disconnect();
        }
      }
    }
  }

  public interface OnDownloadListener {
    void downloadProgress(int progress);

    void downloadFinsh(boolean success);
  }

}
