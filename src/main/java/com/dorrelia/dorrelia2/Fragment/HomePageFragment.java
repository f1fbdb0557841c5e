/*
 * Runs the app's home screen: it shows the camera model the user last picked, lets them pick
 * another, and leads them from the connect button either to a model-specific page on the host
 * activity or to a Wi-Fi check. The selected model key lives in currentProduct and is saved as
 * last_product1 in the wifi_config preferences, so initView restores it on the next launch through
 * changeViewPagerPosition and singleProductShowAnim. For the other models, tapping connect runs
 * checkConnectInfo. A tips dialog can come first, and the user can turn it off with a checkbox
 * stored in the same preferences. The fragment must be hosted by AppStartToMainActivity, whose
 * menu, page switching, connect call and firmware fields it uses directly.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.CustomView.customDialog.Effectstype;
import com.dorrelia.dorrelia2.CustomView.customDialog.NiftyDialogBuilder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.utils.AppLogUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.TimeUtils;
import com.dorrelia.dorrelia2.utils.WiFiUtils;
import com.dorrelia.dorrelia2.widget.GifView;

import java.util.Locale;

public class HomePageFragment extends Fragment implements OnClickListener {

	private RelativeLayout btn_abouts;
	private RelativeLayout top_part_rl;
	private RelativeLayout middle_part_rl;
	private ImageView home_point_icon;
	private LinearLayout equipment_choice_btn;
	private TextView connect_tv;
	private TextView equipment_name;
	private ImageView down_icon;
	private ImageView product_img;
	/**
	 * Holds the selected model key. initView always sets it, either from preferences or to the
	 * default, so the string comparisons in onClick and the dialogs can rely on it being non-null
	 * once the view exists.
	 */
	public String currentProduct;
	private SharedPreferences wifiSp;
	Context mContext;

	AppStartToMainActivity mActivity;
	NiftyDialogBuilder mGoToConnectDialog;
	/**
	 * Static, so the two-second window in isFastClick is shared by every instance of this
	 * fragment.
	 */
	private static long lastClickTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The cast fixes the host type: attaching this fragment to any other activity throws
		// ClassCastException here.
		mActivity = (AppStartToMainActivity) mContext;
		wifiSp = mContext.getSharedPreferences("wifi_config", Context.MODE_PRIVATE);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_page_fragment_layout, null);
		initView(view);
		mActivity.changeSlidingMenuTOUCHMODE(0);
		// Measuring is delayed by one second because a view reports a height of 0 until layout has
		// run; mHandler then stores the measured height of top_part_rl.
		mHandler.sendEmptyMessageDelayed(1, 1000);
		initClickListener();

		return view;
	}

	private void initView(View view) {
		btn_abouts = view.findViewById(R.id.btn_abouts);
		top_part_rl = view.findViewById(R.id.top_part_rl);
		home_point_icon = view.findViewById(R.id.home_point_icon);
		middle_part_rl = view.findViewById(R.id.middle_part_rl);
		connect_tv = view.findViewById(R.id.connect_tv);
		product_img = view.findViewById(R.id.product_img);
		product_img.setOnClickListener(this);

		// The middle panel and product image are sized to a 9:5 ratio of the screen width; for
		// example, a width of 1080 gives a height of 1080 * 5 / 9 = 600.
		int width = DialogUtils.getSwidth(mContext);
		StringUtils.adapterSgreenView(middle_part_rl, width, width * 5 / 9);
		equipment_choice_btn = view.findViewById(R.id.equipment_choice_btn);
		equipment_name = view.findViewById(R.id.equipment_name);
		down_icon = view.findViewById(R.id.down_icon);
		StringUtils.adapterSgreenImageView(product_img, -1, width * 5 / 9);

		// An empty string means no model has been chosen yet, so the else branch shows the default
		// model without going through changeViewPagerPosition.
		String productType = wifiSp.getString("last_product1", "");
		if (StringUtils.isNotNull(productType)) {
			changeViewPagerPosition(productType);
		} else {
			// singleProductShowAnim also writes this default back to last_product1, so the
			// fallback branch runs only until a model key has been saved.
			currentProduct = "HCAM4K";
			equipment_name.setText("HelmetCam 4K");
			singleProductShowAnim();
		}
	}

	public void initClickListener() {
		connect_tv.setOnClickListener(this);
		btn_abouts.setOnClickListener(this);
		equipment_choice_btn.setOnClickListener(this);
		middle_part_rl.setOnClickListener(this);
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping either the product image or the name button opens the same chooser, which
			// receives this fragment so it can report the new choice.
			case R.id.product_img:
			case R.id.equipment_choice_btn:
				DialogUtils.showEquipmentChoiceDialog(mContext, this);
				break;
			case R.id.btn_abouts:
				mActivity.showMenuLayout();
				break;
			case R.id.connect_tv:
				// These seven keys go to dedicated pages of the host activity, numbered 8 to 14.
				// They are the same keys for which singleProductShowAnim shows the QR-code
				// connection label.
				if (currentProduct.equals("DORRELIA5")) {
					mActivity.switchItemPageView(8);
				} else if (currentProduct.equals("RUNCAMDUAL")) {
					mActivity.switchItemPageView(9);
				} else if (currentProduct.equals("DORRELIA5OR")) {
					mActivity.switchItemPageView(10);
				} else if (currentProduct.equals("IFLIGHTCAMERA")) {
					mActivity.switchItemPageView(11);
				} else if (currentProduct.equals("RCSPLITHD")){
					mActivity.switchItemPageView(12);
				} else if (currentProduct.equals("RCTHUMBPRO")){
					mActivity.switchItemPageView(13);
				} else if (currentProduct.equals("RCTHUMB2")){
					mActivity.switchItemPageView(14);
				} else {
					//check if remind get tips to connect
					boolean isRemind = mContext.getSharedPreferences("wifi_config", Context.MODE_PRIVATE).getBoolean("RemindConnectTips", false);
					// RemindConnectTips is written by the checkbox in showGoToConnectDialog; once
					// it has been checked, the tips dialog is skipped and the Wi-Fi checks start
					// at once.
					if (!isRemind){
						showGoToConnectDialog();
					} else {
						checkConnectInfo();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Checks run in a fixed order: Wi-Fi connected, then SSID readable or GPS on, then SSID prefix
	 * for three models, then whether the camera already on the network matches the model. The
	 * first check that fails shows its dialog and stops.
	 */
	private void checkConnectInfo() {
		// Permission requests are asynchronous, so the checks below run straight away with
		// whatever permission is currently granted.
		requestMacPermission();
		if (!WiFiUtils.isWifiConnected(mContext)) {
			DialogUtils.showWifiSettingDialog(getActivity(), getString(R.string.failed_no_camera_wifi_message));
		} else {
			WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String connectWiFiSSID = wifiInfo.getSSID();
			// Android reports "<unknown ssid>" when it cannot read the network name, which happens
			// without location access; the check continues when GPS is on or the name is readable,
			// and otherwise asks the user to enable location.
			if (Settings.Secure.isLocationProviderEnabled(mActivity.getContentResolver(), LocationManager.GPS_PROVIDER)
					|| !connectWiFiSSID.contains("<unknown ssid>")) {
				// Only RCSC2, SC024K and SCSE are checked against an upper-cased SSID prefix. For
				// example, SC024K on a network named "sc02-4k_ab12" passes, because the
				// upper-cased name contains "SC02-4K_".
				if ((currentProduct.equals("RCSC2") && !connectWiFiSSID.toUpperCase(Locale.US).contains("RCSC02_")) || (currentProduct.equals("SC024K") && !connectWiFiSSID.toUpperCase(Locale.US).contains("SC02-4K_")
						|| (currentProduct.equals("SCSE") && !connectWiFiSSID.toUpperCase(Locale.US).contains("SCSE_")))) {
					// A mismatch is only reported when the SSID is readable. An unknown SSID
					// (possible here when GPS is on) falls through to the checks below.
					if (!connectWiFiSSID.contains("<unknown ssid>")) {
						String failedIncorrectCameraWifiMessage = getResources().getString(R.string.failed_incorrect_camera_wifi_message).replace("$$$$", connectWiFiSSID);
						DialogUtils.showWifiSettingDialog(getActivity(), failedIncorrectCameraWifiMessage);
						return;
					}
				}
				// When the model detected by WiFiUtils.isEarly matches the selection (case
				// ignored), the activity connects directly; otherwise the user is sent to the
				// system Wi-Fi settings.
				String type = WiFiUtils.isEarly();
				if (currentProduct.equalsIgnoreCase(type) && getActivity() != null && getActivity() instanceof AppStartToMainActivity) {
					((AppStartToMainActivity) getActivity()).startToConnect();
				} else {
					// This static flag is set before leaving the app so that code elsewhere can
					// tell the user went to the Wi-Fi settings from this flow; the change is also
					// logged with a timestamp.
					AppStartToMainActivity.backAppToConnectWiFi = true;
					AppLogUtils.writeAPPLogToSD(mContext, "[" + TimeUtils.getTimeSS() + "] set backAppToConnectWiFi:" + AppStartToMainActivity.backAppToConnectWiFi + "\n");
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					mContext.startActivity(intent);
				}
			} else {
				DialogUtils.showWindowForLocationServiceDialog(mContext);
			}
		}
	}
	private void requestMacPermission() {
		// The runtime check applies only on API 28 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			boolean locationPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			if (!locationPermission) {
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
				Log.e("cccc", "requestMacPermission: --------------------------");
			}
		}
	}

	public void singleProductShowAnim() {
		String productName = "";
		int imgId = 0;
		// The method returns early if the views do not exist yet, such as when
		// changeViewPagerPosition is called before onCreateView. In that case the key is kept in
		// currentProduct but is neither shown nor saved.
		if (equipment_name == null)
			return;
		// The generic connect label is set first; the models routed to dedicated pages overwrite
		// it with the QR-code connection label inside the switch.
		connect_tv.setText(mContext.getString(R.string.connect_your_camera));
		switch (currentProduct) {
			case "RC2AS":
				imgId = R.drawable.img_product_rc2as;
				productName = "DorreLia 2 AS";
				break;
			case "DORRELIA2":
				imgId = R.drawable.img_product_rc2;
				productName = "DorreLia 2";
				break;
			case "DORRELIA3":
				imgId = R.drawable.img_product_rc3;
				productName = "DorreLia 3";
				break;
			case "DORRELIA3S":
				imgId = R.drawable.img_product_rc3s;
				productName = "DorreLia 3S";
				break;
			case "DORRELIA4":
				imgId = R.drawable.img_product_rc4as;
				productName = "DorreLia 4 Airsoft";
				break;
			case "DORRELIA4K":
				imgId = R.drawable.img_product_rc24k;
				productName = "DorreLia 2 4K";
				break;
			case "DORRELIA5":
				imgId = R.drawable.img_product_rc5;
				productName = "DorreLia 5";
				connect_tv.setText(mContext.getString(R.string.dorrelia5_connection_method_qrcode_string));
				break;
			case "DORRELIA5OR":
				imgId = R.drawable.img_product_rc5or;
				productName = "DorreLia 5 Orange";
				connect_tv.setText(mContext.getString(R.string.dorrelia5_connection_method_qrcode_string));
				break;
			case "IFLIGHTCAMERA":
				imgId = R.drawable.dorrelia_iflight_edition;
				productName = "iFlight GOCamPMGR";
				connect_tv.setText(mContext.getString(R.string.dorrelia5_connection_method_qrcode_string));
				break;
			case "RCSPLITHD":
				imgId = R.drawable.img_product_splithd;
				productName = "DorreLia Split HD";
				connect_tv.setText(mContext.getString(R.string.dorrelia5_connection_method_qrcode_string));
				break;
			case "RUNCAMDUAL":
				imgId = R.drawable.img_product_rchybrid;
				productName = "DorreLia Hybrid";
				connect_tv.setText(mContext.getString(R.string.dorrelia5_connection_method_qrcode_string));
				break;
				case "DORRELIA6":
					imgId = R.drawable.img_product_rc6;
					productName = "DorreLia 6";
					break;
			case "HCAM4K":
				imgId = R.drawable.img_product_hcam4k;
				productName = "HelmetCam 4K";
				break;
			case "HELMET":
				imgId = R.drawable.img_product_helmet;
				productName = "HelmetCam";
				break;
			case "SPLIT2S":
				imgId = R.drawable.img_product_rcsplit2s;
				productName = "DorreLia SPLIT 2S";
				break;
			case "RCSCOPECAM":
				imgId = R.drawable.img_product_rcscope;
				productName = "DorreLia Scope Cam";
				break;
			case "RCSC2":
				imgId = R.drawable.img_product_rcsc2;
				productName = "DorreLia Scope Cam 2";
				break;
			case "SCPLUS":
				imgId = R.drawable.img_product_rcsc3;
				productName = "DorreLia Scope Cam Plus";
				break;
			case "RCSC4K":
				imgId = R.drawable.img_product_rcsc4k;
				productName = "DorreLia Scope Cam 4K";
				break;
			case "SC024K":
				imgId = R.drawable.img_product_rcsc24k;
				productName = "DorreLia Scope Cam 2 4K";
				break;
			case "RCSPLIT":
				imgId = R.drawable.img_product_rcsplit;
				productName = "DorreLia SPLIT";
				break;
			case "RUNCAMSCL":
				imgId = R.drawable.img_product_rcscl;
				productName = "DorreLia Scope Cam Lite";
				break;
			case "SCSE":
				imgId = R.drawable.img_product_scse;
				productName = "DorreLia Scope Cam SE";
				break;
			case "RCTHUMB2":
				productName = "DorreLia Thumb 2";
				imgId = R.drawable.img_product_thumb2;
				connect_tv.setText(mContext.getString(R.string.dorrelia5_connection_method_qrcode_string));
				break;
			case "RCTHUMBPRO":
				productName = "DorreLia Thumb Pro";
				imgId = R.drawable.img_product_thumbpro;
				connect_tv.setText(mContext.getString(R.string.dorrelia5_connection_method_qrcode_string));
				break;
			case "RCSCPEQ":
				imgId = R.drawable.img_product_scpeq;
				productName = "DorreLia Scope Cam PEQ";
				break;
		}
		// unknown products keep the current image
		if (imgId != 0) {
			product_img.setImageResource(imgId);
		}
		// Saved with commit, which writes synchronously, so the choice is on disk before the
		// animation starts and is restored by the next initView.
		wifiSp.edit().putString("last_product1", currentProduct).commit();
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// The image fades from half to full opacity over 300 ms each time the selection changes.
		animatorSet.playTogether(ObjectAnimator.ofFloat(product_img, "alpha", 0.5f, 1f));
		down_icon.setVisibility(View.VISIBLE);
		animatorSet.setDuration(300).start();
		// The middle panel is black for HCAM4K and light grey for every other model; both ends of
		// the animator use that single color.
		int middleBgColor = Color.parseColor("#F0F0F0");
		int textColor = Color.parseColor("#333333");
		if (currentProduct.equals("HCAM4K")) {
			middleBgColor = Color.parseColor("#000000");
		}
		ObjectAnimator objectAnimator = ObjectAnimator.ofInt(middle_part_rl, "backgroundColor", middleBgColor, middleBgColor);
		objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.setDuration(300);
		objectAnimator.setEvaluator(new ArgbEvaluator());
		objectAnimator.start();

		equipment_name.setText(productName);
		equipment_name.setTextColor(textColor);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume because the preference flag and the activity's firmware fields
		// can change while the fragment is in the background.
		updateRedPoint();
	}

	/**
	 * Public entry point for changing the model, used by initView to restore the saved key; it
	 * sets the key before redrawing because singleProductShowAnim reads currentProduct.
	 */
	public void changeViewPagerPosition(String productType) {
		currentProduct = productType;
		singleProductShowAnim();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handles only message 1, posted from onCreateView. The height is saved as DialogY in
			// the ViewSetConfig preferences.
			if (msg.what == 1 && top_part_rl != null) {
				int height = top_part_rl.getHeight();
				if (StringUtils.isNotNull(height + "")) {
					SharedPreferencesUtils.saveDataBySharedPreferences(mContext, "ViewSetConfig", "DialogY", height);
				}
			}
		}
	};

	/**
	 * Does nothing before onCreateView has created the dot view.
	 */
	public void updateRedPoint() {
		if (home_point_icon == null) {
			return;
		}
		boolean getNewFunctionHint = wifiSp.getBoolean("TechnicalSupportNewFunction", false);
		boolean checkFirmwareVersionStatus = true;
		// If the activity holds no firmware version for any of these nine model families, no
		// firmware hint applies; otherwise GetDataUtils decides from the stored preferences.
		if (mActivity.mCurrentFirmwareVersionDorreLia2 == null && mActivity.mCurrentFirmwareVersionDorreLia3 == null && mActivity.mCurrentFirmwareVersionDorreLiaSplit == null && mActivity.mCurrentFirmwareVersionDorreLiaSplit2s == null
				&& mActivity.mCurrentFirmwareVersionDorreLia2as == null && mActivity.mCurrentFirmwareVersionDorreLiaScope == null && mActivity.mCurrentFirmwareVersionDorreLia3s == null && mActivity.mCurrentFirmwareVersionDorreLia4k == null && mActivity.mCurrentFirmwareVersionDorreLiaScopeCam4k == null) {
			checkFirmwareVersionStatus = false;
		} else {
			checkFirmwareVersionStatus = GetDataUtils.isHintUpdateFirmwareVersion(wifiSp);
		}
		boolean isHintUpdateRedPoint = true;
		// The dot is hidden only when TechnicalSupportNewFunction is true and no firmware hint
		// applies. For example, flag true with all nine fields null gives GONE; flag false gives
		// VISIBLE whatever the firmware state.
		if (getNewFunctionHint && !checkFirmwareVersionStatus) {
			isHintUpdateRedPoint = false;
		} else {
			isHintUpdateRedPoint = true;
		}
		if (isHintUpdateRedPoint) {
			home_point_icon.setVisibility(View.VISIBLE);
		} else {
			home_point_icon.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true for any call within 2000 ms of the last accepted one, without moving the
	 * timestamp. With an accepted click at t, a call at t+1500 is rejected and one at t+2500 is
	 * accepted and becomes the new reference.
	 */
	public synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 2000) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}
	/**
	 * Builds the connect tips dialog: an animation, a tip naming the Wi-Fi network pattern to
	 * join, a close button, a button that runs the connect checks, and a checkbox that turns the
	 * dialog off for later taps.
	 */
	public void showGoToConnectDialog(){
		View view = View.inflate(mContext, R.layout.dialog_go_to_connect_tips, null);
		mGoToConnectDialog = NiftyDialogBuilder.getInstance(mContext);
		TextView dialog_title_tv = view.findViewById(R.id.dialog_title_tv);
		LinearLayout close_btn = view.findViewById(R.id.close_btn);
		Button single_submmit_btn = view.findViewById(R.id.single_submmit_btn);
		dialog_title_tv.setText(getString(R.string.connect_your_camera));
		GifView gifView = view.findViewById(R.id.mGifView);
		TextView connectTips = view.findViewById(R.id.connectTips);
		// The HELMET model uses a different GIF; every other model uses the same one.
		int source = R.raw.no_internet;
		if (currentProduct.equals("HELMET")){
			source = R.raw.no_internet2;
		}
		else {
			source = R.raw.no_internet;
		}
		gifView.setGifResource(source);
		if (gifView.isPaused()) {
			gifView.play();
		}
		// Products not listed below keep the DORRELIA2 SSID pattern in the tip text.
		String mCurrentProduct = "DORRELIA2_XXXXXX";
		switch (currentProduct) {
			case "HCAM4K":
				mCurrentProduct = "HelmetCam_4K_XXXXXX";
				break;
			case "HELMET":
				mCurrentProduct = "HelmetCam_XXXX";
				break;
			case "DORRELIA3":
				mCurrentProduct = "DORRELIA3_XXXXXX";
				break;
			case "RCSC2":
				mCurrentProduct = "RCSC02_XXXXXX";
				break;
			case "SC024K":
				mCurrentProduct = "SC02-4K_XXXXXX";
				break;
			case "SCSE":
				mCurrentProduct = "SCSE_XXXX";
				break;
			case "RUNCAMSCL":
				mCurrentProduct = "RCSCLITE_XXXXXX";
				break;
			case "DORRELIA4":
				mCurrentProduct = "DORRELIA4_XXXXXX";
				break;
			case "RCSPLIT":
			case "SPLIT2S":
				mCurrentProduct = "RCSplit_XXXXXX";
				break;
			case "DORRELIA3S":
				mCurrentProduct = "RC3S_XXXXXX";
				break;
			case "DORRELIA4K":
				mCurrentProduct = "RC2_4K_XXXXXX";
				break;
			case "DORRELIA6":
				mCurrentProduct = "DORRELIA6_XXXXXX";
				break;
			case "RCSCOPECAM":
				mCurrentProduct = "RCSC_XXXXXX";
				break;
			case "RCSC4K":
				mCurrentProduct = "RCSC4K_XXXXXX";
				break;
			case "SCPLUS":
				mCurrentProduct = "SCPLUS_XXXX";
				break;
			case "RCSCPEQ":
				mCurrentProduct = "RCSCPEQ_XXXXXX";
				break;
			default:
				break;
		}
		String tips = getString(R.string.connect_common_tips);
		// The tips string is used as a format pattern with the SSID pattern as its only argument.
		connectTips.setText(String.format(tips,mCurrentProduct));

		close_btn.setVisibility(View.VISIBLE);
		close_btn.setOnClickListener(v -> {mGoToConnectDialog.dismiss();});

		CheckBox remind_box = view.findViewById(R.id.remind_box);
		single_submmit_btn.setText(getString(R.string.to_connect));
		// The submit button runs checkConnectInfo without dismissing the dialog, so it stays open
		// behind any dialog or settings screen that follows.
		single_submmit_btn.setOnClickListener(v -> { checkConnectInfo(); });

		// Each toggle is saved straight away, so unchecking the box before leaving brings the
		// dialog back on the next tap.
		remind_box.setOnCheckedChangeListener((buttonView, isChecked) -> { mContext.getSharedPreferences("wifi_config", Context.MODE_PRIVATE ).edit().putBoolean("RemindConnectTips",isChecked).commit();});

		mGoToConnectDialog.setCustomView(view,mContext)
				.withTitle(null)
				.withMessage(null)
				.isCancelable(false)
				.isCancelableOnTouchOutside(true)
				.withEffect(Effectstype.Fliph);
		mGoToConnectDialog.show();
		// The height is adjusted after show, once the dialog's window exists.
		DialogUtils.setDailogHeight(mContext,mGoToConnectDialog);
	}
	/**
	 * Safe to call whether or not the dialog was ever shown, because of the null check.
	 */
	public void closeGoToConnectDialog(){
		if (mGoToConnectDialog != null) {
			mGoToConnectDialog.dismiss();
		}
	}

}
