/*
 * Shows one on/off row for video audio in a settings list and writes the choice to the camera.
 * initView inflates the row and loads the stored value into sync. Each tap flips sync and passes
 * it to setTitleAndState, which writes "1" or "0" to the camera property. On success it stores
 * "0x01" or "0x00" in uiDisplayResource for the next updateUI.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class VideoSettingHolder extends SettingHolder {

	private TextView titleView;
	private ImageView switchView;

	/**
	 * Current switch state, true only when the stored value equals "0x01" ignoring case.
	 */
	boolean sync;

	public VideoSettingHolder(Context context, CameraProperties property) {
		super(context, property);
	}

	@Override
	protected View initView() {
		View view = View.inflate(context, R.layout.item_setting_type2, null);
		titleView = (TextView) view.findViewById(R.id.item_title);
		switchView = (ImageView) view.findViewById(R.id.item_switch_state);
		updateUI();
		return view;
	}

	@Override
	public void clickEvent() {
		// Without this feature, the firmware update dialog is shown and sync stays unchanged.
		if (!(FunctionalManager.getinstance().isHasVIDEOVOICES())) {
			DialogUtils.showWindowForUpdateFirm(context);
		} else {
			if (sync) {
				sync = false;
			} else {
				sync = true;
			}
			setTitleAndState(sync);
		}
	}

	private void updateUI() {
		titleView.setText(context.getString(R.string.audio));
		String VIDEOVOICE = uiDisplayResource.getVIDEOVOICE();
		// A null value or any other value, such as "0x00", reads as off.
		if (StringUtils.isNotNull(VIDEOVOICE) && VIDEOVOICE.equalsIgnoreCase("0x01")) {
			sync = true;
		} else {
			sync = false;
		}
		switchView.setImageResource(sync ? R.drawable.btn_open
				: R.drawable.btn_close);
	}

	public void setTitleAndState(boolean state) {
		// The written value is taken from sync, while the icon below follows the state argument.
		String value = sync ? "1" : "0";
		boolean issucess = property.setStringPropertyValue(0xd822,
				value);
		if (issucess) {
			// Prefixing gives "0x01" or "0x00", the form updateUI compares against.
			uiDisplayResource.setVIDEOVOICE("0x0" + value);
			switchView.setImageResource(state ? R.drawable.btn_open
					: R.drawable.btn_close);
			GlobalApp.sendAnalytics("参数设置", "设置音频", value.equals("1")?"打开":"关闭");
		} else {
			GlobalApp.sendAnalytics("参数设置", "设置音频", "设置失败");
			// camera rejected the change, undo the toggle
			sync = !sync;
		}
	}
}
