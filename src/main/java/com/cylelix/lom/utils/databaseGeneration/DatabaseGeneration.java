/*
 * Builds a Realm database from JSON asset files. generateDatabase reads the list of trainings. For
 * each training, generateTraining reads that training's files from a folder built from its id,
 * "database" and its default language code. It inserts profiles, notions, products, the training,
 * coachings, sequences, toolbox categories, unlock conditions, games, tips and cards in that
 * order, because later steps resolve uids through the maps returned by earlier ones. Each step
 * opens and commits its own transaction on the one shared Realm. After all trainings, training
 * categories are linked across them, and only a fully successful run copies the Realm file out of
 * the app.
 */
package com.cylelix.lom.utils.databaseGeneration;

import android.content.Context;
import android.text.TextUtils;

import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.DataUtils;
import com.cylelix.framework.utils.FileUtils;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.Coaching;
import com.cylelix.lom.data.model.impl.CoachingToolbox;
import com.cylelix.lom.data.model.impl.Notion;
import com.cylelix.lom.data.model.impl.Product;
import com.cylelix.lom.data.model.impl.Profile;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceGapFill;
import com.cylelix.lom.data.model.impl.SequenceGapFillSentence;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.data.model.impl.SequenceToolbox;
import com.cylelix.lom.data.model.impl.SequenceWordsPicker;
import com.cylelix.lom.data.model.impl.SequenceWordsPickerLevel;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.ToolboxCategory;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.impl.TrainingCategory;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.CoachingType;
import com.cylelix.lom.data.types.ImmutableList;
import com.cylelix.lom.data.types.SequenceType;
import com.cylelix.lom.utils.SortUtils;

import io.realm.Realm;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * Every member is static and the only fields are constants, so callers pass in the Context and
 * Realm each method works on.
 */
public class DatabaseGeneration {

    /**
     * Asset folder for the two files that span all trainings, trainings.json and
     * trainingCategories.json; per-training files are read from the folder built in
     * generateDatabase instead, which is not under this one.
     */
    private static final String DATABASE_GEN_PATH = "shared/applicationData/DatabaseGen";
    public static final String PROFILES_DATA_FILE = "profiles.json";
    public static final String NOTIONS_DATA_FILE = "notions.json";
    public static final String PRODUCTS_DATA_FILE = "products.json";
    public static final String TRAININGS_DATA_FILE = "trainings.json";
    public static final String COACHINGS_DATA_FILE = "coachings.json";
    public static final String CARDS_DATA_FILE = "cards.json";
    public static final String SEQUENCES_DATA_FILE = "sequences.json";
    public static final String BADGES_DATA_FILE = "badges.json";
    public static final String TOOLBOX_DATA_FILE = "toolbox.json";
    public static final String UNLOCK_CONDITIONS_DATA_FILE = "unlockConditions.json";
    public static final String GAP_FILL_GAME_DATA_FILE = "gapFillGame.json";
    public static final String WORDS_PICKER_GAME_DATA_FILE = "wordsPickerGame.json";
    public static final String TIPS_DATA_FILE = "tips.json";
    public static final String TRAINING_CATEGORIES_DATA_FILE = "trainingCategories.json";
    /**
     * Key in a quiz sequence's data whose value names the asset file holding that quiz's
     * questions, read from the same training folder as sequences.json.
     */
    public static final String FILE_KEY = "file";
    /**
     * Checked by copyDatabaseToDesktop: when this folder exists the Realm file goes there,
     * otherwise to the app's external files directory. The trailing slash matters because the file
     * name is appended by plain string concatenation.
     */
    private static final String DESKTOP_PATH = "/mnt/shared/genymotion/";

