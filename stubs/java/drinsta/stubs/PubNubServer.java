/*
 * Replacement for PubNub's network, which can't be had here: an HTTP server on loopback that the real PubNub SDK
 * is pointed at (its origin, through the system property drinsta.pubnub.origin). It keeps channel groups, push
 * registrations and the messages published on each channel, answers subscribe long-polls with the messages of
 * the subscribed channels and groups, and records leaves.
 */
package drinsta.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class PubNubServer {

    /** A published message. */
    private static class Message {
        final String channel;
        final JsonElement payload;
        final String publisher;
        final long timetoken;

        Message(String channel, JsonElement payload, String publisher, long timetoken) {
            this.channel = channel;
            this.payload = payload;
            this.publisher = publisher;
            this.timetoken = timetoken;
        }
    }

    private final HttpServer server;
    private final List<Message> messages = new ArrayList<>();
    private long lastTimetoken;
    /** Channel groups and their channels. */
    public final Map<String, List<String>> groups = new ConcurrentHashMap<>();
    /** Push tokens and the channels registered for them. */
    public final Map<String, List<String>> pushRegistrations = new ConcurrentHashMap<>();
    /** Every request, as "path?query". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public PubNubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
    }

    public PubNubServer start() {
        server.start();
        return this;
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void reset() {
        messages.clear();
        groups.clear();
        pushRegistrations.clear();
        calls.clear();
    }

    /** Publishes a message on a channel, as the doctor's app does; its timetoken. */
    public synchronized long publish(String channel, String text, String publisher) {
        lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10000);
        messages.add(new Message(channel, new JsonPrimitive(text), publisher, lastTimetoken));
        notifyAll();
        return lastTimetoken;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        calls.add(path + "?" + exchange.getRequestURI().getRawQuery());
        String[] parts = path.split("/");
        JsonElement reply;
        try {
            // Routing goes by path alone and ignores the subscribe key, unlike PubNub. A
            // channel-group request that carries add or remove gets the group's current list back
            // and changes nothing, so groups change only through the public map. A push request
            // only adds the add channels and ignores remove. A publish sent by the SDK gets the ok
            // reply and stores nothing, where PubNub stores the message and answers with its
            // timetoken.
            if (path.startsWith("/v2/subscribe/"))
                reply = subscribe(list(parts[4]), list(query.get("channel-group")), Long.parseLong(query.getOrDefault("tt", "0")));
            else if (path.startsWith("/v1/channel-registration/") && parts.length == 7)
                reply = channelsOf(parts[6]);
            else if (path.startsWith("/v1/push/"))
                reply = registerPush(parts[6], list(query.get("add")));
            else
                reply = ok();
        } catch (InterruptedException e) {
            reply = ok();
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("message", "OK");
        reply.addProperty("service", "Presence");
        return reply;
    }

    private static List<String> list(String names) {
        List<String> list = new ArrayList<>();
        if (names != null)
            for (String name : names.split(","))
                if (!name.isEmpty())
                    list.add(name);
        return list;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return query;
    }

    /** A long-poll: the messages after the timetoken on the channels or in the groups, waiting a while for some. */
    private synchronized JsonElement subscribe(List<String> channels, List<String> channelGroups, long timetoken) throws InterruptedException {
        JsonArray found = new JsonArray();
        // An empty reply comes after at most five seconds here, far shorter than PubNub holds a
        // subscribe long-poll.
        long end = System.currentTimeMillis() + 5000;
        while (timetoken != 0) {
            for (Message message : messages) {
                String group = groupOf(message.channel, channelGroups);
                if (message.timetoken > timetoken && (channels.contains(message.channel) || group != null)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("a", "1");
                    entry.addProperty("f", 0);
                    entry.addProperty("i", message.publisher);
                    JsonObject published = new JsonObject();
                    published.addProperty("t", String.valueOf(message.timetoken));
                    published.addProperty("r", 1);
                    entry.add("p", published);
                    // Each message carries this fixed subscribe key, whatever key the client sent,
                    // unlike PubNub, which gives the key the message was published under.
                    entry.addProperty("k", "sub-c-drinsta");
                    entry.addProperty("c", message.channel);
                    entry.add("d", message.payload);
                    entry.addProperty("b", group == null ? message.channel : group);
                    found.add(entry);
                }
            }
            long left = end - System.currentTimeMillis();
            if (found.size() > 0 || left <= 0)
                break;
            wait(left);
        }
        JsonObject cursor = new JsonObject();
        cursor.addProperty("t", String.valueOf(Math.max(lastTimetoken, System.currentTimeMillis() * 10000 - 1)));
        cursor.addProperty("r", 1);
        JsonObject reply = new JsonObject();
        reply.add("t", cursor);
        reply.add("m", found);
        return reply;
    }

    private String groupOf(String channel, List<String> channelGroups) {
        for (String group : channelGroups)
            if (groups.getOrDefault(group, List.of()).contains(channel))
                return group;
        return null;
    }

    private JsonElement channelsOf(String group) {
        JsonObject payload = new JsonObject();
        JsonArray channels = new JsonArray();
        groups.getOrDefault(group, List.of()).forEach(channels::add);
        payload.add("channels", channels);
        payload.addProperty("group", group);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add("payload", payload);
        reply.addProperty("service", "channel-registry");
        reply.addProperty("error", false);
        return reply;
    }

    private JsonElement registerPush(String token, List<String> channels) {
        pushRegistrations.computeIfAbsent(token, t -> new CopyOnWriteArrayList<>()).addAll(channels);
        JsonArray reply = new JsonArray();
        reply.add(1);
        reply.add("Modified Channels");
        return reply;
    }

    public static List<String> channels(String... names) {
        return new CopyOnWriteArrayList<>(Arrays.asList(names));
    }
}
