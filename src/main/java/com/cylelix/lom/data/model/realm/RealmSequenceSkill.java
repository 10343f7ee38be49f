/*
 * Persists the pairing of a sequence with a skill as a Realm model, carrying data for that pair: a
 * maximum point count, a threshold, success and failure texts, a recommended-trainings string and
 * a position. Public accessors forward to the proxy interface's realmGet$/realmSet$ methods, which
 * a managed proxy overrides to reach the database, while unmanaged instances keep their values in
 * the fields. Both links are plain fields, so attaching an entry here does not add it to
 * RealmSkill's sequencesSkills list; the two sides are set separately.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSequenceSkillRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSequenceSkill extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSequenceSkillRealmProxyInterface {

    private String uid;

    /**
     * Stored without checks and starting at 0 on a new unmanaged instance; nothing here relates it
     * to threshold.
     */
    private int maxPoints;

    private String successText;

    /**
     * A double with no range enforced, 0.0 until set; the class never compares it with any points
     * value.
     */
    private double threshold;

    private String failureText;

    private int position;

    /**
     * A single String, not a list; the class neither splits nor parses it, so its layout is fixed
     * only by the code that writes and reads it.
     */
    private String recommendedTrainings;

    private RealmSequence sequence;

    /**
     * The reverse side is RealmSkill.sequencesSkills, a separate list that setSkill leaves
     * untouched.
     */
    private RealmSkill skill;


    /**
     * Only a proxy instance passes the instanceof check; plain new leaves the object unmanaged.
     */
    public RealmSequenceSkill() {
        // Realm proxies need their object context injected on creation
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

    public int getMaxPoints() {
        return realmGet$maxPoints();
    }

    public void setMaxPoints(int maxPoints) {
        realmSet$maxPoints(maxPoints);
    }

    public String getSuccessText() {
        return realmGet$successText();
    }

    public void setSuccessText(String successText) {
        realmSet$successText(successText);
    }

    public double getThreshold() {
        return realmGet$threshold();
    }

    public void setThreshold(double threshold) {
        realmSet$threshold(threshold);
    }

    public String getFailureText() {
        return realmGet$failureText();
    }

    public void setFailureText(String failureText) {
        realmSet$failureText(failureText);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public String getRecommendedTrainings() {
        return realmGet$recommendedTrainings();
    }

    public void setRecommendedTrainings(String recommendedTrainings) {
        realmSet$recommendedTrainings(recommendedTrainings);
    }

    public RealmSequence getSequence() {
        return realmGet$sequence();
    }

    public void setSequence(RealmSequence sequence) {
        realmSet$sequence(sequence);
    }

    public RealmSkill getSkill() {
        return realmGet$skill();
    }

    public void setSkill(RealmSkill skill) {
        realmSet$skill(skill);
    }

    /**
     * Each realmGet$ returns its field as is; a managed proxy overrides these to read from the
     * database instead.
     */
    @Override
    public String realmGet$failureText() {
        return failureText;
    }

    @Override
    public int realmGet$maxPoints() {
        return maxPoints;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public String realmGet$recommendedTrainings() {
        return recommendedTrainings;
    }

    @Override
    public RealmSequence realmGet$sequence() {
        return sequence;
    }

    @Override
    public RealmSkill realmGet$skill() {
        return skill;
    }

    @Override
    public String realmGet$successText() {
        return successText;
    }

    @Override
    public double realmGet$threshold() {
        return threshold;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    /**
     * The realmSet$ methods assign without null or range checks, so null texts or negative numbers
     * are stored exactly as passed.
     */
    @Override
    public void realmSet$failureText(String failureText) {
        this.failureText = failureText;
    }

    @Override
    public void realmSet$maxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$recommendedTrainings(String recommendedTrainings) {
        this.recommendedTrainings = recommendedTrainings;
    }

    @Override
    public void realmSet$sequence(RealmSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public void realmSet$skill(RealmSkill skill) {
        this.skill = skill;
    }

    @Override
    public void realmSet$successText(String successText) {
        this.successText = successText;
    }

    @Override
    public void realmSet$threshold(double threshold) {
        this.threshold = threshold;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
