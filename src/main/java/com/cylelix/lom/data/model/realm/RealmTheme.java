/*
 * Stores a theme that belongs to a learner: a uid, a files string, the date it was last used, a
 * long timestamp, the owning RealmLearner and an optional RealmThemeUpdate. As with the other
 * Realm models, every public getter and setter goes through the realmGet$/realmSet$ accessor so
 * that a managed proxy can persist the value.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmThemeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class RealmTheme extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmThemeRealmProxyInterface {

    private String uid;
    /**
     * A single String whose inner format is not parsed here; RealmThemeUpdate carries a field with
     * the same name and type.
     */
    private String files;
    /**
     * Null until first set; nothing in this class refreshes it when the theme is read.
     */
    private Date lastUseDate;
    private long timestamp;
    private RealmLearner learner;
    /**
     * Points at a RealmThemeUpdate, which points back through its own theme field. setUpdate
     * writes only this side, so code that needs both directions must also call setTheme on the
     * update.
     */
    private RealmThemeUpdate update;

    public RealmTheme() {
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

    public String getFiles() {
        return realmGet$files();
    }

    public void setFiles(String files) {
        realmSet$files(files);
    }

    public Date getLastUseDate() {
        return realmGet$lastUseDate();
    }

    public void setLastUseDate(Date lastUseDate) {
        realmSet$lastUseDate(lastUseDate);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public RealmLearner getLearner() {
        return realmGet$learner();
    }

    public void setLearner(RealmLearner learner) {
        realmSet$learner(learner);
    }

    public RealmThemeUpdate getUpdate() {
        return realmGet$update();
    }

    /**
     * Passing null only clears this link; the RealmThemeUpdate object it pointed to stays where it
     * is.
     */
    public void setUpdate(RealmThemeUpdate update) {
        realmSet$update(update);
    }

    @Override
    public String realmGet$files() {
        return files;
    }

    @Override
    public Date realmGet$lastUseDate() {
        return lastUseDate;
    }

    @Override
    public RealmLearner realmGet$learner() {
        return learner;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public RealmThemeUpdate realmGet$update() {
        return update;
    }

    @Override
    public void realmSet$files(String files) {
        this.files = files;
    }

    @Override
    public void realmSet$lastUseDate(Date lastUseDate) {
        this.lastUseDate = lastUseDate;
    }

    @Override
    public void realmSet$learner(RealmLearner learner) {
        this.learner = learner;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$update(RealmThemeUpdate update) {
        this.update = update;
    }
}
