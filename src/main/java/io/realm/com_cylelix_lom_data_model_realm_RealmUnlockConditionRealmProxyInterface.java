/*
 * Holds the Realm get and set pairs of an unlock condition belonging to a RealmTraining. A
 * condition has an int type and its data as one String, two flags (triggered and serverConfigured)
 * and a long timestamp. It can name one unlocked RealmSequence and one unlocked RealmCoaching, and
 * it separately lists RealmSequence and RealmCoaching objects.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmUnlockConditionRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    /**
     * type is a plain int and data a single String, so the types alone do not fix what either one
     * holds.
     */
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$data();
    public void realmSet$data(String value);
    public boolean realmGet$triggered();
    public void realmSet$triggered(boolean value);
    public boolean realmGet$serverConfigured();
    public void realmSet$serverConfigured(boolean value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public com.cylelix.lom.data.model.realm.RealmTraining realmGet$training();
    public void realmSet$training(com.cylelix.lom.data.model.realm.RealmTraining value);
    /**
     * These single unlocked links are separate fields from the sequences and coachings lists
     * below.
     */
    public com.cylelix.lom.data.model.realm.RealmSequence realmGet$unlockedSequence();
    public void realmSet$unlockedSequence(com.cylelix.lom.data.model.realm.RealmSequence value);
    public com.cylelix.lom.data.model.realm.RealmCoaching realmGet$unlockedCoaching();
    public void realmSet$unlockedCoaching(com.cylelix.lom.data.model.realm.RealmCoaching value);
    public RealmList<com.cylelix.lom.data.model.realm.RealmSequence> realmGet$sequences();
    public void realmSet$sequences(RealmList<com.cylelix.lom.data.model.realm.RealmSequence> value);
    public RealmList<com.cylelix.lom.data.model.realm.RealmCoaching> realmGet$coachings();
    public void realmSet$coachings(RealmList<com.cylelix.lom.data.model.realm.RealmCoaching> value);
}
