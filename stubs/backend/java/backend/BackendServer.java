// Stand-in for the app's REST backend (a server that cannot be reached here): a small replacement
// server on 127.0.0.1 that does the work of every BespotService endpoint (see the class comment).
package backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Local replacement for the app's REST backend (the endpoints of BespotService), listening on
 * 127.0.0.1 only. Places, tags, rewards and surveys come from stubs/backend/data/seed.json (or the
 * directory in the system property bespot.backend.data); everything a user does is kept in memory
 * per uid, taken from the local ID token "Bearer local.<uid>".
 */
public class BackendServer {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx");
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    private static final long HOUR = 3600_000L;
    private static final String TOKEN_PREFIX = "Bearer local.";
    private static final Set<String> USAGE_TYPES = Set.of("MANUAL", "FOREGROUND", "BACKGROUND");
    private static final Set<String> TRAFFIC = Set.of("very_low", "low", "average", "high", "very_high");
    private static final Set<String> QUEUE = Set.of("none", "short", "medium", "long", "very_long");
    private static final Set<String> REPORT_TYPES = Set.of("cannot_checkin", "does_not_exist",
            "permanently_closed", "wrong_location", "duplicate", "other");
    private static final Set<String> OS_TYPES = Set.of("ANDROID", "IOS", "WEB");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    private final Map<String, Object> seed;
    private final Map<String, Map<String, Object>> places = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> tags = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> rewards = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> questions = new HashMap<>();
    private final Map<String, Report> reports = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Random random = new Random();

    private record Report(long time, String traffic, String queue) {}

    private record Walkin(String uuid, long created, String usageType, int points, String message,
                          String poi, String group, String coupon) {}

    private record Coupon(String uuid, String code, String reward, long expires) {}

    private static class User {
        int points;
        int spent;
        Long tos, promo, survey, personalization, daily;
        boolean welcomeTaken;
        final Set<String> visited = new HashSet<>();
        final Map<String, Long> lastWalkin = new HashMap<>();
        final List<Walkin> walkins = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<String> interests = new ArrayList<>();
        final Map<String, Map<String, Object>> tokens = new LinkedHashMap<>();
        final Map<String, String> answers = new HashMap<>();
    }

