package com.raldeto.mobile.ichange.data.store;

import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device details put into the feedback e-mail.
 */
public class DebugInfo {

    private static DebugInfo instance;

    public static synchronized DebugInfo getInstance() {
        // Holds no state; Build values are fixed, while locale and time zone are read on each
        // call.
        if (instance == null) {
            instance = new DebugInfo();
        }
        return instance;
    }

    private DebugInfo() {
    }

    /**
     * One "name: value" line per detail, after two empty lines left for the user's own text.
     */
    public String getDebugInfo() {
        // Locale and time zone are read fresh on each call, so a change on the device shows in the
        // next e-mail.
        return "\n\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "Build: " + Build.DISPLAY + "\n"
                + "Locale: " + Locale.getDefault() + "\n"
                + "Time zone: " + TimeZone.getDefault().getID() + "\n";
    }
}
