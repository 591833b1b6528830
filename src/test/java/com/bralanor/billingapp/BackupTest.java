/*
 * Robolectric tests for copying the app database to phone storage and Drive and restoring it from
 * them. The tests also cover the first-run backup setup screen. Each test grants storage
 * permission, starts its own LocalDriveServer and builds a HomeActivity before it runs. Each test
 * then works through menu items or SetupBackupActivity buttons. Drive work finishes
 * asynchronously, so the tests poll with waitFor on shared preferences, toasts or dialogs instead
 * of asserting at once. The tests share the AppController singleton's DAO session and default
 * SharedPreferences. The lastBackupTime preference is the signal that a Drive backup has finished.
 */
package com.bralanor.billingapp;

import static com.bralanor.billingapp.TestSupport.addCurrency;
import static com.bralanor.billingapp.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.bralanor.billingapp.activities.ChooseAppLanguageActivity;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.activities.SetupBackupActivity;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.db.BackupAndRestore;
import com.bralanor.billingapp.drive.DriveBaseActivity;
import com.bralanor.billingapp.models.CurrencyTypesDao;
import com.bralanor.billingapp.utils.BillingAppUtils;
import com.google.api.services.drive.model.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import localdrive.LocalDriveServer;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private final AppController app = AppController.getInstance();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private LocalDriveServer drive;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The permission is granted before HomeActivity is built, so the storage actions run
        // directly. Tests that need the permission request deny it themselves.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        drive = TestSupport.startDrive();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        drive.stop();
    }

    private CurrencyTypesDao currencies() {
        return app.getDaoSession().getCurrencyTypesDao();
    }

    /**
     * Adds a currency, backs the database up to Drive, then deletes that currency. A later restore
     * proves it replaced the database when the returned id loads again with the title "Backed up".
     */
    private long backUpToDriveAndDropACurrency() throws InterruptedException {
        long id = addCurrency("Backed up", "B");
        // Clearing the old timestamp means the wait below can pass only once this backup writes a
        // new nonzero time. Without it, a second call would pass at once on the first call's time.
        preferences.edit().remove("lastBackupTime").commit();
        shadowOf(home).clickMenuItem(R.id.action_backup_drive);
        waitFor(() -> preferences.getLong("lastBackupTime", 0) > 0);
        currencies().deleteByKey(id);
        return id;
    }

    /**
     * ProgressDialog extends android.app.AlertDialog, not the androidx one, so the instanceof test
     * skips the searching dialog and waits for the confirmation dialog.
     */
    private AlertDialog awaitDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call returns the
     * next activity started. It throws NullPointerException if none was started.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void setupSkipAsksThenOpensHomeOrReturnsToSettings() {
        // Runs both entry points. With the isFromSettings extra the activity only finishes and
        // returns to its caller. Without the extra it opens HomeActivity.
        for (boolean fromSettings : new boolean[]{false, true}) {
            Intent intent = new Intent(app, SetupBackupActivity.class);
            if (fromSettings) {
                intent.putExtra("isFromSettings", true);
            }
            SetupBackupActivity setup = Robolectric.buildActivity(SetupBackupActivity.class, intent).setup().get();
            setup.skipButton.performClick();
            TestSupport.clickPositive();
            assertTrue(setup.isFinishing());
            if (fromSettings) {
                assertNull(shadowOf(setup).getNextStartedActivity());
            } else {
                assertEquals(HomeActivity.class.getName(), startedClass(setup));
            }
        }
    }

    /**
     * Clicks continue, which starts the sign-in request because storage is granted. It then feeds
     * that request back as RESULT_OK with an empty intent to stand for a finished sign-in.
     */
    private SetupBackupActivity continueAndSignIn() {
        SetupBackupActivity setup = Robolectric.buildActivity(SetupBackupActivity.class).setup().get();
        setup.continueButton.performClick();
        ShadowActivity shadow = shadowOf(setup);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        return setup;
    }

    @Test
    public void setupContinueAsksForStorageBeforeSigningIn() {
        // With the permission denied, continue must ask for storage first. Robolectric records the
        // permission request as an activity started for result, carrying the request code.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SetupBackupActivity setup = Robolectric.buildActivity(SetupBackupActivity.class).setup().get();
        setup.continueButton.performClick();
        assertEquals(DriveBaseActivity.REQUEST_STORAGE, shadowOf(setup).getNextStartedActivityForResult().requestCode);
        // Reporting the grant moves the flow on, so the next request recorded is the sign-in.
        setup.onRequestPermissionsResult(DriveBaseActivity.REQUEST_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(DriveBaseActivity.REQUEST_SIGN_IN, shadowOf(setup).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void setupContinueOpensHomeWithoutBackupOrRestoresTheOneFound() throws Exception {
        // First run: Drive holds no backup yet, so signing in turns enable_drive on and goes
        // straight to HomeActivity.
        SetupBackupActivity setup = continueAndSignIn();
        waitFor(setup::isFinishing);
        assertTrue(preferences.getBoolean("enable_drive", false));
        assertEquals(HomeActivity.class.getName(), startedClass(setup));

        // Second run: a backup now exists, so signing in shows a dialog naming today's date in
        // "MMM dd, yyyy" form. Confirming it downloads to 100 percent, restores the dropped
        // currency and restarts at the language chooser.
        long id = backUpToDriveAndDropACurrency();
        SetupBackupActivity restoring = continueAndSignIn();
        AlertDialog found = awaitDialog();
        assertTrue(message(found).contains(DateTimeUtils.formatDate(new Date(), "MMM dd, yyyy")));
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(restoring::isFinishing);
        assertEquals(100, restoring.progressBar.getProgress());
        assertEquals(app.getString(R.string.import_successfull), ShadowToast.getTextOfLatestToast());
        assertEquals(ChooseAppLanguageActivity.class.getName(), startedClass(restoring));
        assertEquals("Backed up", currencies().load(id).getTitle());
    }

    @Test
    public void backupToPhoneCopiesTheDatabaseOrToastsTheFailure() throws Exception {
        // The copy lands at "Billing App/billing_app.db" under the EXTERNAL_STORAGE directory and
        // must match the live database byte for byte.
        shadowOf(home).clickMenuItem(R.id.action_backup_phone);
        java.io.File copy = new java.io.File(System.getenv("EXTERNAL_STORAGE"), "Billing App/billing_app.db");
        assertArrayEquals(Files.readAllBytes(home.getDatabasePath("billing_app.db").toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(app.getString(R.string.backup_successfull), ShadowToast.getTextOfLatestToast());

        // A folder that does not exist makes the copy fail. The failure shows as the backup_failed
        // toast, not as an exception in the test.
        BackupAndRestore.backupDatabase(home, "billing_app.db", "/no/such/folder");
        assertEquals(app.getString(R.string.backup_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreFromPhoneCopiesTheFileBackDropsTheJournalsAndRestarts() throws Exception {
        // Without storage permission, restore-from-phone must ask with request code 111 and keep
        // home open.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(home).clickMenuItem(R.id.action_restore_phone);
        assertEquals(111, shadowOf(home).getNextStartedActivityForResult().requestCode);
        assertFalse(home.isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        long id = addCurrency("Kept", "K");
        java.io.File folder = Files.createTempDirectory("backup").toFile();
        BackupAndRestore.backupDatabase(home, "billing_app.db", folder.getPath());
        currencies().deleteByKey(id);
        // A stray write-ahead log beside the database; the import with true must delete it, so no
        // old journal sits beside the restored file.
        java.io.File wal = new java.io.File(home.getDatabasePath("billing_app.db") + "-wal");
        assertTrue(wal.createNewFile());

        BackupAndRestore.importDatabase(home, "billing_app.db", folder + "/billing_app.db", true);
        assertEquals(app.getString(R.string.import_successfull), ShadowToast.getTextOfLatestToast());
        assertFalse(wal.exists());
        assertEquals(ChooseAppLanguageActivity.class.getName(), startedClass(home));
        assertEquals("Kept", currencies().load(id).getTitle());

        // A source file that is not there ends in the import_failed toast.
        BackupAndRestore.importDatabase(home, "billing_app.db", folder + "/missing.db", false);
        assertEquals(app.getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupToDriveKeepsOneCloudBackupOfTheDatabase() throws Exception {
        backUpToDriveAndDropACurrency();
        assertEquals("Backup to Drive started", ShadowToast.getTextOfLatestToast());
        // A second backup in a row must replace the first, not add to it, so appDataFolder still
        // holds one non-empty file named CloudBackup.
        backUpToDriveAndDropACurrency();
        // Lists the appDataFolder space and asks only for each file's name and size.
        List<File> files = BillingAppUtils.getDriveService().files().list().setSpaces("appDataFolder")
                .setFields("files(name,size)").execute().getFiles();
        assertEquals(1, files.size());
        assertEquals("CloudBackup", files.get(0).getName());
        assertTrue(files.get(0).getSize() > 0);
    }

    @Test
    public void restoreFromDriveTellsOfNoneOrRestoresTheBackupWithProgress() throws Exception {
        // With nothing on Drive, the restore first shows the searching ProgressDialog and then the
        // "No drive backups found." toast.
        shadowOf(home).clickMenuItem(R.id.action_restore_drive);
        waitFor(() -> "No drive backups found.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);

        long id = backUpToDriveAndDropACurrency();
        shadowOf(home).clickMenuItem(R.id.action_restore_drive);
        AlertDialog found = awaitDialog();
        assertTrue(message(found).startsWith("We've found your backup"));
        // The log file is created while the confirmation dialog is open, so only the confirmed
        // restore can have removed it.
        java.io.File wal = new java.io.File(home.getDatabasePath("billing_app.db") + "-wal");
        assertTrue(wal.createNewFile());
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);
        assertFalse(wal.exists());
        // The static dialog must end at full progress and be dismissed once the restore finishes.
        assertEquals(100, BackupAndRestore.progressDialog.getProgress());
        assertFalse(BackupAndRestore.progressDialog.isShowing());
        assertEquals(app.getString(R.string.import_successfull), ShadowToast.getTextOfLatestToast());
        assertEquals("Backed up", currencies().load(id).getTitle());
    }

    /** A download that breaks off after its first kilobyte. */
    private static InputStream brokenDownload() {
        // The ByteArrayInputStream serves 1024 zero bytes. At its end, SequenceInputStream moves
        // to the second stream, whose first read throws. The break therefore comes at exactly 1024
        // bytes, half of the 2048 the tests declare.
        return new SequenceInputStream(new ByteArrayInputStream(new byte[1024]), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("Connection reset");
            }
        });
    }

    @Test
    public void restoresThatBreakOffKeepTheDatabaseAndSayTheyFailed() throws Exception {
        addCurrency("Kept", "K");
        // Snapshot of the database before the failed restores, compared at the end to show neither
        // attempt wrote to it.
        byte[] database = Files.readAllBytes(home.getDatabasePath("billing_app.db").toPath());
        new BackupAndRestore.RestoreAsyncTask(home, 2048L).execute(brokenDownload());
        // The task runs asynchronously and both failures show the same text. Waiting for toast
        // counts 1 and then 2 tells the two attempts apart.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        SetupBackupActivity setup = Robolectric.buildActivity(SetupBackupActivity.class).setup().get();
        // The inner RestoreAsyncTask of SetupBackupActivity takes the expected size from this
        // field, so the field is set before execute.
        setup.backupSize = 2048L;
        setup.new RestoreAsyncTask().execute(brokenDownload());
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setup).getNextStartedActivity());
        assertArrayEquals(database, Files.readAllBytes(home.getDatabasePath("billing_app.db").toPath()));
    }
}
