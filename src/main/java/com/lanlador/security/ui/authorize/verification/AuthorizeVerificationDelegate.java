/*
 * Holds the verification screen's views and enables the next button only while both inputs look
 * valid. Each text change on the phone or code field recomputes its flag, bPhone or bCode, and
 * setButtonBg then applies both flags to the button. The activity reads the inputs through
 * getPhone and getCode and drives the code button text through setTxtCode.
 */
package com.lanlador.security.ui.authorize.verification;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseDelegate;
import com.common.constant.Validator;
import com.common.widget.EditTextHope;
import com.lanlador.security.R;

public class AuthorizeVerificationDelegate extends BaseDelegate {
    private TextView mTvCode;
    private EditTextHope mEditPhone;
    private EditTextHope mEditCode;
    private boolean bPhone = false;
    private boolean bCode = false;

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
            String phoneText = mEditPhone.getEditText();
            // The phone counts as valid only when it is non-empty and Validator.isMobile accepts
            // it.
            if (TextUtils.isEmpty(phoneText) || !Validator.isMobile(phoneText)) {
                bPhone = false;
            } else {
                bPhone = true;
            }
            setButtonBg();
        });
        mEditCode = get(R.id.authorize_verification_code_edit);
        mEditCode.setTextChangedListener(s -> {
            String code = mEditCode.getEditText();
            // A code needs at least six characters; with five or fewer the next button stays
            // disabled.
            if (TextUtils.isEmpty(code) || code.length() <= 5) {
                bCode = false;
            } else {
                bCode = true;
            }
            setButtonBg();
        });
    }

    /**
     * Called from the activity's countdown to show the seconds left or the prompt text.
     */
    void setTxtCode(String content) {
        mTvCode.setText(content);
    }

    public String getPhone() {
        return mEditPhone.getEditText();
    }

    public String getCode() {
        return mEditCode.getEditText();
    }

    private void setButtonBg() {
        // Both flags must be true; a change in either field re-runs this check.
        if (bCode && bPhone) {
            get(R.id.authorize_verification_next).setEnabled(true);
        } else {
            get(R.id.authorize_verification_next).setEnabled(false);
        }
    }
}
