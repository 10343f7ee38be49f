/*
 * Adapts a persisted RealmSequence record into a challenge-type Sequence entity, so callers read
 * and write challenge settings, progress fields and relations without touching Realm directly.
 * Incoming JSON-style maps go through updateWithMap, which converts values with ValuesUtils and
 * writes them through the setters. Plain getters and setters forward to the wrapped realmObject,
 * while the colour theme and previous result are stored as archived strings and kept unarchived in
 * cache fields. Relation getters build fresh entity wrappers through EntitiesFactory on every
 * call, and relation setters edit the Realm lists and update the linked record's side through the
 * *InverseRelationship hooks.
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
 * Every accessor works on the inherited realmObject, typed here as RealmSequence. This class keeps
 * no attribute state of its own apart from the two cached unarchived values.
 */
public abstract class AbstractSequenceChallenge extends Sequence {
	/**
	 * Entity name for this challenge kind; it is distinct from the backing Realm type held in
	 * REALM_CLASS.
	 */
	public static final String ENTITY_NAME = "SequenceChallenge";

	/**
	 * Map keys read by updateWithMap for the challenge-specific fields. The inherited Sequence
	 * fields further down are looked up with literal key strings instead.
	 */
	public static final String CORRECTION_ENABLED_KEY = "correctionEnabled";
	public static final String DURATION_KEY = "duration";
	public static final String SEQUENCE_CONCLUSION_FAILURE_KEY = "sequenceConclusionFailure";
	public static final String SEQUENCE_CONCLUSION_SUCCESS_KEY = "sequenceConclusionSuccess";
	public static final String QUESTIONS_COUNT_KEY = "questionsCount";
	public static final String SEQUENCE_CONCLUSION_PERFECT_KEY = "sequenceConclusionPerfect";
	public static final String SUCCESS_THRESHOLD_KEY = "successThreshold";
	public static final String DRAW_METHOD_KEY = "drawMethod";

	/**
	 * Attribute names for the same eight fields; each holds the same text as its matching *_KEY
	 * constant.
	 */
	public static final String CORRECTION_ENABLED_ATTRIBUTE = "correctionEnabled";
	public static final String DURATION_ATTRIBUTE = "duration";
	public static final String SEQUENCE_CONCLUSION_FAILURE_ATTRIBUTE = "sequenceConclusionFailure";
	public static final String SEQUENCE_CONCLUSION_SUCCESS_ATTRIBUTE = "sequenceConclusionSuccess";
	public static final String QUESTIONS_COUNT_ATTRIBUTE = "questionsCount";
	public static final String SEQUENCE_CONCLUSION_PERFECT_ATTRIBUTE = "sequenceConclusionPerfect";
	public static final String SUCCESS_THRESHOLD_ATTRIBUTE = "successThreshold";
	public static final String DRAW_METHOD_ATTRIBUTE = "drawMethod";

	/**
	 * Raw Class of the Realm model that backs this entity, which matches the RealmSequence type
	 * taken by the constructor.
	 */
	public static final Class REALM_CLASS = RealmSequence.class;

	/**
	 * Hands the existing record to Sequence, so no copy is made; reads and writes below go
	 * straight to that record through realmObject.
	 */
	protected AbstractSequenceChallenge(RealmSequence realmObject) {
		super(realmObject);
	}

	/*------------------*/
	/*----   Data   ----*/
	/*------------------*/

	@Override
	public void configureWithDefaultValues() {
		// Base defaults are applied first so the challenge values below win. Only the boolean and
		// numeric challenge fields get defaults; the three conclusion texts and drawMethod keep
		// whatever the record already holds.
		super.configureWithDefaultValues();
		setCorrectionEnabled(false);
		setDuration(0);
		setQuestionsCount(0);
		setSuccessThreshold(0);
	}

