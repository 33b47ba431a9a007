/*
 * Data holder for one mentioned user, read and written both by Jackson and by MentionDao. Jackson
 * maps only the username and user id, under snake_case names, and skips id, trackableId and
 * commentId by name. Those three are local only: id is the SQLite row key and the two other ids
 * tie the row to its owner.
 */
package com.raldeto.mobile.ichange.models.mentions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Entity mapped to table "mentions": one mentioned user of a trackable or of a comment. It is
 * sent to the server in the "mentions_attributes" list.
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = {"id", "trackableId", "commentId"})
public class Mention {

    // Null until the row is inserted; MentionDao.updateKeyAfterInsert then sets it from the row
    // id.
    private Long id;
    @JsonProperty("mentioned_username")
    private String mentionedUsername;
    @JsonProperty("mentioned_user_id")
    private String mentionedUserId;
    // MentionDao's trackable and comment list queries match on these two owner ids.
    private String trackableId;
    private String commentId;

    // No-arg constructor for Jackson, which then fills the annotated fields.
    public Mention() {
    }

    // All-fields constructor in column order, as MentionDao.readEntity calls it.
    public Mention(Long id, String mentionedUsername, String mentionedUserId, String trackableId, String commentId) {
        this.id = id;
        this.mentionedUsername = mentionedUsername;
        this.mentionedUserId = mentionedUserId;
        this.trackableId = trackableId;
        this.commentId = commentId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMentionedUsername() {
        return mentionedUsername;
    }

    public void setMentionedUsername(String mentionedUsername) {
        this.mentionedUsername = mentionedUsername;
    }

    public String getMentionedUserId() {
        return mentionedUserId;
    }

    public void setMentionedUserId(String mentionedUserId) {
        this.mentionedUserId = mentionedUserId;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

}
