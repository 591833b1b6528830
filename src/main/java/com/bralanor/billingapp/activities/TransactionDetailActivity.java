/*
 * Loads one CreditDebit and shows its customer's name, its amount, credit or debit, and its
 * comment. Delete is a soft delete: the row stays in CREDIT_DEBIT with isDeleted set, and the
 * calling screen is told through a RESULT_OK result.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.models.CreditDebit;

/**
 * Shows the entry given by the "credit" id. Deleting marks it deleted and returns "refresh".
 */
public class TransactionDetailActivity extends BaseActivity {
    public CreditDebit credit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        credit = AppController.getInstance().getDaoSession().getCreditDebitDao()
                .load(getIntent().getLongExtra("credit", -1L));
        // load attached the DAO session to the entity, so getCustomer can fetch the related
        // Customer without a separate query here.
        setActionBarTitle(credit.getCustomer().getName());
        ((TextView) findViewById(R.id.tvBalance)).setText(credit.getAmount());
        ((TextView) findViewById(R.id.tvStatus)).setText(credit.getIsCredit() ? R.string.credit : R.string.debit);
        ((TextView) findViewById(R.id.tvComment)).setText(credit.getComment());
        findViewById(R.id.btnDelete).setOnClickListener(view -> {
            // The flag is saved with update rather than by deleting the row, so the entry stays in
            // the table.
            credit.setIsDeleted(true);
            AppController.getInstance().getDaoSession().getCreditDebitDao().update(credit);
            setResult(RESULT_OK, new Intent().putExtra("refresh", true));
            finish();
        });
    }
}
