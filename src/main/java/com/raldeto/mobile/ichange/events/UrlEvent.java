package com.raldeto.mobile.ichange.events;

/**
 * Holds one string fixed at construction, with no setter; AppController reads it as the user id
 * whose glasses of today are counted.
 */
public class UrlEvent {
    private String userId;

    public UrlEvent(String userId) {
        // Stored unchecked; a null id reaches the subscriber that counts glasses as given.
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
