/*
 * Declares paired accessors for a publisher's stored string fields and long timestamp, plus a
 * RealmList of trainings.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmPublisherRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$publisherDescription();
    public void realmSet$publisherDescription(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    /**
     * Unlike the other models here, the publisher holds a list of RealmTraining objects instead of
     * a single training link.
     */
    public RealmList<com.cylelix.lom.data.model.realm.RealmTraining> realmGet$trainings();
    public void realmSet$trainings(RealmList<com.cylelix.lom.data.model.realm.RealmTraining> value);
}
