package com.raldeto.mobile.ichange.notifications;

/**
 * Holds one label string fixed at construction.
 */
public class LabelHolder {
    private String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
