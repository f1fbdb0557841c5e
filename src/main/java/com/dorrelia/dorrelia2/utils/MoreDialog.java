/*
 * Shows a general confirm dialog with a title, an optional subtitle, a message, and yes and cancel
 * buttons. The constructors only store text and flags. init, run from onCreate, reads those fields
 * once. It inflates the plain or scrollable layout, scales margins and text sizes from the screen,
 * fills in the text, and sets the window width. Taps on either button reach the
 * OnDailogClickListener through the inner clickListener, which dispatches by view id. Choose the
 * constructor for the layout you want, since the fields cannot change the view after init.
 */
package com.dorrelia.dorrelia2.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

public class MoreDialog extends Dialog {

	private Context context;
	private String title;
	private String message;
	private String subtitle;
	/**
	 * Most constructors overwrite both defaults. The (title, msg, goneCancel) constructor sets
	 * only yesText, so its cancel button, when visible, shows the literal "Cancel".
	 */
	private String yesText = "Yes";
	private String cacelText = "Cancel";
	private OnDailogClickListener dailogClickListener;
	/**
	 * When true, init hides both the cancel button and the spanner image next to it.
	 */
	private boolean goneCancel = false;
	/**
	 * When true, init uses the scrollable layout and gives its ScrollView a height proportional to
	 * the screen.
	 */
	private boolean isScrollable=false;
	private ImageView spanner = null;
	private Button cancelTV = null;
	private Button yesTV = null;

	public MoreDialog(Context context, String title, String msg) {
		super(context, R.style.CustomMoreDialog);
		this.context = context;
		this.title = title;
		this.message = msg;
		yesText = context.getResources().getString(R.string.yes);
		cacelText = context.getResources().getString(R.string.cancel);
		// A null subtitle makes init hide the subtitle view and give the title its own bottom
		// margin.
		subtitle = null;
	}

	public MoreDialog(Context context, String title, String msg, String cancelTxt, String yesTxt) {
		super(context, R.style.CustomMoreDialog);
		this.context = context;
		this.title = title;
		this.message = msg;
		this.yesText = yesTxt;
		this.cacelText = cancelTxt;
		subtitle = null;
	}
	/**
	 * This is the only constructor besides the scrollable one at the next entry that sets a
	 * subtitle.
	 */
	public MoreDialog(Context context, String title, String subtitle, String msg, String cancelTxt, String yesTxt) {
		super(context, R.style.CustomMoreDialog);
		this.context = context;
		this.title = title;
		this.message = msg;
		this.yesText = yesTxt;
		this.cacelText = cancelTxt;
		this.subtitle=subtitle;
	}
	public MoreDialog(Context context, String title, String subtitle, String msg, String cancelTxt, String yesTxt,boolean isScrollable) {
		super(context, R.style.CustomMoreDialog);
		this.context = context;
		this.title = title;
		this.message = msg;
		this.yesText = yesTxt;
		this.cacelText = cancelTxt;
		this.subtitle=subtitle;
		this.isScrollable=isScrollable;
	}
	public MoreDialog(Context context, String title, String msg, String cancelTxt, String yesTxt,boolean isScrollable) {
		super(context, R.style.CustomMoreDialog);
		this.context = context;
		this.title = title;
		this.message = msg;
		this.yesText = yesTxt;
		this.cacelText = cancelTxt;
		this.isScrollable=isScrollable;
		subtitle = null;
	}

	/**
	 * This constructor leaves cacelText at its field default, as noted on that field.
	 */
	public MoreDialog(Context context, String title, String msg, boolean goneCancel) {
		super(context, R.style.CustomMoreDialog);
		this.context = context;
		this.title = title;
		this.message = msg;
		yesText = context.getResources().getString(R.string.yes);
		this.goneCancel = goneCancel;
		subtitle = null;
	}

	/**
	 * Unlike the previous constructor, this one loads the cancel text from resources even though
	 * goneCancel may hide the button.
	 */
	public MoreDialog(Context context, String title, String msg, boolean goneCancel, String yesText) {
		super(context, R.style.CustomMoreDialog);
		this.context = context;
		this.title = title;
		this.message = msg;
		this.yesText = yesText;
		this.cacelText = context.getResources().getString(R.string.cancel);
		this.goneCancel = goneCancel;
		subtitle = null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		LayoutInflater inflater = null;
		inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.more_dialog, null);
		// For scrollable dialogs the second layout replaces the first before setContentView, so
		// only one is ever attached.
		if(isScrollable){
			view = inflater.inflate(R.layout.more_dialog_scrollable, null);
		}
		this.setContentView(view);
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		spanner = (ImageView) view.findViewById(R.id.iv_spanner_dialog);
		TextView tvTitle = (TextView) view.findViewById(R.id.title_dialog);
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
		ll.leftMargin = (outMetrics.widthPixels * 50 / 720);
		ll.topMargin = (outMetrics.widthPixels * 47 / 720);
		ll.rightMargin = (outMetrics.widthPixels * 20 / 720);

