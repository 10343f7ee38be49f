/*
 * Holds one result band of a skill assessment as a Realm record: a from/to pair of ints, a
 * position, a title, a text and a link to the owning RealmSequence. Each public getter and setter
 * forwards to the matching realmGet$/realmSet$ accessor. On an unmanaged instance those accessors
 * read and write the plain fields below. On a managed instance Realm's proxy subclass overrides
 * them to read and write the database instead.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSkillAssessmentResultRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSkillAssessmentResult extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSkillAssessmentResultRealmProxyInterface {

    private String uid;
    /**
     * The from/to pair is stored exactly as passed, so keeping from not above to is up to the code
     * that fills it; an unmanaged instance starts with both at 0.
     */
    private int from;
    private int to;
    private int position;
    private String title;
    private String text;
    /**
     * Link back to the sequence this band belongs to; on a fresh unmanaged instance it is null
     * until setSequenceSkillAssessment runs.
     */
    private RealmSequence sequenceSkillAssessment;

    /**
     * Realm creates managed objects as proxy subclasses, so the instanceof check lets only those
     * inject their object context; a plain new instance skips it and acts as an ordinary object.
     */
    public RealmSkillAssessmentResult() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$uid rather than the field so that a managed proxy can serve the
     * stored value; reading the field directly on a managed object would give the unset default.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public int getFrom() {
        return realmGet$from();
    }

    public int getTo() {
        return realmGet$to();
    }

    public int getPosition() {
        return realmGet$position();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getText() {
        return realmGet$text();
    }

    public RealmSequence getSequenceSkillAssessment() {
        return realmGet$sequenceSkillAssessment();
    }

    public void setUid(final String uid) {
        realmSet$uid(uid);
    }

    public void setFrom(final int from) {
        realmSet$from(from);
    }

    public void setTo(final int to) {
        realmSet$to(to);
    }

    public void setPosition(final int position) {
        realmSet$position(position);
    }

    public void setTitle(final String title) {
        realmSet$title(title);
    }

    public void setText(final String text) {
        realmSet$text(text);
    }

    public void setSequenceSkillAssessment(final RealmSequence sequenceSkillAssessment) {
        realmSet$sequenceSkillAssessment(sequenceSkillAssessment);
    }

    /**
     * Unmanaged backing accessors: each one only reads or writes its field, and the managed proxy
     * replaces all of them.
     */
    @Override
    public int realmGet$from() {
        return from;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public RealmSequence realmGet$sequenceSkillAssessment() {
        return sequenceSkillAssessment;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public int realmGet$to() {
        return to;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$from(int from) {
        this.from = from;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$sequenceSkillAssessment(RealmSequence sequenceSkillAssessment) {
        this.sequenceSkillAssessment = sequenceSkillAssessment;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$to(int to) {
        this.to = to;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
