package com.lanlador.im.module.response;

/**
 * The group of a group-created reply: its id and, in extras, its owner and name.
 */
public class GroupIMData {
    private String group;
    private GroupUserData extras;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public GroupUserData getExtras() {
        return extras;
    }

    public void setExtras(GroupUserData extras) {
        this.extras = extras;
    }
}
