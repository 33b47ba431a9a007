/*
 * Keeps two strings in the order passed to the constructor, read back through getFirst and
 * getSecond.
 */
package com.raldeto.mobile.ichange.summaries;

public class TextPair {
    private String first;
    private String second;

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
