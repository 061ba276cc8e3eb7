/*
 * Serves a child's timetable, attendance and menus from the server's tables, each request first
 * finding the child through LeaveApi.child. A date must be strict yyyy-MM-dd; weekday maps
 * Calendar's Sunday-first count to 1 (Monday) to 7, e.g. Sunday 1 gives (1+5)%7+1 = 7, and rows
 * whose weekdays hold that number are listed unless schoolCalendar marks a holiday. Each item
 * takes the result of the courseAttendance row with the same timelineDetailId and date. Attendance
 * filters by a comma list of types and an inclusive date range, compared as text, and sorts by
 * date then start time. Menus sort by a given field, createdDt by default, ascending unless isAsc
 * is "false", and come in pages of limit rows.
 */
package com.lanlador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stub server (the school's server stand-in, see StubServer).
 * The child's day: the class timetable of a date (its items carry that day's attendance result),
 * the attendance records, and the child's recipes.
 */
class CourseApi {

    static void register(StubServer s) {
        // The class timetable of the date's weekday; none on weekends and school-calendar holidays.
        s.route("GET", AccountApi.path(URLS.COURSE_REST_SCHEDULE), true, r -> {
            JSONObject student = LeaveApi.child(s, r.user, "userId", r.param("userId"));
            String date = r.param("date");
            int weekday = weekday(date);
            JSONArray items = new JSONArray();
            if (holiday(s, student.getString("schoolId"), date)) {
                return items;
            }
            for (Object o : s.table("courseTimetable")) {
                JSONObject row = (JSONObject) o;
                if (!student.getString("classId").equals(row.getString("classId"))
                        || !row.getJSONArray("weekdays").contains(weekday)) {
                    continue;
                }
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"id", "timelineDetailId", "beginDt", "endDt", "name", "type", "tags"}) {
                    item.put(key, row.get(key));
                }
                JSONObject check = check(s, student.getString("userId"), row.getString("timelineDetailId"), date);
                if (check != null) {
                    item.put("resultStatus", check.getString("timelineCheckBytypeCodeStr"));
                    item.put("status", check.getString("isNormal"));
                }
                items.add(item);
            }
            return items;
        });

        // A child's attendance records of the given types, optionally from and to a date.
        s.route("GET", AccountApi.path(URLS.COURSE_ATTENDANCE_RECORD), true, r -> {
            JSONObject student = LeaveApi.child(s, r.user, "userId", r.param("studentUserId"));
            String types = r.param("timelineTypeCodes");
            List<String> codes = types == null ? null : Arrays.asList(types.split(","));
            String begin = r.param("calendarBeginDt");
            String end = r.param("calendarEndDt");
            JSONArray records = new JSONArray();
            for (Object o : s.table("courseAttendance")) {
                JSONObject record = (JSONObject) o;
                String day = record.getString("calendarDt");
                if (!student.getString("userId").equals(record.getString("studentUserId"))
                        || (codes != null && !codes.contains(record.getString("timelineTypeCode")))
                        || (begin != null && !begin.isEmpty() && day.compareTo(begin) < 0)
                        || (end != null && !end.isEmpty() && day.compareTo(end) > 0)) {
                    continue;
                }
                JSONObject row = (JSONObject) record.clone();
                row.put("studentId", student.getString("studentId"));
                row.put("studentName", student.getString("userName"));
                JSONObject preview = new JSONObject(true);
                preview.put("headPicture", student.getString("imagePath"));
                preview.put("gender", student.getString("gender"));
                preview.put("firstName", student.getString("userName"));
                row.put("studentUserPreviewVO", preview);
                records.add(row);
            }
            records.sort((a, b) -> (((JSONObject) a).getString("calendarDt") + ((JSONObject) a).getString("checkedBeginTime"))
                    .compareTo(((JSONObject) b).getString("calendarDt") + ((JSONObject) b).getString("checkedBeginTime")));
            return records;
        });

        // The child's daily menus, ordered by a field and paged.
        s.route("GET", AccountApi.path(URLS.SECURITY_FOOD_STUDENT_LIST), true, r -> {
            JSONObject student = LeaveApi.child(s, r.user, "studentId", r.param("studentId"));
            List<JSONObject> records = new ArrayList<>();
            for (Object o : s.table("studentMenus")) {
                JSONObject daily = (JSONObject) o;
                if (!student.getString("studentId").equals(daily.getString("studentId"))) {
                    continue;
                }
                JSONObject menu = s.find("menus", "menuId", daily.getString("menuId"));
                JSONObject row = (JSONObject) daily.clone();
                row.put("menuName", menu == null ? null : menu.getString("menuName"));
                row.put("imagePath", menu == null ? null : menu.getString("imagePath"));
                row.put("studentName", student.getString("userName"));
                records.add(row);
            }
            String field = r.param("orderByField") == null ? "createdDt" : r.param("orderByField");
            boolean asc = !"false".equals(r.param("isAsc"));
            records.sort((a, b) -> {
                int order = String.valueOf(a.getString(field)).compareTo(String.valueOf(b.getString(field)));
                return asc ? order : -order;
            });
            return page(records, Integer.parseInt(r.param("page")), Integer.parseInt(r.param("limit")));
        });
    }

    /** 1 for Monday to 7 for Sunday. */
    private static int weekday(String date) throws StubServer.Failure {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            format.setLenient(false);
            Calendar day = Calendar.getInstance();
            day.setTime(format.parse(date));
            return (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        } catch (ParseException e) {
            throw new StubServer.Failure("100050", "日期格式错误");
        }
    }

    private static boolean holiday(StubServer s, String schoolId, String date) {
        for (Object o : s.table("schoolCalendar")) {
            JSONObject day = (JSONObject) o;
            if (schoolId.equals(day.getString("schoolOrgId")) && date.equals(day.getString("calendarDt"))
                    && "1".equals(day.getString("isOnHoliday"))) {
                return true;
            }
        }
        return false;
    }

    /** The child's attendance check of a timetable item on a date, or null. */
    private static JSONObject check(StubServer s, String studentUserId, String timelineDetailId, String date) {
        for (Object o : s.table("courseAttendance")) {
            JSONObject record = (JSONObject) o;
            if (studentUserId.equals(record.getString("studentUserId")) && date.equals(record.getString("calendarDt"))
                    && timelineDetailId != null && timelineDetailId.equals(record.getString("timelineDetailId"))) {
                return record;
            }
        }
        return null;
    }

    private static JSONObject page(List<JSONObject> rows, int current, int size) {
        JSONObject page = new JSONObject(true);
        int from = Math.min(rows.size(), Math.max(0, (current - 1) * size));
        page.put("current", current);
        page.put("size", size);
        page.put("total", rows.size());
        page.put("pages", (rows.size() + size - 1) / size);
        page.put("records", new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)))));
        return page;
    }
}
