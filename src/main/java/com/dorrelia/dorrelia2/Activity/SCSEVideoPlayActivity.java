/*
 * Plays one camera video streamed from its URL and offers pause, resume, restart, seek, download
 * and delete. onCreate copies name, URL, path and size from the SCLAlbumEntity passed as "data",
 * wires the controls, loads a first-frame thumbnail and starts a Timer that sends command 3019
 * every 3 seconds. Once the VideoView is prepared, the run Runnable updates the time labels and
 * seek bar each second until completion or destroy. A successful delete reply returns result code
 * 3 with the file name, which the album activity uses to drop its row.
 */
package com.dorrelia.dorrelia2.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.Timer;
import java.util.TimerTask;

public class SCSEVideoPlayActivity extends AppCompatActivity implements View.OnClickListener, SendCommandUtil.CommandResultCallBack{
    /**
     * The defaults keep these fields non-null; all four are overwritten in onCreate from the
     * passed entity.
     */
    String VideoUrl = "";
    String VideoName = "";
    String VideoPath = "";
    String VideoSize = "0";
    private LinearLayout backBtn, delete_btn, download_btn;
    private TextView main_title, time_lapsed, time_duration;
    private ImageView first_thumb_img, stop_play_btn, start_play_btn, restart_play_btn;
    private VideoView video_player;
    private MonIndicator mMonIndicator;
    private SeekBar seekBar;

    private SCLAlbumEntity mCurrentFileEntity;
    private Activity mContext;
    private Timer mTimer;
    private MyPowerTimerTask mTimerTask;
    private Handler handler = new Handler();
    /**
     * Self-rescheduling progress poll. The prepared listener starts it, it reposts itself every
     * second, and it stops only through removeCallbacks in the completion listener and in
     * onDestroy.
     */
    private Runnable run = new Runnable() {

        @Override
        public void run() {
            int current = video_player.getCurrentPosition();//获取当前的播放位置
            int duration = video_player.getDuration();//获取视频总时间，毫秒级别

            time_lapsed.setText(UIDisplayResource.secondsToHours(current/1000));
            time_duration.setText(UIDisplayResource.secondsToHours(duration/1000));
            // Whole percent of the duration played, matching the seek bar's 0 to 100 range, e.g.
            // 30000 ms of 120000 ms gives 25.
            int progress = (current*100)/duration;//计算当前百分比

            seekBar.setProgress(progress);//设置到seekBar上
            handler.postDelayed(run, 1000);//每隔一秒查询一个当前视频播放进度
        }
    };
    private boolean isbackGround = false;
    private boolean isSocketDisConnect = false;
    /**
     * Reference time for the weak-signal check in onCommandResultCallBack.
     */
    private long signalWeakTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on from the start; onResume adds the flag again and onPause clears it,
        // so the device can sleep while the player is not in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.scl_video_play_layout);

        mContext = this;
        Intent intent = getIntent();
        // The caller must supply an SCLAlbumEntity under "data"; without one, the getNAME call on
        // the next line throws.
        mCurrentFileEntity = (SCLAlbumEntity)intent.getSerializableExtra("data");
        VideoName = mCurrentFileEntity.getNAME();
        VideoUrl = mCurrentFileEntity.getUrl();
        VideoPath = mCurrentFileEntity.getFPATH();
        VideoSize = mCurrentFileEntity.getSIZE();

        first_thumb_img = findViewById(R.id.first_thumb_img);
        video_player = findViewById(R.id.video_player);

