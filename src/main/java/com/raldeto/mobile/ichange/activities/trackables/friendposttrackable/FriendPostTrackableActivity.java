/*
 * Binds the generic trackable screen to FriendPostTrackable: createTrackable returns the new empty
 * FriendPostTrackable that initTrackable builds, and getTrackableClass reports the same class, so
 * subclasses override only initTrackable to change the starting instance.
 */
package com.raldeto.mobile.ichange.activities.trackables.friendposttrackable;

import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.models.FriendPostTrackable;
import com.raldeto.mobile.ichange.models.Trackable;

public abstract class FriendPostTrackableActivity extends TrackableActivity {

    protected FriendPostTrackable initTrackable() {
        return new FriendPostTrackable();
    }

    @Override
    protected Trackable createTrackable() {
        return initTrackable();
    }

    @Override
    protected Class<FriendPostTrackable> getTrackableClass() {
        return FriendPostTrackable.class;
    }
}
