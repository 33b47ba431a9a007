package com.raldeto.mobile.ichange.events;

/**
 * Holds one name string fixed at construction (a trackable id where it is posted), with no setter.
 */
public class NameEvent {
    private String name;

    public NameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
