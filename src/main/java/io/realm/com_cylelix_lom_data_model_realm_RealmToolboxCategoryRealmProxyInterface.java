/*
 * Holds the Realm get and set pairs of a toolbox category. Categories form a tree through parent
 * and children. A category can link to a RealmTraining and to a RealmCoaching, and it also lists
 * RealmSequence objects directly. Besides these links it holds title, image and background image
 * Strings, an int position, an int status and a long timestamp.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmToolboxCategoryRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$backgroundImage();
    public void realmSet$backgroundImage(String value);
    public int realmGet$position();
    public void realmSet$position(int value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public com.cylelix.lom.data.model.realm.RealmTraining realmGet$training();
    public void realmSet$training(com.cylelix.lom.data.model.realm.RealmTraining value);
    public com.cylelix.lom.data.model.realm.RealmCoaching realmGet$coaching();
    public void realmSet$coaching(com.cylelix.lom.data.model.realm.RealmCoaching value);
    /**
     * parent and children both use RealmToolboxCategory, so the types put no limit on how deep
     * categories nest.
     */
    public com.cylelix.lom.data.model.realm.RealmToolboxCategory realmGet$parent();
    public void realmSet$parent(com.cylelix.lom.data.model.realm.RealmToolboxCategory value);
    public RealmList<com.cylelix.lom.data.model.realm.RealmToolboxCategory> realmGet$children();
    public void realmSet$children(RealmList<com.cylelix.lom.data.model.realm.RealmToolboxCategory> value);
    public RealmList<com.cylelix.lom.data.model.realm.RealmSequence> realmGet$sequences();
    public void realmSet$sequences(RealmList<com.cylelix.lom.data.model.realm.RealmSequence> value);
}
