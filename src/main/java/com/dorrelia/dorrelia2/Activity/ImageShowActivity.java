/*
 * Shows one remote image and lets the user delete it or download it, with every step sent as a
 * command through the shared CommandsServiceClient. Replies arrive on responseHandler. A 1285
 * reply stores the file size in totalSize and passes it to DataServiceClient.receviemessage, along
 * with mHandler, the isDownloading flag and the file name. mHandler treats what 99 as a Bitmap to
 * preview and what 100 as a byte count for the download dialog. The flag, totalSize and the
 * dialog's views are fields shared by the listeners and both handlers, so progress messages only
 * reach the dialog built most recently.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.sorcket.CommandsJsonData;
import com.dorrelia.dorrelia2.sorcket.CommandsServiceClient;
import com.dorrelia.dorrelia2.sorcket.DataServiceClient;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageShowActivity extends AppCompatActivity implements OnClickListener{
	
	private ImageView imageShow;
	private MonIndicator load_progress;
	
	private Dialog dialog;
	private LinearLayout delete_btn;
	private LinearLayout download_btn;
	private ProgressBar pb;
    TextView download_status;
	/**
	 * Set true only by the download confirm button and cleared on completion or on a 1287 reply;
	 * its value when the 1285 reply arrives is what DataServiceClient receives.
	 */
	boolean isDownloading = false;//是否正在下载
	ImageView cancelDownload;
    /**
     * Stays 0 until the first 1285 reply; it is the denominator for progress and the target that
     * marks completion.
     */
    int totalSize = 0;
	
	 private LinearLayout backBtn;
	 private TextView  main_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.image_show_layout);
		// ImageUrl identifies the file in every command. ImageSize is shown as-is in dialog text.
		// getStringExtra returns null for a missing extra, replacing the empty defaults.
		ImageName = getIntent().getStringExtra("ImageName");
		ImageUrl = getIntent().getStringExtra("ImageUrl");
		ImageSize = getIntent().getStringExtra("ImageSize");
		imageShow = (ImageView) findViewById(R.id.image_show);
		load_progress = findViewById(R.id.load_progress);
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		main_title = findViewById(R.id.main_title);
		main_title.setText(ImageName);
		delete_btn = (LinearLayout) findViewById(R.id.delete_btn);
		download_btn = (LinearLayout) findViewById(R.id.download_btn);
		delete_btn.setOnClickListener(this);
		download_btn.setOnClickListener(this);

		mCommandsJsonData = new CommandsJsonData(this);
		mCommandsClient = CommandsServiceClient.getInstance();
		// The client is obtained through getInstance, so replies reach this activity's handler
		// only after this call; it precedes the first request so that reply is not missed.
		mCommandsClient.setHandler(responseHandler);
		isDownloading = false;
		// Sent with isDownloading false, so the 1285 reply starts a preview load rather than a
		// download.
		mCommandsClient.request(mCommandsJsonData.getGetFileJson(0, 0, ImageUrl));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(null != imageShow){
			// Screen width is passed for both dimensions.
			StringUtils.adapterSgreenImageView(imageShow, MyViewUtils.getSwidth(ImageShowActivity.this), MyViewUtils.getSwidth(ImageShowActivity.this));
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (imageShow != null) {
			imageShow.setImageBitmap(null);
			imageShow = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.backBtn:
				finish();
				break;
			case R.id.delete_btn:
				showDialogForDeleteFile();
				break;
			case R.id.download_btn:
				showDownloadEnsureDialog();
				break;
		}
	}
	
	public void showDialogForDeleteFile(){
		// This local dialog shadows the field, so mHandler's dismiss calls never close the delete
		// dialog.
		final Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
		View root = View.inflate(this, R.layout.dialog_download_pro, null);
		TextView title = (TextView) root.findViewById(R.id.dialog_title);
		TextView msg = (TextView) root.findViewById(R.id.item_msg);
		Button cancel = (Button) root.findViewById(R.id.dialog_cancel);
		Button confirm = (Button) root.findViewById(R.id.dialog_confirm);

		title.setText(R.string.back_dialog_tips_string);
		msg.setText(R.string.image_delete_des);
		
		dialog.setContentView(root);
		dialog.setCancelable(false);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The progress window stays up until a 1281 reply closes it, whether the delete
				// succeeded or failed.
				DialogUtils.showProgressWindowsDailog(ImageShowActivity.this);
				mCommandsClient.request(mCommandsJsonData.getDelFileJson(ImageUrl));
			}
		});
		dialog.show();
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}
	public void showDownloadEnsureDialog(){
		View root = View.inflate(this, R.layout.dialog_download_pro, null);
		
		TextView title = (TextView) root.findViewById(R.id.dialog_title);
		TextView msg = (TextView) root.findViewById(R.id.item_msg);
		Button cancel = (Button) root.findViewById(R.id.dialog_cancel);
		// Stored in fields so mHandler can update them; opening the dialog again replaces these
		// references with the new dialog's views.
		cancelDownload = (ImageView) root.findViewById(R.id.cancel_download);
		Button confirm = (Button) root.findViewById(R.id.dialog_confirm);
		LinearLayout btnLayout = (LinearLayout) root.findViewById(R.id.btn_download_layout);
		LinearLayout progressLayout = (LinearLayout) root.findViewById(R.id.progress_layout);
		pb = (ProgressBar) root.findViewById(R.id.progressBar);
		pb.setProgress(0);
		download_status = (TextView) root.findViewById(R.id.download_status);
		download_status.setText("0MB/"+ImageSize);
		
		title.setText(R.string.gallery_download);
		DecimalFormat fnum = new DecimalFormat("0.00");
		// The string resource's $2$ placeholder is replaced with the size text.
		msg.setText(getResources().getString(R.string.single_download_info).replace("$2$", ImageSize));
		
		dialog = new Dialog(this, R.style.FullScreenDialog);
		dialog.setContentView(root);
		dialog.setCancelable(false);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				msg.setVisibility(View.GONE);
				btnLayout.setVisibility(View.GONE);
				title.setText(R.string.downloading);
				download_status.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.VISIBLE);
				cancelDownload.setVisibility(View.VISIBLE);
				cancelDownload.setImageResource(R.drawable.red_x_icon);
				isDownloading = true;
				// Same get-file request as onCreate, but isDownloading is now true, so the 1285
				// reply passes true to DataServiceClient.
				mCommandsClient.request(mCommandsJsonData.getGetFileJson(0, 0, ImageUrl));
			}
		});
		cancelDownload.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Taps before confirming do nothing; the dialog closes only when the 1287 reply
				// arrives.
				if (isDownloading) {
					mCommandsClient.request(mCommandsJsonData.getCancleFileXferJson(ImageUrl));
				}
			}
		});
		dialog.show();
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}
	
	/**
	 * Only a non-null bitmap hides the loading indicator.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 99:
					Bitmap resultImg = (Bitmap) msg.obj;
					if(null != resultImg){
					    if(null != imageShow){
							imageShow.setImageBitmap(resultImg);
						}
						if(null != load_progress){
							load_progress.setVisibility(View.GONE);
						}
					}
					break;
				case 100:
					int curSize = (int) msg.obj;
					if(null != pb && null != download_status){
						// A negative count marks failure; this break leaves the switch before any
						// progress is drawn.
						if(curSize < 0){
							Toast.makeText(ImageShowActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
							if(null != dialog){
								dialog.dismiss();
							}
							break;
						}
						// The ratio goes through StringUtils.savePointTwo, is parsed back to a
						// float and scaled to a percent; 512000 of 1024000 bytes gives 0.5 and
						// progress 50.
						float progress_p = Float.parseFloat(StringUtils.savePointTwo((float) curSize/totalSize));
						int progress = (int) (progress_p * 100);
						pb.setProgress(progress);
						String progressText = StringUtils.formatSize(ImageShowActivity.this, curSize + "");
						String totalText = StringUtils.formatSize(ImageShowActivity.this, totalSize + "");
						download_status.setText(progressText + "/" + totalText);
						
						// Completion is detected when the byte counts are equal, not when
						// the formatted sizes read the same.
						if(curSize == totalSize){
							isDownloading = false;
							if (null != cancelDownload){
								cancelDownload.setVisibility(View.VISIBLE);
								cancelDownload.setImageResource(R.drawable.green_g_icon);
							}
							// The 600 ms delay leaves the green check visible before the dialog
							// closes and sensor orientation is restored.
							mHandler.postDelayed(new Runnable() {
								public void run() {
									if (null != dialog) {
										dialog.dismiss();
									}
									setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
									Toast.makeText(ImageShowActivity.this, getString(R.string.DownloadSuccessfulTips), Toast.LENGTH_SHORT).show();
								}
							}, 600);
						}
					}
					break;
			}
		}
	};
	
	private Handler responseHandler = new Handler() {
		@Override 
		synchronized public void handleMessage(final Message msg) {
			final String response = (String) msg.obj;
			if(null != response){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					int rval = -1;
					if(response.contains("rval")){
						rval = jsonObject.getInt("rval");
					}
					if(rval == 0){
						int msgid = jsonObject.getInt("msg_id");
						switch(msgid){
						// Successful delete: returns result code 1 with the deleted name so the
						// caller can drop it, then closes.
						case 1281:
								DialogUtils.closeProgressWindowsDialog();
								Toast.makeText(ImageShowActivity.this, R.string.delete_ok, Toast.LENGTH_SHORT).show();
								Intent i = new Intent();
								i.putExtra("deleteFileName", ImageName);
								ImageShowActivity.this.setResult(1, i);
								finish();
							break;
						case 1285:
                            // The byte size read here is needed before any progress math, since
                            // mHandler divides by it.
                            totalSize = jsonObject.getInt("size");
							// Case-sensitive: "IMG1.JPG" becomes "IMG1", while "img1.jpg" is
							// passed unchanged.
							String fileName = ImageName.replace(".JPG", "");
                            DataServiceClient.getInstance().receviemessage(ImageShowActivity.this,
									totalSize,mHandler, false,
									isDownloading, fileName);
							break;
						// Acknowledges a cancel request. It is ignored unless a download is
						// running, and the toast appears only if a download dialog exists.
						case 1287:
							if(isDownloading){
								isDownloading = false;
								DataServiceClient.getInstance().cancleDownloadTask();
								if (null != dialog) {
									dialog.dismiss();
									Toast.makeText(ImageShowActivity.this, getString(R.string.dialog_cancel_downloading_succeeded), Toast.LENGTH_SHORT).show();
								}
							}
							break;
						// Answers this message by sending the session-query reply command.
						case 1793:
							if (null != mCommandsClient) {
								mCommandsClient.request(mCommandsJsonData.getQuerySessionReturnJson());
							}
							break;
						}
						
					}else{
						// Only a failed delete is reported; other failed commands are dropped
						// silently.
						int msgId = jsonObject.getInt("msg_id");
						switch(msgId){
						case 1281:
							DialogUtils.closeProgressWindowsDialog();
							Toast.makeText(ImageShowActivity.this, R.string.dialog_delete_failed_single, Toast.LENGTH_SHORT).show();
							break;
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Created in onCreate before any listener or handler can use it.
	 */
	CommandsJsonData mCommandsJsonData;
	CommandsServiceClient mCommandsClient;
	String ImageName = "";
	String ImageUrl = "";
	String ImageSize = "";
}
