/*
 * First-run screen for choosing the app language and a primary currency. If a "lang" value is
 * already stored, onCreate goes straight to the home screen. Otherwise each tap on a language
 * option sets languageCode, dims only that option and previews the title and description in that
 * language. Continue inserts a fixed set of currency rows, saves the spinner choice as
 * "PrimaryCurrency", hands languageCode to AppController.setLanguage and moves on to backup setup,
 * finishing this screen.
 */
package com.bralanor.billingapp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.preference.PreferenceManager;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.ui.LightTextView;
import com.bralanor.billingapp.ui.RegularTextView;
import com.bralanor.billingapp.utils.Preference;

public class ChooseAppLanguageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The five language options mark the current choice by being dimmed to 0.5 alpha while the
     * others stay at full opacity.
     */
    public LightTextView englishOption, hindiOption, titleText, descriptionText, gujaratiOption,
                          hinglishOption, punjabiOption;

    public RegularTextView continueButton;

    /**
     * The chosen language code; onCreate sets it to "en" and each language tap overwrites it. The
     * Hinglish option uses "en-rIN". It is only handed to AppController when Continue is tapped.
     */
    public String languageCode;

    /**
     * These are loaded from bundled assets only on API 19 and below, so they stay null on newer
     * devices. They are read only under the same version check.
     */
    public Typeface hindiTypeface, gujaratiTypeface, punjabiTypeface;

    public AppCompatSpinner currencySpinner;

    /**
     * Each language case calls this before dimming its own option, so exactly one option is dimmed
     * after any tap.
     */
    public void resetOptionAlpha()
    {
        englishOption.setAlpha(1.0f);
        hindiOption.setAlpha(1.0f);
        gujaratiOption.setAlpha(1.0f);
        hinglishOption.setAlpha(1.0f);
        punjabiOption.setAlpha(1.0f);
    }

    public final void openSetupBackup()
    {

        // finish() takes this chooser off the back stack, so pressing back from backup setup does
        // not return here.
        Intent setupBackupIntent = new Intent(this, SetupBackupActivity.class);
        startActivity(setupBackupIntent);
        finish();

    }

    public final void openHome()
    {
        // finish() keeps the chooser from sitting under the home screen when a language was
        // already chosen.
        Intent homeIntent = new Intent(this, HomeActivity.class);
        startActivity(homeIntent);
        finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {

        // The language cases only change in-memory state and preview text. Nothing is saved to the
        // database or preferences until the btnContinue case runs.
        switch (view.getId())
        {
            case R.id.tvEnglish:
            {

                resetOptionAlpha();

                languageCode = "en";
                titleText.setText("Welcome");
                descriptionText.setText("Please choose your language");
                englishOption.setAlpha(0.5f);
                break;
            }

            case R.id.tvHindi:
            {
                resetOptionAlpha();

                languageCode = "hi";

                // On API 19 and below the bundled typeface is applied to the preview text so the
                // Devanagari script renders.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                {
                    titleText.setTypeface(hindiTypeface);
                    descriptionText.setTypeface(hindiTypeface);
                }

                titleText.setText("स्वागत हे");
                descriptionText.setText("कृपया अपनी भाषा चुनें");
                hindiOption.setAlpha(0.5f);
                break;
            }

            case R.id.tvGujarati:
            {
                resetOptionAlpha();

                languageCode = "gu";

                // On older devices the bundled Gujarati typeface is applied to the preview text.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                {
                    titleText.setTypeface(gujaratiTypeface);
                    descriptionText.setTypeface(gujaratiTypeface);
                }

                titleText.setText("સ્વાગત છે");
                descriptionText.setText("કૃપા કરીને તમારી ભાષા પસંદ કરો");
                gujaratiOption.setAlpha(0.5f);
                break;
            }

            case R.id.tvHinglish:
            {
                resetOptionAlpha();

                languageCode = "en-rIN";

                titleText.setText("Swagat hai");
                descriptionText.setText("Kripya apni bhasa chune");
                hinglishOption.setAlpha(0.5f);
                break;
            }

            case R.id.tvPunjabi:
            {
                resetOptionAlpha();

                languageCode = "pa";

                // On older devices the bundled Gujarati typeface is applied to the preview text.
                // The English and Hinglish cases set no typeface.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                {
                    titleText.setTypeface(punjabiTypeface);
                    descriptionText.setTypeface(punjabiTypeface);
                }

                titleText.setText("ਸੁਆਗਤ ਹੈ");
                descriptionText.setText("\u0a15\u0a3f\u0a30\u0a2a\u0a3e \u0a15\u0a30\u0a15\u0a47 \u0a06\u0a2a\u0a23\u0a40 \u0a2d\u0a3e\u0a38\u0a3c\u0a3e \u0a1a\u0a41\u0a23\u0a4b");
                punjabiOption.setAlpha(0.5f);
                break;
            }

            case R.id.btnContinue:
            {

                // Each currency is built with a null id so the DAO assigns the key on insert. All
                // seven inserts run every time Continue is tapped.
                CurrencyTypes USCurrency = new CurrencyTypes(null, "US Dollars($)", "$");

                CurrencyTypes INCurrency = new CurrencyTypes(null, "Indian Rupee(₹)", "₹");

                CurrencyTypes UAECurrency = new CurrencyTypes(null, "UAE Dirham(د.إ)", "د.إ");

                CurrencyTypes EUROCurrency = new CurrencyTypes(null, "Euro(€)", "€");

                CurrencyTypes nzCurrency = new CurrencyTypes(null, "New Zealand Dollar($)", "$");

                CurrencyTypes indonesiaRupiah = new CurrencyTypes(null, "Indonesia Rupiah(Rp)", "Rp");

                CurrencyTypes argentine = new CurrencyTypes(null, "Argentine Peso", "$");


                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(USCurrency);
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(INCurrency);
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(UAECurrency);
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(EUROCurrency);
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(nzCurrency);
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(indonesiaRupiah);
                AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(argentine);

                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

                SharedPreferences.Editor editor = sharedPrefs.edit();
                // getSelectedItemPosition is zero-based, so the value is stored one-based as a
                // string. For example, the third spinner entry (position 2) is saved as "3".
                editor.putString("PrimaryCurrency", String.valueOf(currencySpinner.getSelectedItemPosition() + 1));
                editor.apply();

                // The language is applied only after the currency preference has been written.
                // openSetupBackup then finishes this activity.
                AppController.getInstance().setLanguage(languageCode);

                openSetupBackup();

                break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty default means no language has been stored yet. Any non-empty value skips the
        // chooser entirely.
        String lang = Preference.getInstance().getString(this, "lang", "");

        if (!TextUtils.isEmpty(lang)) {
            openHome();
        }

        else
            {
            // Views are inflated and listeners attached only on this branch. On the openHome path
            // the fields stay null, which is fine because the activity finishes.
            setContentView(R.layout.activity_choose_app_language);

            englishOption = findViewById(R.id.tvEnglish);
            hindiOption = findViewById(R.id.tvHindi);
            titleText = findViewById(R.id.tvTitle);
            descriptionText = findViewById(R.id.tvDescription);
            gujaratiOption = findViewById(R.id.tvGujarati);
            hinglishOption = findViewById(R.id.tvHinglish);
            punjabiOption = findViewById(R.id.tvPunjabi);

            // Bundled fonts for the Indic scripts on API 19 and below
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            {
                gujaratiTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lohit-Gujarati.ttf");
                gujaratiOption.setTypeface(gujaratiTypeface);

                hindiTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lohit-Devanagari.ttf");
                hindiOption.setTypeface(hindiTypeface);

                punjabiTypeface = Typeface.createFromAsset(getAssets(), "fonts/lohit_pa.ttf");
                punjabiOption.setTypeface(punjabiTypeface);
            }

            continueButton = findViewById(R.id.btnContinue);

            currencySpinner = findViewById(R.id.spCurrency);

            // This matches the dimmed English option below, so tapping Continue without choosing
            // anything saves "en".
            languageCode = "en";

            englishOption.setAlpha(0.5f);

            englishOption.setOnClickListener(this);
            hindiOption.setOnClickListener(this);
            gujaratiOption.setOnClickListener(this);
            hinglishOption.setOnClickListener(this);
            punjabiOption.setOnClickListener(this);
            continueButton.setOnClickListener(this);

            // Spinner entries come from the currency_titles string array, so the saved position
            // refers to that array's order.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    R.layout.currency_spinner_style, getResources().getStringArray(R.array.currency_titles));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            currencySpinner.setAdapter(adapter);
        }
    }
}
