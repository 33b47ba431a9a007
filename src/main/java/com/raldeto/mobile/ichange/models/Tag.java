package com.raldeto.mobile.ichange.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;

/**
 * Entity mapped to table tags. The id is a key such as "herbalife" that also names the string
 * resource holding the tag's label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tag extends IChangeObject implements Comparable<Tag> {

    private String id;
    /**
     * Android string resource id used by getName; 0 until a loader or the database sets it.
     */
    private int resourceId;
    private String createdAtDate;
    private String lastUpdatedDate;

    public Tag() {
    }

    public Tag(String id, int resourceId, String createdAtDate, String lastUpdatedDate) {
        this.id = id;
        this.resourceId = resourceId;
        this.createdAtDate = createdAtDate;
        this.lastUpdatedDate = lastUpdatedDate;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String getCreatedAtDate() {
        return createdAtDate;
    }

    @Override
    public void setCreatedAtDate(String createdAtDate) {
        this.createdAtDate = createdAtDate;
    }

    @Override
    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    @Override
    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    @Override
    public boolean getSynced() {
        // setSynced ignores its argument, so a tag never reports itself as synced.
        return false;
    }

    @Override
    public void setSynced(boolean synced) {

    }

    /** Convenient method for getting the localized name of tag **/
    public String getName() {
        // The label is looked up through resourceId on every call, so resourceId must be set
        // first.
        return AndroidResourceLocator.get().getText(resourceId);
    }

    /** Tags sort by id; a null id throws. */
    @Override
    public int compareTo(Tag another) {
        // String.compareTo is case-sensitive and lexicographic, so "Zumba" sorts before "apple".
        return id.compareTo(another.getId());
    }

}
