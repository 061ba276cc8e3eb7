/*
 * Shows the anti-bullying screen. It reads a student id from the launching intent and hands a
 * fixed list of image addresses to the delegate's banner. It also wires the title-bar icons and
 * the five feature entries to click handlers. The back icon closes the screen and the search icon
 * shows a toast.
 */
package com.lanlador.zkzx.center.ui.safeCampus.bullying;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.androidkit.base.BaseActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.zkzx.center.R;

import java.util.ArrayList;
import java.util.List;

public class BullyingPreventionActivity extends BaseActivity<BullyingPreventionDelegate> {
    private static final String TAG = "BullyingPreventionActivity";
    private String mStudentId;

    public static void startAction(Context context,String studentId) {
        Intent intent = new Intent(context, BullyingPreventionActivity.class);
        // The TAG constant is the extra key both here and where onCreate reads it back, so
        // renaming one side loses the id.
        intent.putExtra(TAG, studentId);
        context.startActivity(intent);
    }

    @Override
    protected Class<BullyingPreventionDelegate> getDelegateClass() {
        return BullyingPreventionDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity is started without the extra.
        mStudentId = getIntent().getStringExtra(TAG);

        // The banner is filled once per creation, with the list built by getImages.
        viewDelegate.setPagerAdapter(getImages());
    }

    /**
     * Builds a new list on each call, holding three remote image addresses in the order the banner
     * shows them.
     */
    private List<String> getImages(){
        List<String> list = new ArrayList<>();
        list.add("http://p2.cri.cn/M00/18/69/CqgNOly1qmyAIxXdAAAAAAAAAAA905.640x426.jpg");
        list.add("http://p2.cri.cn/M00/18/69/CqgNOly1qm2Ac0YuAAAAAAAAAAA924.640x426.jpg");
        list.add("https://b4-q.mafengwo.net/s11/M00/4F/3A/wKgBEFsu_dCAWz2uAAGpE9S8sHY56.jpeg");
        return list;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Both icons are added through the delegate's titleView, which is assigned in its
        // initWidget.
        viewDelegate.setBackListener(view -> finish());
        viewDelegate.setMenuClick(view -> ToastUtils.show("搜索"));
        viewDelegate.setOnClickListener(R.id.security_bullying_reports_teacher,v->{});//向老师举报
        viewDelegate.setOnClickListener(R.id.security_bullying_headmaster_email,v->{});//向校长发邮箱
        viewDelegate.setOnClickListener(R.id.security_bullying_law_course,v->{});//法律课堂

        viewDelegate.setOnClickListener(R.id.security_bullying_love_outreach,v->{});//爱心小队的事迹
        viewDelegate.setOnClickListener(R.id.security_bullying_article_information,v->{});//宣传海报，反霸、反暴力、反校园欺凌文章有关资料
    }


}
