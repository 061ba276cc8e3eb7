package com.lanlador.im.module.response;

/**
 * Reply to COMMAND_CREATE_GROUP_REQ, and the COMMAND_CREATE_GROUP_PASS_REQ notice members get.
 */
public class GroupCreateIMResponse extends BaseRespond {
    private GroupIMData data;

    public GroupIMData getData() {
        return data;
    }

    public void setData(GroupIMData data) {
        this.data = data;
    }
}
