/*
 * Holds one quiz answer for Realm: a uid, a caption string, a short position and a link to a
 * RealmSequenceQuizQuestion. Public accessors forward to the proxy interface's realmGet$ and
 * realmSet$ methods, which read and write the private fields on an unmanaged instance. A managed
 * proxy subclass can override those methods, so the same public calls then reach the stored
 * object.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSequenceQuizAnswerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSequenceQuizAnswer extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSequenceQuizAnswerRealmProxyInterface {

    private String uid;

    private String caption;

    /**
     * As a short this holds values from -32768 to 32767. An int argument has to be cast first, and
     * (short) 40000 wraps to -25536.
     */
    private short position;

    /**
     * A link to the question. Setting it here adds nothing to any collection held by the question.
     */
    private RealmSequenceQuizQuestion question;


    public RealmSequenceQuizAnswer() {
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

    public String getCaption() {
        return realmGet$caption();
    }

    public void setCaption(String caption) {
        realmSet$caption(caption);
    }

    /**
     * Returns a short, which widens to int automatically in arithmetic and in comparisons.
     */
    public short getPosition() {
        return realmGet$position();
    }

    /**
     * Stores whatever short it receives; values outside the short range have already wrapped at
     * the caller's cast and are not detected here.
     */
    public void setPosition(short position) {
        realmSet$position(position);
    }

    public RealmSequenceQuizQuestion getQuestion() {
        return realmGet$question();
    }

    public void setQuestion(RealmSequenceQuizQuestion question) {
        realmSet$question(question);
    }

    @Override
    public String realmGet$caption() {
        return caption;
    }

    @Override
    public short realmGet$position() {
        return position;
    }

    @Override
    public RealmSequenceQuizQuestion realmGet$question() {
        return question;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$caption(String caption) {
        this.caption = caption;
    }

    @Override
    public void realmSet$position(short position) {
        this.position = position;
    }

    @Override
    public void realmSet$question(RealmSequenceQuizQuestion question) {
        this.question = question;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
