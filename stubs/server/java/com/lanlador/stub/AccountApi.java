/*
 * Registers the account routes on the StubServer, storing users in its "users" table. A code is
 * issued only for an eleven-digit phone; registration, code login and password reset check it
 * through the server, and registration makes the matching student the new parent's child. Login
 * answers with a copy of the user minus its password, plus a token.
 */
package com.lanlador.stub;

import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;

import java.util.Collections;

/**
 * Account endpoints of the stub server: SMS codes, registration, password and SMS-code login,
 * password reset and the push device of a user.
 */
class AccountApi {

    static void register(StubServer s) {
        s.route("GET", path(URLS.VERIFICATION_CODE), false, r -> {
            if (r.tail == null || !r.tail.matches("\\d{11}")) {
                throw new StubServer.Failure("100001", "手机号码有误");
            }
            s.issueCode(r.tail);
            return null;
        });
        s.route("POST", path(URLS.VERIFICATION_CONFIRM_CODE), false, r -> {
            s.confirmCode(r.param("MobileNum"), r.param("code"));
            return true;
        });
        // A new parent account; the student with the given student number becomes its child.
        s.route("POST", path(URLS.USER_REGISTER), false, r -> {
            String phone = r.param("mobile");
            if (s.find("users", "phone", phone) != null) {
                throw new StubServer.Failure("100005", "该手机号已注册");
            }
            s.checkCode(phone, r.param("code"));
            JSONObject parent = new JSONObject();
            parent.put("parentId", "P" + s.newId());
            JSONObject extValues = new JSONObject();
            extValues.put("parent", parent);
            JSONObject user = new JSONObject();
            user.put("userId", "U" + s.newId());
            user.put("phone", phone);
            user.put("mobilePhone", phone);
            user.put("password", r.param("password"));
            user.put("firstName", phone);
            user.put("userName", phone);
            user.put("gender", "");
            user.put("headPicture", "");
            user.put("area", r.param("area"));
            user.put("groupIds", Collections.singletonList("parent"));
            user.put("isMasterTeacher", false);
            user.put("extValues", extValues);
            s.table("users").add(user);
            JSONObject student = s.find("students", "studentNo", r.param("studentNo"));
            if (student != null) {
                student.put("parentId", parent.getString("parentId"));
            }
            return true;
        });
        s.route("POST", path(URLS.USER_ACOUNT_LOGIN), false, r -> {
            JSONObject user;
            if ("mobile".equals(r.param("grant_type"))) {
                user = s.find("users", "phone", r.param("mobile"));
                if (user == null) {
                    throw new StubServer.Failure("100003", "身份验证失败！");
                }
                s.checkCode(r.param("mobile"), r.param("scope"));
            } else {
                user = s.find("users", "phone", r.param("username"));
                if (user == null || !user.getString("password").equals(r.param("password"))) {
                    throw new StubServer.Failure("100004", "用户名或密码错误");
                }
            }
            JSONObject data = (JSONObject) user.clone();
            data.remove("password");
            data.put("access_token", s.issueToken(user));
            return data;
        });
        s.route("POST", path(URLS.USER_PASSWORD_RESET), false, r -> {
            JSONObject user = s.find("users", "phone", r.param("mobile"));
            if (user == null) {
                throw new StubServer.Failure("100003", "该手机号未注册");
            }
            s.checkCode(r.param("mobile"), r.param("code"));
            user.put("password", r.param("password"));
            return true;
        });
        s.route("POST", path(URLS.USER_PUSH_REGISTER), true, r -> {
            r.user.put("equipmentId", r.param("equipmentId"));
            return true;
        });
        s.route("DELETE", path(URLS.USER_PUSH_REGISTER), true, r -> {
            r.user.remove("equipmentId");
            return true;
        });
    }

    /** The endpoint's path below the base address that URLS is built on. */
    static String path(String url) {
        return url.substring(URLS.getBaseUrl().length());
    }
}
