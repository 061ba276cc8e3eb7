/*
 * Runs the screen where a guardian fills in a leave request for one student and passes it on to a
 * preview screen. The student id arrives as an intent extra. Two view models load the student's
 * details and the list of leave types, and their observers feed both into the delegate and into
 * fields here. Date clicks open a calendar fragment that reports back through onSelectDate. A
 * photo picker returns its result through onActivityResult. The "next" button copies student,
 * type, dates, text and photos into a single LeaveStudentDataBean and opens the preview.
 */
package com.lanlador.security.activity.leave;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import com.androidkit.base.BaseActivity;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.security.R;
import com.lanlador.security.activity.calendar.LeaveCalendarFragment;
import com.lanlador.security.activity.commonViewModel.StudentViewModel;
import com.lanlador.security.activity.leave.preview.LeavePreviewActivity;
import com.lanlador.security.activity.leave.record.LeaveRecordActivity;
import com.lanlador.security.dao.authorize.AuthorizeStudentBean;
import com.lanlador.security.dao.leave.LeaveStudentDataBean;
import com.lanlador.security.dao.leave.LeaveTypeData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class LeaveActivity extends BaseActivity<LeaveDelegate> implements LeaveCalendarFragment.OnSelectDateListener {

    /**
     * Used both as the intent extra key for the student id and as a log tag.
     */
    private static final String TAG = "LeaveActivity";

    //请假开始日期时间和结束日期时间
    private String mStartDay, mStartTime, mEndDay, mEndTime;

    //请假类型
    private List<LeaveTypeData> mLeaveList;
    /**
     * Index into mLeaveList of the selected tab; it starts at 0, so the first type is used until
     * another tab is chosen.
     */
    private int tabPosition;

    //当前学生对象信息
    private AuthorizeStudentBean.DataDao mStudentData;

    //请假实体类
    private LeaveStudentDataBean leaveStudentData = new LeaveStudentDataBean();

    /**
     * Always ends with one empty LocalMedia, which the adapter shows as the add-photo cell; real
     * picks sit in front of it, so one chosen photo gives a list of [photo, placeholder].
     */
    private List<LocalMedia> photos = new ArrayList<>();
    private int maxSelectNum = 1;

    /**
     * The extra is read in onCreate; a null or empty id leaves the screen without student data or
     * leave types.
     */
    public static void startAction(Context context, String studentId) {
        Intent intent = new Intent(context, LeaveActivity.class);
        intent.putExtra(LeaveActivity.TAG, studentId);
        context.startActivity(intent);
    }

    @Override
    protected Class<LeaveDelegate> getDelegateClass() {
        return LeaveDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, which sets up viewDelegate; initData below relies on it.
        String studentId = getIntent().getStringExtra(LeaveActivity.TAG);

        initData();

        LeaveActivity self = this;

        StudentViewModel selectStudentModel = ViewModelProviders.of(this).get(StudentViewModel.class);
        selectStudentModel.getErrorInfo().observe(this, businessException -> {
            ToastUtils.show(businessException.getMessage());
        });
        // Observers are attached before the id check, so errors and data from any request made
        // below still reach the view.
        selectStudentModel.getStudentDataLiveData(this).observe(this, studentCodeData -> {
            if (studentCodeData != null) {
                self.mStudentData = studentCodeData;
                self.viewDelegate.setChildrenData(studentCodeData);
            }
        });

        // With no id, neither the student detail nor the leave types are requested, and every
        // button that needs mStudentData does nothing.
        if (TextUtils.isEmpty(studentId)) {
            return;
        }
        selectStudentModel.getStudentDetailData(studentId);

        LeaveViewModel leaveTypeModel = ViewModelProviders.of(this).get(LeaveViewModel.class);
        leaveTypeModel.getErrorInfo().observe(this, businessException -> {
            self.viewDelegate.showToast(businessException.getMessage());
        });
        leaveTypeModel.getLeaveTypeData(this).observe(this, leaveTypeData -> {
            self.mLeaveList = leaveTypeData;
            initLeaveData(leaveTypeData);
        });
    }

    /**
     * Seeds the photo list with its placeholder before the adapter is built, and shows morning for
     * both times until a date is picked.
     */
    private void initData() {
        LocalMedia lastMedia = new LocalMedia();
        photos.add(lastMedia);
        LeaveActivity self = this;
        ((LeaveDelegate) viewDelegate).setPhotoAdapter(photos, () -> self.clickSelectPhoto());

        viewDelegate.setStartTimeText("上午");
        viewDelegate.setEndTimeText("上午");
    }

    /**
     * Builds one tab per leave type; an empty or null list leaves the tab bar untouched and
     * tabPosition stays 0.
     */
    private void initLeaveData(List<LeaveTypeData> leaveList) {
        if (leaveList == null || leaveList.size() <= 0) {
            return;
        }
        ((LeaveDelegate) viewDelegate).setLeaveData(leaveList, new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                LeaveActivity.this.tabPosition = pos;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Each button that needs the student returns early until the student data has arrived.
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        LeaveActivity self = this;
        viewDelegate.setOnClickListener(R.id.iv_top_left, view -> self.finish());
        viewDelegate.setOnClickListener(R.id.iv_top_right, view -> {
            if (self.mStudentData == null) return;
            LeaveRecordActivity.startAction(self, self.mStudentData.studentId, self.mStudentData.userId);
        });
        viewDelegate.setOnClickListener(R.id.iv_top_menu_query, view -> {
            BrowserActivity.startAction(self, R.string.leave_explain_title, URLS.LEAVE_STUDENT_EXPLAIN_WEB);
        });
        viewDelegate.setOnClickListener(R.id.leave_start_day_llt, view -> {
            if (self.mStudentData == null) return;
            KeyBoardUtils.hideSoftInput(self);
            // Both date rows open the same calendar and pass it the current range, so it can show
            // the earlier choice; the result returns through onSelectDate.
            self.replaceFragment(LeaveCalendarFragment.startAction(R.string.leave_date_title, self.mStudentData.schoolOrgId,
                    self.mStudentData.studentId, self.mStartDay, self.mStartTime, self.mEndDay, self.mEndTime, self));
        });
        viewDelegate.setOnClickListener(R.id.leave_end_day_llt, view -> {
            if (self.mStudentData == null) return;
            KeyBoardUtils.hideSoftInput(self);
            self.replaceFragment(LeaveCalendarFragment.startAction(R.string.leave_date_title, self.mStudentData.schoolOrgId,
                    self.mStudentData.studentId, self.mStartDay, self.mStartTime, self.mEndDay, self.mEndTime, self));
        });
        viewDelegate.setOnClickListener(R.id.leave_btn_next, view -> {
            if (self.mStudentData == null) return;
            self.intoLeavePreview();
        });
    }

    /**
     * The four animations cover enter, exit, and the reverse pair used when Back pops the fragment
     * off the stack; the back-stack entry is named by the fragment's toString.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.addToBackStack(fragment.toString()).replace(R.id.leave_fl, fragment).commit();
    }

    /**
     * Removes the trailing placeholder so that only real photos are sent as the preselection;
     * onActivityResult adds it back on both success and cancel.
     */
    private void clickSelectPhoto() {
        if (photos.size() > 0) {
            photos.remove(photos.size() - 1);
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)//最大图片选择数量
                .selectionMedia(photos)
                .showCropFrame(false)//是否显示裁剪框
                .withAspectRatio(1, 1)//裁剪框大小比例
                .compress(true)// 是否压缩
                .isCamera(true)// 是否显示拍照按钮
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * Does nothing unless the delegate reports both a start day and non-empty content; that call
     * also updates the button's enabled state.
     */
    private void intoLeavePreview() {
        boolean isSubmitted = viewDelegate.hadCanSubmitted();
        if (!isSubmitted) {
            return;
        }
        leaveStudentData.setStudentId(mStudentData.studentId);
        leaveStudentData.setStudentName(mStudentData.userName);
        leaveStudentData.setClassName(mStudentData.className);
        leaveStudentData.setHeadmasterName(mStudentData.classMasterTeacherName);
        leaveStudentData.setHeadUrl(mStudentData.headPicture);
        leaveStudentData.setGender(mStudentData.gender);
        leaveStudentData.setUserId(mStudentData.userId);

        String leaveDateNumberTx = ((TextView) viewDelegate.get(R.id.leave_date_number_tv)).getText().toString();
        if (mLeaveList != null && mLeaveList.size() > 0) {
            // tabPosition indexes the list that built the tabs, so the tab order and the list
            // order must match.
            LeaveTypeData typeData = mLeaveList.get(tabPosition);
            leaveStudentData.setStudentLeaveTypeCode(String.valueOf(typeData.getCodeSeq()));
            // The title joins the type description, "申请", a tab, and the shown day count text.
            leaveStudentData.setLeaveTitle(mLeaveList.get(tabPosition).getCodeDesc() + "申请\t" + leaveDateNumberTx);
        }
        // The day count sent is always "1", whatever range was picked.
        leaveStudentData.setDayNum("1");

        String leaveContent = ((TextView) viewDelegate.get(R.id.leave_content_et)).getText().toString().trim();
        leaveStudentData.setContent(leaveContent);

        LeavePreviewActivity.newInstance(this, leaveStudentData);
    }

    /**
     * For a result other than OK, only the photo request needs work: the placeholder removed
     * before opening the picker is restored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (requestCode == 188) {
                photos.add(new LocalMedia());
                viewDelegate.adapterNotifyDataSetChanged();
            }
            return;
        }
        switch (requestCode) {
            // An OK result for request 1003 closes this screen as well.
            case 1003:
                finish();
                break;
            case 188:
                // The picker returns the full selection, so the old list is cleared rather than
                // added to, and then the placeholder is appended again.
                photos.clear();
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                leaveStudentData.setLocalMediaList(localMedias);

                photos.addAll(localMedias);
                LocalMedia lastMedia = new LocalMedia();
                photos.add(lastMedia);
                viewDelegate.adapterNotifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectDate(String startDay, String startTime, String endDay, String endTime, String leaveLongText) {
        this.mStartDay = startDay;
        this.mStartTime = startTime;
        this.mEndDay = endDay;
        this.mEndTime = endTime;

        // Stored as "day time", joined with one space, for the request's start and end.
        leaveStudentData.setEffectiveDt(startDay + " " + startTime);
        leaveStudentData.setExpiryDt(endDay + " " + endTime);

        // Only the text after the first five characters of each day is shown.
        viewDelegate.setStartDateText(startDay.substring(5));
        viewDelegate.setEndDateText(endDay.substring(5));
        viewDelegate.setLeaveLongText(leaveLongText);

        // The hour is the part before the first colon: "12:30" gives 12 and shows morning, "13:00"
        // gives 13 and shows afternoon; text that is not a number there throws
        // NumberFormatException.
        int startHour = Integer.parseInt(startTime.split(":")[0]);
        if (startHour >= 0 && startHour <= 12) {
            viewDelegate.setStartTimeText("上午");
        } else {
            viewDelegate.setStartTimeText("下午");
        }
        int endHour = Integer.parseInt(endTime.split(":")[0]);
        if (endHour >= 0 && endHour <= 12) {
            viewDelegate.setEndTimeText("上午");
        } else {
            viewDelegate.setEndTimeText("下午");
        }
    }
}
