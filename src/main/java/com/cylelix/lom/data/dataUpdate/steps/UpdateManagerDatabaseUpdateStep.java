/*
 * Applies a downloaded training content update to the local Realm database inside one asynchronous
 * write transaction. Each entity kind has a JSON array file, read from the download folder or else
 * from the training's bundled assets. Rows are merged with existing objects by id: new rows are
 * inserted, matching objects are reconfigured, and objects that are missing from the data or
 * flagged disabled are deleted. Kinds are processed in a fixed order because later kinds resolve
 * their relationships through a per-run object cache filled by earlier kinds. Afterwards
 * sequences, coachings, locks, certification, progress and the training agenda are refreshed from
 * the merged state.
 */
package com.cylelix.lom.data.dataUpdate.steps;

import android.text.TextUtils;

import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.framework.utils.DataUtils;
import com.cylelix.framework.utils.FileUtils;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.dataUpdate.UpdateStatus;
import com.cylelix.lom.data.dataUpdate.UpdateType;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.Coaching;
import com.cylelix.lom.data.model.impl.CoachingToolbox;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Notion;
import com.cylelix.lom.data.model.impl.Profile;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceGapFill;
import com.cylelix.lom.data.model.impl.SequenceGapFillSentence;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.data.model.impl.SequenceWordsPicker;
import com.cylelix.lom.data.model.impl.SequenceWordsPickerLevel;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.ToolboxCategory;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.impl.TrainingUpdate;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.CoachingType;
import com.cylelix.lom.data.types.SequenceType;
import com.cylelix.lom.data.types.TrainingUpdateStatus;
import com.cylelix.lom.utils.SortUtils;
import com.cylelix.lom.utils.Utils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.trainingPath.TrainingPathUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmQuery;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Update step that merges one training's entity JSON files into Realm. The unchecked warnings come
 * from the raw lists and casts that pass entities of any kind through the shared updateEntity
 * helpers.
 */
@SuppressWarnings("unchecked")
public class UpdateManagerDatabaseUpdateStep extends UpdateManagerStep {

    private static final String TAG = UpdateManagerDatabaseUpdateStep.class.getSimpleName();

    /**
     * Value of a row's status field that marks the entity as disabled: a disabled row is never
     * inserted, and an existing object with such a row is deleted.
     */
    private static final String DISABLED_VALUE = "disabled";
    private static final String STATUS_KEY = "status";
    /**
     * Key of a quiz sequence row naming the separate JSON file that holds its questions.
     */
    private static final String FILE_KEY = "file";

    /**
     * With DOWNLOAD, new coachings, sequences and toolbox categories are not flagged NEW, and
     * every existing object with a non-disabled row is updated whatever its timestamp.
     */
    private UpdateType updateType;
    /**
     * The training is fetched again by this UID inside the transaction's own Realm.
     */
    private String trainingUID;
    /**
     * Checked first for downloaded data files, named by diskDataFilename.
     */
    private File downloadFolder;
    private AssetsManager assetsManager;
    /**
     * Language folder used to locate every data file; replaced at the start of the run if the
     * training no longer offers it.
     */
    private String updatedTrainingCurrentLanguageCode;

    /**
     * Per-run lookup from entity name to uid to object. updateEntity stores the very maps it
     * mutates here, so objects inserted or recreated for one kind are found when later kinds link
     * to them. Null outside startDatabaseUpdateProcess.
     */
    private Map<String, Map<String, RootObject>> databaseUpdateProcessObjectsCache;
    /**
     * UIDs of sequences inserted during this run, later added to the training agenda.
     */
    private List<String> addedSequencesUIDs;

    /**
     * Handle of the running transaction, used by cancelProcess.
     */
    private RealmAsyncTask async;

    /**
     * Copies from the training what the background transaction needs, then builds the
     * entity-name-to-file table. keysMap is an instance field with no initializer, so the null
     * check passes on each construction.
     */
    public UpdateManagerDatabaseUpdateStep(TrainingUpdate trainingUpdate, UpdateType updateType) {
        super(trainingUpdate);
        Training training = trainingUpdate.getTraining();
        this.updateType = updateType;
        this.trainingUID = training.getUid();
        this.downloadFolder = trainingUpdate.downloadFolder();
        this.assetsManager = AssetsManager.Companion.forTraining(training);
        this.updatedTrainingCurrentLanguageCode = training.getCurrentLanguageCode();

        if (keysMap == null) {
            // Prepare data map
            keysMap = new HashMap<>();
            // Keys are the simple class names that the update methods pass as entity names.
            keysMap.put(Card.class.getSimpleName(), "cards.json");
            keysMap.put(Sequence.class.getSimpleName(), "sequences.json");
            keysMap.put(Coaching.class.getSimpleName(), "coachings.json");
            keysMap.put(Profile.class.getSimpleName(), "profiles.json");
            keysMap.put(Notion.class.getSimpleName(), "notions.json");
            keysMap.put(ToolboxCategory.class.getSimpleName(), "toolbox.json");
            keysMap.put(Tip.class.getSimpleName(), "tips.json");
            keysMap.put(UnlockCondition.class.getSimpleName(), "unlockConditions.json");
            keysMap.put(SequenceGapFillSentence.class.getSimpleName(), "gapFillGame.json");
            keysMap.put(SequenceWordsPickerLevel.class.getSimpleName(), "wordsPickerGame.json");
        }
    }

    // region UpdateManagerStep

