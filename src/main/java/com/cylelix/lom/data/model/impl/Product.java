/*
 * Product entity over a RealmProduct that belongs to a training. After configuration from a map,
 * it fills its name and description from the localized data, using the training's current language
 * with the training's default language as fallback through LocalizationManager. Static queries
 * find a product by SKU, list the products of a training that satisfy an unlock condition
 * (filtered by the uids or SKUs listed in the condition data), and list the purchased products of
 * a training. The tracking ID prefers the SKU over the uid.
 */
package com.cylelix.lom.data.model.impl;

import android.text.TextUtils;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.model.definition.AbstractProduct;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmProduct;
import com.cylelix.lom.utils.localization.LocalizationManager;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Product extends AbstractProduct {

    // Products unlocking a purchase condition, listed in the data of the condition (uids or skus)
    private static final String UNLOCK_CONDITION_PRODUCTS_KEY = "products";

    /* Life cycle --------------------------------------------------------------------------------*/

    public Product(final RealmProduct realmObject) {
        super(realmObject);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);
        // Called after super so that the localized values are derived from the data the
        // configuration just stored.
        refreshLocalizedData();
    }

    /* Public methods ----------------------------------------------------------------------------*/

    /**
     * Name and description in the current language of the training.
     */
    public void refreshLocalizedData() {
        // Both fields are recomputed from the stored localized data, so calling this again after
        // the training's current language changes switches them to the new language.
        setName(localizedValue(getLocalizedName()));
        setProductDescription(localizedValue(getLocalizedProductDescription()));
    }

    public String productTrackingID() {
        // A null or empty SKU falls back to the uid, so a product with SKU "" and uid "p1" is
        // tracked as "p1".
        return TextUtils.isEmpty(getSku()) ? getUid() : getSku();
    }

    private String localizedValue(ArchivableObject localizedData) {
        Training training = getTraining();
        // With no training, or no current language, an empty language code is passed to the
        // manager.
        String languageCode = training == null || training.getCurrentLanguageCode() == null ? "" : training.getCurrentLanguageCode();
        // When the training defines no default language, the current code is used instead, so both
        // codes passed are then the same.
        String defaultLanguageCode = training == null || training.getDefaultLanguageCode() == null ? languageCode : training.getDefaultLanguageCode();
        // Localized data that is not an ArchivableMap, null included, reaches the manager as a
        // null map.
        ArchivableMap localizedMap = localizedData instanceof ArchivableMap ? (ArchivableMap) localizedData : null;
        return LocalizationManager.INSTANCE.getLocalizedValue(localizedMap, languageCode, defaultLanguageCode);
    }

    /* Queries -----------------------------------------------------------------------------------*/

    public static Product forSKU(final String sku) {
        // Runs the factory's condition query on ENTITY_NAME with "sku" equal to the argument and
        // casts the entity it returns to Product.
        return (Product) EntitiesFactory.entityForCondition(ENTITY_NAME, new EntitiesFactory.ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("sku", sku);
            }
        });
    }

    /**
     * @return the products of the training of the condition that unlock it: the products listed in
     * the data of the condition, or all the products of the training when it lists none
     */
    public static List<Product> productsForUnlockCondition(final Realm realm, final UnlockCondition unlockCondition) {
        // A condition with no training yields an empty list rather than every product.
        Training training = unlockCondition.getTraining();
        if (training == null) {
            return new ArrayList<>();
        }
        // Only the products of the condition's own training are candidates.
        List<Product> products = EntitiesFactory.entitiesForRealmObjects(realm
                .where(REALM_CLASS)
                .equalTo("training.uid", training.getUid())
                .findAll());

        Object data = unlockCondition.getData();
        // If the data is not a map, or the map has no "products" entry, identifiers is null; any
        // value that is not a List then returns every product of the training.
        Object identifiers = data instanceof Map ? ((Map<?, ?>) data).get(UNLOCK_CONDITION_PRODUCTS_KEY) : null;
        if (!(identifiers instanceof List)) {
            return products;
        }
        // Each entry goes through ValuesUtils.stringFromObject so that non-string identifiers can
        // be compared with the uid and the SKU.
        List<String> productIdentifiers = new ArrayList<>();
        for (Object identifier : (List<?>) identifiers) {
            productIdentifiers.add(ValuesUtils.stringFromObject(identifier));
        }
        List<Product> result = new ArrayList<>();
        for (Product product : products) {
            // A product is kept when either its uid or its SKU is listed, so ["a"] keeps both a
            // product with uid "a" and one with SKU "a". An empty list keeps nothing, unlike a
            // missing list.
            if (productIdentifiers.contains(product.getUid()) || productIdentifiers.contains(product.getSku())) {
                result.add(product);
            }
        }
        return result;
    }

    public static List<Product> getPurchasedProductsForTraining(final Realm realm, final Training training) {
        // A null training gives an empty list without querying.
        if (training == null) {
            return new ArrayList<>();
        }
        // Both filters must hold: the product belongs to this training and its purchased flag is
        // true.
        return EntitiesFactory.entitiesForRealmObjects(realm
                .where(REALM_CLASS)
                .equalTo("training.uid", training.getUid())
                .equalTo("purchased", true)
                .findAll());
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