	@Override
	public void updateWithMap(Map<String, Object> jsonData) {
		// Each key is applied only when the map holds a non-null value, so a partial map updates
		// just those fields. For example, {"duration": 30, "title": null} changes duration to 30
		// and leaves the title untouched. Fields absent from this method, such as type, layout or
		// status, are never changed here.
		Object object = null;
		// Each value is converted by ValuesUtils to the setter's type before it is stored;
		// whatever that conversion does with a mismatched value is what gets written.
		if ((object = jsonData.get(CORRECTION_ENABLED_KEY)) != null) {
			setCorrectionEnabled(ValuesUtils.booleanFromObject(object));
		}
		if ((object = jsonData.get(DURATION_KEY)) != null) {
			setDuration(ValuesUtils.integerFromObject(object));
		}
		if ((object = jsonData.get(SEQUENCE_CONCLUSION_FAILURE_KEY)) != null) {
			setSequenceConclusionFailure(ValuesUtils.stringFromObject(object));
		}
		if ((object = jsonData.get(SEQUENCE_CONCLUSION_SUCCESS_KEY)) != null) {
			setSequenceConclusionSuccess(ValuesUtils.stringFromObject(object));
		}
		if ((object = jsonData.get(QUESTIONS_COUNT_KEY)) != null) {
			setQuestionsCount(ValuesUtils.integerFromObject(object));
		}
		if ((object = jsonData.get(SEQUENCE_CONCLUSION_PERFECT_KEY)) != null) {
			setSequenceConclusionPerfect(ValuesUtils.stringFromObject(object));
		}
		if ((object = jsonData.get(SUCCESS_THRESHOLD_KEY)) != null) {
			setSuccessThreshold(ValuesUtils.integerFromObject(object));
		}
		if ((object = jsonData.get(DRAW_METHOD_KEY)) != null) {
			setDrawMethod(ValuesUtils.stringFromObject(object));
		}

		// Inherited Sequence fields follow, looked up by literal keys rather than the constants
		// above.
		if ((object = jsonData.get("typeName")) != null) {
			setTypeName(ValuesUtils.stringFromObject(object));
		}
		if ((object = jsonData.get("title")) != null) {
			setTitle(ValuesUtils.stringFromObject(object));
		}
		if ((object = jsonData.get("sequenceIntroductionTitle")) != null) {
			setSequenceIntroductionTitle(ValuesUtils.stringFromObject(object));
		}
		// The map's "id" becomes the entity's uid.
		if ((object = jsonData.get("id")) != null) {
			setUid(ValuesUtils.stringFromObject(object));
		}
		if ((object = jsonData.get("colorTheme")) != null) {
			// The raw value is first made archivable by ObjectArchiver and then cast; the cast
			// throws ClassCastException if the result is not an ArchivableObject. setColorTheme
			// then archives it into the record and refreshes the cache.
			setColorTheme((ArchivableObject) ObjectArchiver.makeObjectArchivable(object));
		}

		if ((object = jsonData.get("picto")) != null) {
			setPicto(ValuesUtils.stringFromObject(object));
		}
		if ((object = jsonData.get("timestamp")) != null) {
			setTimestamp(ValuesUtils.longFromObject(object));
		}
		if ((object = jsonData.get("sequenceConclusionTitle")) != null) {
			// Several JSON names differ from the setters they feed: "sequenceConclusionTitle" goes
			// to sequenceCompletionTitle, "isLive" to liveEnabled, "order" to position and
			// "description" to sequenceCompletion. Keep these pairs together when renaming either
			// side.
			setSequenceCompletionTitle(ValuesUtils.stringFromObject(object));
		}
		if ((object = jsonData.get("isLive")) != null) {
			setLiveEnabled(ValuesUtils.booleanFromObject(object));
		}
		if ((object = jsonData.get("introduction")) != null) {
			setSequenceIntroduction(ValuesUtils.stringFromObject(object));
		}
		if ((object = jsonData.get("order")) != null) {
			setPosition(ValuesUtils.integerFromObject(object));
		}
		if ((object = jsonData.get("description")) != null) {
			setSequenceCompletion(ValuesUtils.stringFromObject(object));
		}

	}

	@Override
	public void delete() {
		// Adds nothing to the inherited delete; the override only forwards the call.
		super.delete();
	}

	@Override
	public boolean isRealmObjectValid() {
		// Realm reports a managed object as invalid once it has been deleted or its Realm closed,
		// so callers can check this before any accessor touches the record.
		return realmObject.isValid();
	}

	@Override
	public boolean needToBeUpdated(long timestamp) {
		// Returns true when the stored timestamp is at least the given one. With a stored 200, a
		// given 150 or 200 yields true, while 250 yields false.
		return getTimestamp() >= timestamp;
	}

	/*----------------------------*/
	/*----   Attribute Data   ----*/
	/*----------------------------*/

	public boolean isCorrectionEnabled() {
		// Challenge-specific getters read the record on every call, with no caching.
		return (realmObject.isCorrectionEnabled());
	}

	public int getDuration() {
		return (realmObject.getDuration());
	}

	public String getSequenceConclusionFailure() {
		return (realmObject.getSequenceConclusionFailure());
	}

	public String getSequenceConclusionSuccess() {
		return (realmObject.getSequenceConclusionSuccess());
	}

	public int getQuestionsCount() {
		return (realmObject.getQuestionsCount());
	}

	public String getSequenceConclusionPerfect() {
		return (realmObject.getSequenceConclusionPerfect());
	}

	public int getSuccessThreshold() {
		return (realmObject.getSuccessThreshold());
	}

	public String getDrawMethod() {
		return (realmObject.getDrawMethod());
	}

	/**
	 * The overridden Sequence getters below forward in the same direct way, except
	 * getPreviousResult and getColorTheme.
	 */
	@Override
	public boolean isHelpDisplayed() {
		return (realmObject.isHelpDisplayed());
	}

