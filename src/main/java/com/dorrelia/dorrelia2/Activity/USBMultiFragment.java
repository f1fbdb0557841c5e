/*
 * Lets the user pick one of two USB modes and writes the choice to the camera through
 * CameraProperties, with a hint below the options in the device language. getDataUnit turns the
 * cached UIDisplayResource string into curIdx 0 or 1 and ticks the matching icon. Tapping the
 * other mode stores it in setIdx, shows a progress dialog and starts MyThread one second later;
 * the thread's result reaches mHandler as message 0 or 1. Only message 0 moves curIdx to setIdx,
 * refreshes the icons and cache, and logs the mode, so a failed write keeps the previous
 * selection.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class USBMultiFragment extends Fragment implements View.OnClickListener{

	View rootView;
	private Context context;

	private LinearLayout backBtn;
	private TextView main_title;

	private LinearLayout mode_btn1;
	private LinearLayout mode_btn2;

	private ImageView mode_icon1;
	private ImageView mode_icon2;

	private TextView usb_hint_content;

	CameraProperties property = new CameraProperties();

	/**
	 * curIdx is the confirmed mode (0 for mode_btn1, 1 for mode_btn2), and setIdx is the mode
	 * being requested by the pending write.
	 */
	int curIdx = 0;
	int setIdx = 0;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					DialogUtils.closeProgressWindowsDialog();
					// curIdx is updated before updateSwitchStatus, which reads it to pick the
					// visible icon and the value to cache.
					curIdx = setIdx;
					updateSwitchStatus();
					DialogUtils.showWindowForSetSuccessHintTask(context);
					// The label is chosen from the index just confirmed: 0 gives one label and any
					// other index gives the other.
					GlobalApp.sendAnalytics("参数设置", "设置USB工作模式", curIdx == 0 ? "PC连接模式" : "远程模式");
					break;

				case 1:
					DialogUtils.closeProgressWindowsDialog();
					// On failure curIdx is not touched, so the icons still show the mode that was
					// active before the tap.
					DialogUtils.showWindowForSetFailHintTask(context, context.getString(R.string.set_fail_hint));
					GlobalApp.sendAnalytics("参数设置", "设置USB工作模式", "设置失败");
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		//隐藏软键盘
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Inflated with no parent, so the layout params of the XML root are not resolved against
		// container.
		rootView = LayoutInflater.from(context).inflate(R.layout.usb_multi_set, null);

		backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		main_title = (TextView) rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.setting_page_usb_multi_title));

		mode_btn1 = (LinearLayout) rootView.findViewById(R.id.mode_btn1);
		mode_btn2 = (LinearLayout) rootView.findViewById(R.id.mode_btn2);

		mode_icon1 = (ImageView) rootView.findViewById(R.id.mode_icon1);
		mode_icon2 = (ImageView) rootView.findViewById(R.id.mode_icon2);

		mode_btn1.setOnClickListener(this);
		mode_btn2.setOnClickListener(this);

		usb_hint_content = (TextView) rootView.findViewById(R.id.usb_hint_content);

		String html = "";
		// Selects the hint markup by the code that GetDataUtils.getLanguageCode returns. Codes 1
		// to 5 each have text; any other code leaves html as the empty string, so the hint view
		// shows nothing.
		switch (GetDataUtils.getLanguageCode(context)){
			case 2: html = "<html><body><p ><font color=\"#969696\">• PC连接模式下，连接电脑将自动识别为USB设备</font><br><font color=\"#969696\">• 远程模式用于远程控制相机执行拍摄及停止拍摄，需配合使用<a href=\"http://shop.example/remote-cable/\">远程控制线</a></font></p></body></html>";
				break;
			case 1: html = "<html><body><p><font color=\"#969696\">• Under PC connection mode, the camera will be automatically recognized as an USB device when connecting the PC</font><br><font color=\"#969696\">• Under remote mode, you can remote control the camera to start/stop shooting. A <a href=\"http://shop.example/remote-cable/\">remote cable</a> will be needed for this function.</font></p></body></html>";
				break;
			case 3: html = "<html><body><p><font color=\"#969696\">• PC連接模式下，連接電腦將自動識別為USB設備</font><br><font color=\"#969696\">• 遠程模式用於遠程控制相機執行拍攝及停止拍攝，需配合使用<a href=\"http://shop.example/remote-cable/\">遠程控制線</a></font></p></body></html>";
				break;
			case 4: html = "<html><body><p><font color=\"#969696\">• En mode de connexion PC, la caméra sera automatiquement reconnu comme un périphérique USB lors de la connexion du PC</font><br><font color=\"#969696\">• En mode à distance, vous pouvez contrôler à distance l'appareil photo pour démarrer/arrêter l'enregistrement. Un <a href=\"http://shop.example/remote-cable/\">câble à distance</a> sera nécessaire pour cette fonction.</font></p></body></html>";
				break;
			case 5: html = "<html><body><p><font color=\"#969696\">• Unter PC-Verbindungsmodus, PC Verbindung wird automatisch auf USB-Geräte erkannt.</font><br><font color=\"#969696\">• Fernmodus ist für die Fernbedienung um die Aufnahme zu bedienen, damit braucht es ein <a href=\"http://shop.example/remote-cable/\">Fernkabel</a>.</font></p></body></html>";
				break;
		}

		// The movement method has to be set for the anchor in the markup to react to taps; without
		// it the link is drawn but does nothing.
		usb_hint_content.setMovementMethod(LinkMovementMethod.getInstance());
		// Parses the markup into styled text with no image getter or custom tag handler, so only
		// the font colors, line break and link carry over.
		usb_hint_content.setText(Html.fromHtml(html, null, null));

		getDataUnit();

		return rootView;
	}

	/**
	 * Maps the cached string: "0x01" gives index 1, and anything else, including "0x00", gives 0.
	 * The cache is used only when StringUtils.isNotNull accepts it and FunctionalManager reports
	 * USB mode support; otherwise "0x00" is assumed.
	 */
	private void getDataUnit(){
		String curretValue="0x00";
		String USBMULTI = UIDisplayResource.getinstance().getUSBMULTI();
		if(StringUtils.isNotNull(USBMULTI) && FunctionalManager.getinstance().isHasUSBMULTI()){
			curretValue = USBMULTI;
		}
		switch (curretValue){
			case "0x00":
				curIdx = 0;
				break;
			case "0x01":
				curIdx = 1;
				break;
			default:
				curIdx = 0;
				break;
		}
		// This also writes the resolved value back, so an unrecognised cached string becomes
		// "0x00".
		updateSwitchStatus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.backBtn:
				OptionActivity activity = (OptionActivity) getActivity();
				activity.replaceSettingFragment();
				break;

			// A tap on the mode already active does nothing. Otherwise the dialog appears
			// immediately and the write starts on a new thread after 1000 ms.
			case R.id.mode_btn1:
				if(curIdx != 0){
					setIdx = 0;
					DialogUtils.showProgressWindowsDailog(context);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MyThread t = new MyThread();
							t.start();
						}
					}, 1000);
				}
				break;
			case R.id.mode_btn2:
				if(curIdx != 1){
					setIdx = 1;
					DialogUtils.showProgressWindowsDailog(context);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MyThread t = new MyThread();
							t.start();
						}
					}, 1000);
				}
				break;
		}
	}

	private void updateSwitchStatus(){
		// The cache string is "0x0" plus the index; for example, 1 gives "0x01", which matches
		// what getDataUnit reads back.
		UIDisplayResource.getinstance().setUSBMULTI("0x0" + curIdx);
		// Only indices 0 and 1 have a case; any other index leaves both icons as they were.
		switch (curIdx){
			case 0:
				mode_icon1.setVisibility(View.VISIBLE);
				mode_icon2.setVisibility(View.INVISIBLE);
				break;
			case 1:
				mode_icon1.setVisibility(View.INVISIBLE);
				mode_icon2.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Each accepted tap creates a new thread that makes one property write and posts the outcome
	 * to mHandler on the fragment's creating thread.
	 */
	class MyThread extends Thread {//创建Thread的子类
		public void run() {
			//设置
			boolean isSuccess = property.setStringPropertyValue(0xD815, ""+setIdx);
			if(isSuccess){
				mHandler.sendEmptyMessage(0);
			}else{
				mHandler.sendEmptyMessage(1);
			}
		}
	}
}
