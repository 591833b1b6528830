/*
 * Brings the greenDAO schema from the installed version up to the current one through one step per
 * version. Each step pairs the version it produces with the ALTER TABLE statements or table
 * creation that reach it. getUpgradeSteps builds the list and orders it with
 * UpgradeOrderComparator, and onUpgrade applies, in that order, every step whose version is above
 * oldVersion. For example, a database at version 7 gets steps 8, 9 and 10.
 */
package com.bralanor.billingapp.db;

import android.content.Context;

import com.bralanor.billingapp.models.CreditDebitDao;
import com.bralanor.billingapp.models.CurrencyTypesDao;
import com.bralanor.billingapp.models.CustomerAttachmentDao;
import com.bralanor.billingapp.models.CustomerDao;
import com.bralanor.billingapp.models.DaoMaster;
import com.bralanor.billingapp.models.EmiEntryDao;
import com.bralanor.billingapp.models.NotesDao;
import com.bralanor.billingapp.models.TransactionReceiptsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.database.Database;

import unnamed.UpgradeOrderComparator;

public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {

    public DatabaseUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * getVersion is the schema version the step produces. apply must move a database at the
     * version before it up to that version.
     */
    public interface  DatabaseUpgrade {
        void apply(Database db);
        Integer getVersion();
    }

    /**
     * A new schema version needs its step added here. The list is rebuilt and sorted on every
     * call.
     */
    public final List<DatabaseUpgrade> getUpgradeSteps() {
        List<DatabaseUpgrade> list = new ArrayList<>();
        list.add(new Version2Upgrade());
        list.add(new Version3Upgrade());
        list.add(new Version4Upgrade());
        list.add(new Version5Upgrade());
        list.add(new Version6Upgrade());
        list.add(new Version7Upgrade());
        list.add(new Version8Upgrade());
        list.add(new Version9Upgrade());
        list.add(new Version10Upgrade());
        Collections.sort(list, new UpgradeOrderComparator(this));
        return list;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Apply every step newer than the installed schema version
        for (DatabaseUpgrade upgrade : getUpgradeSteps()) {
            if (oldVersion < upgrade.getVersion()) {
                upgrade.apply(db);
            }
        }
    }

    private static class Version2Upgrade implements DatabaseUpgrade {
        @Override
        public void apply(Database db) {
            // DEFAULT 0 gives rows that already exist the value 0 in the new column.
            db.execSQL("ALTER TABLE customer ADD COLUMN " + CustomerDao.Properties.IsCheckListed.columnName+" INTEGER DEFAULT 0");
        }

        @Override
        public Integer getVersion() {
            return 2;
        }
    }

    private static class Version3Upgrade implements DatabaseUpgrade {
        @Override
        public void apply(Database db) {
            // Both tables get CreatedDate in the same step, so each stays at 0 for rows that were
            // there before the upgrade.
            db.execSQL("ALTER TABLE customer ADD COLUMN " + CustomerDao.Properties.CreatedDate.columnName+" INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE CREDIT_DEBIT ADD COLUMN " + CreditDebitDao.Properties.CreatedDate.columnName+" INTEGER DEFAULT 0");
        }

        @Override
        public Integer getVersion() {
            return 3;
        }
    }

    private static class Version4Upgrade implements DatabaseUpgrade {
      @Override
        public void apply(Database db) {
          // The true argument makes greenDAO use CREATE TABLE IF NOT EXISTS, so an emi_entry table
          // that already exists is left as it is.
          EmiEntryDao.createTable(db,true);
        }
        @Override
        public Integer getVersion() {
            return 4;
        }
    }

    private static class Version5Upgrade implements DatabaseUpgrade {
        @Override
        public void apply(Database db) {
            CustomerAttachmentDao.createTable(db,true);
        }
        @Override
        public Integer getVersion() {
            return 5;
        }
    }

    private static class Version6Upgrade implements DatabaseUpgrade {
        @Override
        public void apply(Database db) {
            // The NUMBER type gives this column numeric affinity in SQLite, and existing rows get
            // 0.
            db.execSQL("ALTER TABLE emi_entry ADD COLUMN " + EmiEntryDao.Properties.EmiValue.columnName+" NUMBER DEFAULT 0");
        }
        @Override
        public Integer getVersion() {
            return 6;
        }
    }

    private static class Version7Upgrade implements DatabaseUpgrade {
        @Override
        public void apply(Database db) {
            // Existing credit/debit rows start with IsDeleted = 0.
            db.execSQL("ALTER TABLE CREDIT_DEBIT ADD COLUMN " + CreditDebitDao.Properties.IsDeleted.columnName+" INTEGER DEFAULT 0");
        }
        @Override
        public Integer getVersion() {
            return 7;
        }
    }

    private static class Version8Upgrade implements DatabaseUpgrade {
        @Override
        public void apply(Database db) {
            // The currency table is created before the customer column is added in the same step.
            CurrencyTypesDao.createTable(db,true);
            db.execSQL("ALTER TABLE customer ADD COLUMN " + CustomerDao.Properties.CurrencyType.columnName+" INTEGER DEFAULT 0");
        }
        @Override
        public Integer getVersion() {
            return 8;
        }
    }

    private static class Version9Upgrade implements DatabaseUpgrade {
        @Override
        public void apply(Database db) {
            // Creates the receipts table only if it is not already there.
            TransactionReceiptsDao.createTable(db,true);
        }
        @Override
        public Integer getVersion() {
            return 9;
        }
    }

    private static class Version10Upgrade implements DatabaseUpgrade {
        @Override
        public void apply(Database db) {
            // SQLite's ADD COLUMN fails if the column already exists, so each step must run only
            // once per database. Content and Color have no default and read as NULL on old rows,
            // while DateUpdated and Position read as 0.
            db.execSQL("ALTER TABLE notes ADD COLUMN " + NotesDao.Properties.Content.columnName+" TEXT ");
            db.execSQL("ALTER TABLE notes ADD COLUMN " + NotesDao.Properties.Color.columnName+" VARCHAR(10) ");
            db.execSQL("ALTER TABLE notes ADD COLUMN " + NotesDao.Properties.DateUpdated.columnName+" INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE notes ADD COLUMN " + NotesDao.Properties.Position.columnName+" INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE customer ADD COLUMN " + CustomerDao.Properties.Image.columnName+" TEXT ");
        }
        @Override
        public Integer getVersion() {
            return 10;
        }

    }
}
