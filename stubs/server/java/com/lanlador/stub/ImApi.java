package com.lanlador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stub server (the school's server stand-in, see StubServer).
 * The HTTP side of contacts and chat: a class's people, friends, search, a person's profile, a
 * group's detail and the member's nickname in it, the friend remark. Friends and groups change
 * over the IM server, which works on the same tables (ImData).
 */
class ImApi {
    static void register(StubServer s) {
        ImData im = new ImData(s::table);

        // the IM screens call these without a token, naming the user
        s.route("GET", AccountApi.path(URLS.CLASS_CONTACTS), false, r -> classContacts(s, im, r.param("classId")));
        s.route("GET", AccountApi.path(URLS.SEARCH_CONTANST), false, r -> {
            String term = r.param("termLike") == null ? "" : r.param("termLike").trim();
            String userId = r.param("userId");
            JSONArray hits = new JSONArray();
            if (!term.isEmpty()) {
                for (JSONObject person : im.people()) {
                    String name = person.getString("firstName");
                    if (!person.getString("userId").equals(userId)
                            && (name.contains(term) || String.valueOf(person.getString("phone")).contains(term))) {
                        hits.add(hit(person.getString("userId"), name, 0));
                    }
                }
                for (Object o : s.table("imGroups")) {
                    JSONObject group = (JSONObject) o;
                    if (group.getString("groupName").contains(term) || group.getString("groupId").equals(term)) {
                        hits.add(hit(group.getString("groupId"), group.getString("groupName"), 1));
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("friendGroupList", hits);
            return data;
        });
        s.route("GET", AccountApi.path(URLS.GRPUP_MEMBER_DETAIL), false, r -> {
            JSONObject group = im.group(r.tail);
            if (group == null) {
                throw new StubServer.Failure("300001", "群不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("groupId", group.getString("groupId"));
            data.put("groupName", group.getString("groupName"));
            data.put("notice", group.getString("notice"));
            data.put("owner", group.getString("owner"));
            JSONArray users = new JSONArray();
            for (Object o : group.getJSONArray("users")) {
                JSONObject member = (JSONObject) o;
                JSONObject user = new JSONObject(true);
                user.put("userId", member.getString("userId"));
                user.put("nickName", member.getString("nickName"));
                JSONObject person = im.person(member.getString("userId"));
                user.put("headUrl", person == null ? "" : person.getString("headPicture"));
                users.add(user);
            }
            data.put("users", users);
            return data;
        });
        s.route("PUT", AccountApi.path(URLS.GRPUP_EDIT_USERNAME), false, r -> {
            JSONObject group = im.group(r.param("groupId"));
            JSONObject member = group == null ? null : im.member(group, r.param("userId"));
            if (member == null) {
                throw new StubServer.Failure("300002", "你不在该群");
            }
            member.put("nickName", r.param("nickName"));
            throw new Ok("修改成功");
        });

        s.route("GET", AccountApi.path(URLS.IM_USER_FRIENDS), true, r -> {
            JSONArray list = new JSONArray();
            for (String friendId : im.friends(r.user.getString("userId"))) {
                JSONObject person = im.person(friendId);
                if (person == null) {
                    continue;
                }
                String remark = im.friendship(r.user.getString("userId"), friendId).getString("remark");
                JSONObject row = contact(person);
                row.put("userName", remark != null ? remark : person.getString("firstName"));
                row.put("honorific", honorific(person));
                list.add(row);
            }
            return list;
        });
        s.route("GET", AccountApi.path(URLS.IM_USER_INFORMATION), true, r -> {
            JSONObject person = im.person(r.param("userId"));
            if (person == null) {
                throw new StubServer.Failure("300003", "用户不存在");
            }
            JSONObject data = new JSONObject(true);
            JSONObject parent = person.getJSONObject("extValues") == null ? null : person.getJSONObject("extValues").getJSONObject("parent");
            data.put("id", parent != null ? parent.getString("parentId") : person.getString("userId"));
            data.put("userId", person.getString("userId"));
            data.put("userName", person.getString("firstName"));
            data.put("headPicture", person.getString("headPicture"));
            data.put("gender", person.getString("gender"));
            data.put("mobilePhone", person.getString("phone"));
            return data;
        });
        s.route("PUT", AccountApi.path(URLS.IM_FRIEND_REMARK), true, r -> {
            JSONObject friendship = im.friendship(r.user.getString("userId"), r.param("friendId"));
            if (friendship == null) {
                throw new StubServer.Failure("300004", "对方不是你的好友");
            }
            friendship.put("remark", r.param("remark"));
            return null;
        });
        // the children of a parent (the contacts tab has a page per child's class)
        s.route("GET", AccountApi.path(URLS.USER_PARENT_CHILDREN), true, r -> {
            JSONArray children = new JSONArray();
            for (Object o : s.table("students")) {
                JSONObject student = (JSONObject) o;
                if (student.getString("parentId").equals(r.param("parentId"))) {
                    JSONObject child = (JSONObject) student.clone();
                    JSONObject school = s.find("schools", "schoolId", student.getString("schoolId"));
                    child.put("schoolName", school == null ? null : school.getString("schoolName"));
                    children.add(child);
                }
            }
            return children;
        });
    }

    /** Answers success with another message than "success". */
    static class Ok extends StubServer.Failure {
        Ok(String message) {
            super(StubServer.OK, message);
        }
    }

    /** The class's teachers first (code "teacher"), then the parents of its students. */
    private static List<JSONObject> classContacts(StubServer s, ImData im, String classId) {
        List<JSONObject> teachers = new ArrayList<>();
        List<JSONObject> parents = new ArrayList<>();
        for (JSONObject person : im.people()) {
            JSONObject ext = person.getJSONObject("extValues");
            JSONObject info = ext == null ? null : ext.getJSONObject("masterTeachClassInfo");
            JSONObject parent = ext == null ? null : ext.getJSONObject("parent");
            JSONObject row = contact(person);
            if (info != null && info.getString("classId").equals(classId)) {
                row.put("studentParentTypeCode", "teacher");
                teachers.add(row);
            } else if (parent != null && hasChildIn(s, parent.getString("parentId"), classId)) {
                row.put("studentParentTypeCode", honorific(person));
                parents.add(row);
            } else if (classId != null && classId.equals(person.getString("classId"))) {
                row.put("studentParentTypeCode", person.getString("relation"));
                parents.add(row);
            }
        }
        teachers.addAll(parents);
        return teachers;
    }

    private static boolean hasChildIn(StubServer s, String parentId, String classId) {
        for (Object o : s.table("students")) {
            JSONObject student = (JSONObject) o;
            if (parentId.equals(student.getString("parentId")) && student.getString("classId").equals(classId)) {
                return true;
            }
        }
        return false;
    }

    private static String honorific(JSONObject person) {
        if (person.getString("relation") != null) {
            return person.getString("relation");
        }
        JSONObject ext = person.getJSONObject("extValues");
        return ext != null && ext.containsKey("teacher") ? "teacher" : "家长";
    }

    private static JSONObject contact(JSONObject person) {
        JSONObject row = new JSONObject(true);
        row.put("userId", person.getString("userId"));
        row.put("userName", person.getString("firstName"));
        row.put("mobilePhone", person.getString("phone"));
        row.put("photoUrl", person.getString("headPicture"));
        return row;
    }

    private static JSONObject hit(String id, String name, int type) {
        JSONObject hit = new JSONObject(true);
        hit.put("id", id);
        hit.put("name", name);
        hit.put("type", type);
        return hit;
    }
}
