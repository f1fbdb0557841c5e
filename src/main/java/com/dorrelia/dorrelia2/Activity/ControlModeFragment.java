/*
 * Shows a two-option screen for the camera's control mode, with a localized HTML hint, and writes
 * the chosen mode to the camera. On creation it reads the cached mode string from
 * UIDisplayResource, maps it to curIdx and marks the matching icon. Tapping the other option
 * records setIdx, shows a progress dialog and, one second later, starts MyThread, which writes the
 * value off the main thread. MyThread reports the result to mHandler. On success mHandler adopts
 * setIdx and refreshes the icons and cache; on either result it closes the dialog, shows a hint
 * and sends an analytics event.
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
import android.view.View.OnClickListener;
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

public class ControlModeFragment extends Fragment implements OnClickListener {
	private Context context;
	CameraProperties property = new CameraProperties();
	View rootView;
	private TextView usb_hint_content;
	private LinearLayout backBtn,mode_btn1,mode_btn2;
	private ImageView mode_icon1,mode_icon2;
	private TextView main_title;
	/**
	 * curIdx is the mode the camera is known to have (0 or 1), while setIdx is the mode asked for
	 * by the latest tap and is copied into curIdx only after a successful write.
	 */
	int curIdx = 0;
	int setIdx = 0;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses rootView's window token, so this relies on onCreateView having run and set
		// rootView.
		InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		rootView = LayoutInflater.from(context).inflate(R.layout.control_mode_set, null);
		backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		main_title=(TextView) rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.settings_control_mode));
		mode_btn1 = (LinearLayout) rootView.findViewById(R.id.mode_btn1);
		mode_btn2 = (LinearLayout) rootView.findViewById(R.id.mode_btn2);
		mode_icon1=(ImageView) rootView.findViewById(R.id.mode_icon1);
		mode_icon2=(ImageView) rootView.findViewById(R.id.mode_icon2);
		mode_btn1.setOnClickListener(this);
		mode_btn2.setOnClickListener(this);
		usb_hint_content=(TextView)rootView.findViewById(R.id.usb_hint_content);
		// For any language code outside the five handled cases, content stays empty and the hint
		// shows no text.
		String content = "";
		// Language codes: 1 English, 2 simplified Chinese, 3 traditional Chinese, 4 French, 5 German
		switch(GetDataUtils.getLanguageCode(context)){
		case 1:
			content = "<html><body><p><font color=\"#969696\">"+"\u2022 Flight control mode: Through remote controller to switch mode, active the power button and WiFi button. This function requires specified flight control firmware."+"</font><br><font color=\"#969696\">"+"\u2022 PWM mode: Through remote controller to to start/stop recording. This function requires a <a href=\"http://shop.example/remote-cable/\">DorreLia remote control cable</a>."+"</font></p></body></html>";
			break;
		case 2:
			content = "<html><body><p ><font color=\"#969696\">"+"\u2022 飞控模式可通过摇控器远程控制相机执行切换模式、按下电源键、按下WI-FI键基础功能操作，需配合指定的飞控固件。"+"</font><br><font color=\"#969696\">"+"\u2022 PWM模式可通过摇控器远程控制相机执行拍摄及停止拍摄，需配合使用<a href=\"http://shop.example/remote-cable/\">远程控制线</a>。"+"</font></p></body></html>";
			break;
		case 3:
			content = "<html><body><p><font color=\"#969696\">"+"\u2022 飛控模式可通過搖控器遠程控制相機執行切換模式、按下電源鍵、按下WI-FI鍵基礎功能操作，需配合指定的飛控固件。"+"</font><br><font color=\"#969696\">"+"\u2022 PWM模式可通過搖控器遠程控制相機執行拍攝及停止拍攝，需配合使用<a href=\"http://shop.example/remote-cable/\">遠程控制線</a>。"+"</font></p></body></html>";
			break;
		case 4:
			content = "<html><body><p><font color=\"#969696\">"+"\u2022 Mode de contrôle de vol: Via la télécommande pour changer de mode, activez le bouton d'alimentation et le bouton WiFi. Cette fonction nécessite un microprogramme de contrôle de vol spécifié."+"</font><br><font color=\"#969696\">"+"\u2022 Mode PWM: Via la télécommande pour démarrer / arrêter l'enregistrement. Cette fonction nécessite un <a href=\"http://shop.example/remote-cable/\">câble de commande à distance DorreLia</a>."+"</font></p></body></html>";
			break;
		case 5:
			content = "<html><body><p><font color=\"#969696\">"+"\u2022 Flugkontrollmodus: Durch Fernbedienung zum Umschalten des Modus, und den Netzschalter und die WiFi-Taste zu Aktivieren. Diese Funktion erfordert eine spezifizierte Flugkontroll-Firmware."+" </font><br><font color=\"#969696\">"+"\u2022 PWM-Modus: Durch die Fernbedienung zum Starten / Stoppen der Aufnahme. Diese Funktion benötigt ein <a href=\"http://shop.example/remote-cable/\">DorreLia Fernbedienungskabel</a>."+"</font></p></body></html>";
			break;
		}
		// Without LinkMovementMethod the anchor in the HTML would be styled but not tappable.
		usb_hint_content.setMovementMethod(LinkMovementMethod.getInstance());
		usb_hint_content.setText(Html.fromHtml(content, null, null));
		getDataUnit();
		return rootView;
	}
	
	private void getDataUnit(){
		String USBMULTI="0x00";
		String value = UIDisplayResource.getinstance().getUSBMULTI();
		// The cached string is used only when it is non-null and the device reports USBMULTI
		// support; otherwise "0x00" is kept and the first mode is selected.
		if (StringUtils.isNotNull(value)&&FunctionalManager.getinstance().isHasUSBMULTI())
			USBMULTI = value;
		// "0x01" maps to index 1, and "0x00" or any unexpected value maps to index 0.
		switch (USBMULTI) {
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
		updateSwitchStatus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			((OptionActivity) getActivity()).replaceSettingFragment();
			break;
		case R.id.mode_btn1:
			// A tap on the mode already in effect does nothing. Otherwise the Handler runs the
			// delayed task on the UI thread, and that task starts a separate thread so the
			// blocking property write does not run on the UI thread.
			if (curIdx != 0) {
				setIdx=0;
				DialogUtils.showProgressWindowsDailog(context);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						new MyThread().start();
					}
				}, 1000);
			}
			break;
		case R.id.mode_btn2:
			if (curIdx != 1) {
				setIdx=1;
				DialogUtils.showProgressWindowsDailog(context);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						new MyThread().start();
					}
				}, 1000);
			}
			break;
		}
	}

	
	private void updateSwitchStatus() {
		// Writes curIdx back in the same form getDataUnit parses, e.g. index 1 becomes "0x01", so
		// the cache matches the icons; the format holds only for single-digit indices.
		UIDisplayResource.getinstance().setUSBMULTI("0x0"+curIdx);
		switch (curIdx) {
		case 0:
			mode_icon1.setVisibility(View.VISIBLE);
			mode_icon2.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mode_icon1.setVisibility(View.INVISIBLE);
			mode_icon2.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and may touch
	 * views; message 0 means the write succeeded and 1 means it failed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				DialogUtils.closeProgressWindowsDialog();
				// curIdx changes only on success, so a failed write leaves the previous selection
				// marked.
				curIdx = setIdx;
				updateSwitchStatus();
				DialogUtils.showWindowForSetSuccessHintTask(context);
				// The third analytics argument is chosen from curIdx, with "PWM" sent for index 1.
				GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u63a7\u5236\u6a21\u5f0f", curIdx==0?"\u98de\u63a7":"PWM");
				break;
			case 1:
				DialogUtils.closeProgressWindowsDialog();
				DialogUtils.showWindowForSetFailHintTask(context,context.getString(R.string.set_fail_hint));
				GlobalApp.sendAnalytics("\u53c2\u6570\u8bbe\u7f6e", "\u8bbe\u7f6e\u63a7\u5236\u6a21\u5f0f", "\u8bbe\u7f6e\u5931\u8d25");
				break;
			}
		}
	};
	
	class MyThread extends Thread {
		public void run() {
			// 55317: camera property id of the control mode
			boolean isSuccess = property.setStringPropertyValue(55317, setIdx+"");
			if(isSuccess){
				mHandler.sendEmptyMessage(0);
			}else {
				mHandler.sendEmptyMessage(1);
			}
		}
	}
}
