package com.cylelix.lom.utils.inAppBilling.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase of a product of the store, as the billing service describes it (the purchase data JSON,
 * signed by the store).
 */
public class Purchase {

    public static final String ITEM_TYPE_INAPP = "inapp";

    public static final int PURCHASE_STATE_PURCHASED = 0;
    public static final int PURCHASE_STATE_CANCELED = 1;
    public static final int PURCHASE_STATE_REFUNDED = 2;

    private final String itemType;
    private final String originalJson;
    private final String signature;

    private final String orderId;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final int purchaseState;
    private final String developerPayload;
    private final String token;

    /**
     * @param itemType          the kind of product ({@link #ITEM_TYPE_INAPP})
     * @param jsonPurchaseInfo  the purchase data: "orderId", "packageName", "productId", "purchaseTime",
     *                          "purchaseState", "developerPayload", "purchaseToken" (or "token")
     * @param signature         the store's signature of the purchase data
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        // Kept verbatim, since the signature is of this exact text.
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;

        // Invalid JSON throws JSONException. Missing text fields read as "", and a missing
        // purchaseTime reads as 0, which StoreManager replaces by the current time.
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.orderId = json.optString("orderId");
        this.packageName = json.optString("packageName");
        this.sku = json.optString("productId");
        this.purchaseTime = json.optLong("purchaseTime");
        // A purchase without purchaseState counts as purchased.
        this.purchaseState = json.optInt("purchaseState", PURCHASE_STATE_PURCHASED);
        this.developerPayload = json.optString("developerPayload");
        // "token" is read only when "purchaseToken" is absent. With neither, the token is "" and
        // StoreManager's reference falls back to it only if orderId is empty too.
        this.token = json.optString("purchaseToken", json.optString("token"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
