/*
 * Holds only the id of a deleted comment, read from the JSON key _id; every other key in the
 * object is ignored.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeletedCommentPayload {

    @JsonProperty(value = "_id")
    private String id;

    public String getId() {
        return id;
    }
}
