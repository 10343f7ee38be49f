/*
 * Maps entity names such as "Card" or "Training" to their Realm storage classes and entity
 * classes, and builds entities around stored Realm objects. Four static tables are filled once
 * when the class loads: name to Realm class, name to entity class, Realm class back to name, and
 * per-class builders that read the name from an object's content. Lookups by uid, by field values
 * or by a caller's ConditionAction run a Realm query on the class registered for the name. Each
 * result is then wrapped by reflection through the entity constructor that takes that Realm class.
 * JSON arrays go through createOrUpdateEntitiesWithJSON, which finds or inserts each entity and
 * lets it configure itself from the JSON map; overloads without a Realm use RealmManager's default
 * realm.
 */
package com.cylelix.lom.data.model.factories;

import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.impl.ApplicationEvent;
import com.cylelix.lom.data.model.impl.Badge;
import com.cylelix.lom.data.model.impl.Block;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.CardExercise;
import com.cylelix.lom.data.model.impl.CardFlash;
import com.cylelix.lom.data.model.impl.CardInfo;
import com.cylelix.lom.data.model.impl.CardMemo;
import com.cylelix.lom.data.model.impl.CardMultipleChoiceQuestion;
import com.cylelix.lom.data.model.impl.CardQuiz;
import com.cylelix.lom.data.model.impl.CardSituation;
import com.cylelix.lom.data.model.impl.CardSurvey;
import com.cylelix.lom.data.model.impl.CardTransition;
import com.cylelix.lom.data.model.impl.Coaching;
import com.cylelix.lom.data.model.impl.CoachingToolbox;
import com.cylelix.lom.data.model.impl.Communication;
import com.cylelix.lom.data.model.impl.HomeSection;
import com.cylelix.lom.data.model.impl.IAPRequest;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.LearnerActivity;
import com.cylelix.lom.data.model.impl.Message;
import com.cylelix.lom.data.model.impl.Notion;
import com.cylelix.lom.data.model.impl.Product;
import com.cylelix.lom.data.model.impl.Profile;
import com.cylelix.lom.data.model.impl.Publisher;
import com.cylelix.lom.data.model.impl.RecommendationQuizResult;
import com.cylelix.lom.data.model.impl.RecommendationQuizTheme;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceChallenge;
import com.cylelix.lom.data.model.impl.SequenceGapFill;
import com.cylelix.lom.data.model.impl.SequenceGapFillSentence;
import com.cylelix.lom.data.model.impl.SequenceIntroduction;
import com.cylelix.lom.data.model.impl.SequenceMemo;
import com.cylelix.lom.data.model.impl.SequenceMultipleChoice;
import com.cylelix.lom.data.model.impl.SequenceMultipleChoiceAnswer;
import com.cylelix.lom.data.model.impl.SequenceNotion;
import com.cylelix.lom.data.model.impl.SequenceOpenURL;
import com.cylelix.lom.data.model.impl.SequenceProfile;
import com.cylelix.lom.data.model.impl.SequenceProfiling;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.data.model.impl.SequenceQuizAnswer;
import com.cylelix.lom.data.model.impl.SequenceQuizQuestion;
import com.cylelix.lom.data.model.impl.SequenceRecommendationQuiz;
import com.cylelix.lom.data.model.impl.SequenceSkill;
import com.cylelix.lom.data.model.impl.SequenceSkillAssessment;
import com.cylelix.lom.data.model.impl.SequenceSurvey;
import com.cylelix.lom.data.model.impl.SequenceSushiGame;
import com.cylelix.lom.data.model.impl.SequenceSushiGameCategory;
import com.cylelix.lom.data.model.impl.SequenceSushiGameCategoryItem;
import com.cylelix.lom.data.model.impl.SequenceTagCloud;
import com.cylelix.lom.data.model.impl.SequenceToolbox;
import com.cylelix.lom.data.model.impl.SequenceTrainingGame;
import com.cylelix.lom.data.model.impl.SequenceWebContent;
import com.cylelix.lom.data.model.impl.SequenceWordsPicker;
import com.cylelix.lom.data.model.impl.SequenceWordsPickerLevel;
import com.cylelix.lom.data.model.impl.SequenceWordsPool;
import com.cylelix.lom.data.model.impl.SequenceWordsPoolCategory;
import com.cylelix.lom.data.model.impl.Session;
import com.cylelix.lom.data.model.impl.Skill;
import com.cylelix.lom.data.model.impl.SkillAssessmentResult;
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Theme;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.ToolboxCategory;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.impl.TrainingCategory;
import com.cylelix.lom.data.model.impl.TrainingGameResult;
import com.cylelix.lom.data.model.impl.TrainingUpdate;
import com.cylelix.lom.data.model.impl.TrainingWebContent;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.model.realm.RealmCoaching;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmTraining;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.utils.RealmQueryUtils;
import com.cylelix.lom.utils.configuration.AppConfig;
import com.cylelix.lom.wsTom.services.api.Social;
import com.cylelix.lom.wsTom.services.response.social.notifications.UnreadNotificationsCountResponse;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.ValuesUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Supplier;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static-only holder whose private constructor blocks instances. Every method resolves names
 * through the maps below, so a name missing from them can't be created or queried.
 */
