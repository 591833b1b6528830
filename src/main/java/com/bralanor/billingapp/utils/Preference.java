/*
 * A single shared instance reads string settings from the app's default SharedPreferences and
 * returns defaultValue when the key is missing.
 */
package com.bralanor.billingapp.utils;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Reads the app's settings, kept in the default shared preferences.
 */
public class Preference {
    private static final Preference instance = new Preference();

    public static Preference getInstance() {
        return instance;
    }

    public String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
