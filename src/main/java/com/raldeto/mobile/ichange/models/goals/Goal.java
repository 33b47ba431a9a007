package com.raldeto.mobile.ichange.models.goals;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Entity mapped to table "goals". Only the id is kept: the app reads goals from the server but
 * uses none of their fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Goal {

    /**
     * The server's "_id" fills this field, which is also the primary key of the goals table.
     */
    @JsonProperty("_id")
    private String id;

    /**
     * Jackson needs the no-arg constructor and fills only the annotated id.
     */
    public Goal() {
    }

    public Goal(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
