/*
 * Pairs a username and a password that are set once in the constructor. There are no setters, so
 * both stay as given, null included.
 */
package com.raldeto.mobile.ichange.events.auth;

public class Credentials {
    private String username;
    private String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
