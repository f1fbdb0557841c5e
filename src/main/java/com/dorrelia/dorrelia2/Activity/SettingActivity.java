/*
 * Builds the camera settings screen as a fragment: each setting row is a FrameLayout filled with
 * the root view of a holder object, and every holder shares one CameraProperties instance.
 * onCreateView runs init, which inflates the layout and wires views, then initData, which adds the
 * holders, shows the firmware version and starts a background thread for the SD card capacity.
 * That thread posts its text back through mhandler, or asks mHandler for placeholder text when the
 * read returns null. Firmware checks decide whether the full-screen row and the image stabilizer
 * tip are shown, and a BSSID line appears only when a stored flag exists.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotix.wificam.customer.ICatchWificamInfo;
import com.lannotix.wificam.customer.exception.IchInvalidSessionException;
import com.dorrelia.dorrelia2.Holder.AutoRecordHolder;
import com.dorrelia.dorrelia2.Holder.BootModesHolder;
import com.dorrelia.dorrelia2.Holder.DateStampHolder;
import com.dorrelia.dorrelia2.Holder.FormatHolder;
import com.dorrelia.dorrelia2.Holder.FullScrennHolder;
import com.dorrelia.dorrelia2.Holder.ImageStabilizerHolder;
import com.dorrelia.dorrelia2.Holder.LoopRecordHolder;
import com.dorrelia.dorrelia2.Holder.PowerHolder;
import com.dorrelia.dorrelia2.Holder.ResetHolder;
import com.dorrelia.dorrelia2.Holder.SleepTimeHolder;
import com.dorrelia.dorrelia2.Holder.SyncTimeHolder;
import com.dorrelia.dorrelia2.Holder.TVModeHolder;
import com.dorrelia.dorrelia2.Holder.TouchToneHolder;
import com.dorrelia.dorrelia2.Holder.USBMultiHolder;
import com.dorrelia.dorrelia2.Holder.VideoSettingHolder;
import com.dorrelia.dorrelia2.Holder.WiFiAutoCloseHolder;
import com.dorrelia.dorrelia2.Holder.WifiAccountHolder;
import com.dorrelia.dorrelia2.Holder.WifiPasswordHolder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;
import com.dorrelia.dorrelia2.controller.sdkApi.SDKSession;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

public class SettingActivity extends Fragment implements OnClickListener{
	
	private Context context;
	private View rootView;
	
	private LinearLayout back;
	private TextView title_tv;
	
	private FrameLayout universal;
	private FrameLayout boot_modes;
	private FrameLayout auto_shutdown_fl;
	private FrameLayout synchronizedTime;
	private FrameLayout video_setting;
	private FrameLayout tv_mode;
	private FrameLayout av_out;
	private FrameLayout wifi_account_setting;
	private FrameLayout wifi_password_setting;
	private FrameLayout sd_card;
	private FrameLayout reset;
	private FrameLayout loop_recording_fl;

	private FrameLayout auto_rec_fl;
	private FrameLayout usb_multi_fl;
	private FrameLayout touch_tone_fl;
	private LinearLayout firmwareUpdateBtn;
	private TextView firmwareVersion;
	private TextView sd_card_capacity;
    /**
     * Target of the Runnables that setSDCardCapa posts from its worker thread; bound to the looper
     * of the thread that constructs the fragment.
     */
    private Handler mhandler =new Handler(){
		@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
			super.handleMessage(msg);
		}
	};
	/**
	 * Created once in the constructor and handed to every holder; also used for the date stamp and
	 * SD card reads.
	 */
	private CameraProperties cameraProperty;
	private FrameLayout wifi_auto_close;
	
	private TextView setting_imagestabilizer_tiptv;
	private FrameLayout digital_is_fl;
	private FrameLayout fl_full_screen_display;
	SharedPreferences sp;
	/**
	 * Last BSSID from the "wifi_config" preferences; shown in bssid_tv and part of the analytics
	 * key in setSDCardCapa.
	 */
	String DorreLiaLastBSSID;
	private TextView bssid_tv;
	 public SettingActivity() {
		cameraProperty = new CameraProperties();
	 }
	 /**
	  * Null until onCreateView has run init.
	  */
	 public View getRootView(){
		 return rootView;
	 }
	 
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	    context=getActivity();
		// init must come first: initData adds holder views into containers that initView looks up.
		init();
		initData();
		return rootView;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onStart() {
        super.onStart();
        
    }
	
	public void init(){
		rootView=View.inflate(context, R.layout.activity_setting,null);
		// Holds the per-card flags that stop setSDCardCapa from sending the same capacity
		// analytics twice.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		DorreLiaLastBSSID  = SharedPreferencesUtils.getStringDataBySharedPreferences(context, "wifi_config", "DorreLiaLastBSSID");
		bssid_tv= (TextView) rootView.findViewById(R.id.bssid_tv);
		// The BSSID line is shown only when GetDataUtils reports an "IsShowRCInfo" entry;
		// otherwise GONE removes its space.
		if(GetDataUtils.checkIsExist(context, "IsShowRCInfo")){
			bssid_tv.setVisibility(View.VISIBLE);
			bssid_tv.setText("BSSID："+DorreLiaLastBSSID);
		}else{
			bssid_tv.setVisibility(View.GONE);
		}

		// Needs the SDK session to read the firmware version; the result decides below whether the
		// full-screen row stays visible.
		isShouldShowFullScreen = isshouldShowFullSceen();
        back = (LinearLayout) rootView.findViewById(R.id.btn_back);
		title_tv = (TextView) rootView.findViewById(R.id.title_tv);
		universal = (FrameLayout) rootView.findViewById(R.id.universal);
        boot_modes = (FrameLayout) rootView.findViewById(R.id.boot_modes);
		synchronizedTime = (FrameLayout) rootView.findViewById(R.id.synchronized_time);
		video_setting = (FrameLayout) rootView.findViewById(R.id.video_setting);
		tv_mode = (FrameLayout) rootView.findViewById(R.id.tv_mode);
		av_out = (FrameLayout) rootView.findViewById(R.id.av_out);
		wifi_account_setting = (FrameLayout) rootView.findViewById(R.id.wifi_account_setting);
		wifi_password_setting = (FrameLayout) rootView.findViewById(R.id.wifi_password_setting);
		sd_card = (FrameLayout) rootView.findViewById(R.id.sd_card);
		reset = (FrameLayout) rootView.findViewById(R.id.reset);
		firmwareVersion = (TextView) rootView.findViewById(R.id.firmware_version);
		sd_card_capacity = (TextView) rootView.findViewById(R.id.sd_card_capacity);
		firmwareUpdateBtn = (LinearLayout) rootView.findViewById(R.id.firmware_update_btn);
		setting_imagestabilizer_tiptv = (TextView) rootView.findViewById(R.id.setting_imagestabilizer_tiptv);
		loop_recording_fl = (FrameLayout) rootView.findViewById(R.id.loop_recording_fl);
		auto_rec_fl = (FrameLayout) rootView.findViewById(R.id.auto_rec_fl);
		usb_multi_fl = (FrameLayout) rootView.findViewById(R.id.usb_multi_fl);
		auto_shutdown_fl = (FrameLayout) rootView.findViewById(R.id.auto_shutdown_fl);
		touch_tone_fl = (FrameLayout) rootView.findViewById(R.id.touch_tone_fl);
		wifi_auto_close = (FrameLayout) rootView.findViewById(R.id.wifi_auto_close);
		digital_is_fl = (FrameLayout) rootView.findViewById(R.id.digital_is_fl);

        title_tv.setText(getString(R.string.camera_configuration_set));
		fl_full_screen_display = (FrameLayout) rootView.findViewById(R.id.fl_full_screen_display);

		back.setOnClickListener(this);
		firmwareUpdateBtn.setOnClickListener(this);
		// The row is only hidden; initData still adds a FullScrennHolder to it.
		if(!isShouldShowFullScreen){
			fl_full_screen_display.setVisibility(View.GONE);
		}

		updateImagestabilizerTiptv();
		
		
	}

	public void updateImagestabilizerTiptv(){
		// For firmware code 2.1 or higher the tip is hidden when the date stamp value is 1 and
		// shown for any other value; below 2.1, e.g. 2.0, it is always hidden.
		if(GetDataUtils.getFirmWareCode(context)>=2.1f){
			int curIdx = cameraProperty.getCurrentDateStamp();
			String curIdxStr = curIdx + "";
			if(curIdxStr==null||curIdxStr.equals("null")||curIdxStr.equals("")){
				curIdx=1;
			}
			if(curIdx==1){
				setting_imagestabilizer_tiptv.setVisibility(View.GONE);
			}else{
				setting_imagestabilizer_tiptv.setVisibility(View.VISIBLE);
			}

		}else{
			setting_imagestabilizer_tiptv.setVisibility(View.GONE);
		}
	}

	/**
	 * Kept in a field so setDateStampHolderCloseStatus can change its subtitle after initData.
	 */
	DateStampHolder mDateStampHolder=null;
	private void initData(){
		// Each holder gets the context and the shared cameraProperty; only its root view is placed
		// into the row container.
		mDateStampHolder = new DateStampHolder(context, cameraProperty);
		universal.addView(mDateStampHolder.getRootView());
		boot_modes.addView(new BootModesHolder(context, cameraProperty).getRootView());
		synchronizedTime.addView(new SyncTimeHolder(context, cameraProperty).getRootView());
		video_setting.addView(new VideoSettingHolder(context, cameraProperty).getRootView());
		tv_mode.addView(new TVModeHolder(context, cameraProperty).getRootView());
		av_out.addView(new PowerHolder(context, cameraProperty).getRootView());
		wifi_account_setting.addView(new WifiAccountHolder(context, cameraProperty).getRootView());
		wifi_password_setting.addView(new WifiPasswordHolder(context, cameraProperty).getRootView());
		sd_card.addView(new FormatHolder(context, cameraProperty).getRootView());
		reset.addView(new ResetHolder(context, cameraProperty).getRootView());
		fl_full_screen_display.addView(new FullScrennHolder(context,cameraProperty).getRootView());
		auto_shutdown_fl.addView(new SleepTimeHolder(context,cameraProperty).getRootView());
		touch_tone_fl.addView(new TouchToneHolder(context,cameraProperty).getRootView());
		loop_recording_fl.addView(new LoopRecordHolder(context,cameraProperty).getRootView());
		auto_rec_fl.addView(new AutoRecordHolder(context,cameraProperty).getRootView());
		usb_multi_fl.addView(new USBMultiHolder(context,cameraProperty).getRootView());
		wifi_auto_close.addView(new WiFiAutoCloseHolder(context,cameraProperty).getRootView());
		digital_is_fl.addView(new ImageStabilizerHolder(context,cameraProperty).getRootView());



        // The version label is set only when a session and its info client exist; an invalid
        // session exception is logged and the label keeps its current text.
        try {
            if(SDKSession.getSDKSession()!=null){
                ICatchWificamInfo cameraInfo = SDKSession.getSDKSession().getInfoClient();
                if(cameraInfo != null){
                    String str = cameraInfo.getCameraFWVersion();
                    firmwareVersion.setText(str);
                }
            }
        } catch (IchInvalidSessionException e) {
            e.printStackTrace();
        }
        // The capacity read runs on a new thread, and setSDCardCapa hands all view updates back to
        // the handlers.
        new Thread(){
            @Override
            public void run() {

              setSDCardCapa();
            }
        }.start();
	}
	/**
	 * Does nothing while mDateStampHolder is null, that is before initData; otherwise sets the
	 * dateStamp_off subtitle and hides the stabilizer tip.
	 */
	public void setDateStampHolderCloseStatus(){
		if(mDateStampHolder!=null){
			mDateStampHolder.setSubTitle(getString(R.string.dateStamp_off));
			setting_imagestabilizer_tiptv.setVisibility(View.GONE);
		}
	}
	public void setSDCardCapa(){
        // The value is split on "/" and each part divided by 1024; the first is labelled with the
        // avaliable string and the second is the total. E.g. "15000/30000" gives 14.6484375 and
        // 29.296875, shown as "14.6G" and "29.2G".
        String sdcardcap = cameraProperty.getCurrentPropertyValue(0xD829);
        if (sdcardcap == null){
			// A null read sends message 1, which shows "?G" for both values.
			mHandler.sendEmptyMessage(1);
        }else{
            String[] split = sdcardcap.split("/");
			double fenmu=0;
			double fenzi=0;
			// With fewer than two parts both values stay 0 and show as "0.0G".
			if(split!=null&&split.length>=2){
				 fenmu = Double.valueOf(split[1])/1024;
				 fenzi = Double.valueOf(split[0])/1024;
			}
			final String fenzizimu = String.valueOf(fenzi);
			String fenmuzifu = String.valueOf(fenmu);
			final String fenmu2;
			try {
				// Cutting to four characters truncates rather than rounds, so 29.296875 becomes
				// "29.2"; shorter strings such as "0.0" stay whole.
				if(fenmuzifu.length()>=4){
					fenmu2= fenmuzifu.substring(0,4);
				}else{
					fenmu2 = fenmuzifu;
				}
                // Both branches build the same label; they differ only in whether the first value
                // is cut to four characters and in the spacing around "/".
                if(fenzizimu.length()<=4){
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sd_card_capacity.setText(fenzizimu + "G" + " "+ context.getResources().getString(R.string.avaliable) +" /  " + fenmu2 + "G");
                        }
                    });

                }else {
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sd_card_capacity.setText( fenzizimu.substring(0, 4) + "G" + " "+ context.getResources().getString(R.string.avaliable) +" / " + fenmu2 + "G");
                        }
                    });

                }
				// The flag key joins the prefix, the last BSSID and the truncated total, so the
				// analytics event is sent once per BSSID and card size; e.g. a second "29.2" card
				// on the same BSSID sends nothing.
				boolean isCollectedCCKRLXX = sp.getBoolean("isCollectedCCKRLXXX"+DorreLiaLastBSSID+fenmu2, false);
				if (!isCollectedCCKRLXX){
					GlobalApp.sendAnalytics("存储卡", "存储卡容量信息", fenmu2+"G");
					// commit writes synchronously, which here happens on the capacity thread.
					sp.edit().putBoolean("isCollectedCCKRLXXX"+DorreLiaLastBSSID+fenmu2, true).commit();
				}
            } catch (Exception e) {
            }
        }
	}

	private static final int UPDATE_SD=1;
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					// Placeholder label used when the capacity read returns null.
					sd_card_capacity.setText("?G" + " "+ context.getResources().getString(R.string.avaliable) +" / " + "?G");
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	public void refreshData() {
	}
	boolean isShouldShowFullScreen=false;
	/**
	 * Returns true only when a firmware version can be read and parses above 1.5; a missing
	 * session, a missing info client or any exception gives false.
	 */
	public boolean isshouldShowFullSceen(){
		boolean vist = false;
		try {
			if(SDKSession.getSDKSession()!=null){
				ICatchWificamInfo cameraInfo = SDKSession.getSDKSession().getInfoClient();
				if(cameraInfo != null){
					String currentcameraFWVersion = cameraInfo.getCameraFWVersion();
					int length = currentcameraFWVersion.length();
					// Takes three characters ending two before the end, e.g. "ABC1.8.0" gives
					// "1.8"; if that starts with a non-digit, as "-V1" from "AB-V1.4" does, the
					// last three characters, here "1.4", are used instead.
					String VersionCode  = currentcameraFWVersion.substring(length-5,length-2);
					if(!Character.isDigit(VersionCode.charAt(0))){
						 //取后3位
						 VersionCode  = currentcameraFWVersion.substring(length-3,length);
						float version = Float.valueOf(VersionCode);
						// Strictly greater, so 1.5 itself gives false.
						vist = version > 1.5;
					}else{
						float version = Float.valueOf(VersionCode);
						vist = version > 1.5;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  vist;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_back:
				// Back finishes the whole host activity rather than only leaving this fragment.
				getActivity().finish();
				break;
		}
	}
}
