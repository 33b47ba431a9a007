/*
 * Base for persisted, serializable models whose subclasses keep id and timestamps as ISO-8601
 * text. The Date accessors here convert that text through Jackson's ISO8601Utils. JSON reads and
 * writes the timestamps as created_at and updated_at. The Date getters are ignored by Jackson, so
 * each timestamp is serialized only once, as text.
 */
package com.raldeto.mobile.ichange.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.util.ISO8601Utils;

import java.io.Serializable;
import java.util.Date;

public abstract class IChangeObject implements Serializable {

    public abstract String getId();

    public abstract void setId(String id);

    // CreatedAt
    @JsonProperty("created_at")
    public abstract String getCreatedAtDate();

    public abstract void setCreatedAtDate(String createdAt);
    // LastUpdatedDate
    @JsonProperty("updated_at")
    public abstract String getLastUpdatedDate();

    public abstract void setLastUpdatedDate(String lastUpdatedDate);

    @JsonIgnore
    public Date getCreatedAt() {

        return ISO8601Utils.parse(getCreatedAtDate());

    }

    public void setCreatedAt(Date createdAt) {

        // ISO8601Utils.format renders the Date in UTC before storing it as the text field.
        setCreatedAtDate(ISO8601Utils.format(createdAt));
    }

    @JsonIgnore
    public Date getUpdatedAt() {

        return ISO8601Utils.parse(getLastUpdatedDate());

    }

    public void setUpdatedAt(Date updatedAt) {

        setLastUpdatedDate(ISO8601Utils.format(updatedAt));
    }

    // Synced
    public abstract boolean getSynced();

    public abstract void setSynced(boolean synced);

}