		// With a subtitle, the title keeps the layout's own bottom margin, and the subtitle's
		// margins provide the spacing.
		if (subtitle == null) {
			ll.bottomMargin = (outMetrics.widthPixels * 20 / 720);
		}
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,  (outMetrics.heightPixels * 32 / 1080));
		tvTitle.setLayoutParams(ll);

		TextView tv_subtitle = (TextView) view.findViewById(R.id.subtitle_dialog);
		LinearLayout.LayoutParams ll_sub = (LinearLayout.LayoutParams) tv_subtitle.getLayoutParams();
		ll_sub.leftMargin = (outMetrics.widthPixels * 50 / 720);
		ll_sub.rightMargin = (outMetrics.widthPixels * 50 / 720);
		ll_sub.topMargin = (outMetrics.widthPixels * 2 / 720);
		ll_sub.bottomMargin = (outMetrics.widthPixels * 15 / 720);
		tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,  (outMetrics.heightPixels * 20 / 1080));
		tv_subtitle.setLayoutParams(ll_sub);
		if (subtitle == null) {
			tv_subtitle.setVisibility(View.GONE);
		} else {
			tv_subtitle.setText(subtitle);
		}
		if(isScrollable){
		ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView1);
		LinearLayout.LayoutParams ll_scrollView = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
		// The ScrollView height is scaled from a 1080-pixel-tall reference, so 1920 tall gives
		// 1920*284/1080 = 504 px.
		ll_scrollView.height = (outMetrics.heightPixels * 284 / 1080);
		scrollView.setLayoutParams(ll_scrollView);
		}

		TextView tvMsg = (TextView) view.findViewById(R.id.message_dialog);
		LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) tvMsg.getLayoutParams();
		ll2.leftMargin = (outMetrics.widthPixels * 50 / 720);
		ll2.rightMargin = (outMetrics.widthPixels * 50 / 720);
		ll2.topMargin = (outMetrics.heightPixels * 26 / 1080);
		ll2.bottomMargin = (outMetrics.heightPixels * 26 / 1080);
		tvMsg.setLayoutParams(ll2);
		tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,  (outMetrics.heightPixels * 26 / 1080));
		LinearLayout ly_moredialog_btn = (LinearLayout) view.findViewById(R.id.ly_moredialog_btn);
		// The button row gets 96/1080 of the screen height, so 1920 tall gives 170 px after
		// integer truncation.
		ly_moredialog_btn.getLayoutParams().height = (outMetrics.heightPixels * 96 / 1080);
		yesTV = (Button) view.findViewById(R.id.tv_yes_dialog);
		// 22.5 forces floating-point math before the cast, so 1920 tall gives exactly 40 px
		// instead of losing the half step.
		yesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (outMetrics.heightPixels * 22.5 / 1080));

		cancelTV = (Button) view.findViewById(R.id.tv_cancel_dialog);
		cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (outMetrics.heightPixels * 22.5 / 1080));

		tvTitle.setText(title);
		tvMsg.setText(message);
		yesTV.setText(yesText);
		cancelTV.setText(cacelText);
		// The spanner is hidden along with the cancel button, so no divider is left beside the yes
		// button.
		if (goneCancel) {
			spanner.setVisibility(View.GONE);
			cancelTV.setVisibility(View.GONE);
		}
		yesTV.setOnClickListener(new clickListener());
		cancelTV.setOnClickListener(new clickListener());

		// 设置窗口的相关属性
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// This uses the same width rule as the download dialog: 1080 wide becomes 966, and 600
		// wide becomes 510.
		if (d.widthPixels >= 606) {
			lp.width = d.widthPixels - 60 - 27 * 2;
		} else {
			lp.width = (int) (d.widthPixels * 0.85); // 宽度为屏幕的0.85
		}

		dialogWindow.setAttributes(lp);
	}

	private class clickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.tv_yes_dialog:
				// The listener is called without a null check, so it must be added before the
				// dialog is tapped.
				dailogClickListener.doConfirm();
				break;
			case R.id.tv_cancel_dialog:
				dailogClickListener.doCancel();
				break;

			default:
				break;
			}

		}

	}

	public void addDailogClicklistener(OnDailogClickListener listener) {

		// Only one listener is kept; a later call replaces the earlier one.
		dailogClickListener = listener;

	}

	public interface OnDailogClickListener {
		public void doConfirm();

		public void doCancel();

	}
}
