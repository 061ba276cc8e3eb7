/*
 * Delegate for the call dialog layout; setCallPhoneName writes the given name into its name text
 * view.
 */
package com.lanlador.security.activity.callPhone;

import android.widget.TextView;

import com.androidkit.arch.themvp.view.AppDelegate;
import com.lanlador.security.R;

public class CallPhoneDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.call_phone_dialog;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    public void setCallPhoneName(String name){
        ((TextView) get(R.id.call_phone_name_tv)).setText(name);
    }

}
