/*
 * Lists every stored currency type in ascending id order and lets the user add new ones through a
 * dialog. onCreate sets up the RecyclerView and calls loadCurrencyTypes. That method re-queries
 * the DAO into the shared currencyTypes field and either installs a fresh CurrencyAdapter or shows
 * the empty-state image. The add dialog inserts a row and calls loadCurrencyTypes again. Tapping a
 * row opens CurrencyTransactionsActivity with that row's id.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.drawabletext.ColorGenerator;
import com.bralanor.billingapp.drawabletext.TextImageView;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.CurrencyTypesDao;
import com.bralanor.billingapp.ui.FloatingEditText;

import java.util.List;

public class CurrencyActivity extends BaseActivity
{
    public RecyclerView recyclerView;

    public RecyclerView.LayoutManager layoutManager;

    public ImageView noDataImage;

    /**
     * This holds the result of the last loadCurrencyTypes call. CurrencyAdapter reads it directly,
     * so the field must be reassigned before a new adapter is set.
     */
    public List<CurrencyTypes> currencyTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setActionBarTitle(getString(R.string.currency_types));
        setContentView(R.layout.activity_currency);

        recyclerView = findViewById(R.id.rvGeneral);

        noDataImage = findViewById(R.id.ivNoData);

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        loadCurrencyTypes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.currency, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_add opens the add-currency dialog and the home arrow behaves like back. Every
        // item, handled or not, still falls through to super.
        if (id == R.id.action_add) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.add_new_currency));

            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_currency,
                    null, false);

            final FloatingEditText titleEditText = dialogView.findViewById(R.id.fetTitle);
            final FloatingEditText symbolEditText = dialogView.findViewById(R.id.fetCurrencySymbol);

            builder.setView(dialogView);

            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {

                // The title is checked before the symbol, so only the first blank field gets an
                // error. Whitespace-only input counts as blank because of trim(), but the insert
                // stores the untrimmed text.
                if (titleEditText.getText().trim().isEmpty())
                {
                    titleEditText.setErrorEnabled(true);
                    titleEditText.setError(getString(R.string.please_select_currency_title));
                }

                else if (symbolEditText.getText().trim().isEmpty())
                {
                    symbolEditText.setErrorEnabled(true);
                    symbolEditText.setError(getString(R.string.please_select_currency_symbol));
                }


                else {
                    dialog.dismiss();
                    // The null id lets the DAO assign the key. Calling loadCurrencyTypes right
                    // after re-queries the list so the new currency shows up.
                    CurrencyTypes currencyType = new CurrencyTypes(null, titleEditText.getText(),
                            symbolEditText.getText());
                    AppController.getInstance().getDaoSession().getCurrencyTypesDao().insert(currencyType);
                    loadCurrencyTypes();
                }
            });

            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel());

            builder.show();
        }

        else if (id == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public final void loadCurrencyTypes()
    {
        // Rows are ordered by ascending id, so positions follow the ids assigned by the DAO.
        currencyTypes = AppController.getInstance().getDaoSession().getCurrencyTypesDao()
                .queryBuilder().orderAsc(CurrencyTypesDao.Properties.Id).list();

        // A null or empty result hides the list and shows the no-data image instead.
        if (currencyTypes == null || currencyTypes.isEmpty())
        {
            recyclerView.setVisibility(View.GONE);
            noDataImage.setVisibility(View.VISIBLE);
        }

        else
        {
            noDataImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is created on each load instead of updating the old one, so it always
            // reads the freshly assigned list.
            RecyclerView.Adapter mAdapter = new CurrencyAdapter();
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyActivity.CurrencyAdapter.MyViewHolder>
    {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_currency, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // The adapter position is read from the holder; during binding it equals the position
            // argument.
            final CurrencyTypes currencyTypes = CurrencyActivity.this.currencyTypes.get(holder.getAdapterPosition());

            holder.titleView.setText(currencyTypes.getTitle());

            // ColorGenerator is asked for a new colour on every bind, so the same row can change
            // colour when rebound. The avatar shows the first character of the symbol, e.g. "Rp"
            // becomes "R". The dialog requires a non-blank symbol.
            int color = ColorGenerator.DEFAULT.nextColor();
            TextImageView drawable = TextImageView.builder()
                    .createRoundedDrawable(currencyTypes.getSymbol().substring(0, 1),
                            color, 5);
            holder.currencyImageView.setImageDrawable(drawable);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id is passed as a long, and CurrencyTransactionsActivity reads it back
                    // with getLongExtra under the same "currency" key.
                    startActivity(new Intent(CurrencyActivity.this, CurrencyTransactionsActivity.class)
                        .putExtra("currency", currencyTypes.getId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return currencyTypes.size();
        }

        /**
         * Returning the position makes every row its own view type, so holders are never recycled
         * between positions. onCreateViewHolder ignores the type and always inflates the same
         * layout.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        protected class MyViewHolder extends RecyclerView.ViewHolder
        {
            public TextView titleView;
            public ImageView currencyImageView;

            public MyViewHolder(View itemView)
            {
                super(itemView);

                titleView = itemView.findViewById(R.id.tvTitle);
                currencyImageView = itemView.findViewById(R.id.ivCurrencyImage);
            }
        }

    }
}
