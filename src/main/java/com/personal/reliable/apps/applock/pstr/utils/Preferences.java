/*
 * Wraps one SharedPreferences file named "security", private to the app, and looks it up from the
 * application context on every call. Writes use apply(), so a get right after a put already sees
 * the new value while the disk write finishes in the background. Gets return the given default
 * when the key is absent.
 */
package com.personal.reliable.apps.applock.pstr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.personal.reliable.apps.applock.pstr.AppLockApp;

/**
 * The app's settings, kept in its SharedPreferences and read and written through static calls.
 */
public class Preferences {

    private static SharedPreferences preferences() {
        return AppLockApp.getContext().getSharedPreferences("security", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Tells an absent key apart from one that was stored with the same value as a default.
     */
    public static boolean contains(String key) {
        return preferences().contains(key);
    }
}
