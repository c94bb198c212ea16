// Stand-in for the Digivents backend (our server, not available here): a small HTTP server on loopback over a
// JSON data file whose tables are named after the app's models. Login checks User/Pwd against the EvtUser rows and
// answers a session cookie that every other call needs. What the app sends (a saved user, a traced registration)
// changes the data in memory; the file stays as it is.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    public static final int PORT = 8765;
    public static JsonObject data;
    private static HttpServer server;
    private static final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private static final Gson gson = new Gson();

    // Serves dataFile (again, when already started).
    public static synchronized void start(String dataFile) throws IOException {
        try (Reader r = new FileReader(dataFile, UTF_8)) {
            data = gson.fromJson(r, JsonObject.class);
        }
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", Backend::handle);
        server.start();
    }

    public static JsonArray table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    // The rows whose fields equal every value of params.
    static JsonArray rows(String table, JsonObject params) {
        JsonArray res = new JsonArray();
        for (JsonElement row : table(table)) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> p : params.entrySet()) {
                JsonElement v = row.getAsJsonObject().get(p.getKey());
                match &= v != null && v.isJsonPrimitive() && v.getAsString().equals(p.getValue().getAsString());
            }
            if (match) res.add(row);
        }
        return res;
    }

    static void handle(HttpExchange x) throws IOException {
        String[] path = x.getRequestURI().getPath().substring(1).split("/");
        JsonElement body;
        try (Reader r = new InputStreamReader(x.getRequestBody(), UTF_8)) {
            body = gson.fromJson(r, JsonElement.class);
        }
        Long user = sessions.get(String.valueOf(x.getRequestHeaders().getFirst("Cookie")));
        JsonElement result;
        if (path[0].equals("login")) {
            JsonObject q = new JsonObject();
            q.add("User", body.getAsJsonObject().get("User"));
            q.add("Pass", body.getAsJsonObject().get("Pwd"));
            JsonArray found = rows("EvtUser", q);
            if (found.size() == 0) {
                send(x, 401, "{}".getBytes(UTF_8));
                return;
            }
            String cookie = "DGVSESSION=" + UUID.randomUUID();
            sessions.put(cookie, found.get(0).getAsJsonObject().get("Id").getAsLong());
            x.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
            result = found.get(0);
        } else if (user == null) {
            send(x, 401, "{}".getBytes(UTF_8));
            return;
        } else if (path[0].equals("export")) {
            result = rows(path[1], body.getAsJsonObject());
        } else if (path[0].equals("user")) {
            JsonArray users = table("EvtUser");
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getAsJsonObject().get("Id").equals(body.getAsJsonObject().get("Id"))) users.set(i, body);
            }
            result = body;
        } else if (path[0].equals("recentchats")) {
            JsonObject q = new JsonObject();
            q.addProperty("IdEvtUser", user);
            JsonArray ids = new JsonArray();
            for (JsonElement r : rows("RecentChats", q)) ids.add(r.getAsJsonObject().get("IdChatUser"));
            result = ids;
        } else if (path[0].equals("mediolanum")) {
            body.getAsJsonObject().addProperty("IdEvtUser", user);
            table("Registrations").add(body);
            result = new JsonPrimitive(true);
        } else if (path[0].equals("wow")) {
            JsonObject media = table("WowMedia").get(0).getAsJsonObject();
            x.getResponseHeaders().add("Last-Modified", media.get("Updated").getAsString());
            send(x, 200, media.get("Content").getAsString().getBytes(UTF_8));
            return;
        } else {
            send(x, 404, "{}".getBytes(UTF_8));
            return;
        }
        JsonObject res = new JsonObject();
        res.add("Result", result);
        send(x, 200, gson.toJson(res).getBytes(UTF_8));
    }

    private static void send(HttpExchange x, int code, byte[] bytes) throws IOException {
        x.sendResponseHeaders(code, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }
}
