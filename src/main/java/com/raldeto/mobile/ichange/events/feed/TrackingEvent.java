package com.raldeto.mobile.ichange.events.feed;

import java.util.Date;

public class TrackingEvent {

    /**
     * Stays false unless one of the timestamped constructors sets it.
     */
    private boolean groupByFriends = false;

    private final String userId;

    /**
     * Defaults to 0 when a constructor without a page argument is used.
     */
    private int page;

    private Date timestamp;

    public TrackingEvent(String userId){
        this.userId = userId;
    }

    public TrackingEvent(String userId, int page, Date timestamp, boolean groupByFriends){
        // Chains through the timestamp constructor, which sets the user id, timestamp and
        // groupByFriends flag before page.
        this(userId, timestamp, groupByFriends);
        this.page = page;
    }

    public TrackingEvent(String userId, Date timestamp, boolean groupByFriends){
        this(userId);
        this.timestamp = timestamp;
        this.groupByFriends = groupByFriends;
    }

    public Date getTimestamp(){
        return timestamp;
    }

    public String getUserId(){
        return userId;
    }

    public int getPage(){
        return page;
    }

    public boolean getGroupByFriends(){
        return groupByFriends;
    }
}
