package com.lanlador.bus.event;

/**
 * EventBus event: the logged-in user changed the own head image.
 */
public class UserHeadImageChangeEvent {
    public String userId;
    public String headUrl;

    public UserHeadImageChangeEvent(String userId, String headUrl) {
        this.userId = userId;
        this.headUrl = headUrl;
    }

    @Override
    public String toString() {
        return "UserHeadImageChangeEvent{userId='" + userId + "', headUrl='" + headUrl + "'}";
    }
}
