/*
 * Holds the group's id, name, notice and owner as the change is meant to leave them, with plain
 * getters and setters.
 */
package com.lanlador.im.module.request;

/**
 * Body of GROUP_INFORMATION_CHANGE_RESP: the group's name, notice and owner as they are to be.
 */
public class GroupModificationRequest {
    /**
     * The underscore is kept in the field and accessor names, so JSON mapping by property name
     * yields the key group_id.
     */
    private String group_id;
    private String name;
    private String notice;
    private String owner;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
