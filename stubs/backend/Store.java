// Replacement server standing in for the app's backend (see ReplacementServer): the in-memory data
// (users, sessions, friendships, posts, likes, comments, notifications, measurements, push
// registrations) seeded from seed.json, and the work each request does with it. Every method runs
// under the server's lock on this object.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final ObjectMapper JSON = new ObjectMapper();
    static final int PAGE_SIZE = 20;

    private static final List<String> TRACKABLE_TYPES = Arrays.asList("Water", "Exercise", "Food", "StatusUpdate",
            "FriendPost", "NutritionClubCheckin", "MeasurementTracker", "ChallengeCoach", "ChallengeParticipation");
    // The User JSON keys this server reads and sends, as the app's User writes them.
    private static final String[] USER_KEYS = {"userName", "firstName", "lastName", "gender", "weight", "height", "age",
            "unitsOfMeasure", "emailAddress", "mobilePhone", "countryCode", "country", "zipcode", "birthday", "bio",
            "timezone", "wechatId", "qqId"};
    // The trackable scalars kept from what the app sends (REST.md section 5).
    private static final String[] TRACKABLE_KEYS = {"description", "meal_time", "amount", "calories_burned", "duration",
            "current_weight", "burn_rate", "user_overwrite", "nutritionClubId", "latitude", "longitude", "measurement_id",
            "measurement_value", "measurement_initial", "measurement_type", "exercise_name", "intensity", "author_id",
            "coach_id", "challenge_id", "name", "start_date", "end_date", "participation_fee"};
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    final String baseUrl;
    private final Map<String, ObjectNode> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> userDsids = new HashMap<>();
    private final Map<String, ObjectNode> distributors = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();      // token -> user id
    private final Map<String, String> registrations = new HashMap<>(); // token -> verified distributor id
    private final Map<String, ObjectNode> friendships = new LinkedHashMap<>();
    private final Map<String, ObjectNode> trackables = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> mentions = new HashMap<>(); // post or comment id -> user name -> user id
    private final Map<String, ObjectNode> likes = new LinkedHashMap<>();
    private final Map<String, ObjectNode> comments = new LinkedHashMap<>();
    private final Map<String, List<String>> deletedComments = new HashMap<>();
    private final Map<String, ObjectNode> notifications = new LinkedHashMap<>();
    private final Map<String, ObjectNode> dataPoints = new LinkedHashMap<>();
    private final Map<String, ObjectNode> devices = new HashMap<>();     // user id -> push registration
    private final Map<String, String[]> gameTokens = new HashMap<>();    // token -> {user id, expiry}
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, ObjectNode> goals = new LinkedHashMap<>();
    private final ArrayNode exercises;
    private final ArrayNode tags;

    Store(File seedFile, String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        JsonNode seed = JSON.readTree(seedFile);
        for (JsonNode d : seed.path("distributors")) {
            distributors.put(d.path("dsid").asText().trim().toUpperCase(), (ObjectNode) d);
        }
        for (JsonNode in : seed.path("users")) {
            String id = in.path("id").asText();
            ObjectNode u = obj().put("id", id);
            applyUserFields(u, in);
            u.put("created_at", time(in.get("created_at"), now()));
            u.put("updated_at", u.get("created_at").asText());
            users.put(id, u);
            passwords.put(id, in.path("password").asText());
            if (in.hasNonNull("dsid")) {
                userDsids.put(id, in.get("dsid").asText().trim().toUpperCase());
            }
        }
        for (JsonNode f : seed.path("friendships")) {
            friendships.put(f.path("id").asText(), (ObjectNode) f);
            if ("pending".equals(f.path("status").asText())) {
                notify(f.path("friend_id").asText(), "FriendRequestNotification", f.path("user_id").asText(), "Friend",
                        f.path("id").asText(), null, "pending", false, false);
            }
        }
        for (JsonNode p : seed.path("posts")) {
            ObjectNode t = storeTrackable(p.hasNonNull("author_id") ? p.get("author_id").asText() : p.path("user_id").asText(), null, p);
            t.put("updated_at", t.get("created_at").asText());
        }
        for (JsonNode g : seed.path("goals")) {
            goals.put(g.path("_id").asText(), (ObjectNode) g);
        }
        exercises = seed.has("exercises") ? (ArrayNode) seed.get("exercises") : JSON.createArrayNode();
        tags = seed.has("tags") ? (ArrayNode) seed.get("tags") : JSON.createArrayNode();
    }

    // ------------------------------------------------------------------ helpers

    static ObjectNode obj() {
        return JSON.createObjectNode();
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    static String now() {
        return ISO.format(Instant.now());
    }

    static String iso(Instant instant) {
        return ISO.format(instant);
    }

    /** First non-empty text among the given keys. */
    static String text(JsonNode in, String... keys) {
        if (in == null) return null;
        for (String key : keys) {
            JsonNode v = in.get(key);
            if (v != null && !v.isNull() && !v.isContainerNode() && !v.asText().isEmpty()) return v.asText();
        }
        return null;
    }

    /**
     * Reads a time leniently: ISO-8601 with Z or an offset (a '+' that arrived as a space is put
     * back), without offset (UTC), a bare date, or epoch milliseconds. Null when unreadable.
     */
    static Instant parseTime(String s) {
        if (s == null) return null;
        s = s.trim();
        if (s.isEmpty()) return null;
        if (s.indexOf('T') > 0) s = s.replace(' ', '+');
        if (s.matches("\\d{9,}")) return Instant.ofEpochMilli(Long.parseLong(s));
        if (s.matches(".*[+-]\\d{4}$")) s = s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2);
        try {
            return OffsetDateTime.parse(s).toInstant();
        } catch (RuntimeException e) {
            // not with an offset
        }
        try {
            return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            // not a local date-time
        }
        try {
            return LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A sent time normalised to UTC ISO, or the fallback. */
    static String time(JsonNode value, String fallback) {
        Instant t = value == null || value.isNull() ? null : parseTime(value.asText());
        return t == null ? fallback : iso(t);
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private static int pageCount(int total, int size) {
        return (total + size - 1) / size;
    }

    private static Comparator<ObjectNode> byText(String key) {
        return Comparator.comparing(n -> n.path(key).asText());
    }

    private static final Comparator<ObjectNode> NEWEST_FIRST = byText("created_at").reversed();

    String imagesPath() {
        return baseUrl + "/images/";
    }

    byte[] image(String filename) {
        return images.get(filename);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ sessions

    String sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    String login(JsonNode in) {
        ObjectNode u = byName(text(in, "username"));
        String password = text(in, "password");
        if (u == null || password == null || !password.equals(passwords.get(u.get("id").asText()))) {
            throw new ApiError(403, "30101", "Wrong user name or password");
        }
        String token = newId();
        sessions.put(token, u.get("id").asText());
        return token;
    }

    void logout(String token) {
        String me = token == null ? null : sessions.remove(token);
        if (me != null) devices.remove(me);
    }

    /** The distributor-id check: a registration token plus the accounts already made with that id. */
    ObjectNode verifyDistributor(JsonNode in) {
        String dsid = text(in, "dsid");
        String pin = text(in, "pin");
        ObjectNode d = dsid == null ? null : distributors.get(dsid.trim().toUpperCase());
        if (d == null || pin == null || !pin.trim().equals(d.path("pin").asText())) {
            throw new ApiError(403, "30102", "Distributor id or PIN not recognised");
        }
        String key = dsid.trim().toUpperCase();
        String token = newId();
        registrations.put(token, key);
        ArrayNode names = JSON.createArrayNode();
        for (String id : accountsOf(key)) {
            names.add(obj().put("userName", users.get(id).path("userName").asText()));
        }
        ObjectNode out = obj().put("token", token);
        out.set("users", names);
        return out;
    }

    private List<String> accountsOf(String dsid) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> e : userDsids.entrySet()) {
            if (e.getValue().equals(dsid)) ids.add(e.getKey());
        }
        Collections.sort(ids);
        return ids;
    }

    /** Checks a mobile number and its country calling code. */
    ObjectNode validatePhone(String phone, String country) {
        String number = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        String code = country == null ? "" : country.replaceAll("[^0-9]", "");
        if (code.isEmpty() || code.length() > 4 || number.length() < 7 || number.length() > 15) {
            throw new ApiError(400, "30104", "Invalid phone number");
        }
        return obj().put("country_code", code).put("mobile_phone", number);
    }

    // ------------------------------------------------------------------ users

    ObjectNode user(String idOrName) {
        ObjectNode u = idOrName == null ? null : users.get(idOrName);
        return u != null ? u : byName(idOrName);
    }

    private ObjectNode byName(String name) {
        if (name == null) return null;
        for (ObjectNode u : users.values()) {
            if (name.trim().equalsIgnoreCase(u.path("userName").asText())) return u;
        }
        return null;
    }

    private String userName(String id) {
        ObjectNode u = users.get(id);
        return u == null ? null : u.path("userName").textValue();
    }

    /** A user as the viewer sees it: with the friendship status and the count of common friends. */
    ObjectNode userView(String me, String id) {
        ObjectNode u = users.get(id);
        if (u == null) return null;
        ObjectNode v = u.deepCopy();
        // u_l: the user name in lower case, which the app sorts and sections its friend lists by.
        v.put("u_l", u.path("userName").asText().toLowerCase(Locale.ROOT));
        if (me != null && !me.equals(id)) {
            ObjectNode f = friendship(me, id);
            String status = f == null ? null : f.path("status").asText();
            if ("accepted".equals(status) || "pending".equals(status)) v.put("friendStatus", status);
            Set<String> common = new LinkedHashSet<>(friendIds(me));
            common.retainAll(friendIds(id));
            v.put("commonFriends", common.size());
        }
        return v;
    }

    ObjectNode getUser(String me, String idOrName) {
        ObjectNode u = user(idOrName);
        if (u == null) throw ApiError.noSuchUser();
        return userView(me, u.get("id").asText());
    }

    private void applyUserFields(ObjectNode u, JsonNode in) {
        for (String key : USER_KEYS) {
            JsonNode v = in.get(key);
            if (v != null && !v.isNull() && !v.isContainerNode()) u.set(key, v);
        }
        JsonNode attrs = in.has("attachedImage") ? JSON.createArrayNode().add(in.get("attachedImage")) : null;
        if (attrs != null && attrs.isArray()) {
            ArrayNode current = JSON.createArrayNode();
            if (u.has("attachedImage")) current.add(u.get("attachedImage"));
            applyImages(current, attrs);
            if (current.size() > 0) {
                u.set("attachedImage", current.get(current.size() - 1));
            } else {
                u.remove("attachedImage");
            }
        }
    }

    private void checkUserName(String name, String self) {
        String n = name == null ? "" : name.trim();
        if (n.isEmpty()) throw new ApiError(400, "30385", "User name is required");
        if (n.length() < 3) throw new ApiError(400, "30386", "User name is too short");
        if (n.length() > 30) throw new ApiError(400, "30387", "User name is too long");
        for (int i = 0; i < n.length(); i++) {
            char c = n.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '-') {
                throw new ApiError(400, "30388", "User name may hold only letters, digits, '_', '.' and '-'");
            }
        }
        ObjectNode other = byName(n);
        if (other != null && !other.get("id").asText().equals(self)) {
            throw new ApiError(409, "30372", "User name is already taken");
        }
    }

    /** Sign-up: only with the registration token of a verified distributor id, within its account limit. */
    ObjectNode createAccount(String token, JsonNode in) {
        String dsid = token == null ? null : registrations.get(token);
        if (dsid == null) throw new ApiError(403, "30115", "A verified distributor id is needed to create an account");
        String name = text(in, "userName");
        String password = text(in, "password");
        ObjectNode existing = byName(name);
        if (existing != null) {
            String id = existing.get("id").asText();
            // the same sign-up sent again
            if (dsid.equals(userDsids.get(id)) && password != null && password.equals(passwords.get(id))) {
                return accountResult(existing);
            }
        }
        if (accountsOf(dsid).size() >= distributors.get(dsid).path("max_accounts").asInt(3)) {
            throw new ApiError(403, "30115", "This distributor id may not create more accounts");
        }
        checkUserName(name, null);
        if (password == null) throw new ApiError(400, "30106", "Password is required");
        String id = newId();
        ObjectNode u = obj().put("id", id);
        applyUserFields(u, in);
        u.put("userName", name.trim());
        u.put("created_at", time(in.get("created_at"), now()));
        u.put("updated_at", now());
        users.put(id, u);
        passwords.put(id, password);
        userDsids.put(id, dsid);
        return accountResult(u);
    }

    private ObjectNode accountResult(ObjectNode u) {
        return obj().put("id", u.get("id").asText()).put("images_path", imagesPath())
                .put("updated_at", u.get("updated_at").asText());
    }

    /** Merges the sent fields into the caller's own user. */
    ObjectNode updateUser(String me, String id, JsonNode in) {
        ObjectNode u = users.get(id);
        if (u == null) throw ApiError.noSuchUser();
        if (!id.equals(me)) throw ApiError.forbidden("You may change only your own account");
        String name = text(in, "userName");
        if (name != null && !name.trim().equalsIgnoreCase(u.path("userName").asText())) checkUserName(name, id);
        applyUserFields(u, in);
        if (name != null) u.put("userName", name.trim());
        String password = text(in, "password");
        if (password != null) passwords.put(id, password);
        u.put("updated_at", now());
        return userView(me, id);
    }

    /** Password reset, authorised by the registration token of the distributor id the account belongs to. */
    void resetPassword(String token, JsonNode in) {
        String dsid = token == null ? null : registrations.get(token);
        if (dsid == null) throw new ApiError(403, "30107", "Verify the distributor id first");
        ObjectNode u = byName(text(in, "username"));
        if (u == null || !dsid.equals(userDsids.get(u.get("id").asText()))) {
            throw new ApiError(403, "30107", "This account does not belong to the verified distributor id");
        }
        String password = text(in, "password");
        if (password == null) throw new ApiError(400, "30106", "Password is required");
        passwords.put(u.get("id").asText(), password);
    }

    /** Case-insensitive search on user name and names; the caller is left out. */
    ObjectNode searchUsers(String me, String term, int page, int perPage) {
        String q = term == null ? "" : term.trim().toLowerCase();
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode u : users.values()) {
            if (u.get("id").asText().equals(me)) continue;
            String names = (u.path("userName").asText() + " " + u.path("firstName").asText() + " "
                    + u.path("lastName").asText()).toLowerCase();
            if (names.contains(q)) found.add(u);
        }
        found.sort(Comparator.comparing(u -> u.path("userName").asText(), String.CASE_INSENSITIVE_ORDER));
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode u : slice(found, page, perPage > 0 ? perPage : 10)) {
            list.add(userView(me, u.get("id").asText()));
        }
        ObjectNode out = obj();
        out.set("users", list);
        out.put("total", found.size());
        return out;
    }

    void registerDevice(String me, JsonNode in) {
        devices.put(me, obj().put("id", text(in, "id")).put("user_id", text(in, "user_id"))
                .put("msg_service", text(in, "msg_service")));
    }

    ObjectNode gameToken(String me) {
        String token = newId().replace("-", "");
        String expires = iso(Instant.now().plus(1, ChronoUnit.HOURS));
        gameTokens.put(token, new String[] {me, expires});
        return obj().put("token", token).put("expires_at", expires);
    }

    /** The user a game token was issued to, or null when unknown or expired. */
    String gameUser(String token) {
        String[] t = token == null ? null : gameTokens.get(token);
        return t == null || t[1].compareTo(now()) < 0 ? null : t[0];
    }

    // ------------------------------------------------------------------ friends

    private ObjectNode friendship(String a, String b) {
        for (ObjectNode f : friendships.values()) {
            String u = f.path("user_id").asText();
            String v = f.path("friend_id").asText();
            if ((u.equals(a) && v.equals(b)) || (u.equals(b) && v.equals(a))) return f;
        }
        return null;
    }

    private static String other(ObjectNode f, String me) {
        String u = f.path("user_id").asText();
        return u.equals(me) ? f.path("friend_id").asText() : u;
    }

    private static boolean involves(ObjectNode f, String me) {
        return me.equals(f.path("user_id").asText()) || me.equals(f.path("friend_id").asText());
    }

    List<String> friendIds(String me) {
        List<String> ids = new ArrayList<>();
        for (ObjectNode f : friendships.values()) {
            if ("accepted".equals(f.path("status").asText()) && involves(f, me)) ids.add(other(f, me));
        }
        return ids;
    }

    private ObjectNode requestView(String me, ObjectNode f) {
        ObjectNode v = obj();
        v.set("user", userView(me, other(f, me)));
        v.set("request", f.deepCopy());
        return v;
    }

    private ObjectNode friendList(String me, String status, String direction, Instant since) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode f : friendships.values()) {
            if (!involves(f, me) || !users.containsKey(other(f, me))) continue;
            String s = f.path("status").asText();
            if (since != null) {
                Instant changed = parseTime(f.path("updated_at").asText());
                // at or after: the app's since times, like ours, are whole seconds
                if ("pending".equals(s) || changed == null || changed.isBefore(since)) continue;
            } else if (!s.equals(status)) {
                continue;
            }
            if ("to".equals(direction) && !me.equals(f.path("friend_id").asText())) continue;
            if ("from".equals(direction) && !me.equals(f.path("user_id").asText())) continue;
            found.add(f);
        }
        Collections.sort(found, NEWEST_FIRST);
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode f : found) list.add(requestView(me, f));
        ObjectNode out = obj();
        out.set("friends", list);
        return out;
    }

    /** Accepted friends, or with a since time every non-pending change after it (removals included). */
    ObjectNode friends(String me, String since) {
        Instant t = parseTime(since);
        return friendList(me, "accepted", null, since == null || since.isEmpty() ? null : t == null ? Instant.EPOCH : t);
    }

    ObjectNode receivedRequests(String me) {
        return friendList(me, "pending", "to", null);
    }

    ObjectNode sentRequests(String me) {
        return friendList(me, "pending", "from", null);
    }

    ObjectNode deniedFriends(String me) {
        return friendList(me, "denied", null, null);
    }

    /** The users whose requests to the caller wait for an answer. */
    ObjectNode pendingUsers(String me) {
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode r : receivedRequests(me).get("friends")) list.add(r.get("user"));
        ObjectNode out = obj();
        out.set("friends", list);
        return out;
    }

    ObjectNode requestFriend(String me, JsonNode in) {
        ObjectNode target = user(text(in, "friend"));
        if (target == null) throw ApiError.noSuchUser();
        String to = target.get("id").asText();
        if (to.equals(me)) throw new ApiError(400, "30110", "You cannot send a friend request to yourself");
        ObjectNode f = friendship(me, to);
        String status = f == null ? "" : f.path("status").asText();
        if (status.equals("accepted") || (status.equals("pending") && me.equals(f.path("user_id").asText()))) {
            return obj().put("updated_at", f.path("updated_at").asText());
        }
        if (status.equals("pending")) {
            return accept(me, f); // they asked first
        }
        if (f == null) {
            f = obj().put("id", newId());
            friendships.put(f.get("id").asText(), f);
        }
        String now = now();
        f.put("user_id", me).put("friend_id", to).put("status", "pending").put("message", text(in, "message"))
                .put("created_at", now).put("updated_at", now).put("viewed", false);
        notify(to, "FriendRequestNotification", me, "Friend", f.get("id").asText(), null, "pending", false, false);
        return obj().put("updated_at", now);
    }

    private ObjectNode pendingTo(String me, String requester) {
        ObjectNode f = friendship(me, requester);
        if (f == null || !me.equals(f.path("friend_id").asText())) {
            throw new ApiError(404, "30111", "No friend request from this user");
        }
        return f;
    }

    ObjectNode acceptFriend(String me, JsonNode in) {
        ObjectNode f = pendingTo(me, text(in, "friend"));
        String status = f.path("status").asText();
        if (status.equals("accepted")) return obj().put("updated_at", f.path("updated_at").asText());
        if (!status.equals("pending")) throw new ApiError(404, "30111", "No friend request from this user");
        return accept(me, f);
    }

    private ObjectNode accept(String me, ObjectNode f) {
        String now = now();
        f.put("status", "accepted").put("updated_at", now).put("viewed", true);
        notify(other(f, me), "FriendRequestNotification", me, "Friend", f.get("id").asText(), null, "accepted", false, false);
        return obj().put("updated_at", now);
    }

    ObjectNode denyFriend(String me, JsonNode in) {
        ObjectNode f = pendingTo(me, text(in, "friend"));
        String status = f.path("status").asText();
        if (status.equals("pending")) {
            f.put("status", "denied").put("updated_at", now()).put("viewed", true);
            ObjectNode mine = findNotification(me, "FriendRequestNotification", f.get("id").asText());
            if (mine != null) notifications.remove(mine.get("_id").asText());
        } else if (!status.equals("denied")) {
            throw new ApiError(404, "30111", "No friend request from this user");
        }
        return obj().put("updated_at", f.path("updated_at").asText());
    }

    void unfriend(String me, String friendId) {
        ObjectNode f = friendship(me, friendId);
        if (f == null || f.path("status").asText().equals("deleted") || f.path("status").asText().equals("denied")) {
            throw new ApiError(404, "30111", "Not a friend");
        }
        f.put("status", "deleted").put("updated_at", now());
    }

    // ------------------------------------------------------------------ notifications

    private ObjectNode findNotification(String receiver, String type, String notifiableId) {
        for (ObjectNode n : notifications.values()) {
            if (receiver.equals(n.path("receiver_id").asText()) && type.equals(n.path("_type").asText())
                    && notifiableId.equals(n.path("notifiable_id").asText())) return n;
        }
        return null;
    }

    /**
     * Creates or refreshes the receiver's notification of this type about this item; likes and
     * comments gather their performers in one notification.
     */
    private void notify(String receiver, String type, String performer, String notifiableType, String notifiableId,
            ObjectNode trackable, String status, boolean mentioned, boolean gather) {
        if (receiver == null || receiver.equals(performer) || !users.containsKey(receiver)) return;
        String now = now();
        ObjectNode n = findNotification(receiver, type, notifiableId);
        if (n == null) {
            n = obj().put("_id", newId()).put("_type", type).put("notifiable_type", notifiableType)
                    .put("notifiable_id", notifiableId).put("receiver_id", receiver).put("created_at", now);
            if (trackable != null) {
                String owner = trackable.path("user_id").asText();
                String author = trackable.hasNonNull("author_id") ? trackable.get("author_id").asText() : owner;
                n.put("notifiable_activity_id", trackable.get("_id").asText())
                        .put("notifiable_activity_type", trackable.path("_type").asText())
                        .put("notifiable_owner_id", owner).put("notifiable_owner_username", userName(owner))
                        .put("notifiable_author_id", author).put("notifiable_author_username", userName(author));
            }
            n.set("performers", JSON.createArrayNode());
            notifications.put(n.get("_id").asText(), n);
        }
        ArrayNode performers = (ArrayNode) n.get("performers");
        if (!gather) performers.removeAll();
        for (Iterator<JsonNode> it = performers.iterator(); it.hasNext(); ) {
            if (performer.equals(it.next().path("user_id").asText())) it.remove();
        }
        performers.insert(0, obj().put("user_id", performer).put("updated_at", now).put("username", userName(performer)));
        n.put("main_performer", performer).put("status", status).put("viewed", false)
                .put("mentioned", mentioned || n.path("mentioned").asBoolean()).put("updated_at", now);
    }

    private ObjectNode notificationView(String me, ObjectNode n) {
        ObjectNode v = n.deepCopy();
        ObjectNode performer = userView(me, n.path("main_performer").asText());
        if (performer == null) v.remove("main_performer"); else v.set("main_performer", performer);
        if (!n.hasNonNull("status")) v.remove("status");
        return v;
    }

    private List<ObjectNode> notificationsOf(String me) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode n : notifications.values()) {
            if (me.equals(n.path("receiver_id").asText())) found.add(n);
        }
        found.sort(byText("updated_at").reversed());
        return found;
    }

    ObjectNode notificationsPage(String me, int page) {
        List<ObjectNode> all = notificationsOf(me);
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode n : slice(all, page, PAGE_SIZE)) list.add(notificationView(me, n));
        ObjectNode out = obj();
        out.set("notifications", list);
        out.put("total", all.size()).put("pages", pageCount(all.size(), PAGE_SIZE));
        return out;
    }

    /** Unviewed notifications changed after the given time (all unviewed ones without a readable time). */
    ObjectNode unreadCount(String me, String since) {
        Instant t = parseTime(since);
        int count = 0;
        for (ObjectNode n : notificationsOf(me)) {
            Instant changed = parseTime(n.path("updated_at").asText());
            if (!n.path("viewed").asBoolean() && (t == null || changed.isAfter(t))) count++;
        }
        return obj().put("new_notifications", count);
    }

    private ObjectNode ownNotification(String me, String id) {
        ObjectNode n = notifications.get(id);
        if (n == null || !me.equals(n.path("receiver_id").asText())) throw ApiError.notFound("Notification not found");
        return n;
    }

    void markViewed(String me, String id) {
        ownNotification(me, id).put("viewed", true);
    }

    void deleteNotification(String me, String id) {
        notifications.remove(ownNotification(me, id).get("_id").asText());
    }

    // ------------------------------------------------------------------ posts (trackables)

    private Map<String, String> readMentions(JsonNode attrs) {
        Map<String, String> found = new LinkedHashMap<>();
        if (attrs == null || !attrs.isArray()) return found;
        for (JsonNode m : attrs) {
            String id = text(m, "mentioned_user_id");
            String name = text(m, "mentioned_username");
            ObjectNode u = user(id != null ? id : name);
            if (u != null) found.put(name != null ? name : u.path("userName").asText(), u.get("id").asText());
        }
        return found;
    }

    /** Stores the mentions of a post or comment; returns the users mentioned for the first time. */
    private List<String> storeMentions(String itemId, JsonNode attrs) {
        if (attrs == null || !attrs.isArray()) return Collections.emptyList();
        Map<String, String> before = mentions.containsKey(itemId) ? mentions.get(itemId) : new HashMap<String, String>();
        Map<String, String> now = readMentions(attrs);
        List<String> added = new ArrayList<>();
        for (String id : now.values()) {
            if (!before.containsValue(id) && !added.contains(id)) added.add(id);
        }
        if (now.isEmpty()) mentions.remove(itemId); else mentions.put(itemId, now);
        return added;
    }

    /** Adds decoded uploads ("img" data URIs) and drops images flagged _destroy. */
    private void applyImages(ArrayNode current, JsonNode attrs) {
        if (attrs == null || !attrs.isArray()) return;
        for (JsonNode a : attrs) {
            String id = text(a, "_id", "id");
            String img = text(a, "img");
            boolean destroy = a.path("_destroy").asBoolean();
            if (!destroy && img == null) continue;
            for (Iterator<JsonNode> it = current.iterator(); it.hasNext(); ) {
                if (id != null && id.equals(it.next().path("_id").asText())) it.remove();
            }
            if (destroy) continue;
            String filename = newId().replace("-", "");
            images.put(filename, Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1)));
            current.add(obj().put("_id", id != null ? id : newId()).put("filename", filename));
        }
    }

    private ObjectNode storeTrackable(String me, String pathId, JsonNode in) {
        String id = pathId != null ? pathId : text(in, "_id", "id");
        if (id == null) throw ApiError.badRequest("The post has no _id");
        ObjectNode t = trackables.get(id);
        boolean created = t == null;
        if (created) {
            String type = text(in, "_type");
            if (!TRACKABLE_TYPES.contains(type)) throw ApiError.badRequest("Unknown post type " + type);
            String owner = text(in, "user_id") != null ? text(in, "user_id") : me;
            if (!users.containsKey(owner)) throw ApiError.noSuchUser();
            String author = text(in, "author_id");
            if (!owner.equals(me) && author != null && !author.equals(me) && !me.equals(text(in, "coach_id"))) {
                throw ApiError.forbidden("You may post only as yourself");
            }
            t = obj().put("_id", id).put("_type", type).put("user_id", owner);
            if (!owner.equals(me) && author == null) t.put("author_id", me);
            t.set("images", JSON.createArrayNode());
            t.put("created_at", time(in.get("created_at"), now()));
        } else if (!ownsOrWrote(me, t)) {
            throw ApiError.forbidden("You may change only your own posts");
        }
        for (String key : TRACKABLE_KEYS) {
            JsonNode v = in.get(key);
            if (v != null && !v.isNull()) t.set(key, v);
        }
        if (in.has("tags") && in.get("tags").isArray()) {
            ArrayNode ids = JSON.createArrayNode();
            for (JsonNode tag : in.get("tags")) ids.add(tag.asText());
            t.set("tags", ids);
        }
        applyImages((ArrayNode) t.get("images"), in.get("images_attributes"));
        t.put("updated_at", now());
        trackables.put(id, t);
        for (String mentioned : storeMentions(id, in.get("mentions_attributes"))) {
            notify(mentioned, "MentionNotification", me, t.path("_type").asText(), id, t, null, true, false);
        }
        if (created && "FriendPost".equals(t.path("_type").asText())) {
            notify(t.path("user_id").asText(), "FriendPostNotification", me, "FriendPost", id, t, null, false, false);
        }
        return t;
    }

    /** Create or update (by the client's id) through /bulk; answers with the bulk result. */
    ObjectNode saveTrackable(String me, String pathId, JsonNode in) {
        ObjectNode t = storeTrackable(me, pathId, in);
        ObjectNode out = obj().put("id", t.get("_id").asText()).put("updated_at", t.get("updated_at").asText());
        out.set("images", t.get("images").deepCopy());
        out.put("images_path", imagesPath());
        if ("Water".equals(t.path("_type").asText())) out.put("total_glasses_today", glassesThatDay(t));
        return out;
    }

    private ZoneId zoneOf(String userId) {
        try {
            return ZoneId.of(users.get(userId).path("timezone").asText());
        } catch (RuntimeException e) {
            return ZoneOffset.UTC;
        }
    }

    /** Glasses of water the post's owner logged on the day of this post, in the owner's time zone. */
    private int glassesThatDay(ObjectNode t) {
        String owner = t.path("user_id").asText();
        ZoneId zone = zoneOf(owner);
        LocalDate day = parseTime(t.path("created_at").asText()).atZone(zone).toLocalDate();
        int glasses = 0;
        for (ObjectNode w : trackables.values()) {
            if ("Water".equals(w.path("_type").asText()) && owner.equals(w.path("user_id").asText())
                    && parseTime(w.path("created_at").asText()).atZone(zone).toLocalDate().equals(day)) {
                glasses += w.path("amount").asInt();
            }
        }
        return glasses;
    }

    private boolean canSee(String me, ObjectNode t) {
        return ownsOrWrote(me, t) || friendIds(t.path("user_id").asText()).contains(me);
    }

    /** Whether the post is on the user's own wall or the user wrote it. */
    private static boolean ownsOrWrote(String me, ObjectNode t) {
        return me.equals(t.path("user_id").asText()) || me.equals(t.path("author_id").asText());
    }

    /** A post as the viewer sees it: with its user, counts, the viewer's like and the images. */
    private ObjectNode trackableView(String me, ObjectNode t) {
        ObjectNode v = t.deepCopy();
        String id = t.get("_id").asText();
        v.set("user", userView(me, t.path("user_id").asText()));
        for (String role : new String[] {"author", "coach"}) {
            ObjectNode u = t.hasNonNull(role + "_id") ? userView(me, t.get(role + "_id").asText()) : null;
            if (u != null) v.set(role, u);
        }
        int likeCount = 0;
        for (ObjectNode l : likes.values()) {
            if (id.equals(l.path("activity_id").asText())) {
                likeCount++;
                if (me != null && me.equals(l.path("liker_id").asText())) v.put("already_liked", l.get("_id").asText());
            }
        }
        int commentCount = 0;
        for (ObjectNode c : comments.values()) {
            if (id.equals(c.path("commentable_id").asText())) commentCount++;
        }
        v.put("like_count", likeCount).put("comment_count", commentCount);
        if (t.get("images").size() == 0) v.remove("images");
        if (t.has("tags")) {
            ArrayNode tagObjects = JSON.createArrayNode();
            for (JsonNode tag : t.get("tags")) tagObjects.add(obj().put("id", tag.asText()));
            v.set("tags", tagObjects);
        }
        if ("Water".equals(t.path("_type").asText())) v.put("total_glasses_today", glassesThatDay(t));
        if (mentions.containsKey(id)) v.set("mentions", mentionList(id));
        return v;
    }

    /** The "mentions" object: mentioned user name -> user id. */
    private ObjectNode mentionList(String itemId) {
        ObjectNode map = obj();
        for (Map.Entry<String, String> e : mentions.get(itemId).entrySet()) map.put(e.getKey(), e.getValue());
        return map;
    }

    ObjectNode getTrackable(String me, String id) {
        return trackableView(me, visibleTrackable(me, id));
    }

    /**
     * Home feed (own and accepted friends' posts) or profile feed (the user's posts; none for
     * someone who is not a friend), newest first, by 20.
     */
    ObjectNode feed(String me, String userId, int page, boolean home) {
        ObjectNode u = user(userId);
        if (u == null) throw ApiError.noSuchUser();
        String id = u.get("id").asText();
        if (home && !id.equals(me)) throw ApiError.forbidden("Only your own home feed can be read");
        Set<String> owners = new LinkedHashSet<>();
        if (home || id.equals(me) || friendIds(id).contains(me)) owners.add(id);
        if (home) owners.addAll(friendIds(id));
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode t : trackables.values()) {
            if (owners.contains(t.path("user_id").asText())) found.add(t);
        }
        Collections.sort(found, NEWEST_FIRST);
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode t : slice(found, page, PAGE_SIZE)) list.add(trackableView(me, t));
        ObjectNode out = obj();
        out.set("activities", list);
        out.put("pages", String.valueOf(pageCount(found.size(), PAGE_SIZE)));
        out.put("images_path", imagesPath());
        return out;
    }

    void deleteTrackable(String me, String id) {
        ObjectNode t = trackables.get(id);
        if (t == null) throw ApiError.notFound("This post is not available");
        if (!ownsOrWrote(me, t)) {
            throw ApiError.forbidden("You may delete only your own posts");
        }
        trackables.remove(id);
        mentions.remove(id);
        for (Iterator<ObjectNode> it = likes.values().iterator(); it.hasNext(); ) {
            if (id.equals(it.next().path("activity_id").asText())) it.remove();
        }
        for (Iterator<ObjectNode> it = comments.values().iterator(); it.hasNext(); ) {
            ObjectNode c = it.next();
            if (id.equals(c.path("commentable_id").asText())) {
                mentions.remove(c.get("_id").asText());
                it.remove();
            }
        }
        for (Iterator<ObjectNode> it = notifications.values().iterator(); it.hasNext(); ) {
            ObjectNode n = it.next();
            if (id.equals(n.path("notifiable_id").asText()) || id.equals(n.path("notifiable_activity_id").asText())) it.remove();
        }
    }

    private ObjectNode visibleTrackable(String me, String id) {
        ObjectNode t = id == null ? null : trackables.get(id);
        if (t == null || !canSee(me, t)) throw ApiError.notFound("This post is not available");
        return t;
    }

    // ------------------------------------------------------------------ likes

    ObjectNode saveLike(String me, JsonNode in) {
        String id = text(in, "_id", "id");
        if (id == null) throw ApiError.badRequest("The like has no _id");
        ObjectNode l = likes.get(id);
        if (l == null) {
            ObjectNode t = visibleTrackable(me, text(in, "activity_id"));
            String tid = t.get("_id").asText();
            for (Iterator<ObjectNode> it = likes.values().iterator(); it.hasNext(); ) {
                ObjectNode old = it.next();
                if (tid.equals(old.path("activity_id").asText()) && me.equals(old.path("liker_id").asText())) it.remove();
            }
            l = obj().put("_id", id).put("liker_id", me).put("activity_id", tid)
                    .put("created_at", time(in.get("created_at"), now())).put("updated_at", now());
            likes.put(id, l);
            notify(t.path("user_id").asText(), "LikeNotification", me, t.path("_type").asText(), tid, t, null, false, true);
            if (t.hasNonNull("author_id")) {
                notify(t.get("author_id").asText(), "LikeNotification", me, t.path("_type").asText(), tid, t, null, false, true);
            }
        }
        return obj().put("id", id).put("updated_at", l.get("updated_at").asText());
    }

    private ObjectNode likeView(String me, ObjectNode l) {
        ObjectNode v = l.deepCopy();
        v.set("user", userView(me, l.path("liker_id").asText()));
        return v;
    }

    private List<ObjectNode> likesOf(String trackableId) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode l : likes.values()) {
            if (trackableId.equals(l.path("activity_id").asText()) && users.containsKey(l.path("liker_id").asText())) {
                found.add(l);
            }
        }
        Collections.sort(found, NEWEST_FIRST);
        return found;
    }

    ObjectNode likesPage(String me, String trackableId, int page) {
        List<ObjectNode> all = likesOf(visibleTrackable(me, trackableId).get("_id").asText());
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode l : slice(all, page, PAGE_SIZE)) list.add(likeView(me, l));
        ObjectNode out = obj();
        out.set("likes", list);
        out.put("pages", pageCount(all.size(), PAGE_SIZE)).put("total", all.size()).put("images_path", imagesPath());
        return out;
    }

    ObjectNode likesSummary(String me, String trackableId) {
        List<ObjectNode> all = likesOf(visibleTrackable(me, trackableId).get("_id").asText());
        boolean byMe = false;
        String byFriend = null;
        List<String> friends = friendIds(me);
        for (ObjectNode l : all) {
            String liker = l.path("liker_id").asText();
            if (liker.equals(me)) byMe = true;
            else if (byFriend == null && friends.contains(liker)) byFriend = userName(liker);
        }
        ObjectNode out = obj().put("likes_total", all.size()).put("likes_by_me", byMe);
        if (byFriend != null) out.put("likes_by_friend", byFriend);
        return out;
    }

    void deleteLike(String me, String id) {
        ObjectNode l = likes.get(id);
        if (l == null) throw ApiError.notFound("Like not found");
        if (!me.equals(l.path("liker_id").asText())) throw ApiError.forbidden("You may remove only your own likes");
        likes.remove(id);
    }

    // ------------------------------------------------------------------ comments

    ObjectNode saveComment(String me, JsonNode in) {
        String id = text(in, "_id", "id");
        if (id == null) throw ApiError.badRequest("The comment has no _id");
        String content = text(in, "content");
        ObjectNode c = comments.get(id);
        ObjectNode t;
        if (c != null) {
            if (!me.equals(c.path("user_id").asText())) throw ApiError.forbidden("You may change only your own comments");
            t = trackables.get(c.path("commentable_id").asText());
            if (content != null) c.put("content", content);
            c.put("updated_at", now());
        } else {
            t = visibleTrackable(me, text(in, "commentable_id"));
            String type = text(in, "commentable_type");
            c = obj().put("_id", id).put("content", content == null ? "" : content)
                    .put("commentable_id", t.get("_id").asText()).put("commentable_type", type == null ? "Activity" : type)
                    .put("user_id", me).put("created_at", time(in.get("created_at"), now())).put("updated_at", now());
            Map<String, Boolean> receivers = new LinkedHashMap<>();
            String tid = t.get("_id").asText();
            if (mentions.containsKey(tid)) {
                for (String mentioned : mentions.get(tid).values()) receivers.put(mentioned, true);
            }
            receivers.put(t.path("user_id").asText(), false);
            if (t.hasNonNull("author_id")) receivers.put(t.get("author_id").asText(), false);
            for (ObjectNode earlier : comments.values()) {
                if (tid.equals(earlier.path("commentable_id").asText())) receivers.put(earlier.path("user_id").asText(), false);
            }
            comments.put(id, c);
            for (Map.Entry<String, Boolean> r : receivers.entrySet()) {
                notify(r.getKey(), "CommentNotification", me, t.path("_type").asText(), tid, t, null, r.getValue(), true);
            }
        }
        if (t != null) {
            for (String mentioned : storeMentions(id, in.get("mentions_attributes"))) {
                notify(mentioned, "MentionNotification", me, "Comment", id, t, null, true, false);
            }
        }
        return obj().put("id", id).put("updated_at", c.get("updated_at").asText());
    }

    private ObjectNode commentView(String me, ObjectNode c) {
        ObjectNode v = c.deepCopy();
        v.set("user", userView(me, c.path("user_id").asText()));
        if (mentions.containsKey(c.get("_id").asText())) v.set("mentions", mentionList(c.get("_id").asText()));
        return v;
    }

    /** A post's comments, newest first, by 20, with the ids of comments deleted from it. */
    ObjectNode commentsPage(String me, String trackableId, int page) {
        String tid = visibleTrackable(me, trackableId).get("_id").asText();
        List<ObjectNode> all = new ArrayList<>();
        for (ObjectNode c : comments.values()) {
            if (tid.equals(c.path("commentable_id").asText()) && users.containsKey(c.path("user_id").asText())) all.add(c);
        }
        Collections.sort(all, NEWEST_FIRST);
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode c : slice(all, page, PAGE_SIZE)) list.add(commentView(me, c));
        ArrayNode deleted = JSON.createArrayNode();
        if (deletedComments.containsKey(tid)) {
            for (String id : deletedComments.get(tid)) deleted.add(obj().put("_id", id));
        }
        ObjectNode out = obj();
        out.set("comments", list);
        out.put("pages", String.valueOf(pageCount(all.size(), PAGE_SIZE))).put("total", all.size())
                .put("images_path", imagesPath());
        out.set("deleted", deleted);
        return out;
    }

    void deleteComment(String me, String id) {
        ObjectNode c = comments.get(id);
        if (c == null) throw ApiError.notFound("Comment not found");
        String tid = c.path("commentable_id").asText();
        ObjectNode t = trackables.get(tid);
        if (!me.equals(c.path("user_id").asText()) && (t == null || !me.equals(t.path("user_id").asText()))) {
            throw ApiError.forbidden("You may delete only your own comments or comments on your posts");
        }
        comments.remove(id);
        mentions.remove(id);
        if (!deletedComments.containsKey(tid)) deletedComments.put(tid, new ArrayList<String>());
        deletedComments.get(tid).add(id);
    }

    // ------------------------------------------------------------------ measurements

    /** Upserts a data point by its id (bulk key measurement_url, or the PUT of update_measurement_url). */
    ObjectNode saveDataPoint(String me, String userId, String pathId, JsonNode in) {
        if (!userId.equals(me)) throw ApiError.forbidden("You may record only your own measurements");
        String id = pathId != null ? pathId : text(in, "id", "_id");
        if (id == null) throw ApiError.badRequest("The data point has no id");
        ObjectNode p = dataPoints.get(id);
        if (p == null) {
            p = obj().put("id", id).put("created_at", time(in.get("created_at"), now()));
            dataPoints.put(id, p);
        }
        p.put("user_id", userId);
        if (in.has("value")) p.put("value", (float) in.get("value").asDouble());
        if (text(in, "metric") != null) p.put("metric", text(in, "metric"));
        if (text(in, "source") != null) p.put("source", text(in, "source"));
        p.put("capture_time", time(in.get("capture_time"), p.has("capture_time") ? p.get("capture_time").asText() : now()));
        p.put("synced", true).put("updated_at", now());
        return obj().put("id", id).put("updated_at", p.get("updated_at").asText());
    }

    private List<ObjectNode> pointsOf(String userId, String metric) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode p : dataPoints.values()) {
            if (userId.equals(p.path("user_id").asText()) && (metric == null || metric.equals(p.path("metric").asText()))) {
                found.add(p);
            }
        }
        found.sort(byText("capture_time"));
        return found;
    }

    /** Per metric: the earliest point, the latest and the one before the latest. */
    ObjectNode measurementSummary(String userId) {
        if (!users.containsKey(userId)) throw ApiError.noSuchUser();
        Set<String> metrics = new LinkedHashSet<>();
        for (ObjectNode p : pointsOf(userId, null)) metrics.add(p.path("metric").asText());
        ArrayNode values = JSON.createArrayNode();
        for (String metric : metrics) {
            List<ObjectNode> points = pointsOf(userId, metric);
            ObjectNode s = obj().put("metric", metric);
            s.set("starting", points.get(0).deepCopy());
            s.set("current", points.get(points.size() - 1).deepCopy());
            if (points.size() > 1) s.set("previous", points.get(points.size() - 2).deepCopy());
            values.add(s);
        }
        ObjectNode out = obj();
        out.set("summary_values", values);
        return out;
    }

    ObjectNode measurements(String userId, String metric, String start, String end) {
        if (!users.containsKey(userId)) throw ApiError.noSuchUser();
        Instant from = parseTime(start);
        Instant to = parseTime(end);
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode p : pointsOf(userId, metric)) {
            Instant at = parseTime(p.path("capture_time").asText());
            if ((from == null || !at.isBefore(from)) && (to == null || !at.isAfter(to))) list.add(p.deepCopy());
        }
        ObjectNode out = obj();
        out.set("measurements", list);
        return out;
    }

    // ------------------------------------------------------------------ daily summary

    private Instant[] dayWindow(String userId, String day) {
        Instant start = null;
        try {
            start = LocalDate.parse(day.trim()).atStartOfDay(zoneOf(userId)).toInstant();
        } catch (RuntimeException e) {
            start = parseTime(day);
        }
        if (start == null) throw ApiError.badRequest("Unreadable day " + day);
        return new Instant[] {start, start.plus(1, ChronoUnit.DAYS)};
    }

    /** Food = number of food posts, Water = glasses, Exercise = calories burned, in the 24 hours from the day's start. */
    ObjectNode dailySummary(String userId, String day) {
        if (!users.containsKey(userId)) throw ApiError.noSuchUser();
        Instant[] window = dayWindow(userId, day);
        int food = 0;
        int glasses = 0;
        int calories = 0;
        for (ObjectNode t : trackables.values()) {
            if (!userId.equals(t.path("user_id").asText())) continue;
            Instant at = parseTime(t.path("created_at").asText());
            if (at.isBefore(window[0]) || !at.isBefore(window[1])) continue;
            String type = t.path("_type").asText();
            if (type.equals("Food")) food++;
            if (type.equals("Water")) glasses += t.path("amount").asInt();
            if (type.equals("Exercise")) calories += t.path("calories_burned").asInt();
        }
        ArrayNode list = JSON.createArrayNode();
        list.add(obj().put("name", "Food").put("count", String.valueOf(food)));
        list.add(obj().put("name", "Water").put("volume", String.valueOf(glasses)));
        list.add(obj().put("name", "Exercise").put("calories_burned", String.valueOf(calories)));
        ObjectNode out = obj();
        out.set("activities", list);
        return out;
    }

    /** The public page of a daily summary. */
    String dailySummaryPage(String userId, String day) {
        ObjectNode u = users.get(userId);
        if (u == null) throw ApiError.noSuchUser();
        StringBuilder rows = new StringBuilder();
        for (JsonNode a : dailySummary(userId, day).get("activities")) {
            String value = text(a, "count", "volume", "calories_burned");
            String unit = a.has("count") ? "meals" : a.has("volume") ? "glasses" : "kcal";
            rows.append("<tr><th>").append(a.get("name").asText()).append("</th><td>").append(value)
                    .append(' ').append(unit).append("</td></tr>");
        }
        String name = (u.path("firstName").asText() + " " + u.path("lastName").asText()).trim();
        if (name.isEmpty()) name = u.path("userName").asText();
        return page("Daily summary", "<h1>" + html(name) + "</h1><p>" + html(day) + "</p><table>" + rows + "</table>");
    }

    /** A whole HTML page around the given body. */
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    ObjectNode shareSummary(String me, String pathUserId, JsonNode in) {
        String userId = text(in, "user_id") != null ? text(in, "user_id") : pathUserId;
        String date = text(in, "date");
        if (!users.containsKey(userId)) throw ApiError.noSuchUser();
        if (!userId.equals(me) && !friendIds(userId).contains(me)) throw ApiError.forbidden("Not your summary");
        if (date == null) throw ApiError.badRequest("No date to share");
        dayWindow(userId, date);
        return obj().put("url", baseUrl + "/share/summaries/" + enc(userId) + "/" + enc(date));
    }

    // ------------------------------------------------------------------ catalogues

    ObjectNode exercises() {
        ObjectNode out = obj();
        out.set("exercise_types", exercises.deepCopy());
        out.put("pages", "1");
        return out;
    }

    ObjectNode tags() {
        ObjectNode out = obj();
        out.set("tags", tags.deepCopy());
        out.put("pages", 1);
        return out;
    }

    ObjectNode goal(String id) {
        ObjectNode g = goals.get(id);
        if (g == null) throw ApiError.notFound("Goal not found");
        return g.deepCopy();
    }

    ObjectNode goalsOf(String userId, String type, int page) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode g : goals.values()) {
            if (userId.equals(g.path("user_id").asText()) && (type == null || type.equals(g.path("type").asText()))) {
                found.add(g);
            }
        }
        Collections.sort(found, NEWEST_FIRST);
        ArrayNode list = JSON.createArrayNode();
        for (ObjectNode g : slice(found, page, PAGE_SIZE)) list.add(g.deepCopy());
        ObjectNode out = obj();
        out.set("goals", list);
        out.put("pages", String.valueOf(pageCount(found.size(), PAGE_SIZE)));
        return out;
    }

    void deleteGoal(String me, String id) {
        ObjectNode g = goals.get(id);
        if (g == null) throw ApiError.notFound("Goal not found");
        if (!me.equals(g.path("user_id").asText())) throw ApiError.forbidden("Not your goal");
        goals.remove(id);
    }
}
