/*
 * Static helpers over one SharedPreferences file named after the package and private to the app.
 * Writes use apply, which updates memory at once and saves to disk in the background, so a read
 * right after a save already sees the new value.
 */
package com.drasanex.pushup.workout.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings. Unset values read as false, -1, null, and a rest time of 60
 * seconds.
 */
public class PreferenceUtils {

    private static SharedPreferences getPreferences(Context context) {
        // Looked up on every call; Android caches the instance per file name, so this is a map
        // lookup rather than a file read.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void savePreference(String key, String value, Context context) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void savePreference(String key, int value, Context context) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void savePreference(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPreference(String key, Context context) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static int getIntPreference(String key, Context context) {
        return getPreferences(context).getInt(key, -1);
    }

    public static String getStringPreference(String key, Context context) {
        return getPreferences(context).getString(key, null);
    }

    public static void removeValue(String key, Context context) {
        // After removal, reads return the default again, for example -1 for an int key.
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * Rest between sets, in seconds.
     */
    public static int getRestLimit(Context context) {
        return getPreferences(context).getInt(Constants.Preference.REST_LIMIT, 60);
    }
}
