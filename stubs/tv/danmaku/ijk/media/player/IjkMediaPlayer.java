// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which is not served on
// Maven Central and needs Android-only native libraries. It loads no library and decodes nothing:
// it keeps the data source, the display and the playback state it is handed, and fires its
// listeners on the caller's looper as the player does (prepared after prepareAsync, error when
// there is nothing to open). Playing time is counted from start/pause; the duration is unknown (0),
// as for a live stream.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_STARTED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_END = 7;

    private final Handler mEventHandler;
    private String mDataSource;
    private SurfaceHolder mSurfaceHolder;
    private int mState = STATE_IDLE;
    private long mPlayedMs;
    private long mStartedAt;
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;

    /**
     * The player's libraries are native; nothing is loaded here. The loader, when given, is not
     * called.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        Log.i(TAG, "native libraries not loaded (stand-in)");
    }

    public static void native_profileBegin(String libName) {
        Log.i(TAG, "profile begin: " + libName);
    }

    public static void native_profileEnd() {
        Log.i(TAG, "profile end");
    }

    public IjkMediaPlayer() {
        loadLibrariesOnce(null);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mEventHandler = new Handler(looper);
    }

    public int getState() {
        return mState;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    public SurfaceHolder getDisplay() {
        return mSurfaceHolder;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (mState != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mDataSource = path;
        mState = STATE_INITIALIZED;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    /**
     * Prepared (or an error, for an empty source) is reported later on the event looper. As with
     * the player's default option start-on-prepared, playback starts once prepared.
     */
    @Override
    public void prepareAsync() {
        if (mState != STATE_INITIALIZED && mState != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = STATE_PREPARING;
        mEventHandler.post(() -> {
            if (mState != STATE_PREPARING) {
                return;
            }
            if (TextUtils.isEmpty(mDataSource)) {
                mState = STATE_IDLE;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                }
                return;
            }
            mState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
            if (mState == STATE_PREPARED) {
                start();
            }
        });
    }

    @Override
    public void start() {
        if (mState == STATE_PREPARED || mState == STATE_PAUSED) {
            mStartedAt = SystemClock.uptimeMillis();
            mState = STATE_STARTED;
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_STARTED) {
            mPlayedMs += SystemClock.uptimeMillis() - mStartedAt;
            mState = STATE_PAUSED;
        }
    }

    @Override
    public void stop() {
        pause();
        if (mState != STATE_END) {
            mState = STATE_STOPPED;
        }
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (mState == STATE_STARTED) {
            return mPlayedMs + SystemClock.uptimeMillis() - mStartedAt;
        }
        return mPlayedMs;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void release() {
        reset();
        mOnPreparedListener = null;
        mOnErrorListener = null;
        mState = STATE_END;
    }

    @Override
    public void reset() {
        mDataSource = null;
        mSurfaceHolder = null;
        mPlayedMs = 0;
        mState = STATE_IDLE;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
