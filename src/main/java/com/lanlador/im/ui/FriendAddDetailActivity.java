/*
 * Shows a stranger's profile with the name from the launching bean first, then the loaded user
 * data. The add button opens AddStrangerActivity. This screen listens on EventBus and closes when
 * an AddFriendSuccessEven reports that the request was sent.
 */
package com.lanlador.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.AddFriendSuccessEven;
import com.lanlador.im.ui.stranger.add.AddStrangerActivity;
import com.lanlador.user.dao.UserData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A person who is no friend yet: their profile and a button to ask to be friends. Closes once the
 * request was sent.
 */
public class FriendAddDetailActivity extends BaseTitleActivity {
    private UserTypeBean userTypeBean;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvContent;

    public static void startAction(Activity activity, UserTypeBean userTypeBean) {
        Intent intent = new Intent(activity, FriendAddDetailActivity.class);
        intent.putExtra("BUNDLE_DATA", userTypeBean);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.friend_add_detail_activity;
    }

    @Override
    protected void initView() {
        // The registration here is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        userTypeBean = (UserTypeBean) getIntent().getSerializableExtra("BUNDLE_DATA");
        setTitle(R.string.detailed_information);
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.contacts_organization_item_name_tv);
        mTvContent = findViewById(R.id.tv_content);
        // The bean's name shows until setUserData replaces it with the loaded name.
        mTvName.setText(userTypeBean.name);
        findViewById(R.id.btn_add_friend).setOnClickListener(v -> {
            ContactDao dao = new ContactDao();
            dao.src = userTypeBean.src;
            // The name is read from the text view, so the request uses the loaded name if it has
            // arrived and the bean's name otherwise.
            dao.name = mTvName.getText().toString();
            dao.headUrl = userTypeBean.headUrl;
            AddStrangerActivity.startAction(this, dao);
        });
        // setUserData fills in the name, the "ID:" line and the avatar once the profile arrives.
        UserPresenter.getInstance().getUserInformation(userTypeBean.src, this::setUserData);
    }

    private void setUserData(UserData userData) {
        mTvName.setText(userData.getUserName());
        // The second line shows the mobile phone number after an "ID:" prefix.
        mTvContent.setText("ID:" + userData.getMobilePhone());
        ImageLoader.loadHead(this, userData.getHeadPicture(), mIvHead, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriendSuccessEven(AddFriendSuccessEven even) {
        // An event with sendSuccess false leaves the screen open.
        if (even.sendSuccess) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
