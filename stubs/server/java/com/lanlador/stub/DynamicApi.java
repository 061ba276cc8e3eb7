package com.lanlador.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the stub server (the school's server stand-in, see StubServer).
 * Class dynamics (moments): the history of a feed (a pupil's, a class's or a school's), what changed
 * since a time in the feeds a parent follows, praise (a toggle), comments and replies, deleting
 * one's own comment or dynamic, names and heads of users, and posting a dynamic with uploaded
 * photos and labels. Deletions keep the row with state 0 and a new updateTime, so the change
 * reaches the apps that sync. The app sends these calls with a client credential, not a user token,
 * and names the user in its parameters; only the release calls carry the user's token.
 * Tables: dynamicMoments, dynamicPraises, dynamicComments, dynamicCircles (the labels) and
 * dynamicUsers (feed authors who are not app users here).
 */
class DynamicApi {

    static void register(StubServer s) {
        s.route("GET", AccountApi.path(URLS.DYNAMIC_CONDITION_HISTORY_LIST), false, r -> {
            Set<String> circle = circleOf(s, r.param("userId"));
            List<JSONObject> moments = new ArrayList<>();
            for (Object o : s.table("dynamicMoments")) {
                JSONObject moment = (JSONObject) o;
                boolean inFeed = circle.contains(moment.getString("userId")) || circle.contains(moment.getString("orgId"));
                if (inFeed && moment.getIntValue("state") == 1) {
                    moments.add(moment);
                }
            }
            moments.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("createTime")).reversed());
            JSONArray resultList = new JSONArray();
            for (JSONObject moment : moments) {
                JSONObject row = new JSONObject(true);
                row.put("id", resultList.size() + 1);
                row.put("momentEo", moment(r, moment));
                row.put("momentPraiseEoList", live(s.table("dynamicPraises"), moment.getString("bid")));
                row.put("momentCommentEoList", live(s.table("dynamicComments"), moment.getString("bid")));
                resultList.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("pageIndex", 1);
            data.put("flushAgain", false);
            data.put("resultList", resultList);
            return data;
        });

        s.route("GET", AccountApi.path(URLS.DYNAMIC_CONDITION_LIST), false, r -> {
            long time = parseTime(r.param("time"));
            Set<String> feeds = feedsOf(s, r.param("userId"));
            JSONArray moments = new JSONArray();
            JSONArray praises = new JSONArray();
            JSONArray comments = new JSONArray();
            List<JSONObject> timeLine = new ArrayList<>();
            for (Object o : s.table("dynamicMoments")) {
                JSONObject moment = (JSONObject) o;
                if (!feeds.contains(moment.getString("userId")) && !feeds.contains(moment.getString("orgId"))) {
                    continue;
                }
                String bid = moment.getString("bid");
                if (moment.getLongValue("updateTime") > time) {
                    moments.add(moment(r, moment));
                    timeLine.add(timeLine(moment, "moment", 1));
                }
                for (Object p : s.table("dynamicPraises")) {
                    JSONObject praise = (JSONObject) p;
                    if (bid.equals(praise.getString("momentId")) && praise.getLongValue("updateTime") > time) {
                        praises.add(praise.clone());
                        timeLine.add(timeLine(praise, "momentPraise", 2));
                    }
                }
                for (Object c : s.table("dynamicComments")) {
                    JSONObject comment = (JSONObject) c;
                    if (bid.equals(comment.getString("momentId")) && comment.getLongValue("updateTime") > time) {
                        comments.add(comment.clone());
                        timeLine.add(timeLine(comment, "momentComment", 3));
                    }
                }
            }
            // Newest first: the app keeps the first entry's time as its mark for the next call.
            timeLine.sort(Comparator.comparingLong((JSONObject t) -> t.getLongValue("createTime")).reversed());
            JSONObject data = new JSONObject(true);
            data.put("pageIndex", 1);
            data.put("flushAgain", false);
            data.put("momentEoList", moments);
            data.put("momentPraiseEoList", praises);
            data.put("momentCommentEoList", comments);
            data.put("userTimeLineEoList", timeLine);
            return data;
        });

        // The body is a JSON array of user ids.
        s.route("POST", AccountApi.path(URLS.USER_MAP_BY_ID), false, r -> {
            JSONArray ids = JSON.parseArray(new String(r.body, StandardCharsets.UTF_8));
            JSONArray users = new JSONArray();
            for (Object id : ids) {
                JSONObject user = userOf(s, r, String.valueOf(id));
                if (user != null) {
                    users.add(user);
                }
            }
            return users;
        });

        // A praise of the user's that exists is switched off or on again; otherwise one is made.
        s.route("POST", AccountApi.path(URLS.DYNAMIC_CONDITION_PRAISE), false, r -> {
            JSONObject moment = liveMoment(s, r.param("momentId"));
            String userId = required(r, "userId");
            long now = System.currentTimeMillis();
            for (Object o : s.table("dynamicPraises")) {
                JSONObject praise = (JSONObject) o;
                if (moment.getString("bid").equals(praise.getString("momentId")) && userId.equals(praise.getString("userId"))) {
                    praise.put("state", praise.getIntValue("state") == 1 ? 0 : 1);
                    praise.put("updateTime", now);
                    return praise.clone();
                }
            }
            JSONObject praise = new JSONObject(true);
            praise.put("bid", s.newId());
            praise.put("momentId", moment.getString("bid"));
            praise.put("userId", userId);
            praise.put("docType", "momentPraise");
            praise.put("state", 1);
            praise.put("createTime", now);
            praise.put("updateTime", now);
            s.table("dynamicPraises").add(praise);
            return praise.clone();
        });

        s.route("POST", AccountApi.path(URLS.DYNAMIC_COMMENT), false, r -> comment(s, r, null));

        s.route("POST", AccountApi.path(URLS.DYNAMIC_COMMENT_REPLY), false, r -> comment(s, r, required(r, "toUserId")));

        s.route("DELETE", AccountApi.path(URLS.DYNAMIC_DELETE_COMMENT), false, r -> {
            JSONObject comment = s.find("dynamicComments", "bid", r.param("momentCommentId"));
            if (comment == null || comment.getIntValue("state") != 1) {
                throw new StubServer.Failure("100061", "评论不存在");
            }
            if (!comment.getString("userId").equals(r.param("userId"))) {
                throw new StubServer.Failure("100062", "只能删除自己的评论");
            }
            comment.put("state", 0);
            comment.put("updateTime", System.currentTimeMillis());
            return null;
        });

        s.route("DELETE", AccountApi.path(URLS.DYNAMIC_DELETE), false, r -> {
            JSONObject moment = liveMoment(s, r.param("momentId"));
            if (!moment.getString("userId").equals(r.param("userId"))) {
                throw new StubServer.Failure("100063", "只能删除自己的动态");
            }
            long now = System.currentTimeMillis();
            moment.put("state", 0);
            moment.put("updateTime", now);
            for (String table : new String[]{"dynamicPraises", "dynamicComments"}) {
                for (Object o : s.table(table)) {
                    JSONObject row = (JSONObject) o;
                    if (moment.getString("bid").equals(row.getString("momentId")) && row.getIntValue("state") == 1) {
                        row.put("state", 0);
                        row.put("updateTime", now);
                    }
                }
            }
            return null;
        });

        s.route("GET", AccountApi.path(URLS.DYNAMIC_RELEASE_LABEL), true, r -> s.table("dynamicCircles"));

        // Images are the upload paths in the order given by their index.
        s.route("POST", AccountApi.path(URLS.DYNAMIC_RELEASE), true, r -> {
            String content = r.param("content");
            JSONArray images = r.json == null ? null : r.json.getJSONArray("images");
            if ((content == null || content.trim().isEmpty()) && (images == null || images.isEmpty())) {
                throw new StubServer.Failure("100060", "内容不能为空!");
            }
            String orgId = required(r, "orgId");
            List<JSONObject> sorted = new ArrayList<>();
            if (images != null) {
                for (Object o : images) {
                    sorted.add((JSONObject) o);
                }
            }
            sorted.sort(Comparator.comparingInt((JSONObject i) -> i.getIntValue("index")));
            JSONArray stored = new JSONArray();
            for (JSONObject image : sorted) {
                JSONObject url = new JSONObject(true);
                url.put("url", image.getString("url"));
                stored.add(url);
            }
            JSONArray circles = new JSONArray();
            JSONArray circleIds = r.json == null ? null : r.json.getJSONArray("sysCircleIds");
            if (circleIds != null) {
                for (Object id : circleIds) {
                    JSONObject circle = s.find("dynamicCircles", "sysCircleId", id);
                    if (circle == null) {
                        throw new StubServer.Failure("100064", "标签不存在");
                    }
                    JSONObject name = new JSONObject(true);
                    name.put("sysCircleName", circle.getString("sysCircleName"));
                    circles.add(name);
                }
            }
            long now = System.currentTimeMillis();
            JSONObject moment = new JSONObject(true);
            moment.put("bid", s.newId());
            moment.put("userId", r.user.getString("userId"));
            moment.put("orgId", orgId);
            moment.put("content", content == null ? "" : content.trim());
            moment.put("createTime", now);
            moment.put("updateTime", now);
            moment.put("state", 1);
            moment.put("circleType", 0);
            moment.put("isCollect", false);
            moment.put("images", stored);
            moment.put("sysCircle", circles);
            s.table("dynamicMoments").add(moment);
            return moment(r, moment);
        });
    }

    private static JSONObject comment(StubServer s, StubServer.Request r, String toUserId) throws StubServer.Failure {
        JSONObject moment = liveMoment(s, r.param("momentId"));
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StubServer.Failure("100060", "内容不能为空!");
        }
        long now = System.currentTimeMillis();
        JSONObject comment = new JSONObject(true);
        comment.put("bid", s.newId());
        comment.put("momentId", moment.getString("bid"));
        comment.put("userId", required(r, "userId"));
        comment.put("toUserId", toUserId);
        comment.put("content", content);
        comment.put("state", 1);
        comment.put("createTime", now);
        comment.put("updateTime", now);
        s.table("dynamicComments").add(comment);
        return (JSONObject) comment.clone();
    }

    private static JSONObject liveMoment(StubServer s, String momentId) throws StubServer.Failure {
        JSONObject moment = s.find("dynamicMoments", "bid", momentId);
        if (moment == null || moment.getIntValue("state") != 1) {
            throw new StubServer.Failure("100065", "动态不存在或已删除");
        }
        return moment;
    }

    private static String required(StubServer.Request r, String name) throws StubServer.Failure {
        String value = r.param(name);
        if (value == null || value.isEmpty()) {
            throw new StubServer.Failure("100066", "缺少参数" + name);
        }
        return value;
    }

    /**
     * The praises or comments in force of a moment, oldest first.
     */
    private static JSONArray live(JSONArray table, String momentId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : table) {
            JSONObject row = (JSONObject) o;
            if (momentId.equals(row.getString("momentId")) && row.getIntValue("state") == 1) {
                rows.add((JSONObject) row.clone());
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("createTime")));
        return new JSONArray(new ArrayList<>(rows));
    }

    /**
     * A copy of the moment whose stored image paths are made into addresses on this server.
     */
    private static JSONObject moment(StubServer.Request r, JSONObject moment) {
        JSONObject copy = (JSONObject) moment.clone();
        JSONArray images = new JSONArray();
        if (moment.getJSONArray("images") != null) {
            for (Object o : moment.getJSONArray("images")) {
                JSONObject image = new JSONObject(true);
                image.put("url", address(r, ((JSONObject) o).getString("url")));
                images.add(image);
            }
        }
        copy.put("images", images);
        JSONArray circles = new JSONArray();
        if (moment.getJSONArray("sysCircle") != null) {
            for (Object o : moment.getJSONArray("sysCircle")) {
                circles.add(((JSONObject) o).clone());
            }
        }
        copy.put("sysCircle", circles);
        return copy;
    }

    private static String address(StubServer.Request r, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return "http://" + r.headers.get("host") + "/" + path;
    }

    private static JSONObject timeLine(JSONObject doc, String docType, int actionType) {
        JSONObject entry = new JSONObject(true);
        entry.put("bid", docType + ":" + doc.getString("bid") + ":" + doc.getLongValue("updateTime"));
        entry.put("feedId", doc.getString("bid"));
        entry.put("docType", docType);
        entry.put("actionType", actionType);
        entry.put("feedType", 0);
        entry.put("state", doc.getIntValue("state"));
        entry.put("fromUser", doc.getString("userId"));
        JSONArray users = new JSONArray();
        JSONObject user = new JSONObject(true);
        user.put("userId", doc.getString("userId"));
        users.add(user);
        entry.put("users", users);
        entry.put("createTime", doc.getLongValue("updateTime"));
        entry.put("updateTime", doc.getLongValue("updateTime"));
        return entry;
    }

    /**
     * The feeds a user follows: the user's own and, for a parent, each child's, class's and
     * school's.
     */
    private static Set<String> feedsOf(StubServer s, String userId) {
        Set<String> feeds = new HashSet<>();
        if (userId == null) {
            return feeds;
        }
        feeds.add(userId);
        JSONObject user = s.find("users", "userId", userId);
        JSONObject ext = user == null ? null : user.getJSONObject("extValues");
        JSONObject parent = ext == null ? null : ext.getJSONObject("parent");
        if (parent != null) {
            for (Object o : s.table("students")) {
                JSONObject student = (JSONObject) o;
                if (parent.getString("parentId").equals(student.getString("parentId"))) {
                    feeds.add(student.getString("userId"));
                    feeds.add(student.getString("classId"));
                    feeds.add(student.getString("schoolId"));
                }
            }
        }
        return feeds;
    }

    /**
     * The circle whose history a feed id (a pupil, a class or a school) gets: its whole school,
     * i.e. the school, its classes and their pupils. The app asks for a child's, class's and
     * school's history at once and keeps whichever answer comes last, so each holds the same
     * dynamics. An id outside any school is a circle of its own.
     */
    private static Set<String> circleOf(StubServer s, String id) {
        Set<String> circle = new HashSet<>();
        if (id == null) {
            return circle;
        }
        circle.add(id);
        String schoolId = null;
        if (s.find("schools", "schoolId", id) != null) {
            schoolId = id;
        } else if (s.find("classes", "classId", id) != null) {
            schoolId = s.find("classes", "classId", id).getString("schoolId");
        } else if (s.find("students", "userId", id) != null) {
            schoolId = s.find("students", "userId", id).getString("schoolId");
        }
        if (schoolId == null) {
            return circle;
        }
        circle.add(schoolId);
        for (Object o : s.table("classes")) {
            if (schoolId.equals(((JSONObject) o).getString("schoolId"))) {
                circle.add(((JSONObject) o).getString("classId"));
            }
        }
        for (Object o : s.table("students")) {
            if (schoolId.equals(((JSONObject) o).getString("schoolId"))) {
                circle.add(((JSONObject) o).getString("userId"));
            }
        }
        return circle;
    }

    /**
     * Name and head of an app user, a child or another feed author.
     */
    private static JSONObject userOf(StubServer s, StubServer.Request r, String userId) {
        String name;
        String head;
        JSONObject user = s.find("users", "userId", userId);
        JSONObject student = s.find("students", "userId", userId);
        JSONObject author = s.find("dynamicUsers", "userId", userId);
        if (user != null) {
            name = user.getString("firstName");
            head = user.getString("headPicture");
        } else if (student != null) {
            name = student.getString("userName");
            head = student.getString("imagePath");
        } else if (author != null) {
            name = author.getString("userName");
            head = author.getString("headPicture");
        } else {
            return null;
        }
        JSONObject row = new JSONObject(true);
        row.put("userId", userId);
        row.put("userName", name);
        row.put("headPicture", address(r, head));
        return row;
    }

    private static long parseTime(String time) {
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            // The app sends "null" before its first sync: everything is new.
            return 0;
        }
    }
}
