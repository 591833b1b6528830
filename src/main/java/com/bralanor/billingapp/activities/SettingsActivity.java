/*
 * Shows the app's settings in a preference fragment and keeps PIN lock, Drive backup, primary
 * currency and language in line with default shared preferences. The activity refuses to leave by
 * back while PIN lock is on but no PIN is stored. On pause, in that same case, it switches the
 * lock off. The fragment inflates the screen and then attaches change listeners. Turning backup on
 * opens SetupBackupActivity and turning it off asks for confirmation. PINs under four characters
 * are rejected, the currency list is filled from the database, and a language change applies the
 * locale and calls Utils.restartApp.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.CurrencyTypesDao;
import com.bralanor.billingapp.utils.AlertDialogHelper;
import com.bralanor.billingapp.utils.BillingAppUtils;
import com.bralanor.billingapp.utils.Utils;

import java.util.Date;
import java.util.List;

import unnamed.DisableBackupListener;

public class SettingsActivity extends BaseActivity {
    /**
     * Shared listener that shows the new value's string form as the summary and returns true so
     * the change is stored; a switch therefore reads "true" or "false".
     */
    public static Preference.OnPreferenceChangeListener summaryChangeListener = (preference, value) -> {
        preference.setSummary(value.toString());
        return true;
    };

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method.
     *
     * @see #summaryChangeListener
     */
    public static void bindPreference(Preference preference) {
        // Only delegates; both methods do the same binding.
        bindPreferenceSummaryToValue(preference);

    }

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method.
     *
     * @see #summaryChangeListener
     */
    public static void bindPreferenceSummaryToValue(Preference preference) {
        // Set the listener to watch for value changes.
        if (preference != null) {
            // A preference holds one change listener, so a later setOnPreferenceChangeListener on
            // the same key replaces this one. The initial summary is read with getBoolean, default
            // false, so it starts as "true" or "false"; the fragment binds only enable_pin and
            // enable_drive.
            preference.setOnPreferenceChangeListener(summaryChangeListener);

            // Trigger the listener immediately with the preference's
            // current value.
            summaryChangeListener.onPreferenceChange(preference,
                    PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                            .getBoolean(preference.getKey(), false));
        }
    }

    public static String getLocalizedLanguageName(String languagecode) {
        return getLanguageName(languagecode);
    }

    /**
     * Maps a language code to a fixed display name: "en-rIN" gives "Hinglish", and an unlisted
     * code such as "fr" falls to default and returns the empty string.
     */
    public static String getLanguageName(String languagecode) {

        String name = "";

        switch (languagecode) {
            case "gu":
                name = "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0";
                break;
            case "hi":
                name = "\u0939\u093f\u0902\u0926\u0940";
                break;
            case "en":
                name = "English";
                break;
            case "en-rIN":
                name = "Hinglish";
                break;
            case "pa":
                name = "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40";
                break;

            default:
                break;
        }

        return name;
    }

    @Override
    public void onBackPressed() {
        // Back is refused while the lock is on and the stored PIN is empty or only spaces after
        // trim, so the user cannot leave with a lock that has no PIN.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_pin", false)) {
            if (TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(this).getString("pin_password", "").trim())) {
                Toast.makeText(this, getString(R.string.please_set_pin), Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsActivity.GeneralPreferenceFragment()).commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The boolean becomes "true"/"false" for the switch. A lock with a blank PIN is switched
        // off in storage so the app is not locked without a PIN; otherwise the superclass back
        // handling runs directly, not this class's onBackPressed.
        switch (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_pin", false) ? "true" : "false") {
            case "true":
                if (TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(this).getString("pin_password", "").trim())) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("enable_pin", false).apply();
                } else {
                    super.onBackPressed();
                }
                break;
            case "false":
            default:
                super.onBackPressed();
        }
    }

    /**
     * Sets up the action bar, if the activity has one.
     */
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * This fragment shows general preferences only.
     */
    public static class GeneralPreferenceFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Inflates the screen that the findPreference calls below search; each result is
            // null-checked, so a key missing from pref_general just skips its setup.
            setPreferencesFromResource(R.xml.pref_general, rootKey);
            // Needed so onOptionsItemSelected receives the up-arrow click.
            setHasOptionsMenu(true);
            bindPreference(findPreference("enable_pin"));
            bindPreference(findPreference("enable_drive"));
            SwitchPreferenceCompat enableDrivePreference = findPreference("enable_drive");
            if (enableDrivePreference != null) {
                if (enableDrivePreference.isChecked()) {
                    // lastBackupTime is in epoch milliseconds; the default 0 means no backup is
                    // recorded, so the fixed schedule text is shown instead of a date.
                    final long lastBackupTime = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("lastBackupTime", 0);
                    if (lastBackupTime > 0) {
                        enableDrivePreference.setSummaryOn("Last backup on " + DateTimeUtils.formatDate(new Date(lastBackupTime), "MMM dd, yyyy hh:mm a"));
                    } else {
                        enableDrivePreference.setSummaryOn("Backup will be done 02:00 AM daily");
                    }
                }
                // This replaces the summary listener bound above. It returns false in both
                // branches, so a tap never stores the new value here. Turning on opens
                // SetupBackupActivity, whose onDriveReady writes enable_drive true; turning off
                // shows a dialog whose listener receives this fragment and the switch.
                enableDrivePreference.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
                    final boolean isEnabled = (boolean) newValue;
                    if (isEnabled) {
                        startActivity(new Intent(getActivity(), SetupBackupActivity.class).putExtra("isFromSettings", true));
                    } else {
                        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(getActivity(), new DisableBackupListener(this, enableDrivePreference));
                        alertDialogHelper.showDialog("Are you sure want to disable backup?", "You data will no longer uploaded to your google drive, you may not " +
                                "able to recover if you lost your data.", getString(R.string.yes), getString(R.string.no), 1);
                    }
                    return false;
                });
            }
            EditTextPreference pinEditTextPreference = findPreference("pin_password");
            if (pinEditTextPreference != null) {
                pinEditTextPreference.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
                    if (newValue instanceof String) {

                        // Only length is checked: "123" is rejected with a toast and not saved,
                        // while any four or more characters are accepted.
                        if (((String) newValue).length() >= 4) {
                            return true;
                        } else {
                            Toast.makeText(AppController.getInstance(), getString(R.string.pin_must_be_up_to_4_digits), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } else {
                        Toast.makeText(AppController.getInstance(), getString(R.string.pin_must_be_up_to_4_digits), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                });
            }

            ListPreference listPreference = findPreference("PrimaryCurrency");
            if (listPreference != null) {
                // Entries must be filled before a choice can map back to a currency; each entry
                // value is a currency id as a string.
                populateCurrencyList(listPreference);
                listPreference.setOnPreferenceChangeListener((Preference changedPreference, Object changedValue) -> {
                    // Looks the chosen id up again in CurrencyTypesDao and shows that row's title,
                    // while the stored value stays the id string.
                    listPreference.setSummary(AppController.getInstance().getDaoSession().getCurrencyTypesDao().queryBuilder().where(CurrencyTypesDao.Properties.Id.eq(changedValue.toString())).unique().getTitle());
                    return true;
                });
            }

            final ListPreference languagePreference = findPreference("lang");
            // The stored code, default "en", sets the first summary; an unlisted code gives an
            // empty one.
            String language = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("lang", "en");
            if (languagePreference != null) {
                languagePreference.setSummary(getLocalizedLanguageName(language));
                // Returning true stores the new code under "lang" after the summary and locale are
                // updated.
                languagePreference.setOnPreferenceChangeListener((Preference changedPreference, Object changedValue) -> {
                    languagePreference.setSummary(getLocalizedLanguageName(changedValue.toString()));
                    AppController.getInstance().setLocale(changedValue.toString());
                    Utils.restartApp(getActivity());
                    return true;
                });
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int i = item.getItemId();
            // The up arrow goes through the activity's onBackPressed, so the PIN check applies to
            // it too.
            if (i == android.R.id.home) {
                getActivity().onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        public void populateCurrencyList(ListPreference listPreference) {
            // Builds two parallel arrays from every currency row in query order, titles as entries
            // and ids as values, so index i matches in both; no rows gives empty arrays.
            List<CurrencyTypes> currencyTypes = AppController.getInstance().getDaoSession().getCurrencyTypesDao().queryBuilder().list();
            String[] currencies = new String[currencyTypes.size()];
            String[] currenciesValues = new String[currencyTypes.size()];
            int index = 0;
            for (CurrencyTypes type : currencyTypes) {
                currencies[index] = type.getTitle();
                currenciesValues[index] = String.valueOf(type.getId());
                index++;
            }
            CurrencyTypes primaryCurrency = BillingAppUtils.getPrimaryCurrency();
            listPreference.setEntries(currencies);
            // With a primary currency, its id becomes the default value and its title the summary;
            // otherwise the default is "1" and the summary is left unchanged.
            if (primaryCurrency != null) {
                listPreference.setDefaultValue(String.valueOf(primaryCurrency.getId()));
                listPreference.setSummary(primaryCurrency.getTitle());
            } else {
                listPreference.setDefaultValue(1 + "");
            }
            listPreference.setEntryValues(currenciesValues);
        }
    }

}
