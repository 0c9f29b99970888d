// Stand-in for the user's own money server: a small HTTP server on 127.0.0.1 that answers what the
// app asks of it, from its own settings (which sign-in ways it offers). /api/health and
// /api/app/info are here; the other parts of the app add their endpoints with route(...).
package org.zalvotix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class MoneyServer {
    /** One endpoint: answers a request to a path under its prefix. */
    public interface Route {
        void answer(HttpExchange exchange, String body) throws IOException;
    }

    /** The server's settings: its version and the sign-in ways it offers. */
    public volatile String version = "1.0.0";
    public volatile boolean authelia = true;
    public volatile boolean manager = false;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer http;
    /** The push topics (ntfy-style) at the server's root: see PushTopics. */
    public final PushTopics push = PushTopics.on(this);

    public MoneyServer() {
        route("/api/health", (ex, body) -> send(ex, 200, "application/json", "{\"ok\":true}"));
        route("/api/app/info", (ex, body) -> {
            JSONObject signin = new JSONObject();
            JSONObject info = new JSONObject();
            try {
                signin.put("authelia", authelia).put("manager", manager);
                info.put("app", "libremoney").put("version", version).put("signin", signin);
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            send(ex, 200, "application/json", info.toString());
        });
    }

    /** Adds (or replaces) the endpoint for a path prefix; the longest matching prefix answers. */
    public MoneyServer route(String prefix, Route route) {
        routes.put(prefix, route);
        return this;
    }

    /** Starts on 127.0.0.1 at a free port (0) or the given one. */
    public synchronized MoneyServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "money-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    /** The origin the app adds, e.g. http://127.0.0.1:40123. */
    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String best = null;
            for (String prefix : routes.keySet()) {
                if ((path.equals(prefix) || path.startsWith(prefix.endsWith("/") ? prefix : prefix + "/"))
                        && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            String body = readBody(ex.getRequestBody());
            if (best == null) {
                send(ex, 404, "application/json", "{\"error\":\"not_found\"}");
            } else {
                routes.get(best).answer(ex, body);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", "{\"error\":\"server\"}");
        } finally {
            ex.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** Sends a whole answer with this status, type and text. */
    public static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
