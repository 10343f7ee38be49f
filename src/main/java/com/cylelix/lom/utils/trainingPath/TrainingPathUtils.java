/*
 * Builds and maintains a training's agenda of dated Step entities in a Realm, one step per
 * scheduled sequence. generateInitialCourse walks the visible coachings and passes their sequences
 * to addSequencesToTrainingPath, which dates each step from a base day plus an offset that grows
 * by the training's step period and can skip weekends. The offset and position are carried between
 * those calls in a shared map, so the coachings share one timeline. Other entry points append
 * sequences after the last step, rebuild steps from agenda maps, re-date upcoming steps after a
 * period change, replace profiling steps, and mark a step done while pulling later steps earlier.
 * Several of them end by setting the suggested step to the first not-done step that has a
 * sequence, and every public entry point except refreshStepsWithData returns at once for a sandbox
 * training.
 */
package com.cylelix.lom.utils.trainingPath;

import android.text.TextUtils;

import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.framework.utils.DateUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.CardExercise;
import com.cylelix.lom.data.model.impl.Coaching;
import com.cylelix.lom.data.model.impl.Profile;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceProfile;
import com.cylelix.lom.data.model.impl.SequenceProfiling;
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.CardType;
import com.cylelix.lom.data.types.CoachingType;
import com.cylelix.lom.data.types.SequenceType;
import com.cylelix.lom.data.types.StepType;
import com.cylelix.lom.utils.RealmQueryUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TrainingPathUtils {

    /**
     * Keys into the values map that addSequencesToTrainingPath reads at the start and writes back
     * at the end, so a later call continues the day offset and position where the previous one
     * stopped.
     */
    private static final String DAY_OFFSET_KEY = "dayOffset";
    private static final String POSITION_KEY = "position";

    private TrainingPathUtils() {
    }

    public static void generateInitialCourse(Training training) {
        generateInitialCourse(training, true);
    }

    public static void generateInitialCourse(Training training, boolean addToTrainingPath) {
        generateInitialCourse(training, addToTrainingPath, RealmManager.getDefaultRealm());
    }

    /**
     * Does nothing for a sandbox training. Coachings are taken in sorted order and only visible
     * ones are used, all against the same cleaned today calendar and values map. The path is
     * flagged as generated even when no step was created.
     */
    public static void generateInitialCourse(Training training, boolean addToTrainingPath, Realm realm) {
        if (training.isSandbox()) {
            return;
        }
        List<Coaching> coachings = training.getSortedCoachings(realm);
        Calendar now = DateUtils.todayCleanedDate();
        Map<String, Object> values = new HashMap<>();
        for (Coaching coaching : coachings) {
            if (coaching.isVisible()) {
                addSequencesToTrainingPath(training, coaching.sortedSequences(realm), addToTrainingPath, now, values, realm);
            }
        }
        training.setTrainingPathGenerated(true);
    }

    /**
     * Creates one Step per eligible sequence, dated base calendar plus dayOffset days with
     * consecutive positions, then stores the advanced counters back into values. The period is
     * clamped to at least 1, so a period of 0 or less still spaces steps one day apart.
     */
    private static void addSequencesToTrainingPath(Training training, List<Sequence> sequences, boolean addToTrainingPath, Calendar calendar, Map<String, Object> values, Realm realm) {
        int stepsPeriodicity = Math.max(training.getGeneratedStepsPeriod(), 1);
        boolean generateStepsIncludingWeekEnd = training.isGenerateStepsDuringWeekEnd();
        int dayOffset = ValuesUtils.integerFromObject(values.get(DAY_OFFSET_KEY));
        int position = ValuesUtils.integerFromObject(values.get(POSITION_KEY));
        Set<Coaching> coachingsToRefresh = new HashSet<>();
        for (Sequence sequence : sequences) {
            // A sequence is scheduled only if it is visible, is not live-enabled, and its coaching
            // is not a toolbox, except that profiling sequences in a toolbox coaching are still
            // scheduled.
            if (sequence.isVisible() && (sequence.getCoaching().coachingType() != CoachingType.TOOLBOX || sequence.sequenceType() == SequenceType.PROFILING) && !sequence.isLiveEnabled()) {
                Step existingStep = sequence.getStep();
                // The sequence's previous step is deleted first, so scheduling a sequence again
                // replaces its step instead of adding a second one.
                if (existingStep != null) {
                    existingStep.delete();
                }
                // Each date is computed from the fixed base calendar rather than from the previous
                // step. The weekend loop raises dayOffset itself, so the skip carries over to
                // later steps: with a Friday base and offset 1, offsets 1 and 2 fall on the
                // weekend as DateUtils judges it for the default locale, and the step lands on
                // offset 3.
                Calendar stepCalendar = DateUtils.addDays(calendar, dayOffset);
                if (!generateStepsIncludingWeekEnd) {
                    while (DateUtils.isWeekend(stepCalendar, Locale.getDefault())) {
                        dayOffset++;
                        stepCalendar = DateUtils.addDays(calendar, dayOffset);
                    }
                }
                Step step = (Step) EntitiesFactory.insertNewEntity("Step", realm);
                step.setSequence(sequence);
                step.setTraining(training);
                step.setPosition(position);
                step.setDate(stepCalendar.getTime());
                step.refreshStepType();
                // Only the first step created while no suggested step exists becomes the
                // suggestion; an existing suggestion is left unchanged.
                if (training.getSuggestedStep() == null) {
                    training.setSuggestedStep(step);
                }
                position++;
                if (addToTrainingPath) {
                    if (sequence.getCoaching() != null) {
                        coachingsToRefresh.add(sequence.getCoaching());
                    }
                    sequence.addedToTrainingPath(realm);
                }
                // Introduction sequences do not advance the offset, so they share a date with the
                // next step. With a period of 2, an introduction and the following sequence both
                // land at offset 0, and the next one at offset 2.
                if (sequence.sequenceType() != SequenceType.INTRODUCTION) {
                    dayOffset += stepsPeriodicity;
                }
            }
        }
        values.put(DAY_OFFSET_KEY, dayOffset);
        values.put(POSITION_KEY, position);
        // The set holds each coaching only once, so each is notified once even when several of its
        // sequences were added.
        if (addToTrainingPath) {
            for (Coaching coaching : coachingsToRefresh) {
                coaching.sequenceAddedToTrainingPath(realm);
            }
            training.refreshProgress(realm);
        }
    }

    /**
     * Appends sequences after the training's current last step. Positions continue from that
     * step's position plus one. The base date is that step's date or today, whichever is later, so
     * a path that ended last week restarts from today. The day offset is not seeded in the map.
     */
    public static void refreshTrainingAgendaAddingSequences(Training training, List<Sequence> sequences, final Realm realm) {
        if (training.isSandbox()) {
            return;
        }
        if (CollectionUtils.isEmpty(sequences)) {
            return;
        }
        Date lastAgendaDate = null;
        int position = 0;
        Step lastTrainingStep = Training.getLastTrainingStep(training, realm);
        if (lastTrainingStep != null) {
            lastAgendaDate = lastTrainingStep.getDate();
            position = lastTrainingStep.getPosition() + 1;
        }
        Date currentDate = DateUtils.getOnlyDate(new Date());
        if (lastAgendaDate == null || lastAgendaDate.before(currentDate)) {
            lastAgendaDate = currentDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lastAgendaDate);
        Map<String, Object> addingStepsValues = new HashMap<>();
        addingStepsValues.put(POSITION_KEY, position);
        addSequencesToTrainingPath(training, sequences, true, calendar, addingStepsValues, realm);
    }

    /**
     * Rebuilds steps from agenda maps, one map per step. An empty or missing agenda only refreshes
     * the suggested step. Existing steps are indexed by sequence uid so they can be reused, and
     * steps with no sequence are deleted immediately.
     */
    public static void refreshStepsWithData(Training training, List<Map<String, Object>> agenda, final Realm realm) {
        if (CollectionUtils.isEmpty(agenda)) {
            refreshSuggestedStep(training, realm);
            return;
        }

        if (!training.isTrainingPathGenerated()) {
            training.setTrainingPathGenerated(true);
        }

        List<Step> existingSteps = Step.stepsForTraining(realm, training);
        final Map<String, Step> existingStepsMap = new HashMap<>();
        for (Step existingStep : existingSteps) {
            if (existingStep.getSequence() != null) {
                existingStepsMap.put(existingStep.getSequence().getUid(), existingStep);
            } else {
                existingStep.delete();
            }
        }
        final String sequenceKey = "sequence";
        // The map key that holds the sequence uid comes from Step.relationshipsKeyMapping, not
        // from the literal "sequence".
        String sequenceIdentifierKey = Step.relationshipsKeyMapping(sequenceKey);
        List<String> sequencesIds = CollectionUtils.extractValuesFromMapList(sequenceIdentifierKey, (List) agenda);
        if (!sequencesIds.isEmpty()) {
            List<Sequence> sequences = Sequence.sequencesForTraining(sequencesIds, training, realm);
            final Map<String, Sequence> sequenceMap = new HashMap<>();
            for (Sequence sequence : sequences) {
                sequenceMap.put(sequence.getUid(), sequence);
            }
            // The position is the entry's index in the agenda, including entries that are skipped,
            // so positions can have gaps: if entry 1 has no known sequence, the others get
            // positions 0 and 2.
            for (int i = 0; i < agenda.size(); i++) {
                Map<String, Object> data = agenda.get(i);
                String sequenceId = (String) data.get(sequenceIdentifierKey);
                if (TextUtils.isEmpty(sequenceId)) {
                    continue;
                }
                Sequence sequence = sequenceMap.get(sequenceId);
                if (sequence == null) {
                    continue;
                }
                if (sequence.isLiveEnabled()) {
                    continue;
                }
                // A reused step is removed from the map, so after the loop the map holds only
                // steps that the agenda did not mention.
                Step step = existingStepsMap.get(sequenceId);
                if (step == null) {
                    step = (Step) EntitiesFactory.insertNewEntity("Step", realm);
                } else {
                    existingStepsMap.remove(sequenceId);
                }
                step.configureWithMap(data, realm);
                step.setPosition(i);
                step.setSequence(sequence);
                step.setTraining(training);
                step.refreshStepType();
                // For an exercise step, each exercise card of its sequence is flagged to be done
                // exactly when the step is not done.
                if (step.stepType() == StepType.EXERCISE) {
                    for (Card card : step.getSequence().getCards()) {
                        if (card.cardType() == CardType.EXERCISE) {
                            CardExercise cardExercise = (CardExercise) card;
                            cardExercise.setToBeDone(!step.isDone());
                        }
                    }
                }
            }
        }
        // Unmentioned steps whose sequence still belongs to this training (matched through
        // coaching.training.uid) are dropped from the map and kept. Only steps whose sequence left
        // the training are deleted below.
        if (existingStepsMap.size() != 0) {
            // Steps whose sequence still exists in the training are kept
            List<Sequence> existingSequences = (List<Sequence>) EntitiesFactory.entitiesForCondition("Sequence", new EntitiesFactory.ConditionAction() {
                @Override
                public RealmQuery execute(RealmQuery query) {
                    query.equalTo("coaching.training.uid", training.getUid());
                    return RealmQueryUtils.INSTANCE.in("uid", existingStepsMap.keySet(), query);
                }
            }, realm);
            for (Sequence sequence : existingSequences) {
                existingStepsMap.remove(sequence.getUid());
            }
        }
        for (Step step : existingStepsMap.values()) {
            step.delete();
        }
        refreshSuggestedStep(training, realm);
    }

    public static void refreshTrainingAgendaByCompletingSequence(Training training, Sequence sequence) {
        refreshTrainingAgendaByCompletingSequence(training, sequence, RealmManager.getDefaultRealm());
    }

    /**
     * Does nothing if the sequence has no step or its step is already done. shiftStepsAfter
     * searches only not-done steps, so it runs before toggleDone in every branch. When the
     * sequence is not the suggested one, or there is no suggestion, the suggestion is left alone.
     * For the suggested sequence, later steps shift only when its date is not today, and the next
     * suggestion is then computed with the default Realm rather than the realm passed in.
     */
    public static void refreshTrainingAgendaByCompletingSequence(Training training, Sequence sequence, Realm realm) {
        if (training.isSandbox()) {
            return;
        }
        if (sequence.getStep() == null || sequence.getStep().isDone()) {
            return;
        }
        if (training.getSuggestedStep() == null) {
            shiftStepsAfter(training, sequence.getStep(), realm);
            sequence.getStep().toggleDone();
            sequence.removedFromTrainingPath();
            return;
        }
        Sequence suggestedSequence = training.getSuggestedStep().getSequence();
        if (suggestedSequence == null || !sequence.getUid().equals(suggestedSequence.getUid())) {
            shiftStepsAfter(training, sequence.getStep(), realm);
            sequence.getStep().toggleDone();
            sequence.removedFromTrainingPath();
            return;
        }
        if (!DateUtils.isToday(sequence.getStep().getDate())) {
            shiftStepsAfter(training, sequence.getStep(), realm);
        }
        sequence.getStep().toggleDone();
        sequence.removedFromTrainingPath();
        training.setSuggestedStep(computedNextStep(training));
    }

    /**
     * Deletes the steps of every profile in the profiling, then schedules the sequences of the
     * given profiles from today. Both helpers and the suggestion refresh use the default Realm.
     */
    public static void refreshTrainingAgendaWithProfiling(Training training, SequenceProfiling sequenceProfiling, List<SequenceProfile> sequenceProfiles) {
        if (training.isSandbox()) {
            return;
        }
        removeProfilingFromTrainingAgenda(training, sequenceProfiling);
        generateNewCourseWithProfiling(training, sequenceProfiling, sequenceProfiles);
        refreshSuggestedStep(training);
    }

    /**
     * Collections.reverse reorders the caller's list in place. A sequence that appears in several
     * profiles gets one step, taken from its first occurrence in reversed order, matched by
     * lower-cased uid. Unlike addSequencesToTrainingPath, the period is not clamped, nothing is
     * filtered by visibility or coaching type, and offset and position both start at 0.
     */
    private static void generateNewCourseWithProfiling(Training training, SequenceProfiling sequenceProfiling, List<SequenceProfile> sequenceProfiles) {
        Realm realm = RealmManager.getDefaultRealm();
        int stepsPeriodicity = training.getGeneratedStepsPeriod();
        boolean generateStepsIncludingWeekEnd = training.isGenerateStepsDuringWeekEnd();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.getOnlyDate(new Date()));
        final Set<Coaching> coachingsToRefresh = new HashSet<>();
        Map<String, Sequence> addedSequences = new HashMap<>();
        Collections.reverse(sequenceProfiles);
        int dayOffset = 0;
        int position = 0;
        for (SequenceProfile sequenceProfile : sequenceProfiles) {
            for (Sequence sequence : sequenceProfile.getProfile().getSequences()) {
                if (addedSequences.containsKey(sequence.getUid().toLowerCase())) {
                    continue;
                }
                addedSequences.put(sequence.getUid().toLowerCase(), sequence);
                Step step = (Step) EntitiesFactory.insertNewEntity("Step", realm);
                Calendar stepCalendar = DateUtils.addDays(calendar, dayOffset);
                if (!generateStepsIncludingWeekEnd) {
                    while (DateUtils.isWeekend(stepCalendar, Locale.getDefault())) {
                        dayOffset++;
                        stepCalendar = DateUtils.addDays(calendar, dayOffset);
                    }
                }
                step.setTraining(training);
                step.setSequence(sequence);
                step.setPosition(position);
                step.setDate(stepCalendar.getTime());
                position++;
                step.refreshStepType();
                sequence.addedToTrainingPath(realm);
                if (sequence.getCoaching() != null) {
                    coachingsToRefresh.add(sequence.getCoaching());
                }
                // Introduction sequences still get their step and bookkeeping above, but they do
                // not advance the date offset.
                if (sequence.sequenceType() == SequenceType.INTRODUCTION) {
                    continue;
                }
                dayOffset += stepsPeriodicity;
            }
        }
        for (Coaching coaching : coachingsToRefresh) {
            coaching.sequenceAddedToTrainingPath(realm);
        }
        training.refreshProgress(realm);
    }

    /**
     * Collects the uids of all sequences in all of the profiling's profiles, not only the chosen
     * ones. It then deletes this training's steps for those sequences and takes each of those
     * sequences off the path.
     */
    private static void removeProfilingFromTrainingAgenda(Training training, SequenceProfiling sequenceProfiling) {
        List<Profile> profiles = new ArrayList<>();
        for (SequenceProfile sequenceProfile : sequenceProfiling.getSequenceProfiles()) {
            profiles.add(sequenceProfile.getProfile());
        }
        Set<String> allSequencesIds = new HashSet<>();
        for (Profile profile : profiles) {
            for (Sequence sequence : profile.getSequences()) {
                allSequencesIds.add(sequence.getUid());
            }
        }
        List<Step> allSteps = (List<Step>) EntitiesFactory.entitiesForRealmObjects(RealmManager.getDefaultRealm().where(Step.REALM_CLASS).equalTo("training.uid", training.getUid()).in("sequence.uid", allSequencesIds.toArray(new String[]{})).findAll());
        for (Step step : allSteps) {
            Sequence sequence = step.getSequence();
            if (sequence != null && allSequencesIds.contains(sequence.getUid())) {
                sequence.removedFromTrainingPath();
                step.delete();
            }
        }
    }

    /**
     * Finds the step among the not-done, non-toolbox steps in the order the query returns,
     * matching uid without regard to case. It returns if the step is missing or last. The gap is
     * the whole number of days since the previous step, or since now for the first step, truncated
     * so that 36 hours counts as 1. Every later step is moved earlier by that gap: with the
     * previous step on the 3rd and this one on the 6th, steps on the 8th and 10th move to the 5th
     * and 7th.
     */
    public static void shiftStepsAfter(Training training, Step step, Realm realm) {
        if (training.isSandbox()) {
            return;
        }
        List<Step> steps = Step.stepsNotDoneAndNotToolboxForTraining(realm, training);
        int stepPositionToFix = -1;
        int i = 0;
        for (Step step1 : steps) {
            if (step1.getUid().equalsIgnoreCase(step.getUid())) {
                stepPositionToFix = i;
                break;
            }
            i++;
        }
        if (stepPositionToFix == -1 || stepPositionToFix >= steps.size() - 1) {
            return;
        }
        Date previousStepDate = new Date();
        if (stepPositionToFix > 0) {
            Step previousStep = steps.get(stepPositionToFix - 1);
            previousStepDate = previousStep.getDate();
        }
        long diffInMillies = steps.get(stepPositionToFix).getDate().getTime() - previousStepDate.getTime();
        final int daysDifference = (int) (diffInMillies / (1000 * 60 * 60 * 24));
        if (daysDifference <= 0) {
            return;
        }
        Step nextStep = steps.get(stepPositionToFix + 1);
        // Nothing moves when the next step falls on the same date as this step.
        if (nextStep.getDate().equals(step.getDate())) {
            return;
        }
        int endIndex = steps.size();
        if (endIndex <= stepPositionToFix + 1) {
            return;
        }
        for (Step adjustedStep : steps.subList(stepPositionToFix + 1, endIndex)) {
            adjustedStep.setDate(DateUtils.addDays(adjustedStep.getDate(), -daysDifference));
        }
    }

    public static void refreshSuggestedStep(Training training) {
        refreshSuggestedStep(training, RealmManager.getDefaultRealm());
    }

    /**
     * Sets the suggestion to the earliest not-done step with a sequence, or clears it when there
     * is none.
     */
    public static void refreshSuggestedStep(Training training, Realm realm) {
        if (training.isSandbox()) {
            return;
        }
        training.setSuggestedStep(computedNextStep(training, realm));
    }


    /**
     * Reschedules every step dated today or later with the training's current period and weekend
     * setting, starting from the first such step's date; past steps stay as they are. Steps
     * without a sequence are deleted and not recreated, and sequences that
     * addSequencesToTrainingPath filters out lose their step.
     */
    public static void refreshTrainingAgendaWithUpdatedPeriod(Training training, Realm realm) {
        if (training.isSandbox()) {
            return;
        }
        Calendar currentStepCalendar = DateUtils.todayCleanedDate();
        List<Sequence> sequencesToSchedule = new ArrayList<>();
        Date dateForFirstStepToAdd = null;
        Step lastStep = null;
        List<Step> stepsToRemove = new ArrayList<>();
        for (Step step : training.getSortedSteps()) {
            if (step.getDate().before(currentStepCalendar.getTime())) {
                continue;
            }
            stepsToRemove.add(step);
            if (step.getSequence() != null) {
                sequencesToSchedule.add(step.getSequence());
            }
            if (dateForFirstStepToAdd == null) {
                dateForFirstStepToAdd = step.getDate();
            }
            lastStep = step;
        }
        if (sequencesToSchedule.isEmpty()) {
            return;
        }
        if (dateForFirstStepToAdd == null) {
            dateForFirstStepToAdd = currentStepCalendar.getTime();
        }
        // New positions start after the last removed step's position, so the rescheduled steps
        // come after the old position numbers.
        int newPosition = lastStep == null ? 0 : lastStep.getPosition() + 1;
        Map<String, Object> addingStepsValues = new HashMap<>();
        addingStepsValues.put(POSITION_KEY, newPosition);
        // The old steps are deleted before rescheduling. Passing false as addToTrainingPath means
        // the sequences are not marked as added again, and coachings and progress are not
        // refreshed.
        for (Step stepToRemove : stepsToRemove) {
            stepToRemove.delete();
        }
        Calendar agendaCalendars = Calendar.getInstance();
        agendaCalendars.setTime(dateForFirstStepToAdd);
        addSequencesToTrainingPath(training, sequencesToSchedule, false, agendaCalendars, addingStepsValues, realm);
    }

    private static Step computedNextStep(Training training) {
        return computedNextStep(training, RealmManager.getDefaultRealm());
    }

    /**
     * Takes the not-done steps that have a sequence, sorts them with Step.sortStepsList, and
     * returns the first one, or null when the list is empty.
     */
    private static Step computedNextStep(Training training, Realm realm) {
        List<Step> notDoneSteps = Step.stepsNotDoneForTrainingWithAttachedSequence(realm, training);
        Step.sortStepsList(notDoneSteps);
        return notDoneSteps.isEmpty() ? null : notDoneSteps.get(0);
    }
}
