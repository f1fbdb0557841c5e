package com.dorrelia.dorrelia2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontal row that tells its listener when a scroll has come to rest, and whether it then
 * stands at the left edge, the right edge or in between.
 */
public class ScrollViewCustom extends HorizontalScrollView {

    /**
     * How often the scroll position is compared while the row may still be moving.
     */
    private static final int CHECK_DELAY_MS = 100;

    private OnScrollStopListner onScrollStopListner;
    private int initialPosition;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newPosition = getScrollX();
            if (initialPosition - newPosition == 0) {
                if (onScrollStopListner != null) {
                    onScrollStopListner.onScrollStoped();
                    View child = getChildAt(0);
                    if (newPosition <= 0) {
                        onScrollStopListner.onScrollToLeftEdge();
                    } else if (child != null && newPosition + getWidth() >= child.getWidth()) {
                        onScrollStopListner.onScrollToRightEdge();
                    } else {
                        onScrollStopListner.onScrollToMiddle();
                    }
                }
            } else {
                initialPosition = newPosition;
                postDelayed(scrollerTask, CHECK_DELAY_MS);
            }
        }
    };

    public ScrollViewCustom(Context context) {
        super(context);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollStopListner(OnScrollStopListner listener) {
        onScrollStopListner = listener;
    }

    /**
     * Starts watching the scroll position until it stops changing.
     */
    public void startScrollerTask() {
        initialPosition = getScrollX();
        removeCallbacks(scrollerTask);
        postDelayed(scrollerTask, CHECK_DELAY_MS);
    }

    public interface OnScrollStopListner {
        void onScrollToLeftEdge();

        void onScrollToMiddle();

        void onScrollToRightEdge();

        void onScrollStoped();
    }
}
