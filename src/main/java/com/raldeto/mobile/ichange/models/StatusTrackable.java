/*
 * Marks a trackable as a status update: getType reports the StatusUpdate constant's name, and
 * getTrackableFeedTemplateClass returns StatusTrackableFeedTemplate as its feed template class.
 */
package com.raldeto.mobile.ichange.models;

import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;
import com.raldeto.mobile.ichange.activities.feed.templates.StatusTrackableFeedTemplate;

/**
 * Status update, tied to its own feed template.
 */
public class StatusTrackable extends Trackable {

    @Override
    public String getType() {
        return TrackableType.StatusUpdate.toString();
    }

    @Override
    public Class<? extends FeedItemTemplate<? extends Trackable>> getTrackableFeedTemplateClass() {
        return StatusTrackableFeedTemplate.class;
    }

}
