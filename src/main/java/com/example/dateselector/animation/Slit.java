/*
 * Opens the view from edge-on: the keyframes hold it near 88 degrees before it turns flat, while
 * it grows from nothing with a pause at 0.9 scale and fades in over a longer time.
 */
package com.example.dateselector.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class Slit extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationY", 90, 88, 88, 45, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 0.4f, 0.8f, 1f).setDuration(mDuration*3/2),
                ObjectAnimator.ofFloat(target, "scaleX", 0, 0.5f, 0.9f, 0.9f, 1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleY", 0, 0.5f, 0.9f, 0.9f, 1f).setDuration(mDuration)
        );
    }
}
