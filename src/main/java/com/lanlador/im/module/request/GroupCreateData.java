/*
 * One member of a group being created, by id and nick. A list of these forms the users of
 * GroupCreateBean.
 */
package com.lanlador.im.module.request;

/**
 * One member of a group being created.
 */
public class GroupCreateData {
    private String id;
    private String nick;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
