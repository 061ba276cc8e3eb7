package com.lanlador.im.module.response;

import java.io.Serializable;

/**
 * A member of a group (userId, the nickname in the group), or, as the extras of a group-created
 * reply, the group's owner and name. selete is the row's choice in member lists.
 */
public class GroupUserData implements Serializable {
    private String userId;
    private String nickName;
    private String owner;
    private String name;
    private String headUrl;
    private boolean selete;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isSelete() {
        return selete;
    }

    public void setSelete(boolean selete) {
        this.selete = selete;
    }
}
