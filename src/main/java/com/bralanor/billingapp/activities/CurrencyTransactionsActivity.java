/*
 * Shows the non-deleted credit/debit entries of every customer who uses the currency whose id
 * arrives in the "currency" extra. onCreate reads that id, titles the list with the currency's
 * title, loads a banner ad and calls loadTransactions. loadTransactions fills the shared
 * transactions list with a raw customer subquery; for the primary currency it also includes
 * customers with currency type 0. Row taps open the transaction detail for a result, and
 * onActivityResult reloads the list when the result carries refresh=true.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.datetimeutils.DateTimeStyle;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.drawabletext.ColorGenerator;
import com.bralanor.billingapp.drawabletext.TextImageView;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CreditDebitDao;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.CurrencyTypesDao;
import com.bralanor.billingapp.models.Customer;
import com.bralanor.billingapp.models.CustomerDao;
import com.bralanor.billingapp.utils.BillingAppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class CurrencyTransactionsActivity extends BaseActivity {
    public RecyclerView transactionsList;

    public List<CreditDebit> transactions;

    public View noDataView;

    /**
     * The currency id as a string, e.g. a long extra of 2 becomes "2", or "-1" when the extra is
     * absent. loadTransactions compares it with the primary currency id and concatenates it into
     * SQL.
     */
    public String currencyId;

    public AdView adView;

    /**
     * Any returning result with a true "refresh" extra reloads the list; the request code is not
     * checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null)
        {
            if (data.hasExtra("refresh")) {
                if (data.getBooleanExtra("refresh", false)) {
                    loadTransactions();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_currency_transactions);

        setActionBarTitle(getString(R.string.all_transactions));

        transactionsList = findViewById(R.id.rvLatestTransactions);

        transactionsList.setItemAnimator(new DefaultItemAnimator());

        transactionsList.setLayoutManager(new LinearLayoutManager(this));

        noDataView = findViewById(R.id.ivNoData);

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Intent intent = getIntent();

        currencyId = String.valueOf(intent.getLongExtra("currency", -1L));

        // Looks up the single currency row whose id equals currencyId; its title becomes the list
        // heading.
        CurrencyTypes currencyTypes = AppController.getInstance().getDaoSession().getCurrencyTypesDao()
                .queryBuilder().where(CurrencyTypesDao.Properties.Id.eq(currencyId))
                .unique();

        TextView titleLatestView = findViewById(R.id.titleLatest);

        titleLatestView.setText(currencyTypes.getTitle());

        loadTransactions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public final void loadTransactions()
    {
        // For the primary currency, customers without their own currency (0) are included too
        if (String.valueOf(BillingAppUtils.getPrimaryCurrency().getId()).equals(currencyId))
        {
            // The raw condition keeps credit rows whose customer id appears in the customer table
            // with currency type equal to currencyId or 0. Combined with IsDeleted = false, it
            // returns rows in ascending id order.
            transactions = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder()
                    .where(CreditDebitDao.Properties.IsDeleted.eq(false),
                            new WhereCondition.StringCondition(CreditDebitDao.Properties.CustomerId.columnName + " IN " +
                                    "(SELECT " + CustomerDao.Properties.CustomerId.columnName + " FROM customer WHERE " +
                                    CustomerDao.Properties.CurrencyType.columnName + " = " + currencyId + " OR " +
                                    CustomerDao.Properties.CurrencyType.columnName + " = 0)"))
                    .orderAsc(CreditDebitDao.Properties.Id).list();
        }

        else
            {
            // Same query, but only customers whose currency type exactly matches currencyId are
            // included.
            transactions = AppController.getInstance().getDaoSession().getCreditDebitDao().queryBuilder()
                    .where(CreditDebitDao.Properties.IsDeleted.eq(false),
                            new WhereCondition.StringCondition(CreditDebitDao.Properties.CustomerId.columnName + " IN " +
                                    "(SELECT " + CustomerDao.Properties.CustomerId.columnName + " FROM customer WHERE " +
                                    CustomerDao.Properties.CurrencyType.columnName + " = " + currencyId + ")"))
                    .orderAsc(CreditDebitDao.Properties.Id).list();
        }

        // A null or empty result shows the no-data view and hides the list.
        if (transactions == null || transactions.isEmpty())
        {
            noDataView.setVisibility(View.VISIBLE);
            transactionsList.setVisibility(View.GONE);
        }

        else
            {
                transactionsList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                // A new adapter is set on each load, so it reads the freshly queried transactions
                // field.
                transactionsList.setAdapter(new LastTransactionAdapter());
        }
    }

    public class LastTransactionAdapter extends RecyclerView.Adapter<LastTransactionAdapter.MyViewHolder>
    {

        @NonNull
        @Override
        public LastTransactionAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.list_item_latest_transaction, parent, false);

            return new LastTransactionAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            if (transactions != null) {
                final CreditDebit credit = transactions.get(position);

                // The customer comes through the entity relation and is used for the avatar, the
                // name and the currency symbol.
                final Customer customer = credit.getCustomer();

                // With no stored image, a letter avatar is drawn from the first character of the
                // customer's name.
                if (TextUtils.isEmpty(customer.getImage())) {
                    int color = ColorGenerator.DEFAULT.nextColor();
                    TextImageView drawable = TextImageView.builder()
                            .createDrawable(customer.getName().substring(0, 1), color);
                    holder.userImageView.setImageDrawable(drawable);
                } else {
                    BillingAppUtils.loadCustomerImage(customer, holder.userImageView, true);
                }

                holder.customerNameView.setText(customer.getName());

                holder.commentView.setText(credit.getComment());

                double balanceAmount = Double.parseDouble(credit.getAmount());

                // A pattern of only '#' and no decimal point shows whole numbers, rounded
                // half-even by DecimalFormat's default. For example, after Math.abs, -250.4 shows
                // as "250" and 13.5 as "14".
                DecimalFormat df = new DecimalFormat("############");

                // The primary currency's symbol is the fallback, and a customer's own currency
                // symbol overrides it when present.
                String currency = "";

                CurrencyTypes currencyTypes = BillingAppUtils.getPrimaryCurrency();

                if (currencyTypes != null)
                    currency = currencyTypes.getSymbol();

                if (customer.getCurrencyTypes() != null)
                    currency = customer.getCurrencyTypes().getSymbol();

                holder.balanceView.setText(currency +
                        df.format(Math.abs(balanceAmount)));

                // The sign is dropped from the amount, so green/red and the credit/debit label are
                // what show the direction.
                if (credit.getIsCredit()) {
                    holder.balanceView.setTextColor(ContextCompat.getColor(CurrencyTransactionsActivity.this,
                            R.color.transaction_green));
                    holder.statusView.setText(getString(R.string.credit));
                } else {
                    holder.balanceView.setTextColor(ContextCompat.getColor(CurrencyTransactionsActivity.this,
                            R.color.transaction_red_dashboard));
                    holder.statusView.setText(getString(R.string.debit));
                }

                // The created date is shown as a relative "ago" string.
                String date = DateTimeUtils.formatWithStyle(CurrencyTransactionsActivity.this,
                        credit.getCreatedDate(),
                        DateTimeStyle.AGO_FULL_STRING);
                holder.dateView.setText(date);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 848 is passed along, but onActivityResult only looks at the
                        // refresh extra.
                        Intent intent = new Intent(CurrencyTransactionsActivity.this, TransactionDetailActivity.class);

                        intent.putExtra("credit", transactions.get(position).getId());

                        startActivityForResult(intent, 848);
                    }
                });

                holder.userImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the avatar opens the customer screen with that customer's id
                        // instead of the transaction detail.
                        startActivity(new Intent(CurrencyTransactionsActivity.this, AddCustomerActivity.class)
                                .putExtra("customerId", customer.getCustomerId()));
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Returns 0 while transactions is null, so nothing is bound before a load.
            if (transactions != null)
                return transactions.size();

            return 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView customerNameView, balanceView, statusView, dateView, commentView;

            public ImageView userImageView;

            public MyViewHolder(View itemView) {

                super(itemView);
                commentView = itemView.findViewById(R.id.tvComment);
                customerNameView = itemView.findViewById(R.id.tvCustomerName);
                userImageView = itemView.findViewById(R.id.ivUserImage);
                balanceView = itemView.findViewById(R.id.tvBalance);
                statusView = itemView.findViewById(R.id.tvStatus);
                dateView = itemView.findViewById(R.id.tvLastTransactionDate);

            }
        }
    }
}
