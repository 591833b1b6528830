/*
 * Reads all notes from the database and opens SimpleNoteCreation with request code 1, for a tapped
 * note or for a new one. Whatever that screen returns comes back through onActivityResult, is
 * written with insertOrReplace, and then the list is rebuilt from the database. The notes field
 * and the adapter are always replaced together, so a list position still indexes the right Notes
 * object.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.db.BackupAndRestore;
import com.bralanor.billingapp.models.Notes;
import com.bralanor.billingapp.models.NotesDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved notes by title. Its menu opens the other screens and the backup actions.
 */
public class HomeActivity extends BaseActivity {
    public ListView notesList;

    /**
     * This list is in the same order as the adapter rows, so the position of a tapped row is also
     * its index here.
     */
    public List<Notes> notes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setActionBarTitle(getString(R.string.notes));
        notesList = findViewById(R.id.lvNotes);
        // The note is sent in its toString form, along with its row position, and comes back to
        // onActivityResult.
        notesList.setOnItemClickListener((parent, view, position, id) -> startActivityForResult(
                new Intent(this, SimpleNoteCreation.class)
                        .putExtra("note", notes.get(position).toString())
                        .putExtra("position", position), 1));
        loadNotes();
    }

    public final void loadNotes() {
        // Sorting by id puts rows in the same order on every reload, so positions stay stable
        // until notes are added or removed.
        notes = AppController.getInstance().getDaoSession().getNotesDao().queryBuilder()
                .orderAsc(NotesDao.Properties.Id).list();
        List<String> titles = new ArrayList<>();
        for (Notes note : notes) {
            // Each row shows the value of the note's getNote.
            titles.add(note.getNote());
        }
        notesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    /**
     * A new or changed note comes back as "noteJSON" and is saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so results from a tapped note and from a new note both
        // end up here. A cancelled result leaves the database unchanged.
        if (resultCode == RESULT_OK) {
            // insertOrReplace replaces the row when the parsed note carries an id that already
            // exists, and inserts a new row otherwise.
            AppController.getInstance().getDaoSession().getNotesDao()
                    .insertOrReplace(Notes.fromString(data.getStringExtra("noteJSON")));
            loadNotes();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_currencies) {
            startActivity(new Intent(this, CurrencyActivity.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.action_new_note) {
            startActivityForResult(new Intent(this, SimpleNoteCreation.class), 1);
        } else if (id == R.id.action_backup_phone) {
            // The local backup and restore actions name the same file that
            // AppController.getDaoSession opens.
            BackupAndRestore.backupDatabase(this, "billing_app.db", "");
        } else if (id == R.id.action_restore_phone) {
            BackupAndRestore.importDatabase(this, "billing_app.db", "", true);
        } else if (id == R.id.action_backup_drive) {
            BackupAndRestore.backupToDrive(this);
        } else if (id == R.id.action_restore_drive) {
            // The Drive calls block, so they run off the main thread
            new Thread(() -> BackupAndRestore.findDriveBackup(this)).start();
        }
        // Every item, handled or not, is also passed to the superclass, and its answer is what
        // this method returns.
        return super.onOptionsItemSelected(item);
    }
}
