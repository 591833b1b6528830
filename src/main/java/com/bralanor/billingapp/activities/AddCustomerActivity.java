/*
 * Loads one Customer through the shared DAO session and puts its name in the title and in an edit
 * field. Saving copies the edited text back into that same entity, writes it with update and
 * closes the screen.
 */
package com.bralanor.billingapp.activities;

import android.os.Bundle;
import android.widget.EditText;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.models.Customer;

/**
 * Edits the name of the customer given by the "customerId" extra.
 */
public class AddCustomerActivity extends BaseActivity {
    public Customer customer;

    public EditText nameEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        // The extra falls back to -1 when the intent does not carry one.
        customer = AppController.getInstance().getDaoSession().getCustomerDao()
                .load(getIntent().getLongExtra("customerId", -1L));
        setActionBarTitle(customer.getName());
        nameEditText = findViewById(R.id.etName);
        nameEditText.setText(customer.getName());
        findViewById(R.id.btnSave).setOnClickListener(view -> {
            // Only the name changes here, but update rewrites the whole row from the loaded
            // entity, so the other columns keep their loaded values.
            customer.setName(nameEditText.getText().toString());
            AppController.getInstance().getDaoSession().getCustomerDao().update(customer);
            finish();
        });
    }
}
