package com.cylelix.lom.data.types

/**
 * States of an in-app purchase or of a restoration of purchases
 */
enum class InAppPurchaseStateType(val intValue: Int) {
    /**
     * The intValue codes run from 0 to 4 in declaration order.
     */
    PURCHASE_SUCCESSFUL(0),
    PURCHASE_FAILED(1),
    PURCHASES_RESTORED_SUCCESSFUL(2),
    NO_PURCHASES_RESTORED(3),
    PURCHASES_RESTORED_FAILED(4);
}
