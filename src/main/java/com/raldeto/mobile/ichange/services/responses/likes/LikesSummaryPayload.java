/*
 * Holds a likes summary: the total count, whether the current user liked the item, and a string
 * about friends' likes. It is filled by deserialization through the empty constructor or built
 * directly from the three values.
 */
package com.raldeto.mobile.ichange.services.responses.likes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LikesSummaryPayload {

    /**
     * No annotations rename these fields, so the snake-case names double as the JSON keys.
     */
    private int likes_total;
    private boolean likes_by_me;
    private String likes_by_friend;

    public LikesSummaryPayload() {

    }

    public LikesSummaryPayload(int total, boolean likedByMe, String likedByFriends) {
        likes_total = total;
        likes_by_me = likedByMe;
        likes_by_friend = likedByFriends;
    }

    public int getLikes_total() {
        return likes_total;
    }

    public boolean getLikes_by_me() {
        return likes_by_me;
    }

    public String getLikes_by_friend() {
        return likes_by_friend;
    }
}
