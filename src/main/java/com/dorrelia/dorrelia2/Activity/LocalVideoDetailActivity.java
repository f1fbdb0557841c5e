/*
 * Plays a local video file. onCreate sets the title and a MediaController, then hands the file URI
 * to the VideoView, which starts itself once prepared. onPause pauses the video and onDestroy
 * stops playback.
 */
package com.dorrelia.dorrelia2.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.R;

import java.io.File;

/**
 * Plays one video of the phone album, given by its file path in the "video_path" extra, with the
 * usual play, pause and seek controls. The title shows the file name.
 */
public class LocalVideoDetailActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_detail);

        // The extra must be set, because new File(null) throws NullPointerException in both places
        // it is used below.
        String videoPath = getIntent().getStringExtra("video_path");
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.backBtn);
        TextView main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(new File(videoPath).getName());
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoView = (VideoView) findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // This is set before setVideoURI, which begins preparing the player, so playback starts as
        // soon as preparation finishes and needs no separate start call.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback stops the player when the activity goes away, so nothing keeps playing
        // after the screen is gone.
        videoView.stopPlayback();
    }
}
