/*
 * Calls the trainings web service and writes each response into the local Realm inside the
 * transaction that RealmRxHelper supplies, returning Rx Observables for the caller to subscribe
 * to. The refresh methods write trainings first and categories second, because category links look
 * up trainings in the map the training pass builds. Badges, products and lock conditions are
 * written per training along the way. A full refresh and a single-training refresh differ only in
 * whether stored records missing from the response are deleted. updateService must run before any
 * request, since every call goes through the static service field it sets.
 */
package com.cylelix.lom.wsTom.services.api;

import android.text.TextUtils;

import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.framework.utils.DataUtils;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Badge;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Product;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.impl.TrainingCategory;
import com.cylelix.lom.data.types.GuestAccessType;
import com.cylelix.lom.data.types.LearnerAccessType;
import com.cylelix.lom.events.TrainingsUpdatedEvent;
import com.cylelix.lom.events.model.TrainingCategoriesUpdatedEvent;
import com.cylelix.lom.utils.LoginManager;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.wsTom.RetrofitProvider;
import com.cylelix.lom.wsTom.services.retrofit.TrainingsWS;
import com.cylelix.lom.wsTom.tools.ModelHelper;
import com.cylelix.lom.wsTom.tools.RealmRxHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Trainings Web Services.
 */
public class Trainings {

    /**
     * Emitted by register when the server answers with the no-content status.
     */
    public static class TrainingNotPublishedException extends Exception {
    }

    /**
     * Null until updateService runs; a request made before then has no service to call.
     */
    private static TrainingsWS service;

    private static final String STATUS_DUPLICATED_VALUE = "duplicate";
    private static final String STATUS_NO_CONTENT_VALUE = "no-content";

    private Trainings() {

    }

    //region register

    public static Observable<Training> register(String code) {
        // After the response is unwrapped to a JSON object, an empty trainingId fails with a
        // RuntimeException and the no-content status fails with TrainingNotPublishedException. A
        // duplicate status returns the stored training at once when it exists locally. Every other
        // case, including a duplicate not found locally, refreshes that one training and then
        // reads it back from Realm.
        return service.register(buildRegisterBody(code))
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .flatMap((Function<JSONObject, ObservableSource<Training>>) data -> {
                    String trainingUID = data.optString("trainingId");
                    if (!TextUtils.isEmpty(trainingUID)) {
                        String status = data.optString("status");
                        if (STATUS_NO_CONTENT_VALUE.equalsIgnoreCase(status)) {
                            return Observable.error(new TrainingNotPublishedException());
                        } else if (STATUS_DUPLICATED_VALUE.equalsIgnoreCase(status)) {
                            final Training training = (Training) EntitiesFactory.entityForUID("Training", trainingUID);
                            if (training != null) {
                                return Observable.just(training);
                            }
                        }
                        return refreshTraining(trainingUID).flatMap(responseAsJSONObject -> {
                            final Training training = (Training) EntitiesFactory.entityForUID("Training", trainingUID);
                            if (training != null) {
                                // zip pairs the user profile refresh with the training and keeps
                                // only the training, so the result is emitted only after the
                                // profile refresh has produced a value.
                                return Observable.zip(UserProfile.refresh(training), Observable.just(training), (Object first, Training second) -> second);
                            } else {
                                return Observable.error(new RuntimeException());
                            }
                        });
                    } else {
                        return Observable.error(new RuntimeException());
                    }
                });
    }
    //endregion

    //region refresh

    public static Observable<? extends JSONObject> refreshAllTrainings() {
        // For each value from Publishers.getPublishers, in order, requests the full trainings list
        // for the current learner and writes it to Realm. Passing false deletes stored trainings
        // and categories that the response no longer contains. A TrainingsUpdatedEvent follows
        // each written response.
        return Publishers.getPublishers().concatMap(object -> service.refreshAllTrainings(
                ModelHelper.getLearnerId()))
                .compose(RealmRxHelper.consumeResponseToJsonObject(new RealmRxHelper.TransactionForResponse<JSONObject>() {
                    @Override
                    public void execute(Realm realm, JSONObject response) {
                        final Map<String, Object> trainingsMaps = new HashMap<>();
                        final Map<String, Training> trainings = injectTrainings(response, trainingsMaps, realm, false);
                        injectCategories(response, trainings, trainingsMaps, realm, false);
                    }
                }))
                .doOnNext(jsonObject -> EventBus.getDefault().post(new TrainingsUpdatedEvent()));
    }

