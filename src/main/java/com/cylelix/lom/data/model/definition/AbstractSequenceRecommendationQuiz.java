/*
 * Wraps a stored RealmSequence row as a recommendation-quiz sequence entity. Every property getter
 * and setter casts the shared realmObject to RealmSequence and reads or writes that row directly;
 * the only values kept on the side are the caches for two archived values. To-many relationships
 * come back as fresh ImmutableList snapshots whose elements EntitiesFactory builds from the stored
 * rows. The set, add, insert and remove methods edit the stored RealmList and then update the
 * other side of each relationship so both ends agree. updateWithMap copies scalar fields from a
 * key-value map, and delete removes the quiz results and themes before the sequence itself.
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
import com.cylelix.lom.data.model.impl.RecommendationQuizResult;
import com.cylelix.lom.data.model.impl.RecommendationQuizTheme;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmProfile;
import com.cylelix.lom.data.model.realm.RealmRecommendationQuizResult;
import com.cylelix.lom.data.model.realm.RealmRecommendationQuizTheme;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmTip;
import com.cylelix.lom.data.model.realm.RealmUnlockCondition;
import com.cylelix.lom.data.types.ImmutableList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract, so it cannot be created directly. The constructor takes a RealmSequence, so quizzes
 * use the same storage class as the sequences handled by the superclass, and every cast to
 * RealmSequence below relies on that.
 */
public abstract class AbstractSequenceRecommendationQuiz extends Sequence {
    /**
     * Each field has an _ATTRIBUTE and a _KEY constant with the same text. updateWithMap looks
     * values up with the _KEY form.
     */
    public static final String GLOBAL_EVALUATION_ENABLED_ATTRIBUTE = "globalEvaluationEnabled";
    public static final String GLOBAL_EVALUATION_ENABLED_KEY = "globalEvaluationEnabled";
    public static final String NO_RECOMMANDATION_TEXT_ATTRIBUTE = "noRecommandationText";
    public static final String NO_RECOMMANDATION_TEXT_KEY = "noRecommandationText";
    public static final String MULTIPLE_LAUNCHES_ENABLED_ATTRIBUTE = "multipleLaunchesEnabled";
    public static final String MULTIPLE_LAUNCHES_ENABLED_KEY = "multipleLaunchesEnabled";
    /**
     * Relationship names. The static block maps SEQUENCES_THEMES_RELATIONSHIP to the stored name
     * "themes", while globalEvaluation maps to the same text.
     */
    public static final String GLOBAL_EVALUATION_RELATIONSHIP = "globalEvaluation";
    public static final String SEQUENCES_THEMES_RELATIONSHIP = "sequencesThemes";

    /**
     * The constructor hands a RealmSequence to the superclass, which is why each accessor casts
     * realmObject to RealmSequence rather than to a quiz-specific class.
     */
    public static final Class REALM_CLASS = RealmSequence.class;
    public static final String ENTITY_NAME = "SequenceRecommendationQuiz";

    /**
     * Static, so shared by all instances and filled once when the class loads. Looking up a name
     * with no entry returns null.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static {
        mapRelationshipsMapping.put(GLOBAL_EVALUATION_RELATIONSHIP, "globalEvaluation");
        mapRelationshipsMapping.put(SEQUENCES_THEMES_RELATIONSHIP, "themes");
    }

    /**
     * Returns the value stored for key in mapRelationshipsKeyMapping, or null when the key has no
     * entry.
     */
    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    /**
     * Translates a relationship constant to its stored relationship name. For example,
     * "sequencesThemes" gives "themes" and "globalEvaluation" gives "globalEvaluation"; any other
     * key gives null.
     */
    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    /**
     * The row passed here becomes realmObject through the superclass. Every later read and write
     * goes through it, so the row must stay valid (see isRealmObjectValid) for as long as the
     * wrapper is used.
     */
    protected AbstractSequenceRecommendationQuiz(RealmSequence realmObject) {
        super(realmObject);
    }

    /**
     * Runs the superclass defaults first and then turns multiple launches off. If the superclass
     * default touches that field, the value set here is the one that remains.
     */
    @Override
    public void configureWithDefaultValues() {
        super.configureWithDefaultValues();
        setMultipleLaunchesEnabled(false);
    }

    /**
     * Applies only keys that are present with a non-null value; absent or null entries leave the
     * stored field as it was, so a partial map updates part of the row. Relationships are never
     * read from the map. For example, {"order": 3, "title": null} passes 3 through
     * ValuesUtils.integerFromObject to setPosition and keeps the current title.
     */
    @Override
    public void updateWithMap(Map<String, Object> dico) {
        Object value;
        // The assignment inside each condition keeps the looked-up value, so each key is read from
        // the map once. ValuesUtils then converts the raw object to the type the setter takes.
        if ((value = dico.get(GLOBAL_EVALUATION_ENABLED_KEY)) != null) setGlobalEvaluationEnabled(ValuesUtils.booleanFromObject(value));
        if ((value = dico.get(NO_RECOMMANDATION_TEXT_KEY)) != null) setNoRecommandationText(ValuesUtils.stringFromObject(value));
        if ((value = dico.get(MULTIPLE_LAUNCHES_ENABLED_KEY)) != null) setMultipleLaunchesEnabled(ValuesUtils.booleanFromObject(value));
        // From here the keys use the map's own names, and several differ from the setters. "id"
        // feeds setUid, "sequenceConclusionTitle" feeds setSequenceCompletionTitle, "isLive" feeds
        // setLiveEnabled, "introduction" feeds setSequenceIntroduction, "order" feeds setPosition
        // and "description" feeds setSequenceCompletion.
        if ((value = dico.get("typeName")) != null) setTypeName(ValuesUtils.stringFromObject(value));
        if ((value = dico.get("title")) != null) setTitle(ValuesUtils.stringFromObject(value));
        if ((value = dico.get("sequenceIntroductionTitle")) != null) setSequenceIntroductionTitle(ValuesUtils.stringFromObject(value));
        if ((value = dico.get("id")) != null) setUid(ValuesUtils.stringFromObject(value));
        // The colour theme is passed through ObjectArchiver.makeObjectArchivable. setColorTheme
        // then archives it into the stored string and replaces cachedColorTheme with it.
        if ((value = dico.get("colorTheme")) != null) setColorTheme(ObjectArchiver.makeObjectArchivable(value));
        if ((value = dico.get("picto")) != null) setPicto(ValuesUtils.stringFromObject(value));
        if ((value = dico.get("timestamp")) != null) setTimestamp(ValuesUtils.longFromObject(value));
        if ((value = dico.get("sequenceConclusionTitle")) != null) setSequenceCompletionTitle(ValuesUtils.stringFromObject(value));
        if ((value = dico.get("isLive")) != null) setLiveEnabled(ValuesUtils.booleanFromObject(value));
        if ((value = dico.get("introduction")) != null) setSequenceIntroduction(ValuesUtils.stringFromObject(value));
        if ((value = dico.get("order")) != null) setPosition(ValuesUtils.integerFromObject(value));
        if ((value = dico.get("description")) != null) setSequenceCompletion(ValuesUtils.stringFromObject(value));
    }

