/*
 * Replacement for Branch's link service (api.branch.io), which can't be had here: an HTTPS server on loopback
 * that the Branch SDK is pointed at (Branch.setAPIUrl, through the system property drinsta.branch.url). It creates
 * short links with their data (v1/url) and, when the app opens (v1/install, v1/open), returns the data of the link
 * it opened with; a link outside its domain comes back as +non_branch_link.
 */
package drinsta.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BranchServer {

    public static final String LINK_DOMAIN = "https://drinsta.app.link/";
    private static final Gson GSON = new Gson();

    private final HttpsServer server;
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Short links and the data each carries. */
    public final Map<String, JsonObject> links = new ConcurrentHashMap<>();
    /** Every call received, as "path body". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public BranchServer() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(LoopbackTls.context()));
        server.createContext("/", this::serve);
    }

    public BranchServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A short link carrying the data, as v1/url makes it. */
    public String createLink(JsonObject data) {
        String link = LINK_DOMAIN + ids.incrementAndGet();
        links.put(link, data);
        return link;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject request = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        if (request == null)
            request = new JsonObject();
        calls.add(path + " " + request);
        JsonObject reply = new JsonObject();
        if (path.equals("v1/url")) {
            JsonElement data = request.get("data");
            // Only data is read: Branch also takes fields such as alias, which this stub ignores,
            // so every call gets a new numbered link.
            reply.addProperty("url", createLink(data == null ? new JsonObject()
                    : data.isJsonObject() ? data.getAsJsonObject() : GSON.fromJson(data.getAsString(), JsonObject.class)));
        } else if (path.equals("v1/install") || path.equals("v1/open")) {
            String session = String.valueOf(ids.incrementAndGet());
            reply.addProperty("session_id", session);
            reply.addProperty("identity_id", session);
            reply.addProperty("device_fingerprint_id", session);
            reply.addProperty("link", LINK_DOMAIN + "?%24identity_id=" + session);
            reply.addProperty("data", opened(request).toString());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The data of the link that the app opened with, if any. */
    private JsonObject opened(JsonObject request) {
        String uri = null;
        for (String key : new String[]{"android_app_link_url", "external_intent_uri"})
            if (request.has(key))
                uri = request.get(key).getAsString();
        JsonObject data = new JsonObject();
        if (uri != null && links.containsKey(uri)) {
            data = links.get(uri).deepCopy();
            data.addProperty("+clicked_branch_link", true);
            data.addProperty("~referring_link", uri);
        } else {
            data.addProperty("+clicked_branch_link", false);
            if (uri != null && !uri.startsWith(LINK_DOMAIN))
                data.addProperty("+non_branch_link", uri);
        }
        return data;
    }
}
