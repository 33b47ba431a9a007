package com.raldeto.mobile.ichange.results2;

import com.raldeto.mobile.ichange.models.User;

/**
 * Nothing in this class assigns user, so getUser returns null.
 */
public class UserResult {
    private User user;

    public User getUser() {
        return user;
    }
}
