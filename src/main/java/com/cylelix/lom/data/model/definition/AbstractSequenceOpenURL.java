/*
 * Wraps a persisted sequence record and adds per-platform launch data: download URL, scheme,
 * package name, requested application name, parameters, and a missing-application message. It also
 * exposes the common sequence fields, and each getter and setter reads or writes straight through
 * to the RealmSequence held in realmObject. Structured values (Android/iOS parameters, color
 * theme, previous result) are stored in the record as strings produced by ObjectArchiver. They are
 * cached in unarchived form after the first read, and their setters refresh both cache and record.
 * updateWithMap copies recognised keys from a map into the record. Relationship methods change
 * this record's list or link and then call the other entity's inverse hook so both sides agree.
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
 * Abstract wrapper whose only own state is the two parameter caches; it also fills the color-theme
 * and previous-result caches it inherits from Sequence. Every other value lives in the
 * RealmSequence, so two wrappers around the same record read the same plain fields but keep
 * separate caches.
 */
public abstract class AbstractSequenceOpenURL extends Sequence {
    /**
     * Entity name for this wrapper type, distinct from the Realm class it is stored in (see
     * REALM_CLASS).
     */
    public static final String ENTITY_NAME = "SequenceOpenURL";
    /**
     * Each field has a _KEY constant, which is the map key updateWithMap looks up, and an
     * _ATTRIBUTE constant holding the same text; changing one string without the other makes the
     * two diverge.
     */
    public static final String ANDROID_DOWNLOAD_URL_KEY = "androidDownloadURL";
    public static final String ANDROID_DOWNLOAD_URL_ATTRIBUTE = "androidDownloadURL";
    public static final String ANDROID_APPLICATION_SCHEME_KEY = "androidApplicationScheme";
    public static final String ANDROID_APPLICATION_SCHEME_ATTRIBUTE = "androidApplicationScheme";
    public static final String ANDROID_REQUESTED_APPLICATION_NAME_KEY = "androidRequestedApplicationName";
    public static final String ANDROID_REQUESTED_APPLICATION_NAME_ATTRIBUTE = "androidRequestedApplicationName";
    public static final String ANDROID_APPLICATION_PACKAGE_NAME_KEY = "androidApplicationPackageName";
    public static final String ANDROID_APPLICATION_PACKAGE_NAME_ATTRIBUTE = "androidApplicationPackageName";
    public static final String ANDROID_PARAMETERS_ATTRIBUTE = "androidParameters";
    public static final String ANDROID_PARAMETERS_KEY = "androidParameters";
    public static final String IOS_DOWNLOAD_URL_ATTRIBUTE = "iosDownloadURL";
    public static final String IOS_DOWNLOAD_URL_KEY = "iosDownloadURL";
    public static final String MISSING_APPLICATION_MESSAGE_KEY = "missingApplicationMessage";
    public static final String MISSING_APPLICATION_MESSAGE_ATTRIBUTE = "missingApplicationMessage";
    public static final String IOS_APPLICATION_SCHEME_ATTRIBUTE = "iosApplicationScheme";
    public static final String IOS_APPLICATION_SCHEME_KEY = "iosApplicationScheme";
    public static final String IOS_PARAMETERS_ATTRIBUTE = "iosParameters";
    public static final String IOS_PARAMETERS_KEY = "iosParameters";
    public static final String IOS_REQUESTED_APPLICATION_NAME_ATTRIBUTE = "iosRequestedApplicationName";
    public static final String IOS_REQUESTED_APPLICATION_NAME_KEY = "iosRequestedApplicationName";
    /**
     * The backing Realm class is RealmSequence, so the Android and iOS fields read below are
     * columns of the sequence record itself rather than of a separate record.
     */
    public static final Class REALM_CLASS = RealmSequence.class;

    /**
     * Unarchived form of the record's Android parameters string; null means not read yet (or
     * cleared by the setter), and the getter fills it on demand.
     */
    protected ArchivableObject cachedAndroidParameters;
    /**
     * Same lazy cache as cachedAndroidParameters, for the iOS parameters string.
     */
    protected ArchivableObject cachedIosParameters;

    // region SETTERS & GETTERS

    protected AbstractSequenceOpenURL(RealmSequence realmObject) {
        // Hands the record to Sequence, which keeps it as realmObject; every accessor in this
        // class dereferences it, so it must not be null.
        super(realmObject);
    }

    @Override public void configureWithDefaultValues() {
        // Adds no defaults of its own, so the platform fields keep whatever values the record
        // already holds.
        super.configureWithDefaultValues();
    }

