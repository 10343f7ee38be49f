/*
 * Wraps a stored RealmSequence row as a web-content sequence entity. Every scalar getter and
 * setter reads or writes the row directly, and each linked Realm list is turned into a list of
 * entities built by EntitiesFactory. updateWithMap fills the row from a server-style map whose
 * keys partly differ from the attribute names, and configureWithDefaultValues switches the toolbar
 * and navigation bar on. The previous result and the colour theme are stored as archived strings;
 * each is unarchived once into an inherited cache field, and its setter keeps that cache in step
 * with the column. Public relationship setters, adders and removers edit this row's list and then
 * the matching back-link on the other entity, while the protected *InverseRelationship methods add
 * one entry without calling back.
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
 * Abstract base for a web-content sequence with no instance fields of its own. All state lives in
 * the inherited realmObject, plus the inherited cachedPreviousResult and cachedColorTheme that
 * hold unarchived copies of two string columns.
 */
public abstract class AbstractSequenceWebContent extends Sequence {

    /**
     * Entity name, and the Realm model class whose rows back this entity and are passed to the
     * constructor.
     */
    public static final String ENTITY_NAME = "SequenceWebContent";
    public static final Class REALM_CLASS = RealmSequence.class;

    /**
     * Each *_KEY is the map key read in updateWithMap, and each *_ATTRIBUTE is the attribute name
     * on the model. They are equal except for the index file, which is read from "resourceHref"
     * but stored as indexFilename.
     */
    public static final String SHOW_TOOLBAR_KEY = "showToolbar";
    public static final String SHOW_TOOLBAR_ATTRIBUTE = "showToolbar";
    public static final String SHOW_NAVIGATION_BAR_KEY = "showNavigationBar";
    public static final String SHOW_NAVIGATION_BAR_ATTRIBUTE = "showNavigationBar";
    public static final String ROOT_PATH_KEY = "rootPath";
    public static final String ROOT_PATH_ATTRIBUTE = "rootPath";
    public static final String INDEX_FILENAME_KEY = "resourceHref";
    public static final String INDEX_FILENAME_ATTRIBUTE = "indexFilename";

    /**
     * Takes the Realm row that every getter and setter below reads and writes. The constructor is
     * protected, so instances come only from subclasses.
     */
    protected AbstractSequenceWebContent(RealmSequence realmObject) {
        super(realmObject);
    }

    /**
     * The parent's defaults run first, so the two flags set afterwards win over anything the
     * parent sets for them. A new sequence therefore starts with both the toolbar and the
     * navigation bar shown.
     */
    @Override
    public void configureWithDefaultValues() {
        super.configureWithDefaultValues();
        setShowToolbar(true);
        setShowNavigationBar(true);
    }

