/*
 * Holds the server and web-page addresses as mutable static strings that are built from one base.
 * The static initialiser calls setBaseUrl with DEFAULT_BASE_URL, so the fields hold addresses as
 * soon as the class loads. Each later call reassigns every derived field in one pass. Each address
 * is the base, which ends in "/", followed by a relative path with no leading "/". IM_HOST comes
 * from the base's host, while IM_PORT is a separate value that setBaseUrl never touches.
 */
package com.common.constant;

/**
 * Every server address the app uses. All are derived from one base address: {@link #setBaseUrl}
 * re-derives each constant, so switching the server changes every address at once. Constants
 * that callers extend with an id end with "/"; the others take a query string.
 */
public class URLS {
    /** This machine; the stub server listens here by default. */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * This field is public and non-final, so it can be assigned directly, but a direct assignment
     * moves no other address. Only setBaseUrl keeps this field and the derived fields in step, and
     * it always stores a value ending in "/".
     */
    public static String BASE_URL;

    // REST endpoints
    public static String VERIFICATION_CODE;
    /**
     * None of these fields has an initialiser. Class initialisation runs the static block before
     * any outside code can read them, so outside code never sees them as null.
     */
    public static String VERIFICATION_CONFIRM_CODE;
    public static String USER_ACOUNT_LOGIN;
    public static String USER_PASSWORD_RESET;
    public static String USER_REGISTER;
    public static String USER_PUSH_REGISTER;
    public static String USER_VERSION_INFORMATION;
    public static String FASTDFS_UPLOAD;
    public static String USER_FEEDBACK_HELP;
    public static String USER_HEAD_CHANGE;
    public static String USER_FAMILY_MEMBER;
    public static String USER_PARENT_CHILDREN;
    public static String USER_PASSWORD_CHANGE;
    public static String BULLETIN_RECEIPT_LIST;
    public static String BULLETIN_RECEIPT_DETAIL;
    public static String BULLETIN_LIST;
    public static String USER_MAP_BY_ID;
    public static String SEARCH_CONTANST;
    public static String GRPUP_MEMBER_DETAIL;
    public static String GRPUP_EDIT_USERNAME;
    public static String CLASS_CONTACTS;
    public static String IM_USER_FRIENDS;
    public static String IM_USER_INFORMATION;
    public static String IM_FRIEND_REMARK;
    /** The IM server: the base address's host, and its own port. */
    public static String IM_HOST;
    /**
     * setBaseUrl never assigns this field. Switching the base changes IM_HOST but keeps this port,
     * and the base's own port, 8080 in DEFAULT_BASE_URL, plays no part in the IM address.
     */
    public static int IM_PORT = 9326;
    public static String AUTHORIZE_STUDENT_DETAIL;
    public static String AUTHORIZE_GRANT_TRANSFER;
    public static String AUTHORIZE_RECORD_LIST;
    public static String AUTHORIZE_DETAIL_DATA;
    public static String AUTHORIZE_DETAIL_REPEAL;
    public static String AUTHORIZE_SAVE_DATA;
    public static String CHILDREN_BASIC_INFORMATION;
    public static String CHILDREN_HEALTH_INFORMATION;
    public static String CHILDREN_INFORMATION_EDIT;
    public static String CHILDREN_HEALTH_STATE;
    public static String CHILDREN_STEP_NUMBER;
    public static String CHILDREN_LOCATION;
    public static String EQUIPMENT_BIND;
    public static String COURSE_SAME_DAY;
    public static String COURSE_REST_SCHEDULE;
    public static String COURSE_ATTENDANCE_RECORD;
    public static String SCHOOL_CALENDAR;
    public static String LEAVE_STUDENT_TYPE;
    public static String STUDENT_LEAVE_RECORD;
    public static String LEAVE_RECORD_DETAIL;
    public static String STUDENT_LEAVEPT_ADD;
    public static String PARENT_IS_RELATION;
    public static String OLD_YOUNG_RELATION;
    public static String HABIT_FORMATION_STUDENT_LIST;
    public static String PLAYGROUP_ABLE_QUOTE_READ_LIST;
    public static String PLAYGROUP_STUDY_AND_FINISH_LIST;
    public static String TRACK_RECORD_STUDENT_HONOR_LIST;
    public static String TRACK_RECORD_STUDENT_MODEL_LIST;
    public static String TRACK_RECORD_STUDENT_PRODUCTION_LIST;
    public static String TRACK_RECORD_STUDENT_REMARK_LIST;
    public static String SECURITY_FOOD_STUDENT_LIST;
    public static String SECURITY_CAMPUS_INFORMATION;
    public static String SECURITY_SCHOOL_ORG;
    public static String NEWS_LIST;
    public static String NEWS_DETAIL;
    public static String SECURITY_STUDENT_CHECK;
    public static String DYNAMIC_CONDITION_LIST;
    public static String DYNAMIC_CONDITION_HISTORY_LIST;
    public static String DYNAMIC_DELETE;
    public static String DYNAMIC_CONDITION_PRAISE;
    public static String DYNAMIC_COMMENT;
    public static String DYNAMIC_COMMENT_REPLY;
    public static String DYNAMIC_DELETE_COMMENT;
    public static String DYNAMIC_RELEASE;
    public static String DYNAMIC_RELEASE_LABEL;
    public static String CRASH_LOG_UPLOAD;

