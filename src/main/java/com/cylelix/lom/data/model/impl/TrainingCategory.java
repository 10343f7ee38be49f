/*
 * Wraps a stored RealmTrainingCategory and resolves its display title. When configured from a map,
 * a plain string title is stored as is, but only if no localized title exists. Otherwise
 * refreshLocalizedData takes the title for the current language from the localized map, falling
 * back to the map's first value. It also walks parent links up to the top-level category, builds
 * the image download URL, and offers two queries.
 */
package com.cylelix.lom.data.model.impl;

import android.text.TextUtils;

import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.data.model.definition.AbstractTrainingCategory;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmTrainingCategory;
import com.cylelix.lom.serverConnection.ServerURLBuilder;
import com.cylelix.lom.utils.localization.LocalizationManager;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;
import java.util.Map;

public class TrainingCategory extends AbstractTrainingCategory {

    /* Life cycle --------------------------------------------------------------------------------*/

    public TrainingCategory(final RealmTrainingCategory realmObject) {
        super(realmObject);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);
        Object title = map.get(TITLE_KEY);
        // Only a string title combined with no localized title ends here. A map or null title, or
        // any existing localized title, falls through to refreshLocalizedData.
        if (title instanceof String && getLocalizedTitle() == null) {
            // not localized
            setTitle((String) title);
            return;
        }
        // If no ArchivableMap is present, the refresh returns at once, and the title stays as the
        // parent configuration left it.
        refreshLocalizedData();
    }

    /* Public methods ----------------------------------------------------------------------------*/

    /**
     * The title of the category in the application language (categories are shared by all the trainings).
     */
    public void refreshLocalizedData() {
        // A missing or non-ArchivableMap localized title changes nothing, so any title set earlier
        // is kept.
        if (!(getLocalizedTitle() instanceof ArchivableMap)) {
            return;
        }
        ArchivableMap localizedTitle = (ArchivableMap) getLocalizedTitle();
        String languageCode = LocalizationManager.INSTANCE.getCurrentLanguageCode();
        String title = LocalizationManager.INSTANCE.getLocalizedValue(localizedTitle, languageCode, languageCode);
        // Falls back to the first value in the map's iteration order. With an empty map, the
        // lookup result is stored as is, even when empty.
        if (TextUtils.isEmpty(title) && !localizedTitle.isEmpty()) {
            title = String.valueOf(localizedTitle.values().iterator().next());
        }
        setTitle(title);
    }

    /**
     * @return the top level category holding this one
     */
    public TrainingCategory rootCategory() {
        TrainingCategory category = this;
        // Climbs one parent at a time until a category has no parent. The parent links must not
        // form a cycle, or this loop never ends.
        while (category.getParent() != null) {
            category = category.getParent();
        }
        return category;
    }

    public String getImageDownloadUrl() {
        return ServerURLBuilder.getFullDownloadUrl(getImage());
    }

    /* Queries -----------------------------------------------------------------------------------*/

    public static List<TrainingCategory> allTrainingCategories(final Realm realm) {
        return EntitiesFactory.entitiesForRealmObjects(realm.where(REALM_CLASS).findAll());
    }

    public static List<TrainingCategory> topLevelTrainingCategories(final Realm realm) {
        // Keeps only categories whose parent is null, sorted by position and then by title, both
        // ascending.
        return EntitiesFactory.entitiesForRealmObjects(realm
                .where(REALM_CLASS)
                .isNull("parent")
                .sort(new String[]{"position", "title"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING})
                .findAll());
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
