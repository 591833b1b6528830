/*
 * Runs when a colour button is checked. The button's tag, a colour string such as "#FF0000", is
 * parsed once and the same int is applied to the action bar, note body, actions row and bottom
 * toolbar; the status bar gets a darker shade.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioGroup;

import com.bralanor.billingapp.activities.SimpleNoteCreation;

/**
 * The checked colour button's tag becomes the note colour, painted as the note screen paints a
 * stored colour.
 */
public class ColorPickerListener implements RadioGroup.OnCheckedChangeListener {
    public SimpleNoteCreation activity;

    public ColorPickerListener(SimpleNoteCreation activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every button in the group needs a String tag that Color.parseColor accepts; a tag it
        // cannot parse throws IllegalArgumentException.
        activity.selectedColor = (String) group.findViewById(checkedId).getTag();
        int color = Color.parseColor(activity.selectedColor);
        activity.actionBar.setBackgroundDrawable(new ColorDrawable(color));
        activity.noteLayout.setBackgroundColor(color);
        activity.actionsLayout.setBackgroundColor(color);
        activity.bottomToolbar.setBackgroundColor(color);
        activity.getWindow().setStatusBarColor(SimpleNoteCreation.darkenColor(color, 0.7f));
    }
}
