/*
 * Stand-in for the LOM backend, which can't be had here: the social calls of the wall (SocialWS), on the main API
 * ({server}/api/v3/social/..., X-Auth-Token) and on the OAuth2 API ({server}/_/api/social/..., Authorization:
 * Bearer {access token from auth/oauth2/token}, multipart uploads). Comments, replies, reactions, counters,
 * mentions, link previews, notifications and the learner's notify setting per subject.
 */
package lomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lomserver.LomServer.ApiError;
import lomserver.LomServer.Req;
import lomserver.LomServer.Resp;
import lomserver.Store.Comment;
import lomserver.Store.Communication;
import lomserver.Store.Notification;
import lomserver.Store.User;

final class Social {

    static final String LIKE = "Like";
    static final String COMMENT = "Comment";

    private final Store store;
    private final Api api;

    Social(Store store, Api api) {
        this.store = store;
        this.api = api;
        // the replies and mentions of the data notify as the calls below do
        List<Comment> comments = new ArrayList<>(store.comments.values());
        comments.sort(Comparator.comparing(c -> c.creationDate));
        comments.forEach(this::notifyNew);
    }

    /** the learner of the call: auth token on the main API, bearer access token on the OAuth2 API */
    User requireUser(Req r) {
        if (!r.oauth2) {
            return api.requireUser(r);
        }
        String authorization = r.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw new ApiError(401, Api.UNKNOWN_TOKEN, "Bearer access token required");
        }
        Store.Expiring token = store.accessTokens.get(authorization.substring("Bearer ".length()).trim());
        if (token == null || token.expiresAt < System.currentTimeMillis()) {
            throw new ApiError(401, Api.UNKNOWN_TOKEN, "Unknown or expired access token");
        }
        return store.users.get(token.guid);
    }

    Resp handle(Req r) {
        User user = requireUser(r);

        // Comments
        if (r.is("GET", "social/activities/*/comments")) {
            return Resp.ok(page(r, user, c -> r.seg(2).equals(c.activityId) && c.parentId == null));
        }
        if (r.is("GET", "social/comments/*/replies")) {
            comment(r.seg(2));
            return Resp.ok(page(r, user, c -> r.seg(2).equals(c.parentId)));
        }
        if (r.is("POST", "social/activities/*/comments")) {
            Comment comment = newComment(r, user, r.seg(2), null);
            notifyNew(comment);
            return created(r, user, comment);
        }
        if (r.is("POST", "social/comments/*/replies")) {
            Comment parent = comment(r.seg(2));
            Comment reply = newComment(r, user, parent.activityId, parent.id);
            notifyNew(reply);
            return created(r, user, reply);
        }
        if (r.is("DELETE", "social/comments/*")) {
            Comment comment = ownComment(user, r.seg(2));
            comment.deleted = true;
            return Resp.ok(new JsonObject());
        }
        if (r.is("PUT", "social/comments/*")) {
            Comment comment = ownComment(user, r.seg(2));
            edit(comment, r.json(), null);
            return Resp.ok(commentJson(comment, user));
        }
        if (r.is("PUT", "social/users/*/comments/*")) {
            if (!user.guid.equals(r.seg(2))) {
                throw new ApiError(403, Api.NOT_ALLOWED, "Not this learner");
            }
            Comment comment = ownComment(user, r.seg(4));
            Map<String, Part> parts = multipart(r);
            edit(comment, commentPart(parts), attachment(r, parts, comment.id));
            return Resp.raw(200, uidAnswer(comment));
        }
        if (r.is("GET", "social/comments/*")) {
            return Resp.ok(commentJson(comment(r.seg(2)), user));
        }
        if (r.is("GET", "social/comments/*/summary")) {
            return Resp.ok(commentJson(comment(r.seg(2)), user));
        }

        // Reactions
        if (r.is("POST", "social/comments/*/reactions")) {
            Comment comment = comment(r.seg(2));
            String type = Store.string(r.json(), "reactionType");
            if (type == null) {
                throw new ApiError(400, 400, "No reactionType");
            }
            boolean added = comment.reactions.computeIfAbsent(type, k -> new LinkedHashSet<>()).add(user.guid);
            if (added && type.equals(LIKE) && !comment.author.equals(user.guid)) {
                notify(comment.author, "CommentLiked", comment.id, comment.activityId, user.guid, comment.id);
            }
            return Resp.ok(new JsonObject());
        }
        if (r.is("DELETE", "social/comments/*/reactions/*")) {
            Set<String> reacted = comment(r.seg(2)).reactions.get(r.seg(4));
            if (reacted != null) {
                reacted.remove(user.guid);
            }
            return Resp.ok(new JsonObject());
        }

        // Activities
        if (r.is("GET", "social/activities/*/counters")) {
            return Resp.ok(activityCounters(r.seg(2), user));
        }
        if (r.is("GET", "social/activities/*/mentions")) {
            String query = r.q("query") == null ? "" : r.q("query").toLowerCase(Locale.ROOT);
            JsonArray authors = new JsonArray();
            for (User other : store.users.values()) {
                if (!other.anonymous && other != user
                        && (other.login + " " + Api.displayName(other)).toLowerCase(Locale.ROOT).contains(query)) {
                    authors.add(author(other.guid));
                }
            }
            return Resp.ok(authors);
        }

        // Notifications
        if (r.is("GET", "social/notifications")) {
            List<Notification> mine = notificationsOf(user);
            mine.sort(Comparator.comparing((Notification n) -> n.creationDate).reversed());
            int offset = Math.max(0, r.qInt("offset", 0));
            int limit = r.qInt("limit", Api.DEFAULT_PAGE_SIZE);
            JsonArray items = new JsonArray();
            for (int i = offset; i < mine.size() && (limit <= 0 || i < offset + limit); i++) {
                items.add(notificationJson(mine.get(i), user));
            }
            return Resp.ok(pageJson(offset, limit, mine.size(), items));
        }
        if (r.is("GET", "social/notifications/unreadCount")) {
            int count = 0;
            for (Notification notification : notificationsOf(user)) {
                if (!notification.read) {
                    count++;
                }
            }
            JsonObject response = new JsonObject();
            response.addProperty("count", count);
            return Resp.ok(response);
        }
        if (r.is("PATCH", "social/notifications/*")) {
            boolean read = Store.bool(r.json(), "read", true);
            for (Notification notification : notificationsOf(user)) {
                if (notification.id.equals(r.seg(2))) {
                    notification.read = read;
                    return Resp.ok(new JsonObject());
                }
            }
            throw new ApiError(404, 404, "Unknown notification");
        }
        if (r.is("PATCH", "social/notifications")) {
            boolean read = Store.bool(r.json(), "read", true);
            notificationsOf(user).forEach(n -> n.read = read);
            return Resp.ok(new JsonObject());
        }
        if (r.is("PATCH", "social/subjects/*/notifications")) {
            boolean read = Store.bool(r.json(), "read", true);
            String subject = r.seg(2);
            for (Notification notification : notificationsOf(user)) {
                if (subject.equals(notification.subjectId) || subject.equals(notification.socialActivityId)) {
                    notification.read = read;
                }
            }
            return Resp.ok(new JsonObject());
        }
        if (r.is("GET", "social/subjects/*/notifies")) {
            JsonObject response = new JsonObject();
            response.addProperty("subjectIdentifier", r.seg(2));
            response.addProperty("notifies", store.notifies(user.guid, r.seg(2)));
            return Resp.ok(response);
        }
        if (r.is("PUT", "social/subjects/*/notifies")) {
            boolean notifies = Store.bool(r.json(), "notifies", true);
            store.notifies.computeIfAbsent(user.guid, k -> new LinkedHashMap<>()).put(r.seg(2), notifies);
            return Resp.ok(new JsonObject());
        }

        throw new ApiError(404, 404, "No such endpoint: " + r.method + " " + String.join("/", r.seg));
    }

    // region Comments

    private interface CommentTest {
        boolean test(Comment comment);
    }

    /** a page of the comments, oldest first */
    private JsonObject page(Req r, User user, CommentTest test) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : store.comments.values()) {
            if (!comment.deleted && test.test(comment)) {
                list.add(comment);
            }
        }
        list.sort(Comparator.comparing(c -> c.creationDate));
        int offset = Math.max(0, r.qInt("offset", 0));
        int limit = r.qInt("limit", Api.DEFAULT_PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (int i = offset; i < list.size() && (limit <= 0 || i < offset + limit); i++) {
            items.add(commentJson(list.get(i), user));
        }
        return pageJson(offset, limit, list.size(), items);
    }

    private static JsonObject pageJson(int offset, int limit, int total, JsonArray items) {
        JsonObject json = new JsonObject();
        json.addProperty("offset", offset);
        json.addProperty("limit", limit);
        json.addProperty("totalCount", total);
        json.add("items", items);
        return json;
    }

    private Comment comment(String id) {
        Comment comment = store.comments.get(id);
        if (comment == null || comment.deleted) {
            throw new ApiError(404, 404, "Unknown comment");
        }
        return comment;
    }

    private Comment ownComment(User user, String id) {
        Comment comment = comment(id);
        if (!comment.author.equals(user.guid)) {
            throw new ApiError(403, Api.NOT_ALLOWED, "Not the author of the comment");
        }
        return comment;
    }

    /** a comment or reply from a JSON body (main API) or a multipart upload (OAuth2 API) */
    private Comment newComment(Req r, User user, String activityId, String parentId) {
        Communication communication = communicationOfActivity(activityId);
        if (communication != null && !Store.bool(communication.json, "commentEnabled", true)) {
            throw new ApiError(403, Api.NOT_ALLOWED, "Comments are disabled");
        }
        Comment comment = new Comment();
        do {
            comment.id = store.newId("comment");
        } while (store.comments.containsKey(comment.id));
        comment.activityId = activityId;
        comment.parentId = parentId;
        comment.author = user.guid;
        comment.creationDate = Store.now();
        JsonObject body;
        JsonObject attachment = null;
        if (r.oauth2) {
            Map<String, Part> parts = multipart(r);
            body = commentPart(parts);
            attachment = attachment(r, parts, comment.id);
        } else {
            body = r.json();
        }
        comment.message = Store.string(body, "message");
        comment.attachments = Store.array(body, "attachments");
        if (attachment != null) {
            comment.attachments.add(attachment);
        }
        if ((comment.message == null || comment.message.trim().isEmpty()) && comment.attachments.size() == 0) {
            throw new ApiError(400, 400, "Empty comment");
        }
        store.comments.put(comment.id, comment);
        return comment;
    }

    /** main API: the comment wrapped; OAuth2 API: {"uid", "revision"} not wrapped */
    private Resp created(Req r, User user, Comment comment) {
        return r.oauth2 ? Resp.raw(200, uidAnswer(comment)) : Resp.ok(commentJson(comment, user));
    }

    private static JsonObject uidAnswer(Comment comment) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", comment.id);
        json.addProperty("revision", String.valueOf(comment.revision));
        return json;
    }

    /** new message and attachments; 409 when the revision given is not the last one */
    private void edit(Comment comment, JsonObject body, JsonObject attachment) {
        String revision = Store.string(body, "revision");
        if (revision != null && !revision.equals(String.valueOf(comment.revision))) {
            throw new ApiError(409, 409, "The comment was changed since revision " + revision);
        }
        if (body.has("message")) {
            comment.message = Store.string(body, "message");
        }
        if (body.has("attachments")) {
            comment.attachments = Store.array(body, "attachments");
        }
        if (attachment != null) {
            comment.attachments.add(attachment);
        }
        comment.revision++;
        comment.lastModificationDate = Store.now();
    }

    JsonObject commentJson(Comment comment, User user) {
        List<Comment> replies = new ArrayList<>();
        for (Comment other : store.comments.values()) {
            if (!other.deleted && comment.id.equals(other.parentId)) {
                replies.add(other);
            }
        }
        replies.sort(Comparator.comparing(c -> c.creationDate));
        JsonArray counters = new JsonArray();
        Set<String> likes = comment.reactions.getOrDefault(LIKE, Set.of());
        counters.add(counter(LIKE, likes.size(), likes.contains(user.guid)));
        boolean replied = false;
        for (Comment reply : replies) {
            replied |= reply.author.equals(user.guid);
        }
        counters.add(counter(COMMENT, replies.size(), replied));
        for (Map.Entry<String, Set<String>> reaction : comment.reactions.entrySet()) {
            if (!reaction.getKey().equals(LIKE) && !reaction.getValue().isEmpty()) {
                counters.add(counter(reaction.getKey(), reaction.getValue().size(), reaction.getValue().contains(user.guid)));
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("identifier", comment.id);
        json.addProperty("message", comment.message);
        json.add("attachments", comment.attachments);
        json.add("counters", counters);
        json.add("author", author(comment.author));
        json.addProperty("moderated", comment.moderated);
        json.addProperty("publicationInProgress", false);
        json.addProperty("publicationFailed", false);
        json.addProperty("repliersCount", replies.size());
        json.add("lastReplier", replies.isEmpty() ? null : author(replies.get(replies.size() - 1).author));
        json.addProperty("creationDate", comment.creationDate);
        json.addProperty("lastModificationDate", comment.lastModificationDate);
        json.addProperty("revision", String.valueOf(comment.revision));
        return json;
    }

    private static JsonObject counter(String type, int count, boolean selfReacted) {
        JsonObject json = new JsonObject();
        json.addProperty("reactionType", type);
        json.addProperty("count", count);
        json.addProperty("selfReacted", selfReacted);
        return json;
    }

    JsonObject author(String guid) {
        User user = store.users.get(guid);
        JsonObject json = new JsonObject();
        json.addProperty("identifier", guid);
        json.addProperty("displayName", user == null ? guid : Api.displayName(user));
        json.addProperty("avatar", user == null ? null : (user.avatar != null ? user.avatar : Store.string(user.attributes, "avatar")));
        return json;
    }

    private Communication communicationOfActivity(String activityId) {
        for (Communication communication : store.communications.values()) {
            if (communication.socialActivityId.equals(activityId)) {
                return communication;
            }
        }
        return null;
    }

    /** the counters of a communication's social activity: its likes and its comments */
    private JsonArray activityCounters(String activityId, User user) {
        Communication communication = communicationOfActivity(activityId);
        JsonArray counters = new JsonArray();
        counters.add(counter(LIKE, communication == null ? 0 : communication.likes.size(),
                communication != null && communication.likes.contains(user.guid)));
        boolean commented = false;
        for (Comment comment : store.comments.values()) {
            commented |= !comment.deleted && activityId.equals(comment.activityId) && comment.author.equals(user.guid);
        }
        counters.add(counter(COMMENT, api.commentsCount(activityId), commented));
        return counters;
    }

    // endregion

    // region Notifications

    private static final Pattern MENTION = Pattern.compile("<mention id=\"([^\"]+)\">");

    /** a new comment notifies the author of the comment it answers and the learners it mentions (in its thread) */
    private void notifyNew(Comment comment) {
        Comment parent = comment.parentId == null ? null : store.comments.get(comment.parentId);
        if (parent != null && !parent.author.equals(comment.author)) {
            notify(parent.author, "CommentReplied", parent.id, parent.activityId, comment.author, comment.id, comment.creationDate);
        }
        Set<String> mentioned = new LinkedHashSet<>();
        Matcher mention = MENTION.matcher(comment.message == null ? "" : comment.message);
        while (mention.find()) {
            String guid = mention.group(1);
            if (!guid.equals(comment.author) && store.users.containsKey(guid) && mentioned.add(guid)) {
                notify(guid, "CommentMentioned", parent != null ? parent.id : comment.id, comment.activityId, comment.author, comment.id, comment.creationDate);
            }
        }
    }

    private void notify(String recipient, String type, String subjectId, String activityId, String actor, String commentId) {
        notify(recipient, type, subjectId, activityId, actor, commentId, Store.now());
    }

    private void notify(String recipient, String type, String subjectId, String activityId, String actor, String commentId, String date) {
        if (!store.notifies(recipient, subjectId) || !store.notifies(recipient, activityId)) {
            return;
        }
        Notification notification = new Notification();
        notification.id = store.newId("notification");
        notification.recipient = recipient;
        notification.type = type;
        notification.creationDate = date;
        notification.subjectId = subjectId;
        notification.socialActivityId = activityId;
        notification.actor = actor;
        notification.commentId = commentId;
        store.notifications.add(notification);
    }

    private List<Notification> notificationsOf(User user) {
        List<Notification> list = new ArrayList<>();
        for (Notification notification : store.notifications) {
            if (notification.recipient.equals(user.guid)) {
                list.add(notification);
            }
        }
        return list;
    }

    private JsonObject notificationJson(Notification notification, User user) {
        JsonObject json = new JsonObject();
        json.addProperty("identifier", notification.id);
        json.addProperty("notificationType", notification.type);
        json.addProperty("read", notification.read);
        json.addProperty("creationDate", notification.creationDate);
        json.addProperty("subjectIdentifier", notification.subjectId);
        json.addProperty("socialActivityId", notification.socialActivityId);
        json.add("actor", notification.actor == null ? null : author(notification.actor));
        Comment comment = notification.commentId == null ? null : store.comments.get(notification.commentId);
        json.add("comment", comment == null || comment.deleted ? null : commentJson(comment, user));
        json.addProperty("message", notification.message);
        return json;
    }

    // endregion

    // region Link preview

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w[\\w:-]*)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");

    /** reads the page (one of the data's web pages, else fetched): title, description, image and site name (Open Graph tags first); {"url"} only when it can't */
    Resp linkPreview(Req r) {
        String url = Store.string(r.json(), "url");
        if (url == null) {
            throw new ApiError(400, 400, "No url");
        }
        JsonObject response = new JsonObject();
        response.addProperty("url", url);
        String html = store.webPages.get(url);
        if (html == null) {
            try {
                HttpClient client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL)
                        .connectTimeout(Duration.ofSeconds(5)).build();
                HttpResponse<String> page = client.send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(5)).GET().build(),
                        HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
                html = page.statusCode() / 100 == 2 ? page.body() : "";
            } catch (Exception e) {
                html = "";
            }
        }
        Map<String, String> meta = new LinkedHashMap<>();
        Matcher tags = META.matcher(html);
        while (tags.find()) {
            String name = null;
            String value = null;
            Matcher attributes = ATTRIBUTE.matcher(tags.group());
            while (attributes.find()) {
                String key = attributes.group(1).toLowerCase(Locale.ROOT);
                String text = attributes.group(3) != null ? attributes.group(3) : attributes.group(4);
                if (key.equals("property") || key.equals("name")) {
                    name = text.toLowerCase(Locale.ROOT);
                } else if (key.equals("content")) {
                    value = text;
                }
            }
            if (name != null && value != null) {
                meta.putIfAbsent(name, value);
            }
        }
        Matcher title = TITLE.matcher(html);
        response.addProperty("title", first(meta.get("og:title"), title.find() ? title.group(1).trim() : null));
        response.addProperty("description", first(meta.get("og:description"), meta.get("description")));
        response.addProperty("thumbnail", meta.get("og:image"));
        response.addProperty("siteName", meta.get("og:site_name"));
        return Resp.ok(response);
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : (b == null || b.isEmpty() ? null : b);
    }

    // endregion

    // region Multipart (OAuth2 uploads)

    static final class Part {
        String filename;
        String contentType;
        byte[] bytes;
    }

    /** the parts of a multipart/form-data body, by name */
    static Map<String, Part> multipart(Req r) {
        String type = r.header("Content-Type");
        int index = type == null ? -1 : type.indexOf("boundary=");
        if (index < 0) {
            throw new ApiError(400, 400, "A multipart body is expected");
        }
        String boundaryValue = type.substring(index + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] boundary = ("--" + boundaryValue).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        Map<String, Part> parts = new LinkedHashMap<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                break;
            }
            headersStart += 2; // CRLF
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = headerParameter(line, "name");
                    part.filename = headerParameter(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            int contentEnd = next - 2; // CRLF before the boundary
            part.bytes = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, contentEnd));
            if (name != null) {
                parts.put(name, part);
            }
            start = next;
        }
        return parts;
    }

    private static String headerParameter(String line, String parameter) {
        Matcher matcher = Pattern.compile("[;\\s]" + parameter + "=\"([^\"]*)\"").matcher(line);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** the "comment" part (comment.json): {"message", "attachments", "revision"?} */
    private static JsonObject commentPart(Map<String, Part> parts) {
        Part part = parts.get("comment");
        if (part == null) {
            throw new ApiError(400, 400, "No comment part");
        }
        try {
            JsonElement json = JsonParser.parseString(new String(part.bytes, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // reported below
        }
        throw new ApiError(400, 400, "The comment part is not a JSON object");
    }

    /** the "attachment" part, stored and served under files/attachments/, as a comment attachment */
    private JsonObject attachment(Req r, Map<String, Part> parts, String commentId) {
        Part part = parts.get("attachment");
        if (part == null || part.bytes.length == 0) {
            return null;
        }
        String name = part.filename == null || part.filename.isEmpty() ? "attachment" : part.filename.replaceAll("[^\\w.-]", "_");
        String path = "attachments/" + commentId + "/" + name;
        store.uploads.put(path, part.bytes);
        JsonObject attachment = new JsonObject();
        attachment.addProperty("contentType", part.contentType == null ? Content.contentType(name) : part.contentType);
        attachment.addProperty("url", r.root + "files/" + path);
        attachment.addProperty("identifier", store.newId("attachment"));
        attachment.addProperty("width", -1);
        attachment.addProperty("height", -1);
        attachment.add("title", null);
        attachment.add("description", null);
        attachment.add("thumbnailUrl", null);
        attachment.addProperty("thumbnailWidth", -1);
        attachment.addProperty("thumbnailHeight", -1);
        attachment.addProperty("duration", -1);
        return attachment;
    }

    // endregion
}
