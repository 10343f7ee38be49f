/*
 * Store strategy that narrows the products for an unlock condition using rules read from a JSON
 * asset. initialize loads the file, checks that its type field equals this strategy's code and
 * keeps its data map, which is keyed by product SKU. initialize must run before
 * productsForUnlockCondition, which otherwise finds data null. A product is kept only if every
 * purchasesCount rule for its SKU accepts the number of products already bought for the
 * condition's training.
 */
package com.cylelix.lom.utils.inAppBilling.strategies;

import com.cylelix.framework.utils.FileUtils;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Product;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.realm.RealmManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StoreManagerStrategyFLF extends StoreManagerStrategy {

    private static final String DATA_FILE = "data/flf-strategy_configuration.json";


    private static final String TYPE_KEY = "type";
    private static final String DATA_KEY = "data";

    private static final String MIN_KEY = "min";
    private static final String MAX_KEY = "max";

    private static final String CONSTRAINT_PURCHASES_COUNT_TYPE = "purchasesCount";

    private static final String STRATEGY_CODE = "FLF-Strategy";


    private Map<String, Object> data;

    @Override
    public void initialize() {
        InputStream is = AssetsManager.Companion.sharedInstance().inputStreamForFile(DATA_FILE);

        // Any read or parse failure is caught here, including the format error thrown just below,
        // and rethrown as an IllegalStateException that carries the original message and cause.
        try {
            JSONObject jsonObject = new JSONObject(FileUtils.stringContent(is));
            Map<String, Object> map =  JSONUtils.jsonObjectToMap(jsonObject);
            if (STRATEGY_CODE.equals(map.get(TYPE_KEY))) {
                data = (Map<String, Object>) map.get(DATA_KEY);
            } else {
                throw new IllegalStateException("Critical error, IAP strategy file format is invalid");
            }
        } catch (Exception e) {
            throw new IllegalStateException("Error while reading IAP strategy file: " + e.getMessage(), e );
        }
    }

    @Override
    public List<Product> productsForUnlockCondition(UnlockCondition unlockCondition) {
        List<Product> products = Product.productsForUnlockCondition(RealmManager.getDefaultRealm(), unlockCondition);
        return filterProducts(products, unlockCondition);
    }

    private List<Product> filterProducts(List<Product> products, UnlockCondition unlockCondition) {
        // The purchase count is taken once per call and shared by every product, so it counts all
        // bought products for the training, not per SKU.
        List<Product> purchasedProductsForTraining = Product.getPurchasedProductsForTraining(RealmManager.getDefaultRealm(), unlockCondition.getTraining());

        List<Product> filteredProducts = new ArrayList<>();
        for(Product product : products) {
            // A SKU with no entry in data yields null conditions, which productCanBePurchased
            // treats as no restriction.
            List<Map<String, Object>> conditionsForProduct = (List<Map<String, Object>>) data.get(product.getSku());
            if (productCanBePurchased(product, conditionsForProduct, purchasedProductsForTraining)) {
                filteredProducts.add(product);
            }
        }
        return filteredProducts;
    }

    /**
     * Checks the rules in order and stops at the first one that fails. Rules of any other type are
     * skipped, and a left-out min or max is not checked. Both bounds are inclusive: with max 2 and
     * min 1, two purchased products pass, three fail on max, and zero fail on min.
     */
    private boolean productCanBePurchased(Product product, List<Map<String, Object>> conditionsForProduct, List<Product> purchasedProductsForTraining) {
        boolean satisfiedConditions = true;
        if (conditionsForProduct == null) {
            return satisfiedConditions;
        }

        for(Map<String, Object> condition : conditionsForProduct) {
            if (!CONSTRAINT_PURCHASES_COUNT_TYPE.equals(condition.get(TYPE_KEY))) {
                continue;
            }

            Object max = condition.get(MAX_KEY);
            if (max != null && purchasedProductsForTraining.size() > ValuesUtils.integerFromObject(max)) {
                satisfiedConditions = false;
                break;
            }

            Object min = condition.get(MIN_KEY);
            if (min != null && purchasedProductsForTraining.size() < ValuesUtils.integerFromObject(min)) {
                satisfiedConditions = false;
                break;
            }
        }
        return satisfiedConditions;
    }

    @Override
    public String strategyCode() {
        return STRATEGY_CODE;
    }

}
