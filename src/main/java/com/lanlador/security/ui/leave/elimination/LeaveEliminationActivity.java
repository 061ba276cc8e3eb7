/*
 * Lets the user report back from a passed leave by choosing a date range, an optional photo and
 * text, then submitting a new leave linked to the original. The original record arrives in the
 * intent and supplies school, student, title and type. Dates from the calendar fragment and the
 * picked photo build up in leaveStudentData. On submit, a photo is uploaded first and the URL
 * observer then submits; without a photo the leave is submitted directly. A true submit result
 * sets RESULT_OK and finishes, and the detail screen receives it under REQUEST_CODE.
 */
package com.lanlador.security.ui.leave.elimination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.androidkit.base.BaseActivity;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.dao.leave.LeaveRecordDetailData;
import com.lanlador.security.dao.leave.LeaveStudentDataBean;
import com.lanlador.security.ui.calendar.LeaveCalendarFragment;
import com.lanlador.security.ui.leave.preview.LeavePreviewViewModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 销假页面
 */

public class LeaveEliminationActivity extends BaseActivity<LeaveEliminationDelegate> implements LeaveCalendarFragment.OnSelectDateListener {

    public static final int REQUEST_CODE = 1104;
    private static final String TAG = "LeaveEliminationActivity";
    private LeaveRecordDetailData leaveDetailData;
    /**
     * Media for the photo grid. Except while a pick is pending, the last item is an empty
     * placeholder that opens the picker, so the real picks are every item before it.
     */
    private List<LocalMedia> photos = new ArrayList<>();
    private LeaveStudentDataBean leaveStudentData = new LeaveStudentDataBean();
    /**
     * Picker limit; at most one photo can be chosen, and submit reads only the first item anyway.
     */
    private int maxSelectNum = 1;
    private LeavePreviewViewModel viewModel;
    /**
     * Last dates and times chosen in the calendar. They are null until onSelectDate runs and are
     * passed back each time the calendar opens.
     */
    private String mEndTime;
    private String mEndDay;
    private String mStartTime;
    private String mStartDay;

    public static void startAction(Activity activity, LeaveRecordDetailData data) {
        Intent intent = new Intent(activity, LeaveEliminationActivity.class);
        // The record is read back with getSerializableExtra, so it must travel as a Serializable
        // extra.
        intent.putExtra(TAG, data);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected Class<LeaveEliminationDelegate> getDelegateClass() {
        return LeaveEliminationDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leaveDetailData = (LeaveRecordDetailData) getIntent().getSerializableExtra(TAG);
        if (leaveDetailData != null) {
            viewDelegate.setChildrenLeaveData(leaveDetailData);
        }
        // Both periods default to morning until a date range is chosen.
        viewDelegate.setStartTimeText("上午");
        viewDelegate.setEndTimeText("上午");

        //末尾的空项作为添加照片的入口
        photos.add(new LocalMedia());
        viewDelegate.setPhotoAdapter(photos, this::clickSelectPhoto);

        viewModel = ViewModelProviders.of(this).get(LeavePreviewViewModel.class);
        viewModel.getSubmitLeaveData().observe(this, aBoolean -> {
            // Only a true value finishes the screen; false leaves the user on the form.
            if (aBoolean) {
                submitLeaveSuccess();
            }
        });
        // After an upload, the returned URL is stored and then the leave is submitted, so the
        // image path goes in the same request. A URL already held when the screen is recreated
        // was handled before and is not submitted again.
        final String handledUrl = viewModel.getLeavePhotosViewModel().getValue();
        viewModel.getLeavePhotosViewModel().observe(this,urlPath -> {
            if (handledUrl != null && urlPath == handledUrl) return;
            leaveStudentData.setImagePath(urlPath);
            viewModel.submitLeaveData(LeaveEliminationActivity.this,leaveStudentData);
        });

    }

    private void submitLeaveSuccess() {
        Intent intent = new Intent();
        intent.putExtra(TAG,true);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    private void clickSelectPhoto() {
        // Removes the placeholder so the picker is preselected only with real media. For example,
        // [photo, placeholder] has size 2, so index 1 is removed. onActivityResult puts the
        // placeholder back on every outcome of this request.
        int photoSize = photos.size() - 1;
        photos.remove(photoSize);
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .selectionMedia(photos)
                .showCropFrame(false)
                .withAspectRatio(1,1)
                .compress(true)
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // A cancelled pick restores the placeholder removed in clickSelectPhoto and keeps the
            // previous selection.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                photos.add(new LocalMedia());
            }
            return;
        }

        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The new selection replaces the old one. It is also stored on leaveStudentData so
            // that submit can find its compressed file.
            photos.clear();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            leaveStudentData.setLocalMediaList(selectList);
            photos.addAll(selectList);
            photos.add(new LocalMedia());
            viewDelegate.adapterNotifyDataSetChanged();
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        viewDelegate.setOnClickListener(R.id.iv_top_left, v -> LeaveEliminationActivity.this.finish());

        // The start and end rows open the same calendar with the current choices; the result comes
        // back through onSelectDate.
        viewDelegate.setOnClickListener(R.id.leave_em_start_llt, v -> {
            KeyBoardUtils.hideSoftInput(this);
            replaceFragment(LeaveCalendarFragment
                    .startAction(R.string.leave_date_title, leaveDetailData.getSchoolId(), leaveDetailData.getStudentId()
                            , mStartDay, mStartTime
                            , mEndDay, mEndTime, LeaveEliminationActivity.this));
        });

        viewDelegate.setOnClickListener(R.id.leave_em_end_llt, v -> {
            KeyBoardUtils.hideSoftInput(this);
            replaceFragment(LeaveCalendarFragment
                    .startAction(R.string.leave_date_title, leaveDetailData.getSchoolId(), leaveDetailData.getStudentId()
                            , mStartDay, mStartTime
                            , mEndDay, mEndTime, LeaveEliminationActivity.this));
        });

        viewDelegate.setOnClickListener(R.id.leave_elimination_save_next, v -> {
            submitEliminationLeave();
        });
    }


