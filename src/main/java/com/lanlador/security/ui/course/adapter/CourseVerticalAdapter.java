/*
 * A plain RecyclerView adapter for the daily course list. It inflates one row layout per item and
 * keeps the row views in ViewHolder. Row styling depends only on position: backgrounds alternate,
 * and one of three drawables is chosen for the icon.
 */
package com.lanlador.security.ui.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlador.security.R;
import com.lanlador.security.dao.course.WorkAndRestBean;

import java.util.List;

public class CourseVerticalAdapter extends RecyclerView.Adapter<CourseVerticalAdapter.ViewHolder> {

    Context mCx;
    List<WorkAndRestBean.DataDao> mListBeans;

    public CourseVerticalAdapter(Context context, List<WorkAndRestBean.DataDao> mTimeBeans) {
        this.mCx = context;
        this.mListBeans = mTimeBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mCx).inflate(
                R.layout.course_item_viewsertical,
                parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Even positions get white and odd ones the fixed colour literal, so rows 0, 2 and 4 are
        // white and rows 1 and 3 use the other colour.
        if (position % 2 == 0) {
            holder.mCourseItemBgView.setBackgroundColor(mCx.getResources().getColor(R.color.white));
        }else {
            holder.mCourseItemBgView.setBackgroundColor(0xfff7f8f6);
        }

        // 显示不同的彩色图标
        if (position == 0) {
            holder.mCourseText.setBackground(mCx.getResources().getDrawable(R.drawable.course_item_bg));
        } else if (position == 1 || position == 2) {
            holder.mCourseText.setBackground(mCx.getResources().getDrawable(R.drawable.course_item1_bg));
        } else {
            holder.mCourseText.setBackground(mCx.getResources().getDrawable(R.drawable.course_item2_bg));
        }
        WorkAndRestBean.DataDao data = mListBeans.get(position);


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mListBeans != null ? mListBeans.size() : 0;
    }


    /**
     * Looks up the five row views once per holder, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mCourseItemBgView;
        ImageView mCourseText;
        TextView mCourseTime,mCourseContent,mCourseFoul;

        public ViewHolder(@NonNull View view) {
            super(view);
            mCourseItemBgView = view.findViewById(R.id.course_item_bg_view);
            mCourseTime = view.findViewById(R.id.m_time);
            mCourseContent = view.findViewById(R.id.m_connt);
            mCourseFoul = view.findViewById(R.id.m_str_fuli);
            mCourseText = view.findViewById(R.id.m_course_text);
        }
    }
}
