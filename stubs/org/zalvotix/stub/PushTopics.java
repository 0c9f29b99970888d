// Stand-in for the push topics of the user's own money server (an ntfy-style server): POST or PUT
// <base>/<topic> publishes a message; GET <base>/<t1,t2>/json?since=N streams JSON lines (an
// "open" event, then the kept messages since N and each new one, with keepalives), kept open.
package org.zalvotix.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushTopics implements MoneyServer.Route {
    private static final Pattern TOPIC = Pattern.compile("^[-_A-Za-z0-9]{1,64}$");
    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * How often an idle stream gets a keepalive line, in milliseconds. Short, because on the JVM
     * (unlike the phone's HttpURLConnection) the app's disconnect() of a stream waits until the
     * reading thread's read returns, i.e. until the next line comes.
     */
    public volatile long keepaliveMillis = 1000;

    private final List<JSONObject> messages = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int open;
    private boolean closed;

    /** Adds the push topics to this server, at its root: <origin>/<topic>. */
    public static PushTopics on(MoneyServer server) {
        PushTopics topics = new PushTopics();
        server.route("/", topics);
        return topics;
    }

    /** Publishes a message to a topic, as a POST to <base>/<topic> does; returns the message event. */
    public JSONObject publish(String topic, String message) {
        JSONObject event = new JSONObject();
        try {
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 12; i++) id.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
            event.put("id", id.toString()).put("time", System.currentTimeMillis() / 1000)
                    .put("event", "message").put("topic", topic).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (this) {
            // Messages are kept for the whole life of this object, whereas ntfy drops them after
            // its cache duration.
            messages.add(event);
            notifyAll();
        }
        return event;
    }

    /** The number of streams open now. */
    public synchronized int openStreams() {
        return open;
    }

    /** Ends every open stream (as the server going away does). */
    public synchronized void close() {
        closed = true;
        notifyAll();
    }

    @Override
    public void answer(HttpExchange ex, String body) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring(1).split("/", -1);
        String method = ex.getRequestMethod();
        if (parts.length == 1 && TOPIC.matcher(parts[0]).matches()
                && (method.equals("POST") || method.equals("PUT"))) {
            // Publish headers such as Title, Priority or Tags are ignored and the whole body
            // becomes the message, whereas ntfy adds those headers to the event as fields.
            MoneyServer.send(ex, 200, "application/json", publish(parts[0], body).toString());
            return;
        }
        if (parts.length == 2 && parts[1].equals("json") && method.equals("GET")) {
            Set<String> topics = new HashSet<>(Arrays.asList(parts[0].split(",")));
            for (String topic : topics) {
                if (!TOPIC.matcher(topic).matches()) {
                    MoneyServer.send(ex, 400, "application/json", "{\"error\":\"invalid topic\"}");
                    return;
                }
            }
            stream(ex, topics, query(ex, "since"));
            return;
        }
        MoneyServer.send(ex, 404, "application/json", "{\"error\":\"not_found\"}");
    }

    /** Sends the topics' messages since the mark, then each new one, until the client goes or close(). */
    private void stream(HttpExchange ex, Set<String> topics, String since) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/x-ndjson; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        int next;
        synchronized (this) {
            open++;
            next = start(since);
        }
        try {
            write(out, event("open", String.join(",", topics)));
            while (true) {
                List<JSONObject> batch = new ArrayList<>();
                synchronized (this) {
                    if (next >= messages.size() && !closed) {
                        try {
                            wait(keepaliveMillis);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (closed) return;
                    for (; next < messages.size(); next++) {
                        if (topics.contains(messages.get(next).optString("topic"))) batch.add(messages.get(next));
                    }
                }
                if (batch.isEmpty()) {
                    write(out, event("keepalive", String.join(",", topics)));
                }
                for (JSONObject message : batch) write(out, message);
            }
        } catch (IOException gone) {
            // The client closed the stream.
        } finally {
            synchronized (this) {
                open--;
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The index of the first kept message to send: since a time in seconds, after an id, "all", or none. */
    private int start(String since) {
        if (since == null || since.isEmpty()) return messages.size();
        if (since.equals("all")) return 0;
        if (since.matches("^[0-9]+$")) {
            long time = Long.parseLong(since);
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).optLong("time") >= time) return i;
            }
            return messages.size();
        }
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).optString("id").equals(since)) return i + 1;
        }
        // Any other value, such as a duration like 10m, the word latest or an unknown id, starts
        // from the first kept message, whereas ntfy reads 10m as the last ten minutes and latest
        // as only the newest message.
        return 0;
    }

    private JSONObject event(String kind, String topic) {
        try {
            return new JSONObject().put("id", Long.toString(System.nanoTime(), 36))
                    .put("time", System.currentTimeMillis() / 1000).put("event", kind).put("topic", topic);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(OutputStream out, JSONObject line) throws IOException {
        out.write((line.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static String query(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return pair.substring(eq + 1);
        }
        return null;
    }
}
