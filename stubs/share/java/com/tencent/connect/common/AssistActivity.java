package com.tencent.connect.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the QQ open SDK's relay activity (see com.tencent.tauth.Tencent): there is no QQ
 * app to hand over to, so it answers at once that the share went through.
 */
public class AssistActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
