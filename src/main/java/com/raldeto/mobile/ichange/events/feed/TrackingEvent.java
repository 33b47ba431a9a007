package com.raldeto.mobile.ichange.events.feed;

import java.util.Date;

public class TrackingEvent {

    /**
     * Stays false unless one of the timestamped constructors sets it.
     */
    private boolean enabled = false;

    private final String eventName;

    /**
     * Defaults to 0 when a constructor without a value argument is used.
     */
    private int value;

    private Date timestamp;

    public TrackingEvent(String eventName){
        this.eventName = eventName;
    }

    public TrackingEvent(String eventName, int value, Date timestamp, boolean enabled){
        // Chains through the timestamp constructor, which sets the name, timestamp and enabled
        // flag before value.
        this(eventName, timestamp, enabled);
        this.value = value;
    }

    public TrackingEvent(String eventName, Date timestamp, boolean enabled){
        this(eventName);
        this.timestamp = timestamp;
        this.enabled = enabled;
    }

    public Date getTimestamp(){
        return timestamp;
    }

    public String getEventName(){
        return eventName;
    }

    public int getValue(){
        return value;
    }

    public boolean getEnabled(){
        return enabled;
    }
}
