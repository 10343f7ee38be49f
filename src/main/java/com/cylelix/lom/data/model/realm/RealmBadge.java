/*
 * Realm model of a badge. It holds a uid; a name and a description, each beside a localized
 * variant; a picto string; an unlocked flag; a position; a timestamp; and links to one
 * RealmTraining and one RealmLearner. Getters and setters route through realmGet$ and realmSet$
 * accessors, which a Realm proxy overrides for managed objects. On an unmanaged instance, those
 * accessors read and write the private fields. No method here checks or derives any value.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmBadgeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmBadge extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmBadgeRealmProxyInterface {

    /**
     * No primary-key annotation is present, so the schema does not enforce unique uids.
     */
    private String uid;
    /**
     * Field names are the stored schema names and also name the realmGet$ and realmSet$ accessors.
     * Renaming one changes the schema and both accessors together.
     */
    private String name;
    /**
     * Kept beside name as its own string. Nothing here derives one from the other or falls back
     * between them.
     */
    private String localizedName;
    private String badgeDescription;
    /**
     * Same pairing as the name: the plain and localized descriptions are set and read
     * independently.
     */
    private String localizedBadgeDescription;
    private String picto;
    /**
     * Defaults to false on a new unmanaged instance, so a badge starts locked until
     * setUnlocked(true) is called.
     */
    private boolean unlocked;
    /**
     * Defaults to 0, so badges never given a position all share that value.
     */
    private int position;
    /**
     * A plain long, 0 until set; this class does not fix its unit.
     */
    private long timestamp;
    /**
     * Both links are to-one: each is null until set, and setting one replaces the previous object.
     */
    private RealmTraining training;
    private RealmLearner learner;

    /**
     * Realm builds instances through this public no-argument constructor.
     */
    public RealmBadge() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters and setters forward to the accessors rather than the fields, so a managed proxy's
     * overrides handle storage.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getLocalizedName() {
        return realmGet$localizedName();
    }

    public void setLocalizedName(String localizedName) {
        realmSet$localizedName(localizedName);
    }

    public String getBadgeDescription() {
        return realmGet$badgeDescription();
    }

    public void setBadgeDescription(String badgeDescription) {
        realmSet$badgeDescription(badgeDescription);
    }

    public String getLocalizedBadgeDescription() {
        return realmGet$localizedBadgeDescription();
    }

    public void setLocalizedBadgeDescription(String localizedBadgeDescription) {
        realmSet$localizedBadgeDescription(localizedBadgeDescription);
    }

    public String getPicto() {
        return realmGet$picto();
    }

    public void setPicto(String picto) {
        realmSet$picto(picto);
    }

    /**
     * The boolean getter uses the is prefix, while the accessor keeps the name realmGet$unlocked.
     */
    public boolean isUnlocked() {
        return realmGet$unlocked();
    }

    public void setUnlocked(boolean unlocked) {
        realmSet$unlocked(unlocked);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    /**
     * Returns the linked RealmTraining model itself, not a wrapping entity.
     */
    public RealmTraining getTraining() {
        return realmGet$training();
    }

    public void setTraining(RealmTraining training) {
        realmSet$training(training);
    }

    public RealmLearner getLearner() {
        return realmGet$learner();
    }

    public void setLearner(RealmLearner learner) {
        realmSet$learner(learner);
    }

    /**
     * The accessor bodies read and write the private fields. A Realm proxy overrides them for
     * managed objects, so these bodies serve unmanaged instances.
     */
    @Override
    public String realmGet$badgeDescription() {
        return badgeDescription;
    }

    @Override
    public RealmLearner realmGet$learner() {
        return learner;
    }

    @Override
    public String realmGet$localizedBadgeDescription() {
        return localizedBadgeDescription;
    }

    @Override
    public String realmGet$localizedName() {
        return localizedName;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$picto() {
        return picto;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public RealmTraining realmGet$training() {
        return training;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public boolean realmGet$unlocked() {
        return unlocked;
    }

    /**
     * Setters store the value as given, null included; no validation happens here.
     */
    @Override
    public void realmSet$badgeDescription(String badgeDescription) {
        this.badgeDescription = badgeDescription;
    }

    @Override
    public void realmSet$learner(RealmLearner learner) {
        this.learner = learner;
    }

    @Override
    public void realmSet$localizedBadgeDescription(String localizedBadgeDescription) {
        this.localizedBadgeDescription = localizedBadgeDescription;
    }

    @Override
    public void realmSet$localizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$picto(String picto) {
        this.picto = picto;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$training(RealmTraining training) {
        this.training = training;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$unlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
