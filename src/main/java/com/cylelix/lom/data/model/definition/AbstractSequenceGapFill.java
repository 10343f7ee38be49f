/*
 * Exposes a stored gap-fill sequence record as a domain object whose getters read from the wrapped
 * Realm object and whose setters write straight back to it, so plain fields are not copied into
 * the wrapper. Incoming data arrives through updateWithMap, which converts loosely typed map
 * values and hands them to the same setters. Relationships come back as fresh immutable lists of
 * entities built by EntitiesFactory. Most relationship setters keep both ends linked by calling
 * the related object's inverse method, while the inverse methods defined here edit only this side,
 * which stops the two calls from looping. The color theme and previous result are stored archived
 * in the record and cached here once unarchived.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Badge;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.Coaching;
import com.cylelix.lom.data.model.impl.Notion;
import com.cylelix.lom.data.model.impl.Profile;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceGapFillSentence;
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmProfile;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceGapFillSentence;
import com.cylelix.lom.data.model.realm.RealmTip;
import com.cylelix.lom.data.model.realm.RealmUnlockCondition;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for gap-fill sequences that adds the gap-fill fields and the sentences
 * relationship to Sequence, and overrides the inherited accessors so their reads and writes go
 * through the RealmSequence record passed to the constructor.
 */
public abstract class AbstractSequenceGapFill extends Sequence {

    /**
     * Name under which this entity type is identified, separate from the shared RealmSequence
     * storage class named in REALM_CLASS.
     */
    public static final String ENTITY_NAME = "SequenceGapFill";

    /**
     * Relationship name for the sentences list, and the only key registered in
     * mapRelationshipsKeyMapping below.
     */
    public static final String SENTENCES_RELATIONSHIP = "sentences";
    /**
     * Attribute names for the gap-fill fields. Each string matches the corresponding KEY constant
     * below, but updateWithMap reads only the KEY constants, so changing one group does not carry
     * over to the other.
     */
    public static final String DURATION_ATTRIBUTE = "duration";
    public static final String CURSOR_IMAGE_ATTRIBUTE = "cursorImage";
    public static final String SEQUENCE_CONCLUSION_FAILURE_ATTRIBUTE = "sequenceConclusionFailure";
    public static final String SEQUENCE_CONCLUSION_SUCCESS_ATTRIBUTE = "sequenceConclusionSuccess";
    public static final String BACKGROUND_IMAGE_ATTRIBUTE = "backgroundImage";
    public static final String QUESTIONS_COUNT_ATTRIBUTE = "questionsCount";
    public static final String SEQUENCE_CONCLUSION_PERFECT_ATTRIBUTE = "sequenceConclusionPerfect";
    public static final String FALLING_IMAGE_ATTRIBUTE = "fallingImage";
    public static final String SUCCESS_THRESHOLD_ATTRIBUTE = "successThreshold";
    public static final String DRAW_METHOD_ATTRIBUTE = "drawMethod";

    /**
     * Keys that updateWithMap looks up in the incoming map, one per gap-fill field; changing a
     * value here changes which map entry feeds that field.
     */
    public static final String DURATION_KEY = "duration";
    public static final String CURSOR_IMAGE_KEY = "cursorImage";
    public static final String SEQUENCE_CONCLUSION_FAILURE_KEY = "sequenceConclusionFailure";
    public static final String SEQUENCE_CONCLUSION_SUCCESS_KEY = "sequenceConclusionSuccess";
    public static final String BACKGROUND_IMAGE_KEY = "backgroundImage";
    public static final String QUESTIONS_COUNT_KEY = "questionsCount";
    public static final String SEQUENCE_CONCLUSION_PERFECT_KEY = "sequenceConclusionPerfect";
    public static final String FALLING_IMAGE_KEY = "fallingImage";
    public static final String SUCCESS_THRESHOLD_KEY = "successThreshold";
    public static final String DRAW_METHOD_KEY = "drawMethod";

