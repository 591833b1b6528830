/*
 * Robolectric tests for ChooseAppLanguageActivity, the first-run screen. They cover how each
 * language option highlights itself and what continue writes: seeded currencies, the primary
 * currency, the stored and applied language, then SetupBackupActivity. A "lang" value already in
 * SharedPreferences must skip the screen and open HomeActivity.
 */
package com.bralanor.billingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.bralanor.billingapp.activities.ChooseAppLanguageActivity;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.activities.SetupBackupActivity;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.ui.LightTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @Test
    public void eachLanguageDimsItselfAloneAndGreetsInItsLanguage() {
        ChooseAppLanguageActivity activity = Robolectric.buildActivity(ChooseAppLanguageActivity.class).setup().get();
        List<LightTextView> options = Arrays.asList(activity.englishOption, activity.hindiOption,
                activity.gujaratiOption, activity.hinglishOption, activity.punjabiOption);
        String[] titles = {"Welcome", "स्वागत हे", "સ્વાગત છે", "Swagat hai", "ਸੁਆਗਤ ਹੈ"};
        // Clicking from the last option to the first means each click must also undim the option
        // chosen before it. Only the option just clicked sits at alpha 0.5, and the delta of 0
        // demands exact values.
        for (int i = options.size() - 1; i >= 0; i--) {
            options.get(i).performClick();
            assertEquals(titles[i], activity.titleText.getText().toString());
            for (LightTextView option : options) {
                assertEquals(option == options.get(i) ? 0.5f : 1.0f, option.getAlpha(), 0f);
            }
        }
    }

    @Test
    public void continueSeedsCurrenciesStoresChoicesAndOpensBackupSetup() {
        ChooseAppLanguageActivity activity = Robolectric.buildActivity(ChooseAppLanguageActivity.class).setup().get();
        // Spinner position 2 and Punjabi are chosen before continue reads them.
        activity.currencySpinner.setSelection(2);
        activity.punjabiOption.performClick();
        activity.continueButton.performClick();

        List<CurrencyTypes> currencies = AppController.getInstance().getDaoSession().getCurrencyTypesDao().loadAll();
        String[] titles = activity.getResources().getStringArray(R.array.currency_titles);
        // Continue seeds seven currencies, ids 1 to 7, in the order of the currency_titles array.
        assertEquals(7, currencies.size());
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, (long) currencies.get(i).getId());
            assertEquals(titles[i], currencies.get(i).getTitle());
        }
        assertEquals("UAE Dirham(د.إ)", com.bralanor.billingapp.utils.BillingAppUtils.getPrimaryCurrency().getTitle());
        // "pa" is both saved under "lang" and applied to the app's configuration locale.
        assertEquals("pa", PreferenceManager.getDefaultSharedPreferences(activity).getString("lang", null));
        assertEquals("pa", AppController.getInstance().getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupBackupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoredLanguageGoesStraightHome() {
        // With a language already stored, the chooser opens HomeActivity at once and finishes.
        PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).edit().putString("lang", "en-rIN").commit();
        ChooseAppLanguageActivity activity = Robolectric.buildActivity(ChooseAppLanguageActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
