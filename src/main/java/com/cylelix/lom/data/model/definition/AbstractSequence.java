/*
 * Wraps a persisted RealmSequence and exposes its scalar fields, two archived values and ten
 * relationships as model properties. Scalar getters and setters pass straight through to the
 * wrapped record, while the color theme and previous result are stored as archived strings and
 * kept decoded in per-instance caches. updateWithMap copies selected incoming map keys into
 * properties, configureWithDefaultValues seeds a new record, and delete unlinks or deletes related
 * records before removing the record itself. Most relationship setters keep both sides in step by
 * calling the related wrapper's inverse method, while the protected inverse methods here change
 * only this side.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSequence extends RootObject
{	
	/**
	 * Entity name under which this model type is identified.
	 */
	public static final String ENTITY_NAME = "Sequence";
	

	/**
	 * Realm model class that backs this entity; instances wrap one RealmSequence each.
	 */
	public static final Class REALM_CLASS = RealmSequence.class;
		
	
	/**
	 * Each property has an _ATTRIBUTE constant naming the model property and a _KEY constant
	 * naming the incoming map key; the two often match but not always, so look up the key before
	 * reading a map.
	 */
	public static final String TYPE_NAME_ATTRIBUTE = "typeName";
		
	public static final String TYPE_NAME_KEY = "typeName";
		
	public static final String LAST_SESSION_TIME_ATTRIBUTE = "lastSessionTime";
		
	public static final String LAST_SESSION_TIME_KEY = "lastSessionTime";
		
	/**
	 * The map key differs from the property name here: incoming data calls the user score "score".
	 */
	public static final String USER_SCORE_ATTRIBUTE = "userScore";
		
	public static final String USER_SCORE_KEY = "score";
		
	public static final String TITLE_ATTRIBUTE = "title";
		
	public static final String TITLE_KEY = "title";
		
	public static final String TYPE_ATTRIBUTE = "type";
		
	public static final String TYPE_KEY = "type";
		
	public static final String SEQUENCE_INTRODUCTION_TITLE_ATTRIBUTE = "sequenceIntroductionTitle";
		
	public static final String SEQUENCE_INTRODUCTION_TITLE_KEY = "sequenceIntroductionTitle";
		
	/**
	 * The identifier arrives under "id" and is stored as the uid property; updateWithMap reads
	 * this key.
	 */
	public static final String UID_ATTRIBUTE = "uid";
		
	public static final String UID_KEY = "id";
		
	public static final String HELP_DISPLAYED_ATTRIBUTE = "helpDisplayed";
		
	public static final String HELP_DISPLAYED_KEY = "helpDisplayed";
		
	public static final String LAST_SEQUENCE_ATTRIBUTE = "lastSequence";
		
	public static final String LAST_SEQUENCE_KEY = "is_last_sequence";
		
	public static final String COLOR_THEME_ATTRIBUTE = "colorTheme";
		
	public static final String COLOR_THEME_KEY = "colorTheme";
		
	public static final String LOCKED_ATTRIBUTE = "locked";
		
	public static final String LOCKED_KEY = "locked";
		
	public static final String PREVIOUS_RESULT_ATTRIBUTE = "previousResult";
		
	public static final String PREVIOUS_RESULT_KEY = "previousResult";
		
	public static final String CARDS_COUNT_ATTRIBUTE = "cardsCount";
		
	public static final String CARDS_COUNT_KEY = "cards_count";
		
	public static final String VIEWED_CARDS_COUNT_ATTRIBUTE = "viewedCardsCount";
		
	public static final String VIEWED_CARDS_COUNT_KEY = "viewed_cards_count";
		
	public static final String SESSIONS_COUNT_ATTRIBUTE = "sessionsCount";
		
	public static final String SESSIONS_COUNT_KEY = "sessionsCount";
		
	public static final String PICTO_ATTRIBUTE = "picto";
		
	public static final String PICTO_KEY = "picto";
		
	public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
		
	public static final String TIMESTAMP_KEY = "timestamp";
		
	public static final String FIRST_SEQUENCE_ATTRIBUTE = "firstSequence";
		
	public static final String FIRST_SEQUENCE_KEY = "firstSequence";
		
	public static final String VISIBLE_ATTRIBUTE = "visible";
		
	public static final String VISIBLE_KEY = "is_visible";
		
	public static final String COMPLETED_ATTRIBUTE = "completed";
		
	public static final String COMPLETED_KEY = "is_completed";
		
	public static final String SEQUENCE_COMPLETION_TITLE_ATTRIBUTE = "sequenceCompletionTitle";
		
	/**
	 * The completion title arrives as "sequenceConclusionTitle", a different word from the
	 * property name.
	 */
	public static final String SEQUENCE_COMPLETION_TITLE_KEY = "sequenceConclusionTitle";
		
	public static final String OVERALL_TIME_SPENT_ATTRIBUTE = "overallTimeSpent";
		
	public static final String OVERALL_TIME_SPENT_KEY = "totalTime";
		
	public static final String LAYOUT_ATTRIBUTE = "layout";
		
	public static final String LAYOUT_KEY = "layout";
		
	public static final String LIVE_ENABLED_ATTRIBUTE = "liveEnabled";
		
	public static final String LIVE_ENABLED_KEY = "isLive";
		
	public static final String LAST_ACCESS_DATE_ATTRIBUTE = "lastAccessDate";
		
	public static final String LAST_ACCESS_DATE_KEY = "lastAccessDate";
		
	public static final String SEQUENCE_INTRODUCTION_ATTRIBUTE = "sequenceIntroduction";
		
	public static final String SEQUENCE_INTRODUCTION_KEY = "introduction";
		
	public static final String TOTAL_POINTS_ATTRIBUTE = "totalPoints";
		
	public static final String TOTAL_POINTS_KEY = "totalPoints";
		
	public static final String POSITION_ATTRIBUTE = "position";
		
	/**
	 * Position arrives under "order"; updateWithMap converts it to an integer and stores it as
	 * position.
	 */
	public static final String POSITION_KEY = "order";
		
	public static final String SEQUENCE_COMPLETION_ATTRIBUTE = "sequenceCompletion";
		
	/**
	 * The completion text arrives under the generic key "description" and fills
	 * sequenceCompletion.
	 */
	public static final String SEQUENCE_COMPLETION_KEY = "description";
		
	public static final String STATUS_ATTRIBUTE = "status";
		
	public static final String STATUS_KEY = "status";
		
	public static final String SUCCEEDED_ATTRIBUTE = "succeeded";
		
	public static final String SUCCEEDED_KEY = "success";
		
	/**
	 * Relationship names; these are the keys of the two static lookup maps below.
	 */
	public static final String BADGES_RELATIONSHIP = "badges";
	public static final String CARDS_RELATIONSHIP = "cards";
	public static final String NOTIONS_RELATIONSHIP = "notions";
	public static final String PROFILES_RELATIONSHIP = "profiles";
	public static final String COACHING_RELATIONSHIP = "coaching";
	public static final String STEP_RELATIONSHIP = "step";
	public static final String TRIGGERED_UNLOCK_CONDITIONS_RELATIONSHIP = "triggeredUnlockConditions";
	public static final String TIPS_RELATIONSHIP = "tips";
	public static final String UNLOCK_CONDITIONS_RELATIONSHIP = "unlockConditions";
	public static final String LAST_DISPLAYED_CARD_RELATIONSHIP = "lastDisplayedCard";

	/**
	 * Lookup table read by relationshipsMapping; the static block adds no entries to it.
	 */
	private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
	/**
	 * Lookup table from relationship name to a key string, filled once by the static block and
	 * read by relationshipsKeyMapping.
	 */
	private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

	static
	{
			// Eight of the ten relationships get an entry, and two pairs share a value; cards and
			// coaching-unrelated names missing here return null from the lookup. Both unlock
			// condition relationships map to the same string.
			mapRelationshipsKeyMapping.put(BADGES_RELATIONSHIP, "Badge");
			mapRelationshipsKeyMapping.put(NOTIONS_RELATIONSHIP, "notions");
			mapRelationshipsKeyMapping.put(PROFILES_RELATIONSHIP, "profiles");
			mapRelationshipsKeyMapping.put(COACHING_RELATIONSHIP, "level");
			mapRelationshipsKeyMapping.put(STEP_RELATIONSHIP, "step_id");
			mapRelationshipsKeyMapping.put(TRIGGERED_UNLOCK_CONDITIONS_RELATIONSHIP, "UnlockCondition");
			mapRelationshipsKeyMapping.put(TIPS_RELATIONSHIP, "Tip");
			mapRelationshipsKeyMapping.put(UNLOCK_CONDITIONS_RELATIONSHIP, "UnlockCondition");
			mapRelationshipsKeyMapping.put(LAST_DISPLAYED_CARD_RELATIONSHIP, "card_id");
										
	}

	/**
	 * Returns the string stored for a relationship name, or null when the name has no entry, as
	 * HashMap.get does; for example "cards" gives null.
	 */
	public static String relationshipsKeyMapping(String key)
	{
		return mapRelationshipsKeyMapping.get(key);
	}

	/**
	 * Returns the entry from mapRelationshipsMapping for the key, or null when the key has no
	 * entry.
	 */
	public static String relationshipsMapping(String key)
	{
		return mapRelationshipsMapping.get(key);
	}

	/**
	 * The backing record; every scalar getter and setter reads or writes it directly, so changes
	 * are made on the persisted object rather than on a copy held here.
	 */
	protected RealmSequence realmObject;

	/**
	 * Decoded forms of the archived color theme and previous result; the getters fill them lazily
	 * and the setters replace them, so they must change together with the stored strings.
	 */
	protected ArchivableObject cachedColorTheme;
	protected ArchivableObject cachedPreviousResult;

	/**
	 * Subclasses supply the record to wrap; no field is initialised here, so
	 * configureWithDefaultValues or updateWithMap must fill a new record.
	 */
	protected AbstractSequence(RealmSequence realmObject) {
			this.realmObject = realmObject;
	}

	/**
	 * Seeds numeric and boolean fields; visible is the only one that starts true. Text fields, the
	 * color theme, previous result, last access date and succeeded are left as they are. With
	 * timestamp set to 0, needToBeUpdated returns true only for a lastSynchronisation of 0 or
	 * less.
	 */
	@Override
	public void configureWithDefaultValues()
	{
		setHelpDisplayed(false);
		setCardsCount(0);
		setLastSessionTime(0l);
		setUserScore(0.0);
		setType(0);
		setLastSequence(false);
		setLocked(false);
		setViewedCardsCount(0);
		setSessionsCount(0);
		setTimestamp(0l);
		setFirstSequence(false);
		setVisible(true);
		setCompleted(false);
		setOverallTimeSpent(0.0);
		setLayout(0);
		setLiveEnabled(false);
		setTotalPoints(0l);
		setPosition(0);
		setStatus(0);
	}

	/**
	 * Applies a partial update: each of twelve keys is read, and a missing key or a null value
	 * leaves the property unchanged. For example {"title":"Intro","order":3} sets only title and
	 * position. Keys such as "score" or "status" are not read here, so those fields are never
	 * filled from a map.
	 */
	@Override
	public void updateWithMap(Map<String, Object> map)
	{	
		Object object;

		// Keys here are literals that must stay equal to the matching _KEY constants above.
		object = map.get("typeName");
		if (object != null)
		{
			setTypeName(ValuesUtils.stringFromObject(object));
		}
		
		object = map.get("title");
		if (object != null)
		{
			setTitle(ValuesUtils.stringFromObject(object));
		}
		
		object = map.get("sequenceIntroductionTitle");
		if (object != null)
		{
			setSequenceIntroductionTitle(ValuesUtils.stringFromObject(object));
		}
		
		object = map.get("id");
		if (object != null)
		{
			setUid(ValuesUtils.stringFromObject(object));
		}
		
		// The raw value is converted to an archivable form first; setColorTheme then archives it
		// into the record and refreshes cachedColorTheme.
		object = map.get("colorTheme");
		if (object != null)
		{
			setColorTheme(ObjectArchiver.makeObjectArchivable(object));
		}
		
		object = map.get("picto");
		if (object != null)
		{
			setPicto(ValuesUtils.stringFromObject(object));
		}
		
		// Timestamp drives needToBeUpdated, so this is what marks the sequence as changed since a
		// synchronisation.
		object = map.get("timestamp");
		if (object != null)
		{
			setTimestamp(ValuesUtils.longFromObject(object));
		}
		
		object = map.get("sequenceConclusionTitle");
		if (object != null)
		{
			setSequenceCompletionTitle(ValuesUtils.stringFromObject(object));
		}
		
		object = map.get("isLive");
		if (object != null)
		{
			setLiveEnabled(ValuesUtils.booleanFromObject(object));
		}
		
		object = map.get("introduction");
		if (object != null)
		{
			setSequenceIntroduction(ValuesUtils.stringFromObject(object));
		}
		
		// "order" feeds position, the first sort key in compareTo.
		object = map.get("order");
		if (object != null)
		{
			setPosition(ValuesUtils.integerFromObject(object));
		}
		
		// "description" feeds sequenceCompletion, not a field called description.
		object = map.get("description");
		if (object != null)
		{
			setSequenceCompletion(ValuesUtils.stringFromObject(object));
		}
		
	}

	// Orders by position first, then by title
	public int compareTo(Sequence sequence)
	{
		// Positions are compared first; positions 2 and 5 give a negative result, so the sequence
		// at position 2 sorts first whatever the titles.
		int compareTo = new Long(getPosition()).compareTo(new Long(sequence.getPosition()));
		if (compareTo != 0)
		{
			return compareTo;
		}
		// Only on equal positions does the title decide, e.g. both at 3 with "Alpha" and "Beta"
		// gives a negative result.
		return getTitle().compareTo(sequence.getTitle());
	}
	
	@Override
	public Map<String, Object> convertToMap()
	{
	    return null;
	}
	
	// region Getters
	
	public boolean isHelpDisplayed()
	{
		return realmObject.isHelpDisplayed();
	}
	
	/**
	 * Decodes the stored string on first use and keeps the result; while the cache is null, each
	 * call decodes again.
	 */
	public ArchivableObject getPreviousResult()
	{
		if (cachedPreviousResult == null)
		{
			cachedPreviousResult = ObjectArchiver.unarchiveObject(realmObject.getPreviousResult());
		}
		return cachedPreviousResult;
	}
	
	public int getCardsCount()
	{
		return realmObject.getCardsCount();
	}
	
	public String getTypeName()
	{
		return realmObject.getTypeName();
	}
	
	public long getLastSessionTime()
	{
		return realmObject.getLastSessionTime();
	}
	
	public double getUserScore()
	{
		return realmObject.getUserScore();
	}
	
	public String getTitle()
	{
		return realmObject.getTitle();
	}
	
	public int getType()
	{
		return realmObject.getType();
	}
	
	public String getSequenceIntroductionTitle()
	{
		return realmObject.getSequenceIntroductionTitle();
	}
	
	@Override
	public String getUid()
	{
		return realmObject.getUid();
	}
	
	public boolean isLastSequence()
	{
		return realmObject.isLastSequence();
	}
	
	/**
	 * Same lazy decode as getPreviousResult, using cachedColorTheme; setColorTheme keeps the cache
	 * and stored string aligned.
	 */
	public ArchivableObject getColorTheme()
	{
		if (cachedColorTheme == null)
		{
			cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme());
		}
		return cachedColorTheme;
	}
	
	public boolean isLocked()
	{
		return realmObject.isLocked();
	}
	
	public int getViewedCardsCount()
	{
		return realmObject.getViewedCardsCount();
	}
	
	public int getSessionsCount()
	{
		return realmObject.getSessionsCount();
	}
	
	public String getPicto()
	{
		return realmObject.getPicto();
	}
	
	public long getTimestamp()
	{
		return realmObject.getTimestamp();
	}
	
	public boolean isFirstSequence()
	{
		return realmObject.isFirstSequence();
	}
	
	public boolean isVisible()
	{
		return realmObject.isVisible();
	}
	
	public boolean isCompleted()
	{
		return realmObject.isCompleted();
	}
	
	public String getSequenceCompletionTitle()
	{
		return realmObject.getSequenceCompletionTitle();
	}
	
	public double getOverallTimeSpent()
	{
		return realmObject.getOverallTimeSpent();
	}
	
	public int getLayout()
	{
		return realmObject.getLayout();
	}
	
	public boolean isLiveEnabled()
	{
		return realmObject.isLiveEnabled();
	}
	
	public Date getLastAccessDate()
	{
		return realmObject.getLastAccessDate();
	}
	
	public String getSequenceIntroduction()
	{
		return realmObject.getSequenceIntroduction();
	}
	
	public long getTotalPoints()
	{
		return realmObject.getTotalPoints();
	}
	
	public int getPosition()
	{
		return realmObject.getPosition();
	}
	
	public String getSequenceCompletion()
	{
		return realmObject.getSequenceCompletion();
	}
	
	public int getStatus()
	{
		return realmObject.getStatus();
	}
	
	public boolean isSucceeded()
	{
		return realmObject.isSucceeded();
	}
	
	/**
	 * Builds a fresh list on every call by wrapping each linked record through the factory, so the
	 * result reflects the links at the time of the call and later changes to the record's list do
	 * not show up in it.
	 */
	public ImmutableList<Badge> getBadges()
	{
		List<Badge> list = new ArrayList<Badge>();
		for(RealmBadge subObject:realmObject.getBadges())
		{
			// The cast relies on the factory returning a Badge wrapper for a RealmBadge.
			list.add((Badge) EntitiesFactory.entityForRealmObject(subObject));
		}
		return new ImmutableList<Badge>(list);
	}
	
	public ImmutableList<Card> getCards()
	{
		List<Card> list = new ArrayList<Card>();
		for(RealmCard subObject:realmObject.getCards())
		{
			list.add((Card) EntitiesFactory.entityForRealmObject(subObject));
		}
		return new ImmutableList<Card>(list);
	}
	
	public ImmutableList<Notion> getNotions()
	{
		List<Notion> list = new ArrayList<Notion>();
		for(RealmNotion subObject:realmObject.getNotions())
		{
			list.add((Notion) EntitiesFactory.entityForRealmObject(subObject));
		}
		return new ImmutableList<Notion>(list);
	}
	
	public ImmutableList<Profile> getProfiles()
	{
		List<Profile> list = new ArrayList<Profile>();
		for(RealmProfile subObject:realmObject.getProfiles())
		{
			list.add((Profile) EntitiesFactory.entityForRealmObject(subObject));
		}
		return new ImmutableList<Profile>(list);
	}
	
	/**
	 * To-one relationships return null when no record is linked instead of passing null to the
	 * factory.
	 */
	public Coaching getCoaching()
	{
		if (realmObject.getCoaching() == null) {
			return null;
		}
		return (Coaching) EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
	}
	
	public Step getStep()
	{
		if (realmObject.getStep() == null) {
			return null;
		}
		return (Step) EntitiesFactory.entityForRealmObject(realmObject.getStep());
	}
	
	public ImmutableList<UnlockCondition> getTriggeredUnlockConditions()
	{
		List<UnlockCondition> list = new ArrayList<UnlockCondition>();
		for(RealmUnlockCondition subObject:realmObject.getTriggeredUnlockConditions())
		{
			list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(subObject));
		}
		return new ImmutableList<UnlockCondition>(list);
	}
	
	public ImmutableList<Tip> getTips()
	{
		List<Tip> list = new ArrayList<Tip>();
		for(RealmTip subObject:realmObject.getTips())
		{
			list.add((Tip) EntitiesFactory.entityForRealmObject(subObject));
		}
		return new ImmutableList<Tip>(list);
	}
	
	public ImmutableList<UnlockCondition> getUnlockConditions()
	{
		List<UnlockCondition> list = new ArrayList<UnlockCondition>();
		for(RealmUnlockCondition subObject:realmObject.getUnlockConditions())
		{
			list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(subObject));
		}
		return new ImmutableList<UnlockCondition>(list);
	}
	
	/**
	 * Returns a wrapper for the linked card or null when none is set; this link has no inverse on
	 * the card side.
	 */
	public Card getLastDisplayedCard()
	{
		if (realmObject.getLastDisplayedCard() == null) {
			return null;
		}
		return (Card) EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
	}
	
	// endregion
	
	// region Delete
	
	@Override
	public void delete()
	{
		// Badges are only unlinked, not deleted.
		setBadges(null);
		// Cards are owned by the sequence: each is detached and then deleted. getCards returns a
		// list built before the loop, so deleting cards does not disturb the iteration.
		for(Card current:getCards())
		{
			current.setSequence(null);
			current.delete();
		}
		setNotions(null);
		setProfiles(null);
		setCoaching(null);
		// The step is detached from this side first, then deleted along with the sequence.
		Step step = getStep();
		if(step != null)
		{
			setStepInverseRelationship(null);
			step.delete();
		}
		setTriggeredUnlockConditions(null);
		setTips(null);
		// Unlock conditions that unlock this sequence are deleted too, after their back link is
		// cleared; triggered unlock conditions and tips above are only unlinked.
		for(UnlockCondition current:getUnlockConditions())
		{
			current.setUnlockedSequence(null);
			current.delete();
		}
		setLastDisplayedCard(null);		
		// The record is removed last because every step above reads its relationship lists, and a
		// deleted Realm object can no longer be accessed.
		realmObject.deleteFromRealm();
	}

	// endregion

	@Override
	public boolean isRealmObjectValid()
	{
			// Reports whether the wrapped record can still be used, for example false after delete
			// has run.
			return realmObject.isValid();
	}

	@Override
	public boolean needToBeUpdated(long lastSynchronisation)
	{
			// Uses an inclusive comparison: timestamp 1000 with lastSynchronisation 1000 returns
			// true, while timestamp 999 returns false.
			return getTimestamp() >= lastSynchronisation;
	}
		
	// region Setters
	
	public void setHelpDisplayed(boolean helpDisplayed)
	{
		// Scalar setters write straight to the record and do no validation or range checking.
		realmObject.setHelpDisplayed(helpDisplayed);
	}
	
	/**
	 * Null is stored as an empty string and clears the cache; otherwise the cache keeps the given
	 * object and the record keeps its archived string.
	 */
	public void setPreviousResult(ArchivableObject previousResult)
	{
		if (previousResult == null)
		{
			realmObject.setPreviousResult("");
			cachedPreviousResult = null;
		}
		else
		{
			cachedPreviousResult = previousResult;
			realmObject.setPreviousResult(ObjectArchiver.archiveObject(previousResult));
		}
	}
	
	
	public void setCardsCount(int cardsCount)
	{
		realmObject.setCardsCount(cardsCount);
	}
	
	
	public void setTypeName(String typeName)
	{
		realmObject.setTypeName(typeName);
	}
	
	
	public void setLastSessionTime(long lastSessionTime)
	{
		realmObject.setLastSessionTime(lastSessionTime);
	}
	
	public void setUserScore(double score)
	{
		realmObject.setUserScore(score);
	}
	
	
	public void setTitle(String title)
	{
		realmObject.setTitle(title);
	}
	
	
	public void setType(int type)
	{
		realmObject.setType(type);
	}
	
	
	public void setSequenceIntroductionTitle(String sequenceIntroductionTitle)
	{
		realmObject.setSequenceIntroductionTitle(sequenceIntroductionTitle);
	}
	
	
	public void setUid(String uid)
	{
		realmObject.setUid(uid);
	}
	
	
	public void setLastSequence(boolean lastSequence)
	{
		realmObject.setLastSequence(lastSequence);
	}
	
	
	/**
	 * Same storage rule as setPreviousResult: null becomes an empty string and clears
	 * cachedColorTheme.
	 */
	public void setColorTheme(ArchivableObject colorTheme)
	{
		if (colorTheme == null)
		{
			realmObject.setColorTheme("");
			cachedColorTheme = null;
		}
		else
		{
			cachedColorTheme = colorTheme;
			realmObject.setColorTheme(ObjectArchiver.archiveObject(colorTheme));
		}
	}
	
	
	public void setLocked(boolean locked)
	{
		realmObject.setLocked(locked);
	}
	
	
	public void setViewedCardsCount(int viewedCardsCount)
	{
		realmObject.setViewedCardsCount(viewedCardsCount);
	}
	
	
	public void setSessionsCount(int sessionsCount)
	{
		realmObject.setSessionsCount(sessionsCount);
	}
	
	
	public void setPicto(String picto)
	{
		realmObject.setPicto(picto);
	}
	
	
	public void setTimestamp(long timestamp)
	{
		realmObject.setTimestamp(timestamp);
	}
	
	
	public void setFirstSequence(boolean firstSequence)
	{
		realmObject.setFirstSequence(firstSequence);
	}
	
	
	public void setVisible(boolean visible)
	{
		realmObject.setVisible(visible);
	}
	
	
	public void setCompleted(boolean completed)
	{
		realmObject.setCompleted(completed);
	}
	
	
	public void setSequenceCompletionTitle(String sequenceCompletionTitle)
	{
		realmObject.setSequenceCompletionTitle(sequenceCompletionTitle);
	}
	
	
	public void setOverallTimeSpent(double overallTimeSpent)
	{
		realmObject.setOverallTimeSpent(overallTimeSpent);
	}
	
	
	public void setLayout(int layout)
	{
		realmObject.setLayout(layout);
	}
	
	
	public void setLiveEnabled(boolean liveEnabled)
	{
		realmObject.setLiveEnabled(liveEnabled);
	}
	
	
	public void setLastAccessDate(Date lastAccessDate)
	{
		realmObject.setLastAccessDate(lastAccessDate);
	}
	
	
	public void setSequenceIntroduction(String sequenceIntroduction)
	{
		realmObject.setSequenceIntroduction(sequenceIntroduction);
	}
	
	
	public void setTotalPoints(long totalPoints)
	{
		realmObject.setTotalPoints(totalPoints);
	}
	
	
	public void setPosition(int position)
	{
		realmObject.setPosition(position);
	}
	
	
	public void setSequenceCompletion(String sequenceCompletion)
	{
		realmObject.setSequenceCompletion(sequenceCompletion);
	}
	
	public void setStatus(int status)
	{
		realmObject.setStatus(status);
	}
	
	
	public void setSucceeded(boolean succeeded)
	{
		realmObject.setSucceeded(succeeded);
	}
	
	

	public void setBadges(List<Badge> list)
	{
		 // Replaces the badge links; badges have no back link here, so nothing on the badge side
		 // is updated. A null list just leaves the list empty.
		 RealmList<RealmBadge> subList = realmObject.getBadges();
		 subList.clear();
		 if (list == null)
		 {
				return;
		 }
		 for (Badge wrapper : list)
		 {
			subList.add(wrapper.realmObject);
		 }
	}

	
	/**
	 * Adds without a contains check, so adding the same badge twice links it twice.
	 */
	public void addBadgesObject(Badge object)
	{
		realmObject.getBadges().add(object.realmObject);
	}
		
	/**
	 * The list must not be null; each badge is appended in order.
	 */
	public void addBadgesList(List<Badge> list)
	{
		for (Badge wrapper : list)
		{
			realmObject.getBadges().add(wrapper.realmObject);
		}
	}
	
	/**
	 * RealmList.remove drops only the first matching entry; a badge not in the list is ignored.
	 */
	public void removeBadgesObject(Badge object)
	{
   	realmObject.getBadges().remove(object.realmObject);
	}
	
	public void removeBadgesList(List<Badge> list)
	{
		for (Badge wrapper : list)
		{
			realmObject.getBadges().remove(wrapper.realmObject);
		}
	}
	
	/**
	 * The index must be between 0 and the current size, as for any List insert.
	 */
	public void insertBadgesObject(int index, Badge object)
	{
		realmObject.getBadges().add(index, object.realmObject);
	}
	
	
	/**
	 * Called from the card side when a card points at this sequence; it only adds to this list and
	 * never calls back, which ends the two-way update. The contains check stops the same card
	 * being linked twice.
	 */
	protected void setCardsInverseRelationship(AbstractCard card)
	{
		if (!realmObject.getCards().contains(card.realmObject))
		{
			realmObject.getCards().add(card.realmObject);
		}
	}

	/**
	 * Clears each current card's sequence link before emptying the list, because after clear the
	 * old cards are no longer reachable from here. New cards are then linked on both sides; a null
	 * list leaves no cards.
	 */
	public void setCards(List<Card> list)
	{
		RealmList<RealmCard> subList = realmObject.getCards();
		for (RealmCard subRealm : subList)
		{
			subRealm.setSequence(null);
		}
		subList.clear();
		if (list == null)
		{
				return;
		}
		for (Card wrapper : list)
		{
			subList.add(wrapper.realmObject);
			// Passes this wrapper so the card can set its own sequence link; the card side is
			// expected to update only its side, avoiding a loop back into this method.
			wrapper.setSequenceInverseRelationship(this);
		}
	}


	public void addCardsObject(Card object)
	{
			realmObject.getCards().add(object.realmObject);
			object.setSequenceInverseRelationship(this);
	}


	public void addCardsList(List<Card> list)
	{
		for (Card wrapper : list)
		{
			realmObject.getCards().add(wrapper.realmObject);
			wrapper.setSequenceInverseRelationship(this);
		}
	}

	/**
	 * The card's back link is cleared only if it was actually in the list, so removing an
	 * unrelated card leaves that card's sequence untouched.
	 */
	public void removeCardsObject(Card object)
	{
		if (realmObject.getCards().remove(object.realmObject))
		{
			object.setSequenceInverseRelationship(null);
		}
	}

	public void removeCardsList(List<Card> list)
	{
		for (Card wrapper : list)
		{
			if (realmObject.getCards().remove(wrapper.realmObject))
			{
				wrapper.setSequenceInverseRelationship(null);
			}
		}
	}

	public void insertCardsObject(int index, Card object)
	{
		realmObject.getCards().add(index, object.realmObject);
		object.setSequenceInverseRelationship(this);
	}

	/**
	 * Many-to-many counterpart of setCardsInverseRelationship: adds this side's link only when not
	 * already present.
	 */
	protected void setNotionsInverseRelationship(AbstractNotion notion)
	{
		if (!realmObject.getNotions().contains(notion.realmObject))
		{
			realmObject.getNotions().add(notion.realmObject);
		}
	}

	/**
	 * Notions link to many sequences, so each old notion has this sequence removed from its own
	 * sequences list rather than a single field cleared; the stripping must happen before clear
	 * for the same reason as in setCards.
	 */
	public void setNotions(List<Notion> list)
	{
		RealmList<RealmNotion> subList = realmObject.getNotions();
		for (RealmNotion subRealm : subList)
		{
			subRealm.getSequences().remove(realmObject);
		}
		subList.clear();
		if (list == null)
		{
				return;
		}
		for (Notion wrapper : list)
		{
			subList.add(wrapper.realmObject);
			wrapper.setSequencesInverseRelationship(this);
		}
	}


	public void addNotionsObject(Notion object)
	{
		realmObject.getNotions().add(object.realmObject);
		object.setSequencesInverseRelationship(this);
	}


	public void addNotionsList(List<Notion> list)
	{
		for (Notion wrapper : list)
		{
			realmObject.getNotions().add(wrapper.realmObject);
			wrapper.setSequencesInverseRelationship(this);
		}
	}

	/**
	 * Edits the notion's record list directly instead of going through a wrapper method; the back
	 * link is dropped only when the notion was present.
	 */
	public void removeNotionsObject(Notion object)
	{
		if (realmObject.getNotions().remove(object.realmObject))
		{
			object.realmObject.getSequences().remove(realmObject);
		}
	}

	public void removeNotionsList(List<Notion> list)
	{
		for (Notion wrapper : list)
		{
			if (realmObject.getNotions().remove(wrapper.realmObject))
			{
				wrapper.realmObject.getSequences().remove(realmObject);
			}
		}
	}

	public void insertNotionsObject(int index, Notion object)
	{
		realmObject.getNotions().add(index, object.realmObject);
		object.setSequencesInverseRelationship(this);
	}

	protected void setProfilesInverseRelationship(AbstractProfile profile)
	{
		if (!realmObject.getProfiles().contains(profile.realmObject))
		{
			realmObject.getProfiles().add(profile.realmObject);
		}
	}

	public void setProfiles(List<Profile> list)
	{
		RealmList<RealmProfile> subList = realmObject.getProfiles();
		for (RealmProfile subRealm : subList)
		{
			subRealm.getSequences().remove(realmObject);
		}
		subList.clear();
		if (list == null)
		{
				return;
		}
		for (Profile wrapper : list)
		{
			subList.add(wrapper.realmObject);
			wrapper.setSequencesInverseRelationship(this);
		}
	}


	public void addProfilesObject(Profile object)
	{
		realmObject.getProfiles().add(object.realmObject);
		object.setSequencesInverseRelationship(this);
	}


	public void addProfilesList(List<Profile> list)
	{
		for (Profile wrapper : list)
		{
			realmObject.getProfiles().add(wrapper.realmObject);
			wrapper.setSequencesInverseRelationship(this);
		}
	}

	public void removeProfilesObject(Profile object)
	{
		if (realmObject.getProfiles().remove(object.realmObject))
		{
			object.realmObject.getSequences().remove(realmObject);
		}
	}

	public void removeProfilesList(List<Profile> list)
	{
		for (Profile wrapper : list)
		{
			if (realmObject.getProfiles().remove(wrapper.realmObject))
			{
				wrapper.realmObject.getSequences().remove(realmObject);
			}
		}
	}

	public void insertProfilesObject(int index, Profile object)
	{
		realmObject.getProfiles().add(index, object.realmObject);
		object.setSequencesInverseRelationship(this);
	}

	/**
	 * Removes this sequence from the old coaching's sequences before switching, so the old
	 * coaching stops listing it; unlike setCoaching it does not notify the new coaching.
	 */
	protected void setCoachingInverseRelationship(AbstractCoaching coaching)
	{
		if (realmObject.getCoaching() != null)
		{
			realmObject.getCoaching().getSequences().remove(realmObject);
		}
		if (coaching == null)
		{
			realmObject.setCoaching(null);
		}
		else
		{
			realmObject.setCoaching(coaching.realmObject);
		}
	}

	/**
	 * Full two-way switch: detaches from the previous coaching, links the new one and asks it to
	 * add this sequence to its list. Passing null only detaches.
	 */
	public void setCoaching(Coaching coaching)
	{
		if (realmObject.getCoaching() != null)
		{
			realmObject.getCoaching().getSequences().remove(realmObject);
		}
		if (coaching == null)
		{
			realmObject.setCoaching(null);
		}
		else
		{
			realmObject.setCoaching(coaching.realmObject);
			coaching.setSequencesInverseRelationship(this);
		}
	}

	/**
	 * One-to-one link: the previous step's sequence field is cleared first so two steps never
	 * point at this sequence; the new step is not notified, which ends the two-way update.
	 */
	protected void setStepInverseRelationship(AbstractStep step)
	{
		if (realmObject.getStep() != null)
		{
			realmObject.getStep().setSequence(null);
		}
		if (step != null)
		{
			realmObject.setStep(step.realmObject);
		}
		else
		{
			realmObject.setStep(null);
		}
	}

	/**
	 * Same detach as the inverse method, then the new step is told to point back at this sequence;
	 * null leaves the sequence without a step.
	 */
	public void setStep(Step step)
	{
		if (realmObject.getStep() != null)
		{
			realmObject.getStep().setSequence(null);
		}
		if (step == null)
		{
			realmObject.setStep(null);
		}
		else
		{
			realmObject.setStep(step.realmObject);
			step.setSequenceInverseRelationship(this);
		}
	}

	protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition unlockCondition)
	{
		if (!realmObject.getTriggeredUnlockConditions().contains(unlockCondition.realmObject))
		{
			realmObject.getTriggeredUnlockConditions().add(unlockCondition.realmObject);
		}
	}

	/**
	 * Same pattern as setNotions, but for the conditions this sequence triggers; each old
	 * condition loses this sequence from its sequences list.
	 */
	public void setTriggeredUnlockConditions(List<UnlockCondition> list)
	{
		RealmList<RealmUnlockCondition> subList = realmObject.getTriggeredUnlockConditions();
		for (RealmUnlockCondition subRealm : subList)
		{
			subRealm.getSequences().remove(realmObject);
		}
		subList.clear();
		if (list == null)
		{
				return;
		}
		for (UnlockCondition wrapper : list)
		{
			subList.add(wrapper.realmObject);
			wrapper.setSequencesInverseRelationship(this);
		}
	}


	public void addTriggeredUnlockConditionsObject(UnlockCondition object)
	{
		realmObject.getTriggeredUnlockConditions().add(object.realmObject);
		object.setSequencesInverseRelationship(this);
	}


	public void addTriggeredUnlockConditionsList(List<UnlockCondition> list)
	{
		for (UnlockCondition wrapper : list)
		{
			realmObject.getTriggeredUnlockConditions().add(wrapper.realmObject);
			wrapper.setSequencesInverseRelationship(this);
		}
	}

	public void removeTriggeredUnlockConditionsObject(UnlockCondition object)
	{
		if (realmObject.getTriggeredUnlockConditions().remove(object.realmObject))
		{
			object.realmObject.getSequences().remove(realmObject);
		}
	}

	public void removeTriggeredUnlockConditionsList(List<UnlockCondition> list)
	{
		for (UnlockCondition wrapper : list)
		{
			if (realmObject.getTriggeredUnlockConditions().remove(wrapper.realmObject))
			{
				wrapper.realmObject.getSequences().remove(realmObject);
			}
		}
	}

	public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition object)
	{
		realmObject.getTriggeredUnlockConditions().add(index, object.realmObject);
		object.setSequencesInverseRelationship(this);
	}

	protected void setTipsInverseRelationship(AbstractTip tip)
	{
		if (!realmObject.getTips().contains(tip.realmObject))
		{
			realmObject.getTips().add(tip.realmObject);
		}
	}

	/**
	 * Tips have a single owning sequence, so old tips get their sequence field cleared before the
	 * list is emptied and new tips are pointed back at this sequence.
	 */
	public void setTips(List<Tip> list)
	{
		RealmList<RealmTip> subList = realmObject.getTips();
		for (RealmTip subRealm : subList)
		{
			subRealm.setSequence(null);
		}
		subList.clear();
		if (list == null)
		{
				return;
		}
		for (Tip wrapper : list)
		{
			subList.add(wrapper.realmObject);
			wrapper.setSequenceInverseRelationship(this);
		}
	}


	public void addTipsObject(Tip object)
	{
			realmObject.getTips().add(object.realmObject);
			object.setSequenceInverseRelationship(this);
	}


	public void addTipsList(List<Tip> list)
	{
		for (Tip wrapper : list)
		{
			realmObject.getTips().add(wrapper.realmObject);
			wrapper.setSequenceInverseRelationship(this);
		}
	}

	public void removeTipsObject(Tip object)
	{
		if (realmObject.getTips().remove(object.realmObject))
		{
			object.setSequenceInverseRelationship(null);
		}
	}

	public void removeTipsList(List<Tip> list)
	{
		for (Tip wrapper : list)
		{
			if (realmObject.getTips().remove(wrapper.realmObject))
			{
				wrapper.setSequenceInverseRelationship(null);
			}
		}
	}

	public void insertTipsObject(int index, Tip object)
	{
		realmObject.getTips().add(index, object.realmObject);
		object.setSequenceInverseRelationship(this);
	}

	protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition unlockCondition)
	{
		if (!realmObject.getUnlockConditions().contains(unlockCondition.realmObject))
		{
			realmObject.getUnlockConditions().add(unlockCondition.realmObject);
		}
	}

	/**
	 * Uses the condition's unlocked-sequence link, a separate field from the sequences list used
	 * by triggered conditions, so the two relationships never overwrite each other.
	 */
	public void setUnlockConditions(List<UnlockCondition> list)
	{
		RealmList<RealmUnlockCondition> subList = realmObject.getUnlockConditions();
		for (RealmUnlockCondition subRealm : subList)
		{
			subRealm.setUnlockedSequence(null);
		}
		subList.clear();
		if (list == null)
		{
				return;
		}
		for (UnlockCondition wrapper : list)
		{
			subList.add(wrapper.realmObject);
			wrapper.setUnlockedSequenceInverseRelationship(this);
		}
	}


	public void addUnlockConditionsObject(UnlockCondition object)
	{
			realmObject.getUnlockConditions().add(object.realmObject);
			object.setUnlockedSequenceInverseRelationship(this);
	}


	public void addUnlockConditionsList(List<UnlockCondition> list)
	{
		for (UnlockCondition wrapper : list)
		{
			realmObject.getUnlockConditions().add(wrapper.realmObject);
			wrapper.setUnlockedSequenceInverseRelationship(this);
		}
	}

	/**
	 * Clears the unlocked-sequence link only when the condition was in the list.
	 */
	public void removeUnlockConditionsObject(UnlockCondition object)
	{
		if (realmObject.getUnlockConditions().remove(object.realmObject))
		{
			object.setUnlockedSequenceInverseRelationship(null);
		}
	}

	public void removeUnlockConditionsList(List<UnlockCondition> list)
	{
		for (UnlockCondition wrapper : list)
		{
			if (realmObject.getUnlockConditions().remove(wrapper.realmObject))
			{
				wrapper.setUnlockedSequenceInverseRelationship(null);
			}
		}
	}

	public void insertUnlockConditionsObject(int index, UnlockCondition object)
	{
		realmObject.getUnlockConditions().add(index, object.realmObject);
		object.setUnlockedSequenceInverseRelationship(this);
	}

	/**
	 * One-way link: only this record is updated, and null clears it.
	 */
	public void setLastDisplayedCard(Card card)
	{
		if (card == null)
		{
			realmObject.setLastDisplayedCard(null);
		}
		else
		{
			realmObject.setLastDisplayedCard(card.realmObject);
		}
	}

	// endregion

}