	@Override
	public ArchivableObject getPreviousResult() {
		// Unarchives the stored string on first use and keeps the result in cachedPreviousResult.
		// Later calls return the cached object, so a record change made without setPreviousResult
		// is not seen while the cache is non-null. If unarchiving yields null, the cache stays
		// empty and the next call unarchives again.
		if (cachedPreviousResult == null) {
			cachedPreviousResult = (ArchivableObject) ObjectArchiver
					.unarchiveObject(realmObject.getPreviousResult());
		}
		// The same cached instance is returned each time, so changes made to it by the caller are
		// not persisted until it is passed back to setPreviousResult.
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
		// Works like getPreviousResult, with cachedColorTheme filled lazily from the archived
		// colour-theme string.
		if (cachedColorTheme == null) {
			cachedColorTheme = (ArchivableObject) ObjectArchiver
					.unarchiveObject(realmObject.getColorTheme());
		}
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

	/*------------------------------*/
	/*----   Relation Getters   ----*/
	/*------------------------------*/

	@Override
	public ImmutableList<Badge> getBadges() {
		// Each call builds a new list of wrappers, one per Realm badge, through EntitiesFactory.
		// The result is a snapshot taken at call time; later edits to the relation do not show up
		// in it. The cast throws ClassCastException if the factory returns something other than a
		// Badge.
		List<Badge> _badges = new ArrayList<Badge>();
		for (RealmBadge realmBadge : (realmObject.getBadges())) {
			Badge badge = (Badge) EntitiesFactory.entityForRealmObject(realmBadge);
			_badges.add(badge);
		}
		return new ImmutableList<Badge>(_badges);
	}

	@Override
	public ImmutableList<Card> getCards() {
		// Keeps the card order of the Realm list, which the insert and set methods below control.
		List<Card> _cards = new ArrayList<Card>();
		for (RealmCard realmCard : (realmObject.getCards())) {
			Card card = (Card) EntitiesFactory.entityForRealmObject(realmCard);
			_cards.add(card);
		}
		return new ImmutableList<Card>(_cards);
	}

	@Override
	public ImmutableList<Notion> getNotions() {
		List<Notion> _notions = new ArrayList<Notion>();
		for (RealmNotion realmNotion : (realmObject.getNotions())) {
			Notion notion = (Notion) EntitiesFactory.entityForRealmObject(realmNotion);
			_notions.add(notion);
		}
		return new ImmutableList<Notion>(_notions);
	}

	@Override
	public ImmutableList<Profile> getProfiles() {
		List<Profile> _profiles = new ArrayList<Profile>();
		for (RealmProfile realmProfile : (realmObject.getProfiles())) {
			Profile profile = (Profile) EntitiesFactory.entityForRealmObject(realmProfile);
			_profiles.add(profile);
		}
		return new ImmutableList<Profile>(_profiles);
	}

	@Override
	public Coaching getCoaching() {
		// A missing link is returned as null directly, so EntitiesFactory is never asked to wrap
		// null.
		if (realmObject.getCoaching() == null) {
			return null;
		}
		// The wrapper is created fresh on each call, so two calls can return different objects for
		// the same coaching record.
		Coaching coaching = (Coaching) EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
		return coaching;
	}

	@Override
	public Step getStep() {
		// Same null-first pattern as getCoaching, for the single linked step.
		if (realmObject.getStep() == null) {
			return null;
		}
		Step step = (Step) EntitiesFactory.entityForRealmObject(realmObject.getStep());
		return step;
	}

	@Override
	public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
		List<UnlockCondition> _triggeredUnlockConditions = new ArrayList<UnlockCondition>();
		// Triggered unlock conditions and plain unlock conditions are separate Realm lists of the
		// same type; this getter reads only the triggered one.
		for (RealmUnlockCondition realmUnlockCondition : (realmObject.getTriggeredUnlockConditions())) {
			UnlockCondition unlockCondition = (UnlockCondition) EntitiesFactory.entityForRealmObject(realmUnlockCondition);
			_triggeredUnlockConditions.add(unlockCondition);
		}
		return new ImmutableList<UnlockCondition>(_triggeredUnlockConditions);
	}

	@Override
	public ImmutableList<Tip> getTips() {
		List<Tip> _tips = new ArrayList<Tip>();
		for (RealmTip realmTip : (realmObject.getTips())) {
			Tip tip = (Tip) EntitiesFactory.entityForRealmObject(realmTip);
			_tips.add(tip);
		}
		return new ImmutableList<Tip>(_tips);
	}

	@Override
	public ImmutableList<UnlockCondition> getUnlockConditions() {
		List<UnlockCondition> _unlockConditions = new ArrayList<UnlockCondition>();
		for (RealmUnlockCondition realmUnlockCondition : (realmObject.getUnlockConditions())) {
			UnlockCondition unlockCondition = (UnlockCondition) EntitiesFactory.entityForRealmObject(realmUnlockCondition);
			_unlockConditions.add(unlockCondition);
		}
		return new ImmutableList<UnlockCondition>(_unlockConditions);
	}

