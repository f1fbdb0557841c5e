// Stand-in for florent37's ViewAnimator library (com.github.florent37:viewanimator), which Maven
// Central does not serve: the builder of one group of views animated together.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects one translationY animator per view of its group. Duration, onStop, start and andAnimate
 * are passed to the owning ViewAnimator rather than kept by this group.
 */
public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private boolean decelerate;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    public AnimationBuilder translationY(float... y) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, "translationY", y));
        }
        return this;
    }

    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    public AnimationBuilder descelerate() {
        decelerate = true;
        return this;
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.duration(duration);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.onStop(stopListener);
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    List<Animator> getAnimators() {
        return animators;
    }

    boolean isDecelerate() {
        return decelerate;
    }
}