    public static Observable<? extends JSONObject> refreshTraining(final String trainingID) {
        // Same flow for one training, but passing true keeps stored trainings and categories that
        // this narrower response leaves out.
        return Publishers.getPublishers().concatMap(object -> service.refreshTraining(trainingID, ModelHelper.getLearnerId()))
                .compose(RealmRxHelper.consumeResponseToJsonObject(new RealmRxHelper.TransactionForResponse<JSONObject>() {
                    @Override
                    public void execute(Realm realm, JSONObject response) {
                        final Map<String, Object> trainingsMaps = new HashMap<>();
                        final Map<String, Training> trainings = injectTrainings(response, trainingsMaps, realm, true);
                        injectCategories(response, trainings, trainingsMaps, realm, true);
                    }
                }))
                .doOnNext(jsonObject -> EventBus.getDefault().post(new TrainingsUpdatedEvent()));
    }

    public static Observable<JSONObject> refreshConfiguration(final Training training) {
        String trainingID = training.getUid();
        String learnerID = null;
        // The learner id is sent only when login is required; otherwise null goes to the service.
        if (LoginManager.sharedInstance().loginRequired()) {
            learnerID = ModelHelper.getLearnerId();
        }
        return service.refreshConfiguration(trainingID, learnerID).compose(RealmRxHelper.consumeResponseToJsonObject(new RealmRxHelper.TransactionForResponse<JSONObject>() {
            @Override
            public void execute(Realm realm, JSONObject response) {
                // Reads the training through the transaction's realm, then applies the
                // configuration fields, the badges under the mapped badges key and the lock
                // conditions under locks.
                final Training trainingLocal = (Training) EntitiesFactory.entityForUID("Training", trainingID, realm);
                Map<String, Object> values = JSONUtils.jsonObjectToMap(response);
                trainingLocal.refreshTraining(values, realm);
                injectBadges((List<Map<String, Object>>) values.get(Training.relationshipsMapping("badges")), trainingLocal, realm);
                trainingLocal.refreshTrainingLockConditionsWithData((List<Map<String, Object>>) values.get("locks"), realm);
            }
        }));
    }

    public static Observable<JSONObject> refreshProgress(final Training training) {
        String learnerID = ModelHelper.getLearnerId();
        final String trainingID = training.getUid();
        return service.refreshProgress(learnerID, trainingID)
                .compose(RealmRxHelper.consumeResponseToJsonObject(new RealmRxHelper.TransactionForResponse<JSONObject>() {
                    @Override
                    public void execute(Realm realm, JSONObject response) {
                        final Training trainingLocal = (Training) EntitiesFactory.entityForUID("Training", trainingID, realm);
                        // Progress for a training that is not stored locally is dropped. Otherwise
                        // resetNonDownloadedTrainingProgress runs before the new progress is
                        // applied, then unlock conditions are recomputed from the result and the
                        // training is marked as synced.
                        if (trainingLocal != null) {
                            trainingLocal.resetNonDownloadedTrainingProgress();
                            trainingLocal.refreshTrainingWithProgressData(JSONUtils.jsonObjectToMap(response), realm);
                            trainingLocal.refreshUnlockConditions(realm);
                            trainingLocal.setProgressSynced(true);
                        }
                    }
                }));
    }

    //endregion

    //region Manifest
    public static Observable<JSONObject> getManifest(Training training) {
        // Requests the manifest for the training's uid at its stored version; nothing is written
        // to Realm.
        return service.retrieveInformations(training.getUid(), training.getVersion());
    }
    //endregion

