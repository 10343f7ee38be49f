/*
 * Holds the Realm get and set pairs of a step: a java.util.Date, an int type code, a done flag and
 * a position, with links to both a RealmSequence and a RealmTraining.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmStepRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    /**
     * date is a java.util.Date, while timestamp is a separate long field.
     */
    public java.util.Date realmGet$date();
    public void realmSet$date(java.util.Date value);
    public int realmGet$position();
    public void realmSet$position(int value);
    public boolean realmGet$done();
    public void realmSet$done(boolean value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public com.cylelix.lom.data.model.realm.RealmSequence realmGet$sequence();
    public void realmSet$sequence(com.cylelix.lom.data.model.realm.RealmSequence value);
    public com.cylelix.lom.data.model.realm.RealmTraining realmGet$training();
    public void realmSet$training(com.cylelix.lom.data.model.realm.RealmTraining value);
}
