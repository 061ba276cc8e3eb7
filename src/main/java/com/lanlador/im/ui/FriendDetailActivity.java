/*
 * Friend profile screen: reads a UserTypeBean from the "BUNDLE_DATA" extra, asks UserPresenter for
 * that user's details, and fills the header, remark row and a dial button. After the user arrives
 * it requests that user's children and shows them in a list drawn by the nested adapter. Buttons
 * open chat, delete and remark editing. Results from the delete and remark screens either close
 * this screen or replace the remark text.
 */
package com.lanlador.im.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ActivityManager;
import com.exam.shuo.commonlib.utils.CommonUtils;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.ui.chat.ChatActivity;
import com.lanlador.user.dao.ChildrenBean;
import com.lanlador.user.dao.ChildrenData;
import com.lanlador.user.dao.UserData;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友详情
 */
public class FriendDetailActivity extends BaseTitleActivity {


    private ImageView mIvHead;
    private ImageView mIvGender;
    private TextView mTvHonorific;
    private TextView mTvContent;
    private TextView mTvDescribe;
    private TextView mTvRemarks;
    private TextView mTvClass;
    private TextView mTvSchool;
    private TextView mTvASddress;
    /**
     * List of the user's children, filled after the user details have loaded.
     */
    private RecyclerView mRvChildren;
    private RelativeLayout mRltDynamic;
    private RecyclerView mRv;//好友动态
    private List<LocalMedia> selectList = new ArrayList<>();
    private UserTypeBean userTypeBean;
    /**
     * Backing list owned by childrenAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list.
     */
    private List<ChildrenData> childrenBeans = new ArrayList<>();
    private ChildrenAdpater childrenAdapter;
    /**
     * Set only once the presenter returns a user; the remark tap does nothing until then.
     */
    private UserData userData;


