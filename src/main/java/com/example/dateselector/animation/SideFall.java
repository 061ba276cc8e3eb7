/*
 * Fades the view in while it shrinks from twice its size, turns back from 25 degrees and slides 80
 * pixels leftward into place; the fade runs half again as long as the rest.
 */
package com.example.dateselector.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class SideFall extends BaseEffects {
    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 2f, 1.5f, 1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleY", 2f, 1.5f, 1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "rotation", 25, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "translationX", 80, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f).setDuration(mDuration*3/2)
        );
    }
}