    private static class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String detail) {
            super(detail);
            this.status = status;
            this.code = code;
        }
    }

    @SuppressWarnings("unchecked")
    private BackendServer(int port) throws IOException {
        dataDir = Paths.get(System.getProperty("bespot.backend.data", "stubs/backend/data"));
        seed = (Map<String, Object>) normalize(JSON.fromJson(Files.readString(dataDir.resolve("seed.json"))));
        index("tags", tags);
        index("rewards", rewards);
        index("question_groups", groups);
        index("places", places);
        for (Map<String, Object> group : groups.values()) {
            for (Object q : (List<Object>) group.get("questions")) {
                questions.put((String) ((Map<String, Object>) q).get("uuid"), (Map<String, Object>) q);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new RuntimeException("Could not start the backend: " + e, e);
        }
    }

    private int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend listening on " + backend.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith("/api/")) {
                throw new ApiError(404, "not_found", "There is no such address.");
            }
            String rel = path.substring("/api/".length());
            Map<String, List<String>> query = parse(ex.getRequestURI().getRawQuery());
            Map<String, List<String>> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (rel.startsWith("media/")) {
                // Images are fetched by the image loader, which sends no Authorization header.
                body = media(rel.substring("media/".length()));
                type = "image/png";
            } else {
                Object result;
                synchronized (this) {
                    result = route(ex.getRequestMethod(), rel, query, form, user(ex));
                }
                body = JSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            body = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error("server_error", "Something went wrong. Please try again later.");
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] error(String code, String detail) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_code", code);
        m.put("detail", detail);
        return JSON.toJson(m).getBytes(StandardCharsets.UTF_8);
    }

    private User user(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith(TOKEN_PREFIX) || auth.length() == TOKEN_PREFIX.length()) {
            throw new ApiError(401, "not_authenticated", "You are not signed in. Please sign in and try again.");
        }
        return users.computeIfAbsent(auth.substring(TOKEN_PREFIX.length()), uid -> new User());
    }

    private Object route(String method, String rel, Map<String, List<String>> q, Map<String, List<String>> f, User u) {
        String[] s = rel.split("/");
        String id = s.length > 1 ? s[1] : null;
        boolean named = id != null && Set.of("update_consents", "status", "daily_reward", "welcome").contains(id);
        String shape = s[0] + (id == null ? "" : named ? "/" + id : "/*")
                + (s.length > 2 ? "/" + s[2] : "") + (s.length > 3 ? "/+" : "");
        switch (method + " " + shape) {
            case "GET profile": return profile(u);
            case "PATCH profile": return setInterests(u, f.getOrDefault("set_interests", List.of()));
            case "POST profile/update_consents": return updateConsents(u, f);
            case "GET pois": return pois(u, q);
            case "GET pois/*": return poi(place(id), u);
            case "POST pois/*/suggest": return suggest(u, place(id), f);
            case "POST pois/*/contribute": return contribute(u, place(id), f);
            case "GET rewards/status": return status(u);
            case "POST rewards/daily_reward": return dailyReward(u);
            case "POST rewards/welcome": return welcomeReward(u);
            case "POST rewards/*/purchase": return purchase(u, id);
            case "GET tags": return new ArrayList<>(tags.values());
            case "GET questions/*": return survey(id, null);
            case "POST answers": return answer(u, first(f, "question"), first(f, "answer"));
            case "POST notification-tokens": return token(u, first(f, "token"), first(f, "os"), first(f, "device_name"));
            case "POST walkins": return walkin(u, first(f, "set_poi"), first(f, "usage_type"));
            case "GET walkins": return walkins(u, u.walkins.size());
            default: throw new ApiError(404, "not_found", "There is no such address.");
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Map<String, Object> profile(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        List<Object> interests = new ArrayList<>();
        for (String tag : u.interests) {
            interests.add(tags.get(tag));
        }
        m.put("interests", interests);
        m.put("recent_walkins", walkins(u, 10));
        m.put("tos_accepted_at", date(u.tos));
        m.put("promo_consent_at", date(u.promo));
        m.put("personalization_consent_at", date(u.personalization));
        m.put("survey_consent_at", date(u.survey));
        m.put("points", u.points);
        m.put("user_walkins_count", u.walkins.size());
        m.put("reward_points_spent", u.spent);
        m.put("acquired_rewards_count", u.coupons.size());
        return m;
    }

    private Object setInterests(User u, List<String> ids) {
        for (String id : ids) {
            if (!tags.containsKey(id)) {
                throw bad("The interest " + id + " does not exist.");
            }
        }
        u.interests.clear();
        ids.stream().distinct().forEach(u.interests::add);
        return profile(u);
    }

    private Object updateConsents(User u, Map<String, List<String>> f) {
        long now = System.currentTimeMillis();
        Boolean promo = bool(f, "promo_consent"), survey = bool(f, "survey_consent"),
                personalization = bool(f, "personalization_consent");
        if (promo != null) u.promo = promo ? Long.valueOf(now) : null;
        if (survey != null) u.survey = survey ? Long.valueOf(now) : null;
        if (personalization != null) u.personalization = personalization ? Long.valueOf(now) : null;
        if (u.tos == null) u.tos = now;
        return profile(u);
    }

    private Object pois(User u, Map<String, List<String>> q) {
        List<Map<String, Object>> list = new ArrayList<>(places.values());
        String box = first(q, "bounding_box");
        if (box != null) {
            String[] b = box.split(",");
            if (b.length != 4) throw bad("bounding_box must be west,south,east,north.");
            double w = number(b[0]), s = number(b[1]), e = number(b[2]), n = number(b[3]);
            list.removeIf(p -> lon(p) < w || lon(p) > e || lat(p) < s || lat(p) > n);
        }
        String lat = first(q, "lat"), lon = first(q, "lon"), radius = first(q, "radius"), limit = first(q, "limit");
        if (lat != null && lon != null) {
            double la = number(lat), lo = number(lon);
            if (radius != null) {
                double r = number(radius);
                list.removeIf(p -> distance(la, lo, lat(p), lon(p)) > r);
            }
            list.sort(Comparator.comparingDouble(p -> distance(la, lo, lat(p), lon(p))));
        } else if (lat != null || lon != null || radius != null) {
            throw bad("lat, lon and radius must be given together.");
        }
        if (limit != null && number(limit) < list.size()) {
            list = list.subList(0, Math.max(0, (int) number(limit)));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : list) {
            out.add(poi(p, u));
        }
        return out;
    }

    private Object suggest(User u, Map<String, Object> place, Map<String, List<String>> f) {
        String type = first(f, "report_type"), notes = first(f, "user_notes");
        if (type == null || !REPORT_TYPES.contains(type)) throw bad("Please choose what is wrong with this place.");
        if ("other".equals(type) && (notes == null || notes.isBlank())) throw bad("Please describe the problem.");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uuid", UUID.randomUUID().toString());
        m.put("poi", place.get("uuid"));
        m.put("report_type", type);
        m.put("user_notes", notes);
        m.put("created", date(System.currentTimeMillis()));
        return m;
    }

    private Object contribute(User u, Map<String, Object> place, Map<String, List<String>> f) {
        String traffic = first(f, "traffic"), queue = first(f, "queue");
        if (!Boolean.TRUE.equals(place.get("contributions_enabled"))) {
            throw new ApiError(400, "contributions_disabled", "This place does not take reports about traffic or queues.");
        }
        if ((traffic == null && queue == null) || (traffic != null && !TRAFFIC.contains(traffic))
                || (queue != null && !QUEUE.contains(queue))) {
            throw bad("Please tell us how busy the place is or how long the queue is.");
        }
        long now = System.currentTimeMillis();
        int points = integer(place.get("contributions_points"));
        u.points += points;
        reports.put((String) place.get("uuid"), new Report(now, traffic, queue));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uuid", UUID.randomUUID().toString());
        m.put("poi", place.get("uuid"));
        m.put("verified", false);
        m.put("created", date(now));
        m.put("traffic", traffic);
        m.put("queue", queue);
        m.put("points", points);
        return m;
    }

    private Object status(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("points", u.points);
        List<Object> list = new ArrayList<>();
        for (String id : rewards.keySet()) {
            list.add(reward(id));
        }
        m.put("rewards", list);
        List<Object> coupons = new ArrayList<>();
        for (Coupon c : u.coupons) {
            coupons.add(coupon(c));
        }
        m.put("reward_codes", coupons);
        return m;
    }

    @SuppressWarnings("unchecked")
    private Object dailyReward(User u) {
        Map<String, Object> daily = (Map<String, Object>) seed.get("daily_reward");
        if (daily == null) {
            throw new ApiError(400, "no_daily_reward_available", "There is no daily reward at the moment.");
        }
        long now = System.currentTimeMillis();
        int hours = integer(daily.get("valid_for_hours"));
        if (u.daily != null && now - u.daily < hours * HOUR) {
            long left = (u.daily + hours * HOUR - now + HOUR - 1) / HOUR;
            throw new ApiError(400, "daily_reward_already_taken",
                    "You have already collected your daily reward. Come back in " + left + (left == 1 ? " hour." : " hours."));
        }
        u.daily = now;
        u.points += integer(daily.get("reward_points"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("valid_for_hours", hours);
        m.put("reward_points", integer(daily.get("reward_points")));
        return m;
    }

    private Object welcomeReward(User u) {
        String id = (String) seed.get("welcome_reward");
        if (id == null || !rewards.containsKey(id)) {
            throw new ApiError(400, "no_welcome_reward_available", "There is no welcome reward at the moment.");
        }
        if (u.welcomeTaken) {
            throw new ApiError(400, "welcome_reward_already_taken", "You have already received your welcome reward.");
        }
        u.welcomeTaken = true;
        return coupon(newCoupon(u, id));
    }

    private Object purchase(User u, String id) {
        Map<String, Object> reward = rewards.get(id);
        if (reward == null) throw new ApiError(404, "not_found", "This reward does not exist.");
        if (!Boolean.TRUE.equals(reward.get("available_for_purchase"))) {
            throw new ApiError(400, "reward_not_available", "This reward cannot be bought with points.");
        }
        int cost = integer(reward.get("points"));
        if (u.points < cost) {
            throw new ApiError(400, "not_enough_points",
                    "You need " + cost + " points for this reward but you have " + u.points + ".");
        }
        u.points -= cost;
        u.spent += cost;
        return coupon(newCoupon(u, id));
    }

    private Object answer(User u, String questionId, String answer) {
        Map<String, Object> question = questions.get(questionId);
        if (question == null) throw new ApiError(404, "not_found", "This question does not exist.");
        boolean valid = false;
        for (Object option : (List<?>) question.getOrDefault("options", List.of())) {
            valid |= ((Map<?, ?>) option).get("value").equals(answer);
        }
        if (!valid && "SINGLE".equals(question.get("question_type"))) throw bad("Please choose one of the answers.");
        if (!u.answers.containsKey(questionId)) {
            u.points += integer(question.get("points"));
        }
        u.answers.put(questionId, answer);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("question", questionId);
        m.put("answer", answer);
        m.put("uploaded_file", null);
        return m;
    }

    private Object token(User u, String token, String os, String deviceName) {
        if (token == null || token.isEmpty() || os == null || !OS_TYPES.contains(os)) {
            throw bad("A push token and its operating system (ANDROID, IOS or WEB) are required.");
        }
        for (User other : users.values()) {
            if (other != u) other.tokens.remove(token);
        }
        Map<String, Object> m = u.tokens.computeIfAbsent(token, t -> new LinkedHashMap<>());
        m.putIfAbsent("uuid", UUID.randomUUID().toString());
        m.put("token", token);
        m.putIfAbsent("created", date(System.currentTimeMillis()));
        m.put("os", os);
        m.put("device_name", deviceName);
        return m;
    }

    private Object walkin(User u, String id, String usageType) {
        if (id == null) throw bad("Please say where you are checking in.");
        if (usageType == null || !USAGE_TYPES.contains(usageType)) throw bad("usage_type must be MANUAL, FOREGROUND or BACKGROUND.");
        Map<String, Object> place = place(id);
        String title = (String) place.get("title");
        long now = System.currentTimeMillis();
        long interval = integer(place.get("walkin_minimum_interval_seconds")) * 1000L;
        if (u.visited.contains(id) && (interval == 0 || Boolean.TRUE.equals(place.get("once")))) {
            throw new ApiError(400, "already_visited", "You have already checked in at " + title + ".");
        }
        Long last = u.lastWalkin.get(id);
        if (last != null && now - last < interval) {
            long minutes = (last + interval - now + 59_999) / 60_000;
            throw new ApiError(400, "too_soon", "You checked in at " + title + " recently. You can check in again in "
                    + minutes + (minutes == 1 ? " minute." : " minutes."));
        }
        boolean first = u.visited.add(id);
        u.lastWalkin.put(id, now);
        int points = integer(place.get("points"));
        u.points += points;
        String rewardId = (String) place.get("unlocks_reward");
        Coupon coupon = first && rewards.containsKey(rewardId) ? newCoupon(u, rewardId) : null;
        String group = (String) place.get("unlocks_question_group");
        if (group != null && !hasOpenQuestions(u, group)) group = null;
        String message = "Welcome to " + title + "! You earned " + points + " points."
                + (coupon != null ? " You unlocked: " + rewards.get(rewardId).get("title") + "." : "")
                + (group != null ? " Answer a short survey to win more points." : "");
        Walkin w = new Walkin(UUID.randomUUID().toString(), now, usageType, points, message, id, group,
                coupon != null ? coupon.uuid() : null);
        u.walkins.add(0, w);
        return walkin(w, u);
    }

    private List<Object> walkins(User u, int max) {
        List<Object> list = new ArrayList<>();
        for (Walkin w : u.walkins.subList(0, Math.min(max, u.walkins.size()))) {
            list.add(walkin(w, u));
        }
        return list;
    }

    // ---------------------------------------------------------------- JSON shapes

    private Map<String, Object> poi(Map<String, Object> p, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : List.of("uuid", "title", "address", "description", "category", "location", "radius_meters",
                "points", "loitering_delay_duration_seconds", "walkin_minimum_interval_seconds",
                "contributions_enabled", "contributions_points")) {
            m.put(key, p.get(key));
        }
        m.put("image", url(p.get("image")));
        m.put("icon", url(p.get("icon")));
        m.put("tags", tagList(p.get("tags")));
        List<Object> list = new ArrayList<>();
        for (Object id : (List<?>) p.get("rewards")) {
            list.add(reward((String) id));
        }
        m.put("rewards", list);
        m.put("visited", u.visited.contains((String) p.get("uuid")));
        Report r = reports.get((String) p.get("uuid"));
        Map<String, Object> last = null;
        if (r != null) {
            last = new LinkedHashMap<>();
            last.put("last_updated", date(r.time()));
            last.put("verified", false);
            last.put("live", System.currentTimeMillis() - r.time() < HOUR);
            last.put("traffic", r.traffic());
            last.put("queue", r.queue());
        }
        m.put("last_contribution", last);
        return m;
    }

    private Map<String, Object> reward(String id) {
        Map<String, Object> m = new LinkedHashMap<>(rewards.get(id));
        m.put("image", url(m.get("image")));
        m.put("icon", url(m.get("icon")));
        m.put("tags", tagList(m.get("tags")));
        return m;
    }

    private List<Object> tagList(Object ids) {
        List<Object> list = new ArrayList<>();
        for (Object id : (List<?>) ids) {
            list.add(tags.get((String) id));
        }
        return list;
    }

    private Map<String, Object> coupon(Coupon c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uuid", c.uuid());
        m.put("code", c.code());
        m.put("qr_code", baseUrl() + "media/qr/" + c.code() + ".png");
        m.put("expires", date(c.expires()));
        m.put("used", false);
        m.put("reward", reward(c.reward()));
        return m;
    }

    private Map<String, Object> survey(String id, String poiTitle) {
        if (!groups.containsKey(id)) throw new ApiError(404, "not_found", "This survey does not exist.");
        Map<String, Object> m = new LinkedHashMap<>(groups.get(id));
        m.put("image", url(m.get("image")));
        m.put("poi_title", poiTitle);
        return m;
    }

    private Map<String, Object> walkin(Walkin w, User u) {
        Map<String, Object> place = places.get(w.poi());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uuid", w.uuid());
        m.put("created", date(w.created()));
        m.put("usage_type", w.usageType());
        m.put("points", w.points());
        m.put("message", w.message());
        m.put("poi", poi(place, u));
        m.put("question_group", w.group() != null ? survey(w.group(), (String) place.get("title")) : null);
        Map<String, Object> coupon = null;
        for (Coupon c : u.coupons) {
            if (c.uuid().equals(w.coupon())) coupon = coupon(c);
        }
        m.put("reward_code", coupon);
        return m;
    }

    // ---------------------------------------------------------------- helpers

    private Coupon newCoupon(User u, String rewardId) {
        long seconds = ((Number) rewards.get(rewardId).get("available_for_time_seconds")).longValue();
        long expires = System.currentTimeMillis() + (seconds > 0 ? seconds * 1000L : 30 * 24 * HOUR);
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        Coupon c = new Coupon(UUID.randomUUID().toString(), code.toString(), rewardId, expires);
        u.coupons.add(0, c);
        return c;
    }

    @SuppressWarnings("unchecked")
    private boolean hasOpenQuestions(User u, String group) {
        for (Object q : (List<Object>) groups.get(group).get("questions")) {
            if (!u.answers.containsKey((String) ((Map<String, Object>) q).get("uuid"))) return true;
        }
        return false;
    }

    private Map<String, Object> place(String id) {
        Map<String, Object> p = places.get(id);
        if (p == null) throw new ApiError(404, "not_found", "This place does not exist.");
        return p;
    }

    private String url(Object name) {
        return name == null ? null : baseUrl() + "media/" + name;
    }

    private byte[] media(String name) {
        try {
            if (name.matches("qr/[A-Z0-9]+\\.png")) {
                String code = name.substring(3, name.length() - 4);
                synchronized (this) {
                    if (users.values().stream().flatMap(u -> u.coupons.stream()).noneMatch(c -> c.code().equals(code))) {
                        throw new ApiError(404, "not_found", "This coupon does not exist.");
                    }
                }
                return qrPng(code);
            }
            Path file = dataDir.resolve("media").resolve(name);
            if (!name.matches("[A-Za-z0-9_.-]+\\.png") || !Files.isRegularFile(file)) {
                throw new ApiError(404, "not_found", "There is no such image.");
            }
            return Files.readAllBytes(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A placeholder square code for a coupon: 21x21 modules with three corner markers and a
     * pattern that depends on the code, as a grey-scale PNG.
     */
    private static byte[] qrPng(String code) throws IOException {
        int n = 21, scale = 6, size = (n + 4) * scale;
        Random r = new Random(code.hashCode());
        boolean[][] dark = new boolean[n][n];
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                int fx = x < 7 ? x : x >= n - 7 ? x - (n - 7) : -1, fy = y < 7 ? y : y >= n - 7 ? y - (n - 7) : -1;
                boolean marker = fx >= 0 && fy >= 0 && !(x >= n - 7 && y >= n - 7);
                dark[y][x] = marker ? Math.max(Math.abs(fx - 3), Math.abs(fy - 3)) != 2 : r.nextBoolean();
            }
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                int mx = x / scale - 2, my = y / scale - 2;
                raw.write(mx >= 0 && my >= 0 && mx < n && my < n && dark[my][mx] ? 0 : 255);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put(new byte[4]).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    @SuppressWarnings("unchecked")
    private void index(String key, Map<String, Map<String, Object>> into) {
        for (Object item : (List<Object>) seed.getOrDefault(key, List.of())) {
            into.put((String) ((Map<String, Object>) item).get("uuid"), (Map<String, Object>) item);
        }
    }

    /**
     * Moshi reads every JSON number as a Double; whole numbers become Longs so they are written
     * back without a fraction.
     */
    private static Object normalize(Object value) {
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> m = new LinkedHashMap<>();
            map.forEach((k, v) -> m.put((String) k, normalize(v)));
            return m;
        } else if (value instanceof List<?> list) {
            List<Object> l = new ArrayList<>();
            list.forEach(v -> l.add(normalize(v)));
            return l;
        } else if (value instanceof Double d && d == Math.rint(d) && Math.abs(d) < 1e15) {
            return d.longValue();
        }
        return value;
    }

    private static Map<String, List<String>> parse(String s) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    private static String first(Map<String, List<String>> m, String key) {
        List<String> l = m.get(key);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    private static Boolean bool(Map<String, List<String>> f, String key) {
        String v = first(f, key);
        if (v == null) return null;
        if (!v.equals("true") && !v.equals("false")) throw bad(key + " must be true or false.");
        return v.equals("true");
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw bad("'" + s + "' is not a number.");
        }
    }

    private static int integer(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    private static ApiError bad(String detail) {
        return new ApiError(400, "invalid", detail);
    }

    private static String date(Long millis) {
        return millis == null ? null : OffsetDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(DATE);
    }

    private static double lat(Map<String, Object> p) {
        return ((Number) ((List<?>) ((Map<?, ?>) p.get("location")).get("coordinates")).get(1)).doubleValue();
    }

    private static double lon(Map<String, Object> p) {
        return ((Number) ((List<?>) ((Map<?, ?>) p.get("location")).get("coordinates")).get(0)).doubleValue();
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
