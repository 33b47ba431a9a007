/*
 * Dialog fragment whose delete button confirms deleting the trackable shown by a
 * TrackableActivity. It posts a TrackableListEvent for that trackable, drops the sticky
 * TrackableEvent, goes back to MainActivity for the listed types and finishes the activity.
 */
package com.raldeto.mobile.ichange.activities.trackables;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.DeleteTrackableDialogFragment;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.events.TrackableListEvent;
import com.raldeto.mobile.ichange.models.TrackableType;

public class DeleteTrackableClickListener extends DeleteTrackableDialogFragment {
    final TrackableActivity activity;

    /**
     * The no-argument constructor lets the framework re-create the fragment; onClick then falls
     * back to getActivity() for the activity.
     */
    public DeleteTrackableClickListener() {
        this.activity = null;
    }

    DeleteTrackableClickListener(TrackableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final TrackableActivity activity = this.activity != null ? this.activity : (TrackableActivity) getActivity();
        if (view.getId() == R.id.dtf_delete_button) {
            activity.getEventBus().post(new TrackableListEvent(activity.trackable));
            // Removing the sticky event stops the next trackable screen from picking up the
            // deleted trackable.
            activity.getEventBus().removeStickyEvent(TrackableEvent.class);

            // valueOf throws IllegalArgumentException for a type string with no matching constant.
            // MeasurementTracker first sets a RESULT_CANCELED result and then falls through to the
            // MainActivity launch; types not listed skip both, but the activity still finishes.
            switch (TrackableType.valueOf(activity.trackable.getType())) {
                case MeasurementTracker:
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                case NutritionClubCheckin: // NOTE: Fall through
                case StatusUpdate: // NOTE: Fall through
                case Exercise: // NOTE: Fall through
                    activity.launchClearTask(MainActivity.class);
                    break;
            }

            activity.finish();
        } else {
            super.onClick(view);
        }
    }
}
