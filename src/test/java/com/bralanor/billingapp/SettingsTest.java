/*
 * Robolectric tests for the preferences in SettingsActivity: PIN lock, Drive backup switch,
 * primary currency and language. open() builds a fresh activity and keeps its controller, so a
 * test can later press back or pause it. The preference is read from the fragment placed in
 * android.R.id.content. Preference values are set through the shared default SharedPreferences
 * before open(), because the summaries are built when the screen opens.
 */
package com.bralanor.billingapp;

import static com.bralanor.billingapp.TestSupport.addCurrency;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.bralanor.billingapp.activities.ChooseAppLanguageActivity;
import com.bralanor.billingapp.activities.SettingsActivity;
import com.bralanor.billingapp.activities.SetupBackupActivity;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.utils.BillingAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance());
    private ActivityController<SettingsActivity> controller;

    /**
     * The cast is unchecked; the caller's target type decides the preference class, and a wrong
     * type fails only where the result is used.
     */
    @SuppressWarnings("unchecked")
    private <T extends androidx.preference.Preference> T open(String key) {
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        return (T) ((PreferenceFragmentCompat) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference(key);
    }

    @Test
    public void theLockWantsAPinOfFourBeforeLeavingAndIsOffWhenLeftWithout() {
        preferences.edit().putBoolean("enable_pin", true).commit();
        EditTextPreference pin = open("pin_password");
        // The enable_pin summary shows the stored boolean as the text "true".
        assertEquals("true", pin.getPreferenceManager().findPreference("enable_pin").getSummary().toString());
        // Only a four-digit PIN passes. callChangeListener runs the listener without saving, so no
        // PIN is stored here.
        assertFalse(pin.callChangeListener("123"));
        assertTrue(pin.callChangeListener("1234"));

        // With the lock on and no PIN saved, back shows please_set_pin and stays open. Pausing
        // then turns enable_pin off.
        controller.get().onBackPressed();
        assertEquals(controller.get().getString(R.string.please_set_pin), ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        controller.pause();
        assertFalse(preferences.getBoolean("enable_pin", true));
    }

    @Test
    public void driveBackupShowsItsTimeAsksBeforeOffAndOpensSetupWhenOn() {
        ((SwitchPreferenceCompat) open("enable_drive")).performClick();
        // Switching Drive backup on does not set the preference here; it opens SetupBackupActivity
        // instead.
        assertFalse(preferences.getBoolean("enable_drive", false));
        assertEquals(SetupBackupActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        preferences.edit().putBoolean("enable_drive", true).commit();
        // With no lastBackupTime stored, the on-summary gives the daily schedule.
        assertEquals("Backup will be done 02:00 AM daily", ((SwitchPreferenceCompat) open("enable_drive")).getSummaryOn());

        long time = System.currentTimeMillis();
        preferences.edit().putLong("lastBackupTime", time).commit();
        SwitchPreferenceCompat drive = open("enable_drive");
        // Once a time is stored, the on-summary shows it in "MMM dd, yyyy hh:mm a" form.
        assertEquals("Last backup on " + DateTimeUtils.formatDate(new Date(time), "MMM dd, yyyy hh:mm a"), drive.getSummaryOn());
        drive.performClick();
        // Turning it off first asks: the switch stays checked until the positive button clears
        // enable_drive.
        assertTrue(drive.isChecked());
        TestSupport.clickPositive();
        assertFalse(preferences.getBoolean("enable_drive", true));

        drive.performClick();
        Intent setup = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SetupBackupActivity.class.getName(), setup.getComponent().getClassName());
        // Switching on from settings sends isFromSettings, so the setup screen returns here when
        // it finishes.
        assertTrue(setup.getBooleanExtra("isFromSettings", false));
    }

    @Test
    public void primaryCurrencyOffersTheCurrencyTableAndTheChoiceBecomesPrimary() {
        addCurrency("US Dollars($)", "$");
        addCurrency("Euro(€)", "€");
        preferences.edit().putString("PrimaryCurrency", "1").commit();
        ListPreference currency = open("PrimaryCurrency");
        // Entries are the currency titles and values are their ids as strings: US Dollars is "1"
        // and Euro is "2".
        assertArrayEquals(new CharSequence[]{"US Dollars($)", "Euro(€)"}, currency.getEntries());
        assertArrayEquals(new CharSequence[]{"1", "2"}, currency.getEntryValues());
        assertEquals("US Dollars($)", currency.getSummary().toString());

        // Choosing "2" updates the summary and makes Euro the primary currency the app reads back.
        assertTrue(currency.callChangeListener("2"));
        currency.setValue("2");
        assertEquals("Euro(€)", currency.getSummary().toString());
        assertEquals("Euro(€)", BillingAppUtils.getPrimaryCurrency().getTitle());
    }

    @Test
    public void languageIsSummedUpInItsOwnNameAndAChangeAppliesAndRestarts() {
        preferences.edit().putString("lang", "hi").commit();
        ListPreference language = open("lang");
        // Each language is summed up in its own name.
        assertEquals("\u0939\u093f\u0902\u0926\u0940", language.getSummary().toString());
        String[][] names = {{"gu", "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0"}, {"en", "English"},
                {"en-rIN", "Hinglish"}, {"pa", "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40"}};
        // Each change updates the summary and restarts at ChooseAppLanguageActivity with
        // FLAG_ACTIVITY_CLEAR_TASK. It also applies the locale: "en-rIN" becomes language "en"
        // with country "IN", which the last line joins back into "en-rIN".
        for (String[] name : names) {
            assertTrue(language.callChangeListener(name[0]));
            assertEquals(name[1], language.getSummary().toString());
            Intent restart = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(ChooseAppLanguageActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            Locale locale = AppController.getInstance().getResources().getConfiguration().getLocales().get(0);
            assertEquals(name[0], locale.getLanguage() + (locale.getCountry().isEmpty() ? "" : "-r" + locale.getCountry()));
        }
    }
}
