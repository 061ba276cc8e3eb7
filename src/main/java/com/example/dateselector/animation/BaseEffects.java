package com.example.dateselector.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Base of the dialog entrance effects: a subclass fills the animator set for a target view, and
 * start plays it.
 */
public abstract class BaseEffects {

    protected long mDuration = 700;

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View target);

    public void start(View target) {
        setupAnimation(target);
        mAnimatorSet.start();
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }
}
