/*
 * Shows the moment feed as a paged list of DynamicCondition items. Each bind fills in the author,
 * the text, the time, the collect state, circle labels in a wrapping layout, and a three-column
 * image grid that opens a picture preview. It also creates new praise and comment adapters for the
 * moment. These nested adapters are given to OnAdapterUpdateListener together with the moment's
 * bid and views, so that listener fills them with data. User actions, including praise, comment,
 * collect, reply, comment deletion and moment deletion through a popup, go to
 * OnOperationClickListener. Both listeners are optional and are null-checked before each call.
 */
package com.lanlador.security.ui.dynamic.adapter;

import android.annotation.SuppressLint;
import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkit.base.BaseApplication;
import com.androidkit.utils.BasePopupWindow;
import com.androidkit.utils.FragmentUtil;
import com.androidkit.utils.TimeUtil;
import com.androidkit.utils.UiUtil;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;
import com.lanlador.security.R;
import com.lanlador.security.ui.preview.PreviewPictureFragment;
import com.common.helper.UserHelper;

import java.util.ArrayList;

public class DynamicAdapterBack extends PagedListAdapter<DynamicCondition, DynamicAdapterBack.ViewHolder> {

    /**
     * Rows with the same bid count as the same moment; equals decides whether the content changed
     * and needs a rebind.
     */
    private static DiffUtil.ItemCallback<DynamicCondition> DIFF_CALLBACK = new DiffUtil.ItemCallback<DynamicCondition>() {

        @Override
        public boolean areItemsTheSame(DynamicCondition oldItem, DynamicCondition newItem) {
            return oldItem.bid.equals(newItem.bid);
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(DynamicCondition oldItem, DynamicCondition newItem) {
            return oldItem.equals(newItem);
        }
    };
    /**
     * Used as the context for the label, praise and comment layout managers that each bind
     * creates.
     */
    private Context mContext;
    private final BaseDatabase mDynamicDatabase;

    public DynamicAdapterBack(Context context, FragmentManager fragmentManager) {
        super(DIFF_CALLBACK);
        this.mContext = context;
        mDynamicDatabase = BaseDatabase.getInstance();
        // Kept so that a tap on an image can show the preview fragment.
        this.supportFragmentManager = fragmentManager;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.dynamic_condition_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DynamicCondition item = getItem(position);
        if (item != null) {
            holder.bindTo(item);
        } else {
            holder.clear();
        }
    }

    /**
     * Holds the views of one moment row. Nested lists have nested scrolling turned off so the
     * outer feed takes the scroll gestures.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHead;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        CheckBox cbCollect;
        CheckBox cbComment;
        CheckBox cbPraise;
        ImageView ivMore;
        RecyclerView rvTab;
        ImageView ivPraise;
        RecyclerView rvPraise;
        RecyclerView rvImage;
        ImageView ivComment;
        RecyclerView rvComment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.dynamic_condition_user_head);
            tvName = itemView.findViewById(R.id.dynamic_condition_user_name);
            tvContent = itemView.findViewById(R.id.dynamic_condition_user_content);
            tvTime = itemView.findViewById(R.id.dynamic_condition_time);
            cbCollect = itemView.findViewById(R.id.dynamic_condition_collect);
            cbComment = itemView.findViewById(R.id.dynamic_condition_comment);
            cbPraise = itemView.findViewById(R.id.dynamic_condition_forvo);
            ivMore = itemView.findViewById(R.id.dynamic_condition_user_more);
            rvTab = itemView.findViewById(R.id.dynamic_condition_tab_rv);
            rvTab.setNestedScrollingEnabled(false);

            ivPraise = itemView.findViewById(R.id.dynamic_praise_iv);
            rvPraise = itemView.findViewById(R.id.dynamic_praise_rv);
            rvPraise.setNestedScrollingEnabled(false);

            rvImage = itemView.findViewById(R.id.dynamic_condition_image_rv);
            rvImage.setNestedScrollingEnabled(false);

            ivComment = itemView.findViewById(R.id.dynamic_comment_iv);
            rvComment = itemView.findViewById(R.id.dynamic_comment_rv);
            rvComment.setNestedScrollingEnabled(false);

        }

        /**
         * Rebuilds every part of the row, including all nested adapters and click listeners. No
         * state from a holder's earlier binding survives except what the views themselves keep.
         */
        public void bindTo(DynamicCondition condition) {
            if (mDynamicDatabase != null) {
                // The author is read from the user table on every bind. If there is no row for the
                // user id, the name is cleared and the default avatar is shown.
                DynamicUser user = mDynamicDatabase.userDao().getUser(condition.userId);
                if (user != null) {
                    tvName.setText(user.userName);
                    ImageLoader.loadWithRoundCorner(
                            ivHead.getContext(),
                            user.headPicture,
                            UiUtil.dp2px(4),
                            ivHead,
                            R.mipmap.head_default_ic,
                            R.mipmap.head_default_ic);
                } else {
                    tvName.setText("");
                    ivHead.setImageResource(R.mipmap.head_default_ic);
                }
            }
            // The content and time are set on every bind, whether or not the database is present.
            tvContent.setText(condition.content);
            tvTime.setText(TimeUtil.formatTimestamp(condition.createTime, "yyyy/MM/dd HH:mm"));

            // drop the listener of a recycled binding so setChecked does not report it
            cbCollect.setOnCheckedChangeListener(null);
            cbCollect.setChecked(condition.isCollect);

            // Labels wrap across lines with FlexboxLayoutManager. They are cleared when the
            // moment has no circle.
            if (condition.sysCircle != null && condition.sysCircle.size() > 0) {
                // A new FlexboxLayoutManager is set on each bind so the labels wrap onto more
                // lines when they don't fit one.
                FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
                rvTab.setLayoutManager(manager);
                rvTab.setAdapter(new LabelAdapter(R.layout.dynamic_condition_labe_itme, condition.sysCircle));
            } else {
                // Removing the adapter stops a recycled row from showing the previous moment's
                // labels.
                rvTab.setAdapter(null);
            }

            // When images is null the grid is cleared. A non-null list, even an empty one, still
            // gets a photo adapter.
            if (condition.images != null) {
                // Three columns, so for example five images lay out as one row of three and one
                // row of two.
                rvImage.setLayoutManager(new GridLayoutManager(rvImage.getContext(), 3));
                rvImage.setAdapter(new DynamicPhotoAdapter(R.layout.dynamic_condition_content_picture_item, condition.images, position -> {
                    // The list of URLs is built when the image is tapped, and the tapped position
                    // is the start index of the preview.
                    ArrayList<String> pictureList = new ArrayList<>();
                    for (DynamicCondition.Image image : condition.images) {
                        pictureList.add(image.url);
                    }
                    Fragment fragment = PreviewPictureFragment.startAction(pictureList, position);

                    FragmentUtil.showFragment(supportFragmentManager, fragment, fragment.getTag(), fragment.getTag());

                }));
            } else {
                rvImage.setAdapter(null);
            }
            // Praisers' avatars are shown seven to a row. The adapter starts empty and only shows
            // entries once the update listener supplies a list.
            rvPraise.setLayoutManager(new GridLayoutManager(mContext, 7));
            PraiseAdapterBack praiseAdapter = new PraiseAdapterBack();
            rvPraise.setAdapter(praiseAdapter);

            rvComment.setLayoutManager(new LinearLayoutManager(mContext));
            CommentAdapterBack commentAdapter = new CommentAdapterBack();
            rvComment.setAdapter(commentAdapter);

            // Without an update listener, both the praise list and the comment list stay empty for
            // this moment.
            if (listener != null) {
                listener.onItemPraiseData(praiseAdapter, condition.bid, ivPraise, rvPraise, cbPraise);
                listener.onItemCommentData(commentAdapter, condition.bid, ivComment, rvComment, cbComment);
            }

            // getUserId must be non-null here. The more button, and with it the delete popup, is
            // shown only on the current user's own moments.
            if (UserHelper.getInstance().getUserId().equals(condition.userId)) {
                // 自己的动态可以删除
                ivMore.setVisibility(View.VISIBLE);
            } else {
                ivMore.setVisibility(View.GONE);
            }

            // Comment deletion and reply clicks from the nested adapter are forwarded through this
            // adapter's operation listener.
            commentAdapter.setItemClickListener(new CommentAdapterBack.OnItemClickListener() {
                @Override
                public void onDeleteComment(String bid) {
                    if (operationListener != null) {
                        operationListener.onDeleteComment(bid);
                    }
                }

                @Override
                public void onCommentReplyClick(String momentId, String toUserId, String content) {
                    if (operationListener != null) {
                        operationListener.onCommentReplyClick(momentId, toUserId, content);
                    }
                }
            });

            // A CheckBox toggles before its click listener runs, so isChecked() already holds the
            // new praise state.
            cbPraise.setOnClickListener(view -> {
                if (operationListener != null) {
                    operationListener.onPraiseClick(condition.bid, cbPraise.isChecked());
                }
            });

            cbComment.setOnClickListener(view -> {
                if (operationListener != null) {
                    operationListener.onCommentClick(condition.bid);
                }
            });

            // This is set after setChecked, so the bound state does not fire it. Only the bid is
            // reported, not the new checked value.
            cbCollect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (operationListener != null) {
                    operationListener.onCollectClick(condition.bid);
                }
            });

