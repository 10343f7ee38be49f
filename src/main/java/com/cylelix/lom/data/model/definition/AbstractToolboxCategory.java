/*
 * Wraps a stored Realm toolbox-category record and keeps its links to a training, a coaching
 * toolbox, a parent category, child categories and sequences consistent on both sides. Scalar
 * getters and setters go straight to realmObject, and related records come back as wrapper
 * entities made by EntitiesFactory. A public relationship setter updates this record, drops it
 * from the previous owner's list and then calls the new owner's protected ...InverseRelationship
 * method, which fixes only the owner's side, so the two never call each other back. Setters and
 * delete change the Realm record, so on a managed record they must run inside a Realm write
 * transaction.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.CoachingToolbox;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.ToolboxCategory;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmToolboxCategory;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractToolboxCategory extends RootObject {

    public static final String ENTITY_NAME = "ToolboxCategory";

    public static final Class REALM_CLASS = RealmToolboxCategory.class;

    /**
     * Each stored field has an ..._ATTRIBUTE name and a ..._KEY used to read it from the map given
     * to updateWithMap; only the uid pair differs, with its value read from "id".
     */
    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String TITLE_ATTRIBUTE = "title";
    public static final String TITLE_KEY = "title";

    public static final String IMAGE_ATTRIBUTE = "image";
    public static final String IMAGE_KEY = "image";

    public static final String BACKGROUND_IMAGE_ATTRIBUTE = "backgroundImage";
    public static final String BACKGROUND_IMAGE_KEY = "backgroundImage";

    public static final String POSITION_ATTRIBUTE = "position";
    public static final String POSITION_KEY = "position";

    public static final String STATUS_ATTRIBUTE = "status";
    public static final String STATUS_KEY = "status";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String TRAINING_RELATIONSHIP = "training";
    public static final String COACHING_RELATIONSHIP = "coaching";
    public static final String PARENT_RELATIONSHIP = "parent";
    public static final String CHILDREN_RELATIONSHIP = "children";
    public static final String SEQUENCES_RELATIONSHIP = "sequences";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        // Each relationship name maps to an identical key string, so
        // relationshipsKeyMapping(CHILDREN_RELATIONSHIP) returns "children"; a name that is not
        // listed returns null.
        mapRelationshipsKeyMapping.put(TRAINING_RELATIONSHIP, "training");
        mapRelationshipsKeyMapping.put(COACHING_RELATIONSHIP, "coaching");
        mapRelationshipsKeyMapping.put(PARENT_RELATIONSHIP, "parent");
        mapRelationshipsKeyMapping.put(CHILDREN_RELATIONSHIP, "children");
        mapRelationshipsKeyMapping.put(SEQUENCES_RELATIONSHIP, "sequences");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    /**
     * The stored record behind this wrapper; other wrappers in the package, such as
     * AbstractTraining, read it directly when they link the two sides of a relationship.
     */
    protected RealmToolboxCategory realmObject;

    protected AbstractToolboxCategory(RealmToolboxCategory realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // Only the numeric fields get defaults; uid, title, the images and every link stay as they
        // are on the record.
        setPosition(0);
        setStatus(0);
        setTimestamp(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Only the uid, title, image, backgroundImage and timestamp entries are copied, each
        // converted through ValuesUtils; a missing key or a null value leaves that field
        // unchanged, and position and status are not read here. Example: a map holding only
        // "title" → "Tools" changes the title and nothing else.
        Object object;

        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(TITLE_KEY);
        if (object != null) {
            setTitle(ValuesUtils.stringFromObject(object));
        }

        object = map.get(IMAGE_KEY);
        if (object != null) {
            setImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(BACKGROUND_IMAGE_KEY);
        if (object != null) {
            setBackgroundImage(ValuesUtils.stringFromObject(object));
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
        // The training, coaching and parent links are cleared first, so none of those records
        // keeps this category in its lists once the record is gone.
        setTraining(null);
        setCoaching(null);
        setParent(null);
        // Children are deleted recursively, depth first. getChildren() builds its list before the
        // loop starts, so setParent(null), which removes the child from this record's children,
        // does not disturb the iteration.
        for (ToolboxCategory current : getChildren()) {
            current.setParent(null);
            current.delete();
        }
        // Sequences are only unlinked, with each one's toolbox category set to null; they are not
        // deleted.
        setSequences(null);
        // Must come last: a deleted Realm object can no longer be read, and every step above reads
        // this record's links.
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // Equal values count as needing an update: timestamp 500 with lastSynchronisation 500
        // gives true, and with 501 gives false.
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

    public String getImage() {
        return realmObject.getImage();
    }

    public String getBackgroundImage() {
        return realmObject.getBackgroundImage();
    }

    public int getPosition() {
        return realmObject.getPosition();
    }

    public int getStatus() {
        return realmObject.getStatus();
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public Training getTraining() {
        // The null check keeps EntitiesFactory from being asked to wrap a missing record; the same
        // guard is used by the other single-link getters.
        if (realmObject.getTraining() == null) {
            return null;
        }
        return (Training) EntitiesFactory.entityForRealmObject(realmObject.getTraining());
    }

    public CoachingToolbox getCoaching() {
        if (realmObject.getCoaching() == null) {
            return null;
        }
        return (CoachingToolbox) EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
    }

    public ToolboxCategory getParent() {
        if (realmObject.getParent() == null) {
            return null;
        }
        return (ToolboxCategory) EntitiesFactory.entityForRealmObject(realmObject.getParent());
    }

    public ImmutableList<ToolboxCategory> getChildren() {
        // Builds a new list on every call by wrapping each child record in stored order, so
        // children added or removed later do not show up in a list already returned.
        List<ToolboxCategory> list = new ArrayList<>();
        for (RealmToolboxCategory entity : realmObject.getChildren()) {
            list.add((ToolboxCategory) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public ImmutableList<Sequence> getSequences() {
        List<Sequence> list = new ArrayList<>();
        for (RealmSequence entity : realmObject.getSequences()) {
            list.add((Sequence) EntitiesFactory.entityForRealmObject(entity));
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

    public void setImage(String value) {
        realmObject.setImage(value);
    }

    public void setBackgroundImage(String value) {
        realmObject.setBackgroundImage(value);
    }

    public void setPosition(int value) {
        realmObject.setPosition(value);
    }

    public void setStatus(int value) {
        realmObject.setStatus(value);
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    /**
     * Called from AbstractTraining after it has edited its own toolboxCategories list; it drops
     * this record from the previous training's list and stores the new link without calling back.
     */
    protected void setTrainingInverseRelationship(AbstractTraining value) {
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().getToolboxCategories().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
        }
    }

    public void setTraining(Training value) {
        // Setting the same training again still removes and re-appends this record, so its place
        // in that training's list can move: [this, A] becomes [A, this].
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().getToolboxCategories().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
            value.setToolboxCategoriesInverseRelationship(this);
        }
    }

    protected void setCoachingInverseRelationship(AbstractCoachingToolbox value) {
        if (realmObject.getCoaching() != null) {
            realmObject.getCoaching().getToolboxCategories().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(value.realmObject);
        }
    }

    public void setCoaching(CoachingToolbox value) {
        if (realmObject.getCoaching() != null) {
            realmObject.getCoaching().getToolboxCategories().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(value.realmObject);
            value.setToolboxCategoriesInverseRelationship(this);
        }
    }

    protected void setParentInverseRelationship(AbstractToolboxCategory value) {
        if (realmObject.getParent() != null) {
            realmObject.getParent().getChildren().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setParent(null);
        } else {
            realmObject.setParent(value.realmObject);
        }
    }

    public void setParent(ToolboxCategory value) {
        // Same pattern for the category tree: the record leaves the old parent's children and is
        // appended to the new parent's children unless already there.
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

    protected void setChildrenInverseRelationship(AbstractToolboxCategory value) {
        // The contains check keeps a child from being listed twice when setParent points it at a
        // parent that already holds it.
        if (!realmObject.getChildren().contains(value.realmObject)) {
            realmObject.getChildren().add(value.realmObject);
        }
    }

    public void setChildren(List<ToolboxCategory> value) {
        // Old children get their parent cleared on their Realm records directly rather than
        // through setParent, which would remove entries from the list being iterated; a null
        // argument then leaves no children.
        RealmList<RealmToolboxCategory> list = realmObject.getChildren();
        for (RealmToolboxCategory child : list) {
            child.setParent(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractToolboxCategory entity : value) {
            list.add(entity.realmObject);
            // setParentInverseRelationship also drops the new child from another parent's
            // children, if it had one.
            entity.setParentInverseRelationship(this);
        }
    }

    public void addChildrenObject(ToolboxCategory value) {
        // No duplicate check: for a child already here, the inverse call removes its first
        // occurrence from this list, so adding C to [C, D] ends as [D, C].
        realmObject.getChildren().add(value.realmObject);
        value.setParentInverseRelationship(this);
    }

    public void addChildrenList(List<ToolboxCategory> list) {
        for (ToolboxCategory value : list) {
            realmObject.getChildren().add(value.realmObject);
            value.setParentInverseRelationship(this);
        }
    }

    public void removeChildrenObject(ToolboxCategory value) {
        // The child's parent is cleared only if it was in this list; the inverse call then tries
        // this list once more and removes something only if the child was listed twice.
        if (realmObject.getChildren().remove(value.realmObject)) {
            value.setParentInverseRelationship(null);
        }
    }

    public void removeChildrenList(List<ToolboxCategory> list) {
        for (ToolboxCategory value : list) {
            if (realmObject.getChildren().remove(value.realmObject)) {
                value.setParentInverseRelationship(null);
            }
        }
    }

    public void insertChildrenObject(int index, ToolboxCategory value) {
        // index follows List.add(int, E), from 0 up to the current size; a child already listed
        // loses its first occurrence afterwards, so inserting C at 2 into [C, D, E] gives [D, C,
        // E].
        realmObject.getChildren().add(index, value.realmObject);
        value.setParentInverseRelationship(this);
    }

    protected void setSequencesInverseRelationship(AbstractSequence value) {
        if (!realmObject.getSequences().contains(value.realmObject)) {
            realmObject.getSequences().add(value.realmObject);
        }
    }

    private void linkToolboxCategory(AbstractSequence value) {
        // The equals check skips the removal when the sequence already belongs here, because
        // callers append it to this very list before linking and the removal would undo that.
        RealmToolboxCategory current = value.realmObject.getToolboxCategory();
        if (current != null && !current.equals(realmObject)) {
            current.getSequences().remove(value.realmObject);
        }
        value.realmObject.setToolboxCategory(realmObject);
    }

    public void setSequences(List<Sequence> value) {
        // Old sequences lose their link on their Realm records directly, keeping the iterated list
        // untouched; null leaves the list empty.
        RealmList<RealmSequence> list = realmObject.getSequences();
        for (RealmSequence child : list) {
            child.setToolboxCategory(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractSequence entity : value) {
            list.add(entity.realmObject);
            linkToolboxCategory(entity);
        }
    }

    public void addSequencesObject(Sequence value) {
        realmObject.getSequences().add(value.realmObject);
        linkToolboxCategory(value);
    }

    public void removeSequencesObject(Sequence value) {
        if (realmObject.getSequences().remove(value.realmObject)) {
            // The sequence's link is cleared on its Realm record directly, and only when it was
            // found and removed here.
            value.realmObject.setToolboxCategory(null);
        }
    }

    // endregion
}
