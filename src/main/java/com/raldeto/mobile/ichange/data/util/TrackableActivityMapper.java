/*
 * Picks the screen class that shows a given trackable by testing its runtime model type, so
 * callers can build a navigation target without knowing the concrete model. Eight model types each
 * map to one activity class, and the mapper keeps no state.
 */
package com.raldeto.mobile.ichange.data.util;

import com.raldeto.mobile.ichange.activities.trackables.challengetrackable.ChallengeTrackableDetailsActivity;
import com.raldeto.mobile.ichange.activities.trackables.checkintrackable.CheckinTrackableDetailActivity;
import com.raldeto.mobile.ichange.activities.trackables.exercisetrackable.ExerciseTrackableShowActivity;
import com.raldeto.mobile.ichange.activities.trackables.foodtrackable.FoodTrackableShowActivity;
import com.raldeto.mobile.ichange.activities.trackables.friendposttrackable.FriendPostTrackableDetailsActivity;
import com.raldeto.mobile.ichange.activities.trackables.measurementtrackable.MeasurementTrackableDetailsActivity;
import com.raldeto.mobile.ichange.activities.trackables.statustrackable.StatusTrackableDetailsActivity;
import com.raldeto.mobile.ichange.activities.trackables.watertrackable.WaterTrackableDetailsActivity;
import com.raldeto.mobile.ichange.models.ChallengeTrackable;
import com.raldeto.mobile.ichange.models.CheckinTrackable;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.FriendPostTrackable;
import com.raldeto.mobile.ichange.models.MeasurementTrackable;
import com.raldeto.mobile.ichange.models.StatusTrackable;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.WaterTrackable;

public class TrackableActivityMapper {

    /**
     * Tests run in the order written and the first instanceof match wins, so a model that is an
     * instance of several listed types gets the earliest branch. A null trackable or an unlisted
     * type falls through every test and yields null, which callers must handle before starting an
     * activity.
     */
    public Class getActivityClass(Trackable trackable) {
        Class activityClass = null;
        // A new trackable type needs its own branch here, otherwise its items resolve to null.
        if (trackable instanceof FoodTrackable) {
            activityClass =  FoodTrackableShowActivity.class;
        }else if(trackable instanceof WaterTrackable){
            activityClass = WaterTrackableDetailsActivity.class;
        }
        else if(trackable instanceof ExerciseTrackable){
            activityClass = ExerciseTrackableShowActivity.class;
        }else if (trackable instanceof StatusTrackable) {
            activityClass = StatusTrackableDetailsActivity.class;
        }else if (trackable instanceof FriendPostTrackable) {
            activityClass = FriendPostTrackableDetailsActivity.class;
        }else if (trackable instanceof CheckinTrackable) {
            activityClass = CheckinTrackableDetailActivity.class;
        }else if (trackable instanceof MeasurementTrackable) {
            activityClass = MeasurementTrackableDetailsActivity.class;
        }
        else if (trackable instanceof ChallengeTrackable) {
            activityClass = ChallengeTrackableDetailsActivity.class;
        }
        return activityClass;
    }
}
