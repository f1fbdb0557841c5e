/*
 * Holds at most one IjkMediaPlayer, placed over a full-size SurfaceView child, and tracks two
 * states. mCurrentState is what the player has reached; mTargetState is what the caller last asked
 * for. start and pause act on the player only once it is prepared; before that they only record
 * the target, which the prepared listener carries out. Both the surface callback and openVideo
 * attach the display, so surface creation and setVideoPath may come in either order. Errors set
 * both states to STATE_ERROR and pass to the caller's listener.
 */
package com.dorrelia.dorrelia2.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a stream or file with ijkplayer on a SurfaceView. setVideoPath opens the player at once
 * (the surface is attached whenever it exists); start plays as soon as the player is prepared.
 * stopPlayback and release drop the player; resume opens the same path again.
 */
public class IjkVideoView extends FrameLayout {

    private static final String TAG = "IjkVideoView";

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    private String mUri;
    private IMediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The holder is kept so that a player opened later can be given it in openVideo
                // and stopBackgroundPlay.
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The holder is dropped and the player detached, since the surface is gone once
                // this callback returns.
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        mUri = path;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        // Any earlier player is released, but mTargetState is kept, so a start asked for before
        // the reopen still takes effect once the new player is prepared.
        release(false);
        try {
            mMediaPlayer = new IjkMediaPlayer();
            mMediaPlayer.setOnPreparedListener(mp -> {
                mCurrentState = STATE_PREPARED;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
                // A start that arrived during preparation only set the target; it is carried out
                // here.
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            });
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.d(TAG, "Error: " + what + "," + extra);
                mCurrentState = STATE_ERROR;
                mTargetState = STATE_ERROR;
                // The caller's listener decides the return value; without a listener the result is
                // false.
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            });
            mMediaPlayer.setDataSource(mUri);
            // mSurfaceHolder may still be null here; surfaceCreated attaches the surface when it
            // appears.
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                // If the constructor itself threw, the listener receives a null player.
                mOnErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private boolean isInPlaybackState() {
        // Only PREPARED, PLAYING and PAUSED count, so the getters below return defaults while
        // idle, preparing or in error.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // The target is set even when the player is not prepared, so an early start is deferred,
        // not lost.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        // A target of PAUSED also keeps a pending start from firing in the prepared listener.
        mTargetState = STATE_PAUSED;
    }

    /**
     * Opens the last path again, e.g. after stopPlayback.
     */
    public void resume() {
        // Does nothing before setVideoPath, since mUri is then null. After stopPlayback the target
        // is IDLE, so the new player only prepares, and start must be called again to play.
        openVideo();
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // Unlike release, this stops the player first and always clears the target state.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    public void release(boolean cleartargetstate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            // false keeps a requested start alive across openVideo's reopen; true forgets it.
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // The player's long position is narrowed to int; while not in a playback state the
        // position is 0 and the duration is -1.
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    public int getVideoWidth() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
    }

    /**
     * Playing on while the screen is away is not offered: the callers stop and release instead.
     */
    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    /**
     * Keeps the player running without a picture.
     */
    public void enterBackground() {
        if (mMediaPlayer != null) {
            // Detaching the display leaves the player's state and position as they were;
            // stopBackgroundPlay reattaches only while a surface exists.
            mMediaPlayer.setDisplay(null);
        }
    }

    public void stopBackgroundPlay() {
        if (mMediaPlayer != null && mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
    }
}
