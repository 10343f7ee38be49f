/*
 * Turns a store purchase into app state and a server record. productPurchased marks the product
 * purchased and inserts an IAP request in one Realm transaction, either its own or one the caller
 * already opened. In the same transaction it force-unlocks the training's purchase conditions that
 * list the product, then tracks the purchase and starts uploadPendingRequests. The upload sends
 * every stored request in one batch and flags each one as uploading. When the server answers, the
 * batch is deleted; on error, the flags are cleared. Strategies are kept by code, and the one the
 * configuration names is initialized the first time currentStrategy() returns it.
 */
package com.cylelix.lom.utils.inAppBilling;

import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.IAPRequest;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Product;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmIAPRequest;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.UnlockConditionType;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.configuration.ConfigurationManager;
import com.cylelix.lom.utils.inAppBilling.helper.Purchase;
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails;
import com.cylelix.lom.utils.inAppBilling.strategies.StoreManagerStrategy;
import com.cylelix.lom.utils.inAppBilling.strategies.StoreManagerStrategyDefault;
import com.cylelix.lom.wsTom.services.api.Others;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The app's side of the in-app purchases: which products unlock a purchase condition (through the
 * store strategy chosen by the configuration, "inAppPurchaseStrategy"), and what a purchase does: the
 * product becomes purchased, the purchase conditions it unlocks are unlocked, the purchase is tracked
 * and sent to the server as an IAP request (kept in the database until the server has it).
 */
public class StoreManager {

    private static final String TAG = "StoreManager";

    /**
     * Created on the first call of sharedInstance(), which is synchronized; the instance fields
     * below have no locking of their own.
     */
    private static StoreManager sharedInstance;

    /**
     * Keyed by strategyCode(): registering a second strategy with the same code replaces the
     * first.
     */
    private final Map<String, StoreManagerStrategy> strategies = new LinkedHashMap<>();
    /**
     * Codes whose initialize() succeeded, so each strategy is initialized at most once. A strategy
     * whose initialize() threw is not added, so its initialize() runs again on the next
     * currentStrategy() call.
     */
    private final List<String> initializedStrategies = new ArrayList<>();

    /**
     * Non-null and not disposed means an upload is running, which makes uploadPendingRequests()
     * return at once.
     */
    private Disposable uploadDisposable;

    private StoreManager() {
    }

