/*
 * Declares paired realmGet$/realmSet$ accessors for the stored fields of a product. These are
 * strings, including name, localized name, description and sku, a purchased flag, a params string
 * and a long timestamp, followed by a single link to a RealmTraining.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmProductRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$localizedName();
    public void realmSet$localizedName(String value);
    public String realmGet$productDescription();
    public void realmSet$productDescription(String value);
    public String realmGet$localizedProductDescription();
    public void realmSet$localizedProductDescription(String value);
    public String realmGet$sku();
    public void realmSet$sku(String value);
    /**
     * The one boolean field, so it has no null state.
     */
    public boolean realmGet$purchased();
    public void realmSet$purchased(boolean value);
    public String realmGet$params();
    public void realmSet$params(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    /**
     * A single object link rather than a list.
     */
    public com.cylelix.lom.data.model.realm.RealmTraining realmGet$training();
    public void realmSet$training(com.cylelix.lom.data.model.realm.RealmTraining value);
}
