package com.dorrelia.dorrelia2.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for an activity that hosts a SlidingMenu: opening and closing the menus, sliding the
 * action bar, and setting the view behind the content from a View, a View with LayoutParams, or a
 * layout resource.
 */
public interface SlidingActivityBase {

	/**
	 * Returns the sliding menu object.
	 * 
	 * @return the sliding menu
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	public void toggle();

	/**
	 * Close the SlidingMenu and show the content view.
	 */
	public void showContent();

	/**
	 * Open the SlidingMenu and show the menu view.
	 */
	public void showMenu();

	/**
	 * Open the SlidingMenu and show the secondary (right) menu view. Will
	 * default to the regular menu if there is only one.
	 */
	public void showSecondaryMenu();

	/**
	 * Sets whether the action bar slides along with the content.
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

	/**
	 * Set the Behind View (menu) Content to a given View with specified
	 * LayoutParams.
	 * 
	 * @param view
	 *            The desired content to display.
	 * @param layoutParams
	 *            Layout parameters for the view.
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Set the Behind View (menu) Content to a given View.
	 * 
	 * @param view
	 *            The desired content to display.
	 */
	public void setBehindContentView(View view);

	/**
	 * Set the Behind View (menu) Content to a given View.
	 * 
	 * @param layoutResID
	 *            A layout resource containing the desired content to display.
	 */
	public void setBehindContentView(int layoutResID);

}
