/*
 * Badge entity over a RealmBadge that fills its displayed name and description from localized
 * maps, in the language of the training it belongs to. Localization runs once the entity has been
 * configured from a server map, and can be re-run later with refreshLocalizedData. It also
 * resolves the badge's picto to an Android drawable, and offers queries for a badge within a
 * training and for a training's badges in display order.
 */
package com.cylelix.lom.data.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.cylelix.lom.LOMCoreApplication;
import com.cylelix.lom.R;
import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.model.definition.AbstractBadge;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.utils.localization.LocalizationManager;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;
import java.util.Map;

public class Badge extends AbstractBadge {

    private static final String BADGE_DRAWABLE_PREFIX = "ic_badge_";

    /* Life cycle --------------------------------------------------------------------------------*/

    public Badge(final RealmBadge realmObject) {
        super(realmObject);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);
        // Runs after the parent configuration step; if no training is linked at that point,
        // localizedValue uses its fallback language codes.
        refreshLocalizedData();
    }

    /* Public methods ----------------------------------------------------------------------------*/

    /**
     * Name and description in the current language of the training.
     */
    public void refreshLocalizedData() {
        // Overwrites the stored name and description, so they follow whichever language the
        // training reports when this is called.
        setName(localizedValue(getLocalizedName()));
        setBadgeDescription(localizedValue(getLocalizedBadgeDescription()));
    }

    /**
     * @return the drawable of the picto of the badge
     */
    public int getBadgeResource() {
        Context context = LOMCoreApplication.get();
        String picto = getPicto();
        if (!TextUtils.isEmpty(picto)) {
            // Drawable names may only hold lower-case letters, digits and underscores, so every
            // other character becomes "_": a picto of "Gold-Star" gives "gold_star".
            String name = picto.toLowerCase().replaceAll("[^a-z0-9_]", "_");
            // The prefixed name is tried first ("ic_badge_gold_star"), then the bare name;
            // getIdentifier returns 0 when no such drawable exists.
            int resource = context.getResources().getIdentifier(BADGE_DRAWABLE_PREFIX + name, "drawable", context.getPackageName());
            if (resource == 0) {
                resource = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            }
            if (resource != 0) {
                return resource;
            }
        }
        // Used when the picto is empty or matches neither drawable name.
        return R.drawable.ic_activity_succeeded;
    }

    private String localizedValue(ArchivableObject localizedData) {
        Training training = getTraining();
        // With no training or no current language, the code is the empty string.
        String languageCode = training == null || training.getCurrentLanguageCode() == null ? "" : training.getCurrentLanguageCode();
        // Falls back to the current language code: a training with "fr" as current language and no
        // default gives "fr" for both.
        String defaultLanguageCode = training == null || training.getDefaultLanguageCode() == null ? languageCode : training.getDefaultLanguageCode();
        // Data that is null or not a map gives a null map to the localization lookup.
        ArchivableMap localizedMap = localizedData instanceof ArchivableMap ? (ArchivableMap) localizedData : null;
        return LocalizationManager.INSTANCE.getLocalizedValue(localizedMap, languageCode, defaultLanguageCode);
    }

    /* Queries -----------------------------------------------------------------------------------*/

    public static Badge badgeForTraining(final String uid, final String trainingUid) {
        return (Badge) EntitiesFactory.entityForCondition(ENTITY_NAME, new EntitiesFactory.ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                // Matches on both the badge uid and the uid of its training, so a badge linked to
                // another training is not returned.
                return query.equalTo("uid", uid).equalTo("training.uid", trainingUid);
            }
        });
    }

    public static RealmResults<RealmBadge> sortedRealmBadgesForTraining(final Realm realm, final Training training) {
        // Orders by position first, with the name breaking ties, both ascending.
        return realm.where(RealmBadge.class)
                .equalTo("training.uid", training.getUid())
                .sort(new String[]{"position", "name"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING})
                .findAll();
    }

    public static List<Badge> sortedBadgesForTraining(final Realm realm, final Training training) {
        return EntitiesFactory.entitiesForRealmObjects(sortedRealmBadgesForTraining(realm, training));
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
