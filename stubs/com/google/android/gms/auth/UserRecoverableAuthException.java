package com.google.android.gms.auth;

/**
 * Stand-in for the Play services exception that GoogleAccountCredential catches.
 */
public class UserRecoverableAuthException extends GoogleAuthException {
}
