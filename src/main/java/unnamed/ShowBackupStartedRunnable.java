/*
 * Shows a short toast saying the Drive backup has begun. Post it to the UI thread, since toasts
 * need a looper.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

public class ShowBackupStartedRunnable implements Runnable {
    public Activity activity;

    public ShowBackupStartedRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Backup to Drive started", Toast.LENGTH_SHORT).show();
    }
}
