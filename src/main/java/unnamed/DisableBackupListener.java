/*
 * Listener for the disable-backup confirmation. Only the positive button acts: it unchecks the
 * Drive switch, which is saved like a user change when the preference is persistent. The negative
 * and neutral buttons leave the switch as it is.
 */
package unnamed;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.bralanor.billingapp.utils.AlertDialogHelper;

/**
 * Yes on "disable backup" switches the Drive backup off.
 */
public class DisableBackupListener implements AlertDialogHelper.AlertDialogListener {
    public SwitchPreferenceCompat enableDrivePreference;

    public DisableBackupListener(PreferenceFragmentCompat fragment, SwitchPreferenceCompat enableDrivePreference) {
        this.enableDrivePreference = enableDrivePreference;
    }

    @Override
    public void onPositiveClick(int from) {
        enableDrivePreference.setChecked(false);
    }

    @Override
    public void onNegativeClick(int from) {
    }

    @Override
    public void onNeutralClick(int from) {
    }
}
