/*
 * Leave-request form that collects a student, a leave type, a date range, a reason and one
 * optional photo, then hands them to a preview screen. onCreate reads the student id and registers
 * observers on two ViewModels. The student observer fills mStudentData, which every click handler
 * needs before it acts. Date choice happens in a calendar fragment that reports back through
 * onSelectDate. The photo list shares a trailing placeholder with the delegate's adapter, and the
 * gallery round trip removes and restores that placeholder. leaveStudentData accumulates the
 * dates, the photos and the student fields until intoLeavePreview sends it on.
 */
package com.lanlador.security.ui.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.common.listener.TabSelectedListener;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.security.R;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.lanlador.security.dao.leave.LeaveStudentDataBean;
import com.lanlador.security.dao.leave.LeaveTypeData;
import com.lanlador.security.ui.calendar.LeaveCalendarFragment;
import com.lanlador.security.ui.commonViewModel.StudentViewModel;
import com.lanlador.security.ui.leave.preview.LeavePreviewActivity;
import com.lanlador.security.ui.leave.record.LeaveRecordActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/Security/LeaveActivity")
public class LeaveActivity extends BaseActivity<LeaveDelegate> implements LeaveCalendarFragment.OnSelectDateListener {
    private static final String TAG = "LeaveActivity";
    /**
     * These hold the last values reported by onSelectDate. They are null until the first selection
     * and are passed into each new calendar fragment.
     */
    private String mStartDay, mStartTime, mEndDay, mEndTime;
    /**
     * This is set by the student LiveData observer. The date rows, the record menu and the Next
     * button do nothing while it is null.
     */
    private AuthorizeStudentBean.DataDao mStudentData;
    private List<LeaveTypeData> mLeaveList;
    /**
     * The request bean is filled in stages: dates in onSelectDate, photos in onActivityResult, and
     * student, type and content fields in intoLeavePreview.
     */
    private LeaveStudentDataBean leaveStudentData;
    /**
     * This list backs the photo grid adapter. Outside a gallery round trip, its last element is an
     * empty LocalMedia placeholder.
     */
    private List<LocalMedia> photos = new ArrayList<>();

    /**
     * This limits the gallery to picking a single photo.
     */
    private int maxSelectNum = 1;
    /**
     * This is the index into mLeaveList of the selected type tab. It keeps its last value until a
     * tab-selected event changes it.
     */
    private int tabPosition;

    /**
     * The id travels under the extra key "LeaveActivity", which onCreate reads back with the same
     * key.
     */
    public static void startAction(Context mContext, String studentId) {
        Intent intent = new Intent(mContext, LeaveActivity.class);
        intent.putExtra("LeaveActivity", studentId);
        mContext.startActivity(intent);
    }

    public LeaveActivity() {
        leaveStudentData = new LeaveStudentDataBean();
    }

    @Override
    protected Class<LeaveDelegate> getDelegateClass() {
        return LeaveDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String studentId = getIntent().getStringExtra("LeaveActivity");
        // The placeholder and the default time labels are set before any data arrives, so the grid
        // and labels show at once.
        initData();

        /** 获取学生信息 */
        StudentViewModel studentViewModel = ViewModelProviders.of(this)
                .get(StudentViewModel.class);
        studentViewModel.getErrorInfo()
                .observe(this, error -> ToastUtils.show(error.getMessage()));
        studentViewModel.getStudentDataLiveData(this)
                .observe(this, studentData -> {
                    if (studentData != null) {
                        mStudentData = studentData;
                        viewDelegate.setChildrenData(studentData);
                    }
                });
        // With an empty id the detail request and the whole leave-type setup are skipped. No type
        // tabs appear, and intoLeavePreview then sets no type code or title.
        if (TextUtils.isEmpty(studentId)) {
            return;
        }
        studentViewModel.getStudentDetailData(studentId);

        /** 获取请假类型 */
        LeaveViewModel leaveViewModel = ViewModelProviders.of(this)
                .get(LeaveViewModel.class);
        leaveViewModel.getErrorInfo()
                .observe(this, error -> viewDelegate.showToast(error.getMessage()));
        // getLeaveTypeData only starts a request on its first call, so a recreated activity reuses
        // the list already fetched.
        leaveViewModel.getLeaveTypeData(this)
                .observe(this, leaveTypeData -> {
                    mLeaveList = leaveTypeData;
                    initLeaveData(leaveTypeData);
                });
    }

