/*
 * Robolectric tests for notes: HomeActivity's list and menu, and the SimpleNoteCreation editor.
 * The editor receives a note as its toString() form plus a list position, and on back returns
 * RESULT_OK with "noteJSON" only when something was typed or changed. Home stores what comes back:
 * a new note is appended and an edited one replaces the row at its position. The tests also cover
 * the editor's actions row and colour picker, which repaint the note's bars and the status bar.
 */
package com.bralanor.billingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.bralanor.billingapp.activities.CurrencyActivity;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.activities.SettingsActivity;
import com.bralanor.billingapp.activities.SimpleNoteCreation;
import com.bralanor.billingapp.models.Notes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Content "milk", colour #F28B82, title "Shopping", no id. JUnit creates a fresh test instance
     * for each method, so setId and setColor in one test never leak into another.
     */
    private final Notes stored = new Notes("milk", "#F28B82", "Shopping", new Date(1000), 0, new Date(1000), null);

    /**
     * With no note the editor opens empty as a new note. Otherwise it gets the serialized note at
     * position 0.
     */
    private static SimpleNoteCreation open(Notes note) {
        Intent intent = new Intent(AppController.getInstance(), SimpleNoteCreation.class);
        if (note != null) {
            intent.putExtra("note", note.toString()).putExtra("position", 0);
        }
        return Robolectric.buildActivity(SimpleNoteCreation.class, intent).setup().get();
    }

    /**
     * Pressing back is what sets the result. Null means the editor returned nothing, because the
     * result code was not RESULT_OK.
     */
    private static Notes returned(SimpleNoteCreation activity) {
        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        return shadowOf(activity).getResultCode() == Activity.RESULT_OK ? Notes.fromString(result.getStringExtra("noteJSON")) : null;
    }

    @Test
    public void homeListsNotesOpensTheScreensAndSavesTheNoteThatComesBack() {
        AppController.getInstance().getDaoSession().getNotesDao().insert(stored);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The list shows each note's title, so the stored note appears as "Shopping".
        assertEquals("Shopping", home.notesList.getAdapter().getItem(0));
        int[] items = {R.id.action_currencies, R.id.action_settings};
        Class<?>[] screens = {CurrencyActivity.class, SettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(home).clickMenuItem(R.id.action_new_note);
        Intent newNote = shadowOf(home).getNextStartedActivityForResult().intent;
        // A new note coming back with no colour and position Integer.MAX_VALUE is added as the
        // second row.
        Notes back = new Notes("eggs", null, "Groceries", new Date(), Integer.MAX_VALUE, new Date(), null);
        shadowOf(home).receiveResult(newNote, Activity.RESULT_OK, new Intent().putExtra("noteJSON", back.toString()));
        assertEquals("Groceries", home.notesList.getAdapter().getItem(1));

        // Clicking row 1 sends that position and the serialized note. The edited note coming back
        // replaces row 1, so the count stays at 2.
        shadowOf(home.notesList).performItemClick(1);
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(1, edit.getIntExtra("position", -1));
        Notes editing = Notes.fromString(edit.getStringExtra("note"));
        assertEquals("eggs", editing.getContent());
        editing.setNote("Food");
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("noteJSON", editing.toString()));
        assertEquals(2, home.notesList.getAdapter().getCount());
        assertEquals("Food", home.notesList.getAdapter().getItem(1));
    }

    @Test
    public void aNewNoteComesBackWithTitleContentAndColourUnlessNothingWasTyped() {
        // A new note left untouched returns nothing.
        assertNull(returned(open(null)));
        SimpleNoteCreation activity = open(null);
        activity.titleEditText.setText("Trip");
        activity.contentEditText.setText(" tickets ");
        activity.colorPickerGroup.check(R.id.color_blue);
        Notes note = returned(activity);
        assertEquals("Trip", note.getNote());
        // The content is trimmed: " tickets " comes back as "tickets". The blue choice gives
        // "#AECBFA", and the id stays null because nothing was stored.
        assertEquals("tickets", note.getContent());
        assertEquals("#AECBFA", note.getColor());
        assertNull(note.getId());
    }

    @Test
    public void anOpenedNoteIsFilledAndPaintedAndComesBackOnlyWhenChanged() {
        stored.setId(7L);
        SimpleNoteCreation unchanged = open(stored);
        assertEquals("Shopping", unchanged.titleEditText.getText().toString());
        assertEquals("milk", unchanged.contentEditText.getText().toString());
        // The opened note's colour paints the bottom toolbar.
        assertEquals(Color.parseColor("#F28B82"), ((ColorDrawable) unchanged.bottomToolbar.getBackground()).getColor());
        // Opening and leaving without changes returns nothing, and the same holds when the note
        // has no colour.
        assertNull(returned(unchanged));
        stored.setColor(null);
        assertNull(returned(open(stored)));
        stored.setColor("#F28B82");

        SimpleNoteCreation changed = open(stored);
        changed.contentEditText.setText("milk, bread");
        // After a content edit the note comes back with its id 7, original date and colour kept.
        Notes note = returned(changed);
        assertEquals(7L, (long) note.getId());
        assertEquals("milk, bread", note.getContent());
        assertEquals(stored.getDate(), note.getDate());
        assertEquals(stored.getColor(), note.getColor());
    }

    @Test
    public void theActionsButtonTogglesTheRowAndAColourRepaintsTheNote() {
        SimpleNoteCreation activity = open(null);
        // The actions row starts hidden and each tap on the button flips it.
        assertEquals(View.GONE, activity.actionsLayout.getVisibility());
        activity.actionsButton.performClick();
        assertEquals(View.VISIBLE, activity.actionsLayout.getVisibility());
        activity.actionsButton.performClick();
        assertEquals(View.GONE, activity.actionsLayout.getVisibility());

        activity.colorPickerGroup.check(R.id.color_green);
        int green = Color.parseColor("#CCFF90");
        assertEquals("#CCFF90", activity.selectedColor);
        // Picking green repaints the note area, the actions row and the bottom toolbar. The status
        // bar gets the same colour darkened by darkenColor with factor 0.7.
        for (View bar : new View[]{activity.noteLayout, activity.actionsLayout, activity.bottomToolbar}) {
            assertEquals(green, ((ColorDrawable) bar.getBackground()).getColor());
        }
        assertEquals(SimpleNoteCreation.darkenColor(green, 0.7f), activity.getWindow().getStatusBarColor());
    }
}
