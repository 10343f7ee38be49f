/*
 * Holds the Realm get and set pairs of a skill. Skills form a tree, since parent links to another
 * RealmSkill and children lists them. sequencesSkills lists the RealmSequenceSkill objects that
 * join this skill to sequences.
 */
package io.realm;


public interface com_cylelix_lom_data_model_realm_RealmSkillRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$localizedTitle();
    public void realmSet$localizedTitle(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public com.cylelix.lom.data.model.realm.RealmSkill realmGet$parent();
    public void realmSet$parent(com.cylelix.lom.data.model.realm.RealmSkill value);
    /**
     * children and parent are two separately stored fields.
     */
    public RealmList<com.cylelix.lom.data.model.realm.RealmSkill> realmGet$children();
    public void realmSet$children(RealmList<com.cylelix.lom.data.model.realm.RealmSkill> value);
    public RealmList<com.cylelix.lom.data.model.realm.RealmSequenceSkill> realmGet$sequencesSkills();
    public void realmSet$sequencesSkills(RealmList<com.cylelix.lom.data.model.realm.RealmSequenceSkill> value);
}
