/*
 * Base for check-in screens. It creates new CheckinTrackable instances stamped with the device's
 * current coordinates and a shared club record, which getNutritionClub finds in the local database
 * or inserts on first use.
 */
package com.raldeto.mobile.ichange.activities.trackables.checkintrackable;

import android.location.Location;

import com.fasterxml.jackson.databind.util.ISO8601Utils;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.models.CheckinTrackable;
import com.raldeto.mobile.ichange.models.NutritionClub;
import com.raldeto.mobile.ichange.models.NutritionClubDao;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.services.location.LocationProvider;

import java.util.Calendar;

public abstract class CheckinTrackableActivity extends TrackableActivity {

    @Override
    protected Trackable createTrackable() {
        return initTrackable();
    }

    protected CheckinTrackable initTrackable() {

        final LocationProvider locationProvider = LocationProvider.getInstance(getApp());
        CheckinTrackable checkinTrackable = new CheckinTrackable();
        // The location may be null, in which case the coordinates are left unset on the new
        // check-in.
        Location loc = locationProvider.getCurrentLocation();

        checkinTrackable.setNutritionClub(getNutritionClub());

        if(loc != null) {
            checkinTrackable.setCurrentLong(loc.getLongitude());
            checkinTrackable.setCurrentLat(loc.getLatitude());
        }
        return checkinTrackable;
    }

    @Override
    protected Class<CheckinTrackable> getTrackableClass() {
        return CheckinTrackable.class;
    }

    public NutritionClub getNutritionClub()  {

        NutritionClubDao ncDao = getApp().getDatabase().getSession().getNutritionClubDao();
        NutritionClub result;
        // Every check-in created here is linked to the same single club row, looked up by a fixed
        // key.
        result = ncDao.load("SERVER_DEFINED");

        // On first use the row does not exist yet. A virtual club is then built from that key and
        // named after it, stamped with one ISO 8601 time for both creation and last update, and
        // inserted so later calls find it.
        if(result == null) {
            String now = ISO8601Utils.format(Calendar.getInstance().getTime());
            result = new NutritionClub("SERVER_DEFINED");
            result.setType(NutritionClub.TYPE.Virtual.toString());
            result.setName("SERVER_DEFINED");
            result.setCreatedAtDate(now);
            result.setLastUpdatedDate(now);

            ncDao.insert(result);
        }

        return result;
    }

}
