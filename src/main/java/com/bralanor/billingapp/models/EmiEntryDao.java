/*
 * Builds the EMI_ENTRY table, with an auto-incrementing _id key and a REAL EMI_VALUE column. The
 * Properties entries name these two columns for query building, with _id at ordinal 0 as the key.
 */
package com.bralanor.billingapp.models;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

/**
 * Table "EMI_ENTRY", created by a schema upgrade. No screen reads it, so it has no entity.
 */
public class EmiEntryDao {

    /**
     * Properties of table EMI_ENTRY, for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EmiValue = new Property(1, Double.class, "emiValue", false, "EMI_VALUE");
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes the CREATE fail on an existing table; IF NOT EXISTS turns that
        // case into a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EMI_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EMI_VALUE\" REAL);"); // 1: emiValue
    }
}
