/*
 * Abstract base for feed entries that Jackson reads polymorphically: the "_type" property picks
 * one of the listed subclasses. JSON goes through the annotated accessors, while database
 * operations and feed-template lookup are left to subclasses. Image handling shares the list from
 * getAttachedImages. addImage flags older images for destruction and appends a new one,
 * getPictures sends only new or destroyed images, and setPictures_ replaces the list from server
 * data.
 */
package com.raldeto.mobile.ichange.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * With field detection off, only accessors take part in JSON. NON_NULL drops null values, which is
 * why getPictures can omit images_attributes.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonSubTypes({
        // Each name is a "_type" value. For example, "_type":"FriendPost" deserializes to
        // FriendPostTrackable.
        @JsonSubTypes.Type(value = WaterTrackable.class, name = "Water"),
        @JsonSubTypes.Type(value = ExerciseTrackable.class, name = "Exercise"),
        @JsonSubTypes.Type(value = FoodTrackable.class, name = "Food"),
        @JsonSubTypes.Type(value = StatusTrackable.class, name = "StatusUpdate"),
        @JsonSubTypes.Type(value = FriendPostTrackable.class, name = "FriendPost"),
        @JsonSubTypes.Type(value = CheckinTrackable.class, name = "NutritionClubCheckin"),
        @JsonSubTypes.Type(value = MeasurementTrackable.class, name = "MeasurementTracker"),
        @JsonSubTypes.Type(value = ChallengeCoachTrackable.class,name = "ChallengeCoach"),
        @JsonSubTypes.Type(value = ChallengeParticipationTrackable.class, name = "ChallengeParticipation")
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "_type")
public abstract class ITrackable extends IChangeObject {

    @Override
    @JsonProperty("_id")
    public abstract String getId();

    @Override
    @JsonProperty("_id")
    public abstract void setId(String id);

    @JsonIgnore
    public void setNewIChangeIdUUID(){
        // Assigns a fresh random UUID string, serialized as "_id".
        setId(UUID.randomUUID().toString());
    }

    // User
    @JsonProperty("user_id")
    public abstract String getUserId();

    @JsonProperty("user_id")
    public abstract void setUserId(String userId);

    @JsonIgnore
    public abstract User getUser();

    public abstract void setUser(User user);

    // Tags
    @JsonIgnore
    public abstract List<Tag> getTags();

    // Tags are written as a list of ids but read through setTags as Tag objects, so the JSON
    // shapes in and out differ.
    @JsonProperty("tags")
    public abstract List<String> getTagIChangeIds();

    @JsonProperty("tags")
    public abstract void setTags(List<Tag> tags);

    // Type
    @JsonProperty("_type")
    public abstract String getType();

    @JsonProperty("_type")
    public abstract void setType(String type);

    // Description
    public abstract String getDescription();

    public abstract void setDescription(String description);

    @JsonIgnore
    public abstract List<AttachedImage> getAttachedImages();

    @JsonProperty("images_attributes")
    public AttachedImage[] getPictures() {
        List<AttachedImage> allImages = getAttachedImages();
        List<AttachedImage> toSaveImages = new ArrayList<>();
        for (AttachedImage image : allImages) {
            // An image is included when its filename starts with "IMG_" or its _destroy flag is
            // TRUE, and Boolean.TRUE.equals treats a null flag as false. Example: with "IMG_1.jpg"
            // (flag null) and "abc.jpg" (flag null), only the first is sent.
            if (image.getFilename().startsWith("IMG_") || Boolean.TRUE.equals(image.get_destroy())) {
                toSaveImages.add(image);
            }
        }
        // Returns null instead of an empty array, so NON_NULL leaves images_attributes out of the
        // JSON.
        return toSaveImages.isEmpty() ? null : toSaveImages.toArray(new AttachedImage[toSaveImages.size()]);
    }

    @JsonProperty("images")
    public void setPictures_(AttachedImage[] images) {
        // A null or empty array leaves the current list untouched. Otherwise each image is linked
        // to this trackable's current id and the list contents are replaced in place.
        if(images != null && images.length > 0) {
            for (AttachedImage image : images) {
                image.setTrackableId(getId());
            }
            getAttachedImages().clear();
            Collections.addAll(getAttachedImages(), images);
        }
    }

    @JsonIgnore
    public void addImage(String fileName) {
        // Create new picture.
        AttachedImage attachedImage = new AttachedImage();
        // A new image gets a random UUID and the trackable's current id.
        attachedImage.setId(UUID.randomUUID().toString());

        attachedImage.setFilename(fileName);
        attachedImage.setTrackableId(getId());

        // Get the pictures.
        List<AttachedImage> attachedImageList = getAttachedImages();
        // First picture, just add to list and return
        if(attachedImageList.isEmpty()) {
            attachedImageList.add(attachedImage);
        } else {
            // Otherwise, set any existing pictures to be marked as deleted and add the new one to the list.
            for(AttachedImage image : attachedImageList) {
                image.set_destroy(true);
            }

            attachedImageList.add(attachedImage);
        }
    }

    @JsonIgnore
    public String getImageFilename() {
        if (!getAttachedImages().isEmpty()) {

            for (int i = 0 ; i < getAttachedImages().size(); i++) {
                AttachedImage attachedImage = getAttachedImages().get(i);

                // Only images whose _destroy is null count, so an image with the flag explicitly
                // false is skipped too. Returns null when no image qualifies.
                if (attachedImage.get_destroy() == null) {
                    return attachedImage.getFilename();
                }
            }
        }

        return null;
    }


    // Synced
    @JsonIgnore
    public abstract boolean getSynced();

    public abstract void setSynced(boolean synced);

    // Database operations
    @JsonIgnore
    public abstract void update();

    @JsonIgnore
    public abstract void delete();

    @JsonIgnore
    public abstract void refresh();

    // Trackable Feed Template
    @JsonIgnore
    public abstract Class<? extends FeedItemTemplate<? extends Trackable>> getTrackableFeedTemplateClass();

}
