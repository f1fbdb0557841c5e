/*
 * Runs 300 ms property animations through the nineoldandroids AnimatorSet, either scaling a view
 * on both axes together or changing its alpha.
 */
package com.dorrelia.dorrelia2.utils;

import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimatorUtils {
    /*用于设置微动画
     * @param img,action.false变小
     * */
    public static void scaleView(ImageView img, boolean action,float size) {
        AnimatorSet aSet = new AnimatorSet();
        // True animates from size back to 1; false goes from 1 to size and stays there, so size
        // 0.8 shrinks the view to 80% of its width and height.
        if (action){
            aSet.playTogether(ObjectAnimator.ofFloat(img, "scaleX", size,1),
                    ObjectAnimator.ofFloat(img, "scaleY", size, 1));
        }else{
            aSet.playTogether(ObjectAnimator.ofFloat(img, "scaleX", 1,size),
                    ObjectAnimator.ofFloat(img, "scaleY", 1, size));
        }
        aSet.setDuration(300).start();
    }

    public static void alphaView(View img, boolean action){
        AnimatorSet aSet=new AnimatorSet();
        // True fades the view from fully transparent to opaque.
        if (action){
            aSet.playTogether(
                    ObjectAnimator.ofFloat(img, "alpha", 0,1)
            );
        }else{
            aSet.playTogether(
                    ObjectAnimator.ofFloat(img, "scaleX", 1,0)
            );
        }
        aSet.setDuration(300).start();
    }
}
