/*
 * STAND-IN of the Google Play billing service. Google Play (its billing service and the Play Store app)
 * can't run here, so this class plays the part of the billing connection and answers as a store where
 * the user has paid for nothing: the service connects (when the configuration enables in-app purchases),
 * it knows no product details, no purchase is owned, and every purchase flow ends as cancelled by the
 * user (PURCHASE_FAILED). The only way to own a purchase is setPurchaseForTesting(), which only tests
 * call (setSkuDetailsForTesting() makes it sell a product, still unpaid). What the app does with a purchase (products, unlock, server requests, tracking) is StoreManager's.
 */
package com.cylelix.lom.utils.inAppBilling;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.data.model.impl.Product;
import com.cylelix.lom.data.types.InAppPurchaseStateType;
import com.cylelix.lom.utils.configuration.ConfigurationManager;
import com.cylelix.lom.utils.inAppBilling.helper.IabException;
import com.cylelix.lom.utils.inAppBilling.helper.IabResult;
import com.cylelix.lom.utils.inAppBilling.helper.Purchase;
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One instance per process. initialize() replaces it, so a reference kept across initialize()
 * points to a released instance that reports isNotInitialized().
 */
public class InAppBillingManager {

    private static final String TAG = "InAppBillingManager";

    /** Receives the store's details of the products asked for (sku -> details) */
    public interface SkuDetailListener {
        void onSuccess(Map<String, SkuDetails> skuDetails);

        void onError(Exception e);
    }

    /** Posted (EventBus) when a purchase or a restoration of the purchases ends */
    public static class InAppPurchaseEvent {
        private final InAppPurchaseStateType state;
        private final String sku;
        private final Purchase purchase;

        public InAppPurchaseEvent(InAppPurchaseStateType state, String sku, Purchase purchase) {
            this.state = state;
            this.sku = sku;
            this.purchase = purchase;
        }

        public InAppPurchaseStateType getState() {
            return state;
        }

        public String getSku() {
            return sku;
        }

        public Purchase getPurchase() {
            return purchase;
        }
    }

    private static InAppBillingManager sharedInstance;

    /**
     * Every listener call and event goes through this main-thread handler, errors included.
     * Callers are never called back from inside the call itself.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean setupDone;

    // What the billing service knows of this user and of the products (filled only by tests here)
    private final Map<String, Purchase> ownedPurchases = new LinkedHashMap<>();
    private final Map<String, SkuDetails> storeSkuDetails = new HashMap<>();

    private InAppBillingManager() {
    }

    /** Connects a new billing client at each start of the application: it knows only what the store tells it */
    public static synchronized void initialize(Context context) {
        // Releasing the previous instance drops its pending callbacks, so its listeners and events
        // queued before initialize() never arrive.
        if (sharedInstance != null) {
            sharedInstance.release();
        }
        sharedInstance = new InAppBillingManager();
        sharedInstance.startSetup();
    }

