/*
 * Holds one User given at construction and returns that same reference.
 */
package com.raldeto.mobile.ichange.results2;

import com.raldeto.mobile.ichange.models.User;

public class UserSuccess {
    private User user;

    public UserSuccess(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
