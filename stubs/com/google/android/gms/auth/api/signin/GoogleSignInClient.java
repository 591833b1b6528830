package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Stand-in for the sign-in client (see GoogleSignIn): its intent names the sign-in screen of Play
 * services, which is not here.
 */
public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
