/*
 * Wraps a stored RealmTheme and acts as the source the assets manager reads its settings from.
 * Every instance returns the same constant as both its manager ID and its root directory. As a
 * result, all themes resolve to the same folders. The updated-assets folder sits under the default
 * manager's updated-assets folder, in a subfolder named by Utils.md5 applied to that root
 * directory. refreshUsageDate stamps the last use date with the current time.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.definition.AbstractTheme;
import com.cylelix.lom.data.model.realm.RealmTheme;
import com.cylelix.lom.utils.Utils;

import java.io.File;
import java.util.Date;
import java.util.Map;

public class Theme extends AbstractTheme implements AssetsManager.AssetsManagerSource {

    // The files of the current theme replace the shared assets: one assets manager serves every theme
    private static final String THEME_ASSETS_ID = "theme";

    /* Life cycle --------------------------------------------------------------------------------*/

    public Theme(final RealmTheme realmObject) {
        super(realmObject);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    public void refreshUsageDate() {
        // Takes the device clock at call time and writes it through the inherited setter.
        setLastUseDate(new Date());
    }

    /* Assets manager ----------------------------------------------------------------------------*/

    @Override
    public String assetsManagerID() {
        return THEME_ASSETS_ID;
    }

    @Override
    public String rootDirectory() {
        return THEME_ASSETS_ID;
    }

    @Override
    public File updatedAssetsFolder() {
        return new File(AssetsManager.Companion.defaultInstance().updatedAssetsFolder(), Utils.INSTANCE.md5(rootDirectory()));
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
