/*
 * Shows a download progress dialog with a title, a progress bar, percent and speed text, and two
 * buttons. init, run from onCreate, builds the views, sizes them in proportion to the screen, and
 * routes button taps through the inner clickListener to the OnDownloadClickListener. Progress
 * arrives as messages on the Handler returned by getHandler. A sender posts what 7 with int extras
 * "pg" and "rate", and handleMessage calls setProgress. The dialog must have been shown, so that
 * init has run, before such messages arrive, because setProgress uses views found in init.
 */
package com.dorrelia.dorrelia2.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

public class DownLoadDialog extends Dialog {

	private Context context;
	private String title;
	/**
	 * Every constructor replaces these defaults, using either string resources or the caller's
	 * text.
	 */
	private String bgText = "Hide";
	private String cacelText = "Cancel";
	private OnDownloadClickListener dailogClickListener;
	private Button cancelTV = null;
	private Button bgTV = null;
	private TextView progressTV = null;
	private TextView rateTV = null;

	private ProgressBar pgBar = null;

	/**
	 * Only the three-argument boolean constructor can set this to false, which makes init hide the
	 * hide button.
	 */
	private boolean isbgShow = true;

	public DownLoadDialog(Context context, String title) {
		super(context, R.style.CustomMoreDialog);
		this.context = context;
		this.title = title;
		bgText = context.getString(R.string.hide);
		cacelText = context.getString(R.string.cancel);
	}

	public DownLoadDialog(Context context, String title, String cancelTxt, String bgTxt) {
		super(context, R.style.CustomMoreDialog);
		this.context = context;
		this.title = title;
		this.bgText = bgTxt;
		this.cacelText = cancelTxt;
	}

	public DownLoadDialog(Context context, String title, boolean isbgShow) {
		super(context, R.style.CustomMoreDialog);
		this.context = context;
		this.title = title;
		this.isbgShow = isbgShow;
		bgText = context.getString(R.string.hide);
		cacelText = context.getString(R.string.cancel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.app_download_dialog, null);
		this.setContentView(view);
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		TextView tvTitle = (TextView) view.findViewById(R.id.title_dldialog);
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
		// Margins scale from a 720-pixel-wide reference. A 1080-wide screen gives leftMargin
		// 1080*50/720 = 75 and topMargin 70, because integer division drops 70.5.
		ll.leftMargin = (outMetrics.widthPixels * 50 / 720);
		ll.topMargin = (outMetrics.widthPixels * 47 / 720);
		ll.bottomMargin = outMetrics.widthPixels * 20 / 720;
		// Text size scales from a 1080-pixel-tall reference. For example, 1920 tall gives
		// 1920*32/1080 = 56 px.
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (outMetrics.heightPixels * 32 / 1080));
		tvTitle.setLayoutParams(ll);
		progressTV = (TextView) view.findViewById(R.id.tv_progresstitle_dldialog);
		rateTV = (TextView) view.findViewById(R.id.tv_rate_dldialog);
		pgBar = (ProgressBar) view.findViewById(R.id.progressbar_dldialog);
		LinearLayout.LayoutParams pgLL = (LinearLayout.LayoutParams) pgBar.getLayoutParams();
		pgLL.bottomMargin = (outMetrics.heightPixels * 30 / 1080);
		pgBar.setLayoutParams(pgLL);
		bgTV = (Button) view.findViewById(R.id.tv_bg_dldialog);
		bgTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (outMetrics.heightPixels * 25 / 1080));
		if (!isbgShow) {
			bgTV.setVisibility(View.GONE);
		}

		cancelTV = (Button) view.findViewById(R.id.tv_cancel_dldialog);
		cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (outMetrics.heightPixels * 25 / 1080));

		tvTitle.setText(title);
		bgTV.setText(bgText);

		cancelTV.setText(cacelText);

		// Both buttons share the same dispatch logic, which tells them apart by view id in
		// onClick.
		bgTV.setOnClickListener(new clickListener());
		cancelTV.setOnClickListener(new clickListener());

		// 设置窗口的相关属性
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Wide screens lose a fixed 114 px, so 1080 becomes 966. Narrower ones use 85%, so 600
		// becomes 510.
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
			case R.id.tv_bg_dldialog:
				// There is no null check, so addDailogClicklistener has to be called before the
				// user can tap either button.
				dailogClickListener.doConfirm();

				break;
			case R.id.tv_cancel_dldialog:
				dailogClickListener.doCancel();
				break;

			default:
				break;
			}
		}

	}

	public void addDailogClicklistener(OnDownloadClickListener listener) {

		// Only one listener is kept; a later call replaces the earlier one.
		dailogClickListener = listener;

	}

	public interface OnDownloadClickListener {
		public void doConfirm();

		public void doCancel();
	}

	/**
	 * The bar only moves forward. pg 40 after 55 leaves the bar at 55 while the text shows "40%".
	 * Speed is rate/1000 in integer division, so 25600 shows "25kb/s".
	 */
	private void setProgress(int pg, int rate) {

		int oldpg = pgBar.getProgress();
		if (pg > oldpg) {
			pgBar.incrementProgressBy(pg - oldpg);
		}
		progressTV.setText(pg + "%");
		int speed = rate / 1000;
		rateTV.setText(speed + "kb/s");

	}

	// 创建Handler对象用于处理界面UI变化的操作

	private Handler uiHandler = new Handler() {

		// Only what 7 is handled, and any other message is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7: // download progress update
				int pg = msg.getData().getInt("pg");
				int rate = msg.getData().getInt("rate");
				setProgress(pg, rate);
				break;
			}

		};

	};

	/**
	 * Senders need this handler so that setProgress runs on the thread that created the dialog
	 * rather than on their own.
	 */
	public Handler getHandler() {
		return uiHandler;
	}

}
