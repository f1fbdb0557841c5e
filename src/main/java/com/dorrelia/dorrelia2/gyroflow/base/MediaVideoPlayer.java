package com.dorrelia.dorrelia2.gyroflow.base;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;

/**
 * Wraps one ExoPlayer for the GL preview. The player is built with the object, so the drawer can
 * hand it a surface and pause or release can be called before a video is loaded.
 */
public class MediaVideoPlayer {

    private final ExoPlayer player = new ExoPlayer.Builder(GlobalApp.getInstance()).build();
    private ImageView ig_play;
    private VideoPlayReadyCallback readyCallback;

    public MediaVideoPlayer() {
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_READY && readyCallback != null) {
                    // Only the first READY of a loaded video is reported.
                    VideoPlayReadyCallback callback = readyCallback;
                    readyCallback = null;
                    callback.onVideoPlayReady();
                } else if (playbackState == Player.STATE_ENDED) {
                    player.seekTo(0);
                    player.pause();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (ig_play != null) {
                    ig_play.setImageDrawable(ContextCompat.getDrawable(ig_play.getContext(), isPlaying ? R.drawable.icon_pause : R.drawable.icon_play));
                }
            }
        });
    }

    /**
     * Loads the video paused; the play button toggles playback and onReady runs once the player is
     * ready to play.
     */
    public void initializePlayer(Context context, Uri videoUri, ImageView ig_play, VideoPlayReadyCallback onReady) {
        this.ig_play = ig_play;
        this.readyCallback = onReady;
        ig_play.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_play));
        ig_play.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        });
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context);
        player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(videoUri)));
        player.setPlayWhenReady(false);
        player.prepare();
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void pause() {
        player.pause();
    }

    public void releasePlayer() {
        player.release();
    }
}
