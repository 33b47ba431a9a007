package com.raldeto.mobile.ichange.events;

/**
 * Holds one string fixed at construction, with no setter; AppController reads it as the user id
 * whose glasses of today are counted.
 */
public class UrlEvent {
    private String url;

    public UrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
