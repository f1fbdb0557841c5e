/*
 * Plays one video from the album entry passed in the launching intent, with play, pause, restart,
 * seek, delete and download controls. Once playback is prepared, a handler-posted runnable
 * refreshes the elapsed time, duration and seek bar every second; completion or destroy stops it.
 * Meanwhile a Timer sends a query command every three seconds, and a broadcast receiver listens
 * for camera messages about weak signal or Wi-Fi loss. Both of these paths can raise the same
 * disconnect dialog, which is held back while the activity is in the background. Delete and
 * download go through MediaOperationUtil, and the delete result comes back through
 * onCommandResultCallBack.
 */
package com.dorrelia.dorrelia2.Activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dorrelia.dorrelia2.Data.SCLAlbumEntity;
import com.dorrelia.dorrelia2.IPCamViewer.CameraCommand;
import com.dorrelia.dorrelia2.IPCamViewer.SendCommandUtil;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.pickerview.MonIndicator;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MediaOperationUtil;

import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class SCLOtherVedioPlayActivity extends AppCompatActivity implements View.OnClickListener, SendCommandUtil.CommandResultCallBack {
    String VideoUrl = "";
    String VideoName = "";
    String VideoPath = "";
    String VideoSize = "0";
    private VideoView video_player;
    private ImageView start_play_btn;
    private ImageView restart_play_btn;
    private ImageView stop_play_btn;
    private ImageView first_thumb_img;
    private MonIndicator mMonIndicator;
    private LinearLayout backBtn;
    private TextView main_title;
    private TextView time_lapsed, time_duration;
    private SeekBar seekBar;
    private LinearLayout delete_btn;
    private LinearLayout download_btn;
    private Handler handler = new Handler();
    /**
     * Reschedules itself every 1000 ms until handler.removeCallbacks(run) is called, which happens
     * on completion and in onDestroy; the prepared listener posts the first run.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            int Position = video_player.getCurrentPosition();
            int Duration = video_player.getDuration();
            time_lapsed.setText(UIDisplayResource.secondsToHours(Position / 1000));
            time_duration.setText(UIDisplayResource.secondsToHours(Duration / 1000));
            // Progress is a whole percentage, e.g. 30000 ms played of 120000 ms gives 3000000 /
            // 120000 = 25.
            int pos = Position * 100 / Duration;
            seekBar.setProgress(pos);
            handler.postDelayed(run, 1000);
        }
    };
    /**
     * Album entry read from the "data" extra in onCreate; it supplies the name, URL, path and size
     * used by playback, delete and download.
     */
    private SCLAlbumEntity mCurrentFileEntity;
    /**
     * Set once the receiver is registered so onDestroy unregisters it only in that case.
     */
    private boolean receiverstate = false;
    /**
     * True from onStop until onResume; while it is set, neither the receiver nor the command
     * callback shows the disconnect dialog.
     */
    private boolean isbackGround = false;
    private Timer mTimer;
    private boolean isSocketDisConnect = false;
    /**
     * Time of the last SignalWeak message; it stays 0 until one arrives, so the 5 to 15 second
     * window below cannot match before then.
     */
    private long signalWeakTime = 0;
    private MyPowerTimerTask mTimerTask;
    /**
     * Handles only "update.camera.message" broadcasts, reading the camera text from the
     * "CameraCommand" extra and reacting on the UI thread.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update.camera.message")) {
                String cameraCommand = intent.getStringExtra("CameraCommand");
                Log.e("xxx", "onReceive:" + cameraCommand);
                runOnUiThread(() -> {
                    if (cameraCommand.contains("SignalWeak")) {
                        signalWeakTime = System.currentTimeMillis();
                        Toast.makeText(SCLOtherVedioPlayActivity.this, getString(R.string.wifi_signal_weak), Toast.LENGTH_SHORT).show();
                    } else if (cameraCommand.contains("WiFiOff")) {
                        if (!isbackGround) {
                            String msg = "";
                            isSocketDisConnect = true;
                            if (cameraCommand.contains("BatteryLow")) {
                                msg = getString(R.string.low_elc_connect);
                            }
                            // Example: SignalWeak at time T and WiFiOff at T+8000 gives an
                            // interval of 8000, which is inside the window, so the low Wi-Fi text
                            // replaces any battery-low text set just above.
                            long timeInterval = System.currentTimeMillis() - signalWeakTime;
                            if (timeInterval >= 5000 && timeInterval <= 15000) {
                                msg = getString(R.string.low_wifi_connect);
                            }
                            final String errorMsg = msg;
                            runOnUiThread(() -> {
                                DialogUtils.showWifiDisConDialog2(SCLOtherVedioPlayActivity.this, errorMsg);
                            });
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on from the start; onResume and onPause then add and clear the same
        // flag as the activity comes and goes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.scl_video_play_layout);
        mCurrentFileEntity = (SCLAlbumEntity) getIntent().getSerializableExtra("data");
        VideoName = mCurrentFileEntity.getNAME();
        VideoUrl = mCurrentFileEntity.getUrl();
        VideoPath = mCurrentFileEntity.getFPATH();
        VideoSize = mCurrentFileEntity.getSIZE();
        first_thumb_img = (ImageView) findViewById(R.id.first_thumb_img);
        video_player = findViewById(R.id.video_player);
        stop_play_btn = (ImageView) findViewById(R.id.stop_play_btn);
        stop_play_btn.setOnClickListener(this);
        start_play_btn = (ImageView) findViewById(R.id.start_play_btn);
        start_play_btn.setOnClickListener(this);
        restart_play_btn = findViewById(R.id.restart_play_btn);
        restart_play_btn.setOnClickListener(this);
        mMonIndicator = findViewById(R.id.mMonIndicator);


        backBtn = (LinearLayout) this.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(VideoName);
        time_lapsed = (TextView) findViewById(R.id.time_lapsed);
        time_duration = (TextView) findViewById(R.id.time_duration);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The product is taken in long so that progress times a long duration cannot overflow
            // int before the division.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // the bar is a percentage of the video
                video_player.seekTo((int) ((long) seekBar.getProgress() * video_player.getDuration() / 100));
            }
        });
        delete_btn = (LinearLayout) findViewById(R.id.delete_btn);//删除按钮
        download_btn = (LinearLayout) findViewById(R.id.download_btn);//下载按钮
        delete_btn.setOnClickListener(this);
        download_btn.setOnClickListener(this);
        MediaOperationUtil mediaOperationUtil = new MediaOperationUtil();
        mediaOperationUtil.getImageTumb(VideoUrl, first_thumb_img);
        // When playback ends, the time and bar reset to zero, the restart button appears and the
        // once-a-second refresh stops.
        video_player.setOnCompletionListener(mediaPlayer -> {
            time_lapsed.setText(UIDisplayResource.secondsToHours(0));
            first_thumb_img.setVisibility(View.GONE);
            restart_play_btn.setVisibility(View.VISIBLE);
            seekBar.setProgress(0);
            time_lapsed.setText("00:00:00");
            handler.removeCallbacks(run);
        });
        // Fires after setVideoURI loads the source: it hides the thumbnail and loading indicator
        // and starts the progress refresh.
        video_player.setOnPreparedListener(mediaPlayer -> {
            first_thumb_img.setVisibility(View.GONE);
            mMonIndicator.setVisibility(View.GONE);
            // The buffered percentage drives the bar's secondary progress; the duration text is
            // refreshed here because it is known only after preparation.
            mediaPlayer.setOnBufferingUpdateListener((mediaPlayer1, percent) -> {
                int Duration = video_player.getDuration();
                int totalseconds = Duration / 1000;
                time_duration.setText(UIDisplayResource.secondsToHours(totalseconds));
                seekBar.setSecondaryProgress(percent);
            });
            handler.postDelayed(run, 1000);
        });
        // The first query is sent at once, then one every 3000 ms until onDestroy cancels the
        // timer.
        mTimer = new Timer();
        mTimerTask = new MyPowerTimerTask();
        mTimer.schedule(mTimerTask, 0, 3000);
        initCameraBroadcast();
    }

    private void initCameraBroadcast() {
        IntentFilter intentFilter = new IntentFilter();//创建IntentFilter对象
        intentFilter.addAction("update.camera.message");
        // Android 14 asks for the export flag of a receiver of the app's own broadcasts
        if (Build.VERSION.SDK_INT >= 33) {
            // On SDK 33 and above the receiver is registered as not exported, so only broadcasts
            // from within the app reach it.
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        receiverstate = true;
    }

    /**
     * The URL is always the battery query; cmdType is passed along as the command ID, which
     * onCommandResultCallBack switches on.
     */
    public void sendNormalCommand(int cmdType) {
        //发送查询指令
        URL cmdUrl = CameraCommand.commandGetBatteryUrl("");
        SendCommandUtil.sendCommandRequest(cmdType, cmdUrl, this);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag lets the disconnect dialogs appear again.
        isbackGround = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Stops the refresh runnable, the timer and the receiver before teardown, so none of them
        // touches views of a destroyed activity.
        handler.removeCallbacks(run);
        if (mTimerTask != null && mTimer != null) {
            mTimerTask.cancel();
            mTimer.cancel();
        }
        if (receiverstate) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped rather than only paused, so coming back needs the restart button,
        // which loads the URI again.
        if (video_player.isPlaying()) {
            video_player.pause();
            video_player.stopPlayback();
            start_play_btn.setVisibility(View.GONE);
            restart_play_btn.setVisibility(View.VISIBLE);
        }
        isbackGround = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Loads the URL from scratch and shows the loading indicator; the prepared listener
            // hides it and starts the progress refresh.
            case R.id.restart_play_btn:
                video_player.setKeepScreenOn(true);
                video_player.setVideoURI(Uri.parse(VideoUrl));
                video_player.start();
                start_play_btn.setVisibility(View.GONE);
                restart_play_btn.setVisibility(View.GONE);
                mMonIndicator.setVisibility(View.VISIBLE);
                break;
            case R.id.start_play_btn:
                // Resumes a paused video without reloading the source; pressed while already
                // playing, it does nothing.
                if (!video_player.isPlaying()) {
                    video_player.start();
                    start_play_btn.setVisibility(View.GONE);
                    restart_play_btn.setVisibility(View.GONE);
                }
                break;
            case R.id.stop_play_btn:
                if (video_player.isPlaying()) {
                    video_player.pause();
                    start_play_btn.setVisibility(View.VISIBLE);
                    restart_play_btn.setVisibility(View.GONE);
                }
                break;
            case R.id.backBtn:
                finish();
                break;
            // Stops playback first, then asks MediaOperationUtil to delete the file at FPATH under
            // command ID 3109, whose reply is handled in onCommandResultCallBack.
            case R.id.delete_btn:
                if (video_player.isPlaying()) {
                    video_player.pause();
                    video_player.stopPlayback();
                    start_play_btn.setVisibility(View.GONE);
                    restart_play_btn.setVisibility(View.VISIBLE);
                }
                MediaOperationUtil mediaOperationUtil = new MediaOperationUtil();
                mediaOperationUtil.delete(3109, mCurrentFileEntity.getFPATH(), this);
                break;
            case R.id.download_btn:
                if (video_player.isPlaying()) {
                    video_player.pause();
                    video_player.stopPlayback();
                    start_play_btn.setVisibility(View.GONE);
                    restart_play_btn.setVisibility(View.VISIBLE);
                }
                // The size string is divided by 1024 twice with integer division, so a size of
                // 1048575 gives 0 and 524288000 gives 500.
                long downloadFileSize = Long.parseLong(VideoSize) / 1024 / 1024;
                // A size that rounds down to 0 ends in a failure toast; anything above 400 ends in
                // the too-large dialog; only sizes from 1 to 400 go on to download.
                if (downloadFileSize == 0) {
                    Toast.makeText(SCLOtherVedioPlayActivity.this, getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                } else if (downloadFileSize > 400) {
                    DialogUtils.downloadVideoTooLargeTipsDialog(this);
                } else {
                    requestPermission();
                }
                break;
        }

    }

    private void requestPermission() {
        // Below SDK 33 the write-storage permission is checked first; from SDK 33 on, the download
        // starts without asking.
        if (Build.VERSION.SDK_INT < 33 && ActivityCompat.checkSelfPermission(SCLOtherVedioPlayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Request code 10 is the one onRequestPermissionsResult checks before starting the
            // download.
            requestPermissions(mPermissionList, 10);
        } else {
            startDownloadFile();
        }
    }

    private void startDownloadFile() {
        // The downloader is given this activity and the current album entry.
        MediaOperationUtil mediaOperationUtil = new MediaOperationUtil(this, mCurrentFileEntity);
        mediaOperationUtil.downloadFile(SCLOtherVedioPlayActivity.this);
    }

    @Override
    public void onCommandResultCallBack(int currentCommandID, Object commandResult) {
        if (commandResult != null) {
            boolean iswifiError = false;
            // An HTML page in the reply counts as a Wi-Fi error, but only in the foreground; in
            // the background iswifiError stays false and the reply still reaches the switch below.
            if (commandResult.toString().contains("<!DOCTYPE html>")) {
                if (!isbackGround) {
                    iswifiError = true;
                    String msg = "";
                    long timeInterval = System.currentTimeMillis() - signalWeakTime;
                    if (timeInterval >= 5000 && timeInterval <= 15000) {
                        msg = getString(R.string.low_wifi_connect);
                    }
                    String finalMsg = msg;
                    runOnUiThread(() -> {
                        DialogUtils.showWifiDisConDialog2(SCLOtherVedioPlayActivity.this, finalMsg);
                    });
                }
            }
            if (!iswifiError) {
                switch (currentCommandID) {

                    // Only the delete ID is acted on; replies to the periodic 3019 query end here
                    // with no further effect.
                    case 3109:
                        if (commandResult.toString().contains("OK")) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("DeleteVideoName", VideoName);
                            // Result code 3 with the video name under "DeleteVideoName" tells the
                            // calling screen which entry was removed.
                            setResult(3, returnIntent);
                            finish();
                        } else {
                            Toast.makeText(SCLOtherVedioPlayActivity.this, "delete error,plese try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the download only when the first requested permission was granted; an empty
        // result array counts as a denial.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownloadFile();
            } else {
                Toast.makeText(SCLOtherVedioPlayActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on the Timer's own thread each time it fires and sends the periodic command with ID
     * 3019.
     */
    private class MyPowerTimerTask extends TimerTask {
        @Override
        public void run() {
            sendNormalCommand(3019);
        }
    }

}