	@Override
	public Card getLastDisplayedCard() {
		// Returns null when no card is recorded; otherwise it wraps the linked card the same way
		// getCards does.
		if (realmObject.getLastDisplayedCard() == null) {
			return null;
		}
		Card card = (Card) EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
		return card;
	}

	/*----------------------------*/
	/*----   Attribute Setters   ----*/
	/*----------------------------*/

	public void setCorrectionEnabled(boolean correctionEnabled) {
		// Challenge-specific setters write straight to the record; values are stored unchanged,
		// with no range checks.
		realmObject.setCorrectionEnabled(correctionEnabled);
	}

	public void setDuration(int duration) {
		realmObject.setDuration(duration);
	}

	public void setSequenceConclusionFailure(String sequenceConclusionFailure) {
		realmObject.setSequenceConclusionFailure(sequenceConclusionFailure);
	}

	public void setSequenceConclusionSuccess(String sequenceConclusionSuccess) {
		realmObject.setSequenceConclusionSuccess(sequenceConclusionSuccess);
	}

	public void setQuestionsCount(int questionsCount) {
		realmObject.setQuestionsCount(questionsCount);
	}

	public void setSequenceConclusionPerfect(String sequenceConclusionPerfect) {
		realmObject.setSequenceConclusionPerfect(sequenceConclusionPerfect);
	}

	public void setSuccessThreshold(int successThreshold) {
		realmObject.setSuccessThreshold(successThreshold);
	}

	public void setDrawMethod(String drawMethod) {
		realmObject.setDrawMethod(drawMethod);
	}

	@Override
	public void setHelpDisplayed(boolean helpDisplayed) {
		realmObject.setHelpDisplayed(helpDisplayed);
	}

	@Override
	public void setPreviousResult(ArchivableObject previousResult) {
		// When null is passed, an empty string is stored instead of a null column and the cache is
		// cleared, so the next get unarchives from the record again. Otherwise the given object
		// becomes the cache and its archived form is written.
		if (previousResult == null) {
			realmObject.setPreviousResult("");
			cachedPreviousResult = null;
		} else {
			// The cache is set before archiving, so if archiveObject throws, the cache already
			// holds the new object while the record still holds the old string.
			cachedPreviousResult = previousResult;
			realmObject.setPreviousResult(ObjectArchiver.archiveObject(previousResult));
		}
	}

	/**
	 * The overridden Sequence setters below forward values to the record unchanged.
	 */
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

