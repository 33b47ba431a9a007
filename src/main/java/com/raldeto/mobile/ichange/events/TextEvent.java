package com.raldeto.mobile.ichange.events;

/**
 * Holds one text string fixed at construction (an image path where it is posted), with no setter.
 */
public class TextEvent {
    private String text;

    public TextEvent(String text) {
        // Kept as given; a null or empty path is not rejected here.
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
