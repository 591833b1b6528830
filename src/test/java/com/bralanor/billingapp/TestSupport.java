/*
 * Helpers the Robolectric tests share. They pump the main looper until background work lands,
 * press a dialog's positive button, start the Drive replacement with the app pointed at it, and
 * add currency rows.
 */
package com.bralanor.billingapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import androidx.preference.PreferenceManager;

import com.bralanor.billingapp.models.CurrencyTypes;

import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import localdrive.LocalDriveServer;

public class TestSupport {
    /** Runs the main looper until the condition holds, for work on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, before the assertion below fails the
        // test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the latest dialog's positive button, which reports through the main looper. */
    public static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Drive replacement on a free port, with the app pointed at it. */
    public static LocalDriveServer startDrive() throws Exception {
        // Port 0 takes any free port, which rootUrl then reports; commit stores the URL before
        // returning.
        LocalDriveServer drive = new LocalDriveServer(0, Files.createTempDirectory("drive"));
        PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).edit()
                .putString("drive_root_url", drive.rootUrl()).commit();
        return drive;
    }

    /**
     * Returns the key the database gives the row, since its id is null; the tests pass that key on
     * as a currency id.
     */
    public static long addCurrency(String title, String symbol) {
        return AppController.getInstance().getDaoSession().getCurrencyTypesDao()
                .insert(new CurrencyTypes(null, title, symbol));
    }
}
