/*
 * Robolectric tests of the per-currency transaction list and the two screens it opens. setUp seeds
 * dollar and rupee currencies and makes rupee primary through the PrimaryCurrency preference. It
 * then adds three customers with entries dated just over three days back. Each test opens
 * CurrencyTransactionsActivity for one currency id and checks its RecyclerView rows. The last two
 * tests also build the activity a click started from its recorded intent and check what reaches
 * the DAO.
 */
package com.bralanor.billingapp;

import static com.bralanor.billingapp.TestSupport.addCurrency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.activities.AddCustomerActivity;
import com.bralanor.billingapp.activities.CurrencyTransactionsActivity;
import com.bralanor.billingapp.activities.TransactionDetailActivity;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.DaoSession;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {
    /**
     * Taken from AppController; the rows made in setUp and the DAO checks below all use it.
     */
    private final DaoSession session = AppController.getInstance().getDaoSession();
    private long dollar, rupee, asha, credit;

    @Before
    public void setUp() {
        dollar = addCurrency("US Dollars($)", "$");
        rupee = addCurrency("Indian Rupee(₹)", "₹");
        PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).edit()
                .putString("PrimaryCurrency", String.valueOf(rupee)).commit();
        // 3 × 24 × 3600 × 1000 = 259,200,000 ms back, plus another 60,000 ms, so the age is a
        // minute past three days and reads as 3 days ago.
        Date threeDaysAgo = new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 60000);
        // Asha's currency is 0, not the rupee id, yet the rupee list below expects her, so she
        // appears under the primary currency set above.
        asha = session.getCustomerDao().insert(new Customer(null, "Asha", null, 0L, false, threeDaysAgo));
        long bala = session.getCustomerDao().insert(new Customer(null, "Bala", null, rupee, false, threeDaysAgo));
        long chen = session.getCustomerDao().insert(new Customer(null, "Chen", null, dollar, false, threeDaysAgo));
        credit = session.getCreditDebitDao().insert(new CreditDebit(null, asha, "1250.6", "rent", true, false, threeDaysAgo));
        // This entry has its last flag set, and the rupee list expects only rent and tea, so it
        // must not be shown.
        session.getCreditDebitDao().insert(new CreditDebit(null, asha, "99", "void", true, true, threeDaysAgo));
        // Bala's currency is the rupee id itself; this negative amount gives the only debit row
        // below.
        session.getCreditDebitDao().insert(new CreditDebit(null, bala, "-2.5", "tea", false, false, threeDaysAgo));
        session.getCreditDebitDao().insert(new CreditDebit(null, chen, "10", "book", true, false, threeDaysAgo));
    }

    private CurrencyTransactionsActivity open(long currency) {
        return Robolectric.buildActivity(CurrencyTransactionsActivity.class,
                new Intent(AppController.getInstance(), CurrencyTransactionsActivity.class).putExtra("currency", currency))
                .setup().get();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row not laid out, so this helper only
     * works on rows that setup has put on screen.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheLiveEntriesOfTheCurrencysCustomersRoundedWithSymbolAndColour() {
        CurrencyTransactionsActivity activity = open(rupee);
        assertEquals("Indian Rupee(₹)", ((TextView) activity.findViewById(R.id.titleLatest)).getText().toString());
        assertTrue(activity.adView instanceof AdView);
        RecyclerView list = activity.transactionsList;
        assertEquals(2, list.getAdapter().getItemCount());
        // 1250.6 shows as ₹1251 and -2.5 as ₹2; rows are checked by position, Asha before Bala.
        String[][] rows = {{"Asha", "rent", "₹1251", "credit"}, {"Bala", "tea", "₹2", "debit"}};
        int[] ids = {R.id.tvCustomerName, R.id.tvComment, R.id.tvBalance, R.id.tvStatus};
        for (int row = 0; row < rows.length; row++) {
            for (int i = 0; i < ids.length; i++) {
                assertEquals(rows[row][i], text(list, row, ids[i]));
            }
            assertEquals("3 days ago", text(list, row, R.id.tvLastTransactionDate));
        }
        int green = ContextCompat.getColor(activity, R.color.transaction_green);
        int red = ContextCompat.getColor(activity, R.color.transaction_red_dashboard);
        assertEquals(green, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvBalance)).getCurrentTextColor());
        assertEquals(red, ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvBalance)).getCurrentTextColor());

        // Each open builds a fresh activity, so the dollar list holds only Chen's entry. A new
        // currency with no customers shows the empty view instead of the list.
        CurrencyTransactionsActivity dollars = open(dollar);
        assertEquals(1, dollars.transactionsList.getAdapter().getItemCount());
        assertEquals("$10", text(dollars.transactionsList, 0, R.id.tvBalance));

        CurrencyTransactionsActivity euros = open(addCurrency("Euro(€)", "€"));
        assertEquals(View.VISIBLE, euros.noDataView.getVisibility());
        assertEquals(View.GONE, euros.transactionsList.getVisibility());
    }

    @Test
    public void deletingAnEntryInItsDetailReloadsTheListWithoutIt() {
        CurrencyTransactionsActivity activity = open(rupee);
        // Robolectric records the started detail rather than launching it, so the intent is taken
        // from the shadow and must carry the entry id.
        activity.transactionsList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(credit, detailIntent.getLongExtra("credit", -1));

        TransactionDetailActivity detail = Robolectric.buildActivity(TransactionDetailActivity.class, detailIntent).setup().get();
        assertEquals("1250.6", ((TextView) detail.findViewById(R.id.tvBalance)).getText().toString());
        detail.findViewById(R.id.btnDelete).performClick();
        assertTrue(detail.isFinishing());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("refresh", false));

        // Handing the detail's result back runs the list's result handling. The entry stays in the
        // table marked deleted, and that drops the list to one row.
        shadowOf(activity).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(1, activity.transactionsList.getAdapter().getItemCount());
        assertTrue(session.getCreditDebitDao().load(credit).getIsDeleted());
    }

    @Test
    public void anAvatarOpensItsCustomerWhoseNameCanBeChanged() {
        CurrencyTransactionsActivity activity = open(rupee);
        // The avatar's own click opens the customer, not the entry detail that the row click
        // opens.
        activity.transactionsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivUserImage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCustomerActivity.class.getName(), intent.getComponent().getClassName());

        AddCustomerActivity customer = Robolectric.buildActivity(AddCustomerActivity.class, intent).setup().get();
        assertEquals("Asha", customer.nameEditText.getText().toString());
        customer.nameEditText.setText("Asha Rao");
        customer.findViewById(R.id.btnSave).performClick();
        assertTrue(customer.isFinishing());
        // detachAll drops the entities the DAO holds, so load reads the saved name from the
        // database rather than an object loaded earlier.
        session.getCustomerDao().detachAll();
        assertEquals("Asha Rao", session.getCustomerDao().load(asha).getName());
    }
}
