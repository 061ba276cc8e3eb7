package com.lanlador.stub;

import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;

import java.util.Arrays;
import java.util.List;

/**
 * Child profile endpoints of the stub server: a child's detail (who, class, last reported position
 * and health facts), the health record and its edits, and the head change of a user or child. The record is the table
 * "student_extra_field": one row {subjectId (the child's userId), fieldName, fieldValue} a field;
 * the position and vital signs are the rows of "student_status".
 */
class ChildrenApi {
    static final String EXTRA_FIELD = "student_extra_field";
    static final List<String> FIELDS = Arrays.asList("shengao", "tizhong", "xuexing", "jiankangzhuangtai", "guominwu");

    static void register(StubServer s) {
        s.route("GET", path(URLS.CHILDREN_BASIC_INFORMATION), true, r -> {
            checkFile(r.param("fileName"));
            JSONObject student = child(s, r, "studentId", r.param("studentId"));
            String userId = student.getString("userId");
            JSONObject data = new JSONObject(true);
            for (String key : new String[]{"studentId", "userId", "userName", "imagePath", "gender", "className"}) {
                data.put(key, student.getString(key));
            }
            JSONObject status = s.find("student_status", "studentId", student.getString("studentId"));
            if (status != null) {
                for (String key : status.keySet()) {
                    if (!"studentId".equals(key)) {
                        data.put(key, status.getString(key));
                    }
                }
            }
            data.put("studentHeight", value(s, userId, "shengao"));
            data.put("studentWeight", value(s, userId, "tizhong"));
            data.put("bloodTypeCode", value(s, userId, "xuexing"));
            data.put("healthCode", value(s, userId, "jiankangzhuangtai"));
            data.put("studentAnaphylaxis", value(s, userId, "guominwu"));
            return data;
        });
        s.route("GET", path(URLS.CHILDREN_HEALTH_INFORMATION), true, r -> {
            checkFile(r.param("fileName"));
            String userId = child(s, r, "userId", r.param("userId")).getString("userId");
            JSONObject data = new JSONObject(true);
            for (String field : FIELDS) {
                JSONObject item = new JSONObject(true);
                item.put("fieldName", field);
                item.put("fieldValue", value(s, userId, field));
                data.put(field, item);
            }
            return data;
        });
        s.route("POST", path(URLS.CHILDREN_INFORMATION_EDIT), true, r -> {
            checkFile(r.param("fileName"));
            String userId = child(s, r, "userId", r.param("subjectId")).getString("userId");
            String field = r.param("fieldName");
            if (!FIELDS.contains(field)) {
                throw new StubServer.Failure("100011", "未知的字段: " + field);
            }
            JSONObject row = row(s, userId, field);
            if (row == null) {
                row = new JSONObject(true);
                row.put("subjectId", userId);
                row.put("fieldName", field);
                s.table(EXTRA_FIELD).add(row);
            }
            row.put("fieldValue", r.param("fieldValue") == null ? "" : r.param("fieldValue"));
            return true;
        });
        // The head (and, for the user's own profile, nickname and gender) of the logged-in user or
        // of one of the parent's children.
        s.route("PUT", path(URLS.USER_HEAD_CHANGE), true, r -> {
            String subjectId = r.param("subjectId");
            if (subjectId == null || subjectId.equals(r.user.getString("userId"))) {
                for (String key : new String[]{"headPicture", "nickname", "gender"}) {
                    if (r.param(key) != null) {
                        r.user.put(key, r.param(key));
                    }
                }
            } else {
                child(s, r, "userId", subjectId).put("imagePath", r.param("headPicture"));
            }
            return true;
        });
    }

    /** The logged-in parent's child whose key has the value; anyone else's child is refused. */
    static JSONObject child(StubServer s, StubServer.Request r, String key, String value) throws StubServer.Failure {
        JSONObject student = s.find("students", key, value);
        JSONObject parent = r.user.getJSONObject("extValues") == null ? null
                : r.user.getJSONObject("extValues").getJSONObject("parent");
        if (student == null || parent == null || !student.getString("parentId").equals(parent.getString("parentId"))) {
            throw new StubServer.Failure("100010", "未找到该学生");
        }
        return student;
    }

    private static void checkFile(String fileName) throws StubServer.Failure {
        if (!EXTRA_FIELD.equals(fileName)) {
            throw new StubServer.Failure("100012", "未知的字段表: " + fileName);
        }
    }

    private static JSONObject row(StubServer s, String userId, String field) {
        for (Object o : s.table(EXTRA_FIELD)) {
            JSONObject row = (JSONObject) o;
            if (userId.equals(row.getString("subjectId")) && field.equals(row.getString("fieldName"))) {
                return row;
            }
        }
        return null;
    }

    /** The child's value of the field, "" when none is stored. */
    static String value(StubServer s, String userId, String field) {
        JSONObject row = row(s, userId, field);
        return row == null || row.getString("fieldValue") == null ? "" : row.getString("fieldValue");
    }

    private static String path(String url) {
        return url.substring(URLS.getBaseUrl().length());
    }
}
