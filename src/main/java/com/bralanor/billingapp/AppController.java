/*
 * Holds the application object that every screen reaches through the static getInstance, together
 * with the one greenDAO session they all share. onCreate stores the instance first and then
 * reapplies a saved language, so getInstance returns null until the application has been created.
 * getDaoSession builds the session over "billing_app.db" through DatabaseUpgradeHelper, and
 * closeDatabase drops it so that the next call builds a new one.
 */
package com.bralanor.billingapp;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.bralanor.billingapp.db.DatabaseUpgradeHelper;
import com.bralanor.billingapp.models.DaoMaster;
import com.bralanor.billingapp.models.DaoSession;
import com.bralanor.billingapp.utils.Preference;

import java.util.Locale;

public class AppController extends Application {
    public static AppController instance;

    public DaoSession daoSession;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String lang = Preference.getInstance().getString(this, "lang", "");
        // An empty stored value means no language was chosen, so the system locale stays in force.
        if (!TextUtils.isEmpty(lang)) {
            setLocale(lang);
        }
    }

    /**
     * Opened on first use, and again after closeDatabase, so a restored database file is read.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DatabaseUpgradeHelper(this, "billing_app.db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    public void closeDatabase() {
        if (daoSession != null) {
            // The database is closed before the session is cleared, so no open handle is left
            // behind once getDaoSession has to reopen it.
            daoSession.getDatabase().close();
            daoSession = null;
        }
    }

    public void setLanguage(String languageCode) {
        // apply writes the preference in the background, and the locale below changes at once
        // either way.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("lang", languageCode).apply();
        setLocale(languageCode);
    }

    /**
     * Takes a language code or its resource-qualifier form: "en-rIN" is English in India.
     */
    public void setLocale(String languageCode) {
        // Example: "en-rIN" splits into ["en", "IN"] and gives Locale("en", "IN"); "fr" contains
        // no "-r" and gives Locale("fr").
        String[] parts = languageCode.split("-r");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(languageCode);
        // This sets both the JVM default, which DateTimeUtils.formatDate reads through
        // Locale.getDefault, and the resources configuration that string lookups use.
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
