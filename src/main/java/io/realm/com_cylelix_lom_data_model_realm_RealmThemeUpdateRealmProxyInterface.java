/*
 * Holds the Realm get and set pairs of a theme update: a files String, a long timestamp and a link
 * to a RealmTheme.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmThemeUpdateRealmProxyInterface {
    public String realmGet$files();
    public void realmSet$files(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public com.cylelix.lom.data.model.realm.RealmTheme realmGet$theme();
    public void realmSet$theme(com.cylelix.lom.data.model.realm.RealmTheme value);
}
