/*
 * Records the report-back for an approved leave, starting from the original record passed as a
 * serializable extra. The user picks a date range in LeaveCalendarFragment, which calls back
 * onSelectDate; types a reason; and may pick one photo. leaveStudentData collects these pieces
 * across the callbacks. On submit, a compressed photo is uploaded first, and its returned URL,
 * seen by an observer, triggers the data submission; without a photo the data goes out directly. A
 * successful submission sets RESULT_OK with TAG set to true and closes the screen.
 */
package com.lanlador.security.activity.leave.elimination;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.androidkit.base.BaseActivity;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.security.R;
import com.lanlador.security.activity.calendar.LeaveCalendarFragment;
import com.lanlador.security.activity.leave.preview.LeavePreviewViewModel;
import com.lanlador.security.dao.leave.LeaveRecordDetailData;
import com.lanlador.security.dao.leave.LeaveStudentDataBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class LeaveEliminationActivity extends BaseActivity<LeaveEliminationDelegate> implements LeaveCalendarFragment.OnSelectDateListener {


    /**
     * The detail screen matches this code in its onActivityResult.
     */
    public static final int REQUEST_CODE = 1104;

    private static final String TAG = "LeaveEliminationActivity";

    /**
     * Shared with the photo adapter. Outside a picker round trip, its last entry is an empty
     * LocalMedia that serves as the add button.
     */
    private List<LocalMedia> photos = new ArrayList<>();
    private LeavePreviewViewModel viewModel;
    private LeaveRecordDetailData leaveDetailData;
    /**
     * Built up across onSelectDate, the picker result, the upload observer and
     * submitEliminationLeave.
     */
    private LeaveStudentDataBean leaveStudentData = new LeaveStudentDataBean();
    private String mStartDay;//开始日期
    private String mEndDay;//结束日期
    private String mStartTime;//开始时间
    private String mEndTime;//结束时间
    /**
     * At most one photo can be picked, so only one image path is ever uploaded.
     */
    private int maxSelectNum = 1;

    /**
     * @param leaveDetailData 传过来  请假详情
     * @function 请假补录进入
     */
    public static void startAction(Activity activity, LeaveRecordDetailData leaveDetailData) {
        Intent intent = new Intent(activity, LeaveEliminationActivity.class);
        // The record goes in as a Serializable extra under TAG, and onCreate casts it back.
        intent.putExtra(TAG, leaveDetailData);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected Class<LeaveEliminationDelegate> getDelegateClass() {
        return LeaveEliminationDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header is filled only when the extra is present.
        leaveDetailData = (LeaveRecordDetailData) getIntent().getSerializableExtra(TAG);
        if (leaveDetailData != null) viewDelegate.setChildrenLeaveData(leaveDetailData);

        // Both time labels show 上午 until a date range is picked.
        viewDelegate.setStartTimeText("上午");
        viewDelegate.setEndTimeText("上午");

        // This seeds the list with the add-photo placeholder before the adapter sees it.
        photos.add(new LocalMedia());
        viewDelegate.setPhotoAdapter(photos, this::clickSelectPhoto);
        viewModel = ViewModelProviders.of(this).get(LeavePreviewViewModel.class);
        // A false value is ignored, so the screen stays open for another try.
        viewModel.getSubmitLeaveData().observe(this, isSuccess -> { if (isSuccess) submitLeaveSuccess(); });
        // A URL already held when the screen is recreated was handled before and is not submitted
        // again.
        final String handledUrl = viewModel.getLeavePhotosViewModel().getValue();
        //上传图片成功之后会调用该接口
        viewModel.getLeavePhotosViewModel().observe(this, s -> {
            if (handledUrl != null && s == handledUrl) return;
            // The uploaded image URL is stored, and the record is submitted only after the upload
            // succeeds.
            leaveStudentData.setImagePath(s);
            //提交数据
            viewModel.submitLeaveData(LeaveEliminationActivity.this, leaveStudentData);
        });
    }

    /**
     * 保存成功之后，返回数据
     */
    private void submitLeaveSuccess(){
        //true表示，提交成功
        Intent intent = new Intent();
        intent.putExtra(TAG,true);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
    /**
     * 点击添加图片
     */
    private void clickSelectPhoto() {
        //去除加号图片
        photos.remove(photos.size() - 1);

        // The placeholder was removed above, so the picker gets only real picks as its current
        // selection; the result comes back under request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())          // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(maxSelectNum)                      // 最大图片选择数量
                .selectionMedia(photos)                          // 当前已选中的图片
                .showCropFrame(false)                            // 是否显示拖框
                .withAspectRatio(1, 1)                           // 裁剪比例
                .compress(true)                                  // 是否压缩
                .isCamera(true)                                 //是否显示相机
                .forResult(188);                                 //结果回调onActivityResult code

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or other non-OK result restores the placeholder only for the picker request;
        // other request codes are just ignored.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 188) {
                // The picker was cancelled, so the add-photo placeholder is put back last.
                photos.add(new LocalMedia());
                viewDelegate.adapterNotifyDataSetChanged();
            }
            return;
        }
        switch (requestCode) {
            case 188:
                // New picks replace the old ones and are kept for submission. For example, one
                // picked image leaves photos as that image plus the placeholder, two entries.
                photos.clear();
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                leaveStudentData.setLocalMediaList(localMedias);
                photos.addAll(localMedias);
                photos.add(new LocalMedia());
                viewDelegate.adapterNotifyDataSetChanged();
                break;
        }

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.iv_top_left, v -> LeaveEliminationActivity.this.finish());
        // Both date rows open the same calendar and pass in the current selection so it can show
        // it again.
        viewDelegate.setOnClickListener(R.id.leave_em_start_llt, v -> {
            KeyBoardUtils.hideSoftInput(this);
            replaceFragment(LeaveCalendarFragment.startAction(R.string.leave_date_title,leaveDetailData.getSchoolId(),leaveDetailData.getStudentId(),mStartDay,mStartTime,mEndDay,mEndTime,LeaveEliminationActivity.this));
        });

        viewDelegate.setOnClickListener(R.id.leave_em_end_llt, v -> {
            KeyBoardUtils.hideSoftInput(this);
            replaceFragment(LeaveCalendarFragment.startAction(R.string.leave_date_title,leaveDetailData.getSchoolId(),leaveDetailData.getStudentId(),mStartDay,mStartTime,mEndDay,mEndTime,LeaveEliminationActivity.this));
        });

        // The button is only enabled by the delegate when content is typed and a start date is
        // set.
        viewDelegate.setOnClickListener(R.id.leave_elimination_save_next, v -> {
            submitEliminationLeave();

        });
    }

    /**
     * 请假补录保存
     */
    private void submitEliminationLeave() {
        if (leaveStudentData == null) {
            ToastUtils.show("数据不能为空!");
            return;
        }
        // Re-checks the content and start-date conditions and also refreshes the button's enabled
        // state.
        if (viewDelegate.hadCanSubmitted()){
            // The record is linked to the original leave by its id, reuses the student, title and
            // type, and always sends a day count of "1".
            leaveStudentData.setStudentId(leaveDetailData.getStudentId());
            leaveStudentData.setLeaveTitle(leaveDetailData.getLeaveTitle());
            leaveStudentData.setContent(viewDelegate.getContent());
            leaveStudentData.setStudentLeaveTypeCode(leaveDetailData.getStudentLeaveTypeCode());
            leaveStudentData.setOriginalLeaveId(leaveDetailData.getLeaveId());
            leaveStudentData.setDayNum("1");

            String imgPath = null;
            // The compressed path is used; it comes from picking with compress(true).
            if (leaveStudentData.getLocalMediaList() != null && leaveStudentData.getLocalMediaList().size()>0) imgPath = leaveStudentData.getLocalMediaList().get(0).getCompressPath();
            if (TextUtils.isEmpty(imgPath)) {
                viewModel.submitLeaveData(this, leaveStudentData);
            }
            else {
                // Submission continues in the photo-URL observer set up in onCreate once the
                // upload returns.
                viewModel.submitLeavePhotos(this,imgPath);
            }
        }
    }

    //替换fragment
    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The four animations are for enter, exit, pop-enter and pop-exit, so going back slides
        // the other way.
        ft.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
        // The calendar goes on the back stack, so Back removes the calendar instead of closing the
        // activity.
        ft.addToBackStack(fragment.toString()).replace(R.id.leave_em_fl, fragment)
                .commit();
    }

    @Override
    public void onSelectDate(String mStartDay, String mStartTime, String mEndDay, String mEndTime, String leaveLong) {
        // Stored so that reopening the calendar shows the previous choice.
        this.mStartDay = mStartDay;
        this.mStartTime = mStartTime;
        this.mEndDay = mEndDay;
        this.mEndTime = mEndTime;

        // Sent as the day and the time joined by one space.
        leaveStudentData.setEffectiveDt(mStartDay+" "+mStartTime);
        leaveStudentData.setExpiryDt(mEndDay+" "+mEndTime);

        //开始截取日期 去除年份
        viewDelegate.setStartDateText(mStartDay.substring(5));
        //结束截取日期 去除年份
        viewDelegate.setEndDateText(mEndDay.substring(5));
        //请假长度
        viewDelegate.setLeaveLongText(leaveLong);

        //拆分了解上下午
        String[] mStartTime_s = mStartTime.split(":");
        // The hour before the first ':' decides the label. For example, "13:30" gives 13 and 下午,
        // and "12:00" gives 12 and 上午, since 0 through 12 count as morning. A non-numeric hour
        // makes parseInt throw NumberFormatException.
        int mStartTime_i = Integer.parseInt(mStartTime_s[0]);
        if (mStartTime_i >= 0 && mStartTime_i <= 12) {
            //上午
            viewDelegate.setStartTimeText("上午");
        }else {
            viewDelegate.setStartTimeText("下午");
        }
        String[] mEndTime_s = mEndTime.split(":");
        // The same hour rule labels the end time.
        int mEndTime_i = Integer.parseInt(mEndTime_s[0]);
        if (mEndTime_i >= 0 && mEndTime_i <= 12) {
            //上午
            viewDelegate.setEndTimeText("上午");
        }else {
            viewDelegate.setEndTimeText("下午");
        }
    }

}
