/*
 * Binds the generic trackable screen to MeasurementTrackable: createTrackable returns the new
 * empty MeasurementTrackable that initTrackable builds, and getTrackableClass reports that class,
 * so subclasses override only initTrackable to change the starting instance.
 */
package com.raldeto.mobile.ichange.activities.trackables.measurementtrackable;

import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.models.MeasurementTrackable;
import com.raldeto.mobile.ichange.models.Trackable;

public abstract class MeasurementTrackableActivity extends TrackableActivity {

    protected MeasurementTrackable initTrackable() {
        return new MeasurementTrackable();
    }

    @Override
    protected Trackable createTrackable() {
        return initTrackable();
    }

    @Override
    protected Class<MeasurementTrackable> getTrackableClass() {
        return MeasurementTrackable.class;
    }
}