    /**
     * Deletes the owned children before the row. Each quiz result and each theme first has its
     * link to this quiz set to null and is then deleted; only after both loops does the superclass
     * delete the sequence.
     */
    @Override
    public void delete() {
        // The loop runs over a snapshot. getGlobalEvaluation builds a new list on each call, so
        // deleting members does not change the list being iterated.
        for (RecommendationQuizResult iter : getGlobalEvaluation()) {
            iter.setSequenceRecommendationQuiz(null);
            iter.delete();
        }
        for (RecommendationQuizTheme iter : getSequencesThemes()) {
            iter.setSequenceRecommendationQuiz(null);
            iter.delete();
        }

        // Runs last, after both child relationships have been emptied of live rows.
        super.delete();
    }

    /**
     * Delegates to the Realm object's isValid, which is false once the row has been deleted or its
     * Realm closed. The accessors below read the row without checking this first.
     */
    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    /**
     * True when the stored timestamp is at or after the given one. With a stored value of 100, an
     * argument of 90 or 100 gives true and an argument of 101 gives false.
     */
    @Override
    public boolean needToBeUpdated(long timestamp) {
        return getTimestamp() >= timestamp;
    }

    /**
     * The plain accessors read straight from the row on every call and keep no copy, so each call
     * returns what is stored at that moment.
     */
    public boolean isGlobalEvaluationEnabled() {
        return ((RealmSequence) realmObject).isGlobalEvaluationEnabled();
    }

    public String getNoRecommandationText() {
        return ((RealmSequence) realmObject).getNoRecommandationText();
    }

    public boolean isMultipleLaunchesEnabled() {
        return ((RealmSequence) realmObject).isMultipleLaunchesEnabled();
    }

    /**
     * Builds a new list on every call: each stored result row is turned into its entity by
     * EntitiesFactory, and the list is wrapped in ImmutableList. Changes to the relationship made
     * afterwards do not appear in a list already returned. An empty relationship gives an empty
     * list, and each call costs one factory lookup per element.
     */
    public ImmutableList<RecommendationQuizResult> getGlobalEvaluation() {
        List<RecommendationQuizResult> array = new ArrayList<>();
        for (RealmRecommendationQuizResult obj : ((RealmSequence) realmObject).getGlobalEvaluation()) {
            array.add((RecommendationQuizResult) EntitiesFactory.entityForRealmObject(obj));
        }
        return new ImmutableList<>(array);
    }

    public ImmutableList<RecommendationQuizTheme> getSequencesThemes() {
        List<RecommendationQuizTheme> array = new ArrayList<>();
        for (RealmRecommendationQuizTheme obj : ((RealmSequence) realmObject).getSequencesThemes()) {
            array.add((RecommendationQuizTheme) EntitiesFactory.entityForRealmObject(obj));
        }
        return new ImmutableList<>(array);
    }

    @Override
    public boolean isHelpDisplayed() {
        return ((RealmSequence) realmObject).isHelpDisplayed();
    }

    /**
     * Unarchives the stored string on the first read and keeps the result in cachedPreviousResult.
     * If unarchiving yields null, the cache stays empty and the next call unarchives again.
     */
    @Override
    public ArchivableObject getPreviousResult() {
        if (cachedPreviousResult == null) {
            cachedPreviousResult = ObjectArchiver.unarchiveObject(((RealmSequence) realmObject).getPreviousResult());
        }
        return cachedPreviousResult;
    }

    @Override
    public int getCardsCount() {
        return ((RealmSequence) realmObject).getCardsCount();
    }

    @Override
    public String getTypeName() {
        return ((RealmSequence) realmObject).getTypeName();
    }

    @Override
    public long getLastSessionTime() {
        return ((RealmSequence) realmObject).getLastSessionTime();
    }

    @Override
    public double getUserScore() {
        return ((RealmSequence) realmObject).getUserScore();
    }

    @Override
    public String getTitle() {
        return ((RealmSequence) realmObject).getTitle();
    }

    @Override
    public int getType() {
        return ((RealmSequence) realmObject).getType();
    }

    @Override
    public String getSequenceIntroductionTitle() {
        return ((RealmSequence) realmObject).getSequenceIntroductionTitle();
    }

    @Override
    public String getUid() {
        return ((RealmSequence) realmObject).getUid();
    }

    @Override
    public boolean isLastSequence() {
        return ((RealmSequence) realmObject).isLastSequence();
    }

