/*
 * Stand-in for the LOM backend, which can't be had here: the data the server was started with (see LomServer's
 * top comment for its format) and the state the calls change (tokens, registrations, likes, comments, sessions...).
 * Every handler runs under the lock of the store.
 */
package lomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final int ANSWER_ATTEMPTS = 3;

    static final class User {
        String guid;
        String login;
        String password;
        String secretQuestion;
        String secretAnswer;
        String email;
        String scormToken;
        String weChatCode;
        boolean anonymous;
        boolean expired;
        boolean forceEditProfile;
        int tosAccepted;
        int attemptsLeft = ANSWER_ATTEMPTS;
        String avatar;
        JsonObject attributes = new JsonObject();
        final Set<String> trainings = new LinkedHashSet<>();
        final Set<String> badges = new LinkedHashSet<>();
        final Set<String> friends = new LinkedHashSet<>();
    }

    static final class Training {
        String id;
        String code;
        int version;
        JsonObject json;
        final Map<String, byte[]> files = new LinkedHashMap<>();
        JsonArray liveSessions = new JsonArray();
    }

    static final class Communication {
        String id;
        JsonObject json;
        boolean featured;
        String socialActivityId;
        final Set<String> likes = new LinkedHashSet<>();
        final Set<String> bookmarks = new LinkedHashSet<>();
        final Set<String> sharedBy = new LinkedHashSet<>();
        final Set<String> viewedBy = new LinkedHashSet<>();
        int shares;
        int views;
    }

    static final class Comment {
        String id;
        String activityId;
        String parentId;
        String author;
        String message;
        JsonArray attachments = new JsonArray();
        String creationDate;
        String lastModificationDate;
        int revision = 1;
        boolean deleted;
        boolean moderated;
        final Map<String, Set<String>> reactions = new LinkedHashMap<>();
    }

    static final class Notification {
        String id;
        String recipient;
        String type;
        String creationDate;
        String subjectId;
        String socialActivityId;
        String actor;
        String commentId;
        String message;
        boolean read;
    }

    static final class Expiring {
        final String guid;
        final long expiresAt;

        Expiring(String guid, long expiresAt) {
            this.guid = guid;
            this.expiresAt = expiresAt;
        }
    }

    static final class Theme {
        String id;
        long timestamp;
        final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    final String appId;
    final JsonObject tos;
    final JsonObject saml;
    final JsonArray publishers;
    final JsonArray categories;
    final JsonArray plugins;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> logins = new HashMap<>();
    final Map<String, Training> trainings = new LinkedHashMap<>();
    final Map<String, Communication> communications = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    final Map<String, Theme> themes = new LinkedHashMap<>();
    final Map<String, byte[]> media = new LinkedHashMap<>();
    /** pages of the web the data gives, by URL (link previews read them instead of fetching) */
    final Map<String, String> webPages = new LinkedHashMap<>();
    /** files uploaded by the learners (avatars, comment attachments), by path under files/ */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();

    final Map<String, String> authTokens = new HashMap<>();
    final Map<String, Expiring> accessTokens = new HashMap<>();
    final Map<String, Expiring> identityTokens = new HashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    /** the password reset mails "sent": {"to", "login", "url"} */
    final List<JsonObject> resetMails = new ArrayList<>();

    /** sessions by id, each with the "learnerId" that uploaded it */
    final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    final Map<String, JsonObject> pushTokens = new LinkedHashMap<>();
    final Map<String, JsonObject> duels = new LinkedHashMap<>();
    final List<JsonObject> pokes = new ArrayList<>();
    final List<JsonObject> webhooks = new ArrayList<>();
    final List<JsonObject> iabRequests = new ArrayList<>();
    final List<JsonObject> publisherContacts = new ArrayList<>();
    /** learner -> subject -> notifies (true when absent) */
    final Map<String, Map<String, Boolean>> notifies = new HashMap<>();
    /** learner -> live session ids it registered to */
    final Map<String, Set<String>> liveRegistrations = new HashMap<>();
    /** the finished live tag clouds (TagCloudSocket) */
    final List<JsonObject> tagCloudResults = new ArrayList<>();

    private long sequence;

    Store(JsonObject data) {
        appId = string(data, "appId");
        tos = object(data, "tos");
        saml = object(data, "saml");
        publishers = array(data, "publishers");
        categories = array(data, "categories");
        plugins = array(data, "plugins");

        for (JsonElement element : array(data, "users")) {
            JsonObject json = element.getAsJsonObject();
            User user = new User();
            user.login = string(json, "login");
            user.guid = string(json, "guid") != null ? string(json, "guid") : "u-" + user.login;
            user.password = string(json, "password");
            user.secretQuestion = string(json, "secretQuestion");
            user.secretAnswer = string(json, "secretAnswer");
            user.email = string(json, "email");
            user.scormToken = string(json, "scormToken");
            user.weChatCode = string(json, "weChatCode");
            user.expired = bool(json, "expired", false);
            user.forceEditProfile = bool(json, "forceEditProfile", false);
            user.tosAccepted = json.has("tosAcceptedVersion") ? json.get("tosAcceptedVersion").getAsInt() : 0;
            JsonObject attributes = object(json, "attributes");
            if (attributes != null) {
                user.attributes = attributes;
            }
            for (JsonElement id : array(json, "trainings")) {
                user.trainings.add(id.getAsString());
            }
            for (JsonElement id : array(json, "badges")) {
                user.badges.add(id.getAsString());
            }
            for (JsonElement id : array(json, "liveSessions")) {
                liveRegistrations.computeIfAbsent(user.guid, k -> new LinkedHashSet<>()).add(id.getAsString());
            }
            users.put(user.guid, user);
            if (user.login != null) {
                logins.put(user.login.toLowerCase(), user.guid);
            }
        }

        for (JsonElement element : array(data, "trainings")) {
            JsonObject json = element.getAsJsonObject();
            Training training = new Training();
            training.id = string(json, "id");
            training.code = string(json, "code");
            training.version = json.has("version") ? json.get("version").getAsInt() : 1;
            training.json = object(json, "json") == null ? new JsonObject() : object(json, "json");
            JsonObject files = object(json, "files");
            if (files != null) {
                for (Map.Entry<String, JsonElement> file : files.entrySet()) {
                    training.files.put(trimPath(file.getKey()), content(file.getValue()));
                }
            }
            training.liveSessions = array(json, "liveSessions");
            trainings.put(training.id, training);
        }

        for (JsonElement element : array(data, "themes")) {
            JsonObject json = element.getAsJsonObject();
            Theme theme = new Theme();
            theme.id = string(json, "id");
            theme.timestamp = json.has("timestamp") ? json.get("timestamp").getAsLong() : 0L;
            JsonObject files = object(json, "files");
            if (files != null) {
                for (Map.Entry<String, JsonElement> file : files.entrySet()) {
                    theme.files.put(trimPath(file.getKey()), content(file.getValue()));
                }
            }
            themes.put(theme.id, theme);
        }

        for (JsonElement element : array(data, "sessions")) {
            JsonObject json = element.getAsJsonObject();
            sessions.put(string(json, "id"), json);
        }

        JsonObject mediaFiles = object(data, "media");
        if (mediaFiles != null) {
            for (Map.Entry<String, JsonElement> file : mediaFiles.entrySet()) {
                media.put(trimPath(file.getKey()), content(file.getValue()));
            }
        }

        JsonObject pages = object(data, "webPages");
        if (pages != null) {
            pages.entrySet().forEach(page -> webPages.put(page.getKey(), page.getValue().getAsString()));
        }

        for (JsonElement element : array(data, "communications")) {
            JsonObject json = element.getAsJsonObject();
            Communication communication = new Communication();
            communication.id = string(json, "id");
            communication.featured = bool(json, "featured", false);
            communication.socialActivityId = string(json, "socialActivityId") != null
                    ? string(json, "socialActivityId") : "activity-" + communication.id;
            communication.json = json;
            communications.put(communication.id, communication);
        }

        for (JsonElement element : array(data, "comments")) {
            JsonObject json = element.getAsJsonObject();
            Comment comment = new Comment();
            comment.id = string(json, "id") != null ? string(json, "id") : newId("comment");
            comment.parentId = string(json, "parentId");
            comment.activityId = string(json, "activityId");
            User author = userByLogin(string(json, "author"));
            comment.author = author == null ? string(json, "author") : author.guid;
            comment.message = string(json, "message");
            comment.creationDate = string(json, "creationDate") != null ? string(json, "creationDate") : now();
            comment.moderated = bool(json, "moderated", false);
            if (json.has("attachments") && json.get("attachments").isJsonArray()) {
                comment.attachments = json.getAsJsonArray("attachments");
            }
            comments.put(comment.id, comment);
        }
        // replies belong to the activity of their comment
        for (Comment comment : comments.values()) {
            if (comment.activityId == null && comment.parentId != null && comments.containsKey(comment.parentId)) {
                comment.activityId = comments.get(comment.parentId).activityId;
            }
        }
    }

    // region Helpers

    String newId(String prefix) {
        sequence++;
        return prefix + "-" + sequence;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static final DateTimeFormatter ISO_8601 =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** ISO 8601, UTC, milliseconds: sorts as text */
    static String now() {
        return ISO_8601.format(Instant.now());
    }

    User userByLogin(String login) {
        if (login == null) {
            return null;
        }
        String guid = logins.get(login.toLowerCase());
        return guid == null ? null : users.get(guid);
    }

    String issueAuthToken(User user) {
        String token = newToken();
        authTokens.put(token, user.guid);
        return token;
    }

    boolean notifies(String guid, String subjectId) {
        Map<String, Boolean> subjects = notifies.get(guid);
        Boolean value = subjects == null ? null : subjects.get(subjectId);
        return value == null || value;
    }

    /** sessions of a learner, in the order they were uploaded (training null: all) */
    List<JsonObject> sessionsOf(String guid, String trainingId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject session : sessions.values()) {
            if (guid.equals(string(session, "learnerId")) && (trainingId == null || trainingId.equals(string(session, "trainingId")))) {
                result.add(session);
            }
        }
        return result;
    }

    static byte[] content(JsonElement value) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            String text = value.getAsString();
            if (text.startsWith("base64:")) {
                return Base64.getMimeDecoder().decode(text.substring("base64:".length()));
            }
            return text.getBytes(StandardCharsets.UTF_8);
        }
        return LomServer.GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    static String trimPath(String path) {
        String result = path.trim();
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        return result;
    }

    static String string(JsonObject json, String key) {
        if (json == null || !json.has(key) || json.get(key).isJsonNull()) {
            return null;
        }
        JsonElement value = json.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static boolean bool(JsonObject json, String key, boolean defaultValue) {
        if (json == null || !json.has(key) || json.get(key).isJsonNull()) {
            return defaultValue;
        }
        JsonElement value = json.get(key);
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
            return value.getAsBoolean();
        }
        return Boolean.parseBoolean(value.getAsString());
    }

    static double number(JsonObject json, String key) {
        if (json == null || !json.has(key) || json.get(key).isJsonNull()) {
            return 0;
        }
        try {
            return json.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject object(JsonObject json, String key) {
        return json != null && json.has(key) && json.get(key).isJsonObject() ? json.getAsJsonObject(key) : null;
    }

    static JsonArray array(JsonObject json, String key) {
        return json != null && json.has(key) && json.get(key).isJsonArray() ? json.getAsJsonArray(key) : new JsonArray();
    }

    // endregion
}
