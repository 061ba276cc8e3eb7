package com.lanlador.im.module.request;

import java.util.List;

/**
 * Body of COMMAND_CREATE_GROUP_REQ: the group's name and its members (the sender owns it).
 */
public class GroupCreateBean {
    private String name;
    private List<GroupCreateData> users;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GroupCreateData> getUsers() {
        return users;
    }

    public void setUsers(List<GroupCreateData> users) {
        this.users = users;
    }
}
