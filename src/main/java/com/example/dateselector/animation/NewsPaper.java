package com.example.dateselector.animation;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Spins the view back through three full turns to upright while it grows from a tenth of its size
 * and fades in, with the fade lasting half again as long as mDuration.
 */
public class NewsPaper extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotation", 1080, 720, 360, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f).setDuration(mDuration*3/2),
                ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.5f, 1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.5f, 1f).setDuration(mDuration)
        );
    }
}
