/*
 * A Trackable subclass for measurement entries. Both methods return fixed values: its type name,
 * and MeasurementTrackableFeedTemplate as the template that shows it in the feed.
 */
package com.raldeto.mobile.ichange.models;

import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;
import com.raldeto.mobile.ichange.activities.feed.templates.MeasurementTrackableFeedTemplate;

/**
 * Measurement entry, tied to its own feed template.
 */
public class MeasurementTrackable extends Trackable {

    @Override
    public String getType() {
        // The same value for every instance; no field is read.
        return TrackableType.MeasurementTracker.toString();
    }

    @Override
    public Class<? extends FeedItemTemplate<? extends Trackable>> getTrackableFeedTemplateClass() {
        return MeasurementTrackableFeedTemplate.class;
    }

}
