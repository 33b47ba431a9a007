package com.raldeto.mobile.ichange.services.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;

/**
 * The device's position as last known to Android's location providers.
 */
public class LocationProvider {

    private static LocationProvider instance;

    private LocationManager locationManager;

    /**
     * Synchronized so two threads never create two instances; the application from the first call
     * is kept for good.
     */
    public static synchronized LocationProvider getInstance(IChangeMobileApplication application) {
        if (instance == null) {
            instance = new LocationProvider(application);
        }
        return instance;
    }

    private LocationProvider(IChangeMobileApplication application) {
        // Only the application is held, so the singleton keeps no activity alive.
        locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known location of the enabled providers, or null when none has one.
     */
    public Location getCurrentLocation() {
        Location best = null;
        // true limits the loop to enabled providers; when none is enabled the result is null.
        for (String provider : locationManager.getProviders(true)) {
            // Only cached fixes are read; no new location is requested.
            Location location = locationManager.getLastKnownLocation(provider);
            // The newest fix wins whatever its accuracy, so a recent coarse fix beats an older
            // precise one.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
