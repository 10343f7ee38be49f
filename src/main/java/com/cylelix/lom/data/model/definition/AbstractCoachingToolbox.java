/*
 * Keeps a to-many link from a coaching record to toolbox categories on top of Coaching. Every
 * accessor works on the inherited RealmCoaching's toolboxCategories list. Reads wrap each stored
 * child through EntitiesFactory. Writes that link or unlink a child also update that child's
 * coaching back-reference. Deleting detaches all children before the parent record is removed.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Coaching;
import com.cylelix.lom.data.model.impl.ToolboxCategory;
import com.cylelix.lom.data.model.realm.RealmCoaching;
import com.cylelix.lom.data.model.realm.RealmToolboxCategory;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractCoachingToolbox extends Coaching {

    public static final String ENTITY_NAME = "CoachingToolbox";

    public static final Class REALM_CLASS = RealmCoaching.class;

    public static final String TOOLBOX_CATEGORIES_RELATIONSHIP = "toolboxCategories";

    /**
     * Only the key table is filled, so relationshipsMapping returns null for any key, while
     * relationshipsKeyMapping returns "toolboxCategories" for that key and null for anything else.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        mapRelationshipsKeyMapping.put(TOOLBOX_CATEGORIES_RELATIONSHIP, "toolboxCategories");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    protected AbstractCoachingToolbox(RealmCoaching realmObject) {
        super(realmObject);
    }

    @Override
    public void configureWithDefaultValues() {
        super.configureWithDefaultValues();
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        super.updateWithMap(map);
    }

    // region Delete

    @Override
    public void delete() {
        // Unlinks every category first, so no child keeps a coaching back-reference once
        // super.delete removes this record.
        setToolboxCategories(null);
        super.delete();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // Equal timestamps count as stale: a timestamp of 1000 against a last synchronisation of
        // 1000 returns true.
        return getTimestamp() >= lastSynchronisation;
    }

    // region Getters

    public ImmutableList<ToolboxCategory> getToolboxCategories() {
        // Builds a new snapshot on each call, so later changes to the Realm list do not alter a
        // list already returned.
        List<ToolboxCategory> list = new ArrayList<>();
        for (RealmToolboxCategory entity : realmObject.getToolboxCategories()) {
            list.add((ToolboxCategory) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    // endregion

    // region Setters

    protected void setToolboxCategoriesInverseRelationship(AbstractToolboxCategory value) {
        if (!realmObject.getToolboxCategories().contains(value.realmObject)) {
            realmObject.getToolboxCategories().add(value.realmObject);
        }
    }

    public void setToolboxCategories(List<ToolboxCategory> value) {
        // Replaces the whole list: old children are detached before clearing, so a null or empty
        // value leaves no categories, and new children are appended in order.
        RealmList<RealmToolboxCategory> list = realmObject.getToolboxCategories();
        for (RealmToolboxCategory child : list) {
            child.setCoaching(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractToolboxCategory entity : value) {
            list.add(entity.realmObject);
            entity.setCoachingInverseRelationship(this);
        }
    }

    public void addToolboxCategoriesObject(ToolboxCategory value) {
        realmObject.getToolboxCategories().add(value.realmObject);
        value.setCoachingInverseRelationship(this);
    }

    public void addToolboxCategoriesList(List<ToolboxCategory> list) {
        for (ToolboxCategory value : list) {
            realmObject.getToolboxCategories().add(value.realmObject);
            value.setCoachingInverseRelationship(this);
        }
    }

    public void removeToolboxCategoriesObject(ToolboxCategory value) {
        // The back-reference is cleared only if the child was actually in the list.
        if (realmObject.getToolboxCategories().remove(value.realmObject)) {
            value.setCoachingInverseRelationship(null);
        }
    }

    public void removeToolboxCategoriesList(List<ToolboxCategory> list) {
        for (ToolboxCategory value : list) {
            if (realmObject.getToolboxCategories().remove(value.realmObject)) {
                value.setCoachingInverseRelationship(null);
            }
        }
    }

    public void insertToolboxCategoriesObject(int index, ToolboxCategory value) {
        // The index must lie between 0 and the current size, as for List.add(int, E).
        realmObject.getToolboxCategories().add(index, value.realmObject);
        value.setCoachingInverseRelationship(this);
    }

    // endregion
}
