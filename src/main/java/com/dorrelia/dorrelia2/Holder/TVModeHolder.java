/*
 * TV standard row offering NTSC and PAL, where a cached TVMODE of "0x01" means PAL and anything
 * else means NTSC. Without the TVMODE feature a click shows the firmware-update window. Otherwise
 * a BottomDialog opens with the current standard checked. A new choice is written to property
 * 55336, cached as "0x0" plus the index, shown on the row and reported.
 */
package com.dorrelia.dorrelia2.Holder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class TVModeHolder extends SettingHolder {

	private TextView titleView;
	private TextView subtitleView;
	public TVModeHolder(Context context, CameraProperties property) {
		super(context, property);
	}

	@Override
	protected View initView() {
		View view = View.inflate(context, R.layout.item_setting_type1, null);
		titleView = (TextView) view.findViewById(R.id.item_title);
		subtitleView = (TextView) view.findViewById(R.id.sub_title);
		updateUI();
		return view;
	}

	@Override
	public void clickEvent() {
		if(!FunctionalManager.getCameraFeatureByKey("TVMODE")){
			DialogUtils.showWindowForUpdateFirm(context);
			return;
		}
		showTVModeOptionDialog();
	}
	
	private void showTVModeOptionDialog(){
		final String[] tvModeStrings = {"NTSC", "PAL"};
		int currentResultInt = 0;
		String resultStringFromCamera = uiDisplayResource.getParameter().getTVMODE();
		if(StringUtils.isNotNull(resultStringFromCamera) && resultStringFromCamera.equalsIgnoreCase("0x01")){
			currentResultInt = 1;
		}else{
			currentResultInt = 0;
		}
		// Copied into an effectively final local so the listener can compare against the choice
		// that was current when the dialog opened.
		int currencyIndex = currentResultInt;
		BottomDialog.OnItemClickListener listener = new BottomDialog.OnItemClickListener() {
			@Override
			public void onClick(Dialog dialog, int position) {
				// Picking the current standard returns early, leaving the dialog open and sending
				// nothing.
				if (position == currencyIndex) {
					return;
				}
				// Index 0 is NTSC and 1 is PAL, in the order of tvModeStrings. The value goes out
				// without a listener, so the cache and the row update at once; PAL sends "1" and
				// caches "0x01".
				property.setStringPropertyValue(55336, position + "", null);
				uiDisplayResource.getParameter().setTVMODE("0x0" + position);
				updateUI();
				GlobalApp.sendAnalytics("参数设置", "设置TV制式", (position==0)? "NTSC":"PAL");
				dialog.dismiss();
			}
		};
		BottomDialog dialog = new BottomDialog(context, 1);
		// The dialog title is the literal "TV_Mode", while the row title comes from resources.
		dialog.setData("TV_Mode", tvModeStrings, currentResultInt, listener);
		dialog.show();
	}
	
	private void updateUI(){
		String resultStringFromCamera = uiDisplayResource.getParameter().getTVMODE();
		String subTitle = "";
		if(StringUtils.isNotNull(resultStringFromCamera) && resultStringFromCamera.equalsIgnoreCase("0x01")){
			subTitle = "PAL";
		}else{
			subTitle = "NTSC";
		}
	    setTitle(context.getString(R.string.tv_Mode), subTitle);
	}
	

	public void setTitle(String title,String subTitle) {
		titleView.setText(title);
		subtitleView.setText(subTitle);
	}

}
