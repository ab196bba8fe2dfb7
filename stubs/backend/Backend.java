// A small working replacement of the app's HTTP backend, for local runs and tests.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.*;

/**
 * Serves POST /api/users/register, GET /api/links/index and POST /api/links/view from memory.
 * Tests may change {@link #settings} and {@link #links} while it runs (synchronize on the Backend).
 */
public class Backend {
    /** The settings object of the data file; its fields go into every links/index answer. */
    public final JsonObject settings;
    /** The links of the data file, in order; links/index answers copies of them. */
    public final List<JsonObject> links = new ArrayList<>();

    private final Map<String, JsonObject> usersByKey = new HashMap<>();
    private final Map<String, Set<String>> viewersByLink = new HashMap<>();
    private final Gson gson = new Gson();
    private int nextUserId = 1;
    private HttpServer server;

    public Backend(String dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        settings = data.getAsJsonObject("settings");
        for (JsonElement link : data.getAsJsonArray("links")) links.add(link.getAsJsonObject());
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL ending in "/api/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject user = usersByKey.get(ex.getRequestHeaders().getFirst("authkey"));
            switch (route) {
                case "POST /api/users/register": reply(ex, 200, register(Multipart.parse(ex, body))); break;
                case "GET /api/links/index": reply(ex, 200, index(user)); break;
                case "POST /api/links/view": reply(ex, 200, view(user, Multipart.parse(ex, body))); break;
                default: reply(ex, 404, error("Not found"));
            }
        } catch (RuntimeException e) {
            reply(ex, 500, error("Server error: " + e));
        }
    }

    private JsonObject register(Map<String, String> parts) {
        String email = parts.get("email");
        if (email == null || email.isEmpty()) return error("Email is required.");
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(nextUserId++));
        user.addProperty("email", email);
        user.addProperty("first_name", parts.getOrDefault("first_name", ""));
        user.addProperty("last_name", parts.getOrDefault("last_name", ""));
        user.addProperty("phone", parts.getOrDefault("phone_no", ""));
        user.addProperty("version", parts.getOrDefault("version", ""));
        for (String name : new String[] {"device_type", "device_token", "country_code", "country"})
            user.addProperty(name, parts.getOrDefault(name, ""));
        user.addProperty("created_at", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        String key = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("authkey", key);
        usersByKey.put(key, user);
        JsonObject answer = ok("User registered.");
        copyInto(answer, user);
        return answer;
    }

    private JsonObject index(JsonObject user) {
        if (user == null) return error("Invalid or missing authkey.");
        JsonObject answer = settings.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject link : links) {
            JsonObject copy = link.deepCopy();
            Set<String> viewers = viewersByLink.getOrDefault(idOf(link), Collections.emptySet());
            copy.addProperty("view_by_login_user", viewers.contains(user.get("user_id").getAsString()) ? 1 : 0);
            copy.addProperty("total_view", String.valueOf(viewers.size()));
            list.add(copy);
        }
        answer.add("links", list);
        copyInto(answer, ok("Links found."));
        copyInto(answer, user);
        return answer;
    }

    private JsonObject view(JsonObject user, Map<String, String> parts) {
        if (user == null) return error("Invalid or missing authkey.");
        String id = parts.get("reward_id");
        if (links.stream().noneMatch(link -> idOf(link).equals(id))) return error("Link not found.");
        viewersByLink.computeIfAbsent(id, k -> new HashSet<>()).add(user.get("user_id").getAsString());
        return ok("Link viewed.");
    }

    private static String idOf(JsonObject link) {
        return link.has("id") ? link.get("id").getAsString() : "";
    }

    private static void copyInto(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) to.add(e.getKey(), e.getValue().deepCopy());
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", "false");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", "true");
        o.addProperty("message", message);
        return o;
    }

    private void reply(HttpExchange ex, int status, JsonObject answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** Args: [port, default 8080] [data file, default stubs/backend/data.json]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Backend backend = new Backend(args.length > 1 ? args[1] : "stubs/backend/data.json");
        System.out.println(backend.start(port));
    }
}