    /**
     * Returns false at once, with an alert and nothing inserted, when trainings.json cannot be
     * loaded. Otherwise each entry's folder is built as id + separator + "database" + separator +
     * defaultLanguageCode, e.g. id "t1" with code "en" gives "t1/database/en" on Android.
     */
    public static boolean generateDatabase(Context context) {
        Realm realm = RealmManager.getDefaultRealm();
        List<Map<String, Object>> trainingsData = loadFileContent(context, TRAININGS_DATA_FILE, DATABASE_GEN_PATH);
        if (trainingsData == null) {
            AlertsUtils.alertError("<" + TRAININGS_DATA_FILE + "> file format seems incorrect");
            return false;
        }
        boolean trainingsGenerationSuccess = true;
        for (Map<String, Object> trainingEntry : trainingsData) {
            // &= evaluates its right side even after a failure, so later trainings are still
            // generated while the overall result stays false.
            trainingsGenerationSuccess &= generateTraining(trainingEntry, (String) trainingEntry.get("id") + File.separator + "database" + File.separator + (String) trainingEntry.get("defaultLanguageCode"), realm, context);
        }
        // Training categories are inserted even when some training failed; only the copy below
        // depends on every training succeeding.
        insertTrainingCategories(context, realm);
        if (trainingsGenerationSuccess) {
            copyDatabaseToDesktop(context, realm);
        }
        return trainingsGenerationSuccess;
    }

    /**
     * Returns false only when coachings.json, sequences.json or cards.json cannot be loaded; the
     * other files are optional. Objects inserted by steps before such a return stay committed in
     * the Realm.
     */
    private static boolean generateTraining(Map<String, Object> trainingData, String dataPath, Realm realm, Context context) {
        Map<String, Profile> profiles = insertObjects(context, "Profile", PROFILES_DATA_FILE, realm, dataPath);
        Map<String, Notion> notions = insertObjects(context, "Notion", NOTIONS_DATA_FILE, realm, dataPath);
        Map<String, Product> products = insertObjects(context, "Product", PRODUCTS_DATA_FILE, realm, dataPath);
        // The training itself is configured from its trainings.json entry, not from a file in
        // dataPath.
        Training training = insertTraining(context, trainingData, realm);
        // Profiles, notions and products are linked to the training in one transaction, after
        // their own inserts have been committed; each product gets refreshLocalizedData once its
        // training is set.
        realm.beginTransaction();
        for (Profile p : profiles.values()) {
            p.setTraining(training);
        }
        for (Notion n : notions.values()) {
            n.setTraining(training);
        }
        for (Product product : products.values()) {
            product.setTraining(training);
            product.refreshLocalizedData();
        }
        realm.commitTransaction();
        Map<String, Coaching> coachings = insertCoachings(context, realm, dataPath);
        if (coachings == null)  {
            return false;
        }
        realm.beginTransaction();
        // The list comes from HashMap values, so its order follows hashing of the uids and not the
        // coachings' position field.
        training.setCoachings(new ArrayList<Coaching>(coachings.values()));
        realm.commitTransaction();
        // Sequences need the coaching, profile and notion maps to turn the uids in sequences.json
        // into links.
        Map<String, Sequence> sequences = DatabaseGeneration.insertSequences(context, coachings, profiles, notions, realm, dataPath);
        if (sequences == null) return false;
        // The toolbox, unlock condition, game and tip steps each return quietly when their file is
        // missing, so they never fail the training.
        insertToolbox(context, coachings, sequences, training, realm, dataPath);
        insertUnlockConditions(context, coachings, sequences, training, realm, dataPath);
        insertGames(context, sequences, realm, dataPath);
        insertTips(context, sequences, training, realm, dataPath);
        // Runs last; besides inserting cards it calls finalizeConfiguration on every sequence and
        // coaching, so those calls come after everything the earlier steps inserted.
        if (!insertCards(context, coachings, sequences, realm, dataPath)) {
            return false;
        }
        return true;
    }

