package com.lanlador.im.module.evenBean;

/**
 * A friend or join request was sent (sendSuccess) or refused.
 */
public class AddFriendSuccessEven {
    public boolean sendSuccess;

    public AddFriendSuccessEven(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
    }
}
