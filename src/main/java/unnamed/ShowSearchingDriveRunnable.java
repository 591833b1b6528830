/*
 * Opens a progress dialog with no title and a Drive-search message on the held activity, and
 * stores it in the static BackupAndRestore.progressDialog field, replacing whatever dialog that
 * field held before.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bralanor.billingapp.db.BackupAndRestore;

public class ShowSearchingDriveRunnable implements Runnable {
    public Activity activity;

    public ShowSearchingDriveRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BackupAndRestore.progressDialog = ProgressDialog.show(activity, null, "Searching for a backup on Drive...");
    }
}
