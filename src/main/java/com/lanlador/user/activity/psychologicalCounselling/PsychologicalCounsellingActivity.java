/*
 * Opens the mental-health web page inside the shared browser activity, with a fixed title. The
 * page address carries the current class, user, token, student user and student ids as query
 * parameters. These are read from UserHelper at launch time, so the page follows whichever child
 * is current when startAction is called.
 */
package com.lanlador.user.activity.psychologicalCounselling;

import android.app.Activity;
import android.content.Intent;

import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;

/**
 * Psychological counselling for the current child: the school's mental-health page.
 */
public class PsychologicalCounsellingActivity extends BrowserActivity {

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, PsychologicalCounsellingActivity.class);
        intent.putExtra(EXTRA_TITLE, "心理辅导");
        // Values are joined by plain string concatenation in the order shown. A null id therefore
        // appears as the text null in the address.
        intent.putExtra(EXTRA_URL, URLS.PARENT_MENTAL_HEALTH_WEB
                + "?classId=" + UserHelper.getInstance().getCurrentClassId()
                + "&userId=" + UserHelper.getInstance().getUserId()
                + "&token=" + UserHelper.getInstance().getUserToken()
                + "&studentUserId=" + UserHelper.getInstance().getCurrentStudentUserId()
                + "&studentId=" + UserHelper.getInstance().getCurrentStudentId());
        activity.startActivity(intent);
    }
}
