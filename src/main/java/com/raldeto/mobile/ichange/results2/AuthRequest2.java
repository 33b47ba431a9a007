package com.raldeto.mobile.ichange.results2;

/**
 * Holds text and the remember flag exactly as passed in.
 */
public class AuthRequest2 {
    private String text;
    private boolean remember;

    public AuthRequest2(String text, boolean remember) {
        this.text = text;
        this.remember = remember;
    }

    public String getText() {
        return text;
    }

    public boolean isRemember() {
        return remember;
    }
}
