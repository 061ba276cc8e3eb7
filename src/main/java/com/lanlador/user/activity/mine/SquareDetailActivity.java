/*
 * Shows the detail page of a square post: author header, text, a three-column photo grid, a
 * horizontal row of commenter avatars and a list of comments. initView looks up every view and
 * wires the action buttons, then calls initData to attach layout managers and adapters. Each
 * adapter is built over a list field that starts empty, and nothing here adds to those lists. The
 * like and collect buttons change their own look and show a toast, while delete and comment only
 * show a toast.
 */
package com.lanlador.user.activity.mine;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;
import com.lanlador.user.activity.mine.adapter.SquareDetailCommentContentAdapter;
import com.lanlador.user.activity.mine.adapter.SquareDetailCommentHeadAdapter;
import com.lanlador.user.activity.mine.adapter.SquareDetailContentPhotoAdapter;
import com.lanlador.user.dao.SquareDetailCommentContentBean;

import java.util.ArrayList;
import java.util.List;

public class SquareDetailActivity extends BaseTitleActivity {

    private ImageView mIvUserHead;
    private TextView mTvName;
    private TextView mTvContent;
    private RecyclerView mRvPhoto;
    private TextView mTvTime;
    private TextView mTvDelete;
    private TextView mTvFabulous;
    private TextView mTvComment;
    private ImageView mIvCollection;
    private RecyclerView mRvCommendHead;
    private ListView mLvCommentInformation;

    private SquareDetailContentPhotoAdapter photoAdapter;
    private SquareDetailCommentHeadAdapter headAdapter;
    private SquareDetailCommentContentAdapter commentContentAdapter;

    /**
     * These empty lists are the data handed to the photo, avatar and comment adapters in initData.
     */
    private List<String> mPhotoList = new ArrayList<>();
    private List<String> mHeadList = new ArrayList<>();
    private List<SquareDetailCommentContentBean> mCommentList = new ArrayList<>();

    /**
     * Starts the screen with a bare Intent carrying no extras, so no post identity reaches this
     * activity.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, SquareDetailActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_square_detail;
    }

    @Override
    protected void initView() {
        mIvUserHead = findViewById(R.id.iv_square_detail_head);
        mTvName = findViewById(R.id.tv_square_detail_name);
        mTvContent = findViewById(R.id.tv_square_detail_content);
        mRvPhoto = findViewById(R.id.rv_square_detail_photo);
        mTvTime = findViewById(R.id.tv_square_detail_time);
        mTvDelete = findViewById(R.id.tv_square_detail_delete);
        mTvFabulous = findViewById(R.id.tv_square_detail_fabulous);
        mTvComment = findViewById(R.id.tv_square_detail_comment);
        mIvCollection = findViewById(R.id.iv_square_detail_collection);
        mRvCommendHead = findViewById(R.id.rv_comment_user_head);
        mLvCommentInformation = findViewById(R.id.listview_comment_information);

        // Delete only shows a toast; nothing is removed.
        mTvDelete.setOnClickListener(v -> ToastUtils.show("删除"));
        // Liking swaps the left drawable to the selected icon and the text color to the main
        // color. Repeated taps set the same state again, and nothing switches it back.
        mTvFabulous.setOnClickListener(v -> {
            mTvFabulous.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.user_fabulous_selete), null, null, null);
            mTvFabulous.setTextColor(getResources().getColor(R.color.main_color));
            ToastUtils.show("点赞");
        });
        mTvComment.setOnClickListener(v -> ToastUtils.show("评论"));
        // Collecting likewise only sets the selected icon, with no path back to the unselected
        // one.
        mIvCollection.setOnClickListener(v -> {
            ToastUtils.show("收藏");
            mIvCollection.setImageResource(R.mipmap.user_collection_selete);
        });
        setTitle("详情");
        // initData must follow the findViewById calls above, because it sets layout managers and
        // adapters on those views.
        initData();
    }

    private void initData() {
        // Three photos per row.
        mRvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new SquareDetailContentPhotoAdapter(this, mPhotoList);
        mRvPhoto.setAdapter(photoAdapter);

        headAdapter = new SquareDetailCommentHeadAdapter(this, mHeadList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the commenter avatars out in a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvCommendHead.setLayoutManager(layoutManager);
        mRvCommendHead.setAdapter(headAdapter);

        commentContentAdapter = new SquareDetailCommentContentAdapter(this, mCommentList);
        // The comment list is a ListView, so it takes its adapter directly and needs no layout
        // manager.
        mLvCommentInformation.setAdapter(commentContentAdapter);


    }
}
