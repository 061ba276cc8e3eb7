/*
 * Lists today's recipe records for one student, with pull-to-refresh. onCreate reads the student
 * id, observes the view model's error and data LiveData, then requests page 1 with up to 100
 * records; a refresh repeats the same request. Both observers end the refresh animation, so a pull
 * stops spinning on either outcome. The menu action instead opens a web page built from the
 * signed-in user's details.
 */
package com.lanlador.security.ui.todayRecipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;

public class TodayRecipeActivity extends BaseActivity<TodayRecipeDelegate> {

    private String studentId;
    private TodayRecipeViewModel viewModel;

    public static void newInstance(Context context, String studentId) {
        Intent intent = new Intent(context, TodayRecipeActivity.class);
        intent.putExtra("STUDENT_ID", studentId);
        context.startActivity(intent);
    }

    @Override
    protected Class<TodayRecipeDelegate> getDelegateClass() {
        return TodayRecipeDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra("STUDENT_ID");
        viewModel = ViewModelProviders.of(this).get(TodayRecipeViewModel.class);
        // An error only stops the refresh indicator; no message is shown and the list keeps its
        // old rows.
        viewModel.getErrorInfo().observe(this, r -> {
            viewDelegate.getSmartRefresh().finishRefresh();
        });
        viewModel.getTodayRecipeLiveData().observe(this, v -> {
            viewDelegate.getSmartRefresh().finishRefresh();
            // A null or empty result leaves the current rows in place rather than clearing them.
            if (v != null && v.size() > 0) {
                viewDelegate.setFoodAdapter(v);
            }
        });
        // Runs after getTodayRecipeLiveData has created the LiveData that the view model's success
        // path posts to.
        viewModel.getTodayRecipe(studentId, 1, 100);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackClickListener(v -> finish());
        viewDelegate.setMenuClickListener(v -> clickMoreTodayRecipe());
        viewDelegate.setOnRefreshListener(refreshLayout -> {
            viewModel.getTodayRecipe(studentId, 1, 100);
        });
    }

    private void clickMoreTodayRecipe() {
        String userToken = UserHelper.getInstance().getUserToken();
        String userId = UserHelper.getInstance().getUserId();
        String currentStudentUserId = UserHelper.getInstance().getCurrentStudentUserId();
        String currentStudentId = UserHelper.getInstance().getCurrentStudentId();

        // Takes token, user id, student user id and student id from UserHelper and appends them as
        // query parameters, then opens the result in BrowserActivity under the recipe title. These
        // ids belong to UserHelper's current student, not to the studentId this screen was
        // launched with.
        BrowserActivity.startAction(this, R.string.today_recipe_title, URLS.PARENT_TODAY_RECIPE_WEB
                + "?token=" + userToken + "&userId=" + userId + "&studentUserId=" + currentStudentUserId + "&studentId=" + currentStudentId);
    }
}
