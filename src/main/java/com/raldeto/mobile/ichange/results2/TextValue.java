package com.raldeto.mobile.ichange.results2;

/**
 * Holds one string as passed, possibly null.
 */
public class TextValue {
    private String value;

    public TextValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
