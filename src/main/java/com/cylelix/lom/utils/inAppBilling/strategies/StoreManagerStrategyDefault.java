/*
 * Store strategy that offers every product the default Realm links to an unlock condition, with no
 * filtering and nothing to set up.
 */
package com.cylelix.lom.utils.inAppBilling.strategies;

import com.cylelix.lom.data.model.impl.Product;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.realm.RealmManager;

import java.util.List;

public class StoreManagerStrategyDefault extends StoreManagerStrategy {

    public static final String STRATEGY_CODE = "default";

    @Override
    public String strategyCode() {
        return STRATEGY_CODE;
    }

    @Override
    public void initialize() {

    }

    @Override
    public List<Product> productsForUnlockCondition(UnlockCondition unlockCondition) {
        // Passes the unlock condition straight to the Product query on the default Realm and
        // returns its result unchanged.
        return Product.productsForUnlockCondition(RealmManager.getDefaultRealm(), unlockCondition);
    }
}
