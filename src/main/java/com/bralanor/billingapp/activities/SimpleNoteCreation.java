/*
 * Lets the user view or write a note with a title, body and color, and returns the edited note to
 * the caller. onCreate rebuilds an existing note from the "note" extra with Notes.fromString and
 * keeps its title, body and color as the baseline. It also tints the bars and background with that
 * color. onBackPressed compares the current fields and selectedColor with that baseline. Only when
 * something changed and the title or body is non-empty does it put the note's text form in the
 * result under "noteJSON".
 */
package com.bralanor.billingapp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.models.Notes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Date;

import unnamed.ActionsButtonListener;
import unnamed.ColorPickerListener;

public class SimpleNoteCreation extends BaseActivity {

    /**
     * color is the loaded note's color, or "" when it has none, and stays null for a new note;
     * selectedColor is null until a color is set.
     */
    public String creationDate, lastUpdateText, originalNote, originalContent, color, selectedColor;
    public EditText titleEditText, contentEditText;
    public RadioGroup colorPickerGroup;

    public ActionBar actionBar;
    public RelativeLayout bottomToolbar;
    public LinearLayout actionsLayout, noteLayout;
    public ImageButton actionsButton;
    public int position;
    public TextView lastModifiedText;

    public Notes note;
    public AdView adView;

    @Override
    public void onBackPressed() {
        String currentNote = titleEditText.getText().toString();
        String currentContent = contentEditText.getText().toString();
        // A null selectedColor counts as "", so an uncolored note with no selection is unchanged.
        // For a new note originalNote is null, so the first equals fails and modified is true
        // without color ever being read.
        boolean modified = !(currentNote.equals(originalNote) && currentContent.equals(originalContent) && color.equals(selectedColor == null ? "" : selectedColor));
        // If both fields are empty or nothing changed, no result is set, and the caller receives
        // RESULT_CANCELED when finish runs.
        if ((!TextUtils.isEmpty(currentNote) || !TextUtils.isEmpty(currentContent)) && modified) {
            Notes saveInstance = note;
            if (saveInstance == null) {
                // A new note gets trimmed content and title, and both dates set to now.
                saveInstance = new Notes(contentEditText.getText().toString().trim(), selectedColor, titleEditText.getText().toString().trim(), new Date(), Integer.MAX_VALUE, new Date(), null);
            } else {
                saveInstance.setColor(selectedColor);
                saveInstance.setContent(contentEditText.getText().toString().trim());
                saveInstance.setNote(titleEditText.getText().toString());
                saveInstance.setDateUpdated(new Date());
            }
            Intent i = new Intent();
            // The caller receives the note as its toString text.
            i.putExtra("noteJSON", saveInstance.toString());
            setResult(RESULT_OK, i);
        }
        finish();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_note_creation);
        setActionBarTitle(getString(R.string.notes));
        actionBar = getSupportActionBar();

        titleEditText = findViewById(R.id.title_edit_text);
        contentEditText = findViewById(R.id.content_edit_text);
        colorPickerGroup = findViewById(R.id.color_picker_radio_group);
        noteLayout = findViewById(R.id.simple_note_creation_linear_layout);
        actionsLayout = findViewById(R.id.note_actions_layout);
        bottomToolbar = findViewById(R.id.bottom_toolbar);
        lastModifiedText = findViewById(R.id.last_modification_date);
        actionsButton = findViewById(R.id.note_actions_button);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("note")) {
                note = Notes.fromString(intent.getStringExtra("note"));
                originalNote = note.getNote();
                originalContent = note.getContent();
                if (note.getColor() != null) {
                    color = note.getColor();
                } else {
                    color = "";
                }
                creationDate = DateTimeUtils.formatDate(note.getDate());
                // Stays -1 when the caller sent no position.
                position = intent.getIntExtra("position", -1);
                if (!TextUtils.isEmpty(color)) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot read.
                    // Copying color into selectedColor makes an unchanged reopened note compare
                    // equal.
                    actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
                    noteLayout.setBackgroundColor(Color.parseColor(color));
                    actionsLayout.setBackgroundColor(Color.parseColor(color));
                    bottomToolbar.setBackgroundColor(Color.parseColor(color));
                    selectedColor = color;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // setStatusBarColor exists from Lollipop, hence the version check; the
                        // status bar uses the note color at 70% brightness.
                        getWindow().setStatusBarColor(darkenColor(Color.parseColor(selectedColor), 0.7f));
                    }
                }
                titleEditText.setText(originalNote);
                contentEditText.setText(originalContent);
            }
        }
        // Falls back to now when no note was loaded.
        if (creationDate == null || creationDate.isEmpty()) {
            creationDate = DateTimeUtils.formatDate(new Date());
        }
        lastUpdateText = DateTimeUtils.formatDate(new Date());
        lastModifiedText.setText("Last update : " + lastUpdateText);
        // The keyboard opens only when the loaded title and body are both empty, as for a new
        // note.
        if ((originalNote == null || originalNote.isEmpty()) && (originalContent == null || originalContent.isEmpty())) {
            contentEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(contentEditText, InputMethodManager.SHOW_IMPLICIT);
        }

        actionsLayout.setVisibility(View.GONE);
        actionsButton.setOnClickListener(new ActionsButtonListener(this));
        colorPickerGroup.setOnCheckedChangeListener(new ColorPickerListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Scales each RGB channel by factor and keeps alpha: with 0.7, a channel of 100 becomes 70 and
     * 128 becomes 90 (89.6 rounded). The min caps results from factors above 1, so 200 × 1.5 = 300
     * becomes 255.
     */
    public static int darkenColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            // Up goes through onBackPressed, so the result is set before the screen finishes.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
