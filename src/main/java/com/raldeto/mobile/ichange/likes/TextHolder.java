package com.raldeto.mobile.ichange.likes;

/**
 * Holds one text string fixed at construction, with no setter.
 */
public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }


}
