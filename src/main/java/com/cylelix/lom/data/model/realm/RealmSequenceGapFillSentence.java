/*
 * Holds one gap-fill sentence for Realm: a uid, a long timestamp, an int position, the sentence
 * text, answers and distractors strings, and a link to a RealmSequence. Public accessors forward
 * to the proxy interface's realmGet$ and realmSet$ methods. Those methods read and write the
 * private fields on an unmanaged instance, and a managed proxy subclass can override them. Answers
 * and distractors are each kept as a single String, so any splitting into separate items happens
 * outside this class.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSequenceGapFillSentenceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSequenceGapFillSentence extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSequenceGapFillSentenceRealmProxyInterface {

    private String uid;

    private long timestamp;

    /**
     * An int with no uniqueness or range check, so two sentences linked to the same sequence can
     * share a position unless callers prevent it.
     */
    private int position;

    private String sentence;

    /**
     * Holds whatever single String the caller stored; this class neither splits it nor checks it
     * against the sentence.
     */
    private String answers;

    /**
     * Stored independently of answers, so nothing here stops the same value from appearing in
     * both.
     */
    private String distractors;

    /**
     * Null on a new instance until setSequence is called; assigning it does nothing on the
     * RealmSequence side.
     */
    private RealmSequence sequence;


    /**
     * On a plain new instance the proxy check is false, so position and timestamp start at 0 and
     * every reference starts as null.
     */
    public RealmSequenceGapFillSentence() {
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

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public String getSentence() {
        return realmGet$sentence();
    }

    public void setSentence(String sentence) {
        realmSet$sentence(sentence);
    }

    public String getAnswers() {
        return realmGet$answers();
    }

    public void setAnswers(String answers) {
        realmSet$answers(answers);
    }

    public String getDistractors() {
        return realmGet$distractors();
    }

    public void setDistractors(String distractors) {
        realmSet$distractors(distractors);
    }

    public RealmSequence getSequence() {
        return realmGet$sequence();
    }

    public void setSequence(RealmSequence sequence) {
        realmSet$sequence(sequence);
    }

    @Override
    public String realmGet$answers() {
        return answers;
    }

    @Override
    public String realmGet$distractors() {
        return distractors;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public String realmGet$sentence() {
        return sentence;
    }

    @Override
    public RealmSequence realmGet$sequence() {
        return sequence;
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
    public void realmSet$answers(String answers) {
        this.answers = answers;
    }

    @Override
    public void realmSet$distractors(String distractors) {
        this.distractors = distractors;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$sentence(String sentence) {
        this.sentence = sentence;
    }

    @Override
    public void realmSet$sequence(RealmSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