    @Override public void updateWithMap(Map<String, Object> map) {
        // Each key is applied only when the map holds a non-null value for it, so absent keys and
        // explicit nulls both leave the field unchanged; this method can therefore set fields but
        // never clear them. For example, {"order": 3, "title": null} calls setPosition with the
        // converted 3 and leaves the title as it was. Each key writes a different field, so the
        // order of these blocks does not change the result.
        Object value;
        value = map.get(ANDROID_DOWNLOAD_URL_KEY);
        if( value != null ) {
            setAndroidDownloadURL(ValuesUtils.stringFromObject(value));
        }
        value = map.get(ANDROID_APPLICATION_SCHEME_KEY);
        if( value != null ) {
            setAndroidApplicationScheme(ValuesUtils.stringFromObject(value));
        }
        value = map.get(ANDROID_REQUESTED_APPLICATION_NAME_KEY);
        if( value != null ) {
            setAndroidRequestedApplicationName(ValuesUtils.stringFromObject(value));
        }
        value = map.get(ANDROID_APPLICATION_PACKAGE_NAME_KEY);
        if( value != null ) {
            setAndroidApplicationPackageName(ValuesUtils.stringFromObject(value));
        }
        value = map.get(ANDROID_PARAMETERS_KEY);
        if( value != null ) {
            // The raw map value is first wrapped by makeObjectArchivable; setAndroidParameters
            // then caches that wrapper and archives it into the record's string column.
            setAndroidParameters(ObjectArchiver.makeObjectArchivable(value));
        }
        value = map.get(IOS_DOWNLOAD_URL_KEY);
        if( value != null ) {
            setIosDownloadURL(ValuesUtils.stringFromObject(value));
        }
        value = map.get(MISSING_APPLICATION_MESSAGE_KEY);
        if( value != null ) {
            setMissingApplicationMessage(ValuesUtils.stringFromObject(value));
        }
        value = map.get(IOS_APPLICATION_SCHEME_KEY);
        if( value != null ) {
            setIosApplicationScheme(ValuesUtils.stringFromObject(value));
        }
        value = map.get(IOS_PARAMETERS_KEY);
        if( value != null ) {
            setIosParameters(ObjectArchiver.makeObjectArchivable(value));
        }
        value = map.get(IOS_REQUESTED_APPLICATION_NAME_KEY);
        if( value != null ) {
            setIosRequestedApplicationName(ValuesUtils.stringFromObject(value));
        }
        // The common sequence fields are looked up by literal key strings instead of constants,
        // and several map names differ from the setter they feed (see below).
        value = map.get("typeName");
        if( value != null ) {
            setTypeName(ValuesUtils.stringFromObject(value));
        }
        value = map.get("title");
        if( value != null ) {
            setTitle(ValuesUtils.stringFromObject(value));
        }
        value = map.get("sequenceIntroductionTitle");
        if( value != null ) {
            setSequenceIntroductionTitle(ValuesUtils.stringFromObject(value));
        }
        // The map's "id" becomes the record's uid.
        value = map.get("id");
        if( value != null ) {
            setUid(ValuesUtils.stringFromObject(value));
        }
        value = map.get("colorTheme");
        if( value != null ) {
            setColorTheme(ObjectArchiver.makeObjectArchivable(value));
        }
        value = map.get("picto");
        if( value != null ) {
            setPicto(ValuesUtils.stringFromObject(value));
        }
        value = map.get("timestamp");
        if( value != null ) {
            // Timestamps are converted with longFromObject, unlike the string and integer fields
            // around them.
            setTimestamp(ValuesUtils.longFromObject(value));
        }
        // The map key "sequenceConclusionTitle" feeds the completion title, and further down
        // "description" feeds the completion text, "introduction" the introduction text and
        // "isLive" the live flag.
        value = map.get("sequenceConclusionTitle");
        if( value != null ) {
            setSequenceCompletionTitle(ValuesUtils.stringFromObject(value));
        }
        value = map.get("isLive");
        if( value != null ) {
            setLiveEnabled(ValuesUtils.booleanFromObject(value));
        }
        value = map.get("introduction");
        if( value != null ) {
            setSequenceIntroduction(ValuesUtils.stringFromObject(value));
        }
        // "order" in the map is stored as the record's position.
        value = map.get("order");
        if( value != null ) {
            setPosition(ValuesUtils.integerFromObject(value));
        }
        value = map.get("description");
        if( value != null ) {
            setSequenceCompletion(ValuesUtils.stringFromObject(value));
        }
    }

    @Override public void delete() {
        // Adds nothing to Sequence's deletion, so any relationship cleanup is whatever the
        // superclass performs.
        super.delete();
    }

