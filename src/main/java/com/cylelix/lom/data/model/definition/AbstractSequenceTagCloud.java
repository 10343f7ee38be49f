/*
 * Wraps a stored sequence record so that the rest of the app reads and writes a sequence through
 * typed accessors, while all state lives in the wrapped realm record. Scalar fields pass straight
 * through. The two archived fields, previous result and color theme, are converted to and from
 * strings and cached. Related records are wrapped as entities through EntitiesFactory on every
 * read. Relation writers keep both sides in step: public setters, adders, removers and inserters
 * update this sequence's list and then the other object's link, while the protected inverse
 * helpers let the other side update only this side.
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

public abstract class AbstractSequenceTagCloud extends Sequence
{
    /**
     * Entity name and backing record class for this kind of sequence; the record class is
     * RealmSequence, the same type the constructor takes.
     */
    public static final String ENTITY_NAME = "SequenceTagCloud";
    public static final Class REALM_CLASS = RealmSequence.class;
    /**
     * Only subclasses construct it; every accessor below dereferences the record passed here, so
     * it must not be null.
     */
    protected AbstractSequenceTagCloud(RealmSequence realmObject)
    {
        super(realmObject);
    }


    @Override
    public void configureWithDefaultValues() {
        super.configureWithDefaultValues();
    }

    /**
     * Payload key that updateWithMap reads for the anonymous flag.
     */
    public static final String ANONYMOUS_ENABLED_KEY = "anonymous";
    public static final String ANONYMOUS_ENABLED_ATTRIBUTE = "anonymousEnabled";

    /**
     * Applies a payload one field at a time; a key that is absent or mapped to null leaves the
     * current value unchanged, so a partial map updates only what it carries. Several payload keys
     * differ from the setter they feed: "id" sets the uid, "order" the position, "isLive" the live
     * flag, "sequenceConclusionTitle" the completion title and "description" the completion text.
     * Each value goes through ValuesUtils to coerce it to the field's type before it is stored.
     */
    @Override
    public void updateWithMap(Map<String, Object> map) {
        {
            Object value = map.get(ANONYMOUS_ENABLED_KEY);
            if (value != null) { setAnonymousEnabled(ValuesUtils.booleanFromObject(value)); }
        }

        {
            Object value = map.get("typeName");
            if (value != null) { setTypeName(ValuesUtils.stringFromObject(value)); }
        }

        {
            Object value = map.get("title");
            if (value != null) { setTitle(ValuesUtils.stringFromObject(value)); }
        }

        {
            Object value = map.get("sequenceIntroductionTitle");
            if (value != null) { setSequenceIntroductionTitle(ValuesUtils.stringFromObject(value)); }
        }

        {
            Object value = map.get("id");
            if (value != null) { setUid(ValuesUtils.stringFromObject(value)); }
        }

        {
            // The color theme is first made archivable, then setColorTheme archives it to a string
            // and caches the object, so a later getColorTheme returns that same object without
            // unarchiving.
            Object value = map.get("colorTheme");
            if (value != null) { setColorTheme(ObjectArchiver.makeObjectArchivable(value)); }
        }

        {
            Object value = map.get("picto");
            if (value != null) { setPicto(ValuesUtils.stringFromObject(value)); }
        }

        {
            Object value = map.get("timestamp");
            if (value != null) { setTimestamp(ValuesUtils.longFromObject(value)); }
        }

        {
            Object value = map.get("sequenceConclusionTitle");
            if (value != null) { setSequenceCompletionTitle(ValuesUtils.stringFromObject(value)); }
        }

        {
            Object value = map.get("isLive");
            if (value != null) { setLiveEnabled(ValuesUtils.booleanFromObject(value)); }
        }

        {
            Object value = map.get("introduction");
            if (value != null) { setSequenceIntroduction(ValuesUtils.stringFromObject(value)); }
        }

        {
            Object value = map.get("order");
            if (value != null) { setPosition(ValuesUtils.integerFromObject(value)); }
        }

        {
            Object value = map.get("description");
            if (value != null) { setSequenceCompletion(ValuesUtils.stringFromObject(value)); }
        }
    }

    @Override
    public void delete() {
        super.delete();
    }

    /**
     * Realm reports false once the record has been deleted or its Realm closed, and the accessors
     * below should not be used after that.
     */
    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long timestamp) {
        return (getTimestamp() >= timestamp);
    }

    /**
     * The scalar getters below read the record directly on every call and hold nothing in this
     * wrapper, so they show the stored value at call time.
     */
    public boolean isAnonymousEnabled() { return realmObject.isAnonymousEnabled(); }
    @Override
    public boolean isHelpDisplayed() { return realmObject.isHelpDisplayed(); }

    /**
     * Unarchives the stored string on first use and keeps the object, and later calls return the
     * cached one. If unarchiving yields null, the cache stays empty and the next call unarchives
     * again. Within this class, only setPreviousResult replaces the cached object.
     */
    @Override
    public ArchivableObject getPreviousResult() { if (cachedPreviousResult == null) { cachedPreviousResult = ObjectArchiver.unarchiveObject(realmObject.getPreviousResult()); } return cachedPreviousResult; }
    @Override
    public int getCardsCount() { return realmObject.getCardsCount(); }
    @Override
    public String getTypeName() { return realmObject.getTypeName(); }
    @Override
    public long getLastSessionTime() { return realmObject.getLastSessionTime(); }
    @Override
    public double getUserScore() { return realmObject.getUserScore(); }
    @Override
    public String getTitle() { return realmObject.getTitle(); }
    @Override
    public int getType() { return realmObject.getType(); }
    @Override
    public String getSequenceIntroductionTitle() { return realmObject.getSequenceIntroductionTitle(); }
    @Override
    public String getUid() { return realmObject.getUid(); }
    @Override
    public boolean isLastSequence() { return realmObject.isLastSequence(); }

    /**
     * Uses the same lazy cache as getPreviousResult, for the color theme; within this class, only
     * setColorTheme replaces the cached object.
     */
    @Override
    public ArchivableObject getColorTheme() { if (cachedColorTheme == null) { cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme()); } return cachedColorTheme; }
    @Override
    public boolean isLocked() { return realmObject.isLocked(); }
    @Override
    public int getViewedCardsCount() { return realmObject.getViewedCardsCount(); }
    @Override
    public int getSessionsCount() { return realmObject.getSessionsCount(); }
    @Override
    public String getPicto() { return realmObject.getPicto(); }
    @Override
    public long getTimestamp() { return realmObject.getTimestamp(); }
    @Override
    public boolean isFirstSequence() { return realmObject.isFirstSequence(); }
    @Override
    public boolean isVisible() { return realmObject.isVisible(); }
    @Override
    public boolean isCompleted() { return realmObject.isCompleted(); }
    @Override
    public String getSequenceCompletionTitle() { return realmObject.getSequenceCompletionTitle(); }
    @Override
    public double getOverallTimeSpent() { return realmObject.getOverallTimeSpent(); }
    @Override
    public int getLayout() { return realmObject.getLayout(); }
    @Override
    public boolean isLiveEnabled() { return realmObject.isLiveEnabled(); }
    @Override
    public Date getLastAccessDate() { return realmObject.getLastAccessDate(); }
    @Override
    public String getSequenceIntroduction() { return realmObject.getSequenceIntroduction(); }
    @Override
    public long getTotalPoints() { return realmObject.getTotalPoints(); }
    @Override
    public int getPosition() { return realmObject.getPosition(); }
    @Override
    public String getSequenceCompletion() { return realmObject.getSequenceCompletion(); }
    @Override
    public int getStatus() { return realmObject.getStatus(); }
    @Override
    public boolean isSucceeded() { return realmObject.isSucceeded(); }

    /**
     * Builds a new list on each call by wrapping every stored badge record through
     * EntitiesFactory, so the result reflects the stored list at call time and keeps its order. An
     * empty stored list gives an empty result. The cast assumes the factory maps a badge record to
     * a Badge.
     */
    @Override
    public ImmutableList<Badge> getBadges() {
        java.util.List<Badge> list = new ArrayList();
        for (RealmBadge object : realmObject.getBadges()) {
            list.add((Badge)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }


    /**
     * Wraps cards the same way getBadges wraps badges; the other list getters below follow the
     * same pattern.
     */
    @Override
    public ImmutableList<Card> getCards() {
        ArrayList<Card> list = new ArrayList();
        for (RealmCard object : realmObject.getCards()) {
            list.add((Card)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }


    @Override
    public ImmutableList<Notion> getNotions() {
        ArrayList<Notion> list = new ArrayList();
        for (RealmNotion object : realmObject.getNotions()) {
            list.add((Notion)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }


    @Override
    public ImmutableList<Profile> getProfiles() {
        ArrayList<Profile> list = new ArrayList();
        for (RealmProfile object : realmObject.getProfiles()) {
            list.add((Profile)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }


    /**
     * Checks for a null coaching before calling the factory, so a sequence without a coaching
     * returns null instead of passing null to EntitiesFactory.
     */
    @Override
    public Coaching getCoaching() {
        if (realmObject.getCoaching() == null) return null;
        return (Coaching)EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
    }


    /**
     * Uses the same null guard as getCoaching.
     */
    @Override
    public Step getStep() {
        if (realmObject.getStep() == null) return null;
        return (Step)EntitiesFactory.entityForRealmObject(realmObject.getStep());
    }


    @Override
    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
        java.util.List<UnlockCondition> list = new ArrayList();
        for (RealmUnlockCondition object : realmObject.getTriggeredUnlockConditions()) {
            list.add((UnlockCondition)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }


    @Override
    public ImmutableList<Tip> getTips() {
        ArrayList<Tip> list = new ArrayList();
        for (RealmTip object : realmObject.getTips()) {
            list.add((Tip)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }


    @Override
    public ImmutableList<UnlockCondition> getUnlockConditions() {
        ArrayList<UnlockCondition> list = new ArrayList();
        for (RealmUnlockCondition object : realmObject.getUnlockConditions()) {
            list.add((UnlockCondition)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }


    /**
     * Uses the same null guard; the last displayed card is a plain reference with no back
     * reference to maintain.
     */
    @Override
    public Card getLastDisplayedCard() {
        if (realmObject.getLastDisplayedCard() == null) return null;
        return (Card)EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
    }


    /**
     * The scalar setters below write straight into the record, and none of them updates another
     * object.
     */
    public void setAnonymousEnabled (boolean anonymousEnabled){ realmObject.setAnonymousEnabled(anonymousEnabled); }
    @Override
    public void setHelpDisplayed (boolean helpDisplayed){ realmObject.setHelpDisplayed(helpDisplayed); }

    /**
     * A null argument stores an empty string and clears the cache, so the next getPreviousResult
     * unarchives that empty string. Otherwise the given object is cached first and its archived
     * string stored, so getPreviousResult returns this same instance.
     */
    @Override
    public void setPreviousResult(ArchivableObject previousResult) { if (previousResult == null) { realmObject.setPreviousResult(""); cachedPreviousResult = null; } else { cachedPreviousResult = previousResult; realmObject.setPreviousResult(ObjectArchiver.archiveObject(previousResult)); } }
    @Override
    public void setCardsCount (int cardsCount){ realmObject.setCardsCount(cardsCount); }
    @Override
    public void setTypeName (String typeName){ realmObject.setTypeName(typeName); }
    @Override
    public void setLastSessionTime (long lastSessionTime){ realmObject.setLastSessionTime(lastSessionTime); }
    @Override
    public void setUserScore (double userScore){ realmObject.setUserScore(userScore); }
    @Override
    public void setTitle (String title){ realmObject.setTitle(title); }
    @Override
    public void setType (int type){ realmObject.setType(type); }
    @Override
    public void setSequenceIntroductionTitle (String sequenceIntroductionTitle){ realmObject.setSequenceIntroductionTitle(sequenceIntroductionTitle); }
    @Override
    public void setUid (String uid){ realmObject.setUid(uid); }
    @Override
    public void setLastSequence (boolean lastSequence){ realmObject.setLastSequence(lastSequence); }

    /**
     * Follows the same store-and-cache rule as setPreviousResult, for the color theme.
     */
    @Override
    public void setColorTheme(ArchivableObject colorTheme) { if (colorTheme == null) { realmObject.setColorTheme(""); cachedColorTheme = null; } else { cachedColorTheme = colorTheme; realmObject.setColorTheme(ObjectArchiver.archiveObject(colorTheme)); } }
    @Override
    public void setLocked (boolean locked){ realmObject.setLocked(locked); }
    @Override
    public void setViewedCardsCount (int viewedCardsCount){ realmObject.setViewedCardsCount(viewedCardsCount); }
    @Override
    public void setSessionsCount (int sessionsCount){ realmObject.setSessionsCount(sessionsCount); }
    @Override
    public void setPicto (String picto){ realmObject.setPicto(picto); }
    @Override
    public void setTimestamp (long timestamp){ realmObject.setTimestamp(timestamp); }
    @Override
    public void setFirstSequence (boolean firstSequence){ realmObject.setFirstSequence(firstSequence); }
    @Override
    public void setVisible (boolean visible){ realmObject.setVisible(visible); }
    @Override
    public void setCompleted (boolean completed){ realmObject.setCompleted(completed); }
    @Override
    public void setSequenceCompletionTitle (String sequenceCompletionTitle){ realmObject.setSequenceCompletionTitle(sequenceCompletionTitle); }
    @Override
    public void setOverallTimeSpent (double overallTimeSpent){ realmObject.setOverallTimeSpent(overallTimeSpent); }
    @Override
    public void setLayout (int layout){ realmObject.setLayout(layout); }
    @Override
    public void setLiveEnabled (boolean liveEnabled){ realmObject.setLiveEnabled(liveEnabled); }
    @Override
    public void setLastAccessDate(Date lastAccessDate){ realmObject.setLastAccessDate(lastAccessDate); }
    @Override
    public void setSequenceIntroduction (String sequenceIntroduction){ realmObject.setSequenceIntroduction(sequenceIntroduction); }
    @Override
    public void setTotalPoints (long totalPoints){ realmObject.setTotalPoints(totalPoints); }
    @Override
    public void setPosition (int position){ realmObject.setPosition(position); }
    @Override
    public void setSequenceCompletion (String sequenceCompletion){ realmObject.setSequenceCompletion(sequenceCompletion); }
    @Override
    public void setStatus (int status){ realmObject.setStatus(status); }
    @Override
    public void setSucceeded (boolean succeeded){ realmObject.setSucceeded(succeeded); }

    /**
     * Empties the stored badge list before the null check, so passing null leaves the sequence
     * with no badges. Badges get no back reference here; only this sequence's list changes, and it
     * takes the order of the given list.
     */
    @Override
    public void setBadges (java.util.List<Badge> badges) {
        RealmList<RealmBadge> realmList = realmObject.getBadges();
        realmList.clear();

        if (badges == null) return;

        for (AbstractBadge object : badges) {
            realmList.add(object.realmObject);
        }
    }

    /**
     * Appends without a membership check.
     */
    @Override
    public void addBadgesObject(Badge badge){
        realmObject.getBadges().add(badge.realmObject);
    }
    /**
     * Appends each element in order with no membership check; a null list throws
     * NullPointerException from the for-each loop.
     */
    @Override
    public void addBadgesList(java.util.List<Badge> badges){
        for (Badge obj : badges) {
            realmObject.getBadges().add(obj.realmObject);
        }
    }

    /**
     * List.remove drops only the first matching entry; a badge that is not in the list leaves the
     * list unchanged.
     */
    @Override
    public void removeBadgesObject(Badge badge){
        realmObject.getBadges().remove(badge.realmObject);
    }
    @Override
    public void removeBadgesList(java.util.List<Badge> badges){
        for (Badge obj : badges) {
            realmObject.getBadges().remove(obj.realmObject);
        }
    }

    /**
     * The index follows List.add(int, E) and runs from 0 to the current size inclusive: 0 puts the
     * badge first and size appends it.
     */
    @Override
    public void insertBadgesObject(int index, Badge badge) {
        realmObject.getBadges().add(index, badge.realmObject);
    }

    /**
     * Called from a card's side when that card points itself at this sequence. It touches only
     * this list and skips cards already present, so repeated calls from the card never add
     * duplicates, and it makes no call back to the card.
     */
    @Override
    protected void setCardsInverseRelationship(AbstractCard card) {
        if (!realmObject.getCards().contains(card.realmObject)) {
            realmObject.getCards().add(card.realmObject);
        }
    }

    /**
     * Detaches every current card first by nulling its sequence field on the record, then empties
     * the list, so a card dropped from the list no longer points here. Passing null stops after
     * the clear and leaves no cards. Otherwise each new card is appended and
     * setSequenceInverseRelationship is called on it with this sequence. For example, with cards A
     * and B stored and [B, C] given, A and B lose their sequence, the list is cleared, then B and
     * C are added and linked back.
     */
    @Override
    public void setCards(java.util.List<Card> cards) {
        RealmList<RealmCard> realmList = realmObject.getCards();

        for (RealmCard object : realmList) {
            object.setSequence(null);
        }
        realmList.clear();

        if (cards == null) return;

        for (AbstractCard object : cards) {
            realmList.add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Appends the card and links it back; unlike setCardsInverseRelationship, this side makes no
     * membership check.
     */
    @Override
    public void addCardsObject(Card card) {
        realmObject.getCards().add(card.realmObject);
        card.setSequenceInverseRelationship(this);
    }

    /**
     * Applies addCardsObject to each element in order; a null list throws NullPointerException
     * from the for-each loop.
     */
    @Override
    public void addCardsList(java.util.List<Card> cards) {
        for (Card obj : cards) {
            realmObject.getCards().add(obj.realmObject);
            obj.setSequenceInverseRelationship(this);
        }
    }

    /**
     * The back reference is cleared only when remove found the card, so removing a card that is
     * not in this list does not unlink it from whatever sequence it points to.
     */
    @Override
    public void removeCardsObject(Card card) {
        if (realmObject.getCards().remove(card.realmObject)) {
            card.setSequenceInverseRelationship(null);
        }
    }

    /**
     * Applies the rule of removeCardsObject to each element in order.
     */
    @Override
    public void removeCardsList(java.util.List<Card> cards) {
        for (Card obj : cards) {
            if (realmObject.getCards().remove(obj.realmObject)) {
                obj.setSequenceInverseRelationship(null);
            }
        }
    }

    /**
     * Uses the same index range as insertBadgesObject, and links the card back after it is placed.
     */
    @Override
    public void insertCardsObject(int index, Card card) {
        realmObject.getCards().add(index, card.realmObject);
        card.setSequenceInverseRelationship(this);
    }

    /**
     * Entry point from the notion's side; it adds the notion only if missing and makes no call
     * back to the notion.
     */
    @Override
    protected void setNotionsInverseRelationship(AbstractNotion notion) {
        if (!realmObject.getNotions().contains(notion.realmObject)) {
            realmObject.getNotions().add(notion.realmObject);
        }
    }

    /**
     * Notions hold a list of sequences, so detaching removes this sequence from each old notion's
     * list instead of nulling a field. The list is then cleared. Null input leaves it empty;
     * otherwise each notion is appended and setSequencesInverseRelationship is called on it with
     * this sequence.
     */
    @Override
    public void setNotions(java.util.List<Notion> notions) {
        RealmList<RealmNotion> realmList = realmObject.getNotions();

        for (RealmNotion object : realmList) {
            object.getSequences().remove(realmObject);
        }
        realmList.clear();

        if (notions == null) return;

        for (AbstractNotion object : notions) {
            realmList.add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addNotionsObject(Notion notion) {
        realmObject.getNotions().add(notion.realmObject);
        notion.setSequencesInverseRelationship(this);
    }

    @Override
    public void addNotionsList(java.util.List<Notion> notions) {
        for (Notion obj : notions) {
            realmObject.getNotions().add(obj.realmObject);
            obj.setSequencesInverseRelationship(this);
        }
    }

    /**
     * Removes this sequence from the notion's own list directly on its record, not through an
     * entity method, and only when the notion was found here.
     */
    @Override
    public void removeNotionsObject(Notion notion) {
        if (realmObject.getNotions().remove(notion.realmObject)) {
            notion.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeNotionsList(java.util.List<Notion> notions) {
        for (Notion obj : notions) {
            if (realmObject.getNotions().remove(obj.realmObject)) {
                obj.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    /**
     * Uses the same index range as insertBadgesObject.
     */
    @Override
    public void insertNotionsObject(int index, Notion notion) {
        realmObject.getNotions().add(index, notion.realmObject);
        notion.setSequencesInverseRelationship(this);
    }

    /**
     * Entry point from the profile's side, with the same contains check as the notion helper.
     */
    @Override
    protected void setProfilesInverseRelationship(AbstractProfile profile) {
        if (!realmObject.getProfiles().contains(profile.realmObject)) {
            realmObject.getProfiles().add(profile.realmObject);
        }
    }

    /**
     * Applies the same many-to-many handling as setNotions to profiles: old profiles drop this
     * sequence from their lists before the clear.
     */
    @Override
    public void setProfiles(java.util.List<Profile> profiles) {
        RealmList<RealmProfile> realmList = realmObject.getProfiles();

        for (RealmProfile object : realmList) {
            object.getSequences().remove(realmObject);
        }
        realmList.clear();

        if (profiles == null) return;

        for (AbstractProfile object : profiles) {
            realmList.add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addProfilesObject(Profile profile) {
        realmObject.getProfiles().add(profile.realmObject);
        profile.setSequencesInverseRelationship(this);
    }

    @Override
    public void addProfilesList(java.util.List<Profile> profiles) {
        for (Profile obj : profiles) {
            realmObject.getProfiles().add(obj.realmObject);
            obj.setSequencesInverseRelationship(this);
        }
    }

    /**
     * Works like removeNotionsObject, for profiles.
     */
    @Override
    public void removeProfilesObject(Profile profile) {
        if (realmObject.getProfiles().remove(profile.realmObject)) {
            profile.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeProfilesList(java.util.List<Profile> profiles) {
        for (Profile obj : profiles) {
            if (realmObject.getProfiles().remove(obj.realmObject)) {
                obj.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertProfilesObject(int index, Profile profile) {
        realmObject.getProfiles().add(index, profile.realmObject);
        profile.setSequencesInverseRelationship(this);
    }

    /**
     * Called from the coaching's side. It first removes this sequence from the old coaching's
     * sequence list, then stores the new coaching, or null, without calling back into the
     * coaching.
     */
    @Override
    protected void setCoachingInverseRelationship(AbstractCoaching coaching) {
        if (realmObject.getCoaching() != null) realmObject.getCoaching().getSequences().remove(realmObject);
        if (coaching == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(coaching.realmObject);
        }
    }

    /**
     * A sequence stores one coaching, while a coaching holds a list of sequences. The old coaching
     * loses this sequence first. Then, for a non-null argument, the new coaching is stored and
     * setSequencesInverseRelationship is called on it with this sequence. A null argument only
     * detaches.
     */
    @Override
    public void setCoaching(Coaching coaching) {
        if (realmObject.getCoaching() != null) realmObject.getCoaching().getSequences().remove(realmObject);
        if (coaching == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(coaching.realmObject);
            coaching.setSequencesInverseRelationship(this);
        }
    }

    /**
     * Entry point from the step's side for a one-to-one link: the previous step's record has its
     * sequence nulled, then the new step, or null, is stored without calling back.
     */
    @Override
    protected void setStepInverseRelationship(AbstractStep step) {
        if (realmObject.getStep() != null) realmObject.getStep().setSequence(null);
        if (step != null) {
            realmObject.setStep(step.realmObject);
        } else {
            realmObject.setStep(null);
        }
    }

    /**
     * Unlinks the current step on its record before storing the new one, and a null argument only
     * unlinks. A non-null step is then linked back through setSequenceInverseRelationship.
     */
    @Override
    public void setStep(Step step) {
        if (realmObject.getStep() != null) realmObject.getStep().setSequence(null);
        if (step == null) {
            realmObject.setStep(null);
        } else {
            realmObject.setStep(step.realmObject);
            step.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Entry point from an unlock condition's sequences list, with the same contains check as the
     * other list helpers.
     */
    @Override
    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition triggeredUnlockCondition) {
        if (!realmObject.getTriggeredUnlockConditions().contains(triggeredUnlockCondition.realmObject)) {
            realmObject.getTriggeredUnlockConditions().add(triggeredUnlockCondition.realmObject);
        }
    }

    /**
     * Works as a many-to-many relation like setNotions: each old condition drops this sequence
     * from its sequences list before the clear. These conditions are linked through a sequences
     * list, while those in the unlock-conditions list are linked through a single
     * unlocked-sequence field, so one condition type fills two separate relations here.
     */
    @Override
    public void setTriggeredUnlockConditions(java.util.List<UnlockCondition> triggeredUnlockConditions) {
        RealmList<RealmUnlockCondition> realmList = realmObject.getTriggeredUnlockConditions();

        for (RealmUnlockCondition object : realmList) {
            object.getSequences().remove(realmObject);
        }
        realmList.clear();

        if (triggeredUnlockConditions == null) return;

        for (AbstractUnlockCondition object : triggeredUnlockConditions) {
            realmList.add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addTriggeredUnlockConditionsObject(UnlockCondition triggeredUnlockCondition){
        realmObject.getTriggeredUnlockConditions().add(triggeredUnlockCondition.realmObject);
        triggeredUnlockCondition.setSequencesInverseRelationship(this);
    }

    @Override
    public void addTriggeredUnlockConditionsList(java.util.List<UnlockCondition> triggeredUnlockConditions){
        for (UnlockCondition obj : triggeredUnlockConditions) {
            realmObject.getTriggeredUnlockConditions().add(obj.realmObject);
            obj.setSequencesInverseRelationship(this);
        }
    }

    /**
     * Works like removeNotionsObject, for triggered unlock conditions.
     */
    @Override
    public void removeTriggeredUnlockConditionsObject(UnlockCondition triggeredUnlockCondition) {
        if (realmObject.getTriggeredUnlockConditions().remove(triggeredUnlockCondition.realmObject)) {
            triggeredUnlockCondition.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsList(java.util.List<UnlockCondition> triggeredUnlockConditions) {
        for (UnlockCondition obj : triggeredUnlockConditions) {
            if (realmObject.getTriggeredUnlockConditions().remove(obj.realmObject)) {
                obj.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    /**
     * Uses the same index range as insertBadgesObject.
     */
    @Override
    public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition triggeredUnlockCondition) {
        realmObject.getTriggeredUnlockConditions().add(index, triggeredUnlockCondition.realmObject);
        triggeredUnlockCondition.setSequencesInverseRelationship(this);
    }

    /**
     * Entry point from the tip's side; a tip points at one sequence, as a card does.
     */
    @Override
    protected void setTipsInverseRelationship(AbstractTip tip) {
        if (!realmObject.getTips().contains(tip.realmObject)) {
            realmObject.getTips().add(tip.realmObject);
        }
    }

    /**
     * Follows the same detach, clear and relink order as setCards, nulling each old tip's sequence
     * on its record.
     */
    @Override
    public void setTips(java.util.List<Tip> tips) {
        RealmList<RealmTip> realmList = realmObject.getTips();

        for (RealmTip object : realmList) {
            object.setSequence(null);
        }
        realmList.clear();

        if (tips == null) return;

        for (AbstractTip object : tips) {
            realmList.add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addTipsObject(Tip tip) {
        realmObject.getTips().add(tip.realmObject);
        tip.setSequenceInverseRelationship(this);
    }

    @Override
    public void addTipsList(java.util.List<Tip> tips) {
        for (Tip obj : tips) {
            realmObject.getTips().add(obj.realmObject);
            obj.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Clears the back reference only when the tip was found here.
     */
    @Override
    public void removeTipsObject(Tip tip) {
        if (realmObject.getTips().remove(tip.realmObject)) {
            tip.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeTipsList(java.util.List<Tip> tips) {
        for (Tip obj : tips) {
            if (realmObject.getTips().remove(obj.realmObject)) {
                obj.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertTipsObject(int index, Tip tip) {
        realmObject.getTips().add(index, tip.realmObject);
        tip.setSequenceInverseRelationship(this);
    }

    /**
     * Entry point from an unlock condition's unlocked-sequence field, with the usual contains
     * check.
     */
    @Override
    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition unlockCondition) {
        if (!realmObject.getUnlockConditions().contains(unlockCondition.realmObject)) {
            realmObject.getUnlockConditions().add(unlockCondition.realmObject);
        }
    }

    /**
     * Nulls each old condition's unlocked-sequence field on its record before the list is cleared.
     * Null input leaves the list empty; otherwise each condition is appended and pointed at this
     * sequence through setUnlockedSequenceInverseRelationship.
     */
    @Override
    public void setUnlockConditions(java.util.List<UnlockCondition> unlockConditions) {
        RealmList<RealmUnlockCondition> realmList = realmObject.getUnlockConditions();

        for (RealmUnlockCondition object : realmList) {
            object.setUnlockedSequence(null);
        }
        realmList.clear();

        if (unlockConditions == null) return;

        for (AbstractUnlockCondition object : unlockConditions) {
            realmList.add(object.realmObject);
            object.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addUnlockConditionsObject(UnlockCondition unlockCondition){
        realmObject.getUnlockConditions().add(unlockCondition.realmObject);
        unlockCondition.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void addUnlockConditionsList(java.util.List<UnlockCondition> unlockConditions){
        for (UnlockCondition obj : unlockConditions) {
            realmObject.getUnlockConditions().add(obj.realmObject);
            obj.setUnlockedSequenceInverseRelationship(this);
        }
    }

    /**
     * Clears the unlocked sequence only for a condition that was found in the list.
     */
    @Override
    public void removeUnlockConditionsObject(UnlockCondition unlockCondition) {
        if (realmObject.getUnlockConditions().remove(unlockCondition.realmObject)) {
            unlockCondition.setUnlockedSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeUnlockConditionsList(java.util.List<UnlockCondition> unlockConditions) {
        for (UnlockCondition obj : unlockConditions) {
            if (realmObject.getUnlockConditions().remove(obj.realmObject)) {
                obj.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }

    /**
     * Uses the same index range as insertBadgesObject, and points the condition here after the
     * insertion.
     */
    @Override
    public void insertUnlockConditionsObject(int index, UnlockCondition unlockCondition) {
        realmObject.getUnlockConditions().add(index, unlockCondition.realmObject);
        unlockCondition.setUnlockedSequenceInverseRelationship(this);
    }

    /**
     * A null argument clears the reference. No back reference is kept, so the card itself is not
     * updated.
     */
    @Override
    public void setLastDisplayedCard(Card lastDisplayedCard) {
        if (lastDisplayedCard == null) {
            realmObject.setLastDisplayedCard(null);
        } else {
            realmObject.setLastDisplayedCard(lastDisplayedCard.realmObject);
        }
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }

    @Override
    public int compareTo(Sequence o) {
        return 0;
    }
    
}