    private void initData() {
        photos.add(new LocalMedia());
        // The placeholder is added before the adapter is built, so the grid starts with just that
        // one element.
        viewDelegate.setPhotoAdapter(photos, this::clickSelectPhoto);

        viewDelegate.setStartTimeText("上午");
        viewDelegate.setEndTimeText("上午");
    }

    private void initLeaveData(List<LeaveTypeData> mLeaveList) {
        if (null != mLeaveList && mLeaveList.size() > 0) {
            viewDelegate.setLeaveData(mLeaveList, new TabListener());
        }
    }

    /**
     * This records the chosen tab so intoLeavePreview can look up the matching LeaveTypeData.
     */
    public class TabListener extends TabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            super.onTabSelected(tab);
            tabPosition = tab.getPosition();
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(v -> finish());
        // The explainer page receives the current student user id, student id and token as query
        // parameters appended to the base URL.
        viewDelegate.setExplainListener(v -> {
            String studentUserId = UserHelper.getInstance()
                    .getCurrentStudentUserId();
            String studentId = UserHelper.getInstance()
                    .getCurrentStudentId();
            String token = UserHelper.getInstance()
                    .getUserToken();
            BrowserActivity.startAction(this, R.string.leave_explain_title, URLS.LEAVE_STUDENT_EXPLAIN_WEB
                    + "?studentUserId=" + studentUserId + "&studentId=" + studentId + "&token=" + token);
        });
        viewDelegate.setMenuListener(v -> {
            if (mStudentData != null) {
                LeaveRecordActivity.startAction(this, mStudentData.studentId, mStudentData.userId);
            }
        });

