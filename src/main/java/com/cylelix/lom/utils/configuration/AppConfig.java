/*
 * Holds the merged configuration as a map of JSON-derived values inside a lazily created
 * singleton. sharedInstance creates it and loads the files on first use, and
 * reloadInstanceConfiguration can be called again to reread them for another instance. Accessors
 * read keys from that map through string and bool, which convert values with ValuesUtils, so a
 * missing key yields null or false. The login method list is parsed on first request and cached
 * until the next reload clears it.
 */
package com.cylelix.lom.utils.configuration;

import android.content.Context;
import android.text.TextUtils;

import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.framework.utils.FileUtils;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.login.LoginMethodObject;
import com.cylelix.lom.data.types.LoginMethod;
import com.cylelix.lom.utils.instances.InstancesManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application's configuration (server, login, analytics, links), read from the assets:
 * {@code confs/conf.json}, overridden by the configuration of the selected instance (zone),
 * {@code confs/<instance code>.json}, when there is one. Keys are the names of the accessors.
 */
public class AppConfig {

    private static final String TAG = "AppConfig";

    private static final String CONFIGURATION_FILE_NAME = "confs/conf.json";
    /**
     * Filled with the instance code: an instance code "eu" gives "confs/eu.json".
     */
    private static final String INSTANCE_CONFIGURATION_FILE_NAME = "confs/%s.json";

    private static final String SERVER_APPLICATION_ID_KEY = "serverApplicationID";
    private static final String SERVER_DOMAIN_CONTENT_KEY = "serverDomainContent";
    private static final String LOGIN_METHODS_KEY = "loginMethods";
    private static final String LOGIN_METHOD_TYPE_KEY = "type";
    private static final String LOGIN_METHOD_DATA_KEY = "data";
    private static final String GUEST_ENABLED_KEY = "guestEnabled";
    private static final String REGISTRATION_URL_KEY = "registrationUrl";
    private static final String EDITION_URL_KEY = "editionUrl";
    private static final String HELP_URL_KEY = "helpUrl";
    private static final String SHARE_APPLICATION_URL_KEY = "shareApplicationUrl";
    private static final String CONTACT_MAIL_KEY = "contactMail";
    private static final String DLC_DATE_KEY = "dlcDate";
    private static final String DISABLE_SOCIAL_API_KEY = "disableSocialApi";
    private static final String DISABLE_VIDEO_STREAMING_KEY = "disableVideoStreaming";
    private static final String ENABLE_VIDEO_COMMENTS_KEY = "enableVideoComments";
    private static final String ANALYTICS_FACEBOOK_ENABLED_KEY = "analyticsFacebookEnabled";
    private static final String ANALYTICS_GOOGLE_ANALYTICS_ENABLED_KEY = "analyticsGoogleAnalyticsEnabled";
    private static final String GOOGLE_ANALYTICS_TRACKER_IDS_KEY = "googleAnalyticsTrackerIDs";
    private static final String FACEBOOK_APPLICATION_ID_KEY = "facebookApplicationID";
    private static final String FACEBOOK_DISPLAY_NAME_KEY = "facebookDisplayName";
    private static final String WECHAT_APP_ID_KEY = "weChatAppID";

    /** Receives the edition URL once its placeholders are resolved (null when that failed) */
    public interface UrlCompletion {
        void onUrl(String url);
    }

    /**
     * Created only inside the synchronized sharedInstance, so concurrent first calls cannot build
     * two copies.
     */
    private static AppConfig sharedInstance;

    /**
     * Replaced as a whole by each reload rather than edited in place; it starts empty until the
     * first load.
     */
    private Map<String, Object> values = new HashMap<>();
    /**
     * Cache of loginMethods(); null means "not parsed yet for the current values".
     */
    private List<LoginMethodObject> loginMethods;

    private AppConfig() {
    }

