/*
 * Wraps a stored Realm sequence record as a words-pool sequence entity. Every getter and setter
 * reads or writes the wrapped realmObject directly, so plain values are never copied into this
 * object. updateWithMap loads fields from a key/value map, configureWithDefaultValues zeroes the
 * numeric counters, and delete detaches and deletes the owned categories before deleting the
 * sequence itself. The relationship setters keep both sides in step: each change to a list on this
 * record is followed by a call that updates the back-reference on the related entity. The
 * protected ...InverseRelationship methods let those entities update this side without calling
 * back. Colour theme and previous result are stored in archived form and cached once unarchived.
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
import com.cylelix.lom.data.model.impl.SequenceWordsPoolCategory;
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmProfile;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceWordsPoolCategory;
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
 * Abstract base that adds the words-pool fields on top of Sequence. Its only constructor takes a
 * RealmSequence, and every RealmSequence accessor below, such as getDuration, is called on that
 * inherited realmObject.
 */
public abstract class AbstractSequenceWordsPool extends Sequence {

    /**
     * Realm model class behind this entity; the constructor accepts an instance of it.
     */
    public static final Class REALM_CLASS = RealmSequence.class;
    public static final String ENTITY_NAME = "SequenceWordsPool";

    // MARK: Keys

    public static final String DURATION_KEY = "duration";
    /**
     * Neither TOTAL_WORDS_COUNT_KEY nor CATEGORIES_COUNT_KEY is read by updateWithMap, so those
     * two counts come only from their setters or from the zero defaults.
     */
    public static final String TOTAL_WORDS_COUNT_KEY = "totalWordsCount";
    public static final String CATEGORIES_COUNT_KEY = "categoriesCount";
    public static final String CURSOR_IMAGE_KEY = "cursorImage";
    public static final String SEQUENCE_CONCLUSION_FAILURE_KEY = "sequenceConclusionFailure";
    public static final String SEQUENCE_CONCLUSION_SUCCESS_KEY = "sequenceConclusionSuccess";
    public static final String BACKGROUND_IMAGE_KEY = "backgroundImage";
    public static final String SEQUENCE_CONCLUSION_PERFECT_KEY = "sequenceConclusionPerfect";
    /**
     * The success threshold is read as an integer in updateWithMap and defaults to 0.
     */
    public static final String SUCCESS_THRESHOLD_KEY = "successThreshold";


    // MARK: Attributes

    public static final String DURATION_ATTRIBUTE = "duration";
    /**
     * Each attribute name is the same string as its matching key constant above.
     */
    public static final String TOTAL_WORDS_COUNT_ATTRIBUTE = "totalWordsCount";
    public static final String CATEGORIES_COUNT_ATTRIBUTE = "categoriesCount";
    public static final String CURSOR_IMAGE_ATTRIBUTE = "cursorImage";
    public static final String SEQUENCE_CONCLUSION_FAILURE_ATTRIBUTE = "sequenceConclusionFailure";
    public static final String SEQUENCE_CONCLUSION_SUCCESS_ATTRIBUTE = "sequenceConclusionSuccess";
    public static final String BACKGROUND_IMAGE_ATTRIBUTE = "backgroundImage";
    public static final String SEQUENCE_CONCLUSION_PERFECT_ATTRIBUTE = "sequenceConclusionPerfect";
    public static final String SUCCESS_THRESHOLD_ATTRIBUTE = "successThreshold";

    // MARK: Relationships


    public static final String WORDS_POOL_CATEGORIES_RELATIONSHIP = "wordsPoolCategories";

    // MARK: Private properties

    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();

    /**
     * Maps the relationship name to itself. relationshipsMapping therefore returns it unchanged
     * for this key and null for any other key, because HashMap.get gives null for absent keys.
     */
    static
    {
        mapRelationshipsMapping.put(WORDS_POOL_CATEGORIES_RELATIONSHIP, WORDS_POOL_CATEGORIES_RELATIONSHIP);
    }

