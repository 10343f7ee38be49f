/*
 * Wraps a stored RealmSequence as a survey-type sequence entity and reads and writes every scalar
 * property straight through to that storage object. Two archived properties, color theme and
 * previous result, are turned into ArchivableObject values and kept in per-instance caches.
 * updateWithMap patches fields from a loosely typed map whose keys do not always match the
 * property names. Relationship getters wrap each stored object through EntitiesFactory.
 * Relationship mutators update this side and then, for most relations, the stored or entity state
 * of the other side, so both ends stay linked.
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

public abstract class AbstractSequenceSurvey extends Sequence {

    /**
     * Identifying constants for this entity kind; REALM_CLASS is a raw Class naming the storage
     * type that backs it, the same RealmSequence used by the constructor.
     */
    public static final String ENTITY_NAME = "SequenceSurvey";
    public static final Class REALM_CLASS = RealmSequence.class;

    /**
     * The given storage object becomes the superclass's realmObject, which every getter and setter
     * below dereferences, so a wrapper built around null fails on first property access.
     */
    protected AbstractSequenceSurvey(RealmSequence realmObject) {
        super(realmObject);
    }

    /**
     * Same string as MULTIPLE_LAUNCHES_ENABLED_KEY; only the KEY constant is read in this class,
     * by updateWithMap.
     */
    public static final String MULTIPLE_LAUNCHES_ENABLED_ATTRIBUTE = "multipleLaunchesEnabled";

    //region Lifecycle
    public void configureWithDefaultValues() {
        // The superclass defaults run first, so the false written on the next line is the value
        // left in storage for this flag.
        super.configureWithDefaultValues();

        this.setMultipleLaunchesEnabled(false);
    }

    public static final String MULTIPLE_LAUNCHES_ENABLED_KEY = "multipleLaunchesEnabled";

    /**
     * Applies only the keys that are present with a non-null value, leaving all other stored
     * fields untouched, so a partial map works as a patch; for example {"title": "Intro", "id":
     * null} rewrites the title and keeps the current uid. Each value goes through a ValuesUtils
     * converter before its setter. Several map keys differ from the property they fill, and the
     * superclass's own update is not called here.
     */
    public void updateWithMap(Map<String, Object> values) {
        Object multipleLaunchesEnabledObject = values.get(MULTIPLE_LAUNCHES_ENABLED_KEY);
        if (multipleLaunchesEnabledObject != null) {
            this.setMultipleLaunchesEnabled(ValuesUtils.booleanFromObject(multipleLaunchesEnabledObject));
        }
        Object typeNameObject = values.get("typeName");
        if (typeNameObject != null) {
            this.setTypeName(ValuesUtils.stringFromObject(typeNameObject));
        }
        Object titleObject = values.get("title");
        if (titleObject != null) {
            this.setTitle(ValuesUtils.stringFromObject(titleObject));
        }
        Object sequenceIntroductionTitleObject = values.get("sequenceIntroductionTitle");
        if (sequenceIntroductionTitleObject != null) {
            this.setSequenceIntroductionTitle(ValuesUtils.stringFromObject(sequenceIntroductionTitleObject));
        }
        // The map's "id" key fills the uid property.
        Object uidObject = values.get("id");
        if (uidObject != null) {
            this.setUid(ValuesUtils.stringFromObject(uidObject));
        }
        Object colorThemeObject = values.get("colorTheme");
        if (colorThemeObject != null) {
            // The raw value is made archivable and passed to setColorTheme, which both stores its
            // archived form and refreshes cachedColorTheme, so a later getColorTheme returns this
            // object without unarchiving.
            this.setColorTheme(ObjectArchiver.makeObjectArchivable(colorThemeObject));
        }
        Object pictoObject = values.get("picto");
        if (pictoObject != null) {
            this.setPicto(ValuesUtils.stringFromObject(pictoObject));
        }
        Object timestampObject = values.get("timestamp");
        if (timestampObject != null) {
            this.setTimestamp(ValuesUtils.longFromObject(timestampObject));
        }
        // Incoming "sequenceConclusionTitle" is stored as the completion title; "description"
        // below likewise fills sequenceCompletion.
        Object sequenceCompletionTitleObject = values.get("sequenceConclusionTitle");
        if (sequenceCompletionTitleObject != null) {
            this.setSequenceCompletionTitle(ValuesUtils.stringFromObject(sequenceCompletionTitleObject));
        }
        Object liveEnabledObject = values.get("isLive");
        if (liveEnabledObject != null) {
            this.setLiveEnabled(ValuesUtils.booleanFromObject(liveEnabledObject));
        }
        Object sequenceIntroductionObject = values.get("introduction");
        if (sequenceIntroductionObject != null) {
            this.setSequenceIntroduction(ValuesUtils.stringFromObject(sequenceIntroductionObject));
        }
        // The map's "order" key sets position and "isLive" above sets liveEnabled.
        Object positionObject = values.get("order");
        if (positionObject != null) {
            this.setPosition(ValuesUtils.integerFromObject(positionObject));
        }
        Object sequenceCompletionObject = values.get("description");
        if (sequenceCompletionObject != null) {
            this.setSequenceCompletion(ValuesUtils.stringFromObject(sequenceCompletionObject));
        }
    }

    @Override
    public void delete() {
        super.delete();
    }

    @Override
    public boolean isRealmObjectValid() {
        // Realm reports false once the underlying object has been deleted or its Realm closed;
        // property access after that point fails, so callers can check this first.
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long timestamp) {
        return this.getTimestamp() >= timestamp;
    }
    //endregion

    //region Properties
    //region multipleLaunchesEnabled
    public boolean isMultipleLaunchesEnabled() {
        // Plain getters here and below have no cache; each call reads the current stored value.
        return this.realmObject.isMultipleLaunchesEnabled();
    }
    //endregion

    public boolean isHelpDisplayed() {
        return this.realmObject.isHelpDisplayed();
    }

    //region previousResult
    public ArchivableObject getPreviousResult() {
        // Unarchives the stored form once and keeps the result; the cache is refreshed only
        // through setPreviousResult, so the stored field should be changed through that setter to
        // keep the two in step.
        if (cachedPreviousResult == null) {
            cachedPreviousResult = ObjectArchiver.unarchiveObject(this.realmObject.getPreviousResult());
        }
        return cachedPreviousResult;
    }

    //endregion

    public int getCardsCount() {
        return this.realmObject.getCardsCount();
    }

    public String getTypeName() {
        return this.realmObject.getTypeName();
    }

    public long getLastSessionTime() {
        return this.realmObject.getLastSessionTime();
    }

    public double getUserScore() {
        return this.realmObject.getUserScore();
    }

    public String getTitle() {
        return this.realmObject.getTitle();
    }

    public int getType() {
        return this.realmObject.getType();
    }

    public String getSequenceIntroductionTitle() {
        return this.realmObject.getSequenceIntroductionTitle();
    }

    public String getUid() {
        return this.realmObject.getUid();
    }

    public boolean isLastSequence() {
        return this.realmObject.isLastSequence();
    }

    public ArchivableObject getColorTheme() {
        // Same lazy cache as getPreviousResult, kept in step by setColorTheme and by
        // updateWithMap, which goes through that setter.
        if (cachedColorTheme == null) {
            cachedColorTheme = ObjectArchiver.unarchiveObject(this.realmObject.getColorTheme());
        }
        return cachedColorTheme;
    }

    public boolean isLocked() {
        return this.realmObject.isLocked();
    }

    public int getViewedCardsCount() {
        return this.realmObject.getViewedCardsCount();
    }

    public int getSessionsCount() {
        return this.realmObject.getSessionsCount();
    }

    public String getPicto() {
        return this.realmObject.getPicto();
    }

    public long getTimestamp() {
        return this.realmObject.getTimestamp();
    }

    public boolean isFirstSequence() {
        return this.realmObject.isFirstSequence();
    }

    public boolean isVisible() {
        return this.realmObject.isVisible();
    }

    public boolean isCompleted() {
        return this.realmObject.isCompleted();
    }

    public String getSequenceCompletionTitle() {
        return this.realmObject.getSequenceCompletionTitle();
    }

    public double getOverallTimeSpent() {
        return this.realmObject.getOverallTimeSpent();
    }

    public int getLayout() {
        return this.realmObject.getLayout();
    }

    public boolean isLiveEnabled() {
        return this.realmObject.isLiveEnabled();
    }

    public Date getLastAccessDate() {
        return this.realmObject.getLastAccessDate();
    }

    public String getSequenceIntroduction() {
        return this.realmObject.getSequenceIntroduction();
    }

    public long getTotalPoints() {
        return this.realmObject.getTotalPoints();
    }

    public int getPosition() {
        return this.realmObject.getPosition();
    }

    public String getSequenceCompletion() {
        return this.realmObject.getSequenceCompletion();
    }

    public int getStatus() {
        return this.realmObject.getStatus();
    }

    public boolean isSucceeded() {
        return this.realmObject.isSucceeded();
    }
    //endregion

    //region Relationships
    public ImmutableList<Badge> getBadges() {
        // Builds a fresh list on every call by wrapping each stored badge, so it holds the
        // relationship as it was at call time and later additions or removals do not appear in it;
        // the relationship getters below follow the same pattern.
        List<Badge> entityList = new ArrayList();
        for (RealmBadge realmObject : this.realmObject.getBadges()) {
            // The cast relies on EntitiesFactory returning a Badge for a RealmBadge; any other
            // result fails here with ClassCastException.
            Badge entity = (Badge) EntitiesFactory.entityForRealmObject(realmObject);
            entityList.add(entity);
        }
        return new ImmutableList<Badge>(entityList);
    }

    public ImmutableList<Card> getCards() {
        List<Card> entityList = new ArrayList();
        for (RealmCard realmObject : this.realmObject.getCards()) {
            Card entity = (Card) EntitiesFactory.entityForRealmObject(realmObject);
            entityList.add(entity);
        }
        return new ImmutableList<Card>(entityList);
    }

    public ImmutableList<Notion> getNotions() {
        List<Notion> entityList = new ArrayList();
        for (RealmNotion realmObject : this.realmObject.getNotions()) {
            Notion entity = (Notion) EntitiesFactory.entityForRealmObject(realmObject);
            entityList.add(entity);
        }
        return new ImmutableList<Notion>(entityList);
    }

    public ImmutableList<Profile> getProfiles() {
        List<Profile> entityList = new ArrayList();
        for (RealmProfile realmObject : this.realmObject.getProfiles()) {
            Profile entity = (Profile) EntitiesFactory.entityForRealmObject(realmObject);
            entityList.add(entity);
        }
        return new ImmutableList<Profile>(entityList);
    }

    public Coaching getCoaching() {
        // A missing coaching yields null without calling the factory; otherwise a new wrapper is
        // built on every call.
        if (this.realmObject.getCoaching() == null) {
            return null;
        }
        Coaching entity = (Coaching) EntitiesFactory.entityForRealmObject(this.realmObject.getCoaching());
        return entity;
    }

    public Step getStep() {
        if (this.realmObject.getStep() == null) {
            return null;
        }
        Step entity = (Step) EntitiesFactory.entityForRealmObject(this.realmObject.getStep());
        return entity;
    }

    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
        List<UnlockCondition> entityList = new ArrayList();
        for (RealmUnlockCondition realmObject : this.realmObject.getTriggeredUnlockConditions()) {
            UnlockCondition entity = (UnlockCondition) EntitiesFactory.entityForRealmObject(realmObject);
            entityList.add(entity);
        }
        return new ImmutableList<UnlockCondition>(entityList);
    }

    public ImmutableList<Tip> getTips() {
        List<Tip> entityList = new ArrayList();
        for (RealmTip realmObject : this.realmObject.getTips()) {
            Tip entity = (Tip) EntitiesFactory.entityForRealmObject(realmObject);
            entityList.add(entity);
        }
        return new ImmutableList<Tip>(entityList);
    }

    public ImmutableList<UnlockCondition> getUnlockConditions() {
        List<UnlockCondition> entityList = new ArrayList();
        for (RealmUnlockCondition realmObject : this.realmObject.getUnlockConditions()) {
            UnlockCondition entity = (UnlockCondition) EntitiesFactory.entityForRealmObject(realmObject);
            entityList.add(entity);
        }
        return new ImmutableList<UnlockCondition>(entityList);
    }

    public Card getLastDisplayedCard() {
        if (this.realmObject.getLastDisplayedCard() == null) {
            return null;
        }
        Card entity = (Card) EntitiesFactory.entityForRealmObject(this.realmObject.getLastDisplayedCard());
        return entity;
    }

    //endregion

    //region Setters
    //region multipleLaunchesEnabled
    public void setMultipleLaunchesEnabled(boolean value) {
        this.realmObject.setMultipleLaunchesEnabled(value);
    }
    //endregion

    public void setHelpDisplayed(boolean value) {
        this.realmObject.setHelpDisplayed(value);
    }

    //region previousResult
    public void setPreviousResult(ArchivableObject value) {
        // Null clears the cache and stores an empty string, so the next getPreviousResult
        // unarchives whatever that stored string yields rather than returning a cached object.
        if (value == null) {
            this.realmObject.setPreviousResult("");
            cachedPreviousResult = null;
            return;
        }
        // The cache takes the caller's object itself, so the getter returns that same instance
        // until the value is set again.
        cachedPreviousResult = value;
        this.realmObject.setPreviousResult(ObjectArchiver.archiveObject(value));
    }
    //endregion

    public void setCardsCount(int value) {
        this.realmObject.setCardsCount(value);
    }

    public void setTypeName(String value) {
        this.realmObject.setTypeName(value);
    }

    public void setLastSessionTime(long value) {
        this.realmObject.setLastSessionTime(value);
    }

    public void setUserScore(double value) {
        this.realmObject.setUserScore(value);
    }

    public void setTitle(String value) {
        this.realmObject.setTitle(value);
    }

    public void setType(int value) {
        this.realmObject.setType(value);
    }

    public void setSequenceIntroductionTitle(String value) {
        this.realmObject.setSequenceIntroductionTitle(value);
    }

    public void setUid(String value) {
        this.realmObject.setUid(value);
    }

    public void setLastSequence(boolean value) {
        this.realmObject.setLastSequence(value);
    }

    /**
     * Same null handling and caching rule as setPreviousResult, applied to the color theme.
     */
    public void setColorTheme(ArchivableObject value) {
        if (value == null) {
            this.realmObject.setColorTheme("");
            cachedColorTheme = null;
            return;
        }
        cachedColorTheme = value;
        this.realmObject.setColorTheme(ObjectArchiver.archiveObject(value));
    }

    public void setLocked(boolean value) {
        this.realmObject.setLocked(value);
    }

    public void setViewedCardsCount(int value) {
        this.realmObject.setViewedCardsCount(value);
    }

    public void setSessionsCount(int value) {
        this.realmObject.setSessionsCount(value);
    }

    public void setPicto(String value) {
        this.realmObject.setPicto(value);
    }

    public void setTimestamp(long value) {
        this.realmObject.setTimestamp(value);
    }

    public void setFirstSequence(boolean value) {
        this.realmObject.setFirstSequence(value);
    }

    public void setVisible(boolean value) {
        this.realmObject.setVisible(value);
    }

    public void setCompleted(boolean value) {
        this.realmObject.setCompleted(value);
    }

    public void setSequenceCompletionTitle(String value) {
        this.realmObject.setSequenceCompletionTitle(value);
    }

    public void setOverallTimeSpent(double value) {
        this.realmObject.setOverallTimeSpent(value);
    }

    public void setLayout(int value) {
        this.realmObject.setLayout(value);
    }

    public void setLiveEnabled(boolean value) {
        this.realmObject.setLiveEnabled(value);
    }

    public void setLastAccessDate(Date value) {
        this.realmObject.setLastAccessDate(value);
    }

    public void setSequenceIntroduction(String value) {
        this.realmObject.setSequenceIntroduction(value);
    }

    public void setTotalPoints(long value) {
        this.realmObject.setTotalPoints(value);
    }

    public void setPosition(int value) {
        this.realmObject.setPosition(value);
    }

    public void setSequenceCompletion(String value) {
        this.realmObject.setSequenceCompletion(value);
    }

    public void setStatus(int value) {
        this.realmObject.setStatus(value);
    }

    public void setSucceeded(boolean value) {
        this.realmObject.setSucceeded(value);
    }
    //endregion

    //region Relationships accessors/mutators
    public void setBadges(List<Badge> entityList) {
        // Replaces the badge relationship in place: the stored list is emptied first and then
        // refilled, and badges get no inverse update from this side.
        RealmList<RealmBadge> realmObjectList = this.realmObject.getBadges();
        realmObjectList.clear();

        // A null list leaves the sequence with no badges rather than keeping the old ones.
        if (entityList == null) {
            return;
        }

        for (Badge entity : entityList) {
            realmObjectList.add(entity.realmObject);
        }
    }

    /**
     * Unlike the protected inverse methods, this appends without a contains check.
     */
    public void addBadgesObject(Badge entity) {
        this.realmObject.getBadges().add(entity.realmObject);
    }

    /**
     * A null list throws NullPointerException from the for-each, unlike setBadges, which treats
     * null as empty.
     */
    public void addBadgesList(List<Badge> entityList) {
        for (Badge entity : entityList) {
            this.realmObject.getBadges().add(entity.realmObject);
        }
    }

    /**
     * List.remove drops only the first matching entry; an absent badge is ignored.
     */
    public void removeBadgesObject(Badge entity) {
        this.realmObject.getBadges().remove(entity.realmObject);
    }

    public void removeBadgesList(List<Badge> entityList) {
        for (Badge entity : entityList) {
            this.realmObject.getBadges().remove(entity.realmObject);
        }
    }

    /**
     * Index must be between 0 and the current size inclusive, as List.add(int, E) requires, or an
     * IndexOutOfBoundsException is thrown.
     */
    public void insertBadgesObject(int index, Badge entity) {
        this.realmObject.getBadges().add(index, entity.realmObject);
    }

    /**
     * Called from the card side; adds this sequence's link to the card only when it is not already
     * listed and does not call back into the card, so the card's public setter can use it without
     * the two sides calling each other again.
     */
    protected void setCardsInverseRelationship(AbstractCard entity) {
        if (!this.realmObject.getCards().contains(entity.realmObject)) {
            this.realmObject.getCards().add(entity.realmObject);
        }
    }

    @Override
    public int compareTo(Sequence entity) {
        return 0;
    }

    /**
     * Replaces the card list. Each card still listed first has its stored sequence cleared, then
     * the list is emptied and each new card is added and told about this sequence. With cards [A,
     * B] replaced by [B, C], A and B are detached, then B and C are added and linked, so B ends
     * linked and A does not.
     */
    public void setCards(List<Card> entityList) {
        RealmList<RealmCard> realmObjectList = this.realmObject.getCards();
        // Detaching must happen before clear(), since the loop reads the old members from the list
        // that clear() empties.
        for (RealmCard realmObject : realmObjectList) {
            realmObject.setSequence(null);
        }
        realmObjectList.clear();

        if (entityList == null) {
            return;
        }

        for (Card entity : entityList) {
            realmObjectList.add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    /**
     * No contains check, and the card's inverse setter is called even if the card was already
     * listed.
     */
    public void addCardsObject(Card entity) {
        this.realmObject.getCards().add(entity.realmObject);
        entity.setSequenceInverseRelationship(this);
    }

    public void addCardsList(List<Card> entityList) {
        for (Card entity : entityList) {
            this.realmObject.getCards().add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    /**
     * The card's sequence is cleared only when it was really removed from this list, so removing
     * an unrelated card leaves that card's own link alone.
     */
    public void removeCardsObject(Card entity) {
        if (this.realmObject.getCards().remove(entity.realmObject)) {
            entity.setSequenceInverseRelationship(null);
        }
    }

    public void removeCardsList(List<Card> entityList) {
        for (Card entity : entityList) {
            if (this.realmObject.getCards().remove(entity.realmObject)) {
                entity.setSequenceInverseRelationship(null);
            }
        }
    }

    public void insertCardsObject(int index, Card entity) {
        this.realmObject.getCards().add(index, entity.realmObject);
        entity.setSequenceInverseRelationship(this);
    }

    /**
     * Notions and sequences link many-to-many; this only adds the notion when missing and does not
     * call back into it.
     */
    protected void setNotionsInverseRelationship(AbstractNotion entity) {
        if (!this.realmObject.getNotions().contains(entity.realmObject)) {
            this.realmObject.getNotions().add(entity.realmObject);
        }
    }

    /**
     * Before clearing, this sequence is taken out of each old notion's stored sequences list, so
     * no former notion still points here; the new notions are then linked through their inverse
     * setter.
     */
    public void setNotions(List<Notion> entityList) {
        RealmList<RealmNotion> realmObjectList = this.realmObject.getNotions();
        for (RealmNotion realmObject : realmObjectList) {
            realmObject.getSequences().remove(this.realmObject);
        }
        realmObjectList.clear();

        if (entityList == null) {
            return;
        }

        for (Notion entity : entityList) {
            realmObjectList.add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    public void addNotionsObject(Notion entity) {
        this.realmObject.getNotions().add(entity.realmObject);
        entity.setSequencesInverseRelationship(this);
    }

    public void addNotionsList(List<Notion> entityList) {
        for (Notion entity : entityList) {
            this.realmObject.getNotions().add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    /**
     * When the notion was present, the reverse link is dropped by editing the notion's stored
     * sequences list directly rather than through an entity method.
     */
    public void removeNotionsObject(Notion entity) {
        if (this.realmObject.getNotions().remove(entity.realmObject)) {
            entity.realmObject.getSequences().remove(this.realmObject);
        }
    }

    public void removeNotionsList(List<Notion> entityList) {
        for (Notion entity : entityList) {
            if (this.realmObject.getNotions().remove(entity.realmObject)) {
                entity.realmObject.getSequences().remove(this.realmObject);
            }
        }
    }

    public void insertNotionsObject(int index, Notion entity) {
        this.realmObject.getNotions().add(index, entity.realmObject);
        entity.setSequencesInverseRelationship(this);
    }

    /**
     * Same many-to-many inverse rule as setNotionsInverseRelationship, for profiles.
     */
    protected void setProfilesInverseRelationship(AbstractProfile entity) {
        if (!this.realmObject.getProfiles().contains(entity.realmObject)) {
            this.realmObject.getProfiles().add(entity.realmObject);
        }
    }

    /**
     * Same detach, clear and relink order as setNotions, applied to profiles.
     */
    public void setProfiles(List<Profile> entityList) {
        RealmList<RealmProfile> realmObjectList = this.realmObject.getProfiles();
        for (RealmProfile realmObject : realmObjectList) {
            realmObject.getSequences().remove(this.realmObject);
        }
        realmObjectList.clear();

        if (entityList == null) {
            return;
        }

        for (Profile entity : entityList) {
            realmObjectList.add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    public void addProfilesObject(Profile entity) {
        this.realmObject.getProfiles().add(entity.realmObject);
        entity.setSequencesInverseRelationship(this);
    }

    public void addProfilesList(List<Profile> entityList) {
        for (Profile entity : entityList) {
            this.realmObject.getProfiles().add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    public void removeProfilesObject(Profile entity) {
        if (this.realmObject.getProfiles().remove(entity.realmObject)) {
            entity.realmObject.getSequences().remove(this.realmObject);
        }
    }

    public void removeProfilesList(List<Profile> entityList) {
        for (Profile entity : entityList) {
            if (this.realmObject.getProfiles().remove(entity.realmObject)) {
                entity.realmObject.getSequences().remove(this.realmObject);
            }
        }
    }

    public void insertProfilesObject(int index, Profile entity) {
        this.realmObject.getProfiles().add(index, entity.realmObject);
        entity.setSequencesInverseRelationship(this);
    }

    /**
     * Called from the coaching side: drops this sequence from the previous coaching's stored list,
     * then points at the new one or at nothing, without calling back into the coaching.
     */
    protected void setCoachingInverseRelationship(AbstractCoaching entity) {
        if (this.realmObject.getCoaching() != null) {
            this.realmObject.getCoaching().getSequences().remove(this.realmObject);
        }
        if (entity == null) {
            this.realmObject.setCoaching(null);
        } else {
            this.realmObject.setCoaching(entity.realmObject);
        }
    }

    /**
     * Detaches from the old coaching first so it no longer lists this sequence, then stores the
     * new one and lets it update its side through its inverse setter; null just unlinks.
     */
    public void setCoaching(Coaching entity) {
        if (this.realmObject.getCoaching() != null) {
            this.realmObject.getCoaching().getSequences().remove(this.realmObject);
        }
        if (entity == null) {
            this.realmObject.setCoaching(null);
        } else {
            this.realmObject.setCoaching(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    /**
     * One-to-one link: the old step's stored sequence is cleared before the new step is stored, so
     * the old step does not still point here.
     */
    protected void setStepInverseRelationship(AbstractStep entity) {
        if (this.realmObject.getStep() != null) {
            this.realmObject.getStep().setSequence(null);
        }
        if (entity != null) {
            this.realmObject.setStep(entity.realmObject);
        } else {
            this.realmObject.setStep(null);
        }
    }

    /**
     * Same as the inverse method, but also has a new step record this sequence through its inverse
     * setter; passing null leaves neither side linked.
     */
    public void setStep(Step entity) {
        if (this.realmObject.getStep() != null) {
            this.realmObject.getStep().setSequence(null);
        }
        if (entity == null) {
            this.realmObject.setStep(null);
        } else {
            this.realmObject.setStep(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Triggered unlock conditions use the condition's sequences list, which is a different
     * relation from the one used by setUnlockConditions.
     */
    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition entity) {
        if (!this.realmObject.getTriggeredUnlockConditions().contains(entity.realmObject)) {
            this.realmObject.getTriggeredUnlockConditions().add(entity.realmObject);
        }
    }

    /**
     * Old conditions lose this sequence from their stored sequences list before the list is
     * cleared and refilled with the new ones.
     */
    public void setTriggeredUnlockConditions(List<UnlockCondition> entityList) {
        RealmList<RealmUnlockCondition> realmObjectList = this.realmObject.getTriggeredUnlockConditions();
        for (RealmUnlockCondition realmObject : realmObjectList) {
            realmObject.getSequences().remove(this.realmObject);
        }
        realmObjectList.clear();

        if (entityList == null) {
            return;
        }

        for (UnlockCondition entity : entityList) {
            realmObjectList.add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    public void addTriggeredUnlockConditionsObject(UnlockCondition entity) {
        this.realmObject.getTriggeredUnlockConditions().add(entity.realmObject);
        entity.setSequencesInverseRelationship(this);
    }

    public void addTriggeredUnlockConditionsList(List<UnlockCondition> entityList) {
        for (UnlockCondition entity : entityList) {
            this.realmObject.getTriggeredUnlockConditions().add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    public void removeTriggeredUnlockConditionsObject(UnlockCondition entity) {
        if (this.realmObject.getTriggeredUnlockConditions().remove(entity.realmObject)) {
            entity.realmObject.getSequences().remove(this.realmObject);
        }
    }

    public void removeTriggeredUnlockConditionsList(List<UnlockCondition> entityList) {
        for (UnlockCondition entity : entityList) {
            if (this.realmObject.getTriggeredUnlockConditions().remove(entity.realmObject)) {
                entity.realmObject.getSequences().remove(this.realmObject);
            }
        }
    }

    public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition entity) {
        this.realmObject.getTriggeredUnlockConditions().add(index, entity.realmObject);
        entity.setSequencesInverseRelationship(this);
    }

    /**
     * Tips hold a single sequence each, as the setSequence(null) calls in setTips show; this only
     * adds a tip that is missing.
     */
    protected void setTipsInverseRelationship(AbstractTip entity) {
        if (!this.realmObject.getTips().contains(entity.realmObject)) {
            this.realmObject.getTips().add(entity.realmObject);
        }
    }

    /**
     * Each old tip's stored sequence is cleared before clearing, then new tips are added and
     * linked, as in setCards.
     */
    public void setTips(List<Tip> entityList) {
        RealmList<RealmTip> realmObjectList = this.realmObject.getTips();
        for (RealmTip realmObject : realmObjectList) {
            realmObject.setSequence(null);
        }
        realmObjectList.clear();

        if (entityList == null) {
            return;
        }

        for (Tip entity : entityList) {
            realmObjectList.add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    public void addTipsObject(Tip entity) {
        this.realmObject.getTips().add(entity.realmObject);
        entity.setSequenceInverseRelationship(this);
    }

    public void addTipsList(List<Tip> entityList) {
        for (Tip entity : entityList) {
            this.realmObject.getTips().add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    public void removeTipsObject(Tip entity) {
        if (this.realmObject.getTips().remove(entity.realmObject)) {
            entity.setSequenceInverseRelationship(null);
        }
    }

    public void removeTipsList(List<Tip> entityList) {
        for (Tip entity : entityList) {
            if (this.realmObject.getTips().remove(entity.realmObject)) {
                entity.setSequenceInverseRelationship(null);
            }
        }
    }

    public void insertTipsObject(int index, Tip entity) {
        this.realmObject.getTips().add(index, entity.realmObject);
        entity.setSequenceInverseRelationship(this);
    }

    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition entity) {
        if (!this.realmObject.getUnlockConditions().contains(entity.realmObject)) {
            this.realmObject.getUnlockConditions().add(entity.realmObject);
        }
    }

    /**
     * Each old condition's stored unlocked sequence is cleared first; new conditions are added and
     * told through setUnlockedSequenceInverseRelationship, the link the getter getUnlockConditions
     * reads back.
     */
    public void setUnlockConditions(List<UnlockCondition> entityList) {
        RealmList<RealmUnlockCondition> realmObjectList = this.realmObject.getUnlockConditions();
        for (RealmUnlockCondition realmObject : realmObjectList) {
            realmObject.setUnlockedSequence(null);
        }
        realmObjectList.clear();

        if (entityList == null) {
            return;
        }

        for (UnlockCondition entity : entityList) {
            realmObjectList.add(entity.realmObject);
            entity.setUnlockedSequenceInverseRelationship(this);
        }
    }

    public void addUnlockConditionsObject(UnlockCondition entity) {
        this.realmObject.getUnlockConditions().add(entity.realmObject);
        entity.setUnlockedSequenceInverseRelationship(this);
    }

    public void addUnlockConditionsList(List<UnlockCondition> entityList) {
        for (UnlockCondition entity : entityList) {
            this.realmObject.getUnlockConditions().add(entity.realmObject);
            entity.setUnlockedSequenceInverseRelationship(this);
        }
    }

    /**
     * The condition's unlocked sequence is cleared only when it was in this list.
     */
    public void removeUnlockConditionsObject(UnlockCondition entity) {
        if (this.realmObject.getUnlockConditions().remove(entity.realmObject)) {
            entity.setUnlockedSequenceInverseRelationship(null);
        }
    }

    public void removeUnlockConditionsList(List<UnlockCondition> entityList) {
        for (UnlockCondition entity : entityList) {
            if (this.realmObject.getUnlockConditions().remove(entity.realmObject)) {
                entity.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }

    public void insertUnlockConditionsObject(int index, UnlockCondition entity) {
        this.realmObject.getUnlockConditions().add(index, entity.realmObject);
        entity.setUnlockedSequenceInverseRelationship(this);
    }

    /**
     * Stores the reference only; no inverse link is kept on the card, so clearing or replacing
     * cards does not reset it.
     */
    public void setLastDisplayedCard(Card entity) {
        if (entity == null) {
            this.realmObject.setLastDisplayedCard(null);
        } else {
            this.realmObject.setLastDisplayedCard(entity.realmObject);
        }
    }
    //endregion

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }
}
