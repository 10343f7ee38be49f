/*
 * Re-imports one training's content from per-language JSON asset files into the Realm database
 * when the app language changes. startProcess runs startDatabaseUpdateProcess inside an
 * asynchronous Realm transaction and posts a localization success or failure event on the
 * EventBus. The update walks entity types in a fixed order, each through the generic updateEntity.
 * That method fetches the training's existing rows, matches them by uid against the JSON "id"
 * entries, inserts missing ones, reconfigures matches and deletes or hands back the rest. Each
 * fetched uid map is stored in databaseUpdateProcessObjectsCache, and later steps read it through
 * objectForEntity to resolve relationship uids, so a type must be updated before any type that
 * points at it. After the data pass it recomputes flags, certification, locks, progress and the
 * suggested step, then switches the training's language code.
 */
package com.cylelix.lom.data.dataUpdate.steps;

import android.text.TextUtils;

import com.cylelix.framework.utils.DataUtils;
import com.cylelix.framework.utils.FileUtils;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.dataUpdate.UpdateStatus;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.Coaching;
import com.cylelix.lom.data.model.impl.CoachingToolbox;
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
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.CoachingType;
import com.cylelix.lom.data.types.SequenceType;
import com.cylelix.lom.events.LocalizationEvent;
import com.cylelix.lom.utils.SortUtils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.trainingPath.TrainingPathUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class UpdateManagerLanguageUpdateStep {

    private static final String TAG = UpdateManagerLanguageUpdateStep.class.getSimpleName();

    private static final String DISABLED_VALUE = "disabled";
    private static final String STATUS_KEY = "status";
    private static final String FILE_KEY = "file";

    /**
     * Static map from entity simple name to its JSON file name inside the language folder, shared
     * by all instances; entity names missing from it resolve to a null file name.
     */
    private static Map<String, String> keysMap;
    /**
     * Entity name to (uid to object) for every type processed in the current run; created at the
     * start of startDatabaseUpdateProcess and set to null at its end, so the lookup helpers only
     * work while that method runs.
     */
    private Map<String, Map<String, RootObject>> databaseUpdateProcessObjectsCache;

    /**
     * Handle of the running asynchronous transaction, kept so cancelProcess can stop it.
     */
    private RealmAsyncTask async;
    private AssetsManager assetsManager;
    private String trainingUID;
    /**
     * Selects the asset folder the JSON is read from and becomes the training's current language
     * code once the update finishes.
     */
    private String newLanguageCode;

    //region Set up
    public UpdateManagerLanguageUpdateStep(Training training, String newLanguageCode) {
        // Only the uid is kept; the training is loaded again by uid inside the transaction's
        // realm, because Realm objects are bound to the realm instance and thread that loaded
        // them.
        trainingUID = training.getUid();
        assetsManager = AssetsManager.Companion.forTraining(training);
        this.newLanguageCode = newLanguageCode;
        // Filled on the first construction only; later instances reuse the same static entries.
        if (keysMap == null) {
            keysMap = new HashMap<>();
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
    //endregion

    //region Process
    public void startProcess() {
        // The first lambda runs inside the background write transaction, the second after a
        // successful commit, the third when the transaction reports an error.
        async = RealmManager.getDefaultRealm().executeTransactionAsync(realm -> {
            try {
                startDatabaseUpdateProcess(realm);
            } catch (Exception e) {
                // Exceptions from the update are caught here, logged and reported with a failure
                // event, and then the task is cancelled.
                LogUtils.e(UpdateManagerLanguageUpdateStep.class.getSimpleName(), "Error while updating language: " + e.getMessage());
                e.printStackTrace();
                EventBus.getDefault().post(LocalizationEvent.Companion.localizationUpdateFailed());
                async.cancel();
            }
        }, () -> {
            // The success path also tells StyleManager to pick up the new language.
            EventBus.getDefault().post(LocalizationEvent.Companion.localizationUpdateSuccessful());
            StyleManager.sharedInstance().updateLanguage();
        }, e -> EventBus.getDefault().post(LocalizationEvent.Companion.localizationUpdateFailed()));
    }

    public void startDatabaseUpdateProcess(Realm realm) throws Exception {
        // A fresh cache per run, so uid lookups never see objects from an earlier language change.
        this.databaseUpdateProcessObjectsCache = new HashMap<>();

        // Update process, done in right order
        Training training = (Training) EntitiesFactory.entityForUID(Training.class.getSimpleName(), this.trainingUID, realm);
        // Profiles and notions go first because sequences link to them, and coachings precede
        // sequences because inserted sequences look up their coaching. Sequences precede toolbox,
        // cards, games, tips and unlock conditions, which all resolve sequence uids from the
        // cache.
        updateProfiles(training, realm);
        updateNotions(training, realm);
        List<Coaching> updatedCoachings = updateCoachings(training, realm);
        List<Sequence> updatedSequences = updateSequences(training, realm);
        updateToolbox(training, realm);
        // Only the sequences returned by updateSequences get their cards rebuilt, so deleted and
        // disabled sequences are skipped.
        updateCardsForSequences(updatedSequences, realm);
        updateGames(training, realm);
        updateTips(training, realm);
        updateUnlockConditions(training, realm);

        // The training's style is reloaded before the per-sequence reloads below.
        StyleManager.reloadStyleManagerForTraining(training);
        // Finalization runs only after every relationship step above, so each sequence sees its
        // final cards, games and links.
        for (Sequence sequence : updatedSequences) {
            sequence.finalizeConfiguration(realm);
            sequence.refreshProgressPostUpdate();
            StyleManager.reloadStyleManagerForSequence(sequence);
        }
        for (Coaching coaching : updatedCoachings) {
            coaching.finalizeConfiguration(realm);
            coaching.refreshProgress(realm);
        }

        // Computed from the updated coachings only; deleted or disabled ones are not in the list.
        refreshCertification(training, updatedCoachings);
        refreshLocks(training, realm);
        training.refreshProgress(realm);

        // A training with no suggested step that is not completed gets a new initial course;
        // otherwise only the suggested step is recalculated.
        if (training.getSuggestedStep() == null && !training.isCompleted()) {
            TrainingPathUtils.generateInitialCourse(training, false, realm);
        } else {
            TrainingPathUtils.refreshSuggestedStep(training, realm);
        }

        // Reset cache
        this.databaseUpdateProcessObjectsCache = null;
        // Logged before the setter below, so the first code printed is still the old language.
        LogUtils.d(TAG, String.format(Locale.getDefault(), "Language change from %s to %s completed successfully", training.getCurrentLanguageCode(), newLanguageCode));
        // The language code is switched last, after all data matches the new language, and then
        // the localized data is refreshed.
        training.setCurrentLanguageCode(newLanguageCode);
        training.refreshLocalizedData();
    }

    /**
     * ORs the flag over the list: three coachings with one certification give true, and an empty
     * list gives false.
     */
    private void refreshCertification(Training training, List<Coaching> coachings) {
        boolean certification = false;
        for (Coaching coaching : coachings) {
            certification |= coaching.isCertification();
        }
        training.setCertificationEnabled(certification);
    }

    /**
     * Clearing the handle makes a second call a no-op.
     */
    public void cancelProcess() {
        if (async != null) {
            async.cancel();
            async = null;
        }
    }
    //endregion

    //region Update entities
    private List<Coaching> updateCoachings(final Training training, final Realm realm) {
        // Collects coachings that vanished from the JSON; they stay in the database until the
        // first/last flags are computed, then are deleted at the end.
        List<Coaching> deletedObjects = new ArrayList<>();

        // Coachings are scoped to this training by the relationship path on training uid.
        List<Coaching> updatedCoachings = updateEntity(Coaching.class.getSimpleName(), new UpdateEntityConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                query.equalTo("training.uid", training.getUid());
                return query;
            }
        }, new UpdateEntityShouldUpdateAction<Coaching>() {
            @Override
            public boolean execute(Coaching object, Map data) {
                // A coaching is only updated in place when its stored type equals the JSON "type";
                // otherwise updateEntity deletes it and inserts a fresh one under the same id.
                CoachingType dbType = object.coachingType();
                CoachingType newType = CoachingType.fromString((String) data.get("type"));
                return dbType == newType;
            }
        }, new UpdateEntityShouldDeleteAction() {
            @Override
            public boolean execute(Map<String, Object> data) {
                // Entries with status "disabled" are not inserted, and matching stored coachings
                // are left in deletedObjects for removal.
                return "disabled".equals(data.get("status"));
            }
        }, new UpdateEntityInsertAction<Coaching>() {
            @Override
            public Coaching execute(Map<String, Object> data) {
                // Objects inserted here are also visited by the update loop in updateEntity, so
                // configureWithMap runs on them there again.
                Coaching insertedObject = Coaching.insertNewCoaching(data, realm);
                insertedObject.setTraining(training);
                insertedObject.configureWithMap(data, realm);
                return insertedObject;
            }
        }, null, deletedObjects, realm);

        // Update first / last coaching
        Coaching firstCoaching = null;
        Coaching lastCoaching = null;
        // The sorted list still contains coachings about to be deleted, hence the contains check.
        // For the order [A standard, B other type, C standard, D standard but deleted], A becomes
        // first and C last.
        List<Coaching> sortedCoachings = training.getSortedCoachings(realm);
        for (Coaching coaching : sortedCoachings) {
            coaching.setFirstCoaching(false);
            coaching.setLastCoaching(false);

            if (coaching.coachingType() == CoachingType.STANDARD && !deletedObjects.contains(coaching)) {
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

        // cleanup
        for (Coaching deletedCoaching : deletedObjects) {
            // Removed from the cache before deletion so no later step resolves a uid to a deleted
            // object.
            removeFromCache(Coaching.class.getSimpleName(), deletedCoaching.getUid());
            deletedCoaching.delete();
        }

        return updatedCoachings;
    }

    private List<Sequence> updateSequences(final Training training, final Realm realm) {
        // relationshipsKeyMapping gives the JSON key under which each relationship's uid or uid
        // list is stored.
        final String coachingRelKey = Sequence.relationshipsKeyMapping("coaching");
        final String profilesRelKey = Sequence.relationshipsKeyMapping("profiles");
        final String notionsRelKey = Sequence.relationshipsKeyMapping("notions");

        List<Sequence> deletedObjects = new ArrayList<>();
        // Coachings owning updated sequences; their first/last sequence flags are recomputed
        // below.
        final Set<String> impactedCoachingUIDs = new HashSet<>();

        List<Sequence> updatedSequences = updateEntity(Sequence.class.getSimpleName(), new UpdateEntityConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                // A sequence belongs to the training through either its coaching or its toolbox
                // category.
                query.equalTo("coaching.training.uid", training.getUid())
                        .or().equalTo("toolboxCategory.training.uid", training.getUid());
                return query;
            }
        }, new UpdateEntityShouldUpdateAction<Sequence>() {
            @Override
            public boolean execute(Sequence object, Map data) {
                SequenceType dbType = object.sequenceType();
                SequenceType newType = SequenceType.fromString((String) data.get("type"));
                return dbType == newType;
            }
        }, new UpdateEntityShouldDeleteAction() {
            @Override
            public boolean execute(Map<String, Object> data) {
                return "disabled".equals(data.get("status"));
            }
        }, new UpdateEntityInsertAction<Sequence>() {
            @Override
            public Sequence execute(Map<String, Object> data) {
                Sequence insertedObject = Sequence.insertNewSequence(data, realm);
                // The coaching comes from the cache filled by updateCoachings and is null when its
                // uid is not there.
                insertedObject.setCoaching((Coaching) objectForEntity(ValuesUtils.stringFromObject(data.get(coachingRelKey)), Coaching.class.getSimpleName()));
                insertedObject.configureWithMap(data, realm);
                return insertedObject;
            }
        }, new UpdateEntityUpdateAction<Sequence>() {
            @Override
            public void execute(Sequence object, Map<String, Object> data) {
                // Relations are replaced with whatever the cache resolves; uids not found are
                // dropped silently.
                object.setProfiles(objectsForEntity((List) data.get(profilesRelKey), Profile.class.getSimpleName()));
                object.setNotions(objectsForEntity((List) data.get(notionsRelKey), Notion.class.getSimpleName()));

                // Quiz questions live in a separate file named by the entry's "file" value, read
                // from the same language folder.
                if (object.sequenceType() == SequenceType.QUIZ) {
                    String file = ValuesUtils.stringFromObject(data.get(FILE_KEY));
                    List<Map<String, Object>> dataForFile = dataForFile(file);
                    SequenceQuiz sequenceQuiz = (SequenceQuiz) object;
                    sequenceQuiz.configureQuestions(dataForFile, realm);
                }

                // Records the owning coaching so its sequence flags and status can be recomputed
                // after the loop.
                if (object.getCoaching() != null && !TextUtils.isEmpty(object.getCoaching().getUid())) {
                    impactedCoachingUIDs.add(object.getCoaching().getUid());
                }
            }
        }, deletedObjects, realm);

        // A deleted sequence that holds a training-path step first shifts the later steps, before
        // the row is removed.
        for (Sequence deleted : deletedObjects) {
            if (deleted.getStep() != null) {
                TrainingPathUtils.shiftStepsAfter(training, deleted.getStep(), realm);
            }
            removeFromCache(Sequence.class.getSimpleName(), deleted.getUid());
            deleted.delete();
        }

        // With nothing updated there are no impacted coachings, so flag recomputation is skipped.
        if (updatedSequences.isEmpty()) {
            return updatedSequences;
        }

        // Coaching uids that the cache cannot resolve are skipped.
        List<Coaching> affectedCoaching = objectsForEntity(impactedCoachingUIDs, Coaching.class.getSimpleName());
        for (Coaching coaching : affectedCoaching) {
            List<Sequence> visibleSequences = coaching.visibleSequences(realm);
            if (visibleSequences == null || visibleSequences.isEmpty()) {
                continue;
            }
            // The coaching position is compared first, and the sequence position breaks ties.
            Collections.sort(visibleSequences, (o1, o2) -> {
                int result = SortUtils.INSTANCE.compare(o1.getCoaching().getPosition(), o2.getCoaching().getPosition());
                if (result == 0) {
                    result = SortUtils.INSTANCE.compare(o1.getPosition(), o2.getPosition());
                }
                return result;
            });
            for (Sequence sequence : visibleSequences) {
                sequence.setFirstSequence(false);
                sequence.setLastSequence(false);
                // A coaching that is not new itself is marked updated when it gained a new
                // sequence.
                if (sequence.updateStatus() == UpdateStatus.NEW && coaching.updateStatus() != UpdateStatus.NEW) {
                    coaching.setStatus(UpdateStatus.UPDATED.getIntValue());
                }
            }
            // After the flags are reset, the sorted ends get them; a coaching with one visible
            // sequence marks it both first and last.
            visibleSequences.get(0).setFirstSequence(true);
            visibleSequences.get(visibleSequences.size() - 1).setLastSequence(true);
        }

        return updatedSequences;
    }

    private void updateProfiles(final Training training, final Realm realm) {
        // Uses the overload without hooks, so unmatched profiles are deleted inside updateEntity.
        List<Profile> entities = updateEntity(Profile.class.getSimpleName(), new UpdateEntityConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                query.equalTo("training.uid", training.getUid());
                return query;
            }
        }, realm);

        // The returned list includes newly inserted profiles, so every one of them gets linked to
        // the training.
        for (Profile entity : entities) {
            entity.setTraining(training);
        }
    }

    private void updateNotions(final Training training, final Realm realm) {
        List<Notion> entities = updateEntity(Notion.class.getSimpleName(), new UpdateEntityConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                query.equalTo("training.uid", training.getUid());
                return query;
            }
        }, realm);

        for (Notion entity : entities) {
            entity.setTraining(training);
        }
    }

    /**
     * Re-evaluates each unlock condition of the training against the updated data.
     */
    private void refreshLocks(Training training, Realm realm) {
        List<UnlockCondition> unlockConditions = training.getUnlockConditions();
        for (UnlockCondition unlockCondition : unlockConditions) {
            unlockCondition.checkUnlockCondition(realm);
        }
    }

    /**
     * Reads cards.json once and groups its entries by sequence uid, keeping only entries for
     * sequences in the given list.
     */
    private void updateCardsForSequences(List<Sequence> sequences, final Realm realm) {
        final String sequenceRelKey = Card.relationshipsKeyMapping("sequence");

        final List<String> sequenceUIDs = new ArrayList<>();
        for (Sequence sequence : sequences) {
            // The last displayed card is cleared because the sequence's cards are rebuilt below.
            sequence.setLastDisplayedCard(null);
            sequenceUIDs.add(sequence.getUid());
        }

        // Generate a map of all cards by sequence uid
        List<Map<String, Object>> allCards = dataForEntityName(Card.class.getSimpleName());
        Map<String, List<Map<String, Object>>> cardsMap = new HashMap<>();
        // When the file is absent, the map stays empty and each sequence receives null below.
        if (allCards != null) {
            for (Map<String, Object> c : allCards) {
                String sequenceUID = ValuesUtils.stringFromObject(c.get(sequenceRelKey));
                // Cards belonging to sequences outside this update are ignored.
                if (!sequenceUIDs.contains(sequenceUID)) {
                    continue;
                }
                List<Map<String, Object>> cards = cardsMap.get(sequenceUID);
                if (cards == null) {
                    cards = new ArrayList<>();
                    cardsMap.put(sequenceUID, cards);
                }
                cards.add(c);
            }
        }

        for (Sequence sequence : sequences) {
            List<Map<String, Object>> cards = cardsMap.get(sequence.getUid());
            // A sequence with no card entries in the JSON receives null rather than an empty list.
            sequence.updateSequenceCards(cards, realm);
        }
    }

    private void updateGames(Training training, Realm realm) {
        updateGapFillGame(training, realm);
        updateWordsPickerGame(training, realm);
    }

    private void updateWordsPickerGame(final Training training, final Realm realm) {
        // JSON key holding each level's sequence uid.
        final String sequenceRelKey = SequenceWordsPickerLevel.relationshipsKeyMapping("sequence");

        // No deleted list is passed, so levels that vanished from the JSON are deleted inside
        // updateEntity.
        updateEntity(SequenceWordsPickerLevel.class.getSimpleName(), new UpdateEntityConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                // Levels are scoped to the training through their sequence's coaching.
                query.equalTo("sequence.coaching.training.uid", training.getUid());
                return query;
            }
        }, null, new UpdateEntityUpdateAction<SequenceWordsPickerLevel>() {
            @Override
            public void execute(SequenceWordsPickerLevel object, Map<String, Object> data) {
                // The referenced sequence must resolve to a words-picker sequence, or the cast
                // throws and fails the update.
                object.setSequence((SequenceWordsPicker) objectForEntity((String) data.get(sequenceRelKey), Sequence.class.getSimpleName()));
                object.configureDefaultAssets();
            }
        }, null, realm);
    }

    private void updateGapFillGame(final Training training, Realm realm) {
        // JSON key holding each sentence's sequence uid.
        final String sequenceRelKey = SequenceGapFillSentence.relationshipsKeyMapping("sequence");

        // Same shape as the words-picker step: scoped through sequence and coaching, with vanished
        // sentences deleted immediately.
        updateEntity(SequenceGapFillSentence.class.getSimpleName(), new UpdateEntityConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                query.equalTo("sequence.coaching.training.uid", training.getUid());
                return query;
            }
        }, null, new UpdateEntityUpdateAction<SequenceGapFillSentence>() {
            @Override
            public void execute(SequenceGapFillSentence object, Map<String, Object> data) {
                // The referenced sequence must be a gap-fill sequence for the cast to succeed.
                object.setSequence((SequenceGapFill) objectForEntity((String) data.get(sequenceRelKey), Sequence.class.getSimpleName()));
            }
        }, null, realm);
    }

    private void updateToolbox(final Training training, final Realm realm) {
        final String sequenceRelKey = ToolboxCategory.relationshipsKeyMapping("sequences");
        final String coachingRelKey = ToolboxCategory.relationshipsKeyMapping("coaching");
        final String childrenRelKey = ToolboxCategory.relationshipsKeyMapping("children");

        // Raw JSON per category uid, kept for the two passes after updateEntity, since children
        // and coaching links can only be resolved once every category is in the cache.
        final Map<String, Map<String, Object>> toolboxData = new HashMap<>();

        List<ToolboxCategory> entities = updateEntity(ToolboxCategory.class.getSimpleName(), new UpdateEntityConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                query.equalTo("training.uid", training.getUid());
                return query;
            }
        }, new UpdateEntityInsertAction<ToolboxCategory>() {
            @Override
            public ToolboxCategory execute(Map<String, Object> data) {
                // Inserted bare through the factory; configuration happens when the update loop
                // visits it.
                return (ToolboxCategory) EntitiesFactory.insertNewEntity(ToolboxCategory.class.getSimpleName(), realm);
            }
        }, new UpdateEntityUpdateAction<ToolboxCategory>() {
            @Override
            public void execute(ToolboxCategory object, Map<String, Object> data) {
                toolboxData.put(object.getUid(), data);
                // A category that is not new is marked updated.
                if (object.getStatus() != UpdateStatus.NEW.getIntValue()) {
                    object.setStatus(UpdateStatus.UPDATED.getIntValue());
                }
                // Tree links are cleared here and rebuilt by the children pass below.
                object.setChildren(null);
                object.setParent(null);
                object.setTraining(training);

                // Listed sequences are detached from any coaching and numbered by list order:
                // ["s1", "s2"] gives positions 0 and 1, and unresolved uids are skipped, so
                // positions stay contiguous.
                List<Sequence> sequences = objectsForEntity((List) data.get(sequenceRelKey), Sequence.class.getSimpleName());
                for (int i = 0; i < sequences.size(); i++) {
                    Sequence sequence = sequences.get(i);
                    sequence.setCoaching(null);
                    sequence.setPosition(i);
                }
                object.setSequences(sequences);
            }
        }, null, realm);

        // Children
        for (ToolboxCategory category : entities) {
            // The JSON order of children sets their positions; a missing children list yields no
            // children.
            List<String> children = (List) toolboxData.get(category.getUid()).get(childrenRelKey);
            List<ToolboxCategory> objects = objectsForEntity(children, ToolboxCategory.class.getSimpleName());
            for (int i = 0; i < objects.size(); i++) {
                ToolboxCategory child = objects.get(i);
                child.setParent(category);
                child.setPosition(i);
            }
        }

        // Coaching toolbox
        for (ToolboxCategory category : entities) {
            Map<String, Object> data = toolboxData.get(category.getUid());
            // Only root categories keep a coaching link, and it must resolve to a toolbox coaching
            // for the cast; children always have it cleared.
            if (category.getParent() == null) {
                category.setCoaching((CoachingToolbox) objectForEntity((String) data.get(coachingRelKey), Coaching.class.getSimpleName()));
            } else {
                category.setCoaching(null);
            }
        }
    }

    private void updateUnlockConditions(final Training training, Realm realm) {
        final String sequencesRelKey = UnlockCondition.relationshipsKeyMapping("sequences");
        final String coachingsRelKey = UnlockCondition.relationshipsKeyMapping("coachings");
        final String unlockedSequenceRelKey = UnlockCondition.relationshipsKeyMapping("unlockedSequence");
        final String unlockedCoachingRelKey = UnlockCondition.relationshipsKeyMapping("unlockedCoaching");

        // Existing conditions are reset first so each one is re-evaluated from scratch against the
        // updated data.
        List<UnlockCondition> conditions = UnlockCondition.unlockConditionsForTraining(realm, training);

        // Reset all conditions before updating them
        for (UnlockCondition condition : conditions) {
            condition.reset(realm);
        }

        List<UnlockCondition> deletedObjects = new ArrayList<>();
        updateEntity(UnlockCondition.class.getSimpleName(), new UpdateEntityConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                // Server-configured conditions are excluded, so they are never matched, updated or
                // deleted by this step.
                query.equalTo("training.uid", training.getUid()).equalTo("serverConfigured", Boolean.valueOf(false));
                return query;
            }
        }, null, new UpdateEntityUpdateAction<UnlockCondition>() {
            @Override
            public void execute(UnlockCondition object, Map<String, Object> data) {
                // The unlocked target and the required sequences and coachings are all resolved
                // from the cache.
                object.setUnlockedSequence((Sequence) objectForEntity((String) data.get(unlockedSequenceRelKey), Sequence.class.getSimpleName()));
                object.setUnlockedCoaching((Coaching) objectForEntity((String) data.get(unlockedCoachingRelKey), Coaching.class.getSimpleName()));
                object.setSequences(objectsForEntity((List) data.get(sequencesRelKey), Sequence.class.getSimpleName()));
                object.setCoachings(objectsForEntity((List) data.get(coachingsRelKey), Coaching.class.getSimpleName()));
                object.setTraining(training);
            }
        }, deletedObjects, realm);

        // This map exists even when the JSON is empty, because updateEntity caches the fetched
        // rows before checking the data.
        Map<String, RootObject> unlockConditions = this.databaseUpdateProcessObjectsCache.get(UnlockCondition.class.getSimpleName());
        for (UnlockCondition deleted : deletedObjects) {
            // A removed condition unlocks what it was locking before the row is deleted.
            deleted.forceUnlock(realm);
            unlockConditions.remove(deleted.getUid());

            removeFromCache(UnlockCondition.class.getSimpleName(), deleted.getUid());
            deleted.delete();
        }
    }

    private void updateTips(final Training training, Realm realm) {
        // JSON key holding each tip's sequence uid.
        final String sequenceRelKey = Tip.relationshipsKeyMapping("sequence");

        List<Tip> deletedObjects = new ArrayList<>();

        updateEntity(Tip.class.getSimpleName(), new UpdateEntityConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                query.equalTo("training.uid", training.getUid());
                return query;
            }
        }, null, new UpdateEntityUpdateAction<Tip>() {
            @Override
            public void execute(Tip object, Map<String, Object> data) {
                // The sequence is resolved through the cache, and tips whose sequence is not found
                // get null.
                object.setSequence((Sequence) objectForEntity(ValuesUtils.stringFromObject(data.get(sequenceRelKey)), Sequence.class.getSimpleName()));
                object.setTraining(training);
            }
        }, deletedObjects, realm);

        // Vanished tips are dropped from the cache before deletion.
        for (Tip deleted : deletedObjects) {
            removeFromCache(Tip.class.getSimpleName(), deleted.getUid());
            deleted.delete();
        }
    }
    //endregion

    //region Update entity
    private List updateEntity(String entityName, UpdateEntityConditionAction conditionAction, Realm realm) {
        // No type check, no disable check, default insertion and immediate deletion of unmatched
        // rows.
        return updateEntity(entityName, conditionAction, null, null, null, null, null, realm);
    }

    private List updateEntity(String entityName, UpdateEntityConditionAction conditionAction, UpdateEntityInsertAction insertAction, UpdateEntityUpdateAction updateAction, List deletedObjects, Realm realm) {
        // Takes insert and update hooks but no type or disable checks.
        return updateEntity(entityName, conditionAction, null, null, insertAction, updateAction, deletedObjects, realm);
    }

    private List updateEntity(String entityName, UpdateEntityConditionAction conditionAction, UpdateEntityShouldUpdateAction shouldUpdateAction, UpdateEntityShouldDeleteAction shouldDeleteAction, UpdateEntityInsertAction insertAction, UpdateEntityUpdateAction updateAction, List deletedObjects, Realm realm) {
        // Existing rows come from the database, keyed by uid.
        Map<String, RootObject> objectsMap = fetchObjects(conditionAction, entityName, realm);
        // Cached even if no data follows, so relationship lookups for this type still work in
        // later steps.
        databaseUpdateProcessObjectsCache.put(entityName, objectsMap);

        List<Map<String, Object>> data = dataForEntityName(entityName);
        // A missing file or an empty array returns an empty list with no insert, update or delete,
        // leaving existing rows untouched.
        if (data == null || data.isEmpty()) {
            return new ArrayList<>();
        }

        // Starts as every existing row; each row is removed from it when updated, so whatever
        // remains is what gets deleted.
        final List<RootObject> objects = new ArrayList<>();
        objects.addAll(objectsMap.values());

        Map<String, Map<String, Object>> dataMap = generateMapFromList(data);
        List<RootObject> updatedObjects = new ArrayList<>();
        // Keys to create are the data ids without a stored row. With stored {a, b} and JSON {b,
        // c}, c is inserted, b and c are updated, and a is deleted.
        Set<String> keysToCreate = new HashSet<>(dataMap.keySet());
        for (String key : objectsMap.keySet()) {
            keysToCreate.remove(key);
        }

        // Without a custom insert hook, a bare entity is created by the factory from the entity
        // name.
        UpdateEntityInsertAction insertionAction = insertAction != null ? insertAction : new UpdateEntityInsertAction<RootObject>() {
            @Override
            public RootObject execute(Map<String, Object> map) {
                return EntitiesFactory.insertNewEntity(entityName, realm);
            }
        };

        UpdateEntityWrappedUpdateAction<RootObject> updateActionWrapped = new UpdateEntityWrappedUpdateAction<RootObject>() {
            @Override
            public RootObject execute(RootObject object, Map map) {
                // Type changed, delete the object and insert it again
                if (shouldUpdateAction != null && !shouldUpdateAction.execute(object, map)) {
                    removeFromCache(entityName, object.getUid());
                    object.delete();
                    // Try to instantiate it again
                    object = (RootObject) insertionAction.execute(map);
                    objectsMap.put((String) map.get("id"), object);
                }

                // Configuration from JSON always runs before the caller's update hook, so the hook
                // sees fresh fields.
                object.configureWithMap(map, realm);
                if (updateAction != null) {
                    updateAction.execute(object, map);
                }
                return object;
            }
        };

        // Insert
        for (String key : keysToCreate) {
            Map<String, Object> map = dataMap.get(key);
            // Disabled entries are never inserted.
            if (shouldDeleteAction != null && shouldDeleteAction.execute(map)) {
                continue;
            }
            RootObject object = (RootObject) insertionAction.execute(map);
            objectsMap.put(key, object);
            objects.add(object);
        }

        // Update and clean
        for (String key : new HashSet<>(objectsMap.keySet())) {
            RootObject object = objectsMap.get(key);
            Map<String, Object> map = dataMap.get(key);
            // Rows with no JSON entry or marked for deletion stay in objects and are deleted
            // below.
            if (map == null || (shouldDeleteAction != null && shouldDeleteAction.execute(map))) {
                continue;
            }

            // Removed before the wrapped call, since that call may return a different object after
            // a type change.
            objects.remove(object);
            object = updateActionWrapped.execute(object, map);
            updatedObjects.add(object);
        }

        // Callers passing a list take over deleting these rows themselves, and can still use them
        // before deletion.
        if (deletedObjects != null) {
            deletedObjects.addAll(objects);
        } else {
            for (RootObject deleted : objects) {
                removeFromCache(entityName, deleted.getUid());
                deleted.delete();
            }
        }

        return updatedObjects;
    }

    private Map<String, RootObject> fetchObjects(UpdateEntityConditionAction conditionAction, String entityName, Realm realm) {
        // The Realm class comes from the entity name, and the caller's condition scopes the query.
        RealmQuery query = realm.where(EntitiesFactory.getRealmClassForEntity(entityName));
        query = conditionAction.execute(query);
        RealmResults results = query.findAll();

        List<RootObject> objects = EntitiesFactory.entitiesForRealmObjects(results);
        Map<String, RootObject> map = new HashMap<>();
        for (RootObject object : objects) {
            // Keyed by uid; two rows with the same uid keep the last one.
            map.put(object.getUid(), object);
        }
        return map;
    }
    //endregion

    //region Batch helpers
    private Object objectForEntity(String uid, String entityName) {
        // Returns null when the type has not been processed yet in this run or the uid is not
        // cached.
        if (this.databaseUpdateProcessObjectsCache.get(entityName) != null) {
            return this.databaseUpdateProcessObjectsCache.get(entityName).get(uid);
        }
        return null;
    }

    private List objectsForEntity(Collection<String> uids, String entityName) {
        // Keeps the order of the given uids, skips unresolved ones and returns an empty list for
        // null input.
        List objects = new ArrayList();
        if (uids != null) {
            for (String uid : uids) {
                Object object = objectForEntity(uid, entityName);
                if (object != null) {
                    objects.add(object);
                }
            }
        }
        return objects;
    }
    //endregion

    //region Data
    private List<Map<String, Object>> dataForEntityName(String entityName) {
        // Maps the entity name to its JSON file in the new language folder.
        return dataForFile(keysMap.get(entityName));
    }

    private List<Map<String, Object>> dataForFile(String filename) {
        try {
            String localFile = String.format(Locale.getDefault(), "database/%s/%s", this.newLanguageCode, filename);
            if (assetsManager.fileExists(localFile)) {
                InputStream inputStream = assetsManager.inputStreamForFile(localFile);
                String jsonString = FileUtils.stringContent(inputStream);
                JSONArray jsonArray = new JSONArray(jsonString);
                return JSONUtils.jsonArrayToList(jsonArray);
            }
            // A missing file returns null, which callers treat as no data.
            return null;
        } catch (JSONException e) { // a malformed file fails the update, rather than read as no data (which deletes the cards)
            throw new IllegalStateException(filename, e);
        } catch (Exception e) {
            // Other failures, such as a failed read, are logged and also return null.
            e.printStackTrace();
            return null;
        }
    }
    //endregion

    //region Helpers
    private Map<String, Map<String, Object>> generateMapFromList(List<Map<String, Object>> objects) {
        // Keyed by each entry's "id"; with duplicate ids the last entry wins, and each entry's
        // strings are cleaned first.
        Map<String, Map<String, Object>> map = new HashMap<>();
        for (Map<String, Object> object : objects) {
            map.put((String) object.get("id"), DataUtils.cleanMapStrings(object));
        }
        return map;
    }

    private void removeFromCache(String entityName, String uid) {
        // A no-op when the type has no cache map yet.
        Map<String, RootObject> cacheMap = databaseUpdateProcessObjectsCache.get(entityName);
        if (cacheMap != null) {
            cacheMap.remove(uid);
        }
    }
    //endregion

    //region Interfaces
    private abstract class UpdateEntityConditionAction {
        /**
         * Narrows the fetch query to the rows belonging to the training and returns it.
         */
        public abstract RealmQuery execute(RealmQuery query);
    }

    private abstract class UpdateEntityShouldUpdateAction<T> {
        /**
         * Returns false when a stored object must be deleted and recreated instead of updated.
         */
        public abstract boolean execute(T object, Map<String, Object> data);
    }

    private abstract class UpdateEntityShouldDeleteAction {
        /**
         * Returns true when a JSON entry must be neither inserted nor kept.
         */
        public abstract boolean execute(Map<String, Object> dataMap);
    }

    private abstract class UpdateEntityInsertAction<T> {
        /**
         * Creates and returns a new database object for a JSON entry.
         */
        public abstract T execute(Map<String, Object> dataMap);
    }

    private abstract class UpdateEntityUpdateAction<T> {
        /**
         * Runs after configureWithMap to set the relationships specific to one entity type.
         */
        public abstract void execute(T object, Map<String, Object> dataMap);
    }

    private abstract class UpdateEntityWrappedUpdateAction<T> {
        /**
         * Returns the object to keep, which differs from the input when the object was recreated.
         */
        public abstract T execute(T object, Map<String, Object> dataMap);
    }
    //endregion
}