    //region Summary
    public static Observable<JSONObject> getSummary(Training training) {
        return service.getSummary(training.getUid());
    }
    //endregion

    //region service tools
    private static JSONObject buildRegisterBody(final String code) {
        // Produces a body of the form {learnerId: current learner id, code: the given code}.
        final Map<String, Object> map = new HashMap<>();
        map.put("learnerId", ModelHelper.getLearnerId());
        map.put("code", code);
        return JSONUtils.javaMapToJSONObject(map);
    }

    //endregion

    //region Inject
    private static Map<String, Training> injectTrainings(JSONObject response, Map<String, Object> trainingsMaps, Realm realm, boolean isPartialRefresh) {
        // toDelete starts as every stored training and loses each one the response mentions, so
        // only unmatched trainings remain for deletion. For example, stored A and B with a
        // response of A and C inserts C, updates or recreates A, and deletes B only on a full
        // refresh. The returned map is keyed by uid and holds stored trainings as well as new
        // ones.
        final List<Training> localTrainings = Training.allTrainings(realm);
        final List<Training> toDelete = new ArrayList<>(localTrainings);

        final Map<String, Training> trainings = new HashMap<>();
        for (final Training training : localTrainings) {
            trainings.put(training.getUid(), training);
        }

        JSONArray trainingsInDB = response.optJSONArray("trainings");
        if (trainingsInDB != null) {
            List<Map<String, Object>> trainingsArray = JSONUtils.jsonArrayToList(trainingsInDB);

            // Response entries are matched to stored trainings by their id value.
            for (Map<String, Object> trainingMap : trainingsArray) {
                Training training = trainings.get(trainingMap.get("id"));
                if (training == null) {
                    training = Training.insertNewTraining(trainingMap, realm);
                    training.configureWithMap(trainingMap, realm);
                    trainings.put(training.getUid(), training);
                } else if (Learner.currentLearner().learnerLoggedAsGuest()) {
                    // For a guest, a stored training is refreshed in place when it is not
                    // accessible or the new guestAccess is DOWNLOADABLE; otherwise it is deleted
                    // and rebuilt from the map. The learner branch below applies the same rule to
                    // learnerAccess.
                    if (!training.isAccessible() ||
                            GuestAccessType.fromString(ValuesUtils.stringFromObject(trainingMap.get("guestAccess"))) == GuestAccessType.DOWNLOADABLE) {
                        training.refreshTraining(trainingMap, realm);
                    } else {
                        // Taking the old object out of toDelete before deleting it stops the final
                        // cleanup loop from deleting it a second time.
                        toDelete.remove(training);
                        training.delete();
                        training = Training.insertNewTraining(trainingMap, realm);
                        training.configureWithMap(trainingMap, realm);
                        trainings.put(training.getUid(), training);
                    }
                } else {
                    if (!training.isAccessible() ||
                            LearnerAccessType.fromString(ValuesUtils.stringFromObject(trainingMap.get("learnerAccess"))) == LearnerAccessType.DOWNLOADABLE) {
                        training.refreshTraining(trainingMap, realm);
                    } else {
                        toDelete.remove(training);
                        training.delete();
                        training = Training.insertNewTraining(trainingMap, realm);
                        training.configureWithMap(trainingMap, realm);
                        trainings.put(training.getUid(), training);
                    }
                }
                // The raw map is kept by uid so that injectCategories can read its rootCategory
                // key later.
                trainingsMaps.put(training.getUid(), trainingMap);
                injectBadges((List<Map<String, Object>>) trainingMap.get(Training.relationshipsMapping("badges")), training, realm);
                injectProducts((List<Map<String, Object>>) trainingMap.get(Training.relationshipsMapping("products")), training, realm);
                training.refreshTrainingLockConditionsWithData((List<Map<String, Object>>) trainingMap.get("locks"), realm);

                toDelete.remove(training);
            }
        }

        // A partial refresh sees only some trainings, so the absent ones are kept.
        if (!isPartialRefresh) {
            for (Training training : toDelete) {
                training.delete();
            }
        }

        return trainings;
    }

