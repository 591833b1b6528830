/*
 * Robolectric tests for CurrencyActivity: the empty state, the list rows with letter avatars and
 * the add dialog's checks. Each case builds a fresh activity over the shared DAO session.
 * Currencies come in through TestSupport.addCurrency or through the add dialog.
 */
package com.bralanor.billingapp;

import static com.bralanor.billingapp.TestSupport.addCurrency;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.activities.CurrencyActivity;
import com.bralanor.billingapp.drawabletext.TextImageView;
import com.bralanor.billingapp.ui.FloatingEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {
    @Test
    public void listsEachCurrencyWithItsSymbolAsAvatarOrTheNoDataImage() {
        // With no currencies the no-data image shows and the list is hidden.
        CurrencyActivity empty = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.noDataImage.getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());

        addCurrency("Indian Rupee(₹)", "₹");
        addCurrency("Indonesia Rupiah(Rp)", "Rp");
        CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        assertEquals(View.GONE, activity.noDataImage.getVisibility());
        // The second row holds "Indonesia Rupiah(Rp)" with symbol "Rp". Its avatar text "R" is the
        // first character of the symbol; the title starts with "I".
        RecyclerView.ViewHolder second = activity.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Indonesia Rupiah(Rp)", ((TextView) second.itemView.findViewById(R.id.tvTitle)).getText().toString());
        ImageView avatar = second.itemView.findViewById(R.id.ivCurrencyImage);
        assertEquals("R", ((TextImageView) avatar.getDrawable()).text);
    }

    @Test
    public void addWantsTheTitleThenTheSymbolAndStoresAValidPair() {
        CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        // Three tries in order: whitespace title, good title with whitespace symbol, valid pair.
        // Whitespace alone counts as empty. In the first row only the title is flagged, although
        // the symbol is empty too.
        String[][] entries = {{" ", ""}, {"Yen", " "}, {"Yen", "¥"}};
        String[][] errors = {{activity.getString(R.string.please_select_currency_title), null},
                {null, activity.getString(R.string.please_select_currency_symbol)}};
        for (int i = 0; i < entries.length; i++) {
            shadowOf(activity).clickMenuItem(R.id.action_add);
            Dialog dialog = ShadowDialog.getLatestDialog();
            FloatingEditText title = dialog.findViewById(R.id.fetTitle);
            FloatingEditText symbol = dialog.findViewById(R.id.fetCurrencySymbol);
            title.editText.setText(entries[i][0]);
            symbol.editText.setText(entries[i][1]);
            TestSupport.clickPositive();
            // Only the first two tries have expected errors, and after each of them nothing may be
            // stored.
            if (i < errors.length) {
                assertEquals(errors[i][0], title.editText.getError() == null ? null : title.editText.getError().toString());
                assertEquals(errors[i][1], symbol.editText.getError() == null ? null : symbol.editText.getError().toString());
                assertEquals(0, activity.currencyTypes.size());
            }
        }
        // After the valid third try the single stored currency has symbol ¥, and the list becomes
        // visible.
        assertEquals(1, activity.currencyTypes.size());
        assertEquals("¥", activity.currencyTypes.get(0).getSymbol());
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
    }
}
