/*
 * Builds the frames that add members to a group or remove them from it. Both public methods share
 * one JSON body made of the group's id, name, owner and member list, and differ only in the
 * command put on the frame. Each call returns a new IMMessage, and sending it is up to the caller.
 */
package com.lanlador.im.factory;

import com.alibaba.fastjson.JSONObject;
import com.lanlador.im.common.Command;
import com.lanlador.im.module.request.IMMessage;

import java.util.List;
import java.util.Map;

/**
 * Builds the IM frames of group membership changes. members hold "id" and "nick".
 */
public class IMFactory {

    public static IMMessage addGroupMember(String groupName, String groupId, String owner, List<Map<String, String>> members) {
        return new IMMessage(Command.COMMAND_ADD_GROUP_MEMBER_REQ, members(groupName, groupId, owner, members));
    }

    public static IMMessage deleteGroupMember(String groupName, String groupId, String owner, List<Map<String, String>> members) {
        return new IMMessage(Command.COMMAND_DELETE_GROUP_MEMBER_REQ, members(groupName, groupId, owner, members));
    }

    private static String members(String groupName, String groupId, String owner, List<Map<String, String>> members) {
        // true keeps the keys in insertion order, so the JSON comes out as group_id, name, owner,
        // users.
        JSONObject body = new JSONObject(true);
        body.put("group_id", groupId);
        body.put("name", groupName);
        body.put("owner", owner);
        // The member maps are serialized as they are, e.g. [{"id":"u1","nick":"Ann"}].
        body.put("users", members);
        return body.toJSONString();
    }
}
