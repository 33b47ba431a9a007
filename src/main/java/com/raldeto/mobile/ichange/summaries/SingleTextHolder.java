/*
 * Holds one string set by the constructor and returned unchanged by getText.
 */
package com.raldeto.mobile.ichange.summaries;

public class SingleTextHolder {
    private String text;

    public SingleTextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
