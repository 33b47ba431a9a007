// Replacement server standing in for the app's backend, which cannot be reached here: it listens
// on loopback at the base URL setting (R.string.base_url, default http://127.0.0.1:8642) and serves
// the contract the app's request classes imply (shared/gaps/REST.md): {"status","data"} envelopes,
// errors as {"error":{"code","message"}}, X-User-Token sessions, /sync and /bulk. Data lives in
// memory (Store), seeded from stubs/backend/seed.json (override: -Dbackend.seed=FILE).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {

    public static final int DEFAULT_PORT = 8642;
    private static final String SEED = "stubs/backend/seed.json";
    private static final JsonNode OK = TextNode.valueOf("ok");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(new File(System.getProperty("backend.seed", SEED)),
                "http://127.0.0.1:" + http.getAddress().getPort());
        defineRoutes();
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port). */
    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Replacement server listening on " + server.store.baseUrl);
    }

    // ------------------------------------------------------------------ routes

    private interface Handler {
        Object handle(Call c);
    }

    /** One endpoint: method, path pattern ("{v}" = any version, "*" = a parameter) and its handler. */
    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        Handler bulk;       // the handler for this path as a /bulk key
        boolean bare;       // the result type is the payload itself: no envelope

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.substring(1).split("/");
            this.handler = handler;
        }

        Route bulkToo() {
            bulk = handler;
            return this;
        }

        /** The parameters when the path matches, else null. */
        String[] match(String m, String[] path) {
            if (!method.equals(m) || path.length != segments.length) return null;
            List<String> params = new ArrayList<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].equals("*")) params.add(path[i]);
                else if (!segments[i].equals("{v}") && !segments[i].equals(path[i])) return null;
            }
            return params.toArray(new String[0]);
        }
    }

    private Route on(String method, String pattern, Handler handler) {
        Route r = new Route(method, pattern, handler);
        routes.add(r);
        return r;
    }

    private void defineRoutes() {
        // sessions, sign-up, password
        on("POST", "/api/{v}/sessions", this::login);
        on("POST", "/api/{v}/sessions/dsid", c -> store.verifyDistributor(c.data));
        on("POST", "/api/{v}/sessions/logout", c -> {
            store.logout(c.token);
            return OK;
        });
        on("GET", "/api/{v}/phones/validate", c -> store.validatePhone(c.q("number"), c.q("country")));
        on("POST", "/api/{v}/users", c -> store.createAccount(c.token, c.data));
        on("PUT", "/api/{v}/password", c -> {
            store.resetPassword(c.token, c.data);
            return OK;
        });
        on("POST", "/api/{v}/devices", c -> {
            store.registerDevice(c.me(), c.data);
            return OK;
        });
        on("GET", "/api/{v}/game/token", c -> store.gameToken(c.me()));
        // users
        on("GET", "/api/{v}/users/search", c -> store.searchUsers(c.me(), c.q("q"), c.num("page", 1), c.num("per_page", 10)));
        on("GET", "/api/{v}/users/*", c -> store.getUser(c.me(), c.p(0)));
        on("POST", "/api/{v}/users/*", c -> store.updateUser(c.me(), c.p(0), c.data)).bulk = c -> {
            ObjectNode u = store.updateUser(c.me(), c.p(0), c.data);
            return Store.obj().put("id", u.get("id").asText()).put("updated_at", u.get("updated_at").asText());
        };
        // posts, comments, likes
        on("GET", "/api/{v}/users/*/feed", c -> store.feed(c.me(), c.p(0), c.num("page", 1), true));
        on("GET", "/api/{v}/users/*/activities", c -> store.feed(c.me(), c.p(0), c.num("page", 1), false));
        on("POST", "/api/{v}/activities", c -> store.saveTrackable(c.me(), null, c.data)).bulkToo();
        on("GET", "/api/{v}/activities/*", c -> store.getTrackable(c.me(), c.p(0)));
        on("POST", "/api/{v}/activities/*", c -> store.saveTrackable(c.me(), c.p(0), c.data)).bulkToo();
        on("DELETE", "/api/{v}/activities/*", c -> {
            store.deleteTrackable(c.me(), c.p(0));
            return OK;
        });
        on("GET", "/api/{v}/activities/*/comments", c -> store.commentsPage(c.me(), c.p(0), c.num("page", 1)));
        on("POST", "/api/{v}/comments", c -> store.saveComment(c.me(), c.data)).bulkToo();
        on("DELETE", "/api/{v}/comments/*", c -> {
            store.deleteComment(c.me(), c.p(0));
            return OK;
        });
        on("GET", "/api/{v}/activities/*/likes", c -> store.likesPage(c.me(), c.p(0), c.num("page", 1)));
        on("GET", "/api/{v}/activities/*/likes/summary", c -> store.likesSummary(c.me(), c.p(0)));
        on("POST", "/api/{v}/likes", c -> store.saveLike(c.me(), c.data)).bulkToo();
        on("DELETE", "/api/{v}/likes/*", c -> {
            store.deleteLike(c.me(), c.p(0));
            return OK;
        });
        // friends
        on("POST", "/api/{v}/friend_requests", c -> store.requestFriend(c.me(), c.data));
        on("POST", "/api/{v}/friend_requests/accept", c -> store.acceptFriend(c.me(), c.data));
        on("POST", "/api/{v}/friend_requests/deny", c -> store.denyFriend(c.me(), c.data));
        on("GET", "/api/{v}/friend_requests/received", c -> store.receivedRequests(c.me()));
        on("GET", "/api/{v}/friend_requests/sent", c -> store.sentRequests(c.me()));
        on("GET", "/api/{v}/friends", c -> store.friends(c.me(), c.q("since")));
        on("GET", "/api/{v}/friends/accepted", c -> store.friends(c.me(), c.q("since")));
        on("GET", "/api/{v}/friends/pending", c -> store.pendingUsers(c.me()));
        on("GET", "/api/{v}/friends/denied", c -> store.deniedFriends(c.me())).bare = true;
        on("DELETE", "/api/{v}/friends/*", c -> {
            store.unfriend(c.me(), c.p(0));
            return OK;
        });
        // measurements
        on("GET", "/api/{v}/users/*/measurements", c -> {
            c.me();
            return store.measurements(c.p(0), c.q("type"), c.q("start_date"), c.q("end_date"));
        });
        on("POST", "/api/{v}/users/*/measurements", c -> store.saveDataPoint(c.me(), c.p(0), null, c.data)).bulkToo();
        on("GET", "/api/{v}/users/*/measurements/summary", c -> {
            c.me();
            return store.measurementSummary(c.p(0));
        });
        on("PUT", "/api/{v}/users/*/measurements/*", c -> {
            store.saveDataPoint(c.me(), c.p(0), c.p(1), c.data);
            return OK;
        });
        // notifications
        on("GET", "/api/{v}/notifications", c -> store.notificationsPage(c.me(), c.num("page", 1)));
        on("GET", "/api/{v}/notifications/count", c -> store.unreadCount(c.me(), c.q("since")));
        on("PUT", "/api/{v}/notifications/*/viewed", c -> {
            store.markViewed(c.me(), c.p(0));
            return OK;
        });
        on("DELETE", "/api/{v}/notifications/*", c -> {
            store.deleteNotification(c.me(), c.p(0));
            return OK;
        });
        // daily summary (the GET also runs on the share URL, without a session)
        on("GET", "/api/{v}/users/*/summaries/*", c -> store.dailySummary(c.p(0), c.p(1)));
        on("POST", "/api/{v}/users/*/summaries/share", c -> store.shareSummary(c.me(), c.p(0), c.data));
        // catalogues and goals
        on("GET", "/api/{v}/exercises", c -> store.exercises()).bare = true;
        on("GET", "/api/{v}/tags", c -> store.tags()).bare = true;
        on("GET", "/api/{v}/goals/*", c -> {
            c.me();
            return store.goal(c.p(0));
        });
        on("DELETE", "/api/{v}/goals/*", c -> {
            store.deleteGoal(c.me(), c.p(0));
            return OK;
        });
        on("GET", "/api/{v}/users/*/goals", c -> {
            c.me();
            return store.goalsOf(c.p(0), c.q("type"), c.num("page", 1));
        });
        // batches
        on("POST", "/api/{v}/sync", this::sync);
        on("POST", "/api/{v}/bulk", this::bulk);
        // pages opened in the WebView or the browser
        on("GET", "/share/summaries/*/*", c -> new Raw(200, "text/html", store.dailySummaryPage(c.p(0), c.p(1))));
        on("GET", "/legal/terms", c -> page("Terms of Use", "Use iChange to record your own meals, water, exercise and "
                + "measurements, and to share them with the friends you accept. Post only what is yours to share."));
        on("GET", "/legal/privacy", c -> page("Privacy Policy", "Your posts are seen by you and your accepted friends. "
                + "Daily summaries you share are public at the link you share."));
        on("GET", "/download", c -> page("Download", "The latest version of iChange is the one you are running."));
        on("GET", "/shop", c -> page("Shop", "The shop is not open on this server."));
        on("GET", "/game", c -> {
            String user = store.gameUser(c.q("token"));
            if (user == null) return new Raw(403, "text/html", "<!DOCTYPE html><html><body><p>Game token expired or unknown.</p></body></html>");
            return page("Game center", "Welcome, " + store.user(user).path("userName").asText() + ".");
        });
    }

    private static Raw page(String title, String text) {
        return new Raw(200, "text/html", Store.page(title, "<h1>" + title + "</h1><p>" + Store.html(text) + "</p>"));
    }

    // ------------------------------------------------------------------ login, /sync, /bulk

    /** Login answers with the token and, as sync_response, each listed path read as the new session. */
    private Object login(Call c) {
        String token = store.login(c.data);
        return synced(Store.obj().put("token", token), c.body, token);
    }

    private Object sync(Call c) {
        c.me();
        return synced(Store.obj(), c.body, c.token);
    }

    /** The whole answer of login and /sync: the data and, as sync_response, each listed path read. */
    private Bare synced(ObjectNode data, JsonNode body, String token) {
        ObjectNode whole = Store.obj().put("status", 200);
        whole.set("data", data);
        whole.set("sync_response", runSync(body, token));
        return new Bare(whole);
    }

    /** Each path in "sync" answered as its own GET would; failed ones are left out. */
    private ArrayNode runSync(JsonNode body, String token) {
        ArrayNode out = Store.JSON.createArrayNode();
        if (body == null || !body.path("sync").isArray()) return out;
        for (JsonNode p : body.get("sync")) {
            String path = p.asText();
            try {
                Object result = dispatch("GET", path, null, null, token);
                if (result instanceof Bare) result = ((Bare) result).payload;
                if (result instanceof JsonNode) {
                    ObjectNode entry = Store.obj();
                    entry.set(path, (JsonNode) result);
                    out.add(entry);
                }
            } catch (ApiError e) {
                System.err.println("sync " + path + ": " + e.status + " " + e.code + " " + e.getMessage());
            }
        }
        return out;
    }

    /** Each key of "data" posted as its own request (per object of an array); results under the same keys. */
    private Object bulk(Call c) {
        c.me();
        ObjectNode results = Store.obj();
        for (Iterator<Map.Entry<String, JsonNode>> it = c.data.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getValue().isArray()) {
                ArrayNode list = Store.JSON.createArrayNode();
                for (JsonNode item : e.getValue()) list.add(bulkItem(e.getKey(), item, c.token));
                results.set(e.getKey(), list);
            } else {
                JsonNode result = bulkItem(e.getKey(), e.getValue(), c.token);
                if (!result.isNull()) results.set(e.getKey(), result);
            }
        }
        return results;
    }

    private JsonNode bulkItem(String key, JsonNode item, String token) {
        try {
            return (JsonNode) dispatch("BULK", key, null, item, token);
        } catch (ApiError e) {
            System.err.println("bulk " + key + ": " + e.status + " " + e.code + " " + e.getMessage());
            return NullNode.getInstance();
        }
    }

    // ------------------------------------------------------------------ dispatch and HTTP

    /** A request as the handlers see it. */
    private final class Call {
        final String[] params;
        final Map<String, String> query;
        final JsonNode body;
        final JsonNode data;
        final String token;

        Call(String[] params, Map<String, String> query, JsonNode body, JsonNode data, String token) {
            this.params = params;
            this.query = query;
            this.body = body;
            this.data = data != null && data.isObject() ? data : Store.obj();
            this.token = token;
        }

        /** The signed-in user; 401 without a session. */
        String me() {
            String id = store.sessionUser(token);
            if (id == null) throw ApiError.unauthorized();
            return id;
        }

        String p(int i) {
            return params[i];
        }

        String q(String key) {
            return query.get(key);
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(query.get(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** A non-JSON answer: pages and images. */
    private static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        Raw(int status, String type, String text) {
            this(status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Percent-decoding that keeps '+' as '+'; malformed escapes stay as they are. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    /**
     * Runs the handler for a path that may carry a query ("?a=1&b=2", also "?a=1?b=2"). Method
     * "BULK" finds the handler a /bulk key names; the body is then the single object.
     */
    private Object dispatch(String method, String target, JsonNode body, JsonNode item, String token) {
        int q = target.indexOf('?');
        String rawPath = q < 0 ? target : target.substring(0, q);
        Map<String, String> query = new HashMap<>();
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("[&?]")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
                    value = value.substring(1, value.length() - 1);
                }
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), value);
            }
        }
        List<String> segments = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) segments.add(decode(s));
        }
        String[] path = segments.toArray(new String[0]);
        boolean bulk = method.equals("BULK");
        for (Route r : routes) {
            String[] params = r.match(bulk ? "POST" : method, path);
            if (params == null || (bulk && r.bulk == null)) continue;
            Call call = new Call(params, query, body, bulk ? item : body == null ? null : body.get("data"), token);
            Object result = (bulk ? r.bulk : r.handler).handle(call);
            return r.bare && result instanceof JsonNode ? new Bare((JsonNode) result) : result;
        }
        throw new ApiError(404, "30113", "No such endpoint: " + method + " " + rawPath);
    }

    /** A body written as is: a bare payload, or the whole login and /sync answer. */
    private static final class Bare {
        final JsonNode payload;

        Bare(JsonNode payload) {
            this.payload = payload;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Raw answer;
        try {
            answer = answer(ex);
        } catch (ApiError e) {
            answer = error(e.status, e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error(500, "30100", "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", answer.type);
        // The forced-update switch, asked for by a run (-Dbackend.forceUpdate=true) or a test setting that property.
        if (Boolean.getBoolean("backend.forceUpdate")) ex.getResponseHeaders().set("X-HLUpdateAvailable", "force");
        ex.sendResponseHeaders(answer.status, answer.bytes.length == 0 ? -1 : answer.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.bytes);
        }
    }

    private Raw answer(HttpExchange ex) throws IOException {
        // The lowest client version served, asked for by a run (-Dbackend.minClientVersion=2.0) or a
        // test setting that property; an older X-HLVersion gets the incompatible-client error.
        String min = System.getProperty("backend.minClientVersion");
        String version = ex.getRequestHeaders().getFirst("X-HLVersion");
        if (min != null && version != null && older(version, min)) {
            throw new ApiError(400, "30483", "Version " + version + " of the app is no longer supported: please update it.");
        }
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        if (method.equals("GET") && rawPath.startsWith("/images/")) {
            String name = decode(rawPath.substring(rawPath.lastIndexOf('/') + 1)).replaceFirst("\\.jpe?g$", "");
            byte[] bytes;
            synchronized (store) {
                bytes = store.image(name);
            }
            if (bytes == null) throw ApiError.notFound("No such image");
            return new Raw(200, "image/jpeg", bytes);
        }
        byte[] in = readAll(ex.getRequestBody());
        JsonNode body = null;
        if (in.length > 0) {
            try {
                body = Store.JSON.readTree(in);
            } catch (IOException e) {
                throw ApiError.badRequest("The body is not JSON");
            }
        }
        String rawQuery = ex.getRequestURI().getRawQuery();
        String target = rawQuery == null ? rawPath : rawPath + "?" + rawQuery;
        Object result;
        synchronized (store) {
            result = dispatch(method, target, body, null, ex.getRequestHeaders().getFirst("X-User-Token"));
        }
        if (result instanceof Raw) return (Raw) result;
        JsonNode whole;
        if (result instanceof Bare) {
            whole = ((Bare) result).payload;
        } else {
            ObjectNode envelope = Store.obj().put("status", 200);
            envelope.set("data", (JsonNode) result);
            whole = envelope;
        }
        return new Raw(200, "application/json; charset=utf-8", Store.JSON.writeValueAsBytes(whole));
    }

    /** Whether dotted version a is lower than b, part by part as numbers ("1.1.0" is lower than "1.10"). */
    private static boolean older(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i].trim()) : 0, y = i < bs.length ? Integer.parseInt(bs[i].trim()) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static Raw error(int status, String code, String message) {
        ObjectNode error = Store.obj().put("code", code).put("message", message);
        ObjectNode whole = Store.obj();
        whole.set("error", error);
        try {
            return new Raw(status, "application/json; charset=utf-8", Store.JSON.writeValueAsBytes(whole));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
