/*
 * Wraps one persisted RealmSequence record as a sequence-introduction entity; nearly every getter
 * and setter reads or writes that record directly. updateWithMap fills the record from a keyed
 * map, converting each value through ValuesUtils or ObjectArchiver before calling the matching
 * setter. The colorTheme and previousResult values are stored on the record as archived strings
 * and decoded lazily into inherited cache fields. Related records come back as new ImmutableLists
 * of entity wrappers built through EntitiesFactory. The relationship mutators keep both sides of
 * each link in step by calling the other entity's inverse-relationship method, while this class's
 * own inverse methods change only this record.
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
 * Holds no state of its own beyond the inherited realmObject and the two inherited cache fields,
 * so everything a caller changes here goes into the backing record.
 */
public abstract class AbstractSequenceIntroduction extends Sequence  {

    public static final Class REALM_CLASS = RealmSequence.class;
    public static final String ENTITY_NAME = "SequenceIntroduction";

    protected AbstractSequenceIntroduction(RealmSequence realmObject) {
        super(realmObject);
    }

    @Override
    public void configureWithDefaultValues() {
        super.configureWithDefaultValues();
    }

    /**
     * Only keys that are present with a non-null value are applied; any other field keeps its
     * current value. For example, {"title": "A", "picto": null} changes the title only. Several
     * keys map to differently named setters: "id" to uid, "order" to position, "isLive" to
     * liveEnabled, "introduction" to sequenceIntroduction, "description" to sequenceCompletion and
     * "sequenceConclusionTitle" to sequenceCompletionTitle.
     */
    @Override
    public void updateWithMap(Map<String, Object> inMap) {
        Object obj;
        if ((obj = inMap.get("typeName")) != null) {
            setTypeName(ValuesUtils.stringFromObject(obj));
        }
        if ((obj = inMap.get("title")) != null) {
            setTitle(ValuesUtils.stringFromObject(obj));
        }
        if ((obj = inMap.get("sequenceIntroductionTitle")) != null) {
            setSequenceIntroductionTitle(ValuesUtils.stringFromObject(obj));
        }
        if ((obj = inMap.get("id")) != null) {
            setUid(ValuesUtils.stringFromObject(obj));
        }
        if ((obj = inMap.get("colorTheme")) != null) {
            // The raw value is first turned into an ArchivableObject, and setColorTheme then
            // archives it to a string for the record and also caches the object.
            setColorTheme(ObjectArchiver.makeObjectArchivable(obj));
        }
        if ((obj = inMap.get("picto")) != null) {
            setPicto(ValuesUtils.stringFromObject(obj));
        }
        if ((obj = inMap.get("timestamp")) != null) {
            setTimestamp(ValuesUtils.longFromObject(obj));
        }
        if ((obj = inMap.get("sequenceConclusionTitle")) != null) {
            setSequenceCompletionTitle(ValuesUtils.stringFromObject(obj));
        }
        if ((obj = inMap.get("isLive")) != null) {
            setLiveEnabled(ValuesUtils.booleanFromObject(obj));
        }
        if ((obj = inMap.get("introduction")) != null) {
            setSequenceIntroduction(ValuesUtils.stringFromObject(obj));
        }
        if ((obj = inMap.get("order")) != null) {
            setPosition(ValuesUtils.integerFromObject(obj));
        }
        if ((obj = inMap.get("description")) != null) {
            setSequenceCompletion(ValuesUtils.stringFromObject(obj));
        }
    }

    @Override
    public void delete() {
        super.delete();
    }

    /**
     * Delegates to the Realm record, which stops being valid once it has been deleted or its Realm
     * has been closed. Check this before calling the other accessors on a long-lived wrapper.
     */
    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    /**
     * Compares the stored timestamp with the argument. For example, with 100 stored, an argument
     * of 100 gives true and an argument of 101 gives false.
     */
    public boolean needToBeUpdated(long timestamp) {
        return getTimestamp() >= timestamp;
    }
    
    public boolean isHelpDisplayed() {
        return realmObject.isHelpDisplayed();
    }
    
