package com.raldeto.mobile.ichange.activities.trackables.statustrackable;

import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.models.StatusTrackable;
import com.raldeto.mobile.ichange.models.Trackable;

/**
 * Base for the status screens: a fresh trackable is a StatusTrackable, so subclasses can cast the
 * inherited trackable to it.
 */
public abstract class StatusTrackableActivity extends TrackableActivity {

    @Override
    protected Trackable createTrackable() {
        return initTrackable();
    }

    /**
     * Override to start from a prefilled StatusTrackable; createTrackable returns whatever this
     * gives.
     */
    protected StatusTrackable initTrackable() {
        return new StatusTrackable();
    }

    @Override
    protected Class<StatusTrackable> getTrackableClass() {
        // Names the class the base reads the trackable as.
        return StatusTrackable.class;
    }
}
