/*
 * Persists a skill as a Realm model with a title, a localized title and a timestamp. Skills are
 * arranged as a tree through a parent link and a children list, and are tied to sequences through
 * a list of RealmSequenceSkill entries. Accessors forward to the proxy interface so a managed
 * proxy can reach the database. Parent and children are stored independently: setting a parent
 * does not add the skill to that parent's children, and nothing prevents a skill from becoming its
 * own ancestor.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSkillRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSkill extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSkillRealmProxyInterface {

    private String uid;
    private String title;
    private String localizedTitle;
    private long timestamp;
    /**
     * Null until setParent is called; no link to the children list is kept here.
     */
    private RealmSkill parent;
    private RealmList<RealmSkill> children;
    /**
     * Each RealmSequenceSkill also holds a skill link, and setting one side leaves the other
     * untouched.
     */
    private RealmList<RealmSequenceSkill> sequencesSkills;

    /**
     * Plain new leaves the object unmanaged; only a proxy instance has a context injected.
     */
    public RealmSkill() {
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

    public String getLocalizedTitle() {
        return realmGet$localizedTitle();
    }

    public void setLocalizedTitle(String localizedTitle) {
        realmSet$localizedTitle(localizedTitle);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public RealmSkill getParent() {
        return realmGet$parent();
    }

    public void setParent(RealmSkill parent) {
        realmSet$parent(parent);
    }

    public RealmList<RealmSkill> getChildren() {
        return realmGet$children();
    }

    public void setChildren(RealmList<RealmSkill> children) {
        realmSet$children(children);
    }

    public RealmList<RealmSequenceSkill> getSequencesSkills() {
        return realmGet$sequencesSkills();
    }

    public void setSequencesSkills(RealmList<RealmSequenceSkill> sequencesSkills) {
        realmSet$sequencesSkills(sequencesSkills);
    }

    /**
     * The proxy-interface list accessors use the raw RealmList type. getChildren and
     * getSequencesSkills hand out the same list object under their element types, without copying
     * or checking.
     */
    @Override
    public RealmList realmGet$children() {
        return children;
    }

    @Override
    public String realmGet$localizedTitle() {
        return localizedTitle;
    }

    @Override
    public RealmSkill realmGet$parent() {
        return parent;
    }

    @Override
    public RealmList realmGet$sequencesSkills() {
        return sequencesSkills;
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
    public String realmGet$uid() {
        return uid;
    }

    /**
     * Stores the list reference as given; for an unmanaged instance, later edits to the caller's
     * list show through getChildren.
     */
    @Override
    public void realmSet$children(RealmList children) {
        this.children = children;
    }

    @Override
    public void realmSet$localizedTitle(String localizedTitle) {
        this.localizedTitle = localizedTitle;
    }

    @Override
    public void realmSet$parent(RealmSkill parent) {
        this.parent = parent;
    }

    @Override
    public void realmSet$sequencesSkills(RealmList sequencesSkills) {
        this.sequencesSkills = sequencesSkills;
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
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