    // Web pages
    public static String WEB_MAIN_URL;
    public static String AUTHORIZE_SHARE_WEB;
    public static String COURSE_ATTENDANCE_RECORD_WEB;
    public static String DORMITORY_MANAGEMENT_WEB;
    public static String HABIT_FINISH_COMMIT_WEB;
    public static String HABIT_FORMATION_ADD_WEB;
    public static String HABIT_FORMATION_WEB;
    public static String LEAVE_STUDENT_EXPLAIN_WEB;
    public static String PARENT_CAMPUS_PORTAL_WEB;
    public static String PARENT_MENTAL_HEALTH_WEB;
    public static String PARENT_QUESTION_ANSWER_WEB;
    public static String PARENT_VIDEO_PUBLICITY_WEB;
    public static String PARENT_CLASS_COMMITTEE_WEB;
    public static String PARENT_HOUSE_COMMITTEE_WEB;
    public static String PARENT_PARENTS_MEETING_WEB;
    public static String PARENT_FAMILY_VISIT_WEB;
    public static String PARENT_STUDENT_TIMELINE_CHECK_WEB;
    public static String PARENT_TODAY_RECIPE_WEB;
    public static String PLAY_GROUP_DETAIL_WEB;
    public static String PLAY_GROUP_LIST_WEB;
    public static String SECURITY_OLD_YOUNG_WEB;
    public static String SECURITY_OLD_YOUNG_NOTICELIST_WEB;
    public static String SECURITY_PERSONAL_FILE_WEB;
    public static String TRACK_RECORD_WEB;
    public static String TRACK_RECORD_STUDENT_HONOR_WEB;
    public static String TRACK_RECORD_STUDENT_MODEL_WEB;
    public static String TRACK_RECORD_STUDENT_WORK_WEB;
    public static String TRACK_RECORD_STUDENT_COMMENT_WEB;
    public static String USER_SAFETY_EDUCATION_WEB;
    public static String USER_SAFETY_ERRORS_WEB;
    public static String USER_SETTING_ABOUT_US_WEB;
    public static String USER_SETTING_HELP_WEB;

    static {
        // Static initialisers run in textual order. Every field above, apart from IM_PORT and the
        // DEFAULT_BASE_URL constant, is declared without an initialiser, so the values set by this
        // call stand. An initialiser on a field declared below this block would overwrite what
        // setBaseUrl set.
        setBaseUrl(DEFAULT_BASE_URL);
    }

    /**
     * No instances are made; all state is static and shared across the process.
     */
    private URLS() {
    }

