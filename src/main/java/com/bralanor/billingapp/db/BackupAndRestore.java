/*
 * Copies the app's SQLite database between its private databases folder and external storage, a
 * caller-given path, or a Drive app data folder. Local import and export check the storage
 * permission on Android M and later, copy the file byte for byte, and report the result with a
 * toast. The Drive restore has two stages: findDriveBackup finds the "CloudBackup" file, keeps its
 * open stream and size in the static fields and asks the user, while RestoreAsyncTask copies a
 * given stream into a side file, swaps it in for billing_app.db and logs the user out. Drive
 * backup is handed to DriveServiceHelper.createBackup.
 */
package com.bralanor.billingapp.db;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.drive.DriveBaseActivity;
import com.bralanor.billingapp.drive.DriveServiceHelper;
import com.bralanor.billingapp.utils.AlertDialogHelper;
import com.bralanor.billingapp.utils.BillingAppUtils;
import com.bralanor.billingapp.utils.Utils;
import com.crashlytics.android.Crashlytics;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.ProgressUpdateRunnable;
import unnamed.ShowBackupStartedRunnable;
import unnamed.BackupToDriveRunnable;
import unnamed.ShowSearchingDriveRunnable;
import unnamed.RestoreDialogListener;
import unnamed.ShowNoBackupRunnable;
import unnamed.ShowBackupFoundRunnable;
import unnamed.ShowRestoreProgressRunnable;
import unnamed.HideRestoreProgressRunnable;

public class BackupAndRestore {
    public static ProgressDialog progressDialog;
    /**
     * Set from the Drive file's size in findDriveBackup; it stays 0 until a CloudBackup file has
     * been found.
     */
    public static Long backupSize = 0L;
    /**
     * Open media stream of the found CloudBackup file; the download only happens as it is read,
     * and RestoreAsyncTask.copyDatabase closes the stream it is given.
     */
    public static InputStream backupStream = null;


