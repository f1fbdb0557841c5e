/*
 * Switch row for automatic time sync, kept in the app's private "config" preferences under "sync"
 * and on by default; this code touches no camera property. A click flips the flag, records
 * analytics, saves it and redraws the switch.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;

/**
 * 自动同步时间
 */
public class SyncTimeHolder extends SettingHolder {

	private TextView titleView;
	private ImageView switchView;
	boolean currentsync;
	SharedPreferences sp;

	public SyncTimeHolder(Context context, CameraProperties property) {
		super(context, property);
	}

	@Override
	protected View initView() {
		View view = View.inflate(context, R.layout.item_setting_type2, null);
		titleView = (TextView) view.findViewById(R.id.item_title);
		switchView = (ImageView) view.findViewById(R.id.item_switch_state);
		// The preferences are opened in initView because it runs from the base constructor, before
		// this class's constructor body.
		sp = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		currentsync = sp.getBoolean("sync", true);
		titleView.setText(context.getString(R.string.auto_sync));
		setTitleAndState(currentsync);
		return view;
	}

	@Override
	public void clickEvent() {
		if (currentsync) {
			currentsync = false;
		} else {
			currentsync = true;
		}
		GlobalApp.sendAnalytics("参数设置", "设置自动同步时间", currentsync ? "打开" : "关闭");
		// commit writes synchronously, so the saved value is in place before the switch redraws.
		sp.edit().putBoolean("sync", currentsync).commit();
		setTitleAndState(currentsync);
	}

	public void setTitleAndState(boolean state) {
		if (state) {
			switchView.setImageResource(R.drawable.btn_open);
		} else {
			switchView.setImageResource(R.drawable.btn_close);
		}
	}
}
