package com.lanlador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stub server (the school's server stand-in, see StubServer).
 * The app centre's lists for one of the logged-in parent's children: habit assignments
 * ("habitAssignments"), the growth archive's honours, models, works and remarks ("trackHonors",
 * "trackModels", "trackWorks", "trackRemarks"), interest classes open to join or joined
 * ("interestClasses", with the children in them in "interestClassStudents"), and the parent's
 * relation to the child ("parentRelations") that picks the old-and-young page.
 */
class CenterApi {
    /** Class status of an interest class open for sign-up. */
    static final String SIGN_UP = "kedu";

    static void register(StubServer s) {
        s.route("GET", AccountApi.path(URLS.HABIT_FORMATION_STUDENT_LIST), true, r -> {
            JSONObject student = LeaveApi.child(s, r.user, "userId", r.param("studentUserId"));
            List<JSONObject> rows = new ArrayList<>();
            int completed = 0;
            for (JSONObject row : rows(s, "habitAssignments", student)) {
                String status = r.param("assignmentStatusCode");
                if (status == null || status.isEmpty() || status.equals(row.getString("assignmentStatusCode"))) {
                    rows.add(row);
                    if (row.getBooleanValue("hasCompleted")) {
                        completed++;
                    }
                }
            }
            JSONObject data = page(sort(rows, r), r);
            data.put("completedNumber", completed);
            return data;
        });
        trackList(s, URLS.TRACK_RECORD_STUDENT_HONOR_LIST, "trackHonors");
        trackList(s, URLS.TRACK_RECORD_STUDENT_MODEL_LIST, "trackModels");
        trackList(s, URLS.TRACK_RECORD_STUDENT_PRODUCTION_LIST, "trackWorks");
        trackList(s, URLS.TRACK_RECORD_STUDENT_REMARK_LIST, "trackRemarks");

        // Classes of the child's school and grade that are open for sign-up and not joined yet.
        s.route("GET", AccountApi.path(URLS.PLAYGROUP_ABLE_QUOTE_READ_LIST), true, r -> {
            JSONObject student = LeaveApi.child(s, r.user, "userId", r.param("studentUserId"));
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("interestClasses")) {
                JSONObject course = (JSONObject) o;
                if (SIGN_UP.equals(course.getString("interestCourseClassStatusCode"))
                        && student.getString("schoolId").equals(course.getString("schoolId"))
                        && student.getString("gradeId").equals(course.getString("gradeId"))
                        && joined(s, course, student) == null) {
                    rows.add(course);
                }
            }
            return slice(rows, r);
        });
        // Classes the child has joined whose status is the one asked for ("available" or "closed"),
        // with the child's exam result and certificate.
        s.route("GET", AccountApi.path(URLS.PLAYGROUP_STUDY_AND_FINISH_LIST), true, r -> {
            JSONObject student = LeaveApi.child(s, r.user, "userId", r.param("studentUserId"));
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("interestClasses")) {
                JSONObject course = (JSONObject) o;
                JSONObject member = joined(s, course, student);
                if (member != null && course.getString("interestCourseClassStatusCode").equals(r.param("interestCourseClassStatus"))) {
                    JSONObject row = (JSONObject) course.clone();
                    for (String key : new String[]{"examScore", "examEvaluation", "certImagePath"}) {
                        row.put(key, member.get(key));
                    }
                    rows.add(row);
                }
            }
            return slice(rows, r);
        });

        s.route("GET", AccountApi.path(URLS.OLD_YOUNG_RELATION), true, r -> {
            JSONObject student = LeaveApi.child(s, r.user, "userId", r.tail);
            for (Object o : s.table("parentRelations")) {
                JSONObject row = (JSONObject) o;
                if (row.getString("parentId").equals(student.getString("parentId"))
                        && row.getString("studentUserId").equals(student.getString("userId"))) {
                    return row.getString("relation");
                }
            }
            throw new StubServer.Failure("100060", "未找到亲属关系");
        });
    }

    /** One kind of growth record of a child, ordered as asked, all on one page. */
    private static void trackList(StubServer s, String url, String table) {
        s.route("GET", AccountApi.path(url), true, r -> {
            JSONObject student = LeaveApi.child(s, r.user, "userId", r.param("studentUserId"));
            return page(sort(rows(s, table, student), r), r);
        });
    }

    /** The rows of a table that belong to the child. */
    private static List<JSONObject> rows(StubServer s, String table, JSONObject student) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table(table)) {
            JSONObject row = (JSONObject) o;
            if (student.getString("userId").equals(row.getString("studentUserId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JSONObject joined(StubServer s, JSONObject course, JSONObject student) {
        for (Object o : s.table("interestClassStudents")) {
            JSONObject member = (JSONObject) o;
            if (member.getString("interestCourseClassId").equals(course.getString("interestCourseClassId"))
                    && member.getString("studentUserId").equals(student.getString("userId"))) {
                return member;
            }
        }
        return null;
    }

    /** Sorted by the field orderByField names, descending when isAsc is "false". */
    static List<JSONObject> sort(List<JSONObject> rows, StubServer.Request r) {
        String field = r.param("orderByField");
        if (field != null && !field.isEmpty()) {
            Comparator<JSONObject> order = Comparator.comparing(row -> String.valueOf(row.getString(field)));
            rows.sort("false".equals(r.param("isAsc")) ? order.reversed() : order);
        }
        return rows;
    }

    /** The page (1-based) of limit rows that page and limit ask for; all rows when limit is 0 or absent. */
    static JSONArray slice(List<JSONObject> rows, StubServer.Request r) {
        int limit = number(r.param("limit"));
        int page = Math.max(1, number(r.param("page")));
        JSONArray records = new JSONArray();
        int from = limit > 0 ? (page - 1) * limit : 0;
        int to = limit > 0 ? Math.min(rows.size(), from + limit) : rows.size();
        for (int i = from; i < to; i++) {
            records.add(rows.get(i));
        }
        return records;
    }

    /** The asked-for page with its counters: total, size, current, pages, records. */
    static JSONObject page(List<JSONObject> rows, StubServer.Request r) {
        int limit = number(r.param("limit"));
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("size", limit > 0 ? limit : rows.size());
        data.put("current", Math.max(1, number(r.param("page"))));
        data.put("pages", limit > 0 ? (rows.size() + limit - 1) / limit : 1);
        data.put("records", slice(rows, r));
        return data;
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