    /**
     * A blank database_path imports from <external storage>/<app_name>/<dbName>; otherwise the
     * path names the source file itself. A null path makes trim() throw, which lands in the catch
     * and shows import_failed.
     */
    public static void importDatabase(Activity activity, String dbName, String database_path, boolean isLogout) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    //resume tasks needing this permission
                    if (TextUtils.isEmpty(database_path.trim())) {
                        importFromExternalStorage(activity, dbName);
                    } else {
                        importFromPath(activity, dbName, database_path);
                    }

                } else {
                    // Without the permission it only asks for it and returns, so nothing is
                    // imported and there is no logout; the caller must retry after the
                    // REQUEST_STORAGE result.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, DriveBaseActivity.REQUEST_STORAGE);
                    return;
                }
            } else {
                if (TextUtils.isEmpty(database_path.trim())) {
                    importFromExternalStorage(activity, dbName);
                } else {
                    importFromPath(activity, dbName, database_path);
                }
            }
            // Reached only when the copy did not throw, because any exception jumps to the catch
            // and skips the logout.
            if(isLogout){
                Utils.logout(activity);
            }

        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.import_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On M and later, a missing permission makes this do nothing at all: no request and no toast.
     */
    public static void backupDatabase(Context context, String dbName, String database_path) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    exportDatabase(context, dbName, database_path);
                }
            } else {
                exportDatabase(context, dbName, database_path);
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.backup_failed), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * execute() blocks on the network, so callers run this off the main thread; every UI change
     * here is posted with runOnUiThread.
     */
    public static void findDriveBackup(Activity activity) {
        // Look for the backup file in the Drive app data folder and offer to restore it
        activity.runOnUiThread(new ShowSearchingDriveRunnable(activity));

        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity, new RestoreDialogListener(activity));
        // With no Drive service, the user only sees the searching message.
        Drive driveService = BillingAppUtils.getDriveService();
        if (driveService != null) {
            try {
                activity.runOnUiThread(new ShowNoBackupRunnable());
                // Only the first page of at most ten files in the app data folder is examined.
                Drive.Files.List request = driveService.files().list()
                        .setSpaces("appDataFolder").setPageSize(10);
                FileList files = request
                        .setFields("nextPageToken, files(createdTime,id,name,mimeType,size)")
                        .execute();
                if (files.getFiles().isEmpty()) {
                    activity.runOnUiThread(() -> Toast.makeText(activity, "No drive backups found.", Toast.LENGTH_SHORT).show());
                } else {
                    for (File file : files.getFiles()) {
                        Log.i("Found file", file.getName() + " : " + file.getId());
                        // The first file named exactly "CloudBackup" is used, and the break below
                        // ends the scan.
                        if (file.getName().equals("CloudBackup")) {
                            backupStream = driveService.files().get(file.getId()).executeMediaAsInputStream();
                            DateTimeUtils.setTimeZone(TimeZone.getDefault().getID());
                            backupSize = file.getSize();
                            try {
                                activity.runOnUiThread(new ShowBackupFoundRunnable());
                                // The pattern reads the leading date and time of createdTime as
                                // UTC; DateFormat.parse stops after the seconds, so a tail such as
                                // ".123Z" is ignored. The date is then shown in the device time
                                // zone.
                                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                                s.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date d = s.parse(file.getCreatedTime().toString());
                                String finalMessage = "We've found your backup created on:\n" + DateTimeUtils.formatDate(d, "MMM dd, yyyy hh:mm a") + ".\nWould you like to restore?";
                                activity.runOnUiThread(() -> alertDialogHelper.showDialog("Backup Found",
                                        finalMessage,
                                        activity.getString(R.string.yes), activity.getString(R.string.no), 2, false));
                            } catch (ParseException e) {
                                // If parsing fails, no dialog is shown, but backupStream and
                                // backupSize have already been set.
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                // The failure is only logged, and the user gets no message from this path.
                Crashlytics.logException(e);
            }
        }
    }


    /**
     * Reads the first stream passed to execute, publishes percent progress, and leaves the outcome
     * in restored for onPostExecute.
     */
    public static class RestoreAsyncTask extends AsyncTask<InputStream, Double, Void> {

        public Activity activity;
        public Long totalSize;
        public boolean restored;

        /**
         * The constructor posts the progress display, so it needs a live activity. totalSize is
         * the divisor for every progress value.
         */
        public RestoreAsyncTask(Activity activity, Long totalSize) {
            this.activity = activity;
            this.totalSize = totalSize;
            activity.runOnUiThread(new ShowRestoreProgressRunnable(this, activity));
        }

        @Override
        public Void doInBackground(InputStream... streams) {
            copyDatabase(streams[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            activity.runOnUiThread(new HideRestoreProgressRunnable(this));
            // Uses the application context, so the toast does not depend on the activity still
            // being shown.
            Toast.makeText(AppController.getInstance(), AppController.getInstance().getString(restored ? R.string.import_successfull : R.string.import_failed), Toast.LENGTH_SHORT).show();
            if (restored) {
                // The user is logged out only after the swap succeeded, so the app reopens the new
                // database file.
                Utils.logout(activity);
            }
        }

        @Override
        public void onProgressUpdate(Double... values) {
            // Posts the first value, a percentage from 0 to 100, to the progress UI.
            activity.runOnUiThread(new ProgressUpdateRunnable(values[0]));
            super.onProgressUpdate(values);
        }

        public final void copyDatabase(InputStream backupStream) {
            // java.io.File collapses the doubled separators, so this resolves to
            // <dataDir>/databases.
            java.io.File oldDbFile = new java.io.File(AppController.getInstance().getApplicationInfo().dataDir + "//databases//");
            java.io.File oldDatabase = new java.io.File(oldDbFile, "billing_app.db");
            // The download goes to a side file that replaces the database only once it is complete
            java.io.File restoredDatabase = new java.io.File(oldDbFile, "billing_app.db.restore");
            try {
                FileOutputStream fOut = new FileOutputStream(restoredDatabase);
                int offset;
                int bytesRead = 0;
                byte[] buffer = new byte[1024];
                while ((offset = backupStream.read(buffer)) != -1) {
                    fOut.write(buffer, 0, offset);
                    bytesRead += offset;
                    // Example: 512000 bytes read of a totalSize of 1024000 gives 512000 * 100 /
                    // 1024000 = 50.0.
                    publishProgress((double) ((bytesRead * 100f) / totalSize));
                }
                fOut.flush();
                backupStream.close();
                fOut.close();
                // renameTo replaces billing_app.db with the finished side file. If it returns
                // false, restored stays false, the side file stays behind and the failure toast is
                // shown.
                restored = restoredDatabase.renameTo(oldDatabase);
                if (restored) {
                    // Drop the old SQLite journal files so they are not replayed over the restored database
                    new java.io.File(oldDbFile, "billing_app.db-shm").delete();
                    new java.io.File(oldDbFile, "billing_app.db-wal").delete();
                }
            } catch (IOException e) {
                // Any read or write failure leaves restored false, so onPostExecute reports
                // failure and does not log out.
                e.printStackTrace();
            }
        }
    }

    /**
     * The source file is <external storage root>/<app_name>/<dbName>.
     */
    public static void importFromExternalStorage(Activity activity, String dbName) throws IOException {
        java.io.File oldDbFile = Environment.getExternalStorageDirectory();
        importDatabaseFile(activity, dbName, oldDbFile, false);
    }

    /**
     * Here path is the database file itself, not a folder.
     */
    public static void importFromPath(Activity activity, String dbName, String path) throws IOException {
        java.io.File oldDbFile = new java.io.File(path);
        importDatabaseFile(activity, dbName, oldDbFile, true);
    }

    /**
     * When isoldDbPath is true, sdCard is the source file. When it is false, sdCard is a root and
     * the source is <root>/<app_name>/<dbName>. The copy overwrites <dataDir>/databases/<dbName>
     * in place.
     */
    public static void importDatabaseFile(Activity activity, String dbName, java.io.File sdCard, boolean isoldDbPath) throws IOException {
        java.io.File data = new java.io.File(activity.getApplicationInfo().dataDir);
        java.io.File exportDir = isoldDbPath ? sdCard : new java.io.File(sdCard, activity.getString(R.string.app_name));
        if (!isoldDbPath && !exportDir.exists()) {
            exportDir.mkdirs();
        }

        String newDBPath = "//databases//" + dbName;
        java.io.File currentDB = new java.io.File(data, newDBPath);
        java.io.File oldDatabase = isoldDbPath ? sdCard : new java.io.File(exportDir, dbName);
        FileInputStream fIn = new FileInputStream(oldDatabase);
        FileOutputStream fOut = new FileOutputStream(currentDB);
        int offset;
        byte[] buffer = new byte[1024];
        // Copies 1024-byte chunks until read returns -1 at end of file.
        while ((offset = fIn.read(buffer)) > 0) {
            fOut.write(buffer, 0, offset);
        }
        fOut.flush();
        fOut.close();
        fIn.close();

        // Drop the old SQLite journal files so the copied database is read as is
        String filePathShm = activity.getApplicationInfo().dataDir + "/databases/billing_app.db-shm";
        String filePathWal = activity.getApplicationInfo().dataDir + "/databases/billing_app.db-wal";
        java.io.File fileshm = new java.io.File(filePathShm);
        if (!fileshm.delete()) {
            Crashlytics.log("Unable to delete SHM File ");
        }
        java.io.File walShm = new java.io.File(filePathWal);
        if (!walShm.delete()) {
            Crashlytics.log("Unable to delete Wal File ");
        }
        // Success is reported here, before importDatabase may log the user out.
        Toast.makeText(activity, activity.getString(R.string.import_successfull), Toast.LENGTH_SHORT).show();
    }

    /**
     * A blank database_path writes to <EXTERNAL_STORAGE>/<app_name>/<dbName>, creating the folder
     * if needed. Otherwise database_path is a folder that receives a file named dbName, unlike
     * import, where the path is the file.
     */
    public static void exportDatabase(Context context, String dbName, String database_path) throws IOException {
        String newDBPath = "//databases//" + dbName;
        java.io.File data = new java.io.File(context.getApplicationInfo().dataDir);
        FileChannel source;
        FileChannel destination;
        if (TextUtils.isEmpty(database_path)) {
            // If the variable is unset, new File(null) throws NullPointerException, and
            // backupDatabase shows backup_failed.
            String primary_external_storage = System.getenv("EXTERNAL_STORAGE");
            java.io.File primary_external_storage_file = new java.io.File(primary_external_storage);
            java.io.File exportDir = new java.io.File(primary_external_storage_file, context.getString(R.string.app_name));
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }

            java.io.File currentDB = new java.io.File(data, newDBPath);
            java.io.File backupDB = new java.io.File(exportDir, dbName);
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // Copies source.size() bytes from position 0. FileOutputStream has already truncated
            // any existing backup file.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } else {
            java.io.File currentDB = new java.io.File(data, newDBPath);
            java.io.File sdCard = new java.io.File(database_path);
            java.io.File backupDB = new java.io.File(sdCard, dbName);
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        }
        Toast.makeText(context, context.getString(R.string.backup_successfull), Toast.LENGTH_SHORT).show();
    }

    /**
     * BackupToDriveRunnable runs only when createBackup succeeds. Without a Drive service, the
     * user sees only the started message.
     */
    public static void backupToDrive(Activity activity) {
        activity.runOnUiThread(new ShowBackupStartedRunnable(activity));
        Drive driveService = BillingAppUtils.getDriveService();
        if (driveService != null) {
            DriveServiceHelper driveServiceHelper = new DriveServiceHelper(
                    driveService);
            driveServiceHelper.createBackup(activity).addOnSuccessListener(new BackupToDriveRunnable(activity));
        }
    }
}
