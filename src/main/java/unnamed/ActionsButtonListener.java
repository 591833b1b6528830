/*
 * Toggles the note screen's actions row on each click. VISIBLE becomes GONE, and anything else,
 * INVISIBLE included, becomes VISIBLE; GONE also gives up the row's space.
 */
package unnamed;

import android.view.View;

import com.bralanor.billingapp.activities.SimpleNoteCreation;

/**
 * Shows or hides the note's actions row.
 */
public class ActionsButtonListener implements View.OnClickListener {
    public SimpleNoteCreation activity;

    public ActionsButtonListener(SimpleNoteCreation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.actionsLayout.setVisibility(activity.actionsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
