/*
 * Restarts the app from a running activity; logout does nothing beyond that restart.
 */
package com.bralanor.billingapp.utils;

import android.app.Activity;
import android.content.Intent;

import com.bralanor.billingapp.AppController;

public class Utils {
    /**
     * Reopens the app at its launcher screen in a new task. The database is closed first, so the
     * new screens read the file as it now is.
     */
    public static void restartApp(Activity activity) {
        AppController.getInstance().closeDatabase();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // NEW_TASK together with CLEAR_TASK drops every existing activity of the app, so the
        // launcher screen starts alone on a fresh stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void logout(Activity activity) {
        restartApp(activity);
    }
}
