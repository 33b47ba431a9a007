package com.raldeto.mobile.ichange.summaries;

/**
 * Asks for one user's summary of one period; remote fetches it from the server, otherwise the
 * local copy is read.
 */
public class SummaryRequestEvent {
    private String userId;
    /**
     * Passed on as given; nothing here checks its form.
     */
    private String period;
    /**
     * Fixed at construction; the event has no setters.
     */
    private boolean remote;

    public SummaryRequestEvent(String userId, String period, boolean remote) {
        this.userId = userId;
        this.period = period;
        this.remote = remote;
    }

    public String getUserId() {
        return userId;
    }

    public String getPeriod() {
        return period;
    }

    public boolean isRemote() {
        return remote;
    }
}
