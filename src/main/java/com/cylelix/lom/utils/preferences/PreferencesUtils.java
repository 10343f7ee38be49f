package com.cylelix.lom.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.orhanobut.hawk.Hawk;

import java.util.Map;
import java.util.UUID;

/**
 * Static facade over Hawk. initialize must run before anything else here, because storer stays
 * null until then and the listener methods would throw NullPointerException.
 */
public class PreferencesUtils {

    public static final String UNREAD_COMMUNICATION_COUNT_KEY = Keys.UNREAD_COMMUNICATION_COUNT_KEY;

    private static ListenableStorage storer;

    public static void initialize(Context context) {
        storer = new ListenableStorage(context);
        // Hawk is built on the ListenableStorage instance, so listeners registered through this
        // class see writes made through Hawk.
        Hawk.init(context).setStorage(storer).build();
        // Migration runs after Hawk is built because it copies values in with Hawk.put.
        migrateOldPreferences(context);
    }

    private static void migrateOldPreferences(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, ?> allSharedPreferences = sharedPreferences.getAll();
        for(String key : allSharedPreferences.keySet()) {
            Hawk.put(key,allSharedPreferences.get(key));
        }
        // Cleared after copying, so later launches find the default preferences empty and don't
        // overwrite newer Hawk values with old ones.
        sharedPreferences.edit().clear().apply();
    }

    public static boolean contains(String key) {
        return Hawk.contains(key);
    }

    public static <T> T get(String key) {
        return Hawk.get(key);
    }

    public static <T> T get(String key, T defaultValue) {
        return Hawk.get(key, defaultValue);
    }

    public static <T> void set(String key, T value) {
        Hawk.put(key, value);
    }

    public static void remove(String key) {
        Hawk.delete(key);
    }

    public static void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        storer.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        storer.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Generated on the first call only and stored; every later call returns that same value.
     */
    public static String getUUID() {
        if(!PreferencesUtils.contains(Keys.UUID_KEY)) {
            PreferencesUtils.set(Keys.UUID_KEY, UUID.randomUUID().toString());
        }
        return PreferencesUtils.get(Keys.UUID_KEY);
    }

    /**
     * Removes each key in turn. A null array throws NullPointerException.
     */
    public static void clean(String[] objects) {
        for (String object : objects) {
            remove(object);
        }
    }

    public static class Keys {

        /**
         * Private so that only getUUID writes this key.
         */
        private static final String UUID_KEY = "uuid";
        public static final String HAS_FIRST_LOGGED = "has_first_logged";
        public static final String HAS_SHOWN_INTRO_KEY = "has_shown_intro";
        public static final String HAS_SHOWN_AVATAR_KEY = "has_shown_avatar";
        public static final String UNREAD_COMMUNICATION_COUNT_KEY = "unreadCommunicationsCount";
        public static final String PUSH_HOUR_KEY = "push_hour";

        public static final String USER_LOGIN_TIME = "user_login_time";
        public static final String AUTHENTICATION_TOKEN = "hawk_authentication_token";
        public static final String HAS_SEEN_WELCOME = "has_seen_welcome";
        public static final String HAS_LAUNCHED_BROWSER_INTENT = "has_launched_browser_intent";
        public static final String LOGIN_OPENED_ANOTHER_SCREEN = "login_opened_another_screen";
        public static final String CURRENT_TOS_VERSION = "current_tos_version";
        public static final String USER_SESSION_EXPIRED_POPUP_DISPLAYED = "user_session_expired_popup_displayed";
        public static final String ANALYTICS_KEY = "analytics";

        public static final String OAUTH2_AUTHENTICATION_TOKEN = "oauth2_authentication_token";
        public static final String SHOULD_LOG_USER_OUT = "should_log_user_out";
        public static final String SHOULD_DISMISS_ON_APPPLICATION_RESUME = "should_dismiss_on_application_resume";

    }

    public static class DefaultValues{

        public static final boolean HAS_SHOWN_INTRO = false;
        public static final boolean HAS_SHOWN_AVATAR = false;
    }

}
