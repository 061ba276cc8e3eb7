package com.lanlador.im.module;

import java.io.Serializable;

/**
 * Who or what a screen is about: a person (type 2), a group (type 1) or a verification request
 * (type 7 to join a group, 23 to be friends). src is the person's user id or the group id.
 */
public class UserTypeBean implements Serializable {
    public String src;
    public String name;
    public String owner;
    public String headUrl;
    public String honorific;
    public String msg;
    public String groupId;
    public int type;
}
