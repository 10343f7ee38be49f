/*
 * Persists one quiz question as a Realm model: its text, image and optional comment content, the
 * list of answer choices, links to the right answer and to the owning sequence, and the counters
 * rightAnswered and presentedCount. Every public getter and setter forwards to the matching
 * realmGet$/realmSet$ method of the proxy interface rather than touching the field itself. A
 * managed proxy subclass overrides those methods to read and write the database, while an
 * unmanaged instance just uses the plain fields. No method here validates or transforms a value.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSequenceQuizQuestionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSequenceQuizQuestion extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSequenceQuizQuestionRealmProxyInterface {

    private String uid;

    private String image;

    /**
     * Plain link to the owning sequence, set only through setSequence; nothing here updates the
     * sequence object itself.
     */
    private RealmSequence sequence;

    /**
     * Kept apart from answers: setRightAnswer does not check that the given answer is one of the
     * entries in answers, so the caller has to keep the two consistent.
     */
    private RealmSequenceQuizAnswer rightAnswer;

    private String commentLink;

    private String question;

    private String comment;

    /**
     * Stored as given; nothing here checks its range or whether it is unique among a sequence's
     * questions.
     */
    private int position;

    private String tag;

    private boolean rightAnswered;

    private String commentImage;

    /**
     * Starts at 0 on a new unmanaged instance, and setPresentedCount replaces the value rather
     * than adding to it. Counting up is a read followed by a set done by the caller, for example
     * getPresentedCount() returning 2 and then setPresentedCount(3).
     */
    private int presentedCount;

    /**
     * Null on a new unmanaged instance until setAnswers is called, so code iterating getAnswers()
     * on such an object has to handle null.
     */
    private RealmList<RealmSequenceQuizAnswer> answers;


    /**
     * For an instance built with plain new, the instanceof check is false and nothing is injected,
     * so the object stays unmanaged until it is copied into a Realm.
     */
    public RealmSequenceQuizQuestion() {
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

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public RealmSequence getSequence() {
        return realmGet$sequence();
    }

    public void setSequence(RealmSequence sequence) {
        realmSet$sequence(sequence);
    }

    public RealmSequenceQuizAnswer getRightAnswer() {
        return realmGet$rightAnswer();
    }

    public void setRightAnswer(RealmSequenceQuizAnswer rightAnswer) {
        realmSet$rightAnswer(rightAnswer);
    }

    public String getCommentLink() {
        return realmGet$commentLink();
    }

    public void setCommentLink(String commentLink) {
        realmSet$commentLink(commentLink);
    }

    public String getQuestion() {
        return realmGet$question();
    }

    public void setQuestion(String question) {
        realmSet$question(question);
    }

    public String getComment() {
        return realmGet$comment();
    }

    public void setComment(String comment) {
        realmSet$comment(comment);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public String getTag() {
        return realmGet$tag();
    }

    public void setTag(String tag) {
        realmSet$tag(tag);
    }

    public boolean isRightAnswered() {
        return realmGet$rightAnswered();
    }

    /**
     * On a managed instance this setter, like every setter here, must run inside a Realm write
     * transaction.
     */
    public void setRightAnswered(boolean rightAnswered) {
        realmSet$rightAnswered(rightAnswered);
    }

    public String getCommentImage() {
        return realmGet$commentImage();
    }

    public void setCommentImage(String commentImage) {
        realmSet$commentImage(commentImage);
    }

    public int getPresentedCount() {
        return realmGet$presentedCount();
    }

    public void setPresentedCount(int presentedCount) {
        realmSet$presentedCount(presentedCount);
    }

    public RealmList<RealmSequenceQuizAnswer> getAnswers() {
        return realmGet$answers();
    }

    public void setAnswers(RealmList<RealmSequenceQuizAnswer> answers) {
        realmSet$answers(answers);
    }

    /**
     * The realmGet$ methods return the raw fields and are the override points the public getters
     * call; a getter rewritten to read its field directly would bypass a managed proxy's database
     * access.
     */
    @Override
    public RealmList<RealmSequenceQuizAnswer> realmGet$answers() {
        return answers;
    }

    @Override
    public String realmGet$comment() {
        return comment;
    }

    @Override
    public String realmGet$commentImage() {
        return commentImage;
    }

    @Override
    public String realmGet$commentLink() {
        return commentLink;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public int realmGet$presentedCount() {
        return presentedCount;
    }

    @Override
    public String realmGet$question() {
        return question;
    }

    @Override
    public RealmSequenceQuizAnswer realmGet$rightAnswer() {
        return rightAnswer;
    }

    @Override
    public boolean realmGet$rightAnswered() {
        return rightAnswered;
    }

    @Override
    public RealmSequence realmGet$sequence() {
        return sequence;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    /**
     * The realmSet$ methods only assign. A RealmList or linked object passed to an unmanaged
     * instance is stored by reference, so later changes the caller makes to it show through the
     * getters.
     */
    @Override
    public void realmSet$answers(RealmList<RealmSequenceQuizAnswer> answers) {
        this.answers = answers;
    }

    @Override
    public void realmSet$comment(String comment) {
        this.comment = comment;
    }

    @Override
    public void realmSet$commentImage(String commentImage) {
        this.commentImage = commentImage;
    }

    @Override
    public void realmSet$commentLink(String commentLink) {
        this.commentLink = commentLink;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$presentedCount(int presentedCount) {
        this.presentedCount = presentedCount;
    }

    @Override
    public void realmSet$question(String question) {
        this.question = question;
    }

    @Override
    public void realmSet$rightAnswer(RealmSequenceQuizAnswer rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    @Override
    public void realmSet$rightAnswered(boolean rightAnswered) {
        this.rightAnswered = rightAnswered;
    }

    @Override
    public void realmSet$sequence(RealmSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
