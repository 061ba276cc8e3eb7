/*
 * Binds the class page layout: the title bar, three RecyclerViews for album, jobs and files, and
 * one post card. initWidget finds the RecyclerViews and gives them layout managers, and the
 * set*List methods need that done first. Each set*List call builds a new SimpleAdapter and
 * replaces any adapter set before. setDynamicConditionData fills the post's text and avatar, then
 * writes how many others posted.
 */
package com.lanlador.security.ui.main.schoolYard.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkit.utils.UiUtil;
import com.androidkit.view.TitleView;
import com.androidkit.view.recyclerview.SimpleAdapter;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.security.R;
import com.lanlador.security.adapter.DynamicPhotoAdapter;
import com.lanlador.security.dao.DynamicConditionBeanB;

import java.util.List;

public class ClassesDelegate extends StatusDelegate {

    private RecyclerView.Adapter albumAdapter;
    private RecyclerView.Adapter jobAdapter;
    private RecyclerView.Adapter fileAdapter;
    private RecyclerView jobRv;
    private RecyclerView fileRv;
    private RecyclerView albumRv;

    @Override
    public int getRootLayoutId() {
        return R.layout.parent_main_classes_activity;
    }

    @Override
    public void initWidget() {
        // The set*List methods use these views without a null check, so this lookup must run
        // before any of them.
        jobRv = get(R.id.main_classes_job_rv);
        fileRv = get(R.id.main_classes_file_rv);
        albumRv = get(R.id.main_classes_album_rv);
        jobRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        fileRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The album scrolls sideways; jobs and files are vertical lists.
        albumRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    void initTitle(View.OnClickListener onClickListener) {
        TitleView title = getTitleView();
        title.setTitleText("班级");
        title.addLeftIcon(R.drawable.common_back_icon, onClickListener);
    }

    void setAlbumList(List<String> lists) {
        // Each item view is cast to ImageView, so the album item layout's root must be an
        // ImageView; images get 5 dp corners and show default_head_icon while loading and on
        // error.
        albumAdapter = new SimpleAdapter<>(lists, R.layout.parent_main_classes_album_itme, (holder, items, position) -> {
            ImageLoader.loadWithRoundCorner(getActivity(), items.get(position), UiUtil.dp2px(5), (ImageView) holder.itemView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        });
        albumRv.setAdapter(albumAdapter);
    }

    /**
     * The bind callback is empty, so rows show only what the item layout itself contains.
     */
    void setJobList(List<Object> lists) {
        jobAdapter = new SimpleAdapter<>(lists, R.layout.parent_main_classes_job_itme, (holder, items, position) -> {
        });
        jobRv.setAdapter(jobAdapter);
    }

    void setFileList(List<Object> lists) {
        fileAdapter = new SimpleAdapter<>(lists, R.layout.parent_main_classes_file_itme, (holder, items, position) -> {
        });
        fileRv.setAdapter(fileAdapter);
    }


    /**
     * data.others must not be null because its size is read for the count text.
     */
    void setDynamicConditionData(DynamicConditionBeanB data) {
        ((TextView) get(R.id.dynamic_condition_name)).setText(data.name);
        ((TextView) get(R.id.dynamic_condition_time)).setText(data.time);
        ((TextView) get(R.id.dynamic_condition_content)).setText(data.content);
        ImageView headIv = get(R.id.dynamic_condition_head);
        // The avatar is cropped to a circle, with head_default_ic shown while loading and on
        // error.
        ImageLoader.loadCircular(getActivity(), data.headPath, headIv, R.mipmap.head_default_ic, R.mipmap.head_default_ic);
        setDynamicOtherAdapter(data.others);
    }


    /**
     * The span count equals the picture count, so every picture sits in one row; three pictures
     * give three columns, and an empty list would give a span count of 0, which GridLayoutManager
     * rejects with IllegalArgumentException.
     */
    private void setDynamicPictures(List<DynamicCondition.Image> data) {
        RecyclerView dynamicRv = get(R.id.dynamic_condition_picture_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), data.size());
        dynamicRv.setLayoutManager(layoutManager);
        DynamicPhotoAdapter adapter = new DynamicPhotoAdapter(getActivity(), R.layout.dynamic_condition_picture_item, data);
        dynamicRv.setAdapter(adapter);
    }

    /**
     * The count comes from data.size(), for example 6 gives "还有6人更新了动态"; this method sets only the
     * text and a horizontal layout manager, with no adapter.
     */
    private void setDynamicOtherAdapter(List<String> data) {
        ((TextView) get(R.id.dynamic_condition_other_number)).setText(String.format("还有%d人更新了动态", data.size()));
        RecyclerView rv = get(R.id.dynamic_condition_other);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
    }

}
