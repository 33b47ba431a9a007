/*
 * Bundles a list of users with the query string and a total count, all fixed at construction.
 */
package com.raldeto.mobile.ichange.results2;

import com.raldeto.mobile.ichange.models.User;

import java.util.ArrayList;
import java.util.List;

public class UserSearchResult {
    /**
     * The constructor replaces this empty list with its argument, so getUsers returns whatever was
     * passed, including null; total is stored independently of the list size.
     */
    private List<User> users = new ArrayList<>();
    private String query;
    private int total;

    public UserSearchResult(List<User> users, String query, int total) {
        this.users = users;
        this.query = query;
        this.total = total;
    }

    public List<User> getUsers() {
        return users;
    }

    public String getQuery() {
        return query;
    }

    public int getTotal() {
        return total;
    }
}
