package com.raldeto.mobile.ichange.activities.trackables.watertrackable;

import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.WaterTrackable;

/**
 * Base for the water screens: a fresh trackable is a WaterTrackable, so subclasses can cast the
 * inherited trackable to it.
 */
public abstract class WaterTrackableActivity extends TrackableActivity {

    @Override
    protected Trackable createTrackable() {
        // Every fresh trackable on these screens comes from initTrackable.
        return initTrackable();
    }

    /**
     * Override to start from a prefilled WaterTrackable.
     */
    protected WaterTrackable initTrackable() {
        return new WaterTrackable();
    }

    @Override
    protected Class<WaterTrackable> getTrackableClass() {
        return WaterTrackable.class;
    }
}
