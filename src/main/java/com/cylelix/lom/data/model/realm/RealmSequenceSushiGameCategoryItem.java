/*
 * Persists one entry of a game category as a Realm model: a uid, a type string, a value string and
 * a link back to its category. Accessors forward to the proxy interface so that a managed proxy
 * can read and write the database.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSequenceSushiGameCategoryItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSequenceSushiGameCategoryItem extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSequenceSushiGameCategoryItemRealmProxyInterface {

    private String uid;

    /**
     * A free string; the class neither checks it against a fixed set nor reads value differently
     * based on it.
     */
    private String type;

    private String value;

    /**
     * A plain link, independent of the category's items list, so adding the item to that list and
     * setting this link are two separate steps.
     */
    private RealmSequenceSushiGameCategory category;


    public RealmSequenceSushiGameCategoryItem() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    public RealmSequenceSushiGameCategory getCategory() {
        return realmGet$category();
    }

    public void setCategory(RealmSequenceSushiGameCategory category) {
        realmSet$category(category);
    }

    @Override
    public RealmSequenceSushiGameCategory realmGet$category() {
        return category;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    /**
     * Assigns only; a null category is accepted and stored.
     */
    @Override
    public void realmSet$category(RealmSequenceSushiGameCategory category) {
        this.category = category;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
