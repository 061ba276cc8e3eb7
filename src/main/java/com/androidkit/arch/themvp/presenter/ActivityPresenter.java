package com.androidkit.arch.themvp.presenter;

import com.androidkit.arch.themvp.view.AppDelegate;
import com.androidkit.base.BaseActivity;

/**
 * The themvp name of an activity whose screen is built by a delegate of type T; it works as
 * {@link BaseActivity} does.
 */
public abstract class ActivityPresenter<T extends AppDelegate> extends BaseActivity<T> {
}