    /**
     * Follows the same lazy pattern as getPreviousResult, using cachedColorTheme. Once filled, the
     * cache changes only through setColorTheme, so a stored string written to the row by other
     * code is not seen here.
     */
    @Override
    public ArchivableObject getColorTheme() {
        if (cachedColorTheme == null) {
            cachedColorTheme = ObjectArchiver.unarchiveObject(((RealmSequence) realmObject).getColorTheme());
        }
        return cachedColorTheme;
    }

    @Override
    public boolean isLocked() {
        return ((RealmSequence) realmObject).isLocked();
    }

    @Override
    public int getViewedCardsCount() {
        return ((RealmSequence) realmObject).getViewedCardsCount();
    }

    @Override
    public int getSessionsCount() {
        return ((RealmSequence) realmObject).getSessionsCount();
    }

    @Override
    public String getPicto() {
        return ((RealmSequence) realmObject).getPicto();
    }

    @Override
    public long getTimestamp() {
        return ((RealmSequence) realmObject).getTimestamp();
    }

    @Override
    public boolean isFirstSequence() {
        return ((RealmSequence) realmObject).isFirstSequence();
    }

    @Override
    public boolean isVisible() {
        return ((RealmSequence) realmObject).isVisible();
    }

    @Override
    public boolean isCompleted() {
        return ((RealmSequence) realmObject).isCompleted();
    }

    @Override
    public String getSequenceCompletionTitle() {
        return ((RealmSequence) realmObject).getSequenceCompletionTitle();
    }

    @Override
    public double getOverallTimeSpent() {
        return ((RealmSequence) realmObject).getOverallTimeSpent();
    }

    @Override
    public int getLayout() {
        return ((RealmSequence) realmObject).getLayout();
    }

    @Override
    public boolean isLiveEnabled() {
        return ((RealmSequence) realmObject).isLiveEnabled();
    }

    @Override
    public Date getLastAccessDate() {
        return ((RealmSequence) realmObject).getLastAccessDate();
    }

    @Override
    public String getSequenceIntroduction() {
        return ((RealmSequence) realmObject).getSequenceIntroduction();
    }

    @Override
    public long getTotalPoints() {
        return ((RealmSequence) realmObject).getTotalPoints();
    }

    @Override
    public int getPosition() {
        return ((RealmSequence) realmObject).getPosition();
    }

    @Override
    public String getSequenceCompletion() {
        return ((RealmSequence) realmObject).getSequenceCompletion();
    }

    @Override
    public int getStatus() {
        return ((RealmSequence) realmObject).getStatus();
    }

    @Override
    public boolean isSucceeded() {
        return ((RealmSequence) realmObject).isSucceeded();
    }

    /**
     * Badges, cards, notions, profiles, tips and both unlock-condition lists follow the
     * getGlobalEvaluation pattern: each call builds a new list of entities from the stored rows.
     */
    @Override
    public ImmutableList<Badge> getBadges() {
        List<Badge> array = new ArrayList<>();
        for (RealmBadge obj : ((RealmSequence) realmObject).getBadges()) {
            array.add((Badge) EntitiesFactory.entityForRealmObject(obj));
        }
        return new ImmutableList<>(array);
    }

    @Override
    public ImmutableList<Card> getCards() {
        List<Card> array = new ArrayList<>();
        for (RealmCard obj : ((RealmSequence) realmObject).getCards()) {
            array.add((Card) EntitiesFactory.entityForRealmObject(obj));
        }
        return new ImmutableList<>(array);
    }

    @Override
    public ImmutableList<Notion> getNotions() {
        List<Notion> array = new ArrayList<>();
        for (RealmNotion obj : ((RealmSequence) realmObject).getNotions()) {
            array.add((Notion) EntitiesFactory.entityForRealmObject(obj));
        }
        return new ImmutableList<>(array);
    }

    @Override
    public ImmutableList<Profile> getProfiles() {
        List<Profile> array = new ArrayList<>();
        for (RealmProfile obj : ((RealmSequence) realmObject).getProfiles()) {
            array.add((Profile) EntitiesFactory.entityForRealmObject(obj));
        }
        return new ImmutableList<>(array);
    }

    /**
     * Returns null for an empty link instead of calling EntitiesFactory. The row's coaching link
     * is read twice: once for the test and once for the conversion.
     */
    @Override
    public Coaching getCoaching() {
        return ((RealmSequence) realmObject).getCoaching() == null ? null : (Coaching) EntitiesFactory.entityForRealmObject(((RealmSequence) realmObject).getCoaching());
    }

    @Override
    public Step getStep() {
        return ((RealmSequence) realmObject).getStep() == null ? null : (Step) EntitiesFactory.entityForRealmObject(((RealmSequence) realmObject).getStep());
    }

