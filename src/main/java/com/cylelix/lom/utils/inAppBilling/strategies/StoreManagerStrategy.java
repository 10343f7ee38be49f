/*
 * Defines what every store strategy provides: a code naming it, a setup step, and the products to
 * offer for an unlock condition.
 */
package com.cylelix.lom.utils.inAppBilling.strategies;

import com.cylelix.lom.data.model.impl.Product;
import com.cylelix.lom.data.model.impl.UnlockCondition;

import java.util.List;

public abstract class StoreManagerStrategy {

    public abstract String strategyCode();

    public abstract void initialize();
    public abstract List<Product> productsForUnlockCondition(UnlockCondition unlockCondition);

}