	@Override
	public void setColorTheme(ArchivableObject colorTheme) {
		// Same null handling and cache update as setPreviousResult, applied to the colour theme.
		if (colorTheme == null) {
			realmObject.setColorTheme("");
			cachedColorTheme = null;
		} else {
			cachedColorTheme = colorTheme;
			realmObject.setColorTheme(ObjectArchiver.archiveObject(colorTheme));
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

	/*----------------------------*/
	/*----   Relation Setters   ----*/
	/*----------------------------*/

	@Override
	public void setBadges(List<Badge> badges) {
		// The list is cleared before the null check, so passing null empties the relation. Badge
		// links are changed only on this side; no badge record is updated.
		RealmList<RealmBadge> realmBadges = realmObject.getBadges();
		realmBadges.clear();
		if (badges == null)
			return;
		for (Badge badge : badges) {
			// Each Badge must be an AbstractBadge so its Realm row can be reached; any other
			// implementation throws ClassCastException.
			realmBadges.add(((AbstractBadge) badge).realmObject);
		}
	}

	@Override
	public void addBadgesObject(Badge badge) {
		// There is no contains check, so adding a badge that is already listed stores it a second
		// time.
		realmObject.getBadges().add(((AbstractBadge) badge).realmObject);
	}

	@Override
	public void addBadgesList(List<Badge> badges) {
		// Iterates the argument directly, so a null list throws NullPointerException, unlike
		// setBadges.
		for (Badge badge : badges) {
			realmObject.getBadges().add(((AbstractBadge) badge).realmObject);
		}
	}

	@Override
	public void removeBadgesObject(Badge badge) {
		// List.remove(Object) drops only the first matching entry; a badge added twice stays
		// linked once.
		realmObject.getBadges().remove(((AbstractBadge) badge).realmObject);
	}

	@Override
	public void removeBadgesList(List<Badge> badges) {
		for (Badge badge : badges) {
			realmObject.getBadges().remove(((AbstractBadge) badge).realmObject);
		}
	}

	@Override
	public void insertBadgesObject(int index, Badge badge) {
		// The index must lie between 0 and the current list size, or the Realm list throws.
		realmObject.getBadges().add(index, ((AbstractBadge) badge).realmObject);
	}

	@Override
	protected void setCardsInverseRelationship(AbstractCard inverseRelationship) {
		// Called from the card side. The contains check means a card already listed is not added
		// again, which avoids duplicates when both sides link each other.
		if (!realmObject.getCards().contains(inverseRelationship.realmObject)) {
			realmObject.getCards().add(inverseRelationship.realmObject);
		}
	}

	@Override
	public void setCards(List<Card> cards) {
		// Each current card's back-pointer is cleared first, because once the list is cleared the
		// old cards can no longer be reached from here. After that, every new card is appended and
		// asked to point back at this sequence.
		RealmList<RealmCard> orderedRealmCards = realmObject.getCards();
		for (RealmCard orderedRealmCard : orderedRealmCards) {
			orderedRealmCard.setSequence(null);
		}
		orderedRealmCards.clear();
		// Returning here after the clear means null leaves the sequence with no cards and every
		// old card detached.
		if (cards == null)
			return;
		for (Card card : cards) {
			orderedRealmCards.add(((AbstractCard) card).realmObject);
			((AbstractCard) card).setSequenceInverseRelationship(this);
		}
	}

	@Override
	public void addCardsObject(Card card) {
		// Appends the card and then asks it to point back at this sequence; there is no duplicate
		// check on this side.
		realmObject.getCards().add(((AbstractCard) card).realmObject);
		((AbstractCard) card).setSequenceInverseRelationship(this);
	}

	@Override
	public void addCardsList(List<Card> cards) {
		for (Card card : cards) {
			realmObject.getCards().add(((AbstractCard) card).realmObject);
			((AbstractCard) card).setSequenceInverseRelationship(this);
		}
	}

	@Override
	public void removeCardsObject(Card card) {
		// The card's back-pointer is cleared only if the card was actually in this list, so
		// passing a card that belongs to another sequence leaves its link intact.
		boolean removed = realmObject.getCards().remove(((AbstractCard) card).realmObject);
		if (removed) {
			((AbstractCard) card).setSequenceInverseRelationship(null);
		}
	}

	@Override
	public void removeCardsList(List<Card> cards) {
		for (Card card : cards) {
			// Same guarded unlinking as removeCardsObject, applied to each card in turn; a null
			// list throws NullPointerException.
			boolean removed = realmObject.getCards().remove(((AbstractCard) card).realmObject);
			if (removed) {
				((AbstractCard) card).setSequenceInverseRelationship(null);
			}
		}
	}

	@Override
	public void insertCardsObject(int index, Card card) {
		// Inserts at the given position and sets the back-pointer, just as addCardsObject does.
		realmObject.getCards().add(index, ((AbstractCard) card).realmObject);
		((AbstractCard) card).setSequenceInverseRelationship(this);
	}

	@Override
	protected void setNotionsInverseRelationship(AbstractNotion inverseRelationship) {
		// Called from the notion side; the contains check keeps a notion from being listed twice.
		if (!realmObject.getNotions().contains(inverseRelationship.realmObject)) {
			realmObject.getNotions().add(inverseRelationship.realmObject);
		}
	}

	@Override
	public void setNotions(List<Notion> notions) {
		// Notions can belong to many sequences, so detaching removes this sequence from each
		// notion's own sequences list instead of clearing a single pointer.
		RealmList<RealmNotion> orderedRealmNotions = realmObject.getNotions();
		for (RealmNotion orderedRealmNotion : orderedRealmNotions) {
			orderedRealmNotion.getSequences().remove(realmObject);
		}
		orderedRealmNotions.clear();
		if (notions == null)
			return;
		for (Notion notion : notions) {
			orderedRealmNotions.add(((AbstractNotion) notion).realmObject);
			((AbstractNotion) notion).setSequencesInverseRelationship(this);
		}
	}

	@Override
	public void addNotionsObject(Notion notion) {
		realmObject.getNotions().add(((AbstractNotion) notion).realmObject);
		((AbstractNotion) notion).setSequencesInverseRelationship(this);
	}

	@Override
	public void addNotionsList(List<Notion> notions) {
		for (Notion notion : notions) {
			realmObject.getNotions().add(((AbstractNotion) notion).realmObject);
			((AbstractNotion) notion).setSequencesInverseRelationship(this);
		}
	}

	@Override
	public void removeNotionsObject(Notion notion) {
		// On removal, the notion's Realm list is edited directly rather than through a hook, and
		// only when this side actually held the notion.
		boolean removed = realmObject.getNotions().remove(((AbstractNotion) notion).realmObject);
		if (removed) {
			((AbstractNotion) notion).realmObject.getSequences().remove(realmObject);
		}
	}

	@Override
	public void removeNotionsList(List<Notion> notions) {
		for (Notion notion : notions) {
			// Applies the guarded two-sided removal to each notion in the list.
			boolean removed = realmObject.getNotions().remove(((AbstractNotion) notion).realmObject);
			if (removed) {
				((AbstractNotion) notion).realmObject.getSequences().remove(realmObject);
			}
		}
	}

	@Override
	public void insertNotionsObject(int index, Notion notion) {
		// Inserts at the given index, then has the notion record this sequence on its side.
		realmObject.getNotions().add(index, ((AbstractNotion) notion).realmObject);
		((AbstractNotion) notion).setSequencesInverseRelationship(this);
	}

	@Override
	protected void setProfilesInverseRelationship(AbstractProfile inverseRelationship) {
		// Called from the profile side; duplicates are skipped.
		if (!realmObject.getProfiles().contains(inverseRelationship.realmObject)) {
			realmObject.getProfiles().add(inverseRelationship.realmObject);
		}
	}

	@Override
	public void setProfiles(List<Profile> profiles) {
		// Same many-to-many reset as setNotions: this sequence is removed from every old profile's
		// sequences list before the list is cleared and rebuilt.
		RealmList<RealmProfile> orderedRealmProfiles = realmObject.getProfiles();
		for (RealmProfile orderedRealmProfile : orderedRealmProfiles) {
			orderedRealmProfile.getSequences().remove(realmObject);
		}
		orderedRealmProfiles.clear();
		if (profiles == null)
			return;
		for (Profile profile : profiles) {
			orderedRealmProfiles.add(((AbstractProfile) profile).realmObject);
			((AbstractProfile) profile).setSequencesInverseRelationship(this);
		}
	}

	@Override
	public void addProfilesObject(Profile profile) {
		realmObject.getProfiles().add(((AbstractProfile) profile).realmObject);
		((AbstractProfile) profile).setSequencesInverseRelationship(this);
	}

	@Override
	public void addProfilesList(List<Profile> profiles) {
		for (Profile profile : profiles) {
			realmObject.getProfiles().add(((AbstractProfile) profile).realmObject);
			((AbstractProfile) profile).setSequencesInverseRelationship(this);
		}
	}

	@Override
	public void removeProfilesObject(Profile profile) {
		// Only a profile that was actually linked has this sequence removed from its sequences
		// list.
		boolean removed = realmObject.getProfiles().remove(((AbstractProfile) profile).realmObject);
		if (removed) {
			((AbstractProfile) profile).realmObject.getSequences().remove(realmObject);
		}
	}

	@Override
	public void removeProfilesList(List<Profile> profiles) {
		for (Profile profile : profiles) {
			// Same guarded two-sided removal as removeProfilesObject, applied to each profile in
			// turn.
			boolean removed = realmObject.getProfiles().remove(((AbstractProfile) profile).realmObject);
			if (removed) {
				((AbstractProfile) profile).realmObject.getSequences().remove(realmObject);
			}
		}
	}

	@Override
	public void insertProfilesObject(int index, Profile profile) {
		realmObject.getProfiles().add(index, ((AbstractProfile) profile).realmObject);
		((AbstractProfile) profile).setSequencesInverseRelationship(this);
	}

	@Override
	protected void setCoachingInverseRelationship(AbstractCoaching inverseRelationship) {
		// This sequence first leaves the old coaching's sequences list, then the link is replaced.
		// The new coaching's list is not touched here; only setCoaching asks the coaching to
		// register this sequence.
		if (realmObject.getCoaching() != null) {
			realmObject.getCoaching().getSequences().remove(realmObject);
		}
		if (inverseRelationship == null) {
			realmObject.setCoaching(null);
		} else {
			realmObject.setCoaching(inverseRelationship.realmObject);
		}
	}

	@Override
	public void setCoaching(Coaching coaching) {
		// Even when the same coaching is set again, this sequence is removed from its list and
		// then re-registered through setSequencesInverseRelationship, so the list ends up holding
		// it once.
		if (realmObject.getCoaching() != null) {
			realmObject.getCoaching().getSequences().remove(realmObject);
		}
		if (coaching == null) {
			realmObject.setCoaching(null);
		} else {
			// The coaching must be an AbstractCoaching so its Realm row can be linked; any other
			// implementation throws ClassCastException.
			realmObject.setCoaching(((AbstractCoaching) coaching).realmObject);
			((AbstractCoaching) coaching).setSequencesInverseRelationship(this);
		}
	}

	@Override
	protected void setStepInverseRelationship(AbstractStep inverseRelationship) {
		// Step and sequence point at each other one to one, so the old step's sequence pointer is
		// cleared before the new step is linked.
		if (realmObject.getStep() != null) {
			realmObject.getStep().setSequence(null);
		}
		if (inverseRelationship != null) {
			realmObject.setStep(inverseRelationship.realmObject);
		} else {
			realmObject.setStep(null);
		}
	}

	@Override
	public void setStep(Step step) {
		// Clears the old step's back-pointer; a non-null step is then linked and asked to point
		// back at this sequence.
		if (realmObject.getStep() != null) {
			realmObject.getStep().setSequence(null);
		}
		if (step == null) {
			realmObject.setStep(null);
		} else {
			realmObject.setStep(((AbstractStep) step).realmObject);
			((AbstractStep) step).setSequenceInverseRelationship(this);
		}
	}

	@Override
	protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition inverseRelationship) {
		// Called from the unlock-condition side for the triggered relation; duplicates are
		// skipped.
		if (!realmObject.getTriggeredUnlockConditions().contains(inverseRelationship.realmObject)) {
			realmObject.getTriggeredUnlockConditions().add(inverseRelationship.realmObject);
		}
	}

	@Override
	public void setTriggeredUnlockConditions(List<UnlockCondition> triggeredUnlockConditions) {
		// Triggered conditions are many-to-many: each old condition drops this sequence from its
		// sequences list before the list is cleared and rebuilt.
		RealmList<RealmUnlockCondition> orderedRealmTriggeredUnlockConditions = realmObject.getTriggeredUnlockConditions();
		for (RealmUnlockCondition orderedRealmTriggeredUnlockCondition : orderedRealmTriggeredUnlockConditions) {
			orderedRealmTriggeredUnlockCondition.getSequences().remove(realmObject);
		}
		orderedRealmTriggeredUnlockConditions.clear();
		if (triggeredUnlockConditions == null)
			return;
		for (UnlockCondition triggeredUnlockCondition : triggeredUnlockConditions) {
			orderedRealmTriggeredUnlockConditions.add(((AbstractUnlockCondition) triggeredUnlockCondition).realmObject);
			((AbstractUnlockCondition) triggeredUnlockCondition).setSequencesInverseRelationship(this);
		}
	}

	@Override
	public void addTriggeredUnlockConditionsObject(UnlockCondition triggeredUnlockCondition) {
		realmObject.getTriggeredUnlockConditions().add(((AbstractUnlockCondition) triggeredUnlockCondition).realmObject);
		((AbstractUnlockCondition) triggeredUnlockCondition).setSequencesInverseRelationship(this);
	}

	@Override
	public void addTriggeredUnlockConditionsList(List<UnlockCondition> triggeredUnlockConditions) {
		for (UnlockCondition triggeredUnlockCondition : triggeredUnlockConditions) {
			realmObject.getTriggeredUnlockConditions().add(((AbstractUnlockCondition) triggeredUnlockCondition).realmObject);
			((AbstractUnlockCondition) triggeredUnlockCondition).setSequencesInverseRelationship(this);
		}
	}

	@Override
	public void removeTriggeredUnlockConditionsObject(UnlockCondition triggeredUnlockCondition) {
		// A condition's sequences list is edited only if it was actually in this sequence's
		// triggered list.
		boolean removed = realmObject.getTriggeredUnlockConditions().remove(((AbstractUnlockCondition) triggeredUnlockCondition).realmObject);
		if (removed) {
			((AbstractUnlockCondition) triggeredUnlockCondition).realmObject.getSequences().remove(realmObject);
		}
	}

	@Override
	public void removeTriggeredUnlockConditionsList(List<UnlockCondition> triggeredUnlockConditions) {
		for (UnlockCondition triggeredUnlockCondition : triggeredUnlockConditions) {
			// Same guarded two-sided removal as removeTriggeredUnlockConditionsObject, applied to
			// each condition in turn.
			boolean removed = realmObject.getTriggeredUnlockConditions().remove(((AbstractUnlockCondition) triggeredUnlockCondition).realmObject);
			if (removed) {
				((AbstractUnlockCondition) triggeredUnlockCondition).realmObject.getSequences().remove(realmObject);
			}
		}
	}

	@Override
	public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition triggeredUnlockCondition) {
		// Inserts at the given index, then registers this sequence on the condition's sequences
		// list through its hook.
		realmObject.getTriggeredUnlockConditions().add(index, ((AbstractUnlockCondition) triggeredUnlockCondition).realmObject);
		((AbstractUnlockCondition) triggeredUnlockCondition).setSequencesInverseRelationship(this);
	}

