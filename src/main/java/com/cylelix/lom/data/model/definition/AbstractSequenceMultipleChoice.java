/*
 * Wraps one stored RealmSequence row as a multiple-choice sequence entity: every property getter
 * and setter reads or writes straight through to the inherited realmObject, so changes reach the
 * row at once and setters must run where Realm allows writes. Two archived properties, the colour
 * theme and the previous result, are kept in the row as archived strings and decoded on first read
 * into per-instance caches that the matching setters refresh. Related entities come back as
 * freshly built ImmutableLists of wrappers made by EntitiesFactory. Each public relationship
 * mutator also updates the other side's link, while the protected ...InverseRelationship hooks
 * change only this side's list or reference. updateWithMap patches fields from a keyed map.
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
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmProfile;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmTip;
import com.cylelix.lom.data.model.realm.RealmUnlockCondition;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Abstract class defining the getters and the setters related to a `SequenceMultipleChoice` object.
 */
public abstract class AbstractSequenceMultipleChoice extends Sequence {
    /**
     * Ties this entity to the RealmSequence storage class: the multiple-choice fields below are
     * read from and written to the same RealmSequence row as the base sequence fields.
     */
    public static final Class REALM_CLASS = RealmSequence.class;
    public static final String ENTITY_NAME = "SequenceMultipleChoice";

    /**
     * Only the _KEY constants are read in this class, by updateWithMap; each _ATTRIBUTE constant
     * holds the same text as its key, so changing one of a pair without the other makes them
     * disagree.
     */
    public static final String CORRECTION_ENABLED_KEY = "correctionEnabled";
    public static final String CORRECTION_ENABLED_ATTRIBUTE = "correctionEnabled";
    public static final String SEQUENCE_CONCLUSION_FAILURE_KEY = "sequenceConclusionFailure";
    public static final String SEQUENCE_CONCLUSION_FAILURE_ATTRIBUTE = "sequenceConclusionFailure";
    public static final String SEQUENCE_CONCLUSION_SUCCESS_KEY = "sequenceConclusionSuccess";
    public static final String SEQUENCE_CONCLUSION_SUCCESS_ATTRIBUTE = "sequenceConclusionSuccess";
    public static final String BACKGROUND_IMAGE_KEY = "backgroundImage";
    public static final String BACKGROUND_IMAGE_ATTRIBUTE = "backgroundImage";
    public static final String QUESTIONS_COUNT_KEY = "questionsCount";
    public static final String QUESTIONS_COUNT_ATTRIBUTE = "questionsCount";
    public static final String SEQUENCE_CONCLUSION_PERFECT_KEY = "sequenceConclusionPerfect";
    public static final String SEQUENCE_CONCLUSION_PERFECT_ATTRIBUTE = "sequenceConclusionPerfect";
    public static final String SUCCESS_THRESHOLD_KEY = "successThreshold";
    public static final String SUCCESS_THRESHOLD_ATTRIBUTE = "successThreshold";
    public static final String DRAW_METHOD_KEY = "drawMethod";
    public static final String DRAW_METHOD_ATTRIBUTE = "drawMethod";

    /**
     * The wrapper keeps no copy of the row's values, so it is only usable while the given row is
     * valid; see isRealmObjectValid.
     */
    protected AbstractSequenceMultipleChoice(RealmSequence realmObject) {
        super(realmObject);
    }

