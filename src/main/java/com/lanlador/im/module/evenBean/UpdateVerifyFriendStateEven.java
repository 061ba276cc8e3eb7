package com.lanlador.im.module.evenBean;

/**
 * The request of friendId was let through.
 */
public class UpdateVerifyFriendStateEven {
    private String friendId;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
}
