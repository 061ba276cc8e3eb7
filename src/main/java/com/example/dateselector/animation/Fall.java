/*
 * Fades the view in while it shrinks from twice its size to normal; the fade lasts half again as
 * long as the scaling, so an mDuration of 700 gives 1050.
 */
package com.example.dateselector.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class Fall extends BaseEffects{

    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 2f, 1.5f, 1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 2f, 1.5f, 1f).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(mDuration*3/2)
        );
    }

}