        // Both date rows open the same calendar fragment with the current selection. This activity
        // is passed as the listener, so the fragment's choice arrives in onSelectDate.
        viewDelegate.setOnClickListener(R.id.leave_start_day_llt, v -> {
            if (mStudentData == null) {
                return;
            }
            KeyBoardUtils.hideSoftInput(this);
            replaceFragment(LeaveCalendarFragment.startAction(R.string.leave_date_title, mStudentData.schoolOrgId, mStudentData.studentId, mStartDay, mStartTime, mEndDay, mEndTime, this));
        });
        viewDelegate.setOnClickListener(R.id.leave_end_day_llt, v -> {
            if (mStudentData == null) {
                return;
            }
            KeyBoardUtils.hideSoftInput(this);
            replaceFragment(LeaveCalendarFragment.startAction(R.string.leave_date_title, mStudentData.schoolOrgId, mStudentData.studentId, mStartDay, mStartTime, mEndDay, mEndTime, this));
        });
        viewDelegate.setOnClickListener(R.id.leave_btn_next, v -> {
            if (mStudentData != null) {
                intoLeavePreview();
            }
        });
    }

    /**
     * 切换Fragment
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // The fragment covers the whole content view and is put on the back stack, so Back returns
        // to the form. The four animations are enter, exit, pop-enter and pop-exit in that order.
        fragmentTransaction.addToBackStack(fragment.toString()).replace(android.R.id.content, fragment).commit();
    }

    /**
     * 调用相册选择图片
     */
    private void clickSelectPhoto() {
        // The trailing placeholder is dropped so only real photos are passed as the current
        // selection. onActivityResult adds it back whether the pick succeeds or is cancelled.
        if (photos.size() > 0) {
            photos.remove(photos.size() - 1);
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .selectionMedia(photos)
                .showCropFrame(false)
                .withAspectRatio(1, 1)  //1:1 裁剪
                .compress(true) //开启图片压缩
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 请假
     */
    private void intoLeavePreview() {
        // hadCanSubmitted also syncs the Next button state. Nothing is built unless a start date
        // is chosen and the content field is not empty.
        if (viewDelegate.hadCanSubmitted()) {
            leaveStudentData.setStudentId(mStudentData.studentId);
            leaveStudentData.setStudentName(mStudentData.userName);
            leaveStudentData.setClassName(mStudentData.className);
            leaveStudentData.setHeadmasterName(mStudentData.classMasterTeacherName);
            leaveStudentData.setHeadUrl(mStudentData.headPicture);
            leaveStudentData.setGender(mStudentData.gender);
            leaveStudentData.setUserId(mStudentData.userId);

            // 获取请假天数
            String dayLong = ((TextView) viewDelegate.get(R.id.leave_date_number_tv)).getText().toString();
            if (null != mLeaveList && mLeaveList.size() > 0) {
                // Tabs were added in list order, so tabPosition indexes the same entry that the
                // tab shows.
                LeaveTypeData typeData = mLeaveList.get(tabPosition);
                leaveStudentData.setStudentLeaveTypeCode(String.valueOf(typeData.getCodeSeq()));
                // For a type description "X" and a label "2", the title is "X申请\t2".
                leaveStudentData.setLeaveTitle(mLeaveList.get(tabPosition).getCodeDesc() + "申请\t" + dayLong);
            }

            // The day count is always sent as "1". The length chosen in the calendar only reaches
            // the bean through the title.
            leaveStudentData.setDayNum("1");
            String content = ((TextView) viewDelegate.get(R.id.leave_content_et)).getText().toString().trim();
            leaveStudentData.setContent(content);

            // If the preview answers RESULT_OK under LeavePreviewActivity.REQUEST_CODE,
            // onActivityResult finishes this screen as well.
            LeavePreviewActivity.newInstance(this, leaveStudentData);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery pick restores the placeholder removed in clickSelectPhoto. Other
        // cancelled requests are ignored.
        if (resultCode != RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                photos.add(new LocalMedia());
                viewDelegate.adapterNotifyDataSetChanged();
            }
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // The picked photos replace the grid contents, and the placeholder is appended
                // again. The bean receives the picked list without the placeholder.
                photos.clear();
                List<LocalMedia> mPictures = PictureSelector.obtainMultipleResult(data);
                leaveStudentData.setLocalMediaList(mPictures);
                photos.addAll(mPictures);
                photos.add(new LocalMedia());
                viewDelegate.adapterNotifyDataSetChanged();
                break;
            case LeavePreviewActivity.REQUEST_CODE:
                finish();
                break;
        }
    }

    @Override
    public void onSelectDate(String startDay, String startTime, String endDay, String endTime, String dayLong) {
        mStartDay = startDay;
        mStartTime = startTime;

        mEndDay = endDay;
        mEndTime = endTime;

        // Effective and expiry times are the day and time joined by one space.
        leaveStudentData.setEffectiveDt(startDay + " " + startTime);
        leaveStudentData.setExpiryDt(endDay + " " + endTime);

        // substring(5) drops the first five characters, so a yyyy-MM-dd day shows as MM-dd. A day
        // shorter than five characters throws. Only the start date sets the delegate's date flag.
        viewDelegate.setStartDateText(startDay.substring(5));
        viewDelegate.setEndDateText(endDay.substring(5));
        viewDelegate.setLeaveLongText(dayLong);

        String[] stHs = startTime.split(":");
        int st = Integer.parseInt(stHs[0]);
        // Hours 0 to 12 inclusive count as morning. For example, "12:00" gives 上午 and "13:30"
        // gives 下午. A non-numeric hour throws NumberFormatException.
        if (st >= 0 && st <= 12) {
            viewDelegate.setStartTimeText("上午");
        } else {
            viewDelegate.setStartTimeText("下午");
        }

        String[] endHs = endTime.split(":");
        int et = Integer.parseInt(endHs[0]);

        if (et >= 0 && et <= 12) {
            viewDelegate.setEndTimeText("上午");
        } else {
            viewDelegate.setEndTimeText("下午");
        }
    }
}
