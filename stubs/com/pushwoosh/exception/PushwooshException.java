/*
 * Stand-in for Pushwoosh (com.pushwoosh, SDK 5/6), which is not served here; written for LOM from its callers.
 */
package com.pushwoosh.exception;

public class PushwooshException extends Exception {

    public PushwooshException(String message) {
        super(message);
    }

    public PushwooshException(String message, Throwable cause) {
        super(message, cause);
    }
}