public class EntitiesFactory {

    /**
     * Callback that narrows a query the factory has already built on the realm class of the
     * requested entity. execute must return a query, the same one or a derived one, because
     * findFirst or findAll is called directly on its result; a null return ends in the caller's
     * catch block.
     */
    public static abstract class ConditionAction {
        public abstract RealmQuery execute(RealmQuery realmQuery);
    }

    /**
     * Name to Realm class, read by every query and insert. It is initialised at its declaration,
     * so it exists before the static blocks below run in textual order.
     */
    private static Map<String, Class> mapEntityNameRealmClass = new HashMap<>();
    /**
     * Name to entity class. Its keys must match the previous map's, since insertNewEntity and
     * entityForRealmObject look up both maps with the same name.
     */
    private static Map<String, Class> mapEntityNameEntityClass;
    /**
     * Reverse of mapEntityNameRealmClass, built from it after it is filled. A Realm class
     * registered under several names keeps only the name put last in HashMap iteration order.
     */
    private static Map<Class, String> mapRealmClassEntityName;
    /**
     * Realm classes whose entity name is read from the object itself rather than from the reverse
     * map; entityNameForRealmObject consults this map first.
     */
    private static Map<Class,EntitiesBuilder> mapRealmClassFactory;

    /**
     * Registers each name with the REALM_CLASS constant of its entity class. A new entity type
     * needs the same name added here and in the next block.
     */
    static
    {
        mapEntityNameRealmClass.put("Badge",Badge.REALM_CLASS);
        mapEntityNameRealmClass.put("Block",Block.REALM_CLASS);
        mapEntityNameRealmClass.put("Card",Card.REALM_CLASS);
        mapEntityNameRealmClass.put("CardExercise",CardExercise.REALM_CLASS);
        mapEntityNameRealmClass.put("CardFlash",CardFlash.REALM_CLASS);
        mapEntityNameRealmClass.put("CardInfo",CardInfo.REALM_CLASS);
        mapEntityNameRealmClass.put("CardMemo",CardMemo.REALM_CLASS);
        mapEntityNameRealmClass.put("CardQuiz",CardQuiz.REALM_CLASS);
        mapEntityNameRealmClass.put("CardSituation",CardSituation.REALM_CLASS);
        mapEntityNameRealmClass.put("CardTransition",CardTransition.REALM_CLASS);
        mapEntityNameRealmClass.put("Coaching",Coaching.REALM_CLASS);
        mapEntityNameRealmClass.put("CoachingToolbox",CoachingToolbox.REALM_CLASS);
        mapEntityNameRealmClass.put("Learner",Learner.REALM_CLASS);
        mapEntityNameRealmClass.put("LearnerActivity",LearnerActivity.REALM_CLASS);
        mapEntityNameRealmClass.put("Notion",Notion.REALM_CLASS);
        mapEntityNameRealmClass.put("Profile",Profile.REALM_CLASS);
        mapEntityNameRealmClass.put("Sequence",Sequence.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceChallenge",SequenceChallenge.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceGapFill",SequenceGapFill.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceGapFillSentence",SequenceGapFillSentence.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceIntroduction",SequenceIntroduction.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceMemo",SequenceMemo.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceNotion",SequenceNotion.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceOpenURL",SequenceOpenURL.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceProfile",SequenceProfile.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceProfiling",SequenceProfiling.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceToolbox",SequenceToolbox.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceTrainingGame",SequenceTrainingGame.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceWordsPicker",SequenceWordsPicker.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceWordsPickerLevel",SequenceWordsPickerLevel.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceWordsPool",SequenceWordsPool.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceWordsPoolCategory",SequenceWordsPoolCategory.REALM_CLASS);
        mapEntityNameRealmClass.put("Session",Session.REALM_CLASS);
        mapEntityNameRealmClass.put("Step",Step.REALM_CLASS);
        mapEntityNameRealmClass.put("Tip",Tip.REALM_CLASS);
        mapEntityNameRealmClass.put("ToolboxCategory",ToolboxCategory.REALM_CLASS);
        mapEntityNameRealmClass.put("Training",Training.REALM_CLASS);
        mapEntityNameRealmClass.put("TrainingGameResult",TrainingGameResult.REALM_CLASS);
        mapEntityNameRealmClass.put("TrainingUpdate",TrainingUpdate.REALM_CLASS);
        mapEntityNameRealmClass.put("TrainingCategory",TrainingCategory.REALM_CLASS);
        mapEntityNameRealmClass.put("UnlockCondition",UnlockCondition.REALM_CLASS);
        mapEntityNameRealmClass.put("Message", Message.REALM_CLASS);
        mapEntityNameRealmClass.put("HomeSection", HomeSection.REALM_CLASS);
        mapEntityNameRealmClass.put("TrainingWebContent", TrainingWebContent.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceSurvey", SequenceSurvey.REALM_CLASS);
        mapEntityNameRealmClass.put("CardSurvey", CardSurvey.REALM_CLASS);
        mapEntityNameRealmClass.put("Product", Product.REALM_CLASS);
        mapEntityNameRealmClass.put("IAPRequest", IAPRequest.REALM_CLASS);
        mapEntityNameRealmClass.put("ApplicationEvent", ApplicationEvent.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceQuiz", SequenceQuiz.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceQuizAnswer", SequenceQuizAnswer.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceQuizQuestion", SequenceQuizQuestion.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceTagCloud", SequenceTagCloud.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceSushiGame", SequenceSushiGame.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceSushiGameCategory", SequenceSushiGameCategory.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceSushiGameCategoryItem", SequenceSushiGameCategoryItem.REALM_CLASS);
        mapEntityNameRealmClass.put("Communication", Communication.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceWebContent", SequenceWebContent.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceSkill", SequenceSkill.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceSkillAssessment", SequenceSkillAssessment.REALM_CLASS);
        mapEntityNameRealmClass.put("Skill", Skill.REALM_CLASS);
        mapEntityNameRealmClass.put("SkillAssessmentResult", SkillAssessmentResult.REALM_CLASS);
        mapEntityNameRealmClass.put("Publisher", Publisher.REALM_CLASS);
        mapEntityNameRealmClass.put("Theme", Theme.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceRecommendationQuiz", SequenceRecommendationQuiz.REALM_CLASS);
        mapEntityNameRealmClass.put("RecommendationQuizTheme", RecommendationQuizTheme.REALM_CLASS);
        mapEntityNameRealmClass.put("RecommendationQuizResult", RecommendationQuizResult.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceMultipleChoice", SequenceMultipleChoice.REALM_CLASS);
        mapEntityNameRealmClass.put("SequenceMultipleChoiceAnswer", SequenceMultipleChoiceAnswer.REALM_CLASS);
        mapEntityNameRealmClass.put("CardMultipleChoiceQuestion", CardMultipleChoiceQuestion.REALM_CLASS);
    }

    /**
     * Same names, mapped to entity classes. entityForRealmObject asks this class for a constructor
     * whose single parameter is the Realm class from the block above, so a mismatch surfaces as
     * NoSuchMethodException at lookup time.
     */
    static
    {
        mapEntityNameEntityClass = new HashMap<>();
        mapEntityNameEntityClass.put("Badge",Badge.class);
        mapEntityNameEntityClass.put("Block",Block.class);
        mapEntityNameEntityClass.put("Card",Card.class);
        mapEntityNameEntityClass.put("CardExercise",CardExercise.class);
        mapEntityNameEntityClass.put("CardFlash",CardFlash.class);
        mapEntityNameEntityClass.put("CardInfo",CardInfo.class);
        mapEntityNameEntityClass.put("CardMemo",CardMemo.class);
        mapEntityNameEntityClass.put("CardQuiz",CardQuiz.class);
        mapEntityNameEntityClass.put("CardSituation",CardSituation.class);
        mapEntityNameEntityClass.put("CardTransition",CardTransition.class);
        mapEntityNameEntityClass.put("Coaching",Coaching.class);
        mapEntityNameEntityClass.put("CoachingToolbox",CoachingToolbox.class);
        mapEntityNameEntityClass.put("Learner",Learner.class);
        mapEntityNameEntityClass.put("LearnerActivity",LearnerActivity.class);
        mapEntityNameEntityClass.put("Notion",Notion.class);
        mapEntityNameEntityClass.put("Profile",Profile.class);
        mapEntityNameEntityClass.put("Sequence",Sequence.class);
        mapEntityNameEntityClass.put("SequenceChallenge",SequenceChallenge.class);
        mapEntityNameEntityClass.put("SequenceGapFill",SequenceGapFill.class);
        mapEntityNameEntityClass.put("SequenceGapFillSentence",SequenceGapFillSentence.class);
        mapEntityNameEntityClass.put("SequenceIntroduction",SequenceIntroduction.class);
        mapEntityNameEntityClass.put("SequenceMemo",SequenceMemo.class);
        mapEntityNameEntityClass.put("SequenceNotion",SequenceNotion.class);
        mapEntityNameEntityClass.put("SequenceOpenURL",SequenceOpenURL.class);
        mapEntityNameEntityClass.put("SequenceProfile",SequenceProfile.class);
        mapEntityNameEntityClass.put("SequenceProfiling",SequenceProfiling.class);
        mapEntityNameEntityClass.put("SequenceToolbox",SequenceToolbox.class);
        mapEntityNameEntityClass.put("SequenceTrainingGame",SequenceTrainingGame.class);
        mapEntityNameEntityClass.put("SequenceWordsPicker",SequenceWordsPicker.class);
        mapEntityNameEntityClass.put("SequenceWordsPickerLevel",SequenceWordsPickerLevel.class);
        mapEntityNameEntityClass.put("SequenceWordsPool",SequenceWordsPool.class);
        mapEntityNameEntityClass.put("SequenceWordsPoolCategory",SequenceWordsPoolCategory.class);
        mapEntityNameEntityClass.put("SequenceMultipleChoice", SequenceMultipleChoice.class);
        mapEntityNameEntityClass.put("SequenceMultipleChoiceAnswer", SequenceMultipleChoiceAnswer.class);
        mapEntityNameEntityClass.put("CardMultipleChoiceQuestion", CardMultipleChoiceQuestion.class);

        mapEntityNameEntityClass.put("Session",Session.class);
        mapEntityNameEntityClass.put("Step",Step.class);
        mapEntityNameEntityClass.put("Tip",Tip.class);
        mapEntityNameEntityClass.put("ToolboxCategory",ToolboxCategory.class);
        mapEntityNameEntityClass.put("Training",Training.class);
        mapEntityNameEntityClass.put("TrainingGameResult",TrainingGameResult.class);
        mapEntityNameEntityClass.put("TrainingUpdate",TrainingUpdate.class);
        mapEntityNameEntityClass.put("TrainingCategory",TrainingCategory.class);
        mapEntityNameEntityClass.put("UnlockCondition",UnlockCondition.class);
        mapEntityNameEntityClass.put("Message", Message.class);
        mapEntityNameEntityClass.put("HomeSection", HomeSection.class);
        mapEntityNameEntityClass.put("TrainingWebContent", TrainingWebContent.class);
        mapEntityNameEntityClass.put("SequenceSurvey", SequenceSurvey.class);
        mapEntityNameEntityClass.put("CardSurvey", CardSurvey.class);
        mapEntityNameEntityClass.put("Product", Product.class);
        mapEntityNameEntityClass.put("IAPRequest", IAPRequest.class);
        mapEntityNameEntityClass.put("ApplicationEvent", ApplicationEvent.class);
        mapEntityNameEntityClass.put("SequenceQuiz", SequenceQuiz.class);
        mapEntityNameEntityClass.put("SequenceQuizAnswer", SequenceQuizAnswer.class);
        mapEntityNameEntityClass.put("SequenceQuizQuestion", SequenceQuizQuestion.class);
        mapEntityNameEntityClass.put("SequenceTagCloud", SequenceTagCloud.class);
        mapEntityNameEntityClass.put("SequenceSushiGame", SequenceSushiGame.class);
        mapEntityNameEntityClass.put("SequenceSushiGameCategory", SequenceSushiGameCategory.class);
        mapEntityNameEntityClass.put("SequenceSushiGameCategoryItem", SequenceSushiGameCategoryItem.class);
        mapEntityNameEntityClass.put("Communication", Communication.class);
        mapEntityNameEntityClass.put("SequenceWebContent", SequenceWebContent.class);
        mapEntityNameEntityClass.put("SequenceSkill", SequenceSkill.class);
        mapEntityNameEntityClass.put("SequenceSkillAssessment", SequenceSkillAssessment.class);
        mapEntityNameEntityClass.put("Skill", Skill.class);
        mapEntityNameEntityClass.put("SkillAssessmentResult", SkillAssessmentResult.class);
        mapEntityNameEntityClass.put("Publisher", Publisher.class);
        mapEntityNameEntityClass.put("Theme", Theme.class);
        mapEntityNameEntityClass.put("SequenceRecommendationQuiz", SequenceRecommendationQuiz.class);
        mapEntityNameEntityClass.put("RecommendationQuizTheme", RecommendationQuizTheme.class);
        mapEntityNameEntityClass.put("RecommendationQuizResult", RecommendationQuizResult.class);
    }


    /**
     * Must run after the first block, because Java runs static initialisers in textual order and
     * this block only copies what mapEntityNameRealmClass already holds.
     */
    static
    {
        mapRealmClassEntityName = new HashMap<>();

        for (String key : mapEntityNameRealmClass.keySet())
        {
            mapRealmClassEntityName.put(mapEntityNameRealmClass.get(key), key);
        }
    }

    /**
     * The card, coaching, sequence and training Realm classes get a builder, so their entity name
     * comes from EntitiesBuilder.entityNameFromRealmObject, which can inspect the object's
     * content.
     */
    static
    {
        mapRealmClassFactory = new HashMap<>();

        mapRealmClassFactory.put(RealmCard.class, new CardsEntitiesBuilder());
        mapRealmClassFactory.put(RealmCoaching.class, new CoachingsEntitiesBuilder());
        mapRealmClassFactory.put(RealmSequence.class, new SequencesEntitiesBuilder());
        mapRealmClassFactory.put(RealmTraining.class, new TrainingEntitiesBuilder());
    }

    private EntitiesFactory()
    {}

    //region populate new entity
    public static <T extends RootObject> T insertNewEntity(String entityName)
    {
        // Uses the default realm, which must already be in a write transaction because the
        // overload below calls createObject.
        return insertNewEntity(entityName, RealmManager.getDefaultRealm());
    }

    /**
     * Creates a Realm object of the class registered for the name, wraps it by reflection in the
     * entity class and lets the entity set its defaults. Realm's createObject needs an open write
     * transaction. An unknown name gives a null class, and that failure, like any reflection
     * failure, ends in a RuntimeException after the stack trace is printed.
     */
    public static <T extends RootObject> T insertNewEntity(String entityName, Realm realm)
    {
        try
        {
            Class realmClass = mapEntityNameRealmClass.get(entityName);
            // From here the object is managed by the realm. A failure in the later steps leaves it
            // inside the transaction, and the caller decides whether to commit or cancel.
            RealmModel realmObject = realm.createObject(realmClass);

            Class entityClass = mapEntityNameEntityClass.get(entityName);
            // getDeclaredConstructor matches exact parameter types, so the entity class needs a
            // constructor declared with the Realm class itself, not a supertype of it.
            Constructor constructor = entityClass.getDeclaredConstructor(realmClass);
            T res = (T) constructor.newInstance(realmObject);
            // Only newly inserted entities get default values; entities found by uid elsewhere in
            // this class skip this call.
            res.configureWithDefaultValues();
            return res;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Unlike entityForRealmObject, this method never swallows a failure: callers get an
            // exception, not null.
            throw(new RuntimeException("Critical error, cannot match class for <" +entityName + "> entity / " + e.getMessage(), e));
        }
    }
    //endregion

    //region Retrive entity for id
    public static <T extends RootObject> T entityForUID(String entityName, String uid)
    {
        return entityForUID(entityName, uid, RealmManager.getDefaultRealm());
    }

    /**
     * Finds the first object of the name's Realm class whose "uid" field equals uid, and returns
     * null when none matches. With an unknown name, realm.where receives null, and the resulting
     * exception is rethrown as a RuntimeException.
     */
    public static <T extends RootObject> T entityForUID(String entityName, String uid, Realm realm)
    {
        try
        {
            // findFirst yields a single object even if several stored objects share the uid.
            RealmObject realmObject = (RealmObject) realm.where(mapEntityNameRealmClass.get(entityName)).equalTo("uid", uid).findFirst();

            if (realmObject == null)
                return null;

            // Can still return null if the object can't be wrapped, because entityForRealmObject
            // prints and swallows its own errors.
            return entityForRealmObject(realmObject);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw(new RuntimeException("Critical error, cannot match class for <" +entityName + "> entity", e));
        }
    }

    public static <T extends RootObject> T entityForCondition(String entityName, ConditionAction conditionAction)
    {
        return entityForCondition(entityName, conditionAction, RealmManager.getDefaultRealm());
    }

    /**
     * Works like entityForUID, but the filter comes from conditionAction. It receives a query on
     * the Realm class already chosen by name, and the first match in that query's order is
     * wrapped.
     */
    public static <T extends RootObject> T entityForCondition(String entityName, ConditionAction conditionAction, Realm realm)
    {
        try
        {
            RealmObject realmObject = (RealmObject) conditionAction.execute(realm.where(mapEntityNameRealmClass.get(entityName))).findFirst();

            if (realmObject == null)
                return null;

            return entityForRealmObject(realmObject);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw(new RuntimeException("Critical error, cannot match class for <" +entityName + "> entity", e));
        }
    }
    //endregion

    //region Retrieve list of entities for ids
    public static List entitiesForUIDs(String entityName, List<String> uids)
    {
        return entitiesForUIDs(entityName, uids, RealmManager.getDefaultRealm());
    }

    /**
     * Returns wrapped objects whose uid is one of uids, with the filter built by
     * RealmQueryUtils.in. Null or empty uids return an empty list before any query runs. Errors,
     * including an unknown name, are printed and yield an empty list instead of an exception, so
     * an empty result can mean no match or a failure.
     */
    public static List entitiesForUIDs(String entityName, List<String> uids, Realm realm)
    {
        try
        {
            if (uids == null || uids.size() == 0)
            {
                return new ArrayList<>(0);
            }

            // Results follow the realm's order, not the order of uids. Repeated uids don't repeat
            // results, because each stored object matches the filter at most once.
            RealmResults<? extends RealmObject> realmObjects = RealmQueryUtils.INSTANCE.in( "uid", uids, realm.where(mapEntityNameRealmClass.get(entityName)) ).findAll();
            return entitiesForRealmObjects(realmObjects);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return new ArrayList<>(0);
        }
    }

    public static List entitiesForCondition(String entityName, ConditionAction conditionAction)
    {
        return entitiesForCondition(entityName, conditionAction, RealmManager.getDefaultRealm());
    }

    /**
     * Returns every wrapped object the condition matches. Unlike entitiesForUIDs, a failure is
     * rethrown as a RuntimeException.
     */
    public static List entitiesForCondition(String entityName, ConditionAction conditionAction, Realm realm)
    {
        try
        {
            RealmResults<? extends RealmObject> realmObjects = conditionAction.execute(realm.where(mapEntityNameRealmClass.get(entityName))).findAll();
            return entitiesForRealmObjects(realmObjects);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw(new RuntimeException("Critical error, cannot match class for <" +entityName + "> entity", e));
        }
    }
    //endregion

    //region Factory Methods
    public static <T extends RootObject> T entityForRealmObject(RealmObject realmObject)
    {
        try
        {
            String entityName = entityNameForRealmObject(realmObject);
            // Example: an object whose name resolves to "Tip" is passed to the constructor of
            // Tip.class declared with Tip.REALM_CLASS. A null name makes the first get return
            // null, and the call then throws, caught below.
            Constructor constructor = mapEntityNameEntityClass.get(entityName).getDeclaredConstructor(mapEntityNameRealmClass.get(entityName));
            T entity = (T) constructor.newInstance(realmObject);
            return entity;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Wraps each result in query order, and a null or empty input gives a new empty list. An
     * element that can't be wrapped is added as null rather than skipped, so the list keeps the
     * size of the results.
     */
    public static List entitiesForRealmObjects(RealmResults<? extends RealmObject> realmObjects)
    {
        if (realmObjects==null || realmObjects.isEmpty())
        {
            return new ArrayList<>();
        }

        try
        {
            // An exception during the loop drops every element already converted and returns an
            // empty list instead.
            List res = new ArrayList<>(realmObjects.size());

            for (RealmObject realmObject : realmObjects)
            {
                res.add(entityForRealmObject(realmObject));
            }

            return res;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Same conversion for a plain List, such as objects held outside a RealmResults. The name
     * lookup relies on isInstance, so it applies whether or not the objects are managed.
     */
    public static List entitiesForRealmObjectsUnManaged(List<RealmObject> realmObjects)
    {
        if (realmObjects==null || realmObjects.isEmpty())
        {
            return new ArrayList<>();
        }

        try
        {
            List res = new ArrayList<>(realmObjects.size());

            for (RealmObject realmObject : realmObjects)
            {
                res.add(entityForRealmObject(realmObject));
            }

            return res;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
    //endregion

    //region Creation from web services data
    // Creates (or updates, when one with the same uid is stored) an entity of the given name for each JSON object of the array,
    // in one transaction of the default realm; then fetches the number of social notifications the learner hasn't read, which
    // the screens listing these entities show beside them (nothing is fetched for a guest or when the social API is off)
    public static Observable<UnreadNotificationsCountResponse> createOrUpdateEntitiesWithJSON(final JSONArray jsonArray, final String entityName)
    {
        // defer postpones the writes and the notification request until subscription. It repeats
        // them for each subscriber, on the subscribing thread.
        return Observable.defer(new Supplier<ObservableSource<UnreadNotificationsCountResponse>>()
        {
            @Override
            public ObservableSource<UnreadNotificationsCountResponse> get()
            {
                final Realm realm = RealmManager.getDefaultRealm();
                // Joining the caller's open transaction avoids beginning a nested one, which Realm
                // rejects. The writes then commit or roll back with the caller's transaction.
                if (realm.isInTransaction())
                {
                    createOrUpdateEntitiesWithJSON(jsonArray, entityName, realm);
                }
                else
                {
                    // executeTransaction commits when execute returns and cancels the whole batch
                    // if it throws, so an error on one JSON object stores none of the array. The
                    // exception then reaches subscribers as an error.
                    realm.executeTransaction(new Realm.Transaction()
                    {
                        @Override
                        public void execute(Realm transactionRealm)
                        {
                            createOrUpdateEntitiesWithJSON(jsonArray, entityName, transactionRealm);
                        }
                    });
                }

                // Reached only after the writes have succeeded.
                Learner learner = Learner.currentLearner();
                if (learner == null || learner.learnerLoggedAsGuest() || AppConfig.sharedInstance().disableSocialApi())
                {
                    // empty completes without emitting anything, so subscribers see completion but
                    // receive no count.
                    return Observable.empty();
                }
                return Social.INSTANCE.getNotificationsUnreadNumber();
            }
        });
    }

    // Creates or updates (matched by their "id", or "uid") the entities of the given name described by the JSON objects of the array.
    // Must run in a transaction of the realm. Returns the entities created or updated.
    public static List createOrUpdateEntitiesWithJSON(JSONArray jsonArray, String entityName, Realm realm)
    {
        List res = new ArrayList<>();
        if (jsonArray == null)
        {
            return res;
        }

        for (int i = 0; i < jsonArray.length(); i++)
        {
            // optJSONObject returns null for elements that aren't JSON objects, so those elements
            // are skipped without error.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null)
            {
                continue;
            }

            Map<String, Object> map = JSONUtils.jsonObjectToMap(jsonObject);
            // Whenever the map contains an "id" key, "id" is used and "uid" is ignored. An object
            // with both keys is therefore matched on "id".
            String uid = ValuesUtils.stringFromObject(map.containsKey("id") ? map.get("id") : map.get("uid"));
            // Without a usable uid there is nothing to match, so the lookup is skipped and a new
            // entity is inserted. entityForUID throws for an unknown name, which stops the whole
            // loop.
            RootObject entity = (uid == null || uid.isEmpty()) ? null : EntitiesFactory.<RootObject>entityForUID(entityName, uid, realm);
            if (entity == null)
            {
                // insertNewEntity applies default values first, and configureWithMap below runs
                // after them.
                entity = insertNewEntity(entityName, realm);
            }
            // Entities found by uid get only configureWithMap, never configureWithDefaultValues,
            // so their existing stored state is the starting point.
            entity.configureWithMap(map, realm);
            res.add(entity);
        }

        return res;
    }
    //endregion

    //region Tools
    private static String entityNameForRealmObject(RealmObject realmObject)
    {
        // Managed Realm objects are instances of generated proxy subclasses, which is why the
        // match uses isInstance rather than class equality. Iteration order of the HashMap is
        // unspecified, and null is returned when no registered class matches.
        for (Class clazz : mapRealmClassEntityName.keySet())
        {
            if (clazz.isInstance(realmObject))
            {
                // A builder, when registered for the class, overrides the reverse map, which can
                // hold only one name per class.
                EntitiesBuilder builder = mapRealmClassFactory.get(clazz);
                if (builder!=null)
                {
                    return builder.entityNameFromRealmObject(realmObject);
                }
                else
                {
                    return mapRealmClassEntityName.get(clazz);
                }
            }
        }

        return null;
    }
    //endregion

    public static List entitiesForField(String entityName, String field, String value)
    {
        // Wraps the single value in a one-element list and reuses the list query on the default
        // realm.
        return entitiesForFieldInList(entityName, field, Collections.singletonList(value), RealmManager.getDefaultRealm());
    }

    public static List entitiesForFieldInList(String entityName,String field, List<String> possibleValues)
    {
        return entitiesForFieldInList(entityName, field, possibleValues, RealmManager.getDefaultRealm());
    }

    /**
     * Returns wrapped objects whose field equals any of possibleValues, and a null list returns an
     * empty list before querying. Errors, including an unknown name or field, are printed and give
     * an empty list instead of an exception.
     */
    public static List entitiesForFieldInList(String entityName,String field, List<String> possibleValues, final Realm realm)
    {
        try
        {
            if (possibleValues == null)
            {
                return new ArrayList<>(0);
            }

            // field is passed to RealmQueryUtils.in unchanged, so it must name a field of the
            // Realm class registered for entityName.
            RealmQuery realmQuery = RealmQueryUtils.INSTANCE.in(field, possibleValues, realm.where(mapEntityNameRealmClass.get(entityName)));
            RealmResults<? extends RealmObject> realmObjects = realmQuery.findAll();

            return entitiesForRealmObjects(realmObjects);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return new ArrayList<>(0);
        }
    }

    /**
     * Returns null for a name that isn't registered.
     */
    public static Class getRealmClassForEntity(String entity)
    {
        return mapEntityNameRealmClass.get(entity);
    }

}
