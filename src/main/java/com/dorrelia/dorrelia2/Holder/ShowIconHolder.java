/*
 * On/off switch for camera property 55042. The title turns black or grey depending on the camera's
 * hasFuction answer, and the switch image follows the cached TVOUTICON value. A click asks the
 * camera again. If the feature is supported, setState flips the value; otherwise the
 * firmware-update window is shown.
 */
package com.dorrelia.dorrelia2.Holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class ShowIconHolder extends SettingHolder {

	private TextView titleView;
	private ImageView switchView;
	/**
	 * Cached state, 1 for on and 0 for off, which setState keeps in step with the shared
	 * parameters.
	 */
	int curretValue;

	public ShowIconHolder(Context context, CameraProperties property) {
		super(context, property);
	}

	@Override
	protected View initView() {
		View view = View.inflate(context, R.layout.item_setting_type2, null);
		titleView = (TextView) view.findViewById(R.id.item_title);
		switchView = (ImageView) view.findViewById(R.id.item_switch_state);

		//去checkbox有没有这个功能
		property.hasFuction(55042, new CameraProperties.RequestListener() {

			@Override
			public void onRequestFinish(Object object) {
				if ((Boolean)object) {
					titleView.setTextColor(Color.parseColor("#000000"));
				} else {
					titleView.setTextColor(Color.parseColor("#CCCCCC"));
				}

			}
		});

		titleView.setText(context.getString(R.string.setting_tvouticonvisible_string));
		curretValue = uiDisplayResource.getParameter().getTVOUTICON();
		// Only the value 1 shows the open image; any other number shows the closed one.
		if (StringUtils.isNotNull(curretValue+"") && curretValue == 1) {
			switchView.setImageResource(R.drawable.btn_open);
		}else{
			switchView.setImageResource(R.drawable.btn_close);
		}
		return view;
	}

	@Override
	public void clickEvent() {

		property.hasFuction(55042, new CameraProperties.RequestListener() {

			@Override
			public void onRequestFinish(Object object) {
				if ((Boolean)object) {
					// 0 flips to 1, and any other value flips to 0.
					if(curretValue == 0){
						setState(1);
					}else{
						setState(0);
					}
				} else {
					DialogUtils.showWindowForUpdateFirm(context);
				}

			}
		});
	}

	public void setState(int state) {
		// 1设置开
		// 0设置关
		property.setPropertyValue(55042, state, null);
		// The write above has no listener, so the field, the shared cache and the image update
		// straight away without waiting for the camera.
		this.curretValue = state;
		uiDisplayResource.getParameter().setTVOUTICON(curretValue);
		if (curretValue == 1) {
			switchView.setImageResource(R.drawable.btn_open);
		} else {
			switchView.setImageResource(R.drawable.btn_close);
		}
		GlobalApp.sendAnalytics("参数设置", "设置TV-OUT图标", curretValue == 1 ? "打开" : "关闭");
	}
}
