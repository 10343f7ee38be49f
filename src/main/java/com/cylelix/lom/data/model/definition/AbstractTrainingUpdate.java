/*
 * Wraps a RealmTrainingUpdate record. Scalar fields pass straight to the wrapped object, while the
 * assets manifest, changelog and archive manifest are stored as archived strings and kept decoded
 * in lazily filled caches. updateWithMap fills the manifests, changelog, version, root URL, update
 * size, required platform version and total download size. Downloaded size, start date, status and
 * the notified flag are changed only through their setters. The one-to-one training link is
 * two-sided: setTraining clears the old training's update reference, points at the new training
 * and calls back into it, and delete clears the link before removing the record.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.realm.RealmTrainingUpdate;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractTrainingUpdate extends RootObject {

    public static final String ENTITY_NAME = "TrainingUpdate";

    public static final Class REALM_CLASS = RealmTrainingUpdate.class;

    public static final String ASSETS_MANIFEST_ATTRIBUTE = "assetsManifest";
    public static final String ASSETS_MANIFEST_KEY = "assetsManifest";

    public static final String CHANGELOG_ATTRIBUTE = "changelog";
    public static final String CHANGELOG_KEY = "changelog";

    public static final String VERSION_ATTRIBUTE = "version";
    public static final String VERSION_KEY = "version";

    public static final String ROOT_URL_ATTRIBUTE = "rootURL";
    public static final String ROOT_URL_KEY = "rootURL";

    public static final String UPDATE_SIZE_ATTRIBUTE = "updateSize";
    public static final String UPDATE_SIZE_KEY = "updateSize";

    public static final String REQUIRED_PLATFORM_VERSION_ATTRIBUTE = "requiredPlatformVersion";
    public static final String REQUIRED_PLATFORM_VERSION_KEY = "requiredPlatformVersion";

    public static final String TOTAL_DOWNLOAD_SIZE_ATTRIBUTE = "totalDownloadSize";
    public static final String TOTAL_DOWNLOAD_SIZE_KEY = "totalDownloadSize";

    public static final String ARCHIVE_MANIFEST_ATTRIBUTE = "archiveManifest";
    public static final String ARCHIVE_MANIFEST_KEY = "archiveManifest";

    public static final String USER_NOTIFIED_NOT_ENOUGH_SPACE_ATTRIBUTE = "userNotifiedNotEnoughSpace";
    public static final String USER_NOTIFIED_NOT_ENOUGH_SPACE_KEY = "userNotifiedNotEnoughSpace";

    public static final String DOWNLOADED_SIZE_ATTRIBUTE = "downloadedSize";
    public static final String DOWNLOADED_SIZE_KEY = "downloadedSize";

    public static final String START_DATE_ATTRIBUTE = "startDate";
    public static final String START_DATE_KEY = "startDate";

    public static final String STATUS_ATTRIBUTE = "status";
    public static final String STATUS_KEY = "status";

    public static final String TRAINING_RELATIONSHIP = "training";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        // Only the training relationship has a key mapping; any other name gets null.
        mapRelationshipsKeyMapping.put(TRAINING_RELATIONSHIP, "training");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmTrainingUpdate realmObject;

    /**
     * Each cache holds the decoded form of one archived string field. Its getter fills it lazily
     * and its setter replaces it. It is not refreshed if the stored string changes by any other
     * path.
     */
    protected ArchivableObject cachedAssetsManifest;
    protected ArchivableObject cachedChangelog;
    protected ArchivableObject cachedArchiveManifest;

    protected AbstractTrainingUpdate(RealmTrainingUpdate realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // Every numeric field starts at zero and the notified flag starts false. The start date,
        // root URL and archived fields get no default here.
        setVersion(0);
        setUpdateSize(0L);
        setRequiredPlatformVersion(0);
        setTotalDownloadSize(0L);
        setUserNotifiedNotEnoughSpace(false);
        setDownloadedSize(0L);
        setStatus(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        Object object;

        // Each key is applied only when the map holds a non-null value. The manifests and
        // changelog are converted by makeObjectArchivable before being archived by their setters.
        object = map.get(ASSETS_MANIFEST_KEY);
        if (object != null) {
            setAssetsManifest(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(CHANGELOG_KEY);
        if (object != null) {
            setChangelog(ObjectArchiver.makeObjectArchivable(object));
        }

        // Version and required platform version go through integerFromObject, while the sizes go
        // through longFromObject, matching the int and long Realm fields.
        object = map.get(VERSION_KEY);
        if (object != null) {
            setVersion(ValuesUtils.integerFromObject(object));
        }

        object = map.get(ROOT_URL_KEY);
        if (object != null) {
            setRootURL(ValuesUtils.stringFromObject(object));
        }

        object = map.get(UPDATE_SIZE_KEY);
        if (object != null) {
            setUpdateSize(ValuesUtils.longFromObject(object));
        }

        object = map.get(REQUIRED_PLATFORM_VERSION_KEY);
        if (object != null) {
            setRequiredPlatformVersion(ValuesUtils.integerFromObject(object));
        }

        object = map.get(TOTAL_DOWNLOAD_SIZE_KEY);
        if (object != null) {
            setTotalDownloadSize(ValuesUtils.longFromObject(object));
        }

        object = map.get(ARCHIVE_MANIFEST_KEY);
        if (object != null) {
            setArchiveManifest(ObjectArchiver.makeObjectArchivable(object));
        }
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }

    // region Delete

    @Override
    public void delete() {
        // Clearing the training link first resets the training's update reference, so the training
        // no longer points at the deleted record.
        setTraining(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // This ignores lastSynchronisation and returns true, so the record is treated as needing
        // an update on every synchronisation.
        return true;
    }

    // region Getters

    public ArchivableObject getAssetsManifest() {
        // A null decode result leaves the cache empty, so decoding is retried on the next call.
        if (cachedAssetsManifest == null) {
            cachedAssetsManifest = ObjectArchiver.unarchiveObject(realmObject.getAssetsManifest());
        }
        return cachedAssetsManifest;
    }

    public ArchivableObject getChangelog() {
        if (cachedChangelog == null) {
            cachedChangelog = ObjectArchiver.unarchiveObject(realmObject.getChangelog());
        }
        return cachedChangelog;
    }

    /**
     * Returns null when no training is linked; otherwise it wraps the linked Realm training
     * through EntitiesFactory.
     */
    public Training getTraining() {
        if (realmObject.getTraining() == null) {
            return null;
        }
        return (Training) EntitiesFactory.entityForRealmObject(realmObject.getTraining());
    }

    public int getVersion() {
        return realmObject.getVersion();
    }

    public String getRootURL() {
        return realmObject.getRootURL();
    }

    public long getUpdateSize() {
        return realmObject.getUpdateSize();
    }

    public int getRequiredPlatformVersion() {
        return realmObject.getRequiredPlatformVersion();
    }

    public long getTotalDownloadSize() {
        return realmObject.getTotalDownloadSize();
    }

    public ArchivableObject getArchiveManifest() {
        if (cachedArchiveManifest == null) {
            cachedArchiveManifest = ObjectArchiver.unarchiveObject(realmObject.getArchiveManifest());
        }
        return cachedArchiveManifest;
    }

    public boolean isUserNotifiedNotEnoughSpace() {
        return realmObject.isUserNotifiedNotEnoughSpace();
    }

    public long getDownloadedSize() {
        return realmObject.getDownloadedSize();
    }

    public Date getStartDate() {
        return realmObject.getStartDate();
    }

    public int getStatus() {
        return realmObject.getStatus();
    }

    // endregion

    // region Setters

    public void setAssetsManifest(ArchivableObject value) {
        // A null value stores an empty string and drops the cache. A non-null value is cached
        // exactly as passed and stored archived.
        if (value == null) {
            realmObject.setAssetsManifest("");
            cachedAssetsManifest = null;
        } else {
            cachedAssetsManifest = value;
            realmObject.setAssetsManifest(ObjectArchiver.archiveObject(value));
        }
    }

    public void setChangelog(ArchivableObject value) {
        if (value == null) {
            realmObject.setChangelog("");
            cachedChangelog = null;
        } else {
            cachedChangelog = value;
            realmObject.setChangelog(ObjectArchiver.archiveObject(value));
        }
    }

    /**
     * This is the inverse entry used by the Training side. It clears the previous training's
     * update field directly on its Realm object and then sets only this record's reference. The
     * new training's side is left to the caller.
     */
    protected void setTrainingInverseRelationship(AbstractTraining value) {
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().setUpdate(null);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
        }
    }

    /**
     * This is the public side of the one-to-one link. The old training loses its update reference
     * before this record points at the new one. Then value.setUpdateInverseRelationship makes the
     * new training point back here. If value is the current training, its reference is cleared
     * first and restored by that call.
     */
    public void setTraining(Training value) {
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().setUpdate(null);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
            value.setUpdateInverseRelationship(this);
        }
    }

    public void setVersion(int value) {
        realmObject.setVersion(value);
    }

    public void setRootURL(String value) {
        realmObject.setRootURL(value);
    }

    public void setUpdateSize(long value) {
        realmObject.setUpdateSize(value);
    }

    public void setRequiredPlatformVersion(int value) {
        realmObject.setRequiredPlatformVersion(value);
    }

    public void setTotalDownloadSize(long value) {
        realmObject.setTotalDownloadSize(value);
    }

    public void setArchiveManifest(ArchivableObject value) {
        if (value == null) {
            realmObject.setArchiveManifest("");
            cachedArchiveManifest = null;
        } else {
            cachedArchiveManifest = value;
            realmObject.setArchiveManifest(ObjectArchiver.archiveObject(value));
        }
    }

    public void setUserNotifiedNotEnoughSpace(boolean value) {
        realmObject.setUserNotifiedNotEnoughSpace(value);
    }

    public void setDownloadedSize(long value) {
        realmObject.setDownloadedSize(value);
    }

    /**
     * The start date is set only here; updateWithMap never reads START_DATE_KEY.
     */
    public void setStartDate(Date value) {
        realmObject.setStartDate(value);
    }

    /**
     * Status is a plain int with a default of 0. It is not read from the map.
     */
    public void setStatus(int value) {
        realmObject.setStatus(value);
    }

    // endregion

    @Override
    public String getUid() {
        return null;
    }

}
