/*
 * Shows a class page that a caller opens with startActivityForResult and a class id. onCreate
 * reads the id, then fills the delegate with a fixed post and fixed album, file and job lists. The
 * committee links open web pages in BrowserActivity with the class id, token and current student
 * ids from UserHelper appended as query parameters. The contacts button instead ends the screen
 * with CLASS_CONTACTS_RESURLT, so the caller's onActivityResult decides what happens next.
 * mClassId is set in onCreate, before any click handler can read it.
 */
package com.lanlador.security.ui.main.schoolYard.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;
import com.lanlador.security.dao.DynamicConditionBeanB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassesActivity extends BaseActivity<ClassesDelegate> {

    /**
     * Null when the intent lacks "CLASS_ID"; string concatenation then writes "classId=null" into
     * the web URLs.
     */
    private String mClassId;
    public static final int CLASS_CHAT_RESURLT = 301;
    /**
     * Returned through setResult when the contacts entry is tapped.
     */
    public static final int CLASS_CONTACTS_RESURLT = 302;
    private static final int REQUEST_CODE = 300;

    /**
     * Starting for a result is what lets the contacts result code reach the calling activity.
     */
    public static void startAction(Activity activity, String classId) {
        Intent intent = new Intent(activity, ClassesActivity.class);
        intent.putExtra("CLASS_ID", classId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected Class<ClassesDelegate> getDelegateClass() {
        return ClassesDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassId = getIntent().getStringExtra("CLASS_ID");
        // Back finishes without calling setResult, so the caller receives the default
        // RESULT_CANCELED.
        viewDelegate.initTitle(view -> finish());
        viewDelegate.setDynamicConditionData(getDynamicConditionData());
        //TODO 测试数据
        viewDelegate.setAlbumList(Arrays.asList("https://ss0.baidu.com/94o3dSag_xI4khGko9WTAnF6hhy/image/h%3D300/sign=455610afdfc8a786a12a4c0e5708c9c7/5bafa40f4bfbfbedcb2d862a76f0f736afc31f6a.jpg",
                "https://ss0.baidu.com/94o3dSag_xI4khGko9WTAnF6hhy/image/h%3D300/sign=45e16856990a304e4d22a6fae1c9a7c3/ac4bd11373f08202e2518d6d45fbfbedaa641ba4.jpg"
                ,"https://ss2.baidu.com/-vo3dSag_xI4khGko9WTAnF6hhy/image/h%3D300/sign=ee06697b8901a18befeb144fae2e0761/8644ebf81a4c510fbc2b0d4d6e59252dd52aa5fe.jpg"));
        // Each list holds two plain Object entries, giving two rows; the delegate's bind callbacks
        // for files and jobs ignore the items.
        viewDelegate.setFileList(Arrays.asList(new Object(), new Object()));
        viewDelegate.setJobList(Arrays.asList(new Object(), new Object()));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Token and student ids are read at click time, so a change of current student before the
        // click is reflected in the URL.
        viewDelegate.setOnClickListener(R.id.security_class_committee_tv, view -> {
            String classId = mClassId;
            String token = UserHelper.getInstance().getUserToken();
            String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
            String studentId = UserHelper.getInstance().getCurrentStudentId();
            BrowserActivity.startAction(this, R.string.classes_class_committee, URLS.PARENT_CLASS_COMMITTEE_WEB + ("?classId=" + classId + "&token=" + token + "&studentUserId=" + studentUserId + "&studentId=" + studentId));
        });
        viewDelegate.setOnClickListener(R.id.security_class_home_tv, view -> {
            String classId = mClassId;
            String token = UserHelper.getInstance().getUserToken();
            String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
            String studentId = UserHelper.getInstance().getCurrentStudentId();
            BrowserActivity.startAction(this, R.string.classes_home_committee, URLS.PARENT_HOUSE_COMMITTEE_WEB + ("?classId=" + classId + "&token=" + token + "&studentUserId=" + studentUserId + "&studentId=" + studentId));
        });
        viewDelegate.setOnClickListener(R.id.security_parent_committee_tv, view -> {
            String classId = mClassId;
            String token = UserHelper.getInstance().getUserToken();
            String studentUserId = UserHelper.getInstance().getCurrentStudentUserId();
            String studentId = UserHelper.getInstance().getCurrentStudentId();
            BrowserActivity.startAction(this, R.string.classes_parents_committees, URLS.PARENT_PARENTS_MEETING_WEB + ("?classId=" + classId + "&token=" + token + "&studentUserId=" + studentUserId + "&studentId=" + studentId));
        });
        // Ends the screen with code 302 and an empty intent; the caller must compare against
        // CLASS_CONTACTS_RESURLT.
        viewDelegate.setOnClickListener(R.id.security_class_contacts_tv, view -> {
            setResult(CLASS_CONTACTS_RESURLT, new Intent());
            finish();
        });
        // Album, file and job headers all open the same personal-file page.
        viewDelegate.setOnClickListener(R.id.main_classes_album_tv, view -> fileManagement());
        viewDelegate.setOnClickListener(R.id.main_classes_file_tv, view -> fileManagement());
        viewDelegate.setOnClickListener(R.id.main_classes_job_tv, view -> fileManagement());
    }

    /**
     * Unlike the committee links, this page is keyed by the user id and token only, not by class
     * or student.
     */
    private void fileManagement() {
        String userId = UserHelper.getInstance().getUserId();
        String token = UserHelper.getInstance().getUserToken();
        BrowserActivity.startAction(this, R.string.security_personal_file_title, URLS.SECURITY_PERSONAL_FILE_WEB + ("?userId=" + userId + "&token=" + token));
    }

    /**
     * Fills one DynamicConditionBeanB from fixed values; the delegate shows name, time, content,
     * avatar and the count of others.
     */
    private DynamicConditionBeanB getDynamicConditionData() {
        DynamicConditionBeanB data = new DynamicConditionBeanB();
        data.name = "李芳芳 [母亲]";
        data.time = "今天 16:00";
        data.headPath = "https://himg2.huanqiu.com/attachment2010/2013/0105/20130105100115595.jpg";
        data.content = "找到了一个很好的辅导班，感觉孩子学习兴趣方面提升了很多，值得推荐大家去了解一下。";
        List picture = new ArrayList<>();
        picture.add("http://pic15.nipic.com/20110608/7691666_100812633102_2.jpg");
        picture.add("http://img6.3lian.com/c23/desk2/18/04/07.jpg");
        picture.add("https://dpic.tiankong.com/1n/82/QJ8189216238.jpg?x-oss-process=style/670ws");
        // addAll appends into the bean's own picture list instead of replacing the field.
        data.picture.addAll(picture);
        List<String> other = new ArrayList<>();
        other.add("https://i04picsos.sogoucdn.com/3c28af542f2d49f7-8437bbc8e07dde51-c7ab109945962d23926a74522557eff4_qq");
        other.add("https://i04picsos.sogoucdn.com/3c28af542f2d49f7-9e7c5d699eaea93e-60fff38d5f62dd97dafe46b70c946982_qq");
        other.add("https://i04picsos.sogoucdn.com/3c28af542f2d49f7-8437bbc8e07dde51-d171e00ca3a7c0b3dc15658296fc2746_qq");
        other.add("https://i04picsos.sogoucdn.com/3c28af542f2d49f7-fe9c78d2ff4ac332-abe40506abd86cf3701a5138d577d3b6_qq");
        other.add("https://i01picsos.sogoucdn.com/3c28af542f2d49f7-fe9c78d2ff4ac332-939a2552722c5d209c317c7527845245_qq");
        other.add("https://i04picsos.sogoucdn.com/3c28af542f2d49f7-8f0182a4cf50287e-7125c8fb5fd302136b76b7ce92f040e8_qq");
        // Six entries here make the delegate's count line read "还有6人更新了动态".
        data.others = other;
        return data;
    }

}
