/*
 * Models a skill whose title comes either as plain text or as a map of translations. After
 * configuration, the stored title is either the plain text from the map or the translation for the
 * current language. getTitleForLanguageCode resolves a translation and falls back to any available
 * one.
 */
package com.cylelix.lom.data.model.impl;

import android.text.TextUtils;

import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.data.model.definition.AbstractSkill;
import com.cylelix.lom.data.model.realm.RealmSkill;
import com.cylelix.lom.utils.localization.LocalizationManager;

import io.realm.Realm;

import java.util.Map;

public class Skill extends AbstractSkill {

    /* Life cycle --------------------------------------------------------------------------------*/

    public Skill(final RealmSkill realmObject) {
        super(realmObject);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);
        Object title = map.get(TITLE_KEY);
        // A plain string title is kept only when no localized title is stored; otherwise the
        // translation for the current language replaces it.
        if (title instanceof String && getLocalizedTitle() == null) {
            // not localized
            setTitle((String) title);
        } else {
            setTitle(getTitleForLanguageCode(LocalizationManager.INSTANCE.getCurrentLanguageCode()));
        }
    }

    /* Public methods ----------------------------------------------------------------------------*/

    /**
     * @return the title in the given language, else in any language it is given in
     */
    public String getTitleForLanguageCode(final String languageCode) {
        if (!(getLocalizedTitle() instanceof ArchivableMap)) {
            return getTitle();
        }
        ArchivableMap localizedTitle = (ArchivableMap) getLocalizedTitle();
        // A null code becomes an empty string, which is passed both as the language and as the
        // fallback.
        String code = languageCode == null ? "" : languageCode;
        String title = LocalizationManager.INSTANCE.getLocalizedValue(localizedTitle, code, code);
        // When the lookup finds nothing, the first value in the map's iteration order is used; for
        // example, a title given only in French is returned when German is asked for.
        if (TextUtils.isEmpty(title) && !localizedTitle.isEmpty()) {
            title = String.valueOf(localizedTitle.values().iterator().next());
        }
        return title;
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
