/*
 * Dismisses the shared BackupAndRestore progress dialog; it must run on the UI thread.
 */
package unnamed;

import com.bralanor.billingapp.db.BackupAndRestore;

/**
 * Closes the Drive search dialog.
 */
public class ShowBackupFoundRunnable implements Runnable {
    @Override
    public void run() {
        BackupAndRestore.progressDialog.dismiss();
    }
}
