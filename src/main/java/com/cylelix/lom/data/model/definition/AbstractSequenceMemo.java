/*
 * Adapts a stored RealmSequence record to the Sequence entity API for memo sequences. Scalar
 * getters and setters read or write the wrapped realmObject directly. Relationship getters wrap
 * each linked Realm record through EntitiesFactory and return the wrappers in a fresh
 * ImmutableList. The previous result and the color theme are stored as archived strings; each is
 * unarchived on first read and cached, and its setter updates the cache and the stored string
 * together. Relationship setters keep both ends of a link in step, while the protected
 * inverse-relationship methods let a child attach itself without calling back. updateWithMap
 * copies selected incoming keys onto the record, and delete removes owned sequence notions before
 * the sequence itself.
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
import com.cylelix.lom.data.model.impl.SequenceNotion;
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmProfile;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceNotion;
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
 * Every accessor goes through the inherited realmObject. Realm throws when a deleted or closed
 * record is read or written, so an instance is only usable while isRealmObjectValid returns true.
 */
abstract public class AbstractSequenceMemo extends Sequence {

    /**
     * Entity name for this class, separate from the RealmSequence storage class given in
     * REALM_CLASS.
     */
    public static final String ENTITY_NAME = "SequenceMemo";

    /**
     * Lookup names for the incoming map. updateWithMap reads the background image and tutorial
     * file entries by these names; it does not read the checked-cards or tutorial-passed entries.
     */
    public static final String BACKGROUND_IMAGE_ATTRIBUTE = "backgroundImage";
    public static final String CHECKED_CARDS_ATTRIBUTE = "checkedCards";
    public static final String TUTORIAL_PASSED_ATTRIBUTE = "tutorialPassed";
    public static final String TUTORIAL_FILE_ATTRIBUTE = "tutorialFile";

    /**
     * The Realm storage class is RealmSequence, the same record type the Sequence parent is built
     * on, so memo-specific fields live on that shared record.
     */
    public static final Class REALM_CLASS = RealmSequence.class;

    /**
     * Second set of names for the same fields. The tutorial-passed key is spelled differently from
     * its attribute ("is_tutorial_passed" against "tutorialPassed"), so code that converts between
     * the two must pick the matching constant.
     */
    public static final String BACKGROUND_IMAGE_KEY = "backgroundImage";
    public static final String CHECKED_CARDS_KEY = "checkedCards";
    public static final String TUTORIAL_PASSED_KEY = "is_tutorial_passed";
    public static final String TUTORIAL_FILE_KEY = "tutorialFile";
    // Relationships
    public static final String SEQUENCE_NOTIONS_RELATIONSHIP = "sequenceNotions";