    @Override
    public void configureWithDefaultValues() {
        // super runs first so the three values set below win over anything it set; the string
        // fields such as the draw method and the conclusion texts keep whatever super left in
        // them.
        super.configureWithDefaultValues();
        setCorrectionEnabled(false);
        setQuestionsCount(0);
        setSuccessThreshold(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Only entries that are present and non-null are applied, so a partial map changes only
        // the fields it names and leaves the rest as stored; a null map throws
        // NullPointerException at the first get. Values pass through the ValuesUtils converters
        // before reaching the setters.
        Object temp;
        temp = map.get(CORRECTION_ENABLED_KEY);
        if (temp != null)
            setCorrectionEnabled(ValuesUtils.booleanFromObject(temp));
        temp = map.get(SEQUENCE_CONCLUSION_FAILURE_KEY);
        if (temp != null)
            setSequenceConclusionFailure(ValuesUtils.stringFromObject(temp));
        temp = map.get(SEQUENCE_CONCLUSION_SUCCESS_KEY);
        if (temp != null)
            setSequenceConclusionSuccess(ValuesUtils.stringFromObject(temp));
        temp = map.get(BACKGROUND_IMAGE_KEY);
        if (temp != null)
            setBackgroundImage(ValuesUtils.stringFromObject(temp));
        temp = map.get(QUESTIONS_COUNT_KEY);
        if (temp != null)
            setQuestionsCount(ValuesUtils.integerFromObject(temp));
        temp = map.get(SEQUENCE_CONCLUSION_PERFECT_KEY);
        if (temp != null)
            setSequenceConclusionPerfect(ValuesUtils.stringFromObject(temp));
        temp = map.get(SUCCESS_THRESHOLD_KEY);
        if (temp != null)
            setSuccessThreshold(ValuesUtils.integerFromObject(temp));
        temp = map.get(DRAW_METHOD_KEY);
        if (temp != null)
            setDrawMethod(ValuesUtils.stringFromObject(temp));
        // From here the keys are literal text and several differ from the setter they feed: "id"
        // sets the uid, "order" the position, "description" the sequence completion,
        // "sequenceConclusionTitle" the completion title, "isLive" live-enabled and "introduction"
        // the introduction. Example: a map holding only "order" mapped to 3 changes just the
        // position, to the value integerFromObject makes of 3.
        temp = map.get("typeName");
        if (temp != null)
            setTypeName(ValuesUtils.stringFromObject(temp));
        temp = map.get("title");
        if (temp != null)
            setTitle(ValuesUtils.stringFromObject(temp));
        temp = map.get("sequenceIntroductionTitle");
        if (temp != null)
            setSequenceIntroductionTitle(ValuesUtils.stringFromObject(temp));
        temp = map.get("id");
        if (temp != null)
            setUid(ValuesUtils.stringFromObject(temp));
        temp = map.get("colorTheme");
        // The colour theme is first passed through makeObjectArchivable, then setColorTheme
        // archives it into the row and caches the object, so a later getColorTheme returns that
        // same object without decoding.
        if (temp != null)
            setColorTheme(ObjectArchiver.makeObjectArchivable(temp));
        temp = map.get("picto");
        if (temp != null)
            setPicto(ValuesUtils.stringFromObject(temp));
        temp = map.get("timestamp");
        if (temp != null)
            setTimestamp(ValuesUtils.longFromObject(temp));
        temp = map.get("sequenceConclusionTitle");
        if (temp != null)
            setSequenceCompletionTitle(ValuesUtils.stringFromObject(temp));
        temp = map.get("isLive");
        if (temp != null)
            setLiveEnabled(ValuesUtils.booleanFromObject(temp));
        temp = map.get("introduction");
        if (temp != null)
            setSequenceIntroduction(ValuesUtils.stringFromObject(temp));
        temp = map.get("order");
        if (temp != null)
            setPosition(ValuesUtils.integerFromObject(temp));
        temp = map.get("description");
        if (temp != null)
            setSequenceCompletion(ValuesUtils.stringFromObject(temp));
    }

    @Override
    public void delete() {
        super.delete();
    }

    @Override
    public boolean isRealmObjectValid() {
        // Tells whether the wrapped row can still be used; Realm throws on reads and writes of a
        // row that was deleted or whose Realm was closed, so callers holding a wrapper for long
        // should check this first.
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long timestamp) {
        // True when the stored timestamp is at least the given one: with 100 stored, an argument
        // of 99 or 100 gives true and 101 gives false.
        return (getTimestamp() >= timestamp);
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }

    // Properties
    public boolean isCorrectionEnabled() {
        // Reads the row on every call; none of the plain property getters cache, unlike
        // getPreviousResult and getColorTheme.
        return realmObject.isCorrectionEnabled();
    }
    public String getSequenceConclusionFailure() {
        return realmObject.getSequenceConclusionFailure();
    }
    public String getSequenceConclusionSuccess() {
        return realmObject.getSequenceConclusionSuccess();
    }
    public String getBackgroundImage() {
        return realmObject.getBackgroundImage();
    }
    /**
     * The question count and success threshold are stored independently; nothing in this class
     * keeps the threshold within the count, and configureWithDefaultValues starts both at 0.
     */
    public int getQuestionsCount() {
        return realmObject.getQuestionsCount();
    }
    public String getSequenceConclusionPerfect() {
        return realmObject.getSequenceConclusionPerfect();
    }
    public int getSuccessThreshold() {
        return realmObject.getSuccessThreshold();
    }
    public String getDrawMethod() {
        return realmObject.getDrawMethod();
    }

    @Override
    public boolean isHelpDisplayed() {
        return realmObject.isHelpDisplayed();
    }

    @Override
    public ArchivableObject getPreviousResult() {
        // Decodes the archived string only when the cache is empty; if unarchiving yields null the
        // cache stays null and every call decodes again. The cache belongs to this wrapper
        // instance, so a value written through another wrapper of the same row is not seen once
        // this one has cached.
        if (cachedPreviousResult == null)
            cachedPreviousResult = ObjectArchiver.unarchiveObject(realmObject.getPreviousResult());
        return cachedPreviousResult;
    }

    @Override
    public int getCardsCount() {
        return realmObject.getCardsCount();
    }

    @Override
    public String getTypeName() {
        return realmObject.getTypeName();
    }

    @Override
    public long getLastSessionTime() {
        return realmObject.getLastSessionTime();
    }

    @Override
    public double getUserScore() {
        return realmObject.getUserScore();
    }

    @Override
    public String getTitle() {
        return realmObject.getTitle();
    }

    @Override
    public int getType() {
        return realmObject.getType();
    }

    @Override
    public String getSequenceIntroductionTitle() {
        return realmObject.getSequenceIntroductionTitle();
    }

    @Override
    public String getUid() {
        return realmObject.getUid();
    }

    @Override
    public boolean isLastSequence() {
        return realmObject.isLastSequence();
    }

    @Override
    public ArchivableObject getColorTheme() {
        // Same lazy decode and per-instance cache as getPreviousResult, refreshed only by
        // setColorTheme on this instance.
        if (cachedColorTheme == null)
            cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme());
        return cachedColorTheme;
    }

