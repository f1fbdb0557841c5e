/*
 * Fades ViewPager pages by their distance from the centre: alpha is 1 minus the offset clamped to
 * [-1, 1]. For example, alpha is 1 at position 0, 0.75 at 0.25, and 0 at one page away or more.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AlphaPageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_ALPHA = 0f;
    public static final float MAX_ALPHA = 1.0f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        float alpha = MIN_ALPHA +
                (position < 0 ? position + 1 : 1 - position) * (MAX_ALPHA - MIN_ALPHA);
        page.setAlpha(alpha);
        // Below API 19 the parent is also asked to lay out again.
        if (Build.VERSION.SDK_INT < 19) {
            page.getParent().requestLayout();
        }
    }
}