	@Override
	protected void setTipsInverseRelationship(AbstractTip inverseRelationship) {
		// Called from the tip side; the contains check keeps a tip from being listed twice.
		if (!realmObject.getTips().contains(inverseRelationship.realmObject)) {
			realmObject.getTips().add(inverseRelationship.realmObject);
		}
	}

	@Override
	public void setTips(List<Tip> tips) {
		// Each tip holds a single sequence pointer, so the old tips are detached by nulling that
		// pointer before the list is cleared and refilled.
		RealmList<RealmTip> orderedRealmTips = realmObject.getTips();
		for (RealmTip orderedRealmTip : orderedRealmTips) {
			orderedRealmTip.setSequence(null);
		}
		orderedRealmTips.clear();
		if (tips == null)
			return;
		for (Tip tip : tips) {
			orderedRealmTips.add(((AbstractTip) tip).realmObject);
			((AbstractTip) tip).setSequenceInverseRelationship(this);
		}
	}

	@Override
	public void addTipsObject(Tip tip) {
		realmObject.getTips().add(((AbstractTip) tip).realmObject);
		((AbstractTip) tip).setSequenceInverseRelationship(this);
	}

	@Override
	public void addTipsList(List<Tip> tips) {
		for (Tip tip : tips) {
			realmObject.getTips().add(((AbstractTip) tip).realmObject);
			((AbstractTip) tip).setSequenceInverseRelationship(this);
		}
	}

