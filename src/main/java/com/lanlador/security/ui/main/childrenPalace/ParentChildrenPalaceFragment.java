/*
 * Shows a parent's view of the children's palace for the child most recently announced on the
 * EventBus. onViewCreated registers for events and observes three course lists in
 * ParentChildrenPalaceViewModel. Each ChildrenChangeEven stores the child's ids and requests page
 * 1, limit 3 for the sign-up, available and closed lists. When a list arrives, the delegate
 * rebuilds that RecyclerView. Tapping a row opens the course detail page in BrowserActivity with
 * the stored ids, a status string and the user token. Header buttons open the news, dynamic and
 * course/question screens with the same stored ids, which stay null until the first event.
 */
package com.lanlador.security.ui.main.childrenPalace;

import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.androidkit.base.BaseFragment;
import com.common.constant.URLS;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.event.ChildrenChangeEven;
import com.lanlador.bus.event.NewsFragmentTabEven;
import com.lanlador.security.R;
import com.lanlador.zkzx.center.ui.interestClass.courseQuestion.CourseAndQuestionActivity;
import com.lanlador.security.ui.dynamic.DynamicConditionActivity;
import com.common.helper.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家长儿童乐园
 */
public class ParentChildrenPalaceFragment extends BaseFragment<ParentChildrenPalaceDelegate> {

	//孩子ID
	private String mStudentUserId;
	/**
	 * These fields, together with mStudentUserId, are copied from the latest ChildrenChangeEven
	 * and remain null before one arrives.
	 */
	private String mStudentId;
	private String mSchoolId;
	private String mHeadPath;
	private String mStudentName;
	private String mGradeId;
	/**
	 * Assigned in onViewCreated; onChildrenUpdateEven uses it to start the three queries.
	 */
	private ParentChildrenPalaceViewModel viewModel;

	public static Fragment startAction() {
		return new ParentChildrenPalaceFragment();
	}

	@Override protected Class<ParentChildrenPalaceDelegate> getDelegateClass() {
		return ParentChildrenPalaceDelegate.class;
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The isRegistered check stops a recreated view from registering this fragment a second
		// time, which EventBus refuses.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Scoped to the fragment, not its view, so loaded lists survive view recreation and are
		// redelivered to the new observers.
		viewModel = ViewModelProviders.of(this).get(ParentChildrenPalaceViewModel.class);

		// Unlike the two observers below, this one has no null check. The row listener captures
		// this dataList, so position indexes the same list the adapter was built from.
		viewModel.getPlaygroupSignUpLiveData().observe(getViewLifecycleOwner(), (dataList) -> {
			viewDelegate.setActivityAdapter(dataList);
			viewDelegate.setSignUpItemClickListener((adapter, view3, position) -> onCourseDetailWeb(
					dataList.get(position).interestCourseClassId, "kedu",
					R.string.play_group_sign_up_title));
		});

		viewModel.getPlaygroupStudyLiveData().observe(getViewLifecycleOwner(), (dataList) -> {
			// A null result leaves the previous course list on screen; an empty one clears it.
			if (dataList != null) {
				viewDelegate.setCourseAdapter(dataList);
				viewDelegate.setStudyItemClickListener(
						(adapter, view5, position) -> onCourseDetailWeb(
						dataList.get(position).interestCourseClassId, "available",
						R.string.play_group_sunderway_title));
			}
		});
		viewModel.getPlaygroupCloseLiveData().observe(getViewLifecycleOwner(), (dataList) -> {
			if (dataList != null) {
				viewDelegate.setQuestionAdapter(dataList);
				viewDelegate.setCloseItemClickListener(
						(adapter, view4, position) -> onCourseDetailWeb(
						dataList.get(position).interestCourseClassId, "close",
						R.string.play_group_close_title));
			}
		});

	}


	/**
	 * Runs on the main thread. Every event replaces the stored child and reloads all three lists
	 * from page 1 with limit 3.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChildrenUpdateEven(ChildrenChangeEven even) {
		this.mStudentId = even.studentId;
		this.mStudentUserId = even.studentUserId;
		this.mGradeId = even.gradeId;
		this.mStudentName = even.studentName;
		this.mSchoolId = even.schoolId;
		this.mHeadPath = even.headPath;

		/**查询接口写到这里*/
		viewModel.getPlaygroupAbleReadData(mStudentUserId, 1, 3);
		viewModel.getPlaygroupStudyAvailableData(mStudentUserId, mStudentId, 1, 3);
		viewModel.getPlaygroupStudyClosedData(mStudentUserId, mStudentId, 1, 3);
	}

	/**
	 * The lambdas read the child fields when tapped, not when bound, so each button uses the most
	 * recent child.
	 */
	@Override protected void bindEvenListener() {
		super.bindEvenListener();
		//news
		viewDelegate.setOnClickListener(R.id.security_children_place_news,
				view -> EventBus.getDefault().post(new NewsFragmentTabEven(3)));
		//dynamic
		viewDelegate.setOnClickListener(R.id.security_children_place_dynamic, view -> {
			DynamicConditionActivity.startAction(getActivity(), 4, mStudentUserId);


		});
		//儿童乐园活动
		viewDelegate.setOnClickListener(R.id.security_children_place_activity,
				view -> CourseAndQuestionActivity.startAction(getActivity(), "activity", mStudentId,
						mStudentUserId));
		//儿童乐园课堂
		viewDelegate.setOnClickListener(R.id.security_children_place_course,
				view -> CourseAndQuestionActivity.startAction(getActivity(), "course", mStudentId,
						mStudentUserId));
		//儿童乐园问答
		viewDelegate.setOnClickListener(R.id.security_children_place_question,
				view -> CourseAndQuestionActivity.startAction(getActivity(), "question", mStudentId,
						mStudentUserId));
	}

	/**
	 * Appends the course id and a query string to PLAY_GROUP_DETAIL_WEB. For example, id 12 with
	 * status "close" gives .../12?studentUserId=U&status=close&studentId=S&token=T. The status
	 * comes from the observer: "kedu", "available" or "close".
	 */
	private void onCourseDetailWeb(String interestCourseClassId, String status,
			int playGroupSignUpTitle) {
		String studentUserId = mStudentUserId;
		String studentId = mStudentId;
		String token = UserHelper.getInstance().getUserToken();
		BrowserActivity.startAction(getActivity(), playGroupSignUpTitle,
				URLS.PLAY_GROUP_DETAIL_WEB + interestCourseClassId +
						"?studentUserId=" + studentUserId + "&status=" + status + "&studentId=" + studentId + "&token=" +
						token);
	}

	/**
	 * Registration lasts until the fragment itself is destroyed, across view recreations, which is
	 * why onViewCreated checks isRegistered first.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
