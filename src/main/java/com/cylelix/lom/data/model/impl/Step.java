/*
 * Models a training step linked to a sequence. It derives its type from the sequence's cards,
 * toggles its done state and builds the data sent to the server. Static queries fetch a training's
 * steps from Realm, optionally limited to unfinished ones with a sequence and excluding toolbox
 * coachings. The sort helpers order steps by date and then by position, counting a missing date as
 * time 0.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.definition.AbstractStep;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmStep;
import com.cylelix.lom.data.types.CardType;
import com.cylelix.lom.data.types.CoachingType;
import com.cylelix.lom.data.types.StepType;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Step extends AbstractStep {

    /* Life cycle --------------------------------------------------------------------------------*/

    public Step(final RealmStep realmObject) {
        super(realmObject);
    }

    @Override
    public void configureWithDefaultValues() {
        super.configureWithDefaultValues();
        // Steps generated on the device have no server identifier
        setUid(UUID.randomUUID().toString());
    }

    /* Public methods ----------------------------------------------------------------------------*/

    public StepType stepType() {
        return StepType.fromInteger(getType());
    }

    /**
     * A step is an exercise when its sequence holds exercise cards.
     */
    public void refreshStepType() {
        // Starts as STANDARD, so a step without a sequence or without exercise cards stays
        // standard; the first exercise card ends the scan.
        StepType stepType = StepType.STANDARD;
        Sequence sequence = getSequence();
        if (sequence != null) {
            for (Card card : sequence.getCards()) {
                if (card.cardType() == CardType.EXERCISE) {
                    stepType = StepType.EXERCISE;
                    break;
                }
            }
        }
        setType(stepType.getIntValue());
    }

    public void toggleDone() {
        setDone(!isDone());
    }

    /**
     * @return the step as sent to the server with the progress of the training, or null when the
     * step lost its sequence
     */
    public Map<String, Object> stepServerData() {
        Sequence sequence = getSequence();
        if (sequence == null) {
            return null;
        }
        Map<String, Object> data = new HashMap<>();
        data.put(UID_KEY, getUid());
        // The sequence is sent by its uid under the relationship key, not as a nested object.
        data.put(relationshipsKeyMapping(SEQUENCE_RELATIONSHIP), sequence.getUid());
        // Formatting happens while holding the formatter's lock, so other code that locks the same
        // shared formatter can't use it at the same moment.
        synchronized (ValuesUtils.dateFormatter()) {
            data.put(DATE_KEY, getDate() == null ? null : ValuesUtils.dateFormatter().format(getDate()));
        }
        data.put(DONE_KEY, isDone());
        data.put(POSITION_KEY, getPosition());
        return data;
    }

    /* Queries -----------------------------------------------------------------------------------*/

    public static List<Step> stepsForTraining(final Realm realm, final Training training) {
        return EntitiesFactory.entitiesForRealmObjects(realm
                .where(REALM_CLASS)
                .equalTo("training.uid", training.getUid())
                .findAll());
    }

    public static List<Step> stepsNotDoneForTrainingWithAttachedSequence(final Realm realm, final Training training) {
        return EntitiesFactory.entitiesForRealmObjects(realm
                .where(REALM_CLASS)
                .equalTo("training.uid", training.getUid())
                .equalTo("done", false)
                .isNotNull("sequence")
                .findAll());
    }

    /**
     * @return the steps still to do of the training, toolbox activities excluded, in agenda order
     */
    public static List<Step> stepsNotDoneAndNotToolboxForTraining(final Realm realm, final Training training) {
        List<Step> steps = new ArrayList<>();
        // The query already excludes done steps and steps without a sequence, so getSequence() is
        // non-null here.
        for (Step step : stepsNotDoneForTrainingWithAttachedSequence(realm, training)) {
            Coaching coaching = step.getSequence().findCoaching();
            // Steps whose sequence has no coaching are kept.
            if (coaching == null || coaching.coachingType() != CoachingType.TOOLBOX) {
                steps.add(step);
            }
        }
        sortStepsList(steps);
        return steps;
    }

    /**
     * Sorts the steps by date, then by position.
     */
    public static void sortStepsList(final List<Step> steps) {
        Collections.sort(steps, new Comparator<Step>() {
            @Override
            public int compare(Step step1, Step step2) {
                return compareSteps(step1, step2);
            }
        });
    }

    /**
     * Both keys are reversed: the latest time comes first, and among equal times the higher
     * position comes first.
     */
    public static void reversedSortStepsList(final List<Step> steps) {
        Collections.sort(steps, new Comparator<Step>() {
            @Override
            public int compare(Step step1, Step step2) {
                return compareSteps(step2, step1);
            }
        });
    }

    private static int compareSteps(Step step1, Step step2) {
        // A null date counts as time 0, so undated steps sort before dated ones, and after them in
        // reversed order. For example, times null, 500 and 100 sort as null, 100, 500.
        long time1 = step1.getDate() == null ? 0L : step1.getDate().getTime();
        long time2 = step2.getDate() == null ? 0L : step2.getDate().getTime();
        int compare = Long.compare(time1, time2);
        if (compare == 0) {
            // Equal times fall back to position, so steps with the same date keep their agenda
            // order.
            compare = Integer.compare(step1.getPosition(), step2.getPosition());
        }
        return compare;
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
