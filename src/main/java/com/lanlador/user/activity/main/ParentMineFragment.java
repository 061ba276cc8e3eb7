/*
 * Shows the parent's "mine" tab: the signed-in user's name, head image and gender, a grid of the
 * parent's children, and entries that open other screens. The children come from
 * MyFragmentViewModel, fetched with the parent id and copied into the one list the grid adapter
 * draws. Tapping a child makes it the current student in UserHelper and posts it as a sticky
 * ChildrenChangeEven, which the equipment entry reads back later. The view and adapter are built
 * in onCreateView before onViewCreated starts observing, and the user header is refreshed on every
 * onResume.
 */
package com.lanlador.user.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.androidkit.base.BaseApplication;
import com.androidkit.view.recyclerview.ViewHolder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.bus.event.UserChildrenHeadChangeEvent;
import com.lanlador.security.ui.bullying.BullyingPreventionActivity;
import com.lanlador.security.ui.equipment.EquipmentActivity;
import com.lanlador.user.R;
import com.lanlador.user.activity.information.MyInformationActivity;
import com.lanlador.user.activity.mine.SettingActivity;
import com.lanlador.user.activity.mine.collection.CollectionActivity;
import com.lanlador.user.activity.mine.comment.CommentActivity;
import com.lanlador.user.activity.receipt.ReceiptRecordActivity;
import com.lanlador.user.activity.user.login.LoginActivity;
import com.lanlador.user.dao.ChildrenBean;
import com.lanlador.user.dao.ChildrenData;
import com.lanlador.user.dao.UserInformationData;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.zkzx.center.ui.safeCampus.safety_education.SafetyEducationActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/User/MyFragment")
public class ParentMineFragment extends Fragment {
    private static final String TAG = "MyFragment";

    Button mTvEquipment;
    ImageView mIvHead;
    TextView mTvUserName;
    RecyclerView mRv;
    TextView mTvSquare;
    TextView mTvComment;
    TextView mTvCollection;
    TextView mTvRecordReceipt;
    Button mTvSetting;

    /**
     * Shared with the adapter: it is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged redraws the new contents.
     */
    private List<ChildrenData> childrenDataList = new ArrayList<>();

    private ViewHolder holder;

    RelativeLayout mUserDataLayout;

    /**
     * Last children response from the view model; null until the first one arrives, and passed as
     * is to the user information screen.
     */
    private ChildrenBean mChildrenBean;

