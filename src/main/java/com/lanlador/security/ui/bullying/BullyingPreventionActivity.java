/*
 * Shows the bullying-prevention learning page. It reads the student ID passed by startAction,
 * hands a fixed list of image addresses to the delegate's banner, and wires up the title bar and
 * the page's entry buttons. The activity owns the click handling while BullyingPreventionDelegate
 * owns the views, so every listener here is registered through the delegate in bindEvenListener.
 */
package com.lanlador.security.ui.bullying;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.androidkit.base.BaseActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预防校园欺凌知识学习
 */
public class BullyingPreventionActivity extends BaseActivity<BullyingPreventionDelegate> {
    private static final String TAG = "BullyingPreventionActivity";
    private String mStudentId;  //学生的ID

    public static void startAction(Context context, String studentId) {
        Intent starter = new Intent(context, BullyingPreventionActivity.class);
        // The student ID travels under TAG as the extra key, matching the getStringExtra call in
        // onCreate.
        starter.putExtra(TAG, studentId);
        context.startActivity(starter);
    }

    @Override
    protected Class<BullyingPreventionDelegate> getDelegateClass() {
        return BullyingPreventionDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mStudentId = getIntent().getStringExtra(TAG);

        // Fills the banner with the three addresses from getImages.
        viewDelegate.setPagerAdapter(getImages());
    }

    /**
     * 设置轮播图片
     */
    private List<String> getImages() {
        // Builds a new three-entry list on each call, in the order the entries are added below.
        List<String> images = new ArrayList<>();
        images.add("http://p2.cri.cn/M00/18/69/CqgNOly1qmyAIxXdAAAAAAAAAAA905.640x426.jpg");
        images.add("http://p2.cri.cn/M00/18/69/CqgNOly1qm2Ac0YuAAAAAAAAAAA924.640x426.jpg");
        images.add("https://b4-q.mafengwo.net/s11/M00/4F/3A/wKgBEFsu_dCAWz2uAAGpE9S8sHY56.jpeg");
        return images;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        viewDelegate.setBackListener(v -> finish());  // 返回上一个页面

        // The search icon only shows a toast.
        viewDelegate.setMenuClick(v -> { //搜索按钮
            ToastUtils.show("搜索");
        });

        viewDelegate.setOnClickListener(R.id.security_bullying_reports_teacher, v -> { // 欺凌举报
        });

        viewDelegate.setOnClickListener(R.id.security_bullying_headmaster_email, v -> { // 校长邮箱
        });

        viewDelegate.setOnClickListener(R.id.security_bullying_law_course, v -> { //法制课程
        });

        viewDelegate.setOnClickListener(R.id.security_bullying_love_outreach, v -> {//爱心传递
        });

        viewDelegate.setOnClickListener(R.id.security_bullying_article_information, v -> { //文章学习
        });
    }
}
