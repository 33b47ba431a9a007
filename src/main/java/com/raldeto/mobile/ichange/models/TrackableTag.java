/*
 * Holds one row of the trackable_tags table, which pairs a trackable id with a tag id under a Long
 * id. SQLite fills in that id on insert when it is null, and TrackableTagDao reads, writes and
 * lists these rows by trackable id.
 */
package com.raldeto.mobile.ichange.models;

/**
 * Entity mapped to table "trackable_tags": links a trackable to one of its tags.
 */
public class TrackableTag {

    private Long id;
    private String trackableId;
    private String tagId;

    public TrackableTag() {
    }

    public TrackableTag(Long id, String trackableId, String tagId) {
        this.id = id;
        this.trackableId = trackableId;
        this.tagId = tagId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

}
