/*
 * Trackable subtype for friend posts: it reports its type as the FriendPost enum's string form and
 * pairs its feed items with FriendPostTrackableFeedTemplate for display.
 */
package com.raldeto.mobile.ichange.models;

import com.raldeto.mobile.ichange.activities.feed.templates.FriendPostTrackableFeedTemplate;
import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;

public class FriendPostTrackable extends Trackable {

    @Override
    public String getType() {
        return TrackableType.FriendPost.toString();
    }

    @Override
    public Class<? extends FeedItemTemplate<? extends Trackable>> getTrackableFeedTemplateClass() {
        return FriendPostTrackableFeedTemplate.class;
    }

}
