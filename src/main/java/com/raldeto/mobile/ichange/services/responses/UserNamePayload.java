package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An account linked to a verified DSID, read only for its username (JSON key "userName", as on a
 * User).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserNamePayload {
    /**
     * Null when the JSON carries no userName key; other keys are ignored.
     */
    private String userName;

    public String getUserName() {
        return userName;
    }
}
