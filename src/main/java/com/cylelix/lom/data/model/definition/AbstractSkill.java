/*
 * Wraps one stored skill row that forms a tree through a parent link and a children list, and also
 * lists its sequence-skill rows. Getters build entity wrappers for linked rows through
 * EntitiesFactory on each call, and the localized title is archived into a string with a lazily
 * filled cache. For parent and children, the public setters change this side and then call the
 * protected inverse method on the other skill, which does only the remaining half, so that parent
 * fields and child lists agree. needToBeUpdated compares the stored timestamp with the last sync
 * time.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceSkill;
import com.cylelix.lom.data.model.impl.Skill;
import com.cylelix.lom.data.model.realm.RealmSequenceSkill;
import com.cylelix.lom.data.model.realm.RealmSkill;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSkill extends RootObject {

    public static final String ENTITY_NAME = "Skill";

    public static final Class REALM_CLASS = RealmSkill.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String TITLE_ATTRIBUTE = "title";
    public static final String TITLE_KEY = "title";

    public static final String LOCALIZED_TITLE_ATTRIBUTE = "localizedTitle";
    /**
     * Shares the map key "title" with TITLE_KEY; updateWithMap reads that key only into
     * localizedTitle, so title itself is never set from a map.
     */
    public static final String LOCALIZED_TITLE_KEY = "title";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String PARENT_RELATIONSHIP = "parent";
    public static final String CHILDREN_RELATIONSHIP = "children";
    public static final String SEQUENCES_SKILLS_RELATIONSHIP = "sequencesSkills";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        // Each relationship name maps to itself in the key table; any other name returns null.
        mapRelationshipsKeyMapping.put(PARENT_RELATIONSHIP, "parent");
        mapRelationshipsKeyMapping.put(CHILDREN_RELATIONSHIP, "children");
        mapRelationshipsKeyMapping.put(SEQUENCES_SKILLS_RELATIONSHIP, "sequencesSkills");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmSkill realmObject;

    /**
     * Unarchived form of the localized title string, filled by the first getLocalizedTitle call
     * and replaced or cleared by setLocalizedTitle.
     */
    protected ArchivableObject cachedLocalizedTitle;

    protected AbstractSkill(RealmSkill realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        setTimestamp(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        Object object;

        // Keys whose value is missing or null are skipped, so a partial map updates only the
        // fields it carries.
        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(LOCALIZED_TITLE_KEY);
        if (object != null) {
            setLocalizedTitle(ObjectArchiver.makeObjectArchivable(object));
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
        // setParent(null) removes this row from its parent's children list, and setChildren(null)
        // clears each child's parent link and empties the list. Both run before the row is deleted
        // so that no other row keeps pointing at it.
        setParent(null);
        setChildren(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // Inclusive comparison: a timestamp of 100 against a last sync of 100 needs updating, but
        // against 101 it does not.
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

    public ArchivableObject getLocalizedTitle() {
        if (cachedLocalizedTitle == null) {
            cachedLocalizedTitle = ObjectArchiver.unarchiveObject(realmObject.getLocalizedTitle());
        }
        return cachedLocalizedTitle;
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public Skill getParent() {
        if (realmObject.getParent() == null) {
            return null;
        }
        return (Skill) EntitiesFactory.entityForRealmObject(realmObject.getParent());
    }

    public ImmutableList<Skill> getChildren() {
        // A new list of wrappers is built on every call, so the result is a snapshot and adding to
        // or removing from it does not change the row.
        List<Skill> list = new ArrayList<>();
        for (RealmSkill entity : realmObject.getChildren()) {
            list.add((Skill) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public ImmutableList<SequenceSkill> getSequencesSkills() {
        List<SequenceSkill> list = new ArrayList<>();
        for (RealmSequenceSkill entity : realmObject.getSequencesSkills()) {
            list.add((SequenceSkill) EntitiesFactory.entityForRealmObject(entity));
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

    public void setLocalizedTitle(ArchivableObject value) {
        if (value == null) {
            realmObject.setLocalizedTitle("");
            cachedLocalizedTitle = null;
        } else {
            cachedLocalizedTitle = value;
            realmObject.setLocalizedTitle(ObjectArchiver.archiveObject(value));
        }
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    protected void setParentInverseRelationship(AbstractSkill value) {
        // Removes this row from the old parent's children but adds nothing to the new parent's
        // list, because its callers have already put this row there.
        if (realmObject.getParent() != null) {
            realmObject.getParent().getChildren().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setParent(null);
        } else {
            realmObject.setParent(value.realmObject);
        }
    }

    public void setParent(Skill value) {
        if (realmObject.getParent() != null) {
            realmObject.getParent().getChildren().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setParent(null);
        } else {
            realmObject.setParent(value.realmObject);
            // The new parent then adds this row to its children list, which it skips if the row is
            // already there.
            value.setChildrenInverseRelationship(this);
        }
    }

    protected void setChildrenInverseRelationship(AbstractSkill value) {
        // The contains check keeps a child from being listed twice when setParent is called again
        // with the same parent.
        if (!realmObject.getChildren().contains(value.realmObject)) {
            realmObject.getChildren().add(value.realmObject);
        }
    }

    public void setChildren(List<Skill> value) {
        RealmList<RealmSkill> list = realmObject.getChildren();
        // Current children lose their parent link before the list is cleared, so dropped children
        // are not left pointing at this skill; a null argument just detaches them all.
        for (RealmSkill child : list) {
            child.setParent(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractSkill entity : value) {
            list.add(entity.realmObject);
            entity.setParentInverseRelationship(this);
        }
    }

    public void addChildrenObject(Skill value) {
        // Re-adding an existing child briefly lists it twice, then the inverse call removes the
        // first occurrence from this same list, leaving one entry.
        realmObject.getChildren().add(value.realmObject);
        value.setParentInverseRelationship(this);
    }

    public void addChildrenList(List<Skill> list) {
        for (Skill value : list) {
            realmObject.getChildren().add(value.realmObject);
            value.setParentInverseRelationship(this);
        }
    }

    public void removeChildrenObject(Skill value) {
        // The parent link is cleared only if the child was actually in the list, so removing a
        // non-child leaves that skill's parent unchanged.
        if (realmObject.getChildren().remove(value.realmObject)) {
            value.setParentInverseRelationship(null);
        }
    }

    public void removeChildrenList(List<Skill> list) {
        for (Skill value : list) {
            if (realmObject.getChildren().remove(value.realmObject)) {
                value.setParentInverseRelationship(null);
            }
        }
    }

    public void insertChildrenObject(int index, Skill value) {
        // The index follows List.add, so it must lie between 0 and the current size, or the call
        // throws before any link is changed.
        realmObject.getChildren().add(index, value.realmObject);
        value.setParentInverseRelationship(this);
    }

    // endregion
}
