/*
 * Only the positive button of dialog id 2 acts. It starts a RestoreAsyncTask over the backup
 * stream and size that BackupAndRestore holds in static fields, so both must be set before the
 * dialog is shown.
 */
package unnamed;

import android.app.Activity;

import com.bralanor.billingapp.db.BackupAndRestore;
import com.bralanor.billingapp.utils.AlertDialogHelper;

/**
 * Yes on the "Backup Found" dialog (id 2) restores the backup found on Drive.
 */
public class RestoreDialogListener implements AlertDialogHelper.AlertDialogListener {
    public Activity activity;

    public RestoreDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick(int from) {
        // Any other dialog id that shares this listener is ignored.
        if (from == 2) {
            new BackupAndRestore.RestoreAsyncTask(activity, BackupAndRestore.backupSize)
                    .execute(BackupAndRestore.backupStream);
        }
    }

    @Override
    public void onNegativeClick(int from) {
    }

    @Override
    public void onNeutralClick(int from) {
    }
}
