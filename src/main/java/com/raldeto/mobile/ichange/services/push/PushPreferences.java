/*
 * Static helpers for push registration, built on the default SharedPreferences and the manifest
 * meta-data. isBound reads the "bind_flag" string, and saveBindState writes it along with the
 * Baidu ids and the current app version code. PushRetryTask reads the same "bind_flag" key
 * directly. getMetaData reads one string from the application's manifest meta-data, such as the
 * "api_key" that PushService passes to the SDK.
 */
package com.raldeto.mobile.ichange.services.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class PushPreferences {

    public static final String TAG = PushPreferences.class.getSimpleName();
    public static String registrationId = "";

    /**
     * Returns null when the context or key is null, when the package lookup fails, when there is
     * no meta-data bundle, or when the key is absent.
     */
    public static String getMetaData(Context context, String metaDataKey) {
        String apiKey = null;
        if (context != null) {
            if (metaDataKey != null) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
                    Bundle bundle = null;
                    if (applicationInfo != null) {
                        bundle = applicationInfo.metaData;
                    }
                    if (bundle != null) {
                        apiKey = bundle.getString(metaDataKey);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // not filling apiKey
                }
            }
        }
        return apiKey;

    }

    public static boolean isBound(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String bindFlag = prefs.getString("bind_flag", "");
        // The comparison ignores case, so "OK" also counts as bound. A missing key reads as "" and
        // counts as unbound.
        if (!"ok".equalsIgnoreCase(bindFlag)) {
            return false;
        }
        return true;

    }

    public static void saveBindState(Context context, boolean bound, String userId, String chanelId) {
        String defaultBindFlag = bound ? "ok" : "not";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("bind_flag", defaultBindFlag);
        // The ids are written only when both are non-null. Unbinding passes nulls, so the
        // previously stored ids are kept.
        if (userId != null && chanelId != null) {
            editor.putString("userId", userId);
            editor.putString("channelId", chanelId);
            editor.putString("msgService", "baidu");
        }
        int appVersion = getAppVersionCode(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        editor.putInt("appVersion", appVersion);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup failure is rethrown unchecked, so it propagates out of
            // saveBindState.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
