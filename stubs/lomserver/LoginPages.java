/*
 * Stand-in for the LOM backend, which can't be had here: the web pages of the logins that happen outside the app's
 * form, each ending with the app's action URL tom://autoLogin?authToken=... (LoginWebFragment, InAppBrowserActivity):
 * saml/login (the identity provider's page: login and password of a learner of the data; the query parameters it
 * was opened with, such as "instance", go on to the action URL), saml/logout, and register (creates a learner).
 */
package lomserver;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import lomserver.LomServer.Req;
import lomserver.LomServer.Resp;

final class LoginPages {

    static final String AUTO_LOGIN = "tom://autoLogin?authToken=";

    private final Store store;

    LoginPages(Store store) {
        this.store = store;
    }

    Resp handle(Req r) {
        String page = String.join("/", r.seg);
        if (page.equals("saml/logout")) {
            return page(200, "<p>You are logged out.</p>");
        }
        Map<String, String> form = r.method.equals("POST") ? form(r.text()) : r.query;
        if (page.equals("saml/login")) {
            if (r.method.equals("GET")) {
                return page(200, form("Log in", form, "login", "password"));
            }
            Store.User user = store.userByLogin(form.get("login"));
            if (user == null || user.anonymous || user.password == null || !user.password.equals(form.get("password"))) {
                return page(401, "<p>Wrong login or password.</p>" + form("Log in", form, "login", "password"));
            }
            String instance = form.get("instance");
            return Resp.redirect(AUTO_LOGIN + store.issueAuthToken(user)
                    + (instance == null ? "" : "&instance=" + URLEncoder.encode(instance, StandardCharsets.UTF_8)));
        }
        if (page.equals("register")) {
            if (r.method.equals("GET")) {
                return page(200, form("Create my account", form, "firstname", "login", "password"));
            }
            String login = form.get("login");
            if (login == null || login.isEmpty() || form.get("password") == null || store.userByLogin(login) != null) {
                return page(400, "<p>Choose another login.</p>" + form("Create my account", form, "firstname", "login", "password"));
            }
            Store.User user = new Store.User();
            user.login = login;
            user.guid = "u-" + login;
            user.password = form.get("password");
            user.attributes.addProperty("firstname", form.get("firstname"));
            store.users.put(user.guid, user);
            store.logins.put(login.toLowerCase(), user.guid);
            return Resp.redirect(AUTO_LOGIN + store.issueAuthToken(user) + "&profileCreation=true");
        }
        return page(404, "<p>No such page.</p>");
    }

    /** a form posting the fields to the same page, the other given values kept as hidden fields */
    private static String form(String button, Map<String, String> values, String... fields) {
        StringBuilder html = new StringBuilder("<form method=\"post\">");
        Map<String, String> hidden = new LinkedHashMap<>(values);
        for (String field : fields) {
            hidden.remove(field);
            html.append("<input name=\"").append(field).append("\" type=\"")
                    .append(field.equals("password") ? "password" : "text").append("\"/>");
        }
        hidden.forEach((name, value) -> html.append("<input type=\"hidden\" name=\"").append(escape(name))
                .append("\" value=\"").append(escape(value)).append("\"/>"));
        return html.append("<input type=\"submit\" value=\"").append(button).append("\"/></form>").toString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int equal = pair.indexOf('=');
            if (equal > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equal), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equal + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static Resp page(int status, String body) {
        byte[] bytes = ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return new Resp(status, "text/html; charset=utf-8", bytes);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
