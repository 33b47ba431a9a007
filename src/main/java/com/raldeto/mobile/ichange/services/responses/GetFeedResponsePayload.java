/*
 * Payload of one feed page: the list of Trackable activities, a pages value kept as a string, and
 * the images path read from images_path. It has getters only, so nothing here replaces these
 * values after parsing.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.models.Trackable;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetFeedResponsePayload {


    private List<Trackable> activities;
    private String pages;

    @JsonProperty(value = "images_path")
    private String imagesPath;

    public List<Trackable> getActivities() {
        return activities;
    }

    public String getPages() {
        return pages;
    }

    public String getImagesPath() {
        return imagesPath;
    }
}
