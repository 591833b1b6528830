/*
 * Robolectric tests checking that the database schema ends at version 10, both on a new install
 * and after upgrading a version-5 file written by hand. columns() reduces the whole schema to one
 * sorted "TABLE.COLUMN" string, which is compared with EVERY_COLUMN. The upgrade test also checks
 * that old rows are still readable through the DAOs and HomeActivity. It also checks that the
 * upgrade steps, shuffled and then sorted by UpgradeOrderComparator, run through versions 2, 3, 4
 * and on in turn.
 */
package com.bralanor.billingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.db.DatabaseUpgradeHelper;
import com.bralanor.billingapp.models.CreditDebit;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.UpgradeOrderComparator;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final AppController app = AppController.getInstance();

    private static String columns(Database db) {
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT m.name || '.' || p.name FROM sqlite_master m, pragma_table_info(m.name) p "
                + "WHERE m.type = 'table' AND m.name NOT LIKE 'sqlite%' AND m.name != 'android_metadata' ORDER BY 1", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(0));
            }
        }
        return String.join(" ", columns);
    }

    @Test
    public void aNewInstallHoldsEveryTableAtVersionTen() {
        Database db = app.getDaoSession().getDatabase();
        assertEquals(10, ((SQLiteDatabase) db.getRawDatabase()).getVersion());
        assertEquals(EVERY_COLUMN, columns(db));
    }

    /**
     * Binary sort order puts "_id" after the upper-case names because '_' sorts after 'Z'. That is
     * why CREDIT_DEBIT._id follows CREDIT_DEBIT.IS_DELETED.
     */
    private static final String EVERY_COLUMN = "CREDIT_DEBIT.AMOUNT CREDIT_DEBIT.COMMENT CREDIT_DEBIT.CREATED_DATE CREDIT_DEBIT.CUSTOMER_ID "
                + "CREDIT_DEBIT.IS_CREDIT CREDIT_DEBIT.IS_DELETED CREDIT_DEBIT._id CURRENCY_TYPES.SYMBOL "
                + "CURRENCY_TYPES.TITLE CURRENCY_TYPES._id CUSTOMER.CREATED_DATE CUSTOMER.CURRENCY_TYPE "
                + "CUSTOMER.CUSTOMER_ID CUSTOMER.IMAGE CUSTOMER.IS_CHECK_LISTED CUSTOMER.NAME CUSTOMER_ATTACHMENT._id "
                + "EMI_ENTRY.EMI_VALUE EMI_ENTRY._id NOTES.COLOR NOTES.CONTENT NOTES.DATE NOTES.DATE_UPDATED NOTES.NOTE "
                + "NOTES.POSITION NOTES._id TRANSACTION_RECEIPTS._id";

    @Test
    public void aVersionFiveDatabaseIsUpgradedStepByStepAndStaysReadable() {
        // The file is written before this test first touches getDaoSession, so the open finds a
        // version-5 database to upgrade.
        File file = app.getDatabasePath("billing_app.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE CUSTOMER (CUSTOMER_ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, "
                + "IS_CHECK_LISTED INTEGER DEFAULT 0, CREATED_DATE INTEGER DEFAULT 0)");
        old.execSQL("CREATE TABLE CREDIT_DEBIT (_id INTEGER PRIMARY KEY AUTOINCREMENT, CUSTOMER_ID INTEGER, AMOUNT TEXT, "
                + "COMMENT TEXT, IS_CREDIT INTEGER NOT NULL, CREATED_DATE INTEGER DEFAULT 0)");
        old.execSQL("CREATE TABLE NOTES (_id INTEGER PRIMARY KEY AUTOINCREMENT, NOTE TEXT, DATE INTEGER)");
        old.execSQL("CREATE TABLE EMI_ENTRY (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        old.execSQL("CREATE TABLE CUSTOMER_ATTACHMENT (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        // The seed rows predate later columns. After the upgrade the credit row must read
        // IS_DELETED as false, still join its customer "Asha", and the title-less note must show
        // in the home notes list.
        old.execSQL("INSERT INTO CUSTOMER (NAME) VALUES (?)", new Object[]{"Asha"});
        old.execSQL("INSERT INTO CREDIT_DEBIT (CUSTOMER_ID, AMOUNT, IS_CREDIT) VALUES (?, ?, ?)", new Object[]{1, "5", 1});
        old.execSQL("INSERT INTO NOTES (NOTE, DATE) VALUES (?, ?)", new Object[]{"Old note", 0});
        old.setVersion(5);
        old.close();

        Database db = app.getDaoSession().getDatabase();
        assertEquals(10, ((SQLiteDatabase) db.getRawDatabase()).getVersion());
        assertEquals(EVERY_COLUMN, columns(db));
        CreditDebit entry = app.getDaoSession().getCreditDebitDao().load(1L);
        assertFalse(entry.getIsDeleted());
        assertEquals("Asha", entry.getCustomer().getName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Old note", home.notesList.getAdapter().getItem(0));

        // A helper on a separate file name is built only to read its steps. The list is reversed
        // before sorting, so an order that was already correct can't pass unsorted.
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(app, "unused.db");
        List<DatabaseUpgradeHelper.DatabaseUpgrade> steps = helper.getUpgradeSteps();
        Collections.reverse(steps);
        steps.sort(new UpgradeOrderComparator(helper));
        for (int i = 0; i < steps.size(); i++) {
            // Sorted steps must be consecutive from version 2: index 0 is 2, index 1 is 3, and so
            // on.
            assertEquals(i + 2, (int) steps.get(i).getVersion());
        }
    }
}
