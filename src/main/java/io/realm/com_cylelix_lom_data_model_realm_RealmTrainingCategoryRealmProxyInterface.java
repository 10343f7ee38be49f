/*
 * Holds the Realm get and set pairs of a training category. Categories nest through parent and
 * children, and each one keeps a RealmList of RealmTraining objects. It also holds title,
 * localizedTitle, image and colorTheme Strings with an int position and a long timestamp.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmTrainingCategoryRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * title and localizedTitle are two separate String fields, and nothing in these declarations
     * picks one of them.
     */
    public String realmGet$localizedTitle();
    public void realmSet$localizedTitle(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$colorTheme();
    public void realmSet$colorTheme(String value);
    public int realmGet$position();
    public void realmSet$position(int value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public com.cylelix.lom.data.model.realm.RealmTrainingCategory realmGet$parent();
    public void realmSet$parent(com.cylelix.lom.data.model.realm.RealmTrainingCategory value);
    public RealmList<com.cylelix.lom.data.model.realm.RealmTrainingCategory> realmGet$children();
    public void realmSet$children(RealmList<com.cylelix.lom.data.model.realm.RealmTrainingCategory> value);
    public RealmList<com.cylelix.lom.data.model.realm.RealmTraining> realmGet$trainings();
    public void realmSet$trainings(RealmList<com.cylelix.lom.data.model.realm.RealmTraining> value);
}
