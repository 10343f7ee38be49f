/*
 * Wraps a Realm training category record as a model entity, with each getter and setter reading or
 * writing the wrapped RealmTrainingCategory. Localized title and color theme are stored as
 * archived strings and kept decoded in per-instance caches. updateWithMap copies selected keys
 * from an incoming map and skips absent or null values, while configureWithDefaultValues zeroes
 * position and timestamp. The parent, children and trainings links are two-sided: public setters
 * also edit the other side through the protected ...InverseRelationship methods, and delete
 * unlinks all three before removing the record from Realm.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.impl.TrainingCategory;
import com.cylelix.lom.data.model.realm.RealmTraining;
import com.cylelix.lom.data.model.realm.RealmTrainingCategory;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTrainingCategory extends RootObject {

    public static final String ENTITY_NAME = "TrainingCategory";

    public static final Class REALM_CLASS = RealmTrainingCategory.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String TITLE_ATTRIBUTE = "title";
    public static final String TITLE_KEY = "title";

    public static final String LOCALIZED_TITLE_ATTRIBUTE = "localizedTitle";
    public static final String LOCALIZED_TITLE_KEY = "title";

    public static final String IMAGE_ATTRIBUTE = "image";
    public static final String IMAGE_KEY = "image";

    public static final String COLOR_THEME_ATTRIBUTE = "colorTheme";
    public static final String COLOR_THEME_KEY = "colorTheme";

    public static final String POSITION_ATTRIBUTE = "position";
    public static final String POSITION_KEY = "position";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String PARENT_RELATIONSHIP = "parent";
    public static final String CHILDREN_RELATIONSHIP = "children";
    public static final String TRAININGS_RELATIONSHIP = "trainings";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        // Each relationship name maps to a key string of the same spelling;
        // relationshipsKeyMapping returns null for any name not put here.
        mapRelationshipsKeyMapping.put(PARENT_RELATIONSHIP, "parent");
        mapRelationshipsKeyMapping.put(CHILDREN_RELATIONSHIP, "children");
        mapRelationshipsKeyMapping.put(TRAININGS_RELATIONSHIP, "trainings");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    /**
     * Other entity classes in this package read this field directly. For example, setParent reads
     * value.realmObject and setTrainings reads AbstractTraining's realmObject, so links are made
     * between the underlying Realm objects rather than the wrappers.
     */
    protected RealmTrainingCategory realmObject;

    /**
     * These caches hold the decoded form of the archived strings. The getters fill them lazily and
     * the matching setters replace them. A change made to the stored string by any other path is
     * not reflected here.
     */
    protected ArchivableObject cachedLocalizedTitle;
    protected ArchivableObject cachedColorTheme;

    protected AbstractTrainingCategory(RealmTrainingCategory realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // Only position and timestamp get defaults. Uid, title, image and the archived fields keep
        // whatever the new Realm object starts with.
        setPosition(0);
        setTimestamp(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        Object object;

        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        // LOCALIZED_TITLE_KEY and TITLE_KEY are both "title", and this block feeds that key into
        // the localized title. updateWithMap never calls setTitle, and position is never read from
        // the map.
        object = map.get(LOCALIZED_TITLE_KEY);
        if (object != null) {
            setLocalizedTitle(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(IMAGE_KEY);
        if (object != null) {
            setImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(COLOR_THEME_KEY);
        if (object != null) {
            setColorTheme(ObjectArchiver.makeObjectArchivable(object));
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
        // Unlinking first keeps the other side consistent. The parent's children list drops this
        // record, each child's parent is set to null, and each training's category list drops this
        // record. Without this step those lists would still reference the deleted object.
        setParent(null);
        setChildren(null);
        setTrainings(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // The comparison is inclusive. With a timestamp of 1000 and a lastSynchronisation of 1000
        // the result is true; with a lastSynchronisation of 1001 it is false.
        return getTimestamp() >= lastSynchronisation;
    }

    // region Getters

    @Override
    public String getUid() {
        return realmObject.getUid();
    }

    public String getTitle() {
        return realmObject.getTitle();
    }

    /**
     * The cache is checked for null, so if unarchiveObject yields null, decoding is attempted
     * again on every call.
     */
    public ArchivableObject getLocalizedTitle() {
        if (cachedLocalizedTitle == null) {
            cachedLocalizedTitle = ObjectArchiver.unarchiveObject(realmObject.getLocalizedTitle());
        }
        return cachedLocalizedTitle;
    }

    public String getImage() {
        return realmObject.getImage();
    }

    public ArchivableObject getColorTheme() {
        if (cachedColorTheme == null) {
            cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme());
        }
        return cachedColorTheme;
    }

    public int getPosition() {
        return realmObject.getPosition();
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public TrainingCategory getParent() {
        if (realmObject.getParent() == null) {
            return null;
        }
        return (TrainingCategory) EntitiesFactory.entityForRealmObject(realmObject.getParent());
    }

    /**
     * The list is rebuilt from the current Realm list on each call, wrapping each element through
     * EntitiesFactory. To change the relationship, use the set/add/remove/insert methods, not the
     * returned list.
     */
    public ImmutableList<TrainingCategory> getChildren() {
        List<TrainingCategory> list = new ArrayList<>();
        for (RealmTrainingCategory entity : realmObject.getChildren()) {
            list.add((TrainingCategory) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public ImmutableList<Training> getTrainings() {
        List<Training> list = new ArrayList<>();
        for (RealmTraining entity : realmObject.getTrainings()) {
            list.add((Training) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    // endregion

    // region Setters

    public void setUid(String value) {
        realmObject.setUid(value);
    }

    public void setTitle(String value) {
        realmObject.setTitle(value);
    }

    /**
     * A null value stores an empty string and drops the cache. A non-null value is cached exactly
     * as passed and stored in archived form, so a later get returns that same object without
     * decoding.
     */
    public void setLocalizedTitle(ArchivableObject value) {
        if (value == null) {
            realmObject.setLocalizedTitle("");
            cachedLocalizedTitle = null;
        } else {
            cachedLocalizedTitle = value;
            realmObject.setLocalizedTitle(ObjectArchiver.archiveObject(value));
        }
    }

    public void setImage(String value) {
        realmObject.setImage(value);
    }

    public void setColorTheme(ArchivableObject value) {
        if (value == null) {
            realmObject.setColorTheme("");
            cachedColorTheme = null;
        } else {
            cachedColorTheme = value;
            realmObject.setColorTheme(ObjectArchiver.archiveObject(value));
        }
    }

    public void setPosition(int value) {
        realmObject.setPosition(value);
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    /**
     * This is the inverse entry used when a category adds this one as a child. It detaches this
     * record from its previous parent's children list and then points at the new parent. It does
     * not touch the new parent's list, because the caller has already added this record there.
     */
    protected void setParentInverseRelationship(AbstractTrainingCategory value) {
        if (realmObject.getParent() != null) {
            realmObject.getParent().getChildren().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setParent(null);
        } else {
            realmObject.setParent(value.realmObject);
        }
    }

    /**
     * This is the public side of the link. It leaves the old parent's children list, sets the new
     * parent, and then asks the new parent to list this record. setChildrenInverseRelationship
     * adds only if the record is absent, so the record is not listed twice.
     */
    public void setParent(TrainingCategory value) {
        if (realmObject.getParent() != null) {
            realmObject.getParent().getChildren().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setParent(null);
        } else {
            realmObject.setParent(value.realmObject);
            value.setChildrenInverseRelationship(this);
        }
    }

    /**
     * The contains check keeps a child from appearing twice when both sides of the link are set.
     */
    protected void setChildrenInverseRelationship(AbstractTrainingCategory value) {
        if (!realmObject.getChildren().contains(value.realmObject)) {
            realmObject.getChildren().add(value.realmObject);
        }
    }

    /**
     * The parent reference of each current child is cleared directly on its Realm object before
     * the list is emptied. Each new entity is then appended, and its inverse call detaches it from
     * any other parent it had. A null argument leaves the category with no children.
     */
    public void setChildren(List<TrainingCategory> value) {
        RealmList<RealmTrainingCategory> list = realmObject.getChildren();
        for (RealmTrainingCategory child : list) {
            child.setParent(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractTrainingCategory entity : value) {
            list.add(entity.realmObject);
            entity.setParentInverseRelationship(this);
        }
    }

    /**
     * The child is appended before the inverse call. If value's parent is already this category,
     * the inverse call removes the first occurrence from this list, so a single entry remains.
     */
    public void addChildrenObject(TrainingCategory value) {
        realmObject.getChildren().add(value.realmObject);
        value.setParentInverseRelationship(this);
    }

    public void addChildrenList(List<TrainingCategory> list) {
        for (TrainingCategory value : list) {
            realmObject.getChildren().add(value.realmObject);
            value.setParentInverseRelationship(this);
        }
    }

    /**
     * The child's parent is cleared only when it was actually present in this list. The remove
     * call returns false for a category that is not a child, and then nothing changes.
     */
    public void removeChildrenObject(TrainingCategory value) {
        if (realmObject.getChildren().remove(value.realmObject)) {
            value.setParentInverseRelationship(null);
        }
    }

    public void removeChildrenList(List<TrainingCategory> list) {
        for (TrainingCategory value : list) {
            if (realmObject.getChildren().remove(value.realmObject)) {
                value.setParentInverseRelationship(null);
            }
        }
    }

    public void insertChildrenObject(int index, TrainingCategory value) {
        realmObject.getChildren().add(index, value.realmObject);
        value.setParentInverseRelationship(this);
    }

    /**
     * Trainings and categories link many-to-many. The contains check stops a duplicate entry when
     * the Training side adds this link.
     */
    protected void setTrainingsInverseRelationship(AbstractTraining value) {
        if (!realmObject.getTrainings().contains(value.realmObject)) {
            realmObject.getTrainings().add(value.realmObject);
        }
    }

    /**
     * This category is removed from each current training's category list before the list is
     * cleared. The new trainings are then appended, and each one is asked to list this category. A
     * null argument leaves no trainings.
     */
    public void setTrainings(List<Training> value) {
        RealmList<RealmTraining> list = realmObject.getTrainings();
        for (RealmTraining child : list) {
            child.getTrainingCategories().remove(this.realmObject);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractTraining entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingCategoriesInverseRelationship(this);
        }
    }

    /**
     * This side has no duplicate check, so adding a training that is already listed stores it a
     * second time in this list.
     */
    public void addTrainingsObject(Training value) {
        realmObject.getTrainings().add(value.realmObject);
        value.setTrainingCategoriesInverseRelationship(this);
    }

    public void addTrainingsList(List<Training> list) {
        for (Training value : list) {
            realmObject.getTrainings().add(value.realmObject);
            value.setTrainingCategoriesInverseRelationship(this);
        }
    }

    /**
     * When the training was listed here, this category is removed directly from the training's
     * Realm category list, without going through an inverse method.
     */
    public void removeTrainingsObject(Training value) {
        if (realmObject.getTrainings().remove(value.realmObject)) {
            value.realmObject.getTrainingCategories().remove(this.realmObject);
        }
    }

    public void removeTrainingsList(List<Training> list) {
        for (Training value : list) {
            if (realmObject.getTrainings().remove(value.realmObject)) {
                value.realmObject.getTrainingCategories().remove(this.realmObject);
            }
        }
    }

    /**
     * The index follows List.add(int, E) rules, so it must lie between 0 and the current size.
     */
    public void insertTrainingsObject(int index, Training value) {
        realmObject.getTrainings().add(index, value.realmObject);
        value.setTrainingCategoriesInverseRelationship(this);
    }

    // endregion
}
