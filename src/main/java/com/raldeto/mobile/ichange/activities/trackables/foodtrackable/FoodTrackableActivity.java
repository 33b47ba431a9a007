/*
 * Abstract base for the food screens that supplies a new FoodTrackable through createTrackable and
 * reports FoodTrackable as the trackable class.
 */
package com.raldeto.mobile.ichange.activities.trackables.foodtrackable;

import android.os.Bundle;

import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.Trackable;

public abstract class FoodTrackableActivity extends TrackableActivity {

    @Override
    protected Trackable createTrackable() {
        return initTrackable();
    }

    /**
     * Subclasses can override this hook to supply a different FoodTrackable, since createTrackable
     * only delegates here.
     */
    protected FoodTrackable initTrackable() {
        return new FoodTrackable();
    }

    @Override
    protected Class<FoodTrackable> getTrackableClass() {
        return FoodTrackable.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
