/*
 * Shows a horizontal strip of day items with one highlighted position. Callers pass the list and a
 * fixed item width in pixels at construction, and every holder forces its root to that width. The
 * highlighted index lives in thisPosition and is changed through setThisPosition. Clicks report
 * the bound position to the listener, so callers decide when to move the highlight and refresh the
 * adapter.
 */
package com.lanlador.security.ui.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlador.security.R;
import com.lanlador.security.ui.course.bean.CourseHorizonBean;
import com.lanlador.security.ui.course.utils.DateUtil;

import java.util.List;

/**
 * 周几时间段
 */

public class CourseHorizontalAdapter extends RecyclerView.Adapter<CourseHorizontalAdapter.ViewHolder> {


    /*条目点击监听接口*/
    public interface OnItemClickListener{
        void onClick(int position);
    }
    /*监听接口的对象*/
    private OnItemClickListener onRecyclerViewItemClickListener;

    /*设置监听接口对象*/
    public void setOnRecyclerViewItemClickListener(OnItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }




    List<CourseHorizonBean> dateList;
    Context mCx;
    /**
     * Pixel width applied to every item's root layout in ViewHolder.
     */
    int widthPixel;

    //当前选中的位置
    private int thisPosition;

    public CourseHorizontalAdapter(Context context, List<CourseHorizonBean> dateList, int widthPixel) {
        this.dateList = dateList;
        this.mCx = context;
        this.widthPixel = widthPixel;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mCx).inflate(R.layout.course_item_viewholder, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mCoursename.setText(dateList.get(position).getCourseName());

        // thisPosition defaults to 0, so the first item is highlighted until setThisPosition is
        // called. Changing it redraws nothing by itself, so callers must notify the adapter
        // afterwards.
        if (position == getthisPosition()) {
            // 点击课程。背景色
            holder.mLinearlayout.setBackgroundColor(mCx.getResources().getColor(R.color.blulletin_text_green_color));
            holder.mCoursedate.setTextColor(mCx.getResources().getColor(R.color.white));
            holder.mCoursename.setTextColor(mCx.getResources().getColor(R.color.white));
            // The argument counts back from the last of seven slots: position 0 passes 6, position
            // 3 passes 3, and position 6 passes 0.
            holder.mCoursedate.setText(DateUtil.getNotDate(7-(position+1)));
            holder.mCoursedate.setVisibility(View.VISIBLE);
        }else {
            // 非点击课程，背景色
            holder.mLinearlayout.setBackgroundColor(mCx.getResources().getColor(R.color.white));
            holder.mCoursename.setTextColor(mCx.getResources().getColor(R.color.title_color));
            // Only the name colour and the date's visibility change here. The white date colour
            // set by the highlighted branch stays on a recycled view, but the date is hidden.
            holder.mCoursedate.setVisibility(View.GONE);
        }

        // 点击课程返回位置
        if (onRecyclerViewItemClickListener != null) {
            // The lambda captures the position at bind time. Rows bound while no listener is set
            // get no click handler until they are bound again.
            holder.mLinearlayout.setOnClickListener(v -> onRecyclerViewItemClickListener.onClick(position));
        }

    }

    @Override
    public int getItemCount() {
        return dateList != null ? dateList.size() : 0;
    }

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int position){
        this.thisPosition = position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mCoursename;
        TextView mCoursedate;
        LinearLayout mLinearlayout;

        public ViewHolder(@NonNull View view) {
            super(view);
            mCoursename = view.findViewById(R.id.m_coursename);
            mCoursedate = view.findViewById(R.id.m_coursedate);
            mLinearlayout = view.findViewById(R.id.m_linearlayout);

            //控制Item的宽度
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) mLinearlayout
                    .getLayoutParams();
            lp.width = widthPixel;
            mLinearlayout.setLayoutParams(lp);
        }
    }
}
