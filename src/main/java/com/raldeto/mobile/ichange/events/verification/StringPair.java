/*
 * Pairs two strings, a name and a value, which are fixed at construction because there are no
 * setters. Either may be null.
 */
package com.raldeto.mobile.ichange.events.verification;

public class StringPair {
    private String name;
    private String value;

    public StringPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
