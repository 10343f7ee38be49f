/*
 * Stand-in for the LOM backend, which can't be had here: the downloads built from the data (training manifests and
 * files, the database files as one-entry zip archives, theme files, media, uploads), the training summary read from
 * the training's database files, and the page that sets a new password.
 */
package lomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lomserver.LomServer.ApiError;
import lomserver.LomServer.Req;
import lomserver.LomServer.Resp;

final class Content {

    /** platform version the app supports (UpdateManager refuses a manifest asking more) */
    static final int PLATFORM_VERSION = 13;
    static final String DATABASE_FOLDER = "database/";

    private static final Set<String> VIDEO = Set.of("mp4", "m4v", "mov", "webm", "mkv", "3gp");
    private static final Set<String> AUDIO = Set.of("mp3", "m4a", "aac", "wav", "ogg");
    private static final Set<String> IMAGE = Set.of("png", "jpg", "jpeg", "gif", "svg", "webp");

    private final Store store;

    Content(Store store) {
        this.store = store;
    }

    // region Training manifest, summary

    static String rootURL(Store.Training training) {
        return "files/trainings/" + training.id + "/" + training.version + "/";
    }

    /** the update manifest of the training: its last version and all its files */
    JsonObject manifest(Store.Training training) {
        JsonArray files = new JsonArray();
        long updateSize = 0;
        long totalSize = 0;
        for (Map.Entry<String, byte[]> file : training.files.entrySet()) {
            JsonObject entry = fileEntry(file.getKey(), file.getValue());
            entry.addProperty("isArchive", isArchive(file.getKey()));
            files.add(entry);
            totalSize += file.getValue().length;
            String type = entry.get("type").getAsString();
            if (!type.equals("video") && !type.equals("audio")) {
                updateSize += file.getValue().length;
            }
        }
        JsonObject manifest = new JsonObject();
        manifest.addProperty("version", training.version);
        manifest.addProperty("requiredPlatformVersion", training.json.has("requiredPlatformVersion")
                ? training.json.get("requiredPlatformVersion").getAsInt() : PLATFORM_VERSION);
        manifest.addProperty("rootURL", rootURL(training));
        manifest.add("assetsManifest", files);
        manifest.add("files", files);
        manifest.addProperty("updateSize", updateSize);
        manifest.addProperty("totalDownloadSize", totalSize);
        if (training.json.has("changelog")) {
            manifest.add("changelog", training.json.get("changelog"));
        }
        return manifest;
    }

    static JsonObject fileEntry(String path, byte[] bytes) {
        JsonObject entry = new JsonObject();
        entry.addProperty("path", path);
        entry.addProperty("md5", md5(bytes));
        entry.addProperty("size", bytes.length);
        entry.addProperty("type", type(path));
        String mimeType = mimeType(path);
        if (mimeType != null) {
            entry.addProperty("mimetype", mimeType);
        }
        return entry;
    }

    /** the database files are served zipped */
    static boolean isArchive(String path) {
        return path.startsWith(DATABASE_FOLDER);
    }

    /** the language of the training's database: its default language, else the first one it has */
    static String databaseLanguage(Store.Training training) {
        String language = Store.string(training.json, "defaultLanguageCode");
        if (language != null) {
            return language;
        }
        JsonArray languages = Store.array(training.json, "availableLanguagesCodes");
        if (languages.size() > 0) {
            return languages.get(0).getAsString();
        }
        for (String path : training.files.keySet()) {
            if (path.startsWith(DATABASE_FOLDER)) {
                String rest = path.substring(DATABASE_FOLDER.length());
                int slash = rest.indexOf('/');
                if (slash > 0) {
                    return rest.substring(0, slash);
                }
            }
        }
        return "en";
    }

    /** the list of a database file of the training (coachings.json, sequences.json, cards.json...), empty if none */
    static JsonArray databaseList(Store.Training training, String file) {
        byte[] bytes = training.files.get(DATABASE_FOLDER + databaseLanguage(training) + "/" + file);
        if (bytes == null) {
            return new JsonArray();
        }
        JsonElement element = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        return element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /** the summary shown on a training page before download: its coachings and their activities */
    JsonObject summary(Store.Training training) {
        JsonArray sequences = databaseList(training, "sequences.json");
        List<JsonObject> coachings = new ArrayList<>();
        for (JsonElement element : databaseList(training, "coachings.json")) {
            JsonObject coaching = element.getAsJsonObject();
            String id = Store.string(coaching, "id");
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement sequenceElement : sequences) {
                JsonObject sequence = sequenceElement.getAsJsonObject();
                if (id != null && id.equals(Store.string(sequence, "level"))) {
                    items.add(summaryItem(sequence));
                }
            }
            items.sort(Comparator.comparingDouble(item -> Store.number(item, "order")));
            JsonObject summary = summaryItem(coaching);
            JsonArray sequencesArray = new JsonArray();
            items.forEach(sequencesArray::add);
            summary.add("sequences", sequencesArray);
            coachings.add(summary);
        }
        coachings.sort(Comparator.comparingDouble(item -> Store.number(item, "order")));
        JsonArray coachingsArray = new JsonArray();
        coachings.forEach(coachingsArray::add);
        JsonObject result = new JsonObject();
        result.addProperty("trainingId", training.id);
        result.addProperty("version", training.version);
        result.add("coachings", coachingsArray);
        return result;
    }

