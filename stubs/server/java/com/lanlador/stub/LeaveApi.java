package com.lanlador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Part of the stub server (the school's server stand-in, see StubServer).
 * A child's details as the leave and pickup screens show them, leave types, the school calendar,
 * file upload (and download of the stored files), and the child's leaves: apply (waiting for the
 * teacher), list with counts, detail, and report back from a passed leave (kept in leaveReports,
 * linked by originalLeaveId; the leave's operate type becomes "2", reported back).
 */
class LeaveApi {
    static final String WAITING = "2";
    static final String REJECTED = "3";
    static final String PASSED = "4";
    static final String APPLY = "1";
    static final String REPORT_BACK = "2";
    static final String SICK = "1";
    static final String CASUAL = "2";
    /** Uploaded files are answered and stored under this path. */
    static final String FILES = "files/";

    private static File uploadDir;

    static void register(StubServer s) {
        s.route("GET", AccountApi.path(URLS.AUTHORIZE_STUDENT_DETAIL), true,
                r -> studentDetail(s, child(s, r.user, "studentId", r.param("studentId"))));

        s.route("GET", AccountApi.path(URLS.LEAVE_STUDENT_TYPE), true, r -> s.table("leaveTypes"));

        s.route("GET", AccountApi.path(URLS.SCHOOL_CALENDAR), true, r -> {
            JSONObject student = child(s, r.user, "studentId", r.param("studentId"));
            JSONObject school = s.find("schools", "schoolId", student.getString("schoolId"));
            JSONArray days = new JSONArray();
            for (Object o : s.table("schoolCalendar")) {
                JSONObject day = (JSONObject) o;
                boolean forGrade = day.getString("gradeId") == null || day.getString("gradeId").equals(student.getString("gradeId"));
                if (student.getString("schoolId").equals(day.getString("schoolOrgId")) && forGrade) {
                    JSONObject row = (JSONObject) day.clone();
                    row.put("schoolOrgName", school == null ? null : school.getString("schoolName"));
                    days.add(row);
                }
            }
            return days;
        });

        s.route("POST", AccountApi.path(URLS.FASTDFS_UPLOAD), false, r -> {
            byte[] file = r.parts.get("file");
            if (file == null || file.length == 0) {
                throw new StubServer.Failure("100040", "没有上传文件");
            }
            String md5 = md5(file);
            if (r.tail != null && !r.tail.isEmpty() && !r.tail.equalsIgnoreCase(md5)) {
                throw new StubServer.Failure("100041", "文件校验失败");
            }
            String name = r.fileNames.get("file");
            String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
            Files.write(new File(uploadDir(), md5 + ext).toPath(), file);
            return FILES + md5 + ext;
        });

        s.route("GET", FILES, false, r -> new File(uploadDir(), new File(r.tail).getName()));

        s.route("POST", AccountApi.path(URLS.STUDENT_LEAVEPT_ADD), true, r -> {
            JSONObject student = child(s, r.user, "studentId", r.param("studentId"));
            String effective = r.param("effectiveDt");
            String expiry = r.param("expiryDt");
            if (empty(r.param("content")) || empty(effective) || empty(expiry) || empty(r.param("studentLeaveTypeCode"))) {
                throw new StubServer.Failure("100042", "数据不能为空!");
            }
            if (effective.compareTo(expiry) > 0) {
                throw new StubServer.Failure("100043", "结束时间不能早于开始时间");
            }
            JSONObject type = s.find("leaveTypes", "codeSeq", r.param("studentLeaveTypeCode"));
            if (type == null) {
                throw new StubServer.Failure("100044", "请假类型有误");
            }
            String originalId = r.param("originalLeaveId");
            JSONObject original = null;
            if (!empty(originalId)) {
                original = s.find("leaves", "leaveId", originalId);
                if (original == null || !original.getString("studentId").equals(student.getString("studentId"))) {
                    throw new StubServer.Failure("100045", "请假记录不存在");
                }
                if (!PASSED.equals(original.getString("studentLeaveStatusCode"))) {
                    throw new StubServer.Failure("100046", "该请假未通过，不能销假");
                }
                if (REPORT_BACK.equals(original.getString("studentLeaveOperateType"))) {
                    throw new StubServer.Failure("100047", "该请假已销假");
                }
            }
            JSONObject leave = new JSONObject(true);
            leave.put("leaveId", s.newId());
            leave.put("studentId", student.getString("studentId"));
            leave.put("studentUserId", student.getString("userId"));
            leave.put("userId", r.user.getString("userId"));
            leave.put("studentLeaveTypeCode", r.param("studentLeaveTypeCode"));
            leave.put("leaveTitle", r.param("leaveTitle"));
            leave.put("content", r.param("content"));
            leave.put("effectiveDt", effective);
            leave.put("expiryDt", expiry);
            leave.put("imagePath", r.param("imagePath"));
            leave.put("createdDt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            if (original != null) {
                // A report-back is kept with the leave it closes, which from now on reads as reported back.
                leave.put("originalLeaveId", originalId);
                s.table("leaveReports").add(leave);
                original.put("studentLeaveOperateType", REPORT_BACK);
            } else {
                leave.put("studentLeaveStatusCode", WAITING);
                leave.put("studentLeaveOperateType", APPLY);
                s.table("leaves").add(leave);
            }
            return leave.getString("leaveId");
        });

        s.route("GET", AccountApi.path(URLS.STUDENT_LEAVE_RECORD), true, r -> {
            JSONObject student = child(s, r.user, "userId", r.param("studentUserId"));
            int page = Math.max(1, Integer.parseInt(r.param("page")));
            int limit = Math.max(1, Integer.parseInt(r.param("limit")));
            List<JSONObject> leaves = new ArrayList<>();
            int sick = 0;
            int casual = 0;
            for (Object o : s.table("leaves")) {
                JSONObject leave = (JSONObject) o;
                if (!student.getString("studentId").equals(leave.getString("studentId"))) {
                    continue;
                }
                leaves.add(leave);
                // Leave counts: leaves that were not turned down.
                if (!REJECTED.equals(leave.getString("studentLeaveStatusCode"))) {
                    if (SICK.equals(leave.getString("studentLeaveTypeCode"))) {
                        sick++;
                    } else if (CASUAL.equals(leave.getString("studentLeaveTypeCode"))) {
                        casual++;
                    }
                }
            }
            leaves.sort((a, b) -> b.getString("effectiveDt").compareTo(a.getString("effectiveDt")));
            JSONArray records = new JSONArray();
            for (int i = (page - 1) * limit; i < Math.min(leaves.size(), page * limit); i++) {
                records.add(view(s, r, leaves.get(i), student));
            }
            JSONObject pageData = new JSONObject(true);
            pageData.put("current", page);
            pageData.put("size", limit);
            pageData.put("total", leaves.size());
            pageData.put("pages", (leaves.size() + limit - 1) / limit);
            pageData.put("records", records);
            JSONObject data = new JSONObject(true);
            data.put("sickLeaveCount", sick);
            data.put("leaveCount", casual);
            data.put("studentLeavePtVOPage", pageData);
            return data;
        });

        s.route("GET", AccountApi.path(URLS.LEAVE_RECORD_DETAIL), true, r -> {
            JSONObject leave = s.find("leaves", "leaveId", r.param("leaveId"));
            if (leave == null) {
                throw new StubServer.Failure("100045", "请假记录不存在");
            }
            JSONObject student = child(s, r.user, "studentId", leave.getString("studentId"));
            JSONObject detail = view(s, r, leave, student);
            detail.put("studentLeaveStatusCode", Integer.parseInt(leave.getString("studentLeaveStatusCode")));
            detail.put("studentGender", student.getString("gender"));
            JSONObject teacher = masterTeacher(s, student.getString("classId"));
            detail.put("teacherName", teacher == null ? null : teacher.getString("firstName"));
            return detail;
        });
    }

    /**
     * The student found by key among the logged-in parent's children; anyone else's child (or
     * none) is refused.
     */
    static JSONObject child(StubServer s, JSONObject user, String key, String value) throws StubServer.Failure {
        JSONObject student = s.find("students", key, value);
        JSONObject ext = user.getJSONObject("extValues");
        JSONObject parent = ext == null ? null : ext.getJSONObject("parent");
        if (student == null || parent == null || !student.getString("parentId").equals(parent.getString("parentId"))) {
            throw new StubServer.Failure("100010", "未找到该学生");
        }
        return student;
    }

    /** The child with school, grade, class and head teacher, in the fields AuthorizeStudentBean reads. */
    private static JSONObject studentDetail(StubServer s, JSONObject student) {
        JSONObject school = s.find("schools", "schoolId", student.getString("schoolId"));
        JSONObject grade = s.find("grades", "gradeId", student.getString("gradeId"));
        JSONObject campus = s.find("campuses", "schoolId", student.getString("schoolId"));
        JSONObject teacher = masterTeacher(s, student.getString("classId"));
        JSONObject data = new JSONObject(true);
        data.put("studentId", student.getString("studentId"));
        data.put("userId", student.getString("userId"));
        data.put("userName", student.getString("userName"));
        data.put("gender", student.getString("gender"));
        data.put("headPicture", student.getString("imagePath"));
        data.put("classId", student.getString("classId"));
        data.put("className", student.getString("className"));
        data.put("gradeId", student.getString("gradeId"));
        data.put("gradeName", grade == null ? null : grade.getString("gradeName"));
        data.put("segmentId", grade == null ? null : grade.getString("segmentId"));
        data.put("segmentName", grade == null ? null : grade.getString("segmentName"));
        data.put("schoolOrgId", student.getString("schoolId"));
        data.put("schoolOrgName", school == null ? null : school.getString("schoolName"));
        data.put("orgAddress", campus == null ? null : campus.getString("orgAddress"));
        data.put("tempDate", campus == null ? null : campus.getString("tempDate"));
        data.put("classMasterTeacherId", teacher == null ? null : teacher.getString("userId"));
        data.put("classMasterTeacherName", teacher == null ? null : teacher.getString("firstName"));
        return data;
    }

    /** The teacher whose class as head teacher is classId, or null. */
    private static JSONObject masterTeacher(StubServer s, String classId) {
        for (Object o : s.table("users")) {
            JSONObject ext = ((JSONObject) o).getJSONObject("extValues");
            JSONObject info = ext == null ? null : ext.getJSONObject("masterTeachClassInfo");
            if (info != null && classId != null && classId.equals(info.getString("classId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A stored leave with the child, its type and state spelled out, as a leave record. */
    private static JSONObject view(StubServer s, StubServer.Request r, JSONObject leave, JSONObject student) {
        JSONObject row = (JSONObject) leave.clone();
        JSONObject type = s.find("leaveTypes", "codeSeq", leave.getString("studentLeaveTypeCode"));
        JSONObject status = s.find("leaveStatuses", "codeId", leave.getString("studentLeaveStatusCode"));
        JSONObject school = s.find("schools", "schoolId", student.getString("schoolId"));
        row.put("studentName", student.getString("userName"));
        row.put("headPicture", student.getString("imagePath"));
        row.put("className", student.getString("className"));
        row.put("classId", student.getString("classId"));
        row.put("gradeId", student.getString("gradeId"));
        row.put("schoolId", student.getString("schoolId"));
        row.put("schoolName", school == null ? null : school.getString("schoolName"));
        row.put("studentLeaveTypeCodeStr", type == null ? null : type.getString("codeDesc"));
        row.put("studentLeaveTypeCodeMap", type);
        row.put("studentLeaveStatusCodeStr", status == null ? null : status.getString("codeDesc"));
        row.put("studentLeaveStatusCodeMap", status);
        row.put("dayNum", dayNum(leave.getString("effectiveDt"), leave.getString("expiryDt")));
        String image = leave.getString("imagePath");
        // Stored files are answered as full addresses of this server.
        if (!empty(image) && !image.startsWith("http")) {
            row.put("imagePath", "http://" + r.headers.get("host") + "/" + image);
        }
        return row;
    }

    /** Calendar days the leave touches, e.g. 2019-03-11 08:00 to 2019-03-12 12:00 gives 2. */
    private static int dayNum(String effective, String expiry) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            long diff = day.parse(expiry.substring(0, 10)).getTime() - day.parse(effective.substring(0, 10)).getTime();
            return (int) TimeUnit.MILLISECONDS.toDays(diff) + 1;
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static synchronized File uploadDir() throws IOException {
        if (uploadDir == null) {
            uploadDir = Files.createTempDirectory("stub-server-files").toFile();
            uploadDir.deleteOnExit();
        }
        return uploadDir;
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
