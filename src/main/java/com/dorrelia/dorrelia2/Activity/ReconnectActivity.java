/*
 * Reconnect screen: 800 ms after opening it asks the user whether to reconnect to the camera.
 * Cancel returns to AppStartToMainActivity. Confirm starts a pulsing logo and a timer task that
 * tries to prepare an SDK session up to five times, one second apart, then checks the Wi-Fi link.
 * The outcome is posted to mHandler as SessionSuccess or SessionFail. Success initializes the
 * camera and, on a new thread, reads product type and firmware version, sets up functions and UI
 * resources, then opens Main. Failure stops the animation and shows a dialog whose only button
 * also returns to AppStartToMainActivity. Back presses are ignored.
 */
package com.dorrelia.dorrelia2.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.utils.FirmWareUtil;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ReconnectActivity extends AppCompatActivity{

	/**
	 * Message codes posted by TryWifiPrepareSessionTask to mHandler.
	 */
	public static final int SessionSuccess = 1;
	public static final int SessionFail = 2;
	MyCamera currentCamera;
	CameraProperties cameraProperties;
	private ImageView standby_logo_img;
	AnimatorSet set;
	WifiManager manager;
	private TryWifiPrepareSessionTask tryTask;
	private Timer tryTimer;
	private TextView reconnect_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reconnect_layout);
		set = new AnimatorSet();
		manager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		inintView();
		// Delays the reconnect prompt by 800 ms after the layout is set.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				showWindowForReconnectHint();
			}

		}, 800);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void inintView(){
		standby_logo_img = (ImageView) findViewById(R.id.standby_logo_img);
		reconnect_tv=(TextView) findViewById(R.id.reconnect_tv);
	}
	
	public void startAnim(){
		reconnect_tv.setVisibility(View.VISIBLE);
	 // Nine alpha keyframes give four fades from 1.0 to 0.3 and back over 6000 ms, about 1.5 s per
	 // pulse.
	 set.playTogether(
		     ObjectAnimator.ofFloat(standby_logo_img, "alpha", 1.0F, 0.3F, 1.0F, 0.3F, 1.0F, 0.3F, 1.0F, 0.3F, 1.0F)
		 );
	 set.setDuration(6*1000).start();
	}
	public void showWindowForReconnectHint(){
		// The dialog is shown only while the activity is not finishing; its window is then sized
		// to half the screen width by a third of it, e.g. 1080 gives 540 by 360, and filled with
		// the inflated layout.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		if(!isFinishing()) {
			dialog.show();
		}
		int swidht = GetDataUtils.getSwidth(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = swidht / 2;
        params.height=swidht/3;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        View view = getLayoutInflater().inflate(R.layout.reconnect_hint_dialog,null);
        TextView cancle_btn = (TextView)view.findViewById(R.id.cancle_btn);
        TextView submmit_btn = (TextView)view.findViewById(R.id.submmit_btn);
        cancle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(ReconnectActivity.this, AppStartToMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				
			}
		});
        submmit_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startAnim();
				startCheckDorreliaConnectTion();
			}
		});
        
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(view);
        

	}
	
	public void showWindowForReconnectFail(){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		if(!isFinishing()) {
			dialog.show();
		}
		int swidht = GetDataUtils.getSwidth(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = swidht / 2;
        params.height=swidht/3;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        View view = getLayoutInflater().inflate(R.layout.reconnect_fail_hint_dialog,null);
        TextView  submmit_btn = (TextView)view.findViewById(R.id.submmit_btn);
      submmit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(ReconnectActivity.this, AppStartToMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();			
			}
		});    
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(view);
        

	}
	
	/**
	 * start check Dorrelia connection, 
	 * cancel tryTask first if tryTask is not null
	 */
	public void startCheckDorreliaConnectTion(){
		// Cancels any earlier task and timer so only one attempt loop is scheduled; delay 0 runs
		// it at once on the Timer's own thread, keeping the blocking calls off the UI thread.
		if(tryTask != null){
			tryTask.cancel();
		}
		tryTask = new TryWifiPrepareSessionTask();
		if(tryTimer != null){
			tryTimer.cancel();
		}
		tryTimer = new Timer();
		tryTimer.schedule(tryTask, 0);
	}
	
	
	/**
	 * Tries prepareSession until it succeeds, five tries are used or flag is cleared, sleeping one
	 * second after each try, including a successful one. Success is reported only when the session
	 * is prepared and checkWifiConnection also returns true; otherwise SessionFail is sent.
	 */
	public class TryWifiPrepareSessionTask extends TimerTask {
		private boolean flag = true;
		@Override
		public void run() {
			if(flag){
				currentCamera = MyCamera.getInstance();
				int prepareCount = 0;
				boolean prepareSessionFlag = false;
				while (flag && !prepareSessionFlag && prepareCount < 5) {
					prepareSessionFlag = currentCamera.getSDKsession()
							.prepareSession();
					prepareCount++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				if(prepareSessionFlag == true){
					flag = false;
					if (currentCamera.getSDKsession()
							.checkWifiConnection() == true){
						mHandler.sendEmptyMessage(SessionSuccess);
					}else{
						mHandler.sendEmptyMessage(SessionFail);
					}
				}
				else {
					mHandler.sendEmptyMessage(SessionFail);
				}
			}
		}
		
		public void stop(){
			flag = false;
		}
	}

	/**
	 * Bound to the main looper because results are sent from the timer thread; every message
	 * cancels the timer first.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if(tryTimer != null){
				tryTimer.cancel();
			}
			switch (msg.what){
				case SessionSuccess:
					// Camera setup runs here on the main thread, while redirectToMain's requests
					// run on a new thread.
					currentCamera.initCamera(ReconnectActivity.this);
					currentCamera.setMyMode(1);
					cameraProperties = CameraProperties.getInstance();
					new Thread(){
						public void run() {
							redirectToMain();
						};
					}.start();
					break;
				case SessionFail:
					// Ends the pulsing animation before the failure dialog appears.
					set.end();
					showWindowForReconnectFail();
					break;
				default:
					break;
			}
		}
	};	
	
    /**
     * Sets the product type from the text before the first ':' in upper case; for example,
     * "abc:xyz" gives "ABC". Text without ':' gives "DORRELIA2", and a null result leaves the value
     * unchanged.
     */
    public void initDataCamera(){

        // The camera type arrives asynchronously through the listener.
        cameraProperties.getCurrentStringPropertyValue(SettingConfigUtils.CAMERA_TYPE, new CameraProperties.RequestListener() {
            @Override
            public void onRequestFinish(Object result) {
                if (result != null) {
                    String sensorName = (String) result;
					Log.i("ALLENMMMMMMMMM","-->"+sensorName);
                    if(StringUtils.isNotNull(sensorName)&&sensorName.contains(":")){
                        SettingConfigUtils.VALUE_PRODUCT_TYPE = sensorName.substring(0, sensorName
                                .indexOf(":"))
                                .toUpperCase(Locale.US);
                    }else{
                     SettingConfigUtils.VALUE_PRODUCT_TYPE="DORRELIA2";   
                    }
                    
                }
            }
        });
    
    }
	/**
	 * Requests the product type, then the firmware version. The version string is turned into a
	 * version code and time code and passed with the product type to FunctionalManager, and Main
	 * opens only after UI resources report done. A null version result leaves this screen open.
	 */
	public void redirectToMain(){
		initDataCamera();
		cameraProperties.getVersionName(new CameraProperties.RequestListener() {
			@Override
			public void onRequestFinish(Object result) {
				if (result != null) {
					String versionName = (String) result;
					FunctionalManager
							.getinstance()
							.initFunction(
									SettingConfigUtils.VALUE_PRODUCT_TYPE,
									FirmWareUtil
											.geVersionCodeInt(versionName),
									FirmWareUtil
											.getVersionTimeCode(versionName)
							);
					UIDisplayResource.getinstance().initUIDisplayResource(
							new CameraProperties.RequestListener() {
								@Override
								public void onRequestFinish(Object result) {
									// Posted to the main-looper handler so the activity switch
									// runs on the UI thread.
									mHandler.post(() -> {
										if(tryTask != null){
											tryTask.cancel();
										}
										// go on to Main
										Intent intent = new Intent(ReconnectActivity.this, Main.class);
										startActivity(intent);
										finish();

									});
								}
							});
				}
			}
		});
	
	}

	@Override
	public void onBackPressed() {
		// back is ignored on this screen
	}

}
