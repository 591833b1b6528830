/*
 * Runs Drive calls on a private single-thread executor and hands each one back as a Play services
 * Task. createBackup lists the app data folder, deletes every file named "CloudBackup", then
 * uploads the current "billing_app.db" file under that name. A successful run leaves exactly one
 * backup with that name.
 */
package com.bralanor.billingapp.drive;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveServiceHelper {
    /**
     * With one thread, calls queue up and run in order, all off the main thread.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Drive drive;

    public DriveServiceHelper(Drive drive) {
        this.drive = drive;
    }

    /**
     * Uploads the database as "CloudBackup" into the app data folder, in place of the one there.
     */
    public Task<File> createBackup(Activity activity) {
        return Tasks.call(executor, () -> {
            // Only id and name are requested, which is enough to match and delete old backups.
            for (File file : drive.files().list().setSpaces("appDataFolder").setFields("files(id,name)").execute()
                    .getFiles()) {
                if (file.getName().equals("CloudBackup")) {
                    // Deletes happen before the upload. Any exception thrown inside this block
                    // fails the Task that is returned.
                    drive.files().delete(file.getId()).execute();
                }
            }
            File metadata = new File().setName("CloudBackup").setParents(Collections.singletonList("appDataFolder"));
            // The file is uploaded exactly as it is on disk at that moment.
            FileContent content = new FileContent("application/x-sqlite3", activity.getDatabasePath("billing_app.db"));
            return drive.files().create(metadata, content).setFields("id,name,createdTime,size").execute();
        });
    }
}
