package com.cylelix.lom.utils.platformMigration;

import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.PlatformDescription;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.utils.preferences.PreferencesUtils;

import io.realm.Realm;

/**
 * Migration of the data of the application when it moves to another version of the TOM platform
 * (PlatformDescription.TOM_PLATFORM_VERSION): the version the data was last used with is kept in the
 * preferences, and the migration runs once, at the first launch with another version.
 * <p>
 * What depends on the platform version: the learner is told again of the trainings whose update needs
 * a newer platform (that notice is given once per platform version).
 */
public class PlatformMigrationManager {

    private static final String TAG = "PlatformMigrationManager";

    static final String PLATFORM_VERSION_KEY = "platform_version";
    private static final int NO_VERSION = 0;

    private PlatformMigrationManager() {
    }

    public static void executeMigrationIfNeeded() {
        // Nothing stored means no version was ever recorded. The current version is only recorded,
        // and migrate doesn't run.
        int previousVersion = PreferencesUtils.get(PLATFORM_VERSION_KEY, NO_VERSION);
        int currentVersion = PlatformDescription.TOM_PLATFORM_VERSION;
        if (previousVersion == currentVersion) {
            return;
        }
        if (previousVersion == NO_VERSION) {
            LogUtils.d(TAG, "Data created with platform version " + currentVersion);
        } else {
            LogUtils.i(TAG, "Migrating data from platform version " + previousVersion + " to " + currentVersion);
            migrate(previousVersion, currentVersion);
        }
        // Recorded after migrate: if migrate throws, nothing is stored, and the migration runs
        // again at the next launch.
        PreferencesUtils.set(PLATFORM_VERSION_KEY, currentVersion);
    }

    private static void migrate(int fromVersion, int toVersion) {
        Realm realm = RealmManager.getDefaultRealm();
        // Without a learner there is no notice to reset, but the caller still records the new
        // version.
        if (!Learner.learnerCreated(realm)) {
            return;
        }
        // A transaction already open on this realm is joined, not begun again. Its owner commits
        // it.
        boolean ownTransaction = !realm.isInTransaction();
        if (ownTransaction) {
            realm.beginTransaction();
        }
        Learner learner = Learner.currentLearner(realm);
        if (learner.isUserNotifiedWrongPlatformVersion()) {
            // the trainings refused to this platform may be accepted by the new one
            learner.setUserNotifiedWrongPlatformVersion(false);
        }
        if (ownTransaction) {
            realm.commitTransaction();
        }
    }
}
