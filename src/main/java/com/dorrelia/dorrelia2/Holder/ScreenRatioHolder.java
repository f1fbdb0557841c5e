/*
 * Settings row for the screen ratio, labelled from BaseResource's ratio list. The current choice
 * comes from the cached UIDisplayResource parameters, where "0x01" means index 1 and anything else
 * means index 0. A click opens a single-choice BottomDialog. Picking an item writes the index to
 * camera property 55343, stores it back in the cache as "0x0" plus the index, and redraws the row.
 */
package com.dorrelia.dorrelia2.Holder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.Data.BaseResource;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class ScreenRatioHolder extends SettingHolder {

	private TextView titleView;
	private TextView subtitleView;
	public ScreenRatioHolder(Context context, CameraProperties property) {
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
		showScreenRatioOptionDialog();
	}
	
	private void showScreenRatioOptionDialog(){
		final String tittle = context.getString(R.string.setting_screen_ratio);
		final String[] screenRatioUIString = BaseResource.getInstance().getScreenRatio();
		// Without a ratio list no dialog is built and the click does nothing.
		if(screenRatioUIString == null){
			return;
		}

		int currentResultInt = 0;
		String resultStringFromCamera = uiDisplayResource.getParameter().getSCREENRATIO();
		if(StringUtils.isNotNull(resultStringFromCamera) && resultStringFromCamera.equalsIgnoreCase("0x01")){
			currentResultInt = 1;
		}else{
			currentResultInt = 0;
		}
		BottomDialog.OnItemClickListener listener = new BottomDialog.OnItemClickListener() {
			@Override
			public void onClick(Dialog dialog, int position) {
				// The index is sent as a decimal string with no listener, so the cache and the row
				// update without waiting for the camera; position 1 sends "1" and caches "0x01".
				property.setStringPropertyValue(55343, position + "", null);
				uiDisplayResource.getParameter().setSCREENRATIO("0x0" + position);
				GlobalApp.sendAnalytics("参数设置", "设置屏幕比例", screenRatioUIString[position]);
				dialog.dismiss();
				updateUI();
			}
		};
		BottomDialog dialog = new BottomDialog(context, 1);
		dialog.setData(tittle, screenRatioUIString, currentResultInt, listener);
		dialog.show();
	}
	
	private void updateUI(){
		
		String resultStringFromCamera = uiDisplayResource.getParameter().getSCREENRATIO();
		int currentResultInt = 0;
		if(StringUtils.isNotNull(resultStringFromCamera) && resultStringFromCamera.equalsIgnoreCase("0x01")){
			currentResultInt = 1;
		}else{
			currentResultInt = 0;
		}
	   
	    String[] screenRatio = BaseResource.getInstance().getScreenRatio();
	    String subTitle = "";
	    // If the list is shorter than the chosen index, the subtitle stays empty.
	    if(screenRatio.length > currentResultInt){
	    	subTitle = screenRatio[currentResultInt];
	    }
	    setTitle(context.getString(R.string.setting_screen_ratio), subTitle);
	}
	

	/**
	 * Sets both labels, and updateUI calls it on every redraw.
	 */
	public void setTitle(String title,String subTitle) {
		titleView.setText(title);
		subtitleView.setText(subTitle);
	}
}
