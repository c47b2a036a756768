/*
 * Part of the ticketing server replacement (see TallatoServer): a plain stand-in of the agency's
 * account pages. oauth2/authorize is the OAuth sign-in that SignInActivity and sdk.LoginActivity
 * open in a WebView: a user name and password form that, when they match a rider, redirects to
 * the client's redirect_uri with #access_token=..&state=.. (the implicit grant the app reads in
 * onPageFinished); its Facebook and Google links are the ones the app replaces with its own
 * sign-in services. The settings pages (profile, password, notifications, connections, terms) are
 * the ones SettingsItemClickListener opens with ?oauth_token=.
 */
package stubs.tallato;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Holds no state of its own. Riders, tokens, installations and the catalog come from the Store it
 * is given, and the settings pages change that Store's User objects in place. Every answer is a
 * page() string sent through html().
 */
final class AccountPages {

    private final Store store;

    AccountPages(Store store) {
        this.store = store;
    }

    /**
     * Dispatches on the exact path. The only prefix match is /account/settings/, and any other
     * path gets a 404 page.
     */
    void handle(TallatoServer.Req req) throws IOException {
        switch (req.path) {
            case "/account/oauth2/authorize":
                authorize(req);
                return;
            case "/account/oauth2/callback":
                // A fixed page that reads nothing from the request.
                html(req, 200, page("Signed in", "<p>You are signed in. You can go back to the app.</p>"));
                return;
            case "/account/terms-conditions":
                // Terms are shown to anyone with a known oauth_token, or to a request whose
                // client_id matches the catalog. For example, ?client_id=other with no token gets
                // 401.
                if (rider(req) == null && !store.catalog.clientId().equals(req.query.get("client_id"))) {
                    html(req, 401, page("Terms and conditions", "<p class=\"error\">This app is not known.</p>"));
                } else {
                    html(req, 200, page("Terms and conditions", "<p>" + escape(store.catalog.terms) + "</p>"));
                }
                return;
            default:
                // For /account/settings/basic the page name is "basic". A bare /account/settings/
                // gives "", which settings() answers with 404, but only after its token check.
                if (req.path.startsWith("/account/settings/")) {
                    settings(req, req.path.substring("/account/settings/".length()));
                } else {
                    html(req, 404, page("Not found", "<p>There is no such page.</p>"));
                }
        }
    }

    // ---------------------------------------------------------------- sign-in

