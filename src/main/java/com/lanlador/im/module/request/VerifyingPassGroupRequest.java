package com.lanlador.im.module.request;

/**
 * Lets a person into a group: the group and a line of text besides the fields of a friend pass.
 */
public class VerifyingPassGroupRequest extends VerifyingPassFriendRequest {
    private String group_id;
    private String content;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
