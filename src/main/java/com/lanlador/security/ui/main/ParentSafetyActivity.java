/*
 * Tells BaseActivity, through getDelegateClass, to use ParentSafetyDelegate as this activity's
 * view delegate. onCreate adds nothing of its own.
 */
package com.lanlador.security.ui.main;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.androidkit.base.BaseActivity;

public class ParentSafetyActivity extends BaseActivity<ParentSafetyDelegate> {

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override protected Class<ParentSafetyDelegate> getDelegateClass() {
		return ParentSafetyDelegate.class;
	}
}
