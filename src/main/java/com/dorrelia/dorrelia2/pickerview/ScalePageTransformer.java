/*
 * Scales each ViewPager page by its offset from the centre: 1.2 for the centred page, down to 0.6
 * for a page one full width away, and linear in between.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    /**
     * 设置最大最小缩放值
     */
    public static final float MIN_SCALE = 0.6f;
    public static final float MAX_SCALE = 1.2f;

    @Override
    public void transformPage(View view, float position) {
        //position的范围是[-1,1]，当前滑动页是0
        //当前页是0，左侧的是-1，右侧的是1
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        float scaleValue;
        //放大
          if(position<0){//左侧 position [-1, 0)
              // For position -0.5 the scale is 0.6 × 0.5 + 0.6 = 0.9. The literals are used here
              // rather than MIN_SCALE and MAX_SCALE, so changing those constants alone changes
              // nothing.
              scaleValue = 0.6f*(1+position)+0.6f;
          }else{//右侧 position [0, 1]
              scaleValue = 0.6f*(1-position)+0.6f;
          }

        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);

        // On API levels below KITKAT the parent is also asked to lay out again after the scale
        // changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ViewParent parent = view.getParent();
            parent.requestLayout();
        }
    }
}