    /**
     * Works in two passes over the categories array. The first pass creates or updates every
     * category and indexes it by uid, so the second can resolve child and training references
     * whatever their order in the response. The second pass links children and collects, per
     * training uid, the categories that list that training; those lists are then applied to the
     * trainings.
     */
    private static void injectCategories(JSONObject response, Map<String, Training> trainings, Map<String, Object> trainingsMaps, Realm realm, boolean isPartialRefresh) {
        final List<TrainingCategory> localTrainingCategories = TrainingCategory.allTrainingCategories(realm);
        final List<TrainingCategory> toDeleteCategories = new ArrayList<>(localTrainingCategories);

        final Map<String, TrainingCategory> trainingCategories = new HashMap<>();
        for (final TrainingCategory category : localTrainingCategories) {
            trainingCategories.put(category.getUid(), category);
        }

        final JSONArray categoriesInDB = response.optJSONArray("categories");
        final List<Training> trainingsToUpdate = new ArrayList<>();
        final Map<String, List<TrainingCategory>> trainingsCategories = new HashMap<>();

        if (categoriesInDB != null) {
            final List<Map<String, Object>> categoriesArray = JSONUtils.jsonArrayToList(categoriesInDB);
            final Map<String, Map<String, Object>> categoriesMaps = new HashMap<>();
            for (Map<String, Object> categoryMap : categoriesArray) {
                categoryMap = DataUtils.cleanMapStrings(categoryMap);
                TrainingCategory category = trainingCategories.get(categoryMap.get("id"));
                if (category == null) {
                    category = (TrainingCategory) EntitiesFactory.insertNewEntity("TrainingCategory", realm);
                }
                category.configureWithMap(categoryMap, realm);
                categoriesMaps.put(category.getUid(), categoryMap);
                trainingCategories.put(category.getUid(), category);

                toDeleteCategories.remove(category);
            }

            final String KEY_CHILDREN = TrainingCategory.relationshipsKeyMapping("children");
            final String KEY_CATEGORIES = TrainingCategory.relationshipsKeyMapping("trainings");

            for (final String categoryId : categoriesMaps.keySet()) {
                final TrainingCategory category = trainingCategories.get(categoryId);
                final Map<String, Object> categoryMap = categoriesMaps.get(categoryId);
                final List<String> childrenIDs = (List<String>) categoryMap.get(KEY_CHILDREN);
                final List<String> categoriesIDs = (List<String>) categoryMap.get(KEY_CATEGORIES);

                // categories
                if (childrenIDs != null) {
                    // Each child gets its index in the parent's list as its position, so the IDs
                    // [x, y] give x position 0 and y position 1.
                    int position = 0;
                    for (String childID : childrenIDs) {
                        final TrainingCategory childCategory = trainingCategories.get(childID);
                        childCategory.setPosition(position);
                        category.addChildrenObject(childCategory);
                        position++;
                    }
                }

                // trainings
                if (categoriesIDs != null) {
                    for (String categoryID : categoriesIDs) {
                        // Each id in this list is looked up as a training; unknown ids are only
                        // logged.
                        Training training = trainings.get(categoryID);
                        if (training == null) {
                            LogUtils.d(Trainings.class.getSimpleName(), "Unknown training <" + categoryID + ">");
                        } else {
                            List<TrainingCategory> trainingMap = trainingsCategories.get(training.getUid());
                            if (trainingMap == null) {
                                trainingMap = new ArrayList<>();
                                trainingsCategories.put(training.getUid(), trainingMap);
                            }
                            trainingMap.add(category);
                            // A training listed by several categories is added once per category,
                            // so its list is set again for each of those entries below.
                            trainingsToUpdate.add(training);
                        }
                    }
                }

                StyleManager.reloadStyleManagerForTrainingCategory(category);
            }
        }

        // map trainings/categories
        for (Training training : trainingsToUpdate) {
            final List<TrainingCategory> trainingCategoryList = trainingsCategories.get(training.getUid());
            // applying categories
            training.setTrainingCategories(trainingCategoryList);
            if (trainingCategoryList.isEmpty()) {
                continue;
            }

            // applying root category
            String rootCategoryUID = null;
            // The root category comes from the training's own map when that map names a category
            // found in Realm. Otherwise the root of the training's first listed category is used.
            final Map<String, Object> trainingMap = (Map<String, Object>) trainingsMaps.get(training.getUid());
            if (trainingMap != null) {
                rootCategoryUID = ValuesUtils.stringFromObject(trainingMap.get(Training.relationshipsKeyMapping("rootCategory")));
            }
            if (!TextUtils.isEmpty(rootCategoryUID)) {
                training.setRootCategory((TrainingCategory) EntitiesFactory.entityForUID("TrainingCategory", rootCategoryUID, realm));
            }
            if (training.getRootCategory() == null) {
                training.setRootCategory(trainingCategoryList.get(0).rootCategory());
            }
        }

        // Categories missing from the response are deleted only on a full refresh.
        if (!isPartialRefresh) {
            for (TrainingCategory category : toDeleteCategories) {
                category.delete();
            }
        }

        // Posted on every call, even when the response has no categories array.
        EventBus.getDefault().post(new TrainingCategoriesUpdatedEvent());
    }

