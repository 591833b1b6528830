/*
 * Maps CreditDebit to and from the CREDIT_DEBIT table for greenDAO. bindValues writes an entity
 * into a prepared statement by 1-based column index. readEntity reads a cursor row back, starting
 * at a column offset. Both follow the ordinals in Properties. attachEntity gives loaded entities
 * the session that getCustomer needs, and updateKeyAfterInsert copies the new row id into the
 * entity.
 */
package com.bralanor.billingapp.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "CREDIT_DEBIT".
 */
public class CreditDebitDao extends AbstractDao<CreditDebit, Long> {

    public static final String TABLENAME = "CREDIT_DEBIT";

    /**
     * Properties of entity CreditDebit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals here must match the CREATE TABLE column order and the indexes below: the
         * bind index is the ordinal plus one, and the read index is offset plus the ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CustomerId = new Property(1, Long.class, "customerId", false, "CUSTOMER_ID");
        public final static Property Amount = new Property(2, String.class, "amount", false, "AMOUNT");
        public final static Property Comment = new Property(3, String.class, "comment", false, "COMMENT");
        public final static Property IsCredit = new Property(4, boolean.class, "isCredit", false, "IS_CREDIT");
        public final static Property IsDeleted = new Property(5, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property CreatedDate = new Property(6, java.util.Date.class, "createdDate", false, "CREATED_DATE");
    }

    /**
     * Kept so that attachEntity can hand it to each entity.
     */
    private DaoSession daoSession;

    public CreditDebitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CREDIT_DEBIT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CUSTOMER_ID\" INTEGER," + // 1: customerId
                "\"AMOUNT\" TEXT," + // 2: amount
                "\"COMMENT\" TEXT," + // 3: comment
                "\"IS_CREDIT\" INTEGER NOT NULL ," + // 4: isCredit
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 5: isDeleted
                "\"CREATED_DATE\" INTEGER);"); // 6: createdDate
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CreditDebit entity) {
        // The statement is reused, so clearing it first makes every field skipped below bind as
        // NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves column 1 as NULL, and SQLite then assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindLong(2, customerId);
        }

        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(3, amount);
        }

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(4, comment);
        }
        // Booleans are written as 1 or 0.
        stmt.bindLong(5, entity.getIsCredit() ? 1L : 0L);
        stmt.bindLong(6, entity.getIsDeleted() ? 1L : 0L);

        Date createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // Written as epoch milliseconds; readEntity turns the number back into a Date.
            stmt.bindLong(7, createdDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CreditDebit entity) {
        // The platform statement is wrapped, so both overloads share one body.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(CreditDebit entity) {
        super.attachEntity(entity);
        // Every entity loaded or inserted through this DAO gets the session, which getCustomer
        // needs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; a joined query can place them
        // after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CreditDebit readEntity(Cursor cursor, int offset) {
        CreditDebit entity = new CreditDebit();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CreditDebit entity, int offset) {
        // Nullable columns are checked with isNull first, so a NULL stays null instead of being
        // read as 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAmount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComment(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The boolean columns are NOT NULL, so there is no null check, and any nonzero value reads
        // as true.
        entity.setIsCredit(cursor.getShort(offset + 4) != 0);
        entity.setIsDeleted(cursor.getShort(offset + 5) != 0);
        entity.setCreatedDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
    }

    @Override
    protected final Long updateKeyAfterInsert(CreditDebit entity, long rowId) {
        // The rowid becomes the id, so right after insert the entity can be updated or its
        // relations resolved.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CreditDebit entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CreditDebit entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update to rewrite rows, as the edit and delete screens do.
        return true;
    }
}
