/*
 * A trackable for food entries that keeps a tag list and converts the stored meal-time string to
 * and from MealEnum. The enum-based accessors are JsonIgnore'd, so Jackson sees only the inherited
 * string form. It reports the Food type and is rendered in the feed by FoodTrackableFeedTemplate.
 */
package com.raldeto.mobile.ichange.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;
import com.raldeto.mobile.ichange.activities.feed.templates.FoodTrackableFeedTemplate;

import java.util.ArrayList;
import java.util.List;

public class FoodTrackable extends Trackable {

    /**
     * Starts empty so addTag works immediately. After setTags(null), addTag would throw
     * NullPointerException.
     */
    private List<Tag> tags = new ArrayList<Tag>();

    @JsonIgnore
    public void setMealTime(MealEnum mealTime) {
        // Stores the constant's name() so valueOf in getMealTimeEnum reads it back exactly. A null
        // argument throws NullPointerException.
        this.setMealTime(mealTime.name());
    }

    @JsonIgnore
    public MealEnum getMealTimeEnum() {
        // null is mapped to "" because Enum.valueOf throws NullPointerException for null, but
        // IllegalArgumentException for an unknown name, which is caught below. A missing or
        // unrecognized stored value therefore yields null.
        String mealTime = this.getMealTime() == null ? "" : this.getMealTime();
        MealEnum val=null;
        try {
            val = MealEnum.valueOf(mealTime);
        }catch(IllegalArgumentException e){
            // unknown meal time: leave the result null
        }
        return val;
    }

    @JsonIgnore
    public String getMealTimeI18n() {
        // Returns an empty string when the meal time is missing or unknown, because
        // getMealTimeEnum then returns null.
        MealEnum mealTime = getMealTimeEnum();
        return mealTime == null ? "" : mealTime.toString();
    }

    @JsonIgnore
    public static MealEnum[] getMealTimes() {
        return MealEnum.values();
    }

    @Override
    public String getType() {
        return TrackableType.Food.toString();
    }

    @Override
    public List<Tag> getTags() {
        return tags;
    }

    public void addTag(Tag tag) {
        tags.add(tag);
    }

    @Override
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    @Override
    public Class<? extends FeedItemTemplate<? extends Trackable>> getTrackableFeedTemplateClass() {
        return FoodTrackableFeedTemplate.class;
    }
}
