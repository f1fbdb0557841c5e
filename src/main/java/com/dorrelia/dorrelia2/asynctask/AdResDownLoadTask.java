/*
 * Downloads one file over HTTPS on the AsyncTask worker thread into the app's external pictures
 * folder as "<crc>.zip". The params are the crc, the URL and a label used in the analytics message
 * on failure. The copy loop reads 1 KB at a time and reports progress every five reads. It reports
 * success or failure through the listener unless IsCancleLoad is set. RunLoad and stopflag gate
 * the loop, and setBeginLoad sets both back to their starting values.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.dorrelia.dorrelia2.common.GlobalApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class AdResDownLoadTask extends AsyncTask<String, Integer, String> {    
	Context mContext;
	private String crc = null;
	private String downloadUrl = null;
	boolean RunLoad = true;
	boolean IsCancleLoad;
	boolean stopflag;
	private OnDownloadListener downloadListener = null;

	public AdResDownLoadTask(Context context) {
		this.mContext = context;
		IsCancleLoad = false;
		stopflag = false;
	}

	@Override
	protected String doInBackground(String... params) {
		boolean blsuccess = false;
        try{
        	crc = params[0];
    		downloadUrl = params[1];
    		download();
    		blsuccess = true;
        }
        catch(Exception e){
        	GlobalApp.sendAnalytics("广告下载", "下载失败类型", params[2]+"下载失败:"+e.getMessage());
        }
		      
		// Both listener callbacks run on the worker thread, not the UI thread, so the listener
		// must post any view work.
		if (downloadListener != null && !IsCancleLoad) {
			downloadListener.downloadFinsh(blsuccess);
		}
		return null;

	}

	public void setBeginLoad() {
		IsCancleLoad = false;
		stopflag = false;
		RunLoad = true;
	}

	public void addDownloadListener(OnDownloadListener listener) {
		this.downloadListener = listener;
	}

	private void download() throws Exception
	{	
		// The connection is cast to HttpsURLConnection below, so an http URL is rewritten first;
		// otherwise the cast would fail.
		if (downloadUrl.startsWith("http://")) {
			downloadUrl = downloadUrl.replace("http://", "https://");
		} 
		HttpsURLConnection connection = (HttpsURLConnection) (new URL(downloadUrl)).openConnection();	
		int contentLength = 0;
		InputStream is = null;
		OutputStream os = null;
		try {
		is = connection.getInputStream();
		contentLength = connection.getContentLength();
		String path = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + crc + ".zip";
	    File file = new File(path);
	    if(file.exists())
	        file.delete();
	    byte[] buffer = new byte[1024];
	    long total = 0;
	    int count = 0;
	    int reads = 0;
	    os = new FileOutputStream(path);
	    // The loop stops at end of stream by clearing RunLoad. While stopflag is set, no bytes are
	    // read.
	    while (RunLoad) {
	        if(!stopflag)
	        {
		    	if ((count = is.read(buffer)) != -1) {
		        	total += count;
		        	reads++;
		        	os.write(buffer, 0, count);
		                // report progress once every five reads
		                if(reads == 5){
		                   reads = 0;
		                   // total is a long, so total * 100 is computed without int overflow.
		                   // Example: 5120 of 10240 bytes gives 50.
		                   int progress = (int) (total * 100 / contentLength);
		                   if (downloadListener != null)
		                       downloadListener.downloadProgress(progress);
		                }
		    	} else {
		                RunLoad = false;
		                break;
		    	}
	        }
	    }
	    os.flush();
		} finally {
			// The nested finally blocks close the input and disconnect even if closing the output
			// throws.
			try {
				if (os != null)
					os.close();
			} finally {
				try {
					if (is != null)
						is.close();
				} finally {
					connection.disconnect();
				}
			}
		}
	}

	public interface OnDownloadListener {
		public void downloadProgress(int progress);
		public void downloadFinsh(boolean isSuccess);
	}
}
