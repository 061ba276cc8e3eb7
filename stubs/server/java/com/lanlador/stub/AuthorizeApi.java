/*
 * Keeps pickup authorizations as rows of the server's "authorizations" table, each tied to a child
 * looked up through LeaveApi.child with the logged-in user. Saving needs a person's name and
 * phone, defaults the effective time to now, ends it at 23:59:59 on that date and starts it as
 * waiting; repealing is allowed only from waiting and appends the change to statusList. The list
 * is newest first and counts code "1" rows as personal, all others as organizations; the detail
 * takes a transferId through own, or else picks the child's waiting row, then its latest. Times
 * are "yyyy-MM-dd HH:mm:ss" text, so plain string comparison orders them, to the second. described
 * adds the display texts to a copy.
 */
package com.lanlador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Part of the stub server (the school's server stand-in, see StubServer).
 * Pickup authorizations of a parent's child (kept in "authorizations"): save one for a person
 * (waiting until used), list them with counts, show one, revoke a waiting one, and tell whether the
 * child has a waiting one. The child's details come from LeaveApi (AUTHORIZE_STUDENT_DETAIL).
 */
class AuthorizeApi {
    static final String WAITING = "waiting";
    static final String REPEAL = "repeal";
    /** gtDelegateTypeCode of a person picking the child up for the parent; "2" is an organization. */
    static final String PERSON = "1";

    static void register(StubServer s) {
        s.route("POST", AccountApi.path(URLS.AUTHORIZE_SAVE_DATA), true, r -> {
            JSONObject student = LeaveApi.child(s, r.user, "studentId", r.param("studentId"));
            JSONObject people = r.json == null ? null : r.json.getJSONObject("studGranttranPeopleVO");
            if (people == null || empty(people.getString("peopleName")) || empty(people.getString("peoplePhonenum"))) {
                throw new StubServer.Failure("100060", "被授权人信息不完整");
            }
            JSONObject school = s.find("schools", "schoolId", student.getString("schoolId"));
            String now = now();
            String effective = empty(r.param("effectiveDt")) ? now : r.param("effectiveDt");
            JSONObject row = new JSONObject(true);
            row.put("transferId", s.newId());
            row.put("studentId", student.getString("studentId"));
            row.put("studentUserId", student.getString("userId"));
            row.put("userId", r.user.getString("userId"));
            row.put("userName", r.user.getString("firstName"));
            row.put("publishedName", r.user.getString("firstName"));
            row.put("publishedPhonenum", r.param("publishedPhonenum"));
            row.put("publishedDt", now);
            row.put("studentName", student.getString("userName"));
            row.put("classId", student.getString("classId"));
            row.put("className", student.getString("className"));
            row.put("gradeId", student.getString("gradeId"));
            row.put("schoolId", student.getString("schoolId"));
            row.put("schoolName", school == null ? null : school.getString("schoolName"));
            row.put("gtDelegateTypeCode", r.param("gtDelegateTypeCode"));
            row.put("effectiveDt", effective);
            // An authorization is for the day it takes effect.
            row.put("expiryDt", effective.substring(0, 10) + " 23:59:59");
            row.put("createdDt", now);
            row.put("createdBy", r.user.getString("userId"));
            row.put("gtStatusCode", WAITING);
            row.put("statusList", new JSONArray());
            JSONObject person = new JSONObject(true);
            person.put("granttranPeopleId", s.newId());
            for (String key : new String[]{"peopleName", "gender", "peoplePhonenum", "peopleCid", "verificationNums", "peopleRemark"}) {
                person.put(key, people.getString(key));
            }
            person.put("transferId", row.getString("transferId"));
            person.put("createdDt", now);
            row.put("studGranttranPeopleVO", person);
            s.table("authorizations").add(row);
            return row.getString("transferId");
        });

        s.route("GET", AccountApi.path(URLS.AUTHORIZE_RECORD_LIST), true, r -> {
            JSONObject student = LeaveApi.child(s, r.user, "studentId", r.param("studentId"));
            JSONArray list = new JSONArray();
            int people = 0;
            int organizations = 0;
            for (Object o : s.table("authorizations")) {
                JSONObject row = (JSONObject) o;
                if (student.getString("studentId").equals(row.getString("studentId"))) {
                    JSONObject item = described(row);
                    item.remove("studGranttranPeopleVO");
                    list.add(item);
                    if (PERSON.equals(row.getString("gtDelegateTypeCode"))) {
                        people++;
                    } else {
                        organizations++;
                    }
                }
            }
            list.sort((a, b) -> ((JSONObject) b).getString("createdDt").compareTo(((JSONObject) a).getString("createdDt")));
            JSONObject data = new JSONObject(true);
            // The record screen shows agencyNum as the personal count and peopleNum as the
            // organizations' count: agency here means a person acting for the parent.
            data.put("agencyNum", people);
            data.put("peopleNum", organizations);
            data.put("vgranttransferTOList", list);
            return data;
        });

        s.route("GET", AccountApi.path(URLS.AUTHORIZE_DETAIL_DATA), true, r -> {
            String transferId = r.param("transferId");
            if (!empty(transferId)) {
                return described(own(s, r.user, transferId));
            }
            // With the child alone: its waiting authorization, else its latest one, else none.
            JSONObject student = LeaveApi.child(s, r.user, "studentId", r.param("studentId"));
            JSONObject found = null;
            for (Object o : s.table("authorizations")) {
                JSONObject row = (JSONObject) o;
                if (!student.getString("studentId").equals(row.getString("studentId"))) {
                    continue;
                }
                boolean waiting = WAITING.equals(row.getString("gtStatusCode"));
                boolean foundWaiting = found != null && WAITING.equals(found.getString("gtStatusCode"));
                if (found == null || (waiting && !foundWaiting)
                        || (waiting == foundWaiting && row.getString("createdDt").compareTo(found.getString("createdDt")) > 0)) {
                    found = row;
                }
            }
            return found == null ? null : described(found);
        });

        s.route("PUT", AccountApi.path(URLS.AUTHORIZE_DETAIL_REPEAL), true, r -> {
            JSONObject row = own(s, r.user, r.param("transferId"));
            if (!WAITING.equals(row.getString("gtStatusCode"))) {
                throw new StubServer.Failure("100062", "该授权已不能撤销");
            }
            String now = now();
            row.put("gtStatusCode", REPEAL);
            row.put("updatedDt", now);
            row.put("updatedBy", r.user.getString("userId"));
            JSONObject change = new JSONObject(true);
            change.put("gtStatusCode", REPEAL);
            change.put("createdDt", now);
            row.getJSONArray("statusList").add(change);
            return true;
        });

        s.route("GET", AccountApi.path(URLS.AUTHORIZE_GRANT_TRANSFER), true, r -> {
            JSONObject student = LeaveApi.child(s, r.user, "studentId", r.param("studentId"));
            for (Object o : s.table("authorizations")) {
                JSONObject row = (JSONObject) o;
                if (student.getString("studentId").equals(row.getString("studentId"))
                        && WAITING.equals(row.getString("gtStatusCode"))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The authorization if it is one of the user's children's, else a failure. */
    private static JSONObject own(StubServer s, JSONObject user, String transferId) throws StubServer.Failure {
        JSONObject row = s.find("authorizations", "transferId", transferId);
        if (row == null) {
            throw new StubServer.Failure("100061", "授权记录不存在");
        }
        LeaveApi.child(s, user, "studentId", row.getString("studentId"));
        return row;
    }

    /** A copy with the type and status texts the screens show ("text;#colour"). */
    private static JSONObject described(JSONObject row) {
        JSONObject copy = (JSONObject) row.clone();
        copy.put("gtDelegateTypeCodeStr", PERSON.equals(row.getString("gtDelegateTypeCode")) ? "个人授权" : "机构授权");
        String status = row.getString("gtStatusCode");
        copy.put("gtStatusCodeStr", WAITING.equals(status) ? "待接送;#FFFF9800"
                : REPEAL.equals(status) ? "已撤销;#FF999999" : "已接送;#FF4CAF50");
        return copy;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
