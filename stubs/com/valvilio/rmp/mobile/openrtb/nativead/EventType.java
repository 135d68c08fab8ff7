/*
 * Stand-in of the rmp SDK's OpenRTB native event types (not the real SDK), with their values.
 */
package com.valvilio.rmp.mobile.openrtb.nativead;

public enum EventType {
    IMPRESSION(1);

    private final int eventType;

    EventType(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
