/*
 * Models a stored notion record: a uid, a title, description text, a long timestamp, a link to one
 * RealmTraining and a list of RealmSequence entries. The typed getters and setters forward to
 * realmGet$/realmSet$ accessors. A managed proxy overrides those accessors to use the database,
 * while an unmanaged instance keeps the values in its own fields.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmNotionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmNotion extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmNotionRealmProxyInterface {

    private String uid;
    private String title;
    private String notionDescription;
    /**
     * A plain long whose unit this class does not fix.
     */
    private long timestamp;
    /**
     * A to-one link that stays null until setTraining is called.
     */
    private RealmTraining training;
    /**
     * Null on a new unmanaged instance until setSequences assigns a list.
     */
    private RealmList<RealmSequence> sequences;

    public RealmNotion() {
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

    public String getNotionDescription() {
        return realmGet$notionDescription();
    }

    public void setNotionDescription(String notionDescription) {
        realmSet$notionDescription(notionDescription);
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
     * Returns RealmList<RealmSequence> although realmGet$sequences is declared with the raw
     * RealmList type. The conversion is unchecked, so the element type holds only as long as
     * writers go through setSequences.
     */
    public RealmList<RealmSequence> getSequences() {
        return realmGet$sequences();
    }

    public void setSequences(RealmList<RealmSequence> sequences) {
        realmSet$sequences(sequences);
    }

    @Override
    public String realmGet$notionDescription() {
        return notionDescription;
    }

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
    public void realmSet$notionDescription(String notionDescription) {
        this.notionDescription = notionDescription;
    }

    /**
     * Takes the raw RealmList type, so the compiler checks no element type here. Typed callers go
     * through setSequences.
     */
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
