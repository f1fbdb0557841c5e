/*
 * Base for settings rows. The constructor builds the row through the subclass's initView and
 * routes clicks on it to clickEvent. Subclasses share the context, the camera property handle and
 * the cached UIDisplayResource parameters.
 */
package com.dorrelia.dorrelia2.Holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.controller.Reflection;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;

public abstract class SettingHolder {

	protected Context context;
	protected CameraProperties property;
	protected Reflection reflection = new Reflection();
	private View rootView;
	/**
	 * initView runs inside this constructor, after this class's field initializers but before any
	 * subclass field initializers. Fields that a subclass sets in initView must therefore have no
	 * initializer of their own, or the initializer would overwrite them.
	 */
	public SettingHolder(Context context, CameraProperties property) {
		this.context = context;
		this.property = property;
		this.rootView = initView();
		this.rootView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				clickEvent();
			}
		});
	}
	
	public View getRootView(){
		
		
		return rootView;
	}
	protected abstract View initView();
	
	public abstract void clickEvent();
	
	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void refresh(){}
	
	
	protected UIDisplayResource uiDisplayResource = UIDisplayResource.getinstance();

	private AlertDialog optionDialog;

	protected void showOptionDialog(CharSequence title, CharSequence[] items, int checkedItem,
			DialogInterface.OnClickListener listener, boolean cancelable) {
		// A new dialog is built only when none is showing, so repeated calls while one is open are
		// ignored.
		if (optionDialog == null || !optionDialog.isShowing()) {
			optionDialog = new AlertDialog.Builder(context)
					.setTitle(title)
					.setSingleChoiceItems(items, checkedItem, listener)
					.create();
			optionDialog.setCancelable(cancelable);
			optionDialog.show();
		}
	}
}
