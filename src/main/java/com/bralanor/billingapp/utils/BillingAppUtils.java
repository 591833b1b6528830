/*
 * Shared helpers that reach app-wide state through AppController's singleton. One resolves the
 * primary currency from a stored id through the CurrencyTypes DAO, one draws a customer's picture
 * from a file path, and one builds a Drive client for the signed-in Google account. Because each
 * reads global state, none of them needs a context from the caller.
 */
package com.bralanor.billingapp.utils;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.bralanor.billingapp.models.CurrencyTypesDao;
import com.bralanor.billingapp.models.Customer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.util.Collections;

public class BillingAppUtils {
    /**
     * The currency whose id is stored as "PrimaryCurrency", or null.
     */
    public static CurrencyTypes getPrimaryCurrency() {
        String id = Preference.getInstance().getString(AppController.getInstance(), "PrimaryCurrency", null);
        if (id == null) {
            return null;
        }
        // The stored id is compared as a string. unique() returns null when no currency matches
        // and throws if more than one does.
        return AppController.getInstance().getDaoSession().getCurrencyTypesDao().queryBuilder()
                .where(CurrencyTypesDao.Properties.Id.eq(id)).unique();
    }

    /**
     * The customer's image is a file path.
     */
    public static void loadCustomerImage(Customer customer, ImageView imageView, boolean round) {
        // The image field is read as a path on the device, and the file is decoded in full on the
        // calling thread.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(),
                BitmapFactory.decodeFile(customer.getImage()));
        // true clips the picture to a circle; false leaves the square bitmap with no rounding.
        drawable.setCircular(round);
        imageView.setImageDrawable(drawable);
    }

    /**
     * The Drive client of the signed-in account, or null. The "drive_root_url" setting points it
     * at another server than Google's.
     */
    public static Drive getDriveService() {
        AppController app = AppController.getInstance();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(app);
        if (account == null) {
            return null;
        }
        // Requests only the app-data scope, so the client sees the app's hidden folder and not the
        // user's own files.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(app,
                Collections.singleton(DriveScopes.DRIVE_APPDATA)).setSelectedAccount(account.getAccount());
        return new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setApplicationName(app.getString(R.string.app_name))
                .setRootUrl(Preference.getInstance().getString(app, "drive_root_url", Drive.DEFAULT_ROOT_URL))
                .build();
    }
}
