package com.lanlador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stub server (the school's server stand-in, see StubServer).
 * The safety home tab's endpoints: the schools of a student, a school's campus news (articles of
 * the "news" table that the school published) and a student's check records of a day.
 */
class MainApi {

    static void register(StubServer s) {
        s.route("GET", AccountApi.path(URLS.SECURITY_SCHOOL_ORG), true, r -> {
            JSONObject student = s.find("students", "userId", r.param("studentUserId"));
            if (student == null) {
                throw new StubServer.Failure("100010", "未找到该学生");
            }
            JSONArray records = new JSONArray();
            for (Object o : s.table("schoolOrgs")) {
                if (student.getString("schoolId").equals(((JSONObject) o).getString("schoolId"))) {
                    records.add(o);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("records", records);
            return data;
        });
        s.route("GET", AccountApi.path(URLS.SECURITY_CAMPUS_INFORMATION), true, r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("campusNews")) {
                JSONObject link = (JSONObject) o;
                JSONObject article = s.find("news", "articleId", link.getString("articleId"));
                if (article != null && link.getString("schoolOrgId").equals(r.param("schoolOrgId"))) {
                    rows.add(article);
                }
            }
            return CenterApi.page(CenterApi.sort(rows, r), r);
        });
        s.route("GET", AccountApi.path(URLS.SECURITY_STUDENT_CHECK), true, r -> {
            List<String> codes = Arrays.asList(String.valueOf(r.param("timelineCheckStatusCodes")).split(","));
            JSONArray rows = new JSONArray();
            for (Object o : s.table("studentChecks")) {
                JSONObject check = (JSONObject) o;
                if (check.getString("studentId").equals(r.param("studentId"))
                        && String.valueOf(check.getString("checkDt")).startsWith(String.valueOf(r.param("date")))
                        && codes.contains(check.getString("timelineCheckStatusCode"))) {
                    rows.add(check);
                }
            }
            return rows;
        });
    }
}