    /**
     * Returns a raw Map so each caller can assign it to its own typed map; the entity name picks
     * the class EntitiesFactory creates. A missing or unreadable file gives an empty map, never
     * null, which makes profiles, notions and products optional. Entries are keyed by their JSON
     * "id"; with duplicate ids only the later entity stays in the map.
     */
    private static Map insertObjects(Context context, String entityName, String dataFile, Realm realm, String dataPath) {
        realm.beginTransaction();
        realm.commitTransaction();
        Map objects = new HashMap<>();
        List<Map<String, Object>> profilesData = loadFileContent(context, dataFile, dataPath);
        if (profilesData == null) {
            return objects;
        }
        realm.beginTransaction();
        for (Map<String, Object> profileData : profilesData) {
            RootObject entity = EntitiesFactory.insertNewEntity(entityName, realm);
            entity.configureWithMap(profileData, realm);
            objects.put(profileData.get("id"), entity);
        }
        realm.commitTransaction();
        return objects;
    }

    /**
     * Returns null when coachings.json cannot be loaded, which makes generateTraining stop.
     * Coachings are keyed by getUid after configuration, so a duplicate uid keeps only the later
     * one in the map.
     */
    private static Map<String, Coaching> insertCoachings(Context context, Realm realm, String dataPath) {
        Map<String, Coaching> coachings = new HashMap<>();
        List<Map<String, Object>> coachingsData = DatabaseGeneration.loadFileContent(context, COACHINGS_DATA_FILE, dataPath);
        if (coachingsData == null) {
            return null;
        }
        realm.beginTransaction();

        for (Map<String, Object> coachingData : coachingsData) {
            Coaching coaching = Coaching.insertNewCoaching(coachingData, realm);
            coaching.configureWithMap(coachingData, realm);
            coachings.put(coaching.getUid(), coaching);
        }

        // Sorting by position finds the first and last STANDARD coaching. Example: positions 1
        // STANDARD, 2 non-standard, 3 STANDARD flags position 1 as first and 3 as last. A single
        // standard coaching gets both flags, and with none no flag is set.
        List<Coaching> sortedCoachings = new ArrayList<>(coachings.values());
        Collections.sort(sortedCoachings, new Comparator<Coaching>() {
            @Override
            public int compare(Coaching coaching, Coaching otherCoaching) {
                return SortUtils.INSTANCE.compare(coaching.getPosition(), otherCoaching.getPosition());
            }
        });

        Coaching firstStandardCoaching = null;
        Coaching lastStandardCoaching = null;
        for (Coaching coaching : sortedCoachings) {
            if (coaching.coachingType() == CoachingType.STANDARD) {
                if (firstStandardCoaching == null) {
                    firstStandardCoaching = coaching;
                }
                lastStandardCoaching = coaching;
            }
        }
        if (firstStandardCoaching != null) {
            firstStandardCoaching.setFirstCoaching(true);
        }
        if (lastStandardCoaching != null) {
            lastStandardCoaching.setLastCoaching(true);
        }

        realm.commitTransaction();
        return coachings;
    }