    /**
     * Only keys that are present with a non-null value change the row, so a partial map updates
     * just those fields and leaves the rest as stored. Several map keys differ from the attribute
     * they fill: "id" fills uid, "order" fills position, "isLive" fills liveEnabled,
     * "sequenceConclusionTitle" fills sequenceCompletionTitle, and "description" fills
     * sequenceCompletion. Every key handled appears in this method; none is passed on to the
     * parent.
     */
    @Override
    public void updateWithMap(Map<String, Object> objectDictionary) {
        Object object_showToolbar = objectDictionary.get(SHOW_TOOLBAR_KEY);
        if (object_showToolbar != null) setShowToolbar(ValuesUtils.booleanFromObject(object_showToolbar));

        Object object_showNavigationBar = objectDictionary.get(SHOW_NAVIGATION_BAR_KEY);
        if (object_showNavigationBar != null) setShowNavigationBar(ValuesUtils.booleanFromObject(object_showNavigationBar));

        Object object_rootPath = objectDictionary.get(ROOT_PATH_KEY);
        if (object_rootPath != null) setRootPath(ValuesUtils.stringFromObject(object_rootPath));

        Object object_indexFilename = objectDictionary.get(INDEX_FILENAME_KEY);
        if (object_indexFilename != null) setIndexFilename(ValuesUtils.stringFromObject(object_indexFilename));

        Object object_typeName = objectDictionary.get("typeName");
        if (object_typeName != null) setTypeName(ValuesUtils.stringFromObject(object_typeName));

        Object object_title = objectDictionary.get("title");
        if (object_title != null) setTitle(ValuesUtils.stringFromObject(object_title));

        Object object_sequenceIntroductionTitle = objectDictionary.get("sequenceIntroductionTitle");
        if (object_sequenceIntroductionTitle != null) setSequenceIntroductionTitle(ValuesUtils.stringFromObject(object_sequenceIntroductionTitle));

        Object object_uid = objectDictionary.get("id");
        if (object_uid != null) setUid(ValuesUtils.stringFromObject(object_uid));

        // The raw value is made archivable and handed to setColorTheme, which both caches the
        // object and stores its archived string. A getColorTheme call right after this returns the
        // cached object without unarchiving.
        Object object_colorTheme = objectDictionary.get("colorTheme");
        if (object_colorTheme != null) setColorTheme(ObjectArchiver.makeObjectArchivable(object_colorTheme));

        Object object_picto = objectDictionary.get("picto");
        if (object_picto != null) setPicto(ValuesUtils.stringFromObject(object_picto));

        // The timestamp stored here is what needToBeUpdated compares against.
        Object object_timestamp = objectDictionary.get("timestamp");
        if (object_timestamp != null) setTimestamp(ValuesUtils.longFromObject(object_timestamp));

        Object object_sequenceCompletionTitle = objectDictionary.get("sequenceConclusionTitle");
        if (object_sequenceCompletionTitle != null) setSequenceCompletionTitle(ValuesUtils.stringFromObject(object_sequenceCompletionTitle));

        Object object_isLiveEnabled = objectDictionary.get("isLive");
        if (object_isLiveEnabled != null) setLiveEnabled(ValuesUtils.booleanFromObject(object_isLiveEnabled));

        Object object_sequenceIntroduction = objectDictionary.get("introduction");
        if (object_sequenceIntroduction != null) setSequenceIntroduction(ValuesUtils.stringFromObject(object_sequenceIntroduction));

        Object object_position = objectDictionary.get("order");
        if (object_position != null) setPosition(ValuesUtils.integerFromObject(object_position));

        Object object_sequenceCompletion = objectDictionary.get("description");
        if (object_sequenceCompletion != null) setSequenceCompletion(ValuesUtils.stringFromObject(object_sequenceCompletion));
    }

    public void delete() {
        super.delete();
    }

    /**
     * Realm reports false once the row has been deleted or its Realm has been closed. In that
     * state the other getters fail when they touch the row, so callers can test this first.
     */
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    /**
     * Returns true when the stored timestamp is at least the given one. With a stored value of
     * 100, an argument of 90 or 100 gives true and an argument of 120 gives false.
     */
    public boolean needToBeUpdated(long timestamp) {
        return getTimestamp() >= timestamp;
    }

    public boolean isShowToolbar() {
        return realmObject.isShowToolbar();
    }

    public boolean isShowNavigationBar() {
        return realmObject.isShowNavigationBar();
    }

    public String getRootPath() {
        return realmObject.getRootPath();
    }

    public String getIndexFilename() {
        return realmObject.getIndexFilename();
    }

    public boolean isHelpDisplayed() {
        return realmObject.isHelpDisplayed();
    }

    /**
     * Unarchives the stored string on the first read and keeps the result in cachedPreviousResult,
     * so later reads skip unarchiving. If unarchiving yields null, the cache stays null and the
     * next call unarchives again.
     */
    public ArchivableObject getPreviousResult() {
        if (cachedPreviousResult == null) {
            cachedPreviousResult = ObjectArchiver.unarchiveObject(realmObject.getPreviousResult());
        }
        return cachedPreviousResult;
    }

