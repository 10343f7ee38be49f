/*
 * Stores one product record as a Realm model. It holds a uid, a name and localized name, a
 * description and localized description, a sku, a purchased flag, a params string, a long
 * timestamp and a link to one RealmTraining. Every public getter and setter goes through the
 * realmGet$/realmSet$ accessor of the same field, so a managed proxy can serve the value from the
 * database. An unmanaged instance keeps the value in the field. Setters on a managed instance need
 * an open write transaction.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmProductRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmProduct extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmProductRealmProxyInterface {

    private String uid;
    private String name;
    /**
     * Kept beside name as a separate field with no fallback between the two, so on an unmanaged
     * instance an unset localized value reads as null.
     */
    private String localizedName;
    private String productDescription;
    /**
     * Follows the same rule as localizedName and does not fall back to productDescription when
     * unset.
     */
    private String localizedProductDescription;
    /**
     * Kept as free text, with nothing here checking that it is unique across products.
     */
    private String sku;
    /**
     * Starts false on a new unmanaged instance and changes only through setPurchased or
     * realmSet$purchased.
     */
    private boolean purchased;
    /**
     * One opaque String whose format is left to the code that writes and reads it.
     */
    private String params;
    /**
     * A plain long whose unit this class does not fix.
     */
    private long timestamp;
    /**
     * A to-one link that stays null until setTraining is called.
     */
    private RealmTraining training;

    public RealmProduct() {
        // Managed proxy instances need their Realm context injected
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

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getLocalizedName() {
        return realmGet$localizedName();
    }

    public void setLocalizedName(String localizedName) {
        realmSet$localizedName(localizedName);
    }

    public String getProductDescription() {
        return realmGet$productDescription();
    }

    public void setProductDescription(String productDescription) {
        realmSet$productDescription(productDescription);
    }

    public String getLocalizedProductDescription() {
        return realmGet$localizedProductDescription();
    }

    public void setLocalizedProductDescription(String localizedProductDescription) {
        realmSet$localizedProductDescription(localizedProductDescription);
    }

    public String getSku() {
        return realmGet$sku();
    }

    public void setSku(String sku) {
        realmSet$sku(sku);
    }

    public boolean isPurchased() {
        return realmGet$purchased();
    }

    public void setPurchased(boolean purchased) {
        realmSet$purchased(purchased);
    }

    public String getParams() {
        return realmGet$params();
    }

    public void setParams(String params) {
        realmSet$params(params);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public RealmTraining getTraining() {
        return realmGet$training();
    }

    public void setTraining(RealmTraining training) {
        realmSet$training(training);
    }

    /**
     * Returns the field only on unmanaged instances, because the managed proxy overrides this and
     * every accessor below.
     */
    @Override
    public String realmGet$localizedName() {
        return localizedName;
    }

    @Override
    public String realmGet$localizedProductDescription() {
        return localizedProductDescription;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$params() {
        return params;
    }

    @Override
    public String realmGet$productDescription() {
        return productDescription;
    }

    @Override
    public boolean realmGet$purchased() {
        return purchased;
    }

    @Override
    public String realmGet$sku() {
        return sku;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public RealmTraining realmGet$training() {
        return training;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$localizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    @Override
    public void realmSet$localizedProductDescription(String localizedProductDescription) {
        this.localizedProductDescription = localizedProductDescription;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$params(String params) {
        this.params = params;
    }

    @Override
    public void realmSet$productDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    /**
     * Writes the flag as given and leaves the other fields, such as timestamp, unchanged.
     */
    @Override
    public void realmSet$purchased(boolean purchased) {
        this.purchased = purchased;
    }

    @Override
    public void realmSet$sku(String sku) {
        this.sku = sku;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$training(RealmTraining training) {
        this.training = training;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
