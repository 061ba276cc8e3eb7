/*
 * Collects a name, phone and relation, checks them locally, and hands them with the caller's
 * student ids to FamilyMemberAddViewModel. The activity listens to two LiveData from that view
 * model. Errors show as toasts and leave the form open. A success shows a toast and closes the
 * screen.
 */
package com.lanlador.user.activity.family;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;

/**
 * Adds a family member (name, phone, relation) to the children whose student ids it is given;
 * closes once the server has added the member.
 */
public class FamilyMemberAddActivity extends BaseTitleActivity {
    /**
     * startAction writes this key and initView reads it, so both must use the same string.
     */
    private static final String EXTRA_STUDENT_IDS = "STUDENT_IDS";
    /**
     * Null if the activity was started without the extra; it is passed on to the request
     * unchanged.
     */
    private String studentIds;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtRelation;
    private FamilyMemberAddViewModel viewModel;

    /**
     * @param studentIds the children's student ids, as the caller joined them
     */
    public static void startAction(Activity activity, String studentIds) {
        Intent intent = new Intent(activity, FamilyMemberAddActivity.class);
        intent.putExtra(EXTRA_STUDENT_IDS, studentIds);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_family_member_add_activity;
    }

    @Override
    protected void initView() {
        setTitle("添加家庭成员");
        studentIds = getIntent().getStringExtra(EXTRA_STUDENT_IDS);
        mEtName = findViewById(R.id.family_member_name_et);
        mEtPhone = findViewById(R.id.family_member_phone_et);
        mEtRelation = findViewById(R.id.family_member_relation_et);

        // Scoped to this activity, so the observers below see results for requests made from it.
        viewModel = ViewModelProviders.of(this).get(FamilyMemberAddViewModel.class);
        viewModel.getErrorInfo().observe(this, e -> ToastUtils.show(e.getMessage()));
        // The Boolean itself is not checked, so any value posted here closes the screen.
        viewModel.getAddLiveData().observe(this, added -> {
            ToastUtils.show("添加成功!");
            finish();
        });
        findViewById(R.id.family_member_add_btn).setOnClickListener(v -> submit());
    }

    /**
     * Checks run in order and stop at the first failure: an empty name together with a bad phone
     * shows only the name message.
     */
    private void submit() {
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String relation = mEtRelation.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
            return;
        }
        // Only the length is checked after trimming. "138 0000 0000" has 13 characters and is
        // rejected, while any 11 characters pass, digits or not.
        if (phone.length() != 11) {
            ToastUtils.show("手机号码有误！");
            return;
        }
        if (TextUtils.isEmpty(relation)) {
            ToastUtils.show("请输入与孩子的关系");
            return;
        }
        // Reached only when all three checks pass.
        viewModel.addFamilyMember(this, studentIds, name, phone, relation);
    }
}