    /**
     * An instance made here, before initialize(), never runs startSetup() and stays not
     * initialized.
     */
    public static synchronized InAppBillingManager sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new InAppBillingManager();
        }
        return sharedInstance;
    }

    // region Connection

    private void startSetup() {
        if (!ConfigurationManager.get().getInAppPurchaseEnabled()) {
            LogUtils.d(TAG, "In-app purchases are disabled by the configuration");
            setupDone = false;
            return;
        }
        setupDone = true;
        LogUtils.d(TAG, "Billing service connected");
    }

    /** @return true when the billing service is not connected (purchases disabled or unavailable) */
    public boolean isNotInitialized() {
        return !setupDone;
    }

    public void release() {
        setupDone = false;
        // Removes every pending post of this handler: queued listener calls and events are lost,
        // not delivered.
        handler.removeCallbacksAndMessages(null);
    }

    // endregion

    // region Inventory

    /** @return the skus of the products that the user owns in the store */
    public List<String> getOwnedSKUs() {
        // A copy, in the order the purchases were first set; changing it doesn't change what is
        // owned.
        return new ArrayList<>(ownedPurchases.keySet());
    }

    /**
     * Asks the store for the details (price, title) of products; the listener is called on the main
     * thread, with the details of the products the store sells (missing ones are not in the map).
     */
    public void getSKUDetails(final List<String> skus, final SkuDetailListener listener) {
        // Without a listener nothing is computed and nothing is reported.
        if (listener == null) {
            return;
        }
        if (isNotInitialized()) {
            final IabException exception = new IabException(IabResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(exception);
                }
            });
            return;
        }
        // The details are read now, so products added after this call are not in this answer.
        final Map<String, SkuDetails> result = new HashMap<>();
        // Null skus give an empty success map, not an error.
        if (skus != null) {
            for (String sku : skus) {
                SkuDetails details = storeSkuDetails.get(sku);
                if (details != null) {
                    result.put(sku, details);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    // endregion

    // region Purchase

    /**
     * Starts the purchase flow of a product. Here the flow can't run: it ends as cancelled by the user,
     * and an {@link InAppPurchaseEvent} PURCHASE_FAILED is posted.
     */
    public void buy(Activity activity, Product product, SkuDetails skuDetails, String developerPayload) {
        // A null product gives a null sku, answered as ITEM_UNAVAILABLE unless the service is not
        // connected.
        final String sku = product == null ? null : product.getSku();
        IabResult result;
        // The order of the checks decides the logged reason: not connected, then not sold, then
        // owned, then cancelled. Whatever the reason, the event is always PURCHASE_FAILED with a
        // null purchase.
        if (isNotInitialized()) {
            result = new IabResult(IabResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable");
        } else if (TextUtils.isEmpty(sku) || skuDetails == null) {
            result = new IabResult(IabResult.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Product not sold by the store: " + sku);
        } else if (ownedPurchases.containsKey(sku)) {
            result = new IabResult(IabResult.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Product already owned: " + sku);
        } else {
            result = new IabResult(IabResult.BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase flow cancelled: " + sku);
        }
        LogUtils.d(TAG, "Purchase of " + sku + " failed: " + result);
        postEvent(new InAppPurchaseEvent(InAppPurchaseStateType.PURCHASE_FAILED, sku, null));
    }

    /**
     * Records a purchase of the user: the product is unlocked and the purchase sent to the server.
     */
    public void registerPurchase(Product product, Purchase purchase) {
        if (product == null || purchase == null) {
            return;
        }
        // When the store doesn't sell the sku, null details are passed: the purchase logs as "no
        // store details" and its IAP request has no amount.
        StoreManager.sharedInstance().productPurchased(product, purchase, storeSkuDetails.get(product.getSku()));
    }

    /**
     * Asks the store for the purchases of the user and records those of the known products; posts an
     * {@link InAppPurchaseEvent}: PURCHASES_RESTORED_SUCCESSFUL (with the first restored purchase),
     * NO_PURCHASES_RESTORED or PURCHASES_RESTORED_FAILED.
     */
    public void restorePurchases() {
        // Even this failure is posted through the handler, so it arrives after the call returns.
        if (isNotInitialized()) {
            postEvent(new InAppPurchaseEvent(InAppPurchaseStateType.PURCHASES_RESTORED_FAILED, null, null));
            return;
        }
        // Snapshot in the order purchases were first set. Purchases set after this call are not
        // restored by it, and "first restored" is the earliest set purchase of a known product.
        final List<Purchase> purchases = new ArrayList<>(ownedPurchases.values());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Purchase firstRestored = null;
                for (Purchase purchase : purchases) {
                    // Unknown products are skipped and not counted; when all are unknown,
                    // NO_PURCHASES_RESTORED is posted.
                    Product product = Product.forSKU(purchase.getSku());
                    if (product == null) {
                        LogUtils.w(TAG, "Owned purchase of an unknown product: " + purchase.getSku());
                        continue;
                    }
                    // Runs on the main thread, so StoreManager's Realm transaction is opened
                    // there.
                    registerPurchase(product, purchase);
                    if (firstRestored == null) {
                        firstRestored = purchase;
                    }
                }
                if (firstRestored == null) {
                    EventBus.getDefault().post(new InAppPurchaseEvent(InAppPurchaseStateType.NO_PURCHASES_RESTORED, null, null));
                } else {
                    EventBus.getDefault().post(new InAppPurchaseEvent(InAppPurchaseStateType.PURCHASES_RESTORED_SUCCESSFUL,
                            firstRestored.getSku(), firstRestored));
                }
            }
        });
    }

    private void postEvent(final InAppPurchaseEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    // endregion

    /** @return a description of the store details of a purchased product, for the logs */
    public static String logPurchase(SkuDetails skuDetails) {
        if (skuDetails == null) {
            return "no store details";
        }
        // Locale.US keeps the number format the same on every device, e.g. "(1990000 micros EUR)".
        return String.format(Locale.US, "%s \"%s\" %s (%d micros %s)", skuDetails.getSku(), skuDetails.getTitle(),
                skuDetails.getPrice(), skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode());
    }

    /**
     * For tests only: makes the billing service answer as if the user owned the purchase (and sells
     * the product with these details, when given).
     */
    @VisibleForTesting
    public void setPurchaseForTesting(Purchase purchase, SkuDetails skuDetails) {
        // Purchases are keyed by sku, so one without a sku is ignored.
        if (purchase == null || TextUtils.isEmpty(purchase.getSku())) {
            return;
        }
        // A second purchase of the same sku replaces the first and keeps its place in the order.
        ownedPurchases.put(purchase.getSku(), purchase);
        if (skuDetails != null) {
            storeSkuDetails.put(purchase.getSku(), skuDetails);
        }
    }

    /**
     * For tests only: makes the store sell a product with these details; the user owns no purchase of it.
     */
    @VisibleForTesting
    public void setSkuDetailsForTesting(SkuDetails skuDetails) {
        if (skuDetails != null && !TextUtils.isEmpty(skuDetails.getSku())) {
            storeSkuDetails.put(skuDetails.getSku(), skuDetails);
        }
    }
}