    @Override public boolean isRealmObjectValid() {
        // Delegates to Realm's validity check, which turns false once the record has been deleted
        // or its Realm closed; the accessors here do not check it themselves.
        return realmObject.isValid();
    }

    @Override public boolean needToBeUpdated(long timestamp) {
        return getTimestamp() >= timestamp;
    }

    /**
     * Plain string getters read the record on every call with no caching, so they always show its
     * current value.
     */
    public String getAndroidDownloadURL() {
        return realmObject.getAndroidDownloadURL();
    }

    public String getAndroidApplicationScheme() {
        return realmObject.getAndroidApplicationScheme();
    }

    public String getAndroidRequestedApplicationName() {
        return realmObject.getAndroidRequestedApplicationName();
    }

    public String getAndroidApplicationPackageName() {
        return realmObject.getAndroidApplicationPackageName();
    }

    public ArchivableObject getAndroidParameters() {
        // Unarchives only on the first call; afterwards the cached object is returned without
        // rereading the record, so a change written to the record's parameters string by other
        // means is not seen. Within this class only setAndroidParameters resets the cache.
        if( cachedAndroidParameters == null ) {
            cachedAndroidParameters = ObjectArchiver.unarchiveObject(realmObject.getAndroidParameters());
        }
        return cachedAndroidParameters;
    }

    public String getIosDownloadURL() {
        return realmObject.getIosDownloadURL();
    }

    public String getMissingApplicationMessage() {
        return realmObject.getMissingApplicationMessage();
    }

    public String getIosApplicationScheme() {
        return realmObject.getIosApplicationScheme();
    }

    public ArchivableObject getIosParameters() {
        // Same lazy pattern as getAndroidParameters, reset only by setIosParameters within this
        // class.
        if( cachedIosParameters == null ) {
            cachedIosParameters = ObjectArchiver.unarchiveObject(realmObject.getIosParameters());
        }
        return cachedIosParameters;
    }

    public String getIosRequestedApplicationName() {
        return realmObject.getIosRequestedApplicationName();
    }

    @Override public boolean isHelpDisplayed() {
        return realmObject.isHelpDisplayed();
    }

    @Override public ArchivableObject getPreviousResult() {
        // Uses the cache field inherited from Sequence, with the same first-read-then-reuse rule
        // as the parameter getters.
        if( cachedPreviousResult == null ) {
            cachedPreviousResult = ObjectArchiver.unarchiveObject(realmObject.getPreviousResult());
        }
        return cachedPreviousResult;
    }

    @Override public int getCardsCount() {
        return realmObject.getCardsCount();
    }

    @Override public String getTypeName() {
        return realmObject.getTypeName();
    }

    @Override public long getLastSessionTime() {
        return realmObject.getLastSessionTime();
    }

    @Override public double getUserScore() {
        return realmObject.getUserScore();
    }

    @Override public String getTitle() {
        return realmObject.getTitle();
    }

    @Override public int getType() {
        return realmObject.getType();
    }

    @Override public String getSequenceIntroductionTitle() {
        return realmObject.getSequenceIntroductionTitle();
    }

    @Override public String getUid() {
        return realmObject.getUid();
    }

    @Override public boolean isLastSequence() {
        return realmObject.isLastSequence();
    }

