/*
 * Edits one group field, chosen by the "type" extra: the group name, the notice, or the user's own
 * nickname in the group. The same type extra can instead open a read-only view of the notice.
 * initView reads the GroupDetailBean and the type, wires up the input, and then calls initData,
 * which sets the title, prefills the input and picks which views are visible. A text watcher
 * allows sending only when the trimmed input is not empty. Name and notice changes are sent as a
 * group-change IMMessage through IMClient, while a nickname change goes out as an HTTP PUT. On a
 * success reply the updated bean goes back to the caller as the "GROUP_DATA" result extra and the
 * screen finishes.
 */
package com.lanlador.im.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.common.BaseResponse;
import com.exam.shuo.commonlib.utils.GsonUtil;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.module.request.GroupModificationRequest;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.BaseRespond;
import com.lanlador.im.module.response.GroupDetailBean;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.common.helper.UserHelper;

import java.io.IOException;

public class GroupInformationChangeActivity extends BaseTitleActivity {

    /**
     * Request code passed to startActivityForResult in startAction; the caller gets it back
     * together with the result.
     */
    public static final int REQUSET_CODE = 100;
    private static final String TAG = "GroupInformationChangeActivity";

    /**
     * Values for the "type" extra. Zero means no type was given, and initData then leaves the
     * screen unfilled. VIEW_NOTICE_TYPE hides the input, and commitChangeGroupData has no branch
     * for it.
     */
    public static final int CHANGE_NAME_TYPE = 1;
    public static final int CHANGE_NOTICE_TYPE = 2;
    public static final int VIEW_NOTICE_TYPE = 3;
    public static final int CHANGE_NICKNAME_TYPE = 4;

    private LinearLayout mLltContent;
    private EditText mEtInput;
    private Button mBtnSend;
    private ImageView mIvClean;
    private TextView mTvNotice;

    /**
     * Minimum trimmed length of the input needed to enable sending. With the value 1, text made
     * only of spaces keeps the button gray.
     */
    private int minLength = 1;
    private GroupDetailBean groupData;
    private int type;
    /**
     * Set only by GroupNameTextWatcher. It starts false, but the setText calls in initData fire
     * the watcher, so a non-empty prefilled value can be sent right away.
     */
    private boolean canSubmitted = false;

