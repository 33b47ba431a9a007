package com.raldeto.mobile.ichange.events;

/**
 * Asks for a page of comments of the trackable whose id is the query. Enabled reads the local
 * cache; disabled fetches the page from the server.
 */
public class ToggleRequestEvent {
    private String query;
    private int page;
    private boolean enabled;

    /**
     * First page, fetched from the server.
     */
    public ToggleRequestEvent(String query) {
        this(query, 1, false);
    }

    public ToggleRequestEvent(String query, int page, boolean enabled) {
        this.query = query;
        this.page = page;
        this.enabled = enabled;
    }

    public String getQuery() {
        return query;
    }

    public int getPage() {
        return page;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
