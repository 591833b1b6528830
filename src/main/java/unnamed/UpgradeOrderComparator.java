/*
 * Sorts DatabaseUpgrade steps into ascending order of getVersion() by calling compareTo on the
 * versions; the helper passed to the constructor is not used.
 */
package unnamed;

import com.bralanor.billingapp.db.DatabaseUpgradeHelper;

import java.util.Comparator;

/**
 * Orders schema upgrade steps by ascending version.
 */
public class UpgradeOrderComparator implements Comparator<DatabaseUpgradeHelper.DatabaseUpgrade> {
    public UpgradeOrderComparator(DatabaseUpgradeHelper helper) {
    }

    @Override
    public int compare(DatabaseUpgradeHelper.DatabaseUpgrade first, DatabaseUpgradeHelper.DatabaseUpgrade second) {
        return first.getVersion().compareTo(second.getVersion());
    }
}
