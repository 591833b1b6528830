/*
 * Maps CurrencyTypes to the three-column CURRENCY_TYPES table for greenDAO. bindValues and
 * readEntity use the same column order as Properties and createTable, and each bind index is one
 * higher than its property ordinal. Unlike CreditDebitDao, it keeps no session and does not
 * override attachEntity, because the entity has no relations to resolve.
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

/**
 * DAO for table "CURRENCY_TYPES".
 */
public class CurrencyTypesDao extends AbstractDao<CurrencyTypes, Long> {

    public static final String TABLENAME = "CURRENCY_TYPES";

    /**
     * Properties of entity CurrencyTypes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id"; the true argument marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Symbol = new Property(2, String.class, "symbol", false, "SYMBOL");
    }

    public CurrencyTypesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as it is and no error is raised.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENCY_TYPES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SYMBOL\" TEXT);"); // 2: symbol
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CurrencyTypes entity) {
        // Clearing the reused statement makes each null field below bind as NULL rather than keep
        // an earlier value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id lets SQLite assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(3, symbol);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CurrencyTypes entity) {
        // The platform statement is wrapped, so both overloads share one body.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CurrencyTypes readEntity(Cursor cursor, int offset) {
        CurrencyTypes entity = new CurrencyTypes();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CurrencyTypes entity, int offset) {
        // The isNull checks keep NULL columns as null fields rather than 0 or empty.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSymbol(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CurrencyTypes entity, long rowId) {
        // The rowid becomes the id, so the same object can later be passed to update.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CurrencyTypes entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CurrencyTypes entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update to rewrite existing rows.
        return true;
    }
}