    @Override
    public boolean isLocked() {
        return realmObject.isLocked();
    }

    @Override
    public int getViewedCardsCount() {
        return realmObject.getViewedCardsCount();
    }

    @Override
    public int getSessionsCount() {
        return realmObject.getSessionsCount();
    }

    @Override
    public String getPicto() {
        return realmObject.getPicto();
    }

    @Override
    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    @Override
    public boolean isFirstSequence() {
        return realmObject.isFirstSequence();
    }

    @Override
    public boolean isVisible() {
        return realmObject.isVisible();
    }

    @Override
    public boolean isCompleted() {
        return realmObject.isCompleted();
    }

    @Override
    public String getSequenceCompletionTitle() {
        return realmObject.getSequenceCompletionTitle();
    }

    @Override
    public double getOverallTimeSpent() {
        return realmObject.getOverallTimeSpent();
    }

    @Override
    public int getLayout() {
        return realmObject.getLayout();
    }

    @Override
    public boolean isLiveEnabled() {
        return realmObject.isLiveEnabled();
    }

    @Override
    public Date getLastAccessDate() {
        return realmObject.getLastAccessDate();
    }

    @Override
    public String getSequenceIntroduction() {
        return realmObject.getSequenceIntroduction();
    }

    @Override
    public long getTotalPoints() {
        return realmObject.getTotalPoints();
    }

    @Override
    public int getPosition() {
        return realmObject.getPosition();
    }

    @Override
    public String getSequenceCompletion() {
        return realmObject.getSequenceCompletion();
    }

    @Override
    public int getStatus() {
        return realmObject.getStatus();
    }

    @Override
    public boolean isSucceeded() {
        return realmObject.isSucceeded();
    }

