package com.raldeto.mobile.ichange.events;

/**
 * Asks for the nutrition club list. Posted without coordinates, so both stay null.
 */
public class LocationEvent {
    private Double latitude;
    private Double longitude;

    public LocationEvent() {
    }

    /**
     * No constructor or setter assigns latitude or longitude, so both getters always return null.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
