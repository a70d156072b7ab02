/*
 * Backend stand-in (not the real backend): a small HTTP server on 127.0.0.1 serving every endpoint of
 * com.dranoto.mtdzq.core.network.DatiApiService under /dati/api/index.php/, answering the envelope
 * ApiEnvelope reads ({code, message, data}, code 0 = success; errors come as HTTP 200 with a non-zero code).
 * State lives in memory per instance; quiz and idiom questions come from datiserver/questions.json on the
 * class path. Days follow Asia/Shanghai, as the app's own day keys do; check-in weeks run Monday to Sunday.
 * Run: java -cp <classes>:<gson jar> datiserver.DatiServer [port]   (prints the base URL, stays up until killed)
 */
package datiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;

public final class DatiServer {
    public static final String BASE_PATH = "/dati/api/index.php/";
    /** The pages that profile/about links to, by path, with their titles. */
    private static final Map<String, String> PAGES = Map.of("/dati/agreement.html", "用户协议", "/dati/privacy.html", "隐私协议");
    public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static final int QUIZ_COIN = 150;
    static final int DAILY_BASE_COIN_CAP = 3500;
    static final int IDIOM_COIN = 50;
    static final int IDIOM_TIME_LIMIT_SEC = 60;
    /** Check-in coins from Monday to Sunday; Sunday is the chest. */
    static final int[] CHECKIN_COINS = {100, 120, 150, 180, 200, 250, 500};

    /** kind: money (red packet), coin, streak (quiz revive) or none. perRound/perDay 0 = no limit. */
    record Scene(String code, String adType, String kind, int coin, int perRound, int perDay, int cooldownSec, String anchor) {}

    static final List<Scene> SCENES = List.of(
        new Scene("app_cold_start_splash", "splash", "none", 0, 0, 0, 0, null),
        new Scene("quiz_revive", "reward", "streak", 0, 1, 0, 0, null),
        new Scene("quiz_more_reward", "reward", "coin", 100, 0, 30, 0, null),
        new Scene("quiz_fail_banner", "banner", "none", 0, 0, 0, 0, null),
        new Scene("withdraw_video_bonus", "reward", "money", 0, 0, 30, 30, null),
        new Scene("withdraw_interstitial", "interstitial", "none", 0, 0, 0, 0, null),
        new Scene("withdraw_more_reward", "reward", "money", 0, 3, 0, 10, "withdraw_video_bonus"),
        new Scene("my_native_entry", "native", "none", 0, 0, 0, 0, null),
        new Scene("checkin_double", "reward", "coin", 0, 1, 1, 0, null),
        new Scene("checkin_makeup", "reward", "none", 0, 0, 7, 0, null),
        new Scene("task_more_reward", "reward", "money", 0, 0, 10, 0, null),
        new Scene("task_video_redpacket", "reward", "money", 0, 0, 10, 0, null),
        new Scene("surprise_redpacket", "reward", "money", 0, 1, 1, 0, null),
        new Scene("surprise_redpacket_more", "reward", "money", 0, 3, 0, 10, "surprise_redpacket"));

    record Task(int id, String code, String name, String type, String jumpPage, int target, int reward, String period, String ext) {}

    static final List<Task> TASKS = List.of(
        new Task(1, "task_video_redpacket", "每日看视频领红包", "video_reward", "task_redpacket", 3, 100, "daily",
            "{\"ad_scene_code\":\"task_video_redpacket\"}"),
        new Task(2, "daily_answer_correct_5", "每日答对5题", "answer_correct", "quiz", 5, 100, "daily", ""),
        new Task(3, "daily_answer_correct_10", "每日答对10题", "answer_correct", "quiz", 10, 200, "daily", ""),
        new Task(4, "daily_answer_correct_20", "每日答对20题", "answer_correct", "quiz", 20, 500, "daily", ""),
        new Task(5, "daily_answer_streak_3", "每日连对3题", "answer_streak", "quiz", 3, 100, "daily", ""),
        new Task(6, "daily_answer_streak_5", "每日连对5题", "answer_streak", "quiz", 5, 200, "daily", ""),
        new Task(7, "daily_answer_streak_8", "每日连对8题", "answer_streak", "quiz", 8, 300, "daily", ""),
        new Task(8, "weekly_checkin_3", "每周签到3天", "checkin_days", "checkin", 3, 300, "weekly", ""),
        new Task(9, "weekly_checkin_5", "每周签到5天", "checkin_days", "checkin", 5, 500, "weekly", ""),
        new Task(10, "weekly_checkin_7", "每周签到7天", "checkin_days", "checkin", 7, 1000, "weekly", ""));

    /** Withdraw ladder: amounts in cents, taken in ladder order, each up to dailyLimit times a day. */
    record Tier(int ladderOrder, long cents, int dailyLimit) {}

