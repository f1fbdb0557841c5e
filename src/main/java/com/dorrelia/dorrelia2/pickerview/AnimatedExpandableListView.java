/*
 * Adds fade animations to expanding and collapsing groups of an ExpandableListView. Expanding
 * marks the group on the adapter, whose final getChildView fades each row in as the list asks for
 * it and clears the mark at the group's last row. Collapsing fades the group's rows that are on
 * screen and runs the real collapse only once the fade has ended. Only an adapter extending
 * AnimatedExpandableListAdapter gets the fade-in; collapse fades the views of any adapter.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and close with their rows fading in or out. Its adapter
 * gives the rows through getRealChildView and getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final int ANIMATION_DURATION = 300;
    private AnimatedExpandableListAdapter animatedAdapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Other adapters are kept as null here, so expanding with them skips the fade-in.
        animatedAdapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
    }

    /**
     * Opens the group; its rows fade in as they are first drawn.
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        if (animatedAdapter != null) {
            animatedAdapter.fadeInGroup = groupPosition;
        }
        return expandGroup(groupPosition);
    }

    /**
     * Fades out the group's visible rows, then closes the group.
     */
    public boolean collapseGroupWithAnimation(final int groupPosition) {
        boolean animating = false;
        int firstPosition = getFirstVisiblePosition();
        // getChildCount counts only the rows on screen; each row's flat position is firstPosition
        // + i, e.g. 5 + 2 = 7.
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(firstPosition + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(packed) == groupPosition) {
                getChildAt(i).startAnimation(fade(1, 0));
                animating = true;
            }
        }
        // With none of the group's rows on screen (group closed or scrolled away), the group
        // collapses at once and that call's result is returned.
        if (!animating) {
            return collapseGroup(groupPosition);
        }
        // The rows stay in place until their 300 ms fade ends; true is returned before the
        // collapse has happened.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPosition);
            }
        }, ANIMATION_DURATION);
        return true;
    }

    private static AlphaAnimation fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * -1 means that no group is fading in.
         */
        private int fadeInGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // The mark is cleared only when the group's last row is asked for; if that row is
            // never drawn, rows of that group fade in again whenever they are redrawn.
            if (groupPosition == fadeInGroup) {
                view.startAnimation(fade(0, 1));
                if (isLastChild) {
                    fadeInGroup = -1;
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
