/*
 * Saves a friend's remark with an HTTP PUT and returns the trimmed remark to the caller on
 * success. An empty remark is refused before any request is made.
 */
package com.lanlador.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.androidkit.net.http.AbsHttpCallback;
import com.androidkit.net.http.HttpClient;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.common.BaseResponse;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;

import java.io.IOException;

/**
 * Sets the remark (the name shown for a friend). The caller gets RESULT_OK with "remark" (request
 * code 103).
 */
public class FriendRemarksChangeActivity extends BaseTitleActivity {
    public static final int REQUEST_CODE = 103;
    private String friendId;
    private EditText mEtRemark;

    public static void startAction(Activity activity, String userId) {
        Intent intent = new Intent(activity, FriendRemarksChangeActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getContentView() {
        return R.layout.friend_remarks_change_activity;
    }

    @Override
    protected void initView() {
        setTitle(R.string.im_remark_title);
        friendId = getIntent().getStringExtra("userId");
        mEtRemark = findViewById(R.id.friend_remark_et);
        findViewById(R.id.friend_remark_save_btn).setOnClickListener(v -> save());
    }

    private void save() {
        // The remark is trimmed first, so input of only spaces is refused as empty.
        String remark = mEtRemark.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.show(getString(R.string.im_remark_empty));
            return;
        }
        // The request carries the user's token as a Bearer Authorization header, along with the
        // user id, the friend id and the remark.
        HttpClient.build(URLS.IM_FRIEND_REMARK)
                .bind(this)
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("friendId", friendId)
                .addParam("remark", remark)
                .put(new AbsHttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Only result code "000000" counts as saved. Any other code shows the
                        // server's message and keeps the screen open.
                        if (!"000000".equals(response.getResultCode())) {
                            ToastUtils.show(response.getMessage());
                            return;
                        }
                        Intent data = new Intent();
                        data.putExtra("remark", remark);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A network failure shows the exception's message and leaves the screen
                        // open for another try.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