    public int getCardsCount() {
        return realmObject.getCardsCount();
    }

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
     * Same lazy pattern as getPreviousResult: the first read unarchives the stored colour theme,
     * and a null result is retried on the next call.
     */
    public ArchivableObject getColorTheme() {
        if (cachedColorTheme == null) {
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
     * Builds a new list on each call by wrapping every linked RealmBadge through EntitiesFactory
     * and casting it. The result is a snapshot, so badges linked to the row later do not show up
     * in a list already returned. An empty Realm list gives an empty result. The cast throws
     * ClassCastException if the factory returns another entity type for a row.
     */
    public ImmutableList<Badge> getBadges() {
        List<Badge> list = new ArrayList<>();

        RealmList<RealmBadge> collection = realmObject.getBadges();
        for(RealmBadge realmBadge : collection) {
            Badge entity = (Badge) EntitiesFactory.entityForRealmObject(realmBadge);
            list.add(entity);
        }

        return new ImmutableList<>(list);
    }

    /**
     * Same snapshot pattern as getBadges, for cards, in the order of the Realm list.
     */
    public ImmutableList<Card> getCards() {
        List<Card> list = new ArrayList<>();

        RealmList<RealmCard> collection = realmObject.getCards();
        for(RealmCard realmCard : collection) {
            Card entity = (Card) EntitiesFactory.entityForRealmObject(realmCard);
            list.add(entity);
        }

        return new ImmutableList<>(list);
    }

    /**
     * Snapshot of the linked notions, built the same way as getBadges.
     */
    public ImmutableList<Notion> getNotions() {
        List<Notion> list = new ArrayList<>();

        RealmList<RealmNotion> collection = realmObject.getNotions();
        for(RealmNotion realmNotion : collection) {
            Notion entity = (Notion) EntitiesFactory.entityForRealmObject(realmNotion);
            list.add(entity);
        }

        return new ImmutableList<>(list);
    }

    /**
     * Snapshot of the linked profiles, built the same way as getBadges.
     */
    public ImmutableList<Profile> getProfiles() {
        List<Profile> list = new ArrayList<>();

        RealmList<RealmProfile> collection = realmObject.getProfiles();
        for(RealmProfile realmProfile : collection) {
            Profile entity = (Profile) EntitiesFactory.entityForRealmObject(realmProfile);
            list.add(entity);
        }

        return new ImmutableList<>(list);
    }

    /**
     * A missing link returns null instead of asking the factory to wrap it. Otherwise the linked
     * row is read a second time and wrapped as a Coaching.
     */
    public Coaching getCoaching() {
        if (realmObject.getCoaching() == null) return null;
        return (Coaching) EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
    }

    /**
     * Same null guard as getCoaching, for the single linked step.
     */
    public Step getStep() {
        if (realmObject.getStep() == null) return null;
        return (Step) EntitiesFactory.entityForRealmObject(realmObject.getStep());
    }

    /**
     * Snapshot of the conditions whose rows list this sequence in their own sequences list, going
     * by setTriggeredUnlockConditions. It is a different relationship from getUnlockConditions.
     */
    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
        List<UnlockCondition> list = new ArrayList<>();

        RealmList<RealmUnlockCondition> collection = realmObject.getTriggeredUnlockConditions();
        for(RealmUnlockCondition realmUnlockCondition : collection) {
            UnlockCondition entity = (UnlockCondition) EntitiesFactory.entityForRealmObject(realmUnlockCondition);
            list.add(entity);
        }

        return new ImmutableList<>(list);
    }

    public ImmutableList<Tip> getTips() {
        List<Tip> list = new ArrayList<>();

        RealmList<RealmTip> collection = realmObject.getTips();
        for(RealmTip realmTip : collection) {
            Tip entity = (Tip) EntitiesFactory.entityForRealmObject(realmTip);
            list.add(entity);
        }

        return new ImmutableList<>(list);
    }

    /**
     * Snapshot of the conditions linked through unlockedSequence, going by setUnlockConditions. It
     * is separate from the triggered list even though both hold UnlockCondition rows.
     */
    public ImmutableList<UnlockCondition> getUnlockConditions() {
        List<UnlockCondition> list = new ArrayList<>();

        RealmList<RealmUnlockCondition> collection = realmObject.getUnlockConditions();
        for(RealmUnlockCondition realmUnlockCondition : collection) {
            UnlockCondition entity = (UnlockCondition) EntitiesFactory.entityForRealmObject(realmUnlockCondition);
            list.add(entity);
        }
        
        return new ImmutableList<>(list);
    }

    /**
     * Returns null for a missing link; otherwise it wraps the stored card row through the factory.
     */
    public Card getLastDisplayedCard() {
        if (realmObject.getLastDisplayedCard() == null) return null;
        return (Card) EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
    }

    public void setShowToolbar(boolean showToolbar) {
        realmObject.setShowToolbar(showToolbar);
    }

    public void setShowNavigationBar(boolean showNavigationBar) {
        realmObject.setShowNavigationBar(showNavigationBar);
    }

    public void setRootPath(String rootPath) {
        realmObject.setRootPath(rootPath);
    }

    public void setIndexFilename(String indexFilename) {
        realmObject.setIndexFilename(indexFilename);
    }

    public void setHelpDisplayed(boolean helpDisplayed) {
        realmObject.setHelpDisplayed(helpDisplayed);
    }

    /**
     * A null argument stores an empty string and clears the cache, so the next read goes back to
     * the stored column. Any other value becomes the cache as-is, and its archived form is written
     * to the column, so getPreviousResult then returns the very object passed in.
     */
    public void setPreviousResult(ArchivableObject previousResult) {
        if (previousResult == null) {
            realmObject.setPreviousResult("");
            cachedPreviousResult = null;
        } else {
            cachedPreviousResult = previousResult;
            realmObject.setPreviousResult(ObjectArchiver.archiveObject(previousResult));
        }
    }

    public void setCardsCount(int cardsCount) {
        realmObject.setCardsCount(cardsCount);
    }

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
     * Mirrors setPreviousResult for the colour theme. A null argument stores an empty string and
     * drops the cache; any other value is cached and archived into the column.
     */
    public void setColorTheme(ArchivableObject colorTheme) {
        if (colorTheme == null) {
            realmObject.setColorTheme("");
            cachedColorTheme = null;
        } else {
            cachedColorTheme = colorTheme;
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

    /**
     * Clears the row's badge list first, so null or an empty list leaves the sequence with no
     * badges. Only this side is written; no back-link step runs for badges. Entries are added in
     * the given order, and a badge listed twice is linked twice.
     */
    public void setBadges(List<Badge> badges) {
        RealmList<RealmBadge> collection = realmObject.getBadges();
        collection.clear();
        if (badges == null) return;
        for(AbstractBadge entity : badges) {
            collection.add(entity.realmObject);
        }
    }

    /**
     * Appends without a duplicate check, unlike the protected *InverseRelationship methods.
     */
    public void addBadgesObject(Badge value) {
        RealmList<RealmBadge> collection = realmObject.getBadges();
        collection.add(value.realmObject);
    }

    /**
     * Re-fetches the badge list for each value before appending. A null argument throws
     * NullPointerException before anything is added.
     */
    public void addBadgesList(List<Badge> values) {
        for(Badge value :values) {
            RealmList<RealmBadge> collection = realmObject.getBadges();
            collection.add(value.realmObject);
        }
    }

    /**
     * RealmList follows the List.remove(Object) contract, so only the first matching entry goes. A
     * badge that was linked twice keeps one link.
     */
    public void removeBadgesObject(Badge value) {
        RealmList<RealmBadge> collection = realmObject.getBadges();
        collection.remove(value.realmObject);
    }

    public void removeBadgesList(List<Badge> values) {
        for(Badge value :values) {
            RealmList<RealmBadge> collection = realmObject.getBadges();
            collection.remove(value.realmObject);
        }
    }

    /**
     * The index must lie between 0 and the current size inclusive, otherwise the list throws
     * IndexOutOfBoundsException.
     */
    public void insertBadgesObject(int index, Badge value) {
        RealmList<RealmBadge> collection = realmObject.getBadges();
        collection.add(index, value.realmObject);
    }

    /**
     * Adds the card's row only when it is absent, so repeating the call for the same card leaves
     * one entry. No call goes back to the card, which keeps paired link updates from looping.
     */
    protected void setCardsInverseRelationship(AbstractCard entity) {
        RealmList<RealmCard> collection = realmObject.getCards();
        if (!collection.contains(entity.realmObject)){
            collection.add(entity.realmObject);
        }
    }

    /**
     * Detaches every current card by nulling its sequence column, then clears the list, then links
     * each new card and has it point back at this sequence. Detaching must come before the clear,
     * because after it the old cards are no longer reachable from here. The loop variable shadows
     * the realmObject field, so inside that first loop it means the card row. A null argument
     * leaves the sequence with no cards.
     */
    public void setCards(List<Card> cards) {
        RealmList<RealmCard> collection = realmObject.getCards();
        for (RealmCard realmObject : collection) {
            realmObject.setSequence(null);
        }
        collection.clear();

        if (cards == null) return;
        for(AbstractCard entity : cards) {
            collection.add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Links the card here and has the card point back at this sequence. There is no duplicate
     * check, so adding a card already present gives it two entries.
     */
    public void addCardsObject(Card value) {
        RealmList<RealmCard> collection = realmObject.getCards();
        collection.add(value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    public void addCardsList(List<Card> values) {
        for(Card value :values) {
            RealmList<RealmCard> collection = realmObject.getCards();
            collection.add(value.realmObject);
            value.setSequenceInverseRelationship(this);
        }
    }

    /**
     * The card's back-link is cleared only when the card was actually in this list. Removing an
     * unrelated card therefore leaves that card's own sequence alone.
     */
    public void removeCardsObject(Card value) {
        RealmList<RealmCard> collection = realmObject.getCards();
        if (collection.remove(value.realmObject)) {
            value.setSequenceInverseRelationship(null);
        }
    }

    /**
     * Applies removeCardsObject's rule to each card in turn; a null argument throws before
     * anything changes.
     */
    public void removeCardsList(List<Card> values) {
        for(Card value :values) {
            RealmList<RealmCard> collection = realmObject.getCards();
            if (collection.remove(value.realmObject)) {
                value.setSequenceInverseRelationship(null);
            }
        }
    }

    /**
     * Inserts at the given position, with the same index range as insertBadgesObject, and then
     * sets the card's back-link.
     */
    public void insertCardsObject(int index, Card value) {
        RealmList<RealmCard> collection = realmObject.getCards();
        collection.add(index, value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    /**
     * Notions and sequences are many-to-many: each notion row keeps its own sequences list. This
     * adds the notion only when absent and makes no call back.
     */
    protected void setNotionsInverseRelationship(AbstractNotion entity) {
        RealmList<RealmNotion> collection = realmObject.getNotions();
        if (!collection.contains(entity.realmObject)){
            collection.add(entity.realmObject);
        }
    }

    /**
     * Removes this sequence's row from each current notion's sequences list before clearing, so
     * the old notions stop listing it. This uses this.realmObject because the loop variable
     * shadows the field. Each new notion is then added and asked to add this sequence on its side.
     */
    public void setNotions(List<Notion> notions) {
        RealmList<RealmNotion> collection = realmObject.getNotions();
        for (RealmNotion realmObject : collection) {
            realmObject.getSequences().remove(this.realmObject);
        }
        collection.clear();

        if (notions == null) return;
        for(AbstractNotion entity : notions) {
            collection.add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    public void addNotionsObject(Notion value) {
        RealmList<RealmNotion> collection = realmObject.getNotions();
        collection.add(value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    public void addNotionsList(List<Notion> values) {
        for(Notion value :values) {
            RealmList<RealmNotion> collection = realmObject.getNotions();
            collection.add(value.realmObject);
            value.setSequencesInverseRelationship(this);
        }
    }

    /**
     * The notion's side is edited directly on its Realm sequences list rather than through an
     * entity method, and only when the notion was linked here.
     */
    public void removeNotionsObject(Notion value) {
        RealmList<RealmNotion> collection = realmObject.getNotions();
        if (collection.remove(value.realmObject)) {
            RealmList<RealmSequence> realmInverseRelationship = value.realmObject.getSequences();
            realmInverseRelationship.remove(realmObject);
        }
    }

    public void removeNotionsList(List<Notion> values) {
        for(Notion value :values) {
            RealmList<RealmNotion> collection = realmObject.getNotions();
            if (collection.remove(value.realmObject)) {
                RealmList<RealmSequence> realmInverseRelationship = value.realmObject.getSequences();
                realmInverseRelationship.remove(realmObject);
            }
        }
    }

    public void insertNotionsObject(int index, Notion value) {
        RealmList<RealmNotion> collection = realmObject.getNotions();
        collection.add(index, value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    /**
     * Profiles are many-to-many with sequences, like notions. The contains check keeps a single
     * entry per profile.
     */
    protected void setProfilesInverseRelationship(AbstractProfile entity) {
        RealmList<RealmProfile> collection = realmObject.getProfiles();
        if (!collection.contains(entity.realmObject)){
            collection.add(entity.realmObject);
        }
    }

    /**
     * Same three steps as setNotions: drop this sequence from each old profile's list, clear, then
     * link each new profile both ways.
     */
    public void setProfiles(List<Profile> profiles) {
        RealmList<RealmProfile> collection = realmObject.getProfiles();
        for (RealmProfile realmObject : collection) {
            realmObject.getSequences().remove(this.realmObject);
        }
        collection.clear();

        if (profiles == null) return;
        for(AbstractProfile entity : profiles) {
            collection.add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    public void addProfilesObject(Profile value) {
        RealmList<RealmProfile> collection = realmObject.getProfiles();
        collection.add(value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    public void addProfilesList(List<Profile> values) {
        for(Profile value :values) {
            RealmList<RealmProfile> collection = realmObject.getProfiles();
            collection.add(value.realmObject);
            value.setSequencesInverseRelationship(this);
        }
    }

    /**
     * The profile's sequences list loses this row only when the profile was actually removed from
     * this list.
     */
    public void removeProfilesObject(Profile value) {
        RealmList<RealmProfile> collection = realmObject.getProfiles();
        if (collection.remove(value.realmObject)) {
            RealmList<RealmSequence> realmInverseRelationship = value.realmObject.getSequences();
            realmInverseRelationship.remove(realmObject);
        }
    }

    public void removeProfilesList(List<Profile> values) {
        for(Profile value :values) {
            RealmList<RealmProfile> collection = realmObject.getProfiles();
            if (collection.remove(value.realmObject)) {
                RealmList<RealmSequence> realmInverseRelationship = value.realmObject.getSequences();
                realmInverseRelationship.remove(realmObject);
            }
        }
    }

    public void insertProfilesObject(int index, Profile value) {
        RealmList<RealmProfile> collection = realmObject.getProfiles();
        collection.add(index, value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    /**
     * Each sequence points at a single coaching, and a coaching keeps a list of sequences. This
     * row is first taken out of the old coaching's list, then the link is replaced. The new
     * coaching's sequences list is not touched here.
     */
    protected void setCoachingInverseRelationship(AbstractCoaching entity) {
        if (realmObject.getCoaching() != null) {
            RealmList<RealmSequence> collection = realmObject.getCoaching().getSequences();
            collection.remove(realmObject);
        }

        if (entity == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(entity.realmObject);
        }
    }

    /**
     * Updates both sides: it removes this row from the old coaching's list, stores the new link,
     * and asks the new coaching to add this sequence. A null argument only unlinks.
     */
    public void setCoaching(Coaching value) {
        if (realmObject.getCoaching() != null) {
            RealmList<RealmSequence> collection = realmObject.getCoaching().getSequences();
            collection.remove(realmObject);
        }

        if (value == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(value.realmObject);
            value.setSequencesInverseRelationship(this);
        }
    }

    /**
     * The step link is one-to-one: the old step's sequence column is nulled first, so it no longer
     * points here. Then the new step row, or null, is stored without any callback.
     */
    protected void setStepInverseRelationship(AbstractStep entity) {
        if (realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }

        if (entity != null) {
            realmObject.setStep(entity.realmObject);
        } else {
            realmObject.setStep(null);
        }
    }

    /**
     * Like setStepInverseRelationship, it detaches the old step first; it then also tells the new
     * step to point back at this sequence.
     */
    public void setStep(Step value) {
        if (realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }

        if (value == null) {
            realmObject.setStep(null);
        } else {
            realmObject.setStep(value.realmObject);
            value.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Triggered conditions are many-to-many with sequences, through each condition's sequences
     * list. Each condition is added once, with no callback.
     */
    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition entity) {
        RealmList<RealmUnlockCondition> collection = realmObject.getTriggeredUnlockConditions();
        if (!collection.contains(entity.realmObject)){
            collection.add(entity.realmObject);
        }
    }

    /**
     * Drops this row from each old condition's sequences list, clears, then links each new
     * condition both ways. It leaves the separate unlock-condition list and its unlockedSequence
     * links untouched.
     */
    public void setTriggeredUnlockConditions(List<UnlockCondition> triggeredUnlockConditions) {
        RealmList<RealmUnlockCondition> collection = realmObject.getTriggeredUnlockConditions();
        for (RealmUnlockCondition realmObject : collection) {
            realmObject.getSequences().remove(this.realmObject);
        }
        collection.clear();

        if (triggeredUnlockConditions == null) return;
        for(AbstractUnlockCondition entity : triggeredUnlockConditions) {
            collection.add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    public void addTriggeredUnlockConditionsObject(UnlockCondition value) {
        RealmList<RealmUnlockCondition> collection = realmObject.getTriggeredUnlockConditions();
        collection.add(value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    public void addTriggeredUnlockConditionsList(List<UnlockCondition> values) {
        for(UnlockCondition value :values) {
            RealmList<RealmUnlockCondition> collection = realmObject.getTriggeredUnlockConditions();
            collection.add(value.realmObject);
            value.setSequencesInverseRelationship(this);
        }
    }

    /**
     * The condition's sequences list is edited only when the condition was linked here, so
     * removing an unlinked one changes nothing.
     */
    public void removeTriggeredUnlockConditionsObject(UnlockCondition value) {
        RealmList<RealmUnlockCondition> collection = realmObject.getTriggeredUnlockConditions();
        if (collection.remove(value.realmObject)) {
            RealmList<RealmSequence> realmInverseRelationship = value.realmObject.getSequences();
            realmInverseRelationship.remove(realmObject);
        }
    }

    public void removeTriggeredUnlockConditionsList(List<UnlockCondition> values) {
        for(UnlockCondition value :values) {
            RealmList<RealmUnlockCondition> collection = realmObject.getTriggeredUnlockConditions();
            if (collection.remove(value.realmObject)) {
                RealmList<RealmSequence> realmInverseRelationship = value.realmObject.getSequences();
                realmInverseRelationship.remove(realmObject);
            }
        }
    }

    public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition value) {
        RealmList<RealmUnlockCondition> collection = realmObject.getTriggeredUnlockConditions();
        collection.add(index, value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    /**
     * Tips, like cards, point back through a single sequence column. This adds the tip once and
     * makes no call back.
     */
    protected void setTipsInverseRelationship(AbstractTip entity) {
        RealmList<RealmTip> collection = realmObject.getTips();
        if (!collection.contains(entity.realmObject)){
            collection.add(entity.realmObject);
        }
    }

    /**
     * Nulls each old tip's sequence column before clearing, then links each new tip and has it
     * point back. The loop variable shadows the realmObject field here as well.
     */
    public void setTips(List<Tip> tips) {
        RealmList<RealmTip> collection = realmObject.getTips();
        for (RealmTip realmObject : collection) {
            realmObject.setSequence(null);
        }
        collection.clear();

        if (tips == null) return;
        for(AbstractTip entity : tips) {
            collection.add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    public void addTipsObject(Tip value) {
        RealmList<RealmTip> collection = realmObject.getTips();
        collection.add(value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    public void addTipsList(List<Tip> values) {
        for(Tip value :values) {
            RealmList<RealmTip> collection = realmObject.getTips();
            collection.add(value.realmObject);
            value.setSequenceInverseRelationship(this);
        }
    }

    /**
     * The tip's back-link is cleared only when the tip was in this list.
     */
    public void removeTipsObject(Tip value) {
        RealmList<RealmTip> collection = realmObject.getTips();
        if (collection.remove(value.realmObject)) {
            value.setSequenceInverseRelationship(null);
        }
    }

    public void removeTipsList(List<Tip> values) {
        for(Tip value :values) {
            RealmList<RealmTip> collection = realmObject.getTips();
            if (collection.remove(value.realmObject)) {
                value.setSequenceInverseRelationship(null);
            }
        }
    }

    public void insertTipsObject(int index, Tip value) {
        RealmList<RealmTip> collection = realmObject.getTips();
        collection.add(index, value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    /**
     * Unlock conditions point back through a single unlockedSequence column. The contains check
     * keeps one entry per condition.
     */
    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition entity) {
        RealmList<RealmUnlockCondition> collection = realmObject.getUnlockConditions();
        if (!collection.contains(entity.realmObject)){
            collection.add(entity.realmObject);
        }
    }

    /**
     * Nulls unlockedSequence on every current condition, clears the list, then links each new
     * condition and has it set its unlockedSequence to this sequence. A null argument leaves no
     * unlock conditions.
     */
    public void setUnlockConditions(List<UnlockCondition> unlockConditions) {
        RealmList<RealmUnlockCondition> collection = realmObject.getUnlockConditions();
        for (RealmUnlockCondition realmObject : collection) {
            realmObject.setUnlockedSequence(null);
        }
        collection.clear();

        if (unlockConditions == null) return;
        for(AbstractUnlockCondition entity : unlockConditions) {
            collection.add(entity.realmObject);
            entity.setUnlockedSequenceInverseRelationship(this);
        }
    }

    public void addUnlockConditionsObject(UnlockCondition value) {
        RealmList<RealmUnlockCondition> collection = realmObject.getUnlockConditions();
        collection.add(value.realmObject);
        value.setUnlockedSequenceInverseRelationship(this);
    }

    public void addUnlockConditionsList(List<UnlockCondition> values) {
        for(UnlockCondition value :values) {
            RealmList<RealmUnlockCondition> collection = realmObject.getUnlockConditions();
            collection.add(value.realmObject);
            value.setUnlockedSequenceInverseRelationship(this);
        }
    }

    /**
     * Clears the condition's unlockedSequence only when the condition was really removed from this
     * list.
     */
    public void removeUnlockConditionsObject(UnlockCondition value) {
        RealmList<RealmUnlockCondition> collection = realmObject.getUnlockConditions();
        if (collection.remove(value.realmObject)) {
            value.setUnlockedSequenceInverseRelationship(null);
        }
    }

    public void removeUnlockConditionsList(List<UnlockCondition> values) {
        for(UnlockCondition value :values) {
            RealmList<RealmUnlockCondition> collection = realmObject.getUnlockConditions();
            if (collection.remove(value.realmObject)) {
                value.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }

    public void insertUnlockConditionsObject(int index, UnlockCondition value) {
        RealmList<RealmUnlockCondition> collection = realmObject.getUnlockConditions();
        collection.add(index, value.realmObject);
        value.setUnlockedSequenceInverseRelationship(this);
    }

    /**
     * Writes only this row's column; no back-link is set on the card. A null argument clears the
     * last displayed card.
     */
    public void setLastDisplayedCard(Card value) {
        if (value == null) {
            realmObject.setLastDisplayedCard(null);
        } else {
            realmObject.setLastDisplayedCard(value.realmObject);
        }
    }

    @Override
    public int compareTo(Sequence o) {
        return 0;
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }
}
