/*
 * Carries the unread notification count read from the new_notifications key; unknown keys are
 * ignored.
 */
package com.raldeto.mobile.ichange.services.responses.notifications;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUnreadNotificationsCountResponsePayload {

    /**
     * A primitive int, so a missing key leaves the count at 0, never null.
     */
    @JsonProperty("new_notifications")
    private int newNotifications;

    public int getNewNotifications() {
        return newNotifications;
    }

}