    @Override
    public void startProcess() {
        // The whole merge runs as one write transaction on a background Realm, committed when
        // execute returns.
        async = RealmManager.getDefaultRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // An exception from the merge, such as the IllegalStateException raised for a
                // malformed data file, is caught here. It is reported through onStepFailure, and
                // the task is then cancelled.
                try {
                    startDatabaseUpdateProcess(realm);
                } catch (Exception e) {
                    onStepFailure(e);
                    async.cancel();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Called after the transaction has committed.
                onStepCompletion();

            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // Reports a failed transaction.
                onStepFailure(error);
            }
        });
    }

    @Override
    public void cancelProcess() {
        // The handle is null after a previous cancel, so repeated calls do nothing.
        if (async != null) {
            async.cancel();
            async = null;
        }
    }

    @Override
    public void executeCompletion(TrainingUpdate trainingUpdate) {
        // Unlike startProcess, this write is synchronous and blocks the calling thread until
        // committed.
        RealmManager.getDefaultRealm().beginTransaction();
        trainingUpdate.setUpdateStatus(TrainingUpdateStatus.COMPLETION);
        RealmManager.getDefaultRealm().commitTransaction();
    }

    // endregion
    
    private void startDatabaseUpdateProcess(Realm realm) {
        // Orchestrates the merge inside the transaction: it fixes the language, updates each
        // entity kind in dependency order, then refreshes derived state. A fresh cache and
        // added-sequence list are created for each run.
        databaseUpdateProcessObjectsCache = new HashMap<>();
        addedSequencesUIDs = new ArrayList<>();
        // Realm objects cannot cross threads, so the training is loaded again in the transaction's
        // Realm.
        Training training = (Training) EntitiesFactory.entityForUID("Training", trainingUID, realm);

        // Check current language
        List<String> availableLanguagesCodes = (List<String>) training.getAvailableLanguagesCodes();
        // If the stored language is no longer offered, the learner's default language is tried
        // first, then the training's default. For example, offered [fr, de], stored en and learner
        // de gives de. The field is updated so every later file read uses the new language folder.
        if (!availableLanguagesCodes.contains(updatedTrainingCurrentLanguageCode)) {
            String currentLearnerLanguageCode = Learner.currentLearner(realm).getDefaultLanguageCode();
            if (availableLanguagesCodes.contains(currentLearnerLanguageCode)) {
                training.setCurrentLanguageCode(currentLearnerLanguageCode);
            }
            else {
                training.setCurrentLanguageCode(training.getDefaultLanguageCode());
            }
            updatedTrainingCurrentLanguageCode = training.getCurrentLanguageCode();
        }

        // Update entities
        updateProfiles(training, realm);
        // Order matters. Profiles, notions and coachings are cached before sequences link to them.
        // Sequences are cached before toolbox categories, cards, games, tips and unlock conditions
        // look them up.
        updateNotions(training, realm);
        List<Coaching> updatedCoachings = updateCoachings(training, realm);
        List<Sequence> updatedSequences = updateSequences(training, realm);
        updateToolbox(training, realm);
        // Only sequences updated in this run get their cards rebuilt.
        updateCardsForSequences(updatedSequences, realm);
        updateGames(training, realm);
        updateTips(training, realm);
        updateUnlockConditions(training, realm);

        // Finalize
        for (Sequence sequence : updatedSequences) {
            // Post-merge configuration runs once every kind is merged, so it sees final
            // relationships; only objects updated in this run are finalized.
            sequence.finalizeConfiguration(realm);
            sequence.refreshProgressPostUpdate();
            StyleManager.reloadStyleManagerForSequence(sequence);
        }
        for (Coaching coaching : updatedCoachings) {
            coaching.finalizeConfiguration(realm);
            coaching.refreshProgress(realm);
        }

        // Certification is derived from the coachings updated in this run only.
        refreshCertification(training, updatedCoachings);
        refreshLocks(training, realm);
        training.refreshProgress(realm);
        // Records on the training the manifest of the update just applied.
        training.setAssetsManifest(training.getUpdate().getAssetsManifest());

        // Refresh agenda
        if (!training.isSandbox() && !CollectionUtils.isEmpty(training.getSteps().list())) {
            // New sequences join the agenda only for a non-sandbox training whose path already has
            // steps. They are ordered by coaching position, then by their own position, so
            // coaching 1 sequence 3 comes before coaching 2 sequence 0.
            List<Sequence> addedSequences = Sequence.sequencesWithUIDsForTraining(realm, addedSequencesUIDs, training);
            Collections.sort(addedSequences, new Comparator<Sequence>() {
                @Override
                public int compare(Sequence o1, Sequence o2) {
                    int result = SortUtils.INSTANCE.compare(o1.getCoaching().getPosition(), o2.getCoaching().getPosition());
                    if (result == 0) { // Same coaching position
                        result = SortUtils.INSTANCE.compare(o1.getPosition(), o2.getPosition());
                    }
                    return result;
                }
            });
            TrainingPathUtils.refreshTrainingAgendaAddingSequences(training, addedSequences, realm);
        }

        // Runs after the agenda refresh, as the last step on the training.
        training.finalizeConfiguration();

        // Cleanup
        databaseUpdateProcessObjectsCache = null;
        // Drops the per-run state so Realm objects of the finished transaction are not held.
        addedSequencesUIDs = null;
        LogUtils.d(TAG, "Database update process completed");
    }

    /**
     * True if at least one updated coaching is a certification, and false for an empty list;
     * coachings not updated in this run are not considered.
     */
    private void refreshCertification(Training training, List<Coaching> updatedCoachings) {
        boolean certificationEnabled = false;
        for (Coaching coaching: updatedCoachings) {
            certificationEnabled |= coaching.isCertification();
        }
        training.setCertificationEnabled(certificationEnabled);
    }

    /**
     * Merges this training's coachings. A coaching whose row has a different type is deleted and
     * recreated, and disabled rows are skipped or cause deletion. New coachings are linked to the
     * training and configured on insert. Removed coachings are only collected here, so the
     * first/last flags can be computed before they are deleted.
     */
    private List<Coaching> updateCoachings(final Training training, final Realm realm) {
        final List<Coaching> coachingsToDelete = new ArrayList<>();
        List<Coaching> updatedCoachings = updateEntity(Coaching.class.getSimpleName(), new ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("training.uid", training.getUid());
            }
        }, new ShouldUpdateAction<Coaching>() {
            @Override
            public boolean execute(Coaching updatedObject, Map<String, Object> map) {
                return updatedObject.coachingType() == CoachingType.fromString((String) map.get("type"));
            }
        }, new ShouldDeleteAction() {
            @Override
            public boolean execute(Map<String, Object> map) {
                return DISABLED_VALUE.equals(map.get(STATUS_KEY));
            }
        }, new InsertAction<Coaching>() {
            @Override
            public Coaching execute(Map<String, Object> map) {
                Coaching coaching = Coaching.insertNewCoaching(map, realm);
                coaching.setTraining(training);
                coaching.configureWithMap(map, realm);
                if (updateType != UpdateType.DOWNLOAD) { // do not flag new coaching during download
                    coaching.setStatus(UpdateStatus.NEW.getIntValue());
                }
                return coaching;
            }
        }, null, coachingsToDelete, realm);

        // Flags the first and last STANDARD coachings in sorted order, ignoring those pending
        // deletion. For example, sorted [A standard, B other type, C standard to delete, D
        // standard] gives first A and last D. Every coaching is reset first so old flags do not
        // remain.
        Coaching firstCoaching = null, lastCoaching = null;
        for (Coaching coaching : training.getSortedCoachings(realm)) {
            // reset first/last coaching flags
            coaching.setFirstCoaching(false);
            coaching.setLastCoaching(false);
            if (coaching.coachingType() == CoachingType.STANDARD && !coachingsToDelete.contains(coaching)) {
                if (firstCoaching == null) {
                    firstCoaching = coaching;
                }
                lastCoaching = coaching;
            }
        }
        if (firstCoaching != null) {
            firstCoaching.setFirstCoaching(true);
        }
        if (lastCoaching != null) {
            lastCoaching.setLastCoaching(true);
        }

        // Deleted only after the flags are set; removal from the cache keeps later lookups from
        // returning deleted coachings.
        for (Coaching coaching : coachingsToDelete) {
            removeFromCache(Coaching.class.getSimpleName(), coaching.getUid());
            coaching.delete();
        }
        return updatedCoachings;
    }

    /**
     * Merges both coaching sequences and toolbox sequences of this training. Inserted sequences
     * are linked to their coaching from the cache; updated ones get profiles, notions and quiz
     * questions. Removed ones shift the training path before deletion. Returns the updated
     * sequences after setting first/last flags within each affected coaching.
     */
    private List<Sequence> updateSequences(final Training training, final Realm realm) {
        final String coachingKey = Sequence.relationshipsKeyMapping("coaching");
        final String profilesKey = Sequence.relationshipsKeyMapping("profiles");
        final String notionsKey = Sequence.relationshipsKeyMapping("notions");

        // Sequences under this training's coachings and under its toolbox categories are gathered
        // into one map. Both are therefore merged against sequences.json and cached under the
        // Sequence name, where updateToolbox later finds them.
        Map<String, RootObject> cachedSequences = fetchObjects(new ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("coaching.training.uid", training.getUid());
            }
        }, Sequence.class.getSimpleName(), realm);
        cachedSequences.putAll(fetchObjects(new ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("toolboxCategory.training.uid", training.getUid());
            }
        }, "SequenceToolbox", realm));

        // Deletion is deferred so path steps can be shifted first.
        final List<Sequence> sequencesToDelete = new ArrayList<>();
        // Coachings owning at least one updated sequence, whose sequence flags are recomputed
        // below.
        final Set<String> coachingsUids = new HashSet<>();
        final List<Sequence> sequencesToAdd = new ArrayList<>();

        final List<Sequence> updatedSequences = updateEntity(Sequence.class.getSimpleName(), cachedSequences, new ShouldUpdateAction<Sequence>() {
            @Override
            public boolean execute(Sequence updatedObject, Map<String, Object> map) {
                return updatedObject.sequenceType() == SequenceType.fromString((String) map.get("type"));
            }
        }, new ShouldDeleteAction() {
            @Override
            public boolean execute(Map<String, Object> dataMap) {
                return DISABLED_VALUE.equals(dataMap.get(STATUS_KEY));
            }
        }, new InsertAction<Sequence>() {
            @Override
            public Sequence execute(Map<String, Object> map) {
                Sequence sequence = Sequence.insertNewSequence(map, realm);
                // The coaching comes from the cache filled by updateCoachings, including coachings
                // inserted in this run; an unknown uid links null.
                sequence.setCoaching((Coaching)objectForEntity(ValuesUtils.stringFromObject(map.get(coachingKey)), Coaching.class.getSimpleName()));
                sequence.configureWithMap(map, realm);
                if (updateType != UpdateType.DOWNLOAD) { // do not flag new sequences during download
                    sequence.setStatus(UpdateStatus.NEW.getIntValue());
                }
                // Also reached when an existing sequence is recreated after a type change, so such
                // sequences count as added too.
                sequencesToAdd.add(sequence);
                return sequence;
            }
        }, new UpdateAction<Sequence>() {
            @Override
            public void execute(Sequence object, Map<String, Object> map) {
                // Ids with no cached object are dropped from these lists.
                object.setProfiles(objectsForEntity((List<String>)map.get(profilesKey), Profile.class.getSimpleName()));
                object.setNotions(objectsForEntity((List<String>)map.get(notionsKey), Notion.class.getSimpleName()));

                if (object.sequenceType() == SequenceType.QUIZ) {
                    // Questions live in a separate file named by the row; a read failure other
                    // than malformed JSON passes null here.
                    List<Map<String, Object>> mapList = (List<Map<String, Object>>) dataForFile(ValuesUtils.stringFromObject(map.get(FILE_KEY)));
                    ((SequenceQuiz) object).configureQuestions(mapList, realm);
                }
                if (object.getCoaching() != null && !TextUtils.isEmpty(object.getCoaching().getUid())) {
                    coachingsUids.add(object.getCoaching().getUid());
                }
            }
        }, sequencesToDelete, realm);

        for (Sequence sequence : sequencesToAdd) { // keep track of all new sequences to add
            addedSequencesUIDs.add(sequence.getUid());
        }

        // Update steps before removing sequences
        for (Sequence sequence : sequencesToDelete) {
            if (sequence.getStep() != null) {
                TrainingPathUtils.shiftStepsAfter(training, sequence.getStep(), realm);
            }
            // Cache removal keeps later kinds, such as tips and unlock conditions, from linking to
            // the deleted sequence.
            removeFromCache(Sequence.class.getSimpleName(), sequence.getUid());
            sequence.delete();
        }

        // Runs even when no sequence was updated, before the early return below.
        StyleManager.reloadStyleManagerForTraining(training);

        // With no updated sequence no coaching was collected, so the flag pass is skipped.
        if (updatedSequences.isEmpty()) {
            return updatedSequences;
        }

        // Update coaching and sequence flags
        for (Coaching coaching : (List<Coaching>)objectsForEntity(coachingsUids, Coaching.class.getSimpleName())) {
            // All visible sequences of the coaching are sorted, not only updated ones. Because
            // they share one coaching, the order is in effect by their own position.
            List<Sequence> sortedSequences = (List)coaching.visibleSequences(realm);
            if (sortedSequences != null && !sortedSequences.isEmpty()) {
                Collections.sort(sortedSequences, new Comparator<Sequence>() {
                    @Override
                    public int compare(Sequence o1, Sequence o2) {
                        int result = SortUtils.INSTANCE.compare(o1.getCoaching().getPosition(), o2.getCoaching().getPosition());
                        if (result == 0) { // Same coaching position
                            result = SortUtils.INSTANCE.compare(o1.getPosition(), o2.getPosition());
                        }
                        return result;
                    }
                });

                for (Sequence sequence : sortedSequences) {
                    sequence.setFirstSequence(false);
                    sequence.setLastSequence(false);
                    // A coaching that is not itself NEW becomes UPDATED when any of its visible
                    // sequences is NEW.
                    if (sequence.updateStatus() == UpdateStatus.NEW && coaching.updateStatus() != UpdateStatus.NEW) {
                        coaching.setStatus(UpdateStatus.UPDATED.getIntValue());
                    }
                }
                // Set after the reset loop; a single sequence is both first and last.
                sortedSequences.get(0).setFirstSequence(true);
                sortedSequences.get(sortedSequences.size()-1).setLastSequence(true);
            }
        }

        return updatedSequences;
    }

    /**
     * Profiles use the default merge: generic insert, no type or disabled checks, and immediate
     * deletion of objects missing from the data.
     */
    private void updateProfiles(final Training training, Realm realm) {
        List<Profile> updatedProfiles = updateEntity(Profile.class.getSimpleName(), new ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("training.uid", training.getUid());
            }
        }, realm);

        // Only updated profiles are relinked; those skipped by the timestamp check keep their
        // existing link.
        for (Profile profile : updatedProfiles) {
            profile.setTraining(training);
        }
    }

    /**
     * Same default merge as profiles, applied to notions.
     */
    private void updateNotions(final Training training, Realm realm) {
        List<Notion> updatedNotions = updateEntity(Notion.class.getSimpleName(), new ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("training.uid", training.getUid());
            }
        }, realm);

        for (Notion notion : updatedNotions) {
            notion.setTraining(training);
        }
    }

    /**
     * Re-evaluates each unlock condition of the training; it is called after coaching progress has
     * been refreshed.
     */
    private void refreshLocks(Training training, Realm realm) {
        for (UnlockCondition condition : training.getUnlockConditions()) {
            condition.checkUnlockCondition(realm);
        }
    }

    /**
     * Rebuilds cards for the given sequences only, reading cards.json once and grouping its rows
     * by sequence uid. For example, rows c1→s1, c2→s2 and c3→s1 with sequences [s1] give {s1: [c1,
     * c3]}, and rows of other sequences are ignored. A sequence with no rows receives null.
     */
    private void updateCardsForSequences(List<Sequence> sequences, Realm realm) {
        List<String> sequencesUids = new ArrayList<>();
        for (Sequence sequence : sequences) {
            sequence.setLastDisplayedCard(null); // nullify lastDisplayedCard before the cards are updated
            sequencesUids.add(sequence.getUid());
        }

        // Null when reading fails other than by malformed JSON, which hands every sequence null
        // card data.
        List<Map<String, Object>> data = dataForEntityName(Card.class.getSimpleName());
        Map<String, List<Map<String, Object>>> mappedCardsData = new HashMap<>();
        if (data != null) {
            String sequenceKey = Card.relationshipsKeyMapping("sequence");
            for (Map<String, Object> map : data) {
                String sequenceId = ValuesUtils.stringFromObject(map.get(sequenceKey));
                if (!sequencesUids.contains(sequenceId)) { // select only cards related to our sequences
                    continue;
                }
                List<Map<String, Object>> array = mappedCardsData.get(sequenceId);
                if (array == null) {
                    array = new ArrayList<>();
                    mappedCardsData.put(sequenceId, array);
                }
                array.add(map);
            }
        }

        for (Sequence sequence : sequences) {
            sequence.updateSequenceCards(mappedCardsData.get(sequence.getUid()), realm);
        }
    }

    /**
     * Both games link to sequences through the Sequence cache, so this must run after
     * updateSequences.
     */
    private void updateGames(Training training, Realm realm) {
        updateGapFillGame(training, realm);
        updateWordsPickerGame(training, realm);
    }

    /**
     * Merges words picker levels of this training and links each to its sequence; levels missing
     * from the data are deleted immediately.
     */
    private void updateWordsPickerGame(final Training training, Realm realm) {
        final String sequenceKey = SequenceWordsPickerLevel.relationshipsKeyMapping("sequence");
        updateEntity(SequenceWordsPickerLevel.class.getSimpleName(), new ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("sequence.coaching.training.uid", training.getUid());
            }
        }, null, new UpdateAction<SequenceWordsPickerLevel>() {
            @Override
            public void execute(SequenceWordsPickerLevel object, Map<String, Object> map) {
                // An unknown sequence uid links null.
                object.setSequence((SequenceWordsPicker) objectForEntity((String) map.get(sequenceKey), Sequence.class.getSimpleName()));
                object.configureDefaultAssets();
            }
        }, null, realm);
    }

    /**
     * Merges gap fill sentences of this training and links each to its sequence; sentences missing
     * from the data are deleted immediately.
     */
    private void updateGapFillGame(final Training training, Realm realm) {
        final String sequenceKey = SequenceGapFillSentence.relationshipsKeyMapping("sequence");
        updateEntity(SequenceGapFillSentence.class.getSimpleName(), new ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("sequence.coaching.training.uid", training.getUid());
            }
        }, null, new UpdateAction<SequenceGapFillSentence>() {
            @Override
            public void execute(SequenceGapFillSentence object, Map<String, Object> map) {
                object.setSequence((SequenceGapFill) objectForEntity((String) map.get(sequenceKey), Sequence.class.getSimpleName()));
            }
        }, null, realm);
    }

    /**
     * Merges toolbox categories in three passes. First the update action stores each row and
     * attaches sequences. Then children get their parent and position. Finally only root
     * categories are linked to a toolbox coaching. Parents are linked only in the second pass,
     * once every category of the data is inserted and cached.
     */
    private void updateToolbox(final Training training, Realm realm) {
        final String sequencesKey = ToolboxCategory.relationshipsKeyMapping("sequences");
        final String coachingKey = ToolboxCategory.relationshipsKeyMapping("coaching");
        final String childrenKey = ToolboxCategory.relationshipsKeyMapping("children");

        final Map<String, Map<String, Object>> toolboxesData = new HashMap<>();
        final List<ToolboxCategory> updatedCategories = updateEntity(ToolboxCategory.class.getSimpleName(), new ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("training.uid", training.getUid());
            }
        }, new InsertAction<ToolboxCategory>() {
            @Override
            public ToolboxCategory execute(Map<String, Object> map) {
                // New categories are created empty; the shared update path configures them from
                // the row afterwards.
                ToolboxCategory category = (ToolboxCategory) EntitiesFactory.insertNewEntity(ToolboxCategory.class.getSimpleName(), realm);
                if (updateType != UpdateType.DOWNLOAD) { // do not flag new categories during download
                    category.setStatus(UpdateStatus.NEW.getIntValue());
                }
                return category;
            }
        }, new UpdateAction<ToolboxCategory>() {
            @Override
            public void execute(ToolboxCategory object, Map<String, Object> map) {
                toolboxesData.put(object.getUid(), map);
                // Categories inserted in this run keep the NEW status set by the insert action
                // above, unless the update type is DOWNLOAD.
                if (object.getStatus() != UpdateStatus.NEW.getIntValue()) {
                    object.setStatus(UpdateStatus.UPDATED.getIntValue());
                }

                // children, parent and coaching are linked once all categories are updated
                object.setChildren(null);
                object.setParent(null);
                object.setTraining(training);
                // Toolbox sequences are detached from any coaching and numbered by their order in
                // the row; for example, [s7, s2] gives s7 position 0 and s2 position 1.
                List<Sequence> toolboxSequences = objectsForEntity((List)map.get(sequencesKey), Sequence.class.getSimpleName());
                for (int i = 0; i < toolboxSequences.size(); i++) {
                    Sequence sequence = toolboxSequences.get(i);
                    sequence.setCoaching(null);
                    sequence.setPosition(i);
                }
                object.setSequences(toolboxSequences);
            }
        }, null, realm);

        // Link children
        for (ToolboxCategory category : updatedCategories) {
            // Child order in the row sets each child's position; child ids not in the cache are
            // skipped.
            List<ToolboxCategory> childrenCategories = objectsForEntity((List<String>) toolboxesData.get(category.getUid()).get(childrenKey), ToolboxCategory.class.getSimpleName());
            for (int i = 0; i < childrenCategories.size(); i++) {
                ToolboxCategory toolboxCategory = childrenCategories.get(i);
                toolboxCategory.setParent(category);
                toolboxCategory.setPosition(i);
            }
        }

        // Link coaching to root categories
        for (ToolboxCategory category : updatedCategories) {
            Map<String, Object> dataMap =  toolboxesData.get(category.getUid());
            // Only categories still without a parent after linking get the row's coaching; the
            // cast expects a toolbox coaching.
            if (category.getParent() == null) {
                category.setCoaching((CoachingToolbox) objectForEntity((String) dataMap.get(coachingKey), Coaching.class.getSimpleName()));
            }
            else {
                category.setCoaching(null);
            }
        }
    }

    /**
     * Resets every unlock condition of the training, then merges only those not configured by the
     * server. Conditions missing from the data are force-unlocked and deleted at the end.
     * Server-configured conditions fall outside the query, so this method does not remove them.
     */
    private void updateUnlockConditions(final Training training, Realm realm) {
        final String sequencesKey = UnlockCondition.relationshipsKeyMapping("sequences");
        final String coachingsKey = UnlockCondition.relationshipsKeyMapping("coachings");
        final String unlockedSequenceKey = UnlockCondition.relationshipsKeyMapping("unlockedSequence");
        final String unlockedCoachingKey = UnlockCondition.relationshipsKeyMapping("unlockedCoaching");

        List<UnlockCondition> unlockConditionsToReset = UnlockCondition.unlockConditionsForTraining(realm, training);
        for (UnlockCondition condition : unlockConditionsToReset) {
            condition.reset(realm);
        }

        final List<UnlockCondition> unlockConditionsToRemove = new ArrayList<>();
        updateEntity(UnlockCondition.class.getSimpleName(), new ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("training.uid", training.getUid()).equalTo("serverConfigured", false);
            }
        }, null, new UpdateAction<UnlockCondition>() {
            @Override
            public void execute(UnlockCondition object, Map<String, Object> map) {
                // Links resolve through the caches of earlier kinds, so they reflect this run's
                // inserts and deletions.
                object.setUnlockedSequence((Sequence) objectForEntity((String) map.get(unlockedSequenceKey), Sequence.class.getSimpleName()));
                object.setUnlockedCoaching((Coaching) objectForEntity((String) map.get(unlockedCoachingKey), Coaching.class.getSimpleName()));
                object.setSequences(objectsForEntity((List<String>) map.get(sequencesKey), Sequence.class.getSimpleName()));
                object.setCoachings(objectsForEntity((List<String>) map.get(coachingsKey), Coaching.class.getSimpleName()));
                object.setTraining(training);
                object.reset(realm);
            }
        }, unlockConditionsToRemove, realm);

        // Non-null because updateEntity above registered this kind's map.
        Map<String, RootObject> cachedUnlockConditions = databaseUpdateProcessObjectsCache.get(UnlockCondition.class.getSimpleName());
        for (UnlockCondition condition : unlockConditionsToRemove) {
            // Runs before delete, while the condition and its links are still in place.
            condition.forceUnlock(realm);
            cachedUnlockConditions.remove(condition.getUid());
            removeFromCache(UnlockCondition.class.getSimpleName(), condition.getUid());
            condition.delete();
        }
    }

    /**
     * Merges tips and links each to its sequence and the training; deletion of tips missing from
     * the data waits until the merge returns.
     */
    private void updateTips(final Training training, Realm realm) {
        final List<Tip> deletedTips = new ArrayList<>();
        updateEntity(Tip.class.getSimpleName(), new ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("training.uid", training.getUid());
            }
        }, null, new UpdateAction<Tip>() {
            @Override
            public void execute(Tip object, Map<String, Object> map) {
                String sequenceId = ValuesUtils.stringFromObject(map.get(Tip.relationshipsKeyMapping("sequence")));
                object.setSequence((Sequence) objectForEntity(sequenceId, Sequence.class.getSimpleName()));
                object.setTraining(training);
            }
        }, deletedTips, realm);

        for (Tip tip : deletedTips) {
            removeFromCache(Tip.class.getSimpleName(), tip.getUid());
            tip.delete();
        }
    }

    // UPDATE ENTITY HELPERS

    private List updateEntity(String entityName, ConditionAction condition, Realm realm) {
        // Default merge: generic insert, no type or disabled checks, no update action, and
        // immediate deletion of missing objects.
        return updateEntity(entityName, condition, null, null, null, null, null, realm);
    }

    private List updateEntity(String entityName, ConditionAction condition, InsertAction insertAction, UpdateAction updateAction, List removedObjects, Realm realm) {
        // Variant without type or disabled checks.
        return updateEntity(entityName, condition, null, null, insertAction, updateAction, removedObjects, realm);
    }

    private List updateEntity(String entityName, ConditionAction condition, final ShouldUpdateAction shouldUpdateAction, final ShouldDeleteAction shouldDeleteAction, final InsertAction insertAction, final UpdateAction updateAction, List removedObjects, Realm realm) {
        // Loads the existing objects that match the condition, keyed by uid, then merges them.
        Map<String, RootObject> cachedObjects = fetchObjects(condition, entityName, realm);
        return updateEntity(entityName, cachedObjects, shouldUpdateAction, shouldDeleteAction, insertAction, updateAction, removedObjects, realm);
    }

    private List updateEntity(final String entityName, Map<String, RootObject> cachedObjects, ShouldUpdateAction shouldUpdateAction, InsertAction insertAction, UpdateAction updateAction, List removedObjects, Realm realm) {
        // Variant for a map fetched by the caller, without a disabled check.
        return updateEntity(entityName, cachedObjects, shouldUpdateAction, null, insertAction, updateAction, removedObjects, realm);
    }

    /**
     * Core merge of one entity kind against its data file, matching row id to object uid. Rows
     * whose id is not in the map are inserted unless disabled. Every object with a row is then
     * reconfigured, unless disabled or skipped by the timestamp check, and objects without a
     * usable row are removed. For example, existing {a, b, c} with rows {a disabled, b, d} inserts
     * d, updates b and d, and removes a and c.
     */
    private List updateEntity(final String entityName, Map<String, RootObject> cachedObjects, final ShouldUpdateAction shouldUpdateAction, final ShouldDeleteAction shouldDeleteAction, final InsertAction insertAction, final UpdateAction updateAction, List removedObjects, final Realm realm) {
        // The map itself is cached, so the inserts and replacements below are visible to
        // objectForEntity for later kinds.
        databaseUpdateProcessObjectsCache.put(entityName, cachedObjects);
        final Map<String, RootObject> allObjects = cachedObjects;
        List<Map<String, Object>> dataList = dataForEntityName(entityName);
        // Every existing object starts as not found and leaves this list only when it has a
        // non-disabled row.
        List<RootObject> notFoundObjects = new ArrayList<>(allObjects.values());

        List<RootObject> updatedObjects;
        // No data, whether an empty array or a file that failed to read, leaves all existing
        // objects not found, so the cleanup below removes every one.
        if (dataList == null || dataList.isEmpty()) {
            updatedObjects = new ArrayList<>();
        }
        else {
            // Rows by id; a duplicated id keeps the last row.
            final Map<String, Map<String, Object>> dataMap = generateMapFromList(dataList);
            List<RootObject> newObjects = new ArrayList<>();
            List<RootObject> insertedObjects = new ArrayList<>();

            // First insert if necessary
            Set<String> localStringSet = new HashSet<>(dataMap.keySet());
            // What remains are ids present only in the data, that is, the objects to insert.
            for (String localIdentifier : allObjects.keySet()) { // remove all existing objects
                localStringSet.remove(localIdentifier);
            }
            // The generic insert creates an empty entity and leaves configuration to the update
            // pass.
            InsertAction defaultInsertAction = insertAction != null ? insertAction : new InsertAction<RootObject>() {
                @Override
                public RootObject execute(Map<String, Object> map) {
                    return EntitiesFactory.insertNewEntity(entityName, realm);
                }
            };
            InsertAction newInsertAction = defaultInsertAction;
            // Keeps the object when there is no type check, when it was just inserted, or when the
            // check passes. Otherwise it deletes the object and inserts a replacement from the
            // same row, stored under the row id. Either way the object is configured from the row
            // and then passed to the caller's update action.
            WrappedUpdateAction wrappedUpdateAction = new WrappedUpdateAction<RootObject>() {
                @Override
                public RootObject execute(RootObject object, Map<String, Object> map) {
                    // Check if object needs to be updated
                    if (shouldUpdateAction == null || insertedObjects.contains(object) || shouldUpdateAction.execute(object, map)) {
                        // Update
                    }
                    else {
                        // Delete and recreate
                        removeFromCache(entityName, object.getUid());
                        object.delete();
                        // Uses the caller's insert action when one is given, so recreated objects
                        // get the same setup as new ones.
                        object = (RootObject) newInsertAction.execute(map);
                        allObjects.put((String) map.get("id"), object);
                    }

                    object.configureWithMap(map, realm);

                    if (updateAction != null) {
                        updateAction.execute(object, map);
                    }
                    return object;
                }
            };
            // Disabled rows without an existing object are never inserted.
            for (String hash : localStringSet) {
                // Insert not found objects
                Map<String, Object> dataMapAtKey = dataMap.get(hash);
                if (shouldDeleteAction != null && shouldDeleteAction.execute(dataMapAtKey)) {
                    continue; // object is flagged as DISABLED, and was not inserted in the database => skip it
                }

                // New objects enter the map at once so the update pass below configures them.
                RootObject object = (RootObject) defaultInsertAction.execute(dataMapAtKey);
                insertedObjects.add(object);
                allObjects.put(hash, object);
                newObjects.add(object);
            }

            // Then update if necessary
            updatedObjects = new ArrayList<>();
            // Iterates over a copy of the keys because the wrapped update can put replacement
            // objects into the map.
            localStringSet = new HashSet<>(allObjects.keySet());
            for (String localIdentifier : localStringSet) {
                RootObject object = allObjects.get(localIdentifier);
                // An object whose uid has no row gets null here and stays in notFoundObjects.
                Map<String, Object> map = dataMap.get(localIdentifier);
                
                if (map != null) {
                    // An existing object with a disabled row stays in notFoundObjects and is
                    // removed below.
                    if ((shouldDeleteAction != null && shouldDeleteAction.execute(map))) { // delete it
                        continue;
                    }
                    notFoundObjects.remove(object);
                    // A DOWNLOAD updates every matched object. Otherwise only new objects, and
                    // those for which needToBeUpdated returns false for the row's timestamp, are
                    // updated. The rest stay unchanged and are left out of the returned list.
                    if (updateType == UpdateType.DOWNLOAD || newObjects.contains(object) || !object.needToBeUpdated(ValuesUtils.longFromObject(map.get("timestamp")))) {
                        RootObject updatedObject = (RootObject)wrappedUpdateAction.execute(object, map);
                        updatedObjects.add(updatedObject);
                    }
                }
            }
        }

        // Now clean non-existing objects
        if (removedObjects != null) {
            // When the caller passes a list, deletion is left to it so it can act on the objects
            // first.
            removedObjects.addAll(notFoundObjects);
        }
        else {
            // Otherwise each missing object is dropped from the cache and deleted now.
            for (RootObject object : notFoundObjects) {
                removeFromCache(entityName, object.getUid());
                object.delete();
            }
        }

        return updatedObjects;
    }

    // CACHE MANAGEMENT

    private Map<String, RootObject> fetchObjects(ConditionAction condition, String entityName, Realm realm) {
        // Maps the entity name to its Realm class, narrows the query with the condition and wraps
        // each result; a repeated uid keeps the last object.
        Class entityClass = EntitiesFactory.getRealmClassForEntity(entityName);
        RealmQuery query = condition.execute(realm.where(entityClass));
        List objects = EntitiesFactory.entitiesForRealmObjects(query.findAll());

        Map<String, RootObject> map = new HashMap<>();

        for (Object obj : objects) {
            RootObject rootObject = (RootObject) obj;
            map.put(rootObject.getUid(), rootObject);
        }
        return map;
    }

    private Object objectForEntity(String uid, String entityName) {
        // Null when the kind is not cached yet in this run or the uid is unknown, so callers link
        // null.
        return databaseUpdateProcessObjectsCache.get(entityName) != null ?
                databaseUpdateProcessObjectsCache.get(entityName).get(uid)
                : null;
    }

    /**
     * Keeps the input order and skips uids without a cached object; null input gives an empty
     * list.
     */
    private List objectsForEntity(Collection<String> uids, String entityName) {
        List result = new ArrayList();
        if (uids != null) {
            for (String uid : uids) {
                Object object = objectForEntity(uid, entityName);
                if (object != null) {
                    result.add(object);
                }
            }
        }
        return result;
    }

    // DATA HELPERS

    private Map<String, String> keysMap;

    /**
     * Resolves the file name for an entity kind through keysMap.
     */
    private List<Map<String, Object>> dataForEntityName(String entityName) {
        return dataForFile(keysMap.get(entityName));
    }

    /**
     * Reads a JSON array file into a list. A downloaded copy in the download folder, named by
     * diskDataFilename, takes precedence; otherwise the file is read from the training's assets
     * under database/<language>/. Malformed JSON aborts the update with an IllegalStateException;
     * any other failure, such as a missing file, is printed and returns null.
     */
    private List dataForFile(String file) {
        try {
            File diskFile = new File(downloadFolder, diskDataFilename(file));
            List jsonList;
            if (diskFile.exists()) {
                jsonList = JSONUtils.jsonArrayToList(new JSONArray(FileUtils.stringContent(diskFile)));
            }
            else {
                InputStream inputStream = assetsManager.inputStreamForFile("database" + File.separator + updatedTrainingCurrentLanguageCode + File.separator + file);
                jsonList = JSONUtils.jsonArrayToList(new JSONArray(FileUtils.stringContent(inputStream)));
            }

            return jsonList;
        }
        catch (JSONException e) { // a malformed file fails the update, rather than read as no data (which deletes every entity of the file)
            throw new IllegalStateException(file, e);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Indexes rows by their id field, passing each row through DataUtils.cleanMapStrings.
     */
    private Map<String, Map<String, Object>> generateMapFromList(List<Map<String, Object>> dataList) {
        Map<String, Map<String, Object>> map = new HashMap<>();
        for (Map<String, Object> dataMap : dataList) {
            map.put((String) dataMap.get("id"), DataUtils.cleanMapStrings(dataMap));
        }
        return map;
    }

    /**
     * Builds the same relative path as the asset lookup, hashes it without its extension using MD5
     * and keeps the extension. For example, cards.json in language en becomes the hash of
     * database/en/cards followed by .json.
     */
    private String diskDataFilename(String filename) {
        filename = "database" + File.separator + updatedTrainingCurrentLanguageCode + File.separator + filename;

        String hashedFileName = Utils.INSTANCE.md5(FileUtils.fileWithoutExtension(filename));
        String extension = FileUtils.fileExtension(filename);
        return hashedFileName + "." + extension;
    }

    /**
     * Does nothing when the kind has not been cached.
     */
    private void removeFromCache(String entityName, String uid) {
        Map<String, RootObject> cache = databaseUpdateProcessObjectsCache.get(entityName);
        if (cache != null) {
            cache.remove(uid);
        }
    }

    // INCLASS DECLARATIONS

    private abstract class ConditionAction {
        /**
         * Narrows the query for the existing objects of one kind; each caller restricts it to this
         * training's uid.
         */
        abstract public RealmQuery execute(RealmQuery query);
    }

    private abstract class ShouldUpdateAction<T> {
        /**
         * Returning false makes the merge delete the existing object and insert a replacement from
         * the row.
         */
        abstract public boolean execute(T updatedObject, Map<String, Object> map);
    }

    private abstract class ShouldDeleteAction {
        /**
         * Returning true marks the row as disabled: it is not inserted, and a matching existing
         * object is removed.
         */
        abstract public boolean execute(Map<String, Object> map);
    }

    private abstract class InsertAction<T> {
        /**
         * Creates the Realm object for a new row; the merge configures it from the row afterwards.
         */
        abstract public T execute(Map<String, Object> map);
    }

    private abstract class UpdateAction<T> {
        /**
         * Runs after configureWithMap, for links and derived fields the row alone does not set.
         */
        abstract public void execute(T object, Map<String, Object> map);
    }

    private abstract class WrappedUpdateAction<T> {
        /**
         * Returns the object to keep, which differs from the argument when the object was
         * recreated.
         */
        abstract public T execute(T object, Map<String, Object> map);
    }

}
