/*
 * Success callback for a Drive file task. It ignores the returned file and stores the current time
 * under lastBackupTime in the default shared preferences.
 */
package unnamed;

import android.app.Activity;

import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.services.drive.model.File;

/**
 * Records when the Drive backup finished, as epoch milliseconds; Settings shows it.
 */
public class BackupToDriveRunnable implements OnSuccessListener<File> {
    public Activity activity;

    public BackupToDriveRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(File file) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // read right after sees the new time.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("lastBackupTime", System.currentTimeMillis()).apply();
    }
}