    /**
     * Syncs one training's badges with the incoming list. Entries matched by id are taken out of
     * localBadges, new ids get a Badge inserted and linked to the training, and whatever remains
     * in localBadges afterwards is deleted, so a null or empty list removes every stored badge.
     */
    private static void injectBadges(final List<Map<String, Object>> badges, final Training training, final Realm realm) {
        Map<String, Badge> localBadges = new HashMap<>();
        for (Badge badge : training.getBadges()) {
            localBadges.put(badge.getUid(), badge);
        }

        // check if anything has to be add/edited/deleted
        if (!CollectionUtils.isEmpty(badges)) {
            for (Map<String, Object> map : badges) {
                String badgeID = (String) map.get("id");
                Badge badge = localBadges.get(badgeID);
                if (badge != null) {
                    localBadges.remove(badgeID);
                } else {
                    badge = (Badge) EntitiesFactory.insertNewEntity("Badge", realm);
                    badge.setTraining(training);
                }

                long timestamp = ValuesUtils.longFromObject(map.get("timestamp"));
                // A badge is reconfigured only when the incoming timestamp is newer: stored 100
                // with incoming 120 updates it, while incoming 100 leaves it as it is.
                if (badge.getTimestamp() < timestamp) {
                    badge.configureWithMap(map, realm);
                }
            }
        }

        for (Badge badge : localBadges.values()) {
            badge.delete();
        }
    }

    /**
     * Applies the same rules as injectBadges to the training's products: add new ones, update only
     * when newer, delete leftovers.
     */
    private static void injectProducts(final List<Map<String, Object>> products, final Training training, final Realm realm) {
        Map<String, Product> localProducts = new HashMap<>();
        for (Product product : training.getProducts()) {
            localProducts.put(product.getUid(), product);
        }

        // check if anything has to be add/edited/deleted
        if (!CollectionUtils.isEmpty(products)) {
            for (Map<String, Object> map : products) {
                String productID = (String) map.get("id");
                Product product = localProducts.get(productID);
                if (product != null) {
                    localProducts.remove(productID);
                } else {
                    product = (Product) EntitiesFactory.insertNewEntity("Product", realm);
                    product.setTraining(training);
                }

                long timestamp = ValuesUtils.longFromObject(map.get("timestamp"));
                if (product.getTimestamp() < timestamp) {
                    product.configureWithMap(map, realm);
                }
            }
        }

        for (Product product : localProducts.values()) {
            product.delete();
        }
    }
    //endregion

    public static void updateService() {
        // Builds the Retrofit implementation that every request here uses; calling it again
        // replaces the service for later calls.
        service = RetrofitProvider.INSTANCE.create(TrainingsWS.class);
    }

}