    /**
     * Returns null when sequences.json cannot be loaded. The relationshipsKeyMapping calls turn
     * model relation names into the keys used in the JSON. A uid missing from a lookup map yields
     * null for that link.
     */
    private static Map<String, Sequence> insertSequences(Context context, Map<String, Coaching> coachings, Map<String, Profile> profiles, Map<String, Notion> notions, Realm realm, String dataPath) {
        Map<String, Sequence> sequences = new HashMap<>();
        List<Map<String, Object>> sequencesData = loadFileContent(context, SEQUENCES_DATA_FILE, dataPath);
        if (sequencesData == null) {
            return null;
        }
        realm.beginTransaction();
        String coachingRelationshipKey = Sequence.relationshipsKeyMapping("coaching");
        String profilesRelationshipKey = Sequence.relationshipsKeyMapping("profiles");
        String notionsRelationshipKey = Sequence.relationshipsKeyMapping("notions");
        for (Map<String, Object> sequenceData : sequencesData) {
            Sequence sequence = Sequence.insertNewSequence(sequenceData, realm);
            // The coaching link is set before configureWithMap, on the freshly inserted sequence.
            sequence.setCoaching(coachings.get(sequenceData.get(coachingRelationshipKey)));
            sequence.configureWithMap(sequenceData, realm);

            List<String> sequenceProfiles = (List<String>) sequenceData.get(profilesRelationshipKey);
            if (sequenceProfiles != null) {
                for (String uid : sequenceProfiles) {
                    sequence.addProfilesObject(profiles.get(uid));
                }
            }

            List<String> sequenceNotions = (List<String>) sequenceData.get(notionsRelationshipKey);
            if (sequenceNotions != null) {
                for (String uid : sequenceNotions) {
                    sequence.addNotionsObject(notions.get(uid));
                }
            }

            sequences.put(sequence.getUid(), sequence);

            if (sequence.sequenceType() == SequenceType.QUIZ) {
                // Quiz questions are read from the file named under FILE_KEY in the same training
                // folder; if that file cannot be loaded, null is passed to configureQuestions.
                List<Map<String, Object>> quizData = DatabaseGeneration.loadFileContent(context, ValuesUtils.stringFromObject(sequenceData.get(FILE_KEY)), dataPath);
                ((SequenceQuiz)sequence).configureQuestions(quizData, realm);
            }
        }
        // Runs after the loop so every sequence is already linked to its coaching in this
        // transaction. The last sequence is flagged before the first, so a coaching with one
        // sequence has both flags on it, and a coaching with none is skipped.
        for (Coaching coaching : coachings.values()) {
            List<Sequence> coachingSequences = coaching.sortedSequences(realm);
            if (!coachingSequences.isEmpty()) {
                coachingSequences.get(coachingSequences.size() - 1).setLastSequence(true);
                coachingSequences.get(0).setFirstSequence(true);
            }
        }
        realm.commitTransaction();
        return sequences;
    }

    /**
     * Returns false only when cards.json cannot be loaded. Each card's sequence is set before
     * configureWithMap, then every sequence and every coaching is finalized in the same
     * transaction.
     */
    private static boolean insertCards(Context context, Map<String, Coaching> coachings, Map<String, Sequence> sequences, Realm realm, String dataPath) {
        List<Map<String, Object>> cardsData = loadFileContent(context, CARDS_DATA_FILE, dataPath);
        if (cardsData == null) {
            return false;
        }
        realm.beginTransaction();
        String sequenceRelationshipKey = Card.relationshipsKeyMapping("sequence");
        for (Map<String, Object> cardData : cardsData) {
            Card card = Card.insertNewCard(cardData, realm);
            card.setSequence(sequences.get(cardData.get(sequenceRelationshipKey)));
            card.configureWithMap(cardData, realm);
        }
        for (Sequence sequence : sequences.values()) {
            sequence.finalizeConfiguration(realm);
        }
        boolean hasCertification = false;
        Coaching lastCoaching = null;
        for (Coaching coaching : coachings.values()) {
            coaching.finalizeConfiguration(realm);
            // |= makes one certification coaching enough. Example: three coachings where only the
            // second is a certification gives true.
            hasCertification |= coaching.isCertification();
            lastCoaching = coaching;
        }
        // The training is reached through whichever coaching the loop visited last. With no
        // coachings, or no training on that coaching, certificationEnabled is left as it was.
        if (lastCoaching != null && lastCoaching.getTraining() != null) {
            lastCoaching.getTraining().setCertificationEnabled(hasCertification);
        }
        realm.commitTransaction();
        return true;
    }

    /**
     * Committed in its own transaction so the training exists before generateTraining links other
     * objects to it.
     */
    private static Training insertTraining(Context context, Map<String, Object> trainingData, Realm realm) {
        realm.beginTransaction();
        Training training = (Training) EntitiesFactory.insertNewEntity("Training", realm);
        training.configureWithMap(trainingData, realm);

        realm.commitTransaction();
        return training;
    }

