/*
 * Holds one profile record for Realm: a uid, title, description and image string, a
 * hidden-from-results flag, a long timestamp, one linked RealmTraining and a list of RealmSequence
 * objects. Each public getter and setter forwards to the matching realmGet$ or realmSet$ method of
 * the proxy interface, and only those methods touch the private fields. On an unmanaged instance
 * created with new, those methods read and write the plain fields. A managed proxy subclass can
 * override them, so the same public calls then reach the stored object instead. No setter checks
 * its argument, so null strings, a null training and a null list are all stored as given.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmProfileRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmProfile extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmProfileRealmProxyInterface {

    private String uid;
    private String title;
    private String profileDescription;
    private String image;
    /**
     * Only stored and returned here; no method in this class reads the flag to filter or hide
     * anything.
     */
    private boolean hiddenFromResults;
    private long timestamp;
    private RealmTraining training;
    private RealmList<RealmSequence> sequences;

    /**
     * Realm creates model objects through this public no-argument constructor. For an instance
     * made with new, the instanceof test is false and every field keeps its Java default (null, 0
     * or false), so sequences stays null until setSequences is called.
     */
    public RealmProfile() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getProfileDescription() {
        return realmGet$profileDescription();
    }

    public void setProfileDescription(String profileDescription) {
        realmSet$profileDescription(profileDescription);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public boolean isHiddenFromResults() {
        return realmGet$hiddenFromResults();
    }

    public void setHiddenFromResults(boolean hiddenFromResults) {
        realmSet$hiddenFromResults(hiddenFromResults);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public RealmTraining getTraining() {
        return realmGet$training();
    }

    public void setTraining(RealmTraining training) {
        realmSet$training(training);
    }

    /**
     * On an unmanaged instance this returns the same list object that was passed to setSequences,
     * not a copy, so adding to it changes this profile's sequences; it returns null if no list was
     * set.
     */
    public RealmList<RealmSequence> getSequences() {
        return realmGet$sequences();
    }

    /**
     * Replaces the whole reference; the previous list is neither merged into the new one nor
     * cleared.
     */
    public void setSequences(RealmList<RealmSequence> sequences) {
        realmSet$sequences(sequences);
    }

    @Override
    public boolean realmGet$hiddenFromResults() {
        return hiddenFromResults;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$profileDescription() {
        return profileDescription;
    }

    /**
     * The proxy interface declares this with a raw RealmList, and getSequences hands it out as
     * RealmList<RealmSequence> without checking any element.
     */
    @Override
    public RealmList realmGet$sequences() {
        return sequences;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$title() {
        return title;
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
    public void realmSet$hiddenFromResults(boolean hiddenFromResults) {
        this.hiddenFromResults = hiddenFromResults;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$profileDescription(String profileDescription) {
        this.profileDescription = profileDescription;
    }

    @Override
    public void realmSet$sequences(RealmList sequences) {
        this.sequences = sequences;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$training(RealmTraining training) {
        this.training = training;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
