/*
 * Stand-in for the LOM backend, which can't be had here: a small working replacement of the endpoints that the
 * app's Retrofit interfaces declare (com.cylelix.lom.wsTom.services.retrofit.*WS), serving what it computes from
 * the data it is given at start and from what the calls changed. Plain JDK HTTP server + Gson; localhost only.
 *
 * Start: LomServer.start(port, dataJson) (port 0: any free port), or `java lomserver.LomServer <data.json> [port]`.
 * Bases: {server}/api/v3/ (main API, X-Auth-Token), {server}/_/api/ (OAuth2 social API, Authorization: Bearer),
 * {server}/files/... (downloads: training files, theme files, media, uploaded avatars and attachments),
 * {server}/credentials/reset/{token} (page to set a new password, given by the secret question answer),
 * {server}/saml/login, saml/logout, register (web pages of the SAML login and of the registration: LoginPages).
 * {server}/profile/{learner guid} (profile edition page: first and last name; the zone's "editionUrl").
 *
 * Answers: {"meta": {"code": status, "timestamp": ms}, "response": ...}; errors the same with
 * "response": {"errorCode", "message"} (101 wrong credentials, 102 access expired, 100 unknown/missing token,
 * 103 not allowed, else the HTTP status).
 *
 * DATA FILE (one JSON object; every key optional):
 * {
 *   "appId": "lom-demo",            when set, the "appId" of auth/login, auth/scorm must be this one
 *   "tos": {"version": 1, "content": "<p>..</p>" or {"en": "<p>..</p>", "fr": ...}},
 *   "saml": {"loginURL": .., "logoutURL": .., "outOfAppLogin": false},   served by auth/saml/config (a URL without
 *            scheme is on this server: "saml/login")
 *   "users": [{
 *       "login": "demo", "password": "demo", "guid": "u-demo" (default "u-" + login),
 *       "secretQuestion": "..", "secretAnswer": "..", "email": "..",
 *       "trainings": ["t1"] (ids the learner is registered to), "tosAcceptedVersion": 0, "badges": [badge ids won],
 *       "expired": false (401 errorCode 102 at login), "forceEditProfile": false,
 *       "scormToken": ".." (auth/scorm), "weChatCode": ".." (auth/wechat),
 *       "liveSessions": ["l1"] (live sessions the learner is registered to: the training's "liveSessionId"),
 *       "attributes": {"firstname", "lastname", "lang", ...: learner attributes given as they are}}],
 *   "publishers": [{"id", "name", "description", "image", "email", "timestamp"}],
 *   "categories": [{"id", "children": [category ids], "trainings": [training ids], ...}],
 *   "trainings": [{
 *       "id": "t1", "code": "DEMO" (registration code), "version": 1,
 *       "json": {training attributes sent as they are: "title", "publisherId", "guestAccess" (a guest sees the
 *                training when set), "learnerAccess", "badges": [{"id", "name", ...}], "products", "locks",
 *                "defaultLanguageCode", "availableLanguagesCodes", "changelog", "requiredPlatformVersion"...},
 *       "files": {"database/en/coachings.json": [..], "images/a.png": "base64:...", "text.html": "<p>.."},
 *                 (content files: JSON value -> its JSON text, string -> UTF-8 text, "base64:..." -> bytes)
 *       "liveSessions": [{"id", "code", "openedActivities": [activity ids], "tagCloudHost": socket.io URL,
 *                         "tagClouds": {activityId: {"question", "phase"}} (served by TagCloudSocket at tagCloudHost)}]}],
 *   "themes": [{"id", "timestamp", "files": {path: content}}],
 *   "media": {path: content}                                       served at {server}/files/media/{path}
 *   "sessions": [{"id", "learnerId" (a guid), "trainingId", "activityId", "progress", "score", "points", "time",
 *       "created" (ms)}]                                           sessions the learners uploaded before
 *   "webPages": {url: html}       pages of the web as the link previews read them (instead of fetching them)
 *   "communications": [{"id", "type" ("longtext", "image", "video", "training", "weblink"...), "layout", "title",
 *       "data": {..}, "date": "yyyy-MM-dd HH:mm:ss", "order", "featured": bool (home carousel, not on the wall),
 *       "socialActivityId" (default "activity-" + id), "likeEnabled", "shareEnabled", "commentEnabled" (default true),
 *       "shareUrl", "authorDisplayName", "authorAvatarImage", "locale"}],
 *   "comments": [{"id", "activityId" (a socialActivityId) or "parentId" (a comment id), "author": login,
 *       "message", "creationDate" (ISO 8601), "attachments": [..]}]; a reply notifies the author of its comment and
 *       a mention (<mention id="guid">name</mention> in the message) the learner mentioned, as new comments do,
 *   "plugins": [{home section, "order"}]
 * }
 * A training's download: manifest at api/v3/trainings/{id}/manifest, rootURL files/trainings/{id}/{version}/, one
 * entry per content file {"path", "md5", "size", "type", "mimetype", "isArchive"}; the database files
 * (database/{lang}/*.json) are served as one-entry zip archives (isArchive), the others as they are.
 */
package lomserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LomServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static final String API_BASE = "/api/v3/";
    static final String OAUTH2_BASE = "/_/api/";
    static final String FILES_BASE = "/files/";
    static final String RESET_BASE = "/credentials/reset/";
    static final String PROFILE_BASE = "/profile/";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    private final Social social;
    private final Content content;
    private final LoginPages loginPages;

    private LomServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
        this.content = new Content(store);
        this.api = new Api(store, content);
        this.social = new Social(store, api);
        this.loginPages = new LoginPages(store);
    }

    /** Starts the server on localhost with the data of the JSON text (port 0: any free port) */
    public static LomServer start(int port, String dataJson) throws IOException {
        Store store = new Store(JsonParser.parseString(dataJson).getAsJsonObject());
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "LomServer");
            thread.setDaemon(true);
            return thread;
        });
        LomServer server = new LomServer(http, executor, store);
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        TagCloudSocket.stop(store);
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Publishes a training as the back office does: the JSON text of an entry of the data's "trainings" (see the top
     * comment), a new training or a new version of one (same id), which replaces the one served until then
     */
    public void publishTraining(String trainingJson) {
        JsonObject data = new JsonObject();
        data.add("trainings", new JsonArray());
        data.getAsJsonArray("trainings").add(JsonParser.parseString(trainingJson));
        Store.Training training = new Store(data).trainings.values().iterator().next();
        synchronized (store) {
            store.trainings.put(training.id, training);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("Usage: LomServer <data.json> [port]");
            System.exit(2);
        }
        String data = Files.readString(Path.of(args[0]), StandardCharsets.UTF_8);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        LomServer server = start(port, data);
        System.out.println("LOM server stand-in: http://localhost:" + server.port() + "/");
        System.out.flush();
    }

    // region Dispatch

    private void handle(HttpExchange exchange) throws IOException {
        Resp resp;
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith(API_BASE)) {
                Req req = new Req(exchange, API_BASE, false);
                if (req.is("POST", "social/linkPreview")) {
                    // fetches the page: outside the lock
                    synchronized (store) {
                        social.requireUser(req);
                    }
                    resp = social.linkPreview(req);
                } else {
                    synchronized (store) {
                        resp = req.seg(0).equals("social") ? social.handle(req) : api.handle(req);
                    }
                }
            } else if (path.startsWith(OAUTH2_BASE)) {
                Req req = new Req(exchange, OAUTH2_BASE, true);
                synchronized (store) {
                    resp = social.handle(req);
                }
            } else if (path.startsWith(FILES_BASE)) {
                Req req = new Req(exchange, FILES_BASE, false);
                synchronized (store) {
                    resp = content.file(req);
                }
            } else if (path.startsWith(RESET_BASE)) {
                Req req = new Req(exchange, RESET_BASE, false);
                synchronized (store) {
                    resp = content.resetPage(req);
                }
            } else if (path.startsWith("/saml/") || path.equals("/register")) {
                Req req = new Req(exchange, "/", false);
                synchronized (store) {
                    resp = loginPages.handle(req);
                }
            } else if (path.startsWith(PROFILE_BASE)) {
                Req req = new Req(exchange, PROFILE_BASE, false);
                synchronized (store) {
                    resp = content.profilePage(req);
                }
            } else {
                throw new ApiError(404, 404, "No such path");
            }
        } catch (ApiError error) {
            resp = error.toResp();
        } catch (RuntimeException error) {
            error.printStackTrace();
            resp = new ApiError(500, 500, String.valueOf(error)).toResp();
        }
        send(exchange, resp);
    }

    private static void send(HttpExchange exchange, Resp resp) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", resp.type);
        if (resp.location != null) {
            exchange.getResponseHeaders().set("Location", resp.location);
        }
        byte[] bytes = resp.bytes == null ? new byte[0] : resp.bytes;
        exchange.sendResponseHeaders(resp.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    // endregion

    // region Request / answer

    /** A request, its path split after the base */
    static final class Req {
        final String method;
        final List<String> seg = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final Headers headers;
        final byte[] body;
        /** the server root as the client reached it, ending with "/" */
        final String root;
        final boolean oauth2;

        Req(HttpExchange exchange, String base, boolean oauth2) throws IOException {
            this.method = exchange.getRequestMethod().toUpperCase();
            this.headers = exchange.getRequestHeaders();
            this.oauth2 = oauth2;
            String host = headers.getFirst("Host");
            this.root = "http://" + (host == null ? "localhost" : host) + "/";
            String path = exchange.getRequestURI().getRawPath().substring(base.length());
            for (String part : path.split("/")) {
                if (!part.isEmpty()) {
                    seg.add(decode(part.replace("+", "%2B")));
                }
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int equal = pair.indexOf('=');
                    if (equal < 0) {
                        query.put(decode(pair), "");
                    } else {
                        query.put(decode(pair.substring(0, equal)), decode(pair.substring(equal + 1)));
                    }
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                this.body = in.readAllBytes();
            }
        }

        /** query parts: "+" is a space; path segments keep their "+" (escaped before) */
        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }

        String header(String name) {
            String value = headers.getFirst(name);
            return value == null || value.trim().isEmpty() ? null : value.trim();
        }

        String seg(int index) {
            return index < seg.size() ? seg.get(index) : "";
        }

        /** the query parameter, null when absent or empty */
        String q(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() || value.equals("null") ? null : value;
        }

        int qInt(String name, int defaultValue) {
            String value = q(name);
            try {
                return value == null ? defaultValue : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new ApiError(400, 400, "Bad number: " + name);
            }
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement jsonAny() {
            String text = text().trim();
            if (text.isEmpty()) {
                return JsonNull.INSTANCE;
            }
            try {
                return JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new ApiError(400, 400, "Body is not JSON");
            }
        }

        JsonObject json() {
            JsonElement element = jsonAny();
            if (element.isJsonNull()) {
                return new JsonObject();
            }
            if (!element.isJsonObject()) {
                throw new ApiError(400, 400, "Body is not a JSON object");
            }
            return element.getAsJsonObject();
        }

        /** @return true for that method and path ("*" matches any one segment) */
        boolean is(String method, String pattern) {
            if (!this.method.equals(method)) {
                return false;
            }
            List<String> parts = Arrays.asList(pattern.split("/"));
            if (parts.size() != seg.size()) {
                return false;
            }
            for (int i = 0; i < parts.size(); i++) {
                if (!parts.get(i).equals("*") && !parts.get(i).equals(seg.get(i))) {
                    return false;
                }
            }
            return true;
        }

        /** the primary language of Accept-Language ("fr-FR,fr;q=0.9" -> "fr"), null when none */
        String language() {
            String value = header("Accept-Language");
            if (value == null) {
                return null;
            }
            String first = value.split(",")[0].split(";")[0].trim();
            int dash = first.indexOf('-');
            return (dash > 0 ? first.substring(0, dash) : first).toLowerCase();
        }
    }

    /** An answer */
    static final class Resp {
        final int status;
        final String type;
        final byte[] bytes;
        String location;

        Resp(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        /** 200 with {"meta", "response"} */
        static Resp ok(JsonElement response) {
            return wrapped(200, response, null);
        }

        static Resp wrapped(int status, JsonElement response, String message) {
            JsonObject meta = new JsonObject();
            meta.addProperty("code", status);
            meta.addProperty("timestamp", System.currentTimeMillis());
            if (message != null) {
                meta.addProperty("message", message);
            }
            JsonObject answer = new JsonObject();
            answer.add("meta", meta);
            answer.add("response", response == null ? new JsonObject() : response);
            return raw(status, answer);
        }

        /** a JSON body as it is (not wrapped) */
        static Resp raw(int status, JsonElement body) {
            return new Resp(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Resp bytes(String type, byte[] bytes) {
            return new Resp(200, type, bytes);
        }

        /** 302 to the location */
        static Resp redirect(String location) {
            Resp resp = new Resp(302, "text/plain; charset=utf-8", null);
            resp.location = location;
            return resp;
        }
    }

    /** An error answer: thrown by the handlers */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int errorCode;
        final JsonObject extra;

        ApiError(int status, int errorCode, String message) {
            this(status, errorCode, message, null);
        }

        ApiError(int status, int errorCode, String message, JsonObject extra) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
            this.extra = extra;
        }

        Resp toResp() {
            JsonObject response = extra == null ? new JsonObject() : extra.deepCopy();
            response.addProperty("errorCode", errorCode);
            response.addProperty("message", getMessage());
            return Resp.wrapped(status, response, getMessage());
        }
    }

    // endregion
}
