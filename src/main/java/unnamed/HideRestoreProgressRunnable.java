/*
 * Dismisses the dialog held in BackupAndRestore.progressDialog. Dialog calls must run on the UI
 * thread, so this has to be posted there.
 */
package unnamed;

import com.bralanor.billingapp.db.BackupAndRestore;

public class HideRestoreProgressRunnable implements Runnable {
    public HideRestoreProgressRunnable(BackupAndRestore.RestoreAsyncTask task) {
    }

    @Override
    public void run() {
        BackupAndRestore.progressDialog.dismiss();
    }
}
