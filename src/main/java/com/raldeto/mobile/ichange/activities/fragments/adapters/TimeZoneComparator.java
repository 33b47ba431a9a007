/*
 * Orders TimeZone objects by display name using a Collator for Locale.CHINESE, which is obtained
 * on each compare call.
 */
package com.raldeto.mobile.ichange.activities.fragments.adapters;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Compares two time zones by display name
 *
 */
class TimeZoneComparator implements Comparator {
    final TimeZoneAdapter adapter;
    TimeZoneComparator(TimeZoneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be TimeZone instances, or the cast throws ClassCastException.
        return compareZones((TimeZone) lhs, (TimeZone) rhs);
    }

    public int compareZones(TimeZone zone1, TimeZone zone2) {
        return Collator.getInstance(Locale.CHINESE).compare(zone1.getDisplayName(),
            zone2.getDisplayName());
    }
}