    static final List<Tier> TIERS = List.of(
        new Tier(1, 30, 1), new Tier(2, 100, 1), new Tier(3, 500, 1),
        new Tier(4, 1000, 1), new Tier(5, 2000, 1), new Tier(6, 5000, 1));

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        final int id;
        final String username;
        final String password;
        final String loginType;
        String nickname;
        boolean adPersonalized = true;
        long coin;
        long cents;
        String day = "";
        int todayBaseCoin;
        final TreeSet<LocalDate> signed = new TreeSet<>();
        final Map<String, int[]> tasks = new HashMap<>(); // "period|code" -> {value, claimed}
        final List<JsonObject> flows = new ArrayList<>();
        final List<Reward> rewards = new ArrayList<>();
        QuizSession quiz;
        IdiomRound idiom;
        int idiomCursor;
        int answered;
        int correct;
        int bestStreak;
        int idiomCorrect;

        User(int id, String username, String password, String loginType, String nickname) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.loginType = loginType;
            this.nickname = nickname;
        }
    }

    static final class QuizSession {
        final String id = UUID.randomUUID().toString();
        final List<JsonObject> questions;
        final Map<Integer, JsonObject> answers = new HashMap<>();
        int streak;
        int lostStreak;

        QuizSession(List<JsonObject> questions, int streak) {
            this.questions = questions;
            this.streak = streak;
        }
    }

    static final class IdiomRound {
        final String sessionId = UUID.randomUUID().toString();
        final JsonObject question;
        final long expireAt;
        JsonObject result;

        IdiomRound(JsonObject question, long expireAt) {
            this.question = question;
            this.expireAt = expireAt;
        }
    }

    static final class Reward {
        String no;
        String showId;
        String round;
        Scene scene;
        User user;
        String status = "pending";
        long cents;
        int coin;
        long createdMs;
        String issuedAt = "";
    }

    record Order(String no, User user, long cents, String channel, String account, String clientReqId, int dayKey, String createdAt) {}

    record Req(Map<String, String> params, User user, String host) {
        String str(String name) {
            return params.getOrDefault(name, "").trim();
        }

        int integer(String name, int def) {
            String v = str(name);
            try {
                return v.isEmpty() ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, name + " must be an integer");
            }
        }
    }

    private record Route(String method, boolean authed, Function<Req, JsonElement> handler) {}

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final Clock clock;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<JsonObject> quizQuestions = new ArrayList<>();
    private final List<JsonObject> idiomQuestions = new ArrayList<>();
    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> idempotent = new HashMap<>();
    private final Map<String, Reward> rewardsByShow = new HashMap<>();
    private final Map<String, Reward> rewardsByNo = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<JsonObject> adEvents = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private int seq;

    private DatiServer(int port, Clock clock) throws IOException {
        this.clock = clock;
        loadQuestions();
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static DatiServer start(int port) {
        return start(port, Clock.systemUTC());
    }

    /** As start(port), with the clock that decides "now" and today's date. */
    public static DatiServer start(int port, Clock clock) {
        try {
            return new DatiServer(port, clock);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's base URL for this server, e.g. http://127.0.0.1:8080/dati/api/index.php/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        DatiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        Thread.currentThread().join(); // serve until killed
    }

    // ---- plumbing ----

    private void loadQuestions() throws IOException {
        var in = DatiServer.class.getResourceAsStream("/datiserver/questions.json");
        if (in == null) throw new IOException("datiserver/questions.json is not on the class path");
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            root.getAsJsonArray("quiz").forEach(e -> quizQuestions.add(e.getAsJsonObject()));
            root.getAsJsonArray("idiom").forEach(e -> idiomQuestions.add(e.getAsJsonObject()));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String answer;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith(BASE_PATH) ? path.substring(BASE_PATH.length()) : "";
            Route route = routes.get(name);
            String page = PAGES.get(path);
            if (page != null) {
                type = "text/html; charset=utf-8";
                answer = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page + "</title></head>"
                    + "<body><h1>" + page + "</h1><p>" + page + "（本地后端替身的示例页面）。</p></body></html>";
            } else if (route == null) {
                status = 404;
                answer = envelope(404, "not found: " + path, null);
            } else if (!route.method.equals(ex.getRequestMethod())) {
                answer = envelope(405, "method not allowed", null);
            } else {
                Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
                if ("POST".equals(ex.getRequestMethod())) {
                    params.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                }
                answer = dispatch(name, route, params, ex.getRequestHeaders());
            }
        } catch (RuntimeException e) {
            answer = envelope(500, "server error: " + e, null);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String dispatch(String name, Route route, Map<String, String> params, Headers headers) {
        String auth = Objects.toString(headers.getFirst("Authorization"), "").trim();
        User user = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? tokens.get(auth.substring(7).trim()) : null;
        if (route.authed && user == null) return envelope(401, "unauthorized", null);
        String key = headers.getFirst("X-Idempotency-Key");
        String idemKey = user != null && key != null && !key.isBlank() ? user.id + " " + name + " " + key : null;
        if (idemKey != null && idempotent.containsKey(idemKey)) return idempotent.get(idemKey);
        String answer;
        try {
            if (user != null) rollDay(user);
            answer = envelope(0, "ok", route.handler.apply(new Req(params, user, headers.getFirst("Host"))));
        } catch (ApiError e) {
            answer = envelope(e.code, e.getMessage(), null);
        }
        if (idemKey != null) idempotent.put(idemKey, answer);
        return answer;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return GSON.toJson(o);
    }

    /** Builds an object from name/value pairs; values may be JsonElement, Number, Boolean, String or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else if (v == null) o.add(k, JsonNull.INSTANCE);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private void route(String method, String name, boolean authed, Function<Req, JsonElement> handler) {
        routes.put(name, new Route(method, authed, handler));
    }

    static ApiError err(int code, String message) {
        return new ApiError(code, message);
    }

    static String money(long cents) {
        long abs = Math.abs(cents);
        return (cents < 0 ? "-" : "") + abs / 100 + "." + (abs % 100 < 10 ? "0" : "") + abs % 100;
    }

    private static long parseMoney(String text) {
        try {
            return new BigDecimal(text.trim()).movePointRight(2).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw err(400, "invalid amount: " + text);
        }
    }

    static String mask(String s) {
        if (s.length() >= 7) return s.substring(0, 3) + "****" + s.substring(s.length() - 4);
        return s.isEmpty() ? "***" : s.charAt(0) + "***" + (s.length() > 1 ? s.substring(s.length() - 1) : "");
    }

    private LocalDate today() {
        return LocalDate.ofInstant(clock.instant(), ZONE);
    }

    private static int dayKey(LocalDate d) {
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    private String now() {
        return LocalDateTime.ofInstant(clock.instant(), ZONE).format(TIME);
    }

    private LocalDate weekStart() {
        return today().with(DayOfWeek.MONDAY);
    }

    private void rollDay(User u) {
        String d = String.valueOf(dayKey(today()));
        if (!d.equals(u.day)) {
            u.day = d;
            u.todayBaseCoin = 0;
        }
    }

    private void credit(User u, boolean coin, long amount, String biz, String title) {
        if (coin) u.coin += amount;
        else u.cents += amount;
        u.flows.add(obj("id", ++seq, "asset_type", coin ? "coin" : "redpacket", "biz_type", biz, "remark", title,
            "amount", coin ? (Object) amount : money(amount),
            "balance_after", coin ? (Object) u.coin : money(u.cents), "created_at", now()));
    }

    private JsonObject assets(User u) {
        return obj("coin_balance", u.coin, "redpacket_balance", money(u.cents), "today_base_coin", u.todayBaseCoin);
    }

    // ---- endpoints ----

    private void registerRoutes() {
        route("POST", "auth/register", false, this::register);
        route("POST", "auth/login-mobile", false, this::loginMobile);
        route("POST", "auth/login-wechat", false, this::loginWechat);
        route("GET", "profile/info", true, r -> obj("user_id", r.user.id, "nickname", r.user.nickname,
            "mobile", "mobile".equals(r.user.loginType) ? mask(r.user.username) : "", "login_type", r.user.loginType,
            "avatar_url", "", "ad_personalized", r.user.adPersonalized));
        route("GET", "profile/stats", true, this::profileStats);
        route("GET", "profile/about", true, r -> obj("app_name", "答题",
            "user_agreement_url", "http://" + r.host + "/dati/agreement.html",
            "privacy_policy_url", "http://" + r.host + "/dati/privacy.html"));
        route("POST", "profile/ad-personalization", true, r -> {
            String v = r.str("enabled");
            if (!v.equals("0") && !v.equals("1")) throw err(400, "enabled must be 0 or 1");
            r.user.adPersonalized = v.equals("1");
            return obj("ad_personalized", r.user.adPersonalized);
        });
        route("POST", "feedback/submit", true, r -> {
            if (r.str("problem").isEmpty()) throw err(400, "problem is empty");
            JsonObject fb = obj("feedback_id", ++seq, "user_id", r.user.id, "problem", r.str("problem"),
                "mobile", r.str("mobile"), "created_at", now());
            feedbacks.add(fb);
            return obj("feedback_id", fb.get("feedback_id"));
        });
        route("GET", "asset/overview", true, r -> assets(r.user));
        route("POST", "asset/flow/list", true, this::flowList);
        route("GET", "checkin/init", true, r -> checkinState(r.user));
        route("POST", "checkin/claim", true, r -> {
            if (r.user.signed.contains(today())) throw err(1003, "already checked in today");
            return sign(r.user, today(), "checkin", "签到奖励");
        });
        route("POST", "checkin/makeup", true, r -> {
            LocalDate date;
            try {
                date = LocalDate.parse(r.str("checkin_date"), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException e) {
                throw err(400, "checkin_date must be yyyyMMdd");
            }
            if (date.isBefore(weekStart()) || !date.isBefore(today())) {
                throw err(1004, "makeup only for a past day of this week");
            }
            if (r.user.signed.contains(date)) throw err(1003, "day already checked in");
            return sign(r.user, date, "checkin_makeup", "补签奖励");
        });
        route("GET", "task/list", true, r -> {
            JsonArray items = new JsonArray();
            for (Task t : TASKS) items.add(obj("task", taskJson(t), "progress", progressJson(r.user, t)));
            return obj("items", items);
        });
        route("POST", "task/progress/report", true, this::taskReport);
        route("POST", "task/claim", true, this::taskClaim);
        route("GET", "quiz/question/next", true, this::quizNext);
        route("POST", "quiz/answer/submit", true, this::quizSubmit);
        route("GET", "quiz/session/state", true, r -> {
            QuizSession s = r.user.quiz;
            if (!r.str("session_id").isEmpty() && (s == null || !r.str("session_id").equals(s.id))) {
                throw err(404, "quiz session not found");
            }
            if (s == null) return obj("session_id", "", "current_streak", 0, "answered_count", 0, "total_questions", quizQuestions.size());
            return obj("session_id", s.id, "current_streak", s.streak, "answered_count", s.answers.size(),
                "total_questions", s.questions.size());
        });
        route("GET", "lianci/next", true, this::lianciNext);
        route("POST", "lianci/submit", true, this::lianciSubmit);
        route("GET", "withdraw/rules", true, r -> {
            JsonArray items = new JsonArray();
            for (Tier t : TIERS) {
                items.add(obj("ladder_order", t.ladderOrder, "tier_amount", money(t.cents), "daily_limit", t.dailyLimit));
            }
            return obj("items", items, "channel", "wechat");
        });
        route("GET", "withdraw/eligibility", true, this::eligibility);
        route("POST", "withdraw/apply", true, this::withdrawApply);
        route("POST", "withdraw/order/list", true, r -> {
            List<Order> mine = new ArrayList<>();
            for (Order o : orders) if (o.user == r.user) mine.add(0, o);
            return page(mine.stream().map(this::orderJson).toList(), r);
        });
        route("GET", "withdraw/order/detail", true, r -> orders.stream()
            .filter(o -> o.user == r.user && o.no.equals(r.str("order_no"))).findFirst()
            .map(this::orderJson).orElseThrow(() -> err(404, "order not found")));
        route("GET", "withdraw/broadcast", true, r -> {
            int limit = Math.max(1, Math.min(50, r.integer("limit", 20)));
            JsonArray items = new JsonArray();
            for (int i = orders.size() - 1; i >= 0 && items.size() < limit; i--) {
                Order o = orders.get(i);
                String nick = mask("mobile".equals(o.user.loginType) ? o.user.username : o.user.nickname);
                items.add(obj("nickname", nick, "amount", money(o.cents), "text", "用户" + nick + " 提现" + money(o.cents) + "元",
                    "created_at", o.createdAt));
            }
            return obj("items", items);
        });
        route("POST", "reward/claim", true, this::rewardClaim);
        route("POST", "reward/callback/taku", false, this::rewardCallback);
        route("GET", "reward/status", true, r -> {
            Reward rw = rewardsByNo.get(r.str("reward_no"));
            if (rw == null || rw.user != r.user) throw err(404, "reward not found");
            return rewardJson(rw);
        });
        route("GET", "ad/scene-config", false, r -> {
            if (r.str("os").isEmpty()) throw err(400, "os is required");
            JsonArray scenes = new JsonArray();
            for (Scene s : SCENES) {
                scenes.add(obj("scene_code", s.code, "ad_type", s.adType, "placement_id", "plc_" + s.code,
                    "cooldown_seconds", s.cooldownSec, "max_times_per_round", s.perRound, "max_times_per_day", s.perDay,
                    "is_enabled", true));
            }
            return obj("ad_env", "test",
                "sdk", obj("app_id", "a_datiserver_stub", "app_key", "k_datiserver_stub", "network", "taku", "log_enabled", false),
                "privacy", obj("consent_required", true, "personalized_default", true), "scenes", scenes);
        });
        route("POST", "ad/event/report", false, r -> {
            if (r.str("scene_code").isEmpty() || r.str("event_type").isEmpty()) {
                throw err(400, "scene_code and event_type are required");
            }
            JsonObject ev = obj("event_id", ++seq, "user_id", r.user == null ? null : r.user.id, "created_at", now());
            for (String k : List.of("scene_code", "show_id", "event_type", "event_code", "event_message", "placement_id", "payload_json")) {
                ev.addProperty(k, r.str(k));
            }
            adEvents.add(ev);
            return obj("event_id", ev.get("event_id"));
        });
    }

    // auth

    private JsonElement register(Req r) {
        String name = r.str("username");
        if (name.isEmpty() || r.str("password").isEmpty()) throw err(400, "username and password are required");
        if (usersByName.containsKey(name)) throw err(1001, "account already exists");
        User u = new User(usersByName.size() + 1, name, r.params.get("password"), "mobile",
            "用户" + name.substring(Math.max(0, name.length() - 4)));
        usersByName.put(name, u);
        return session(u);
    }

    private JsonElement loginMobile(Req r) {
        User u = usersByName.get(r.str("username"));
        if (u == null || !"mobile".equals(u.loginType) || !u.password.equals(r.params.get("password"))) {
            throw err(1002, "invalid username or password");
        }
        return session(u);
    }

    /** Each WeChat code is single-use and names one WeChat account (a new one on first sight). */
    private JsonElement loginWechat(Req r) {
        String code = r.str("code");
        if (code.isEmpty() || r.str("state").isEmpty()) throw err(400, "code and state are required");
        String key = "wx:" + code;
        if (usersByName.containsKey(key)) throw err(1002, "code already used");
        User u = new User(usersByName.size() + 1, key, "", "wechat", "微信用户" + (usersByName.size() + 1));
        usersByName.put(key, u);
        return session(u);
    }

    private JsonObject session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return obj("token", token, "user_id", u.id, "user_info", obj("nickname", u.nickname, "login_type", u.loginType));
    }

    // profile and assets

    private JsonElement profileStats(Req r) {
        User u = r.user;
        long coinEarned = 0;
        long centsEarned = 0;
        for (JsonObject f : u.flows) {
            boolean coin = "coin".equals(f.get("asset_type").getAsString());
            long amount = coin ? f.get("amount").getAsLong() : parseMoney(f.get("amount").getAsString());
            if (amount > 0 && coin) coinEarned += amount;
            if (amount > 0 && !coin) centsEarned += amount;
        }
        long withdrawn = orders.stream().filter(o -> o.user == u).mapToLong(Order::cents).sum();
        return obj("quiz_answered", u.answered, "quiz_correct", u.correct, "best_streak", u.bestStreak,
            "idiom_passed", u.idiomCorrect, "checkin_days", u.signed.size(), "coin_earned", coinEarned,
            "redpacket_earned", money(centsEarned), "withdrawn_amount", money(withdrawn),
            "withdraw_count", orders.stream().filter(o -> o.user == u).count());
    }

    private JsonElement flowList(Req r) {
        String type = r.str("asset_type");
        if (!type.equals("coin") && !type.equals("redpacket")) throw err(400, "asset_type must be coin or redpacket");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : r.user.flows) if (type.equals(f.get("asset_type").getAsString())) rows.add(0, f);
        JsonObject page = page(rows, r);
        page.addProperty("asset_type", type);
        return page;
    }

    private static JsonObject page(List<JsonObject> rows, Req r) {
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, Math.min(100, r.integer("page_size", 20)));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) items.add(rows.get(i));
        return obj("items", items, "total", rows.size(), "page", page, "page_size", size, "has_more", page * size < rows.size());
    }

    // check-in

    private int checkinCoins(LocalDate date) {
        return CHECKIN_COINS[date.getDayOfWeek().getValue() - 1];
    }

    private JsonObject checkinState(User u) {
        LocalDate start = weekStart();
        JsonArray items = new JsonArray();
        JsonArray signedDays = new JsonArray();
        for (int i = 0; i < 7; i++) {
            LocalDate d = start.plusDays(i);
            boolean signed = u.signed.contains(d);
            if (signed) signedDays.add(dayKey(d));
            items.add(obj("checkin_date", dayKey(d), "weekday", i + 1, "final_reward_coin", checkinCoins(d), "signed", signed));
        }
        return obj("today", dayKey(today()), "week_start", dayKey(start), "signed_days", signedDays,
            "signed_count", signedDays.size(), "can_claim_today", !u.signed.contains(today()), "items", items);
    }

    private JsonElement sign(User u, LocalDate date, String biz, String title) {
        u.signed.add(date);
        credit(u, true, checkinCoins(date), biz, title);
        JsonObject o = obj("checkin_date", dayKey(date), "reward_coin", checkinCoins(date), "coin_balance", u.coin);
        o.add("state", checkinState(u));
        return o;
    }

    // tasks

    private String taskKey(Task t) {
        LocalDate period = "weekly".equals(t.period) ? weekStart() : today();
        return dayKey(period) + "|" + t.code;
    }

    private static JsonObject taskJson(Task t) {
        return obj("id", t.id, "task_code", t.code, "task_name", t.name, "task_type", t.type, "jump_page", t.jumpPage,
            "target_value", t.target, "reward_max", t.reward, "period", t.period, "ext_json", t.ext);
    }

    private JsonObject progressJson(User u, Task t) {
        int[] p = u.tasks.getOrDefault(taskKey(t), new int[2]);
        String status = p[1] == 1 ? "claimed" : p[0] >= t.target ? "done" : "todo";
        return obj("progress_value", p[0], "target_value", t.target, "status", status, "reward_coin", t.reward);
    }

    private JsonElement taskReport(Req r) {
        Task t = TASKS.stream().filter(x -> x.code.equals(r.str("task_code"))).findFirst()
            .orElseThrow(() -> err(404, "task not found: " + r.str("task_code")));
        int inc = r.integer("increment", 0);
        if (inc <= 0) throw err(400, "increment must be positive");
        int[] p = r.user.tasks.computeIfAbsent(taskKey(t), k -> new int[2]);
        p[0] = Math.min(t.target, p[0] + inc);
        JsonObject o = progressJson(r.user, t);
        o.addProperty("task_code", t.code);
        return o;
    }

    private JsonElement taskClaim(Req r) {
        int id = r.integer("task_id", 0);
        Task t = TASKS.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> err(404, "task not found"));
        int[] p = r.user.tasks.computeIfAbsent(taskKey(t), k -> new int[2]);
        if (p[1] == 1) throw err(1003, "task already claimed");
        if (p[0] < t.target) throw err(1004, "task not completed");
        p[1] = 1;
        credit(r.user, true, t.reward, "task", t.name);
        return obj("task_id", t.id, "reward_coin", t.reward, "status", "claimed", "coin_balance", r.user.coin);
    }

    // quiz

    private JsonElement quizNext(Req r) {
        User u = r.user;
        QuizSession s = u.quiz;
        if (s == null || s.answers.size() >= s.questions.size()) {
            List<JsonObject> order = new ArrayList<>(quizQuestions);
            Collections.shuffle(order);
            s = u.quiz = new QuizSession(order, s == null ? 0 : s.streak);
        }
        JsonObject q = s.questions.get(s.answers.size());
        return obj("question_id", q.get("id"), "session_id", s.id, "question", q.get("question"),
            "options", q.get("options"), "current_question_no", s.answers.size() + 1,
            "total_questions", s.questions.size(), "answered_count", s.answers.size(), "current_streak", s.streak);
    }

    private JsonElement quizSubmit(Req r) {
        User u = r.user;
        QuizSession s = u.quiz;
        if (s == null || !s.id.equals(r.str("session_id"))) throw err(404, "quiz session not found");
        int qid = r.integer("question_id", 0);
        JsonObject previous = s.answers.get(qid);
        if (previous != null) {
            JsonObject again = previous.deepCopy();
            again.addProperty("already_answered", true);
            again.addProperty("coin_gain", 0);
            return withQuizStats(again, s);
        }
        if (s.answers.size() >= s.questions.size() || s.questions.get(s.answers.size()).get("id").getAsInt() != qid) {
            throw err(400, "not the current question");
        }
        JsonObject q = s.questions.get(s.answers.size());
        String selected = r.str("selected_option");
        boolean known = false;
        for (JsonElement opt : q.getAsJsonArray("options")) {
            known |= opt.getAsJsonObject().get("key").getAsString().equalsIgnoreCase(selected);
        }
        if (!known) throw err(400, "unknown option: " + selected);
        String answer = q.get("answer").getAsString();
        boolean correct = answer.equalsIgnoreCase(selected);
        int gain = 0;
        u.answered++;
        if (correct) {
            s.streak++;
            u.correct++;
            u.bestStreak = Math.max(u.bestStreak, s.streak);
            gain = Math.max(0, Math.min(QUIZ_COIN, DAILY_BASE_COIN_CAP - u.todayBaseCoin));
            if (gain > 0) {
                u.todayBaseCoin += gain;
                credit(u, true, gain, "quiz_answer", "答题奖励");
            }
        } else {
            s.lostStreak = s.streak;
            s.streak = 0;
        }
        JsonObject result = obj("is_correct", correct, "correct_option", answer, "coin_gain", gain, "streak", s.streak,
            "already_answered", false, "today_base_coin", u.todayBaseCoin,
            "daily_base_cap_reached", u.todayBaseCoin >= DAILY_BASE_COIN_CAP);
        s.answers.put(qid, result);
        return withQuizStats(result.deepCopy(), s);
    }

    private static JsonObject withQuizStats(JsonObject o, QuizSession s) {
        o.addProperty("streak", s.streak);
        o.addProperty("current_streak", s.streak);
        o.addProperty("answered_count", s.answers.size());
        o.addProperty("total_questions", s.questions.size());
        return o;
    }

    // idiom (lianci)

    private JsonElement lianciNext(Req r) {
        User u = r.user;
        JsonObject q = idiomQuestions.get(u.idiomCursor++ % idiomQuestions.size());
        long expireAt = clock.millis() / 1000 + IDIOM_TIME_LIMIT_SEC;
        IdiomRound round = u.idiom = new IdiomRound(q, expireAt);
        List<String> pool = new ArrayList<>();
        (q.get("answer").getAsString() + q.get("distractors").getAsString()).codePoints()
            .forEach(c -> pool.add(new String(Character.toChars(c))));
        Collections.shuffle(pool);
        JsonArray chars = new JsonArray();
        pool.forEach(chars::add);
        return obj("question_id", q.get("id"), "session_id", round.sessionId, "question", q.get("question"),
            "answer_length", q.get("answer").getAsString().length(),
            "board_rows", q.get("board_rows"), "board_cols", q.get("board_cols"), "char_pool", chars,
            "time_limit_sec", IDIOM_TIME_LIMIT_SEC, "expire_at", expireAt);
    }

    private JsonElement lianciSubmit(Req r) {
        User u = r.user;
        IdiomRound round = u.idiom;
        if (round == null || !round.sessionId.equals(r.str("session_id"))
            || round.question.get("id").getAsInt() != r.integer("question_id", 0)) {
            throw err(404, "idiom round not found");
        }
        if (round.result != null) return round.result;
        // Two seconds of grace for the request's trip.
        boolean timeout = r.integer("timed_out", 0) == 1 || clock.millis() / 1000 > round.expireAt + 2;
        String answer = round.question.get("answer").getAsString();
        boolean correct = !timeout && answer.equals(r.str("selected_text"));
        if (correct) {
            u.idiomCorrect++;
            credit(u, true, IDIOM_COIN, "lianci", "成语闯关奖励");
        }
        round.result = obj("is_correct", correct, "is_timeout", timeout, "correct_answer", answer,
            "coin_gain", correct ? IDIOM_COIN : 0, "coin_balance", u.coin);
        return round.result;
    }

    // withdraw

    private long todayCount(User u, Tier t) {
        int today = dayKey(today());
        return orders.stream().filter(o -> o.user == u && o.dayKey == today && o.cents == t.cents).count();
    }

    /** The ladder: the lowest tier that still has withdrawals left today. */
    private Tier nextTier(User u) {
        return TIERS.stream().filter(t -> todayCount(u, t) < t.dailyLimit).findFirst().orElse(null);
    }

    private JsonElement eligibility(Req r) {
        Tier next = nextTier(r.user);
        boolean can = next != null && r.user.cents >= next.cents;
        JsonObject o = assets(r.user);
        o.addProperty("can_apply", can);
        o.addProperty("next_tier_amount", next == null ? "" : money(next.cents));
        o.addProperty("reason", can ? "" : next == null ? "today's withdrawals are used up" : "insufficient balance");
        return o;
    }

    private JsonElement withdrawApply(Req r) {
        User u = r.user;
        long cents = parseMoney(r.str("tier_amount"));
        Tier tier = TIERS.stream().filter(t -> t.cents == cents).findFirst()
            .orElseThrow(() -> err(400, "no such tier: " + r.str("tier_amount")));
        if (r.str("channel").isEmpty() || r.str("account").isEmpty()) throw err(400, "channel and account are required");
        if (todayCount(u, tier) >= tier.dailyLimit) throw err(1009, "daily limit reached for this tier");
        if (nextTier(u) != tier) throw err(1004, "withdraw the lower tiers first");
        if (u.cents < cents) throw err(1005, "insufficient balance");
        Order o = new Order(String.format("W%d%06d", dayKey(today()), ++seq), u, cents, r.str("channel"),
            mask(r.str("account")), r.str("client_req_id"), dayKey(today()), now());
        orders.add(o);
        credit(u, false, -cents, "withdraw", "提现到微信");
        JsonObject out = orderJson(o);
        out.addProperty("redpacket_balance", money(u.cents));
        return out;
    }

    private JsonObject orderJson(Order o) {
        return obj("order_no", o.no, "amount", money(o.cents), "channel", o.channel, "account", o.account,
            "status", "success", "day_key", o.dayKey, "created_at", o.createdAt, "client_req_id", o.clientReqId);
    }

    // rewards

    private JsonElement rewardClaim(Req r) {
        User u = r.user;
        Scene scene = SCENES.stream().filter(s -> s.code.equals(r.str("scene_code"))).findFirst().orElse(null);
        if (scene == null || !"reward".equals(scene.adType)) throw err(400, "scene has no reward: " + r.str("scene_code"));
        String showId = r.str("show_id");
        if (showId.isEmpty()) throw err(400, "show_id is required");
        if (rewardsByShow.containsKey(showId)) throw err(1003, "show_id already claimed");
        List<Reward> mine = u.rewards.stream().filter(x -> x.scene == scene && !"failed".equals(x.status)).toList();
        LocalDate today = today();
        long claimedToday = mine.stream()
            .filter(x -> LocalDate.ofInstant(Instant.ofEpochMilli(x.createdMs), ZONE).equals(today)).count();
        if (scene.perDay > 0 && claimedToday >= scene.perDay) throw err(1006, "already claimed today");
        String round = r.str("round_key");
        if (round.isEmpty() && scene.anchor != null) {
            Reward anchor = null;
            for (Reward x : u.rewards) if (x.scene.code.equals(scene.anchor) && !"failed".equals(x.status)) anchor = x;
            if (anchor == null) throw err(1004, "claim " + scene.anchor + " first");
            round = anchor.no;
        } else if (round.isEmpty()) {
            round = "day:" + dayKey(today());
        }
        String roundId = round;
        if (scene.perRound > 0 && mine.stream().filter(x -> x.round.equals(roundId)).count() >= scene.perRound) {
            throw err(1007, "round claim times exceeded");
        }
        Reward last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        if (last != null && clock.millis() - last.createdMs < scene.cooldownSec * 1000L) {
            throw err(1008, "cooldown not finished");
        }
        if ("streak".equals(scene.kind) && (u.quiz == null || u.quiz.lostStreak <= 0)) throw err(1004, "no streak to revive");
        if (scene.code.equals("checkin_double") && !u.signed.contains(today())) throw err(1004, "check in today first");
        Reward rw = new Reward();
        rw.no = "R" + dayKey(today()) + String.format("%06d", ++seq);
        rw.showId = showId;
        rw.round = roundId;
        rw.scene = scene;
        rw.user = u;
        rw.createdMs = clock.millis();
        u.rewards.add(rw);
        rewardsByShow.put(showId, rw);
        rewardsByNo.put(rw.no, rw);
        return rewardJson(rw);
    }

    /** The ad network's server callback: issues the reward of show_id, priced by adsource_price (eCPM). */
    private JsonElement rewardCallback(Req r) {
        Reward rw = rewardsByShow.get(r.str("show_id"));
        if (rw == null) throw err(404, "reward not found for show_id");
        if (!"pending".equals(rw.status)) return rewardJson(rw);
        if (r.integer("signature_passed", 0) != 1) {
            rw.status = "failed";
            throw err(1010, "signature not passed");
        }
        double price;
        try {
            price = Double.parseDouble(r.str("adsource_price"));
        } catch (NumberFormatException e) {
            throw err(400, "adsource_price must be a number");
        }
        User u = rw.user;
        switch (rw.scene.kind) {
            case "money" -> {
                // Half of the show's revenue (eCPM / 1000 yuan), at least one cent.
                rw.cents = Math.max(1, Math.round(price * 0.05));
                credit(u, false, rw.cents, rw.scene.code, "看视频领红包");
            }
            case "coin" -> {
                rw.coin = rw.scene.code.equals("checkin_double") ? checkinCoins(today()) : rw.scene.coin;
                credit(u, true, rw.coin, rw.scene.code, rw.scene.code.equals("checkin_double") ? "签到翻倍" : "看视频领金币");
            }
            case "streak" -> {
                u.quiz.streak = Math.max(u.quiz.streak, u.quiz.lostStreak);
                u.quiz.lostStreak = 0;
            }
            default -> { }
        }
        rw.status = "issued";
        rw.issuedAt = now();
        return rewardJson(rw);
    }

    private JsonObject rewardJson(Reward rw) {
        // A round is a primary reward (the anchor) plus the rewards claimed after it under its reward_no.
        Reward head = rewardsByNo.getOrDefault(rw.round, rw);
        long roundTotal = "issued".equals(head.status) ? head.cents : 0;
        for (Reward x : rw.user.rewards) if (x.round.equals(head.no) && "issued".equals(x.status)) roundTotal += x.cents;
        JsonObject o = obj("reward_no", rw.no, "scene_code", rw.scene.code, "show_id", rw.showId, "status", rw.status,
            "round_key", rw.round, "reward_amount", money(rw.cents), "reward_coin", rw.coin,
            "round_total_amount", money(roundTotal), "cooldown_sec", rw.scene.cooldownSec, "issued_at", rw.issuedAt);
        if ("streak".equals(rw.scene.kind) && rw.user.quiz != null) o.addProperty("current_streak", rw.user.quiz.streak);
        return o;
    }
}