    /**
     * Decodes the stored string only on first use and then serves the cached object. A later
     * change written straight to realmObject is not seen until setPreviousResult replaces the
     * cache. If decoding yields null, the decode is attempted again on every call.
     */
    @Override
    public ArchivableObject getPreviousResult() {
        if(cachedPreviousResult == null) {
            cachedPreviousResult = ObjectArchiver.unarchiveObject(realmObject.getPreviousResult());
        }
        return cachedPreviousResult;
    }
    
    /**
     * Returns the stored counter, not the size of getCards(); none of the card list mutators below
     * update this counter.
     */
    public int getCardsCount() {
        return realmObject.getCardsCount();
    }
    
    @Override
    public String getTypeName() {
        return realmObject.getTypeName();
    }
    
    public long getLastSessionTime() {
        return realmObject.getLastSessionTime();
    }
    
    public double getUserScore() {
        return realmObject.getUserScore();
    }
    
    public String getTitle() {
        return realmObject.getTitle();
    }
    
    public int getType() {
        return realmObject.getType();
    }
    
    public String getSequenceIntroductionTitle() {
        return realmObject.getSequenceIntroductionTitle();
    }
    
    public String getUid() {
        return realmObject.getUid();
    }
    
    public boolean isLastSequence() {
        return realmObject.isLastSequence();
    }
    