            ivMore.setOnClickListener(view -> {
                showPopupWindow(ivMore, condition.bid);
            });
        }

        public void clear() {

        }
    }

    /**
     * A single field shared by all rows. It holds the most recently shown popup so that the delete
     * click can dismiss it.
     */
    private BasePopupWindow popupWindow;

    private void showPopupWindow(ImageView anchorView, final String bid) {
        // The view is inflated with the application context and no parent, since it becomes the
        // popup's content.
        View contentView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.popup_dynamic_delete, null, false);
        // The popup closes only when an operation listener is set; with none, a tap on delete does
        // nothing.
        contentView.findViewById(R.id.dynamic_delete_iv).setOnClickListener(view -> {
            if (operationListener != null) {
                operationListener.onDeleteMoment(bid);
                popupWindow.dismiss();
            }
        });
        // Focusable and touchable, so the popup receives the tap on the delete icon.
        popupWindow = BasePopupWindow.Builder
                .setContentView(contentView)
                .setAnchorView(anchorView)
                .setFocusable(true)
                .setTouchable(true).create();

        popupWindow.showAsDropDown();

    }


    private FragmentManager supportFragmentManager;
    /**
     * Supplies data to the nested praise and comment adapters created on each bind.
     */
    private OnAdapterUpdateListener listener;
    /**
     * Receives every user action from the row and from its nested comment list.
     */
    private OnOperationClickListener operationListener;

    public void setAdapterUpdateListener(OnAdapterUpdateListener listener) {
        this.listener = listener;
    }

    public void setOperationClickListener(OnOperationClickListener listener) {
        this.operationListener = listener;
    }

    public interface OnOperationClickListener {

        // 点赞
        void onPraiseClick(String bid, boolean isChecked);

        // 评论
        void onCommentClick(String bid);

        // 对评论回复
        void onCommentReplyClick(String momentId, String toUserId, String content);

        // 删除评论
        void onDeleteComment(String bid);

        // 收藏
        void onCollectClick(String bid);

        // 删除动态
        void onDeleteMoment(String bid);

    }

    /**
     * Each method receives a fresh nested adapter and the moment's bid, plus that section's icon,
     * list and checkbox, so the receiver can load the data and adjust those views.
     */
    public interface OnAdapterUpdateListener {

        // 点赞
        void onItemPraiseData(PraiseAdapterBack adapter, String bid, ImageView ivPraise, RecyclerView rvPraise, CheckBox cbPraise);

        // 评论
        void onItemCommentData(CommentAdapterBack adapter, String bid, ImageView ivComment, RecyclerView rvComment, CheckBox cbComment);

    }
}
