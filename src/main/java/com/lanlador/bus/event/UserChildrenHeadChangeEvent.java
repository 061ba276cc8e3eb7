package com.lanlador.bus.event;

/**
 * EventBus event: a child's head image was changed; pages that show the child's head update it.
 */
public class UserChildrenHeadChangeEvent {
    public String studentId;
    public String headUrl;

    public UserChildrenHeadChangeEvent(String studentId, String headUrl) {
        this.studentId = studentId;
        this.headUrl = headUrl;
    }

    @Override
    public String toString() {
        return "UserChildrenHeadChangeEvent{studentId='" + studentId + "', headUrl='" + headUrl + "'}";
    }
}
