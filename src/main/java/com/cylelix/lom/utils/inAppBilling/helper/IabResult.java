/*
 * Pairs a billing response code with a readable message. The constructor appends
 * describe(response) to the caller's message, or uses the description alone when the message is
 * blank. isSuccess() is true only for code 0.
 */
package com.cylelix.lom.utils.inAppBilling.helper;

import java.util.Locale;

/**
 * Result of an in-app billing operation: a response code of the billing service (or of the app's
 * own billing code, for the negative ones) and a message describing it.
 */
public class IabResult {

    // Response codes of the billing service
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // Errors of the app's billing code
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    /**
     * Indexed by the response code, so the order must match the constants 0 to 8 above.
     */
    private static final String[] SERVICE_DESCRIPTIONS = {
            "OK",
            "User canceled",
            "Service unavailable",
            "Billing unavailable",
            "Item unavailable",
            "Developer error",
            "Error",
            "Item already owned",
            "Item not owned"
    };

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        String description = describe(response);
        // A null or whitespace-only message becomes the description alone. For example, response 1
        // with null gives "1:User canceled", and with "Flow ended" gives "Flow ended (response:
        // 1:User canceled)".
        if (message == null || message.trim().length() == 0) {
            this.message = description;
        } else {
            this.message = message + " (response: " + description + ")";
        }
    }

    public static String describe(int response) {
        // Codes 0 to 8 index the table. Codes of -1000 and below, such as -1008, read "Billing
        // error"; anything else, such as 9 or -5, reads "Unknown".
        if (response >= 0 && response < SERVICE_DESCRIPTIONS.length) {
            return response + ":" + SERVICE_DESCRIPTIONS[response];
        }
        if (response <= IABHELPER_ERROR_BASE) {
            return response + ":Billing error";
        }
        return response + ":Unknown";
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // Every other code, including the negative codes of the app's billing code, counts as a
        // failure.
        return response == BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "IabResult: %s", getMessage());
    }
}
