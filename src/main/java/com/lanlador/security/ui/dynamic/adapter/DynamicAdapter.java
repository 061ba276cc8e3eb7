/*
 * Shows a paged feed of posts, one DynamicCondition per row, and sends the user's actions on a row
 * to outside listeners. On each bind a row reads the author from the local database and fills in
 * the text, time, label chips and photo grid. It also creates new, empty praise and comment child
 * adapters and hands them, with their views, to OnAdapterUpdateListener so that listener can load
 * their data. Praise, comment, collect, delete and comment-reply taps are forwarded to
 * OnOperationClickListener, which is read only when a tap happens. Photos from every row bound so
 * far are gathered in one shared list, so the full-screen preview can page through all of them.
 */
package com.lanlador.security.ui.dynamic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.base.BaseApplication;
import com.androidkit.utils.BasePopupWindow;
import com.androidkit.utils.Logger;
import com.androidkit.utils.TimeUtil;
import com.androidkit.utils.UiUtil;
import com.common.GlideImageEngine;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;
import com.lanlador.security.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends PagedListAdapter<DynamicCondition, DynamicAdapter.ViewHolder> {

    /**
     * Used to build the child layout managers, and cast to Activity when opening the image
     * preview, so it must be an Activity for the preview to work.
     */
    private Context mContext;
    private OnOperationClickListener operationListener;
    private OnAdapterUpdateListener listener;
    private FragmentManager supportFragmentManager;
    /**
     * Keeps the most recently created delete popup so the popup's own delete button can dismiss
     * it; each tap on the more button replaces it.
     */
    private BasePopupWindow popupWindow;

    /**
     * Receives user actions from rows; each method gets the post's bid, except the comment
     * methods, which get comment data.
     */
    public interface OnOperationClickListener {

        /**
         * isCheck is the check box state after the tap has toggled it, so true means the user just
         * praised the post.
         */
        void onPraiseClick(String bid, boolean isCheck);

        void onCommentClick(String bid);

        void onCollectClick(String id);

        void onDeleteMoment(String id);

        void onDeleteComment(String id);

        /**
         * Forwarded from DynamicCommentAdapter: id is the post the comment belongs to, userId is
         * the comment's author and content is a prefilled reply prompt.
         */
        void onCommentReplyClick(String id, String userId, String content);

    }

    /**
     * Read during bindTo, so rows bound before this is set get empty praise and comment lists
     * until they are bound again.
     */
    public void setAdapterUpdateListener(OnAdapterUpdateListener listener) {
        this.listener = listener;
    }

    public void setOperationClickListener(OnOperationClickListener listener) {
        this.operationListener = listener;
    }

    private final BaseDatabase mDynamicDatabase;

    /**
     * The database singleton is taken once here and used for author lookups on every bind.
     */
    public DynamicAdapter(Context context, FragmentManager supportFragmentManager) {
        super(DIFF_CALLBACK);
        this.mContext = context;
        this.mDynamicDatabase = BaseDatabase.getInstance();
        this.supportFragmentManager = supportFragmentManager;
    }

    /**
     * Shared by all rows and only ever added to, with one entry per distinct url, so the preview
     * can page across photos from every post bound so far.
     */
    private List<DynamicCondition.Image> allImageList = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_condition_item, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItem can return null for a placeholder while a page is still loading; clear() has an
        // empty body, so such a row keeps whatever its views last showed.
        DynamicCondition item = getItem(position);
        if (item != null) {
            holder.bindTo(item);

        } else {
            holder.clear();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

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
            // Nested scrolling is turned off on each inner list so it scrolls with the outer feed
            // instead of on its own.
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

        RecyclerView rvTab;
        RecyclerView rvPraise;
        ImageView ivPraise;
        ImageView ivComment;
        RecyclerView rvComment;

        ImageView ivHead;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        CheckBox cbCollect;
        CheckBox cbComment;
        CheckBox cbPraise;
        ImageView ivMore;
        RecyclerView rvImage;

        /**
         * Fills one row. The user is read from the database on the calling thread, keyed by
         * item.userId. If no user is found, the name is cleared and the default head is shown.
         */
        public void bindTo(DynamicCondition item) {
            // 先把图片都保存起来，留着预览
            if (item.images != null) {
                // Only images whose url is not saved yet are appended, so rebinding adds nothing.
                for (DynamicCondition.Image image : item.images) {
                    boolean saved = false;
                    for (DynamicCondition.Image old : allImageList) {
                        if (TextUtils.equals(old.url, image.url)) {
                            saved = true;
                            break;
                        }
                    }
                    // Example: binding a post with urls [x, y] and then one with [y, z] leaves [x,
                    // y, z]; binding the first post again adds nothing.
                    if (!saved) {
                        allImageList.add(image);
                    }
                }
            }
            Logger.d("DynamicAdapter", "userId:" + item.userId);
            if (mDynamicDatabase != null) {
                DynamicUser user = mDynamicDatabase.userDao().getUser(item.userId);
                Logger.d("DynamicAdapter", "user:" + user);
                if (user != null) {
                    tvName.setText(user.userName);
                    // Loads the head with 4dp rounded corners and shows the default head both
                    // while loading and on error.
                    ImageLoader.loadWithRoundCorner(ivHead.getContext(), user.headPicture, UiUtil.dp2px(4), ivHead, R.mipmap.head_default_ic, R.mipmap.head_default_ic);
                } else {
                    tvName.setText("");
                    ivHead.setImageResource(R.mipmap.head_default_ic);
                }
            }
            tvContent.setText(item.content);
            tvTime.setText(TimeUtil.formatTimestamp(item.createTime, "yyyy/MM/dd HH:mm"));
            // The old listener is removed first because a recycled row still holds one bound to
            // its previous post, and setChecked would otherwise report a collect tap for that
            // post.
            cbCollect.setOnCheckedChangeListener(null);
            cbCollect.setChecked(item.isCollect);
            // tab内容
            if (item.sysCircle != null && item.sysCircle.size() > 0) {
                // Flexbox wraps the label chips onto as many lines as they need.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
                rvTab.setLayoutManager(flexboxLayoutManager);
                DynamicLabelAdapter adapter = new DynamicLabelAdapter(R.layout.dynamic_condition_labe_itme, item.sysCircle);
                rvTab.setAdapter(adapter);
            } else {
                rvTab.setAdapter(null);
            }
            // 图片内容
            if (item.images != null) {
                // Three columns; DynamicPhotoAdapter sets each cell's size and margins from the
                // image count.
                rvImage.setLayoutManager(new GridLayoutManager(rvImage.getContext(), 3));
                // The callback's position indexes item.images; the preview then finds that image
                // by url in the shared list and opens there.
                DynamicPhotoAdapter adapter = new DynamicPhotoAdapter(R.layout.dynamic_condition_content_picture_item, item.images, position -> {
                    DynamicCondition.Image image = item.images.get(position);
                    showImagePreview(allImageList, image);
                });
                rvImage.setAdapter(adapter);
            } else {
                rvImage.setAdapter(null);
            }
            // 点赞内容
            rvPraise.setLayoutManager(new GridLayoutManager(mContext, 7));
            // Both child adapters are new and empty on every bind; their content comes only from
            // OnAdapterUpdateListener below.
            DynamicPraiseAdapter praiseAdapter = new DynamicPraiseAdapter();
            rvPraise.setAdapter(praiseAdapter);
            // 评论内容
            rvComment.setLayoutManager(new LinearLayoutManager(mContext));
            DynamicCommentAdapter commentAdapter = new DynamicCommentAdapter();
            rvComment.setAdapter(commentAdapter);


            if (listener != null) {
                listener.onItemPraiseData(praiseAdapter, item.bid, ivPraise, rvPraise, cbPraise);
                listener.onItemCommentData(commentAdapter, item.bid, ivComment, rvComment, cbComment);
            }
            // The more button, which opens the delete popup, is shown only when the post's userId
            // equals the signed-in user's id.
            String userId = UserHelper.getInstance().getUserId();
            // 只能删除自己的动态
            if (userId.equals(item.userId)) {
                ivMore.setVisibility(View.VISIBLE);
            } else {
                ivMore.setVisibility(View.GONE);
            }
            //评论删除
            commentAdapter.setItemClickListener(new DynamicCommentAdapter.OnItemClickListener() {
                @Override
                public void onDeleteComment(String commentId) {
                    if (operationListener != null) {
                        operationListener.onDeleteComment(commentId);
                    }
                }

                @Override
                public void onCommentReplyClick(String commentId, String userId, String content) {
                    if (operationListener != null) {
                        operationListener.onCommentReplyClick(commentId, userId, content);
                    }
                }
            });

            ivMore.setOnClickListener(v -> {
                showPopupWindow(ivMore, item.bid);
            });

            // An OnClickListener runs after the CheckBox has toggled itself, so isChecked() gives
            // the new state.
            cbPraise.setOnClickListener(v -> {
                // 点赞
                if (operationListener != null) {
                    operationListener.onPraiseClick(item.bid, cbPraise.isChecked());
                }
            });

            cbComment.setOnClickListener(v -> {
                // 评论
                if (operationListener != null) {
                    operationListener.onCommentClick(item.bid);
                }
            });

            // Attached only after setChecked above, so only a state change made after binding,
            // such as the user's tap, reports a collect; the new checked state is not passed on.
            cbCollect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (operationListener != null) {
                    operationListener.onCollectClick(item.bid);
                }
            });

        }

        public void clear() {

        }

    }

    /**
     * Turns every saved image into a LocalMedia path and starts the preview at the tapped one.
     * Example: list [x, y, z] and tapped y gives position 1. If the url is not found, position
     * stays 0.
     */
    private void showImagePreview(List<DynamicCondition.Image> list, DynamicCondition.Image item) {
        List<LocalMedia> allMedia = new ArrayList<>();
        allMedia.clear();
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(list.get(i).url);
            allMedia.add(media);
            if (item.url.equals(list.get(i).url)) {
                position = i;// 找到当前position
            }

        }
        // Opens the external full-screen preview with the Glide engine and the download option
        // turned off.
        PictureSelector.create((Activity) mContext)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .loadImageEngine(new GlideImageEngine()).openExternalPreview(position, allMedia);
    }

    /**
     * Builds a new popup anchored under the more button each time; its delete button reports the
     * post's bid and dismisses the popup only when operationListener is set.
     */
    private void showPopupWindow(ImageView ivMore, String bid) {
        Context context = BaseApplication.getContext();
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_dynamic_delete, null, false);
        contentView.findViewById(R.id.dynamic_delete_iv).setOnClickListener((v) -> {
            if (operationListener != null) {
                operationListener.onDeleteMoment(bid);
                popupWindow.dismiss();
            }
        });

        popupWindow = BasePopupWindow.Builder.setContentView(contentView)
                .setAnchorView(ivMore)
                .setFocusable(true)
                .setTouchable(true)
                .create();
        popupWindow.showAsDropDown();

    }


    /**
     * Rows count as the same post when their bids match, and need rebinding when
     * DynamicCondition.equals reports a difference.
     */
    private static DiffUtil.ItemCallback<DynamicCondition> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<DynamicCondition>() {
                @Override
                public boolean areItemsTheSame(@NonNull DynamicCondition oldItem, @NonNull DynamicCondition newItem) {
                    return oldItem.bid.equals(newItem.bid);
                }

                @SuppressLint("DiffUtilEquals")
                @Override
                public boolean areContentsTheSame(@NonNull DynamicCondition oldItem, @NonNull DynamicCondition newItem) {
                    return oldItem.equals(newItem);
                }
            };


    /**
     * Called once per bind with that row's new child adapters and their icon, list and check box,
     * so the implementer can load praise and comment data for bid and update those views.
     */
    public interface OnAdapterUpdateListener {

        void onItemPraiseData(DynamicPraiseAdapter praiseAdapter, String bid, ImageView ivPraise, RecyclerView rvPraise, CheckBox cbPraise);

        void onItemCommentData(DynamicCommentAdapter commentdapter, String bid, ImageView ivComment, RecyclerView rvComment, CheckBox cbComment);

    }


}
