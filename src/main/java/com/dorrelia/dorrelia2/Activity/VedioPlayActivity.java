/*
 * Plays one recorded video in a PlaybackIjkVideoView and lets the user delete or download that
 * video by sending JSON commands through the shared CommandsServiceClient. onCreate makes
 * responseHandler that client's handler, so replies to delete, download and cancel requests all
 * arrive there and are routed by msg_id. A Timer posts what=100 to mVedioPlayHandler once a second
 * to refresh the seek bar and time labels. Download progress comes in separately on mHandler from
 * DataServiceClient. The fields isDeletNumbone, isDownloading, totalSize and dialog carry state
 * from the moment a request is sent until its reply or progress messages are handled.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.Constans;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.sorcket.CommandsJsonData;
import com.dorrelia.dorrelia2.sorcket.CommandsServiceClient;
import com.dorrelia.dorrelia2.sorcket.DataServiceClient;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.widget.PlaybackIjkVideoView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The activity itself is the click listener for every button in the layout; onClick dispatches on
 * the view id.
 */
public class VedioPlayActivity extends AppCompatActivity implements OnClickListener{

	private PlaybackIjkVideoView mVideoView;
	private Dialog dialog;

	/**
	 * Set before finish() by both back paths, so that onStop fully releases the player instead of
	 * sending it to background play.
	 */
	private boolean mBackPressed;
	private LinearLayout backBtn;
	private TextView main_title;

	String VideoUrl ="";
	String VideoName ="";
	/**
	 * Replaced in onCreate by the "VideoSize" extra, which showDownloadEnsureDialog parses with
	 * Long.parseLong as a byte count.
	 */
	String VideoSize="0MB";
	private ImageView start_play_btn;
	private ImageView restart_play_btn;
	private View stop_play_btn;
	private TextView time_lapsed,time_duration;
	private SeekBar seekBar;
	private LinearLayout delete_btn,download_btn;

