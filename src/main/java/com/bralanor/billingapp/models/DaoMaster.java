/*
 * Entry point to the greenDAO schema. createAllTables builds every table, the constructor
 * registers the DAO classes whose configs feed each new DaoSession, and OpenHelper builds the
 * tables when the database file is first created. A session can build DAOs only for classes
 * registered here, because DaoSession looks up each config in daoConfigMap.
 */
package com.bralanor.billingapp.models;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 10): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper. A database file that stores a lower version goes through the
     * helper's upgrade path.
     */
    public static final int SCHEMA_VERSION = 10;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CurrencyTypesDao.createTable(db, ifNotExists);
        CustomerDao.createTable(db, ifNotExists);
        CreditDebitDao.createTable(db, ifNotExists);
        NotesDao.createTable(db, ifNotExists);
        EmiEntryDao.createTable(db, ifNotExists);
        CustomerAttachmentDao.createTable(db, ifNotExists);
        TransactionReceiptsDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CurrencyTypesDao.class);
        registerDaoClass(CustomerDao.class);
        registerDaoClass(CreditDebitDao.class);
        registerDaoClass(NotesDao.class);
    }

    public DaoSession newSession() {
        // Session scope means an entity loaded twice in one session comes back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only for a new, empty database.
            createAllTables(db, false);
        }
    }
}
