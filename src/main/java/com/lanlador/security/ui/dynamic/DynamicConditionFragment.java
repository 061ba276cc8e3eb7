/*
 * Shows a paged feed of moments for one circle index and organisation, read from the local
 * database, while server responses fill and refresh that database. init observes the local list,
 * and if it is empty it asks for history for each child's user, class and school ids. Each history
 * response is stored, a per-circle update time is saved, and a fetch for newer data follows;
 * responses to that fetch are stored the same way. Praise, comment, reply and delete actions post
 * to the server through the view model. Their responses are completed with values kept in fragment
 * fields between the click and the answer, so only one pending request of each kind is tracked.
 */
package com.lanlador.security.ui.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.androidkit.base.BaseFragment;
import com.androidkit.utils.Logger;
import com.common.dialog.DialogFactory;
import com.common.helper.UserHelper;
import com.common.widget.SoftKeyBoardListener;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.db.dynamicCondition.entity.DynamicUpdateTime;
import com.lanlador.security.R;
import com.lanlador.security.SecurityServerConfig;
import com.lanlador.security.dao.dynamic.DynamicConditionHistoryBean;
import com.lanlador.security.dao.dynamic.DynamicConditionNewBean;
import com.lanlador.security.ui.dynamic.adapter.DynamicAdapter;
import com.lanlador.security.ui.dynamic.adapter.DynamicCommentAdapter;
import com.lanlador.security.ui.dynamic.adapter.DynamicPraiseAdapter;
import com.lanlador.user.dao.ChildrenBean;
import com.lanlador.user.dao.ChildrenData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/Security/DynamicConditionFragment")
public class DynamicConditionFragment extends BaseFragment<DynamicConditionFragmentDelegate> implements DynamicAdapter.OnOperationClickListener,
        DynamicAdapter.OnAdapterUpdateListener {
    private static final String TAG = "DynamicConditionFragment";
    /**
     * Becomes false the first time the page is reported visible.
     */
    boolean isFirstVisibleHint = true;
    /**
     * Becomes false after the first onViewCreated, so init can tell whether the view already
     * exists.
     */
    boolean isFirstCreate = true;
    /**
     * Read from the arguments in onCreate, where getInt yields 0 if the key is absent. It picks
     * the circle key "circle" + index used for update times and for the local query.
     */
    private int mCurrentIndex = -1;
    private String mOrgId;
    private DynamicConditionViewModel viewModel;
    private BaseDatabase mDynamicDatabase;
    /**
     * Text captured at submit time; the comment and reply response observers copy it into the
     * stored entity.
     */
    private String mCommentContent;
    /**
     * Reply target kept apart from mUserId, because closing the keyboard clears mUserId before the
     * reply response arrives.
     */
    private String mCommentToUserId;
    /**
     * An empty value means a submit posts a top-level comment, and a non-empty value means it
     * posts a reply to this user.
     */
    private String mUserId;
    private String mMomentId;
    private String mDeletingMomentId;

    public static Fragment startAction(int type, String orgId) {
        DynamicConditionFragment fragment = new DynamicConditionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAG, type);
        bundle.putString("ORG_ID", orgId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<DynamicConditionFragmentDelegate> getDelegateClass() {
        return DynamicConditionFragmentDelegate.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentIndex = getArguments().getInt(TAG);
        mOrgId = getArguments().getString("ORG_ID");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Handles the order where the page became visible before its view existed, so init runs as
        // soon as the view is created.
        if (!isFirstVisibleHint && isFirstCreate) {
            init();
        }
        isFirstCreate = false;
    }

    // Lazy initialisation: init() runs once, when the view exists and the page first becomes visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Handles the other order, where the view already exists when the page first becomes
        // visible.
        if (isVisibleToUser && isFirstVisibleHint && !isFirstCreate) {
            init();
        }
        if (isVisibleToUser && isFirstVisibleHint) {
            isFirstVisibleHint = false;
        }
    }

    private void init() {
        mDynamicDatabase = BaseDatabase.getInstance();
        viewModel = ViewModelProviders.of(this).get(DynamicConditionViewModel.class);
        // Errors only stop the pull-to-refresh spinner.
        viewModel.getErrorInfo().observe(this, error -> {
            viewDelegate.getSmart().finishRefresh();
        });
        viewModel.getHistoryLiveData().observe(this, data -> {
            if (data != null) {
                saveDynamicConditionHistory(data.resultList);
            }
        });
        // saveDynamicConditionNew ignores null data, so the spinner stops whether or not the
        // response carried anything.
        viewModel.getNewDynamicLiveData().observe(this, data -> {
            saveDynamicConditionNew(data);
            viewDelegate.getSmart().finishRefresh();
        });
        // The list comes from a query on conditionDao, so rows inserted by the save methods reach
        // the screen through this observer rather than directly.
        viewModel.getDynamicData(mDynamicDatabase.conditionDao(), mCurrentIndex, mOrgId)
                .observe(this, conditionList -> {
                    Logger.d(TAG, "DynamicData=" + conditionList);
                    viewDelegate.submitList(conditionList);
                    // When there is no local data, three history requests are sent for each child,
                    // one each for the user, class and school id; two children give six requests,
                    // each answered through the history observer.
                    if (conditionList == null || conditionList.size() <= 0) {
                        String childrenJson = UserHelper.getInstance().getUserChildrenData();
                        Logger.d("DynamicUpdateImpl", "childrenJson:" + childrenJson);
                        if (!TextUtils.isEmpty(childrenJson)) {
                            // The children data is a JSON string; an empty string, a null parse or
                            // an empty list sends no request.
                            ChildrenBean childrenBean = JSON.parseObject(childrenJson, ChildrenBean.class);
                            if (childrenBean != null && childrenBean.getData() != null && childrenBean.getData().size() > 0) {
                                for (ChildrenData childrenData : childrenBean.getData()) {
                                    String userId = childrenData.getUserId();
                                    String classId = childrenData.getClassId();
                                    String schoolId = childrenData.getSchoolId();
                                    viewModel.getDynamicConditionHistoryData(this, userId);
                                    viewModel.getDynamicConditionHistoryData(this, classId);
                                    viewModel.getDynamicConditionHistoryData(this, schoolId);
                                }
                            }
                        }
                    }
                });
        viewModel.getOperateDeleteLiveData().observe(this, data -> {
            // mDeletingMomentId was set in onDeleteMoment. The moment, its comments and its praises
            // are removed locally only after the server answers. Only one pending delete is tracked.
            mDynamicDatabase.conditionDao().deleteDynamic(mDeletingMomentId);
            mDynamicDatabase.commentDao().deleteMomentComment(mDeletingMomentId);
            mDynamicDatabase.praiseDao().deleteMomentPraise(mDeletingMomentId);
            mDeletingMomentId = "";
        });
        viewModel.getOperatePraiseLiveData().observe(this, data -> {
            // mPraiseState was set by onPraiseClick before the request; the response row is
            // stamped with it, the current user and timestamps, inserted, and the state is reset
            // to 0.
            data.state = mPraiseState;
            data.docType = "momentPraise";
            data.userId = UserHelper.getInstance().getUserId();
            data.createTime = DateTimeUtil.getTimesTamp();
            data.updateTime = DateTimeUtil.getTimesTamp();
            mDynamicDatabase.praiseDao().insert(data);
            mPraiseState = 0;
        });
        viewModel.getOperateCommentLiveData().observe(this, data -> {
            data.userId = UserHelper.getInstance().getUserId();
            data.state = 1;
            // Content comes from the submit click; both captured values are cleared once the row
            // is stored.
            data.content = mCommentContent;
            data.createTime = DateTimeUtil.getTimesTamp();
            data.updateTime = DateTimeUtil.getTimesTamp();
            mDynamicDatabase.commentDao().insert(data);
            mCommentContent = "";
            mCommentToUserId = "";
        });
        viewModel.getOperateCommentReplyLiveData().observe(this, data -> {
            data.userId = UserHelper.getInstance().getUserId();
            // Replies also record the target user taken from onCommentReplyClick.
            data.toUserId = mCommentToUserId;
            data.state = 1;
            data.content = mCommentContent;
            data.createTime = DateTimeUtil.getTimesTamp();
            data.updateTime = DateTimeUtil.getTimesTamp();
            mDynamicDatabase.commentDao().insert(data);
            mCommentContent = "";
            mCommentToUserId = "";
        });
        // Comments are removed from the database in onDeleteComment as soon as the request is
        // sent, not when this response arrives.
        viewModel.getOperateDeleteCommentLiveData().observe(this, data -> {
        });
    }

    private void onByTheTimeUpdate() {
        // Reads the stored update time for this circle type and asks for data newer than it. This
        // runs on pull-to-refresh and after each history save.
        Long updateTime = mDynamicDatabase.updateTimeDao().queryUpdateTime(SecurityServerConfig.circleMap.get("circle" + mCurrentIndex));
        viewModel.getDynamicConditionNewData(this, "" + updateTime, 1, "");
    }

    private void saveDynamicConditionNew(DynamicConditionNewBean.DataDao data) {
        if (data == null) {
            return;
        }
        // Each non-empty list is inserted first and then scanned for user ids, whose profiles are
        // requested through handleUser.
        if (data.momentEoList != null && data.momentEoList.size() > 0) {
            mDynamicDatabase.conditionDao().insert(data.momentEoList);
            handleDynamic(data.momentEoList);
        }
        if (data.momentPraiseEoList != null && data.momentPraiseEoList.size() > 0) {
            mDynamicDatabase.praiseDao().insert(data.momentPraiseEoList);
            handlePraiseUser(data.momentPraiseEoList);
        }
        if (data.momentCommentEoList != null && data.momentCommentEoList.size() > 0) {
            mDynamicDatabase.commentDao().insert(data.momentCommentEoList);
            handleCommentUser(data.momentCommentEoList);
        }
        if (data.userTimeLineEoList != null && data.userTimeLineEoList.size() > 0) {
            // Only the first timeline entry is read, so the order of that list decides which time
            // becomes the new mark.
            saveUpdateTime(data.userTimeLineEoList.get(0).createTime);
        }
    }

    private void saveDynamicConditionHistory(List<DynamicConditionHistoryBean.DataDao.ResultListDao> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        // Keyed by user id, so repeated authors collapse; moments by A, A and B give one
        // getUserMap call with ids A and B.
        Map<String, String> userIdArray = new ArrayMap<>();
        for (DynamicConditionHistoryBean.DataDao.ResultListDao bean : data) {
            mDynamicDatabase.conditionDao().insert(bean.momentEo);
            if (bean.momentCommentEoList != null) mDynamicDatabase.commentDao().insert(bean.momentCommentEoList);
            if (bean.momentPraiseEoList != null) mDynamicDatabase.praiseDao().insert(bean.momentPraiseEoList);
            // momentEo is dereferenced here, so every result must carry one.
            userIdArray.put(bean.momentEo.userId, bean.momentEo.userId);
            // Praise and comment users are requested separately for each result, not merged with
            // the authors.
            if (bean.momentPraiseEoList != null) handlePraiseUser(bean.momentPraiseEoList);
            if (bean.momentCommentEoList != null) handleCommentUser(bean.momentCommentEoList);
        }
        handleUser(userIdArray);
        // The time is saved before onByTheTimeUpdate because that method reads it back from the
        // database to build its request.
        saveUpdateTime(data.get(0).momentEo.createTime);
        onByTheTimeUpdate();
    }

    private void saveUpdateTime(long time) {
        DynamicUpdateTime updateTime = new DynamicUpdateTime();
        // The row is keyed by the same circle type that onByTheTimeUpdate queries.
        updateTime.sysCircleType = SecurityServerConfig.circleMap.get("circle" + mCurrentIndex);
        updateTime.updateTime = time;
        mDynamicDatabase.updateTimeDao().insert(updateTime);
    }

    private void handleDynamic(List<DynamicCondition> data) {
        // Like the two helpers below, this uses a map whose key and value are the same id, so each
        // user id is sent once.
        Map<String, String> userIdArray = new ArrayMap<>();
        for (DynamicCondition bean : data) {
            userIdArray.put(bean.userId, bean.userId);
        }
        handleUser(userIdArray);
    }

    private void handleCommentUser(List<DynamicComment> data) {
        Map<String, String> userIdArray = new ArrayMap<>();
        for (DynamicComment bean : data) {
            userIdArray.put(bean.userId, bean.userId);
        }
        handleUser(userIdArray);
    }

    private void handlePraiseUser(List<DynamicPraise> data) {
        Map<String, String> userIdArray = new ArrayMap<>();
        for (DynamicPraise bean : data) {
            userIdArray.put(bean.userId, bean.userId);
        }
        handleUser(userIdArray);
    }

    private void handleUser(Map<String, String> userIdMap) {
        // The distinct ids become a list for the view model; an empty map gives an empty list.
        ArrayList<String> userIdArray = new ArrayList<>(userIdMap.values());
        viewModel.getUserMap(userIdArray);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setRefreshListener(refreshLayout -> {
            onByTheTimeUpdate();
        });
        viewDelegate.setOperationClickListener(this);
        viewDelegate.setAdapterUpdateListener(this);
        setSoftKeyBoardListener();
        viewDelegate.setOnClickListener(R.id.dynamic_comment_input_submit_btn, v -> {
            String commentContent = viewDelegate.getInputContent();
            // Stored before the request because the response observers read it, and it survives
            // the keyboard hiding below.
            mCommentContent = commentContent;
            // mMomentId is cleared whenever the keyboard hides, so a submit without a fresh
            // comment or reply click shows the empty-content toast.
            if (!TextUtils.isEmpty(commentContent) && !TextUtils.isEmpty(mMomentId)) {
                if (TextUtils.isEmpty(mUserId)) {
                    viewModel.postOperateComment(this, mMomentId, commentContent);
                } else {
                    viewModel.postOperateCommentReply(this, mMomentId, mUserId, commentContent);
                }
                // Hiding the keyboard fires hideKeyBoardHeight, which clears mMomentId, mUserId
                // and the input box.
                KeyBoardUtils.hideSoftInput(getActivity());
            } else {
                ToastUtils.show("内容不能为空!");
            }
        });
    }

    private void setSoftKeyBoardListener() {
        // Ties the visibility of the input panel to the keyboard: it shows with the keyboard and
        // hides, with its target cleared, when the keyboard closes.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void showKeyBoardHeight(int keyboardHeight) {
                viewDelegate.showInputLayout(true);
            }

            @Override
            public void hideKeyBoardHeight(int keyboardHeight) {
                mMomentId = "";
                mUserId = "";
                viewDelegate.setClearInputEdit();
                viewDelegate.showInputLayout(false);
            }
        });
    }

    @Override
    public void onCollectClick(String momentId) {

    }

    /**
     * 1 when the click praises and 0 when it removes the praise; the praise response observer
     * reads it.
     */
    private int mPraiseState;

    @Override
    public void onPraiseClick(String momentId, boolean isPraise) {
        Logger.d(TAG, "momentId=" + momentId + " isCheck" + isPraise);
        if (isPraise) {
            mPraiseState = 1;
        } else {
            mPraiseState = 0;
        }
        // The same request serves both praise and unpraise; only mPraiseState tells them apart
        // locally.
        viewModel.postOperatePraise(this, momentId);
    }

    @Override
    public void onCommentClick(String momentId) {
        mMomentId = momentId;
        // Clearing mUserId makes the next submit post a top-level comment.
        mUserId = "";
        viewDelegate.setClearInputEdit();
        viewDelegate.setInputEditHint(getString(R.string.dynamic_comment_hint));
        KeyBoardUtils.showSoftInput(getActivity());
    }

    @Override
    public void onCommentReplyClick(String momentId, String userId, String commentHint) {
        mMomentId = momentId;
        mUserId = userId;
        // Copied separately because mUserId is cleared when the keyboard hides, before the reply
        // response arrives.
        mCommentToUserId = userId;
        viewDelegate.setClearInputEdit();
        viewDelegate.setInputEditHint(commentHint);
        KeyBoardUtils.showSoftInput(getActivity());
    }

    /**
     * Keyed by a row's RecyclerView; each value detaches the last observer attached for that view.
     */
    private final Map<View, Runnable> mRowObserverRemovers = new ArrayMap<>();

    /**
     * A recycled row rebound from moment A to moment B first drops A's observer, so stale data
     * never reaches the reused views and each view keeps at most one observer.
     */
    private <T> void observeRow(View key, LiveData<T> liveData, Observer<T> observer) {
        Runnable previous = mRowObserverRemovers.remove(key);
        if (previous != null) {
            previous.run();
        }
        liveData.observe(this, observer);
        mRowObserverRemovers.put(key, () -> liveData.removeObserver(observer));
    }

    @Override
    public void onItemPraiseData(DynamicPraiseAdapter adapter, String momentId, ImageView line, RecyclerView rv, CheckBox cbPraise) {
        // The checkbox's first state comes from a direct count of the current user's praises on
        // this moment.
        int queryCount = mDynamicDatabase.praiseDao().queryCountByUserId(momentId, UserHelper.getInstance().getUserId());
        if (queryCount > 0) {
            cbPraise.setChecked(true);
        } else {
            cbPraise.setChecked(false);
        }
        // The praise count text and the visibility of the divider and list follow the live praise
        // rows.
        observeRow(rv, viewModel.getPraiseLiveData(mDynamicDatabase.praiseDao(), momentId),
                data -> {
                    adapter.submitList(data);
                    cbPraise.setText(String.valueOf(data.size()));
                    if (data != null && data.size() > 0) {
                        line.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.VISIBLE);
                    } else {
                        line.setVisibility(View.GONE);
                        rv.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onItemCommentData(DynamicCommentAdapter adapter, String momentId, ImageView line, RecyclerView rv, CheckBox cbComment) {
        // Works like the praise row: the comment count and visibility follow the live comment
        // rows.
        observeRow(rv, viewModel.getCommentLiveData(mDynamicDatabase.commentDao(), momentId),
                data -> {
                    cbComment.setText(String.valueOf(data.size()));
                    adapter.submitList(data);
                    if (data != null && data.size() > 0) {
                        line.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.VISIBLE);
                    } else {
                        line.setVisibility(View.GONE);
                        rv.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onDeleteComment(String commentId) {
        // After confirmation, the delete is sent and the local row is removed at once by comment
        // id, without waiting for the response.
        DialogFactory.createOperationDialog("是否确定删除该评论？", view -> {
            viewModel.deleteDynamicComment(this, commentId);
            mDynamicDatabase.commentDao().deleteByUserId(commentId);
        }).show(getFragmentManager(), TAG);
    }

    @Override
    public void onDeleteMoment(String momentId) {
        mDeletingMomentId = momentId;
        // Local rows stay until the delete response observer in init runs.
        viewModel.deleteDynamicCondition(this, momentId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