    public static synchronized StoreManager sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new StoreManager();
        }
        return sharedInstance;
    }

    // region Strategies

    public void registerStoreStrategy(StoreManagerStrategy strategy) {
        strategies.put(strategy.strategyCode(), strategy);
    }

    /**
     * @return the strategy of the configuration ("inAppPurchaseStrategy"), initialized the first time it
     * is used; the default one when that strategy is unknown or can't be initialized
     */
    public StoreManagerStrategy currentStrategy() {
        // Read on every call, so a changed configuration takes effect on the next call without
        // registering anything again.
        String code = ConfigurationManager.get().getInAppPurchaseStrategy();
        StoreManagerStrategy strategy = strategies.get(code);
        if (strategy == null) {
            // Only an unknown code other than the default's is logged; naming the default code
            // before it is registered falls back without a log.
            if (!StoreManagerStrategyDefault.STRATEGY_CODE.equals(code)) {
                LogUtils.e(TAG, "Unknown in-app purchase strategy <" + code + ">, default strategy used");
            }
            strategy = defaultStrategy();
        }
        if (!initializedStrategies.contains(strategy.strategyCode())) {
            try {
                strategy.initialize();
                initializedStrategies.add(strategy.strategyCode());
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "In-app purchase strategy <" + strategy.strategyCode() + "> can't be used: " + e.getMessage());
                strategy = defaultStrategy();
                strategy.initialize();
            }
        }
        return strategy;
    }

    /**
     * Registers a new StoreManagerStrategyDefault the first time it is needed, so later lookups by
     * its code find the same instance.
     */
    private StoreManagerStrategy defaultStrategy() {
        StoreManagerStrategy strategy = strategies.get(StoreManagerStrategyDefault.STRATEGY_CODE);
        if (strategy == null) {
            strategy = new StoreManagerStrategyDefault();
            registerStoreStrategy(strategy);
        }
        return strategy;
    }

    // endregion

    // region Products

    /** @return the products that the user can buy to unlock the condition */
    public List<Product> productsForUnlockCondition(UnlockCondition unlockCondition) {
        if (unlockCondition == null) {
            // An immutable empty list: callers must not add to it.
            return Collections.emptyList();
        }
        return currentStrategy().productsForUnlockCondition(unlockCondition);
    }

    /**
     * Records a purchase: the product is purchased, the purchase conditions it unlocks are unlocked, the
     * purchase is tracked and sent to the server. A product already purchased is only unlocked again.
     */
    public void productPurchased(Product product, Purchase purchase, SkuDetails skuDetails) {
        // Products that fail isRealmObjectValid() are ignored silently: nothing is unlocked,
        // tracked or uploaded for them.
        if (product == null || !product.isRealmObjectValid()) {
            return;
        }
        Realm realm = RealmManager.getDefaultRealm();
        // Joins a transaction already open on this realm instead of beginning another. Only the
        // method that began the transaction commits or cancels it.
        boolean ownTransaction = !realm.isInTransaction();
        if (ownTransaction) {
            realm.beginTransaction();
        }
        // Read before setPurchased(true), so restoring an owned product inserts no second IAP
        // request and is not tracked again, yet its conditions are still unlocked.
        boolean newPurchase = !product.isPurchased();
        try {
            if (newPurchase) {
                product.setPurchased(true);
                insertIAPRequest(product, purchase, skuDetails, realm);
            }
            unlockConditionsForProduct(product, realm);
        } catch (RuntimeException e) {
            // Only an own transaction is cancelled, which rolls back the purchased flag and the
            // inserted request; inside a caller's transaction the rollback is left to the caller,
            // and the exception is rethrown either way.
            if (ownTransaction) {
                realm.cancelTransaction();
            }
            throw e;
        }
        if (ownTransaction) {
            realm.commitTransaction();
        }

        // Tracking runs after the commit, so a purchase that was rolled back is never tracked.
        if (newPurchase) {
            LogUtils.d(TAG, "Product purchased: " + product.getSku() + " / " + InAppBillingManager.logPurchase(skuDetails));
            EventsTrackingManager.trackPurchase(product, purchase, skuDetails);
            Training training = product.getTraining();
            // Fires for the new purchase that completes the training. For example, with products A
            // and B, buying A gives false because B is not purchased, and buying B then gives
            // true; a later restore tracks nothing because neither product is new.
            if (training != null && allProductsPurchased(training)) {
                EventsTrackingManager.trackAllPurchasesDone(training);
            }
        }
        // Called even when nothing new was inserted, so requests left by a failed earlier upload
        // are retried on every purchase or restore.
        uploadPendingRequests();
    }

    /**
     * Runs inside the transaction productPurchased holds. It goes through the training's PURCHASE
     * conditions not yet triggered and force-unlocks each one whose unlocking products include
     * this product, matched by uid.
     */
    private void unlockConditionsForProduct(Product product, Realm realm) {
        Training training = product.getTraining();
        if (training == null) {
            return;
        }
        for (UnlockCondition unlockCondition : UnlockCondition.unlockConditionsForTraining(realm, training)) {
            if (unlockCondition.unlockConditionType() != UnlockConditionType.PURCHASE || unlockCondition.isTriggered()) {
                continue;
            }
            for (Product unlockingProduct : Product.productsForUnlockCondition(realm, unlockCondition)) {
                // A product without a uid never matches. The break stops at the first match, since
                // unlocking the condition once is enough.
                if (unlockingProduct.getUid() != null && unlockingProduct.getUid().equals(product.getUid())) {
                    unlockCondition.forceUnlock(realm);
                    break;
                }
            }
        }
    }

    /**
     * A training with no products gives false, so the all-purchases event is never tracked for it.
     */
    private boolean allProductsPurchased(Training training) {
        boolean hasProducts = false;
        for (Product product : training.getProducts()) {
            hasProducts = true;
            if (!product.isPurchased()) {
                return false;
            }
        }
        return hasProducts;
    }

    // endregion

    // region IAP requests

    private void insertIAPRequest(Product product, Purchase purchase, SkuDetails skuDetails, Realm realm) {
        // Inserted into the caller's open transaction; the random UUID is its uid, and the server
        // receives it with the request.
        IAPRequest request = EntitiesFactory.insertNewEntity(IAPRequest.ENTITY_NAME, realm);
        String reference = purchase == null ? null : purchase.getOrderId();
        // The reference is the order id, or the purchase token when the order id is null or empty;
        // with no purchase it stays null.
        if (reference == null || reference.isEmpty()) {
            reference = purchase == null ? null : purchase.getToken();
        }
        request.setUid(UUID.randomUUID().toString());
        // Dates are stored in seconds while purchaseTime is in milliseconds, so 90500 becomes 90.
        // A purchase time of zero or less, or no purchase at all, uses the current time instead.
        request.setDate(purchase != null && purchase.getPurchaseTime() > 0 ? purchase.getPurchaseTime() / 1000 : System.currentTimeMillis() / 1000);
        request.setReference(reference);
        Learner learner = Learner.currentLearner(realm);
        request.setLearnerId(learner == null ? null : learner.getUid());
        Training training = product.getTraining();
        request.setTrainingId(training == null ? null : training.getUid());
        List<Object> products = new ArrayList<>();
        products.add(product.getSku());
        request.setProducts(ObjectArchiver.makeObjectArchivable(products));
        if (skuDetails != null) {
            // Micro-units to currency units: 4990000 micros gives 4.99. Without store details, the
            // amount and currency are left unset.
            request.setAmount(skuDetails.getPriceAmountMicros() / 1000000d);
            request.setCurrencyCode(skuDetails.getPriceCurrencyCode());
        }
        // Starts not uploading, so the next uploadPendingRequests() includes it.
        request.setUploading(false);
    }

    /**
     * Every field is put under its IAPRequest key, null values included, which HashMap allows.
     */
    private static Map<String, Object> requestMap(IAPRequest request) {
        Map<String, Object> map = new HashMap<>();
        map.put(IAPRequest.UID_KEY, request.getUid());
        map.put(IAPRequest.DATE_KEY, request.getDate());
        map.put(IAPRequest.REFERENCE_KEY, request.getReference());
        map.put(IAPRequest.LEARNER_ID_KEY, request.getLearnerId());
        map.put(IAPRequest.TRAINING_ID_KEY, request.getTrainingId());
        map.put(IAPRequest.PRODUCTS_KEY, request.getProducts());
        map.put(IAPRequest.AMOUNT_KEY, request.getAmount());
        map.put(IAPRequest.CURRENCY_CODE_KEY, request.getCurrencyCode());
        return map;
    }

    /** Sends to the server the purchases it doesn't have yet; they are deleted once it has them */
    @SuppressWarnings("unchecked")
    public void uploadPendingRequests() {
        // One upload at a time. A request inserted while a batch is in flight is not in that batch
        // and waits for a later call.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            return;
        }
        final Realm realm = RealmManager.getDefaultRealm();
        // All the requests: one left "uploading" by a previous run of the application is sent again
        RealmResults<RealmIAPRequest> results = realm.where(RealmIAPRequest.class).findAll();
        final List<IAPRequest> requests = EntitiesFactory.entitiesForRealmObjects(results);
        if (requests.isEmpty()) {
            return;
        }
        final List<String> uids = new ArrayList<>();
        List<Map<String, Object>> data = new ArrayList<>();
        for (IAPRequest request : requests) {
            uids.add(request.getUid());
            data.add(requestMap(request));
        }
        // Flagged before the server call; the requests are fetched again by uid rather than
        // through the objects read above.
        setUploading(uids, true);

        uploadDisposable = Others.uploadIabRequests(data).subscribeWith(new DisposableObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Any onNext means the server has the batch. Only the uids read above are deleted,
                // so requests inserted meanwhile stay stored for a later upload.
                deleteRequests(uids);
            }

            @Override
            public void onError(Throwable e) {
                // The batch is unflagged and the guard cleared, so the next
                // uploadPendingRequests() sends it again; nothing here retries on its own.
                LogUtils.e(TAG, "IAP requests upload failed: " + e.getMessage());
                setUploading(uids, false);
                uploadDisposable = null;
            }

            @Override
            public void onComplete() {
                // Clearing the guard lets the next call start a new upload.
                uploadDisposable = null;
            }
        });
    }

    private void setUploading(final List<String> uids, final boolean uploading) {
        updateRequests(uids, new RequestUpdate() {
            @Override
            public void update(IAPRequest request) {
                request.setUploading(uploading);
            }
        });
    }

    private void deleteRequests(final List<String> uids) {
        updateRequests(uids, new RequestUpdate() {
            @Override
            public void update(IAPRequest request) {
                request.delete();
            }
        });
    }

    private interface RequestUpdate {
        void update(IAPRequest request);
    }

    /**
     * Fetches each request by uid in the default realm. Uids already deleted, or whose objects are
     * invalid, are skipped, so deleting the same uid twice does nothing the second time. Like
     * productPurchased, it joins a transaction that is already open.
     */
    private void updateRequests(List<String> uids, RequestUpdate update) {
        Realm realm = RealmManager.getDefaultRealm();
        boolean ownTransaction = !realm.isInTransaction();
        if (ownTransaction) {
            realm.beginTransaction();
        }
        for (String uid : uids) {
            IAPRequest request = EntitiesFactory.entityForUID(IAPRequest.ENTITY_NAME, uid, realm);
            if (request != null && request.isRealmObjectValid()) {
                update.update(request);
            }
        }
        if (ownTransaction) {
            realm.commitTransaction();
        }
    }

    // endregion
}
