/*
 * Holds the Realm get and set pairs of one result band of a skill assessment, linked to its
 * RealmSequence through sequenceSkillAssessment and carrying a position.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmSequence;

public interface com_cylelix_lom_data_model_realm_RealmSkillAssessmentResultRealmProxyInterface {
    /**
     * from and to are int bounds of the band; no order between them is enforced by these
     * declarations.
     */
    public int realmGet$from();
    public int realmGet$position();
    public RealmSequence realmGet$sequenceSkillAssessment();
    public String realmGet$text();
    public String realmGet$title();
    public int realmGet$to();
    public String realmGet$uid();
    public void realmSet$from(int from);
    public void realmSet$position(int position);
    public void realmSet$sequenceSkillAssessment(RealmSequence sequenceSkillAssessment);
    public void realmSet$text(String text);
    public void realmSet$title(String title);
    public void realmSet$to(int to);
    public void realmSet$uid(String uid);
}
