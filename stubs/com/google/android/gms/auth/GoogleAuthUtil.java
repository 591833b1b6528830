package com.google.android.gms.auth;

import android.content.Context;

/**
 * Stand-in for Google's token service (Play services), as GoogleAccountCredential calls it: the
 * local account's token is its name. The local Drive replacement takes any token.
 */
public class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) {
        return accountName;
    }

    /**
     * Empty; the real one invalidates cached tokens.
     */
    public static void clearToken(Context context, String token) {
    }
}
