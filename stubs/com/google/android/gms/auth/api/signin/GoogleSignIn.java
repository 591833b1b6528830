package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google sign-in (Play services): the device is signed in as one local account, and
 * every sign-in gives that account.
 */
public class GoogleSignIn {
    public static final GoogleSignInAccount LOCAL_ACCOUNT =
            new GoogleSignInAccount(new Account("local@localhost", "com.google"));

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Ignores data, so even a cancelled sign-in succeeds, unlike the real one.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Tasks.forResult(LOCAL_ACCOUNT);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return LOCAL_ACCOUNT;
    }
}
