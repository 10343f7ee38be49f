/*
 * Declares realmGet$/realmSet$ accessor pairs, each getter directly followed by its setter, for
 * the stored fields of a badge. Most fields are plain strings, flags and numbers; the last two
 * pairs are links to other model objects.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmBadgeRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$localizedName();
    public void realmSet$localizedName(String value);
    public String realmGet$badgeDescription();
    public void realmSet$badgeDescription(String value);
    public String realmGet$localizedBadgeDescription();
    public void realmSet$localizedBadgeDescription(String value);
    public String realmGet$picto();
    public void realmSet$picto(String value);
    /**
     * The flag, position and timestamp are primitives, so they have no null state, unlike the
     * string fields.
     */
    public boolean realmGet$unlocked();
    public void realmSet$unlocked(boolean value);
    public int realmGet$position();
    public void realmSet$position(int value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    /**
     * Each of these two pairs holds a single object reference, one RealmTraining and one
     * RealmLearner, rather than a list.
     */
    public com.cylelix.lom.data.model.realm.RealmTraining realmGet$training();
    public void realmSet$training(com.cylelix.lom.data.model.realm.RealmTraining value);
    public com.cylelix.lom.data.model.realm.RealmLearner realmGet$learner();
    public void realmSet$learner(com.cylelix.lom.data.model.realm.RealmLearner value);
}
