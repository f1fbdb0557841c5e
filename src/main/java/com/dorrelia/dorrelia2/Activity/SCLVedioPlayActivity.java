/*
 * Plays one video streamed from a URL passed in the launching Intent, shows its first-frame
 * thumbnail until playback is prepared, and lets the user download or delete it. A Runnable
 * started from the prepared callback copies playback state into a seek bar and two time labels,
 * reposting itself every second until completion or destruction. Downloading runs in an inner
 * AsyncTask that writes into the app's external DCIM folder, drives a progress dialog owned by the
 * activity, and on success hands the stored file name to MediaStoreUtils. Deleting sends command
 * 4003 through CommandsHelp, whose reply reaches mVedioPlayHandler and finishes the activity with
 * a result.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ResponseEntity;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MediaStoreUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SCLVedioPlayActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView first_thumb_img;
    private VideoView video_player;
    private ImageView stop_play_btn;
    private ImageView start_play_btn;
    private ImageView restart_play_btn;
    private MonIndicator mMonIndicator;

    private LinearLayout backBtn;
    private TextView main_title;
    private TextView time_lapsed;
    private TextView time_duration;
    private SeekBar seekBar;
    private LinearLayout delete_btn, download_btn;

    /**
     * VideoSize holds a byte count as decimal text; onCreate overwrites all four with Intent
     * extras, and any absent extra becomes null.
     */
    String VideoUrl = "", VideoName = "", VideoPath = "", VideoSize = "0";
    ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * Replaced on each download; onBackPressed and the dialog's cancel listener set its stop flag.
     */
    private DownloadFileFromURL downloadTask;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread
     * to choose the file to migrate.
     */
    String file_name;

    /**
     * Non-null only while a progress dialog exists; closeBottomDialogForDownloadProgress resets it
     * to null.
     */
    AlertDialog mProgressAlertDialog;
    ProgressBar download_progressBar;
    TextView download_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible, so the screen timeout does not
        // interrupt playback.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.scl_video_play_layout);

        // The singleton is configured here, before the displayImage call below uses it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        Intent intent = getIntent();
        VideoName = intent.getStringExtra("VideoName");
        VideoUrl = intent.getStringExtra("VideoUrl") ;
        VideoPath = intent.getStringExtra("VideoPath");
        VideoSize = intent.getStringExtra("VideoSize");


        first_thumb_img = (ImageView) findViewById(R.id.first_thumb_img);
        video_player = (VideoView) findViewById(R.id.video_player);
        stop_play_btn = (ImageView) findViewById(R.id.stop_play_btn);
        stop_play_btn.setOnClickListener(this);
        start_play_btn = (ImageView) findViewById(R.id.start_play_btn);
        start_play_btn.setOnClickListener(this);
        restart_play_btn = (ImageView) findViewById(R.id.restart_play_btn);
        restart_play_btn.setOnClickListener(this);
        mMonIndicator = (MonIndicator) findViewById(R.id.mMonIndicator);

        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(VideoName);
        time_lapsed = (TextView) findViewById(R.id.time_lapsed);
        time_duration = (TextView) findViewById(R.id.time_duration);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Seeks only when the drag ends, e.g. progress 25 with a 120000 ms duration gives 25 *
            // 120000 / 100 = 30000 ms; widening to long first keeps the product from overflowing
            // int on long videos.
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // 结束拖动，进度为百分比，换算为毫秒
                video_player.seekTo((int) ((long) bar.getProgress() * video_player.getDuration() / 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // 开始拖动
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress,
                                          boolean fromUser) {
                // 拖动过程中...
            }
        });
        delete_btn = (LinearLayout) findViewById(R.id.delete_btn);
        download_btn = (LinearLayout) findViewById(R.id.download_btn);
        delete_btn.setOnClickListener(this);
        download_btn.setOnClickListener(this);

        // 获取视频第一帧缩略图显示
        String url = VideoUrl + "?custom=1&cmd=4002";
        try {
            // displayImage loads asynchronously, so this catch only covers exceptions thrown by
            // the call itself.
            imageLoader.displayImage(url, first_thumb_img);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 播放完成
        video_player.setOnCompletionListener(mp -> {
            // On completion the bar and lapsed label reset, the restart button appears, and the
            // one-second updater is removed so it stops polling a finished player.
            time_lapsed.setText(UIDisplayResource.secondsToHours(0));
            restart_play_btn.setVisibility(View.VISIBLE);
            seekBar.setProgress(0);
            time_lapsed.setText("00:00:00");
            handler.removeCallbacks(run);
        });
        // Fires once the stream is ready: the thumbnail and loading indicator are hidden and the
        // first update tick is scheduled one second later.
        video_player.setOnPreparedListener(mp -> {
            first_thumb_img.setVisibility(View.GONE);
            mMonIndicator.setVisibility(View.GONE);
            // Buffering percent goes into the secondary progress on the same 0 to 100 scale the
            // updater uses, and the duration label is refreshed here too.
            mp.setOnBufferingUpdateListener((mp1, percent) -> {
                int duration = video_player.getDuration();
                time_duration.setText(UIDisplayResource.secondsToHours(duration / 1000));
                seekBar.setSecondaryProgress(percent);
            });

            handler.postDelayed(run, 1000);
        });
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // the completion listener is not called.
        video_player.setOnErrorListener((mp, what, extra) -> {
            mMonIndicator.setVisibility(View.GONE);
            Toast.makeText(SCLVedioPlayActivity.this, "Video playback failed", Toast.LENGTH_SHORT).show();
            return true;
        });
    }

    /**
     * Created with no looper argument while the activity is built on the main thread, so run
     * executes on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Each tick turns milliseconds into whole seconds for the labels and a percentage for the bar,
     * e.g. 45000 of 180000 ms shows 45 seconds and sets progress 25.
     */
    private Runnable run = new Runnable() {
        public void run() {
            int current = video_player.getCurrentPosition();
            int total = video_player.getDuration();
            time_lapsed.setText(UIDisplayResource.secondsToHours(current / 1000));
            time_duration.setText(UIDisplayResource.secondsToHours(total / 1000));
            int progress = current * 100 / total;
            seekBar.setProgress(progress);
            // The self-repost keeps the loop alive; only removeCallbacks in the completion
            // listener or onDestroy ends it.
            handler.postDelayed(run, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        // Dropping the pending tick stops the updater from touching views and the player after the
        // activity is gone.
        handler.removeCallbacks(run);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A playing video is stopped and released, so resuming needs the restart button, which
        // sets the URI again; a paused player is left alone.
        if (video_player.isPlaying()) {
            video_player.pause();
            video_player.stopPlayback();
            start_play_btn.setVisibility(View.GONE);
            restart_play_btn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The dialog only exists after startDownloadFile has set downloadTask; the flag makes
        // doInBackground abandon the transfer on its next read, while the dialog closes at once.
        if (mProgressAlertDialog != null && mProgressAlertDialog.isShowing()) {
            downloadTask.setStopDownload(true);
            closeBottomDialogForDownloadProgress();
        }
    }

    @Override
    public void onClick(View v) {
        // All clickable views registered in onCreate are dispatched here by view id.
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.download_btn:
                // Playback is stopped and released before a download so the player no longer holds
                // the stream.
                if (video_player.isPlaying()) {
                    video_player.pause();
                    video_player.stopPlayback();
                    start_play_btn.setVisibility(View.GONE);
                    restart_play_btn.setVisibility(View.VISIBLE);
                }
                // Limit in MiB: VideoSize in bytes is divided by 1024 twice with integer division,
                // so 420000000 bytes gives 400 and still downloads, while 430000000 gives 410 and
                // shows the too-large dialog.
                int limitSize = 400 ;
                if (Long.parseLong(VideoSize) / 1024 / 1024 > limitSize) {
                    DialogUtils.downloadVideoTooLargeTipsDialog(SCLVedioPlayActivity.this);
                } else {
                    startDownloadFile();
                }
                break;
            case R.id.delete_btn:
                if (video_player.isPlaying()) {
                    video_player.pause();
                    video_player.stopPlayback();
                    start_play_btn.setVisibility(View.GONE);
                    restart_play_btn.setVisibility(View.VISIBLE);
                }
                // The reply arrives at mVedioPlayHandler as a message with what 4003; the activity
                // finishes only there, on a success status.
                CommandsHelp.sendCommand(this.getApplicationContext(), 4003, VideoPath, mVedioPlayHandler);
                break;
            case R.id.stop_play_btn:
                if (video_player.isPlaying()) {
                    // Only pauses, keeping the prepared stream so the start button resumes at the
                    // same position.
                    video_player.pause();
                    start_play_btn.setVisibility(View.VISIBLE);
                    restart_play_btn.setVisibility(View.GONE);
                }
                break;
            case R.id.start_play_btn:
                if (!video_player.isPlaying()) {
                    video_player.start();
                    start_play_btn.setVisibility(View.GONE);
                    restart_play_btn.setVisibility(View.GONE);
                }
                break;
            case R.id.restart_play_btn:
                // Setting the URI again re-prepares from the beginning; the loading indicator
                // stays until the prepared listener hides it.
                video_player.setKeepScreenOn(true);
                video_player.setVideoURI(Uri.parse(VideoUrl));
                video_player.start();
                start_play_btn.setVisibility(View.GONE);
                restart_play_btn.setVisibility(View.GONE);
                mMonIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void startDownloadFile() {
        // A new task is made for every download because an AsyncTask instance executes only once;
        // the arguments arrive as f_url[0] (URL) and f_url[1] (file name).
        downloadTask = new DownloadFileFromURL(this);
        downloadTask.execute(VideoUrl, VideoName);
    }

    public void closeBottomDialogForDownloadProgress() {
        // The null check lets both onBackPressed and onPostExecute call this for one download;
        // only the first call dismisses.
        if (mProgressAlertDialog != null) {
            mProgressAlertDialog.dismiss();
            mProgressAlertDialog = null;
        }
    }

    public void showBottomDialogForDownloadProgress() {
        // If the activity is finishing, the dialog is created but not shown, yet its content is
        // still inflated so the progress views below get assigned.
        mProgressAlertDialog = new AlertDialog.Builder(this).create();
        if (!isFinishing()) {
            mProgressAlertDialog.show();
            Window window = mProgressAlertDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.white);
        }

        View dialogLayout = getLayoutInflater().inflate(R.layout.album_show_downloading_dialog_layout, null);
        // onProgressUpdate writes to these two views, and they are assigned in onPreExecute before
        // any progress can be published.
        download_progressBar = dialogLayout.findViewById(R.id.download_progressBar);
        download_progress = dialogLayout.findViewById(R.id.download_progress);

        // Outside touches do not cancel; a cancel by back runs the listener below, which sets the
        // stop flag.
        mProgressAlertDialog.setCanceledOnTouchOutside(false);
        mProgressAlertDialog.setOnCancelListener(d -> {
            if (downloadTask != null) {
                downloadTask.setStopDownload(true);
            }
        });
        mProgressAlertDialog.getWindow().setContentView(dialogLayout);
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so a name like "../x.mp4" lands outside and
     * fails; appending the separator stops a sibling such as DCIM2 from matching a DCIM prefix,
     * and the folder itself also fails.
     */
    private boolean isInsideFolder(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base + File.separator);
    }

    /**
     * The dialog opens in onPreExecute, bytes are copied in doInBackground, and percentages reach
     * the dialog through onProgressUpdate. onPostExecute toasts the returned string and compares
     * it with the success text to decide whether to migrate the file.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        Context mContext;
        /**
         * volatile because the main thread writes it while the worker reads it inside the copy
         * loop.
         */
        private volatile boolean isStopDownload;

        public DownloadFileFromURL(Context context) {
            mContext = context;
        }

        public boolean isStopDownload() {
            return isStopDownload;
        }

        public void setStopDownload(boolean stopDownload) {
            isStopDownload = stopDownload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before the dialog appears; only the cancel listener and onBackPressed set
            // it.
            isStopDownload = false;
            showBottomDialogForDownloadProgress();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            HttpURLConnection connection = null;
            OutputStream output = null;
            InputStream input = null;
            try {
                file_name = f_url[1];
                URL url = new URL(f_url[0]);
                connection = (HttpURLConnection) url.openConnection();
                File dir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
                File file = new File(dir.getAbsolutePath() + "/" + file_name);
                // The name check happens before any file is created or deleted.
                if (!isInsideFolder(dir, file)) {
                    return getString(R.string.download_failed);
                }
                // Deleting an existing file leaves the output empty, so the Range header below
                // always asks for bytes=0-, the whole resource, even though the stream appends.
                if (file.exists()) {
                    file.delete();
                }
                output = new FileOutputStream(file, true);
                // 设置连接的续传的位置
                connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                // 连接
                connection.connect();
                // 资源文件报告的长度
                int lenghtOfFile = connection.getContentLength();
                // 输入流读取文件数据
                input = new BufferedInputStream(connection.getInputStream());
                // Progress example: 512000 of 1024000 bytes gives 50; when getContentLength
                // returns -1 for an unknown length, nothing is published and the bar stays where
                // it is.
                byte[] data = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // The stop flag is set from the UI thread when back cancels the dialog. It is
                    // checked once per read of up to 1024 bytes, and the chunk just read is not
                    // written.
                    if(isStopDownload) {
                        output.close();
                        file.delete();
                        return getString(R.string.download_failed);
                    }
                    total += count;
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                // The normal path closes the streams here; the finally block closes them again and
                // disconnects, which also covers early returns and exceptions.
                output.flush();
                output.close();
                input.close();
                return getString(R.string.DownloadSuccessfulTips);
            } catch (Exception e) {
                // Any exception, from a malformed URL to a read failure, yields the same failure
                // string.
                return getString(R.string.download_failed);
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * Updating progress bar
         **/
        @Override
        protected void onProgressUpdate(String... progress) {
            // onProgressUpdate already runs on the main thread, so runOnUiThread executes the body
            // at once; the label reads the downloading text followed by e.g. "(50%)".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    download_progress.setText(getString(R.string.downloading) + "(" + progress[0] + "%)");
                    download_progressBar.setProgress(Integer.parseInt(progress[0]));
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            // The result is toasted whatever it is, and the dialog is closed after every outcome.
            Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
            // Runs only after success, with the name stored by doInBackground.
            if (getString(R.string.DownloadSuccessfulTips).equals(result)) {
                MediaStoreUtils.dataMigrationToPublicSpace(mContext, file_name);
            }
            closeBottomDialogForDownloadProgress();
        }
    }

    /**
     * Receives the reply to the delete command sent from onClick and runs on the main thread's
     * looper.
     */
    Handler mVedioPlayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4003:
                    int STATUS_SUCCESS = 0;

                    @SuppressWarnings("unchecked") List<ResponseEntity> responseEntityList = (List<ResponseEntity>) msg.obj;
                    // Only the first entry's status is read; 0 sends result code 3 with
                    // DeleteVideoName so the caller can drop the item, and any other status leaves
                    // the activity open without a message.
                    if (Integer.parseInt(responseEntityList.get(0).getStatus()) == STATUS_SUCCESS) {
                        Toast.makeText(SCLVedioPlayActivity.this, "deleted!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("DeleteVideoName", VideoName);
                        setResult(3, intent);
                        finish();
                    }
                    break;
            }
        }
    };
}
