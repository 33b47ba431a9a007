/*
 * A trackable for exercise entries that reports the Exercise type name and is rendered in the feed
 * by ExerciseTrackableFeedTemplate.
 */
package com.raldeto.mobile.ichange.models;

import com.raldeto.mobile.ichange.activities.feed.templates.ExerciseTrackableFeedTemplate;
import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;

public class ExerciseTrackable extends Trackable  {

    @Override
    public String getType() {
        return TrackableType.Exercise.toString();
    }

    @Override
    public Class<? extends FeedItemTemplate<? extends Trackable>> getTrackableFeedTemplateClass() {
        return ExerciseTrackableFeedTemplate.class;
    }

}
