/*
 * Sleep-time row. When the SLEEPTIME feature is missing, the title is grey and a click shows the
 * firmware-update window. Otherwise a click puts SleepTimeFragment into the setting_fragment
 * container of the hosting OptionActivity. The subtitle maps the cached SLEEPTIME code to a
 * duration label.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.Fragment.SleepTimeFragment;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.utils.DialogUtils;

public class SleepTimeHolder extends SettingHolder {

	private TextView titleView;
	private TextView subTitle;

	public SleepTimeHolder(Context context, CameraProperties property) {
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
			SleepTimeFragment fragment = new SleepTimeFragment();
			// This cast requires the holder to be built with an OptionActivity as its context; any
			// other context throws ClassCastException.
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
		// Without the feature the code is forced to 2, so the row shows the 3M label whatever is
		// cached.
		if (!FunctionalManager.getCameraFeatureByKey("SLEEPTIME")) {
			currentInt = 2;
		}
		String currentStr = null;
		// Codes are indices: 0 is off and 1 to 3 select the 1M, 3M and 5M labels. Unknown codes
		// fall back to 3M, so 7 shows 3M.
		switch (currentInt) {
		case 0:
			currentStr = context.getString(R.string.setting_time_lapse_interval_off);
			break;
		case 1:
			currentStr = context.getString(R.string.setting_time_lapse_duration_1M);
			break;
		case 2:
			currentStr = context.getString(R.string.setting_time_lapse_duration_3M);
			break;
		case 3:
			currentStr = context.getString(R.string.setting_time_lapse_duration_5M);
			break;

		default:
			currentStr = context.getString(R.string.setting_time_lapse_duration_3M);
			break;
		}
		subTitle.setText(currentStr);
	}

}