    private void authorize(TallatoServer.Req req) throws IOException {
        // The checks run in a fixed order: app and return address, then service, then method, then
        // empty fields, then password. Only when all of them pass is a token issued.
        Map<String, String> q = req.query;
        String clientId = q.get("client_id");
        String redirect = q.get("redirect_uri");
        // A missing client_id or redirect_uri is null here, and equals() rejects it, so an
        // incomplete request also gets 400 rather than a form. Catalog.str gives "" when the
        // catalog has no redirect_uri.
        if (!store.catalog.clientId().equals(clientId)
                || !Catalog.str(store.catalog.client, "redirect_uri").equals(redirect)
                || !"token".equals(q.get("response_type"))) {
            html(req, 400, page("Sign in", "<p class=\"error\">This sign-in request is not valid: unknown app or return address.</p>"));
            return;
        }
        String service = q.get("service");
        // A non-empty service never signs anyone in, even on POST. An empty service= counts as
        // absent.
        if (service != null && !service.isEmpty()) {
            // The service name comes from the query and is shown inside HTML, so it is escaped
            // here. form() places the error text as HTML without escaping it.
            html(req, 200, form(req, "", "Signing in with " + escape(service) + " is not available. Sign in with your user name and password."));
            return;
        }
        // Any method other than POST gets an empty form. The form posts back with the same query
        // string, so the later POST still passes the checks above.
        if (!req.method.equals("POST")) {
            html(req, 200, form(req, "", null));
            return;
        }
        String username = req.form.get("username");
        String password = req.form.get("password");
        // The user name is trimmed only for this test, so "   " is rejected, but the untrimmed
        // value goes to checkPassword. The password must merely be non-empty.
        if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
            // Keeps what the rider typed in the user name field. The password field always comes
            // back empty.
            html(req, 200, form(req, username, "Enter your user name and password."));
            return;
        }
        Store.User user = store.checkPassword(username, password);
        if (user == null) {
            html(req, 200, form(req, username, "The user name or password is incorrect."));
            return;
        }
        // The token is bound to both the user and the installation the Store gives for this client
        // and query.
        Store.Installation installation = store.installation(clientId, q);
        String token = store.issueToken(user, installation);
        String state = q.get("state") == null ? "" : q.get("state");
        TallatoServer.redirect(req.exchange, redirect + "#access_token=" + token + "&token_type=bearer&state=" + state);
    }

    private static String form(TallatoServer.Req req, String username, String error) {
        // Reuses the raw query so the POST still carries client_id, redirect_uri, response_type
        // and state, which authorize reads from req.query. Without them every POST would fail the
        // first check with 400. The query is never null here, because form is only reached after
        // those checks pass.
        String action = "/account/oauth2/authorize?" + req.exchange.getRequestURI().getRawQuery();
        return page("Sign in",
                (error == null ? "" : "<p class=\"error\" id=\"error\">" + error + "</p>")
                + "<form method=\"post\" action=\"" + escape(action) + "\">"
                + "<p><label>User name or email<br><input name=\"username\" id=\"username\" value=\""
                + escape(username == null ? "" : username) + "\"></label></p>"
                + "<p><label>Password<br><input type=\"password\" name=\"password\" id=\"password\"></label></p>"
                + "<p><button type=\"submit\" name=\"Allow\" value=\"true\">Sign in</button></p>"
                + "</form>"
                // the social sign-ins: the app takes these links over (its native Facebook and
                // Google sign-in) and posts their token back here with &service=
                + "<p><a id=\"facebook\" href=\"https://www.facebook.com/dialog/oauth\">Sign in with Facebook</a></p>"
                + "<p><a id=\"google\" href=\"https://accounts.google.com/o/oauth2/auth\">Sign in with Google</a></p>");
    }

    // ---------------------------------------------------------------- settings

    private Store.User rider(TallatoServer.Req req) {
        // Looks up only the oauth_token query parameter, never a form field or header. An absent
        // or unknown token gives null.
        String token = req.query.get("oauth_token");
        Store.Token found = token == null ? null : store.tokens.get(token);
        return found == null ? null : found.user;
    }

    private void settings(TallatoServer.Req req, String page) throws IOException {
        Store.User user = rider(req);
        // The token check comes before the page name is looked at, so an unknown page with no
        // token answers 401, not 404.
        if (user == null) {
            html(req, 401, page("Account", "<p class=\"error\">Your session has expired. Please sign in again.</p>"));
            return;
        }
        boolean post = req.method.equals("POST");
        Map<String, String> f = req.form;
        String message = null;
        // Each form posts back to the same path and query so oauth_token stays in the URL. The
        // value is escaped because it sits inside an attribute.
        String action = escape(req.path + "?" + req.exchange.getRequestURI().getRawQuery());
        switch (page) {
            case "basic": {
                if (post) {
                    String name = f.getOrDefault("full_name", "").trim();
                    String email = f.getOrDefault("email", "").trim();
                    // matches() tests the whole string: exactly one @ and no whitespace. "a@b"
                    // passes, while "a@b@c" and "a b@c" fail. A failed check changes nothing.
                    if (name.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+")) {
                        message = "<p class=\"error\">Enter your name and a valid email address.</p>";
                    } else {
                        user.fullName = name;
                        user.email = email;
                        // The mobile number is stored as typed, empty included, and is not
                        // validated.
                        user.mobile = f.getOrDefault("mobile", "").trim();
                        user.modified = System.currentTimeMillis();
                        message = "<p class=\"done\">Your profile was saved.</p>";
                    }
                }
                // The fields are filled from the stored user after any save. After a rejected post
                // they show the old values, not what was typed.
                html(req, 200, page("Profile", (message == null ? "" : message)
                        + "<form method=\"post\" action=\"" + action + "\">"
                        + field("Name", "full_name", user.fullName) + field("Email", "email", user.email)
                        + field("Mobile", "mobile", user.mobile)
                        + "<p><button type=\"submit\">Save</button></p></form>"));
                return;
            }
            case "password": {
                if (post) {
                    String current = f.getOrDefault("current_password", "");
                    String next = f.getOrDefault("new_password", "");
                    // The typed password is compared with the stored value as is.
                    if (!current.equals(user.password)) {
                        message = "<p class=\"error\">The current password is incorrect.</p>";
                    } else if (next.length() < 8 || !next.equals(f.getOrDefault("confirm_password", ""))) {
                        message = "<p class=\"error\">The new password needs at least 8 characters, typed the same twice.</p>";
                    } else {
                        user.password = next;
                        user.modified = System.currentTimeMillis();
                        message = "<p class=\"done\">Your password was changed.</p>";
                    }
                }
                html(req, 200, page("Password", (message == null ? "" : message)
                        + "<form method=\"post\" action=\"" + action + "\">"
                        + password("Current password", "current_password") + password("New password", "new_password")
                        + password("New password again", "confirm_password")
                        + "<p><button type=\"submit\">Change password</button></p></form>"));
                return;
            }
            case "notifications": {
                if (post) {
                    // Browsers send a checkbox only when it is ticked, so presence means true, and
                    // a post with the box unticked sets false.
                    user.emailNotifications = f.containsKey("email_notifications");
                    message = "<p class=\"done\">Your notification settings were saved.</p>";
                }
                html(req, 200, page("Notifications", (message == null ? "" : message)
                        + "<form method=\"post\" action=\"" + action + "\"><p><label><input type=\"checkbox\" name=\"email_notifications\""
                        + (user.emailNotifications ? " checked" : "") + "> Email me about service changes and receipts</label></p>"
                        + "<p><button type=\"submit\">Save</button></p></form>"));
                return;
            }
            case "connections":
                // Reads nothing but the user name. This page has no form and changes nothing.
                html(req, 200, page("Connected accounts", "<p>No social accounts are connected to " + escape(user.username) + ".</p>"));
                return;
            default:
                html(req, 404, page("Account", "<p>There is no such page.</p>"));
        }
    }

    /**
     * Only the value is escaped. Label and name are placed as given, and every caller passes fixed
     * text.
     */
    private static String field(String label, String name, String value) {
        return "<p><label>" + label + "<br><input name=\"" + name + "\" value=\"" + escape(value) + "\"></label></p>";
    }

    private static String password(String label, String name) {
        return "<p><label>" + label + "<br><input type=\"password\" name=\"" + name + "\"></label></p>";
    }

    // ---------------------------------------------------------------- html

    static String page(String title, String body) {
        // The title is escaped twice over, in <title> and <h1>. The body is inserted as HTML
        // exactly as the caller built it.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title><style>body{font-family:sans-serif;margin:1em}"
                + ".error{color:#b00020}.done{color:#1b5e20}input{font-size:1em;width:100%}</style></head>"
                + "<body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    /**
     * & is replaced first so the entities added after it are not escaped again: "<a&b>" becomes
     * "&lt;a&amp;b&gt;". Single quotes are left alone, and the pages here quote attributes with
     * double quotes only.
     */
    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void html(TallatoServer.Req req, int status, String page) throws IOException {
        // The bytes are UTF-8 to match both the Content-Type header and the page's meta charset.
        TallatoServer.send(req.exchange, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
