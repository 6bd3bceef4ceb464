// Stand-in for the app's server (api/BaseApiService), whose remote address cannot be reached from
// here. It serves every call the app makes from its own state, kept in memory: accounts, sessions,
// points, task counters, redeem requests and teams. Its data (menu, FAQ, vouchers, spin prizes,
// charges, credit amounts) comes from settings.properties beside it.
//
// Start on this machine:  java stubs/server/stubserver/MoneyServer.java <port> [settings file]
// and point the app at it with -Dapi.base.url=http://127.0.0.1:<port>/
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class MoneyServer {
    /** Task credits a referrer earns a share of. */
    private static final List<String> TASKS = Arrays.asList("video", "impression", "click", "install", "spin");

    public final Properties settings = new Properties();
    private final Path files;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final HttpServer http;
    private int nextRequest = 1;

    static class User {
        String id, mobile, username, password, pin, referrer, token;
        int balance;
        final Map<String, Integer> credits = new HashMap<>();
        final Map<String, int[]> counters = new HashMap<>();
        final List<Map<String, Object>> requests = new ArrayList<>();

        int credit(String kind) {
            return credits.getOrDefault(kind, 0);
        }

        /** total, success, fail */
        int[] counter(String task) {
            return counters.computeIfAbsent(task, t -> new int[3]);
        }
    }

    private MoneyServer(int port, Path settingsFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(settingsFile, StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        files = settingsFile.toAbsolutePath().getParent().resolve("files");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static MoneyServer start(int port, Path settingsFile) throws IOException {
        MoneyServer server = new MoneyServer(port, settingsFile);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Path settingsFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/settings.properties");
        MoneyServer server = start(Integer.parseInt(args[0]), settingsFile);
        System.out.println("Server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            serveFile(exchange, path.substring("/files/".length()));
            return;
        }
        String call = path.replaceAll("^/+|/+$", "");
        Map<String, String> form = parseForm(exchange.getRequestBody());
        Map<String, Object> reply = answer(call, form);
        if (reply == null) {
            send(exchange, 404, "text/plain", "Unknown call".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", json(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String call, Map<String, String> form) {
        switch (call) {
            case "signup":
                return signup(form);
            case "login":
                return login(form);
            case "menu":
                return menu(form);
            case "getFaq":
                return faq();
            case "getGiftVoucherList":
                return vouchers();
            case "getSpinPointList":
                return spinPoints();
            case "shareApp":
            case "getClickConfigs":
            case "saveVideoTaskdata":
            case "saveClickData":
            case "saveImpressionData":
            case "saveInstallData":
            case "getwalletinfo":
            case "getnetworkinfo":
            case "saveDomesticRequest":
            case "getDomesticHistory":
            case "getCharges":
                User user = users.get(form.get("user_id"));
                if (user == null || user.token == null || !user.token.equals(form.get("user_token"))) {
                    return reply("session_expired", "Your session has expired. Please log in again.");
                }
                return answer(call, form, user);
            default:
                return null;
        }
    }

    private Map<String, Object> answer(String call, Map<String, String> form, User user) {
        switch (call) {
            case "shareApp":
                return success(setting("share_message").replace("{pin}", user.pin));
            case "getClickConfigs":
                return clickConfigs(user);
            case "saveVideoTaskdata":
                return task(user, "video", form.get("video_status"), "Video");
            case "saveClickData":
                return task(user, "click", form.get("click_status"), "OnlyClick");
            case "saveImpressionData":
                if ("spin".equals(form.get("name"))) {
                    return spin(user, form.get("earn_amount"));
                }
                return task(user, "impression", form.get("impression_status"), null);
            case "saveInstallData":
                return task(user, "install", form.get("install_status"), null);
            case "getwalletinfo":
                return wallet(user);
            case "getnetworkinfo":
                return team(user);
            case "saveDomesticRequest":
                return redeem(user, form);
            case "getDomesticHistory":
                Map<String, Object> history = success("Your requests");
                history.put("balance", String.valueOf(user.balance));
                history.put("content", user.requests);
                return history;
            case "getCharges":
            default:
                return charges();
        }
    }

    private Map<String, Object> signup(Map<String, String> form) {
        String mobile = form.getOrDefault("mobile_no", "");
        String username = form.getOrDefault("username", "").trim();
        String password = form.getOrDefault("password", "");
        String referral = form.getOrDefault("referral_code", "").trim();
        if (!mobile.matches("[0-9]{10}")) {
            return fail("Enter a valid mobile number");
        }
        if (byMobile(mobile) != null) {
            return fail("This mobile number is already registered");
        }
        if (username.isEmpty() || password.isEmpty()) {
            return fail("Enter a user name and a password");
        }
        User referrer = null;
        if (!referral.isEmpty()) {
            for (User u : users.values()) {
                if (u.pin.equalsIgnoreCase(referral)) {
                    referrer = u;
                }
            }
            if (referrer == null) {
                return fail("Invalid referral code");
            }
        }
        User user = new User();
        user.id = String.valueOf(1001 + users.size());
        user.mobile = mobile;
        user.username = username;
        user.password = password;
        user.pin = "LM" + user.id;
        users.put(user.id, user);
        credit(user, "welcome", number("welcome_coin"));
        if (referrer != null) {
            user.referrer = referrer.id;
            credit(referrer, "referral", number("referral_credit"));
        }
        return success("Registration successful. Please log in.");
    }

    private Map<String, Object> login(Map<String, String> form) {
        User user = byMobile(form.getOrDefault("mobile_no", ""));
        if (user == null || !user.password.equals(form.get("password"))) {
            return fail("Invalid mobile number or password");
        }
        user.token = UUID.randomUUID().toString();
        Map<String, Object> reply = success("Login successful");
        reply.put("user_token", user.token);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("id", user.id);
        content.put("username", user.username);
        content.put("my_pin", user.pin);
        content.put("mobile_no", user.mobile);
        reply.put("content", content);
        return reply;
    }

    /** Carries no token: a user who is not logged in gets session_expired. */
    private Map<String, Object> menu(Map<String, String> form) {
        User user = users.get(form.get("user_id"));
        if (user == null || user.token == null) {
            return reply("session_expired", "Your session has expired. Please log in again.");
        }
        Map<String, Object> reply;
        if (Integer.parseInt(form.getOrDefault("version_code", "0").trim()) < number("min_version_code")) {
            reply = reply("update", "This version is no longer supported");
        } else {
            reply = success("Welcome " + user.username);
            reply.put("balance", String.valueOf(user.balance));
            reply.put("banner", list("banner"));
            reply.put("full", list("full"));
            reply.put("video", list("video"));
            reply.put("facebook", setting("facebook"));
            reply.put("youtube", setting("youtube"));
            reply.put("join_app", fields("join_description", "join_link", "join_logo"));
            reply.put("facebook_ad", fields("facebook_Banner", "facebook_interestitial", "facebook_Native"));
            reply.put("version_code", setting("version_code"));
        }
        reply.put("package_name", setting("package_name"));
        return reply;
    }

    private Map<String, Object> clickConfigs(User user) {
        Map<String, Object> reply = success("Your tasks");
        for (String task : Arrays.asList("Impression", "Install", "Video", "Click")) {
            int[] counter = user.counter(task.toLowerCase(Locale.ROOT));
            reply.put("total" + task, String.valueOf(counter[0]));
            reply.put("success" + task, String.valueOf(counter[1]));
            reply.put("fail" + task, String.valueOf(counter[2]));
        }
        return reply;
    }

    /**
     * Status "1" is a completed task and earns its credit; anything else counts as failed. The
     * counters go back under suffix when it is given, as "totalVideo".
     */
    private Map<String, Object> task(User user, String task, String status, String suffix) {
        int[] counter = user.counter(task);
        counter[0]++;
        Map<String, Object> reply;
        if ("1".equals(status == null ? null : status.trim())) {
            counter[1]++;
            int points = number(task + "_credit");
            credit(user, task, points);
            reply = success("You earned " + points + " coins");
        } else {
            counter[2]++;
            reply = success("Task not completed, no coins earned");
        }
        reply.put("balance", String.valueOf(user.balance));
        if (suffix != null) {
            reply.put("total" + suffix, String.valueOf(counter[0]));
            reply.put("success" + suffix, String.valueOf(counter[1]));
            reply.put("fail" + suffix, String.valueOf(counter[2]));
        }
        return reply;
    }

    private Map<String, Object> spin(User user, String earnAmount) {
        credit(user, "spin", Integer.parseInt(earnAmount));
        Map<String, Object> reply = success("You won " + earnAmount + " coins");
        reply.put("balance", String.valueOf(user.balance));
        return reply;
    }

    private Map<String, Object> wallet(User user) {
        int total = 0;
        for (int points : user.credits.values()) {
            total += points;
        }
        int pending = 0;
        int withdrawn = 0;
        for (Map<String, Object> request : user.requests) {
            int points = Integer.parseInt((String) request.get("point"));
            withdrawn += points;
            if ("Pending".equals(request.get("status"))) {
                pending += points;
            }
        }
        Map<String, Object> reply = success("Your wallet");
        reply.put("total_credit", String.valueOf(total));
        reply.put("my_credit", String.valueOf(user.credit("video") + user.credit("impression")
                + user.credit("click") + user.credit("spin")));
        reply.put("welcome_coin", String.valueOf(user.credit("welcome")));
        reply.put("friend_credit", String.valueOf(user.credit("friend")));
        reply.put("install_credit", String.valueOf(user.credit("install")));
        reply.put("referral_credit", String.valueOf(user.credit("referral")));
        reply.put("pending_withdrawal", String.valueOf(pending));
        reply.put("total_withdrawal", String.valueOf(withdrawn));
        return reply;
    }

    private Map<String, Object> team(User user) {
        List<User> team = referredBy(user);
        List<Map<String, Object>> content = new ArrayList<>();
        for (User member : team) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", member.id);
            row.put("mobile_no", member.mobile);
            row.put("username", member.username);
            row.put("block_status", "Active");
            row.put("user_count", String.valueOf(referredBy(member).size()));
            row.put("total_user_count", String.valueOf(team.size()));
            row.put("all_total_user", String.valueOf(users.size()));
            content.add(row);
        }
        Map<String, Object> reply = success("You have " + team.size() + " members in your team");
        reply.put("content", content);
        return reply;
    }

    /**
     * Takes the points off the balance and keeps the request as Pending. A request carrying a
     * charge is a transfer: its amount is the points' value at the configured rate, less the charge.
     */
    private Map<String, Object> redeem(User user, Map<String, String> form) {
        int points = Integer.parseInt(form.getOrDefault("point", "0").trim());
        if (points > user.balance) {
            return fail("Your balance of " + user.balance + " coins is too low for this request");
        }
        user.balance -= points;
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("name", form.getOrDefault("name", ""));
        request.put("transaction_id", "TXN" + (nextRequest++));
        request.put("account_id", form.getOrDefault("account_id", user.mobile));
        request.put("point", String.valueOf(points));
        String chargeAmount = form.getOrDefault("charge_amount", "0");
        String amount = form.getOrDefault("amount", "");
        if (form.containsKey("charge_amount")) {
            double value = points * Double.parseDouble(setting("rate")) / number("point");
            amount = String.valueOf(value);
        }
        request.put("amount", amount);
        request.put("currency", form.getOrDefault("currency", setting("currency")));
        request.put("charge_amount", chargeAmount);
        request.put("charge", form.getOrDefault("charge", "0"));
        request.put("charge_type", form.getOrDefault("charge_type", ""));
        request.put("active_percentage", "0");
        request.put("final_amount", form.containsKey("charge_amount")
                ? String.valueOf(Double.parseDouble(amount) - Double.parseDouble(chargeAmount)) : amount);
        request.put("status", "Pending");
        request.put("request_date", new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()));
        request.put("reason", "");
        user.requests.add(0, request);
        Map<String, Object> reply = success("Your request has been submitted");
        reply.put("balance", String.valueOf(user.balance));
        return reply;
    }

    private Map<String, Object> charges() {
        Map<String, Object> reply = success("Transfer charges");
        for (String key : setting("charges").split(",")) {
            reply.put(key.trim(), setting(key.trim()));
        }
        return reply;
    }

    private Map<String, Object> faq() {
        Map<String, Object> reply = success("Frequently asked questions");
        reply.put("content", numbered("faq", "title", "answer", "type"));
        return reply;
    }

    private Map<String, Object> vouchers() {
        Map<String, Object> reply = success("Gift vouchers");
        reply.put("content", numbered("voucher", "name", "amount", "charge", "finalAmount", "logo"));
        return reply;
    }

    private Map<String, Object> spinPoints() {
        Map<String, Object> reply = success("Spin prizes");
        reply.put("content", list("spin_points"));
        return reply;
    }

    /** Credits points of a kind; the referrer of a user who earns a task credit gets a share. */
    private void credit(User user, String kind, int points) {
        user.balance += points;
        user.credits.merge(kind, points, Integer::sum);
        User referrer = user.referrer == null ? null : users.get(user.referrer);
        if (referrer != null && TASKS.contains(kind)) {
            credit(referrer, "friend", points * number("friend_percent") / 100);
        }
    }

    private User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private List<User> referredBy(User referrer) {
        List<User> team = new ArrayList<>();
        for (User user : users.values()) {
            if (referrer.id.equals(user.referrer)) {
                team.add(user);
            }
        }
        return team;
    }

    /** A setting, with {base} standing for this server's own address. */
    private String setting(String key) {
        return settings.getProperty(key, "").replace("{base}", "http://127.0.0.1:" + port() + "/");
    }

    private int number(String key) {
        return Integer.parseInt(setting(key).trim());
    }

    private List<String> list(String key) {
        List<String> values = new ArrayList<>();
        for (String value : setting(key).split(",")) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    private Map<String, Object> fields(String... keys) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (String key : keys) {
            object.put(key, setting(key));
        }
        return object;
    }

    /** Entries prefix.1.key, prefix.2.key, ... up to the first missing number. */
    private List<Map<String, Object>> numbered(String prefix, String... keys) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (int i = 1; settings.containsKey(prefix + "." + i + "." + keys[0]); i++) {
            Map<String, Object> entry = new LinkedHashMap<>();
            for (String key : keys) {
                entry.put(key, setting(prefix + "." + i + "." + key));
            }
            entries.add(entry);
        }
        return entries;
    }

    private static Map<String, Object> reply(String status, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        return reply;
    }

    private static Map<String, Object> success(String message) {
        return reply("success", message);
    }

    private static Map<String, Object> fail(String message) {
        return reply("failed", message);
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        send(exchange, 200, "image/png", Files.readAllBytes(files.resolve(name)));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (out.length() > 1) {
                    out.append(',');
                }
                out.append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value) {
                if (out.length() > 1) {
                    out.append(',');
                }
                out.append(json(item));
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : String.valueOf(value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
        return out.toString();
    }
}
