/*
 * Stand-in for Pushwoosh (com.pushwoosh, SDK 5/6), which is not served here; written for LOM from its callers.
 */
package com.pushwoosh.exception;

public class RegisterForPushNotificationsException extends PushwooshException {

    public RegisterForPushNotificationsException(String message) {
        super(message);
    }
}