    /**
     * Uses the same lazy decode-and-cache approach as getPreviousResult, with the cache kept in
     * step by setColorTheme.
     */
    @Override
    public ArchivableObject getColorTheme() {
        if(cachedColorTheme == null) {
            cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme());
        }
        return cachedColorTheme;
    }
    
    public boolean isLocked() {
        return realmObject.isLocked();
    }
    
    public int getViewedCardsCount() {
        return realmObject.getViewedCardsCount();
    }
    
    public int getSessionsCount() {
        return realmObject.getSessionsCount();
    }
    
    public String getPicto() {
        return realmObject.getPicto();
    }
    
    public long getTimestamp() {
        return realmObject.getTimestamp();
    }
    
    public boolean isFirstSequence() {
        return realmObject.isFirstSequence();
    }
    
    public boolean isVisible() {
        return realmObject.isVisible();
    }
    
    public boolean isCompleted() {
        return realmObject.isCompleted();
    }
    
    public String getSequenceCompletionTitle() {
        return realmObject.getSequenceCompletionTitle();
    }
    
    public double getOverallTimeSpent() {
        return realmObject.getOverallTimeSpent();
    }
    
    public int getLayout() {
        return realmObject.getLayout();
    }
    
    public boolean isLiveEnabled() {
        return realmObject.isLiveEnabled();
    }
    
    public Date getLastAccessDate() {
        return realmObject.getLastAccessDate();
    }
    
    public String getSequenceIntroduction() {
        return realmObject.getSequenceIntroduction();
    }
    
    public long getTotalPoints() {
        return realmObject.getTotalPoints();
    }
    
    public int getPosition() {
        return realmObject.getPosition();
    }
    
    public String getSequenceCompletion() {
        return realmObject.getSequenceCompletion();
    }
    
    public int getStatus() {
        return realmObject.getStatus();
    }
    
    public boolean isSucceeded() {
        return realmObject.isSucceeded();
    }
    
    /**
     * Builds a new list on each call by wrapping every badge record through EntitiesFactory. The
     * cast relies on the factory returning a Badge for a RealmBadge. To change the stored
     * relationship, use the add, remove and set methods rather than the returned list.
     */
    public ImmutableList<Badge> getBadges() {
        List<Badge> elements = new ArrayList<>();
        for (RealmBadge element : realmObject.getBadges()) {
            elements.add((Badge)EntitiesFactory.entityForRealmObject(element));
        }
        return new ImmutableList<>(elements);
    }
    
    public ImmutableList<Card> getCards() {
        List<Card> elements = new ArrayList<>();
        for (RealmCard element : realmObject.getCards()) {
            elements.add((Card)EntitiesFactory.entityForRealmObject(element));
        }
        return new ImmutableList<>(elements);
    }
    
    public ImmutableList<Notion> getNotions() {
        List<Notion> elements = new ArrayList<>();
        for (RealmNotion element : realmObject.getNotions()) {
            elements.add((Notion)EntitiesFactory.entityForRealmObject(element));
        }
        return new ImmutableList<>(elements);
    }
    
    public ImmutableList<Profile> getProfiles() {
        List<Profile> elements = new ArrayList<>();
        for (RealmProfile element : realmObject.getProfiles()) {
            elements.add((Profile)EntitiesFactory.entityForRealmObject(element));
        }
        return new ImmutableList<>(elements);
    }
    
    /**
     * The null check keeps a null record away from the factory, so a sequence with no coaching
     * yields null rather than a wrapper.
     */
    public Coaching getCoaching() {
        if (realmObject.getCoaching() == null) return null;
        return (Coaching)EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
    }
    
    public Step getStep() {
        if (realmObject.getStep() == null) return null;
        return (Step)EntitiesFactory.entityForRealmObject(realmObject.getStep());
    }
    
    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
        List<UnlockCondition> elements = new ArrayList<>();
        for (RealmUnlockCondition element : realmObject.getTriggeredUnlockConditions()) {
            elements.add((UnlockCondition)EntitiesFactory.entityForRealmObject(element));
        }
        return new ImmutableList<>(elements);
    }
    
    public ImmutableList<Tip> getTips() {
        List<Tip> elements = new ArrayList<>();
        for (RealmTip element : realmObject.getTips()) {
            elements.add((Tip)EntitiesFactory.entityForRealmObject(element));
        }
        return new ImmutableList<>(elements);
    }
    
    public ImmutableList<UnlockCondition> getUnlockConditions() {
        List<UnlockCondition> elements = new ArrayList<>();
        for (RealmUnlockCondition element : realmObject.getUnlockConditions()) {
            elements.add((UnlockCondition)EntitiesFactory.entityForRealmObject(element));
        }
        return new ImmutableList<>(elements);
    }
    
    /**
     * Reads a plain reference that has no inverse side; the card returned is not checked against
     * the cards list.
     */
    public Card getLastDisplayedCard() {
        if (realmObject.getLastDisplayedCard() == null) return null;
        return (Card)EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
    }
    

    public void setHelpDisplayed(boolean helpDisplayed) {
        realmObject.setHelpDisplayed(helpDisplayed);
    }
    
    /**
     * Null is stored on the record as an empty string and the cache is cleared, so the next read
     * decodes whatever string is stored. A non-null value is cached first and then archived onto
     * the record.
     */
    @Override
    public void setPreviousResult(ArchivableObject previousResult) {
        if(previousResult == null) {
            realmObject.setPreviousResult("");
            this.cachedPreviousResult = null;
        }
        else {
            this.cachedPreviousResult = previousResult;
            realmObject.setPreviousResult(ObjectArchiver.archiveObject(previousResult));
        }
    }
    
    public void setCardsCount(int cardsCount) {
        realmObject.setCardsCount(cardsCount);
    }
    
    @Override
    public void setTypeName(String typeName) {
        realmObject.setTypeName(typeName);
    }
    
    public void setLastSessionTime(long lastSessionTime) {
        realmObject.setLastSessionTime(lastSessionTime);
    }
    
    public void setUserScore(double userScore) {
        realmObject.setUserScore(userScore);
    }
    
    public void setTitle(String title) {
        realmObject.setTitle(title);
    }
    
    public void setType(int type) {
        realmObject.setType(type);
    }
    
    public void setSequenceIntroductionTitle(String sequenceIntroductionTitle) {
        realmObject.setSequenceIntroductionTitle(sequenceIntroductionTitle);
    }
    
    public void setUid(String uid) {
        realmObject.setUid(uid);
    }
    
    public void setLastSequence(boolean lastSequence) {
        realmObject.setLastSequence(lastSequence);
    }
    
    /**
     * Follows the same storage and cache rules as setPreviousResult, but for the colour theme.
     */
    @Override
    public void setColorTheme(ArchivableObject colorTheme) {
        if(colorTheme == null) {
            realmObject.setColorTheme("");
            this.cachedColorTheme = null;
        }
        else {
            this.cachedColorTheme = colorTheme;
            realmObject.setColorTheme(ObjectArchiver.archiveObject(colorTheme));
        }
    }
    
    public void setLocked(boolean locked) {
        realmObject.setLocked(locked);
    }
    
    public void setViewedCardsCount(int viewedCardsCount) {
        realmObject.setViewedCardsCount(viewedCardsCount);
    }
    
    public void setSessionsCount(int sessionsCount) {
        realmObject.setSessionsCount(sessionsCount);
    }
    
    public void setPicto(String picto) {
        realmObject.setPicto(picto);
    }
    
    public void setTimestamp(long timestamp) {
        realmObject.setTimestamp(timestamp);
    }
    
    public void setFirstSequence(boolean firstSequence) {
        realmObject.setFirstSequence(firstSequence);
    }
    
    public void setVisible(boolean visible) {
        realmObject.setVisible(visible);
    }
    
    public void setCompleted(boolean completed) {
        realmObject.setCompleted(completed);
    }
    
    public void setSequenceCompletionTitle(String sequenceCompletionTitle) {
        realmObject.setSequenceCompletionTitle(sequenceCompletionTitle);
    }
    
    public void setOverallTimeSpent(double overallTimeSpent) {
        realmObject.setOverallTimeSpent(overallTimeSpent);
    }
    
    public void setLayout(int layout) {
        realmObject.setLayout(layout);
    }
    
    public void setLiveEnabled(boolean liveEnabled) {
        realmObject.setLiveEnabled(liveEnabled);
    }
    
    public void setLastAccessDate(Date lastAccessDate) {
        realmObject.setLastAccessDate(lastAccessDate);
    }
    
    public void setSequenceIntroduction(String sequenceIntroduction) {
        realmObject.setSequenceIntroduction(sequenceIntroduction);
    }
    
    public void setTotalPoints(long totalPoints) {
        realmObject.setTotalPoints(totalPoints);
    }
    
    public void setPosition(int position) {
        realmObject.setPosition(position);
    }
    
    public void setSequenceCompletion(String sequenceCompletion) {
        realmObject.setSequenceCompletion(sequenceCompletion);
    }
    
    public void setStatus(int status) {
        realmObject.setStatus(status);
    }
    
    public void setSucceeded(boolean succeeded) {
        realmObject.setSucceeded(succeeded);
    }
    
    // To-Many relationship
    
    public void setBadges(List<Badge> badges) {
        // Badges have no inverse side in this class, so replacing them is just a clear followed by
        // appends in list order. A null list leaves the relationship empty.
        RealmList<RealmBadge> realmArray = realmObject.getBadges();
        realmArray.clear();
        if (badges == null) return;
        for (AbstractBadge element : badges) {
            realmArray.add(element.realmObject);
        }
    }
    
    /**
     * No contains check is made here, so adding a badge that is already present appends it a
     * second time.
     */
    public void addBadgesObject(Badge value) {
        realmObject.getBadges().add(value.realmObject);
    }
    
    /**
     * Unlike setBadges, a null list is not accepted here: the for-each loop throws a
     * NullPointerException.
     */
    public void addBadgesList(List<Badge> values) {
        for (Badge value : values) {
            realmObject.getBadges().add(value.realmObject);
        }
    }
    
    /**
     * Follows List.remove(Object), so only the first occurrence is removed; a duplicate added
     * earlier stays in the list.
     */
    public void removeBadgesObject(Badge value) {
        realmObject.getBadges().remove(value.realmObject);
    }
    
    public void removeBadgesList(List<Badge> values) {
        for (Badge value : values) {
            realmObject.getBadges().remove(value.realmObject);
        }
    }
    
    /**
     * The index must lie between 0 and the current size inclusive, otherwise the list throws
     * IndexOutOfBoundsException.
     */
    public void insertBadgesObject(int index, Badge object) {
        realmObject.getBadges().add(index, object.realmObject);
    }
    
    /**
     * Called from the card side when a card is linked to this sequence. It changes only this
     * record's list, and the contains check keeps a card that is already listed from being added
     * again.
     */
    @Override
    protected void setCardsInverseRelationship(AbstractCard object) {
        if (!realmObject.getCards().contains(object.realmObject)) {
            realmObject.getCards().add(object.realmObject);
        }
    }
    
    /**
     * Each card holds a single sequence reference, so this is the many side of a one-to-many link.
     * The old cards are detached before the clear because, once the list is cleared, nothing is
     * left to tell which cards pointed here.
     */
    public void setCards(List<Card> cards) {
        RealmList<RealmCard> realmArray = realmObject.getCards();
        // Carefull: before removing all sub elements, lets call return the their setter
        for (RealmCard subElement : realmArray) {
            // This writes the card record's field directly rather than going through a wrapper, so
            // nothing reaches back into the list that is being iterated.
            subElement.setSequence(null);
        }
        // Remove all elements
        realmArray.clear();
        if (cards == null) return;
        for (AbstractCard element : cards) {
            realmArray.add(element.realmObject);
            // We need also to call inverse way setters
            // Calling inverse setter will not insert object twice in the array
            element.setSequenceInverseRelationship((Sequence)this);
        }
    }
    
    /**
     * The card's side is updated right after the append, so the list and the card's reference
     * change together.
     */
    public void addCardsObject(Card value) {
        realmObject.getCards().add(value.realmObject);
        value.setSequenceInverseRelationship((Sequence)this);
    }
    
    public void addCardsList(List<Card> values) {
        for (Card value : values) {
            realmObject.getCards().add(value.realmObject);
            value.setSequenceInverseRelationship((Sequence)this);
        }
    }
    
    /**
     * The card's reference is cleared only when it was actually in this list. For example,
     * removing a card that belongs to a different sequence leaves that card linked to that other
     * sequence.
     */
    public void removeCardsObject(Card value) {
        if (realmObject.getCards().remove(value.realmObject)) {
            value.setSequenceInverseRelationship(null);
        }
    }
    
    public void removeCardsList(List<Card> values) {
        for (Card value : values) {
            if (realmObject.getCards().remove(value.realmObject)) {
                value.setSequenceInverseRelationship(null);
            }
        }
    }
    
    /**
     * Same as addCardsObject but at a given position, with the same index limits as
     * insertBadgesObject.
     */
    public void insertCardsObject(int index, Card object) {
        realmObject.getCards().add(index, object.realmObject);
        object.setSequenceInverseRelationship((Sequence)this);
    }
    
    /**
     * Changes only this record's notion list; the contains check avoids a second entry when the
     * notion side calls back here.
     */
    @Override
    protected void setNotionsInverseRelationship(AbstractNotion object) {
        if (!realmObject.getNotions().contains(object.realmObject)) {
            realmObject.getNotions().add(object.realmObject);
        }
    }
    
    /**
     * Notions keep a list of sequences, so this link is many-to-many. Clearing therefore removes
     * this record from each old notion's sequences list instead of nulling a single field.
     */
    public void setNotions(List<Notion> notions) {
        RealmList<RealmNotion> realmArray = realmObject.getNotions();
        // Carefull: before removing all sub elements, lets call return the their setter
        for (RealmNotion subElement : realmArray) {
            subElement.getSequences().remove(realmObject);
        }
        // Remove all elements
        realmArray.clear();
        if (notions == null) return;
        for (AbstractNotion element : notions) {
            realmArray.add(element.realmObject);
            // We need also to call inverse way setters
            // Calling inverse setter will not insert object twice in the array
            element.setSequencesInverseRelationship((Sequence)this);
        }
    }
    
    /**
     * Appends without a contains check, then passes this sequence to the notion's inverse method
     * so its sequences list is updated too.
     */
    public void addNotionsObject(Notion value) {
        realmObject.getNotions().add(value.realmObject);
        value.setSequencesInverseRelationship((Sequence)this);
    }
    
    public void addNotionsList(List<Notion> values) {
        for (Notion value : values) {
            realmObject.getNotions().add(value.realmObject);
            value.setSequencesInverseRelationship((Sequence)this);
        }
    }
    
    /**
     * The reverse side is a list, so it is edited directly on the notion's record instead of
     * passing null to an inverse method. Only the first matching entry is removed on each side.
     */
    public void removeNotionsObject(Notion value) {
        if (realmObject.getNotions().remove(value.realmObject)) {
            value.realmObject.getSequences().remove(realmObject);
        }
    }
    
    public void removeNotionsList(List<Notion> values) {
        for (Notion value : values) {
            if (realmObject.getNotions().remove(value.realmObject)) {
                value.realmObject.getSequences().remove(realmObject);
            }
        }
    }
    
    public void insertNotionsObject(int index, Notion object) {
        realmObject.getNotions().add(index, object.realmObject);
        object.setSequencesInverseRelationship((Sequence)this);
    }
    
    /**
     * Like the notion inverse method, this changes only this record's profile list and skips
     * profiles that are already listed.
     */
    @Override
    protected void setProfilesInverseRelationship(AbstractProfile object) {
        if (!realmObject.getProfiles().contains(object.realmObject)) {
            realmObject.getProfiles().add(object.realmObject);
        }
    }
    
    /**
     * Profiles are many-to-many like notions: each old profile loses this record from its
     * sequences list before the clear, and each new one is told about this sequence afterwards.
     */
    public void setProfiles(List<Profile> profiles) {
        RealmList<RealmProfile> realmArray = realmObject.getProfiles();
        // Carefull: before removing all sub elements, lets call return the their setter
        for (RealmProfile subElement : realmArray) {
            subElement.getSequences().remove(realmObject);
        }
        // Remove all elements
        realmArray.clear();
        if (profiles == null) return;
        for (AbstractProfile element : profiles) {
            realmArray.add(element.realmObject);
            // We need also to call inverse way setters
            // Calling inverse setter will not insert object twice in the array
            element.setSequencesInverseRelationship((Sequence)this);
        }
    }
    
    public void addProfilesObject(Profile value) {
        realmObject.getProfiles().add(value.realmObject);
        value.setSequencesInverseRelationship((Sequence)this);
    }
    
    public void addProfilesList(List<Profile> values) {
        for (Profile value : values) {
            realmObject.getProfiles().add(value.realmObject);
            value.setSequencesInverseRelationship((Sequence)this);
        }
    }
    
    /**
     * The profile's sequences list is edited only if the profile was actually found and removed
     * here.
     */
    public void removeProfilesObject(Profile value) {
        if (realmObject.getProfiles().remove(value.realmObject)) {
            value.realmObject.getSequences().remove(realmObject);
        }
    }
    
    public void removeProfilesList(List<Profile> values) {
        for (Profile value : values) {
            if (realmObject.getProfiles().remove(value.realmObject)) {
                value.realmObject.getSequences().remove(realmObject);
            }
        }
    }
    
    public void insertProfilesObject(int index, Profile object) {
        realmObject.getProfiles().add(index, object.realmObject);
        object.setSequencesInverseRelationship((Sequence)this);
    }
    
    /**
     * This link is single here and a list on the coaching side. The old coaching first loses this
     * record from its sequences list, then the reference is replaced or cleared. The new
     * coaching's list is not changed by this method.
     */
    @Override
    protected void setCoachingInverseRelationship(AbstractCoaching object) {
        if (realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(realmObject);
        }
        if (object == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(object.realmObject);
        }
    }
    
    /**
     * Moving from coaching A to coaching B removes this record from A's sequences list, stores B,
     * and then calls B's inverse method. With a null argument, only the detach and the clear
     * happen.
     */
    public void setCoaching(Coaching coaching) {
        if (realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(realmObject);
        }
        if (coaching == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(coaching.realmObject);
            // We need also to call inverse way setters
            coaching.setSequencesInverseRelationship((Sequence)this);
        }
    }
    
    /**
     * This is one-to-one: the old step's sequence field is cleared before the new step is stored,
     * so the old step no longer points here.
     */
    @Override
    protected void setStepInverseRelationship(AbstractStep object) {
        if (realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }
        if (object != null) {
            realmObject.setStep(object.realmObject);
        } else {
            realmObject.setStep(null);
        }
    }
    
    /**
     * Same detach as the inverse method, but a non-null step is also given this sequence through
     * its own inverse method so both sides agree.
     */
    public void setStep(Step step) {
        if (realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }
        if (step == null) {
            realmObject.setStep(null);
        } else {
            realmObject.setStep(step.realmObject);
            // We need also to call inverse way setters
            step.setSequenceInverseRelationship((Sequence)this);
        }
    }
    
    /**
     * Changes only this record's list of triggered conditions; the contains check prevents
     * duplicates when the condition side calls in.
     */
    @Override
    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition object) {
        if (!realmObject.getTriggeredUnlockConditions().contains(object.realmObject)) {
            realmObject.getTriggeredUnlockConditions().add(object.realmObject);
        }
    }
    
    /**
     * Triggered conditions are linked through each condition's sequences list, which is a
     * different field from the one used by setUnlockConditions. Old conditions lose this record
     * from that list before the clear.
     */
    public void setTriggeredUnlockConditions(List<UnlockCondition> triggeredUnlockConditions) {
        RealmList<RealmUnlockCondition> realmArray = realmObject.getTriggeredUnlockConditions();
        // Carefull: before removing all sub elements, lets call return the their setter
        for (RealmUnlockCondition subElement : realmArray) {
            subElement.getSequences().remove(realmObject);
        }
        // Remove all elements
        realmArray.clear();
        if (triggeredUnlockConditions == null) return;
        for (AbstractUnlockCondition element : triggeredUnlockConditions) {
            realmArray.add(element.realmObject);
            // We need also to call inverse way setters
            // Calling inverse setter will not insert object twice in the array
            element.setSequencesInverseRelationship((Sequence)this);
        }
    }
    
    public void addTriggeredUnlockConditionsObject(UnlockCondition value) {
        realmObject.getTriggeredUnlockConditions().add(value.realmObject);
        value.setSequencesInverseRelationship((Sequence)this);
    }
    
    public void addTriggeredUnlockConditionsList(List<UnlockCondition> values) {
        for (UnlockCondition value : values) {
            realmObject.getTriggeredUnlockConditions().add(value.realmObject);
            value.setSequencesInverseRelationship((Sequence)this);
        }
    }
    
    /**
     * The reverse edit is made on the condition's sequences list only when the condition was found
     * in this list.
     */
    public void removeTriggeredUnlockConditionsObject(UnlockCondition value) {
        if (realmObject.getTriggeredUnlockConditions().remove(value.realmObject)) {
            value.realmObject.getSequences().remove(realmObject);
        }
    }
    
    public void removeTriggeredUnlockConditionsList(List<UnlockCondition> values) {
        for (UnlockCondition value : values) {
            if (realmObject.getTriggeredUnlockConditions().remove(value.realmObject)) {
                value.realmObject.getSequences().remove(realmObject);
            }
        }
    }
    
    public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition object) {
        realmObject.getTriggeredUnlockConditions().add(index, object.realmObject);
        object.setSequencesInverseRelationship((Sequence)this);
    }
    
    /**
     * Tips, like cards, hold a single sequence reference, so this adds to this record's list
     * without touching the tip.
     */
    @Override
    protected void setTipsInverseRelationship(AbstractTip object) {
        if (!realmObject.getTips().contains(object.realmObject)) {
            realmObject.getTips().add(object.realmObject);
        }
    }
    
    /**
     * Follows the same detach, clear and relink order as setCards, but applies it to tip records.
     */
    public void setTips(List<Tip> tips) {
        RealmList<RealmTip> realmArray = realmObject.getTips();
        // Carefull: before removing all sub elements, lets call return the their setter
        for (RealmTip subElement : realmArray) {
            subElement.setSequence(null);
        }
        // Remove all elements
        realmArray.clear();
        if (tips == null) return;
        for (AbstractTip element : tips) {
            realmArray.add(element.realmObject);
            // We need also to call inverse way setters
            // Calling inverse setter will not insert object twice in the array
            element.setSequenceInverseRelationship((Sequence)this);
        }
    }
    
    public void addTipsObject(Tip value) {
        realmObject.getTips().add(value.realmObject);
        value.setSequenceInverseRelationship((Sequence)this);
    }
    
    public void addTipsList(List<Tip> values) {
        for (Tip value : values) {
            realmObject.getTips().add(value.realmObject);
            value.setSequenceInverseRelationship((Sequence)this);
        }
    }
    
    /**
     * Clears the tip's sequence only when the tip was really listed here, so a tip owned by
     * another sequence keeps its link.
     */
    public void removeTipsObject(Tip value) {
        if (realmObject.getTips().remove(value.realmObject)) {
            value.setSequenceInverseRelationship(null);
        }
    }
    
    public void removeTipsList(List<Tip> values) {
        for (Tip value : values) {
            if (realmObject.getTips().remove(value.realmObject)) {
                value.setSequenceInverseRelationship(null);
            }
        }
    }
    
    public void insertTipsObject(int index, Tip object) {
        realmObject.getTips().add(index, object.realmObject);
        object.setSequenceInverseRelationship((Sequence)this);
    }
    
    /**
     * The same UnlockCondition type also appears in the triggered list. Here the inverse side is
     * its single unlockedSequence field, not its sequences list.
     */
    @Override
    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition object) {
        if (!realmObject.getUnlockConditions().contains(object.realmObject)) {
            realmObject.getUnlockConditions().add(object.realmObject);
        }
    }
    
    /**
     * Old conditions have their unlockedSequence cleared before the clear. Each new condition is
     * then pointed at this sequence through its unlockedSequence inverse method.
     */
    public void setUnlockConditions(List<UnlockCondition> unlockConditions) {
        RealmList<RealmUnlockCondition> realmArray = realmObject.getUnlockConditions();
        // Carefull: before removing all sub elements, lets call return the their setter
        for (RealmUnlockCondition subElement : realmArray) {
            subElement.setUnlockedSequence(null);
        }
        // Remove all elements
        realmArray.clear();
        if (unlockConditions == null) return;
        for (AbstractUnlockCondition element : unlockConditions) {
            realmArray.add(element.realmObject);
            // We need also to call inverse way setters
            // Calling inverse setter will not insert object twice in the array
            element.setUnlockedSequenceInverseRelationship((Sequence)this);
        }
    }
    
    public void addUnlockConditionsObject(UnlockCondition value) {
        realmObject.getUnlockConditions().add(value.realmObject);
        value.setUnlockedSequenceInverseRelationship((Sequence)this);
    }
    
    public void addUnlockConditionsList(List<UnlockCondition> values) {
        for (UnlockCondition value : values) {
            realmObject.getUnlockConditions().add(value.realmObject);
            value.setUnlockedSequenceInverseRelationship((Sequence)this);
        }
    }
    
    /**
     * The condition's unlockedSequence is cleared only if the condition was found and removed from
     * this list.
     */
    public void removeUnlockConditionsObject(UnlockCondition value) {
        if (realmObject.getUnlockConditions().remove(value.realmObject)) {
            value.setUnlockedSequenceInverseRelationship(null);
        }
    }
    
    public void removeUnlockConditionsList(List<UnlockCondition> values) {
        for (UnlockCondition value : values) {
            if (realmObject.getUnlockConditions().remove(value.realmObject)) {
                value.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }
    
    public void insertUnlockConditionsObject(int index, UnlockCondition object) {
        realmObject.getUnlockConditions().add(index, object.realmObject);
        object.setUnlockedSequenceInverseRelationship((Sequence)this);
    }
    
    // To-One relationship
    
    public void setLastDisplayedCard(Card lastDisplayedCard) {
    // A plain reference with no inverse update: a null argument clears it and any other card's
    // record is stored as given.
    if (lastDisplayedCard == null) {
    realmObject.setLastDisplayedCard(null);
    } else {
    realmObject.setLastDisplayedCard(lastDisplayedCard.realmObject);
    }
    }

    /**
     * Every pair compares as equal, so a stable sort using this comparison keeps the input order
     * unchanged.
     */
    @Override
    public int compareTo(Sequence another) {
        return 0;
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }
}
