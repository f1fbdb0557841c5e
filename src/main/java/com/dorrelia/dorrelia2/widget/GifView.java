/*
 * Keeps one decoded GIF in one of two fields: mDrawable on newer APIs or mMovie on older ones.
 * Measuring and drawing use whichever field is set. The drawable animates itself through its
 * callback and verifyDrawable. For the movie, onDraw works out the frame from elapsed uptime and
 * posts the next draw. mPaused and mPausedTime are shared by pause, play and onDraw, and hiding
 * the view is the only way to reach pause.
 */
package com.dorrelia.dorrelia2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from res/raw, scaled to fit and centred. On API 28 and later the frames come from
 * ImageDecoder; before that from Movie. It pauses while the view is not visible; play() resumes.
 */
public class GifView extends View {

    private static final String TAG = "GifView";

    private Drawable mDrawable;
    private Movie mMovie;
    private long mMovieStart;
    private int mPausedTime;
    private boolean mPaused;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the GIF and starts it.
     */
    public void setGifResource(int rawId) {
        if (mDrawable instanceof Animatable) {
            ((Animatable) mDrawable).stop();
        }
        mDrawable = null;
        mMovie = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                mDrawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), rawId));
                // Without this callback the animated drawable could not invalidate the view to
                // show its next frame.
                mDrawable.setCallback(this);
            } catch (IOException | RuntimeException e) {
                // On failure both fields stay null, so onMeasure reports only the suggested
                // minimum and onDraw returns early.
                Log.w(TAG, "cannot decode GIF " + rawId + ": " + e.getMessage());
            }
        } else {
            try (InputStream in = getResources().openRawResource(rawId)) {
                mMovie = Movie.decodeStream(in);
            } catch (IOException e) {
                Log.w(TAG, "cannot read GIF " + rawId + ": " + e.getMessage());
            }
        }
        // A zero mMovieStart means there is no start time yet, so the next onDraw takes the
        // current uptime as frame zero.
        mMovieStart = 0;
        mPausedTime = 0;
        mPaused = false;
        if (mDrawable instanceof Animatable) {
            ((Animatable) mDrawable).start();
        }
        requestLayout();
        invalidate();
    }

    public void play() {
        if (mPaused) {
            // Example: paused 400 ms into the loop and resumed at uptime 10000, the start becomes
            // 9600, so onDraw gets (10000 - 9600) % duration = 400.
            mPaused = false;
            // the movie goes on from the frame it stopped on
            mMovieStart = SystemClock.uptimeMillis() - mPausedTime;
            if (mDrawable instanceof Animatable) {
                ((Animatable) mDrawable).start();
            }
            invalidate();
        }
    }

    private void pause() {
        if (!mPaused) {
            mPaused = true;
            if (mDrawable instanceof Animatable) {
                ((Animatable) mDrawable).stop();
            }
            invalidate();
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (!isVisible) {
            pause();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the intrinsic size of whichever source is loaded, raises it to the suggested
        // minimum, then fits it to the parent's constraints with resolveSize.
        int w = mDrawable != null ? mDrawable.getIntrinsicWidth() : mMovie != null ? mMovie.width() : 0;
        int h = mDrawable != null ? mDrawable.getIntrinsicHeight() : mMovie != null ? mMovie.height() : 0;
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the GIF drawable's frame updates invalidate this view; any other drawable is left
        // to the superclass.
        return who == mDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = mDrawable != null ? mDrawable.getIntrinsicWidth() : mMovie != null ? mMovie.width() : 0;
        int h = mDrawable != null ? mDrawable.getIntrinsicHeight() : mMovie != null ? mMovie.height() : 0;
        if (w <= 0 || h <= 0) {
            return;
        }
        // Uniform fit. Example: a 200x100 GIF in a 300x300 view gets scale min(1.5, 3) = 1.5, is
        // drawn 300x150, and is shifted 75 px down to centre it.
        float scale = Math.min((float) getWidth() / w, (float) getHeight() / h);
        canvas.save();
        canvas.translate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        canvas.scale(scale, scale);
        if (mDrawable != null) {
            mDrawable.setBounds(0, 0, w, h);
            mDrawable.draw(canvas);
        } else {
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            // A movie that reports no duration loops over 1000 ms, which also keeps the modulo
            // below from dividing by zero.
            int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
            // While paused, the frame time stays frozen and no further draw is posted, so the last
            // frame stays on screen until play.
            if (!mPaused) {
                mPausedTime = (int) ((now - mMovieStart) % duration);
            }
            mMovie.setTime(mPausedTime);
            mMovie.draw(canvas, 0, 0);
            if (!mPaused) {
                postInvalidateOnAnimation();
            }
        }
        canvas.restore();
    }
}
