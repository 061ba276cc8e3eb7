/*
 * Shows a sign-up screen. The activity passes a header image address to its delegate and wires the
 * back arrow and four option views. The delegate inflates the layout, sets the title and loads the
 * image. onCreate calls into the delegate only after super.onCreate has returned.
 */
package com.lanlador.security.ui.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.androidkit.base.BaseActivity;
import com.lanlador.security.R;

public class ChildrenPalaceSignUpActivity extends BaseActivity<ChildrenPalaceSignUpDelegate> {

    private final static String TAG = "ChildrenPalaceSignUpActivity";

    /**
     * Launches this screen from any Context and puts the id in the intent as an extra keyed by
     * TAG.
     */
    public static void startAction(Context context, String childrenId) {
        Intent intent = new Intent(context, ChildrenPalaceSignUpActivity.class);
        intent.putExtra(TAG, childrenId);
        context.startActivity(intent);
    }

    @Override
    protected Class<ChildrenPalaceSignUpDelegate> getDelegateClass() {
        return ChildrenPalaceSignUpDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setHeadImage("http://pic1.win4000.com/wallpaper/8/589ac6cd9e1fe.jpg");
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // The back arrow only closes this screen.
        viewDelegate.setBackClick(v -> finish());
        viewDelegate.setOnClickListener(R.id.children_sign_up_notice, v -> {
        });
        viewDelegate.setOnClickListener(R.id.children_sign_up_jinan, v -> {
        });
        viewDelegate.setOnClickListener(R.id.children_sign_up_bulletin, v -> {
        });
        viewDelegate.setOnClickListener(R.id.children_sign_up_guide, v -> {
        });
    }
}
