/*
 * Keeps one request record as a Realm model: a uid, a long date, a reference, learner and training
 * ids, an uploading flag, a products string, a double amount and a currency code. Callers use the
 * getters and setters, and each of them passes through a realmGet$ or realmSet$ accessor. That
 * lets a managed proxy serve the value from the database while a plain instance keeps it in its
 * field. On a managed instance every setter must run inside a Realm write transaction, or Realm
 * throws.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmIAPRequestRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmIAPRequest extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmIAPRequestRealmProxyInterface {

    /**
     * A plain String, so this class does not enforce that it is unique or non-null.
     */
    private String uid;
    /**
     * Stored as a bare long with no unit or epoch fixed here, so every writer and reader must
     * agree on one.
     */
    private long date;
    private String reference;
    private String learnerId;
    private String trainingId;
    /**
     * Starts false on a new unmanaged instance and changes only through setUploading or
     * realmSet$uploading.
     */
    private boolean uploading;
    /**
     * Held as a single String rather than a list of linked objects, so any structure inside it is
     * left to the code that writes and reads it.
     */
    private String products;
    /**
     * A double, so amounts that are not exact binary fractions, such as 0.1, are stored
     * approximately, and any rounding is left to callers.
     */
    private double amount;
    private String currencyCode;

    public RealmIAPRequest() {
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

    public long getDate() {
        return realmGet$date();
    }

    public void setDate(long date) {
        realmSet$date(date);
    }

    public String getReference() {
        return realmGet$reference();
    }

    public void setReference(String reference) {
        realmSet$reference(reference);
    }

    public String getLearnerId() {
        return realmGet$learnerId();
    }

    public void setLearnerId(String learnerId) {
        realmSet$learnerId(learnerId);
    }

    public String getTrainingId() {
        return realmGet$trainingId();
    }

    public void setTrainingId(String trainingId) {
        realmSet$trainingId(trainingId);
    }

    public boolean isUploading() {
        return realmGet$uploading();
    }

    public void setUploading(boolean uploading) {
        realmSet$uploading(uploading);
    }

    public String getProducts() {
        return realmGet$products();
    }

    public void setProducts(String products) {
        realmSet$products(products);
    }

    public double getAmount() {
        return realmGet$amount();
    }

    public void setAmount(double amount) {
        realmSet$amount(amount);
    }

    public String getCurrencyCode() {
        return realmGet$currencyCode();
    }

    public void setCurrencyCode(String currencyCode) {
        realmSet$currencyCode(currencyCode);
    }

    /**
     * On an unmanaged instance this and each accessor below only read or write their own field,
     * because the managed proxy overrides them all.
     */
    @Override
    public double realmGet$amount() {
        return amount;
    }

    @Override
    public String realmGet$currencyCode() {
        return currencyCode;
    }

    @Override
    public long realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$learnerId() {
        return learnerId;
    }

    @Override
    public String realmGet$products() {
        return products;
    }

    @Override
    public String realmGet$reference() {
        return reference;
    }

    @Override
    public String realmGet$trainingId() {
        return trainingId;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public boolean realmGet$uploading() {
        return uploading;
    }

    @Override
    public void realmSet$amount(double amount) {
        this.amount = amount;
    }

    @Override
    public void realmSet$currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public void realmSet$date(long date) {
        this.date = date;
    }

    @Override
    public void realmSet$learnerId(String learnerId) {
        this.learnerId = learnerId;
    }

    @Override
    public void realmSet$products(String products) {
        this.products = products;
    }

    @Override
    public void realmSet$reference(String reference) {
        this.reference = reference;
    }

    @Override
    public void realmSet$trainingId(String trainingId) {
        this.trainingId = trainingId;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$uploading(boolean uploading) {
        this.uploading = uploading;
    }
}
