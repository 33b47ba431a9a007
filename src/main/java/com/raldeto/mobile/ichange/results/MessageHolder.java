package com.raldeto.mobile.ichange.results;

/**
 * Holds one message string fixed at construction; null is stored unchanged.
 */
public class MessageHolder {
    private String message;

    public MessageHolder(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