	@Override
	public void removeTipsObject(Tip tip) {
		// The tip's back-pointer is cleared only if this list actually held it.
		boolean removed = realmObject.getTips().remove(((AbstractTip) tip).realmObject);
		if (removed) {
			((AbstractTip) tip).setSequenceInverseRelationship(null);
		}
	}

	@Override
	public void removeTipsList(List<Tip> tips) {
		for (Tip tip : tips) {
			// Same guarded unlinking as removeTipsObject, applied to each tip in turn.
			boolean removed = realmObject.getTips().remove(((AbstractTip) tip).realmObject);
			if (removed) {
				((AbstractTip) tip).setSequenceInverseRelationship(null);
			}
		}
	}

	@Override
	public void insertTipsObject(int index, Tip tip) {
		realmObject.getTips().add(index, ((AbstractTip) tip).realmObject);
		((AbstractTip) tip).setSequenceInverseRelationship(this);
	}

	@Override
	protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition inverseRelationship) {
		// Called from the unlock-condition side for the unlocking relation; duplicates are
		// skipped.
		if (!realmObject.getUnlockConditions().contains(inverseRelationship.realmObject)) {
			realmObject.getUnlockConditions().add(inverseRelationship.realmObject);
		}
	}

	@Override
	public void setUnlockConditions(List<UnlockCondition> unlockConditions) {
		// This relation is one-to-many through each condition's unlockedSequence pointer, unlike
		// the triggered relation, which uses the conditions' sequences lists. Old conditions have
		// that pointer nulled before the list is rebuilt.
		RealmList<RealmUnlockCondition> orderedRealmUnlockConditions = realmObject.getUnlockConditions();
		for (RealmUnlockCondition orderedRealmUnlockCondition : orderedRealmUnlockConditions) {
			orderedRealmUnlockCondition.setUnlockedSequence(null);
		}
		orderedRealmUnlockConditions.clear();
		if (unlockConditions == null)
			return;
		for (UnlockCondition unlockCondition : unlockConditions) {
			orderedRealmUnlockConditions.add(((AbstractUnlockCondition) unlockCondition).realmObject);
			((AbstractUnlockCondition) unlockCondition).setUnlockedSequenceInverseRelationship(this);
		}
	}

	@Override
	public void addUnlockConditionsObject(UnlockCondition unlockCondition) {
		// Appends the condition and makes this sequence its unlocked sequence.
		realmObject.getUnlockConditions().add(((AbstractUnlockCondition) unlockCondition).realmObject);
		((AbstractUnlockCondition) unlockCondition).setUnlockedSequenceInverseRelationship(this);
	}

	@Override
	public void addUnlockConditionsList(List<UnlockCondition> unlockConditions) {
		for (UnlockCondition unlockCondition : unlockConditions) {
			realmObject.getUnlockConditions().add(((AbstractUnlockCondition) unlockCondition).realmObject);
			((AbstractUnlockCondition) unlockCondition).setUnlockedSequenceInverseRelationship(this);
		}
	}

	@Override
	public void removeUnlockConditionsObject(UnlockCondition unlockCondition) {
		// The unlockedSequence pointer is cleared only when the condition was actually listed
		// here.
		boolean removed = realmObject.getUnlockConditions().remove(((AbstractUnlockCondition) unlockCondition).realmObject);
		if (removed) {
			((AbstractUnlockCondition) unlockCondition).setUnlockedSequenceInverseRelationship(null);
		}
	}

	@Override
	public void removeUnlockConditionsList(List<UnlockCondition> unlockConditions) {
		for (UnlockCondition unlockCondition : unlockConditions) {
			// Same guarded unlinking as removeUnlockConditionsObject, applied to each condition in
			// turn.
			boolean removed = realmObject.getUnlockConditions().remove(((AbstractUnlockCondition) unlockCondition).realmObject);
			if (removed) {
				((AbstractUnlockCondition) unlockCondition).setUnlockedSequenceInverseRelationship(null);
			}
		}
	}

	@Override
	public void insertUnlockConditionsObject(int index, UnlockCondition unlockCondition) {
		// Inserts at the given index and sets the condition's unlockedSequence back to this
		// sequence.
		realmObject.getUnlockConditions().add(index, ((AbstractUnlockCondition) unlockCondition).realmObject);
		((AbstractUnlockCondition) unlockCondition).setUnlockedSequenceInverseRelationship(this);
	}

	@Override
	public void setLastDisplayedCard(Card lastDisplayedCard) {
		// A plain one-way link: no inverse side is updated, and the card need not be in getCards.
		if (lastDisplayedCard == null) {
			realmObject.setLastDisplayedCard(null);
		} else {
			realmObject.setLastDisplayedCard(((AbstractCard) lastDisplayedCard).realmObject);
		}
	}

	@Override
	public int compareTo(Sequence another) {
		// Every comparison reports equality, so a stable sort such as Collections.sort leaves
		// sequences in their existing order.
		return 0;
	}

	@Override
	public Map<String, Object> convertToMap() {
		return null;
	}
}
