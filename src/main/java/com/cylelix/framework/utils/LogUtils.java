/*
 * Wraps android.util.Log behind a global on/off switch and a default tag. It also adds helpers
 * that dump an Intent's extras, device properties from PlatformUtils and a fragment back stack.
 * configure sets the static tag and switch that every level method reads, and IS_ENABLED stays
 * false until configure is called with enabled true, so nothing is logged before then. The
 * untagged overloads use the configured application name, or the default name when none was set,
 * and the dump helpers send each line through d.
 */
package com.cylelix.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.cylelix.framework.platform.PlatformUtils;

import java.util.Locale;

public class LogUtils {

    /**
     * Tag used by the untagged overloads while the configured application name is null, either
     * because configure was never called or because it was passed null.
     */
    private static String DEFAULT_APPLICATION_NAME = "TOMApplication";

    private static String APPLICATION_NAME;
    private static boolean IS_ENABLED;

    public static String SEPARATOR = "\n--------------------------------------------\n";

    /**
     * Later calls read these values; a null name makes untagged calls fall back to the default
     * tag.
     */
    public static void configure(String applicationName, boolean enabled) {
        APPLICATION_NAME = applicationName;
        IS_ENABLED = enabled;
    }

    public static void d(String tag, String message) {
        if (IS_ENABLED && message != null)
            Log.d(tag, message);
    }

    public static void d(String message) {
        if (IS_ENABLED && message != null) {
            Log.d(APPLICATION_NAME != null ? APPLICATION_NAME : DEFAULT_APPLICATION_NAME, message);
        }
    }

    /**
     * force bypasses both the enabled switch and the null-message check, so forced errors are
     * written even while logging is disabled.
     */
    public static void e(String tag, String message, boolean force) {
        if (force || (IS_ENABLED && message != null))
            Log.e(tag, message);
    }

    public static void e(String tag, String message, Exception ex) {
        if (IS_ENABLED && message != null) {
            Log.e(tag, message, ex);
        }
    }

    public static void e(String tag, String message) {
        if (IS_ENABLED && message != null)
            Log.e(tag, message);
    }

    public static void e(String message) {
        if (IS_ENABLED && message != null) {
            Log.e(APPLICATION_NAME != null ? APPLICATION_NAME : DEFAULT_APPLICATION_NAME, message);
        }
    }

    public static void w(String tag, String message) {
        if (IS_ENABLED && message != null) {
            Log.w(tag, message);
        }
    }

    public static void w(String message) {
        if (IS_ENABLED && message != null) {
            Log.w(APPLICATION_NAME != null ? APPLICATION_NAME : DEFAULT_APPLICATION_NAME, message);
        }
    }

    public static void i(String tag, String message) {
        if (IS_ENABLED && message != null)
            Log.i(tag, message);
    }

    public static void i(String message) {
        if (IS_ENABLED && message != null) {
            Log.i(APPLICATION_NAME != null ? APPLICATION_NAME : DEFAULT_APPLICATION_NAME, message);
        }
    }

    public static void v(String tag, String message) {
        if (IS_ENABLED && message != null)
            Log.v(tag, message);
    }

    public static void v(String message) {
        if (IS_ENABLED && message != null) {
            Log.v(APPLICATION_NAME != null ? APPLICATION_NAME : DEFAULT_APPLICATION_NAME, message);
        }
    }

    public static void logIntent(Intent intent) {
        // The intent must be non-null since toString is called on it; each extra is then written
        // on its own line as "--> key:value", and String.valueOf turns null values into "null".
        LogUtils.d("Intent: " + intent.toString());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                LogUtils.d("--> " + key + ":" + String.valueOf(bundle.get(key)));
            }
        }
    }

    /**
     * Same steps as the untagged version, but every line goes to the given tag.
     */
    public static void logIntent(String TAG, Intent intent) {
        LogUtils.d(TAG, "Intent: " + intent.toString());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                LogUtils.d(TAG, "--> " + key + ":" + String.valueOf(bundle.get(key)));
            }
        }
    }

    /**
     * Each property goes on its own debug line under the default tag, so the block is not written
     * while logging is disabled, though the PlatformUtils getters still run to build the strings.
     */
    public static void logPlatformProperties(Context context) {
        LogUtils.d("Platform properties:");
        LogUtils.d("--> UDID: " + PlatformUtils.getAndroidUdid());
        LogUtils.d("--> UDID generated: " + PlatformUtils.getAndroidUdidGenerated(context));
        LogUtils.d("--> Android version: " + PlatformUtils.getAndroidVersionName());
        LogUtils.d("--> Application version: " + PlatformUtils.getApplicationVersion(context));
        LogUtils.d("--> Manufacturer: " + PlatformUtils.getManufacturer());
        LogUtils.d("--> Phone model: " + PlatformUtils.getPhoneModel());
        LogUtils.d("--> User agent: " + PlatformUtils.getUserAgent(context));
        LogUtils.d("--> Locale: " + PlatformUtils.getLocale());
    }

    public static void logFragmentListFromBackStack(FragmentManager fragmentManager) {
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        LogUtils.d("Back stack");
        FragmentManager.BackStackEntry backStackEntry;
        // Index 0 is the bottom (oldest) entry of the back stack; with two entries named "a" and
        // "b" this logs "-- 0 - a" then "-- 1 - b".
        for (int i = 0; i < backStackEntryCount; i++) {
            backStackEntry = fragmentManager.getBackStackEntryAt(i);
            LogUtils.d(String.format(Locale.getDefault(), "-- %1$d - %2$s", i, backStackEntry.getName()));
        }
    }
}
