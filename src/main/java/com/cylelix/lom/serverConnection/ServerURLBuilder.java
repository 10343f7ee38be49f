package com.cylelix.lom.serverConnection;

import android.text.TextUtils;

import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.utils.configuration.AppConfig;

import okhttp3.HttpUrl;

/**
 * Builds the URLs of the server the application talks to. The server is the one of the application's
 * configuration for the selected instance (zone): {@link AppConfig#serverDomainContent()}
 * ({@code confs/conf.json}, overridden by {@code confs/<instance>.json}, see InstancesManager).
 * <ul>
 *     <li>web services: {@code <server>/api/v3/} (main API), {@code <server>/_/api/} (OAuth2 API)</li>
 *     <li>files (images, themes...): paths relative to {@code <server>/}</li>
 * </ul>
 * The server setting may hold a path ({@code https://host/platform}), which is kept in front of them all.
 */
public class ServerURLBuilder {

    private static final String TAG = "ServerURLBuilder";

    /**
     * Base used when the configuration names no server (the application then works on its bundled
     * content only): a reserved, unresolvable name, so that the web service clients can be built and
     * their calls fail at once.
     */
    private static final String NO_SERVER_URL = "http://server.invalid/";

    private static final String DEFAULT_SCHEME = "https://";

    private ServerURLBuilder() {
    }

    /**
     * @return true when the configuration names a server
     */
    public static boolean hasServer() {
        return !TextUtils.isEmpty(configuredServer());
    }

    /**
     * @return the root of the server, ending with "/"
     */
    public static HttpUrl wsBaseURL() {
        String server = configuredServer();
        if (TextUtils.isEmpty(server)) {
            return HttpUrl.get(NO_SERVER_URL);
        }
        // A server set without a scheme ("host/platform") gets https, since HttpUrl.parse returns
        // null for a URL with no scheme.
        if (!server.contains("://")) {
            server = DEFAULT_SCHEME + server;
        }
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        // A malformed setting falls back to the unresolvable base, so callers always get a URL and
        // never null.
        HttpUrl url = HttpUrl.parse(server);
        if (url == null) {
            LogUtils.e(TAG, "Malformed server URL in the configuration: <" + server + ">");
            return HttpUrl.get(NO_SERVER_URL);
        }
        // The query and fragment are dropped so that they are not carried into the API and page
        // URLs built from this root.
        return url.newBuilder().query(null).fragment(null).build();
    }

    /**
     * @param path path of an API on the server ("api/v3", "_/api")
     * @return the base URL of that API, ending with "/" (a Retrofit base URL)
     */
    public static HttpUrl wsBaseURL(String path) {
        HttpUrl root = wsBaseURL();
        String relativePath = trimSlashes(path);
        if (TextUtils.isEmpty(relativePath)) {
            return root;
        }
        return root.newBuilder().addPathSegments(relativePath + "/").build();
    }

    /**
     * @param path path of a page or service on the server ("forum/auth")
     * @return its URL
     */
    public static HttpUrl serverURL(String path) {
        HttpUrl root = wsBaseURL();
        String relativePath = trimSlashes(path);
        if (TextUtils.isEmpty(relativePath)) {
            return root;
        }
        return root.newBuilder().addPathSegments(relativePath).build();
    }

    /**
     * @param path path of a file on the server, or the full URL of a file
     * @return the URL to download it from (the path resolved against the server root, a full URL as it is),
     * null when there is no path
     */
    public static String getFullDownloadUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String trimmed = path.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            return trimmed;
        }
        // A scheme-relative URL ("//host/a.png") takes the server's scheme: "https:" +
        // "//host/a.png".
        if (trimmed.startsWith("//")) {
            return wsBaseURL().scheme() + ":" + trimmed;
        }
        String relativePath = trimmed;
        while (relativePath.startsWith("/")) {
            relativePath = relativePath.substring(1);
        }
        HttpUrl url = wsBaseURL().resolve(relativePath);
        return url == null ? null : url.toString();
    }

    private static String configuredServer() {
        String server = AppConfig.sharedInstance().serverDomainContent();
        return server == null ? null : server.trim();
    }

    /**
     * A null path stays null. A path of slashes only ("/") gives "", which callers treat as the
     * server root.
     */
    private static String trimSlashes(String path) {
        if (path == null) {
            return null;
        }
        String result = path.trim();
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