    private ChildrenHeadAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_my, container, false);
        // Registration is guarded because onCreateView can run again for the same fragment when
        // its view is recreated, and EventBus rejects a subscriber registered twice; unregistering
        // waits until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Built before initView, which looks up the user data layout through it.
        holder = new ViewHolder(getContext(), view);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyFragmentViewModel viewModel = ViewModelProviders.of(this).get(MyFragmentViewModel.class);
        viewModel.getUserChildrenLiveData().observe(this, childrenBean -> {
            // A null response, or one without data, leaves the grid showing the previous children.
            if (childrenBean !=null && childrenBean.getData() !=null){
                mChildrenBean=childrenBean;
                childrenDataList.clear();
                childrenDataList.addAll(childrenBean.getData());
                adapter.notifyDataSetChanged();
            }
        });

        // Without a parent id nothing is fetched and the grid stays empty.
        String parentId = UserHelper.getInstance().getParentId();
        if (!TextUtils.isEmpty(parentId)) {
            viewModel.fetchUserChildren(this, parentId);
        }
    }

    private void initView(View root) {
        // With no activity attached, no view is looked up and no listener is bound.
        if (getActivity() == null) {
            return;
        }
        mIvHead = root.findViewById(R.id.iv_user_head);
        mTvUserName = root.findViewById(R.id.tv_mine_user_name);
        mTvSquare = root.findViewById(R.id.tv_mine_square);
        mTvComment = root.findViewById(R.id.tv_mine_comment);
        mTvCollection = root.findViewById(R.id.tv_mine_collection);
        mTvRecordReceipt = root.findViewById(R.id.tv_mine_record_receipt);
        mTvEquipment = root.findViewById(R.id.tv_mine_equipment);
        mTvSetting = root.findViewById(R.id.tv_mine_setting);
        mUserDataLayout = holder.getView(R.id.my_user_data_rlt);
        mRv = root.findViewById(R.id.login_children_rv);
        // Four head images per row.
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new ChildrenHeadAdapter(getActivity(), R.layout.user_login_children_head_recycle_item, childrenDataList);
        mRv.setAdapter(adapter);
        // A tapped child becomes the current one for every screen that follows ChildrenChangeEven.
        adapter.setOnItemClickListener((a, v, position) -> {
            ChildrenData child = childrenDataList.get(position);
            // UserHelper and the sticky event are both updated, so code reading either sees the
            // same child; postSticky keeps only the latest event of this type, which the equipment
            // entry reads back.
            UserHelper.getInstance().setCurrentStudent(child.getStudentId(), child.getUserId(), child.getSchoolId(), child.getClassId());
            EventBus.getDefault().postSticky(new ChildrenChangeEven(child.getStudentId(), child.getUserId(), child.getUserName(),
                    child.getGradeId(), child.getClassId(), child.getSchoolId(), child.getImagePath(), child.getClassName(), child.getGender()));
        });

        mUserDataLayout.setOnClickListener(v -> MyInformationActivity.startAction(getActivity(),mChildrenBean));

        root.findViewById(R.id.my_login_btn).setOnClickListener(v -> LoginActivity.startAction(BaseApplication.getContext()));
        root.findViewById(R.id.tv_mine_square).setOnClickListener(v -> {
            String userId=UserHelper.getInstance().getUserId();
            String userToken=UserHelper.getInstance().getUserToken();
            // The square page gets the user id and token as query parameters, e.g. WEB_MAIN_URL +
            // "?userId=42&token=abc".
            BrowserActivity.startAction(getContext(),R.string.squera, URLS.WEB_MAIN_URL+"?userId="+userId+"&token="+userToken);
        });
        root.findViewById(R.id.tv_mine_setting).setOnClickListener(v -> SettingActivity.startAction(getActivity()));
        root.findViewById(R.id.tv_mine_collection).setOnClickListener(v->CollectionActivity.startAction(getActivity()));
        root.findViewById(R.id.tv_mine_record_receipt).setOnClickListener(v->onStartActivity(ReceiptRecordActivity.class));
        root.findViewById(R.id.tv_mine_setting).setOnClickListener(v->SettingActivity.startAction(getActivity()));
        root.findViewById(R.id.tv_mine_comment).setOnClickListener(v->CommentActivity.startAction(getActivity()));
        root.findViewById(R.id.my_safety_education_tv).setOnClickListener(v->SafetyEducationActivity.startAction(getActivity()));

        // Both open for the current child, which the home tab or a tapped head image chose.
        root.findViewById(R.id.my_bullying_prevention_tv).setOnClickListener(v->
                BullyingPreventionActivity.startAction(getActivity(), UserHelper.getInstance().getCurrentStudentId()));
        mTvEquipment.setOnClickListener(v->{
            // Reads the most recent sticky child without waiting for a new post; before any child
            // has been chosen, the tap does nothing.
            ChildrenChangeEven child = EventBus.getDefault().getStickyEvent(ChildrenChangeEven.class);
            if (child != null) {
                EquipmentActivity.startAction(getActivity(), child.studentId, child.studentName);
            }
        });
    }

    /**
     * Delivered on the main thread, so the list and adapter are touched only there. Only the first
     * child whose student id matches gets the new head URL; an unknown id leaves the grid
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserHeadImageChange( UserChildrenHeadChangeEvent event ){
        if ( event == null || childrenDataList == null ){
            return;
        }
        for (ChildrenData data:childrenDataList) {
            if ( event.studentId.equals(data.getStudentId()) ){
                data.setImagePath(event.headUrl);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on each resume, before super.onResume, so a login or logout done on another screen
        // shows when the user returns.
        iniData();
        super.onResume();
    }

    private void iniData() {
        // An empty user id means no one is signed in: the login prompt replaces the user header
        // and the head falls back to the default image.
        if (TextUtils.isEmpty(UserHelper.getInstance().getUserId())) {
            holder.setVisibility(R.id.my_login_llt, View.VISIBLE);
            mUserDataLayout.setVisibility(View.GONE);
            mTvUserName.setText("");
            Glide.with(this).load(R.mipmap.ic_head_default).into(mIvHead);
            mTvUserName.setClickable(true);
            mIvHead.setClickable(true);
        } else {
            holder.setVisibility(R.id.my_login_llt, View.GONE);
            mUserDataLayout.setVisibility(View.VISIBLE);
            // The stored user JSON is parsed with fastjson; if the result is null or has no user
            // name, setUserData leaves the header as it was.
            UserInformationData informationData = JSON.parseObject(UserHelper.getInstance().getUserData(), UserInformationData.class);
            setUserData(informationData);
        }
    }

    private void setUserData(UserInformationData userData) {
        // Name and head image come from UserHelper, not from the parsed object, which supplies
        // only the gender and the check that a name exists.
        if (userData != null && !TextUtils.isEmpty(userData.getUserName())) {
            mTvUserName.setClickable(false);
            mIvHead.setClickable(false);
            mTvUserName.setText(UserHelper.getInstance().getUserName());
            String headUrl = UserHelper.getInstance().getHeadUrl();
            ImageLoader.loadCircular(getActivity(), headUrl, mIvHead, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
            UserSexUtil.setSexpicture(userData.getGender(), holder.getView(R.id.my_user_sex));
        }
    }

    /**
     * Opens the given activity with a plain explicit intent and no extras.
     */
    private void onStartActivity(Class c) {
        Intent intent = new Intent(getActivity(), c);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }


    public static class ChildrenHeadAdapter extends BaseQuickAdapter<ChildrenData, BaseViewHolder> {

        private Context mContext;

        public ChildrenHeadAdapter(Context context, int layoutResId, @Nullable List<ChildrenData> data) {
            // The list is handed to the base adapter, so code that changes it must notify the
            // adapter itself.
            super(layoutResId, data);
            this.mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, ChildrenData item) {
            // Each cell shows only the child's circular head image; the default head is used while
            // loading and when the load fails.
            ImageView imageView = helper.getView(R.id.children_head_mine_iv);
            ImageLoader.loadCircular(mContext, item.getImagePath(), imageView, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
        }
    }
}
