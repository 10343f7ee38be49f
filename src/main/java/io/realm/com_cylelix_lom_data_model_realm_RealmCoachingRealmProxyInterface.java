/*
 * Declares paired realmGet$/realmSet$ accessors for the stored fields of a coaching record. Scalar
 * fields come first: strings, int position, type and status, several boolean flags, a long
 * timestamp and a double progress. Then come one link to a RealmTraining and four RealmList
 * relations to sequences, unlock conditions and toolbox categories. Each getter is directly
 * followed by the setter of the same type.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmCoachingRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$coachingDescription();
    public void realmSet$coachingDescription(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public int realmGet$position();
    public void realmSet$position(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public boolean realmGet$visible();
    public void realmSet$visible(boolean value);
    public boolean realmGet$firstCoaching();
    public void realmSet$firstCoaching(boolean value);
    public boolean realmGet$lastCoaching();
    public void realmSet$lastCoaching(boolean value);
    public boolean realmGet$certification();
    public void realmSet$certification(boolean value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public boolean realmGet$completed();
    public void realmSet$completed(boolean value);
    /**
     * Progress is the one floating-point field; the other counts and codes are ints or a long.
     */
    public double realmGet$progress();
    public void realmSet$progress(double value);
    public boolean realmGet$shouldDisplayIntroduction();
    public void realmSet$shouldDisplayIntroduction(boolean value);
    /**
     * This is a single object link, as opposed to the RealmList pairs that follow.
     */
    public com.cylelix.lom.data.model.realm.RealmTraining realmGet$training();
    public void realmSet$training(com.cylelix.lom.data.model.realm.RealmTraining value);
    /**
     * Each RealmList pair below holds zero or more linked objects of the named model class.
     */
    public RealmList<com.cylelix.lom.data.model.realm.RealmSequence> realmGet$sequences();
    public void realmSet$sequences(RealmList<com.cylelix.lom.data.model.realm.RealmSequence> value);
    /**
     * Two separate lists share the RealmUnlockCondition type, so one condition object can be held
     * in either list.
     */
    public RealmList<com.cylelix.lom.data.model.realm.RealmUnlockCondition> realmGet$unlockConditions();
    public void realmSet$unlockConditions(RealmList<com.cylelix.lom.data.model.realm.RealmUnlockCondition> value);
    public RealmList<com.cylelix.lom.data.model.realm.RealmUnlockCondition> realmGet$triggeredUnlockConditions();
    public void realmSet$triggeredUnlockConditions(RealmList<com.cylelix.lom.data.model.realm.RealmUnlockCondition> value);
    /**
     * The last relation; toolbox categories are reached only through this list.
     */
    public RealmList<com.cylelix.lom.data.model.realm.RealmToolboxCategory> realmGet$toolboxCategories();
    public void realmSet$toolboxCategories(RealmList<com.cylelix.lom.data.model.realm.RealmToolboxCategory> value);
}
