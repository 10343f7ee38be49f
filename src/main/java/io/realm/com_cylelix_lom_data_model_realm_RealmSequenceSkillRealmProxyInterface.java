/*
 * Holds the Realm get and set pairs of a sequence skill, an object that joins one RealmSequence to
 * one RealmSkill. Beside the two links it carries data for that pairing: success and failure
 * texts, recommended trainings as one String, a position, an int point maximum and a double
 * threshold.
 */
package io.realm;

import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSkill;

public interface com_cylelix_lom_data_model_realm_RealmSequenceSkillRealmProxyInterface {
    public String realmGet$failureText();
    public int realmGet$maxPoints();
    public int realmGet$position();
    public String realmGet$recommendedTrainings();
    public RealmSequence realmGet$sequence();
    public RealmSkill realmGet$skill();
    public String realmGet$successText();
    /**
     * A double, unlike the integer maxPoints.
     */
    public double realmGet$threshold();
    public String realmGet$uid();
    public void realmSet$failureText(String failureText);
    public void realmSet$maxPoints(int maxPoints);
    public void realmSet$position(int position);
    public void realmSet$recommendedTrainings(String recommendedTrainings);
    public void realmSet$sequence(RealmSequence sequence);
    public void realmSet$skill(RealmSkill skill);
    public void realmSet$successText(String successText);
    public void realmSet$threshold(double threshold);
    public void realmSet$uid(String uid);
}
