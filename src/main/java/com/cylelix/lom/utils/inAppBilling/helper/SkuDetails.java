package com.cylelix.lom.utils.inAppBilling.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store sells it (the SKU details JSON of the billing service): its price, formatted
 * for the user and in micro-units of its currency, its title and description.
 */
public class SkuDetails {

    private final String itemType;
    private final String json;

    private final String sku;
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String title;
    private final String description;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        // Without an item type, the product is taken as in-app.
        this(Purchase.ITEM_TYPE_INAPP, jsonSkuDetails);
    }

    /**
     * @param itemType       the kind of product ({@link Purchase#ITEM_TYPE_INAPP})
     * @param jsonSkuDetails the details: "productId", "type", "price", "price_amount_micros",
     *                       "price_currency_code", "title", "description"
     */
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;

        // Invalid JSON throws JSONException. Missing text fields read as "".
        JSONObject object = new JSONObject(jsonSkuDetails);
        this.sku = object.optString("productId");
        // A missing "type" falls back to the item type given.
        this.type = object.optString("type", itemType);
        this.price = object.optString("price");
        // Millionths of the currency unit: a price of 1.99 is 1990000. A missing amount reads as
        // 0, which StoreManager records as an amount of 0.0.
        this.priceAmountMicros = object.optLong("price_amount_micros");
        this.priceCurrencyCode = object.optString("price_currency_code");
        this.title = object.optString("title");
        this.description = object.optString("description");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getJson() {
        return json;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
