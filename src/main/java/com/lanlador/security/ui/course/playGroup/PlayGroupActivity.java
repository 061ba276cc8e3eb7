/*
 * Shows a play-group course page. The launch intent supplies three ids, and the screen at once
 * adds a web fragment for the detail page into its container. The title bar's right-side menu
 * opens a separate browser screen with the list page. Both URLs are built by joining strings from
 * those ids and the signed-in user's token, and the list URL also carries the user id. The
 * delegate supplies the layout, the title bar and the left button that is handed to the fragment.
 */
package com.lanlador.security.ui.course.playGroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;
import com.example.test_webview_demo.webView.WebFragment;
import com.lanlador.security.R;

public class PlayGroupActivity extends BaseActivity<PlayGroupDelegate> {
    private String studentId;
    private String studentUserId;
    private String courseClassId;


    /**
     * The three extra keys written here must match those read in onCreate; the values are not
     * checked, so nulls are allowed.
     */
    public static void newInstance(Context context, String studentId, String studentUserId, String courseClassId) {
        Intent intent = new Intent(context, PlayGroupActivity.class);
        intent.putExtra("STUDENT_ID", studentId);
        intent.putExtra("STUDENT_USER_ID", studentUserId);
        intent.putExtra("COURSE_CLASS_ID", courseClassId);
        context.startActivity(intent);
    }


    @Override
    protected Class<PlayGroupDelegate> getDelegateClass() {
        return PlayGroupDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        studentId = intent.getStringExtra("STUDENT_ID");
        studentUserId = intent.getStringExtra("STUDENT_USER_ID");
        courseClassId = intent.getStringExtra("COURSE_CLASS_ID");
        // The detail page opens as soon as the screen is created; a recreated screen first drops
        // its restored page, so the new one is the only page and takes the new left icon. Any
        // extra that was not supplied comes back null and is joined into the URL as the text "null".
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        onCourseDetailWeb();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setMenuClickListener(v -> onCourseListWeb());
    }

    /**
     * 跳转到详情web页面
     */
    private void onCourseDetailWeb() {
        String token = UserHelper.getInstance().getUserToken();
        // The course class id is appended directly to the base path and the rest go in the query;
        // for ids c1, u1, s1 and token t the tail is c1?studentUserId=u1&studentId=s1&token=t.
        String url = URLS.PLAY_GROUP_DETAIL_WEB + courseClassId + "?studentUserId=" + studentUserId + "&studentId=" + studentId + "&token=" + token;
        getSupportFragmentManager().beginTransaction().addToBackStack("")
                .add(R.id.play_group_fl, WebFragment.startAction(url, viewDelegate.getLeftView())).commit();
    }

    /**
     * 跳转到列表web页面
     */
    private void onCourseListWeb() {
        String myuid = UserHelper.getInstance().getUserId();
        String token = UserHelper.getInstance().getUserToken();
        String url = URLS.PLAY_GROUP_LIST_WEB + "?studentUserId=" + studentUserId + "&studentId=" + studentId + "&userId=" + myuid + "&token=" + token;
        BrowserActivity.startAction(PlayGroupActivity.this, R.string.play_group_title, url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero limits this to the first press and ignores auto-repeats from a
        // held key; the event still reaches the superclass after finish is requested.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