    private static JsonObject summaryItem(JsonObject source) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "title", "type", "order"}) {
            if (source.has(key)) {
                item.add(key, source.get(key));
            }
        }
        return item;
    }

    // endregion

    // region Theme

    JsonObject theme(Store.Theme theme) {
        JsonArray files = new JsonArray();
        for (Map.Entry<String, byte[]> file : theme.files.entrySet()) {
            JsonObject entry = fileEntry(file.getKey(), file.getValue());
            entry.addProperty("url", "files/themes/" + theme.id + "/" + file.getKey());
            files.add(entry);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", theme.id);
        json.addProperty("timestamp", theme.timestamp);
        json.add("files", files);
        return json;
    }

    // endregion

    // region Downloads (files/...)

    Resp file(Req req) {
        if (!req.method.equals("GET")) {
            throw new ApiError(405, 405, "GET only");
        }
        String kind = req.seg(0);
        if (kind.equals("trainings") && req.seg.size() >= 4) {
            Store.Training training = store.trainings.get(req.seg(1));
            if (training == null || !String.valueOf(training.version).equals(req.seg(2))) {
                throw new ApiError(404, 404, "No such training version");
            }
            String path = String.join("/", req.seg.subList(3, req.seg.size()));
            byte[] bytes = training.files.get(path);
            if (bytes == null) {
                throw new ApiError(404, 404, "No such file");
            }
            if (isArchive(path)) {
                return Resp.bytes("application/zip", zip(path, bytes));
            }
            return Resp.bytes(contentType(path), bytes);
        }
        if (kind.equals("themes") && req.seg.size() >= 3) {
            Store.Theme theme = store.themes.get(req.seg(1));
            String path = String.join("/", req.seg.subList(2, req.seg.size()));
            byte[] bytes = theme == null ? null : theme.files.get(path);
            if (bytes == null) {
                throw new ApiError(404, 404, "No such file");
            }
            return Resp.bytes(contentType(path), bytes);
        }
        String path = String.join("/", req.seg);
        byte[] bytes = kind.equals("media") ? store.media.get(path.substring("media/".length())) : store.uploads.get(path);
        if (bytes == null) {
            throw new ApiError(404, 404, "No such file");
        }
        return Resp.bytes(contentType(path), bytes);
    }

    /** a zip archive holding the file (one entry, named as the file) */
    static byte[] zip(String path, byte[] bytes) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry(path.substring(path.lastIndexOf('/') + 1)));
                zip.write(bytes);
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion

    // region Password reset page

    /** GET: the form; POST (password=...): sets the learner's new password, the link then expires */
    Resp resetPage(Req req) {
        String token = req.seg(0);
        String guid = store.resetTokens.get(token);
        Store.User user = guid == null ? null : store.users.get(guid);
        if (user == null) {
            return html(404, "<p>This link has expired.</p>");
        }
        if (req.method.equals("POST")) {
            String password = null;
            for (String pair : req.text().split("&")) {
                int equal = pair.indexOf('=');
                if (equal > 0 && pair.substring(0, equal).equals("password")) {
                    password = URLDecoder.decode(pair.substring(equal + 1), StandardCharsets.UTF_8);
                }
            }
            if (password == null || password.isEmpty()) {
                return html(400, "<p>No password given.</p>");
            }
            user.password = password;
            store.resetTokens.remove(token);
            return html(200, "<p>Your password was changed.</p>");
        }
        return html(200, "<form method=\"post\"><p>New password for " + escape(user.login) + "</p>"
                + "<input type=\"password\" name=\"password\"/><input type=\"submit\" value=\"OK\"/></form>");
    }

    /** the profile edition page of a learner (by guid): its form changes the first and last names */
    Resp profilePage(Req req) {
        Store.User user = store.users.get(req.seg(0));
        if (user == null) {
            return html(404, "<p>No such learner.</p>");
        }
        if (req.method.equals("POST")) {
            for (String pair : req.text().split("&")) {
                int equal = pair.indexOf('=');
                String key = equal > 0 ? pair.substring(0, equal) : "";
                if (key.equals("firstname") || key.equals("lastname")) {
                    user.attributes.addProperty(key, URLDecoder.decode(pair.substring(equal + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return html(200, "<form method=\"post\"><p>Profile of " + escape(Api.displayName(user)) + "</p>"
                + "<input name=\"firstname\" value=\"" + escape(Store.string(user.attributes, "firstname")) + "\"/>"
                + "<input name=\"lastname\" value=\"" + escape(Store.string(user.attributes, "lastname")) + "\"/>"
                + "<input type=\"submit\" value=\"OK\"/></form>");
    }

    private static Resp html(int status, String body) {
        byte[] bytes = ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return new Resp(status, "text/html; charset=utf-8", bytes);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // endregion

    // region File types

    static String extension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static String type(String path) {
        String extension = extension(path);
        if (VIDEO.contains(extension)) {
            return "video";
        }
        if (AUDIO.contains(extension)) {
            return "audio";
        }
        if (IMAGE.contains(extension)) {
            return "image";
        }
        return extension.equals("json") ? "data" : "file";
    }

    static String mimeType(String path) {
        if (extension(path).equals("json")) {
            return "application/json";
        }
        return URLConnection.guessContentTypeFromName(path.substring(path.lastIndexOf('/') + 1));
    }

    static String contentType(String path) {
        String mimeType = mimeType(path);
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion
}
