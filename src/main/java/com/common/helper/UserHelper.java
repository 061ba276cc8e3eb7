/*
 * Keeps the logged-in user's profile and session values in one process-wide instance, persisting
 * each through SharedPreferencesUtils under a fixed key. Setters write the in-memory field, where
 * there is one, together with the stored value. Getters return the field and fall back to storage
 * when it is unset, so values survive a restart and are reloaded lazily on first read. Values with
 * no field, such as grade, school, class and the current child, are read from storage on every
 * call. loginOut clears most of the session by writing null through the same setters.
 */
package com.common.helper;

import android.text.TextUtils;

import com.androidkit.utils.Logger;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;

public class UserHelper {
    private String userAccount;
    private String userToken;
    private String userId;
    private String userName;
    private String userChildrenData;
    private String userData;
    private String parentId;
    private String headUrl;
    private String gender;

    /**
     * Holder class: the JVM initializes Inner, and so builds INSTANCE, on the first getInstance
     * call, giving one lazily created instance without explicit locking.
     */
    private static class Inner {
        public static final UserHelper INSTANCE = new UserHelper();
    }

    private UserHelper() {
    }

    public static UserHelper getInstance() {
        return Inner.INSTANCE;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
        SharedPreferencesUtils.setString("user_account", this.userAccount);
    }

    public String getUserAccount() {
        // A null or empty cached account triggers a reread from storage, so a value written in an
        // earlier session is picked up here. The id, token, name, parent id and gender getters use
        // the same isEmpty check.
        if (TextUtils.isEmpty(userAccount)) {
            userAccount = SharedPreferencesUtils.getString("user_account", null);
        }
        return userAccount;
    }

    /**
     * The password has no in-memory copy, so getPassword reads it from storage on each call.
     */
    public void setPassword(String password) {
        SharedPreferencesUtils.setString("user_password", password);
    }

    public String getPassword() {
        return SharedPreferencesUtils.getString("user_password", null);
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = SharedPreferencesUtils.getString("user_id", null);
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        SharedPreferencesUtils.setString("user_id", userId);
    }

    public String getUserToken() {
        if (TextUtils.isEmpty(userToken)) {
            userToken = SharedPreferencesUtils.getString("user_token", null);
        }
        return userToken;
    }

    public void setUserToken(String token) {
        this.userToken = token;
        SharedPreferencesUtils.setString("user_token", this.userToken);
    }

    public String getUserData() {
        // This getter rereads only on null, unlike the isEmpty-based ones, so an empty string set
        // through setUserData stays cached. The children data and head URL getters behave the same
        // way.
        if (userData == null) {
            userData = SharedPreferencesUtils.getString("user_data", null);
        }
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
        SharedPreferencesUtils.setString("user_data", this.userData);
    }

    public String getUserChildrenData() {
        if (userChildrenData == null) {
            userChildrenData = SharedPreferencesUtils.getString("user_children", null);
        }
        return userChildrenData;
    }

    public void setUserChildrenData(String userChildrenData) {
        this.userChildrenData = userChildrenData;
        SharedPreferencesUtils.setString("user_children", this.userChildrenData);
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        SharedPreferencesUtils.setString("user_head_url", this.headUrl);
    }

    public String getHeadUrl() {
        if (headUrl == null) {
            headUrl = SharedPreferencesUtils.getString("user_head_url", null);
        }
        return headUrl;
    }

