/*
 * Wraps one Realm badge record, fills it from a content dictionary, and exposes its attributes and
 * its links to one training and one learner. The localized name and description are stored as
 * archived strings, and each is kept unarchived in a per-instance cache that its getter fills on
 * first read and its setter refreshes. The training and learner setters keep the badge's own link
 * in step with the owner's badges list, detaching from the previous owner before attaching to the
 * new one. delete clears both links before removing the record.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.realm.RealmBadge;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractBadge extends RootObject {

    public static final String ENTITY_NAME = "Badge";

    public static final Class REALM_CLASS = RealmBadge.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String NAME_ATTRIBUTE = "name";
    public static final String NAME_KEY = "name";

    public static final String LOCALIZED_NAME_ATTRIBUTE = "localizedName";
    /**
     * Shares the dictionary key "name" with NAME_KEY. updateWithMap reads that key only into the
     * localized name, so the plain name attribute is set only through setName.
     */
    public static final String LOCALIZED_NAME_KEY = "name";

    public static final String BADGE_DESCRIPTION_ATTRIBUTE = "badgeDescription";
    public static final String BADGE_DESCRIPTION_KEY = "description";

    public static final String LOCALIZED_BADGE_DESCRIPTION_ATTRIBUTE = "localizedBadgeDescription";
    public static final String LOCALIZED_BADGE_DESCRIPTION_KEY = "description";

    public static final String PICTO_ATTRIBUTE = "picto";
    public static final String PICTO_KEY = "picto";

    public static final String UNLOCKED_ATTRIBUTE = "unlocked";
    public static final String UNLOCKED_KEY = "unlocked";

    public static final String POSITION_ATTRIBUTE = "position";
    public static final String POSITION_KEY = "order";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String TRAINING_RELATIONSHIP = "training";
    public static final String LEARNER_RELATIONSHIP = "learner";

    /**
     * relationshipsMapping finds nothing for any key, because only the key mapping is filled
     * below. The key mapping sends each relationship name to a dictionary key with the same text.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        mapRelationshipsKeyMapping.put(TRAINING_RELATIONSHIP, "training");
        mapRelationshipsKeyMapping.put(LEARNER_RELATIONSHIP, "learner");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    /**
     * Every accessor dereferences this record without a check, so it must be set before any of
     * them is used.
     */
    protected RealmBadge realmObject;

    /**
     * Unarchived copies of the stored strings, filled lazily. They belong to this wrapper only, so
     * once a cache is filled, a change made to the record through another wrapper is not seen
     * here.
     */
    protected ArchivableObject cachedLocalizedName;
    protected ArchivableObject cachedLocalizedBadgeDescription;

    protected AbstractBadge(RealmBadge realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // With timestamp 0, needToBeUpdated returns true only for a received timestamp of 0 or
        // less, until a later timestamp is stored.
        setUnlocked(false);
        setPosition(0);
        setTimestamp(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        Object object;

        // A key that is absent or mapped to null leaves its attribute unchanged. The localized
        // values are made archivable before they are stored, and the key "order" fills the
        // position.
        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(LOCALIZED_NAME_KEY);
        if (object != null) {
            setLocalizedName(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(LOCALIZED_BADGE_DESCRIPTION_KEY);
        if (object != null) {
            setLocalizedBadgeDescription(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(PICTO_KEY);
        if (object != null) {
            setPicto(ValuesUtils.stringFromObject(object));
        }

        object = map.get(UNLOCKED_KEY);
        if (object != null) {
            setUnlocked(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(POSITION_KEY);
        if (object != null) {
            setPosition(ValuesUtils.integerFromObject(object));
        }

        object = map.get(TIMESTAMP_KEY);
        if (object != null) {
            setTimestamp(ValuesUtils.longFromObject(object));
        }
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }

    // region Delete

    @Override
    public void delete() {
        // Both links are cleared first, so the record is removed from the previous training's and
        // learner's badges lists before it is deleted.
        setTraining(null);
        setLearner(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // True when the stored timestamp is at or after the received one. A badge stored with 500
        // gives true for 400 and 500, and false for 600.
        return getTimestamp() >= lastSynchronisation;
    }

    // region Getters

    @Override
    public String getUid() {
        return realmObject.getUid();
    }

    public String getName() {
        return realmObject.getName();
    }

    public ArchivableObject getLocalizedName() {
        // Unarchives on the first read and returns the same object afterwards. A null result is
        // not cached, so every later read unarchives the stored string again.
        if (cachedLocalizedName == null) {
            cachedLocalizedName = ObjectArchiver.unarchiveObject(realmObject.getLocalizedName());
        }
        return cachedLocalizedName;
    }

    public String getBadgeDescription() {
        return realmObject.getBadgeDescription();
    }

    public ArchivableObject getLocalizedBadgeDescription() {
        if (cachedLocalizedBadgeDescription == null) {
            cachedLocalizedBadgeDescription = ObjectArchiver.unarchiveObject(realmObject.getLocalizedBadgeDescription());
        }
        return cachedLocalizedBadgeDescription;
    }

    public String getPicto() {
        return realmObject.getPicto();
    }

    public boolean isUnlocked() {
        return realmObject.isUnlocked();
    }

    public int getPosition() {
        return realmObject.getPosition();
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public Training getTraining() {
        // A null link gives null; otherwise the linked record is passed to
        // EntitiesFactory.entityForRealmObject and the result is cast to Training.
        if (realmObject.getTraining() == null) {
            return null;
        }
        return (Training) EntitiesFactory.entityForRealmObject(realmObject.getTraining());
    }

    public Learner getLearner() {
        if (realmObject.getLearner() == null) {
            return null;
        }
        return (Learner) EntitiesFactory.entityForRealmObject(realmObject.getLearner());
    }

    // endregion

    // region Setters

    public void setUid(String value) {
        realmObject.setUid(value);
    }

    public void setName(String value) {
        realmObject.setName(value);
    }

    public void setLocalizedName(ArchivableObject value) {
        // A null value stores an empty string and clears the cache. Any other value is cached as
        // given and archived into the record, so the next getter returns this same instance
        // without unarchiving.
        if (value == null) {
            realmObject.setLocalizedName("");
            cachedLocalizedName = null;
        } else {
            cachedLocalizedName = value;
            realmObject.setLocalizedName(ObjectArchiver.archiveObject(value));
        }
    }

    public void setBadgeDescription(String value) {
        realmObject.setBadgeDescription(value);
    }

    public void setLocalizedBadgeDescription(ArchivableObject value) {
        if (value == null) {
            realmObject.setLocalizedBadgeDescription("");
            cachedLocalizedBadgeDescription = null;
        } else {
            cachedLocalizedBadgeDescription = value;
            realmObject.setLocalizedBadgeDescription(ObjectArchiver.archiveObject(value));
        }
    }

    public void setPicto(String value) {
        realmObject.setPicto(value);
    }

    public void setUnlocked(boolean value) {
        realmObject.setUnlocked(value);
    }

    public void setPosition(int value) {
        realmObject.setPosition(value);
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    protected void setTrainingInverseRelationship(AbstractTraining value) {
        // Changes only the badge's side of the link: the badge leaves the previous training's
        // badges list and then points at the new training. Nothing is called on the new training,
        // so adding the badge to that training's list is left to the caller, and this method never
        // calls back into a training.
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().getBadges().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
        }
    }

    public void setTraining(Training value) {
        // Performs the same detaching step. After linking, it passes this badge to the training's
        // setBadgesInverseRelationship so the training's side is updated too. A null value only
        // unlinks.
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().getBadges().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
            value.setBadgesInverseRelationship(this);
        }
    }

    protected void setLearnerInverseRelationship(AbstractLearner value) {
        // The learner counterpart of setTrainingInverseRelationship: it changes only the badge's
        // side of the link.
        if (realmObject.getLearner() != null) {
            realmObject.getLearner().getBadges().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setLearner(null);
        } else {
            realmObject.setLearner(value.realmObject);
        }
    }

    public void setLearner(Learner value) {
        // The learner counterpart of setTraining: it detaches the badge from the previous
        // learner's badges, links the new learner, and hands it this badge through
        // setBadgesInverseRelationship.
        if (realmObject.getLearner() != null) {
            realmObject.getLearner().getBadges().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setLearner(null);
        } else {
            realmObject.setLearner(value.realmObject);
            value.setBadgesInverseRelationship(this);
        }
    }

    // endregion
}
