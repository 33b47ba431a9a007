/*
 * A Trackable that changes only two hooks: its type string comes from
 * TrackableType.NutritionClubCheckin, and feeds draw it with CheckinTrackableFeedTemplate.
 */
package com.raldeto.mobile.ichange.models;

import com.raldeto.mobile.ichange.activities.feed.templates.CheckinTrackableFeedTemplate;
import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;

/**
 * Check-in at a nutrition club, tied to its own feed template.
 */
public class CheckinTrackable extends Trackable {

    @Override
    public String getType() {
        return TrackableType.NutritionClubCheckin.toString();
    }

    @Override
    public Class<? extends FeedItemTemplate<? extends Trackable>> getTrackableFeedTemplateClass() {
        return CheckinTrackableFeedTemplate.class;
    }

}
