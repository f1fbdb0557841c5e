/*
 * Wraps one ExoPlayer that plays a single video and keeps a play/pause ImageView in step with it.
 * initializePlayer builds the player and a progressive media source for the URI, makes taps on the
 * image toggle playback, and listens for state changes to swap the icon and rewind at the end.
 * initializePlayer must run before getPlayer or releasePlayer, since only it assigns the player.
 */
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

public class VideoPlayer {

    private ExoPlayer player;

    public void initializePlayer(Context context, Uri videoUri, ImageView ig_play) {
        player = new ExoPlayer.Builder(context).build();

        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context);

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(videoUri));

        ig_play.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        });

        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
                // Seeking to 0 and pausing leaves the video at its start with playWhenReady off,
                // so the next tap replays from the beginning.
                if (playbackState == Player.STATE_ENDED) {
                    player.seekTo(0);
                    player.pause();
                    ig_play.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_play));
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
                // Fires on every change in actual playback, whether caused by a tap, the
                // end-of-video pause or the player itself, so the icon follows real state.
                ig_play.setImageDrawable(ContextCompat.getDrawable(context, isPlaying ? R.drawable.icon_pause : R.drawable.icon_play));
            }
        });

        player.setMediaSource(mediaSource);

        player.prepare();
        // The player is prepared, so loading starts now, but it waits for the first tap to play.
        player.setPlayWhenReady(false);
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void releasePlayer() {
        player.release();
    }
}