    /**
     * Returns the normalised base, which ends in "/", as last set by setBaseUrl.
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Points every address at {@code baseUrl} (a trailing "/" is added when missing).
     */
    public static synchronized void setBaseUrl(String baseUrl) {
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        BASE_URL = base;

        VERIFICATION_CODE = base + "sms/code/"; // GET + mobile: sends an SMS code
        VERIFICATION_CONFIRM_CODE = base + "sms/code/confirm";
        USER_ACOUNT_LOGIN = base + "user/login";
        USER_PASSWORD_RESET = base + "user/password/reset"; // POST mobile, code, password
        USER_REGISTER = base + "user/register"; // POST mobile, code, password, area, studentNo
        USER_PUSH_REGISTER = base + "user/push/equipment"; // POST userId, equipmentId; DELETE userId
        USER_VERSION_INFORMATION = base + "app/version";
        // The trailing "/" separates the prefix from the appended value. For a file whose md5
        // string is m, the address is base + "file/upload/" + m.
        FASTDFS_UPLOAD = base + "file/upload/"; // + file md5
        USER_FEEDBACK_HELP = base + "user/feedback";
        USER_HEAD_CHANGE = base + "user/info";
        USER_FAMILY_MEMBER = base + "user/family/member"; // GET userId; POST adds a member
        USER_PARENT_CHILDREN = base + "user/parent/children"; // GET parentId
        USER_PASSWORD_CHANGE = base + "user/password/change"; // POST oldPassword, newPassword
        BULLETIN_RECEIPT_LIST = base + "bulletin/receipt/list"; // GET userId, page, limit
        BULLETIN_RECEIPT_DETAIL = base + "bulletin/receipt/detail"; // GET userId, bulletinId
        BULLETIN_LIST = base + "bulletin/list"; // GET userId, page, limit: the bulletins sent to the user
        USER_MAP_BY_ID = base + "user/map/by/id";
        SEARCH_CONTANST = base + "im/contacts/search";
        // With the trailing "/", a group id g gives base + "im/group/detail/g", so the id is a
        // path segment, not a query parameter.
        GRPUP_MEMBER_DETAIL = base + "im/group/detail/"; // + groupId
        GRPUP_EDIT_USERNAME = base + "im/group/nickname";
        CLASS_CONTACTS = base + "im/class/contacts";
        IM_USER_FRIENDS = base + "im/user/friends"; // GET userId
        IM_USER_INFORMATION = base + "im/user/information"; // GET userId
        IM_FRIEND_REMARK = base + "im/friend/remark"; // PUT userId, friendId, remark
        IM_HOST = java.net.URI.create(base).getHost();
        AUTHORIZE_STUDENT_DETAIL = base + "authorize/student/detail";
        AUTHORIZE_GRANT_TRANSFER = base + "authorize/grant/transfer";
        AUTHORIZE_RECORD_LIST = base + "authorize/record/list";
        AUTHORIZE_DETAIL_DATA = base + "authorize/detail";
        AUTHORIZE_DETAIL_REPEAL = base + "authorize/detail/repeal";
        AUTHORIZE_SAVE_DATA = base + "authorize/save";
        CHILDREN_BASIC_INFORMATION = base + "children/basic/information";
        CHILDREN_HEALTH_INFORMATION = base + "children/health/information";
        CHILDREN_INFORMATION_EDIT = base + "children/information/edit";
        CHILDREN_HEALTH_STATE = base + "children/health/state";
        CHILDREN_STEP_NUMBER = base + "children/step/number";
        CHILDREN_LOCATION = base + "children/location";
        EQUIPMENT_BIND = base + "equipment/bind";
        COURSE_SAME_DAY = base + "course/same/day";
        COURSE_REST_SCHEDULE = base + "course/rest/schedule";
        COURSE_ATTENDANCE_RECORD = base + "course/attendance/record";
        SCHOOL_CALENDAR = base + "school/calendar";
        LEAVE_STUDENT_TYPE = base + "leave/student/type";
        STUDENT_LEAVE_RECORD = base + "leave/student/record";
        LEAVE_RECORD_DETAIL = base + "leave/record/detail";
        STUDENT_LEAVEPT_ADD = base + "leave/student/add";
        PARENT_IS_RELATION = base + "parent/is/relation";
        // Unlike PARENT_IS_RELATION, which shares the "parent/" prefix, this address ends in "/"
        // because the student user id is appended as a path segment.
        OLD_YOUNG_RELATION = base + "parent/old/young/relation/"; // + studentUserId
        HABIT_FORMATION_STUDENT_LIST = base + "habit/formation/student/list";
        PLAYGROUP_ABLE_QUOTE_READ_LIST = base + "playgroup/able/quote/read/list";
        PLAYGROUP_STUDY_AND_FINISH_LIST = base + "playgroup/study/finish/list";
        TRACK_RECORD_STUDENT_HONOR_LIST = base + "track/record/student/honor/list";
        TRACK_RECORD_STUDENT_MODEL_LIST = base + "track/record/student/model/list";
        TRACK_RECORD_STUDENT_PRODUCTION_LIST = base + "track/record/student/production/list";
        TRACK_RECORD_STUDENT_REMARK_LIST = base + "track/record/student/remark/list";
        SECURITY_FOOD_STUDENT_LIST = base + "security/food/student/list";
        SECURITY_CAMPUS_INFORMATION = base + "security/campus/information";
        SECURITY_SCHOOL_ORG = base + "security/school/org"; // GET studentUserId: the schools of a student
        NEWS_LIST = base + "news/list"; // GET page, limit, orderByField, isAsc
        NEWS_DETAIL = base + "news/detail/"; // + articleId
        SECURITY_STUDENT_CHECK = base + "security/student/check";
        DYNAMIC_CONDITION_LIST = base + "dynamic/condition/list";
        DYNAMIC_CONDITION_HISTORY_LIST = base + "dynamic/condition/history/list";
        DYNAMIC_DELETE = base + "dynamic/delete";
        DYNAMIC_CONDITION_PRAISE = base + "dynamic/condition/praise";
        DYNAMIC_COMMENT = base + "dynamic/comment";
        DYNAMIC_COMMENT_REPLY = base + "dynamic/comment/reply";
        DYNAMIC_DELETE_COMMENT = base + "dynamic/comment/delete";
        DYNAMIC_RELEASE = base + "dynamic/release"; // POST userId, orgId, content, images, sysCircleIds
        DYNAMIC_RELEASE_LABEL = base + "dynamic/release/label"; // GET userId: the labels a dynamic can carry
        CRASH_LOG_UPLOAD = base + "crash/log/upload"; // multipart POST of one crash log

        // The web constants below are each built from base plus their own "web/..." path, not from
        // WEB_MAIN_URL. Changing the "web/" segment here therefore does not move them.
        WEB_MAIN_URL = base + "web/"; // callers append a page path
        AUTHORIZE_SHARE_WEB = base + "web/authorize/share";
        COURSE_ATTENDANCE_RECORD_WEB = base + "web/course/attendance/record";
        DORMITORY_MANAGEMENT_WEB = base + "web/dormitory/management/"; // + id
        HABIT_FINISH_COMMIT_WEB = base + "web/habit/finish/commit";
        HABIT_FORMATION_ADD_WEB = base + "web/habit/formation/add";
        HABIT_FORMATION_WEB = base + "web/habit/formation";
        LEAVE_STUDENT_EXPLAIN_WEB = base + "web/leave/student/explain";
        PARENT_CAMPUS_PORTAL_WEB = base + "web/parent/campus/portal";
        PARENT_MENTAL_HEALTH_WEB = base + "web/parent/mental/health";
        PARENT_QUESTION_ANSWER_WEB = base + "web/parent/question/answer";
        PARENT_VIDEO_PUBLICITY_WEB = base + "web/parent/video/publicity";
        PARENT_CLASS_COMMITTEE_WEB = base + "web/parent/class/committee";
        PARENT_HOUSE_COMMITTEE_WEB = base + "web/parent/house/committee";
        PARENT_PARENTS_MEETING_WEB = base + "web/parent/parents/meeting";
        PARENT_FAMILY_VISIT_WEB = base + "web/parent/family/visit";
        PARENT_STUDENT_TIMELINE_CHECK_WEB = base + "web/parent/student/timeline/check";
        PARENT_TODAY_RECIPE_WEB = base + "web/parent/today/recipe";
        PLAY_GROUP_DETAIL_WEB = base + "web/play/group/detail/"; // + courseClassId
        PLAY_GROUP_LIST_WEB = base + "web/play/group/list";
        SECURITY_OLD_YOUNG_WEB = base + "web/security/old/young";
        SECURITY_OLD_YOUNG_NOTICELIST_WEB = base + "web/security/old/young/noticelist";
        SECURITY_PERSONAL_FILE_WEB = base + "web/security/personal/file";
        TRACK_RECORD_WEB = base + "web/track/record";
        // These four track-record pages extend the TRACK_RECORD_WEB path with a type segment, and
        // each ends in "/" so that its own record id forms the last path segment.
        TRACK_RECORD_STUDENT_HONOR_WEB = base + "web/track/record/student/honor/"; // + classHonorId
        TRACK_RECORD_STUDENT_MODEL_WEB = base + "web/track/record/student/model/"; // + classPacesetterId
        TRACK_RECORD_STUDENT_WORK_WEB = base + "web/track/record/student/work/"; // + bestWorkId
        TRACK_RECORD_STUDENT_COMMENT_WEB = base + "web/track/record/student/comment/"; // + studentCommentId
        USER_SAFETY_EDUCATION_WEB = base + "web/user/safety/education";
        USER_SAFETY_ERRORS_WEB = base + "web/user/safety/errors";
        // The app id becomes the last path segment after "about/us/", so the about page differs
        // per app, while the help page below takes no id.
        USER_SETTING_ABOUT_US_WEB = base + "web/user/setting/about/us/"; // + appId
        USER_SETTING_HELP_WEB = base + "web/user/setting/help";
    }
}
