package com.raldeto.mobile.ichange.events;

/**
 * Asks for a page of comments of the trackable with the given id. fromCache reads the local
 * cache; otherwise the page is fetched from the server.
 */
public class ToggleRequestEvent {
    private String trackableId;
    /**
     * Pages count from 1, as the one-argument constructor shows; nothing here checks the range.
     */
    private int page;
    private boolean fromCache;

    /**
     * First page, fetched from the server.
     */
    public ToggleRequestEvent(String trackableId) {
        this(trackableId, 1, false);
    }

    /**
     * The page and the cache flag are both stored unchecked, as the caller passes them.
     */
    public ToggleRequestEvent(String trackableId, int page, boolean fromCache) {
        this.trackableId = trackableId;
        this.page = page;
        this.fromCache = fromCache;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public int getPage() {
        return page;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
