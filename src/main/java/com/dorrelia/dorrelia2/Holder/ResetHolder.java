/*
 * Settings row that restores camera defaults. Its title and dialog text follow the RESET feature
 * flag, and a confirm click shows a progress window. Two seconds later MyThread sends the reset
 * property, calls GetDataUtils.resetCamera and, when SHUTDOWN is supported, sends a shutdown
 * property. The camera's answer to the reset property comes back as a message to mHandler, which
 * closes the progress window and shows a success or failure hint on the thread that built the
 * holder.
 */
package com.dorrelia.dorrelia2.Holder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.fuction.WifiCheck;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;

public class ResetHolder extends SettingHolder {

	private TextView titleView;
	private CameraProperties cameraProperties;
	private boolean isSuccess = false;

	public ResetHolder(Context context, CameraProperties property) {
		super(context, property);
		this.cameraProperties = property;
	}

	@Override
	protected View initView() {
		View view = View.inflate(context, R.layout.item_setting_type3, null);
		titleView = (TextView) view.findViewById(R.id.item_title);
		// The RESET flag picks between two title strings, and clickEvent makes the same choice so
		// that the row and the dialog match.
		if (FunctionalManager.getCameraFeatureByKey("RESET")) {
			titleView.setText(context.getString(R.string.reset));
		} else {
			titleView.setText(context.getString(R.string.reset_old));
		}
		return view;
	}

	@Override
	public void clickEvent() {

		String title = null;
		String text = null;
		if (FunctionalManager.getCameraFeatureByKey("RESET")) {
			title = context.getString(R.string.reset);
			text = context.getString(R.string.settings_restore_default_parameter_dialog_content);
		} else {
			title = context.getString(R.string.reset_old);
			text = context.getString(R.string.settings_restore_default_parameter_dialog_content_old);
		}

		final BottomDialog dialog = new BottomDialog(context, 2);
		dialog.setMsgData(title,text, new BottomDialog.OnConfirmClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				// The confirm dialog is closed first, then the progress window opened here stays
				// up until mHandler receives a result.
				dialog.dismiss();
				DialogUtils.showProgressWindowsDailog(context);
				// The camera requests start 2000 ms after the progress window appears, and they
				// run on a new thread rather than on this handler's thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						new MyThread().start();
					}
				}, 2000);
			}
		});
		dialog.show();
	}

	/**
	 * Takes the outcome posted by MyThread's listener. Code 0 marks success and sets
	 * WifiCheck.isUpdateFirmware, while code 1 shows the failure hint. Both close the progress
	 * window, and any other code is ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				WifiCheck.isUpdateFirmware = true;
				DialogUtils.closeProgressWindowsDialog();
				DialogUtils.showWindowForResetSuccessHintTask(context);
				break;

			case 1:
				DialogUtils.closeProgressWindowsDialog();
				DialogUtils.showWindowForResetFailHintTask(context);
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Runs the camera requests off the UI thread. Order: reset property, then
	 * GetDataUtils.resetCamera, then the optional shutdown. Message 0 is sent when the camera
	 * accepts the reset property, otherwise message 1.
	 */
	class MyThread extends Thread {

		@Override
		public void run() {
			property.setStringPropertyValue(SettingConfigUtils.reset(), "",
					new CameraProperties.RequestListener() {
						@Override
						public void onRequestFinish(Object result) {
							// Only a result equal to Boolean.TRUE counts as success; null, false
							// or any other object sends 1.
							mHandler.sendEmptyMessage(Boolean.TRUE.equals(result) ? 0 : 1);
						}
					});
			GetDataUtils.resetCamera(context);
			if (FunctionalManager.getCameraFeatureByKey("SHUTDOWN")) {
				// The shutdown request carries the value "2" and no listener, so its outcome is
				// never reported to mHandler.
				property.setStringPropertyValue(SettingConfigUtils.getShotDown(), "2", null);// 关机
			}
			// This event is sent once the requests are issued, without waiting for the listener's
			// result.
			GlobalApp.sendAnalytics("参数设置", "恢复出厂设置", "恢复出厂设置成功");
		}

	}

}
