package com.raldeto.mobile.ichange.results;

/**
 * Holds one token string fixed at construction; null is stored unchanged.
 */
public class MessageHolder {
    private String token;

    public MessageHolder(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