    /**
     * Maps the relationship name to the entity name of the objects it holds.
     */
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
        mapRelationshipsKeyMapping.put(WORDS_POOL_CATEGORIES_RELATIONSHIP, "SequenceWordsPoolCategory");
    }

    /**
     * Returns the related entity name for a relationship key: wordsPoolCategories gives
     * SequenceWordsPoolCategory, and an unknown key gives null.
     */
    public static String relationshipsKeyMapping(String key)
    {
        return mapRelationshipsKeyMapping.get(key);
    }

    /**
     * Returns the mapped relationship name; only wordsPoolCategories is present, and it maps to
     * itself.
     */
    public static String relationshipsMapping(String key)
    {
        return mapRelationshipsMapping.get(key);
    }


    // MARK: AbstractEntity

    protected AbstractSequenceWordsPool(RealmSequence realmObject){ super(realmObject);  }

    /**
     * Superclass defaults run first, then the four integer fields of this type are zeroed. String
     * fields such as cursorImage are left as the superclass and record already have them.
     */
    @Override
    public void configureWithDefaultValues() {

        super.configureWithDefaultValues();

        this.setDuration(0);
        this.setTotalWordsCount(0);
        this.setCategoriesCount(0);
        this.setSuccessThreshold(0);

    }

    /**
     * Each field is written only when its key is present with a non-null value. A partial map
     * therefore updates just those fields; for example, a map holding only duration 30 changes
     * duration and nothing else.
     */
    @Override
    public void updateWithMap(Map<String, Object> map) {

        Object object;

        object = map.get(DURATION_KEY);
        if (object != null) {
            // The raw map value goes through ValuesUtils.integerFromObject instead of a cast, so
            // the map may carry it as any type that helper accepts.
            this.setDuration(ValuesUtils.integerFromObject(object));
        }

        object = map.get(CURSOR_IMAGE_KEY);
        if (object != null) {
            this.setCursorImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(SEQUENCE_CONCLUSION_FAILURE_KEY);
        if (object != null) {
            this.setSequenceConclusionFailure(ValuesUtils.stringFromObject(object));
        }

        object = map.get(SEQUENCE_CONCLUSION_SUCCESS_KEY);
        if (object != null) {
            this.setSequenceConclusionSuccess(ValuesUtils.stringFromObject(object));
        }

        object = map.get(BACKGROUND_IMAGE_KEY);
        if (object != null) {
            this.setBackgroundImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(SEQUENCE_CONCLUSION_PERFECT_KEY);
        if (object != null) {
            this.setSequenceConclusionPerfect(ValuesUtils.stringFromObject(object));
        }

        object = map.get(SUCCESS_THRESHOLD_KEY);
        if (object != null) {
            this.setSuccessThreshold(ValuesUtils.integerFromObject(object));
        }

        // From here the keys belong to inherited Sequence fields and are written as string
        // literals, not constants of this class.
        Object typeNameObject = map.get("typeName");
        if (typeNameObject != null) {
            this.setTypeName(ValuesUtils.stringFromObject(typeNameObject));
        }

        Object titleObject = map.get("title");
        if (titleObject != null) {
            this.setTitle(ValuesUtils.stringFromObject(titleObject));
        }

        Object sequenceIntroductionTitleObject = map.get("sequenceIntroductionTitle");
        if (sequenceIntroductionTitleObject != null) {
            this.setSequenceIntroductionTitle(ValuesUtils.stringFromObject(sequenceIntroductionTitleObject));
        }

        // The map's id key fills the uid field.
        Object uidObject = map.get("id");
        if (uidObject != null) {
            this.setUid(ValuesUtils.stringFromObject(uidObject));
        }

        Object colorThemeObject = map.get("colorTheme");
        if (colorThemeObject != null) {
            // The raw value is first made into an ArchivableObject. setColorTheme then archives it
            // into the record and caches it, so a later getColorTheme returns that cached object
            // without unarchiving.
            this.setColorTheme(ObjectArchiver.makeObjectArchivable(colorThemeObject));
        }

        Object pictoObject = map.get("picto");
        if (pictoObject != null) {
            this.setPicto(ValuesUtils.stringFromObject(pictoObject));
        }

        Object timestampObject = map.get("timestamp");
        if (timestampObject != null) {
            // This stored timestamp is what needToBeUpdated compares against.
            this.setTimestamp(ValuesUtils.longFromObject(timestampObject));
        }

        // Several map keys differ from the setters they feed: sequenceConclusionTitle sets the
        // completion title, introduction sets the sequence introduction, order sets the position,
        // and description sets the sequence completion text.
        Object sequenceCompletionTitleObject = map.get("sequenceConclusionTitle");
        if (sequenceCompletionTitleObject != null) {
            this.setSequenceCompletionTitle(ValuesUtils.stringFromObject(sequenceCompletionTitleObject));
        }

        Object isLiveObject = map.get("isLive");
        if (isLiveObject != null) {
            // The isLive key maps to the liveEnabled flag.
            this.setLiveEnabled(ValuesUtils.booleanFromObject(isLiveObject));
        }

        Object sequenceIntroductionObject = map.get("introduction");
        if (sequenceIntroductionObject != null) {
            this.setSequenceIntroduction(ValuesUtils.stringFromObject(sequenceIntroductionObject));
        }

        Object positionObject = map.get("order");
        if (positionObject != null) {
            this.setPosition(ValuesUtils.integerFromObject(positionObject));
        }

        Object sequenceCompletionObject = map.get("description");
        if (sequenceCompletionObject != null) {
            this.setSequenceCompletion(ValuesUtils.stringFromObject(sequenceCompletionObject));
        }
    }

    @Override
    public void delete() {

        // getWordsPoolCategories builds a separate list at call time, so deleting categories
        // inside this loop does not alter the list being iterated.
        for (SequenceWordsPoolCategory category : this.getWordsPoolCategories()) {

            // The category's sequence link is cleared before the category is deleted. Only after
            // every category has been handled does super.delete remove the sequence itself.
            category.setSequence(null);
            category.delete();
        }

        super.delete();
    }

    // MARK: - Methods
    @Override
    public boolean isRealmObjectValid() {
        // Reports whether the backing Realm object can still be used; a Realm object stops being
        // valid once it is deleted or its Realm is closed.
        return realmObject.isValid();
    }

    /**
     * Returns true when the stored timestamp is not older than the given one, and an equal
     * timestamp counts as needing an update. For example, stored 120 against old 100 gives true,
     * stored 90 against 100 gives false, and stored 100 against 100 gives true.
     */
    @Override
    public boolean needToBeUpdated(long oldTimestamp)
    {
        return (this.getTimestamp() >= oldTimestamp);
    }


    // MARK: - Getters

    public int getDuration()
    {
        // Plain getters like this read from the record on each call; nothing is held in this
        // object between calls.
        return realmObject.getDuration();
    };

    public int getTotalWordsCount()
    {
        return realmObject.getTotalWordsCount();
    };

    public int getCategoriesCount()
    {
        return realmObject.getCategoriesCount();
    };

    public String getCursorImage()
    {
        return realmObject.getCursorImage();
    };

    public String getSequenceConclusionFailure()
    {
        return realmObject.getSequenceConclusionFailure();
    };

    public String getSequenceConclusionSuccess()
    {
        return realmObject.getSequenceConclusionSuccess();
    };

    public String getBackgroundImage()
    {
        return realmObject.getBackgroundImage();
    };

    public String getSequenceConclusionPerfect()
    {
        return realmObject.getSequenceConclusionPerfect();
    };

    public int getSuccessThreshold()
    {
        return realmObject.getSuccessThreshold();
    };

    /**
     * Builds a new list on every call, wrapping each stored category through EntitiesFactory and
     * casting it. An empty stored list gives an empty result, and later changes to the stored list
     * do not show up in a list already returned.
     */
    public ImmutableList<SequenceWordsPoolCategory> getWordsPoolCategories() {

        List<SequenceWordsPoolCategory> list = new ArrayList<SequenceWordsPoolCategory>();

        for (RealmSequenceWordsPoolCategory object : realmObject.getWordsPoolCategories())
        {
            list.add((SequenceWordsPoolCategory)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<SequenceWordsPoolCategory>(list);
    }

    @Override
    public boolean isHelpDisplayed()
    {
        return realmObject.isHelpDisplayed();
    };

    /**
     * Unarchives the stored string once and keeps the result in cachedPreviousResult. While the
     * cache holds a non-null object, later calls return it without reading the record; if
     * unarchiving yields null, the next call tries again.
     */
    @Override
    public ArchivableObject getPreviousResult()
    {
        if (cachedPreviousResult == null) {
            cachedPreviousResult = ObjectArchiver.unarchiveObject(realmObject.getPreviousResult());
        }
        return cachedPreviousResult;
    };

    @Override
    public int getCardsCount()
    {
        return realmObject.getCardsCount();
    };

    @Override
    public String getTypeName()
    {
        return realmObject.getTypeName();
    };

    @Override
    public long getLastSessionTime()
    {
        return realmObject.getLastSessionTime();
    };

    @Override
    public double getUserScore()
    {
        return realmObject.getUserScore();
    };

    @Override
    public String getTitle()
    {
        return realmObject.getTitle();
    };

    @Override
    public int getType()
    {
        return realmObject.getType();
    };

    @Override
    public String getSequenceIntroductionTitle()
    {
        return realmObject.getSequenceIntroductionTitle();
    };

    @Override
    public String getUid()
    {
        return realmObject.getUid();
    };

    @Override
    public boolean isLastSequence()
    {
        return realmObject.isLastSequence();
    };

    /**
     * Uses the same lazy cache as getPreviousResult, here through cachedColorTheme.
     */
    @Override
    public ArchivableObject getColorTheme()
    {
        if (cachedColorTheme == null) {
            cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme());
        }
        return cachedColorTheme;
    };

    @Override
    public boolean isLocked()
    {
        return realmObject.isLocked();
    };

    @Override
    public int getViewedCardsCount()
    {
        return realmObject.getViewedCardsCount();
    };

    @Override
    public int getSessionsCount()
    {
        return realmObject.getSessionsCount();
    };

    @Override
    public String getPicto()
    {
        return realmObject.getPicto();
    };

    @Override
    public long getTimestamp()
    {
        return realmObject.getTimestamp();
    };

    @Override
    public boolean isFirstSequence()
    {
        return realmObject.isFirstSequence();
    };

    @Override
    public boolean isVisible()
    {
        return realmObject.isVisible();
    };

    @Override
    public boolean isCompleted()
    {
        return realmObject.isCompleted();
    };

    @Override
    public String getSequenceCompletionTitle()
    {
        return realmObject.getSequenceCompletionTitle();
    };

    @Override
    public double getOverallTimeSpent()
    {
        return realmObject.getOverallTimeSpent();
    };

    @Override
    public int getLayout()
    {
        return realmObject.getLayout();
    };

    @Override
    public boolean isLiveEnabled()
    {
        return realmObject.isLiveEnabled();
    };

    @Override
    public Date getLastAccessDate()
    {
        return realmObject.getLastAccessDate();
    };

    @Override
    public String getSequenceIntroduction()
    {
        return realmObject.getSequenceIntroduction();
    };

    @Override
    public long getTotalPoints()
    {
        return realmObject.getTotalPoints();
    };

    @Override
    public int getPosition()
    {
        return realmObject.getPosition();
    };

    @Override
    public String getSequenceCompletion()
    {
        return realmObject.getSequenceCompletion();
    };

    @Override
    public int getStatus()
    {
        return realmObject.getStatus();
    };

    @Override
    public boolean isSucceeded()
    {
        return realmObject.isSucceeded();
    };

    /**
     * Uses the same wrapping as getWordsPoolCategories: a fresh list of factory-built entities on
     * each call.
     */
    @Override
    public ImmutableList<Badge> getBadges() {

        List<Badge> list = new ArrayList<Badge>();

        for (RealmBadge object : realmObject.getBadges())
        {
            list.add((Badge)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<Badge>(list);
    }

    @Override
    public ImmutableList<Card> getCards() {

        List<Card> list = new ArrayList<Card>();

        for (RealmCard object : realmObject.getCards())
        {
            list.add((Card)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<Card>(list);
    }

    @Override
    public ImmutableList<Notion> getNotions() {

        List<Notion> list = new ArrayList<Notion>();

        for (RealmNotion object : realmObject.getNotions())
        {
            list.add((Notion)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<Notion>(list);
    }

    @Override
    public ImmutableList<Profile> getProfiles() {

        List<Profile> list = new ArrayList<Profile>();

        for (RealmProfile object : realmObject.getProfiles())
        {
            list.add((Profile)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<Profile>(list);
    }

    /**
     * The null check comes first so EntitiesFactory is only asked to wrap an existing record; a
     * sequence with no coaching returns null.
     */
    @Override
    public Coaching getCoaching()
    {
        if (realmObject.getCoaching() == null) {
            return null;
        }

        return (Coaching) EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
    }

    /**
     * Follows the same null handling as getCoaching.
     */
    @Override
    public Step getStep()
    {
        if (realmObject.getStep() == null) {
            return null;
        }

        return (Step) EntitiesFactory.entityForRealmObject(realmObject.getStep());
    }

    @Override
    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {

        List<UnlockCondition> list = new ArrayList<UnlockCondition>();

        for (RealmUnlockCondition object : realmObject.getTriggeredUnlockConditions())
        {
            list.add((UnlockCondition)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<UnlockCondition>(list);
    }

    @Override
    public ImmutableList<Tip> getTips() {

        List<Tip> list = new ArrayList<Tip>();

        for (RealmTip object : realmObject.getTips())
        {
            list.add((Tip)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<Tip>(list);
    }

    @Override
    public ImmutableList<UnlockCondition> getUnlockConditions() {

        List<UnlockCondition> list = new ArrayList<UnlockCondition>();

        for (RealmUnlockCondition object : realmObject.getUnlockConditions())
        {
            list.add((UnlockCondition)EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<UnlockCondition>(list);
    }

    @Override
    public Card getLastDisplayedCard()
    {
        // A sequence with no last displayed card returns null rather than a wrapped entity.
        if (realmObject.getLastDisplayedCard() == null) {
            return null;
        }

        return (Card) EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
    }

    // MARK: - Setters

    public void setDuration(int duration)
    {
        // Setters write straight into the record. If that record is managed by Realm, such writes
        // must run inside a write transaction that the caller has opened.
        realmObject.setDuration(duration);
    };

    public void setTotalWordsCount(int totalWordsCount)
    {
        realmObject.setTotalWordsCount(totalWordsCount);
    };

    public void setCategoriesCount(int categoriesCount)
    {
        realmObject.setCategoriesCount(categoriesCount);
    };

    public void setCursorImage(String cursorImage)
    {
        realmObject.setCursorImage(cursorImage);
    };

    public void setSequenceConclusionFailure(String sequenceConclusionFailure)
    {
        realmObject.setSequenceConclusionFailure(sequenceConclusionFailure);
    };

    public void setSequenceConclusionSuccess(String sequenceConclusionSuccess)
    {
        realmObject.setSequenceConclusionSuccess(sequenceConclusionSuccess);
    };

    public void setBackgroundImage(String backgroundImage)
    {
        realmObject.setBackgroundImage(backgroundImage);
    };

    public void setSequenceConclusionPerfect(String sequenceConclusionPerfect)
    {
        realmObject.setSequenceConclusionPerfect(sequenceConclusionPerfect);
    };

    public void setSuccessThreshold(int successThreshold)
    {
        realmObject.setSuccessThreshold(successThreshold);
    };

    /**
     * Called from the category side when it links to this sequence. It adds the category only if
     * it is not already in the list and makes no call back, so the two sides do not keep calling
     * each other.
     */
    protected void setWordsPoolCategoriesInverseRelationship(AbstractSequenceWordsPoolCategory value) {
        if(!realmObject.getWordsPoolCategories().contains(value.realmObject)) {
            realmObject.getWordsPoolCategories().add(value.realmObject);
        }
    }

    /**
     * Replaces the whole list: each current category loses its sequence link, the list is emptied,
     * and each new category is added and pointed back at this sequence. For example, with old [A,
     * B] and new [B, C], A and B are both detached, then B and C are attached, leaving A unlinked.
     * Passing null leaves the list empty and all old categories detached.
     */
    public void setWordsPoolCategories(List<SequenceWordsPoolCategory> value) {

        // The list returned by the record is changed in place, so clearing it empties the
        // relationship stored on the record.
        RealmList<RealmSequenceWordsPoolCategory> newList = realmObject.getWordsPoolCategories();
        for (RealmSequenceWordsPoolCategory relEntity : newList) {
            relEntity.setSequence(null);
        }

        newList.clear();

        if(value == null) {
            return;
        }


        // Each element is taken as AbstractSequenceWordsPoolCategory to reach its realmObject
        // field. The add comes before the back-link call, so if the category calls
        // setWordsPoolCategoriesInverseRelationship, its contains check finds the category present
        // and adds nothing.
        for (AbstractSequenceWordsPoolCategory obj : value) {

            newList.add(obj.realmObject);
            obj.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Appends without checking the list first, so adding a category that is already present stores
     * it a second time. The category is then pointed at this sequence.
     */
    public void addWordsPoolCategoriesObject(SequenceWordsPoolCategory object) {

        realmObject.getWordsPoolCategories().add(object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    /**
     * Adds and links each category in list order; a null list throws NullPointerException from the
     * for-each loop.
     */
    public void addWordsPoolCategoriesList( List<SequenceWordsPoolCategory> list) {

        for (SequenceWordsPoolCategory object : list) {
            realmObject.getWordsPoolCategories().add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    /**
     * The back-link is cleared only when the category was actually in this list. Removing a
     * category that belongs elsewhere therefore leaves it linked to its own sequence.
     */
    public void removeWordsPoolCategoriesObject(SequenceWordsPoolCategory object) {

        if (realmObject.getWordsPoolCategories().remove(object.realmObject)) {
            object.setSequenceInverseRelationship(null);
        }
    }

    /**
     * Each category is removed on its own, and any not present are skipped without touching their
     * link.
     */
    public void removeWordsPoolCategoriesList(List<SequenceWordsPoolCategory> list) {

        for (SequenceWordsPoolCategory object : list){
            if (realmObject.getWordsPoolCategories().remove(object.realmObject)) {
                object.setSequenceInverseRelationship(null);
            }
        }
    }

    /**
     * Inserts at the given position and shifts later entries; the index must lie between 0 and the
     * current size.
     */
    public void insertWordsPoolCategoriesObject(int index, SequenceWordsPoolCategory object) {

        realmObject.getWordsPoolCategories().add(index, object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    @Override
    public void setHelpDisplayed( boolean helpDisplayed)
    {
        realmObject.setHelpDisplayed(helpDisplayed);
    };

    /**
     * A null result is stored as an empty string and clears the cache. Otherwise the cache is set
     * to the given object and its archived form is written, so getPreviousResult then returns this
     * same object.
     */
    @Override
    public void setPreviousResult( ArchivableObject previousResult)
    {
        if (previousResult == null) {
            realmObject.setPreviousResult("");
            cachedPreviousResult = null;
        }
        else {
            cachedPreviousResult = previousResult;
            realmObject.setPreviousResult(ObjectArchiver.archiveObject(previousResult));
        }
    };

    @Override
    public void setCardsCount( int cardsCount)
    {
        realmObject.setCardsCount(cardsCount);
    };

    @Override
    public void setTypeName( String typeName)
    {
        realmObject.setTypeName(typeName);
    };

    @Override
    public void setLastSessionTime( long lastSessionTime)
    {
        realmObject.setLastSessionTime(lastSessionTime);
    };

    @Override
    public void setUserScore( double userScore)
    {
        realmObject.setUserScore(userScore);
    };

    @Override
    public void setTitle( String title)
    {
        realmObject.setTitle(title);
    };

    @Override
    public void setType( int type)
    {
        realmObject.setType(type);
    };

    @Override
    public void setSequenceIntroductionTitle( String sequenceIntroductionTitle)
    {
        realmObject.setSequenceIntroductionTitle(sequenceIntroductionTitle);
    };

    @Override
    public void setUid( String uid)
    {
        realmObject.setUid(uid);
    };

    @Override
    public void setLastSequence( boolean lastSequence)
    {
        realmObject.setLastSequence(lastSequence);
    };

    /**
     * Applies the same storage and cache rules as setPreviousResult, here for the colour theme.
     */
    @Override
    public void setColorTheme( ArchivableObject colorTheme)
    {
        if (colorTheme == null) {
            realmObject.setColorTheme("");
            cachedColorTheme = null;
        }
        else {
            cachedColorTheme = colorTheme;
            realmObject.setColorTheme(ObjectArchiver.archiveObject(colorTheme));
        }
    };

    @Override
    public void setLocked( boolean locked)
    {
        realmObject.setLocked(locked);
    };

    @Override
    public void setViewedCardsCount( int viewedCardsCount)
    {
        realmObject.setViewedCardsCount(viewedCardsCount);
    };

    @Override
    public void setSessionsCount( int sessionsCount)
    {
        realmObject.setSessionsCount(sessionsCount);
    };

    @Override
    public void setPicto( String picto)
    {
        realmObject.setPicto(picto);
    };

    @Override
    public void setTimestamp( long timestamp)
    {
        realmObject.setTimestamp(timestamp);
    };

    @Override
    public void setFirstSequence( boolean firstSequence)
    {
        realmObject.setFirstSequence(firstSequence);
    };

    @Override
    public void setVisible( boolean visible)
    {
        realmObject.setVisible(visible);
    };

    @Override
    public void setCompleted( boolean completed)
    {
        realmObject.setCompleted(completed);
    };

    @Override
    public void setSequenceCompletionTitle( String sequenceCompletionTitle)
    {
        realmObject.setSequenceCompletionTitle(sequenceCompletionTitle);
    };

    @Override
    public void setOverallTimeSpent( double overallTimeSpent)
    {
        realmObject.setOverallTimeSpent(overallTimeSpent);
    };

    @Override
    public void setLayout( int layout)
    {
        realmObject.setLayout(layout);
    };

    @Override
    public void setLiveEnabled( boolean liveEnabled)
    {
        realmObject.setLiveEnabled(liveEnabled);
    };

    @Override
    public void setLastAccessDate( Date lastAccessDate)
    {
        realmObject.setLastAccessDate(lastAccessDate);
    };

    @Override
    public void setSequenceIntroduction( String sequenceIntroduction)
    {
        realmObject.setSequenceIntroduction(sequenceIntroduction);
    };

    @Override
    public void setTotalPoints( long totalPoints)
    {
        realmObject.setTotalPoints(totalPoints);
    };

    @Override
    public void setPosition( int position)
    {
        realmObject.setPosition(position);
    };

    @Override
    public void setSequenceCompletion( String sequenceCompletion)
    {
        realmObject.setSequenceCompletion(sequenceCompletion);
    };

    @Override
    public void setStatus( int status)
    {
        realmObject.setStatus(status);
    };

    @Override
    public void setSucceeded( boolean succeeded)
    {
        realmObject.setSucceeded(succeeded);
    };

    /**
     * Unlike cards or notions, badges get no back-link update: the stored list is only cleared and
     * refilled, and null leaves it empty.
     */
    @Override
    public void setBadges( List<Badge> value) {

        RealmList<RealmBadge> newList = realmObject.getBadges();
        newList.clear();

        if(value == null) {
            return;
        }


        for (AbstractBadge obj : value) {

            newList.add(obj.realmObject);
        }
    }

    @Override
    public void addBadgesObject(Badge object) {

        realmObject.getBadges().add(object.realmObject);
    }

    @Override
    public void addBadgesList( List<Badge> list) {

        for (Badge object : list) {
            realmObject.getBadges().add(object.realmObject);
        }
    }

    /**
     * Removes the badge record if present; nothing else changes when it is absent.
     */
    @Override
    public void removeBadgesObject(Badge object) {

        {
            realmObject.getBadges().remove(object.realmObject);
        }
    }

    @Override
    public void removeBadgesList(List<Badge> list) {

        for (Badge object : list){
            {
                realmObject.getBadges().remove(object.realmObject);
            }
        }
    }

    @Override
    public void insertBadgesObject(int index, Badge object) {

        realmObject.getBadges().add(index, object.realmObject);
    }

    /**
     * Uses the same guarded add as the category inverse method, here for cards.
     */
    @Override
    protected void setCardsInverseRelationship(AbstractCard value) {
        if(!realmObject.getCards().contains(value.realmObject)) {
            realmObject.getCards().add(value.realmObject);
        }
    }

    /**
     * Follows the same replace order as setWordsPoolCategories: old cards lose their sequence
     * link, the list is cleared, then new cards are added and linked back. Passing null leaves no
     * cards.
     */
    @Override
    public void setCards(List<Card> value) {

        RealmList<RealmCard> newList = realmObject.getCards();
        for (RealmCard relEntity : newList) {
            relEntity.setSequence(null);
        }

        newList.clear();

        if(value == null) {
            return;
        }


        for (AbstractCard obj : value) {

            newList.add(obj.realmObject);
            obj.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Like addWordsPoolCategoriesObject, this appends without a contains check and then links the
     * card to this sequence.
     */
    @Override
    public void addCardsObject(Card object) {

        realmObject.getCards().add(object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    /**
     * A null list throws NullPointerException from the for-each loop; otherwise cards are added
     * and linked in list order.
     */
    @Override
    public void addCardsList( List<Card> list) {

        for (Card object : list) {
            realmObject.getCards().add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeCardsObject(Card object) {

        // The card's link is cleared only if it was really removed from this list.
        if (realmObject.getCards().remove(object.realmObject)) {
            object.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeCardsList(List<Card> list) {

        for (Card object : list){
            if (realmObject.getCards().remove(object.realmObject)) {
                object.setSequenceInverseRelationship(null);
            }
        }
    }

    /**
     * Index rules are the same as insertWordsPoolCategoriesObject.
     */
    @Override
    public void insertCardsObject(int index, Card object) {

        realmObject.getCards().add(index, object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    /**
     * Uses the same guarded add, here for notions.
     */
    @Override
    protected void setNotionsInverseRelationship(AbstractNotion value) {
        if(!realmObject.getNotions().contains(value.realmObject)) {
            realmObject.getNotions().add(value.realmObject);
        }
    }

    /**
     * Notions hold a list of sequences rather than a single one. Old notions are therefore
     * detached by removing this record from each notion's sequences list instead of nulling a
     * field; the rest follows setCards.
     */
    @Override
    public void setNotions(List<Notion> value) {

        RealmList<RealmNotion> newList = realmObject.getNotions();
        for (RealmNotion relEntity : newList) {
            relEntity.getSequences().remove(realmObject);
        }

        newList.clear();

        if(value == null) {
            return;
        }


        for (AbstractNotion obj : value) {

            newList.add(obj.realmObject);
            obj.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addNotionsObject(Notion object) {

        realmObject.getNotions().add(object.realmObject);
        object.setSequencesInverseRelationship(this);
    }

    @Override
    public void addNotionsList( List<Notion> list) {

        for (Notion object : list) {
            realmObject.getNotions().add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    /**
     * When the notion was in the list, this record is removed from the notion's sequences list by
     * editing the notion's record directly, not through an inverse method.
     */
    @Override
    public void removeNotionsObject(Notion object) {

        if (realmObject.getNotions().remove(object.realmObject)) {
            object.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeNotionsList(List<Notion> list) {

        for (Notion object : list){
            if (realmObject.getNotions().remove(object.realmObject)) {
                object.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertNotionsObject(int index, Notion object) {

        realmObject.getNotions().add(index, object.realmObject);
        object.setSequencesInverseRelationship(this);
    }

    /**
     * Uses the same guarded add, here for profiles.
     */
    @Override
    protected void setProfilesInverseRelationship(AbstractProfile value) {
        if(!realmObject.getProfiles().contains(value.realmObject)) {
            realmObject.getProfiles().add(value.realmObject);
        }
    }

    /**
     * Handled like setNotions, since profiles also keep a sequences list.
     */
    @Override
    public void setProfiles(List<Profile> value) {

        RealmList<RealmProfile> newList = realmObject.getProfiles();
        for (RealmProfile relEntity : newList) {
            relEntity.getSequences().remove(realmObject);
        }

        newList.clear();

        if(value == null) {
            return;
        }


        for (AbstractProfile obj : value) {

            newList.add(obj.realmObject);
            obj.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addProfilesObject(Profile object) {

        realmObject.getProfiles().add(object.realmObject);
        object.setSequencesInverseRelationship(this);
    }

    @Override
    public void addProfilesList( List<Profile> list) {

        for (Profile object : list) {
            realmObject.getProfiles().add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeProfilesObject(Profile object) {

        // This removal mirrors removeNotionsObject, working on the profile's sequences list.
        if (realmObject.getProfiles().remove(object.realmObject)) {
            object.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeProfilesList(List<Profile> list) {

        for (Profile object : list){
            if (realmObject.getProfiles().remove(object.realmObject)) {
                object.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertProfilesObject(int index, Profile object) {

        realmObject.getProfiles().add(index, object.realmObject);
        object.setSequencesInverseRelationship(this);
    }

    /**
     * First takes this record out of the previous coaching's sequences list, then points at the
     * new coaching or at none. Unlike setCoaching, it does not call the coaching back, which keeps
     * the two sides from calling each other in turn.
     */
    @Override
    protected void setCoachingInverseRelationship(AbstractCoaching value) {
        if(realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(realmObject);
        }

        if(value == null) {
            realmObject.setCoaching(null);
        }
        else {
            realmObject.setCoaching(value.realmObject);
        }
    }

    /**
     * Detaches in the same way, then tells the new coaching to add this sequence to its sequences.
     * For example, moving from coaching X to Y removes this sequence from X's list before Y gains
     * it.
     */
    @Override
    public void setCoaching(Coaching value) {
        if(realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(realmObject);
        }

        if(value == null) {
            realmObject.setCoaching(null);
        }
        else {
            realmObject.setCoaching(value.realmObject);
            value.setSequencesInverseRelationship(this);
        }
    }

    /**
     * A step holds a single sequence, so the previous step's link is nulled before the new step is
     * stored; no call goes back to the step.
     */
    @Override
    protected void setStepInverseRelationship(AbstractStep value) {
        if(realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }

        if(value != null) {
            realmObject.setStep(value.realmObject);
        }
        else {
            realmObject.setStep(null);
        }
    }

    /**
     * Works like setStepInverseRelationship, and also points the new step back at this sequence.
     */
    @Override
    public void setStep(Step value) {
        if(realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }

        if(value == null) {
            realmObject.setStep(null);
        }
        else {
            realmObject.setStep(value.realmObject);
            value.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Uses the same guarded add, here for triggered unlock conditions.
     */
    @Override
    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition value) {
        if(!realmObject.getTriggeredUnlockConditions().contains(value.realmObject)) {
            realmObject.getTriggeredUnlockConditions().add(value.realmObject);
        }
    }

    /**
     * These conditions keep a sequences list, so old ones are detached by removing this record
     * from that list, as in setNotions.
     */
    @Override
    public void setTriggeredUnlockConditions(List<UnlockCondition> value) {

        RealmList<RealmUnlockCondition> newList = realmObject.getTriggeredUnlockConditions();
        for (RealmUnlockCondition relEntity : newList) {
            relEntity.getSequences().remove(realmObject);
        }

        newList.clear();

        if(value == null) {
            return;
        }


        for (AbstractUnlockCondition obj : value) {

            newList.add(obj.realmObject);
            obj.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addTriggeredUnlockConditionsObject(UnlockCondition object) {

        realmObject.getTriggeredUnlockConditions().add(object.realmObject);
        object.setSequencesInverseRelationship(this);
    }

    @Override
    public void addTriggeredUnlockConditionsList( List<UnlockCondition> list) {

        for (UnlockCondition object : list) {
            realmObject.getTriggeredUnlockConditions().add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsObject(UnlockCondition object) {

        // The condition's sequences list is edited only when this list really held the condition.
        if (realmObject.getTriggeredUnlockConditions().remove(object.realmObject)) {
            object.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsList(List<UnlockCondition> list) {

        for (UnlockCondition object : list){
            if (realmObject.getTriggeredUnlockConditions().remove(object.realmObject)) {
                object.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition object) {

        realmObject.getTriggeredUnlockConditions().add(index, object.realmObject);
        object.setSequencesInverseRelationship(this);
    }

    /**
     * Uses the same guarded add, here for tips.
     */
    @Override
    protected void setTipsInverseRelationship(AbstractTip value) {
        if(!realmObject.getTips().contains(value.realmObject)) {
            realmObject.getTips().add(value.realmObject);
        }
    }

    /**
     * Tips hold a single sequence, so this follows setCards.
     */
    @Override
    public void setTips(List<Tip> value) {

        RealmList<RealmTip> newList = realmObject.getTips();
        for (RealmTip relEntity : newList) {
            relEntity.setSequence(null);
        }

        newList.clear();

        if(value == null) {
            return;
        }


        for (AbstractTip obj : value) {

            newList.add(obj.realmObject);
            obj.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addTipsObject(Tip object) {

        realmObject.getTips().add(object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    @Override
    public void addTipsList( List<Tip> list) {

        for (Tip object : list) {
            realmObject.getTips().add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeTipsObject(Tip object) {

        if (realmObject.getTips().remove(object.realmObject)) {
            object.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeTipsList(List<Tip> list) {

        for (Tip object : list){
            if (realmObject.getTips().remove(object.realmObject)) {
                object.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertTipsObject(int index, Tip object) {

        realmObject.getTips().add(index, object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    /**
     * Uses the same guarded add, here for the unlock conditions list.
     */
    @Override
    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition value) {
        if(!realmObject.getUnlockConditions().contains(value.realmObject)) {
            realmObject.getUnlockConditions().add(value.realmObject);
        }
    }

    /**
     * This list is paired with each condition's unlockedSequence field, not the sequences list
     * used for triggered conditions, so old entries have unlockedSequence cleared. One condition
     * record can appear in both lists through these two separate links.
     */
    @Override
    public void setUnlockConditions(List<UnlockCondition> value) {

        RealmList<RealmUnlockCondition> newList = realmObject.getUnlockConditions();
        for (RealmUnlockCondition relEntity : newList) {
            relEntity.setUnlockedSequence(null);
        }

        newList.clear();

        if(value == null) {
            return;
        }


        for (AbstractUnlockCondition obj : value) {

            newList.add(obj.realmObject);
            obj.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addUnlockConditionsObject(UnlockCondition object) {

        realmObject.getUnlockConditions().add(object.realmObject);
        object.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void addUnlockConditionsList( List<UnlockCondition> list) {

        for (UnlockCondition object : list) {
            realmObject.getUnlockConditions().add(object.realmObject);
            object.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeUnlockConditionsObject(UnlockCondition object) {

        // unlockedSequence is cleared only when the condition was in the list.
        if (realmObject.getUnlockConditions().remove(object.realmObject)) {
            object.setUnlockedSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeUnlockConditionsList(List<UnlockCondition> list) {

        for (UnlockCondition object : list){
            if (realmObject.getUnlockConditions().remove(object.realmObject)) {
                object.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertUnlockConditionsObject(int index, UnlockCondition object) {

        realmObject.getUnlockConditions().add(index, object.realmObject);
        object.setUnlockedSequenceInverseRelationship(this);
    }

    /**
     * Stores a plain reference with no back-link, so the card is not updated; null clears the
     * reference.
     */
    @Override
    public void setLastDisplayedCard(Card value) {
        if(value == null) {
            realmObject.setLastDisplayedCard(null);
        }
        else{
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
