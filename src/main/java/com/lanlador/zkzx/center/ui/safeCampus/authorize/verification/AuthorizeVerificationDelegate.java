/*
 * View layer for the verification screen. It sets up the title bar, gives the activity the phone
 * and code text, and lets the activity relabel the code button. Two text watchers keep the bPhone
 * and bCode flags, and after every edit setButtonBg enables the next button only when both are
 * true.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.verification;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.common.constant.Validator;
import com.common.widget.EditTextHope;
import com.lanlador.zkzx.center.R;

public class AuthorizeVerificationDelegate extends BaseDelegate {
    private TextView mTvCode;
    /**
     * Both start false; since setButtonBg runs only from the watchers, the next button keeps its
     * layout state until the first edit.
     */
    private boolean bPhone = false, bCode = false;
    private EditTextHope mEditPhone,mEditCode;
    @Override
    public int getRootLayoutId() {
        return R.layout.authorize_verification_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((ImageView) get(R.id.iv_top_left)).setImageResource(R.drawable.ic_chevron_left_wihte);
        ((TextView) get(R.id.tvTitle)).setText(R.string.authorize_verification_title);
        mTvCode = get(R.id.authorize_verification_code_btn);
        mEditPhone = get(R.id.authorize_verification_phone_edit);
        mEditPhone.setTextChangedListener(s -> {
            String phone = mEditPhone.getEditText();
            // A phone counts only if it is non-empty and passes Validator.isMobile, a stricter
            // test than the activity's length check.
            if(!TextUtils.isEmpty(phone) && Validator.isMobile(phone)){
                bPhone = true;
            }else {
                bPhone = false;
            }
            setButtonBg();
        });
        mEditCode = get(R.id.authorize_verification_code_edit);
        mEditCode.setTextChangedListener(s -> {
            String code = mEditCode.getEditText();
            // A code counts when it is longer than 5 characters: "12345" fails, "123456" passes.
            if(!TextUtils.isEmpty(code) && code.length() > 5){
                bCode = true;
            }else {
                bCode = false;
            }
            setButtonBg();
        });
    }

    /**
     * Package-private; the activity's countdown calls it on every tick and when the countdown
     * finishes.
     */
    void setTxtCode(String txt) {
        mTvCode.setText(txt);
    }

    public String getPhone(){
        return mEditPhone.getEditText();
    }

    public String getCode(){
        return mEditCode.getEditText();
    }

    private void setButtonBg() {
        if (bCode && bPhone) {
            get(R.id.authorize_verification_next).setEnabled(true);
        } else {
            get(R.id.authorize_verification_next).setEnabled(false);
        }
    }

}
