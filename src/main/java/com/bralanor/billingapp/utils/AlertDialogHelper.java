/*
 * Builds and shows an AlertDialog with a positive and a negative button. The caller's from id is
 * passed to the listener's matching callback, so one listener can tell several dialogs apart.
 */
package com.bralanor.billingapp.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a two-button dialog and reports the button to the listener, with the caller's dialog id.
 */
public class AlertDialogHelper {
    public Context context;
    public AlertDialogListener listener;

    public AlertDialogHelper(Context context, AlertDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog(String title, String message, String positive, String negative, int from) {
        // Dialogs are cancelable unless the caller says otherwise. Cancelling with back or a touch
        // outside calls neither callback.
        showDialog(title, message, positive, negative, from, true);
    }

    public void showDialog(String title, String message, String positive, String negative, int from,
            boolean isCancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(positive, (dialog, which) -> listener.onPositiveClick(from))
                .setNegativeButton(negative, (dialog, which) -> listener.onNegativeClick(from))
                .show();
    }

    public interface AlertDialogListener {
        void onPositiveClick(int from);

        void onNegativeClick(int from);

        /**
         * No dialog built here has a neutral button, so this class never calls it.
         */
        void onNeutralClick(int from);
    }
}
