package com.lanlador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The chat data the stub server's IM endpoints and the IM server share: people ("users" and
 * "imPeople"), friendships ("friends", one row each way, with the owner's remark) and groups
 * ("imGroups", members with their nickname in the group).
 */
public class ImData {
    private final Function<String, JSONArray> tables;

    public ImData(Function<String, JSONArray> tables) {
        this.tables = tables;
    }

    public JSONArray table(String name) {
        return tables.apply(name);
    }

    private JSONObject find(String table, String key, String value) {
        for (Object row : table(table)) {
            if (value != null && value.equals(((JSONObject) row).getString(key))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /** A person of "users" or "imPeople", or null. */
    public JSONObject person(String userId) {
        JSONObject person = find("users", "userId", userId);
        return person != null ? person : find("imPeople", "userId", userId);
    }

    public List<JSONObject> people() {
        List<JSONObject> list = new ArrayList<>();
        for (Object row : table("users")) {
            list.add((JSONObject) row);
        }
        for (Object row : table("imPeople")) {
            list.add((JSONObject) row);
        }
        return list;
    }

    public String name(String userId) {
        JSONObject person = person(userId);
        return person == null ? userId : person.getString("firstName");
    }

    /** The row of userId's friendship with friendId, or null. */
    public JSONObject friendship(String userId, String friendId) {
        for (Object o : table("friends")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("userId").equals(userId) && row.getString("friendId").equals(friendId)) {
                return row;
            }
        }
        return null;
    }

    public List<String> friends(String userId) {
        List<String> list = new ArrayList<>();
        for (Object o : table("friends")) {
            JSONObject row = (JSONObject) o;
            if (row.getString("userId").equals(userId)) {
                list.add(row.getString("friendId"));
            }
        }
        return list;
    }

    public synchronized void addFriends(String a, String b) {
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            if (friendship(pair[0], pair[1]) == null) {
                JSONObject row = new JSONObject(true);
                row.put("userId", pair[0]);
                row.put("friendId", pair[1]);
                table("friends").add(row);
            }
        }
    }

    public synchronized void removeFriends(String a, String b) {
        table("friends").remove(friendship(a, b));
        table("friends").remove(friendship(b, a));
    }

    public JSONObject group(String groupId) {
        return find("imGroups", "groupId", groupId);
    }

    /** The member row of userId in the group, or null. */
    public JSONObject member(JSONObject group, String userId) {
        for (Object o : group.getJSONArray("users")) {
            if (((JSONObject) o).getString("userId").equals(userId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    public List<String> memberIds(JSONObject group) {
        List<String> ids = new ArrayList<>();
        for (Object o : group.getJSONArray("users")) {
            ids.add(((JSONObject) o).getString("userId"));
        }
        return ids;
    }

    /** Adds the member unless they are in; true when added. */
    public synchronized boolean addMember(JSONObject group, String userId, String nickName) {
        if (member(group, userId) != null) {
            return false;
        }
        JSONObject row = new JSONObject(true);
        row.put("userId", userId);
        row.put("nickName", nickName == null ? name(userId) : nickName);
        group.getJSONArray("users").add(row);
        return true;
    }

    public synchronized boolean removeMember(JSONObject group, String userId) {
        return group.getJSONArray("users").remove(member(group, userId));
    }

    public synchronized JSONObject newGroup(String name, String owner) {
        JSONObject group = new JSONObject(true);
        group.put("groupId", "G" + (9001 + table("imGroups").size()) + Long.toString(System.nanoTime() % 1000));
        group.put("groupName", name);
        group.put("owner", owner);
        group.put("notice", "");
        group.put("users", new JSONArray());
        table("imGroups").add(group);
        return group;
    }
}
