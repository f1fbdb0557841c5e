/*
 * Lazily created shared instance that starts one CameraSniffer and routes each message given to
 * its peeker into Reception. Reception records any IP address in the message on the sniffer and
 * passes the raw message to an optional static menu handler. It also hands short file URLs
 * containing "SD" to a main-looper handler, which downloads the file over HTTP from the camera's
 * address. init must run before Reception, because init creates the sniffer, the handler and the
 * activity reference.
 */
package com.dorrelia.dorrelia2.IPCamViewer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dorrelia.dorrelia2.IPCamViewer.FileUtility.NetFileDownload;

import java.io.File;
import java.lang.ref.WeakReference;

public class HitCameraInitUtil {
	private static HitCameraInitUtil util;
	private WeakReference<Activity> reference;
	private String sAppDir = "";
	private static Handler menuHandler;
	private MineHandler mineHandler;
	private CameraSniffer sniffer1 = null;
	
	private static final String camType = "CARDV";
	
	/**
	 * Not synchronized, so the single instance is only guaranteed when this is called from one
	 * thread.
	 */
	public static HitCameraInitUtil getInstance() {
		if(util == null) {
			util = new HitCameraInitUtil();
		}
		return util;
	}

	// Handles the initialization that the activity needs to do before
	// displaying anything
	public void init(Activity context) {
		reference = new WeakReference<Activity>(context);
        mineHandler = new MineHandler(Looper.getMainLooper());
		CameraUIConfig.setUItype(camType);
		// The sniffer is created and started only on the first init; later calls keep it but
		// replace the activity reference, the handler and the peeker.
		if (null == sniffer1) {
			sniffer1 = new CameraSniffer();
			sniffer1.start();
		}
		MyPeeker peeker = new MyPeeker(this);
		sniffer1.SetPeeker(peeker);
	}
	
	public CameraSniffer GetCameraSniffer() {
		return sniffer1;
	}

	public static void setMenuHandler(Handler m) {
		menuHandler = m;
	}
	
	/**
	 * Holds a strong reference to the util and forwards every Update to Reception.
	 */
	private static class MyPeeker extends CameraPeeker {
		HitCameraInitUtil theFrag;
		MyPeeker(HitCameraInitUtil t){
			theFrag=t;
		}
		public void Update(String msg){
			theFrag.Reception(msg);
		}
	}
	
	 /**
	  * Being static, it has no outer instance, so it reaches the saved activity through
	  * getInstance.
	  */
	 private static class MineHandler extends Handler {
			public MineHandler(Looper Loo) {
				super(Loo);
			}

			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 0) {
					String path = ((String) msg.obj).replace('\\', '/');
					String[] path1 = path.split("SD:");
					NetFileDownload NetFileDownload = new NetFileDownload(HitCameraInitUtil.getInstance().reference.get());
					NetFileDownload.startDownload( "http://"+ CameraCommand.getCameraIp()+ "/SD"+ path1[1]);
					Log.e("FunctionList", "path=" + path);
				}
				super.handleMessage(msg);
			}
		};
	
	public void Reception(String msg){
		/****接收到的是摄像机上报的消息*******/
		
		String ipAddress=CameraSniffer.GetIpAddr(msg);
		if (null!= ipAddress){
			Log.i("FunctionListFragment", "===Get device IP Address "+ipAddress);
			//需要在此赋值摄像机的ip
			sniffer1.setCameraIp(ipAddress);
		}
		// Every non-null message is forwarded, whatever its content, and whether or not it held an
		// IP address.
		if (msg != null && menuHandler != null) {
			Log.e("FunctionListFragment", "===GetshortFileUrl ="+"  "+ipAddress);
			Message mes = menuHandler.obtainMessage();
			mes.obj = msg;
			menuHandler.sendMessage(mes);
		}
		String FileU = CameraSniffer.GetshortFileUrl(msg);
		if (FileU != null ) {
			// Posting through the main looper with arg1 0 starts the download on the main thread,
			// and 0 is the only arg1 that handleMessage acts on.
			if (FileU.contains("SD")){
			Message mes = mineHandler.obtainMessage();
			mes.obj = FileU;
			mes.arg1 = 0;
			mineHandler.sendMessage(mes);
			}
		}
	}
	
	public String intToIp(int ip) {
		String valueB0 = Integer.toString(ip & 0xFF);
		ip >>>= 8;
		String valueB1 = Integer.toString(ip & 0xFF);
		ip >>>= 8;
		String valueB2 = Integer.toString(ip & 0xFF);
		ip >>>= 8;
		String valueB3 = Integer.toString(ip & 0xFF);
		return valueB0 + "." + valueB1 + "." + valueB2 + "." + valueB3;
	}

	/**
	 * Creates the directory and any missing parents, then returns the File whether or not creation
	 * succeeded.
	 */
	public File getAppDir() {
		File dir = new File(sAppDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

}