    /**
     * Works in passes. First every category is created and its cleaned data kept by uid. Then
     * children and sequences are linked from that data, so a child may appear after its parent in
     * the file. Each listed child uid must belong to a category in this file, and each sequence
     * uid to a SequenceToolbox from sequences.json.
     */
    private static void insertToolbox(Context context, Map<String, Coaching> coachings, Map<String, Sequence> sequences, Training training, Realm realm, String dataPath) {
        List<Map<String, Object>> tempToolboxData = loadFileContent(context, TOOLBOX_DATA_FILE, dataPath);
        if (tempToolboxData == null) {
            return;
        }
        realm.beginTransaction();
        Map<String, Map<String, Object>> toolboxData = new HashMap<>();
        Map<String, ToolboxCategory> categories = new HashMap<>();

        for (Map<String, Object> tempToolboxEntry : tempToolboxData) {
            Map<String, Object> data = DataUtils.cleanMapStrings(tempToolboxEntry);
            ToolboxCategory category = (ToolboxCategory) EntitiesFactory.insertNewEntity("ToolboxCategory", realm);
            category.configureWithMap(data, realm);
            toolboxData.put(category.getUid(), data);
            categories.put(category.getUid(), category);
        }

        // Relationships are set up manually from the raw data, after configureWithMap.
        String childrenRelationshipKey = ToolboxCategory.relationshipsKeyMapping("children");
        String sequencesRelationshipKey = ToolboxCategory.relationshipsKeyMapping("sequences");
        String coachingRelationshipKey = ToolboxCategory.relationshipsKeyMapping("coaching");
        for (ToolboxCategory category : categories.values()) {
            Map<String, Object> data = toolboxData.get(category.getUid());
            List<String> sequencesUID = (List<String>) data.get(sequencesRelationshipKey);
            List<String> childrenUID = (List<String>) data.get(childrenRelationshipKey);
            // Children and sequences are numbered separately from 0 in list order, e.g. children
            // ["a","b"] give a position 0 and b position 1.
            int position = 0;
            if (childrenUID != null) {
                for (String uid : childrenUID) {
                    ToolboxCategory child = categories.get(uid);
                    child.setPosition(position);
                    category.addChildrenObject(child);
                    position++;
                }
            }
            position = 0;
            if (sequencesUID != null) {
                for (String uid : sequencesUID) {
                    SequenceToolbox sequence = (SequenceToolbox) sequences.get(uid);
                    sequence.setPosition(position);
                    // A toolbox sequence loses the coaching link set while loading sequences, and
                    // hangs off its category instead.
                    sequence.setCoaching(null);
                    category.addSequencesObject(sequence);
                    position++;
                }
            }
        }

        // Runs after the linking pass so getParent reflects the children links; every category
        // gets the training, and only categories without a parent get the coaching named in their
        // data, cast to CoachingToolbox.
        for (ToolboxCategory category : categories.values()) {
            category.setTraining(training);
            if (category.getParent() == null) {
                Map<String, Object> data = toolboxData.get(category.getUid());
                category.setCoaching((CoachingToolbox) coachings.get(data.get(coachingRelationshipKey)));
            }
        }

        realm.commitTransaction();
    }

    /**
     * Returns quietly when the file is missing. The single unlocked sequence and coaching come
     * from the maps built earlier, while the lists are resolved by EntitiesFactory.entitiesForUIDs
     * from the Realm. reset is called only after all four links are set, and the training last.
     */
    private static void insertUnlockConditions(Context context, Map<String, Coaching> coachings, Map<String, Sequence> sequences, Training training, Realm realm, String dataPath) {
        List<Map<String, Object>> tempUnlockConditions = loadFileContent(context, UNLOCK_CONDITIONS_DATA_FILE, dataPath);
        if (tempUnlockConditions == null) {
            return;
        }
        realm.beginTransaction();
        String unlockedSequenceRelationshipKey = UnlockCondition.relationshipsKeyMapping("unlockedSequence");
        String unlockedCoachingRelationshipKey = UnlockCondition.relationshipsKeyMapping("unlockedCoaching");
        String sequencesRelationshipKey = UnlockCondition.relationshipsKeyMapping("sequences");
        String coachingsRelationshipKey = UnlockCondition.relationshipsKeyMapping("coachings");
        for (Map<String, Object> tempUnlockConditionData : tempUnlockConditions) {
            UnlockCondition condition = (UnlockCondition) EntitiesFactory.insertNewEntity("UnlockCondition", realm);
            condition.configureWithMap(tempUnlockConditionData, realm);
            condition.setUnlockedSequence(sequences.get(tempUnlockConditionData.get(unlockedSequenceRelationshipKey)));
            condition.setUnlockedCoaching(coachings.get(tempUnlockConditionData.get(unlockedCoachingRelationshipKey)));
            condition.setSequences(EntitiesFactory.entitiesForUIDs("Sequence", (List) tempUnlockConditionData.get(sequencesRelationshipKey), realm));
            condition.setCoachings(EntitiesFactory.entitiesForUIDs("Coaching", (List) tempUnlockConditionData.get(coachingsRelationshipKey), realm));
            condition.reset();
            condition.setTraining(training);
        }
        realm.commitTransaction();
    }

