/*
 * Maps Notes to rows of the NOTES table for greenDAO. bindValues writes a note into a statement by
 * one-based column index, and readEntity fills a note from a cursor by zero-based offset, both in
 * the order given by Properties and the CREATE statement. All four orders must stay in step, so a
 * new column goes in at the same position everywhere. Unlike the other columns, POSITION is NOT
 * NULL and held in a primitive int, so it is always bound and always read.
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
 * DAO for table "NOTES".
 */
public class NotesDao extends AbstractDao<Notes, Long> {

    public static final String TABLENAME = "NOTES";

    /**
     * Properties of entity Notes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id at ordinal 0 is the primary key. Each ordinal is also that column's cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Note = new Property(1, String.class, "note", false, "NOTE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Color = new Property(3, String.class, "color", false, "COLOR");
        public final static Property Date = new Property(4, java.util.Date.class, "date", false, "DATE");
        public final static Property DateUpdated = new Property(5, java.util.Date.class, "dateUpdated", false, "DATE_UPDATED");
        /**
         * int.class marks a primitive that is never null.
         */
        public final static Property Position = new Property(6, int.class, "position", false, "POSITION");
    }

    public NotesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOTE\" TEXT," + // 1: note
                "\"CONTENT\" TEXT," + // 2: content
                "\"COLOR\" TEXT," + // 3: color
                "\"DATE\" INTEGER," + // 4: date
                "\"DATE_UPDATED\" INTEGER," + // 5: dateUpdated
                "\"POSITION\" INTEGER NOT NULL );"); // 6: position
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notes entity) {
        // Clearing drops the previous note's values from a reused statement, so a null field
        // skipped below binds as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Left unbound when null, so SQLite assigns the next id and updateKeyAfterInsert copies it
        // back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(2, note);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }

        Date date = entity.getDate();
        if (date != null) {
            // Dates are stored as epoch milliseconds, so a Date of 1500 ms binds 1500.
            stmt.bindLong(5, date.getTime());
        }

        Date dateUpdated = entity.getDateUpdated();
        if (dateUpdated != null) {
            stmt.bindLong(6, dateUpdated.getTime());
        }
        // Always bound. A note never given a position stores 0, which satisfies NOT NULL.
        stmt.bindLong(7, entity.getPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Notes entity) {
        // Routes the platform statement through the shared binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Notes readEntity(Cursor cursor, int offset) {
        Notes entity = new Notes();
        // Shares the same mapping that is used when an existing note is refreshed.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Notes entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNote(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Turns milliseconds back into a Date, so a stored 1500 becomes a Date 1500 ms after the
        // epoch.
        entity.setDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setDateUpdated(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        // No isNull check is needed because the column is NOT NULL; the value goes straight into
        // the int field.
        entity.setPosition(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Notes entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it lets later update and delete calls
        // address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Notes entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Notes entity) {
        // A null entity throws here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class fill an existing Notes through the three-argument readEntity.
        return true;
    }
}