    /**
     * The target bean travels under "BUNDLE_DATA", the key initView reads back.
     */
    public static void startAction(Context view, UserTypeBean userTypeBean) {
        Intent intent = new Intent(view, FriendDetailActivity.class);
        intent.putExtra("BUNDLE_DATA", userTypeBean);
        ActivityManager.getInstance().forwardActivity(view, intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_friend_detail;
    }

    @Override
    protected void initView() {
        // The extra is read here rather than in a separate init step; userTypeBean stays null if
        // it is missing, and initData then does nothing.
        Intent intent = getIntent();
        if (null != intent) {
            if (null != intent.getSerializableExtra("BUNDLE_DATA")) {
                userTypeBean = (UserTypeBean) intent.getSerializableExtra("BUNDLE_DATA");
            }
        }


        setTitle(R.string.mail_list_friend_detial_title);
        mIvHead = findViewById(R.id.iv_head);
        mIvGender = findViewById(R.id.iv_gender);
        mTvHonorific = findViewById(R.id.tv_honorific);
        mTvContent = findViewById(R.id.tv_content);
        mTvDescribe = findViewById(R.id.tv_describe);
        mTvRemarks = findViewById(R.id.tv_remarks);
        mTvClass = findViewById(R.id.tv_class);
        mTvSchool = findViewById(R.id.tv_school);
        mTvASddress = findViewById(R.id.tv_address);
        mRltDynamic = findViewById(R.id.rlt_dynamic);
        mRv = findViewById(R.id.recyclerView);
        mRvChildren = findViewById(R.id.rv_children);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRvChildren.setLayoutManager(new LinearLayoutManager(this));

        // Gets this activity as context so each row can load its avatar image.
        childrenAdapter = new ChildrenAdpater(this,R.layout.item_children_layout_detail,childrenBeans);
        mRvChildren.setAdapter(childrenAdapter);


        // The chat screen receives the same UserTypeBean that opened this screen.
        findViewById(R.id.friend_detail_send_message).setOnClickListener(view -> {
            ChatActivity.startAction(FriendDetailActivity.this, userTypeBean);
        });

        findViewById(R.id.btn_delete).setOnClickListener(view -> {
            onDeleteFriendRequest();
        });

        // Opens remark editing for the loaded user; its result arrives as "remark" under
        // FriendRemarksChangeActivity.REQUEST_CODE.
        findViewById(R.id.rlt_remarks).setOnClickListener(view -> {
            remarksClick();
        });

        // Called last so every view is already found before the user details are written into
        // them.
        initData();
    }

    /**
     * Needs both a loaded user and a user id; otherwise the tap is ignored.
     */
    private void remarksClick() {
        if (userData != null && userData.getUserId() != null) {
            FriendRemarksChangeActivity.startAction(this,userData.getUserId());
        }
    }

    private void initData() {
        if (userTypeBean == null) {
            return;
        }

        // A non-empty honorific is shown in brackets, for example "Teacher" becomes "[Teacher]";
        // an empty one leaves the view as the layout defines it.
        String honorific = userTypeBean.honorific;
        if (!TextUtils.isEmpty(honorific)) {
            mTvHonorific.setText("[" + honorific + "]");
        }
        // Looks up the user by userTypeBean.src; the answer arrives through the callback, which
        // hands it to setUserData.
        UserPresenter.getInstance().getUserInformation(userTypeBean.src,userData -> {setUserData(userData);} );
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setUserData(UserData userData) {
        // A null user leaves the screen showing only the header defaults.
        if (userData == null) {
            return;
        }
       // Kept so remarksClick can read the user id later.
       this.userData = userData;
        ImageLoader.loadHead(this,userData.getHeadPicture(),mIvHead,  R.mipmap.ic_head_default, R.mipmap.ic_head_default);
        UserSexUtil.setSexpicture(userData.getGender(), mIvGender);
        // The label reads "ID:" followed by the user's mobile phone value.
        mTvContent.setText("ID:" + userData.getMobilePhone());
        // The remark row starts out with the user name; a result from the remark editor replaces
        // it.
        mTvRemarks.setText(userData.getUserName());//备注显示用户名

        // Also writes the user name into the name view through holder.
        holder.setText(R.id.contacts_organization_item_name_tv, userData.getUserName());
        // The listener is attached only after the user loads, so the dial button does nothing
        // until a phone number is known.
        findViewById(R.id.friend_detail_dial).setOnClickListener(view -> {
            CommonUtils.callPhone(FriendDetailActivity.this, userData.getMobilePhone());
        });

        //孩子信息
        UserPresenter.getInstance().getParentChildren(this,userData.getId(),childrenBean -> {
            // Children are shown only when the presenter returns a bean; a null bean keeps the
            // list as it was.
            if(childrenBean!= null){
                setChildrenData(childrenBean);
            }

        });
    }

    /**
     * Replaces the children list with the new data and refreshes the list.
     */
    private void setChildrenData(ChildrenBean childrenBean) {
        // Clearing first keeps repeated callbacks from stacking duplicate rows.
        childrenBeans.clear();
        List<ChildrenData> data = childrenBean.getData();
        // An empty list leaves the children view empty after the refresh.
        if(data.size() > 0){
            childrenBeans.addAll(data);
        }
        childrenAdapter.notifyDataSetChanged();
    }

    private void onDeleteFriendRequest() {
        FriendDeleteActivity.startAction(FriendDetailActivity.this,userTypeBean);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so data is read only after a child reported RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case FriendDeleteActivity.REQUEST_CODE:
                // The delete screen sets "return" true on success; then this profile closes, and
                // false keeps it open.
                boolean flag = data.getBooleanExtra("return", false);
                if (flag) {
                    finish();
                }
                break;
            case FriendRemarksChangeActivity.REQUEST_CODE:
                // The new remark only updates the label here; the loaded userData is left as it
                // was.
                updateUserRemark(data.getStringExtra("remark"));
                break;
        }


    }

    private void updateUserRemark(String remark) {
        mTvRemarks.setText(remark);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each ChildrenData to a row showing name, segment, school, class, avatar and gender
     * icon.
     */
    public static class ChildrenAdpater extends BaseQuickAdapter<ChildrenData, BaseViewHolder>{

        /**
         * Context kept for ImageLoader, which needs one to load each avatar.
         */
        private Context context;

        // 构造方法
        public ChildrenAdpater(Context context, int layoutResId, @Nullable List<ChildrenData> data) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, ChildrenData item) {
            helper.setText(R.id.contacts_organization_item_name_tv,item.getUserName());
            helper.setText(R.id.tv_address,item.getSegmentName());
            helper.setText(R.id.tv_school,item.getSchoolName());
            helper.setText(R.id.tv_class,item.getClassName());
            ImageView head = helper.getView(R.id.iv_children_heand);
            ImageView gender = helper.getView(R.id.iv_children_gender);

            // The default head image is passed for both the placeholder and the error image.
            ImageLoader.load(context,item.getImagePath(),head, R.mipmap.ic_head_default, R.mipmap.ic_head_default);

            UserSexUtil.setSexpicture(item.getGender(), gender);
        }
    }

}
