/*
 * Only creates the CUSTOMER_ATTACHMENT table, which holds just an autoincrementing key. With
 * ifNotExists true, running it on a database that already has the table does nothing, so it can
 * run safely more than once.
 */
package com.bralanor.billingapp.models;

import org.greenrobot.greendao.database.Database;

/**
 * Table "CUSTOMER_ATTACHMENT", created by a schema upgrade. No screen reads it, so it has no entity.
 */
public class CustomerAttachmentDao {

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_ATTACHMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }
}
