package com.lanlador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.constant.URLS;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stub server (the school's server stand-in, see StubServer).
 * The "mine" and settings endpoints: the app's newest version and its apk, feedback, password
 * change, family members, and the bulletins sent to the user with the user's receipts.
 */
class UserApi {
    private static final String DOWNLOAD = "app/download/";

    static void register(StubServer s) throws IOException {
        // The apk of each version is a small file made at start; its md5 goes with the version.
        File apkDir = Files.createTempDirectory("stub-apk").toFile();
        apkDir.deleteOnExit();
        for (Object o : s.table("appVersions")) {
            JSONObject version = (JSONObject) o;
            File apk = new File(apkDir, version.getString("fileName"));
            if (!apk.exists()) {
                // Each apk written here is a short text file, not an installable package as a real
                // app download is; the md5Value and fileSize set below describe that text.
                Files.write(apk.toPath(), ("stub apk " + version.getString("packageName") + " "
                        + version.getString("versionInfo")).getBytes(StandardCharsets.UTF_8));
                apk.deleteOnExit();
            }
            version.put("md5Value", md5(apk));
            version.put("fileSize", apk.length());
        }
        s.route("GET", DOWNLOAD, false, r -> new File(apkDir, new File(r.tail).getName()));

        // The newest version of the app with this appId.
        s.route("GET", AccountApi.path(URLS.USER_VERSION_INFORMATION), false, r -> {
            JSONObject version = s.find("appVersions", "appId", r.param("appId"));
            if (version == null) {
                throw new StubServer.Failure("100080", "应用不存在");
            }
            JSONObject vo = (JSONObject) version.clone();
            vo.put("filePath", "http://" + r.headers.get("host") + "/" + DOWNLOAD + version.getString("fileName"));
            JSONObject data = new JSONObject(true);
            data.put("appId", version.getString("appId"));
            data.put("appName", version.getString("appName"));
            data.put("appVersionsPtVO", vo);
            return data;
        });

        s.route("POST", AccountApi.path(URLS.USER_FEEDBACK_HELP), true, r -> {
            String content = r.param("complaintContent");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.Failure("100081", "请输入反馈内容");
            }
            JSONObject feedback = new JSONObject(true);
            feedback.put("feedbackId", s.newId());
            feedback.put("userId", r.user.getString("userId"));
            feedback.put("appId", r.param("appId"));
            feedback.put("entityId", r.param("entityId"));
            feedback.put("complaintContent", content);
            s.table("feedbacks").add(feedback);
            throw new StubServer.Failure(StubServer.OK, "提交成功，感谢您的反馈");
        });

        s.route("POST", AccountApi.path(URLS.USER_PASSWORD_CHANGE), true, r -> {
            if (!r.user.getString("password").equals(r.param("oldPassword"))) {
                throw new StubServer.Failure("100005", "原密码错误");
            }
            r.user.put("password", r.param("newPassword"));
            return true;
        });

        s.route("GET", AccountApi.path(URLS.USER_FAMILY_MEMBER), true, r -> {
            JSONArray members = new JSONArray();
            for (Object o : s.table("familyMembers")) {
                if (r.user.getString("userId").equals(((JSONObject) o).getString("ownerId"))) {
                    members.add(o);
                }
            }
            return members;
        });
        s.route("POST", AccountApi.path(URLS.USER_FAMILY_MEMBER), true, r -> {
            JSONObject member = new JSONObject(true);
            member.put("ownerId", r.user.getString("userId"));
            member.put("userName", r.param("userName"));
            member.put("mobilePhone", r.param("mobilePhone"));
            member.put("relation", r.param("relation"));
            member.put("studentIds", r.param("studentIds"));
            member.put("imagePath", "");
            s.table("familyMembers").add(member);
            return true;
        });

        // Bulletins go to the classes of the user's children (or of the teacher); receipts are the
        // user's answers to them.
        s.route("GET", AccountApi.path(URLS.BULLETIN_LIST), true, r -> page(bulletins(s, r.user, false), r));
        s.route("GET", AccountApi.path(URLS.BULLETIN_RECEIPT_LIST), true, r -> page(bulletins(s, r.user, true), r));
        s.route("GET", AccountApi.path(URLS.BULLETIN_RECEIPT_DETAIL), true, r -> {
            for (JSONObject bulletin : bulletins(s, r.user, false)) {
                if (bulletin.getString("bulletinId").equals(r.param("bulletinId"))) {
                    return bulletin;
                }
            }
            throw new StubServer.Failure("100083", "通知不存在");
        });
    }

    /** The bulletins the user may read, newest first, each with the user's receipt and favour mark. */
    private static List<JSONObject> bulletins(StubServer s, JSONObject user, boolean answeredOnly) {
        String userId = user.getString("userId");
        List<String> classIds = new ArrayList<>();
        JSONObject ext = user.getJSONObject("extValues");
        JSONObject parent = ext == null ? null : ext.getJSONObject("parent");
        for (Object o : s.table("students")) {
            JSONObject student = (JSONObject) o;
            if (parent != null && parent.getString("parentId").equals(student.getString("parentId"))) {
                classIds.add(student.getString("classId"));
            }
        }
        JSONObject masterClass = ext == null ? null : ext.getJSONObject("masterTeachClassInfo");
        if (masterClass != null) {
            classIds.add(masterClass.getString("classId"));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table("bulletins")) {
            JSONObject bulletin = (JSONObject) o;
            if (!classIds.contains(bulletin.getString("classId"))) {
                continue;
            }
            JSONObject receipt = null;
            for (Object ro : s.table("bulletinReceipts")) {
                JSONObject row = (JSONObject) ro;
                if (userId.equals(row.getString("userId")) && bulletin.getString("bulletinId").equals(row.getString("bulletinId"))) {
                    receipt = row;
                }
            }
            if (answeredOnly && receipt == null) {
                continue;
            }
            JSONObject item = (JSONObject) bulletin.clone();
            item.put("userId", userId);
            item.put("isFavor", receipt != null && receipt.getBooleanValue("isFavor"));
            if (receipt != null) {
                JSONObject vo = new JSONObject(true);
                vo.put("receiptContent", receipt.getString("receiptContent"));
                vo.put("receiptDt", receipt.getString("receiptDt"));
                item.put("bulletinUserReceiptVO", vo);
            }
            rows.add(item);
        }
        rows.sort((a, b) -> b.getString("effectiveDt").compareTo(a.getString("effectiveDt")));
        return rows;
    }

    /** One page (1-based) of limit rows: current, total (the number of pages) and the records. */
    private static JSONObject page(List<JSONObject> rows, StubServer.Request r) {
        JSONObject data = CenterApi.page(rows, r);
        int limit = data.getIntValue("size");
        data.put("total", limit > 0 ? Math.max(1, (rows.size() + limit - 1) / limit) : 1);
        return data;
    }

    private static String md5(File file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
