/*
 * Stand-in for the LOM backend, which can't be had here: the main API ({server}/api/v3/) but the social calls.
 * Authentication, guests, credentials, ToS, trainings, home, publishers, wall, search, sessions, push tokens,
 * ranking, skills, live sessions, tag clouds, activity results, themes, avatar, friends, duels, webhooks, IAB.
 */
package lomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import lomserver.LomServer.ApiError;
import lomserver.LomServer.Req;
import lomserver.LomServer.Resp;
import lomserver.Store.Communication;
import lomserver.Store.Training;
import lomserver.Store.User;

final class Api {

    static final String AUTH_TOKEN_HEADER = "X-Auth-Token";
    static final String APP_ID_HEADER = "X-App-Id";

    static final int UNKNOWN_TOKEN = 100;
    static final int WRONG_CREDENTIALS = 101;
    static final int ACCESS_EXPIRED = 102;
    static final int NOT_ALLOWED = 103;

    static final long ACCESS_TOKEN_SECONDS = 3600;
    static final long IDENTITY_TOKEN_SECONDS = 300;
    static final int DEFAULT_PAGE_SIZE = 20;
    static final double COMPLETED_PROGRESS = 100.0;

    private final Store store;
    private final Content content;
    private final Random random = new Random();

    Api(Store store, Content content) {
        this.store = store;
        this.content = content;
    }

