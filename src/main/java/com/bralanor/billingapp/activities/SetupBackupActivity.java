/*
 * Guides the user through turning on Drive backup and, if a backup exists, restoring it over the
 * local database. When DriveBaseActivity reports a ready Drive service, the backup flag is stored.
 * A background thread then searches the app data folder for a file named CloudBackup, opening its
 * download stream and keeping its size. Dialog id 1 (skip confirmation) and id 2 (restore prompt)
 * route answers through onPositiveClick and onNegativeClick. RestoreAsyncTask then copies the held
 * stream to disk, reporting percent progress against the kept size.
 */
package com.bralanor.billingapp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.drive.DriveBaseActivity;
import com.bralanor.billingapp.ui.LightTextView;
import com.bralanor.billingapp.ui.RegularTextView;
import com.bralanor.billingapp.utils.AlertDialogHelper;
import com.bralanor.billingapp.utils.BillingAppUtils;
import com.bralanor.billingapp.utils.Utils;
import com.crashlytics.android.Crashlytics;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SetupBackupActivity extends DriveBaseActivity implements View.OnClickListener, AlertDialogHelper.AlertDialogListener {
    public RegularTextView continueButton;
    public LightTextView skipButton;
    public ProgressBar progressBar;
    public TextView progressText;
    public AlertDialogHelper alertDialogHelper;
    /**
     * Set by searchBackupOnDrive on its worker thread and held open until the restore prompt is
     * answered; still null after the search means no backup was found.
     */
    public InputStream backupStream;
    /**
     * Byte size from Drive's file metadata, used as the denominator for restore progress.
     */
    public Long backupSize;

    /**
     * Runs on the thread started in onDriveReady, because Drive calls block. The dialog is posted
     * back with runOnUiThread. Only the first page, up to 10 files of the app data folder, is
     * checked. A folder with no backup goes straight home.
     */
    public final void searchBackupOnDrive() {
        // With no Drive service nothing happens and the screen stays as it is.
        final Drive drive = BillingAppUtils.getDriveService();
        if (drive != null) {
            try {
                // Asks for size and createdTime because they feed the progress percentage and the
                // dialog text.
                FileList fileList = drive.files().list().setSpaces("appDataFolder").setPageSize(10).setFields("nextPageToken, files(createdTime,id,name,mimeType,size)").execute();
                if (fileList.getFiles().isEmpty()) {
                    goToHome();
                    return;
                }
                for (File file : fileList.getFiles()) {
                    Log.i("Found file", file.getName() + " : " + file.getId());
                    // Only the first file named exactly CloudBackup is used; the break ends the
                    // loop after it.
                    if (file.getName().equals("CloudBackup")) {
                        // The stream is opened here but consumed only by RestoreAsyncTask after
                        // the user agrees.
                        backupStream = drive.files().get(file.getId()).executeMediaAsInputStream();
                        DateTimeUtils.setTimeZone(TimeZone.getDefault().getID());
                        backupSize = file.getSize();
                        try {
                            // parse(String) reads from the start of the text and ignores anything
                            // after the seconds. Fractional seconds and a zone suffix are
                            // therefore dropped, and the time is read in UTC, as Drive gives it.
                            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date createdTime = utcFormat.parse(file.getCreatedTime().toString());
                            // Dialogs must be shown on the main thread, so the prompt is posted
                            // there; id 2 marks it as the restore prompt for the click callbacks.
                            runOnUiThread(() -> alertDialogHelper.showDialog("Backup Found", "We've found your backup created on:\n" + DateTimeUtils.formatDate(createdTime, "MMM dd, yyyy hh:mm a") + ".\nWould you like to restore?\nIf you choose no, you will not able to do it later.", getString(R.string.yes), getString(R.string.no), 2, false));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                if (backupStream == null) {
                    goToHome();
                }
            } catch (IOException e) {
                // A Drive or network failure is reported to Crashlytics and the user stays on this
                // screen.
                Crashlytics.logException(e);
            }
        }

    }

    public final void goToHome() {
        // SettingsActivity sets isFromSettings, so in that case finishing returns to settings; on
        // first setup HomeActivity is started before this screen closes.
        if (!getIntent().hasExtra("isFromSettings"))
            startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnContinue:
                progressBar.setVisibility(View.VISIBLE);
                // The progress bar stays visible until onDriveReady hides it.
                ensureStoragePermission();
                break;
            case R.id.tvSkip:
                // Skip asks first; dialog id 1 means a yes goes home.
                alertDialogHelper.showDialog(getString(R.string.are_you_sure), getString(R.string.your_data_resides_in_your_phone), getString(R.string.yes), getString(R.string.cancel), 1, true);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_backup);
        continueButton = findViewById(R.id.btnContinue);
        skipButton = findViewById(R.id.tvSkip);
        progressText = findViewById(R.id.tvProgress);
        continueButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progressbar);
        // A maximum of 100 lets the restore percentage be set directly.
        progressBar.setMax(100);
        skipButton.setOnClickListener(this);
        alertDialogHelper = new AlertDialogHelper(this, this);
    }

    @Override
    public void onDriveReady(Drive drive) {
        progressBar.setVisibility(View.GONE);
        // Stored as soon as Drive is ready, before the search ends, so the settings switch shows
        // on whether or not a backup is restored.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("enable_drive", true).apply();
        // Drive calls are network I/O, which Android does not allow on the main thread.
        new Thread(this::searchBackupOnDrive).start();
    }

    @Override
    public void onPositiveClick(int from) {
        // Id 1 is the skip confirmation and id 2 the restore prompt. Restoring writes to storage,
        // so on Android 6 and later the runtime permission is checked and requested if missing,
        // with the base class's REQUEST_STORAGE code.
        if (from == 1) {
            goToHome();
        } else if (from == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                new RestoreAsyncTask().execute(backupStream);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            }
        }
    }

    @Override
    public void onNegativeClick(int from) {
        // Declining the restore goes home; declining the skip (id 1) keeps the user here.
        if (from == 2) {
            goToHome();
        }
    }

    @Override
    public void onNeutralClick(int from) {

    }

    public class RestoreAsyncTask extends AsyncTask<InputStream, Double, Void> {
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs on the
         * main thread after doInBackground returns.
         */
        public boolean restored;

        @Override
        public Void doInBackground(InputStream... streams) {
            // Only the first stream is used; onPositiveClick passes backupStream.
            writeBackupToDatabase(streams[0]);
            return null;
        }

        public final void writeBackupToDatabase(InputStream inputStream) {
            // The restore writes over billing_app.db in the app's databases directory.
            java.io.File databaseFile = new java.io.File(new java.io.File(AppController.getInstance().getApplicationInfo().dataDir, "databases"), "billing_app.db");
            // The download goes to a side file that replaces the database only once it is complete.
            java.io.File restoredFile = new java.io.File(databaseFile.getPath() + ".restore");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(restoredFile);
                int read = 0;
                int total = 0;
                byte[] bytes = new byte[1024];

                while ((read = inputStream.read(bytes)) != -1) {
                    fos.write(bytes, 0, read);
                    total += read;
                    // Percent of the Drive-reported size copied so far: with backupSize 4096,
                    // after two 1024-byte reads total is 2048 and 50.0 is published.
                    publishProgress(((double) (total * 100.0F / backupSize)));
                }
                fos.flush();
                inputStream.close();
                fos.close();
                // renameTo returns false on failure, leaving restored false so the failure toast
                // is shown.
                restored = restoredFile.renameTo(databaseFile);
                if (restored) {
                    // Old SQLite journal files would be replayed over the restored database.
                    new java.io.File(databaseFile.getPath() + "-shm").delete();
                    new java.io.File(databaseFile.getPath() + "-wal").delete();
                }
            } catch (IOException e) {
                // On a read or write error restored stays false.
                e.printStackTrace();
            }
        }


        @Override
        public void onProgressUpdate(Double... values) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            // Rounds to a whole percent, so 49.6 shows as 50.
            progressBar.setProgress((int) Math.round(values[0]));
            progressText.setText("Restoring backup(" + Math.round(values[0]) + "%)");
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The success toast and Utils.restartApp follow only a completed rename; both outcomes
            // hide the progress views.
            Toast.makeText(AppController.getInstance(), AppController.getInstance().getString(restored ? R.string.import_successfull : R.string.import_failed), Toast.LENGTH_SHORT).show();
            if (restored) {
                Utils.restartApp(SetupBackupActivity.this);
            }
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
    }

}
