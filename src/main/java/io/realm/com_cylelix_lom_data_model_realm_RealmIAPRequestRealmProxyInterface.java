/*
 * Declares paired realmGet$/realmSet$ accessors for the stored fields of an in-app purchase
 * request. The request is tied to a learner and a training only by string ids, not by object
 * links.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmIAPRequestRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    /**
     * The date is a long here, not a java.util.Date.
     */
    public long realmGet$date();
    public void realmSet$date(long value);
    public String realmGet$reference();
    public void realmSet$reference(String value);
    public String realmGet$learnerId();
    public void realmSet$learnerId(String value);
    public String realmGet$trainingId();
    public void realmSet$trainingId(String value);
    public boolean realmGet$uploading();
    public void realmSet$uploading(boolean value);
    public String realmGet$products();
    public void realmSet$products(String value);
    /**
     * The amount is a double and is stored separately from its currency code string.
     */
    public double realmGet$amount();
    public void realmSet$amount(double value);
    public String realmGet$currencyCode();
    public void realmSet$currencyCode(String value);
}