    /**
     * Needs a ChatGroupDetailActivity so it can call startActivityForResult. The bean is stored
     * under a key named after this class and is read back with getSerializableExtra.
     */
    public static void startAction(ChatGroupDetailActivity context, GroupDetailBean data, int type) {
        Intent intent = new Intent(context, GroupInformationChangeActivity.class);
        intent.putExtra("GroupInformationChangeActivity", data);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, REQUSET_CODE);
    }


    @Override
    protected int getContentView() {
        return R.layout.group_information_change_activity;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // If the extras are missing, groupData stays null and type stays 0. initData and
        // commitChangeGroupData then both return without doing anything.
        if (intent != null && intent.getSerializableExtra("GroupInformationChangeActivity") != null) {
            groupData = (GroupDetailBean) intent.getSerializableExtra("GroupInformationChangeActivity");
        }
        if (intent != null && intent.getIntExtra("type", 0) != 0) {
            type = intent.getIntExtra("type", 0);
        }
        mLltContent = findViewById(R.id.group_change_llt);
        mEtInput = findViewById(R.id.group_change_input_et);
        mBtnSend = findViewById(R.id.group_change_send_btn);
        mIvClean = findViewById(R.id.send_add_clean_iv);
        mTvNotice = findViewById(R.id.group_notice_tv);
        // The watcher is attached before initData runs, so the prefilled text already updates the
        // button state and canSubmitted.
        mEtInput.addTextChangedListener(new GroupNameTextWatcher());
        mBtnSend.setOnClickListener(v -> commitChangeGroupData());
        mIvClean.setOnClickListener(v -> cleanInputEt());
        initData();
    }

    private void cleanInputEt() {
        this.mEtInput.setText("");
    }

    /**
     * The input is trimmed before it is sent. Nothing happens without a bean or while the watcher
     * marks the input as empty. VIEW_NOTICE_TYPE and unknown types fall through to default and
     * send nothing.
     */
    private void commitChangeGroupData() {
        String content = mEtInput.getText().toString().trim();
        if (groupData == null || !canSubmitted) {
            return;
        }
        switch (type) {
            case CHANGE_NAME_TYPE:
                commitGroupName(content);
                break;
            case CHANGE_NOTICE_TYPE:
                commitGroupNotice(content);
                break;
            case CHANGE_NICKNAME_TYPE:
                commitGroupNickName(content);
                break;
            default:
                break;
        }

    }

    /**
     * Each edit type sets its title, fills in the current value and places the cursor after its
     * last character. setSelection is called only for a non-empty value, so an empty field keeps
     * its default cursor.
     */
    private void initData() {
        if (groupData == null || type == 0) {
            return;
        }
        switch (type) {
            case CHANGE_NAME_TYPE:
                setTitle(R.string.group_edit_name);
                mEtInput.setText(groupData.getGroupName());
                if (!TextUtils.isEmpty(groupData.getGroupName())) {
                    mEtInput.setSelection(groupData.getGroupName().length());
                }
                mLltContent.setVisibility(View.VISIBLE);
                mTvNotice.setVisibility(View.GONE);
                break;
            case CHANGE_NOTICE_TYPE:
                setTitle(R.string.group_edit_notice);
                mEtInput.setText(groupData.getNotice());
                if (!TextUtils.isEmpty(groupData.getNotice())) {
                    mEtInput.setSelection(groupData.getNotice().length());
                }
                mLltContent.setVisibility(View.VISIBLE);
                mTvNotice.setVisibility(View.GONE);
                break;
            case VIEW_NOTICE_TYPE:
                setTitle(R.string.group_view_notice);
                // An empty notice leaves mTvNotice showing the text from its layout.
                if (!TextUtils.isEmpty(groupData.getNotice())) {
                    mTvNotice.setText(groupData.getNotice());
                }
                mLltContent.setVisibility(View.GONE);
                mTvNotice.setVisibility(View.VISIBLE);
                break;
            case CHANGE_NICKNAME_TYPE:
                setTitle(R.string.group_edit_nickname);
                mEtInput.setText(groupData.getNickName());
                if (!TextUtils.isEmpty(groupData.getNickName())) {
                    mEtInput.setSelection(groupData.getNickName().length());
                }
                mLltContent.setVisibility(View.VISIBLE);
                mTvNotice.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Sends the whole group record with only the notice replaced; the group id, name and owner are
     * copied from the bean. groupData is updated before the reply arrives, so a later successful
     * result already carries the new notice.
     */
    private void commitGroupNotice(String content) {
        GroupModificationRequest request = new GroupModificationRequest();
        request.setGroup_id(groupData.getGroupId());
        request.setName(groupData.getGroupName());
        request.setNotice(content);
        request.setOwner(groupData.getOwner());
        groupData.setNotice(content);
        IMMessage message = new IMMessage(Command.GROUP_INFORMATION_CHANGE_RESP, GsonUtil.beanTojsonStr(request).getBytes());
        IMClient.getInstance().send(message, new MessageManager.AbsIMCallback() {
            @Override
            public void OnReceive(JSONObject object) {
                Logger.d(TAG, "commitGroupNotice : OnReceive = " + object);
                handleChangeGroup(object);
            }
        });
    }

    /**
     * Works the same way as commitGroupNotice, but the name is replaced and the current notice and
     * owner are kept. The local bean changes before sending and reaches the caller only through
     * setActivityReslt on success.
     */
    private void commitGroupName(String content) {
        GroupModificationRequest request = new GroupModificationRequest();
        request.setGroup_id(groupData.getGroupId());
        request.setName(content);
        request.setNotice(groupData.getNotice());
        request.setOwner(groupData.getOwner());
        groupData.setGroupName(content);

        IMMessage message = new IMMessage(Command.GROUP_INFORMATION_CHANGE_RESP, JSON.toJSONString(request).getBytes());
        IMClient.getInstance().send(message, new MessageManager.AbsIMCallback() {
            @Override
            public void OnReceive(JSONObject object) {
                Logger.d(TAG, "commitGroupName : OnReceive = " + object);
                handleChangeGroup(object);
            }
        });
    }

    /**
     * If the nickname matches the current one, a toast is shown and no request is made. Otherwise
     * the local bean is updated and a PUT carries the group id, the current user's id and the new
     * nickname. Only the result code "000000" shows the server's message, returns the result and
     * finishes. Other codes and network failures leave the screen open with no message.
     */
    private void commitGroupNickName(String content) {
        if (content.equals(groupData.getNickName())) {
            ToastUtils.show("昵称和原昵称相同");
            return;
        }
        groupData.setNickName(content);
        HttpClient.build(URLS.GRPUP_EDIT_USERNAME)
                .bind(this)
                .addParam("groupId", groupData.getGroupId())
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("nickName", content)
                .put(new IHttpCallback<BaseResponse>() {
                    @Override
                    public void onFailure(IOException e) {
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if ("000000".equals(response.getResultCode())) {
                            ToastUtils.show(response.getMessage());
                            setActivityReslt();
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long progress, long max, double speed) {
                    }
                });
    }

    /**
     * Turns the reply into a BaseRespond. Only the code of ImStatus.C10000 returns the result and
     * finishes; any other code leaves the screen open without a message.
     */
    private void handleChangeGroup(JSONObject object) {
        BaseRespond respond = object.toJavaObject(BaseRespond.class);
        if (ImStatus.C10000.getCode() == respond.getCode()) {
            setActivityReslt();
            finish();
        }
    }

    /**
     * The "GROUP_DATA" extra carries the bean already changed by the commit method, so the caller
     * can refresh from it.
     */
    private void setActivityReslt() {
        Intent intent = new Intent();
        intent.putExtra("GROUP_DATA", groupData);
        setResult(RESULT_OK, intent);
    }

    /**
     * On every text change, this switches the button style, the clear icon and canSubmitted
     * together. For example, "  " trims to length 0, so the button turns gray, the icon is hidden
     * and sending is blocked, while "a" turns the button green.
     */
    public class GroupNameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            if (charSequence.toString().trim().length() >= minLength) {
                mBtnSend.setBackgroundResource(R.drawable.common_green_btn_selector);
                mIvClean.setVisibility(View.VISIBLE);
                canSubmitted = true;
            } else {
                mBtnSend.setBackgroundResource(R.drawable.main_button_gray_shape);
                mIvClean.setVisibility(View.GONE);
                canSubmitted = false;
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
