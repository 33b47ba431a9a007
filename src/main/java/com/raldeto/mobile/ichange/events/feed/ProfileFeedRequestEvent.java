package com.raldeto.mobile.ichange.events.feed;

/**
 * Asks for one page of a user's profile feed; a null user id means the signed-in user.
 */
public class ProfileFeedRequestEvent {
    private String userId;
    private int page;

    public ProfileFeedRequestEvent(String userId, int page) {
        this.userId = userId;
        // The page is stored as given; nothing here checks its range.
        this.page = page;
    }

    public String getUserId() {
        return userId;
    }

    public int getPage() {
        return page;
    }
}
