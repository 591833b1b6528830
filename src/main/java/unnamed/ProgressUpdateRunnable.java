/*
 * Sets the shared progress dialog to the given percentage, rounded to the nearest whole number, so
 * 42.5 shows as 43.
 */
package unnamed;

import com.bralanor.billingapp.db.BackupAndRestore;

public class ProgressUpdateRunnable implements Runnable {
    public Double progress;

    public ProgressUpdateRunnable(Double progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        BackupAndRestore.progressDialog.setProgress((int) Math.round(progress));
    }
}
