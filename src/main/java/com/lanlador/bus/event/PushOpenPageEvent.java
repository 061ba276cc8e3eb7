package com.lanlador.bus.event;

/**
 * Posted sticky when the user taps a push notification: the entity (page) it points at.
 */
public class PushOpenPageEvent {
    private final String entityId;

    public PushOpenPageEvent(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityId() {
        return entityId;
    }
}
