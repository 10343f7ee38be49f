/*
 * Holds the Realm get and set pairs of a sushi game category item: a link to its category plus
 * uid, type and value Strings.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmSequenceSushiGameCategory;

public interface com_cylelix_lom_data_model_realm_RealmSequenceSushiGameCategoryItemRealmProxyInterface {
    public RealmSequenceSushiGameCategory realmGet$category();
    public String realmGet$type();
    public String realmGet$uid();
    public String realmGet$value();
    public void realmSet$category(RealmSequenceSushiGameCategory category);
    public void realmSet$type(String type);
    public void realmSet$uid(String uid);
    public void realmSet$value(String value);
}
