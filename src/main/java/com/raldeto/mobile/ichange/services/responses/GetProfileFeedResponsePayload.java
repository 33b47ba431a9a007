/*
 * Payload of one profile feed page, with the same shape as the home feed payload. It holds
 * Trackable activities, pages as a string, an images path read from images_path, and a setter that
 * swaps in a new activity list reference.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.models.Trackable;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetProfileFeedResponsePayload {

    private List<Trackable> activities;
    private String pages;
    @JsonProperty(value = "images_path")
    private String imagesPath;

    public List<Trackable> getActivities() {
        return activities;
    }

    public void setActivities(List<Trackable> activities) {
        this.activities = activities;
    }

    public String getPages() {
        return pages;
    }

    public String getImagesPath() {
        return imagesPath;
    }
}
