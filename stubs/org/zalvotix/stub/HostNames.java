// Stand-in for the network's name resolution: host names that a test or the start gives point at a
// stand-in server on 127.0.0.1 (any port), and no other name reaches anything. It is set through the
// JVM's own proxy setting (http.proxyHost/http.proxyPort, which OkHttp and HttpURLConnection follow):
// plain http requests for a name come to this small proxy, which hands those for a known name on to
// its stand-in and answers 502 (no such host) for the others. 127.0.0.1 itself is reached directly.
package org.zalvotix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class HostNames {
    private static final Map<String, String> names = new ConcurrentHashMap<>();
    private static HttpServer proxy;

    private HostNames() {
    }

    /** Makes http://NAME reach this origin (e.g. the money-server stand-in's http://127.0.0.1:PORT). */
    public static synchronized void point(String name, String origin) throws IOException {
        names.put(name.toLowerCase(Locale.ROOT), origin);
        if (proxy == null) {
            proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            proxy.createContext("/", HostNames::forward);
            proxy.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "host-names");
                t.setDaemon(true);
                return t;
            }));
            proxy.start();
        }
        // Only http.proxyHost is set, so https requests bypass this proxy and use ordinary name
        // resolution, whereas a name that DNS points somewhere covers every scheme.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    /** Forgets every name and takes the setting away. */
    public static synchronized void clear() {
        names.clear();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (proxy != null) {
            proxy.stop(0);
            proxy = null;
        }
    }

    private static void forward(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            // Only a bare name or NAME:80 matches, so NAME:8080 answers 502, and a match always
            // goes to the origin's port, whereas real resolution reaches any port of the named
            // host.
            String origin = host != null ? names.get(host.replaceFirst(":80$", "").toLowerCase(Locale.ROOT)) : null;
            if (origin == null) {
                MoneyServer.send(ex, 502, "text/plain", "unknown host " + host);
                return;
            }
            String target = origin + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
            HttpURLConnection http = (HttpURLConnection) new URL(target).openConnection(Proxy.NO_PROXY);
            http.setInstanceFollowRedirects(false);
            // HttpURLConnection refuses PATCH with a ProtocolException, so such requests fail here
            // though a real network would carry them.
            http.setRequestMethod(ex.getRequestMethod());
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getKey().equalsIgnoreCase("Host") && !h.getKey().toLowerCase(Locale.ROOT).startsWith("proxy-")) {
                    for (String v : h.getValue()) http.addRequestProperty(h.getKey(), v);
                }
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = http.getResponseCode();
            InputStream in = status >= 400 ? http.getErrorStream() : http.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream i = in) {
                    i.transferTo(answer);
                }
            }
            for (Map.Entry<String, List<String>> h : http.getHeaderFields().entrySet()) {
                String key = h.getKey();
                if (key != null && !key.equalsIgnoreCase("Content-Length") && !key.equalsIgnoreCase("Transfer-Encoding")
                        && !key.equalsIgnoreCase("Connection") && !key.equalsIgnoreCase("Date")) {
                    ex.getResponseHeaders().put(key, h.getValue());
                }
            }
            byte[] bytes = answer.toByteArray();
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            ex.close();
        }
    }
}