    /**
     * No entry is added to this map here, so relationshipsMapping returns null for every key.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();

    /**
     * Maps a relationship name to an alternative key name. Only the sequence-notions relationship
     * has an entry.
     */
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
        // Runs once when the class loads, so the mapping exists before any static lookup is
        // called.
        mapRelationshipsKeyMapping.put(SEQUENCE_NOTIONS_RELATIONSHIP, "testedNotions");
    }

    /**
     * Example: passing "sequenceNotions" returns "testedNotions". Any other key, including null,
     * finds no entry in the HashMap and returns null.
     */
    public static String relationshipsKeyMapping(String key)
    {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key)
    {
        return mapRelationshipsMapping.get(key);
    }

    /**
     * The record is handed to Sequence, which holds it as realmObject; every accessor below reads
     * or writes that record.
     */
    protected AbstractSequenceMemo(RealmSequence object) {
        super(object);
    }

    @Override
    public void configureWithDefaultValues() {
        // Parent defaults are applied first, so the two memo fields set next are not overwritten
        // by anything the parent sets.
        super.configureWithDefaultValues();
        setCheckedCards(0);
        setTutorialPassed(false);
    }

    /**
     * Copies only the keys present in the map onto the record, converting each value through
     * ValuesUtils or ObjectArchiver. Several incoming names differ from the setter they feed: "id"
     * sets the uid, "order" sets the position, "isLive" sets live mode, "sequenceConclusionTitle"
     * sets the completion title and "description" sets the completion text. Example: {"order": 3,
     * "title": "A"} sets the position to 3 and the title to "A" and leaves every other field as it
     * was.
     */
    @Override
    public void updateWithMap(Map<String, Object> map) {
        Object value;
        // A missing key and a key mapped to null both read as null, and neither changes the stored
        // field. An incoming null therefore cannot clear a value.
        value = map.get(BACKGROUND_IMAGE_ATTRIBUTE);
        if(value != null) {setBackgroundImage(ValuesUtils.stringFromObject(value));}
        value = map.get(TUTORIAL_FILE_ATTRIBUTE);
        if(value != null) {setTutorialFile(ValuesUtils.stringFromObject(value));}
        value = map.get("typeName");
        if(value != null) {setTypeName(ValuesUtils.stringFromObject(value));}
        value = map.get("title");
        if(value != null) {setTitle(ValuesUtils.stringFromObject(value));}
        value = map.get("sequenceIntroductionTitle");
        if(value != null) {setSequenceIntroductionTitle(ValuesUtils.stringFromObject(value));}
        value = map.get("id");
        // The incoming "id" becomes the uid, the identity of the record.
        if(value != null) {setUid(ValuesUtils.stringFromObject(value));}
        value = map.get("colorTheme");
        // The raw value is first turned into an ArchivableObject. setColorTheme then archives it
        // to a string and also fills the cache that getColorTheme reads.
        if(value != null) {setColorTheme(ObjectArchiver.makeObjectArchivable(value));}
        value = map.get("picto");
        if(value != null) {setPicto(ValuesUtils.stringFromObject(value));}
        value = map.get("timestamp");
        // Converted to a long because needToBeUpdated compares it against a long timestamp.
        if(value != null) {setTimestamp(ValuesUtils.longFromObject(value));}
        value = map.get("sequenceConclusionTitle");
        // The conclusion title from the map is stored as the completion title, and "description"
        // below is stored as the completion text.
        if(value != null) {setSequenceCompletionTitle(ValuesUtils.stringFromObject(value));}
        value = map.get("isLive");
        if(value != null) {setLiveEnabled(ValuesUtils.booleanFromObject(value));}
        value = map.get("introduction");
        if(value != null) {setSequenceIntroduction(ValuesUtils.stringFromObject(value));}
        value = map.get("order");
        // "order" supplies the position of the sequence.
        if(value != null) {setPosition(ValuesUtils.integerFromObject(value));}
        value = map.get("description");
        if(value != null) {setSequenceCompletion(ValuesUtils.stringFromObject(value));}
    }

    /**
     * Deletes the owned sequence notions before deleting the sequence record itself.
     */
    @Override
    public void delete() {
        // The loop runs over a list that getSequenceNotions builds before any deletion starts, so
        // deleting a notion does not disturb the iteration.
        for(SequenceNotion sequenceNotion : this.getSequenceNotions()) {
            // The notion's link back to this sequence is cleared before the notion is deleted.
            sequenceNotion.setSequence(null);
            sequenceNotion.delete();
        }

        // The parent delete runs only after all child notions are gone.
        super.delete();
    }

    @Override
    public boolean isRealmObjectValid() {
        // Realm reports false once the record has been deleted or its Realm closed.
        return realmObject.isValid();
    }

    /**
     * Returns true when the stored timestamp is greater than or equal to the new one. Example:
     * stored 100, new 90 gives true; stored 100, new 100 gives true; stored 100, new 150 gives
     * false.
     */
    @Override
    public boolean needToBeUpdated(long newTimestamp) {
        return this.getTimestamp() >= newTimestamp;
    }



    public String getBackgroundImage()
    {
        return (String) realmObject.getBackgroundImage();
    }

    public int getCheckedCards()
    {
        return (int) realmObject.getCheckedCards();
    }

    public boolean isTutorialPassed()
    {
        return (boolean) realmObject.isTutorialPassed();
    }

    public String getTutorialFile()
    {
        return (String) realmObject.getTutorialFile();
    }

    /**
     * Builds new wrapper objects on every call, so two calls never return the same list. Changing
     * the returned list has no effect on the record; use the set, add, remove and insert methods
     * for that.
     */
    public ImmutableList<SequenceNotion> getSequenceNotions()
    {
        List<SequenceNotion> tmp = new ArrayList<>();
        for (RealmSequenceNotion o : realmObject.getSequenceNotions()) {
            // EntitiesFactory chooses the entity class for each Realm record, and the result is
            // cast to SequenceNotion.
            tmp.add((SequenceNotion) EntitiesFactory.entityForRealmObject(o));
        }
        return new ImmutableList<>(tmp);
    }

    @Override
    public boolean isHelpDisplayed()
    {
        return (boolean) realmObject.isHelpDisplayed();
    }
    /**
     * The archived string is unarchived only on the first read; later reads return the cached
     * object. The cache changes only through setPreviousResult, so a change written to the stored
     * string by any other path is not seen once the cache is filled.
     */
    @Override
    public ArchivableObject getPreviousResult()
    {
        if (cachedPreviousResult == null) {
            cachedPreviousResult = ObjectArchiver.unarchiveObject(realmObject.getPreviousResult());
        }
        return (ArchivableObject) cachedPreviousResult;
    }
    @Override
    public int getCardsCount()
    {
        return (int) realmObject.getCardsCount();
    }
    @Override
    public String getTypeName()
    {
        return (String) realmObject.getTypeName();
    }
    @Override
    public long getLastSessionTime()
    {
        return (long) realmObject.getLastSessionTime();
    }
    @Override
    public double getUserScore()
    {
        return (double) realmObject.getUserScore();
    }
    @Override
    public String getTitle()
    {
        return (String) realmObject.getTitle();
    }
    @Override
    public int getType()
    {
        return (int) realmObject.getType();
    }
    @Override
    public String getSequenceIntroductionTitle()
    {
        return (String) realmObject.getSequenceIntroductionTitle();
    }
    @Override
    public String getUid()
    {
        return (String) realmObject.getUid();
    }
    @Override
    public boolean isLastSequence()
    {
        return (boolean) realmObject.isLastSequence();
    }
    /**
     * Uses the same lazy cache as getPreviousResult: cachedColorTheme is filled on the first read
     * and replaced only by setColorTheme.
     */
    @Override
    public ArchivableObject getColorTheme()
    {
        if (cachedColorTheme == null) {
            cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme());
        }
        return (ArchivableObject) cachedColorTheme;
    }
    @Override
    public boolean isLocked()
    {
        return (boolean) realmObject.isLocked();
    }
    @Override
    public int getViewedCardsCount()
    {
        return (int) realmObject.getViewedCardsCount();
    }
    @Override
    public int getSessionsCount()
    {
        return (int) realmObject.getSessionsCount();
    }
    @Override
    public String getPicto()
    {
        return (String) realmObject.getPicto();
    }
    @Override
    public long getTimestamp()
    {
        return (long) realmObject.getTimestamp();
    }
    @Override
    public boolean isFirstSequence()
    {
        return (boolean) realmObject.isFirstSequence();
    }
    @Override
    public boolean isVisible()
    {
        return (boolean) realmObject.isVisible();
    }
    @Override
    public boolean isCompleted()
    {
        return (boolean) realmObject.isCompleted();
    }
    @Override
    public String getSequenceCompletionTitle()
    {
        return (String) realmObject.getSequenceCompletionTitle();
    }
    @Override
    public double getOverallTimeSpent()
    {
        return (double) realmObject.getOverallTimeSpent();
    }
    @Override
    public int getLayout()
    {
        return (int) realmObject.getLayout();
    }
    @Override
    public boolean isLiveEnabled()
    {
        return (boolean) realmObject.isLiveEnabled();
    }
    @Override
    public Date getLastAccessDate()
    {
        return (Date) realmObject.getLastAccessDate();
    }
    @Override
    public String getSequenceIntroduction()
    {
        return (String) realmObject.getSequenceIntroduction();
    }
    @Override
    public long getTotalPoints()
    {
        return (long) realmObject.getTotalPoints();
    }
    @Override
    public int getPosition()
    {
        return (int) realmObject.getPosition();
    }
    @Override
    public String getSequenceCompletion()
    {
        return (String) realmObject.getSequenceCompletion();
    }
    @Override
    public int getStatus()
    {
        return (int) realmObject.getStatus();
    }
    @Override
    public boolean isSucceeded()
    {
        return (boolean) realmObject.isSucceeded();
    }
    /**
     * Like the other list getters, this wraps each linked record on every call and returns a
     * snapshot of the current links.
     */
    @Override
    public ImmutableList<Badge> getBadges()
    {
        List<Badge> tmp = new ArrayList<>();
        for (RealmBadge o : realmObject.getBadges()) {
            tmp.add((Badge) EntitiesFactory.entityForRealmObject(o));
        }
        return new ImmutableList<>(tmp);
    }
    @Override
    public ImmutableList<Card> getCards()
    {
        List<Card> tmp = new ArrayList<>();
        for (RealmCard o : realmObject.getCards()) {
            tmp.add((Card) EntitiesFactory.entityForRealmObject(o));
        }
        return new ImmutableList<>(tmp);
    }
    @Override
    public ImmutableList<Notion> getNotions()
    {
        List<Notion> tmp = new ArrayList<>();
        for (RealmNotion o : realmObject.getNotions()) {
            tmp.add((Notion) EntitiesFactory.entityForRealmObject(o));
        }
        return new ImmutableList<>(tmp);
    }
    @Override
    public ImmutableList<Profile> getProfiles()
    {
        List<Profile> tmp = new ArrayList<>();
        for (RealmProfile o : realmObject.getProfiles()) {
            tmp.add((Profile) EntitiesFactory.entityForRealmObject(o));
        }
        return new ImmutableList<>(tmp);
    }
    /**
     * Returns null directly when no coaching is linked, so the factory is never handed a null
     * record.
     */
    @Override public Coaching getCoaching()
    {
        if (realmObject.getCoaching() == null) {
            return null;
        }
        return (Coaching) EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
    }
    /**
     * Returns null when no step is linked, and otherwise the step wrapped through EntitiesFactory.
     */
    @Override public Step getStep()
    {
        if (realmObject.getStep() == null) {
            return null;
        }
        return (Step) EntitiesFactory.entityForRealmObject(realmObject.getStep());
    }
    @Override
    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions()
    {
        List<UnlockCondition> tmp = new ArrayList<>();
        for (RealmUnlockCondition o : realmObject.getTriggeredUnlockConditions()) {
            tmp.add((UnlockCondition) EntitiesFactory.entityForRealmObject(o));
        }
        return new ImmutableList<>(tmp);
    }
    @Override
    public ImmutableList<Tip> getTips()
    {
        List<Tip> tmp = new ArrayList<>();
        for (RealmTip o : realmObject.getTips()) {
            tmp.add((Tip) EntitiesFactory.entityForRealmObject(o));
        }
        return new ImmutableList<>(tmp);
    }
    @Override
    public ImmutableList<UnlockCondition> getUnlockConditions()
    {
        List<UnlockCondition> tmp = new ArrayList<>();
        for (RealmUnlockCondition o : realmObject.getUnlockConditions()) {
            tmp.add((UnlockCondition) EntitiesFactory.entityForRealmObject(o));
        }
        return new ImmutableList<>(tmp);
    }
    /**
     * Returns null when no card has been recorded as last displayed.
     */
    @Override public Card getLastDisplayedCard()
    {
        if (realmObject.getLastDisplayedCard() == null) {
            return null;
        }
        return (Card) EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
    }


    public void setBackgroundImage(String value)
    {
        realmObject.setBackgroundImage(value);
    }

    public void setCheckedCards(int value)
    {
        realmObject.setCheckedCards(value);
    }

    public void setTutorialPassed(boolean value)
    {
        realmObject.setTutorialPassed(value);
    }

    public  void setTutorialFile(String value)
    {
        realmObject.setTutorialFile(value);
    }

    /**
     * Called from the notion's side of the link. The contains check keeps the same notion from
     * appearing twice when the link is made from both ends. This method does not call back into
     * the notion.
     */
    protected void setSequenceNotionsInverseRelationship(AbstractSequenceNotion value)
    {
        if (!realmObject.getSequenceNotions().contains(value.realmObject)) {
            realmObject.getSequenceNotions().add(value.realmObject);
        }
    }

    /**
     * Replaces the whole list of sequence notions. First every current notion's pointer back to
     * this sequence is cleared, then the list is emptied, then each new notion is added and told
     * about this sequence.
     */
    public void setSequenceNotions(List<SequenceNotion> values)
    {
        RealmList<RealmSequenceNotion> real = realmObject.getSequenceNotions();
        // Old back links are cleared before clear(), because once the list is emptied the old
        // notions can no longer be reached from here.
        for (RealmSequenceNotion other : real) {
            other.setSequence(null);
        }
        real.clear();
        // A null list leaves the relationship empty, with every old notion detached.
        if (values == null) {
            return;
        }
        // Example: with [A, B] linked and [B, C] passed in, A and B first lose their back link,
        // the list is emptied, then B and C are added in that order and each points back to this
        // sequence.
        for (AbstractSequenceNotion o : values) {
            real.add(o.realmObject);
            o.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Appends without a contains check, so adding a notion that is already linked puts a second
     * copy in the list.
     */
    public void addSequenceNotionsObject(SequenceNotion value)
    {
        realmObject.getSequenceNotions().add(value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    public void addSequenceNotionsList(List<SequenceNotion> values)
    {
        for (SequenceNotion o : values) {
            realmObject.getSequenceNotions().add(o.realmObject);
            o.setSequenceInverseRelationship(this);
        }
    }
    /**
     * RealmList.remove returns true only when the record was in the list, so a notion that was
     * never linked keeps its own link unchanged.
     */
    public void removeSequenceNotionsObject(SequenceNotion value)
    {
        if (realmObject.getSequenceNotions().remove(value.realmObject)) {
            value.setSequenceInverseRelationship(null);
        }
    }

    /**
     * Each notion is handled separately; notions not in the list are skipped and keep their back
     * link.
     */
    public void removeSequenceNotionsList(List<SequenceNotion> values)
    {
        for (SequenceNotion o : values) {
            if (realmObject.getSequenceNotions().remove(o.realmObject)) {
                o.setSequenceInverseRelationship(null);
            }
        }
    }

    /**
     * The index follows the List contract: 0 up to the current size, where size appends. Any other
     * index throws IndexOutOfBoundsException before the back link is set.
     */
    public void insertSequenceNotionsObject(int index, SequenceNotion value)
    {
        realmObject.getSequenceNotions().add(index, value.realmObject);
        value.setSequenceInverseRelationship(this);
    }
    @Override
    public  void setHelpDisplayed(boolean value)
    {
        realmObject.setHelpDisplayed(value);
    }
    /**
     * Stores the archived form and the live object together so the next read can skip unarchiving.
     */
    @Override
    public void setPreviousResult(ArchivableObject value)
    {
        if (value == null) {
            // A null value is stored as an empty string and the cache is cleared, so the next
            // getPreviousResult unarchives that stored string.
            realmObject.setPreviousResult("");
            cachedPreviousResult = null;
        } else {
            // The cache is set to the given object itself, so a later getPreviousResult returns
            // the same instance.
            cachedPreviousResult = value;
            realmObject.setPreviousResult(ObjectArchiver.archiveObject(value));
        }
    }

    @Override
    public  void setCardsCount(int value)
    {
        realmObject.setCardsCount(value);
    }
    @Override
    public  void setTypeName(String value)
    {
        realmObject.setTypeName(value);
    }
    @Override
    public  void setLastSessionTime(long value)
    {
        realmObject.setLastSessionTime(value);
    }
    @Override
    public  void setUserScore(double value)
    {
        realmObject.setUserScore(value);
    }
    @Override
    public  void setTitle(String value)
    {
        realmObject.setTitle(value);
    }
    @Override
    public  void setType(int value)
    {
        realmObject.setType(value);
    }
    @Override
    public  void setSequenceIntroductionTitle(String value)
    {
        realmObject.setSequenceIntroductionTitle(value);
    }
    @Override
    public  void setUid(String value)
    {
        realmObject.setUid(value);
    }
    @Override
    public  void setLastSequence(boolean value)
    {
        realmObject.setLastSequence(value);
    }
    /**
     * Follows the same steps as setPreviousResult: null stores an empty string and clears the
     * cache, and any other value is cached and archived.
     */
    @Override
    public void setColorTheme(ArchivableObject value)
    {
        if (value == null) {
            realmObject.setColorTheme("");
            cachedColorTheme = null;
        } else {
            cachedColorTheme = value;
            realmObject.setColorTheme(ObjectArchiver.archiveObject(value));
        }
    }

    @Override
    public  void setLocked(boolean value)
    {
        realmObject.setLocked(value);
    }
    @Override
    public  void setViewedCardsCount(int value)
    {
        realmObject.setViewedCardsCount(value);
    }
    @Override
    public  void setSessionsCount(int value)
    {
        realmObject.setSessionsCount(value);
    }
    @Override
    public  void setPicto(String value)
    {
        realmObject.setPicto(value);
    }
    @Override
    public  void setTimestamp(long value)
    {
        realmObject.setTimestamp(value);
    }
    @Override
    public  void setFirstSequence(boolean value)
    {
        realmObject.setFirstSequence(value);
    }
    @Override
    public  void setVisible(boolean value)
    {
        realmObject.setVisible(value);
    }
    @Override
    public  void setCompleted(boolean value)
    {
        realmObject.setCompleted(value);
    }
    @Override
    public  void setSequenceCompletionTitle(String value)
    {
        realmObject.setSequenceCompletionTitle(value);
    }
    @Override
    public  void setOverallTimeSpent(double value)
    {
        realmObject.setOverallTimeSpent(value);
    }
    @Override
    public  void setLayout(int value)
    {
        realmObject.setLayout(value);
    }
    @Override
    public  void setLiveEnabled(boolean value)
    {
        realmObject.setLiveEnabled(value);
    }
    @Override
    public  void setLastAccessDate(Date value)
    {
        realmObject.setLastAccessDate(value);
    }
    @Override
    public  void setSequenceIntroduction(String value)
    {
        realmObject.setSequenceIntroduction(value);
    }
    @Override
    public  void setTotalPoints(long value)
    {
        realmObject.setTotalPoints(value);
    }
    @Override
    public  void setPosition(int value)
    {
        realmObject.setPosition(value);
    }
    @Override
    public  void setSequenceCompletion(String value)
    {
        realmObject.setSequenceCompletion(value);
    }
    @Override
    public  void setStatus(int value)
    {
        realmObject.setStatus(value);
    }
    @Override
    public  void setSucceeded(boolean value)
    {
        realmObject.setSucceeded(value);
    }
    /**
     * Replaces the badge list only. No back link is touched on the old or new badges, unlike the
     * card and notion setters.
     */
    @Override
    public void setBadges(List<Badge> values)
    {
        RealmList<RealmBadge> real = realmObject.getBadges();
        real.clear();
        if (values == null) {
            return;
        }
        for (AbstractBadge o : values) {
            real.add(o.realmObject);
        }
    }

    @Override
    public void addBadgesObject(Badge value)
    {
        // Appends with no contains check and no inverse update.
        realmObject.getBadges().add(value.realmObject);
    }

    @Override
    public void addBadgesList(List<Badge> values)
    {
        for (Badge o : values) {
            realmObject.getBadges().add(o.realmObject);
        }
    }
    @Override
    public void removeBadgesObject(Badge value)
    {
        // Removes the first matching badge link, if there is one; an absent badge is ignored.
        realmObject.getBadges().remove(value.realmObject);
    }

    @Override
    public void removeBadgesList(List<Badge> values)
    {
        for (Badge o : values) {
            realmObject.getBadges().remove(o.realmObject);
        }
    }

    @Override
    public void insertBadgesObject(int index, Badge value)
    {
        // The index must lie between 0 and the current size.
        realmObject.getBadges().add(index, value.realmObject);
    }

    /**
     * Called from the card's side: the card is added only if it is not already linked, and no call
     * is made back into the card.
     */
    @Override
    protected void setCardsInverseRelationship(AbstractCard value)
    {
        if(!realmObject.getCards().contains(value.realmObject)) {
            realmObject.getCards().add(value.realmObject);
        }
    }

    /**
     * Works like setSequenceNotions: old cards lose their sequence pointer, the list is emptied,
     * and each new card is added and pointed back here. A null list just empties it.
     */
    @Override
    public void setCards(List<Card> values)
    {
        RealmList<RealmCard> real = realmObject.getCards();
        for (RealmCard other : real) {
            other.setSequence(null);
        }
        real.clear();
        if (values == null) {
            return;
        }
        for (AbstractCard o : values) {
            real.add(o.realmObject);
            o.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addCardsObject(Card value)
    {
        realmObject.getCards().add(value.realmObject);
        // The card is first linked into this list and then told which sequence owns it.
        value.setSequenceInverseRelationship(this);
    }

    @Override
    public void addCardsList(List<Card> values)
    {
        for (Card o : values) {
            realmObject.getCards().add(o.realmObject);
            o.setSequenceInverseRelationship(this);
        }
    }
    @Override
    public void removeCardsObject(Card value)
    {
        // The card's sequence pointer is cleared only when the card was actually removed from this
        // list.
        if(realmObject.getCards().remove(value.realmObject)) {
            value.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeCardsList(List<Card> values)
    {
        for (Card o : values) {
            if(realmObject.getCards().remove(o.realmObject)) {
                o.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertCardsObject(int index, Card value)
    {
        // The index must lie between 0 and the current size; a bad index throws before the card is
        // updated.
        realmObject.getCards().add(index, value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    /**
     * Guarded against duplicates like the other inverse entry points; the notion side is not
     * touched.
     */
    @Override
    protected void setNotionsInverseRelationship(AbstractNotion value)
    {
        if(!realmObject.getNotions().contains(value.realmObject)) {
            realmObject.getNotions().add(value.realmObject);
        }
    }

    /**
     * Many-to-many link: a notion keeps its own list of sequences. Before the list is cleared,
     * this sequence is removed from each old notion's list; then each new notion is added and its
     * inverse method records this sequence on its side.
     */
    @Override
    public void setNotions(List<Notion> values)
    {
        RealmList<RealmNotion> real = realmObject.getNotions();
        for (RealmNotion other : real) {
            // Only the first matching entry for this sequence is removed from the notion's
            // sequences list.
            other.getSequences().remove(realmObject);
        }
        real.clear();
        if (values == null) {
            return;
        }
        for (AbstractNotion o : values) {
            real.add(o.realmObject);
            o.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addNotionsObject(Notion value)
    {
        realmObject.getNotions().add(value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    @Override
    public void addNotionsList(List<Notion> values)
    {
        for (Notion o : values) {
            realmObject.getNotions().add(o.realmObject);
            o.setSequencesInverseRelationship(this);
        }
    }
    @Override
    public void removeNotionsObject(Notion value)
    {
        // Removal from the notion's side is done straight on its Realm list rather than through an
        // inverse method, and only if this list actually held the notion.
        if(realmObject.getNotions().remove(value.realmObject)) {
            value.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeNotionsList(List<Notion> values)
    {
        // Each notion is handled separately; ones not linked here leave their sequences list
        // unchanged.
        for (Notion o : values) {
            if(realmObject.getNotions().remove(o.realmObject)) {
                o.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertNotionsObject(int index, Notion value)
    {
        realmObject.getNotions().add(index, value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    /**
     * Called from the profile's side and skips profiles already linked.
     */
    @Override
    protected void setProfilesInverseRelationship(AbstractProfile value)
    {
        if(!realmObject.getProfiles().contains(value.realmObject)) {
            realmObject.getProfiles().add(value.realmObject);
        }
    }

    /**
     * Same many-to-many handling as setNotions: each old profile drops this sequence from its
     * sequences list, and each new profile records this sequence through its inverse method.
     */
    @Override
    public void setProfiles(List<Profile> values)
    {
        RealmList<RealmProfile> real = realmObject.getProfiles();
        for (RealmProfile other : real) {
            other.getSequences().remove(realmObject);
        }
        real.clear();
        if (values == null) {
            return;
        }
        for (AbstractProfile o : values) {
            real.add(o.realmObject);
            o.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addProfilesObject(Profile value)
    {
        realmObject.getProfiles().add(value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    @Override
    public void addProfilesList(List<Profile> values)
    {
        for (Profile o : values) {
            realmObject.getProfiles().add(o.realmObject);
            o.setSequencesInverseRelationship(this);
        }
    }
    @Override
    public void removeProfilesObject(Profile value)
    {
        // The profile's own sequences list is edited only when the profile was actually linked
        // here.
        if(realmObject.getProfiles().remove(value.realmObject)) {
            value.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeProfilesList(List<Profile> values)
    {
        for (Profile o : values) {
            if(realmObject.getProfiles().remove(o.realmObject)) {
                o.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertProfilesObject(int index, Profile value)
    {
        realmObject.getProfiles().add(index, value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    /**
     * Called from the coaching side. It removes this sequence from the previous coaching's
     * sequences list and then stores the new link (or null). Unlike setCoaching it makes no call
     * into the value, so that side is left as it is.
     */
    @Override
    protected void setCoachingInverseRelationship(AbstractCoaching value)
    {
        if(realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(realmObject);
        }
        if(value != null) {
            realmObject.setCoaching(value.realmObject);
        } else {
            realmObject.setCoaching(null);
        }
    }

    /**
     * Detaches this sequence from the previous coaching, stores the new coaching, and has the new
     * coaching add this sequence to its sequences list. Passing null leaves the sequence with no
     * coaching.
     */
    @Override
    public void setCoaching(Coaching value)
    {
        if(realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(realmObject);
        }
        if(value != null) {
            realmObject.setCoaching(value.realmObject);
            value.setSequencesInverseRelationship(this);
        } else {
            realmObject.setCoaching(null);
        }
    }

    /**
     * The previous step's sequence pointer is cleared first, so the old step no longer claims this
     * sequence. The new step is then stored without calling back into it.
     */
    @Override
    protected void setStepInverseRelationship(AbstractStep value)
    {
        if(realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }
        if(value != null) {
            realmObject.setStep(value.realmObject);
        } else {
            realmObject.setStep(null);
        }
    }

    /**
     * One-to-one link: the old step is detached, the new one stored, and the new step told to
     * point back here. Null simply unlinks.
     */
    @Override
    public void setStep(Step value)
    {
        if(realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }
        if(value != null) {
            realmObject.setStep(value.realmObject);
            value.setSequenceInverseRelationship(this);
        } else {
            realmObject.setStep(null);
        }
    }

    /**
     * Same contains guard as the other inverse entry points, applied to the triggered unlock
     * conditions list.
     */
    @Override
    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition value)
    {
        if(!realmObject.getTriggeredUnlockConditions().contains(value.realmObject)) {
            realmObject.getTriggeredUnlockConditions().add(value.realmObject);
        }
    }

    /**
     * Triggered conditions are many-to-many through the condition's sequences list. Each old
     * condition drops this sequence from that list before the list here is cleared, and each new
     * condition records this sequence through its inverse method.
     */
    @Override
    public void setTriggeredUnlockConditions(List<UnlockCondition> values)
    {
        RealmList<RealmUnlockCondition> real = realmObject.getTriggeredUnlockConditions();
        for (RealmUnlockCondition other : real) {
            other.getSequences().remove(realmObject);
        }
        real.clear();
        if (values == null) {
            return;
        }
        for (AbstractUnlockCondition o : values) {
            real.add(o.realmObject);
            o.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addTriggeredUnlockConditionsObject(UnlockCondition value)
    {
        realmObject.getTriggeredUnlockConditions().add(value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    @Override
    public void addTriggeredUnlockConditionsList(List<UnlockCondition> values)
    {
        for (UnlockCondition o : values) {
            realmObject.getTriggeredUnlockConditions().add(o.realmObject);
            o.setSequencesInverseRelationship(this);
        }
    }
    @Override
    public void removeTriggeredUnlockConditionsObject(UnlockCondition value)
    {
        // The condition's sequences list is edited directly, and only when it was linked here.
        if(realmObject.getTriggeredUnlockConditions().remove(value.realmObject)) {
            value.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsList(List<UnlockCondition> values)
    {
        for (UnlockCondition o : values) {
            if(realmObject.getTriggeredUnlockConditions().remove(o.realmObject)) {
                o.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition value)
    {
        realmObject.getTriggeredUnlockConditions().add(index, value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setTipsInverseRelationship(AbstractTip value)
    {
        if(!realmObject.getTips().contains(value.realmObject)) {
            realmObject.getTips().add(value.realmObject);
        }
    }

    /**
     * Tips follow the same one-to-many pattern as cards: each tip holds a single sequence pointer
     * that is cleared for old tips and set for new ones.
     */
    @Override
    public void setTips(List<Tip> values)
    {
        RealmList<RealmTip> real = realmObject.getTips();
        for (RealmTip other : real) {
            other.setSequence(null);
        }
        real.clear();
        if (values == null) {
            return;
        }
        for (AbstractTip o : values) {
            real.add(o.realmObject);
            o.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addTipsObject(Tip value)
    {
        realmObject.getTips().add(value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    @Override
    public void addTipsList(List<Tip> values)
    {
        for (Tip o : values) {
            realmObject.getTips().add(o.realmObject);
            o.setSequenceInverseRelationship(this);
        }
    }
    @Override
    public void removeTipsObject(Tip value)
    {
        // Clears the tip's sequence pointer only when the tip was in this list.
        if(realmObject.getTips().remove(value.realmObject)) {
            value.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeTipsList(List<Tip> values)
    {
        for (Tip o : values) {
            if(realmObject.getTips().remove(o.realmObject)) {
                o.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertTipsObject(int index, Tip value)
    {
        realmObject.getTips().add(index, value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    @Override
    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition value)
    {
        if(!realmObject.getUnlockConditions().contains(value.realmObject)) {
            realmObject.getUnlockConditions().add(value.realmObject);
        }
    }

    /**
     * Unlike triggered conditions, these conditions point back through their single
     * unlocked-sequence field. That field is cleared on each old condition and set on each new
     * one.
     */
    @Override
    public void setUnlockConditions(List<UnlockCondition> values)
    {
        RealmList<RealmUnlockCondition> real = realmObject.getUnlockConditions();
        for (RealmUnlockCondition other : real) {
            other.setUnlockedSequence(null);
        }
        real.clear();
        if (values == null) {
            return;
        }
        for (AbstractUnlockCondition o : values) {
            real.add(o.realmObject);
            o.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addUnlockConditionsObject(UnlockCondition value)
    {
        realmObject.getUnlockConditions().add(value.realmObject);
        value.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void addUnlockConditionsList(List<UnlockCondition> values)
    {
        for (UnlockCondition o : values) {
            realmObject.getUnlockConditions().add(o.realmObject);
            o.setUnlockedSequenceInverseRelationship(this);
        }
    }
    @Override
    public void removeUnlockConditionsObject(UnlockCondition value)
    {
        // The condition's unlocked-sequence pointer is cleared only when the condition was in this
        // list.
        if(realmObject.getUnlockConditions().remove(value.realmObject)) {
            value.setUnlockedSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeUnlockConditionsList(List<UnlockCondition> values)
    {
        for (UnlockCondition o : values) {
            if(realmObject.getUnlockConditions().remove(o.realmObject)) {
                o.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertUnlockConditionsObject(int index, UnlockCondition value)
    {
        // The index must lie between 0 and the current size; the back link is set only after the
        // insert succeeds.
        realmObject.getUnlockConditions().add(index, value.realmObject);
        value.setUnlockedSequenceInverseRelationship(this);
    }

    /**
     * Stores only a pointer to the card; the card is not told about it and is not added to the
     * cards list.
     */
    @Override  public void setLastDisplayedCard(Card value)
    {
        if(value != null) {
            realmObject.setLastDisplayedCard(value.realmObject);
        } else {
            realmObject.setLastDisplayedCard(null);
        }
    }


    
    
    /**
     * Every pair of sequences compares as equal, so a stable sort such as Collections.sort leaves
     * the sequences in the order given.
     */
    @Override
    public int compareTo(Sequence other)
    {
        return 0;
    }

    
    
    /**
     * Returns null on every call, so a caller must handle a null map here.
     */
    @Override
    public Map<String, Object> convertToMap()
    {
        return null;
    }
}
