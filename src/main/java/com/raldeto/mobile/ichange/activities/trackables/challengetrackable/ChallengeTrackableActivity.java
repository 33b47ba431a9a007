/*
 * Base for screens showing a challenge trackable: it binds the shared trackable activity to the
 * ChallengeTrackable model, supplies the challenge description as content text, and routes
 * creation of a new trackable through initTrackable, which a subclass can override.
 */
package com.raldeto.mobile.ichange.activities.trackables.challengetrackable;

import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.models.ChallengeTrackable;
import com.raldeto.mobile.ichange.models.Trackable;

public abstract class ChallengeTrackableActivity extends TrackableActivity {

    @Override
    protected Trackable createTrackable() {
        return initTrackable();
    }

    @Override
    protected String getContentText() {
        return ((ChallengeTrackable) trackable).getChallengeDescription();
    }

    protected ChallengeTrackable initTrackable() {
        return null;
    }

    @Override
    protected Class<ChallengeTrackable> getTrackableClass() {
        return ChallengeTrackable.class;
    }
}
