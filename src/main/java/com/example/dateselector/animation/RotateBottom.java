/*
 * Tips the view up from edge-on about its horizontal axis while it rises 300 pixels from below and
 * fades in; the fade runs half again as long.
 */
package com.example.dateselector.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateBottom extends BaseEffects {
    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", 90, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "translationY", 300, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f).setDuration(mDuration*3/2)
        );
    }
}
