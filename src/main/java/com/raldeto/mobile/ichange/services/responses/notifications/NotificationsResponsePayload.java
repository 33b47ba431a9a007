/*
 * Holds one page of notifications together with the total count and the number of pages, matched
 * to JSON keys by field name.
 */
package com.raldeto.mobile.ichange.services.responses.notifications;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationsResponsePayload {

    /**
     * Starts as an empty list, so an absent key yields an empty list rather than null; an explicit
     * JSON null still replaces it.
     */
    private List<ICNotification> notifications = new ArrayList<>();

    private int total;

    private int pages;

    public int getPages() {
        return pages;
    }

    public List<ICNotification> getNotifications() {
        return notifications;
    }

    public int getTotal() {
        return total;
    }
}