	CommandsJsonData mCommandsJsonData;
	CommandsServiceClient mCommandsClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_play_layout);

		mCommandsJsonData = new CommandsJsonData(this);
		mCommandsClient = CommandsServiceClient.getInstance();
		// The client is a singleton, so this replaces whatever handler was set before; replies now
		// reach this activity.
		mCommandsClient.setHandler(responseHandler);

		VideoName = getIntent().getStringExtra("VideoName");
		VideoUrl = getIntent().getStringExtra("VideoUrl");
		VideoSize = getIntent().getStringExtra("VideoSize");

		mVideoView = (PlaybackIjkVideoView)findViewById(R.id.video_view_player);

		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		main_title = (TextView) findViewById(R.id.main_title);
		main_title.setText(VideoName);

		start_play_btn = (ImageView)findViewById(R.id.start_play_btn);
		start_play_btn.setOnClickListener(this);
		restart_play_btn = (ImageView)findViewById(R.id.restart_play_btn);
		restart_play_btn.setOnClickListener(this);
		stop_play_btn = findViewById(R.id.stop_play_btn);
		stop_play_btn.setOnClickListener(this);
		time_lapsed = (TextView)findViewById(R.id.time_lapsed);
		time_duration = (TextView)findViewById(R.id.time_duration);
		seekBar = (SeekBar)findViewById(R.id.seekBar);

		delete_btn = (LinearLayout)findViewById(R.id.delete_btn);
		download_btn = (LinearLayout)findViewById(R.id.download_btn);
		delete_btn.setOnClickListener(this);
		download_btn.setOnClickListener(this);

		// Playback uses the "_LO" variant of the file, e.g. ".../A.MP4" becomes ".../A_LO.MP4".
		// The delete, download and cancel requests use the same substitution, so they all address
		// the file being played. String.replace is case-sensitive, so ".mp4" is left unchanged.
		String path = VideoUrl.replace(".MP4", "_LO.MP4");
		mVideoView.setVideoPath(path);
		mVideoView.start();

		startUpdateSeekBarData();
	}

	/**
	 * Null whenever no polling is running; startUpdateSeekBarData cancels any existing timer
	 * first, so only one timer posts ticks at a time.
	 */
	Timer fastTimer = null;
	private void startUpdateSeekBarData() {
		if (fastTimer != null) {
			stopUpdateSeekBarData();
		}

		fastTimer = new Timer();

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// run() executes on the Timer's own thread, so it only posts a message; the
				// handler updates the views on the thread it was created on.
				mVedioPlayHandler.sendEmptyMessage(100);
			}
		};
		// The first tick comes after 100 ms, then one every 1000 ms.
		fastTimer.schedule(task, 100, 1000);
	}

	private void stopUpdateSeekBarData() {
		if (fastTimer != null) {
			// Drops ticks that are already queued, so none reach the handler after polling stops.
			mVedioPlayHandler.removeMessages(100);
			fastTimer.cancel();
			fastTimer = null;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		stopUpdateSeekBarData();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Leaving by either back path, or with background play off, releases the player. Otherwise
		// enterBackground keeps it playing.
		if (mBackPressed || !mVideoView.isBackgroundPlayEnabled()) {
			mVideoView.stopPlayback();
			mVideoView.release(true);
			mVideoView.stopBackgroundPlay();
		} else {
			mVideoView.enterBackground();
		}
		IjkMediaPlayer.native_profileEnd();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// onStop runs after this returns, so it sees the flag.
		mBackPressed = true;
		finish();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.backBtn:
			mBackPressed = true;
			finish();
			break;
		case R.id.start_play_btn:
			if (!mVideoView.isPlaying()) {
				mVideoView.start();
				start_play_btn.setVisibility(View.GONE);
				// Re-attaches the stop listener that the pause branch removed.
				stop_play_btn.setOnClickListener(this);
			}
			break;
		case R.id.stop_play_btn:
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				start_play_btn.setVisibility(View.VISIBLE);
				// While paused, the stop button has no listener, so it ignores taps until start
				// re-attaches it.
				stop_play_btn.setOnClickListener(null);
			}
			break;
		case R.id.restart_play_btn:
			// Restarts from the beginning by stopping playback and loading the same "_LO" path
			// again. The restart button is shown by mVedioPlayHandler once the position runs past
			// the duration.
			if (mVideoView != null) {
				mVideoView.stopPlayback();
				String path = VideoUrl.replace(".MP4", "_LO.MP4");
				mVideoView.setVideoPath(path);
				mVideoView.start();
				restart_play_btn.setVisibility(View.GONE);
			}
			break;
		case R.id.delete_btn:
			showDialogForDeleteFile();
			break;
		case R.id.download_btn:
			showDownloadEnsureDialog();
			break;
		default:
			break;
		}
	}


	/**
	 * 删除单个视频
	 */
	public void showDialogForDeleteFile() {

		// This local variable shadows the field, so the field still holds the download dialog (or
		// null) that responseHandler and mHandler dismiss.
		final Dialog dialog = new Dialog(this,R.style.FullScreenDialog);

		View mview = View.inflate(this, R.layout.dialog_download_pro,null);
		TextView title = (TextView) mview.findViewById(R.id.dialog_title);
		TextView msg = (TextView) mview.findViewById(R.id.item_msg);
		Button cancle_btn = (Button) mview.findViewById(R.id.dialog_cancel);
		Button confim_btn = (Button) mview.findViewById(R.id.dialog_confirm);

		title.setText(R.string.back_dialog_tips_string);
		msg.setText(R.string.video_delete_des);

		dialog.setContentView(mview);
		dialog.setCancelable(false);
		cancle_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		confim_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Puts the controls in the same paused state the stop button leaves them in.
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					start_play_btn.setVisibility(View.VISIBLE);
					stop_play_btn.setOnClickListener(null);
				}
				// Marks the next successful delete reply as the one for the "_LO" file;
				// responseHandler then sends a second delete for "_HI".
				isDeletNumbone = true;
				DialogUtils.showProgressWindowsDailog(VedioPlayActivity.this);
				String ss = VideoUrl.replace(".MP4", "_LO.MP4");
				// Strips the Constans.rtspPath prefix from the URL, e.g. rtspPath + "X.MP4"
				// becomes "X_LO.MP4" after both replaces.
				ss = ss.replace(Constans.rtspPath, "");
				mCommandsClient.request(mCommandsJsonData.getDelFileJson(ss));
			}
		});
		dialog.show();
		// Window attributes are set after show(), turning the dialog into a full-width sheet
		// anchored to the bottom.
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

	}

	/**
	 * Each reply is parsed as JSON. With rval 0 it is dispatched on msg_id. Any other rval,
	 * including a missing one (left at -1), only reports a delete failure when msg_id is 1281.
	 */
	private Handler responseHandler = new Handler(){
		public void handleMessage(Message msg) {
			synchronized (this) {
				String response = (String) msg.obj;
				if(response != null){
					try {
						JSONObject mJsonobj = new JSONObject(response);
						int rval = -1;
						// Checks the raw text first, so a reply with no "rval" key falls into the
						// failure branch instead of throwing.
						if(response.contains("rval")){
							rval = mJsonobj.getInt("rval");
						}
						if(rval == 0){
							int msg_id = mJsonobj.getInt("msg_id");
							switch (msg_id) {
								case 1281:
									// the low-res file is deleted first, then the high-res one
									if (isDeletNumbone) {
										isDeletNumbone = false;
										// A second delete is sent for the "_HI" file. When its
										// reply arrives the flag is already false, so the else
										// branch closes the progress window and finishes.
										String ss = VideoUrl.replace(".MP4", "_HI.MP4");
										ss = ss.replace(Constans.rtspPath, "");
										mCommandsClient.request(mCommandsJsonData.getDelFileJson(ss));
									} else {
										DialogUtils.closeProgressWindowsDialog();
										Toast.makeText(VedioPlayActivity.this, R.string.delete_ok, Toast.LENGTH_SHORT).show();
										Intent intent = new Intent();
										intent.putExtra("deleteFileName",VideoName);
										// Returns result code 1 with the deleted VideoName, so the
										// caller can remove that entry.
										VedioPlayActivity.this.setResult(1,intent);
										VedioPlayActivity.this.finish();
									}

									break;

									case 1285:
										// Keeps the reported size as the denominator for
										// mHandler's progress. It then starts the data transfer
										// with the name minus ".MP4", e.g. "A.MP4" gives "A".
										totalSize = mJsonobj.getInt("size");
										String sss = VideoName;
										sss = sss.replace(".MP4","");
										DataServiceClient.getInstance().receviemessage(VedioPlayActivity.this, totalSize, mHandler, true, isDownloading, sss);
										break;

									case 1793:
										if (mCommandsClient != null) {
											mCommandsClient.request(mCommandsJsonData.getQuerySessionReturnJson());
										}
										break;

									case 1287:
										// Acts only while a download is running; this reply, not
										// the cancel tap itself, stops the transfer and closes the
										// dialog.
										if (isDownloading) {
											isDownloading = false;
											DataServiceClient.getInstance().cancleDownloadTask();
											if (dialog != null) {
												dialog.dismiss();
												Toast.makeText(VedioPlayActivity.this, getString(R.string.dialog_cancel_downloading_succeeded), Toast.LENGTH_SHORT).show();
											}
										}
										break;

								default:
									break;
							}
						}else {
							int msg_id = mJsonobj.getInt("msg_id");
							if (msg_id == 1281) {
								DialogUtils.closeProgressWindowsDialog();
								Toast.makeText(VedioPlayActivity.this, R.string.dialog_delete_failed_single, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	};

	boolean isDeletNumbone = false;
	/**
	 * Set when the download is confirmed; cleared on the cancel reply or when mHandler sees
	 * completion.
	 */
	boolean isDownloading = false;
	private ProgressBar downloadProgress;
	TextView download_status;
	ImageView cancelDownload;
	int totalSize = 0;
	/**
	 * Decided again each time showDownloadEnsureDialog opens, then read by its confirm button.
	 */
	boolean canBeDownloaded = true;
	/**
	 * 确认下载单个视频对话框
	 */
	public void showDownloadEnsureDialog() {

		View mview = View.inflate(this, R.layout.dialog_download_pro,null);
		TextView title = (TextView) mview.findViewById(R.id.dialog_title);
		TextView msg = (TextView) mview.findViewById(R.id.item_msg);
		Button cancle_btn = (Button) mview.findViewById(R.id.dialog_cancel);
		cancelDownload = (ImageView) mview.findViewById(R.id.cancel_download);
		Button confim_btn = (Button) mview.findViewById(R.id.dialog_confirm);
		final LinearLayout btn_download_layout = (LinearLayout) mview.findViewById(R.id.btn_download_layout);
		final LinearLayout progress_layout = (LinearLayout) mview.findViewById(R.id.progress_layout);
		downloadProgress = (ProgressBar) mview.findViewById(R.id.progressBar);
		downloadProgress.setProgress(0);

		download_status = (TextView) mview.findViewById(R.id.download_status);


		// Converts the byte count to whole MiB by integer division, e.g. "524288000" gives 500.
		// That is above 400, so the dialog shows the too-large text and confirm only dismisses it.
		long l = Long.parseLong(VideoSize) / 1024 / 1024;
		if (l > 400) {
			canBeDownloaded = false;
			title.setText(getString(R.string.back_dialog_tips_string));
			msg.setText(getString(R.string.download_file_too_large_tips));

		}else {
			String size = StringUtils.formatSize(this,VideoSize);
			download_status.setText("0MB/" + size);
			canBeDownloaded = true;
			title.setText(getString(R.string.gallery_download));
			DecimalFormat df = new DecimalFormat("0.00");
			String info =getResources().getString(R.string.single_download_info);
			String content ="";
			// Fills the "$2$" placeholder. Since l is already a whole number, 123 is shown as
			// "123.00M".
			content = info.replace("$2$", df.format(l)+"M");
			msg.setText(content);
		}
		// Stored in the field so that responseHandler (on cancel) and mHandler (on failure or
		// completion) can dismiss it.
		dialog = new Dialog(this, R.style.FullScreenDialog);
		dialog.setContentView(mview);
		dialog.setCancelable(false);
		cancle_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});

		confim_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!canBeDownloaded) {
					dialog.dismiss();
				} else {
					// Confirm turns the same dialog into a progress view instead of opening a new
					// one.
					msg.setVisibility(View.GONE);
					btn_download_layout.setVisibility(View.GONE);
					title.setText(R.string.downloading);
					download_status.setVisibility(View.VISIBLE);
					progress_layout.setVisibility(View.VISIBLE);
					cancelDownload.setVisibility(View.VISIBLE);
					cancelDownload.setImageResource(R.drawable.red_x_icon);
					isDownloading = true;
					String ss = VideoUrl.replace(".MP4", "_LO.MP4");
					ss = ss.replace(Constans.rtspPath, "");
					// The reply to this request (msg_id 1285 in responseHandler) carries the size
					// and starts the data transfer.
					mCommandsClient.request(mCommandsJsonData.getGetFileJson(0, 0 , ss));
				}


			}
		});

		cancelDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only sends the cancel request; the 1287 reply does the teardown.
				if (isDownloading) {
					String ss = VideoUrl.replace(".MP4", "_LO.MP4");
					ss = ss.replace(Constans.rtspPath, "");
					mCommandsClient.request(mCommandsJsonData.getCancleFileXferJson(ss));
				}
			}
		});
		dialog.show();
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}


	/**
	 * Each what=100 message carries the bytes received so far as an int; a negative value means
	 * the download failed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				int schedule = (int)msg.obj;
				if (downloadProgress != null && download_status != null) {

					if (schedule < 0) {
						Toast.makeText(VedioPlayActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
						if (dialog != null) {
							dialog.dismiss();
						}
					} else {
						// The ratio is rounded to two decimals, then scaled: 25,000,000 of
						// 100,000,000 gives 0.25, so progress is 25.
						float ff = Float.parseFloat(StringUtils.savePointTwo((float) schedule / (float) totalSize));
						int progress = (int)(ff*100f);
						downloadProgress.setProgress(progress);
						String scheduleSize = StringUtils.formatSize(VedioPlayActivity.this, ""+schedule);
						String tagetSize = StringUtils.formatSize(VedioPlayActivity.this, ""+totalSize);
						download_status.setText(scheduleSize + "/" + tagetSize);
						// Completion is judged on the formatted size strings, not on the raw byte
						// counts.
						if (scheduleSize.equals(tagetSize)) {
							isDownloading = false;
							if (cancelDownload != null) {
								cancelDownload.setVisibility(View.VISIBLE);
								cancelDownload.setImageResource(R.drawable.green_g_icon);
							}
							// The 600 ms delay leaves the green icon visible before the dialog
							// closes.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (dialog != null) {
										dialog.dismiss();
									}
									VedioPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//设置如果是横屏则取消固定为横屏，变成全自动横竖屏才可以
									Toast.makeText(VedioPlayActivity.this,getString(R.string.DownloadSuccessfulTips), Toast.LENGTH_SHORT).show();
								}
							}, 600);
						}
					}
				}

			}
		}
	};

	Handler mVedioPlayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				if (mVideoView != null && seekBar != null && time_lapsed != null && time_duration != null) {
					// Position and duration come in milliseconds; integer division turns them into
					// whole seconds.
					int nowTime = mVideoView.getCurrentPosition()/1000;
					int durationTime =mVideoView.getDuration()/1000;
					if (nowTime <= durationTime) {
						// Skips the bar while the duration is still 0, e.g. before the video is
						// prepared; 30 s of 120 s gives 25.
						if (durationTime > 0) {
							seekBar.setProgress((int) ((float) nowTime / durationTime * 100f));
						}
						time_lapsed.setText(UIDisplayResource.secondsToHours(nowTime));
						time_duration.setText(UIDisplayResource.secondsToHours(durationTime));
					} else {

						time_lapsed.setText(UIDisplayResource.secondsToHours(durationTime));
						time_duration.setText(UIDisplayResource.secondsToHours(durationTime));
						restart_play_btn.setVisibility(View.VISIBLE);
						seekBar.setProgress(0);
						time_lapsed.setText("00:00:00");
					}
				}
			}
		}
	};
}