    Resp handle(Req r) {
        // Authentication
        if (r.is("GET", "auth/saml/config")) {
            if (store.saml == null) {
                throw new ApiError(404, 404, "No SAML configuration");
            }
            JsonObject config = store.saml.deepCopy();
            for (String key : new String[]{"loginURL", "logoutURL"}) {
                String url = Store.string(config, key);
                if (url != null && !url.contains("://")) {
                    config.addProperty(key, r.root + url);
                }
            }
            JsonObject response = new JsonObject();
            response.add("authConfig", config);
            return Resp.ok(response);
        }
        if (r.is("POST", "auth/login")) {
            return login(r);
        }
        if (r.is("POST", "auth/scorm")) {
            JsonObject body = r.json();
            checkAppId(body);
            User user = findUser(u -> u.scormToken != null && u.scormToken.equals(Store.string(body, "token")));
            return loggedIn(r, user, null);
        }
        if (r.is("GET", "auth/wechat")) {
            String code = r.q("code");
            User user = findUser(u -> u.weChatCode != null && u.weChatCode.equals(code));
            if (user == null) {
                throw new ApiError(401, WRONG_CREDENTIALS, "Unknown WeChat code");
            }
            JsonObject response = new JsonObject();
            response.addProperty("authToken", store.issueAuthToken(user));
            return Resp.ok(response);
        }
        if (r.is("GET", "auth/oauth2/token")) {
            User user = requireUser(r);
            String token = Store.newToken();
            store.accessTokens.put(token, new Store.Expiring(user.guid, System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000));
            JsonObject response = new JsonObject();
            response.addProperty("accessToken", token);
            response.addProperty("tokenType", "Bearer");
            response.addProperty("expiresIn", ACCESS_TOKEN_SECONDS);
            return Resp.ok(response);
        }
        if (r.is("POST", "anonymousUsers")) {
            User user = new User();
            user.anonymous = true;
            user.guid = store.newId("guest");
            store.users.put(user.guid, user);
            JsonObject response = new JsonObject();
            response.addProperty("guid", user.guid);
            return Resp.ok(response);
        }

        // Credentials
        if (r.is("POST", "credentials/lost")) {
            return lostCredentials(r);
        }
        if (r.is("POST", "credentials/*/answer")) {
            return answerQuestion(r);
        }
        if (r.is("GET", "credentials/identityToken")) {
            User user = requireUser(r);
            String token = Store.newToken();
            store.identityTokens.put(token, new Store.Expiring(user.guid, System.currentTimeMillis() + IDENTITY_TOKEN_SECONDS * 1000));
            JsonObject response = new JsonObject();
            response.addProperty("token", token);
            return Resp.ok(response);
        }

        // Terms of service
        if (r.is("GET", "learners/*/tos")) {
            User user = learner(r, r.seg(1));
            JsonObject response = new JsonObject();
            response.addProperty("required", tosVersion() > 0 && user.tosAccepted < tosVersion());
            response.addProperty("version", tosVersion());
            return Resp.ok(response);
        }
        if (r.is("POST", "learners/*/tos/*/accept")) {
            User user = learner(r, r.seg(1));
            int version;
            try {
                version = Integer.parseInt(r.seg(3));
            } catch (NumberFormatException e) {
                throw new ApiError(400, 400, "Bad version");
            }
            if (version > tosVersion()) {
                throw new ApiError(404, 404, "No such terms of service version");
            }
            user.tosAccepted = Math.max(user.tosAccepted, version);
            JsonObject response = new JsonObject();
            response.addProperty("version", user.tosAccepted);
            return Resp.ok(response);
        }
        if (r.is("GET", "tos")) {
            tokenUser(r);
            JsonObject response = new JsonObject();
            response.addProperty("version", tosVersion());
            response.addProperty("content", localized(store.tos == null ? null : store.tos.get("content"), r.language()));
            return Resp.ok(response);
        }

        // Trainings
        if (r.is("POST", "trainings/register")) {
            return register(r);
        }
        if (r.is("GET", "trainings")) {
            User user = learner(r, r.q("learnerId"));
            return Resp.ok(trainingsAnswer(user, new ArrayList<>(visibleTrainings(user))));
        }
        if (r.is("GET", "trainings/*")) {
            User user = learner(r, r.q("learnerId"));
            Training training = visibleTraining(user, r.seg(1));
            return Resp.ok(trainingsAnswer(user, Collections.singletonList(training.id)));
        }
        if (r.is("GET", "trainings/*/configuration")) {
            User user = learner(r, r.q("learnerId"));
            return Resp.ok(trainingJson(visibleTraining(user, r.seg(1)), user));
        }
        if (r.is("GET", "learners/*/trainings/*/progress")) {
            User user = learner(r, r.seg(1));
            return Resp.ok(progress(user, training(r.seg(3))));
        }
        if (r.is("GET", "trainings/*/manifest")) {
            return Resp.ok(content.manifest(downloadableTraining(r, r.seg(1))));
        }
        if (r.is("GET", "trainings/*/summary")) {
            return Resp.ok(content.summary(downloadableTraining(r, r.seg(1))));
        }
        if (r.is("GET", "trainings/*/ranking")) {
            return ranking(r);
        }
        if (r.is("GET", "learners/*/trainings/*/skills")) {
            return skills(r);
        }

        // Home
        if (r.is("GET", "home/featured")) {
            User user = learner(r, r.q("learnerId"));
            List<Communication> featured = new ArrayList<>();
            for (Communication communication : store.communications.values()) {
                if (communication.featured) {
                    featured.add(communication);
                }
            }
            featured.sort(Comparator.comparingDouble(c -> Store.number(c.json, "order")));
            JsonArray list = new JsonArray();
            featured.forEach(c -> list.add(communicationJson(c, user)));
            JsonObject response = new JsonObject();
            response.add("list", list);
            return Resp.ok(response);
        }
        if (r.is("GET", "home/plugins")) {
            learner(r, r.q("learnerId"));
            List<JsonObject> plugins = new ArrayList<>();
            store.plugins.forEach(p -> plugins.add(p.getAsJsonObject()));
            plugins.sort(Comparator.comparingDouble(p -> Store.number(p, "order")));
            JsonArray list = new JsonArray();
            plugins.forEach(list::add);
            JsonObject response = new JsonObject();
            response.add("list", list);
            return Resp.ok(response);
        }

        // Publishers
        if (r.is("GET", "publishers")) {
            User user = learner(r, r.q("learnerId"));
            Set<String> publisherIds = new LinkedHashSet<>();
            for (String id : visibleTrainings(user)) {
                String publisherId = Store.string(store.trainings.get(id).json, "publisherId");
                if (publisherId != null) {
                    publisherIds.add(publisherId);
                }
            }
            JsonArray publishers = new JsonArray();
            for (JsonElement publisher : store.publishers) {
                if (publisherIds.contains(Store.string(publisher.getAsJsonObject(), "id"))) {
                    publishers.add(publisher);
                }
            }
            JsonObject response = new JsonObject();
            response.add("publishers", publishers);
            return Resp.ok(response);
        }
        if (r.is("POST", "publishers/contact")) {
            tokenUser(r);
            JsonObject form = r.json();
            form.addProperty("date", Store.now());
            store.publisherContacts.add(form);
            return Resp.ok(new JsonObject());
        }

        // Wall
        if (r.is("GET", "communications")) {
            return communications(r);
        }
        if (r.is("GET", "communications/*")) {
            User user = learner(r, r.q("learnerId"));
            Communication communication = communication(r.seg(1));
            communication.views++;
            if (user != null) {
                communication.viewedBy.add(user.guid);
            }
            return Resp.ok(communicationJson(communication, user));
        }
        if (r.seg.size() == 3 && r.seg(0).equals("communications")) {
            return communicationAction(r);
        }

        // Search
        if (r.is("GET", "search")) {
            return search(r);
        }

        // Sessions
        if (r.is("POST", "learners/*/sessions")) {
            return uploadSessions(r);
        }
        if (r.is("GET", "learners/*/trainings/*/activities/*/results")) {
            return activityResults(r);
        }

        // Push tokens
        if (r.is("POST", "pushTokens")) {
            JsonObject body = r.json();
            String learnerId = Store.string(body, "learnerId");
            if (learnerId != null) {
                learner(r, learnerId);
            }
            String token = Store.string(body, "token");
            if (token == null) {
                throw new ApiError(400, 400, "No token");
            }
            body.addProperty("date", Store.now());
            store.pushTokens.put(token, body);
            return Resp.ok(new JsonObject());
        }
        if (r.is("DELETE", "learners/*/pushTokens/*")) {
            User user = learner(r, r.seg(1));
            JsonObject entry = store.pushTokens.get(r.seg(3));
            if (entry != null && user.guid.equals(Store.string(entry, "learnerId"))) {
                entry.add("learnerId", null);
            }
            return Resp.ok(new JsonObject());
        }

        // Live sessions, tag cloud
        if (r.is("POST", "trainings/*/liveSessions/register")) {
            JsonObject body = r.json();
            User user = learner(r, Store.string(body, "learnerId"));
            if (user == null) {
                throw new ApiError(401, UNKNOWN_TOKEN, "No learner");
            }
            String code = Store.string(body, "code");
            for (JsonElement element : training(r.seg(1)).liveSessions) {
                JsonObject liveSession = element.getAsJsonObject();
                if (code != null && code.equalsIgnoreCase(Store.string(liveSession, "code"))) {
                    String id = Store.string(liveSession, "id");
                    store.liveRegistrations.computeIfAbsent(user.guid, k -> new LinkedHashSet<>()).add(id);
                    JsonObject response = new JsonObject();
                    response.addProperty("liveSessionId", id);
                    return Resp.ok(response);
                }
            }
            throw new ApiError(404, 404, "Unknown live session code");
        }
        if (r.is("GET", "trainings/*/liveSessions/*/activities/*")) {
            tokenUser(r);
            JsonObject liveSession = liveSession(training(r.seg(1)), r.seg(3));
            JsonObject response = new JsonObject();
            response.addProperty("opened", contains(Store.array(liveSession, "openedActivities"), r.seg(5)));
            return Resp.ok(response);
        }
        if (r.is("GET", "trainings/*/activities/*/tagCloud")) {
            tokenUser(r);
            JsonObject liveSession = liveSession(training(r.seg(1)), r.q("liveSessionId"));
            String host = Store.string(liveSession, "tagCloudHost");
            if (host == null) {
                throw new ApiError(404, 404, "No tag cloud for this live session");
            }
            TagCloudSocket.ensureStarted(store, host);
            JsonObject response = new JsonObject();
            response.addProperty("host", host);
            response.addProperty("liveSessionId", Store.string(liveSession, "id"));
            response.addProperty("activityId", r.seg(3));
            return Resp.ok(response);
        }

        // Themes
        if (r.is("GET", "themes/*")) {
            tokenUser(r);
            Store.Theme theme = store.themes.get(r.seg(1));
            if (theme == null) {
                throw new ApiError(404, 404, "Unknown theme");
            }
            return Resp.ok(content.theme(theme));
        }

        // Profile, avatar
        if (r.is("GET", "learners/*/profile")) {
            User user = learner(r, r.seg(1));
            return Resp.ok(profile(user, r.q("trainingId")));
        }
        if (r.is("POST", "learners/*/avatar")) {
            User user = learner(r, r.seg(1));
            String data = Store.string(r.json(), "data");
            if (data == null) {
                throw new ApiError(400, 400, "No image");
            }
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(data);
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, 400, "Image is not base64");
            }
            String path = "avatars/" + store.newId(user.guid) + ".jpg";
            store.uploads.put(path, image);
            user.avatar = "files/" + path;
            JsonObject response = new JsonObject();
            response.addProperty("avatarImage", user.avatar);
            return Resp.ok(response);
        }

        // Friends, duels
        if (r.seg(0).equals("learners") && r.seg(2).equals("friends")) {
            return friends(r);
        }
        if (r.seg(0).equals("duels") || (r.seg(0).equals("learners") && (r.seg(2).equals("duels") || r.seg(2).equals("pokes")))) {
            return duels(r);
        }

        // Webhooks, in-app purchases
        if (r.is("POST", "webhooks/*")) {
            tokenUser(r);
            JsonObject body = r.json();
            body.addProperty("event", r.seg(1));
            body.addProperty("date", Store.now());
            store.webhooks.add(body);
            return Resp.ok(new JsonObject());
        }
        if (r.is("POST", "iabRequests")) {
            User user = tokenUser(r);
            JsonElement body = r.jsonAny();
            if (!body.isJsonArray()) {
                throw new ApiError(400, 400, "A list of requests is expected");
            }
            for (JsonElement element : body.getAsJsonArray()) {
                JsonObject request = element.isJsonObject() ? element.getAsJsonObject().deepCopy() : new JsonObject();
                request.addProperty("learnerId", user == null ? null : user.guid);
                store.iabRequests.add(request);
            }
            JsonObject response = new JsonObject();
            response.addProperty("accepted", body.getAsJsonArray().size());
            return Resp.ok(response);
        }

        throw new ApiError(404, 404, "No such endpoint: " + r.method + " " + String.join("/", r.seg));
    }

    // region Authentication

    /** the learner of the X-Auth-Token header, null without header; 401 for an unknown token */
    User tokenUser(Req r) {
        String token = r.header(AUTH_TOKEN_HEADER);
        if (token == null) {
            return null;
        }
        String guid = store.authTokens.get(token);
        User user = guid == null ? null : store.users.get(guid);
        if (user == null) {
            throw new ApiError(401, UNKNOWN_TOKEN, "Unknown auth token");
        }
        if (user.expired) {
            throw new ApiError(401, ACCESS_EXPIRED, "Access expired");
        }
        return user;
    }

    User requireUser(Req r) {
        User user = tokenUser(r);
        if (user == null) {
            throw new ApiError(401, UNKNOWN_TOKEN, "Authentication required");
        }
        return user;
    }

    /**
     * The learner a call is for. A guest (anonymous user) has no token; a learner with a login must send its own
     * token. learnerId null: the learner of the token, if any.
     */
    User learner(Req r, String learnerId) {
        User tokenUser = tokenUser(r);
        if (learnerId == null) {
            return tokenUser;
        }
        User user = store.users.get(learnerId);
        if (user == null) {
            if (tokenUser == null) {
                throw new ApiError(401, UNKNOWN_TOKEN, "Authentication required");
            }
            throw new ApiError(404, 404, "Unknown learner");
        }
        if (user.anonymous) {
            return user;
        }
        if (tokenUser == null) {
            throw new ApiError(401, UNKNOWN_TOKEN, "Authentication required");
        }
        if (tokenUser != user) {
            throw new ApiError(403, NOT_ALLOWED, "Not this learner's token");
        }
        return user;
    }

    private void checkAppId(JsonObject body) {
        String appId = Store.string(body, "appId");
        if (store.appId != null && appId != null && !store.appId.equals(appId)) {
            throw new ApiError(401, WRONG_CREDENTIALS, "Unknown application");
        }
    }

    private Resp login(Req r) {
        JsonObject body = r.json();
        checkAppId(body);
        String token = Store.string(body, "authToken");
        if (token != null) {
            String guid = store.authTokens.get(token);
            return loggedIn(r, guid == null ? null : store.users.get(guid), token);
        }
        User user = store.userByLogin(Store.string(body, "login"));
        String password = Store.string(body, "password");
        if (user == null || user.anonymous || user.password == null || !user.password.equals(password)) {
            throw new ApiError(401, WRONG_CREDENTIALS, "Wrong login or password");
        }
        return loggedIn(r, user, null);
    }

    private Resp loggedIn(Req r, User user, String token) {
        if (user == null) {
            throw new ApiError(401, WRONG_CREDENTIALS, "Wrong credentials");
        }
        if (user.expired) {
            throw new ApiError(401, ACCESS_EXPIRED, "Access expired");
        }
        JsonObject learner = learnerJson(user, r.language());
        learner.addProperty("authToken", token != null ? token : store.issueAuthToken(user));
        learner.addProperty("forceEditProfile", user.forceEditProfile);
        return Resp.ok(learner);
    }

    private interface UserTest {
        boolean test(User user);
    }

    private User findUser(UserTest test) {
        for (User user : store.users.values()) {
            if (!user.anonymous && test.test(user)) {
                return user;
            }
        }
        return null;
    }

    // endregion

    // region Credentials

    private Resp lostCredentials(Req r) {
        User user = store.userByLogin(Store.string(r.json(), "login"));
        if (user == null) {
            throw new ApiError(404, 404, "Unknown login");
        }
        JsonObject response = new JsonObject();
        if (user.secretQuestion != null) {
            response.addProperty("question", user.secretQuestion);
            response.addProperty("login", user.login);
            response.addProperty("counter", user.attemptsLeft);
            return Resp.ok(response);
        }
        if (user.email == null) {
            throw new ApiError(404, 404, "No email address for this login");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("to", user.email);
        mail.addProperty("login", user.login);
        mail.addProperty("url", resetUrl(r, user));
        store.resetMails.add(mail);
        response.addProperty("email", user.email);
        return Resp.ok(response);
    }

    private Resp answerQuestion(Req r) {
        User user = store.userByLogin(r.seg(1));
        if (user == null || user.secretQuestion == null) {
            throw new ApiError(404, 404, "Unknown login");
        }
        if (user.attemptsLeft <= 0) {
            throw new ApiError(429, 429, "No attempts left");
        }
        String answer = Store.string(r.json(), "answer");
        if (answer == null || user.secretAnswer == null || !answer.trim().equalsIgnoreCase(user.secretAnswer.trim())) {
            user.attemptsLeft--;
            JsonObject extra = new JsonObject();
            extra.addProperty("counter", user.attemptsLeft);
            throw new ApiError(401, WRONG_CREDENTIALS, "Wrong answer", extra);
        }
        user.attemptsLeft = Store.ANSWER_ATTEMPTS;
        JsonObject response = new JsonObject();
        response.addProperty("url", resetUrl(r, user));
        return Resp.ok(response);
    }

    private String resetUrl(Req r, User user) {
        String token = Store.newToken();
        store.resetTokens.put(token, user.guid);
        return r.root + LomServer.RESET_BASE.substring(1) + token;
    }

    // endregion

    // region Learners

    /** a learner's attributes under the keys of the login answer, with its points and time computed */
    JsonObject learnerJson(User user, String language) {
        JsonObject json = user.attributes.deepCopy();
        json.addProperty("guid", user.guid);
        if (user.login != null) {
            json.addProperty("login", user.login);
        }
        if (user.email != null && !json.has("email")) {
            json.addProperty("email", user.email);
        }
        if (!json.has("lang")) {
            json.addProperty("lang", language == null ? "en" : language);
        }
        if (user.avatar != null) {
            json.addProperty("avatar", user.avatar);
            json.addProperty("avatarImage", user.avatar);
        }
        long points = 0;
        double time = 0;
        Set<String> completed = new LinkedHashSet<>();
        for (JsonObject session : store.sessionsOf(user.guid, null)) {
            points += (long) Store.number(session, "points");
            time += Store.number(session, "time");
        }
        for (String trainingId : user.trainings) {
            Training training = store.trainings.get(trainingId);
            if (training != null && trainingCompleted(user, training)) {
                completed.add(trainingId);
            }
        }
        json.addProperty("points", points);
        json.addProperty("time", time);
        json.addProperty("completedTrainings", completed.size());
        return json;
    }

    /** a training is completed when each activity of its database has a completed session of the learner */
    private boolean trainingCompleted(User user, Training training) {
        JsonArray sequences = Content.databaseList(training, "sequences.json");
        if (sequences.size() == 0) {
            return false;
        }
        Set<String> done = new LinkedHashSet<>();
        for (JsonObject session : store.sessionsOf(user.guid, training.id)) {
            if (Store.number(session, "progress") >= COMPLETED_PROGRESS) {
                done.add(Store.string(session, "activityId"));
            }
        }
        for (JsonElement sequence : sequences) {
            if (!done.contains(Store.string(sequence.getAsJsonObject(), "id"))) {
                return false;
            }
        }
        return true;
    }

    /** a learner as seen by other learners (friends, duels) */
    JsonObject learnerSummary(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("guid", user.guid);
        json.addProperty("login", user.login);
        json.add("firstname", user.attributes.get("firstname"));
        json.add("lastname", user.attributes.get("lastname"));
        json.addProperty("avatar", user.avatar != null ? user.avatar : Store.string(user.attributes, "avatar"));
        return json;
    }

    static String displayName(User user) {
        String first = Store.string(user.attributes, "firstname");
        String last = Store.string(user.attributes, "lastname");
        String name = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
        if (!name.isEmpty()) {
            return name;
        }
        return user.login != null ? user.login : user.guid;
    }

    private JsonObject profile(User user, String trainingId) {
        JsonObject json = learnerJson(user, null);
        Set<String> won = wonBadges(user);
        JsonArray badges = new JsonArray();
        List<String> trainingIds = trainingId != null ? Collections.singletonList(trainingId) : new ArrayList<>(visibleTrainings(user));
        for (String id : trainingIds) {
            Training training = store.trainings.get(id);
            if (training == null) {
                continue;
            }
            for (JsonElement element : Store.array(training.json, "badges")) {
                String badgeId = Store.string(element.getAsJsonObject(), "id");
                JsonObject badge = new JsonObject();
                badge.addProperty("id", badgeId);
                badge.addProperty("unlocked", won.contains(badgeId));
                badges.add(badge);
            }
        }
        json.add("badges", badges);
        return json;
    }

    /** the badges of the data and those the learner's sessions reported unlocked */
    private Set<String> wonBadges(User user) {
        Set<String> won = new LinkedHashSet<>(user.badges);
        for (JsonObject session : store.sessionsOf(user.guid, null)) {
            JsonObject data = Store.object(session, "data");
            for (JsonElement id : Store.array(data, "badges")) {
                won.add(id.getAsString());
            }
        }
        return won;
    }

    // endregion

    // region Terms of service

    private int tosVersion() {
        return store.tos != null && store.tos.has("version") ? store.tos.get("version").getAsInt() : 0;
    }

    /** a text given as a string or per language ({"en": .., "fr": ..}) */
    static String localized(JsonElement value, String language) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (!value.isJsonObject()) {
            return value.getAsString();
        }
        JsonObject texts = value.getAsJsonObject();
        if (language != null && texts.has(language)) {
            return texts.get(language).getAsString();
        }
        if (texts.has("en")) {
            return texts.get("en").getAsString();
        }
        for (Map.Entry<String, JsonElement> entry : texts.entrySet()) {
            return entry.getValue().getAsString();
        }
        return "";
    }

    // endregion

    // region Trainings

    Training training(String id) {
        Training training = store.trainings.get(id);
        if (training == null) {
            throw new ApiError(404, 404, "Unknown training");
        }
        return training;
    }

    /** the trainings a learner sees: those it registered to; a guest also sees those open to guests */
    Set<String> visibleTrainings(User user) {
        Set<String> ids = new LinkedHashSet<>();
        for (Training training : store.trainings.values()) {
            boolean registered = user != null && user.trainings.contains(training.id);
            boolean guest = (user == null || user.anonymous) && training.json.has("guestAccess");
            if (registered || guest) {
                ids.add(training.id);
            }
        }
        return ids;
    }

    private Training visibleTraining(User user, String id) {
        Training training = training(id);
        if (!visibleTrainings(user).contains(id)) {
            throw new ApiError(403, NOT_ALLOWED, "Training not available to this learner");
        }
        return training;
    }

    /** manifest and summary: any training for a call without token (guest), the learner's ones otherwise */
    private Training downloadableTraining(Req r, String id) {
        User user = tokenUser(r);
        return user == null ? training(id) : visibleTraining(user, id);
    }

    private Resp register(Req r) {
        JsonObject body = r.json();
        User user = learner(r, Store.string(body, "learnerId"));
        if (user == null) {
            throw new ApiError(401, UNKNOWN_TOKEN, "Authentication required");
        }
        String code = Store.string(body, "code");
        for (Training training : store.trainings.values()) {
            if (code != null && training.code != null && training.code.equalsIgnoreCase(code.trim())) {
                String status;
                if (training.files.isEmpty()) {
                    status = "no-content";
                } else if (user.trainings.contains(training.id)) {
                    status = "duplicate";
                } else {
                    status = "ok";
                }
                if (!training.files.isEmpty()) {
                    user.trainings.add(training.id);
                }
                JsonObject response = new JsonObject();
                response.addProperty("trainingId", training.id);
                response.addProperty("status", status);
                return Resp.ok(response);
            }
        }
        throw new ApiError(404, 404, "Unknown training code");
    }

    private JsonObject trainingsAnswer(User user, List<String> ids) {
        JsonArray trainings = new JsonArray();
        for (String id : ids) {
            trainings.add(trainingJson(store.trainings.get(id), user));
        }
        JsonObject response = new JsonObject();
        response.add("trainings", trainings);
        response.add("categories", store.categories);
        return response;
    }

    /** a training as the app stores it: its attributes, id, version, access, badges, products and locks */
    JsonObject trainingJson(Training training, User user) {
        JsonObject json = training.json.deepCopy();
        json.addProperty("id", training.id);
        json.addProperty("version", training.version);
        if (!json.has("learnerAccess") && user != null && user.trainings.contains(training.id)) {
            json.addProperty("learnerAccess", "downloadable");
        }
        for (JsonElement liveSession : training.liveSessions) {
            if (user != null && store.liveRegistrations.getOrDefault(user.guid, Set.of()).contains(Store.string(liveSession.getAsJsonObject(), "id"))) {
                json.addProperty("liveSessionId", Store.string(liveSession.getAsJsonObject(), "id"));
            }
        }
        for (String key : new String[]{"badges", "products", "locks"}) {
            if (!json.has(key)) {
                json.add(key, new JsonArray());
            }
        }
        return json;
    }

    /** the learner's progress in the training, computed from its sessions */
    private JsonObject progress(User user, Training training) {
        Map<String, JsonObject> activities = new LinkedHashMap<>();
        JsonElement steps = null;
        JsonElement trainingConfig = null;
        long points = 0;
        double time = 0;
        for (JsonObject session : store.sessionsOf(user.guid, training.id)) {
            String activityId = Store.string(session, "activityId");
            points += (long) Store.number(session, "points");
            time += Store.number(session, "time");
            JsonObject data = Store.object(session, "data");
            if (data != null && data.has("steps")) {
                steps = data.get("steps");
            }
            if (data != null && data.has("trainingConfig")) {
                trainingConfig = data.get("trainingConfig");
            }
            if (activityId == null) {
                continue;
            }
            JsonObject activity = activities.get(activityId);
            if (activity == null) {
                activity = new JsonObject();
                activity.addProperty("activityId", activityId);
                activity.addProperty("score", 0.0);
                activity.addProperty("success", false);
                activity.addProperty("totalTime", 0.0);
                activity.addProperty("totalPoints", 0L);
                activity.addProperty("sessionsCount", 0);
                activity.addProperty("lastSessionTime", 0L);
                activity.addProperty("is_completed", false);
                activities.put(activityId, activity);
            }
            // the scored activities report their score in the session's data
            activity.addProperty("score", Math.max(Store.number(activity, "score"), Math.max(Store.number(session, "score"), Store.number(data, "score"))));
            activity.addProperty("success", Store.bool(activity, "success", false) || Store.bool(data, "success", false));
            activity.addProperty("totalTime", Store.number(activity, "totalTime") + Store.number(session, "time"));
            activity.addProperty("totalPoints", (long) (Store.number(activity, "totalPoints") + Store.number(session, "points")));
            activity.addProperty("sessionsCount", (int) Store.number(activity, "sessionsCount") + 1);
            activity.addProperty("lastSessionTime", Math.max((long) Store.number(activity, "lastSessionTime"), (long) Store.number(session, "created")));
            activity.addProperty("is_completed", Store.bool(activity, "is_completed", false) || Store.number(session, "progress") >= COMPLETED_PROGRESS);
            if (data != null && data.has("previousResult")) {
                activity.add("previousResult", data.get("previousResult"));
            }
        }
        JsonArray activitiesArray = new JsonArray();
        activities.values().forEach(activitiesArray::add);
        JsonObject response = new JsonObject();
        response.addProperty("trainingId", training.id);
        response.add("activities", activitiesArray);
        response.add("steps", steps == null ? new JsonArray() : steps);
        if (trainingConfig != null) {
            response.add("trainingConfig", trainingConfig);
        }
        response.addProperty("points", points);
        response.addProperty("time", time);
        return response;
    }

    private Resp ranking(Req r) {
        Training training = training(r.seg(1));
        User me = learner(r, r.q("learnerId"));
        Map<String, Long> points = new LinkedHashMap<>();
        for (User user : store.users.values()) {
            if (!user.anonymous && user.trainings.contains(training.id)) {
                points.put(user.guid, 0L);
            }
        }
        for (JsonObject session : store.sessions.values()) {
            if (training.id.equals(Store.string(session, "trainingId"))) {
                String guid = Store.string(session, "learnerId");
                User user = store.users.get(guid);
                if (user != null && !user.anonymous) {
                    points.merge(guid, (long) Store.number(session, "points"), Long::sum);
                }
            }
        }
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(points.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray items = new JsonArray();
        int offset = Math.max(0, r.qInt("offset", 0));
        int limit = r.qInt("limit", DEFAULT_PAGE_SIZE);
        int learnerRank = 0;
        int rank = 0;
        for (int i = 0; i < ranked.size(); i++) {
            if (i == 0 || !ranked.get(i).getValue().equals(ranked.get(i - 1).getValue())) {
                rank = i + 1;
            }
            String guid = ranked.get(i).getKey();
            if (me != null && me.guid.equals(guid)) {
                learnerRank = rank;
            }
            if (i >= offset && (limit <= 0 || i < offset + limit)) {
                User user = store.users.get(guid);
                JsonObject item = new JsonObject();
                item.addProperty("learnerId", guid);
                item.add("firstname", user.attributes.get("firstname"));
                item.add("lastname", user.attributes.get("lastname"));
                item.addProperty("avatar", user.avatar != null ? user.avatar : Store.string(user.attributes, "avatar"));
                item.addProperty("points", ranked.get(i).getValue());
                item.addProperty("rank", rank);
                items.add(item);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("totalCount", ranked.size());
        response.addProperty("learnerRank", learnerRank);
        response.add("items", items);
        return Resp.ok(response);
    }

    /** the skills the learner's skill assessments reported (data.skills of its sessions): last score, mastered level */
    private Resp skills(Req r) {
        User user = learner(r, r.seg(1));
        Training training = training(r.seg(3));
        Map<String, JsonObject> skills = new LinkedHashMap<>();
        for (JsonObject session : store.sessionsOf(user.guid, training.id)) {
            for (JsonElement element : Store.array(Store.object(session, "data"), "skills")) {
                JsonObject result = element.getAsJsonObject();
                String skillId = Store.string(result, "skillId");
                if (skillId == null) {
                    continue;
                }
                JsonObject skill = new JsonObject();
                skill.addProperty("id", skillId);
                skill.addProperty("score", Store.number(result, "score"));
                skill.addProperty("level", Store.bool(result, "success", false) ? 1 : 0);
                skills.put(skillId, skill);
            }
        }
        JsonArray list = new JsonArray();
        skills.values().forEach(list::add);
        JsonObject response = new JsonObject();
        response.add("skills", list);
        return Resp.ok(response);
    }

    private JsonObject liveSession(Training training, String liveSessionId) {
        for (JsonElement element : training.liveSessions) {
            JsonObject liveSession = element.getAsJsonObject();
            if (liveSessionId != null && liveSessionId.equals(Store.string(liveSession, "id"))) {
                return liveSession;
            }
        }
        throw new ApiError(404, 404, "Unknown live session");
    }

    // endregion

    // region Wall, search

    Communication communication(String id) {
        Communication communication = store.communications.get(id);
        if (communication == null) {
            throw new ApiError(404, 404, "Unknown communication");
        }
        return communication;
    }

    /** a communication under AbstractCommunication's keys, with the counters and the learner's flags */
    JsonObject communicationJson(Communication c, User user) {
        JsonObject json = c.json.deepCopy();
        String guid = user == null ? null : user.guid;
        json.addProperty("socialActivityId", c.socialActivityId);
        for (String key : new String[]{"likeEnabled", "shareEnabled", "commentEnabled"}) {
            if (!json.has(key)) {
                json.addProperty(key, true);
            }
        }
        json.addProperty("liked", guid != null && c.likes.contains(guid));
        json.addProperty("likesCount", c.likes.size());
        json.addProperty("shared", guid != null && c.sharedBy.contains(guid));
        json.addProperty("sharesCount", c.shares);
        json.addProperty("favorite", guid != null && c.bookmarks.contains(guid));
        json.addProperty("viewed", guid != null && c.viewedBy.contains(guid));
        json.addProperty("viewsCount", c.views);
        json.addProperty("commentsCount", commentsCount(c.socialActivityId));
        json.addProperty("notificationsEnabled", guid == null || store.notifies(guid, c.socialActivityId));
        return json;
    }

    int commentsCount(String activityId) {
        int count = 0;
        for (Store.Comment comment : store.comments.values()) {
            if (!comment.deleted && activityId.equals(comment.activityId)) {
                count++;
            }
        }
        return count;
    }

    /** newest first ("date": "yyyy-MM-dd HH:mm:ss" or a number) */
    private static final Comparator<Communication> NEWEST_FIRST =
            Comparator.comparing((Communication c) -> dateKey(c.json)).reversed();

    private static String dateKey(JsonObject json) {
        String date = Store.string(json, "date");
        if (date == null) {
            return "";
        }
        if (date.matches("\\d+")) {
            LocalDateTime time = LocalDateTime.ofEpochSecond(Long.parseLong(date) / (date.length() > 11 ? 1000 : 1), 0, ZoneOffset.UTC);
            return time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
        return date;
    }

    private Resp communications(Req r) {
        User user = learner(r, r.q("learnerId"));
        boolean bookmarks = "true".equalsIgnoreCase(r.q("bookmarks"));
        List<Communication> list = new ArrayList<>();
        for (Communication communication : store.communications.values()) {
            String recipient = Store.string(communication.json, "recipient");
            if (recipient != null && (user == null || !recipient.equals(user.guid))) {
                continue;
            }
            if (bookmarks ? user != null && communication.bookmarks.contains(user.guid) : !communication.featured) {
                list.add(communication);
            }
        }
        list.sort(NEWEST_FIRST);
        int perPage = r.qInt("perPage", DEFAULT_PAGE_SIZE);
        if (perPage <= 0) {
            perPage = DEFAULT_PAGE_SIZE;
        }
        int page = Math.max(1, r.qInt("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
            items.add(communicationJson(list.get(i), user));
        }
        JsonObject response = new JsonObject();
        response.addProperty("page", page);
        response.addProperty("pagecount", (list.size() + perPage - 1) / perPage);
        response.addProperty("count", list.size());
        response.add("communications", items);
        return Resp.ok(response);
    }

    /** like, share, bookmark of a communication (POST), unlike, unbookmark (DELETE) */
    private Resp communicationAction(Req r) {
        User user = learner(r, r.q("learnerId"));
        if (user == null) {
            throw new ApiError(401, UNKNOWN_TOKEN, "Authentication required");
        }
        Communication communication = communication(r.seg(1));
        String action = r.seg(2);
        boolean post = r.method.equals("POST");
        if (!post && !r.method.equals("DELETE")) {
            throw new ApiError(405, 405, "POST or DELETE");
        }
        switch (action) {
            case "like":
                if (!Store.bool(communication.json, "likeEnabled", true)) {
                    throw new ApiError(403, NOT_ALLOWED, "Likes are disabled");
                }
                if (post) {
                    communication.likes.add(user.guid);
                } else {
                    communication.likes.remove(user.guid);
                }
                break;
            case "bookmark":
                if (post) {
                    communication.bookmarks.add(user.guid);
                } else {
                    communication.bookmarks.remove(user.guid);
                }
                break;
            case "share":
                if (!post) {
                    throw new ApiError(405, 405, "POST only");
                }
                if (!Store.bool(communication.json, "shareEnabled", true)) {
                    throw new ApiError(403, NOT_ALLOWED, "Shares are disabled");
                }
                communication.sharedBy.add(user.guid);
                communication.shares++;
                break;
            default:
                throw new ApiError(404, 404, "No such action");
        }
        return Resp.ok(communicationJson(communication, user));
    }

    /** the communications whose title or data text holds the query, newest first */
    private Resp search(Req r) {
        User user = learner(r, r.q("learnerId"));
        String query = r.q("query") == null ? "" : r.q("query").trim().toLowerCase(Locale.ROOT);
        List<Communication> found = new ArrayList<>();
        for (Communication communication : store.communications.values()) {
            String text = (Store.string(communication.json, "title") + " " + Store.string(communication.json, "data")).toLowerCase(Locale.ROOT);
            if (!query.isEmpty() && text.contains(query)) {
                found.add(communication);
            }
        }
        found.sort(NEWEST_FIRST);
        int page = Math.max(1, r.qInt("page", 1));
        int pageSize = DEFAULT_PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            Communication communication = found.get(i);
            JsonObject data = Store.object(communication.json, "data");
            JsonObject article = new JsonObject();
            article.addProperty("id", communication.id);
            article.add("title", communication.json.get("title"));
            article.addProperty("image", data == null ? null : Store.string(data, "image"));
            article.addProperty("locale", Store.string(communication.json, "locale"));
            article.addProperty("views", communication.views);
            String date = dateKey(communication.json);
            article.addProperty("timestamp", date.isEmpty() ? 0L
                    : LocalDateTime.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toEpochSecond(ZoneOffset.UTC));
            list.add(article);
        }
        JsonObject articles = new JsonObject();
        articles.add("list", list);
        articles.addProperty("count", found.size());
        articles.addProperty("page", page);
        articles.addProperty("pagecount", (found.size() + pageSize - 1) / pageSize);
        articles.addProperty("index", (page - 1) * pageSize);
        articles.addProperty("pageSize", pageSize);
        JsonObject response = new JsonObject();
        response.add("articles", articles);
        if (user != null) {
            response.addProperty("learnerId", user.guid);
        }
        return Resp.ok(response);
    }

    // endregion

    // region Sessions

    private Resp uploadSessions(Req r) {
        User user = learner(r, r.seg(1));
        JsonArray stored = new JsonArray();
        for (JsonElement element : Store.array(r.json(), "sessions")) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject session = element.getAsJsonObject().deepCopy();
            String id = Store.string(session, "id");
            if (id == null) {
                id = store.newId("session");
                session.addProperty("id", id);
            }
            session.addProperty("learnerId", user.guid);
            store.sessions.put(id, session);
            recordDuelScore(user, session);
            stored.add(id);
        }
        JsonObject response = new JsonObject();
        response.add("sessions", stored);
        return Resp.ok(response);
    }

    private Resp activityResults(Req r) {
        User user = learner(r, r.seg(1));
        String activityId = r.seg(5);
        String liveSessionId = r.q("sessionId");
        JsonArray previous = new JsonArray();
        for (JsonObject session : store.sessionsOf(user.guid, r.seg(3))) {
            if (activityId.equals(Store.string(session, "activityId"))
                    && (liveSessionId == null || liveSessionId.equals(Store.string(session, "liveSessionId")))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "created", "score", "points", "progress", "liveSessionId", "data"}) {
                    if (session.has(key)) {
                        item.add(key, session.get(key));
                    }
                }
                previous.add(item);
            }
        }
        for (JsonObject result : store.tagCloudResults) {
            if (activityId.equals(Store.string(result, "activityId"))) {
                previous.add(result);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("type", r.q("type"));
        response.add("previousSessions", previous);
        return Resp.ok(response);
    }

    // endregion

    // region Friends, duels

    private Resp friends(Req r) {
        User user = learner(r, r.seg(1));
        if (r.is("POST", "learners/*/friends")) {
            JsonObject body = r.json();
            User friend = store.userByLogin(Store.string(body, "login"));
            if (friend == null || friend == user) {
                throw new ApiError(404, 404, "Unknown login");
            }
            user.friends.add(friend.guid);
            return Resp.ok(learnerSummary(friend));
        }
        if (r.is("DELETE", "learners/*/friends")) {
            user.friends.remove(Store.string(r.json(), "friendId"));
            return Resp.ok(new JsonObject());
        }
        if (r.is("GET", "learners/*/friends")) {
            String trainingId = r.q("trainingId");
            JsonArray friends = new JsonArray();
            for (String guid : user.friends) {
                User friend = store.users.get(guid);
                if (friend != null && (trainingId == null || friend.trainings.contains(trainingId))) {
                    friends.add(learnerSummary(friend));
                }
            }
            JsonObject response = new JsonObject();
            response.add("friends", friends);
            return Resp.ok(response);
        }
        if (r.is("GET", "learners/*/friends/search")) {
            String trainingId = r.q("trainingId");
            String query = r.q("query") == null ? "" : r.q("query").toLowerCase(Locale.ROOT);
            JsonArray learners = new JsonArray();
            for (User other : store.users.values()) {
                if (other.anonymous || other == user || (trainingId != null && !other.trainings.contains(trainingId))) {
                    continue;
                }
                String text = (other.login + " " + displayName(other)).toLowerCase(Locale.ROOT);
                if (text.contains(query)) {
                    learners.add(learnerSummary(other));
                }
            }
            JsonObject response = new JsonObject();
            response.add("list", learners);
            return Resp.ok(response);
        }
        throw new ApiError(404, 404, "No such endpoint");
    }

    private Resp duels(Req r) {
        if (r.is("GET", "duels/*")) {
            User user = requireUser(r);
            return Resp.ok(duelSeenBy(participantDuel(user, r.seg(1)), user));
        }
        if (r.is("POST", "duels/*/start")) {
            User user = requireUser(r);
            JsonObject duel = participantDuel(user, r.seg(1));
            if (user.guid.equals(Store.string(duel, "hostId")) || "completed".equals(Store.string(duel, "status"))) {
                throw new ApiError(403, NOT_ALLOWED, "Not a duel to answer");
            }
            duel.addProperty("startedAt", Store.now());
            return Resp.ok(duelSeenBy(duel, user));
        }
        User user = learner(r, r.seg(1));
        if (r.is("GET", "learners/*/duels")) {
            String trainingId = r.q("trainingId");
            String activityId = r.q("activityId");
            JsonArray duels = new JsonArray();
            for (JsonObject duel : store.duels.values()) {
                if (isParticipant(duel, user.guid)
                        && (trainingId == null || trainingId.equals(Store.string(duel, "trainingId")))
                        && (activityId == null || activityId.equals(Store.string(duel, "activityId")))) {
                    duels.add(duelSeenBy(duel, user));
                }
            }
            JsonObject response = new JsonObject();
            response.add("duels", duels);
            return Resp.ok(response);
        }
        if (r.is("GET", "learners/*/duels/randomOpponent")) {
            String trainingId = r.q("trainingId");
            List<User> candidates = new ArrayList<>();
            for (User other : store.users.values()) {
                if (!other.anonymous && other != user && (trainingId == null || other.trainings.contains(trainingId))) {
                    candidates.add(other);
                }
            }
            JsonObject response = new JsonObject();
            if (!candidates.isEmpty()) { // else no opponent: the app says none was found
                response.add("opponent", learnerSummary(candidates.get(random.nextInt(candidates.size()))));
            }
            return Resp.ok(response);
        }
        if (r.is("POST", "learners/*/pokes/*")) {
            User opponent = store.users.get(r.seg(3));
            if (opponent == null || opponent.anonymous) {
                throw new ApiError(404, 404, "Unknown learner");
            }
            JsonObject poke = r.json();
            poke.addProperty("learnerId", user.guid);
            poke.addProperty("opponentId", opponent.guid);
            poke.addProperty("date", Store.now());
            store.pokes.add(poke);
            return Resp.ok(new JsonObject());
        }
        throw new ApiError(404, 404, "No such endpoint");
    }

    private JsonObject participantDuel(User user, String duelId) {
        JsonObject duel = store.duels.get(duelId);
        if (duel == null) {
            throw new ApiError(404, 404, "Unknown duel");
        }
        if (!isParticipant(duel, user.guid)) {
            throw new ApiError(403, NOT_ALLOWED, "Not a learner of this duel");
        }
        return duel;
    }

    private static boolean isParticipant(JsonObject duel, String guid) {
        return guid.equals(Store.string(duel, "hostId")) || guid.equals(Store.string(duel, "opponentId"));
    }

    /** a duel as one of its learners sees it: the other learner as "opponent", the host's session */
    private JsonObject duelSeenBy(JsonObject duel, User user) {
        JsonObject seen = new JsonObject();
        for (String key : new String[]{"id", "trainingId", "activityId", "status", "hostId", "data", "winnerId", "created"}) {
            seen.add(key, duel.get(key));
        }
        boolean host = user.guid.equals(Store.string(duel, "hostId"));
        User other = store.users.get(Store.string(duel, host ? "opponentId" : "hostId"));
        seen.add("opponent", other == null ? null : learnerSummary(other));
        JsonObject session = store.sessions.get(Store.string(duel, "hostSessionId"));
        if (session != null) {
            JsonObject hostSession = new JsonObject();
            hostSession.add("id", session.get("id"));
            hostSession.add("time", session.get("time"));
            hostSession.add("data", session.get("data"));
            seen.add("hostSession", hostSession);
        }
        return seen;
    }

    /**
     * a quiz session played against an opponent: without hostSessionId it creates a duel (the opponent gets it on his
     * wall); with it, it closes the duel of that host session (the host gets the result on his wall)
     */
    private void recordDuelScore(User user, JsonObject session) {
        User opponent = store.users.get(Store.string(session, "opponentId"));
        if (opponent == null) {
            return;
        }
        JsonObject data = Store.object(session, "data");
        String hostSessionId = Store.string(session, "hostSessionId");
        if (hostSessionId == null) {
            JsonObject duel = new JsonObject();
            duel.addProperty("id", store.newId("duel"));
            duel.addProperty("trainingId", Store.string(session, "trainingId"));
            duel.addProperty("activityId", Store.string(session, "activityId"));
            duel.addProperty("status", "pending");
            duel.addProperty("hostId", user.guid);
            duel.addProperty("opponentId", opponent.guid);
            duel.addProperty("hostSessionId", Store.string(session, "id"));
            JsonObject duelData = new JsonObject();
            duelData.addProperty("duelMessage", Store.string(data, "duelMessage"));
            duel.add("data", duelData);
            duel.addProperty("created", Store.now());
            store.duels.put(Store.string(duel, "id"), duel);
            duelCommunication(opponent, user, duel, "duel", displayName(user) + " challenges you to a quiz duel");
            return;
        }
        for (JsonObject duel : store.duels.values()) {
            if (hostSessionId.equals(Store.string(duel, "hostSessionId")) && user.guid.equals(Store.string(duel, "opponentId"))
                    && !"completed".equals(Store.string(duel, "status"))) {
                JsonObject hostSession = store.sessions.get(hostSessionId);
                long mine = (long) Store.number(data, "score");
                long theirs = (long) Store.number(Store.object(hostSession, "data"), "score");
                duel.addProperty("status", "completed");
                duel.addProperty("opponentSessionId", Store.string(session, "id"));
                duel.addProperty("winnerId", mine == theirs ? null : (mine > theirs ? user.guid : Store.string(duel, "hostId")));
                User host = store.users.get(Store.string(duel, "hostId"));
                duelCommunication(host, user, duel, "result", "Your quiz duel against " + displayName(user) + ": you " + (mine == theirs ? "drew" : (mine > theirs ? "lost" : "won")) + " " + theirs + " - " + mine);
                return;
            }
        }
    }

    /** the wall item (type quizduel) of a duel or of its result, shown to its recipient only */
    private void duelCommunication(User recipient, User opponent, JsonObject duel, String type, String title) {
        Communication communication = new Communication();
        communication.id = store.newId("m-duel");
        communication.socialActivityId = "activity-" + communication.id;
        JsonObject json = new JsonObject();
        json.addProperty("id", communication.id);
        json.addProperty("type", "quizduel");
        json.addProperty("title", title);
        json.addProperty("date", System.currentTimeMillis());
        json.addProperty("recipient", recipient.guid);
        json.addProperty("commentEnabled", false);
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("duelId", Store.string(duel, "id"));
        data.addProperty("trainingId", Store.string(duel, "trainingId"));
        data.addProperty("activityId", Store.string(duel, "activityId"));
        data.addProperty("duelMessage", Store.string(Store.object(duel, "data"), "duelMessage"));
        data.add("opponent", learnerSummary(opponent));
        json.add("data", data);
        communication.json = json;
        store.communications.put(communication.id, communication);
    }

    // endregion

    static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (value.equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