    /**
     * Applies a partial update: each known key is looked up, and only entries with a non-null
     * value are converted through ValuesUtils or ObjectArchiver and passed to the matching setter.
     * Absent keys and null values leave the stored field untouched, so this method cannot clear a
     * field. The sentences relationship is never read from the map.
     */
    @Override public void updateWithMap(Map<String, Object> map) {
        Object newValue;

        // Example: a map holding only order and title updates just position and title, because
        // every other lookup returns null and its setter is skipped.
        newValue = map.get(DURATION_KEY);
        if (newValue != null) {
            setDuration(ValuesUtils.integerFromObject(newValue));
        }

        newValue = map.get(CURSOR_IMAGE_KEY);
        if (newValue != null) {
            setCursorImage(ValuesUtils.stringFromObject(newValue));
        }

        newValue = map.get(SEQUENCE_CONCLUSION_FAILURE_KEY);
        if (newValue != null) {
            setSequenceConclusionFailure(ValuesUtils.stringFromObject(newValue));
        }

        newValue = map.get(SEQUENCE_CONCLUSION_SUCCESS_KEY);
        if (newValue != null) {
            setSequenceConclusionSuccess(ValuesUtils.stringFromObject(newValue));
        }

        newValue = map.get(BACKGROUND_IMAGE_KEY);
        if (newValue != null) {
            setBackgroundImage(ValuesUtils.stringFromObject(newValue));
        }

        newValue = map.get(QUESTIONS_COUNT_KEY);
        if (newValue != null) {
            setQuestionsCount(ValuesUtils.integerFromObject(newValue));
        }

        newValue = map.get(SEQUENCE_CONCLUSION_PERFECT_KEY);
        if (newValue != null) {
            setSequenceConclusionPerfect(ValuesUtils.stringFromObject(newValue));
        }

        newValue = map.get(FALLING_IMAGE_KEY);
        if (newValue != null) {
            setFallingImage(ValuesUtils.stringFromObject(newValue));
        }

        newValue = map.get(SUCCESS_THRESHOLD_KEY);
        if (newValue != null) {
            setSuccessThreshold(ValuesUtils.integerFromObject(newValue));
        }

        newValue = map.get(DRAW_METHOD_KEY);
        if (newValue != null) {
            setDrawMethod(ValuesUtils.stringFromObject(newValue));
        }

        // The inherited Sequence fields use literal keys rather than constants, and several keys
        // differ from the property they feed, as the lookups below show.
        newValue = map.get("typeName");
        if (newValue != null) {
            setTypeName(ValuesUtils.stringFromObject(newValue));
        }

        newValue = map.get("title");
        if (newValue != null) {
            setTitle(ValuesUtils.stringFromObject(newValue));
        }

        newValue = map.get("sequenceIntroductionTitle");
        if (newValue != null) {
            setSequenceIntroductionTitle(ValuesUtils.stringFromObject(newValue));
        }

        // The map's id entry becomes the uid of the record.
        newValue = map.get("id");
        if (newValue != null) {
            setUid(ValuesUtils.stringFromObject(newValue));
        }

        // The color theme is not converted to a primitive: makeObjectArchivable turns the raw
        // value into an ArchivableObject, which setColorTheme then caches and archives into the
        // record.
        newValue = map.get("colorTheme");
        if (newValue != null) {
            setColorTheme(ObjectArchiver.makeObjectArchivable(newValue));
        }

        newValue = map.get("picto");
        if (newValue != null) {
            setPicto(ValuesUtils.stringFromObject(newValue));
        }

        // Read as a long because the timestamp is a long; needToBeUpdated later compares against
        // this stored value.
        newValue = map.get("timestamp");
        if (newValue != null) {
            setTimestamp(ValuesUtils.longFromObject(newValue));
        }

        // The map's sequenceConclusionTitle feeds the sequence completion title, not one of the
        // conclusion fields.
        newValue = map.get("sequenceConclusionTitle");
        if (newValue != null) {
            setSequenceCompletionTitle(ValuesUtils.stringFromObject(newValue));
        }

        // isLive in the map drives the liveEnabled flag.
        newValue = map.get("isLive");
        if (newValue != null) {
            setLiveEnabled(ValuesUtils.booleanFromObject(newValue));
        }

        newValue = map.get("introduction");
        if (newValue != null) {
            setSequenceIntroduction(ValuesUtils.stringFromObject(newValue));
        }

        // order in the map becomes the position.
        newValue = map.get("order");
        if (newValue != null) {
            setPosition(ValuesUtils.integerFromObject(newValue));
        }

        // description in the map is stored as sequenceCompletion.
        newValue = map.get("description");
        if (newValue != null) {
            setSequenceCompletion(ValuesUtils.stringFromObject(newValue));
        }

    }

    /**
     * Maps a relationship name to the entity name of its target. It is filled once in the static
     * block and shared by all instances.
     */
    private static Map<String,String> mapRelationshipsKeyMapping = new HashMap<>();
    private static Map<String,String> mapRelationshipsMapping = new HashMap<>();

    static {
        // Registers sentences as pointing at SequenceGapFillSentence entities; a lookup of any
        // other key returns null.
        mapRelationshipsKeyMapping.put(SENTENCES_RELATIONSHIP, "SequenceGapFillSentence");

    }

