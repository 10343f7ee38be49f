/*
 * Declares paired accessors for the stored fields of a notion: its uid, title and description
 * strings, a long timestamp, one RealmTraining link and a list of sequences.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmNotionRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$notionDescription();
    public void realmSet$notionDescription(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public com.cylelix.lom.data.model.realm.RealmTraining realmGet$training();
    public void realmSet$training(com.cylelix.lom.data.model.realm.RealmTraining value);
    /**
     * A to-many relation: zero or more RealmSequence objects held in a RealmList.
     */
    public RealmList<com.cylelix.lom.data.model.realm.RealmSequence> realmGet$sequences();
    public void realmSet$sequences(RealmList<com.cylelix.lom.data.model.realm.RealmSequence> value);
}
