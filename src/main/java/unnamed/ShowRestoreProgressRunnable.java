/*
 * Builds a non-cancelable horizontal progress dialog that runs from 0 to 100, shows it, and
 * publishes it through BackupAndRestore.progressDialog. The progress updates and the hide step
 * find the dialog there.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bralanor.billingapp.db.BackupAndRestore;

/**
 * A percent bar for the restore, filled by ProgressUpdateRunnable.
 */
public class ShowRestoreProgressRunnable implements Runnable {
    public Activity activity;

    public ShowRestoreProgressRunnable(BackupAndRestore.RestoreAsyncTask task, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Restoring backup");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // Non-cancelable so that back cannot close it while the restore runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Replaces any earlier dialog in the shared field, so later progress and hide runnables
        // act on this one.
        BackupAndRestore.progressDialog = progressDialog;
    }
}
