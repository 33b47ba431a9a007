package com.raldeto.mobile.ichange.likes;

/**
 * Asks for one page of the likes of a trackable; page 1 is the first page.
 */
public class CommentsRequestEvent {
    private String trackableId;
    private int page;

    public CommentsRequestEvent(String trackableId, int page) {
        this.trackableId = trackableId;
        // Both values are stored unchecked, so a page below 1 or a null id is passed on.
        this.page = page;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public int getPage() {
        return page;
    }
}