    /**
     * Gap fill sentences are inserted first, then words picker levels; each has its own optional
     * file and transaction.
     */
    private static void insertGames(Context context, Map<String, Sequence> sequences, Realm realm, String dataPath) {
        insertGapFillGame(context, sequences, realm, dataPath);
        insertWordsPickerGame(context, sequences, realm, dataPath);
    }

    /**
     * Returns quietly when tips.json is missing. Each tip is configured first, then linked to its
     * sequence by uid and to the training.
     */
    private static void insertTips(Context context, Map<String, Sequence> sequences, Training training, Realm realm, String dataPath) {
        List<Map<String, Object>> tempTips = loadFileContent(context, TIPS_DATA_FILE, dataPath);
        if (tempTips == null) {
            return;
        }
        realm.beginTransaction();
        String sequenceRelationshipKey = Tip.relationshipsKeyMapping("sequence");
        for (Map<String, Object> tipData : tempTips) {
            Tip tip = (Tip) EntitiesFactory.insertNewEntity("Tip", realm);
            tip.configureWithMap(tipData, realm);
            tip.setSequence(sequences.get(tipData.get(sequenceRelationshipKey)));
            tip.setTraining(training);
        }
        realm.commitTransaction();
    }

    /**
     * Returns quietly when the file is missing. Levels are sorted by their "order" value before
     * insertion, so entities are created in that order. Example: orders 3, 1, 2 are inserted as 1,
     * 2, 3.
     */
    private static void insertWordsPickerGame(Context context, Map<String, Sequence> sequences, Realm realm, String dataPath) {
        List<Map<String, Object>> wordsPickerLevels = loadFileContent(context, WORDS_PICKER_GAME_DATA_FILE, dataPath);
        if (wordsPickerLevels == null) {
            return;
        }
        realm.beginTransaction();
        String sequenceRelationshipKey = SequenceWordsPickerLevel.relationshipsKeyMapping("sequence");
        Collections.sort(wordsPickerLevels, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> wordsPickerLevelData, Map<String, Object> otherWordsPickerLevelData) {
                return ValuesUtils.integerFromObject(wordsPickerLevelData.get("order")) - ValuesUtils.integerFromObject(otherWordsPickerLevelData.get("order"));
            }
        });
        for (Map<String, Object> wordsPickerLevelData : wordsPickerLevels) {
            SequenceWordsPickerLevel wordsPickerLevel = (SequenceWordsPickerLevel) EntitiesFactory.insertNewEntity("SequenceWordsPickerLevel", realm);
            wordsPickerLevel.configureWithMap(wordsPickerLevelData, realm);
            wordsPickerLevel.setSequence((SequenceWordsPicker) sequences.get(wordsPickerLevelData.get(sequenceRelationshipKey)));
            // configureDefaultAssets is called after the sequence link is set, as the last step
            // for each level.
            wordsPickerLevel.configureDefaultAssets();
        }
        realm.commitTransaction();
    }

    /**
     * Returns quietly when the file is missing. Each sentence is configured from its data, then
     * linked to its gap fill sequence by uid; that uid must name a SequenceGapFill for the cast to
     * hold.
     */
    private static void insertGapFillGame(Context context, Map<String, Sequence> sequences, Realm realm, String dataPath) {
        List<Map<String, Object>> gapFillSentences = loadFileContent(context, GAP_FILL_GAME_DATA_FILE, dataPath);
        if (gapFillSentences == null) {
            return;
        }
        realm.beginTransaction();
        String sequenceRelationshipKey = SequenceGapFillSentence.relationshipsKeyMapping("sequence");
        for (Map<String, Object> sentenceData : gapFillSentences) {
            SequenceGapFillSentence sentence = (SequenceGapFillSentence) EntitiesFactory.insertNewEntity("SequenceGapFillSentence", realm);
            sentence.configureWithMap(sentenceData, realm);
            sentence.setSequence((SequenceGapFill) sequences.get(sentenceData.get(sequenceRelationshipKey)));
        }
        realm.commitTransaction();
    }

    /**
     * Builds the asset path by joining dataPath and fileName, or uses fileName alone when dataPath
     * is null or empty. Example: "t1/database/en" and "cards.json" give
     * "t1/database/en/cards.json". A file that cannot be opened gives null with only a stack
     * trace. Content that is not a JSON array, or whose elements do not come out as maps, gives
     * null plus an error alert.
     */
    public static List<Map<String, Object>> loadFileContent(Context context, String fileName, String dataPath) {
        String path = TextUtils.isEmpty(dataPath) ? fileName : (dataPath + File.separator + fileName);
        InputStream assetStream = null;
        try {
            assetStream = context.getAssets().open(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            String content = FileUtils.stringContent(assetStream);
            JSONArray jsonArray = new JSONArray(content);
            List objects = JSONUtils.jsonArrayToList(jsonArray);
            List<Map<String, Object>> result = new ArrayList<>();
            // Each element is cast to Map and passed through DataUtils.cleanMapStrings, so callers
            // always receive a fresh list of cleaned maps.
            for (Map map : (List<Map>) objects) {
                result.add(DataUtils.cleanMapStrings(map));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            AlertsUtils.alertError("<" + fileName + "> file format seems incorrect. No data loaded");
            return null;
        }
    }

    /**
     * Any exception is printed and swallowed, so a failed copy does not change what
     * generateDatabase returns. The copy target is named after the Realm file's basename.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static void copyDatabaseToDesktop(Context context, Realm realm) {
        try {
            File file = new File(realm.getPath());
            File desktopFile = new File(DESKTOP_PATH + FileUtils.fileBasename(file.getPath()));

            File sharedFolder = new File(DESKTOP_PATH);
            if (sharedFolder.exists()) {
                LogUtils.d(DatabaseGeneration.class.getSimpleName(), "Info : Shared folder exists");

                // A missing target file is created first and made readable and writable for all
                // users before being copied over.
                if (!desktopFile.exists()) {
                    LogUtils.d(DatabaseGeneration.class.getSimpleName(), "Info : Creating missing realm file in shared folder");
                    desktopFile.createNewFile();
                    desktopFile.setReadable(true, false);
                    desktopFile.setWritable(true, false);
                }

                // Copy file in shared folder
                FileUtils.copyFile(file, desktopFile);
                LogUtils.d(DatabaseGeneration.class.getSimpleName(), "Info : Realm file copied successfully to Genymotion shared folder");
            } else {
                LogUtils.d(DatabaseGeneration.class.getSimpleName(), "Info : Shared folder do not exist --> on device or emulator");

                // With no shared folder, the copy goes to the app-specific directory from
                // getExternalFilesDir(null).
                File deviceFile = new File(context.getExternalFilesDir(null), FileUtils.fileBasename(file.getPath()));

                if (!deviceFile.exists()) {
                    LogUtils.d(DatabaseGeneration.class.getSimpleName(), "Info : Creating missing realm file on sd card");
                    deviceFile.createNewFile();
                    deviceFile.setReadable(true, false);
                    deviceFile.setWritable(true, false);
                }

                // Copy file in device sd card folder
                FileUtils.copyFile(file, deviceFile);
                LogUtils.d(DatabaseGeneration.class.getSimpleName(), "Info : Realm file copied successfully to " + deviceFile.getAbsolutePath());
                // Logs the adb pull command needed to fetch the copied file from the device.
                LogUtils.i(DatabaseGeneration.class.getSimpleName(), String.format(Locale.getDefault(), "Get the database file with \"adb pull %1$s ~/Desktop/\"", deviceFile.getAbsolutePath())); //$NON-NLS-1$

                // Remove realm file in the application folder
                RealmManager.deleteRealm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once after all trainings, reading from DATABASE_GEN_PATH, so a category can list
     * trainings from any training folder. Trainings are looked up among all that
     * Training.allTrainings returns, keyed by uid. Like the toolbox step, categories are created
     * first and linked in a second pass, with children numbered from 0 in list order.
     */
    private static void insertTrainingCategories(Context context, Realm realm) {
        List<Map<String, Object>> tempTrainingCategories = loadFileContent(context, TRAINING_CATEGORIES_DATA_FILE, DATABASE_GEN_PATH);
        if (tempTrainingCategories == null) {
            return;
        }
        realm.beginTransaction();
        List<Training> unrefreshedTrainings = Training.allTrainings(realm);
        Map<String, Training> trainings = new HashMap<>();
        for (Training training : unrefreshedTrainings) {
            trainings.put(training.getUid(), training);
        }
        Map<String, Map<String, Object>> trainingCategoriesData = new HashMap<>();
        Map<String, TrainingCategory> categories = new HashMap<>();

        for (Map<String, Object> tempTrainingCategoryEntry : tempTrainingCategories) {
            Map<String, Object> data = DataUtils.cleanMapStrings(tempTrainingCategoryEntry);
            TrainingCategory category = (TrainingCategory) EntitiesFactory.insertNewEntity("TrainingCategory", realm);
            category.configureWithMap(data, realm);
            trainingCategoriesData.put(category.getUid(), data);
            categories.put(category.getUid(), category);
        }

        // Relationships are set up manually from the raw data, after configureWithMap.
        String childrenRelationshipKey = TrainingCategory.relationshipsKeyMapping("children");
        String trainingsRelationshipKey = TrainingCategory.relationshipsKeyMapping("trainings");
        List<Training> categoryTrainings = new ArrayList<>();
        for (String categoryUid : categories.keySet()) {
            TrainingCategory category = categories.get(categoryUid);

            Map<String, Object> data = trainingCategoriesData.get(categoryUid);
            List<String> trainingsUID = (List<String>) data.get(trainingsRelationshipKey);
            List<String> childrenUID = (List<String>) data.get(childrenRelationshipKey);
            int position = 0;
            if (childrenUID != null) {
                for (String uid : childrenUID) {
                    TrainingCategory child = categories.get(uid);
                    child.setPosition(position);
                    category.addChildrenObject(child);
                    position++;
                }
            }
            if (trainingsUID != null) {
                for (String uid : trainingsUID) {
                    Training training = trainings.get(uid);
                    // The link is added on the training side. A training listed by several
                    // categories is added to categoryTrainings once per listing, and each pass
                    // below sets the same root.
                    training.addTrainingCategoriesObject(category);
                    categoryTrainings.add(training);
                }
            }
        }

        // Runs after the whole linking loop so every parent link exists before rootCategory is
        // asked for. The root is taken from the first category in the training's list as
        // getTrainingCategories returns it.
        for (Training t : categoryTrainings) {
            ImmutableList<TrainingCategory> trainingCategories = t.getTrainingCategories();
            if (trainingCategories.size() == 0) {
                continue;
            }
            t.setRootCategory(trainingCategories.first().rootCategory());
        }

        realm.commitTransaction();
    }

}