    @Override public ArchivableObject getColorTheme() {
        // Color theme is cached the same way, in the inherited cachedColorTheme field.
        if( cachedColorTheme == null ) {
            cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme());
        }
        return cachedColorTheme;
    }

    @Override public boolean isLocked() {
        return realmObject.isLocked();
    }

    @Override public int getViewedCardsCount() {
        return realmObject.getViewedCardsCount();
    }

    @Override public int getSessionsCount() {
        return realmObject.getSessionsCount();
    }

    @Override public String getPicto() {
        return realmObject.getPicto();
    }

    @Override public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    @Override public boolean isFirstSequence() {
        return realmObject.isFirstSequence();
    }

    @Override public boolean isVisible() {
        return realmObject.isVisible();
    }

    @Override public boolean isCompleted() {
        return realmObject.isCompleted();
    }

    @Override public String getSequenceCompletionTitle() {
        return realmObject.getSequenceCompletionTitle();
    }

    @Override public double getOverallTimeSpent() {
        return realmObject.getOverallTimeSpent();
    }

    @Override public int getLayout() {
        return realmObject.getLayout();
    }

    @Override public boolean isLiveEnabled() {
        return realmObject.isLiveEnabled();
    }

    @Override public Date getLastAccessDate() {
        return realmObject.getLastAccessDate();
    }

    @Override public String getSequenceIntroduction() {
        return realmObject.getSequenceIntroduction();
    }

    @Override public long getTotalPoints() {
        return realmObject.getTotalPoints();
    }

    @Override public int getPosition() {
        return realmObject.getPosition();
    }

    @Override public String getSequenceCompletion() {
        return realmObject.getSequenceCompletion();
    }

    @Override public int getStatus() {
        return realmObject.getStatus();
    }

    @Override public boolean isSucceeded() {
        return realmObject.isSucceeded();
    }

    @Override public ImmutableList<Badge> getBadges() {
        // Each call builds a new list by converting every related record through EntitiesFactory
        // and casting it. The list is filled once, so records added to the relationship later do
        // not appear in a list already returned. The same pattern holds for every list getter
        // below.
        List<Badge> list = new ArrayList<>();
        for( RealmBadge object : realmObject.getBadges() ) {
            list.add((Badge) EntitiesFactory.entityForRealmObject(object));
        }
        return new ImmutableList<>(list);
    }

    @Override public ImmutableList<Card> getCards() {
        List<Card> list = new ArrayList<>();
        for( RealmCard object : realmObject.getCards() ) {
            list.add((Card) EntitiesFactory.entityForRealmObject(object));
        }
        return new ImmutableList<>(list);
    }

    @Override public ImmutableList<Notion> getNotions() {
        List<Notion> list = new ArrayList<>();
        for( RealmNotion object : realmObject.getNotions() ) {
            list.add((Notion) EntitiesFactory.entityForRealmObject(object));
        }
        return new ImmutableList<>(list);
    }

    @Override public ImmutableList<Profile> getProfiles() {
        List<Profile> list = new ArrayList<>();
        for( RealmProfile object : realmObject.getProfiles() ) {
            list.add((Profile) EntitiesFactory.entityForRealmObject(object));
        }
        return new ImmutableList<>(list);
    }

    @Override public Coaching getCoaching() {
        // A missing coaching link returns null instead of being passed to the factory; getStep and
        // getLastDisplayedCard follow the same rule.
        if( realmObject.getCoaching() == null ) {
            return null;
        }
        return (Coaching) EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
    }

    @Override public Step getStep() {
        if( realmObject.getStep() == null ) {
            return null;
        }
        return (Step) EntitiesFactory.entityForRealmObject(realmObject.getStep());
    }

    @Override public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
        List<UnlockCondition> list = new ArrayList<>();
        for( RealmUnlockCondition object : realmObject.getTriggeredUnlockConditions() ) {
            list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(object));
        }
        return new ImmutableList<>(list);
    }

    @Override public ImmutableList<Tip> getTips() {
        List<Tip> list = new ArrayList<>();
        for( RealmTip object : realmObject.getTips() ) {
            list.add((Tip) EntitiesFactory.entityForRealmObject(object));
        }
        return new ImmutableList<>(list);
    }

    @Override public ImmutableList<UnlockCondition> getUnlockConditions() {
        List<UnlockCondition> list = new ArrayList<>();
        for( RealmUnlockCondition object : realmObject.getUnlockConditions() ) {
            list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(object));
        }
        return new ImmutableList<>(list);
    }

    @Override public Card getLastDisplayedCard() {
        if( realmObject.getLastDisplayedCard() == null ) {
            return null;
        }
        return (Card) EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
    }

    /**
     * Plain setters write straight to the record; when the record is managed by a Realm, Realm
     * requires these writes to happen inside a write transaction.
     */
    public void setAndroidDownloadURL(String value) {
        realmObject.setAndroidDownloadURL(value);
    }

    public void setAndroidApplicationScheme(String value) {
        realmObject.setAndroidApplicationScheme(value);
    }

    public void setAndroidRequestedApplicationName(String value) {
        realmObject.setAndroidRequestedApplicationName(value);
    }

    public void setAndroidApplicationPackageName(String value) {
        realmObject.setAndroidApplicationPackageName(value);
    }

    public void setAndroidParameters(ArchivableObject value) {
        // Null is stored as an empty string rather than a null column, and the cache is cleared so
        // the next getter call unarchives whatever that string yields.
        if( value == null ) {
            realmObject.setAndroidParameters("");
            cachedAndroidParameters = null;
        }
        else {
            // The cache is assigned before archiving, so if archiveObject throws, the cache holds
            // the new object while the record still holds the previous string.
            cachedAndroidParameters = value;
            realmObject.setAndroidParameters(ObjectArchiver.archiveObject(value));
        }
    }

    public void setIosDownloadURL(String value) {
        realmObject.setIosDownloadURL(value);
    }

    public void setMissingApplicationMessage(String value) {
        realmObject.setMissingApplicationMessage(value);
    }

    public void setIosApplicationScheme(String value) {
        realmObject.setIosApplicationScheme(value);
    }

    public void setIosParameters(ArchivableObject value) {
        // Same null-to-empty-string and cache rules as setAndroidParameters, for the iOS column.
        if( value == null ) {
            realmObject.setIosParameters("");
            cachedIosParameters = null;
        }
        else {
            cachedIosParameters = value;
            realmObject.setIosParameters(ObjectArchiver.archiveObject(value));
        }
    }

    public void setIosRequestedApplicationName(String value) {
        realmObject.setIosRequestedApplicationName(value);
    }

    @Override public void setHelpDisplayed(boolean value) {
        realmObject.setHelpDisplayed(value);
    }

    @Override public void setPreviousResult(ArchivableObject value) {
        // Same archive-and-cache rules as the parameter setters, using the inherited
        // previous-result cache.
        if( value == null ) {
            realmObject.setPreviousResult("");
            cachedPreviousResult = null;
        }
        else {
            cachedPreviousResult = value;
            realmObject.setPreviousResult(ObjectArchiver.archiveObject(value));
        }
    }

    @Override public void setCardsCount(int value) {
        realmObject.setCardsCount(value);
    }

    @Override public void setTypeName(String value) {
        realmObject.setTypeName(value);
    }

    @Override public void setLastSessionTime(long value) {
        realmObject.setLastSessionTime(value);
    }

    @Override public void setUserScore(double value) {
        realmObject.setUserScore(value);
    }

    @Override public void setTitle(String value) {
        realmObject.setTitle(value);
    }

    @Override public void setType(int value) {
        realmObject.setType(value);
    }

    @Override public void setSequenceIntroductionTitle(String value) {
        realmObject.setSequenceIntroductionTitle(value);
    }

    @Override public void setUid(String value) {
        realmObject.setUid(value);
    }

    @Override public void setLastSequence(boolean value) {
        realmObject.setLastSequence(value);
    }

    @Override public void setColorTheme(ArchivableObject value) {
        // Same archive-and-cache rules, for the inherited color-theme cache.
        if( value == null ) {
            realmObject.setColorTheme("");
            cachedColorTheme = null;
        }
        else {
            cachedColorTheme = value;
            realmObject.setColorTheme(ObjectArchiver.archiveObject(value));
        }
    }

    @Override public void setLocked(boolean value) {
        realmObject.setLocked(value);
    }

    @Override public void setViewedCardsCount(int value) {
        realmObject.setViewedCardsCount(value);
    }

    @Override public void setSessionsCount(int value) {
        realmObject.setSessionsCount(value);
    }

    @Override public void setPicto(String value) {
        realmObject.setPicto(value);
    }

    @Override public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    @Override public void setFirstSequence(boolean value) {
        realmObject.setFirstSequence(value);
    }

    @Override public void setVisible(boolean value) {
        realmObject.setVisible(value);
    }

    @Override public void setCompleted(boolean value) {
        realmObject.setCompleted(value);
    }

    @Override public void setSequenceCompletionTitle(String value) {
        realmObject.setSequenceCompletionTitle(value);
    }

    @Override public void setOverallTimeSpent(double value) {
        realmObject.setOverallTimeSpent(value);
    }

    @Override public void setLayout(int value) {
        realmObject.setLayout(value);
    }

    @Override public void setLiveEnabled(boolean value) {
        realmObject.setLiveEnabled(value);
    }

    @Override public void setLastAccessDate(Date value) {
        realmObject.setLastAccessDate(value);
    }

    @Override public void setSequenceIntroduction(String value) {
        realmObject.setSequenceIntroduction(value);
    }

    @Override public void setTotalPoints(long value) {
        realmObject.setTotalPoints(value);
    }

    @Override public void setPosition(int value) {
        realmObject.setPosition(value);
    }

    @Override public void setSequenceCompletion(String value) {
        realmObject.setSequenceCompletion(value);
    }

    @Override public void setStatus(int value) {
        realmObject.setStatus(value);
    }

    @Override public void setSucceeded(boolean value) {
        realmObject.setSucceeded(value);
    }

    @Override public void setBadges(List<Badge> list) {
        // Replaces the badge list in place: the record's list is cleared first, so passing null
        // leaves it empty. Only the sequence side is written here; nothing on the badge records is
        // changed.
        RealmList<RealmBadge> realmList = realmObject.getBadges();
        realmList.clear();
        if( list == null ) {
            return;
        }
        // Elements are iterated as AbstractBadge to reach their realmObject, and each is appended
        // in the order given, duplicates included.
        for( AbstractBadge object : list ) {
            realmList.add(object.realmObject);
        }
    }

    @Override public void addBadgesObject(Badge object) {
        // Appends without checking whether the badge is already listed, so calling it twice lists
        // the badge twice.
        realmObject.getBadges().add(object.realmObject);
    }

    @Override public void addBadgesList(List<Badge> list) {
        for( Badge object : list ) {
            realmObject.getBadges().add(object.realmObject);
        }
    }

    @Override public void removeBadgesObject(Badge object) {
        // RealmList.remove drops only the first matching entry, so a badge added twice stays
        // listed once.
        realmObject.getBadges().remove(object.realmObject);
    }

    @Override public void removeBadgesList(List<Badge> list) {
        for( Badge object : list ) {
            realmObject.getBadges().remove(object.realmObject);
        }
    }

    @Override public void insertBadgesObject(int index, Badge object) {
        // Follows the List contract: index must be between 0 and the current size inclusive,
        // otherwise the insert throws.
        realmObject.getBadges().add(index, object.realmObject);
    }

    @Override protected void setCardsInverseRelationship(AbstractCard object) {
        // Hook called from the card side: the contains check makes a repeat call for an
        // already-listed card a no-op, and it does not call back into the card, so the two sides
        // cannot bounce calls between them.
        if( !realmObject.getCards().contains(object.realmObject) ) {
            realmObject.getCards().add(object.realmObject);
        }
    }

    @Override public void setCards(List<Card> list) {
        // Replaces the cards relationship while keeping each card's single back-link consistent.
        RealmList<RealmCard> realmList = realmObject.getCards();
        // Old cards are detached before the clear because afterwards the list is empty and their
        // links to this sequence could no longer be reached.
        for( RealmCard object : realmList ) {
            object.setSequence(null);
        }
        realmList.clear();
        if( list == null ) {
            return;
        }
        // For each new card, this list is updated first and then the card's inverse hook points
        // the card at this sequence.
        for( AbstractCard object : list ) {
            realmList.add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    @Override public void addCardsObject(Card object) {
        // Appends without a duplicate check, then sets the card's back-link to this sequence.
        realmObject.getCards().add(object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    @Override public void addCardsList(List<Card> list) {
        for( Card object : list ) {
            realmObject.getCards().add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    @Override public void removeCardsObject(Card object) {
        // The back-link is cleared only if the card was actually in the list; removing a card that
        // is not listed changes nothing on it.
        if( realmObject.getCards().remove(object.realmObject) ) {
            object.setSequenceInverseRelationship(null);
        }
    }

    @Override public void removeCardsList(List<Card> list) {
        for( Card object : list ) {
            if( realmObject.getCards().remove(object.realmObject) ) {
                object.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override public void insertCardsObject(int index, Card object) {
        // Inserts at index under the List bounds rule, then sets the card's back-link.
        realmObject.getCards().add(index, object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    @Override protected void setNotionsInverseRelationship(AbstractNotion object) {
        // Notion-side hook with the same contains guard and no call back, so it is idempotent for
        // an already-listed notion.
        if( !realmObject.getNotions().contains(object.realmObject) ) {
            realmObject.getNotions().add(object.realmObject);
        }
    }

    @Override public void setNotions(List<Notion> list) {
        // Notions and sequences link many-to-many: instead of nulling a pointer, this sequence is
        // removed from each old notion's sequences list before the list is cleared.
        RealmList<RealmNotion> realmList = realmObject.getNotions();
        for( RealmNotion object : realmList ) {
            object.getSequences().remove(realmObject);
        }
        realmList.clear();
        if( list == null ) {
            return;
        }
        for( AbstractNotion object : list ) {
            realmList.add(object.realmObject);
            // The notion's inverse hook is expected to add this sequence to the notion's own
            // sequences list.
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override public void addNotionsObject(Notion object) {
        realmObject.getNotions().add(object.realmObject);
        object.setSequencesInverseRelationship(this);
    }

    @Override public void addNotionsList(List<Notion> list) {
        for( Notion object : list ) {
            realmObject.getNotions().add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override public void removeNotionsObject(Notion object) {
        if( realmObject.getNotions().remove(object.realmObject) ) {
            // Removal edits the notion's Realm list directly instead of going through a notion
            // method, and only when this side actually held the notion.
            object.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override public void removeNotionsList(List<Notion> list) {
        for( Notion object : list ) {
            if( realmObject.getNotions().remove(object.realmObject) ) {
                object.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override public void insertNotionsObject(int index, Notion object) {
        realmObject.getNotions().add(index, object.realmObject);
        object.setSequencesInverseRelationship(this);
    }

    @Override protected void setProfilesInverseRelationship(AbstractProfile object) {
        // Profile-side hook; the contains guard keeps a repeat call from duplicating the entry.
        if( !realmObject.getProfiles().contains(object.realmObject) ) {
            realmObject.getProfiles().add(object.realmObject);
        }
    }

    @Override public void setProfiles(List<Profile> list) {
        // Same many-to-many replacement as setNotions, applied to profiles.
        RealmList<RealmProfile> realmList = realmObject.getProfiles();
        for( RealmProfile object : realmList ) {
            object.getSequences().remove(realmObject);
        }
        realmList.clear();
        if( list == null ) {
            return;
        }
        for( AbstractProfile object : list ) {
            realmList.add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override public void addProfilesObject(Profile object) {
        realmObject.getProfiles().add(object.realmObject);
        object.setSequencesInverseRelationship(this);
    }

    @Override public void addProfilesList(List<Profile> list) {
        for( Profile object : list ) {
            realmObject.getProfiles().add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override public void removeProfilesObject(Profile object) {
        // The back-link is dropped from the profile's Realm list only when the profile was present
        // here.
        if( realmObject.getProfiles().remove(object.realmObject) ) {
            object.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override public void removeProfilesList(List<Profile> list) {
        for( Profile object : list ) {
            if( realmObject.getProfiles().remove(object.realmObject) ) {
                object.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override public void insertProfilesObject(int index, Profile object) {
        realmObject.getProfiles().add(index, object.realmObject);
        object.setSequencesInverseRelationship(this);
    }

    @Override protected void setCoachingInverseRelationship(AbstractCoaching object) {
        // Hook called from the coaching side: it takes this sequence off the old coaching's list
        // and stores the new link without notifying the new coaching, because that coaching is the
        // caller.
        if( realmObject.getCoaching() != null ) {
            realmObject.getCoaching().getSequences().remove(realmObject);
        }
        if( object == null ) {
            realmObject.setCoaching(null);
        }
        else {
            realmObject.setCoaching(object.realmObject);
        }
    }

    @Override public void setCoaching(Coaching value) {
        // The old coaching loses this sequence first, even when value is that same coaching; the
        // inverse call below then adds it back.
        if( realmObject.getCoaching() != null ) {
            realmObject.getCoaching().getSequences().remove(realmObject);
        }
        if( value == null ) {
            realmObject.setCoaching(null);
        }
        else {
            realmObject.setCoaching(value.realmObject);
            // Lets the new coaching record this sequence in its own list, after the link here is
            // already stored.
            value.setSequencesInverseRelationship(this);
        }
    }

    @Override protected void setStepInverseRelationship(AbstractStep object) {
        // Hook called from the step side: the old step's sequence link is cleared before the new
        // step is stored, and the new step is not notified because it is the caller.
        if( realmObject.getStep() != null ) {
            realmObject.getStep().setSequence(null);
        }
        if( object != null ) {
            realmObject.setStep(object.realmObject);
        }
        else {
            realmObject.setStep(null);
        }
    }

    @Override public void setStep(Step value) {
        // Clearing the old step's link first means a step never points at a sequence that no
        // longer points back at it.
        if( realmObject.getStep() != null ) {
            realmObject.getStep().setSequence(null);
        }
        if( value == null ) {
            realmObject.setStep(null);
        }
        else {
            realmObject.setStep(value.realmObject);
            // The new step's inverse hook points it at this sequence.
            value.setSequenceInverseRelationship(this);
        }
    }

    @Override protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition object) {
        // Hook for the triggered-conditions list; the contains guard makes repeat calls no-ops.
        if( !realmObject.getTriggeredUnlockConditions().contains(object.realmObject) ) {
            realmObject.getTriggeredUnlockConditions().add(object.realmObject);
        }
    }

    @Override public void setTriggeredUnlockConditions(List<UnlockCondition> list) {
        // Triggered conditions link many-to-many through each condition's sequences list, unlike
        // the unlock-conditions relationship below, which uses a single link.
        RealmList<RealmUnlockCondition> realmList = realmObject.getTriggeredUnlockConditions();
        for( RealmUnlockCondition object : realmList ) {
            object.getSequences().remove(realmObject);
        }
        realmList.clear();
        if( list == null ) {
            return;
        }
        for( AbstractUnlockCondition object : list ) {
            realmList.add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override public void addTriggeredUnlockConditionsObject(UnlockCondition object) {
        realmObject.getTriggeredUnlockConditions().add(object.realmObject);
        object.setSequencesInverseRelationship(this);
    }

    @Override public void addTriggeredUnlockConditionsList(List<UnlockCondition> list) {
        for( UnlockCondition object : list ) {
            realmObject.getTriggeredUnlockConditions().add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override public void removeTriggeredUnlockConditionsObject(UnlockCondition object) {
        if( realmObject.getTriggeredUnlockConditions().remove(object.realmObject) ) {
            // Only conditions that were actually removed here lose this sequence from their own
            // list.
            object.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override public void removeTriggeredUnlockConditionsList(List<UnlockCondition> list) {
        for( UnlockCondition object : list ) {
            if( realmObject.getTriggeredUnlockConditions().remove(object.realmObject) ) {
                object.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition object) {
        realmObject.getTriggeredUnlockConditions().add(index, object.realmObject);
        object.setSequencesInverseRelationship(this);
    }

    @Override protected void setTipsInverseRelationship(AbstractTip object) {
        // Tip-side hook; the contains guard stops duplicates when the tip calls back.
        if( !realmObject.getTips().contains(object.realmObject) ) {
            realmObject.getTips().add(object.realmObject);
        }
    }

    @Override public void setTips(List<Tip> list) {
        // Tips hold a single sequence link, so old tips are detached by nulling it before the list
        // is cleared.
        RealmList<RealmTip> realmList = realmObject.getTips();
        for( RealmTip object : realmList ) {
            object.setSequence(null);
        }
        realmList.clear();
        if( list == null ) {
            return;
        }
        for( AbstractTip object : list ) {
            realmList.add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    @Override public void addTipsObject(Tip object) {
        realmObject.getTips().add(object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    @Override public void addTipsList(List<Tip> list) {
        for( Tip object : list ) {
            realmObject.getTips().add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    @Override public void removeTipsObject(Tip object) {
        if( realmObject.getTips().remove(object.realmObject) ) {
            // Clears the tip's link only if it was listed here.
            object.setSequenceInverseRelationship(null);
        }
    }

    @Override public void removeTipsList(List<Tip> list) {
        for( Tip object : list ) {
            if( realmObject.getTips().remove(object.realmObject) ) {
                object.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override public void insertTipsObject(int index, Tip object) {
        realmObject.getTips().add(index, object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    @Override protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition object) {
        // Hook for the unlock-conditions list, guarded the same way as the others.
        if( !realmObject.getUnlockConditions().contains(object.realmObject) ) {
            realmObject.getUnlockConditions().add(object.realmObject);
        }
    }

    @Override public void setUnlockConditions(List<UnlockCondition> list) {
        // This relationship uses the condition's unlockedSequence link, separate from its
        // sequences list used for triggered conditions; a condition can take part in both.
        RealmList<RealmUnlockCondition> realmList = realmObject.getUnlockConditions();
        for( RealmUnlockCondition object : realmList ) {
            object.setUnlockedSequence(null);
        }
        realmList.clear();
        if( list == null ) {
            return;
        }
        for( AbstractUnlockCondition object : list ) {
            realmList.add(object.realmObject);
            object.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override public void addUnlockConditionsObject(UnlockCondition object) {
        realmObject.getUnlockConditions().add(object.realmObject);
        object.setUnlockedSequenceInverseRelationship(this);
    }

    @Override public void addUnlockConditionsList(List<UnlockCondition> list) {
        for( UnlockCondition object : list ) {
            realmObject.getUnlockConditions().add(object.realmObject);
            object.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override public void removeUnlockConditionsObject(UnlockCondition object) {
        if( realmObject.getUnlockConditions().remove(object.realmObject) ) {
            // The condition's unlockedSequence is cleared only when it was removed from this list.
            object.setUnlockedSequenceInverseRelationship(null);
        }
    }

    @Override public void removeUnlockConditionsList(List<UnlockCondition> list) {
        for( UnlockCondition object : list ) {
            if( realmObject.getUnlockConditions().remove(object.realmObject) ) {
                object.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }

    @Override public void insertUnlockConditionsObject(int index, UnlockCondition object) {
        realmObject.getUnlockConditions().add(index, object.realmObject);
        object.setUnlockedSequenceInverseRelationship(this);
    }

    @Override public void setLastDisplayedCard(Card value) {
        // Stores only this side's link; nothing on the card is changed, and null clears the link.
        if( value == null ) {
            realmObject.setLastDisplayedCard(null);
        }
        else {
            realmObject.setLastDisplayedCard(value.realmObject);
        }
    }

    @Override public int compareTo(Sequence o) {
        return 0;
    }

    // endregion

    @Override public Map<String, Object> convertToMap() {
        return null;
    }
}
