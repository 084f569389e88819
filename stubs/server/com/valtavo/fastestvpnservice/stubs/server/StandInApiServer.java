/*
 * Stands in for FastestVPN's API server (every endpoint of retrofit/Api.kt, reached through
 * WebServiceConstants.BASE_URL) and for the IP lookup (ip-api.com/json, here the path "ip-lookup").
 * A small working HTTP server on 127.0.0.1 (a free port): accounts with passwords, bearer tokens issued at
 * login/signup and checked on the calls that send them, servers from stubs/server/servers.json, favourites per
 * account, notifications, products, email-us, feedback, fcm tokens. Every account is unpaid (the FREE product,
 * AppEnum.FREE's key); create-subscription refuses every receipt. Only a test's own call, makePaid(email), makes
 * an account paid: no endpoint can.
 * start() also sets the system property fastestvpn.api.url (read by WebServiceConstants when it loads).
 */
package com.valtavo.fastestvpnservice.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valtavo.fastestvpnservice.constants.AppEnum;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInApiServer {
    public static final String API_URL_SETTING = "fastestvpn.api.url";
    private static final String PREFIX = "/api/";
    private static final Gson GSON = new Gson();
    private static StandInApiServer shared;

    private static class Account {
        String email, password, name, uniqueId, fcmToken;
        JsonObject product, wg;
        final Set<Integer> favourites = new LinkedHashSet<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final JsonArray serverData;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, List<Map<String, String>>> posts = new HashMap<>();
    private int nextId;
    private HttpServer http;

    /** Reads stubs/server/servers.json, found from the working directory upwards. */
    public StandInApiServer() {
        this(findDataFile());
    }

    public StandInApiServer(Path serversJson) {
        try (Reader r = Files.newBufferedReader(serversJson, StandardCharsets.UTF_8)) {
            serverData = GSON.fromJson(r, JsonArray.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + serversJson, e);
        }
    }

    private static Path findDataFile() {
        for (Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path f = dir.resolve("stubs/server/servers.json");
            if (Files.isRegularFile(f)) return f;
        }
        throw new IllegalStateException("stubs/server/servers.json not found above " + System.getProperty("user.dir"));
    }

    /**
     * One running server for this class loader, started on first use. The app reads fastestvpn.api.url once
     * (when WebServiceConstants loads), so tests that share a JVM share this server and call reset() between them.
     */
    public static synchronized StandInApiServer shared() {
        if (shared == null) shared = new StandInApiServer().start();
        return shared;
    }

    public synchronized StandInApiServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::handle);
        http.start();
        System.setProperty(API_URL_SETTING, baseUrl());
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The API's base URL, e.g. http://127.0.0.1:41234/api/ (the IP lookup is baseUrl() + "ip-lookup"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    /** Forgets every account, token, favourite and recorded request. */
    public synchronized void reset() {
        accounts.clear();
        tokens.clear();
        posts.clear();
    }

    /** Creates an (unpaid) account, as signup does. */
    public synchronized void addAccount(String email, String password) {
        createAccount(email, password, "no-name");
    }

    /** The test's own way to make an account paid; the app has no call that does this. */
    public synchronized void makePaid(String email) {
        JsonObject plan = products().get(0).getAsJsonObject();
        account(email).product = product("Premium", 2, plan.get("identifier").getAsString(), "Monthly", true);
    }

    /** The forms posted to one endpoint (e.g. "email-us", "feedback", "fcm", "servers/alert"), oldest first. */
    public synchronized List<Map<String, String>> posts(String route) {
        return new ArrayList<>(posts.getOrDefault(route, new ArrayList<>()));
    }

    public synchronized boolean isFavourite(String email, int serverId) {
        return account(email).favourites.contains(serverId);
    }

    public synchronized String fcmToken(String email) {
        return account(email).fcmToken;
    }

    private Account account(String email) {
        Account a = accounts.get(email.toLowerCase());
        if (a == null) throw new IllegalArgumentException("no account " + email);
        return a;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject body;
        try {
            String path = ex.getRequestURI().getPath();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            String client = ex.getRemoteAddress().getAddress().getHostAddress();
            Map<String, String> form = readForm(ex);
            synchronized (this) {
                body = path.startsWith(PREFIX)
                        ? answer(ex.getRequestMethod(), path.substring(PREFIX.length()), form, token, client) : null;
            }
            if (body == null) {
                code = 404;
                body = reply(false, "Not found");
            } else if (body.has("response_code")) {
                code = body.get("response_code").getAsInt();
            }
        } catch (RuntimeException e) {
            code = 500;
            body = reply(false, String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The answer to one request; null for an unknown endpoint. */
    private JsonObject answer(String method, String route, Map<String, String> f, String token, String client) {
        boolean post = method.equals("POST");
        if (post) posts.computeIfAbsent(route, k -> new ArrayList<>()).add(f);
        String email = f.getOrDefault("email", "").trim();
        String password = f.getOrDefault("password", "");
        Account me = tokens.get(token);

        if (!post && route.equals("ip-lookup")) return ipInfo(client);
        if (post && route.equals("authenticate")) {
            Account a = accounts.get(email.toLowerCase());
            if (a == null || !a.password.equals(password)) return reply(false, "Invalid credentials");
            return userResponse(a, "Login successful");
        }
        if (post && route.equals("signup")) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.isEmpty())
                return reply(false, "A valid email and a password are required.");
            if (accounts.containsKey(email.toLowerCase())) return reply(false, "The email has already been taken.");
            return userResponse(createAccount(email, password, f.getOrDefault("name", "no-name")), "Account created");
        }
        if (post && route.equals("forgot-password")) {
            if (!accounts.containsKey(email.toLowerCase()))
                return reply(false, "We can't find a user with that email address.");
            return reply(true, "We have emailed your password reset link.");
        }
        if (post && route.equals("validate")) {
            if (me == null || !me.email.equalsIgnoreCase(email) || !me.password.equals(password))
                return reply(false, "Your session is no longer valid. Please log in again.");
            JsonObject r = reply(true, "Valid");
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            r.add("data", data);
            return r;
        }

        if (me == null) {
            switch (route) {
                case "email-us": case "fcm": case "create-subscription": case "feedback": case "notifications":
                case "update-password": case "servers": case "servers/alert": case "me/delete": case "favourites":
                case "logout": case "products": {
                    JsonObject r = reply(false, "Unauthenticated.");
                    r.addProperty("response_code", 401);
                    return r;
                }
                default:
                    return null;
            }
        }
        if (!post && route.equals("servers")) return serversPayload(me, true, "Servers");
        if (!post && route.equals("notifications")) {
            JsonObject r = reply(true, "Notifications");
            r.addProperty("heading", "Notifications");
            r.add("data", notifications());
            return r;
        }
        if (!post && route.equals("products")) {
            JsonObject r = reply(true, "Products");
            r.add("data", products());
            return r;
        }
        if (!post) return null;
        switch (route) {
            case "update-password": {
                String current = f.getOrDefault("current_password", "");
                String next = f.getOrDefault("new_password", "");
                if (!me.password.equals(current)) return reply(false, "The current password is incorrect.");
                if (next.isEmpty()) return reply(false, "The new password is required.");
                if (!next.equals(f.getOrDefault("confirm_password", "")))
                    return reply(false, "The password confirmation does not match.");
                me.password = next;
                return reply(true, "Password changed successfully.");
            }
            case "logout":
                tokens.remove(token);
                return reply(true, "Logged out successfully.");
            case "me/delete":
                accounts.remove(me.email.toLowerCase());
                tokens.values().removeIf(a -> a == me);
                return reply(true, "Your account has been deleted.");
            case "favourites": {
                int id;
                try {
                    id = Integer.parseInt(f.getOrDefault("server_id", "").trim());
                } catch (NumberFormatException e) {
                    return reply(false, "The server id is invalid.");
                }
                if (!serverIds().contains(id)) return reply(false, "The server id is invalid.");
                boolean marked = me.favourites.add(id);
                if (!marked) me.favourites.remove(id);
                JsonObject r = reply(true, marked ? "Added to favourites" : "Removed from favourites");
                JsonObject data = new JsonObject();
                data.addProperty("server_id", id);
                data.addProperty("is_favourited", marked);
                r.add("data", data);
                return r;
            }
            case "email-us":
                if (f.getOrDefault("message", "").trim().isEmpty()) return reply(false, "The message field is required.");
                return reply(true, "Your message has been sent. We will get back to you soon.");
            case "feedback":
                return reply(true, "Thank you for your feedback.");
            case "fcm":
                me.fcmToken = f.get("token");
                return reply(true, "Token saved");
            case "servers/alert":
                return reply(true, "Alert received");
            case "create-subscription":
                return serversPayload(me, false, "The purchase receipt could not be verified.");
            default:
                return null;
        }
    }

    // ---- data ----

    private Account createAccount(String email, String password, String name) {
        Account a = new Account();
        a.email = email;
        a.password = password;
        a.name = name;
        a.uniqueId = String.valueOf(++nextId);
        a.product = product("Free", 1, AppEnum.FREE.getKey(), "Free", false);
        a.wg = new JsonObject();
        a.wg.addProperty("ip", "10.8.0." + (1 + nextId % 250));
        a.wg.addProperty("key", randomKey());
        accounts.put(email.toLowerCase(), a);
        return a;
    }

    private String randomKey() {
        byte[] b = new byte[32];
        random.nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }

    private static JsonObject product(String name, int productId, String identifier, String cycle, boolean pro) {
        JsonObject p = new JsonObject();
        p.addProperty("productName", name);
        p.addProperty("productId", productId);
        p.addProperty("serviceId", productId);
        p.addProperty("billingCycle", cycle);
        p.addProperty("regDate", "2025-01-01");
        p.addProperty("status", "Active");
        p.addProperty("suspenduntil", "");
        p.addProperty("identifier", identifier);
        p.addProperty("is_pro", pro);
        return p;
    }

    private static JsonObject reply(boolean status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    private JsonObject userResponse(Account a, String message) {
        String token = randomKey().replace('/', '_').replace('+', '-').replace("=", "");
        tokens.put(token, a);
        JsonObject info = new JsonObject();
        info.addProperty("firstname", a.name);
        info.addProperty("lastname", "");
        info.addProperty("email", a.email);
        info.addProperty("uniqueid", a.uniqueId);
        info.addProperty("subscription", a.product.get("is_pro").getAsBoolean());
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("userinfo", info);
        data.add("product", a.product.deepCopy());
        data.add("wg", a.wg.deepCopy());
        data.add("enabled_protocols", protocols());
        data.add("available_protocols", protocols());
        data.add("servers", servers(a));
        JsonObject r = reply(true, message);
        r.add("data", data);
        return r;
    }

    private JsonObject serversPayload(Account a, boolean status, String message) {
        JsonObject r = reply(status, message);
        r.add("product", a.product.deepCopy());
        r.add("wg", a.wg.deepCopy());
        r.add("enabled_protocols", protocols());
        r.add("available_protocols", protocols());
        r.add("data", servers(a));
        return r;
    }

    /** servers.json with this account's favourites marked. */
    private JsonArray servers(Account a) {
        JsonArray groups = serverData.deepCopy();
        for (JsonElement g : groups)
            for (JsonElement s : g.getAsJsonObject().getAsJsonArray("servers"))
                s.getAsJsonObject().addProperty("is_favourited", a.favourites.contains(s.getAsJsonObject().get("id").getAsInt()));
        return groups;
    }

    private Set<Integer> serverIds() {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement g : serverData)
            for (JsonElement s : g.getAsJsonObject().getAsJsonArray("servers")) ids.add(s.getAsJsonObject().get("id").getAsInt());
        return ids;
    }

    /** The protocols of servers.json, in their order of first appearance. */
    private JsonArray protocols() {
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement g : serverData)
            for (JsonElement s : g.getAsJsonObject().getAsJsonArray("servers"))
                names.add(s.getAsJsonObject().get("protocol").getAsString());
        return GSON.toJsonTree(names).getAsJsonArray();
    }

    /** ip-api.com's shape; the address is the caller's own, the place a fixed one (there is no address database here). */
    private static JsonObject ipInfo(String client) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "success");
        r.addProperty("country", "Germany");
        r.addProperty("countryCode", "DE");
        r.addProperty("region", "HE");
        r.addProperty("regionName", "Hesse");
        r.addProperty("city", "Frankfurt am Main");
        r.addProperty("zip", "60311");
        r.addProperty("lat", 50.1109);
        r.addProperty("lon", 8.6821);
        r.addProperty("timezone", "Europe/Berlin");
        r.addProperty("query", client);
        return r;
    }

    private static JsonArray notifications() {
        return GSON.fromJson("["
                + "{\"id\":\"2\",\"title\":\"New servers in Asia\",\"html\":\"<p>Servers in Tokyo are now available for every protocol.</p>\"},"
                + "{\"id\":\"1\",\"title\":\"Welcome to FastestVPN\",\"html\":\"<p>Thanks for joining. Pick a server and tap Connect.</p>\"}"
                + "]", JsonArray.class);
    }

    private static JsonArray products() {
        String features = "[{\"title\":\"Unlimited bandwidth\",\"details\":\"No data caps\"},"
                + "{\"title\":\"All locations\",\"details\":\"Every server and protocol\"},"
                + "{\"title\":\"Ad blocker\",\"details\":\"Blocks ads and trackers\"}]";
        return GSON.fromJson("["
                + "{\"identifier\":\"fastestvpn_1_month\",\"title\":\"1 Month\",\"price\":\"$10.00\",\"features\":" + features + "},"
                + "{\"identifier\":\"fastestvpn_1_year\",\"title\":\"1 Year\",\"price\":\"$40.00\",\"features\":" + features + "},"
                + "{\"identifier\":\"fastestvpn_5_years\",\"title\":\"5 Years\",\"price\":\"$60.00\",\"features\":" + features + "}"
                + "]", JsonArray.class);
    }

    /** Runs the server by itself until killed: prints its base URL. */
    public static void main(String[] args) {
        System.out.println(new StandInApiServer().start().baseUrl());
    }
}
