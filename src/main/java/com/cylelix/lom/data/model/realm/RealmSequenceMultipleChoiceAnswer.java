/*
 * Holds one multiple-choice answer for Realm: a uid, a correct flag, an int position, a list of
 * RealmBlock items and a link to a RealmCard. Public getters and setters forward to the realmGet$
 * and realmSet$ methods of the proxy interface. On an unmanaged instance those methods read and
 * write the private fields, and a managed proxy subclass can override them. Here the interface
 * methods for data are typed as RealmList<RealmBlock>, so the getter returns the field with no
 * unchecked conversion.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSequenceMultipleChoiceAnswerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSequenceMultipleChoiceAnswer extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSequenceMultipleChoiceAnswerRealmProxyInterface {

    private String uid;

    /**
     * A plain flag on each answer; nothing here limits how many answers that point to one card may
     * be marked correct.
     */
    private boolean correct;

    private int position;

    /**
     * Null on a new instance. Because getData returns the stored list itself, callers must first
     * set a list before they can add blocks through it.
     */
    private RealmList<RealmBlock> data;

    /**
     * A link to the RealmCard. Changing it here does not change anything on the card.
     */
    private RealmCard question;


    public RealmSequenceMultipleChoiceAnswer() {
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

    public boolean isCorrect() {
        return realmGet$correct();
    }

    public void setCorrect(boolean correct) {
        realmSet$correct(correct);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public RealmList<RealmBlock> getData() {
        return realmGet$data();
    }

    public void setData(RealmList<RealmBlock> data) {
        realmSet$data(data);
    }

    public RealmCard getQuestion() {
        return realmGet$question();
    }

    public void setQuestion(RealmCard question) {
        realmSet$question(question);
    }

    @Override
    public boolean realmGet$correct() {
        return correct;
    }

    @Override
    public RealmList<RealmBlock> realmGet$data() {
        return data;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public RealmCard realmGet$question() {
        return question;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$correct(boolean correct) {
        this.correct = correct;
    }

    @Override
    public void realmSet$data(RealmList<RealmBlock> data) {
        this.data = data;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$question(RealmCard question) {
        this.question = question;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