    public String getUserName() {
        if (TextUtils.isEmpty(userName)) {
            // The key "user_naem" is shared with setUserName, and both must keep the same spelling
            // or stored names will not be found.
            userName = SharedPreferencesUtils.getString("user_naem", null);
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        SharedPreferencesUtils.setString("user_naem", this.userName);
    }

    public void setParentId(String parentId) {
        SharedPreferencesUtils.setString("user_parent_id", parentId);
        this.parentId = parentId;
    }

    public String getParentId() {
        if (TextUtils.isEmpty(parentId)) {
            parentId = SharedPreferencesUtils.getString("user_parent_id", null);
        }
        return parentId;
    }

    public void setGradeId(String gradeId) {
        SharedPreferencesUtils.setString("gradeId", gradeId);
    }

    public String getGradeId() {
        // Returns an empty string rather than null when nothing is stored. The school, user type,
        // class id and teacher class getters use the same default.
        return SharedPreferencesUtils.getString("gradeId", "");
    }

    public void setSchoolId(String schoolId) {
        SharedPreferencesUtils.setString("schoolId", schoolId);
    }

    public String getSchoolId() {
        return SharedPreferencesUtils.getString("schoolId", "");
    }

    public boolean isBindChildren() {
        return SharedPreferencesUtils.getBoolean("user_bind_children", false);
    }

    public void setBindChildren(boolean bindChildren) {
        SharedPreferencesUtils.setBoolean("user_bind_children", bindChildren);
    }

    public void setUserSex(String sex) {
        this.gender = sex;
        SharedPreferencesUtils.setString("user_gender", sex);
    }

    public String getGender() {
        if (TextUtils.isEmpty(gender)) {
            // Falls back to "M" when no gender is stored, and that default is then cached in the
            // field.
            gender = SharedPreferencesUtils.getString("user_gender", "M");
        }
        return gender;
    }

    public void setUserType(String userType) {
        SharedPreferencesUtils.setString("userType", userType);
    }

    public String getUserType() {
        return SharedPreferencesUtils.getString("userType", "");
    }

    /**
     * Whatever is passed is stored under master_teach_class_id, the key getClassId reads.
     */
    public void setClassId(String userType) {
        SharedPreferencesUtils.setString("master_teach_class_id", userType);
    }

    public String getClassId() {
        return SharedPreferencesUtils.getString("master_teach_class_id", "");
    }

    public void setClassName(String className) {
        SharedPreferencesUtils.setString("master_teach_class_name", className);
    }

    public void setMasterTeacher(Boolean masterTeacher) {
        // Boolean.TRUE.equals turns a null argument into false instead of failing on unboxing.
        SharedPreferencesUtils.setBoolean("is_master_teacher", Boolean.TRUE.equals(masterTeacher));
    }

    /**
     * The child the parent is looking at. The keys are also read directly by the centre screens.
     */
    public String getCurrentStudentId() {
        return SharedPreferencesUtils.getString("current_student_id", null);
    }

    public String getCurrentStudentUserId() {
        return SharedPreferencesUtils.getString("current_student_user_id", null);
    }

    public String getCurrentSchoolId() {
        return SharedPreferencesUtils.getString("current_school_id", null);
    }

    public String getCurrentClassId() {
        return SharedPreferencesUtils.getString("current_class_id", null);
    }

    /**
     * Makes this child the current one (the ids the getters above return).
     */
    public void setCurrentStudent(String studentId, String studentUserId, String schoolId, String classId) {
        SharedPreferencesUtils.setString("current_student_id", studentId);
        SharedPreferencesUtils.setString("current_student_user_id", studentUserId);
        SharedPreferencesUtils.setString("current_school_id", schoolId);
        SharedPreferencesUtils.setString("current_class_id", classId);
    }

    public void setTeacherClass(String cla) {
        SharedPreferencesUtils.setString("teacher_class", cla);
    }

    public String getTeacherClass() {
        return SharedPreferencesUtils.getString("teacher_class", "");
    }

    public void setLoginTimestamp(long time) {
        // The timestamp is stored under a key equal to the user id itself, so each user keeps a
        // separate value. For user id "42" the key is "42". Nothing is written when no user id is
        // known.
        String userId = getUserId();
        Logger.d("userId=", "userId=" + userId);
        if (!TextUtils.isEmpty(userId)) {
            SharedPreferencesUtils.setLong(userId, time);
        }
    }

    public long getLoginTimestamp() {
        String userId = getUserId();
        Logger.d("userId=", "getuserId=" + userId + " " + SharedPreferencesUtils.getLong(userId, 0));
        // Returns 0 when no user id is known or when no timestamp was stored for it.
        if (!TextUtils.isEmpty(userId)) {
            return SharedPreferencesUtils.getLong(userId, 0);
        }
        return 0;
    }

    public void loginOut() {
        // Without the stored password the login screen does not log straight back in.
        setPassword(null);
        // Each setter also nulls its cached field, so the next getter call falls back to storage.
        // The account, gender, school, user type, bind flag, current-child ids and login
        // timestamps are not cleared here.
        setUserId(null);
        setUserToken(null);
        setUserName(null);
        setUserData(null);
        setHeadUrl(null);
        setParentId(null);
        setUserChildrenData(null);
        setGradeId(null);
        setClassId(null);
    }


}
