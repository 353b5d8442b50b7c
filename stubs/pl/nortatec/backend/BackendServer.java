// Stand-in for the app's JSON backend (the production API server): a small HTTP server on this
// machine's loopback that answers every path of NortaTecApi, NortaTecRawApi and FestivalApi from
// the data file beside it (backend-data.json) and from what the app posts. Runs inside the tests'
// JVM (start(0) ... stop()) or as its own program (main [port]; prints its URL; the system property
// nortatec.backend.maintenance=true starts it in maintenance).
package pl.nortatec.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class BackendServer {

    /** A 1x1 PNG, served for every photo. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private static final class User {
        long id;
        String name;
        long badge = 1;
        String provider = "";
        String socialName = "";
        String avatar = "";
        String email = "";
        boolean useSocialName;
        long geofence;
        String deviceToken;
        final Set<Long> favourites = new LinkedHashSet<>();
        final Set<Long> wishes = new LinkedHashSet<>();
        final Set<Long> read = new LinkedHashSet<>();
    }

    private static final class Comment {
        long id;
        long beer;
        long user;
        int rating;
        String content;
        long createdAt;
        long updatedAt;
        int likes;
        JsonNode bjcp;
        final Set<Long> likedBy = new LinkedHashSet<>();
    }

    /** An error answer: the status and the body Connection reads ({error: {message, code, http_code}}). */
    private static final class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final HttpServer server;
    private final Map<Long, JsonNode> beers = new LinkedHashMap<>();
    private final Map<Long, JsonNode> breweries = new LinkedHashMap<>();
    private final Map<Long, JsonNode> stores = new LinkedHashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> apiKeys = new HashMap<>();
    private final Map<String, Long> devices = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<JsonNode> proposals = new ArrayList<>();
    private volatile boolean maintenance;
    private int minClientVersion;
    private long nextId = 5000;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
            data = mapper.readTree(in);
        }
        data.get("beers").forEach(b -> beers.put(b.get("id").asLong(), b));
        data.get("breweries").forEach(b -> breweries.put(b.get("id").asLong(), b));
        data.get("stores").forEach(s -> stores.put(s.get("id").asLong(), s));
        for (JsonNode u : data.get("users")) {
            User user = new User();
            user.id = u.get("id").asLong();
            user.name = u.get("name").asText();
            user.badge = u.get("badge").asLong();
            users.put(user.id, user);
        }
        for (JsonNode c : data.get("comments")) {
            Comment comment = new Comment();
            comment.id = c.get("id").asLong();
            comment.beer = c.get("beer").asLong();
            comment.user = c.get("user").asLong();
            comment.rating = c.get("rating").asInt();
            comment.content = c.get("content").asText();
            comment.createdAt = comment.updatedAt = c.get("created_at").asLong();
            comment.likes = c.get("likes").asInt();
            if (c.has("bjcp")) {
                JsonNode v = c.get("bjcp");
                comment.bjcp = o("aroma", v.get(0), "appearance", v.get(1), "flavor", v.get(2), "mouthfeel", v.get(3),
                        "overall_impression", v.get(4));
            }
            comments.add(comment);
        }
        minClientVersion = data.get("min_client_version").asInt();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        backend.setMaintenance(Boolean.getBoolean("nortatec.backend.maintenance"));
        System.out.println("Backend stand-in at " + backend.getUrl());
    }

    public String getUrl() {
        String host = server.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** While on, every request is answered with 503. */
    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    /** Handshakes from older clients are refused with error code "666" (update needed). */
    public synchronized void setMinClientVersion(int minClientVersion) {
        this.minClientVersion = minClientVersion;
    }

    public synchronized List<JsonNode> getProposals() {
        return new ArrayList<>(proposals);
    }

    /** The push token that a device's user last sent, or null. */
    public synchronized String getDeviceToken(String deviceKey) {
        return users.get(devices.get(deviceKey)).deviceToken;
    }

    /** The e-mail that a device's user last signed in with, or "". */
    public synchronized String getEmail(String deviceKey) {
        return users.get(devices.get(deviceKey)).email;
    }

    /** The geofence that a device's user last reported, or 0. */
    public synchronized long getGeofence(String deviceKey) {
        return users.get(devices.get(deviceKey)).geofence;
    }

    /** A beer's comments: id to content. */
    public synchronized Map<Long, String> getComments(long beer) {
        Map<Long, String> found = new LinkedHashMap<>();
        comments.stream().filter(c -> c.beer == beer).forEach(c -> found.put(c.id, c.content));
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String[] path = exchange.getRequestURI().getRawPath().substring(1).split("/");
            for (int i = 0; i < path.length; i++) {
                path[i] = URLDecoder.decode(path[i], "UTF-8");
            }
            if (path[0].equals("img")) {
                type = "image/png";
                out = PNG;
            } else {
                byte[] body = exchange.getRequestBody().readAllBytes();
                Object answer = answer(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()),
                        new String(body, StandardCharsets.UTF_8), exchange.getRequestHeaders().getFirst("X-Authorization"));
                out = mapper.writeValueAsBytes(answer);
            }
        } catch (Failure f) {
            status = f.status;
            out = mapper.writeValueAsBytes(o("error", o("message", f.getMessage(), "code", f.code, "http_code", f.status)));
        } catch (IOException e) {
            status = 400;
            out = mapper.writeValueAsBytes(o("error", o("message", String.valueOf(e.getMessage()), "code", "400", "http_code", 400)));
        } catch (RuntimeException e) {
            status = 500;
            out = mapper.writeValueAsBytes(o("error", o("message", String.valueOf(e), "code", "500", "http_code", 500)));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    /** Whether path has the given segments; null matches any one segment. */
    private static boolean is(String[] path, String... pattern) {
        if (path.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < path.length; i++) {
            if (pattern[i] != null && !pattern[i].equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    private synchronized Object answer(String method, String[] p, Map<String, String> q, String body, String apiKey) throws IOException {
        if (maintenance) {
            throw new Failure(503, "503", "Trwa przerwa techniczna. Zapraszamy wkrótce.");
        }
        boolean post = method.equals("POST");
        JsonNode json = post && !body.isEmpty() ? mapper.readTree(body) : mapper.createObjectNode();
        if (post && is(p, "handshake")) {
            return handshake(json);
        }
        Long userId = apiKey == null ? null : apiKeys.get(apiKey);
        if (userId == null) {
            throw new Failure(401, "401", "Brak klucza API");
        }
        User u = users.get(userId);
        if (post && is(p, "user", "login", "social")) {
            u.provider = required(json, "provider");
            u.socialName = json.path("name").asText(json.path("nickname").asText(""));
            u.avatar = json.path("avatar").asText("");
            u.email = json.path("email").asText("");
            u.useSocialName = true;
            return userJson(u);
        }
        if (is(p, "notifications", "list", null)) {
            List<JsonNode> all = new ArrayList<>();
            data.get("notifications").forEach(all::add);
            all.sort(Comparator.comparingLong((JsonNode n) -> n.get("created_at").asLong()).reversed());
            return page(all, (int) (id(p[2]) - 1) * 20, 20).stream().map(n -> o("id", n.get("id"), "created_at", n.get("created_at"),
                    "push", n.get("push"), "read", u.read.contains(n.get("id").asLong()), "display_date", date(n.get("created_at").asLong()),
                    "message", o("id", n.get("id"), "title", n.get("title"), "content", n.get("content"), "action", n.get("action"))))
                    .collect(Collectors.toList());
        }
        if (post && is(p, "notifications", "read")) {
            u.read.add(json.path("id").asLong());
            return o();
        }
        if (post && is(p, "notifications", "delivered")) {
            return o("result", json.isNumber());
        }
        if (post && is(p, "user", "name", "change")) {
            String name = required(json, "name").trim();
            JsonNode c = data.get("constants");
            if (name.length() < c.get("USER_NAME_CHAR_MIN").asInt() || name.length() > c.get("USER_NAME_CHAR_MAX").asInt()) {
                throw new Failure(422, "name_length", "Nazwa musi mieć od " + c.get("USER_NAME_CHAR_MIN") + " do "
                        + c.get("USER_NAME_CHAR_MAX") + " znaków");
            }
            if (users.values().stream().anyMatch(other -> other != u && other.name.equalsIgnoreCase(name))) {
                throw new Failure(409, "name_taken", "Ta nazwa jest już zajęta");
            }
            u.name = name;
            u.useSocialName = false;
            return userJson(u);
        }
        if (is(p, "user", null, "favourites") || is(p, "user", null, "wishlist")) {
            User owner = find(users, p[1]);
            return (p[2].equals("favourites") ? owner.favourites : owner.wishes).stream()
                    .map(id -> beerEntry(beers.get(id), u)).collect(Collectors.toList());
        }
        if (post && is(p, "user", "device", "token", "update")) {
            u.deviceToken = required(json, "device_token");
            return o("result", true);
        }
        if (post && is(p, "user", "geofence", "update")) {
            u.geofence = geofence(json.path("geofence_id").asLong()).get("id").asLong();
            return o();
        }
        if (is(p, "user", null, "comments", "newest", null)) {
            User owner = find(users, p[1]);
            List<Comment> own = newest(c -> c.user == owner.id);
            return page(own, (int) (id(p[4]) - 1) * 10, 10).stream().map(c -> o("id", c.id, "beer_id", c.beer, "updated_at", c.updatedAt,
                    "created_at", c.createdAt, "rating", String.valueOf(c.rating), "likes", c.likes, "content", c.content,
                    "bjcp_rating", c.bjcp, "searchentry", beerEntry(beers.get(c.beer), u))).collect(Collectors.toList());
        }
        if (is(p, "app", "logout")) {
            u.provider = "";
            u.socialName = "";
            u.avatar = "";
            u.useSocialName = false;
            return o("result", true);
        }
        if (is(p, "home")) {
            List<JsonNode> trending = sorted("trending", u);
            List<JsonNode> top = sorted("top", u);
            return o("banners", StreamSupport.stream(data.get("banners").spliterator(), false).map(this::bannerJson).collect(Collectors.toList()),
                    "logged_user", userJson(u), "geofences", data.get("geofences"),
                    "rewards", o("BOTW", reward(1, "BOTW", trending.get(0)), "BOTM", reward(2, "BOTM", top.get(0))),
                    "feed", feed(1));
        }
        if (is(p, "home", "feed", null)) {
            return feed((int) id(p[2]));
        }
        if (is(p, "trending") || is(p, "top") || is(p, "recent")) {
            return page(sorted(p[0], u), Integer.parseInt(q.getOrDefault("start", "0")), Integer.parseInt(q.getOrDefault("amount", "20")));
        }
        if (is(p, "search", null)) {
            // the app encodes the query before its REST client encodes the path, so it is decoded twice
            return search(URLDecoder.decode(p[1], "UTF-8"));
        }
        if (is(p, "liquorstore", null)) {
            return storeJson(find(stores, p[1]), u);
        }
        if (is(p, "beer", null, "availability", null)) {
            JsonNode beer = find(beers, p[1]);
            long geofence = id(p[3]);
            if (geofence <= 0) {
                throw new Failure(412, "412", "Nie wybrano miasta");
            }
            geofence(geofence);
            return o("items", stores.values().stream().filter(s -> s.get("geofence").asLong() == geofence
                    && supplied(s).contains(beer.get("id").asLong())).map(this::storeEntry).collect(Collectors.toList()));
        }
        if (is(p, "beer", null, "similar")) {
            JsonNode beer = find(beers, p[1]);
            return beers.values().stream().filter(b -> b != beer).sorted(Comparator.comparingInt((JsonNode b) ->
                    (b.get("style").equals(beer.get("style")) ? 0 : 2) + (b.get("brewery").equals(beer.get("brewery")) ? 0 : 1)))
                    .map(b -> o("item_id", b.get("id"), "title", b.get("name"), "subtitle", breweryOf(b).get("name"),
                            "photo_thumbnail_url", img("beer", b), "rating", rating(b.get("id").asLong())))
                    .collect(Collectors.toList());
        }
        if (is(p, "beer", null, "comments_hf")) {
            long beer = find(beers, p[1]).get("id").asLong();
            int page = Integer.parseInt(q.getOrDefault("page", "0"));
            return page(newest(c -> c.beer == beer), page * 10, 10).stream().map(this::commentJson).collect(Collectors.toList());
        }
        if (post && is(p, "beer", null, "comments", "add")) {
            long beer = find(beers, p[1]).get("id").asLong();
            if (comments.stream().anyMatch(c -> c.beer == beer && c.user == u.id)) {
                throw new Failure(400, "comment_exists", "To piwo zostało już przez Ciebie ocenione");
            }
            Comment c = new Comment();
            c.id = nextId++;
            c.beer = beer;
            c.user = u.id;
            c.createdAt = System.currentTimeMillis() / 1000;
            return saveComment(c, json);
        }
        if (post && is(p, "comment", null, "edit")) {
            Comment c = comment(p[1]);
            if (c.user != u.id) {
                throw new Failure(403, "403", "To nie jest Twój komentarz");
            }
            return saveComment(c, json);
        }
        if (post && is(p, "comment", null, "like")) {
            Comment c = comment(p[1]);
            if (c.user == u.id || !c.likedBy.add(u.id)) {
                throw new Failure(409, "like", "Nie można polubić tego komentarza");
            }
            c.likes++;
            return o();
        }
        if (post && is(p, "propose", "beer")) {
            required(json, "name");
            ((ObjectNode) json).put("user_id", u.id);
            proposals.add(json);
            return o();
        }
        if (is(p, "constants")) {
            return data.get("constants");
        }
        if (post && is(p, "beer", null, null, null) && (p[2].equals("favourite") || p[2].equals("wishlist"))) {
            long beer = find(beers, p[1]).get("id").asLong();
            Set<Long> set = p[2].equals("favourite") ? u.favourites : u.wishes;
            if (p[3].equals("add")) {
                set.add(beer);
            } else {
                set.remove(beer);
            }
            return beerJson(beers.get(beer), u);
        }
        if (is(p, "beer", "barcode", null)) {
            return beerJson(beers.values().stream().filter(b -> barcodes(b).contains(p[2])).findFirst()
                    .orElseThrow(() -> new Failure(404, "404", "Nie znamy tego kodu kreskowego")), u);
        }
        if (is(p, "beer", null)) {
            return beerJson(find(beers, p[1]), u);
        }
        if (is(p, "brewery", null)) {
            return breweryJson(find(breweries, p[1]), u);
        }
        if (is(p, "festival", null)) {
            return festivalJson(id(p[1]), u);
        }
        throw new Failure(404, "404", "Nie znaleziono");
    }

    private Object handshake(JsonNode json) {
        String deviceKey = required(json, "device_key");
        if (json.path("client_version").asInt() < minClientVersion) {
            throw new Failure(426, "666", "Zaktualizuj aplikację");
        }
        User u = users.get(devices.get(deviceKey));
        if (u == null) {
            u = new User();
            u.id = nextId++;
            u.name = "Piwosz" + u.id;
            users.put(u.id, u);
            devices.put(deviceKey, u.id);
        }
        String apiKey = UUID.randomUUID().toString();
        apiKeys.put(apiKey, u.id);
        return o("api_key", apiKey, "user", userJson(u));
    }

    // region JSON of the app's models

    private ObjectNode o(Object... keysAndValues) {
        ObjectNode node = mapper.createObjectNode();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            node.set((String) keysAndValues[i], mapper.valueToTree(keysAndValues[i + 1]));
        }
        return node;
    }

    private ObjectNode userJson(User u) {
        List<Comment> own = newest(c -> c.user == u.id);
        long unread = StreamSupport.stream(data.get("notifications").spliterator(), false)
                .filter(n -> !u.read.contains(n.get("id").asLong())).count();
        return o("id", u.id, "name", u.name, "avatar", u.avatar, "provider", u.provider, "social_name", u.socialName,
                "use_social_name", u.useSocialName, "rating_count", own.size(),
                "rating_average", own.stream().mapToInt(c -> c.rating).average().orElse(0), "new_notifications", unread,
                "favoured_count", u.favourites.size(), "wished_count", u.wishes.size(), "abandoned", false,
                "badge", data.get("badges").get((int) u.badge - 1));
    }

    /** HomeModel.RewardsModel.BeerReward */
    private ObjectNode reward(long id, String type, JsonNode entry) {
        return o("id", id, "beer_id", entry.get("item_id"), "score", entry.get("rating"), "type", type, "searchentry", entry);
    }

    private ObjectNode bannerJson(JsonNode b) {
        ObjectNode banner = b.deepCopy();
        banner.set("photo", photo("banner", b, data.get("breweries").get(0)));
        if (b.has("geofence")) {
            banner.set("geofence", geofence(b.get("geofence").asLong()));
        }
        return banner;
    }

    private List<JsonNode> feed(int page) {
        List<JsonNode> feed = new ArrayList<>();
        data.get("feed").forEach(f -> feed.add(((ObjectNode) f.deepCopy()).put("thumbnail_path", img("feed", f))));
        return page(feed, (page - 1) * 3, 3);
    }

    /** SearchEntryApiModel of a beer, as seen by u. */
    private ObjectNode beerEntry(JsonNode b, User u) {
        long id = b.get("id").asLong();
        JsonNode brewery = breweryOf(b);
        return o("item_id", id, "item_type", "beer", "created_at", b.get("created_at"), "updated_at", b.get("created_at"),
                "rating", rating(id), "title", b.get("name"), "subtitle", brewery.get("name"), "subtitle_alt", styleOf(b).get("name"),
                "photo_thumbnail_url", img("beer", b), "rated", comments.stream().anyMatch(c -> c.beer == id && c.user == u.id),
                "wished", u.wishes.contains(id), "favoured", u.favourites.contains(id),
                "photo_theme", o("color_light", brewery.get("color_light"), "color_dark", brewery.get("color_dark")));
    }

    /** BeerRealm */
    private ObjectNode beerJson(JsonNode b, User u) {
        long id = b.get("id").asLong();
        JsonNode brewery = breweryOf(b);
        List<ObjectNode> ingredients = new ArrayList<>();
        for (JsonNode i : b.get("ingredients")) {
            ingredients.add(o("id", id * 10 + ingredients.size(), "type", i.get(0), "name", i.get(1)));
        }
        ObjectNode breweryShort = breweryJson(brewery, u);
        breweryShort.remove("beers");
        return o("id", id, "name", b.get("name"), "beer_type", styleOf(b), "rating", rating(id),
                "rating_count", comments.stream().filter(c -> c.beer == id).count(), "ingredients", ingredients,
                "brewery", breweryShort, "contractor", b.path("contractor").asText(""),
                "photo", o("url", img("beer", b), "thumbnail_url", img("beer", b), "is_cover", true),
                "description", b.get("description"), "barcodes", barcodesJson(b),
                "properties", List.of(o("type", "blg", "value", b.get("blg")), o("type", "alc", "value", b.get("alc")),
                        o("type", "ibu", "value", b.get("ibu")), o("type", "ebc", "value", b.get("ebc"))),
                "created_at", b.get("created_at"), "updated_at", b.get("created_at"), "displayed_style", styleOf(b).get("name"),
                "web_url", getUrl() + "beer/" + id,
                "photo_theme", o("color_light", brewery.get("color_light"), "color_dark", brewery.get("color_dark")),
                "favourites", users.values().stream().filter(x -> x.favourites.contains(id)).count(),
                "wishes", users.values().stream().filter(x -> x.wishes.contains(id)).count(),
                "favoured", u.favourites.contains(id), "wished", u.wishes.contains(id));
    }

    /** BreweryRealm with its BreweryBeerRealm list */
    private ObjectNode breweryJson(JsonNode br, User u) {
        List<JsonNode> own = beers.values().stream().filter(b -> b.get("brewery").equals(br.get("id"))).collect(Collectors.toList());
        return o("id", br.get("id"), "name", br.get("name"), "description", br.get("description"),
                "rating", breweryRating(br),
                "photo", o("url", img("brewery", br), "thumbnail_url", img("brewery", br), "is_cover", true),
                "photo_theme", o("color_light", br.get("color_light"), "color_dark", br.get("color_dark")),
                "created_at", br.get("created_at"), "updated_at", br.get("created_at"),
                "beers", own.stream().map(b -> {
                    ObjectNode entry = beerEntry(b, u);
                    entry.put("id", b.get("id").asLong());
                    entry.set("keywords", mapper.valueToTree(List.of(o("keyword", entry.get("key"), "weight", 2),
                                o("keyword", styleOf(b).get("name").asText().toLowerCase(Locale.ROOT), "weight", 1))));
                    entry.set("barcodes", mapper.valueToTree(barcodesJson(b)));
                    return entry;
                }).collect(Collectors.toList()));
    }

    private ObjectNode commentJson(Comment c) {
        User author = users.get(c.user);
        List<Comment> own = newest(x -> x.user == author.id);
        return o("id", c.id, "beer_id", c.beer, "created_at", c.createdAt, "updated_at", c.updatedAt, "rating", c.rating,
                "likes", c.likes, "content", c.content, "bjcp_rating", c.bjcp,
                "user", o("id", author.id, "name", author.name, "social_name", author.socialName, "use_social_name", author.useSocialName,
                        "avatar", author.avatar, "badge", data.get("badges").get((int) author.badge - 1), "rating_count", own.size(),
                        "rating_average", own.stream().mapToInt(x -> x.rating).average().orElse(0)));
    }

    /** Stores the posted OutgoingBeerComment into c; answers OutgoingBeerCommentResponseApiModel. */
    private ObjectNode saveComment(Comment c, JsonNode json) {
        int rating = json.path("rating").asInt();
        if (rating < 1 || rating > 5) {
            throw new Failure(400, "rating", "Ocena musi mieć od 1 do 5 gwiazdek");
        }
        c.rating = rating;
        c.content = json.path("content").asText("");
        c.bjcp = json.hasNonNull("bjcp_rating") ? ((ObjectNode) json.get("bjcp_rating").deepCopy()).put("id", c.id) : null;
        c.updatedAt = System.currentTimeMillis() / 1000;
        if (!comments.contains(c)) {
            comments.add(c);
        }
        return o("id", c.id, "content", c.content, "rating", c.rating, "beer_id", c.beer);
    }

    /** LiquidstoreModel */
    private ObjectNode storeJson(JsonNode s, User u) {
        ObjectNode store = place(s, "store");
        store.set("supplies", mapper.valueToTree(StreamSupport.stream(s.get("supplies").spliterator(), false)
                .map(d -> o("date", d.get("date"), "display_date", date(d.get("date").asLong()), "supply_items",
                        StreamSupport.stream(d.get("beers").spliterator(), false).map(id -> beerEntry(beers.get(id.asLong()), u))
                                .collect(Collectors.toList()))).collect(Collectors.toList())));
        return store;
    }

    /** SearchEntryApiModel of a store */
    private ObjectNode storeEntry(JsonNode s) {
        return o("item_id", s.get("id"), "item_type", "liquorstore", "title", s.get("name"), "subtitle", s.get("address"),
                "subtitle_alt", "Dostawa " + date(s.get("supplies").get(0).get("date").asLong()),
                "photo_thumbnail_url", img("store", s), "rating", 0);
    }

    /** PlaceModel fields */
    private ObjectNode place(JsonNode s, String kind) {
        return o("id", s.get("id"), "name", s.get("name"), "alias", s.get("alias"), "address", s.get("address"), "lat", s.get("lat"),
                "lng", s.get("lng"), "photo", photo(kind, s, data.get("breweries").get(0)), "photo_logo", photo(kind + "-logo", s,
                        data.get("breweries").get(0)), "geofence", geofence(s.get("geofence").asLong()));
    }

    /** FestivalModel */
    private ObjectNode festivalJson(long id, User u) {
        JsonNode f = data.get("festival");
        if (f.get("id").asLong() != id) {
            throw new Failure(404, "404", "Nie ma takiego festiwalu");
        }
        ObjectNode festival = place(f, "festival");
        for (String field : new String[]{"edition", "homepage", "description", "social_tag", "tutorial_movie", "created_at",
                "updated_at", "agenda", "notifications"}) {
            festival.set(field, f.get(field));
        }
        festival.put("rules_file", getUrl() + "files/" + f.get("rules_file").asText());
        festival.set("photo_map", photo("map", f, data.get("breweries").get(0)));
        festival.set("photo_map_metadata", f.get("map"));
        festival.set("foodtrucks", mapper.valueToTree(StreamSupport.stream(f.get("foodtrucks").spliterator(), false).map(t -> {
            ObjectNode truck = t.deepCopy();
            truck.set("photo", photo("food", t, data.get("breweries").get(0)));
            truck.set("photo_logo", photo("food-logo", t, data.get("breweries").get(0)));
            return truck;
        }).collect(Collectors.toList())));
        festival.set("breweries", mapper.valueToTree(StreamSupport.stream(f.get("breweries").spliterator(), false).map(fb -> {
            JsonNode br = breweries.get(fb.get("brewery").asLong());
            return o("id", fb.get("id"), "name", br.get("name"), "photo", photo("brewery", br, br),
                    "rating", breweryRating(br),
                    "beers", StreamSupport.stream(fb.get("beers").spliterator(), false).map(fbeer -> {
                        JsonNode b = beers.get(fbeer.get("beer").asLong());
                        ObjectNode entry = beerEntry(b, u);
                        entry.put("key", b.get("name").asText().toLowerCase(Locale.ROOT));
                        entry.set("keywords", mapper.valueToTree(List.of(o("keyword", entry.get("key"), "weight", 2),
                                o("keyword", styleOf(b).get("name").asText().toLowerCase(Locale.ROOT), "weight", 1))));
                        return o("searchentry", entry, "id", fbeer.get("id"), "starter", fbeer.get("starter"),
                                "premiere", fbeer.get("premiere"), "wished", u.wishes.contains(b.get("id").asLong()));
                    }).collect(Collectors.toList()));
        }).collect(Collectors.toList())));
        return festival;
    }

    /** SearchResponse: beers, breweries, stores and the festival whose texts contain the query. */
    private ObjectNode search(String query) {
        long started = System.nanoTime();
        String needle = query.trim().toLowerCase(new Locale("pl"));
        Predicate<String> hit = text -> text.toLowerCase(new Locale("pl")).contains(needle);
        List<ObjectNode> results = new ArrayList<>();
        for (JsonNode b : beers.values()) {
            if (hit.test(b.get("name").asText()) || hit.test(breweryOf(b).get("name").asText()) || hit.test(styleOf(b).get("name").asText())
                    || barcodes(b).contains(needle)) {
                results.add(searchItem("beer", "beer_app", b, breweryOf(b).get("name").asText(), styleOf(b).get("name").asText(),
                        rating(b.get("id").asLong()), breweryOf(b)));
            }
        }
        for (JsonNode br : breweries.values()) {
            if (hit.test(br.get("name").asText())) {
                results.add(searchItem("brewery", "brewery", br, "Browar", "", breweryRating(br), br));
            }
        }
        for (JsonNode s : stores.values()) {
            if (hit.test(s.get("name").asText()) || hit.test(s.get("address").asText())) {
                results.add(searchItem("liquorstore", "liquorstore", s, s.get("address").asText(), "", 0, data.get("breweries").get(0)));
            }
        }
        JsonNode f = data.get("festival");
        if (hit.test(f.get("name").asText())) {
            results.add(searchItem("festival", "festival", f, f.get("address").asText(), f.get("edition").asText(), 0,
                    data.get("breweries").get(0)));
        }
        return o("results", results, "query", query, "time", (System.nanoTime() - started) / 1e9, "amount", results.size(),
                "amount_total", results.size());
    }

    /** SearchItem */
    private ObjectNode searchItem(String type, String screen, JsonNode item, String subtitle, String subtitleAlt, double rating,
                                  JsonNode colors) {
        return o("id", item.get("id"), "title", item.get("name"), "subtitle", subtitle, "subtitle_alt", subtitleAlt,
                "createdAt", item.path("created_at").asLong(), "updatedAt", item.path("created_at").asLong(), "global", false,
                "rating", rating, "type", type, "photo", photo(type, item, colors),
                "action", o("type", "navigation", "params", o("screen", screen, "item_id", item.get("id"))));
    }

    /** ExtendedPhotoModel */
    private ObjectNode photo(String kind, JsonNode item, JsonNode colors) {
        return o("url", img(kind, item), "thumbnail_url", img(kind, item), "color_light", colors.get("color_light"),
                "color_dark", colors.get("color_dark"));
    }

    private String img(String kind, JsonNode item) {
        return getUrl() + "img/" + kind + "-" + item.get("id").asText() + ".png";
    }

    private List<ObjectNode> barcodesJson(JsonNode b) {
        return barcodes(b).stream().map(code -> o("id", b.get("id"), "beer_barcode", code)).collect(Collectors.toList());
    }

    // endregion

    // region computed lists

    /** trending: most comments and likes; top: best average rating; recent: newest beers. */
    private List<JsonNode> sorted(String kind, User u) {
        Comparator<JsonNode> order;
        if (kind.equals("top")) {
            order = Comparator.comparingDouble((JsonNode b) -> rating(b.get("id").asLong())).reversed();
        } else if (kind.equals("trending")) {
            order = Comparator.comparingLong((JsonNode b) -> comments.stream().filter(c -> c.beer == b.get("id").asLong())
                    .mapToLong(c -> 1 + c.likes).sum()).reversed();
        } else {
            order = Comparator.comparingLong((JsonNode b) -> b.get("created_at").asLong()).reversed();
        }
        return beers.values().stream().sorted(order).map(b -> (JsonNode) beerEntry(b, u)).collect(Collectors.toList());
    }

    private List<Comment> newest(Predicate<Comment> filter) {
        return comments.stream().filter(filter).sorted(Comparator.comparingLong((Comment c) -> c.createdAt).reversed())
                .collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> all, int start, int amount) {
        return all.subList(Math.max(0, Math.min(start, all.size())), Math.max(0, Math.min(start + amount, all.size())));
    }

    private double breweryRating(JsonNode brewery) {
        return beers.values().stream().filter(b -> b.get("brewery").equals(brewery.get("id")))
                .mapToDouble(b -> rating(b.get("id").asLong())).filter(r -> r > 0).average().orElse(0);
    }

    private double rating(long beer) {
        return comments.stream().filter(c -> c.beer == beer).mapToInt(c -> c.rating).average().orElse(0);
    }

    private Set<Long> supplied(JsonNode store) {
        Set<Long> ids = new LinkedHashSet<>();
        store.get("supplies").forEach(d -> d.get("beers").forEach(id -> ids.add(id.asLong())));
        return ids;
    }

    private List<String> barcodes(JsonNode b) {
        List<String> codes = new ArrayList<>();
        b.get("barcodes").forEach(code -> codes.add(code.asText()));
        return codes;
    }

    // endregion

    // region look-ups

    private JsonNode breweryOf(JsonNode beer) {
        return breweries.get(beer.get("brewery").asLong());
    }

    private JsonNode styleOf(JsonNode beer) {
        return data.get("styles").get(beer.get("style").asInt() - 1);
    }

    private JsonNode geofence(long id) {
        for (JsonNode g : data.get("geofences")) {
            if (g.get("id").asLong() == id) {
                return g;
            }
        }
        throw new Failure(404, "404", "Nie ma takiego miasta");
    }

    private Comment comment(String id) {
        return comments.stream().filter(c -> c.id == id(id)).findFirst()
                .orElseThrow(() -> new Failure(404, "404", "Nie ma takiego komentarza"));
    }

    private static <T> T find(Map<Long, T> map, String id) {
        T found = map.get(id(id));
        if (found == null) {
            throw new Failure(404, "404", "Nie znaleziono");
        }
        return found;
    }

    private static long id(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new Failure(404, "404", "Nie znaleziono");
        }
    }

    private static String required(JsonNode json, String field) {
        String value = json.path(field).asText("");
        if (value.isEmpty()) {
            throw new Failure(400, "400", "Brak pola " + field);
        }
        return value;
    }

    private static String date(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", new Locale("pl"));
        format.setTimeZone(TimeZone.getTimeZone("Europe/Warsaw"));
        return format.format(new Date(seconds * 1000));
    }

    // endregion
}
