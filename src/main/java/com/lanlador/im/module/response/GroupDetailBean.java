/*
 * Holds one group: its id, name, notice, owner, the current user's nickname and its members as
 * GroupUserData. Both this class and GroupUserData are Serializable, so the bean with its members
 * can go through Java serialization, provided the List implementation can too.
 */
package com.lanlador.im.module.response;

import java.io.Serializable;
import java.util.List;

/**
 * A group as GRPUP_MEMBER_DETAIL returns it; nickName is the current user's nickname in it.
 */
public class GroupDetailBean implements Serializable {
    private String groupId;
    private String groupName;
    private String notice;
    private String nickName;
    private String owner;
    /**
     * Members are the same GroupUserData type that GroupMemberAllEven hands on. The list stays
     * null until set.
     */
    private List<GroupUserData> users;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public List<GroupUserData> getUsers() {
        return users;
    }

    public void setUsers(List<GroupUserData> users) {
        this.users = users;
    }
}
