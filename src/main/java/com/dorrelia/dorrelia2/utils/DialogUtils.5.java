package com.dorrelia.dorrelia2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.lannotix.sbcapp.MyCamera.MyCamera;
import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.Activity.Main;
import com.dorrelia.dorrelia2.Activity.MainRC6;
import com.dorrelia.dorrelia2.Activity.MainSCSEActivity;
import com.dorrelia.dorrelia2.Activity.NewPhotosActivity;
import com.dorrelia.dorrelia2.Activity.NewPhotosDetailActivity;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.CustomView.customDialog.Effectstype;
import com.dorrelia.dorrelia2.CustomView.customDialog.NiftyDialogBuilder;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that show the app's dialogs. Dialog handles live in static fields, so a call made
 * while the matching dialog is showing returns without a second copy.
 */
public class DialogUtils {
	static TextView dialog_title_tv;
	static boolean isNeedHint = true;   //设备选项中记录是否需要提示升级的采用异或的方式
	/**
	 * Shared by showWifiDisCondialog and showWifiDisConDialog2, so only one of those two can be on
	 * screen at a time.
	 */
	static Dialog wifiDisCondialog;
	/**
	 * Used only by the RC6 screen, so its warning does not block the other Wi-Fi warnings or get
	 * blocked by them.
	 */
	static Dialog wifiDisCondialog1;

