/*
 * Moves the view sideways through the listed offsets in order, swinging between -25 and 25 pixels
 * and ending at 0, all within mDuration.
 */
package com.example.dateselector.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class Shake extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "translationX", 0, 0.1f, -25, 0.26f, 25, 0.42f, -25, 0.58f, 25, 0.74f, -25, 0.9f, 1f, 0f).setDuration(mDuration));
    }
}
