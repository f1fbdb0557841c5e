package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager narrower than its parent whose neighbouring pages stay visible beside the current
 * one: it does not clip its children, and the parent (with clipChildren off) forwards the
 * touches on those edges to it.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        this(context, null);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
    }
}
