/*
 * A subclass starts the chain with ensureStoragePermission and gets the result in onDriveReady.
 * Each step goes on only when it succeeds. A denied permission, a cancelled sign-in or a failed
 * account lookup ends the chain with no callback and no error report. The two request codes let
 * the result callbacks tell these flows apart from anything else the subclass starts.
 */
package com.bralanor.billingapp.drive;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.utils.BillingAppUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

/**
 * Gets the storage permission, then signs in to Google with access to the app's Drive folder, then
 * hands the Drive client to onDriveReady.
 */
public abstract class DriveBaseActivity extends BaseActivity {
    public static final int REQUEST_STORAGE = 111;
    public static final int REQUEST_SIGN_IN = 112;

    public abstract void onDriveReady(Drive drive);

    public void ensureStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // When the permission is already granted, sign-in starts straight away with no dialog.
            signIn();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because exactly one permission is requested.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            signIn();
        }
    }

    public void signIn() {
        // Besides the email, sign-in asks only for the DRIVE_APPDATA scope, which covers the
        // hidden app data folder that DriveServiceHelper uses.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                .build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), REQUEST_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, so results meant for it or for fragments still get through.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN_IN && resultCode == RESULT_OK) {
            // The account returned is not passed on; the Drive client comes from
            // BillingAppUtils.getDriveService once sign-in has succeeded.
            GoogleSignIn.getSignedInAccountFromIntent(data)
                    .addOnSuccessListener(account -> onDriveReady(BillingAppUtils.getDriveService()));
        }
    }
}
