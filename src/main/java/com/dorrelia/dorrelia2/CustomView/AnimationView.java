/*
 * Stacks child views and animates a switch from the current child to a chosen one. The current
 * child slides up from 0 to -150 while the target rises from 150 to 0, both decelerating over 1000
 * ms. addChild has to come before switchToView, because it makes the newest, still invisible child
 * the current one. setEnabled(false) makes the layout intercept all touches, so its children get
 * none.
 */
package com.dorrelia.dorrelia2.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

public class AnimationView extends RelativeLayout{
    private boolean intercept = false;//true表示拦截所有事件
    /**
     * Index of the child treated as shown; -1 until the first addChild.
     */
    private int currentIndex = -1;
    public AnimationView(Context context) {
        super(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //添加子view
    public void addChild(View view){
        addView(view);
        view.setVisibility(INVISIBLE);
        // After adding A then B, currentIndex is 1, so the first switch animates B out even though
        // it was invisible.
        currentIndex = getChildCount()-1;
    }


    //切换到指定的view
    public void switchToView(int index){
        if (index<0||index>=getChildCount()){//不要越界
            throw new RuntimeException("index错误");
        }
        View nextView = getChildAt(index);//下一个view
        final View currentView = getChildAt(currentIndex);//当前view
        currentView.setVisibility(VISIBLE);
        nextView.setVisibility(VISIBLE);
        ViewAnimator.animate(currentView)
                // 如果是上下滚动 vertical，就用 y 操作即可
                .translationY(0, -150)
                .andAnimate(nextView)//next向上移动
                .translationY(150, 0)
                .descelerate()
                .duration(1000)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        // currentIndex already holds the new index here, so switching to the view
                        // already current keeps it visible.
                        if (getChildAt(currentIndex) != currentView) {
                            currentView.setVisibility(INVISIBLE);
                        }
                    }
                })
                .start();
        // Set at once, not in onStop, so a second switch during the animation starts from this
        // target.
        currentIndex = index;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the interception flag changes; a true flag makes onInterceptTouchEvent take every
        // touch from the children.
        intercept = !enabled;
    }
}