    @Override
    public ImmutableList<Badge> getBadges() {
        // Builds a new list on every call, one EntitiesFactory lookup per stored badge, in stored
        // order; callers iterating several times should keep the result rather than call again.
        // The loop variable shadows the realmObject field only inside the loop body, so the
        // header's realmObject.getBadges() still reads this sequence's row.
        List<Badge> list = new ArrayList<>();
        for (RealmBadge realmObject : realmObject.getBadges()) {
            list.add((Badge) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<Card> getCards() {
        // Cards, notions, profiles and tips below follow the same fresh-list pattern; each cast
        // assumes EntitiesFactory returns the matching entity type for that row and would throw
        // ClassCastException otherwise.
        List<Card> list = new ArrayList<>();
        for (RealmCard realmObject : realmObject.getCards()) {
            list.add((Card) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<Notion> getNotions() {
        List<Notion> list = new ArrayList<>();
        for (RealmNotion realmObject : realmObject.getNotions()) {
            list.add((Notion) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<Profile> getProfiles() {
        List<Profile> list = new ArrayList<>();
        for (RealmProfile realmObject : realmObject.getProfiles()) {
            list.add((Profile) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    @Override
    public Coaching getCoaching() {
        // A missing coaching gives null here instead of being handed to EntitiesFactory; the
        // relation is read twice, once to test and once to wrap.
        if (realmObject.getCoaching() == null)
            return null;
        else
            return (Coaching) EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
    }

    @Override
    public Step getStep() {
        if (realmObject.getStep() == null)
            return null;
        else
            return (Step) EntitiesFactory.entityForRealmObject(realmObject.getStep());
    }

    @Override
    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
        // Triggered unlock conditions and the unlock conditions further down are two separate
        // stored lists of the same type, linked back through different fields by their setters.
        List<UnlockCondition> list = new ArrayList<>();
        for (RealmUnlockCondition realmObject : realmObject.getTriggeredUnlockConditions()) {
            list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<Tip> getTips() {
        List<Tip> list = new ArrayList<>();
        for (RealmTip realmObject : realmObject.getTips()) {
            list.add((Tip) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<UnlockCondition> getUnlockConditions() {
        List<UnlockCondition> list = new ArrayList<>();
        for (RealmUnlockCondition realmObject : realmObject.getUnlockConditions()) {
            list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    @Override
    public Card getLastDisplayedCard() {
        // As with coaching and step, a null reference stays null rather than reaching
        // EntitiesFactory.
        if (realmObject.getLastDisplayedCard() == null)
            return null;
        else
            return (Card) EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
    }

    /**
     * Plain setters write the argument into the row with no range or null checks; for example a
     * negative success threshold is stored as given.
     */
    public void setCorrectionEnabled(boolean object) {
        realmObject.setCorrectionEnabled(object);
    }

    public void setSequenceConclusionFailure(String object) {
        realmObject.setSequenceConclusionFailure(object);
    }

    public void setSequenceConclusionSuccess(String object) {
        realmObject.setSequenceConclusionSuccess(object);
    }

    public void setBackgroundImage(String object) {
        realmObject.setBackgroundImage(object);
    }

    public void setQuestionsCount(int object) {
        realmObject.setQuestionsCount(object);
    }

    public void setSequenceConclusionPerfect(String object) {
        realmObject.setSequenceConclusionPerfect(object);
    }

    public void setSuccessThreshold(int object) {
        realmObject.setSuccessThreshold(object);
    }

    public void setDrawMethod(String object) {
        realmObject.setDrawMethod(object);
    }

    @Override
    public void setHelpDisplayed(boolean object) {
        realmObject.setHelpDisplayed(object);
    }

    @Override
    public void setPreviousResult(ArchivableObject object) {
        // The cache and the row are updated together so the next getPreviousResult returns exactly
        // the object passed, with no decoding; null stores an empty string and clears the cache,
        // so the next read decodes that stored string.
        if (object == null) {
            realmObject.setPreviousResult("");
            cachedPreviousResult = null;
        }
        else {
            cachedPreviousResult = object;
            realmObject.setPreviousResult(ObjectArchiver.archiveObject(object));
        }
    }

    @Override
    public void setCardsCount(int object) {
        realmObject.setCardsCount(object);
    }

    @Override
    public void setTypeName(String object) {
        realmObject.setTypeName(object);
    }

    @Override
    public void setLastSessionTime(long object) {
        realmObject.setLastSessionTime(object);
    }

    @Override
    public void setUserScore(double object) {
        realmObject.setUserScore(object);
    }

    @Override
    public void setTitle(String object) {
        realmObject.setTitle(object);
    }

    @Override
    public void setType(int object) {
        realmObject.setType(object);
    }

    @Override
    public void setSequenceIntroductionTitle(String object) {
        realmObject.setSequenceIntroductionTitle(object);
    }

    @Override
    public void setUid(String object) {
        realmObject.setUid(object);
    }

    @Override
    public void setLastSequence(boolean object) {
        realmObject.setLastSequence(object);
    }

    @Override
    public void setColorTheme(ArchivableObject object) {
        // Same write-through-and-cache pattern as setPreviousResult, including the empty string
        // stored for null.
        if (object == null) {
            realmObject.setColorTheme("");
            cachedColorTheme = null;
        }
        else {
            cachedColorTheme = object;
            realmObject.setColorTheme(ObjectArchiver.archiveObject(object));
        }
    }

    @Override
    public void setLocked(boolean object) {
        realmObject.setLocked(object);
    }

    @Override
    public void setViewedCardsCount(int object) {
        realmObject.setViewedCardsCount(object);
    }

    @Override
    public void setSessionsCount(int object) {
        realmObject.setSessionsCount(object);
    }

    @Override
    public void setPicto(String object) {
        realmObject.setPicto(object);
    }

    @Override
    public void setTimestamp(long object) {
        realmObject.setTimestamp(object);
    }

    @Override
    public void setFirstSequence(boolean object) {
        realmObject.setFirstSequence(object);
    }

    @Override
    public void setVisible(boolean object) {
        realmObject.setVisible(object);
    }

    @Override
    public void setCompleted(boolean object) {
        realmObject.setCompleted(object);
    }

    @Override
    public void setSequenceCompletionTitle(String object) {
        realmObject.setSequenceCompletionTitle(object);
    }

    @Override
    public void setOverallTimeSpent(double object) {
        realmObject.setOverallTimeSpent(object);
    }

    @Override
    public void setLayout(int object) {
        realmObject.setLayout(object);
    }

    @Override
    public void setLiveEnabled(boolean object) {
        realmObject.setLiveEnabled(object);
    }

    @Override
    public void setLastAccessDate(Date object) {
        realmObject.setLastAccessDate(object);
    }

    @Override
    public void setSequenceIntroduction(String object) {
        realmObject.setSequenceIntroduction(object);
    }

    @Override
    public void setTotalPoints(long object) {
        realmObject.setTotalPoints(object);
    }

    @Override
    public void setPosition(int object) {
        realmObject.setPosition(object);
    }

    @Override
    public void setSequenceCompletion(String object) {
        realmObject.setSequenceCompletion(object);
    }

    @Override
    public void setStatus(int object) {
        realmObject.setStatus(object);
    }

    @Override
    public void setSucceeded(boolean object) {
        realmObject.setSucceeded(object);
    }

    @Override
    public void setBadges(List<Badge> objects) {
        // Badges are linked one way only: no badge-side field is touched here or in the other
        // badge mutators. The list is cleared before the null check, so null leaves this sequence
        // with no badges, and duplicates in the input are stored twice.
        RealmList<RealmBadge> realmList = realmObject.getBadges();
        realmList.clear();
        if (objects == null)
            return;
        for (Badge object : objects) {
            // Any Badge that is not an AbstractBadge throws ClassCastException here, after the
            // clear, leaving the badges added so far in place.
            AbstractBadge entity = (AbstractBadge) object;
            realmList.add(entity.realmObject);
        }
    }

    @Override
    public void addBadgesObject(Badge object) {
        // Appends without checking whether the badge is already listed, unlike the inverse hooks,
        // so adding it twice stores two entries.
        AbstractBadge entity = (AbstractBadge) object;
        realmObject.getBadges().add(entity.realmObject);
    }

    @Override
    public void addBadgesList(List<Badge> objects) {
        // A null list throws NullPointerException before anything changes; a failing cast part-way
        // leaves the earlier badges added.
        for (Badge object : objects) {
            AbstractBadge entity = (AbstractBadge) object;
            realmObject.getBadges().add(entity.realmObject);
        }
    }

    @Override
    public void removeBadgesObject(Badge object) {
        AbstractBadge entity = (AbstractBadge) object;
        // Removes the first matching entry only, per the List.remove(Object) contract; a badge
        // that is absent is ignored.
        realmObject.getBadges().remove(entity.realmObject);
    }

    @Override
    public void removeBadgesList(List<Badge> objects) {
        for (Badge object : objects) {
            AbstractBadge entity = (AbstractBadge) object;
            realmObject.getBadges().remove(entity.realmObject);
        }
    }

    @Override
    public void insertBadgesObject(int position, Badge object) {
        AbstractBadge entity = (AbstractBadge) object;
        // Position must lie between 0 and the current size inclusive, otherwise the list throws
        // IndexOutOfBoundsException.
        realmObject.getBadges().add(position, entity.realmObject);
    }

    @Override
    protected void setCardsInverseRelationship(AbstractCard object) {
        // Changes only this side and never calls back into the card, so the card side can use it
        // while setting its own link; the contains check makes repeated calls add the card once.
        if (!realmObject.getCards().contains(object.realmObject))
            realmObject.getCards().add(object.realmObject);
    }

    @Override
    public void setCards(List<Card> objects) {
        // Each old card's sequence link is cleared on its stored row before the list is emptied,
        // since after the clear those rows can no longer be reached from here. A card present in
        // both the old and the new list is first cleared and then linked again through
        // setSequenceInverseRelationship.
        RealmList<RealmCard> realmList = realmObject.getCards();
        for (RealmCard realmCard : realmList) {
            realmCard.setSequence(null);
        }
        realmList.clear();
        if (objects == null)
            return;
        for (Card object : objects) {
            AbstractCard entity = (AbstractCard) object;
            realmList.add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addCardsObject(Card object) {
        AbstractCard entity = (AbstractCard) object;
        // Appends without a contains check, so adding a card already in the list stores it twice;
        // the card side is then updated through its inverse hook.
        realmObject.getCards().add(entity.realmObject);
        entity.setSequenceInverseRelationship(this);
    }

    @Override
    public void addCardsList(List<Card> objects) {
        for (Card object : objects) {
            AbstractCard entity = (AbstractCard) object;
            realmObject.getCards().add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeCardsObject(Card object) {
        AbstractCard entity = (AbstractCard) object;
        // The card's link is cleared only when it was actually removed from this list, so passing
        // a card that belongs to another sequence leaves that card's link untouched.
        if (realmObject.getCards().remove(entity.realmObject))
            entity.setSequenceInverseRelationship(null);
    }

    @Override
    public void removeCardsList(List<Card> objects) {
        for (Card object : objects) {
            AbstractCard entity = (AbstractCard) object;
            if (realmObject.getCards().remove(entity.realmObject))
                entity.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void insertCardsObject(int position, Card object) {
        AbstractCard entity = (AbstractCard) object;
        realmObject.getCards().add(position, entity.realmObject);
        entity.setSequenceInverseRelationship(this);
    }

    @Override
    protected void setNotionsInverseRelationship(AbstractNotion object) {
        // Same contains-guarded, this-side-only hook as for cards, but for the many-to-many
        // notions list.
        if (!realmObject.getNotions().contains(object.realmObject))
            realmObject.getNotions().add(object.realmObject);
    }

    @Override
    public void setNotions(List<Notion> objects) {
        // Notions are many-to-many, so each old notion loses this sequence from its sequences list
        // instead of having a single reference nulled as in setCards; this runs before the clear
        // for the same reason.
        RealmList<RealmNotion> realmList = realmObject.getNotions();
        for (RealmNotion realmNotion : realmList) {
            realmNotion.getSequences().remove(realmObject);
        }
        realmList.clear();
        if (objects == null)
            return;
        for (Notion object : objects) {
            AbstractNotion entity = (AbstractNotion) object;
            realmList.add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addNotionsObject(Notion object) {
        AbstractNotion entity = (AbstractNotion) object;
        realmObject.getNotions().add(entity.realmObject);
        entity.setSequencesInverseRelationship(this);
    }

    @Override
    public void addNotionsList(List<Notion> objects) {
        for (Notion object : objects) {
            AbstractNotion entity = (AbstractNotion) object;
            realmObject.getNotions().add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeNotionsObject(Notion object) {
        AbstractNotion entity = (AbstractNotion) object;
        // Detaches the notion's side directly on its stored row instead of through an entity hook,
        // and only if the notion was in this list.
        if (realmObject.getNotions().remove(entity.realmObject))
            entity.realmObject.getSequences().remove(realmObject);
    }

    @Override
    public void removeNotionsList(List<Notion> objects) {
        for (Notion object : objects) {
            AbstractNotion entity = (AbstractNotion) object;
            if (realmObject.getNotions().remove(entity.realmObject))
                entity.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void insertNotionsObject(int position, Notion object) {
        AbstractNotion entity = (AbstractNotion) object;
        realmObject.getNotions().add(position, entity.realmObject);
        entity.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setProfilesInverseRelationship(AbstractProfile object) {
        // Same contains-guarded hook as for notions; profiles are also many-to-many.
        if (!realmObject.getProfiles().contains(object.realmObject))
            realmObject.getProfiles().add(object.realmObject);
    }

    @Override
    public void setProfiles(List<Profile> objects) {
        RealmList<RealmProfile> realmList = realmObject.getProfiles();
        for (RealmProfile realmProfile : realmList) {
            // Each old profile drops this sequence from its sequences list before the list is
            // emptied, mirroring setNotions.
            realmProfile.getSequences().remove(realmObject);
        }
        realmList.clear();
        if (objects == null)
            return;
        for (Profile object : objects) {
            AbstractProfile entity = (AbstractProfile) object;
            realmList.add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addProfilesObject(Profile object) {
        AbstractProfile entity = (AbstractProfile) object;
        realmObject.getProfiles().add(entity.realmObject);
        entity.setSequencesInverseRelationship(this);
    }

    @Override
    public void addProfilesList(List<Profile> objects) {
        for (Profile object : objects) {
            AbstractProfile entity = (AbstractProfile) object;
            realmObject.getProfiles().add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeProfilesObject(Profile object) {
        AbstractProfile entity = (AbstractProfile) object;
        // The profile's side changes only when removal from this list succeeded.
        if (realmObject.getProfiles().remove(entity.realmObject))
            entity.realmObject.getSequences().remove(realmObject);
    }

    @Override
    public void removeProfilesList(List<Profile> objects) {
        for (Profile object : objects) {
            AbstractProfile entity = (AbstractProfile) object;
            if (realmObject.getProfiles().remove(entity.realmObject))
                entity.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void insertProfilesObject(int position, Profile object) {
        AbstractProfile entity = (AbstractProfile) object;
        realmObject.getProfiles().add(position, entity.realmObject);
        entity.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setCoachingInverseRelationship(AbstractCoaching object) {
        // To-one hook: this sequence is first removed from the previous coaching's sequences list,
        // then the new reference is stored without calling the coaching back; null just detaches.
        if (realmObject.getCoaching() != null)
            realmObject.getCoaching().getSequences().remove(realmObject);
        if (object == null)
            realmObject.setCoaching(null);
        else
            realmObject.setCoaching(object.realmObject);
    }

    @Override
    public void setCoaching(Coaching object) {
        // The old coaching is unlinked first, so setting the same coaching again removes this
        // sequence from its list and the inverse hook then links it again. The row reference is
        // read from object before the cast, and only the non-null branch calls back into the
        // coaching.
        if (realmObject.getCoaching() != null)
            realmObject.getCoaching().getSequences().remove(realmObject);
        if (object == null) {
            realmObject.setCoaching(null);
        }
        else {
            realmObject.setCoaching(object.realmObject);
            AbstractCoaching entity = (AbstractCoaching) object;
            entity.setSequencesInverseRelationship(this);
        }
    }

    @Override
    protected void setStepInverseRelationship(AbstractStep object) {
        // One-to-one hook: the previous step's sequence is nulled so no replaced step still points
        // here, then the new reference, or null, is stored without calling the step back.
        if (realmObject.getStep() != null)
            realmObject.getStep().setSequence(null);
        if (object != null)
            realmObject.setStep(object.realmObject);
        else
            realmObject.setStep(null);
    }

    @Override
    public void setStep(Step object) {
        // Same order as setStepInverseRelationship, plus the new step's side is set through its
        // inverse hook; null only detaches the old step.
        if (realmObject.getStep() != null)
            realmObject.getStep().setSequence(null);
        if (object == null) {
            realmObject.setStep(null);
        }
        else {
            realmObject.setStep(object.realmObject);
            AbstractStep entity = (AbstractStep) object;
            entity.setSequenceInverseRelationship(this);
        }
    }

    @Override
    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition object) {
        // Contains-guarded, this-side-only hook for triggered unlock conditions.
        if (!realmObject.getTriggeredUnlockConditions().contains(object.realmObject))
            realmObject.getTriggeredUnlockConditions().add(object.realmObject);
    }

    @Override
    public void setTriggeredUnlockConditions(List<UnlockCondition> objects) {
        // Triggered conditions link back through their sequences list, so each old one drops this
        // sequence; setUnlockConditions instead uses each condition's single unlocked-sequence
        // reference. One condition can sit in both lists.
        RealmList<RealmUnlockCondition> realmList = realmObject.getTriggeredUnlockConditions();
        for (RealmUnlockCondition realmUnlockCondition : realmList) {
            realmUnlockCondition.getSequences().remove(realmObject);
        }
        realmList.clear();
        if (objects == null)
            return;
        for (UnlockCondition object : objects) {
            AbstractUnlockCondition entity = (AbstractUnlockCondition) object;
            realmList.add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addTriggeredUnlockConditionsObject(UnlockCondition object) {
        AbstractUnlockCondition entity = (AbstractUnlockCondition) object;
        realmObject.getTriggeredUnlockConditions().add(entity.realmObject);
        entity.setSequencesInverseRelationship(this);
    }

    @Override
    public void addTriggeredUnlockConditionsList(List<UnlockCondition> objects) {
        for (UnlockCondition object : objects) {
            AbstractUnlockCondition entity = (AbstractUnlockCondition) object;
            realmObject.getTriggeredUnlockConditions().add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsObject(UnlockCondition object) {
        AbstractUnlockCondition entity = (AbstractUnlockCondition) object;
        // The condition's sequences list changes only when it was removed from this list.
        if (realmObject.getTriggeredUnlockConditions().remove(entity.realmObject))
            entity.realmObject.getSequences().remove(realmObject);
    }

    @Override
    public void removeTriggeredUnlockConditionsList(List<UnlockCondition> objects) {
        for (UnlockCondition object : objects) {
            AbstractUnlockCondition entity = (AbstractUnlockCondition) object;
            if (realmObject.getTriggeredUnlockConditions().remove(entity.realmObject))
                entity.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void insertTriggeredUnlockConditionsObject(int position, UnlockCondition object) {
        AbstractUnlockCondition entity = (AbstractUnlockCondition) object;
        realmObject.getTriggeredUnlockConditions().add(position, entity.realmObject);
        entity.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setTipsInverseRelationship(AbstractTip object) {
        // Tips link back through a single sequence reference, like cards, so this hook only makes
        // sure the tip is listed once here.
        if (!realmObject.getTips().contains(object.realmObject))
            realmObject.getTips().add(object.realmObject);
    }

    @Override
    public void setTips(List<Tip> objects) {
        RealmList<RealmTip> realmList = realmObject.getTips();
        // Each old tip's sequence reference is nulled on its row before the list is cleared, as in
        // setCards.
        for (RealmTip realmTip : realmList) {
            realmTip.setSequence(null);
        }
        realmList.clear();
        if (objects == null)
            return;
        for (Tip object : objects) {
            AbstractTip entity = (AbstractTip) object;
            realmList.add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addTipsObject(Tip object) {
        AbstractTip entity = (AbstractTip) object;
        realmObject.getTips().add(entity.realmObject);
        entity.setSequenceInverseRelationship(this);
    }

    @Override
    public void addTipsList(List<Tip> objects) {
        for (Tip object : objects) {
            AbstractTip entity = (AbstractTip) object;
            realmObject.getTips().add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeTipsObject(Tip object) {
        AbstractTip entity = (AbstractTip) object;
        // The tip's reference is cleared only when it was listed here, so a tip of another
        // sequence keeps its link.
        if (realmObject.getTips().remove(entity.realmObject))
            entity.setSequenceInverseRelationship(null);
    }

    @Override
    public void removeTipsList(List<Tip> objects) {
        for (Tip object : objects) {
            AbstractTip entity = (AbstractTip) object;
            if (realmObject.getTips().remove(entity.realmObject))
                entity.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void insertTipsObject(int position, Tip object) {
        AbstractTip entity = (AbstractTip) object;
        realmObject.getTips().add(position, entity.realmObject);
        entity.setSequenceInverseRelationship(this);
    }

    @Override
    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition object) {
        // Contains-guarded, this-side-only hook for the unlock conditions list.
        if (!realmObject.getUnlockConditions().contains(object.realmObject))
            realmObject.getUnlockConditions().add(object.realmObject);
    }

    @Override
    public void setUnlockConditions(List<UnlockCondition> objects) {
        RealmList<RealmUnlockCondition> realmList = realmObject.getUnlockConditions();
        // Old conditions lose their unlocked-sequence reference, not their sequences list, so
        // their triggered-condition links to this sequence are untouched.
        for (RealmUnlockCondition realmUnlockCondition : realmList) {
            realmUnlockCondition.setUnlockedSequence(null);
        }
        realmList.clear();
        if (objects == null)
            return;
        for (UnlockCondition object : objects) {
            AbstractUnlockCondition entity = (AbstractUnlockCondition) object;
            realmList.add(entity.realmObject);
            entity.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addUnlockConditionsObject(UnlockCondition object) {
        AbstractUnlockCondition entity = (AbstractUnlockCondition) object;
        realmObject.getUnlockConditions().add(entity.realmObject);
        entity.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void addUnlockConditionsList(List<UnlockCondition> objects) {
        for (UnlockCondition object : objects) {
            AbstractUnlockCondition entity = (AbstractUnlockCondition) object;
            realmObject.getUnlockConditions().add(entity.realmObject);
            entity.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeUnlockConditionsObject(UnlockCondition object) {
        AbstractUnlockCondition entity = (AbstractUnlockCondition) object;
        // Clears the condition's unlocked-sequence reference only when it was listed here, through
        // the condition's hook.
        if (realmObject.getUnlockConditions().remove(entity.realmObject))
            entity.setUnlockedSequenceInverseRelationship(null);
    }

    @Override
    public void removeUnlockConditionsList(List<UnlockCondition> objects) {
        for (UnlockCondition object : objects) {
            AbstractUnlockCondition entity = (AbstractUnlockCondition) object;
            if (realmObject.getUnlockConditions().remove(entity.realmObject))
                entity.setUnlockedSequenceInverseRelationship(null);
        }
    }

    @Override
    public void insertUnlockConditionsObject(int position, UnlockCondition object) {
        AbstractUnlockCondition entity = (AbstractUnlockCondition) object;
        realmObject.getUnlockConditions().add(position, entity.realmObject);
        entity.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void setLastDisplayedCard(Card object) {
        // A plain reference with no card-side update; nothing checks that the card is one of
        // getCards().
        if (object == null)
            realmObject.setLastDisplayedCard(null);
        else
            realmObject.setLastDisplayedCard(object.realmObject);
    }

    @Override
    public int compareTo(Sequence sequence) {
        // Returns 0 for any argument, so a stable sort by natural order keeps sequences in their
        // existing order.
        return 0;
    }

}
