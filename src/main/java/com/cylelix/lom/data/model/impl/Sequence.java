/*
 * Sequence entity and base of the sequence kinds: a map's "type" value chooses which entity class
 * is inserted, and a new sequence derives its type from its class name. Configuration sets type,
 * visibility and layout, and updateSequenceCards reconciles the cards by uid.
 * finalizeConfiguration must follow both so that the cards count is set and progress is clamped.
 * Server progress is merged by keeping the larger of local and remote values. Queries reach a
 * training through either the coaching or the toolbox category, and access depends on the coaching
 * and on unlock conditions checked from the highest type down.
 */
package com.cylelix.lom.data.model.impl;

import android.text.TextUtils;

import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.dataUpdate.UpdateStatus;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.definition.AbstractSequence;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.CardType;
import com.cylelix.lom.data.types.SequenceType;
import com.cylelix.lom.utils.RealmQueryUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Sequence extends AbstractSequence implements Comparable<Sequence>
{
    private static final String TAG = "Sequence";

    /**
     * These keys are read from each card dictionary: the uid matches an existing card, and the
     * type is compared with that card's stored type.
     */
    private static final String CARD_ID_KEY = "id";
    private static final String CARD_TYPE_KEY = "type";

    /* Constructors / Initializers */

    public static Sequence insertNewSequence(Map<String, Object> dictionary, Realm realm)
    {
        // Only the type is read here: its SequenceType gives the entity name the factory inserts,
        // and the rest of the map is not applied by this method.
        String entityName = SequenceType.fromString(ValuesUtils.stringFromObject(dictionary.get(TYPE_KEY))).getEntityName();
        return (Sequence) EntitiesFactory.insertNewEntity(entityName, realm);
    }

    public Sequence(RealmSequence realmObject)
    {
        super(realmObject);
    }

    @Override
    public void configureWithDefaultValues()
    {
        // Super runs first so that the class-derived type set next replaces any default type it
        // may have written.
        super.configureWithDefaultValues();
        // The entity class tells the type of a new sequence (SequencesEntitiesBuilder reads it back)
        setType(sequenceTypeForEntityName(getClass().getSimpleName()).getIntValue());
    }

    @Override
    public Map<String, Object> willConfigureWithMap(Map<String, Object> dictionary, Realm realm)
    {
        // Returns a shallow copy, so entries added or removed on the returned map leave the
        // caller's dictionary unchanged, while nested maps and lists stay shared.
        return new HashMap<>(dictionary);
    }

    @Override
    public void didConfigureWithMap(Map<String, Object> dictionary, Realm realm)
    {
        // The type is converted whenever its key exists, even if its value is null. Visible and
        // layout are skipped when absent or null, so a partial dictionary keeps their stored
        // values.
        if (dictionary.containsKey(TYPE_KEY))
        {
            setType(SequenceType.fromString(ValuesUtils.stringFromObject(dictionary.get(TYPE_KEY))).getIntValue());
        }
        Object visible = dictionary.get(VISIBLE_KEY);
        if (visible != null)
        {
            setVisible(ValuesUtils.booleanFromObject(visible));
        }
        Object layout = dictionary.get(LAYOUT_KEY);
        if (layout != null)
        {
            setLayout(ValuesUtils.integerFromObject(layout));
        }
    }

    /**
     * Called once the sequence and everything attached to it (cards, games data) have been inserted or updated.
     */
    public void finalizeConfiguration(Realm realm)
    {
        // Must run after the cards have been attached, since the count is read from the current
        // cards, and clampProgress depends on that new count.
        setCardsCount(progressStepsCount());
        clampProgress();
    }

    /**
     * Number of steps of the progress of the sequence: its cards, or one step for a sequence without cards
     * (games, links...) that is done in one go.
     */
    protected int progressStepsCount()
    {
        int cardsCount = getCards().size();
        // A sequence without cards counts as a single step, so 0 cards gives 1 and 5 cards give 5.
        return cardsCount == 0 ? 1 : cardsCount;
    }

    /**
     * After an update the cards may have changed: the progress is computed again from the displayed cards.
     */
    public void refreshProgressPostUpdate()
    {
        // Progress is recounted from the displayed flags only when cards exist. For example, 3
        // displayed cards with a count of 5 gives viewed 3 and completed false.
        List<Card> cards = getCards().list();
        if (!cards.isEmpty())
        {
            int viewedCardsCount = 0;
            for (Card card : cards)
            {
                if (card.isDisplayed())
                {
                    viewedCardsCount++;
                }
            }
            setViewedCardsCount(viewedCardsCount);
            // This compares against the stored count from the last finalizeConfiguration. Unlike
            // clampProgress, it can clear completed, for instance when an update added cards that
            // are not yet displayed.
            setCompleted(viewedCardsCount >= getCardsCount());
        }
        else
        {
            // Without cards the stored counts are only clamped, so a one-step sequence keeps the
            // progress it already had.
            clampProgress();
        }
    }

    /**
     * Keeps viewed at or below the count and marks the sequence completed once the count is
     * reached, but never clears completed. Viewed 7 with count 5 becomes viewed 5 and completed.
     * With count 0, viewed is forced to 0 and completed is left unchanged.
     */
    private void clampProgress()
    {
        if (getViewedCardsCount() > getCardsCount())
        {
            setViewedCardsCount(getCardsCount());
        }
        if (getCardsCount() > 0 && getViewedCardsCount() >= getCardsCount())
        {
            setCompleted(true);
        }
    }

    /**
     * Inserts, updates and removes the cards of the sequence from the cards data of the training.
     */
    public void updateSequenceCards(List<Map<String, Object>> cardsData, Realm realm)
    {
        // Existing cards are indexed by uid, and each uid found in the data is removed from this
        // map; whatever remains at the end is a card absent from the data.
        Map<String, Card> existingCards = new HashMap<>();
        for (Card card : getCards())
        {
            existingCards.put(card.getUid(), card);
        }

        // A null cardsData skips the loop, so every existing card is then deleted below.
        if (cardsData != null)
        {
            for (Map<String, Object> cardData : cardsData)
            {
                String uid = ValuesUtils.stringFromObject(cardData.get(CARD_ID_KEY));
                // Because a match is removed, a uid repeated in the data finds no card the second
                // time and a new card is inserted for it.
                Card card = existingCards.remove(uid);
                // The types are compared as CardType values. A changed type deletes the stored
                // card, and a new card built from the data is inserted in its place.
                if (card != null && card.cardType() != CardType.fromString(ValuesUtils.stringFromObject(cardData.get(CARD_TYPE_KEY))))
                {
                    // The card changed of type: it is created again
                    card.setSequence(null);
                    card.delete();
                    card = null;
                }
                if (card == null)
                {
                    // A new card is linked to this sequence before it is configured from the same
                    // data.
                    card = Card.insertNewCard(cardData, realm);
                    card.setSequence(this);
                }
                // Kept cards and new cards alike are configured from the current data.
                card.configureWithMap(cardData, realm);
            }
        }

        // Cards no longer in the data are unlinked from the sequence before deletion.
        for (Card card : existingCards.values())
        {
            card.setSequence(null);
            card.delete();
        }
    }

    /**
     * Progress of the sequence as known by the server (see Training.refreshTrainingWithProgressData).
     */
    public void updateWithProgressData(Map<String, Object> data)
    {
        Object value;

        // Numeric progress only grows, because each field keeps the larger of the local and server
        // values; a local score of 40 with a server score of 30 stays 40.
        value = data.get(USER_SCORE_KEY);
        if (value != null)
        {
            setUserScore(Math.max(getUserScore(), ValuesUtils.doubleFromObject(value)));
        }
        value = data.get(SUCCEEDED_KEY);
        // Succeeded and completed are only ever set to true here, never cleared.
        if (value != null && ValuesUtils.booleanFromObject(value))
        {
            setSucceeded(true);
        }
        value = data.get(OVERALL_TIME_SPENT_KEY);
        if (value != null)
        {
            setOverallTimeSpent(Math.max(getOverallTimeSpent(), ValuesUtils.doubleFromObject(value)));
        }
        value = data.get(TOTAL_POINTS_KEY);
        if (value != null)
        {
            setTotalPoints(Math.max(getTotalPoints(), ValuesUtils.longFromObject(value)));
        }
        value = data.get(SESSIONS_COUNT_KEY);
        if (value != null)
        {
            setSessionsCount(Math.max(getSessionsCount(), ValuesUtils.integerFromObject(value)));
        }
        value = data.get(LAST_SESSION_TIME_KEY);
        if (value != null)
        {
            setLastSessionTime(Math.max(getLastSessionTime(), ValuesUtils.longFromObject(value)));
        }
        value = data.get(VIEWED_CARDS_COUNT_KEY);
        if (value != null)
        {
            // Takes the larger of the two counts, capped at the cards count, so local 2, server 9
            // and count 5 gives 5.
            setViewedCardsCount(Math.min(Math.max(getViewedCardsCount(), ValuesUtils.integerFromObject(value)), getCardsCount()));
        }
        value = data.get(COMPLETED_KEY);
        if (value != null && ValuesUtils.booleanFromObject(value))
        {
            setCompleted(true);
            // Completed overrides the count set above and marks every card as viewed.
            setViewedCardsCount(getCardsCount());
        }
        value = data.get(PREVIOUS_RESULT_KEY);
        if (value != null)
        {
            // The previous result is replaced as a whole, after conversion to an archivable
            // object, rather than merged.
            setPreviousResult(ObjectArchiver.makeObjectArchivable(value));
        }
        value = data.get(LAST_ACCESS_DATE_KEY);
        if (value != null)
        {
            // The last access date is replaced as given, not compared like the last session time.
            setLastAccessDate(ValuesUtils.dateFromObject(value));
        }
    }

    /* Queries */

    private static RealmQuery<RealmSequence> queryForTraining(Realm realm, String trainingUid)
    {
        // The group keeps the OR between the coaching path and the toolbox category path from
        // binding to conditions appended later, such as the uid or IN filters.
        return realm.where(RealmSequence.class)
                .beginGroup()
                .equalTo("coaching.training.uid", trainingUid)
                .or()
                .equalTo("toolboxCategory.training.uid", trainingUid)
                .endGroup();
    }

    public static Sequence sequenceForTraining(String uid, String trainingUid)
    {
        // Uses the default realm.
        return sequenceForTraining(uid, trainingUid, RealmManager.getDefaultRealm());
    }

    public static Sequence sequenceForTraining(String uid, String trainingUid, Realm realm)
    {
        // A null uid or training uid returns null without querying.
        if (uid == null || trainingUid == null)
        {
            return null;
        }
        RealmSequence realmSequence = queryForTraining(realm, trainingUid).equalTo("uid", uid).findFirst();
        if (realmSequence == null)
        {
            return null;
        }
        return (Sequence) EntitiesFactory.entityForRealmObject(realmSequence);
    }

    public static List<Sequence> sequencesForTraining(List<String> uids, Training training, Realm realm)
    {
        // Null or empty uids return an empty list before any IN query is built.
        if (uids == null || uids.isEmpty())
        {
            return new ArrayList<>();
        }
        // RealmQueryUtils adds an IN filter on "uid" on top of the grouped training query.
        RealmQuery<RealmSequence> query = RealmQueryUtils.INSTANCE.in("uid", uids, queryForTraining(realm, training.getUid()));
        return EntitiesFactory.entitiesForRealmObjects(query.findAll());
    }

    public static List<Sequence> sequencesWithUIDsForTraining(Realm realm, List<String> uids, Training training)
    {
        return sequencesForTraining(uids, training, realm);
    }

    public static List<Sequence> sequencesWithUpdateStatusNotDefaultForTraining(Realm realm, Training training)
    {
        // Every sequence of the training is loaded, and the status is filtered in memory.
        List<Sequence> sequences = EntitiesFactory.entitiesForRealmObjects(queryForTraining(realm, training.getUid()).findAll());
        List<Sequence> result = new ArrayList<>();
        for (Sequence sequence : sequences)
        {
            if (sequence.getStatus() != UpdateStatus.DEFAULT.getIntValue())
            {
                result.add(sequence);
            }
        }
        return result;
    }

    /**
     * Activities that can be offered at random (shake): scored activities already played once, visible and unlocked.
     */
    public static List<Sequence> validRandomActivities(Realm realm)
    {
        // The query only pre-filters visible, non-live sequences; the other checks need
        // relationships and computed access, so they run per entity.
        RealmQuery<RealmSequence> query = realm.where(RealmSequence.class)
                .equalTo("visible", true)
                .equalTo("liveEnabled", false);
        List<Sequence> sequences = EntitiesFactory.entitiesForRealmObjects(query.findAll());

        List<Sequence> activities = new ArrayList<>();
        for (Sequence sequence : sequences)
        {
            // Only scored activities with at least one session pass, so an activity never played
            // is never offered.
            if (sequence == null || !sequence.sequenceType().isScoredActivity() || sequence.getSessionsCount() == 0)
            {
                continue;
            }
            Coaching coaching = sequence.getCoaching();
            Training training = sequence.getTraining();
            // The coaching is read with getCoaching, so a toolbox sequence with no direct coaching
            // is excluded here.
            if (coaching == null || !coaching.isVisible() || training == null || !training.isAccessible())
            {
                continue;
            }
            // Also rejects sequences blocked by one of their own unlock conditions.
            if (!sequence.isAccessible())
            {
                continue;
            }
            activities.add(sequence);
        }
        return activities;
    }

    public static int availableRandomActivitiesCount(Realm realm)
    {
        // Runs the full per-entity filtering just to count the results.
        return validRandomActivities(realm).size();
    }

    public static Sequence findRandomActivity(Realm realm)
    {
        List<Sequence> activities = validRandomActivities(realm);
        if (activities.isEmpty())
        {
            return null;
        }
        // nextInt(size) gives an index from 0 to size-1, so each valid activity is equally likely.
        return activities.get(new Random().nextInt(activities.size()));
    }

    /* Helpers for the subclasses */

    /**
     * The dictionaries of a list value of a content dictionary (other elements are ignored).
     */
    protected static List<Map<String, Object>> dictionariesFromObject(Object object)
    {
        // Non-list input gives an empty list, and non-map elements are skipped; map elements are
        // cast without checking their key or value types.
        List<Map<String, Object>> dictionaries = new ArrayList<>();
        if (object instanceof List)
        {
            for (Object element : (List) object)
            {
                if (element instanceof Map)
                {
                    dictionaries.add((Map<String, Object>) element);
                }
            }
        }
        return dictionaries;
    }

    /**
     * The entity of the sequence's training with the given uid (profiles, notions...).
     */
    protected RootObject entityOfTraining(String entityName, final String uid, Realm realm)
    {
        // A null or empty uid returns null without querying.
        if (TextUtils.isEmpty(uid))
        {
            return null;
        }
        final Training training = getTraining();
        if (training == null)
        {
            // Without a training the lookup uses the uid alone, across all trainings.
            return EntitiesFactory.entityForUID(entityName, uid, realm);
        }
        final String trainingUid = training.getUid();
        return EntitiesFactory.entityForCondition(entityName, new EntitiesFactory.ConditionAction()
        {
            @Override
            public RealmQuery execute(RealmQuery query)
            {
                // Both the uid and the training uid must match, so an entity with the same uid in
                // another training is not returned.
                return query.equalTo("uid", uid).equalTo("training.uid", trainingUid);
            }
        }, realm);
    }

    private static SequenceType sequenceTypeForEntityName(String entityName)
    {
        // Compares with the simple class name; a class whose name matches no SequenceType entity
        // name gets STANDARD.
        for (SequenceType type : SequenceType.values())
        {
            if (type.getEntityName().equals(entityName))
            {
                return type;
            }
        }
        return SequenceType.STANDARD;
    }

    /* Types */

    public SequenceType sequenceType()
    {
        return SequenceType.fromInteger(getType());
    }

    public UpdateStatus updateStatus()
    {
        // A stored status matching no UpdateStatus value is reported as DEFAULT.
        for (UpdateStatus status : UpdateStatus.values())
        {
            if (status.getIntValue() == getStatus())
            {
                return status;
            }
        }
        return UpdateStatus.DEFAULT;
    }

    /* Relationships */

    public ToolboxCategory getToolboxCategory()
    {
        // A sequence with no toolbox category gives null without going through the factory.
        if (realmObject.getToolboxCategory() == null)
        {
            return null;
        }
        return (ToolboxCategory) EntitiesFactory.entityForRealmObject(realmObject.getToolboxCategory());
    }

    /**
     * The coaching of the sequence, or for a toolbox sequence the coaching of its root toolbox category.
     */
    public Coaching findCoaching()
    {
        // A direct coaching wins. Otherwise the parent categories are walked up to the root, and
        // that root's coaching is returned, which may be null.
        Coaching coaching = getCoaching();
        if (coaching != null)
        {
            return coaching;
        }
        ToolboxCategory category = getToolboxCategory();
        while (category != null && category.getParent() != null)
        {
            category = category.getParent();
        }
        return category == null ? null : category.getCoaching();
    }

    public Training getTraining()
    {
        // Unlike findCoaching, the category's own training is used directly, without walking up to
        // the root.
        Coaching coaching = getCoaching();
        if (coaching != null)
        {
            return coaching.getTraining();
        }
        ToolboxCategory category = getToolboxCategory();
        if (category != null)
        {
            return category.getTraining();
        }
        return null;
    }

    public String getTrainingLanguage()
    {
        Training training = getTraining();
        return training == null ? null : training.getCurrentLanguageCode();
    }

    /* Locks */

    public List<UnlockCondition> getSortedUnlockConditions()
    {
        // The list is copied so that sorting does not reorder the stored relationship.
        List<UnlockCondition> unlockConditions = new ArrayList<>(getUnlockConditions().list());
        Collections.sort(unlockConditions, new Comparator<UnlockCondition>()
        {
            @Override
            public int compare(UnlockCondition unlockCondition, UnlockCondition unlockCondition2)
            {
                // The arguments are reversed so higher types come first; types 1, 3, 2 sort to 3,
                // 2, 1.
                return Integer.compare(unlockCondition2.getType(), unlockCondition.getType());
            }
        });
        return unlockConditions;
    }

    public UnlockCondition getFirstBlockingUnlockCondition()
    {
        // The first untriggered condition in that order is the blocking one; the result is null
        // when all are triggered or there are none.
        for (UnlockCondition unlockCondition : getSortedUnlockConditions())
        {
            if (!unlockCondition.isTriggered())
            {
                return unlockCondition;
            }
        }
        return null;
    }

    /**
     * A sequence is accessible when its coaching is and none of its own unlock conditions still blocks it.
     */
    public boolean isAccessible()
    {
        // Uses findCoaching, so a toolbox sequence follows the access of its root category's
        // coaching; having no coaching at all does not block.
        Coaching coaching = findCoaching();
        if (coaching != null && !coaching.isAccessible())
        {
            return false;
        }
        return getFirstBlockingUnlockCondition() == null;
    }

    public Exception lockReason()
    {
        // Only unlock conditions are consulted, so a sequence locked by its coaching alone gets a
        // null reason here.
        UnlockCondition unlockCondition = getFirstBlockingUnlockCondition();
        return unlockCondition == null ? null : unlockCondition.lockReason();
    }

    public void logUnlockConditions()
    {
        for (UnlockCondition unlockCondition : getSortedUnlockConditions())
        {
            LogUtils.d(TAG, "Sequence " + getUid() + " unlock condition " + unlockCondition.getUid()
                    + " type: " + unlockCondition.getType() + " triggered: " + unlockCondition.isTriggered());
        }
    }

    /**
     * Re-checks the unlock conditions in which this sequence takes part (after a session).
     */
    public void checkTriggeredUnlockConditions(Realm realm)
    {
        // Each condition is re-evaluated in the realm passed in.
        for (UnlockCondition unlockCondition : getTriggeredUnlockConditions())
        {
            unlockCondition.checkUnlockCondition(realm);
        }
    }

    public boolean userMustBeAuthenticated()
    {
        SequenceType type = sequenceType();
        // Live-enabled sequences need authentication whatever their type, and so do quizzes and
        // tag clouds.
        return isLiveEnabled() || type == SequenceType.QUIZ || type == SequenceType.TAG_CLOUD;
    }

    /* Training path */

    public void addedToTrainingPath(Realm realm)
    {
        // A newly scheduled activity starts again from its first card
        setLastDisplayedCard(null);
    }

    public void removedFromTrainingPath()
    {
        // Clears the last displayed card, as addedToTrainingPath does, so a later scheduling
        // starts from the first card.
        setLastDisplayedCard(null);
    }

    /* Sessions */

    public boolean isFirstSession()
    {
        return getSessionsCount() == 0;
    }

    public boolean isSessionsCountLimitEnabled()
    {
        // Only scored activity types have a sessions count limit.
        return sequenceType().isScoredActivity();
    }

    public String getSessionId()
    {
        Training training = getTraining();
        // A live session id is returned only for a live-enabled sequence that has a training, and
        // null otherwise.
        if (isLiveEnabled() && training != null)
        {
            return training.getLiveSessionId();
        }
        return null;
    }

    public String getTrackingID()
    {
        Training training = getTraining();
        // The "trainingUid#" prefix appears only when a training exists: training "t1" and
        // sequence "s2" give "t1#s2", while no training gives "s2".
        return (training == null ? "" : training.getUid() + "#") + getUid();
    }

    public void incrementSessionsCount()
    {
        // Each new session also stamps the last access date with the current time.
        setSessionsCount(getSessionsCount() + 1);
        setLastAccessDate(new Date());
    }

    public void incrementOverallTimeSpent(double time)
    {
        setOverallTimeSpent(getOverallTimeSpent() + time);
    }

    public void incrementTotalPoints(int points)
    {
        setTotalPoints(getTotalPoints() + points);
    }

    public void incrementViewedCardsCount()
    {
        // The cap is the cards count but at least 1, so 4 of 5 becomes 5 and completes, and with a
        // count still at 0 the first view gives 1 and also completes.
        int viewedCardsCount = Math.min(getViewedCardsCount() + 1, Math.max(getCardsCount(), 1));
        setViewedCardsCount(viewedCardsCount);
        if (viewedCardsCount >= getCardsCount())
        {
            setCompleted(true);
        }
        // the progress of its coaching and of its training follow
        Coaching coaching = getCoaching();
        // Uses getCoaching, not findCoaching, so a toolbox sequence refreshes no coaching; the
        // refresh runs in the default realm.
        if (coaching != null && coaching.getTraining() != null)
        {
            coaching.refreshProgress(RealmManager.getDefaultRealm());
            coaching.getTraining().coachingProgressUpdated();
        }
    }

    /**
     * Same as isSucceeded(), for the Kotlin callers that read and write the "succeeded" property.
     */
    public boolean getSucceeded()
    {
        return isSucceeded();
    }

    /* Override */

    @Override
    public void delete()
    {
        // The sequence is removed from its category's list and the link is cleared before the base
        // deletion, so the category keeps no reference to the deleted object.
        if (realmObject.getToolboxCategory() != null)
        {
            realmObject.getToolboxCategory().getSequences().remove(realmObject);
            realmObject.setToolboxCategory(null);
        }
        super.delete();
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject)
    {
        // Nothing to do
    }
}