    static NiftyDialogBuilder findFirmwareHintBuilder;   //检测到服务器有固件更新提示
    /**
     * Shows the firmware hint from the JSON saved under
     * FirmwareVersionConfig/NewFirmwareVersionInfo. When isDownloaded is true and the stored
     * firmware is newer than the connected product's, it opens the update dialog instead and
     * returns.
     */
    public static void showFindFirmwareHintDialog(final Context mContext, final CameraProperties mCameraProperties, boolean isDownloaded) {
        String mNewFirmwareVersionInfoStr = SharedPreferencesUtils.getStringDataBySharedPreferences(mContext, "FirmwareVersionConfig", "NewFirmwareVersionInfo");
        String versionName = "";
        String versionSize = "";
        String versionPublishTime = "";
        String remarks = "";
        String completeversionName = "";
        String productType = "";
        if (StringUtils.isNotNull(mNewFirmwareVersionInfoStr)) {
            try {
                JSONObject mJsonObject = new JSONObject(mNewFirmwareVersionInfoStr);
                versionName = mJsonObject.getString("versionName");
                versionSize = mJsonObject.getString("versionSize");
                versionPublishTime = mJsonObject.getString("versionPublishTime");
                remarks = mJsonObject.getString("remarks");
                // The keys are read in this order and the first missing one throws, so every field
                // after it stays "". productType is read last, so any missing key leaves it empty
                // and skips the redirect below.
                completeversionName = mJsonObject.getString("completeversionName");
                productType = mJsonObject.getString("productType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A newer firmware for the connected product opens the update dialog instead of the hint
        if (isDownloaded && StringUtils.isNotNull(productType)) {
            if (productType.equals("DORRELIA3")) {
                // When isDownloaded is true and productType matches one of these names, mContext
                // must be an AppStartToMainActivity or this cast throws.
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                // A null current version for the product skips the comparison and falls through to
                // the plain hint dialog.
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia3) {
                    // The comparison uses completeversionName, but the dialog is only passed the
                    // shorter versionName.
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia3.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog( mContext, versionName, mCameraProperties,
                                mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia3);
                        return;
                    }
                }
            } else if (productType.equals("DORRELIA2")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia2) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia2.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog( mContext, versionName, mCameraProperties,
								mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia2);
						return;
                    }
                }
            } else if (productType.equals("RCSPLIT")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaSplit) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaSplit.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog( mContext, versionName, mCameraProperties,
								mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaSplit);
						return;
                    }
				}
			} else if (productType.equals("SPLIT2S")) {
				final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
				if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaSplit2s) {
					boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaSplit2s.getVersionName());
					if (isNewstVersion) {
						showWindowForNotNewstFirmwareDailog( mContext, versionName, mCameraProperties,
								mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaSplit2s);
						return;
					}
				}
			} else if (productType.equals("RC2AS")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia2as) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia2as.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog(mContext, versionName, mCameraProperties,
                                mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia2as);
                        return;
                    }
                }
            } else if (productType.equals("RCSCOPECAM")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaScope) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaScope.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog(mContext, versionName, mCameraProperties,
                                mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaScope);
                        return;
                    }
                }
            } else if (productType.equals("DORRELIA3S")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia3s) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia3s.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog(mContext, versionName, mCameraProperties,
                                mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia3s);
                        return;
                    }
                }
            } else if (productType.equals("DORRELIA4K")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia4k) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia4k.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog(mContext, versionName, mCameraProperties,
                                mAppStartToMainActivity.mCurrentFirmwareVersionDorreLia4k);
                        return;
                    }
                }
            } else if (productType.equals("RCSC4K")) {
                final AppStartToMainActivity mAppStartToMainActivity = (AppStartToMainActivity) mContext;
                if (null != mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaScopeCam4k) {
                    boolean isNewstVersion = FirmWareUtil.isNewFirmwareVersion(productType, completeversionName, mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaScopeCam4k.getVersionName());
                    if (isNewstVersion) {
                        showWindowForNotNewstFirmwareDailog(mContext, versionName, mCameraProperties,
                                mAppStartToMainActivity.mCurrentFirmwareVersionDorreLiaScopeCam4k);
                        return;
                    }
                }
            }
		}
		
		// This runs before the field is reassigned, so it still refers to the previous hint
		// dialog.
		isDialogOnShowDismiss(findFirmwareHintBuilder);
		View view = View.inflate(mContext, R.layout.dialog_find_firmware_hint, null);
		findFirmwareHintBuilder = NiftyDialogBuilder.getInstance(mContext);


		final TextView dialog_title_tv = (TextView) view.findViewById(R.id.dialog_title_tv);
		LinearLayout close_btn = (LinearLayout) view.findViewById(R.id.close_btn);
		TextView version_name = (TextView) view.findViewById(R.id.version_name);
		TextView version_size = (TextView) view.findViewById(R.id.version_size);
		TextView publish_time = (TextView) view.findViewById(R.id.publish_time);
		TextView version_news = (TextView) view.findViewById(R.id.version_news);
        ImageView isHint_btn = (ImageView) view.findViewById(R.id.isHint_btn);
		final TextView double_cancle_btn = (TextView) view.findViewById(R.id.double_cancle_btn);
		TextView double_submmit_btn = (TextView) view.findViewById(R.id.double_submmit_btn);
		// isDownloaded only selects the title here. The buttons behave the same either way.
		if (isDownloaded) {
            dialog_title_tv.setText(mContext.getString(R.string.firmware_update_firmware_downloaded_notify_update_title));
        } else {
            dialog_title_tv.setText(mContext.getString(R.string.firmware_update_firmware_downloaded_notify_update_title1));
		}
		
		// With no stored info the layout's own texts stay. After a partial parse, the fields after
		// the failing key show "".
		if (StringUtils.isNotNull(mNewFirmwareVersionInfoStr)) {
			version_name.setText(versionName);
			version_size.setText(versionSize);
			publish_time.setText(versionPublishTime);
			version_news.setText(remarks);
		}
		close_btn.setVisibility(View.VISIBLE);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                findFirmwareHintBuilder.dismiss();
			}
		});
		isHint_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // isNeedHint is static and is not reset when a new dialog opens, so it keeps the
                // last choice made in this process while the icon starts from the layout's
                // default.
                if (isNeedHint) {
                    isHint_btn.setImageResource(R.drawable.choiced_icon);
                    isNeedHint = false;
				} else {
                    isHint_btn.setImageResource(R.drawable.choice_normal_icon);
                    isNeedHint = true;
				}
				
			}
		});
		double_cancle_btn.setText(mContext.getString(R.string.firmware_update_firmware_downloaded_notify_update_btn_do_not_update));
		double_cancle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Only the "don't remind" choice is written, as false. Nothing here ever writes
                // true back.
                if(!isNeedHint){
					SharedPreferencesUtils.saveDataBySharedPreferences(mContext, "FirmwareVersionConfig","InNeedFirmwareVersionHint",false);
				}
				findFirmwareHintBuilder.dismiss();
			}
		});
		double_submmit_btn.setText(mContext.getString(R.string.firmware_update_firmware_downloaded_notify_update_btn_update_now));
		// "Update now" only closes the hint and starts nothing itself.
		double_submmit_btn.setOnClickListener(v -> findFirmwareHintBuilder.dismiss());
		// Not cancelable by back or outside touch, so only the three buttons close it.
		findFirmwareHintBuilder.setCustomView(view, mContext).withTitle(null).withMessage(null).isCancelable(false).isCancelableOnTouchOutside(false).withEffect(Effectstype.Fliph);
		findFirmwareHintBuilder.show();
		setDailogHeight(mContext, findFirmwareHintBuilder);
	}

	/**
	 * Bottom Wi-Fi warning for MainRC6. A null activity only clears the stored handle.
	 */
	public static void showWifiDisDialogRc6(final MainRC6 activity) {
		if (activity != null) {
			View view = View.inflate(activity, R.layout.wifi_warning, null);
			if (DialogUtils.wifiDisCondialog1 != null
					&& DialogUtils.wifiDisCondialog1.isShowing()) {
				return;
			}
			// A finishing activity can no longer host a new window, so nothing is shown.
			if (activity.isFinishing()) {
				return;
			}
			DialogUtils.wifiDisCondialog1 = new Dialog(activity, R.style.dialog_untrans);
			DialogUtils.wifiDisCondialog1.setContentView(view);
			Button cancle = (Button) view.findViewById(R.id.dialog_cancel);
			Button confirm = (Button) view.findViewById(R.id.dialog_confirm);
			cancle.setOnClickListener(v -> {
				if (DialogUtils.wifiDisCondialog1 != null) {
					DialogUtils.wifiDisCondialog1.dismiss();
				}
				// The handle is cleared on both buttons, so the next disconnect can show the
				// warning again.
				DialogUtils.wifiDisCondialog1 = null;
				activity.relese(true);
			});
			confirm.setOnClickListener(v -> {
				if (DialogUtils.wifiDisCondialog1 != null) {
					DialogUtils.wifiDisCondialog1.dismiss();
				}
				DialogUtils.wifiDisCondialog1 = null;
				Intent intent = new Intent(activity, AppStartToMainActivity.class);
				// CLEAR_TASK with NEW_TASK drops the whole back stack and restarts at
				// AppStartToMainActivity. Wi-Fi settings is started afterwards so it opens on top
				// and the user comes back to the start screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			});
			// Back cannot close it, so the handle is only cleared through the two buttons.
			DialogUtils.wifiDisCondialog1.setCancelable(false);
			DialogUtils.wifiDisCondialog1.show();
			Window dialogWindow = DialogUtils.wifiDisCondialog1.getWindow();
			// Zero decor padding plus MATCH_PARENT width lets the sheet span the full screen width
			// at the bottom.
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			lp.gravity = Gravity.BOTTOM;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);

		} else {
			DialogUtils.wifiDisCondialog1 = null;
		}
	}

	/**
	 * Wi-Fi warning for the listed screens only. For any other or a null context the handle is
	 * just cleared and nothing is dismissed.
	 */
	public static void showWifiDisCondialog(final Context context) {
		if (context != null && (context instanceof Main ||
				context instanceof OptionActivity ||
				context instanceof NewPhotosActivity ||
				context instanceof NewPhotosDetailActivity || 
				context instanceof MainSCSEActivity)) {
			View view = View.inflate(context, R.layout.wifi_warning, null);
			if (DialogUtils.wifiDisCondialog != null
					&& DialogUtils.wifiDisCondialog.isShowing()) {
				return;
			}
			DialogUtils.wifiDisCondialog = new Dialog(context, R.style.dialog_untrans);
			DialogUtils.wifiDisCondialog.setContentView(view);
			Button cancle = (Button) view.findViewById(R.id.dialog_cancel);
			Button confirm = (Button) view.findViewById(R.id.dialog_confirm);
			cancle.setOnClickListener(v -> {
				DialogUtils.wifiDisCondialog.dismiss();
				DialogUtils.wifiDisCondialog = null;
				// The SDK session is destroyed only when a camera instance exists.
				if (MyCamera.getInstance() != null) {
					MyCamera.getInstance().getSDKsession().destroySession();
				}
            });
			confirm.setOnClickListener(v -> {
				DialogUtils.wifiDisCondialog.dismiss();
				DialogUtils.wifiDisCondialog = null;
				// Main releases itself. The other screens return to AppStartToMainActivity with
				// MainClassBack set and finish.
				if (context instanceof Main) {
					((Main) context).relese(true);
				} else {
					Intent i = new Intent(context, AppStartToMainActivity.class);
					i.putExtra("MainClassBack", true);
					context.startActivity(i);
					((Activity) context).finish();
				}
			});
			DialogUtils.wifiDisCondialog.setCancelable(false);
			DialogUtils.wifiDisCondialog.show();
			Window dialogWindow = DialogUtils.wifiDisCondialog.getWindow();
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			lp.gravity = Gravity.BOTTOM;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
		} else {
			DialogUtils.wifiDisCondialog = null;
		}
	}

	/**
	 * msg must not be null. An empty msg keeps the layout's default text.
	 */
	public static void showWifiDisConDialog2(final Activity activity, String msg) {
		if (activity.isFinishing()) {
			return;
		}
		View view = View.inflate(activity, R.layout.wifi_warning, null);
		if (DialogUtils.wifiDisCondialog != null
				&& DialogUtils.wifiDisCondialog.isShowing()) {
			return;
		}
		DialogUtils.wifiDisCondialog = new Dialog(activity, R.style.dialog_untrans);
		DialogUtils.wifiDisCondialog.setContentView(view);
		TextView itemMsg = view.findViewById(R.id.item_msg);
		Button cancle = view.findViewById(R.id.dialog_cancel);
		Button confirm = view.findViewById(R.id.dialog_confirm);
		if(!msg.equals("")){
			itemMsg.setText(msg);
		}
		cancle.setOnClickListener(v -> {
			DialogUtils.wifiDisCondialog.dismiss();
			DialogUtils.wifiDisCondialog = null;

			if (MyCamera.getInstance() != null) {
				MyCamera.getInstance().getSDKsession().destroySession();
			}
			// Cancel ends the camera session, finishes this screen and restarts the app at the
			// start screen with a cleared task.
			activity.finish();
			Intent intent = new Intent(activity, AppStartToMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
        });
		confirm.setOnClickListener(v -> {
			DialogUtils.wifiDisCondialog.dismiss();
			DialogUtils.wifiDisCondialog = null;

			Intent intent = new Intent(activity, AppStartToMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		});
		DialogUtils.wifiDisCondialog.setCancelable(false);
		DialogUtils.wifiDisCondialog.show();
		Window dialogWindow = DialogUtils.wifiDisCondialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Two-button warning whose title is always low_battery_warn, with the caller's text. mContext
	 * must be a FragmentActivity for the inflater, and "yes" further casts it to
	 * AppStartToMainActivity.
	 */
	public static void showEquipmentNotUniformDailog(Context mContext, String content) {
		final AlertDialog dlog = new AlertDialog.Builder(mContext).create();
		Activity activity = (Activity) mContext;
		if(!activity.isFinishing()){
			dlog.show();
		}
		setProgressDailogHeight(mContext, dlog);
		LayoutInflater mLayoutInflater = ((FragmentActivity) mContext).getLayoutInflater();
		final View view = mLayoutInflater.inflate(R.layout.all_double_buttom_windows_layout, null);
		TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
		TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
		TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
		TextView submmit_btn = (TextView) view.findViewById(R.id.submmit_btn);

		title_tv.setText(mContext.getString(R.string.low_battery_warn));
		content_tv.setText(content);
		cancle_btn.setText(mContext.getResources().getString(R.string.setting_no));
		submmit_btn.setText(mContext.getResources().getString(R.string.setting_yes));
		cancle_btn.setOnClickListener(v -> dlog.dismiss());
		submmit_btn.setOnClickListener(v -> {
			((AppStartToMainActivity) mContext).checkVersionLimit();
			dlog.dismiss();
        });

		// This only blocks outside touches. The dialog stays cancelable, so the back key can still
		// close it.
		dlog.setCanceledOnTouchOutside(false);
		Window window = dlog.getWindow();
		// The custom view is set only after show(), because AlertDialog builds its own default
		// content while it is first shown; set earlier, it would be replaced. This holds even when
		// show() was skipped for a finishing activity.
		window.setContentView(view);
	}
	
	/**
	 * One-button notice that there is no feedback message. Both the close button and confirm only
	 * dismiss it.
	 */
	public static void showNoneMsgDialog(Context mContext) {
		final AlertDialog dlog = new AlertDialog.Builder(mContext).create();
		FragmentActivity activity = (FragmentActivity) mContext;
		if(!activity.isFinishing()){
			dlog.show();
		}
		setProgressDailogHeight(mContext, dlog);
		LayoutInflater mLayoutInflater = activity.getLayoutInflater();
		final View view = mLayoutInflater.inflate(R.layout.all_single_buttom_windows_layout, null);
		final TextView title_tv = (TextView)view.findViewById(R.id.title_tv);
		LinearLayout close_btn = (LinearLayout)view.findViewById(R.id.close_btn);
		TextView content_tv = (TextView)view.findViewById(R.id.content_tv);
		TextView submmit_btn = (TextView)view.findViewById(R.id.submmit_btn);
		title_tv.setText(mContext.getString(R.string.fankui));
		content_tv.setText(mContext.getString(R.string.none_fankui_msg));
		submmit_btn.setText(mContext.getString(R.string.confirm));
		
		close_btn.setVisibility(View.VISIBLE);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlog.dismiss();
			}
		});
		submmit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlog.dismiss();
			}
		});
		
		dlog.setCanceledOnTouchOutside(false);
		Window window = dlog.getWindow();
		window.setContentView(view);
	}
}
