package com.raldeto.mobile.ichange.data.store;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.util.ISO8601Utils;

import java.util.Date;

/**
 * Timestamps kept in the default shared preferences as ISO 8601 UTC strings, e.g.
 * "2015-03-02T08:15:00Z"; the syncs send them as "since" values.
 */
public class PreferenceTimestamps {

    /**
     * The stored timestamp under key; a missing one is set to now first.
     */
    public static String getOrCreateTimestamp(Context context, String key) {
        String timestamp = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        // The first read stores now, so later reads return that same value until setTimestamp
        // replaces it.
        if (timestamp == null) {
            timestamp = setTimestamp(context, key);
        }
        return timestamp;
    }

    /**
     * Stores now under key and returns it.
     */
    public static String setTimestamp(Context context, String key) {
        String timestamp = ISO8601Utils.format(new Date());
        // apply() writes to disk in the background, but the in-memory preferences already hold the
        // value when it is returned.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, timestamp).apply();
        return timestamp;
    }
}
