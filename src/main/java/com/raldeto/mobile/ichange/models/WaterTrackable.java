/*
 * A Trackable whose type string is TrackableType.Water's toString and whose feed items use
 * WaterTrackableFeedTemplate.
 */
package com.raldeto.mobile.ichange.models;

import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;
import com.raldeto.mobile.ichange.activities.feed.templates.WaterTrackableFeedTemplate;

/**
 * Water entry, tied to its own feed template.
 */
public class WaterTrackable extends Trackable {

    @Override
    public String getType() {
        return TrackableType.Water.toString();
    }

    @Override
    public Class<? extends FeedItemTemplate<? extends Trackable>> getTrackableFeedTemplateClass() {
        // The class itself is returned, not an instance of the template.
        return WaterTrackableFeedTemplate.class;
    }

}
