// Stand-in for the money server's side of the app's own push: /api/app/push keeps the endpoint the
// app gives for its session (POST) or forgets it (DELETE); sharing or changing a ledger on the
// server posts the ledger message {v:1, ledger, type: shared|updated, by, role} to the endpoints of
// the people it concerns.
package org.zalvotix.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LedgerShares {
    /** Sessions the server gave: access token -> user. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The endpoint each session gave: access token -> {user, endpoint}. */
    private final Map<String, String[]> endpoints = new ConcurrentHashMap<>();
    /** Who may see each ledger: ledger -> users. */
    private final Map<String, Set<String>> members = new ConcurrentHashMap<>();
    private final MoneyServer server;
    /** A sign-in service whose sessions count too, and the user they are. */
    private volatile SignInService signIn;
    private volatile String signInUser;

    public LedgerShares(MoneyServer server) {
        this.server = server;
        server.route("/api/app/push", this::push);
    }

    /** A session for this user, as a sign-in on the server gives one: its access token. */
    public String signIn(String user) {
        String access = UUID.randomUUID().toString();
        sessions.put(access, user);
        return access;
    }

    /** The sessions of this sign-in service (the app's own sign-in) count too, as this user's. */
    public LedgerShares sessionsOf(SignInService service, String user) {
        signInUser = user;
        signIn = service;
        return this;
    }

    /** The endpoint this user's sessions gave the server, or null. */
    public String endpointOf(String user) {
        for (String[] e : endpoints.values()) {
            if (user.equals(e[0])) return e[1];
        }
        return null;
    }

    /** `by` shares the ledger with `user` in this role ("edit" or "view"); `user` is told. */
    public void share(String ledger, String by, String user, String role) throws IOException {
        Set<String> people = members.computeIfAbsent(ledger, k -> ConcurrentHashMap.newKeySet());
        people.add(by);
        people.add(user);
        tell(user, message(ledger, "shared", by, role));
    }

    /** `by` changes the ledger; everyone else it is shared with is told. */
    public void change(String ledger, String by) throws IOException {
        for (String user : members.getOrDefault(ledger, Set.of())) {
            if (!user.equals(by)) tell(user, message(ledger, "updated", by, null));
        }
    }

    private void push(HttpExchange ex, String body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String access = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        String user = access == null ? null : sessions.get(access);
        if (user == null && signIn != null && signIn.isValidAccess(access)) user = signInUser;
        if (user == null) {
            MoneyServer.send(ex, 401, "application/json", "{\"error\":\"unauthorized\"}");
            return;
        }
        try {
            if ("DELETE".equals(ex.getRequestMethod())) {
                endpoints.remove(access);
                MoneyServer.send(ex, 200, "application/json", "{\"ok\":true}");
            } else if ("POST".equals(ex.getRequestMethod())) {
                String endpoint = new JSONObject(body).optString("endpoint", "");
                if (!endpoint.startsWith("http://") && !endpoint.startsWith("https://")) {
                    MoneyServer.send(ex, 400, "application/json", "{\"error\":\"endpoint\"}");
                    return;
                }
                endpoints.put(access, new String[] {user, endpoint});
                JSONObject answer = new JSONObject().put("pushes", true)
                        .put("addresses", new JSONArray().put(server.origin()));
                MoneyServer.send(ex, 200, "application/json", answer.toString());
            } else {
                MoneyServer.send(ex, 405, "application/json", "{\"error\":\"method\"}");
            }
        } catch (JSONException e) {
            MoneyServer.send(ex, 400, "application/json", "{\"error\":\"json\"}");
        }
    }

    private static String message(String ledger, String type, String by, String role) {
        try {
            JSONObject m = new JSONObject().put("v", 1).put("ledger", ledger).put("type", type).put("by", by);
            if (role != null) m.put("role", role);
            return m.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts the message to every endpoint the user's sessions gave. */
    private void tell(String user, String message) throws IOException {
        List<String> targets = new ArrayList<>();
        for (String[] e : endpoints.values()) {
            if (user.equals(e[0])) targets.add(e[1]);
        }
        for (String endpoint : targets) {
            HttpURLConnection c = (HttpURLConnection) new URL(endpoint).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            try (OutputStream out = c.getOutputStream()) {
                out.write(message.getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            c.disconnect();
            if (status / 100 != 2) throw new IOException("endpoint " + endpoint + " answered " + status);
        }
    }
}
