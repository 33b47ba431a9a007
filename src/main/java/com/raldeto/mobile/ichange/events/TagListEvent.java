/*
 * Holds a list of tags set at construction, kept by reference and possibly null.
 */
package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.models.Tag;

import java.util.List;

public class TagListEvent {
    private List<Tag> tags;

    public TagListEvent(List<Tag> tags) {
        this.tags = tags;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
