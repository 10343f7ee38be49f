/*
 * Part of the LOM server stand-in (see LomServer): the socket.io endpoint of the live tag clouds, on netty-socketio
 * (socket.io protocol of socket.io-client 1.x). Its address is the "tagCloudHost" of a live session of the data
 * (http://localhost:{port}); it starts when a learner first asks for it (trainings/{id}/activities/{id}/tagCloud).
 *
 * A live session's tag clouds: "tagClouds": {activityId: {"question": "..", "phase": "brainstorming" (default),
 * "ranking", "sorting" or "closed"}}. One cloud per (live session, activity), a socket.io room.
 * Learner events (JSON with "learnerId", "activityId", "liveSessionId"), each acknowledged with {"code", "body"}:
 * join-session (+ avatar, firstname, lastname, login; body: {"phase", "question": {"question"}}), get-items (body:
 * [item]), add-item (+ "item"; 201 and item-added to the others, 205 and the item when already proposed, 400 when
 * empty), vote-item / unvote-item (+ "id": item-voted / item-unvoted {"id", "votesCount"} to all), delete-item (own
 * items; item-deleted to the others). An item: {"id", "item", "votesCount", "hasVoted" (for the asking learner),
 * "created", "learner": {"learnerId", "avatar", "firstname", "lastname", "login"}}.
 * Trainer events (no learnerId): timer-start (+ optional "question"), timer-stop, session-end (the cloud's words are
 * kept as a result of the activity: see Api's activity results), session-reset (the words are cleared); each is sent
 * to the room under its own name.
 */
package lomserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TagCloudSocket {

    private static final Map<Store, TagCloudSocket> RUNNING = new HashMap<>();

    private final Store store;
    private final SocketIOServer server;
    /** room (liveSessionId/activityId) -> its cloud */
    private final Map<String, Cloud> clouds = new HashMap<>();

    private static final class Cloud {
        String phase = "brainstorming";
        String question;
        final Map<String, Map<String, Object>> items = new LinkedHashMap<>();
        final Map<String, Set<String>> votes = new HashMap<>();
    }

    /** starts the endpoint of the host for the store's data, once */
    static synchronized void ensureStarted(Store store, String host) {
        if (RUNNING.containsKey(store)) {
            return;
        }
        URI uri = URI.create(host);
        if (!"localhost".equals(uri.getHost())) {
            return;
        }
        RUNNING.put(store, new TagCloudSocket(store, uri.getPort()));
    }

    static synchronized void stop(Store store) {
        TagCloudSocket socket = RUNNING.remove(store);
        if (socket != null) {
            socket.server.stop();
        }
    }

    private TagCloudSocket(Store store, int port) {
        this.store = store;
        Configuration configuration = new Configuration();
        configuration.setHostname("localhost");
        configuration.setPort(port);
        // started again on the same port at once (a test after another, the host back after it went down)
        configuration.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(configuration);
        on("join-session", (client, data, ack) -> {
            Cloud cloud = cloud(data);
            if (cloud == null) {
                ack.sendAckData(answer(404, null));
                return;
            }
            client.joinRoom(room(data));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("phase", cloud.phase);
            body.put("question", question(cloud));
            ack.sendAckData(answer(200, body));
        });
        on("get-items", (client, data, ack) -> {
            Cloud cloud = cloud(data);
            if (cloud == null) {
                ack.sendAckData(answer(404, null));
                return;
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> item : cloud.items.values()) {
                items.add(seenBy(cloud, item, string(data, "learnerId")));
            }
            ack.sendAckData(answer(200, items));
        });
        on("add-item", (client, data, ack) -> {
            Cloud cloud = cloud(data);
            String word = string(data, "item") == null ? "" : string(data, "item").trim();
            if (cloud == null || word.isEmpty()) {
                ack.sendAckData(answer(cloud == null ? 404 : 400, null));
                return;
            }
            for (Map<String, Object> item : cloud.items.values()) {
                if (word.equalsIgnoreCase((String) item.get("item"))) {
                    ack.sendAckData(answer(205, seenBy(cloud, item, string(data, "learnerId"))));
                    return;
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", store.newId("item"));
            item.put("item", word);
            item.put("votesCount", 0);
            item.put("created", System.currentTimeMillis());
            Map<String, Object> learner = new LinkedHashMap<>();
            for (String key : new String[]{"learnerId", "avatar", "firstname", "lastname", "login"}) {
                learner.put(key, data.get(key));
            }
            item.put("learner", learner);
            cloud.items.put((String) item.get("id"), item);
            ack.sendAckData(answer(201, item));
            server.getRoomOperations(room(data)).sendEvent("item-added", client, item);
        });
        for (String event : new String[]{"vote-item", "unvote-item"}) {
            on(event, (client, data, ack) -> {
                Cloud cloud = cloud(data);
                Map<String, Object> item = cloud == null ? null : cloud.items.get(string(data, "id"));
                if (item == null) {
                    ack.sendAckData(answer(404, null));
                    return;
                }
                Set<String> voters = cloud.votes.computeIfAbsent(string(data, "id"), k -> new LinkedHashSet<>());
                if (event.equals("vote-item")) {
                    voters.add(string(data, "learnerId"));
                } else {
                    voters.remove(string(data, "learnerId"));
                }
                item.put("votesCount", voters.size());
                Map<String, Object> votes = new LinkedHashMap<>();
                votes.put("id", item.get("id"));
                votes.put("votesCount", voters.size());
                ack.sendAckData(answer(200, votes));
                server.getRoomOperations(room(data)).sendEvent(event.equals("vote-item") ? "item-voted" : "item-unvoted", votes);
            });
        }
        on("delete-item", (client, data, ack) -> {
            Cloud cloud = cloud(data);
            Map<String, Object> item = cloud == null ? null : cloud.items.get(string(data, "id"));
            if (item == null || !String.valueOf(string(data, "learnerId")).equals(((Map<?, ?>) item.get("learner")).get("learnerId"))) {
                ack.sendAckData(answer(item == null ? 404 : 403, null));
                return;
            }
            cloud.items.remove(string(data, "id"));
            cloud.votes.remove(string(data, "id"));
            Map<String, Object> deleted = new LinkedHashMap<>();
            deleted.put("id", item.get("id"));
            ack.sendAckData(answer(200, deleted));
            server.getRoomOperations(room(data)).sendEvent("item-deleted", client, deleted);
        });
        for (String event : new String[]{"timer-start", "timer-stop", "session-end", "session-reset"}) {
            on(event, (client, data, ack) -> trainerEvent(event, data, ack));
        }
        server.start();
    }

    private interface Handler {
        void handle(SocketIOClient client, Map<String, Object> data, AckRequest ack);
    }

    @SuppressWarnings("unchecked")
    private void on(String event, Handler handler) {
        server.addEventListener(event, Map.class, (client, data, ack) -> {
            synchronized (store) {
                handler.handle(client, (Map<String, Object>) data, ack);
            }
        });
    }

    private void trainerEvent(String event, Map<String, Object> data, AckRequest ack) {
        Cloud cloud = cloud(data);
        if (cloud == null) {
            ack.sendAckData(answer(404, null));
            return;
        }
        switch (event) {
            case "timer-start":
                cloud.phase = "brainstorming";
                if (string(data, "question") != null) {
                    cloud.question = string(data, "question");
                }
                break;
            case "timer-stop":
                cloud.phase = "ranking";
                break;
            case "session-end":
                cloud.phase = "closed";
                store.tagCloudResults.add(result(cloud, data));
                break;
            default:
                cloud.phase = "brainstorming";
                cloud.items.clear();
                cloud.votes.clear();
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("phase", cloud.phase);
        body.put("question", question(cloud));
        ack.sendAckData(answer(200, body));
        server.getRoomOperations(room(data)).sendEvent(event, body);
    }

    /** a finished cloud, as the activity results give it: {"activityId", "liveSessionId", "date", "question", "answers"} */
    private JsonObject result(Cloud cloud, Map<String, Object> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("activityId", string(data, "activityId"));
        result.put("liveSessionId", string(data, "liveSessionId"));
        result.put("date", System.currentTimeMillis());
        result.put("question", question(cloud));
        result.put("answers", new ArrayList<>(cloud.items.values()));
        return LomServer.GSON.toJsonTree(result).getAsJsonObject();
    }

    /** the cloud of the live session's activity, made from the data on first use; null when the data has none */
    private Cloud cloud(Map<String, Object> data) {
        String room = room(data);
        Cloud cloud = clouds.get(room);
        if (cloud != null) {
            return cloud;
        }
        for (Store.Training training : store.trainings.values()) {
            for (JsonElement element : training.liveSessions) {
                JsonObject liveSession = element.getAsJsonObject();
                JsonObject tagCloud = Store.object(Store.object(liveSession, "tagClouds"), string(data, "activityId"));
                if (tagCloud != null && String.valueOf(string(data, "liveSessionId")).equals(Store.string(liveSession, "id"))) {
                    cloud = new Cloud();
                    cloud.question = Store.string(tagCloud, "question");
                    if (Store.string(tagCloud, "phase") != null) {
                        cloud.phase = Store.string(tagCloud, "phase");
                    }
                    clouds.put(room, cloud);
                    return cloud;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> seenBy(Cloud cloud, Map<String, Object> item, String learnerId) {
        Map<String, Object> seen = new LinkedHashMap<>(item);
        seen.put("hasVoted", cloud.votes.getOrDefault((String) item.get("id"), new LinkedHashSet<>()).contains(learnerId));
        return seen;
    }

    private static Map<String, Object> question(Cloud cloud) {
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("question", cloud.question);
        return question;
    }

    private static Map<String, Object> answer(int code, Object body) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("body", body);
        return answer;
    }

    private static String room(Map<String, Object> data) {
        return string(data, "liveSessionId") + "/" + string(data, "activityId");
    }

    private static String string(Map<String, Object> data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
