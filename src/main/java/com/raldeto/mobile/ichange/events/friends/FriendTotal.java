/*
 * Carries an int total set once at construction, negative values included.
 */
package com.raldeto.mobile.ichange.events.friends;

public class FriendTotal {
    private int total;

    public FriendTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
