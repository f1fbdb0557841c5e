package com.dorrelia.dorrelia2.CustomView.customDialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The entrance animations a NiftyDialogBuilder can play on its content when it shows.
 */
public enum Effectstype {
    /** Turns the content in around its vertical axis while it fades in. */
    Fliph;

    public Animator getAnimator(View target, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "rotationY", -90f, 0f),
                ObjectAnimator.ofFloat(target, "alpha", 0.25f, 1f));
        set.setDuration(duration);
        return set;
    }
}
