/*
 * Pairs a User with a flagged boolean; both are fixed at construction.
 */
package com.raldeto.mobile.ichange.results2;

import com.raldeto.mobile.ichange.models.User;

public class UserFlagged {
    private User user;
    private boolean flagged = false;

    /**
     * With this constructor, flagged keeps its initializer value false.
     */
    public UserFlagged(User user) {
        this.user = user;
    }

    public UserFlagged(User user, boolean flagged) {
        this.user = user;
        this.flagged = flagged;
    }

    public User getUser() {
        return user;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