    @Override
    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
        List<UnlockCondition> array = new ArrayList<>();
        for (RealmUnlockCondition obj : ((RealmSequence) realmObject).getTriggeredUnlockConditions()) {
            array.add((UnlockCondition) EntitiesFactory.entityForRealmObject(obj));
        }
        return new ImmutableList<>(array);
    }

    @Override
    public ImmutableList<Tip> getTips() {
        List<Tip> array = new ArrayList<>();
        for (RealmTip obj : ((RealmSequence) realmObject).getTips()) {
            array.add((Tip) EntitiesFactory.entityForRealmObject(obj));
        }
        return new ImmutableList<>(array);
    }

    @Override
    public ImmutableList<UnlockCondition> getUnlockConditions() {
        List<UnlockCondition> array = new ArrayList<>();
        for (RealmUnlockCondition obj : ((RealmSequence) realmObject).getUnlockConditions()) {
            array.add((UnlockCondition) EntitiesFactory.entityForRealmObject(obj));
        }
        return new ImmutableList<>(array);
    }

    @Override
    public Card getLastDisplayedCard() {
        return ((RealmSequence) realmObject).getLastDisplayedCard() == null ? null : (Card) EntitiesFactory.entityForRealmObject(((RealmSequence) realmObject).getLastDisplayedCard());
    }


    /**
     * Setters write straight to the row. For a row managed by Realm, the caller must have a write
     * transaction open.
     */
    public void setGlobalEvaluationEnabled(boolean value) {
        ((RealmSequence) realmObject).setGlobalEvaluationEnabled(value);
    }

    public void setNoRecommandationText(String value) {
        ((RealmSequence) realmObject).setNoRecommandationText(value);
    }

    public void setMultipleLaunchesEnabled(boolean value) {
        ((RealmSequence) realmObject).setMultipleLaunchesEnabled(value);
    }

    /**
     * Called from the result's side of the relationship. It appends the result only when it is
     * missing, so repeated calls for the same result leave a single entry. It never calls back
     * into the result.
     */
    protected void setGlobalEvaluationInverseRelationship(AbstractRecommendationQuizResult value) {
        if (!((RealmSequence) realmObject).getGlobalEvaluation().contains((RealmRecommendationQuizResult) value.realmObject)) {
            ((RealmSequence) realmObject).getGlobalEvaluation().add((RealmRecommendationQuizResult) value.realmObject);
        }
    }

    /**
     * Replaces the whole relationship in a fixed order. Every current result has its
     * sequenceRecommendationQuiz link cleared, the list is emptied, and then each new result is
     * appended and told to point back here. Passing null or an empty list leaves the quiz with no
     * results and every former result unlinked.
     */
    public void setGlobalEvaluation(List<RecommendationQuizResult> values) {
        io.realm.RealmList<RealmRecommendationQuizResult> relationshipArray = ((RealmSequence) realmObject).getGlobalEvaluation();
        // Back-links must be cleared before clear(), because afterwards the old results can no
        // longer be reached from this list.
        for (RealmRecommendationQuizResult obj : relationshipArray) {
            obj.setSequenceRecommendationQuiz(null);
        }
        relationshipArray.clear();
        if (values == null) return;
        for (AbstractRecommendationQuizResult value : values) {
            relationshipArray.add((RealmRecommendationQuizResult) value.realmObject);
            // Sets the result's own side to this quiz, so the result's link and this list agree.
            value.setSequenceRecommendationQuizInverseRelationship(this);
        }
    }

    /**
     * The append does not check for an existing entry; only setGlobalEvaluationInverseRelationship
     * tests contains before adding. After the append, the result is linked back to this quiz.
     */
    public void addGlobalEvaluationObject(RecommendationQuizResult value) {
        ((RealmSequence) realmObject).getGlobalEvaluation().add((RealmRecommendationQuizResult) value.realmObject);
        value.setSequenceRecommendationQuizInverseRelationship(this);
    }

    /**
     * Repeats addGlobalEvaluationObject's two steps for each result in list order. An empty list
     * changes nothing, and a null list throws NullPointerException at the loop.
     */
    public void addGlobalEvaluationList(List<RecommendationQuizResult> values) {
        for (RecommendationQuizResult value : values) {
            ((RealmSequence) realmObject).getGlobalEvaluation().add((RealmRecommendationQuizResult) value.realmObject);
            value.setSequenceRecommendationQuizInverseRelationship(this);
        }
    }

    /**
     * The back-link is cleared only when remove reports that the result was in this list. Removing
     * a result that belongs to another quiz therefore leaves its link to that quiz untouched.
     */
    public void removeGlobalEvaluationObject(RecommendationQuizResult value) {
        if (((RealmSequence) realmObject).getGlobalEvaluation().remove((RealmRecommendationQuizResult) value.realmObject)) {
            value.setSequenceRecommendationQuizInverseRelationship(null);
        }
    }

    /**
     * List.remove(Object) drops only the first matching entry, so a result present twice keeps one
     * entry and is unlinked anyway.
     */
    public void removeGlobalEvaluationList(List<RecommendationQuizResult> values) {
        for (RecommendationQuizResult value : values) {
            if (((RealmSequence) realmObject).getGlobalEvaluation().remove((RealmRecommendationQuizResult) value.realmObject)) {
                value.setSequenceRecommendationQuizInverseRelationship(null);
            }
        }
    }

    /**
     * Inserts at index, which must lie between 0 and the list size inclusive, as with any
     * List.add(int, E); for example, index 0 puts the result first. The back-link is then set as
     * in addGlobalEvaluationObject.
     */
    public void insertGlobalEvaluationObject(int index, RecommendationQuizResult value) {
        ((RealmSequence) realmObject).getGlobalEvaluation().add(index, (RealmRecommendationQuizResult) value.realmObject);
        value.setSequenceRecommendationQuizInverseRelationship(this);
    }

    /**
     * Theme side of the inverse update. It appends the theme only when it is missing and never
     * calls the theme back.
     */
    protected void setSequencesThemesInverseRelationship(AbstractRecommendationQuizTheme value) {
        if (!((RealmSequence) realmObject).getSequencesThemes().contains((RealmRecommendationQuizTheme) value.realmObject)) {
            ((RealmSequence) realmObject).getSequencesThemes().add((RealmRecommendationQuizTheme) value.realmObject);
        }
    }

    /**
     * Theme counterpart of setGlobalEvaluation, with the same order: unlink the old themes, clear
     * the list, then append and back-link the new ones. A null argument leaves the list empty.
     */
    public void setSequencesThemes(List<RecommendationQuizTheme> values) {
        io.realm.RealmList<RealmRecommendationQuizTheme> relationshipArray = ((RealmSequence) realmObject).getSequencesThemes();
        for (RealmRecommendationQuizTheme obj : relationshipArray) {
            obj.setSequenceRecommendationQuiz(null);
        }
        relationshipArray.clear();
        if (values == null) return;
        for (AbstractRecommendationQuizTheme value : values) {
            relationshipArray.add((RealmRecommendationQuizTheme) value.realmObject);
            value.setSequenceRecommendationQuizInverseRelationship(this);
        }
    }

    public void addSequencesThemesObject(RecommendationQuizTheme value) {
        ((RealmSequence) realmObject).getSequencesThemes().add((RealmRecommendationQuizTheme) value.realmObject);
        value.setSequenceRecommendationQuizInverseRelationship(this);
    }

    /**
     * Applies addSequencesThemesObject's two steps to each theme in order. A null list throws
     * NullPointerException at the loop; an empty one changes nothing.
     */
    public void addSequencesThemesList(List<RecommendationQuizTheme> values) {
        for (RecommendationQuizTheme value : values) {
            ((RealmSequence) realmObject).getSequencesThemes().add((RealmRecommendationQuizTheme) value.realmObject);
            value.setSequenceRecommendationQuizInverseRelationship(this);
        }
    }

    /**
     * The theme's link is cleared only when it was actually in this list.
     */
    public void removeSequencesThemesObject(RecommendationQuizTheme value) {
        if (((RealmSequence) realmObject).getSequencesThemes().remove((RealmRecommendationQuizTheme) value.realmObject)) {
            value.setSequenceRecommendationQuizInverseRelationship(null);
        }
    }

    public void removeSequencesThemesList(List<RecommendationQuizTheme> values) {
        for (RecommendationQuizTheme value : values) {
            if (((RealmSequence) realmObject).getSequencesThemes().remove((RealmRecommendationQuizTheme) value.realmObject)) {
                value.setSequenceRecommendationQuizInverseRelationship(null);
            }
        }
    }

    public void insertSequencesThemesObject(int index, RecommendationQuizTheme value) {
        ((RealmSequence) realmObject).getSequencesThemes().add(index, (RealmRecommendationQuizTheme) value.realmObject);
        value.setSequenceRecommendationQuizInverseRelationship(this);
    }

    @Override
    public void setHelpDisplayed(boolean value) {
        ((RealmSequence) realmObject).setHelpDisplayed(value);
    }

    /**
     * Keeps the stored archive string and cachedPreviousResult in step. A null value stores an
     * empty string and empties the cache; any other value is cached as given and archived into the
     * row.
     */
    @Override
    public void setPreviousResult(ArchivableObject value) {
        if (value == null) {
            ((RealmSequence) realmObject).setPreviousResult("");
            cachedPreviousResult = null;
        }
        else {
            // The given object itself becomes the cache. Later changes to that object show up
            // through getPreviousResult but reach the row only when it is set again.
            cachedPreviousResult = value;
            ((RealmSequence) realmObject).setPreviousResult(ObjectArchiver.archiveObject(value));
        }
    }

    @Override
    public void setCardsCount(int value) {
        ((RealmSequence) realmObject).setCardsCount(value);
    }

    @Override
    public void setTypeName(String value) {
        ((RealmSequence) realmObject).setTypeName(value);
    }

    @Override
    public void setLastSessionTime(long value) {
        ((RealmSequence) realmObject).setLastSessionTime(value);
    }

    @Override
    public void setUserScore(double value) {
        ((RealmSequence) realmObject).setUserScore(value);
    }

    @Override
    public void setTitle(String value) {
        ((RealmSequence) realmObject).setTitle(value);
    }

    @Override
    public void setType(int value) {
        ((RealmSequence) realmObject).setType(value);
    }

    @Override
    public void setSequenceIntroductionTitle(String value) {
        ((RealmSequence) realmObject).setSequenceIntroductionTitle(value);
    }

    @Override
    public void setUid(String value) {
        ((RealmSequence) realmObject).setUid(value);
    }

    @Override
    public void setLastSequence(boolean value) {
        ((RealmSequence) realmObject).setLastSequence(value);
    }

    /**
     * Mirrors setPreviousResult for the colour theme and cachedColorTheme. updateWithMap reaches
     * this method through the "colorTheme" key.
     */
    @Override
    public void setColorTheme(ArchivableObject value) {
        if (value == null) {
            ((RealmSequence) realmObject).setColorTheme("");
            cachedColorTheme = null;
        }
        else {
            cachedColorTheme = value;
            ((RealmSequence) realmObject).setColorTheme(ObjectArchiver.archiveObject(value));
        }
    }

    @Override
    public void setLocked(boolean value) {
        ((RealmSequence) realmObject).setLocked(value);
    }

    @Override
    public void setViewedCardsCount(int value) {
        ((RealmSequence) realmObject).setViewedCardsCount(value);
    }

    @Override
    public void setSessionsCount(int value) {
        ((RealmSequence) realmObject).setSessionsCount(value);
    }

    @Override
    public void setPicto(String value) {
        ((RealmSequence) realmObject).setPicto(value);
    }

    @Override
    public void setTimestamp(long value) {
        ((RealmSequence) realmObject).setTimestamp(value);
    }

    @Override
    public void setFirstSequence(boolean value) {
        ((RealmSequence) realmObject).setFirstSequence(value);
    }

    @Override
    public void setVisible(boolean value) {
        ((RealmSequence) realmObject).setVisible(value);
    }

    @Override
    public void setCompleted(boolean value) {
        ((RealmSequence) realmObject).setCompleted(value);
    }

    @Override
    public void setSequenceCompletionTitle(String value) {
        ((RealmSequence) realmObject).setSequenceCompletionTitle(value);
    }

    @Override
    public void setOverallTimeSpent(double value) {
        ((RealmSequence) realmObject).setOverallTimeSpent(value);
    }

    @Override
    public void setLayout(int value) {
        ((RealmSequence) realmObject).setLayout(value);
    }

    @Override
    public void setLiveEnabled(boolean value) {
        ((RealmSequence) realmObject).setLiveEnabled(value);
    }

    @Override
    public void setLastAccessDate(Date value) {
        ((RealmSequence) realmObject).setLastAccessDate(value);
    }

    @Override
    public void setSequenceIntroduction(String value) {
        ((RealmSequence) realmObject).setSequenceIntroduction(value);
    }

    @Override
    public void setTotalPoints(long value) {
        ((RealmSequence) realmObject).setTotalPoints(value);
    }

    @Override
    public void setPosition(int value) {
        ((RealmSequence) realmObject).setPosition(value);
    }

    @Override
    public void setSequenceCompletion(String value) {
        ((RealmSequence) realmObject).setSequenceCompletion(value);
    }

    @Override
    public void setStatus(int value) {
        ((RealmSequence) realmObject).setStatus(value);
    }

    @Override
    public void setSucceeded(boolean value) {
        ((RealmSequence) realmObject).setSucceeded(value);
    }

    /**
     * Badges are linked in one direction only. Replacing, adding or removing a badge edits this
     * list alone and leaves the badge row unchanged, unlike cards or notions.
     */
    @Override
    public void setBadges(List<Badge> values) {
        io.realm.RealmList<RealmBadge> relationshipArray = ((RealmSequence) realmObject).getBadges();
        relationshipArray.clear();
        if (values == null) return;
        for (AbstractBadge value : values) {
            relationshipArray.add((RealmBadge) value.realmObject);
            // nothing to do for this side of the inverse relationship
        }
    }

    @Override
    public void addBadgesObject(Badge value) {
        ((RealmSequence) realmObject).getBadges().add((RealmBadge) value.realmObject);
        // nothing to do for this side of the inverse relationship
    }

    @Override
    public void addBadgesList(List<Badge> values) {
        for (Badge value : values) {
            ((RealmSequence) realmObject).getBadges().add((RealmBadge) value.realmObject);
            // nothing to do for this side of the inverse relationship
        }
    }

    /**
     * The boolean from remove is ignored. Removing a badge that is not in the list has no effect.
     */
    @Override
    public void removeBadgesObject(Badge value) {
        ((RealmSequence) realmObject).getBadges().remove((RealmBadge) value.realmObject);
        // nothing to do for this side of the inverse relationship
    }

    @Override
    public void removeBadgesList(List<Badge> values) {
        for (Badge value : values) {
            ((RealmSequence) realmObject).getBadges().remove((RealmBadge) value.realmObject);
            // nothing to do for this side of the inverse relationship
        }
    }

    @Override
    public void insertBadgesObject(int index, Badge value) {
        ((RealmSequence) realmObject).getBadges().add(index, (RealmBadge) value.realmObject);
        // nothing to do for this side of the inverse relationship
    }

    /**
     * Card side of the inverse update. It appends the card only when it is missing and does not
     * touch the card.
     */
    @Override
    protected void setCardsInverseRelationship(AbstractCard value) {
        if (!((RealmSequence) realmObject).getCards().contains((RealmCard) value.realmObject)) {
            ((RealmSequence) realmObject).getCards().add((RealmCard) value.realmObject);
        }
    }

    /**
     * Each card holds a single sequence link, so old cards are unlinked with setSequence(null)
     * before the list is cleared. Each new card is then appended and pointed back here.
     */
    @Override
    public void setCards(List<Card> values) {
        io.realm.RealmList<RealmCard> relationshipArray = ((RealmSequence) realmObject).getCards();
        for (RealmCard obj : relationshipArray) {
            obj.setSequence(null);
        }
        relationshipArray.clear();
        if (values == null) return;
        for (AbstractCard value : values) {
            relationshipArray.add((RealmCard) value.realmObject);
            value.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addCardsObject(Card value) {
        ((RealmSequence) realmObject).getCards().add((RealmCard) value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    @Override
    public void addCardsList(List<Card> values) {
        for (Card value : values) {
            ((RealmSequence) realmObject).getCards().add((RealmCard) value.realmObject);
            value.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeCardsObject(Card value) {
        if (((RealmSequence) realmObject).getCards().remove((RealmCard) value.realmObject)) {
            value.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeCardsList(List<Card> values) {
        for (Card value : values) {
            if (((RealmSequence) realmObject).getCards().remove((RealmCard) value.realmObject)) {
                value.setSequenceInverseRelationship(null);
            }
        }
    }

    /**
     * Inserts at index within 0..size and then points the card back at this sequence, as
     * addCardsObject does.
     */
    @Override
    public void insertCardsObject(int index, Card value) {
        ((RealmSequence) realmObject).getCards().add(index, (RealmCard) value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    @Override
    protected void setNotionsInverseRelationship(AbstractNotion value) {
        if (!((RealmSequence) realmObject).getNotions().contains((RealmNotion) value.realmObject)) {
            ((RealmSequence) realmObject).getNotions().add((RealmNotion) value.realmObject);
        }
    }

    /**
     * Notions can belong to many sequences, so no field is set to null. Instead, each old notion
     * has this sequence removed from its own sequences list before the list is cleared; new
     * notions are appended and told to add this sequence.
     */
    @Override
    public void setNotions(List<Notion> values) {
        io.realm.RealmList<RealmNotion> relationshipArray = ((RealmSequence) realmObject).getNotions();
        for (RealmNotion obj : relationshipArray) {
            obj.getSequences().remove((RealmSequence) realmObject);
        }
        relationshipArray.clear();
        if (values == null) return;
        for (AbstractNotion value : values) {
            relationshipArray.add((RealmNotion) value.realmObject);
            value.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addNotionsObject(Notion value) {
        ((RealmSequence) realmObject).getNotions().add((RealmNotion) value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    @Override
    public void addNotionsList(List<Notion> values) {
        for (Notion value : values) {
            ((RealmSequence) realmObject).getNotions().add((RealmNotion) value.realmObject);
            value.setSequencesInverseRelationship(this);
        }
    }

    /**
     * After a successful remove, the notion's sequences list is edited directly on its row, not
     * through an inverse setter, to drop this sequence from it.
     */
    @Override
    public void removeNotionsObject(Notion value) {
        if (((RealmSequence) realmObject).getNotions().remove((RealmNotion) value.realmObject)) {
            value.realmObject.getSequences().remove((RealmSequence) realmObject);
        }
    }

    @Override
    public void removeNotionsList(List<Notion> values) {
        for (Notion value : values) {
            if (((RealmSequence) realmObject).getNotions().remove((RealmNotion) value.realmObject)) {
                value.realmObject.getSequences().remove((RealmSequence) realmObject);
            }
        }
    }

    @Override
    public void insertNotionsObject(int index, Notion value) {
        ((RealmSequence) realmObject).getNotions().add(index, (RealmNotion) value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setProfilesInverseRelationship(AbstractProfile value) {
        if (!((RealmSequence) realmObject).getProfiles().contains((RealmProfile) value.realmObject)) {
            ((RealmSequence) realmObject).getProfiles().add((RealmProfile) value.realmObject);
        }
    }

    /**
     * Profiles follow the same many-to-many pattern as setNotions: strip this sequence from each
     * old profile's sequences list, clear, then append and back-link the new profiles.
     */
    @Override
    public void setProfiles(List<Profile> values) {
        io.realm.RealmList<RealmProfile> relationshipArray = ((RealmSequence) realmObject).getProfiles();
        for (RealmProfile obj : relationshipArray) {
            obj.getSequences().remove((RealmSequence) realmObject);
        }
        relationshipArray.clear();
        if (values == null) return;
        for (AbstractProfile value : values) {
            relationshipArray.add((RealmProfile) value.realmObject);
            value.setSequencesInverseRelationship(this);
        }
    }

    /**
     * Appends without a duplicate check and then asks the profile to add this sequence on its
     * side.
     */
    @Override
    public void addProfilesObject(Profile value) {
        ((RealmSequence) realmObject).getProfiles().add((RealmProfile) value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    @Override
    public void addProfilesList(List<Profile> values) {
        for (Profile value : values) {
            ((RealmSequence) realmObject).getProfiles().add((RealmProfile) value.realmObject);
            value.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeProfilesObject(Profile value) {
        if (((RealmSequence) realmObject).getProfiles().remove((RealmProfile) value.realmObject)) {
            value.realmObject.getSequences().remove((RealmSequence) realmObject);
        }
    }

    @Override
    public void removeProfilesList(List<Profile> values) {
        for (Profile value : values) {
            if (((RealmSequence) realmObject).getProfiles().remove((RealmProfile) value.realmObject)) {
                value.realmObject.getSequences().remove((RealmSequence) realmObject);
            }
        }
    }

    @Override
    public void insertProfilesObject(int index, Profile value) {
        ((RealmSequence) realmObject).getProfiles().add(index, (RealmProfile) value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    /**
     * Coaching holds a list of sequences, so this sequence is first taken out of the old
     * coaching's list and the link is then replaced or cleared. Unlike setCoaching, it does not
     * add this sequence to the new coaching's list.
     */
    @Override
    protected void setCoachingInverseRelationship(AbstractCoaching value) {
        if (((RealmSequence) realmObject).getCoaching() != null) {
            ((RealmSequence) realmObject).getCoaching().getSequences().remove((RealmSequence) realmObject);
        }
        if (value == null) {
            ((RealmSequence) realmObject).setCoaching(null);
            return;
        }
        ((RealmSequence) realmObject).setCoaching(value.realmObject);
    }

    /**
     * Full update of the to-one coaching link. The sequence is removed from the old coaching's
     * sequences, the new coaching is stored, and the new coaching then adds this sequence on its
     * side. A null value returns right after clearing, leaving no coaching.
     */
    @Override
    public void setCoaching(Coaching value) {
        if (((RealmSequence) realmObject).getCoaching() != null) {
            ((RealmSequence) realmObject).getCoaching().getSequences().remove((RealmSequence) realmObject);
        }
        if (value == null) {
            ((RealmSequence) realmObject).setCoaching(null);
            return;
        }
        ((RealmSequence) realmObject).setCoaching(value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    /**
     * Step is linked one-to-one. The previous step's sequence link is cleared first, then the new
     * step is stored, or null when value is null; the new step is not called back.
     */
    @Override
    protected void setStepInverseRelationship(AbstractStep value) {
        if (((RealmSequence) realmObject).getStep() != null) {
            ((RealmSequence) realmObject).getStep().setSequence(null);
        }
        if (value != null) {
            ((RealmSequence) realmObject).setStep(value.realmObject);
            return;
        }
        ((RealmSequence) realmObject).setStep(null);
    }

    /**
     * Like setStepInverseRelationship, but it also tells the new step to point at this sequence,
     * so both ends agree. Passing the step that is already linked clears its sequence first and
     * then asks it to point back here again.
     */
    @Override
    public void setStep(Step value) {
        if (((RealmSequence) realmObject).getStep() != null) {
            ((RealmSequence) realmObject).getStep().setSequence(null);
        }
        if (value == null) {
            ((RealmSequence) realmObject).setStep(null);
            return;
        }
        ((RealmSequence) realmObject).setStep(value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    @Override
    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition value) {
        if (!((RealmSequence) realmObject).getTriggeredUnlockConditions().contains((RealmUnlockCondition) value.realmObject)) {
            ((RealmSequence) realmObject).getTriggeredUnlockConditions().add((RealmUnlockCondition) value.realmObject);
        }
    }

    /**
     * Triggered conditions hold a sequences list on their side. Each old condition has this
     * sequence removed from that list before the clear, and each new condition is asked to add it.
     */
    @Override
    public void setTriggeredUnlockConditions(List<UnlockCondition> values) {
        io.realm.RealmList<RealmUnlockCondition> relationshipArray = ((RealmSequence) realmObject).getTriggeredUnlockConditions();
        for (RealmUnlockCondition obj : relationshipArray) {
            obj.getSequences().remove((RealmSequence) realmObject);
        }
        relationshipArray.clear();
        if (values == null) return;
        for (AbstractUnlockCondition value : values) {
            relationshipArray.add((RealmUnlockCondition) value.realmObject);
            value.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addTriggeredUnlockConditionsObject(UnlockCondition value) {
        ((RealmSequence) realmObject).getTriggeredUnlockConditions().add((RealmUnlockCondition) value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    @Override
    public void addTriggeredUnlockConditionsList(List<UnlockCondition> values) {
        for (UnlockCondition value : values) {
            ((RealmSequence) realmObject).getTriggeredUnlockConditions().add((RealmUnlockCondition) value.realmObject);
            value.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsObject(UnlockCondition value) {
        // Removal edits the condition's sequences list directly, as for notions, and only when the
        // condition was in this list.
        if (((RealmSequence) realmObject).getTriggeredUnlockConditions().remove((RealmUnlockCondition) value.realmObject)) {
            value.realmObject.getSequences().remove((RealmSequence) realmObject);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsList(List<UnlockCondition> values) {
        for (UnlockCondition value : values) {
            if (((RealmSequence) realmObject).getTriggeredUnlockConditions().remove((RealmUnlockCondition) value.realmObject)) {
                value.realmObject.getSequences().remove((RealmSequence) realmObject);
            }
        }
    }

    @Override
    public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition value) {
        ((RealmSequence) realmObject).getTriggeredUnlockConditions().add(index, (RealmUnlockCondition) value.realmObject);
        value.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setTipsInverseRelationship(AbstractTip value) {
        if (!((RealmSequence) realmObject).getTips().contains((RealmTip) value.realmObject)) {
            ((RealmSequence) realmObject).getTips().add((RealmTip) value.realmObject);
        }
    }

    /**
     * Tips, like cards, keep a single sequence link. setTips sets that link to null on the old
     * tips before clearing, then back-links each new tip.
     */
    @Override
    public void setTips(List<Tip> values) {
        io.realm.RealmList<RealmTip> relationshipArray = ((RealmSequence) realmObject).getTips();
        for (RealmTip obj : relationshipArray) {
            obj.setSequence(null);
        }
        relationshipArray.clear();
        if (values == null) return;
        for (AbstractTip value : values) {
            relationshipArray.add((RealmTip) value.realmObject);
            value.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addTipsObject(Tip value) {
        ((RealmSequence) realmObject).getTips().add((RealmTip) value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    @Override
    public void addTipsList(List<Tip> values) {
        for (Tip value : values) {
            ((RealmSequence) realmObject).getTips().add((RealmTip) value.realmObject);
            value.setSequenceInverseRelationship(this);
        }
    }

    /**
     * The tip's link is cleared only when remove confirms it was in this list.
     */
    @Override
    public void removeTipsObject(Tip value) {
        if (((RealmSequence) realmObject).getTips().remove((RealmTip) value.realmObject)) {
            value.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeTipsList(List<Tip> values) {
        for (Tip value : values) {
            if (((RealmSequence) realmObject).getTips().remove((RealmTip) value.realmObject)) {
                value.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertTipsObject(int index, Tip value) {
        ((RealmSequence) realmObject).getTips().add(index, (RealmTip) value.realmObject);
        value.setSequenceInverseRelationship(this);
    }

    /**
     * Second relationship to unlock conditions. Each condition in it has a single unlockedSequence
     * link, so it is handled with the unlocked-sequence methods, not the sequences list used by
     * triggered conditions.
     */
    @Override
    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition value) {
        if (!((RealmSequence) realmObject).getUnlockConditions().contains((RealmUnlockCondition) value.realmObject)) {
            ((RealmSequence) realmObject).getUnlockConditions().add((RealmUnlockCondition) value.realmObject);
        }
    }

    /**
     * Old conditions lose their unlockedSequence link before the clear. The same condition may
     * also sit in the triggered list, which this method leaves alone.
     */
    @Override
    public void setUnlockConditions(List<UnlockCondition> values) {
        io.realm.RealmList<RealmUnlockCondition> relationshipArray = ((RealmSequence) realmObject).getUnlockConditions();
        for (RealmUnlockCondition obj : relationshipArray) {
            obj.setUnlockedSequence(null);
        }
        relationshipArray.clear();
        if (values == null) return;
        for (AbstractUnlockCondition value : values) {
            relationshipArray.add((RealmUnlockCondition) value.realmObject);
            value.setUnlockedSequenceInverseRelationship(this);
        }
    }

    /**
     * Appends without a duplicate check and then sets the condition's unlocked sequence to this
     * one.
     */
    @Override
    public void addUnlockConditionsObject(UnlockCondition value) {
        ((RealmSequence) realmObject).getUnlockConditions().add((RealmUnlockCondition) value.realmObject);
        value.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void addUnlockConditionsList(List<UnlockCondition> values) {
        for (UnlockCondition value : values) {
            ((RealmSequence) realmObject).getUnlockConditions().add((RealmUnlockCondition) value.realmObject);
            value.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeUnlockConditionsObject(UnlockCondition value) {
        if (((RealmSequence) realmObject).getUnlockConditions().remove((RealmUnlockCondition) value.realmObject)) {
            value.setUnlockedSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeUnlockConditionsList(List<UnlockCondition> values) {
        for (UnlockCondition value : values) {
            if (((RealmSequence) realmObject).getUnlockConditions().remove((RealmUnlockCondition) value.realmObject)) {
                value.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertUnlockConditionsObject(int index, UnlockCondition value) {
        ((RealmSequence) realmObject).getUnlockConditions().add(index, (RealmUnlockCondition) value.realmObject);
        value.setUnlockedSequenceInverseRelationship(this);
    }

    /**
     * Stores a plain link to a card and updates nothing on the card's side. Nothing here checks
     * that the card is one of getCards.
     */
    @Override
    public void setLastDisplayedCard(Card value) {
        if (value == null) {
            ((RealmSequence) realmObject).setLastDisplayedCard(null);
            return;
        }
        ((RealmSequence) realmObject).setLastDisplayedCard((RealmCard) value.realmObject);
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }
}
