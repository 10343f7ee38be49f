/*
 * Wraps a stored coaching record and derives what the screens need from it and its sequences: the
 * type and update status from stored integers, the visible and ordered sequences, a progress ratio
 * and completion flag recomputed from those sequences, whether unlock conditions block it, and an
 * introduction text. Sequences come either from the coaching's own list or, when it belongs to a
 * training, from a query on uids. finalizeConfiguration writes the sorted result back so the
 * stored list keeps display order. Static helpers query the coachings of a training.
 */
package com.cylelix.lom.data.model.impl;

import android.text.TextUtils;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.dataUpdate.UpdateStatus;
import com.cylelix.lom.data.model.definition.AbstractCoaching;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmCoaching;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.types.CoachingType;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Coaching extends AbstractCoaching {

    /* Life cycle --------------------------------------------------------------------------------*/

    public Coaching(final RealmCoaching realmObject) {
        super(realmObject);
    }

    /**
     * The entity class comes from the type in the dictionary, not from the caller, so a dictionary
     * of another coaching kind gets that kind's entity before the cast to Coaching.
     */
    public static Coaching insertNewCoaching(final Map<String, Object> dictionary, final Realm realm) {
        CoachingType coachingType = CoachingType.fromString(ValuesUtils.stringFromObject(dictionary.get(TYPE_KEY)));
        return (Coaching) EntitiesFactory.insertNewEntity(coachingType.getEntityName(), realm);
    }

    @Override
    public void configureWithDefaultValues() {
        // Runs first, so the type set below is the last write; when no type's entity name equals
        // the runtime class name, the type keeps whatever value it already had.
        super.configureWithDefaultValues();

        // All the coachings share one realm class: the type stored tells which entity wraps the object
        for (CoachingType coachingType : CoachingType.values()) {
            if (coachingType.getEntityName().equals(getClass().getSimpleName())) {
                setType(coachingType.getIntValue());
                break;
            }
        }
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);
        // The type is only rewritten when the map carries one, so a partial update without a type
        // keeps the stored type.
        Object type = map.get(TYPE_KEY);
        if (type != null) {
            setType(CoachingType.fromString(ValuesUtils.stringFromObject(type)).getIntValue());
        }
    }

    /**
     * Called once the sequences of the coaching are all inserted: keeps them in their display order.
     */
    public void finalizeConfiguration(final Realm realm) {
        // The sorted list is taken before the clear below: it is a new ArrayList, so emptying the
        // realm list does not empty it, whereas reading after the clear would find nothing when
        // the coaching has no training.
        List<Sequence> sortedSequences = sortedSequences(realm);
        RealmList<RealmSequence> sequences = realmObject.getSequences();
        sequences.clear();
        for (Sequence sequence : sortedSequences) {
            sequences.add((RealmSequence) sequence.getRealmObject());
        }
    }

    /* Types -------------------------------------------------------------------------------------*/

    public CoachingType coachingType() {
        return CoachingType.fromInteger(getType());
    }

    /**
     * Linear search over the enum; a stored integer matching no status falls back to DEFAULT.
     */
    public UpdateStatus updateStatus() {
        for (UpdateStatus status : UpdateStatus.values()) {
            if (status.getIntValue() == getStatus()) {
                return status;
            }
        }
        return UpdateStatus.DEFAULT;
    }

    /* Sequences ---------------------------------------------------------------------------------*/

    /**
     * @return the visible sequences of the coaching (unsorted)
     */
    public List<Sequence> visibleSequences(final Realm realm) {
        List<Sequence> sequences = new ArrayList<>();
        for (Sequence sequence : allSequences(realm)) {
            if (sequence.isVisible()) {
                sequences.add(sequence);
            }
        }
        return sequences;
    }

    /**
     * @return all the sequences of the coaching, by position then title
     */
    public List<Sequence> sortedSequences(final Realm realm) {
        List<Sequence> sequences = allSequences(realm);
        // The comparator only delegates to Sequence.compareTo; Collections.sort is stable, so
        // sequences that compare equal keep their query order.
        Collections.sort(sequences, new Comparator<Sequence>() {
            @Override
            public int compare(Sequence sequence1, Sequence sequence2) {
                return sequence1.compareTo(sequence2);
            }
        });
        return sequences;
    }

    private List<Sequence> allSequences(final Realm realm) {
        Training training = getTraining();
        // Without a training the coaching's own list is read; the copy lets callers sort it and
        // finalizeConfiguration clear the realm list without affecting each other.
        if (training == null) {
            return new ArrayList<>(getSequences().list());
        }
        // With a training, sequences are matched through their link by uid, so any sequence whose
        // coaching has this uid within this training is included.
        return new ArrayList<Sequence>(EntitiesFactory.entitiesForRealmObjects(realm
                .where(Sequence.REALM_CLASS)
                .equalTo("coaching.uid", getUid())
                .equalTo("coaching.training.uid", training.getUid())
                .findAll()));
    }

    /* Progress ----------------------------------------------------------------------------------*/

    public void refreshProgress(final Realm realm) {
        List<Sequence> sequences = visibleSequences(realm);
        double totalProgress = 0.0;
        // Starts true only when there is something to complete; an empty coaching ends with
        // progress 0.0 and completed false.
        boolean completed = !sequences.isEmpty();
        for (Sequence sequence : sequences) {
            if (sequence.isCompleted()) {
                totalProgress += 1.0;
            } else {
                completed = false;
                if (sequence.getCardsCount() > 0) {
                    // Partial credit is viewed over total cards, capped at 1.0; a sequence with no
                    // cards adds nothing. Example: one completed, one with 5 of 10 cards viewed,
                    // one with none gives (1.0 + 0.5 + 0.0) / 3 = 0.5, not completed.
                    totalProgress += Math.min(sequence.getViewedCardsCount() / (double) sequence.getCardsCount(), 1.0);
                }
            }
        }
        // The ternary avoids dividing by zero; each term is at most 1.0, so progress stays between
        // 0.0 and 1.0.
        setProgress(sequences.isEmpty() ? 0.0 : totalProgress / sequences.size());
        setCompleted(completed);
    }

    public void reset() {
        setProgress(0.0);
        setCompleted(false);
        setShouldDisplayIntroduction(false);
    }

    /* Training path -----------------------------------------------------------------------------*/

    /**
     * Called once sequences of the coaching were scheduled in the training path: the coaching is
     * presented to the learner when he starts it.
     */
    public void sequenceAddedToTrainingPath(final Realm realm) {
        // Only ever raises the introduction flag, reset() lowers it; completed coachings and those
        // without a description get no introduction.
        if (!isCompleted() && !TextUtils.isEmpty(getCoachingDescription())) {
            setShouldDisplayIntroduction(true);
        }
    }

    public String coachingPresentationMessage() {
        String title = getTitle();
        String description = getCoachingDescription();
        // With no description the title is returned as is, even when empty or null.
        if (TextUtils.isEmpty(description)) {
            return title;
        }
        if (TextUtils.isEmpty(title)) {
            return description;
        }
        return title + "\n\n" + description;
    }

    /* Locks -------------------------------------------------------------------------------------*/

    public List<UnlockCondition> getSortedUnlockConditions() {
        List<UnlockCondition> unlockConditions = new ArrayList<>(getUnlockConditions().list());
        Collections.sort(unlockConditions, new Comparator<UnlockCondition>() {
            @Override
            public int compare(UnlockCondition unlockCondition, UnlockCondition unlockCondition2) {
                // Arguments are swapped, so higher types come first; Integer.compare avoids the
                // overflow a subtraction could hit. Sorting a copy leaves the stored order
                // unchanged.
                return Integer.compare(unlockCondition2.getType(), unlockCondition.getType());
            }
        });
        return unlockConditions;
    }

    public UnlockCondition getFirstBlockingUnlockCondition() {
        // The first untriggered condition in that order is reported, so the higher type wins when
        // several block; no conditions, or all triggered, gives null.
        for (UnlockCondition unlockCondition : getSortedUnlockConditions()) {
            if (!unlockCondition.isTriggered()) {
                return unlockCondition;
            }
        }
        return null;
    }

    public boolean isAccessible() {
        return getFirstBlockingUnlockCondition() == null;
    }

    public Exception lockReason() {
        UnlockCondition unlockCondition = getFirstBlockingUnlockCondition();
        return unlockCondition == null ? null : unlockCondition.lockReason();
    }

    /* Queries -----------------------------------------------------------------------------------*/

    public static List<Coaching> certifyingCoachings(final Realm realm, final Training training) {
        // Only visible coachings flagged for certification in the given training; the results are
        // not sorted here.
        return EntitiesFactory.entitiesForRealmObjects(realm
                .where(REALM_CLASS)
                .equalTo("training.uid", training.getUid())
                .equalTo("certification", true)
                .equalTo("visible", true)
                .findAll());
    }

    /**
     * @return true when a scored activity of the coaching is not completed with success yet
     */
    public static boolean containsNonSucceededScoredActivities(final Realm realm, final Coaching coaching) {
        for (Sequence sequence : coaching.visibleSequences(realm)) {
            // Non-scored sequences are ignored, and a scored one completed without success still
            // counts; hidden sequences are never checked.
            if (sequence.sequenceType().isScoredActivity() && !(sequence.isCompleted() && sequence.isSucceeded())) {
                return true;
            }
        }
        return false;
    }

    public static List<Coaching> coachingsWithUpdateStatusNotDefaultForTraining(final Realm realm, final Training training) {
        List<Coaching> coachings = EntitiesFactory.entitiesForRealmObjects(realm
                .where(REALM_CLASS)
                .equalTo("training.uid", training.getUid())
                .findAll());
        List<Coaching> result = new ArrayList<>();
        for (Coaching coaching : coachings) {
            // Compares the raw stored integer, so a value unknown to UpdateStatus is kept here
            // even though updateStatus() reports it as DEFAULT.
            if (coaching.getStatus() != UpdateStatus.DEFAULT.getIntValue()) {
                result.add(coaching);
            }
        }
        return result;
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