    /**
     * The reload runs before the first return, so no caller ever sees an unloaded configuration.
     */
    public static synchronized AppConfig sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AppConfig();
            sharedInstance.reloadInstanceConfiguration();
        }
        return sharedInstance;
    }

    /** Reads the configuration again, for the instance currently selected */
    public void reloadInstanceConfiguration() {
        Map<String, Object> configuration = readFile(CONFIGURATION_FILE_NAME);
        // A missing or unreadable base file becomes an empty map, so accessors return null or
        // false and loginMethods falls back to login/password instead of failing.
        if (configuration == null) {
            LogUtils.e(TAG, "Critical error, <" + CONFIGURATION_FILE_NAME + "> is missing or malformed");
            configuration = new HashMap<>();
        }
        String instanceCode = InstancesManager.sharedInstance().currentInstanceCode();
        // With no instance selected, only the base file is used; a missing or unreadable instance
        // file also leaves the base configuration alone.
        if (!TextUtils.isEmpty(instanceCode)) {
            Map<String, Object> instanceConfiguration = readFile(String.format(INSTANCE_CONFIGURATION_FILE_NAME, instanceCode));
            if (instanceConfiguration != null) {
                configuration = CollectionUtils.deepMerge(configuration, instanceConfiguration);
            }
        }
        values = configuration;
        // Clearing the cache makes the next loginMethods call parse the newly loaded values.
        loginMethods = null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readFile(String fileName) {
        try {
            InputStream inputStream = AssetsManager.Companion.sharedInstance().inputStreamForFile(fileName);
            if (inputStream == null) {
                return null;
            }
            String content = FileUtils.stringContent(inputStream);
            return (Map<String, Object>) JSONUtils.jsonObjectToJavaObject(new JSONObject(content));
        } catch (Exception e) {
            LogUtils.e(TAG, "Could not read <" + fileName + ">: " + e.getMessage());
            return null;
        }
    }

    /**
     * An absent key stays null rather than being converted; bool treats an absent key as false.
     */
    private String string(String key) {
        Object value = values.get(key);
        return value == null ? null : ValuesUtils.stringFromObject(value);
    }

    private boolean bool(String key) {
        return ValuesUtils.booleanFromObject(values.get(key), false);
    }

    // region Server

    public String serverApplicationID() {
        return string(SERVER_APPLICATION_ID_KEY);
    }

    /** Root URL of the content server; empty when the app works on its bundled content only */
    public String serverDomainContent() {
        return string(SERVER_DOMAIN_CONTENT_KEY);
    }

    public boolean disableSocialApi() {
        return bool(DISABLE_SOCIAL_API_KEY);
    }

    public boolean disableVideoStreaming() {
        return bool(DISABLE_VIDEO_STREAMING_KEY);
    }

    public boolean enableVideoComments() {
        return bool(ENABLE_VIDEO_COMMENTS_KEY);
    }

    // endregion

    // region Login

    /**
     * The login methods offered, from {@code loginMethods}: a list of method names ("login",
     * "saml"...) or of objects {"type": name, "data": value}. Login/password when absent.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<LoginMethodObject> loginMethods() {
        // Parsed once per load: synchronized, so two threads cannot build the list at the same
        // time.
        if (loginMethods == null) {
            List<LoginMethodObject> methods = new ArrayList<>();
            Object raw = values.get(LOGIN_METHODS_KEY);
            // For example, ["saml", {"type": "login", "data": "x"}] gives two methods, the first
            // with null data; null entries are skipped, and a map without "data" gets null data.
            if (raw instanceof List) {
                for (Object item : (List<Object>) raw) {
                    if (item instanceof Map) {
                        Map<String, Object> map = (Map<String, Object>) item;
                        Object data = map.get(LOGIN_METHOD_DATA_KEY);
                        methods.add(new LoginMethodObject(LoginMethod.fromString(ValuesUtils.stringFromObject(map.get(LOGIN_METHOD_TYPE_KEY))),
                                data == null ? null : ValuesUtils.stringFromObject(data)));
                    } else if (item != null) {
                        methods.add(new LoginMethodObject(LoginMethod.fromString(ValuesUtils.stringFromObject(item)), null));
                    }
                }
            } else if (raw instanceof String) {
                methods.add(new LoginMethodObject(LoginMethod.fromString((String) raw), null));
            }
            // An absent key, an empty list or a value of any other type all end up as the single
            // login/password method.
            if (methods.isEmpty()) {
                methods.add(new LoginMethodObject(LoginMethod.LOGIN, null));
            }
            // Read-only, so callers cannot alter the cached list shared by later calls.
            loginMethods = Collections.unmodifiableList(methods);
        }
        return loginMethods;
    }

    public boolean guestEnabled() {
        return bool(GUEST_ENABLED_KEY);
    }

    public String weChatAppID() {
        return string(WECHAT_APP_ID_KEY);
    }

    // endregion

    // region Links

    public String registrationUrl() {
        return string(REGISTRATION_URL_KEY);
    }

    /** The profile edition URL as configured, placeholders unresolved */
    public String editionUrlRaw() {
        return string(EDITION_URL_KEY);
    }

    /**
     * The profile edition URL with its placeholders resolved (some need a server call, so the
     * answer comes through the completion, on the main thread)
     */
    public void editionUrl(Context context, final UrlCompletion completion) {
        String rawUrl = editionUrlRaw();
        // With no edition URL configured, the completion is called right away, on the calling
        // thread, with null.
        if (TextUtils.isEmpty(rawUrl)) {
            completion.onUrl(null);
            return;
        }
        // Placeholder values are URL-encoded as they are inserted into the address.
        com.cylelix.lom.utils.StringUtils.resolvePlaceholdersAsync(context, rawUrl, null, null,
                com.cylelix.lom.utils.StringUtils.EscapingMethod.URLEncode, true,
                new com.cylelix.lom.utils.StringUtils.PlaceholderCompletion() {
                    @Override
                    public void onAllPlaceholdersReplaced(String urlWithPlaceholders, boolean success) {
                        // A failed resolution gives null rather than a URL with unresolved
                        // placeholders.
                        completion.onUrl(success ? urlWithPlaceholders : null);
                    }
                });
    }

    public String helpUrl() {
        return string(HELP_URL_KEY);
    }

    public String shareApplicationUrl() {
        return string(SHARE_APPLICATION_URL_KEY);
    }

    public String contactMail() {
        return string(CONTACT_MAIL_KEY);
    }

    /** Expiration date of the ad hoc (demo) builds, yyyy-MM-dd */
    public String dlcDate() {
        return string(DLC_DATE_KEY);
    }

    // endregion

    // region Analytics

    public boolean analyticsFacebookEnabled() {
        return bool(ANALYTICS_FACEBOOK_ENABLED_KEY);
    }

    public boolean analyticsGoogleAnalyticsEnabled() {
        return bool(ANALYTICS_GOOGLE_ANALYTICS_ENABLED_KEY);
    }

    @SuppressWarnings("unchecked")
    public List<String> googleAnalyticsTrackerIDs() {
        // A new list is built on each call; nothing is cached.
        List<String> trackerIDs = new ArrayList<>();
        Object raw = values.get(GOOGLE_ANALYTICS_TRACKER_IDS_KEY);
        // Accepts a list of IDs or a single string; null list items are skipped and an empty
        // string gives an empty list.
        if (raw instanceof List) {
            for (Object item : (List<Object>) raw) {
                if (item != null) {
                    trackerIDs.add(ValuesUtils.stringFromObject(item));
                }
            }
        } else if (raw instanceof String && !TextUtils.isEmpty((String) raw)) {
            trackerIDs.add((String) raw);
        }
        return trackerIDs;
    }

    public String facebookApplicationID() {
        return string(FACEBOOK_APPLICATION_ID_KEY);
    }

    public String facebookDisplayName() {
        return string(FACEBOOK_DISPLAY_NAME_KEY);
    }

    // endregion
}
