/*
 * Sleep-time row like SleepTimeHolder. Here the cached SLEEPTIME value is matched as a seconds
 * count, 60 for the 1M label and 180 for 3M, and a click opens SleepTimeFragmentForSC24K. A
 * missing SLEEPTIME feature greys the title and sends clicks to the firmware-update window.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.SleepTimeFragmentForSC24K;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class SleepTimeHolderForSC24K extends SettingHolder {

	private TextView titleView;
	private TextView subTitle;

	public SleepTimeHolderForSC24K(Context context, CameraProperties property) {
		super(context, property);
	}

	@Override
	protected View initView() {
		View view = View.inflate(context, R.layout.item_setting_type1, null);
		titleView = (TextView) view.findViewById(R.id.item_title);
		subTitle = (TextView) view.findViewById(R.id.sub_title);
		updateUI();
		return view;
	}

	@Override
	public void clickEvent() {
		show();
	}

	private void show() {
		if (FunctionalManager.getCameraFeatureByKey("SLEEPTIME")) {
			SleepTimeFragmentForSC24K fragment = new SleepTimeFragmentForSC24K();
			// The cast requires an OptionActivity as the context; any other context throws
			// ClassCastException.
			OptionActivity activity = (OptionActivity) context;
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment, fragment).commit();
			activity.setWifiSettingIsOpen(true);
		} else {
			DialogUtils.showWindowForUpdateFirm(context);
		}

	}

	private void updateUI() {

		if (FunctionalManager.getCameraFeatureByKey("SLEEPTIME")) {
			titleView.setTextColor(Color.parseColor("#000000"));
		} else {
			titleView.setTextColor(Color.parseColor("#CCCCCC"));
		}
		titleView.setText(context.getString(R.string.setting_page_sleep_time_title));
		int currentInt = uiDisplayResource.getParameter().getSLEEPTIME();
		if (!FunctionalManager.getCameraFeatureByKey("SLEEPTIME")) {
			// 180 selects the 3M label here, the same fallback that index 2 gives in
			// SleepTimeHolder.
			currentInt = 180;
		}
		// The 3M label is set beforehand, so any value the switch does not match keeps it through
		// the empty default.
		String currentStr = context.getString(R.string.setting_time_lapse_duration_3M);
		// 0 is off, and 60, 180, 300, 600 and 900 map to the 1M, 3M, 5M, 10M and 15M labels; 600
		// shows 10M, while 120 matches nothing and shows 3M.
		switch (currentInt) {
		case 0:
			currentStr = context.getString(R.string.setting_time_lapse_interval_off);
			break;
		case 60:
			currentStr = context.getString(R.string.setting_time_lapse_duration_1M);
			break;
		case 180:
			currentStr = context.getString(R.string.setting_time_lapse_duration_3M);
			break;
		case 300:
			currentStr = context.getString(R.string.setting_time_lapse_duration_5M);
			break;
		case 600:
			currentStr = context.getString(R.string.setting_time_lapse_duration_10M);
			break;
		case 900:
			currentStr = context.getString(R.string.setting_time_lapse_duration_15M);
			break;
		default:
			break;
		}
		subTitle.setText(currentStr);
	}

}
