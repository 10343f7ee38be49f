/*
 * Holds the Realm get and set pairs of a tip. It has text, author and image Strings, an int type
 * and a long timestamp, and links to both a RealmSequence and a RealmTraining.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmTipRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public String realmGet$author();
    public void realmSet$author(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    /**
     * type is a plain int, not an enum, so any int value can be stored.
     */
    public int realmGet$type();
    public void realmSet$type(int value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public com.cylelix.lom.data.model.realm.RealmSequence realmGet$sequence();
    public void realmSet$sequence(com.cylelix.lom.data.model.realm.RealmSequence value);
    public com.cylelix.lom.data.model.realm.RealmTraining realmGet$training();
    public void realmSet$training(com.cylelix.lom.data.model.realm.RealmTraining value);
}
