/*
 * Holds the Realm get and set pairs of a theme, which links to a RealmLearner. Its files are one
 * String and lastUseDate is a java.util.Date. Its update field links to a RealmThemeUpdate, whose
 * own theme field links back to a RealmTheme.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmThemeRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$files();
    public void realmSet$files(String value);
    public java.util.Date realmGet$lastUseDate();
    public void realmSet$lastUseDate(java.util.Date value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public com.cylelix.lom.data.model.realm.RealmLearner realmGet$learner();
    public void realmSet$learner(com.cylelix.lom.data.model.realm.RealmLearner value);
    public com.cylelix.lom.data.model.realm.RealmThemeUpdate realmGet$update();
    public void realmSet$update(com.cylelix.lom.data.model.realm.RealmThemeUpdate value);
}
