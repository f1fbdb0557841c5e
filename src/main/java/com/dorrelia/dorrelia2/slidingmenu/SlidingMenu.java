/*
 * Slides the content by setting the translationX of the front layer, mAbove, between 0 (closed)
 * and menuWidth() (open), over the menu held in mBehind at the left edge. mMenuShowing is the
 * target state: showMenu, showContent and a released drag set it and then animate toward it. Each
 * change of position goes through updateBehind, which fades and hides the menu to match.
 * onInterceptTouchEvent records where each gesture starts and decides whether it becomes a drag;
 * onTouchEvent then follows the finger and snaps open or shut on release.
 */
package com.dorrelia.dorrelia2.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the activity's content and is shown by sliding the content to the
 * right, by a drag or by showMenu(). attachToActivity puts it between the activity's content
 * frame and the content; setMenu fills the part behind.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private static final long SLIDE_DURATION = 250;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final GradientDrawable mShadow;
    private final int mTouchSlop;
    /** Width of the band at the content's left edge that starts a drag in TOUCHMODE_MARGIN. */
    private final int mMarginWidth;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mShadowWidth;
    private int mBehindOffset;
    private float mFadeDegree;
    /**
     * Set before the animation starts, so it tells where the content is heading, not where it is.
     */
    private boolean mMenuShowing;
    private boolean mDragging;
    /**
     * Taken on ACTION_DOWN in onInterceptTouchEvent and used by the move handling of both touch
     * methods.
     */
    private float mDownX, mDownY, mDownOffset;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{Color.argb(0x66, 0, 0, 0), Color.TRANSPARENT});
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /** Only LEFT is drawn: the menu opens from the left edge. */
    public void setMode(int mode) {
        mMode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /** How much of the content stays visible at the right while the menu is showing. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        requestLayout();
    }

    /** How much the menu is darkened while the content still covers it, 0 to 1. */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    /**
     * With SLIDING_CONTENT the activity's content view moves into this menu, which takes its
     * place in android.R.id.content. With SLIDING_WINDOW the whole decor content moves.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            parent = activity.findViewById(android.R.id.content);
        }
        View content = parent.getChildAt(0);
        parent.removeView(content);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (content != null) {
            if (content.getBackground() == null) {
                content.setBackgroundColor(Color.WHITE);
            }
            mAbove.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setMenu(int layoutResId) {
        // Clearing first makes a second call replace the menu instead of stacking layouts;
        // updateBehind then gives the new views the current fade and visibility.
        mBehind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, true);
        updateBehind(mAbove.getTranslationX());
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        mMenuShowing = true;
        slideTo(menuWidth());
    }

    public void showContent() {
        mMenuShowing = false;
        slideTo(0);
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int menuWidth() {
        // For example, a 1080 px wide view with a 200 px offset opens to 880, and an offset wider
        // than the view gives 0.
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void slideTo(float x) {
        if (getWidth() == 0) {
            // not laid out yet: onLayout puts the content where the state says
            updateBehind(0);
            return;
        }
        // Animates from wherever the content is now, so a released drag continues from the finger;
        // the update listener refades the menu on every frame.
        mAbove.animate().translationX(x).setDuration(SLIDE_DURATION)
                .setUpdateListener(animation -> updateBehind(mAbove.getTranslationX())).start();
    }

    private void updateBehind(float offset) {
        int width = menuWidth();
        // Fraction open, 0 to 1: at 440 of 880 it is 0.5, and with a fade degree of 0.4 the alpha
        // is 1 - 0.4 × 0.5 = 0.8. While closing, the menu stays visible until the content reaches
        // 0.
        float open = width > 0 ? offset / width : (mMenuShowing ? 1f : 0f);
        mBehind.setVisibility(open > 0f || mMenuShowing ? View.VISIBLE : View.INVISIBLE);
        mBehind.setAlpha(1f - mFadeDegree * (1f - open));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - mBehindOffset;
        if (width > 0) {
            // super.onMeasure sized the menu to the full width; it is measured again so its views
            // lay out only in the width the content uncovers.
            mBehind.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mBehind.layout(0, 0, mBehind.getMeasuredWidth(), bottom - top);
        // Only on a size or position change: menuWidth() depends on the width, so the content is
        // put back at the open or closed position for the new width, with no animation.
        if (changed) {
            mAbove.setTranslationX(mMenuShowing ? menuWidth() : 0);
            updateBehind(mAbove.getTranslationX());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float x = mAbove.getTranslationX();
        if (mShadowWidth > 0 && x > 0) {
            // Drawn after the children so it lies over the menu, just left of the content: with
            // the content at 880 and a 20 px shadow, it spans 860 to 880.
            mShadow.setBounds((int) x - mShadowWidth, 0, (int) x, getHeight());
            mShadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Intercepting already on the DOWN sends the whole gesture to onTouchEvent, so the
            // content's own views never get a touch that closes the menu.
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mAbove.getTranslationX();
                mDragging = false;
                // a touch on the content beside the open menu closes it
                return mMenuShowing && ev.getX() >= mDownOffset;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a mostly horizontal move past the touch slop is taken over, so vertical
                // scrolling stays with the child views.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag(dx)) {
                    mDragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean canStartDrag(float dx) {
        // While open, only a leftward drag starting on the content may close it. While closed, a
        // rightward drag may start anywhere in TOUCHMODE_FULLSCREEN, or only within mMarginWidth
        // of the left edge in TOUCHMODE_MARGIN.
        if (mMenuShowing) {
            return dx < 0 && mDownX >= mDownOffset;
        }
        if (dx <= 0 || mTouchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        return mTouchModeAbove == TOUCHMODE_FULLSCREEN || mDownX <= mMarginWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN reaches here when it was intercepted or no child took it; returning true
                // keeps the later events coming, and false drops the gesture.
                return mMenuShowing || mTouchModeAbove == TOUCHMODE_FULLSCREEN
                        || (mTouchModeAbove == TOUCHMODE_MARGIN && ev.getX() <= mMarginWidth);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Clamped to the open range: open at 880 and dragged 300 px left gives 580.
                    float x = Math.max(0, Math.min(menuWidth(), mDownOffset + dx));
                    mAbove.animate().cancel();
                    mAbove.setTranslationX(x);
                    updateBehind(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Snaps to the nearer side: with menuWidth 880, a release at 500 is past 440
                    // and opens the menu.
                    if (mAbove.getTranslationX() > menuWidth() / 2f) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (mMenuShowing) {
                    showContent();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
