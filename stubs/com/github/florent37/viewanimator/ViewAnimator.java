// Stand-in for florent37's ViewAnimator library (com.github.florent37:viewanimator), which Maven
// Central does not serve. Only the calls of CustomView/AnimationView: animate(views), translationY,
// andAnimate, descelerate, duration, onStop, start; backed by android.animation.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private final List<AnimationBuilder> builders = new ArrayList<>();
    private long duration = 3000;
    private AnimatorSet animatorSet;
    private AnimationListener.Stop stopListener;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        builders.add(builder);
        return builder;
    }

    ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    ViewAnimator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    /**
     * All builders play together in one set. The library's startDelay, repeat and thenAnimate
     * chaining have no counterpart in this stub.
     */
    ViewAnimator start() {
        List<Animator> animators = new ArrayList<>();
        boolean decelerate = false;
        for (AnimationBuilder builder : builders) {
            animators.addAll(builder.getAnimators());
            decelerate |= builder.isDecelerate();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        if (decelerate) {
            animatorSet.setInterpolator(new DecelerateInterpolator());
        }
        if (stopListener != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    stopListener.onStop();
                }
            });
        }
        animatorSet.start();
        return this;
    }

    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
