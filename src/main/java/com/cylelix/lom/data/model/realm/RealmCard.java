/*
 * Realm model of a card. It holds a uid, type, layout, position and timestamp, plus a to-one link
 * to a RealmSequence. It keeps seven lists of RealmBlock under different names, and lists linking
 * related sequence notions, related sequences and multiple-choice answers. Scalar state covers the
 * displayed, to-be-done, checked and right-answered flags, a presented count, and the comment
 * settings. Each public getter and setter forwards to a realmGet$ or realmSet$ accessor, which a
 * Realm proxy overrides for managed objects. On an unmanaged instance, the accessors use the
 * private fields. No method here computes or validates anything.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmCardRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmCard extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmCardRealmProxyInterface {

    /**
     * No primary-key annotation is present, so the schema does not enforce unique uids.
     */
    private String uid;

    /**
     * A raw integer code; nothing here maps it to an enum or checks its range.
     */
    private int type;

    /**
     * A second integer code beside type, stored and read independently of it.
     */
    private int layout;

    /**
     * Defaults to 0, so cards never given a position all share that value.
     */
    private int position;

    /**
     * A plain long, 0 until set; this class does not fix its unit.
     */
    private long timestamp;

    /**
     * Like the other boolean fields, defaults to false on a new instance.
     */
    private boolean displayed;

    /**
     * To-one link, null until set. Only this side of any card-to-sequence relation is held here.
     */
    private RealmSequence sequence;

    /**
     * Each RealmList field is a to-many link. Realm lets the same RealmBlock appear in several of
     * these lists, or in lists of several cards, and nothing here prevents that.
     */
    private RealmList<RealmBlock> cardBlocks;

    /**
     * A plain string, separate from the background field of each RealmBlock.
     */
    private String background;

    /**
     * A list separate from cardBlocks; filling one does not fill the other.
     */
    private RealmList<RealmBlock> blocks;

    /**
     * The recto and verso blocks are two independent lists.
     */
    private RealmList<RealmBlock> blocksRecto;

    private RealmList<RealmBlock> blocksVerso;

    /**
     * The question, answers and comment blocks each live in their own list. These are apart from
     * the question string and from the answers list of multiple-choice answers.
     */
    private RealmList<RealmBlock> blocksQuestion;

    private RealmList<RealmBlock> blocksAnswers;

    private RealmList<RealmBlock> blocksComment;

    private boolean toBeDone;

    /**
     * Starts at 0, and there is no increment method, so callers read the value, add to it and set
     * it back. Example: after two displays, each calling setPresentedCount(getPresentedCount() +
     * 1), the count goes 0, 1, 2.
     */
    private int presentedCount;

    private boolean checked;

    /**
     * To-many link to RealmSequenceNotion objects, kept apart from relatedSequences.
     */
    private RealmList<RealmSequenceNotion> relatedSequenceNotions;

    /**
     * Independent of checked; setting one flag never changes the other.
     */
    private boolean rightAnswered;

    private RealmList<RealmSequence> relatedSequences;

    private String situation;

    private String image;

    /**
     * The situation, image and question are plain strings stored next to the block lists. The
     * question string and blocksQuestion are not kept in step.
     */
    private String question;

    private boolean noAnswerAllowed;

    /**
     * The comment flag, caption and threshold are three independent fields. Enabling comments does
     * not require a caption or threshold here.
     */
    private boolean commentEnabled;

    private String commentCaption;

    /**
     * A plain int, 0 until set. How it is compared is left to the code that reads it.
     */
    private int commentThreshold;

    /**
     * To-many link to RealmSequenceMultipleChoiceAnswer, distinct from the blocksAnswers list of
     * blocks.
     */
    private RealmList<RealmSequenceMultipleChoiceAnswer> answers;


    /**
     * Realm builds instances through this public no-argument constructor.
     */
    public RealmCard() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters and setters forward to the realmGet$ and realmSet$ accessors, so a managed proxy's
     * overrides handle storage.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public int getLayout() {
        return realmGet$layout();
    }

    public void setLayout(int layout) {
        realmSet$layout(layout);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public boolean isDisplayed() {
        return realmGet$displayed();
    }

    public void setDisplayed(boolean displayed) {
        realmSet$displayed(displayed);
    }

    public RealmSequence getSequence() {
        return realmGet$sequence();
    }

    public void setSequence(RealmSequence sequence) {
        realmSet$sequence(sequence);
    }

    /**
     * On an unmanaged card, the field starts null, so this returns null until setCardBlocks is
     * called. On a managed card, Realm returns a live list, and changes made through it need a
     * write transaction.
     */
    public RealmList<RealmBlock> getCardBlocks() {
        return realmGet$cardBlocks();
    }

    /**
     * Replaces the list as a whole rather than adding to it.
     */
    public void setCardBlocks(RealmList<RealmBlock> cardBlocks) {
        realmSet$cardBlocks(cardBlocks);
    }

    public String getBackground() {
        return realmGet$background();
    }

    public void setBackground(String background) {
        realmSet$background(background);
    }

    public RealmList<RealmBlock> getBlocks() {
        return realmGet$blocks();
    }

    public void setBlocks(RealmList<RealmBlock> blocks) {
        realmSet$blocks(blocks);
    }

    public RealmList<RealmBlock> getBlocksRecto() {
        return realmGet$blocksRecto();
    }

    public void setBlocksRecto(RealmList<RealmBlock> blocksRecto) {
        realmSet$blocksRecto(blocksRecto);
    }

    public RealmList<RealmBlock> getBlocksVerso() {
        return realmGet$blocksVerso();
    }

    public void setBlocksVerso(RealmList<RealmBlock> blocksVerso) {
        realmSet$blocksVerso(blocksVerso);
    }

    public RealmList<RealmBlock> getBlocksQuestion() {
        return realmGet$blocksQuestion();
    }

    public void setBlocksQuestion(RealmList<RealmBlock> blocksQuestion) {
        realmSet$blocksQuestion(blocksQuestion);
    }

    public RealmList<RealmBlock> getBlocksAnswers() {
        return realmGet$blocksAnswers();
    }

    public void setBlocksAnswers(RealmList<RealmBlock> blocksAnswers) {
        realmSet$blocksAnswers(blocksAnswers);
    }

    public RealmList<RealmBlock> getBlocksComment() {
        return realmGet$blocksComment();
    }

    public void setBlocksComment(RealmList<RealmBlock> blocksComment) {
        realmSet$blocksComment(blocksComment);
    }

    public boolean isToBeDone() {
        return realmGet$toBeDone();
    }

    public void setToBeDone(boolean toBeDone) {
        realmSet$toBeDone(toBeDone);
    }

    public int getPresentedCount() {
        return realmGet$presentedCount();
    }

    public void setPresentedCount(int presentedCount) {
        realmSet$presentedCount(presentedCount);
    }

    public boolean isChecked() {
        return realmGet$checked();
    }

    public void setChecked(boolean checked) {
        realmSet$checked(checked);
    }

    public RealmList<RealmSequenceNotion> getRelatedSequenceNotions() {
        return realmGet$relatedSequenceNotions();
    }

    public void setRelatedSequenceNotions(RealmList<RealmSequenceNotion> relatedSequenceNotions) {
        realmSet$relatedSequenceNotions(relatedSequenceNotions);
    }

    public boolean isRightAnswered() {
        return realmGet$rightAnswered();
    }

    public void setRightAnswered(boolean rightAnswered) {
        realmSet$rightAnswered(rightAnswered);
    }

    public RealmList<RealmSequence> getRelatedSequences() {
        return realmGet$relatedSequences();
    }

    public void setRelatedSequences(RealmList<RealmSequence> relatedSequences) {
        realmSet$relatedSequences(relatedSequences);
    }

    public String getSituation() {
        return realmGet$situation();
    }

    public void setSituation(String situation) {
        realmSet$situation(situation);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getQuestion() {
        return realmGet$question();
    }

    public void setQuestion(String question) {
        realmSet$question(question);
    }

    public boolean isNoAnswerAllowed() {
        return realmGet$noAnswerAllowed();
    }

    public void setNoAnswerAllowed(boolean noAnswerAllowed) {
        realmSet$noAnswerAllowed(noAnswerAllowed);
    }

    public boolean isCommentEnabled() {
        return realmGet$commentEnabled();
    }

    public void setCommentEnabled(boolean commentEnabled) {
        realmSet$commentEnabled(commentEnabled);
    }

    public String getCommentCaption() {
        return realmGet$commentCaption();
    }

    public void setCommentCaption(String commentCaption) {
        realmSet$commentCaption(commentCaption);
    }

    public int getCommentThreshold() {
        return realmGet$commentThreshold();
    }

    public void setCommentThreshold(int commentThreshold) {
        realmSet$commentThreshold(commentThreshold);
    }

    /**
     * The answers list of RealmSequenceMultipleChoiceAnswer; on an unmanaged card it is null until
     * set.
     */
    public RealmList<RealmSequenceMultipleChoiceAnswer> getAnswers() {
        return realmGet$answers();
    }

    public void setAnswers(RealmList<RealmSequenceMultipleChoiceAnswer> answers) {
        realmSet$answers(answers);
    }

    /**
     * The accessor bodies read and write the private fields. A Realm proxy overrides them for
     * managed objects, so these bodies serve unmanaged instances.
     */
    @Override
    public RealmList<RealmSequenceMultipleChoiceAnswer> realmGet$answers() {
        return answers;
    }

    @Override
    public String realmGet$background() {
        return background;
    }

    @Override
    public RealmList<RealmBlock> realmGet$blocks() {
        return blocks;
    }

    @Override
    public RealmList<RealmBlock> realmGet$blocksAnswers() {
        return blocksAnswers;
    }

    @Override
    public RealmList<RealmBlock> realmGet$blocksComment() {
        return blocksComment;
    }

    @Override
    public RealmList<RealmBlock> realmGet$blocksQuestion() {
        return blocksQuestion;
    }

    @Override
    public RealmList<RealmBlock> realmGet$blocksRecto() {
        return blocksRecto;
    }

    @Override
    public RealmList<RealmBlock> realmGet$blocksVerso() {
        return blocksVerso;
    }

    @Override
    public RealmList<RealmBlock> realmGet$cardBlocks() {
        return cardBlocks;
    }

    @Override
    public boolean realmGet$checked() {
        return checked;
    }

    @Override
    public String realmGet$commentCaption() {
        return commentCaption;
    }

    @Override
    public boolean realmGet$commentEnabled() {
        return commentEnabled;
    }

    /**
     * Returns the raw threshold with no default substituted; an unset value reads as 0.
     */
    @Override
    public int realmGet$commentThreshold() {
        return commentThreshold;
    }

    @Override
    public boolean realmGet$displayed() {
        return displayed;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public int realmGet$layout() {
        return layout;
    }

    @Override
    public boolean realmGet$noAnswerAllowed() {
        return noAnswerAllowed;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    /**
     * Returns 0 for a card never presented, since the int field starts at 0.
     */
    @Override
    public int realmGet$presentedCount() {
        return presentedCount;
    }

    @Override
    public String realmGet$question() {
        return question;
    }

    @Override
    public RealmList<RealmSequenceNotion> realmGet$relatedSequenceNotions() {
        return relatedSequenceNotions;
    }

    @Override
    public RealmList<RealmSequence> realmGet$relatedSequences() {
        return relatedSequences;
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
    public String realmGet$situation() {
        return situation;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public boolean realmGet$toBeDone() {
        return toBeDone;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    /**
     * Setters store the given value or list reference as is, null included; nothing is validated
     * or copied.
     */
    @Override
    public void realmSet$answers(RealmList<RealmSequenceMultipleChoiceAnswer> answers) {
        this.answers = answers;
    }

    @Override
    public void realmSet$background(String background) {
        this.background = background;
    }

    @Override
    public void realmSet$blocks(RealmList<RealmBlock> blocks) {
        this.blocks = blocks;
    }

    @Override
    public void realmSet$blocksAnswers(RealmList<RealmBlock> blocksAnswers) {
        this.blocksAnswers = blocksAnswers;
    }

    @Override
    public void realmSet$blocksComment(RealmList<RealmBlock> blocksComment) {
        this.blocksComment = blocksComment;
    }

    @Override
    public void realmSet$blocksQuestion(RealmList<RealmBlock> blocksQuestion) {
        this.blocksQuestion = blocksQuestion;
    }

    @Override
    public void realmSet$blocksRecto(RealmList<RealmBlock> blocksRecto) {
        this.blocksRecto = blocksRecto;
    }

    @Override
    public void realmSet$blocksVerso(RealmList<RealmBlock> blocksVerso) {
        this.blocksVerso = blocksVerso;
    }

    /**
     * Assigning a list replaces the reference held by the field; the previous list object is not
     * cleared.
     */
    @Override
    public void realmSet$cardBlocks(RealmList<RealmBlock> cardBlocks) {
        this.cardBlocks = cardBlocks;
    }

    @Override
    public void realmSet$checked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void realmSet$commentCaption(String commentCaption) {
        this.commentCaption = commentCaption;
    }

    @Override
    public void realmSet$commentEnabled(boolean commentEnabled) {
        this.commentEnabled = commentEnabled;
    }

    @Override
    public void realmSet$commentThreshold(int commentThreshold) {
        this.commentThreshold = commentThreshold;
    }

    @Override
    public void realmSet$displayed(boolean displayed) {
        this.displayed = displayed;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$layout(int layout) {
        this.layout = layout;
    }

    @Override
    public void realmSet$noAnswerAllowed(boolean noAnswerAllowed) {
        this.noAnswerAllowed = noAnswerAllowed;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    /**
     * Stores any int, negative included; no range check applies.
     */
    @Override
    public void realmSet$presentedCount(int presentedCount) {
        this.presentedCount = presentedCount;
    }

    @Override
    public void realmSet$question(String question) {
        this.question = question;
    }

    @Override
    public void realmSet$relatedSequenceNotions(RealmList<RealmSequenceNotion> relatedSequenceNotions) {
        this.relatedSequenceNotions = relatedSequenceNotions;
    }

    @Override
    public void realmSet$relatedSequences(RealmList<RealmSequence> relatedSequences) {
        this.relatedSequences = relatedSequences;
    }

    @Override
    public void realmSet$rightAnswered(boolean rightAnswered) {
        this.rightAnswered = rightAnswered;
    }

    /**
     * Setting the sequence here changes only this card's link.
     */
    @Override
    public void realmSet$sequence(RealmSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public void realmSet$situation(String situation) {
        this.situation = situation;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$toBeDone(boolean toBeDone) {
        this.toBeDone = toBeDone;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
