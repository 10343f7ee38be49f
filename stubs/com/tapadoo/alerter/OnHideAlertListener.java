/*
 * Stand-in for alerter (com.tapadoo.alerter), which is not served here; written for LOM from its callers.
 */
package com.tapadoo.alerter;

public interface OnHideAlertListener {
    void onHide();
}
