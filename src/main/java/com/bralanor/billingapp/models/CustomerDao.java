/*
 * Maps Customer objects to rows of the CUSTOMER table for greenDAO. createTable builds the table,
 * bindValues writes an entity into an insert or update statement by column index, and readEntity
 * fills an entity from a cursor by column offset. The column order in Properties, the CREATE
 * statement, the one-based bind indexes and the zero-based cursor offsets must all agree, so a new
 * column goes in at the same place in all four. Every entity the base class attaches through this
 * DAO is given the owning DaoSession through __setDaoSession.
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
 * DAO for table "CUSTOMER".
 */
public class CustomerDao extends AbstractDao<Customer, Long> {

    public static final String TABLENAME = "CUSTOMER";

    /**
     * Properties of entity Customer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag is the primary key. The ordinal is also the column's cursor
         * offset, so Name at ordinal 1 is read from offset + 1 and bound at index 2.
         */
        public final static Property CustomerId = new Property(0, Long.class, "customerId", true, "CUSTOMER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property CurrencyType = new Property(3, Long.class, "currencyType", false, "CURRENCY_TYPE");
        /**
         * Booleans are kept in an INTEGER column as 0 or 1; see bindValues and readEntity.
         */
        public final static Property IsCheckListed = new Property(4, Boolean.class, "isCheckListed", false, "IS_CHECK_LISTED");
        /**
         * Dates are kept in an INTEGER column as milliseconds since the epoch.
         */
        public final static Property CreatedDate = new Property(5, java.util.Date.class, "createdDate", false, "CREATED_DATE");
    }

    /**
     * Kept so attachEntity can hand this session to each entity.
     */
    private DaoSession daoSession;

    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table already exists; with true it does
        // nothing in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER\" (" + //
                "\"CUSTOMER_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: customerId
                "\"NAME\" TEXT," + // 1: name
                "\"IMAGE\" TEXT," + // 2: image
                "\"CURRENCY_TYPE\" INTEGER," + // 3: currencyType
                "\"IS_CHECK_LISTED\" INTEGER," + // 4: isCheckListed
                "\"CREATED_DATE\" INTEGER);"); // 5: createdDate
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Customer entity) {
        // A reused statement still holds the previous entity's values. Clearing them first means a
        // null field, which is skipped below, binds as SQL NULL.
        stmt.clearBindings();

        Long customerId = entity.getCustomerId();
        // A null id leaves the key unbound, so the AUTOINCREMENT column assigns one on insert and
        // updateKeyAfterInsert copies it back into the entity.
        if (customerId != null) {
            stmt.bindLong(1, customerId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }

        Long currencyType = entity.getCurrencyType();
        if (currencyType != null) {
            stmt.bindLong(4, currencyType);
        }

        Boolean isCheckListed = entity.getIsCheckListed();
        if (isCheckListed != null) {
            // true is stored as 1 and false as 0; readEntity reads any non-zero value back as
            // true.
            stmt.bindLong(5, isCheckListed ? 1L : 0L);
        }

        Date createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // Stored as epoch milliseconds, so a Date of 1500 ms binds 1500.
            stmt.bindLong(6, createdDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Customer entity) {
        // Wraps the platform statement so both overloads share the single binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Customer entity) {
        // Called by the base class when it attaches an entity; after the base step the entity
        // receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column of the key. The isNull check keeps a NULL key as null rather
        // than reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        Customer entity = new Customer();
        // Creating and refreshing share one column mapping, because this delegates to the
        // three-argument form.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        // Each column is tested with isNull first, so SQL NULL stays null in the wrapper types
        // instead of becoming 0 or false.
        entity.setCustomerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrencyType(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Any non-zero value counts as true, so 1 and 5 both read as true and 0 reads as false.
        entity.setIsCheckListed(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCreatedDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Customer entity, long rowId) {
        // rowId is the id SQLite gave the new row. Writing it into the entity lets later updates
        // and deletes find that row.
        entity.setCustomerId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Customer entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getCustomerId() : null;
    }

    @Override
    public boolean hasKey(Customer entity) {
        // Unlike getKey, this throws NullPointerException for a null entity.
        return entity.getCustomerId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that the three-argument readEntity may fill an existing Customer in
        // place.
        return true;
    }
}