    private void submitEliminationLeave() {
        if (leaveStudentData == null) {
            ToastUtils.show("数据不能为空!");
            return;
        }

        // hadCanSubmitted in the delegate decides whether the form may be sent; if it returns
        // false, nothing is sent.
        if (viewDelegate.hadCanSubmitted()) {
            leaveStudentData.setStudentId(leaveDetailData.getStudentId());
            leaveStudentData.setLeaveTitle(leaveDetailData.getLeaveTitle());
            leaveStudentData.setContent(viewDelegate.getContent());
            leaveStudentData.setStudentLeaveTypeCode(leaveDetailData.getStudentLeaveTypeCode());
            // The original leave id, together with the copied type and title, ties this submission
            // to the leave being reported back.
            leaveStudentData.setOriginalLeaveId(leaveDetailData.getLeaveId());
            leaveStudentData.setDayNum("1");

            String localFilePath = null;
            // Only the first selected item's compressed path is used; if it has none, the leave is
            // submitted without a photo.
            if (leaveStudentData.getLocalMediaList() != null && leaveStudentData.getLocalMediaList().size() > 0) {
                LocalMedia localMedia = leaveStudentData.getLocalMediaList().get(0);
                localFilePath = localMedia.getCompressPath();
            }
            if (TextUtils.isEmpty(localFilePath)) {
                viewModel.submitLeaveData(this, leaveStudentData);
            } else {
                // The upload result arrives in the photo LiveData, whose observer in onCreate sets
                // the image path and then submits.
                viewModel.submitLeavePhotos(this, localFilePath);
            }
        }
    }


    private void replaceFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // Sets four animations: enter and exit when the calendar is shown, and the reverse pair
        // when back pops it.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // Adding to the back stack lets the back key return from the calendar to this form.
        fragmentTransaction.addToBackStack(fragment.toString())
                .replace(R.id.leave_em_fl, fragment)
                .commit();
    }

    @Override
    public void onSelectDate(String startDay, String startTime, String endDay, String endTime, String days) {
        this.mStartDay = startDay;
        this.mStartTime = startTime;
        this.mEndDay = endDay;
        this.mEndTime = endTime;
        // Day and time are joined with a space, so day D with time "13:30" gives "D 13:30".
        leaveStudentData.setEffectiveDt(startDay + " " + startTime);
        leaveStudentData.setExpiryDt(endDay + " " + endTime);
        // Only the part of each day after its first five characters is shown.
        viewDelegate.setStartDateText(startDay.substring(5));
        viewDelegate.setEndDateText(endDay.substring(5));
        viewDelegate.setLeaveLongText(days);

        // The hour before the colon picks the period: "12:00" gives 12, so morning; "13:30" gives
        // 13, so afternoon. parseInt throws on a non-numeric hour.
        int startTimeInt = Integer.parseInt(startTime.split(":")[0]);
        if (startTimeInt >= 0 && startTimeInt <= 12) {
            viewDelegate.setStartTimeText("上午");
        } else {
            viewDelegate.setStartTimeText("下午");
        }
        int endTimeInt = Integer.parseInt(endTime.split(":")[0]);
        if (endTimeInt >= 0 && endTimeInt <= 12) {
            viewDelegate.setEndTimeText("上午");
        } else {
            viewDelegate.setEndTimeText("下午");
        }

    }

}
