/*
 * Searches friends and groups for a typed term and opens the page for the chosen result. initView
 * wires the search field, the clear icon, the commit button and the result list. A commit hides
 * the keyboard, empties the results and sends a GET with the term and user id. The reply is parsed
 * from a JSON string into a SearchResponse, which fills mListData. Tapping a result opens a group
 * page for type 1, or for type 0 a friend or add-friend page chosen by whether ContactsHelper
 * knows the id. initData asks UserPresenter for the friend list with no callback.
 */
package com.lanlador.im.ui;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidkit.net.http.HttpClient;
import com.androidkit.net.http.IHttpCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ActivityManager;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.example.shuoim.R;
import com.lanlador.im.adpter.SearchMailListFriendAdapter;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.response.SearchData;
import com.lanlador.im.module.response.SearchFriendBean;
import com.lanlador.im.module.response.SearchResponse;
import com.lanlador.im.utils.ContactsHelper;
import com.common.helper.UserHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchFriendsActivity extends BaseTitleActivity implements BaseQuickAdapter.OnItemClickListener{
    private static final String TAG = "SearchFriendsActivity";
    private EditText mEtSearch;
    private ImageView mIvClean;
    private TextView mTvCommit;
    private String userId;
    /**
     * Shared with the adapter, so it is only cleared and refilled in place and then announced with
     * notifyDataSetChanged.
     */
    private List<SearchData> mListData = new ArrayList<>();
    private SearchMailListFriendAdapter adapter;
    private RecyclerView mRv;

    public static void startInstance(Context context){
        ActivityManager.getInstance().forwardActivity(context,SearchFriendsActivity.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.search_friend_activity;
    }

    @Override
    protected void init() {

    }

    @Override
    public void onNetChange(boolean isAvailable) {

    }

    @Override
    protected void initView() {
        setTitle(R.string.search_content_title);
        mEtSearch = findViewById(R.id.et_search);
        mRv = findViewById(R.id.recyclerView);
        mTvCommit = findViewById(R.id.search_tv_commit);
        mIvClean = findViewById(R.id.iv_clean);
        // The commit button is shown explicitly because searching starts only from it, not from
        // typing.
        mTvCommit.setVisibility(View.VISIBLE);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchMailListFriendAdapter(R.layout.search_stranger_recycler_item,mListData);
        mRv.setAdapter(adapter);

        // Read once here; initData and every search reuse this value.
        userId = UserHelper.getInstance().getUserId();

        // The watcher only shows or hides the clear icon; typing never starts a search.
        mEtSearch.addTextChangedListener(new SearchTextWatcher());

        mTvCommit.setOnClickListener((view)->{
            initRequestData();
        });
        mIvClean.setOnClickListener((view)->{
            cleanSearch();
        });

        adapter.setOnItemClickListener(this);
        initData();
    }

    /**
     * Empties the field and the results together, so no old results stay on screen under a blank
     * term.
     */
    private void cleanSearch() {
        mEtSearch.setText("");
        mListData.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Ignores a tap whose position no longer exists in mListData, for example after the list
        // was cleared.
        if(mListData.size() <= position){
            return;
        }
        SearchData searchData = mListData.get(position);
        UserTypeBean userTypeBean = new UserTypeBean();
        userTypeBean.src = searchData.getId();
        userTypeBean.name = searchData.getName();
        // Type 0 is a person and type 1 a group; any other type does nothing.
        if(searchData != null && searchData.getType() == 0){
            friendStartAction(userTypeBean);
        }else if(searchData != null && searchData.getType() == 1){
            userTypeBean.type = 1;
            GroupAddDetailActivity.startAction(this,userTypeBean);
        }
    }

    private void friendStartAction(UserTypeBean userTypeBean) {
        // Type 2 is the person marker that the detail pages receive, the same as in the contact
        // list fragments.
        userTypeBean.type = 2;
        if(ContactsHelper.getInstance().getFriend(userTypeBean.src) == null){
            FriendAddDetailActivity.startAction(this,userTypeBean);
        }else {
            FriendDetailActivity.startAction(this, userTypeBean);
        }
    }

    /**
     * Passes a null callback, so the result is not used on this screen.
     */
    private void initData() {
        //预先加载好友列表
        UserPresenter.getInstance().getUserFriends(this, userId,  null);
    }

    private void initRequestData() {
        KeyBoardUtils.hideSoftInput(this);
        // Results are cleared and redrawn before the request starts, so the list is empty even
        // when userId is missing and the method returns below.
        mListData.clear();
        updataList();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String mTerm = mEtSearch.getText().toString().trim();
        HttpClient.build(URLS.SEARCH_CONTANST)
                .bind(this)
                .addParam("termLike",mTerm)
                .addParam("userId",userId)
                .get(new IHttpCallback<String>() {

                    @Override
                    public void onProgress(long l, long l1, double v) {

                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.d(TAG,"DATA:" + data);
                        // The body arrives as a raw string and is parsed here with fastjson
                        // instead of by the HTTP layer.
                        SearchResponse response = JSON.parseObject(data, SearchResponse.class);
                        // Only the result code is checked here; the class contact request also
                        // requires the message "success".
                        if("000000".equals(response.getResultCode())){
                            mListData.clear();
                            SearchFriendBean dateBean = response.getData();
                            List<SearchData> friendGroupList = dateBean.getFriendGroupList();
                            // With no matches the list stays as the earlier clear left it, and
                            // only the hint becomes visible.
                            if(friendGroupList != null && friendGroupList.size() > 0){
                                mListData.addAll(friendGroupList);
                                updataList();
                                // holder comes from BaseTitleActivity and controls the
                                // empty-result hint.
                                holder.setVisibility(R.id.search_hint_tv,View.GONE);
                            }else {
                                holder.setVisibility(R.id.search_hint_tv,View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        Log.e(TAG, "search request failed", e);
                        // Shows the exception's string form to the user; the full trace goes only
                        // to the log.
                        Toast.makeText(SearchFriendsActivity.this, String.valueOf(e), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * One notify call used both for the pre-request clear and for the filled results.
     */
    private void updataList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // For example, typing "a" shows the clear icon, and deleting back to length 0 hides
            // it.
            if (charSequence.length() > 0) {
                mIvClean.setVisibility(View.VISIBLE);
            } else {
                mIvClean.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