        //stop and start play btn event listen
        stop_play_btn = findViewById(R.id.stop_play_btn);
        stop_play_btn.setOnClickListener(this);
        start_play_btn = findViewById(R.id.start_play_btn);
        start_play_btn.setOnClickListener(this);
        //restart play btn
        restart_play_btn = findViewById(R.id.restart_play_btn);
        restart_play_btn.setOnClickListener(this);
        mMonIndicator = findViewById(R.id.mMonIndicator);

        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = findViewById(R.id.main_title);
        main_title.setText(VideoName);
        time_lapsed = findViewById(R.id.time_lapsed);
        time_duration = findViewById(R.id.time_duration);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The product of progress and duration is taken as a long so it cannot overflow int
            // before the divide, e.g. 25 × 120000 / 100 seeks to 30000 ms.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //当进度条移动完成回调，进度为百分比
                video_player.seekTo((int) ((long) seekBar.getProgress() * video_player.getDuration() / 100));
            }
        });

        delete_btn = findViewById(R.id.delete_btn);
        download_btn = findViewById(R.id.download_btn);
        delete_btn.setOnClickListener(this);
        download_btn.setOnClickListener(this);

        //get video first thumb image
        new MediaOperationUtil().getImageTumb(VideoUrl, first_thumb_img);

        // On completion the restart button is shown, whose handler sets the URI again, and the
        // progress poll is removed so it does not keep running on a finished video.
        video_player.setOnCompletionListener(mp -> {
            time_lapsed.setText(UIDisplayResource.secondsToHours(0));
            first_thumb_img.setVisibility(View.GONE);
            restart_play_btn.setVisibility(View.VISIBLE);
            seekBar.setProgress(0);
            time_lapsed.setText("00:00:00");
            handler.removeCallbacks(run);
        });

        //监听prepared事件
        video_player.setOnPreparedListener(mp -> {
            // Prepared fires after the restart handler sets the URI; only then are the thumbnail
            // and buffering indicator hidden and the poll started.
            first_thumb_img.setVisibility(View.GONE);
            //隐藏正在缓冲
            mMonIndicator.setVisibility(View.GONE);

            // Buffering updates refresh the duration label and put the buffered percent on the
            // secondary progress, which shares the 0 to 100 scale of the main progress.
            mp.setOnBufferingUpdateListener(
                    (mediaPlayer, percent) -> {
                        //计算视频总时间，毫秒级别
                        int duration = video_player.getDuration();
                        time_duration.setText(UIDisplayResource.secondsToHours(duration/1000));
                        //设置当前第二缓冲条的进度
                        seekBar.setSecondaryProgress(percent);
                    });
            // Posting from here means progress is first read once the player is prepared and
            // reports a duration.
            handler.postDelayed(run, 1000);
        });

        mTimer = new Timer();
        mTimerTask = new MyPowerTimerTask();
        // The first poll fires at once, then every 3000 ms on the Timer thread, until onDestroy
        // cancels it.
        mTimer.schedule(mTimerTask, 0, 3000);
    }

    /**
     * Always requests the battery URL; commandCode only tags the reply for
     * onCommandResultCallBack.
     */
    public void sendNormalCommand(int commandCode){
        SendCommandUtil.sendCommandRequest(commandCode, CameraCommand.commandGetBatteryUrl(""), this);
    }

    private class MyPowerTimerTask extends TimerTask
    {
        @Override
        public void run() {
            sendNormalCommand(3019);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // The progress poll is removed first so it cannot touch the VideoView after destroy, then
        // the command timer is cancelled.
        handler.removeCallbacks(run);
        if (mTimerTask != null && mTimer != null){
            mTimerTask.cancel();
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stopPlayback drops the loaded stream, so on return only the restart button, which sets
        // the URI again, can play it; hence restart is shown and start hidden.
        if(video_player.isPlaying()){
            video_player.pause();
            video_player.stopPlayback();
            start_play_btn.setVisibility(View.GONE);
            restart_play_btn.setVisibility(View.VISIBLE);
        }

        isbackGround = true;

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if(id == R.id.backBtn) {
            finish();
        }else if(id == R.id.delete_btn){
            DialogUtils.showDelAlbumFileDialog(this, 0, new DialogUtils.OnDelClickListener() {
                @Override
                public void onConfirmClick() {
                    // Stops playback the same way onStop does before sending the delete; the reply
                    // is handled in onCommandResultCallBack under code 3109.
                    if(video_player.isPlaying()){
                        video_player.pause();
                        video_player.stopPlayback();
                        start_play_btn.setVisibility(View.GONE);
                        restart_play_btn.setVisibility(View.VISIBLE);
                    }
                    new MediaOperationUtil().delete(3109, mCurrentFileEntity.getFPATH(), SCSEVideoPlayActivity.this);
                }

                @Override
                public void onCancelClick() {

                }
            });
        }else if(id == R.id.download_btn){
            if(video_player.isPlaying()){
                video_player.pause();
                video_player.stopPlayback();
                start_play_btn.setVisibility(View.GONE);
                restart_play_btn.setVisibility(View.VISIBLE);
            }

            // Whole MiB by integer division, so any file under 1048576 bytes, e.g. 700000, gives 0
            // and is reported as a failed download. Above 400 MiB, e.g. 524288000 bytes giving
            // 500, the too-large dialog is shown instead.
            long filesize = Long.parseLong(VideoSize) / 1024 / 1024;

            if(filesize == 0l){
                Toast.makeText(mContext, getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                return;
            }else if(filesize > 400){
                DialogUtils.downloadVideoTooLargeTipsDialog(mContext);
            }else {
                startDownloadFile();
            }
        }else if(id == R.id.stop_play_btn){
            // Pausing keeps the stream loaded, so the start button can resume it with start().
            if(video_player.isPlaying()){
                video_player.pause();
                start_play_btn.setVisibility(View.VISIBLE);
                restart_play_btn.setVisibility(View.GONE);
            }
        }else if(id == R.id.start_play_btn){
            // start() resumes whatever video is loaded; it sets no URI, so it plays only after the
            // restart handler has loaded one.
            if(!video_player.isPlaying()){
                video_player.start();
                start_play_btn.setVisibility(View.GONE);
                restart_play_btn.setVisibility(View.GONE);
            }
        }else if(id == R.id.restart_play_btn){
            // Loading the URI again plays from the beginning; the buffering indicator stays until
            // the prepared listener hides it.
            video_player.setKeepScreenOn(true);
            video_player.setVideoURI(Uri.parse(VideoUrl));
            video_player.start();
            start_play_btn.setVisibility(View.GONE);
            restart_play_btn.setVisibility(View.GONE);
            mMonIndicator.setVisibility(View.VISIBLE);
        }
    }

    @TargetApi(23)
    private void requestPermission(){
        int permission_video = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT < 33 && permission_video != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }else{
            startDownloadFile();
        }
    }

    @TargetApi(23)
    private void startDownloadFile(){

        MediaOperationUtil mediaOperationUtil = new MediaOperationUtil(this, mCurrentFileEntity);
        mediaOperationUtil.downloadFile(SCSEVideoPlayActivity.this);
    }

    @Override
    public void onCommandResultCallBack(int commandCode, Object result) {
        if (result != null) {
            // HTML replies raise the disconnect dialog only while in the foreground; this check
            // runs before the delete handling.
            if (result.toString().contains("<!DOCTYPE html>") && !isbackGround) {
                // invalid socket
                runOnUiThread(() -> {
                    String reason = "";
                    if((System.currentTimeMillis() - signalWeakTime) >= 5000L &&
                            (System.currentTimeMillis() - signalWeakTime) <= 5000L)
                        reason = getString(R.string.low_wifi_connect);

                    DialogUtils.showWifiDisConDialog2(mContext, reason);
                });
                return;
            }
            if(commandCode == 3109){
                // On success the name goes back with result code 3 and the activity finishes;
                // SCSEAlbumPageActivity's onActivityResult then removes the matching row.
                if(result.toString().contains("OK")){
                    Intent intent = new Intent();
                    intent.putExtra("DeleteVideoName", VideoName);
                    setResult(3, intent);
                    finish();
                }else{
                    Toast.makeText(this, "delete error,plese try again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 10){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownloadFile();
            }else{
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
