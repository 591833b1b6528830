/*
 * Launches the app as a device does: the package manager's launch intent names the launcher
 * activity, which Robolectric builds and takes through setup. It then prints the window's view
 * tree depth first. The Drive replacement starts first so the app's preferences already point at
 * it.
 */
package com.bralanor.billingapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localdrive.LocalDriveServer;

/**
 * The README's start command, not a test: starts the manifest's launcher activity as Android does,
 * with the Drive replacement running, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        LocalDriveServer drive = TestSupport.startDrive();
        AppController app = AppController.getInstance();
        // Null when the manifest declares no launcher activity, and then the next line throws a
        // NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println(launch.getComponent().getShortClassName() + " (Drive replacement at " + drive.rootUrl() + ")");
        print(activity.getWindow().getDecorView());
        drive.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Spinner is not a TextView, so its selected item is printed instead, null when it has no
        // items. A hidden view returns above, so its whole subtree is skipped.
        if (view instanceof TextView || view instanceof Spinner) {
            Object text = view instanceof Spinner ? ((Spinner) view).getSelectedItem() : ((TextView) view).getText();
            System.out.println(view.getClass().getSimpleName() + ": " + text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