    /**
     * Returns the target entity name for a relationship key, or null when the key is not
     * registered; for example, sentences yields SequenceGapFillSentence.
     */
    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }
    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }
    /**
     * Storage class behind this entity: gap-fill sequences are kept as RealmSequence records, the
     * same class the constructor takes.
     */
    public static final Class REALM_CLASS = RealmSequence.class;

    /**
     * Protected so that only subclasses create instances. The record is handed to Sequence, and
     * the accessors here reach it through realmObject.
     */
    protected AbstractSequenceGapFill(RealmSequence realmObject) {
        super(realmObject);
    }

    /**
     * Lets Sequence apply its defaults first, then zeroes the three numeric gap-fill fields; the
     * string fields keep whatever they held.
     */
    @Override
    public void configureWithDefaultValues() {
        super.configureWithDefaultValues();

        setDuration(0);
        setQuestionsCount(0);
        setSuccessThreshold(0);
    }

    @Override
    public void delete() {

        // Sentences are detached before the base delete: setSentences(null) clears each sentence's
        // sequence link and empties the list, so no sentence keeps pointing at the deleted record.
        setSentences(null);

        super.delete();
    }

    /**
     * Reports Realm's own validity flag, which turns false once the record is deleted or its Realm
     * is closed; reading fields of an invalid record throws.
     */
    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    /**
     * Returns true when the stored timestamp is at or after the given one. Example: with 1000
     * stored, an argument of 1000 or 999 gives true, and 1001 gives false.
     */
    @Override
    public boolean needToBeUpdated(long timestamp) {
        return getTimestamp() >= timestamp;
    }

    /* duration */
    public int getDuration() {
        // The stored value is cast to int, the type this API exposes for duration, questionsCount
        // and successThreshold alike.
        return (int)realmObject.getDuration();
    }


    /* cursorImage */
    public String getCursorImage() {
        return realmObject.getCursorImage();
    }


    /* sequenceConclusionFailure */
    public String getSequenceConclusionFailure() {
        return realmObject.getSequenceConclusionFailure();
    }


    /* sequenceConclusionSuccess */
    public String getSequenceConclusionSuccess() {
        return realmObject.getSequenceConclusionSuccess();
    }


    /* backgroundImage */
    public String getBackgroundImage() {
        return realmObject.getBackgroundImage();
    }


    /* questionsCount */
    public int getQuestionsCount() {
        return (int)realmObject.getQuestionsCount();
    }


    /* sequenceConclusionPerfect */
    public String getSequenceConclusionPerfect() {
        return realmObject.getSequenceConclusionPerfect();
    }


    /* fallingImage */
    public String getFallingImage() {
        return realmObject.getFallingImage();
    }


    /* successThreshold */
    public int getSuccessThreshold() {
        return (int)realmObject.getSuccessThreshold();
    }


    /* drawMethod */
    public String getDrawMethod() {
        return realmObject.getDrawMethod();
    }



    /* Relationship : sentences */
    public ImmutableList<SequenceGapFillSentence> getSentences() {
        // Builds a new list on each call, wrapping every stored sentence record in its entity; the
        // result is a snapshot taken at call time, and changes go through the sentence setters
        // below.
        List<SequenceGapFillSentence> list = new ArrayList<>();
        // Inside the body the loop variable shadows the realmObject field, but the header
        // expression is evaluated before that variable is in scope, so it still reads the field's
        // sentences list.
        for (RealmSequenceGapFillSentence realmObject : realmObject.getSentences()) {
            // The cast relies on the factory returning a SequenceGapFillSentence for this record
            // type; any other entity would raise ClassCastException here.
            list.add((SequenceGapFillSentence) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }



    /* helpDisplayed */
    @Override
    public boolean isHelpDisplayed() {
        // The overrides from here on serve the inherited Sequence fields and read the same record
        // as the gap-fill getters above.
        return realmObject.isHelpDisplayed();
    }


    /* previousResult */
    @Override
    public ArchivableObject getPreviousResult() {
        // Lazily unarchives the stored previous result once and keeps it in cachedPreviousResult,
        // so later calls return the cache without touching the record. If unarchiving yields null,
        // the cache stays empty and the next call repeats the work.
        if (cachedPreviousResult == null) {
            cachedPreviousResult = ObjectArchiver.unarchiveObject(realmObject.getPreviousResult());
        }
        return cachedPreviousResult;
    }


    /* cardsCount */
    @Override
    public int getCardsCount() {
        return (int)realmObject.getCardsCount();
    }


    /* typeName */
    @Override
    public String getTypeName() {
        return realmObject.getTypeName();
    }


    /* lastSessionTime */
    @Override
    public long getLastSessionTime() {
        return realmObject.getLastSessionTime();
    }


    /* userScore */
    @Override
    public double getUserScore() {
        return realmObject.getUserScore();
    }


    /* title */
    @Override
    public String getTitle() {
        return realmObject.getTitle();
    }


    /* type */
    @Override
    public int getType() {
        return (int)realmObject.getType();
    }


    /* sequenceIntroductionTitle */
    @Override
    public String getSequenceIntroductionTitle() {
        return realmObject.getSequenceIntroductionTitle();
    }


    /* uid */
    @Override
    public String getUid() {
        return realmObject.getUid();
    }


    /* lastSequence */
    @Override
    public boolean isLastSequence() {
        return realmObject.isLastSequence();
    }


    /* colorTheme */
    @Override
    public ArchivableObject getColorTheme() {
        // Same lazy pattern as getPreviousResult: the archived color theme is decoded on first
        // read and cached until setColorTheme replaces it.
        if (cachedColorTheme == null) {
            cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme());
        }
        return cachedColorTheme;
    }


    /* locked */
    @Override
    public boolean isLocked() {
        return realmObject.isLocked();
    }


    /* viewedCardsCount */
    @Override
    public int getViewedCardsCount() {
        return (int)realmObject.getViewedCardsCount();
    }


    /* sessionsCount */
    @Override
    public int getSessionsCount() {
        return (int)realmObject.getSessionsCount();
    }


    /* picto */
    @Override
    public String getPicto() {
        return realmObject.getPicto();
    }


    /* timestamp */
    @Override
    public long getTimestamp() {
        return realmObject.getTimestamp();
    }


    /* firstSequence */
    @Override
    public boolean isFirstSequence() {
        return realmObject.isFirstSequence();
    }


    /* visible */
    @Override
    public boolean isVisible() {
        return realmObject.isVisible();
    }


    /* completed */
    @Override
    public boolean isCompleted() {
        return realmObject.isCompleted();
    }


    /* sequenceCompletionTitle */
    @Override
    public String getSequenceCompletionTitle() {
        return realmObject.getSequenceCompletionTitle();
    }


    /* overallTimeSpent */
    @Override
    public double getOverallTimeSpent() {
        return realmObject.getOverallTimeSpent();
    }


    /* layout */
    @Override
    public int getLayout() {
        return (int)realmObject.getLayout();
    }


    /* liveEnabled */
    @Override
    public boolean isLiveEnabled() {
        return realmObject.isLiveEnabled();
    }


    /* lastAccessDate */
    @Override
    public Date getLastAccessDate() {
        return realmObject.getLastAccessDate();
    }


    /* sequenceIntroduction */
    @Override
    public String getSequenceIntroduction() {
        return realmObject.getSequenceIntroduction();
    }


    /* totalPoints */
    @Override
    public long getTotalPoints() {
        return realmObject.getTotalPoints();
    }


    /* position */
    @Override
    public int getPosition() {
        return (int)realmObject.getPosition();
    }


    /* sequenceCompletion */
    @Override
    public String getSequenceCompletion() {
        return realmObject.getSequenceCompletion();
    }


    /* status */
    @Override
    public int getStatus() {
        return (int)realmObject.getStatus();
    }


    /* succeeded */
    @Override
    public boolean isSucceeded() {
        return realmObject.isSucceeded();
    }



    /* Relationship : badges */
    @Override
    public ImmutableList<Badge> getBadges() {
        // Badges, cards, notions, profiles, tips and both unlock-condition lists are read the same
        // way as sentences: a fresh list per call, with each element built by EntitiesFactory.
        List<Badge> list = new ArrayList<>();
        for (RealmBadge realmObject : realmObject.getBadges()) {
            list.add((Badge) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    /* Relationship : cards */
    @Override
    public ImmutableList<Card> getCards() {
        List<Card> list = new ArrayList<>();
        for (RealmCard realmObject : realmObject.getCards()) {
            list.add((Card) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    /* Relationship : notions */
    @Override
    public ImmutableList<Notion> getNotions() {
        List<Notion> list = new ArrayList<>();
        for (RealmNotion realmObject : realmObject.getNotions()) {
            list.add((Notion) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    /* Relationship : profiles */
    @Override
    public ImmutableList<Profile> getProfiles() {
        List<Profile> list = new ArrayList<>();
        for (RealmProfile realmObject : realmObject.getProfiles()) {
            list.add((Profile) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    /* Relationship : coaching */
    @Override
    public Coaching getCoaching() {
        // To-one links may be empty, so a null record is returned as null instead of being passed
        // to the factory.
        if (realmObject.getCoaching() == null) return null;
        return (Coaching) EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
    }

    /* Relationship : step */
    @Override
    public Step getStep() {
        if (realmObject.getStep() == null) return null;
        return (Step) EntitiesFactory.entityForRealmObject(realmObject.getStep());
    }

    /* Relationship : triggeredUnlockConditions */
    @Override
    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
        List<UnlockCondition> list = new ArrayList<>();
        for (RealmUnlockCondition realmObject : realmObject.getTriggeredUnlockConditions()) {
            list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    /* Relationship : tips */
    @Override
    public ImmutableList<Tip> getTips() {
        List<Tip> list = new ArrayList<>();
        for (RealmTip realmObject : realmObject.getTips()) {
            list.add((Tip) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    /* Relationship : unlockConditions */
    @Override
    public ImmutableList<UnlockCondition> getUnlockConditions() {
        List<UnlockCondition> list = new ArrayList<>();
        for (RealmUnlockCondition realmObject : realmObject.getUnlockConditions()) {
            list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    /* Relationship : lastDisplayedCard */
    @Override
    public Card getLastDisplayedCard() {
        // Same null guard for the last displayed card, which has no inverse link.
        if (realmObject.getLastDisplayedCard() == null) return null;
        return (Card) EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
    }


    /**
     * Setters write straight to the record with no range check, so negative or zero values are
     * stored as given. If the record is managed by a Realm, each write must run inside a write
     * transaction.
     */
    public void setDuration(int duration) {
        realmObject.setDuration(duration);
    }


    public void setCursorImage(String cursorImage) {
        realmObject.setCursorImage(cursorImage);
    }


    public void setSequenceConclusionFailure(String sequenceConclusionFailure) {
        realmObject.setSequenceConclusionFailure(sequenceConclusionFailure);
    }


    public void setSequenceConclusionSuccess(String sequenceConclusionSuccess) {
        realmObject.setSequenceConclusionSuccess(sequenceConclusionSuccess);
    }


    public void setBackgroundImage(String backgroundImage) {
        realmObject.setBackgroundImage(backgroundImage);
    }


    public void setQuestionsCount(int questionsCount) {
        realmObject.setQuestionsCount(questionsCount);
    }


    public void setSequenceConclusionPerfect(String sequenceConclusionPerfect) {
        realmObject.setSequenceConclusionPerfect(sequenceConclusionPerfect);
    }


    public void setFallingImage(String fallingImage) {
        realmObject.setFallingImage(fallingImage);
    }


    public void setSuccessThreshold(int successThreshold) {
        realmObject.setSuccessThreshold(successThreshold);
    }


    public void setDrawMethod(String drawMethod) {
        realmObject.setDrawMethod(drawMethod);
    }


    /**
     * Called from the sentence side when a sentence points itself at this sequence. It only
     * appends, and the contains check keeps a sentence from being listed twice. It does not call
     * back into the sentence, which stops the two inverse methods from calling each other
     * endlessly.
     */
    protected void setSentencesInverseRelationship(AbstractSequenceGapFillSentence relationshipObject) {
        if (!realmObject.getSentences().contains(relationshipObject.realmObject)) {
            realmObject.getSentences().add(relationshipObject.realmObject);
        }
    }
    /**
     * Replaces the whole sentence list while keeping each sentence's sequence link consistent with
     * it.
     */
    public void setSentences(List<SequenceGapFillSentence> list) {
        RealmList<RealmSequenceGapFillSentence> realmList = realmObject.getSentences();
        // First clear the sequence link of every current sentence, so sentences dropped by this
        // replacement do not keep pointing here.
        for (RealmSequenceGapFillSentence relationshipObject : realmList) {
            relationshipObject.setSequence(null);
        }
        // The list is emptied before the null check, so setSentences(null) leaves the relationship
        // empty; delete relies on this.
        realmList.clear();

        if (list == null) return;

        // Each new sentence is appended and told to point at this sequence. No contains check runs
        // here, so a sentence repeated in the argument is appended once per occurrence.
        for (AbstractSequenceGapFillSentence relationshipObject : list) {
            realmList.add(relationshipObject.realmObject);
            relationshipObject.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Appends without a contains check, so a sentence already in the list is stored a second time;
     * the sentence is then pointed at this sequence.
     */
    public void addSentencesObject(SequenceGapFillSentence relationshipObject) {
        realmObject.getSentences().add(relationshipObject.realmObject);
        relationshipObject.setSequenceInverseRelationship(this);
    }

    /**
     * Does what addSentencesObject does for each element in order; a null list throws
     * NullPointerException when the loop starts.
     */
    public void addSentencesList(List<SequenceGapFillSentence> list) {
        for (SequenceGapFillSentence relationshipObject : list) {
            realmObject.getSentences().add(relationshipObject.realmObject);
            relationshipObject.setSequenceInverseRelationship(this);
        }
    }

    /**
     * remove reports whether the record was found and drops only its first occurrence. The
     * sentence's link is cleared only on success, so removing a sentence that is not in this list
     * leaves that sentence untouched.
     */
    public void removeSentencesObject(SequenceGapFillSentence relationshipObject) {
        boolean result = realmObject.getSentences().remove(relationshipObject.realmObject);
        if (result) {
            relationshipObject.setSequenceInverseRelationship(null);
        }
    }

    /**
     * Removes one occurrence per listed sentence and clears the link of each sentence that was
     * actually found.
     */
    public void removeSentencesList(List<SequenceGapFillSentence> list) {
        for (SequenceGapFillSentence relationshipObject : list) {
            boolean result = realmObject.getSentences().remove(relationshipObject.realmObject);
            if (result) {
                relationshipObject.setSequenceInverseRelationship(null);
            }
        }
    }

    /**
     * Follows List.add(index, element): valid indexes run from 0 to the current size, and any
     * other index throws IndexOutOfBoundsException before the sentence is linked.
     */
    public void insertSentencesObject(int index, SequenceGapFillSentence relationshipObject) {
        realmObject.getSentences().add(index, relationshipObject.realmObject);
        relationshipObject.setSequenceInverseRelationship(this);
    }


    @Override
    public void setHelpDisplayed(boolean helpDisplayed) {
        realmObject.setHelpDisplayed(helpDisplayed);
    }


    /**
     * A null clears the cache and writes an empty string to the record. A non-null object is
     * cached first and then archived into the record, so the next getPreviousResult returns this
     * same instance without unarchiving.
     */
    @Override
    public void setPreviousResult(ArchivableObject object) {
        if (object == null) {
            realmObject.setPreviousResult("");
            cachedPreviousResult = null;
        } else {
            cachedPreviousResult = object;
            realmObject.setPreviousResult(ObjectArchiver.archiveObject(object));
        }
    }


    @Override
    public void setCardsCount(int cardsCount) {
        realmObject.setCardsCount(cardsCount);
    }


    @Override
    public void setTypeName(String typeName) {
        realmObject.setTypeName(typeName);
    }


    @Override
    public void setLastSessionTime(long lastSessionTime) {
        realmObject.setLastSessionTime(lastSessionTime);
    }


    @Override
    public void setUserScore(double userScore) {
        realmObject.setUserScore(userScore);
    }


    @Override
    public void setTitle(String title) {
        realmObject.setTitle(title);
    }


    @Override
    public void setType(int type) {
        realmObject.setType(type);
    }


    @Override
    public void setSequenceIntroductionTitle(String sequenceIntroductionTitle) {
        realmObject.setSequenceIntroductionTitle(sequenceIntroductionTitle);
    }


    @Override
    public void setUid(String uid) {
        realmObject.setUid(uid);
    }


    @Override
    public void setLastSequence(boolean lastSequence) {
        realmObject.setLastSequence(lastSequence);
    }


    /**
     * Mirrors setPreviousResult for the color theme: null clears both the cache and the stored
     * text, and any other object is cached and archived.
     */
    @Override
    public void setColorTheme(ArchivableObject object) {
        if (object == null) {
            realmObject.setColorTheme("");
            cachedColorTheme = null;
        } else {
            cachedColorTheme = object;
            realmObject.setColorTheme(ObjectArchiver.archiveObject(object));
        }
    }


    @Override
    public void setLocked(boolean locked) {
        realmObject.setLocked(locked);
    }


    @Override
    public void setViewedCardsCount(int viewedCardsCount) {
        realmObject.setViewedCardsCount(viewedCardsCount);
    }


    @Override
    public void setSessionsCount(int sessionsCount) {
        realmObject.setSessionsCount(sessionsCount);
    }


    @Override
    public void setPicto(String picto) {
        realmObject.setPicto(picto);
    }


    @Override
    public void setTimestamp(long timestamp) {
        realmObject.setTimestamp(timestamp);
    }


    @Override
    public void setFirstSequence(boolean firstSequence) {
        realmObject.setFirstSequence(firstSequence);
    }


    @Override
    public void setVisible(boolean visible) {
        realmObject.setVisible(visible);
    }


    @Override
    public void setCompleted(boolean completed) {
        realmObject.setCompleted(completed);
    }


    @Override
    public void setSequenceCompletionTitle(String sequenceCompletionTitle) {
        realmObject.setSequenceCompletionTitle(sequenceCompletionTitle);
    }


    @Override
    public void setOverallTimeSpent(double overallTimeSpent) {
        realmObject.setOverallTimeSpent(overallTimeSpent);
    }


    @Override
    public void setLayout(int layout) {
        realmObject.setLayout(layout);
    }


    @Override
    public void setLiveEnabled(boolean liveEnabled) {
        realmObject.setLiveEnabled(liveEnabled);
    }


    @Override
    public void setLastAccessDate(Date lastAccessDate) {
        realmObject.setLastAccessDate(lastAccessDate);
    }


    @Override
    public void setSequenceIntroduction(String sequenceIntroduction) {
        realmObject.setSequenceIntroduction(sequenceIntroduction);
    }


    @Override
    public void setTotalPoints(long totalPoints) {
        realmObject.setTotalPoints(totalPoints);
    }


    @Override
    public void setPosition(int position) {
        realmObject.setPosition(position);
    }


    @Override
    public void setSequenceCompletion(String sequenceCompletion) {
        realmObject.setSequenceCompletion(sequenceCompletion);
    }


    @Override
    public void setStatus(int status) {
        realmObject.setStatus(status);
    }


    @Override
    public void setSucceeded(boolean succeeded) {
        realmObject.setSucceeded(succeeded);
    }


    /**
     * Badges are linked one way: the list is cleared and refilled without notifying any badge,
     * unlike sentences or cards. A null list leaves it empty.
     */
    @Override
    public void setBadges(List<Badge> list) {
        RealmList<RealmBadge> realmList = realmObject.getBadges();
        realmList.clear();

        if (list == null) return;

        for (AbstractBadge relationshipObject : list) {
            realmList.add(relationshipObject.realmObject);
        }
    }

    /**
     * None of the badge methods make an inverse call, and adds skip the duplicate check.
     */
    @Override
    public void addBadgesObject(Badge relationshipObject) {
        realmObject.getBadges().add(relationshipObject.realmObject);
    }

    @Override
    public void addBadgesList(List<Badge> list) {
        for (Badge relationshipObject : list) {
            realmObject.getBadges().add(relationshipObject.realmObject);
        }
    }

    @Override
    public void removeBadgesObject(Badge relationshipObject) {
        realmObject.getBadges().remove(relationshipObject.realmObject);
    }

    @Override
    public void removeBadgesList(List<Badge> list) {
        for (Badge relationshipObject : list) {
            realmObject.getBadges().remove(relationshipObject.realmObject);
        }
    }

    @Override
    public void insertBadgesObject(int index, Badge relationshipObject) {
        realmObject.getBadges().add(index, relationshipObject.realmObject);
    }


    /**
     * Cards follow the same one-to-many pattern as sentences: each card holds a single sequence
     * link, which is cleared on removal and set on add.
     */
    @Override
    protected void setCardsInverseRelationship(AbstractCard relationshipObject) {
        if (!realmObject.getCards().contains(relationshipObject.realmObject)) {
            realmObject.getCards().add(relationshipObject.realmObject);
        }
    }
    @Override
    public void setCards(List<Card> list) {
        RealmList<RealmCard> realmList = realmObject.getCards();
        // Each card's sequence link is cleared before the list is emptied, so cards dropped by
        // this replacement stop pointing at this sequence.
        for (RealmCard relationshipObject : realmList) {
            relationshipObject.setSequence(null);
        }
        realmList.clear();

        if (list == null) return;

        for (AbstractCard relationshipObject : list) {
            realmList.add(relationshipObject.realmObject);
            relationshipObject.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addCardsObject(Card relationshipObject) {
        realmObject.getCards().add(relationshipObject.realmObject);
        relationshipObject.setSequenceInverseRelationship(this);
    }

    @Override
    public void addCardsList(List<Card> list) {
        for (Card relationshipObject : list) {
            realmObject.getCards().add(relationshipObject.realmObject);
            relationshipObject.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeCardsObject(Card relationshipObject) {
        boolean result = realmObject.getCards().remove(relationshipObject.realmObject);
        if (result) {
            relationshipObject.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeCardsList(List<Card> list) {
        for (Card relationshipObject : list) {
            boolean result = realmObject.getCards().remove(relationshipObject.realmObject);
            if (result) {
                relationshipObject.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertCardsObject(int index, Card relationshipObject) {
        realmObject.getCards().add(index, relationshipObject.realmObject);
        relationshipObject.setSequenceInverseRelationship(this);
    }


    /**
     * Notions are many-to-many: each notion keeps its own sequences list, so unlinking removes
     * this record from that list instead of setting a single field to null.
     */
    @Override
    protected void setNotionsInverseRelationship(AbstractNotion relationshipObject) {
        if (!realmObject.getNotions().contains(relationshipObject.realmObject)) {
            realmObject.getNotions().add(relationshipObject.realmObject);
        }
    }
    @Override
    public void setNotions(List<Notion> list) {
        RealmList<RealmNotion> realmList = realmObject.getNotions();
        for (RealmNotion relationshipObject : realmList) {
            // This sequence is removed from every current notion's sequences list before the list
            // here is cleared.
            relationshipObject.getSequences().remove(realmObject);
        }
        realmList.clear();

        if (list == null) return;

        for (AbstractNotion relationshipObject : list) {
            realmList.add(relationshipObject.realmObject);
            // Each notion added is asked to list this sequence; on the notion side the inverse
            // call is expected to update only that side.
            relationshipObject.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addNotionsObject(Notion relationshipObject) {
        realmObject.getNotions().add(relationshipObject.realmObject);
        relationshipObject.setSequencesInverseRelationship(this);
    }

    @Override
    public void addNotionsList(List<Notion> list) {
        for (Notion relationshipObject : list) {
            realmObject.getNotions().add(relationshipObject.realmObject);
            relationshipObject.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeNotionsObject(Notion relationshipObject) {
        boolean result = realmObject.getNotions().remove(relationshipObject.realmObject);
        if (result) {
            // The reverse side is edited directly on the notion's record rather than through an
            // inverse method, and only when the removal here found the notion.
            relationshipObject.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeNotionsList(List<Notion> list) {
        for (Notion relationshipObject : list) {
            boolean result = realmObject.getNotions().remove(relationshipObject.realmObject);
            if (result) {
                relationshipObject.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertNotionsObject(int index, Notion relationshipObject) {
        realmObject.getNotions().add(index, relationshipObject.realmObject);
        relationshipObject.setSequencesInverseRelationship(this);
    }


    /**
     * Profiles repeat the notions pattern, a many-to-many link in which each profile keeps a
     * sequences list.
     */
    @Override
    protected void setProfilesInverseRelationship(AbstractProfile relationshipObject) {
        if (!realmObject.getProfiles().contains(relationshipObject.realmObject)) {
            realmObject.getProfiles().add(relationshipObject.realmObject);
        }
    }
    @Override
    public void setProfiles(List<Profile> list) {
        RealmList<RealmProfile> realmList = realmObject.getProfiles();
        for (RealmProfile relationshipObject : realmList) {
            relationshipObject.getSequences().remove(realmObject);
        }
        realmList.clear();

        if (list == null) return;

        for (AbstractProfile relationshipObject : list) {
            realmList.add(relationshipObject.realmObject);
            relationshipObject.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addProfilesObject(Profile relationshipObject) {
        realmObject.getProfiles().add(relationshipObject.realmObject);
        relationshipObject.setSequencesInverseRelationship(this);
    }

    @Override
    public void addProfilesList(List<Profile> list) {
        for (Profile relationshipObject : list) {
            realmObject.getProfiles().add(relationshipObject.realmObject);
            relationshipObject.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeProfilesObject(Profile relationshipObject) {
        boolean result = realmObject.getProfiles().remove(relationshipObject.realmObject);
        if (result) {
            relationshipObject.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeProfilesList(List<Profile> list) {
        for (Profile relationshipObject : list) {
            boolean result = realmObject.getProfiles().remove(relationshipObject.realmObject);
            if (result) {
                relationshipObject.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertProfilesObject(int index, Profile relationshipObject) {
        realmObject.getProfiles().add(index, relationshipObject.realmObject);
        relationshipObject.setSequencesInverseRelationship(this);
    }


    /**
     * Inverse side of the coaching link, called by a coaching. It removes this record from the
     * previous coaching's sequences list, then stores the new link without calling back.
     */
    @Override
    protected void setCoachingInverseRelationship(AbstractCoaching relationshipObject) {
        // Without this removal the old coaching would still list this sequence after it moves to
        // another coaching.
        if (realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(realmObject);
        }

        if (relationshipObject == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(relationshipObject.realmObject);
        }
    }

    /**
     * Public coaching setter: it does the same unhooking as the inverse method, then, for a
     * non-null coaching, asks that coaching to add this sequence to its list. Passing null only
     * clears the link.
     */
    @Override
    public void setCoaching(Coaching relationshipObject) {
        if (realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(realmObject);
        }

        if (relationshipObject == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(relationshipObject.realmObject);
            relationshipObject.setSequencesInverseRelationship(this);
        }
    }


    /**
     * Inverse side of the one-to-one step link: the old step's sequence field is cleared before
     * the new step is stored, so the replaced step does not keep pointing here.
     */
    @Override
    protected void setStepInverseRelationship(AbstractStep relationshipObject) {
        if (realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }

        if (relationshipObject != null) {
            realmObject.setStep(relationshipObject.realmObject);
        } else {
            realmObject.setStep(null);
        }
    }

    /**
     * Clears the old step's back link, then stores the new step and asks it to point at this
     * sequence; null leaves the sequence with no step.
     */
    @Override
    public void setStep(Step relationshipObject) {
        if (realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }

        if (relationshipObject == null) {
            realmObject.setStep(null);
        } else {
            realmObject.setStep(relationshipObject.realmObject);
            relationshipObject.setSequenceInverseRelationship(this);
        }
    }


    /**
     * Triggered unlock conditions follow the many-to-many pattern, with each condition keeping a
     * sequences list.
     */
    @Override
    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition relationshipObject) {
        if (!realmObject.getTriggeredUnlockConditions().contains(relationshipObject.realmObject)) {
            realmObject.getTriggeredUnlockConditions().add(relationshipObject.realmObject);
        }
    }
    @Override
    public void setTriggeredUnlockConditions(List<UnlockCondition> list) {
        RealmList<RealmUnlockCondition> realmList = realmObject.getTriggeredUnlockConditions();
        for (RealmUnlockCondition relationshipObject : realmList) {
            relationshipObject.getSequences().remove(realmObject);
        }
        realmList.clear();

        if (list == null) return;

        for (AbstractUnlockCondition relationshipObject : list) {
            realmList.add(relationshipObject.realmObject);
            // Each condition added here is asked to list this sequence through
            // setSequencesInverseRelationship.
            relationshipObject.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addTriggeredUnlockConditionsObject(UnlockCondition relationshipObject) {
        realmObject.getTriggeredUnlockConditions().add(relationshipObject.realmObject);
        relationshipObject.setSequencesInverseRelationship(this);
    }

    @Override
    public void addTriggeredUnlockConditionsList(List<UnlockCondition> list) {
        for (UnlockCondition relationshipObject : list) {
            realmObject.getTriggeredUnlockConditions().add(relationshipObject.realmObject);
            relationshipObject.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsObject(UnlockCondition relationshipObject) {
        boolean result = realmObject.getTriggeredUnlockConditions().remove(relationshipObject.realmObject);
        if (result) {
            relationshipObject.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsList(List<UnlockCondition> list) {
        for (UnlockCondition relationshipObject : list) {
            boolean result = realmObject.getTriggeredUnlockConditions().remove(relationshipObject.realmObject);
            if (result) {
                relationshipObject.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition relationshipObject) {
        realmObject.getTriggeredUnlockConditions().add(index, relationshipObject.realmObject);
        relationshipObject.setSequencesInverseRelationship(this);
    }


    /**
     * Tips follow the one-to-many pattern of cards and are linked through each tip's sequence
     * field.
     */
    @Override
    protected void setTipsInverseRelationship(AbstractTip relationshipObject) {
        if (!realmObject.getTips().contains(relationshipObject.realmObject)) {
            realmObject.getTips().add(relationshipObject.realmObject);
        }
    }
    @Override
    public void setTips(List<Tip> list) {
        RealmList<RealmTip> realmList = realmObject.getTips();
        for (RealmTip relationshipObject : realmList) {
            relationshipObject.setSequence(null);
        }
        realmList.clear();

        if (list == null) return;

        for (AbstractTip relationshipObject : list) {
            realmList.add(relationshipObject.realmObject);
            relationshipObject.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addTipsObject(Tip relationshipObject) {
        realmObject.getTips().add(relationshipObject.realmObject);
        relationshipObject.setSequenceInverseRelationship(this);
    }

    @Override
    public void addTipsList(List<Tip> list) {
        for (Tip relationshipObject : list) {
            realmObject.getTips().add(relationshipObject.realmObject);
            relationshipObject.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeTipsObject(Tip relationshipObject) {
        boolean result = realmObject.getTips().remove(relationshipObject.realmObject);
        if (result) {
            relationshipObject.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeTipsList(List<Tip> list) {
        for (Tip relationshipObject : list) {
            boolean result = realmObject.getTips().remove(relationshipObject.realmObject);
            if (result) {
                relationshipObject.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertTipsObject(int index, Tip relationshipObject) {
        realmObject.getTips().add(index, relationshipObject.realmObject);
        relationshipObject.setSequenceInverseRelationship(this);
    }


    /**
     * Unlock conditions are a separate list from the triggered ones and use a different back link,
     * the condition's unlockedSequence field.
     */
    @Override
    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition relationshipObject) {
        if (!realmObject.getUnlockConditions().contains(relationshipObject.realmObject)) {
            realmObject.getUnlockConditions().add(relationshipObject.realmObject);
        }
    }
    @Override
    public void setUnlockConditions(List<UnlockCondition> list) {
        RealmList<RealmUnlockCondition> realmList = realmObject.getUnlockConditions();
        for (RealmUnlockCondition relationshipObject : realmList) {
            // The back link cleared here is unlockedSequence, not the sequences list used by the
            // triggered conditions above.
            relationshipObject.setUnlockedSequence(null);
        }
        realmList.clear();

        if (list == null) return;

        for (AbstractUnlockCondition relationshipObject : list) {
            realmList.add(relationshipObject.realmObject);
            // Each new condition is told that this is its unlocked sequence, so the condition side
            // and this list agree.
            relationshipObject.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addUnlockConditionsObject(UnlockCondition relationshipObject) {
        realmObject.getUnlockConditions().add(relationshipObject.realmObject);
        relationshipObject.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void addUnlockConditionsList(List<UnlockCondition> list) {
        for (UnlockCondition relationshipObject : list) {
            realmObject.getUnlockConditions().add(relationshipObject.realmObject);
            relationshipObject.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeUnlockConditionsObject(UnlockCondition relationshipObject) {
        boolean result = realmObject.getUnlockConditions().remove(relationshipObject.realmObject);
        if (result) {
            relationshipObject.setUnlockedSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeUnlockConditionsList(List<UnlockCondition> list) {
        for (UnlockCondition relationshipObject : list) {
            boolean result = realmObject.getUnlockConditions().remove(relationshipObject.realmObject);
            if (result) {
                relationshipObject.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertUnlockConditionsObject(int index, UnlockCondition relationshipObject) {
        realmObject.getUnlockConditions().add(index, relationshipObject.realmObject);
        relationshipObject.setUnlockedSequenceInverseRelationship(this);
    }


    /**
     * The last displayed card is a one-way reference: only this record changes, the card's own
     * sequence link is left alone, and null clears the reference.
     */
    @Override
    public void setLastDisplayedCard(Card relationshipObject) {
        if (relationshipObject == null) {
            realmObject.setLastDisplayedCard(null);
        } else {
            realmObject.setLastDisplayedCard(relationshipObject.realmObject);
        }
    }


    @Override
    public Map<String,Object> convertToMap() {
        return null;
    }

    @Override
    public int compareTo(Sequence o) {
        return 0;
    }

}
