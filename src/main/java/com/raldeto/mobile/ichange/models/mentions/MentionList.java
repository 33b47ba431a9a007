package com.raldeto.mobile.ichange.models.mentions;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

/**
 * The "mentions" object of the server's JSON: each key is a mentioned username and its value the
 * user id, for example {"ann": "3f2a..."}.
 */
public class MentionList {

    private Map<String, String> mentions = new HashMap<>();

    /**
     * Jackson calls this for every property of the "mentions" object. A repeated username keeps
     * the last user id.
     */
    @JsonAnySetter
    public void addMention(String username, String userId) {
        mentions.put(username, userId);
    }

    /**
     * This returns the live map, so changes made by callers change this list.
     */
    public Map<String, String> getMentions() {
        return mentions;
    }
}
