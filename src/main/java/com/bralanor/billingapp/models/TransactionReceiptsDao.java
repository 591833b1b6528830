/*
 * Builds the TRANSACTION_RECEIPTS table, whose only column is an auto-incrementing _id key.
 */
package com.bralanor.billingapp.models;

import org.greenrobot.greendao.database.Database;

/**
 * Table "TRANSACTION_RECEIPTS", created by a schema upgrade. No screen reads it, so it has no entity.
 */
public class TransactionReceiptsDao {

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSACTION_RECEIPTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }
}
